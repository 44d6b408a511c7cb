package jp.co.zalsario.shoppinglist.core2.ShareIF;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.ShareIF.items.SharedItems;

/**
 * Lists the shared items; the hosting activity must implement OnItemClickListener.
 */
public class ReceivePlainTextFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnItemClickListener mListener;

    // list
    PlainTextAdapter adapter;
    RecyclerView recyclerView;

    /**
     * Activity onCreate から起動される Method
     * @param savedInstanceState Bundle
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnItemClickListener) {
            mListener = (OnItemClickListener) context;
        } else {
            // Fails at attach time so that a host without the listener never reaches item clicks.
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the key is absent, getInt returns 0, which still gives a single-column list.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receive_plain_text, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;
            // Column counts of 0 or 1 both give a linear list; 2 or more give a grid.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // The adapter reads the static SharedItems.sharedItems, so the activity must fill it
            // before this view is created.
            adapter = new PlainTextAdapter(SharedItems.sharedItems, mListener);
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnItemClickListener {
        void onItemClick(SharedItems.SharedItem item, int position, boolean isLongClick);
    }
}
