/*
 * Feeds a RecyclerView with page records loaded from ShoppingStore, and keeps that in-memory list
 * and the database in step for create, rename, reorder, delete and undo. Each database change
 * opens its own ShoppingDatabase inside a transaction while holding MyBackupAgent.backupLock, and
 * on its normal path calls BackupManager.dataChanged after the lock is released. Each public
 * mutator changes the list and notifies the adapter only after its private database step reports
 * success. Deleting goes through snapshotPage, which gathers the page's item ids and hides the
 * page; the PurchaseRecord it builds is what restorePage later needs to reinsert the row.
 * PageViewHolder binds each row and starts drags through the shared ItemTouchHelper.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.app.backup.BackupManager;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import jp.co.zalsario.shoppinglist.binding.ListRowPageItemBinding;
import jp.co.zalsario.shoppinglist.core2.data.ItemRecord;
import jp.co.zalsario.shoppinglist.core2.data.RecordHolder;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingDatabase;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.model.ItemSql;
import jp.co.zalsario.shoppinglist.core2.list.PurchaseRecord;
import jp.co.zalsario.shoppinglist.core2.viewtool.ViewAnimations;

public class PageListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Adapter order of the page rows. Every position argument in this class indexes this list, and
     * the database helpers read record ids from it before they write.
     */
    private ArrayList<ItemRecord> pages;

    /**
     * Same ItemTouchHelper the host attaches to the RecyclerView. Rows call startDrag on it from
     * the view found by dragHandleId.
     */
    private ItemTouchHelper touchHelper;
    private int dragHandleId;

    private PageActionListener listener;
    private Set<Long> selectedIds;

    public PageListAdapter(Context context, ItemTouchHelper touchHelper, int dragHandleId) {
        this.context = context;
        // Loaded once and synchronously here. After that, the list changes only through this
        // adapter's own methods, never by reloading.
        this.pages = ShoppingStore.loadCategories(context, 0x00ffffff);
        this.touchHelper = touchHelper;
        this.dragHandleId = dragHandleId;
        this.selectedIds = new HashSet<Long>();
    }

    /**
     * Inserts a page row and reads it back as a RecordHolder in one transaction. Returns null for
     * a null or empty name, when the insert returns -1, and when the read-back cursor is empty. An
     * SQLException is caught and the transaction is not marked successful, so it rolls back and
     * the method returns whatever rh held.
     */
    public static RecordHolder createPageRecord(Context context, String pageName, int destMode, int status) {
        if (pageName == null || pageName.isEmpty()) {
            return null;
        }

        RecordHolder rh = null;

        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                long newId = db.insertGroupPublic(pageName, destMode, status);
                // Returning here still runs the finally block, so the uncommitted transaction ends
                // and the database closes, but the dataChanged call below is skipped.
                if (newId == -1) {
                    return null;
                }
                Cursor cursor = db.loadListById(newId);
                try {
                    // Acts as a single if: only the first row is read. An empty cursor leaves rh
                    // null while the transaction still commits.
                    while (cursor.moveToFirst()) {
                        rh = new RecordHolder(cursor);
                        break;
                    }
                } finally {
                    cursor.close();
                }
                db.getDatabase().setTransactionSuccessful();

            } catch (SQLException e) {
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }

        // Reached after a committed insert and also after a caught SQLException.
        new BackupManager(context).dataChanged();

        return rh;
    }

    /**
     * A null record returns true and touches nothing. clearListFlag on the page and placeItemFirst on
     * each saved child id run in one transaction. An SQLException rolls all of it back and returns
     * false.
     */
    private static boolean restorePageSnapshot(Context context, PurchaseRecord purchaseRecord) {
        boolean ret = true;
        if (purchaseRecord != null) {
            RecordHolder pageRecord = purchaseRecord.getSku();
            Long[] ids = purchaseRecord.getIds();
            purchaseRecord.getQuantity();
            synchronized (MyBackupAgent.backupLock) {
                ShoppingDatabase db = new ShoppingDatabase(context, 5);
                db.openWritable();
                db.getDatabase().beginTransaction();
                try {
                    db.clearListFlag(pageRecord.getRecord().getId());
                    for (Long id : ids) {
                        db.placeItemFirst(id, false);
                    }
                    db.getDatabase().setTransactionSuccessful();

                } catch (SQLException e) {
                    ret = false;
                } finally {
                    db.getDatabase().endTransaction();
                    db.closeDatabase();
                    db.close();
                }
            }
            new BackupManager(context).dataChanged();
        }
        return ret;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView parent) {
        super.onAttachedToRecyclerView(parent);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView parent) {
        super.onDetachedFromRecyclerView(parent);
    }

    /**
     * Writes the new name and, through setStatus, the flag value for the page at index in one
     * transaction. The range and empty-name checks return false before the database is opened.
     * There is no catch here, so an SQLException rolls back in finally and propagates to the
     * caller instead of returning false.
     */
    private boolean renamePageAt(int index, String pageName, int destPageFlag) {
        if (index < 0 || !(pages.size() > index)) {
            return false;
        }

        if (pageName == null || pageName.isEmpty()) {
            return false;
        }

        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                RecordHolder pageRecord = pages.get(index);
                db.updateListName(pageRecord.getRecord().getId(), pageName);
                db.setStatus(pageRecord.getRecord().getId(), destPageFlag);

                db.getDatabase().setTransactionSuccessful();

            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }

        new BackupManager(context).dataChanged();

        return true;

    }

    /**
     * Exchanges the two pages' sortOrder values through updateListOrder. For example, with A
     * (sortOrder 3) at oldPos and B (sortOrder 7) at newPos, A gets 7 and B gets 3. Either write
     * returning -1 returns before the commit, so both roll back.
     */
    private boolean swapPageOrderInDb(int oldPos, int newPos) {
        if (oldPos == newPos) {
            return false;
        }
        if (oldPos < 0 || newPos < 0
                || oldPos >= getItemCount() || newPos > getItemCount()) {
            return false;
        }

        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                long oldId = pages.get(oldPos).getRecord().getId();
                long newId = pages.get(newPos).getRecord().getId();

                // Both values are read before either write, so each update receives the other
                // page's original value.
                long oldParentId = pages.get(oldPos).getRecord().getCategoryId();
                long newParentId = pages.get(newPos).getRecord().getCategoryId();

                // Besides skipping the commit, these early returns also skip the dataChanged call
                // after the lock.
                if (db.updateListOrder(oldId, newParentId) == -1) {
                    return false;
                }
                if (db.updateListOrder(newId, oldParentId) == -1) {
                    return false;
                }
                db.getDatabase().setTransactionSuccessful();

            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }

        new BackupManager(context).dataChanged();

        return true;
    }


    /**
     * The page stays in the list. The caller removes it only when this returns non-null. A -1 from
     * hideList rolls back and returns null.
     */
    private RecordHolder deletePageRecord(int position) {
        if (position < 0 || !(pages.size() > position)) {
            return null;
        }

        RecordHolder rh = null;

        synchronized (MyBackupAgent.backupLock) {

            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                RecordHolder pageRecord = pages.get(position);
                rh = pageRecord;
                if (db.hideList(pageRecord.getRecord().getId(), pageRecord.getRecord().getName())
                        == -1) {
                    return null;
                }
                db.getDatabase().setTransactionSuccessful();

            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }

        new BackupManager(context).dataChanged();

        return rh;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        if (pages == null) {
            return 0;
        }
        return pages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPage((PageViewHolder) holder, position);
    }

    /**
     * Applies the database rename first and mirrors the name and flag into the cached ItemRecord
     * only on success, then redraws just that row. Returns null when renamePageAt rejects the
     * index or the name.
     */
    public ItemRecord renamePage(int pagePos, String pageName, int destPageFlag) {
        if (renamePageAt(pagePos, pageName, destPageFlag)) {
            ItemRecord rh = pages.get(pagePos);
            rh.getRecord().setName(pageName);
            rh.getRecord().setItemCount(destPageFlag);
            notifyItemChanged(pagePos);
            return rh;
        } else {
            return null;
        }
    }

    /**
     * Creates the database row first. On success it wraps the RecordHolder in a new ItemRecord,
     * appends it as the last row and refreshes the whole list. A null from createPageRecord leaves
     * the list untouched.
     */
    public ItemRecord addPage(String pageName, int destMode, int destFlag) {
        RecordHolder rec = createPageRecord(context, pageName, destMode, destFlag);
        if (rec == null) {
            return null;
        }
        ItemRecord ir = new ItemRecord(rec);
        pages.add(ir);
        notifyDataSetChanged();
        return ir;
    }

    public PageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        ListRowPageItemBinding binding = ListRowPageItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new PageViewHolder(binding);
    }

    public void bindPage(PageViewHolder holder, int position) {
        holder.bind(pages.get(position));
    }

    /**
     * Row holder built on a data-binding layout. bind runs again whenever the holder is reused, so
     * it resets every view state it sets.
     */
    public class PageViewHolder extends RecyclerView.ViewHolder {
        private final ListRowPageItemBinding binding;

        public PageViewHolder(ListRowPageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void hideView(View view) {
            view.setVisibility(View.GONE);
        }

        public void bind(RecordHolder item) {
            PageTitle pageTitle = new PageTitle(item.getRecord().getName());
            binding.setVariable(25, pageTitle);

            // The flag picks the row icon. With mask 4 set, only the recipe frame shows; otherwise
            // the bookmark frame follows mask 1 and the other two hide. For example, 5 shows the
            // recipe frame alone, 1 shows the bookmark frame alone and 0 shows none.
            int itemFlag = item.getRecord().getSortIndex();
            if ((itemFlag & 4) != 0) {
                binding.iconLabelBookmarkFrame.setVisibility(View.GONE);
                binding.iconLabelListFrame.setVisibility(View.GONE);
                binding.iconLabelRecipeFrame.setVisibility(View.VISIBLE);

            } else {
                if ((itemFlag & 1) != 0) {
                    binding.iconLabelBookmarkFrame.setVisibility(View.VISIBLE);
                } else {
                    binding.iconLabelBookmarkFrame.setVisibility(View.GONE);
                }

                binding.iconLabelListFrame.setVisibility(View.GONE);
                binding.iconLabelRecipeFrame.setVisibility(View.GONE);
            }

            // Each bind starts with the expandable section collapsed, so a reused holder does not
            // keep the expanded state of the row it showed before.
            hideView(binding.listLayout);

            // handle to start drag
            itemView.findViewById(dragHandleId)
                    .setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // The drag starts on touch-down on the handle because DragCallback
                            // turns off long-press dragging. Returning false lets the event go on
                            // to the handle's own click handling.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                touchHelper.startDrag(PageViewHolder.this);
                            }
                            return false;
                        }
                    });

            binding.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle runs only once a listener has been set, even though the listener
                    // itself is not called here.
                    if (listener != null) {
                        if (binding.listLayout != null) {
                            if (binding.listLayout.getVisibility() == View.GONE) {
                                ViewAnimations.expand(binding.listLayout);
                            } else {
                                ViewAnimations.collapse(binding.listLayout);
                            }
                        }
                    }
                }
            });
            // Setting a click listener makes the view clickable, so taps on the handle and on the
            // expanded section are consumed there instead of toggling the card.
            binding.dragHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //do nothing
                }
            });
            binding.listLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //do nothing
                }
            });
            binding.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the holder's position at click time, not the one
                    // passed to bind, so rows shifted by moves or removals report their new index.
                    // It is -1 when the holder has no position.
                    int clickedPosition = getAdapterPosition();
                    listener.onRenameRequested(clickedPosition);
                }
            });
            binding.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int clickedPosition = getAdapterPosition();
                        listener.onDeleteRequested(clickedPosition);
                    }
                }
            });
            // Applies the bound variable now rather than on the next frame, so the row is measured
            // with its title already set.
            binding.executePendingBindings();
        }
    }


    public void setListener(PageActionListener listener) {
        this.listener = listener;
    }


    public interface PageActionListener {
        void onRenameRequested(int position);

        void onDeleteRequested(int position);
    }

    /**
     * No range check: ArrayList.get throws for an index outside pages.
     */
    public RecordHolder getPage(int index) {
        return pages.get(index);
    }


    /**
     * Reinserts a page at the index getQuantity returns. It runs only when that index is past the
     * end or holds a page with a different id, so repeating an undo for a page that is already
     * back in place does nothing. For example, with getQuantity 2 and another page now at index 2,
     * the snapshot is written back and the page is inserted at 2. The list changes only if
     * restorePageSnapshot succeeds.
     */
    public void restorePage(PurchaseRecord purchaseRecord) {
        if (purchaseRecord != null) {
            if (!(purchaseRecord.getQuantity() < pages.size())
                    || pages.get(purchaseRecord.getQuantity()).getRecord().getId()
                    != purchaseRecord.getSku().getRecord().getId()) {

                if (restorePageSnapshot(context, purchaseRecord)) {
                    pages.add(purchaseRecord.getQuantity(), new ItemRecord(purchaseRecord.getSku()));
                    notifyItemInserted(purchaseRecord.getQuantity());
                }
            }
        }
    }

    /**
     * Swaps two rows, database first, then exchanges their category id values and their slots in
     * pages. For example, moving 1 to 2 with A (10) at 1 and B (11) at 2 leaves B, now holding 10,
     * at 1 and A, now 11, at 2. notifyItemMoved reports a single move, which equals this swap when
     * the two positions are adjacent.
     */
    public boolean movePage(int oldPos, int newPos) {
        if (oldPos == newPos) {
            return false;
        }
        if (oldPos < 0 || newPos < 0
                || oldPos >= getItemCount() || newPos > getItemCount()) {
            return false;
        }

        if (!swapPageOrderInDb(oldPos, newPos)) {
            return false;
        }

        // change sequence numbers in adapter objects
        ItemRecord oldObj = pages.get(oldPos);
        ItemRecord newObj = pages.get(newPos);
        // Both ids are read before either setter runs; reading after the first set would give the
        // second row the value it already had.
        long oldParentId = pages.get(oldPos).getRecord().getCategoryId();
        long newParentId = pages.get(newPos).getRecord().getCategoryId();
        oldObj.getRecord().setCategoryId(newParentId);
        newObj.getRecord().setCategoryId(oldParentId);
        pages.set(oldPos, newObj);
        pages.set(newPos, oldObj);
        notifyItemMoved(oldPos, newPos); //swap

        return true;
    }

    /**
     * Collects the page's item ids first (takeItemIds also archives checked items and commits on
     * its own), then hides the page. It packs the page, its position and those ids into a
     * PurchaseRecord for undo. Returns null when hiding fails. pages is not changed here.
     */
    public PurchaseRecord snapshotPage(int position) {
        Long[] childIds = takeItemIds(position, false);
        RecordHolder purchaseItem = deletePageRecord(position);
        if (purchaseItem == null) {
            return null;
        }

        return new PurchaseRecord(
                0,
                position,
                purchaseItem,
                childIds);
    }

    /**
     * The row leaves pages only after the database hide succeeds. The returned record is what
     * restorePage needs to undo the removal.
     */
    public PurchaseRecord removePage(int position) {
        PurchaseRecord purchaseRecord = snapshotPage(position);
        if (purchaseRecord != null) {
            pages.remove(position);
            notifyItemRemoved(position);
            return purchaseRecord;
        }
        return null;
    }

    /**
     * Returns null for an out-of-range position and an empty array for a page with no items.
     * onlyRecipe chooses loadChildItems over loadItemIds. archiveCheckedItems on the group commits
     * in the same transaction as the read.
     */
    public Long[] takeItemIds(int position, boolean onlyRecipe) {
        if (position < 0 || !(pages.size() > position)) {
            return null;
        }

        Long[] ret = null;

        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                RecordHolder pageRecord = pages.get(position);
                long groupId = pageRecord.getRecord().getId();

                ArrayList<Long> ids = new ArrayList<Long>();
                Cursor cursor = null;
                if (onlyRecipe) {
                    cursor = db.loadChildItems(groupId);
                } else {
                    cursor = db.loadItemIds(groupId);
                }
                try {
                    // moveToNext starts before the first row, so the loop reads every row, and
                    // none at all on an empty cursor.
                    while (cursor.moveToNext()) {
                        int index_id = cursor.getColumnIndex(ItemSql.getColumnName(0));
                        ids.add(cursor.getLong(index_id));
                    }
                } finally {
                    cursor.close();
                }
                ret = ids.toArray(new Long[0]);

                db.archiveCheckedItems(groupId);
                db.getDatabase().setTransactionSuccessful();

            } finally {
                db.getDatabase().endTransaction();
                db.closeDatabase();
                db.close();
            }
        }

        // Needed even though the ids were only read, because archiveCheckedItems wrote in the same
        // transaction.
        new BackupManager(context).dataChanged();

        return ret;
    }

    /**
     * Plain holder for the title text handed to the row binding. bind creates a new instance every
     * time.
     */
    public static class PageTitle {

        public String title;

        public PageTitle(String title) {
            this.title = title;
        }
    }
}
