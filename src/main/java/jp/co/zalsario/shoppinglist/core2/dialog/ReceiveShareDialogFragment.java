/*
 * Lets the user pick one of several ShoppingList3 lists. It shows a title text and, when there is
 * more than one list, a spinner preselected on the list whose id AppPreferences last stored.
 * Tapping the bookmark layout stores the chosen list's id back into AppPreferences and reports the
 * list to the listener, and every dismissal calls onDismissed. show is an instance method that
 * writes the arguments and then shows the fragment under its simple class name.
 */
package jp.co.zalsario.shoppinglist.core2.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;
import jp.co.zalsario.shoppinglist.core2.prefs.AppPreferences;
import jp.co.zalsario.shoppinglist.core2.spinner.ShareListSpinnerAdapter;

/**
 * List dialog to select shopping list.
 */
public class ReceiveShareDialogFragment extends DialogFragment {

    /* package */ OnBookmarkSelectedListener listener;

    private int dialogId;
    private ArrayList<ShoppingList3> bookmarks;
    /**
     * Index into bookmarks of the chosen list; reset to 0 on every build and moved by the spinner.
     */
    private int selectedIndex;

    private AppPreferences store;
    /**
     * 表示例:
     * new ReceiveShareDialogFragment().show(getSupportFragmentManager(), id, bookmarks, title)
     */
    public final void show(FragmentManager fm, int id, ArrayList<ShoppingList3> bookmarks, String title) {
        // Writes the arguments on this instance before showing it; onCreateDialog reads them back.
        Bundle args = new Bundle();
        args.putInt(ARG_INT_DIALOG_TAG, id);
        args.putParcelableArrayList(ARG_PARCELABLE_BOOKMARKS, bookmarks);
        args.putString(ARG_STRING_TITLE, title);
        setArguments(args);
        show(fm, ReceiveShareDialogFragment.class.getSimpleName());
    }

    /**
     * Keys into the arguments Bundle written by show.
     */
    private static final String ARG_PARCELABLE_BOOKMARKS = "2";
    private static final String ARG_INT_DIALOG_TAG = "0";
    private static final String ARG_STRING_TITLE = "1";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A parent fragment implementing the listener is preferred; otherwise the context must
            // implement it, and a failed cast is rethrown naming the context.
            if ((getParentFragment() != null &&
                    getParentFragment()  instanceof OnBookmarkSelectedListener)) {
                listener = (OnBookmarkSelectedListener) getParentFragment();
            } else {
                listener = (OnBookmarkSelectedListener) context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnButtonSelectedListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arg = getArguments();
        dialogId = arg.getInt(ARG_INT_DIALOG_TAG);
        bookmarks = arg.getParcelableArrayList(ARG_PARCELABLE_BOOKMARKS);
        String entryStr = arg.getString(ARG_STRING_TITLE);
        // With a single list the spinner is hidden, and this 0 selects that list.
        selectedIndex = 0;

        store = new AppPreferences(getContext());

        View inflated = getActivity().getLayoutInflater().inflate(R.layout.content_receive_share_dialog, null, false);
        {

            TextView view = (TextView) inflated.findViewById(R.id.bookmarkTextView);
            // The title text is replaced only when one was passed; otherwise the layout's text
            // stays.
            if (entryStr != null) {
                view.setText(entryStr);
            }
        }
        {
            final Spinner spinner = (Spinner) inflated.findViewById(R.id.page_spinner);
            ArrayAdapter<ShareListSpinnerAdapter.ShareListEntry> adapter = new ShareListSpinnerAdapter(getContext());
            // The spinner appears only with more than one list; each entry carries the list's sort
            // index and name.
            if(bookmarks!=null && bookmarks.size() > 1) {
                spinner.setAdapter(adapter);
                for (ShoppingList3 tmp_list : bookmarks) {
                    adapter.add(new ShareListSpinnerAdapter.ShareListEntry(tmp_list.getSortIndex(), tmp_list.getName()));
                }
                adapter.notifyDataSetChanged();
                // Preselects the list whose id equals the stored id; if several match the last
                // wins, and if none match the first. Ids [3, 7, 9] with stored id 7 select
                // position 1.
                int selection = 0;
                long lastComplete= store.getAddRecipeSelectedPageId();
                for(int i=0; i < bookmarks.size(); i++) {
                    if(bookmarks.get(i).getId()==lastComplete) {
                        selection=i;
                    }
                }
                spinner.setSelection(selection);
                // Keeps selectedIndex in step with the spinner, falling back to 0 when nothing is
                // selected.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedIndex = position;
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        selectedIndex = 0;
                    }
                });
            } else {
                spinner.setVisibility(View.GONE);
            }
        }
        AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
        bld.setView(inflated);
        // Saves the chosen id so the next build preselects it, then reports the list. This handler
        // does not dismiss the dialog.
        inflated.findViewById(R.id.bookmarkLayout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShoppingList3 selected = bookmarks.get(selectedIndex);
                        store.setAddRecipeSelectedPageId(selected.getId());
                        listener.onBookmarkSelected(getActivity(), dialogId, selected);
                    }
                });
        return bld.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is told before the superclass handles the dismissal.
        listener.onDismissed(getActivity(), dialogId);
        super.onDismiss(dialog);
    }

    /**
     * onBookmarkSelected receives the chosen list and may be called more than once; onDismissed
     * follows each dismissal.
     */
    public interface OnBookmarkSelectedListener {
        public void onBookmarkSelected(Activity parent, int tag, ShoppingList3 page);
        public void onDismissed(Activity parent, int tag);
    }
}
