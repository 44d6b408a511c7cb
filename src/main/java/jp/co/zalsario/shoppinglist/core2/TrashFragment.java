/*
 * Shows the trash box: a RecyclerView of deleted entries fed by a TrashItemDTOsViewModel shared
 * with the host activity, a help banner with a delete-forever button, and sort actions in the
 * options menu. onCreate registers the observers, onCreateView builds the binding, the adapter and
 * the banner, and onActivityCreated creates the tooltip helper. The observers rely on the adapter
 * and the banner, which already exist once LiveData starts delivering to the started fragment.
 * Sort choices and reload requests both end in reloadTrashItems, whose new list arrives through
 * the items observer and replaces the adapter contents.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.List;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.binding.TrashBoxBinding2;
import jp.co.zalsario.shoppinglist.core2.data.ListItem;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortOrder;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortList;
import jp.co.zalsario.shoppinglist.core2.dialogdata.TrashBoxItem;
import jp.co.zalsario.shoppinglist.core2.list.PageSet;
import jp.co.zalsario.shoppinglist.core2.tooltip.TrashboxTooltips;
import jp.co.zalsario.shoppinglist.core2.viewModel.TrashItemDTOsViewModel;
import jp.co.zalsario.shoppinglist.core2.viewtool.DividerItemDecoration;
import jp.co.zalsario.shoppinglist.core2.viewtool.MyRecyclerView;

public class TrashFragment extends ActionModeFragment {

    /**
     * Set in onAttach and cleared in onDetach; onCreateView hands it to the adapter.
     */
    private OnTrashInteractionListener listener;
    /**
     * Despite its name, this holds the help banner layout from the binding, not the parent passed
     * to onCreateView.
     */
    private ViewGroup container;
    private TrashItemAdapter adapter;
    /**
     * Read from the tagfragment argument and passed to the adapter as its dialog request code.
     */
    private int fragmentTag;

    TrashBoxBinding2 binding;
    private MyRecyclerView recyclerView;

    private TrashItemDTOsViewModel viewModel;
    /**
     * Read once in onCreate; onCreateView uses it to pick the row layout, so the layout stays
     * fixed for this instance.
     */
    private int rotation = Surface.ROTATION_0;


    private TrashboxTooltips actionHelper;

    public TrashFragment() {
    }

    /**
     * The tag goes in the arguments Bundle so that it is still available when the fragment is
     * rebuilt through the empty constructor.
     */
    public static TrashFragment newInstance(int tagfragment) {
        TrashFragment fragment = new TrashFragment();
        Bundle args = new Bundle();
        args.putInt("tagfragment", tagfragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public long getRecordId() {
        return -1;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * True makes the help banner visible and false removes it from the layout with GONE; this must
     * not run before onCreateView has set container.
     */
    public void setEmptyViewVisible(boolean isVisible) {
        container.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRestoreItems(PageSet active) {

    }

    /**
     * The adapter does the database restore and removes the row; when the list becomes empty,
     * false is posted to deleteHelp, whose observer then hides the banner.
     */
    public ShoppingItem2 restoreItem(long itemId, boolean newItem) {
        ShoppingItem2 item = adapter.restoreItem(itemId, newItem);
        if (adapter.getItemCount() == 0) {
            viewModel.setDeleteHelp(false);
        }
        return item;
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created after onCreate has registered the observers, and the items observer skips its
        // tooltip steps while this is still null. Queuing UNDO_ITEM here lets the tooltip observer
        // show it once the fragment starts.
        actionHelper = new TrashboxTooltips(getActivity());
        viewModel.setTooltip(TrashboxTooltips.Id.UNDO_ITEM);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener interface, otherwise attaching fails at
        // once.
        if (context instanceof OnTrashInteractionListener) {
            listener = (OnTrashInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // activity is the superclass field.
        WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        rotation = windowManager.getDefaultDisplay().getRotation();

        // Scoped to the activity, so every caller in that activity that asks for this class gets
        // the same view model instance.
        viewModel = ViewModelProviders.of(getActivity()).get(TrashItemDTOsViewModel.class);
        // Each new sort list triggers a reload, and the sorted result comes back through the items
        // observer below.
        viewModel.getTrashSortKeyList().observe(this, new Observer<SortList>() {
            @Override
            public void onChanged(SortList sortList) {

                // ソートのみ変更
                viewModel.reloadTrashItems();
            }
        });
        viewModel.getTrashItemDTOs().observe(this, new Observer<List<ListItem>>() {
            @Override
            public void onChanged(List<ListItem> items) {

                // The undo tooltip is removed before the rows change and requested again
                // afterwards, so it is shown again for the new list.
                if (actionHelper != null) {
                    actionHelper.removeTooltip(TrashboxTooltips.Id.UNDO_ITEM);
                }

                adapter.setItems(items);
                // The banner shows only while there is at least one row: 3 rows gives true and 0
                // rows gives false.
                boolean show = false;
                if (adapter.getItemCount() > 0) {
                    show = true;
                }
                setEmptyViewVisible(show);

                if (actionHelper != null) {
                    viewModel.setTooltip(TrashboxTooltips.Id.UNDO_ITEM);
                }
            }
        });
        viewModel.getReloadReq().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {

                // DBからリロード
                viewModel.reloadTrashItems();
            }
        });
        viewModel.getDeleteHelp().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isEmpty) {

                setEmptyViewVisible(isEmpty);
            }
        });
        viewModel.getTooltip().observe(this, new Observer<TrashboxTooltips.Id>() {
            @Override
            public void onChanged(TrashboxTooltips.Id tooltipId) {
                if (tooltipId == null) return;
                switch (tooltipId) {
                    case UNDO_ITEM:
                        actionHelper.showTooltip(TrashboxTooltips.Id.UNDO_ITEM);
                        break;
                    case ACTIONBAR_SORT_ITEM:
                        actionHelper.showTooltip(TrashboxTooltips.Id.ACTIONBAR_SORT_ITEM);
                        break;
                    default:
                        break;
                }
                // Resetting to null after showing keeps the same tooltip from showing again when
                // the observer is delivered the value again; the null check above ignores this
                // reset.
                viewModel.postTooltip(null);
            }
        });


        Bundle args = getArguments();
        if (args != null) {
            fragmentTag = args.getInt("tagfragment");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.trash_items, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_trash_items, container, false); // DataBindingクラス

        // The help text is built from the first message part, then the maximum storage setting,
        // then the second message part.
        StringBuffer message = new StringBuffer(getString(R.string.trashbox_delete_help_title_message_1));
        message.append(SettingsActivity.getTrashBoxMaxStorageDate(activity)).append(getString(R.string.trashbox_delete_help_title_message_2));
        binding.setVariable(25, new TrashBoxItem(message.toString(), getString(R.string.trashbox_delete_forever_button),getString(R.string.trashbox_list_empty)));
        binding.setVariable(21, new EmptyTrashClickHandler());

        recyclerView = binding.trashRecyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        recyclerView.setEmptyView(binding.emptyLayout);

        // add divider
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.items_divider),1);
        recyclerView.addItemDecoration(dividerItemDecoration);

        SortList sortKey = viewModel.getTrashSortKeyListValue();
        // The item layout comes from the rotation captured in onCreate and the recipe layout is
        // fixed; fragmentTag becomes the request code for undo confirmation dialogs.
        adapter = new TrashItemAdapter(this, sortKey,
                ListItemHeightHelper.getItemMinHeight(activity, rotation),
                R.layout.fragment_list_trash_recipe_format_1, fragmentTag, listener);
        recyclerView.setAdapter(adapter);

        // This and the adapter must both be set before any items or deleteHelp value is delivered.
        this.container = binding.helpLayout;

        View view = binding.getRoot();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        SortList sort;
        // Each sort choice appends its order to the current sort list and sets the list again,
        // which fires the sort observer and reloads. For example, choosing Name and then Page adds
        // ALPHA and then PAGE after whatever the list already held. Handled ids return true, and
        // any other id goes to the superclass.
        switch (itemId) {
            case R.id.action_trash_sortItemByName:
                sort = viewModel.getTrashSortKeyListValue();
                sort.add(SortOrder.ALPHA);
                viewModel.setTrashSortKey(sort);
                break;
            case R.id.action_trash_sortItemByPage:
                sort = viewModel.getTrashSortKeyListValue();
                sort.add(SortOrder.PAGE);
                viewModel.setTrashSortKey(sort);
                break;
            case R.id.action_trash_sortItemByTrashed:
                sort = viewModel.getTrashSortKeyListValue();
                sort.add(SortOrder.TRASHED);
                viewModel.setTrashSortKey(sort);
                break;
            case R.id.action_trash_sortItemByCompleted:
                sort = viewModel.getTrashSortKeyListValue();
                sort.add(SortOrder.COMPLETE);
                viewModel.setTrashSortKey(sort);
                break;
            case R.id.action_trash_sortItemByColorLabel:

                sort = viewModel.getTrashSortKeyListValue();
                sort.add(SortOrder.COLOR_LABEL);
                viewModel.setTrashSortKey(sort);
                break;


            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Declares no methods; onAttach requires the host activity to implement it, and the adapter
     * receives it.
     */
    public interface OnTrashInteractionListener {
    }

    /**
     * Bound to the layout in onCreateView; a click calls triggerDeleteForever on the shared view
     * model.
     */
    public class EmptyTrashClickHandler {
        public void onClick(View view) {

            viewModel.triggerDeleteForever();
        }
    }
}
