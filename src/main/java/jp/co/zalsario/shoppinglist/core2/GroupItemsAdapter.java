/*
 * Extends the item list adapter with a trailing header row, marked by a ListItem whose quantity
 * equals TYPE_HEADER, which carries a sweep button for deleting checked items. Removal, restore
 * and move calls keep that header in step: a header left as the last row after a removal is
 * dropped, and on restore one is appended when the store reports no items for the group. When the
 * preference flag read in attachActivity is set, a drag across the unchecked/checked boundary
 * flips the item's checked state and queues a GroupChange, which applyPendingChanges later
 * notifies before clearing the queue. That flag and the header color stay at their defaults until
 * attachActivity runs.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.binding.RowActionsBinding;
import jp.co.zalsario.shoppinglist.core2.data.ListEntry;
import jp.co.zalsario.shoppinglist.core2.data.ListItem;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortList;
import jp.co.zalsario.shoppinglist.core2.dialog.CheckBoxDialogFragment;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ItemStyle;
import jp.co.zalsario.shoppinglist.core2.list.PageSet;
import jp.co.zalsario.shoppinglist.core2.prefs.AppPreferences;

public class GroupItemsAdapter extends ItemsAdapter {
    /**
     * Header rows are ListItems built with this quantity, and the same value is their view type in
     * onCreateViewHolder, so it has to differ from every view type the parent returns.
     */
    private static final int TYPE_HEADER = 0x02000000;

    /**
     * Queued record of one move: the moved item's id, compared against getItemId in
     * applyPendingChanges, and whether that row needs redrawing because its checked state was
     * flipped.
     */
    public static class GroupChange {
        long groupId;
        boolean expanded;

        public GroupChange(long groupId, boolean expanded) {
            this.groupId = groupId;
            this.expanded = expanded;
        }
    }

    /**
     * Holds the header row's binding; the binding's root view becomes the row itself.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        protected RowActionsBinding binding;

        public HeaderViewHolder(RowActionsBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }

        /**
         * Bound into the header as the sweep button's handler. With the confirmation preference
         * on, it opens a dialog tagged with REQUEST_SWEEP and this group's id, and it does nothing
         * if no AppCompatActivity is found behind the view's context. With the preference off,
         * checked items are deleted at once through the listener.
         */
        public class SweepClickHandler {
            public void onSweepClick(View v) {
                Context context = v.getContext();
                AppPreferences pref = new AppPreferences(context);
                if (pref.isAutoSortTrashDialog()) {
                    Activity activity = findActivity(v.getContext());
                    if (activity instanceof AppCompatActivity) {
                        CheckBoxDialogFragment.showWithResources(((AppCompatActivity)activity).getSupportFragmentManager(),
                                ShoppingListBaseActivity.REQUEST_SWEEP,
                                spaceGroup.getId(),
                                R.string.title_delete_sweep,
                                R.string.message_delete_sweep,
                                R.string.trashbox_undo_check,
                                R.string.button_delete,
                                R.string.button_cancel);
                    }
                } else {
                    listener.onDeleteCheckedItems();
                }
            }
        }

        public void bindHeader(RecyclerView.ViewHolder holder, int position) {
            // The header is enabled while a drag is in progress or outside select mode, so it is
            // disabled only in select mode with no drag under way.
            boolean enabled = dragging || !selectMode;
            binding.setVariable(25, new ItemStyle(headerColor, enabled));
            binding.setVariable(21, new SweepClickHandler());
            // Applies the new values immediately rather than on the next frame, so the row is
            // current when this returns.
            binding.executePendingBindings();
        }
    }

    /**
     * Set from a preference in attachActivity; when true, restoreItems may add a header and
     * moveItem toggles checked state across the boundary.
     */
    protected boolean isTablet;
    /**
     * A value of 1 keeps a trailing header after a single-item removal; any other value drops it.
     */
    protected int headerMode;
    /**
     * Separator color resolved in attachActivity; it is 0 until then.
     */
    protected int headerColor;
    /**
     * Filled by moveItem and emptied by applyPendingChanges.
     */
    protected LinkedList<GroupChange> pendingChanges;
    /**
     * Group whose id tags the sweep dialog and selects which restored entries can trigger a
     * header.
     */
    protected ShoppingList3 spaceGroup;

    public GroupItemsAdapter(Context context, ShoppingList3 spaceGroup, SortList sortList, ItemTouchHelper dragHelper, boolean selectMode, int headerMode) {
        super(context, spaceGroup, sortList, dragHelper, selectMode);

        this.headerMode = headerMode;
        this.spaceGroup = spaceGroup;
        this.pendingChanges = new LinkedList<>();
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found, because a view's context can be a
     * wrapper around it. Returns null if the chain ends before an Activity turns up.
     */
    private Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        // Inflates the header layout without attaching it, because RecyclerView adds the row
        // itself.
        RowActionsBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.fragment_list_complete_header,
                parent, false);
        return new HeaderViewHolder(binding);
    }

    @Override
    public SparseArray<ListEntry> removeCheckedItems(Context context) {
        // The parent's result is passed back unchanged; this override only trims a header left as
        // the last row. It calls the parent's removeItem so the header guard in this class's
        // override doesn't refuse that removal.
        SparseArray<ListEntry> items = super.removeCheckedItems(context);

        int itemsSize = this.items.size();
        if (itemsSize > 0) {
            if (this.items.get(itemsSize - 1).getQuantity() == TYPE_HEADER) {
                super.removeItem(context, itemsSize - 1);
            }
        }

        return items;
    }

    @Override
    public PageSet removeItem(Context context, int position) {
        // Header rows can't be removed one at a time; null means nothing was removed.
        if (this.items.get(position).getQuantity() == TYPE_HEADER) {
            return null;
        }

        PageSet pages = super.removeItem(context, position);
        // Example: rows [A, header] with headerMode 0. Removing A leaves [header], which is then
        // removed too, giving an empty list. With headerMode 1 the header stays.
        if (headerMode != 1) {
            int itemSize = items.size();
            if (itemSize > 0) {
                if (items.get(itemSize -1).getQuantity() == TYPE_HEADER) {
                    super.removeItem(context, itemSize - 1);
                }
            }
        }

        return pages;
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);

        this.isTablet = (new AppPreferences(activity)).isAutoSortCheckedItem();
        // テーマカラーはここで取得する
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before API 23 only the theme-less getColor exists; newer releases get the activity
            // theme passed in.
            headerColor = activity.getResources().getColor(SettingsActivity.getCurrentSeparatorColorRes(activity));
        } else {
            headerColor = activity.getResources().getColor(SettingsActivity.getCurrentSeparatorColorRes(activity), activity.getTheme());
        }
    }

    @Override
    public void restoreItems(Context context, PageSet pageSet, boolean completeTrash) {
        // The header is added before the parent restores the entries, so it is already in place
        // when they come back.
        if (isTablet) {
            long groupId = spaceGroup.getId();
            SparseArray<ListEntry> entries = pageSet.getPages();
            for (int j = 0; j < entries.size(); ++j) {
                ListEntry entry = entries.valueAt(j);
                if (!entry.isEnabled() || entry.getCount() != groupId) {
                    continue;
                }

                // A header is ensured only for matching entries for which countListItems returns
                // 0.
                int count = ShoppingStore.countListItems(context, groupId, true);
                if (count != 0) {
                    continue;
                }

                // An empty list gets a full refresh. Otherwise a header is appended only if the
                // last row isn't one already, so several matching entries still add at most one.
                if (items.size() == 0) {
                    items.add(new ListItem(TYPE_HEADER));
                    notifyDataSetChanged();
                } else if (items.get(items.size() - 1).getQuantity() != TYPE_HEADER) {
                    items.add(new ListItem(TYPE_HEADER));
                    notifyItemInserted(items.size() - 1);
                }
            }
        }

        super.restoreItems(context, pageSet, completeTrash);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        binding = true;
        // The header branch runs only when the row has no quantity and its quantity equals
        // TYPE_HEADER; every other row is bound by the parent. The binding flag is raised for the
        // whole call.
        if (items.get(position).hasQuantity() || items.get(position).getQuantity() != TYPE_HEADER) {
            super.onBindViewHolder(holder, position);
        } else {
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder)holder).bindHeader(holder, position);
            } else {
                // A header row bound to some other holder type means the view type and the row
                // data disagree, so binding stops with an exception.
                throw new RuntimeException("Data binding ERROR : Illegal Layout (DTOGroupItemsRecyclerViewAdapter CheckHeaderHolder)");
            }
        }
        binding = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_HEADER gets the header layout; every other view type is built by the parent.
        if (viewType != TYPE_HEADER) {
            return super.onCreateViewHolder(parent, viewType);
        }

        return createItemHolder(parent);
    }

    public void applyPendingChanges() {
        // An empty queue returns without touching the list or checking counts.
        if (pendingChanges.isEmpty()) {
            return;
        }

        for (int i = 0; i < pendingChanges.size(); ++i) {
            GroupChange change = pendingChanges.get(i);
            // Changes with expanded false are skipped. For the rest, every row whose item id
            // matches is refreshed, not just the first.
            if (change.expanded) {
                long groupId = change.groupId;
                for (int j = 0; j < items.size(); j++) {
                    if (items.get(j).getItem().getItemId() == groupId) {
                        notifyItemChanged(j);
                    }
                }
            }
        }
        ItemCounts counts = countCheckedItems();
        // With no checked items left, a trailing header has nothing under it and is removed. For
        // an empty list position is -1, which the range test rejects.
        if (counts.checkedCount <= 0) {
            int position = items.size() - 1;
            if (position >= 0 && position < items.size() && items.get(position).getQuantity() == TYPE_HEADER) {
                items.remove(position);
                notifyItemRemoved(position);
            }
        }

        // Clearing at the end means each queued change is notified only once.
        pendingChanges.clear();
    }

    @Override
    public boolean isValidPair(int fromPosition, int toPosition) {
        final int size = getItemCount();
        // ヘッダー行は移動できない
        if (fromPosition >= 0 && fromPosition < size) {
            if (items.get(fromPosition).getQuantity() == TYPE_HEADER) {
                return false;
            }
        }
        // Any other start position, including an out-of-range one, is judged by the parent's
        // isSwapValid using the current item count.
        return super.isSwapValid(size, fromPosition, toPosition);
    }

    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        // Without the flag, moves are plain reorders with no change to checked state.
        if (!isTablet) {
            return super.moveItem(fromPosition, toPosition);
        }

        // Counts are taken before the move, so uncheckedCount describes the list as it was before
        // this drag step.
        ItemCounts counts = countCheckedItems();
        if (!super.moveItem(fromPosition, toPosition)) {
            return false;
        }

        // 移動後
        GroupChange change;
        ListItem moved = items.get(toPosition);
        // Example with uncheckedCount 3: a checked item dropped at position 2 is unchecked, since
        // 3 >= 2. An unchecked item dropped at position 3 is checked, since 3 <= 3. Either way it
        // is marked hidden and queued as expanded so its row gets redrawn later.
        if (moved.getItem().isChecked() && counts.uncheckedCount >= toPosition) {
            moved.getItem().setChecked(false);
            moved.setHidden(true);
            change = new GroupChange(moved.getItem().getItemId(), true);
        } else if (!moved.getItem().isChecked() && counts.uncheckedCount <= toPosition) {
            moved.getItem().setChecked(true);
            moved.setHidden(true);
            change = new GroupChange(moved.getItem().getItemId(), true);
        } else {
            // A move that doesn't cross the boundary queues a change for which applyPendingChanges
            // notifies no row.
            change = new GroupChange(moved.getItem().getItemId(), false);
        }
        // applyPendingChanges() で反映する
        pendingChanges.add(change);

        return true;
    }
}
