/*
 * Static helpers that each run one unit of database work through ShoppingDatabase and share the
 * same pattern. Take MyBackupAgent.backupLock, build a ShoppingDatabase with argument 5, open it
 * readable or writable, make the calls, then close it in a finally block. Writing methods run
 * inside a transaction that is marked successful only after their calls return, so endTransaction
 * commits or rolls back the whole batch. Most writers then call BackupManager.dataChanged after
 * leaving the lock. Most methods catch SQLException and return a fallback value or a partly filled
 * list. No state is kept between calls.
 */
package jp.co.zalsario.shoppinglist.core2.data;

import android.app.backup.BackupManager;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.MyBackupAgent;
import jp.co.zalsario.shoppinglist.core2.ShareIF.ItemInfo;
import jp.co.zalsario.shoppinglist.core2.model.Product;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;
import jp.co.zalsario.shoppinglist.core2.model.StringTable;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortList;
import jp.co.zalsario.shoppinglist.core2.list.PageSet;

/**
 * 保存データのアクセラレータ
 * 名前を変更すべき
 */
public class ShoppingStore {

    /**
     * Returns countActiveItems from a read-only handle, or 0 when the query throws an
     * SQLException.
     */
    public static int countAll(Context context) {
        // Every method here holds this shared lock from opening the handle to closing it, so their
        // database work never overlaps with other code that synchronizes on
        // MyBackupAgent.backupLock.
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            int count = 0;
            try {
                count = db.countActiveItems();
            } catch (SQLException ignored) {
            } finally {
                // Closing in finally releases the handle on both the normal and the exception
                // path; the count is returned after that.
                db.close();
            }
            return count;
        }
    }

    /**
     * Counts the lists that countVisibleLists reports for the given type, falling back to 0 on an
     * SQLException.
     */
    public static int countPageItems(Context context, int type) {
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            int count = 0;
            try {
                count = db.countVisibleLists(type);
            } catch (SQLException ignored) {
            } finally {
                db.close();
            }
            return count;
        }
    }

    /**
     * Returns countItemsByGroupAndName for the page and the base URL of name; an SQLException is not
     * caught but reaches the caller.
     */
    public static int countItemsByName(Context context, int page, String name) {
        synchronized (MyBackupAgent.backupLock) {
            int cnt;
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            try {
                // The caller passes the raw name; it is reduced with toBaseUrl here, so two names
                // with the same base URL give the same count.
                cnt = db.countItemsByGroupAndName(page, ShoppingItem2.toBaseUrl(name));
            } finally {
                db.close();
            }
            return cnt;
        }
    }

    /**
     * Has no catch, so an SQLException from updateItemInfoPublic rolls the transaction back in
     * finally, then leaves the method before dataChanged runs.
     */
    public static int updateItemInfo(Context context, long id, ItemInfo item) {
        int count;
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                count = db.updateItemInfoPublic(id, item);
                // Reached only when updateItemInfoPublic returns normally; without this call,
                // endTransaction would roll the update back.
                db.getDatabase().setTransactionSuccessful();
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }
        // The backup notice is sent after the lock is released and the handle closed, so it only
        // follows a finished write.
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
        return count;
    }

    /**
     * Counts the items of list id that match the checked state; count is set to 0 explicitly on an
     * SQLException so the return is always assigned.
     */
    public static int countListItems(Context context, long id, boolean checked) {
        int count;
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            try {
                count = db.countListItems(id, checked);
            } catch (SQLException ignored) {
                count = 0;
            } finally {
                db.close();
            }
        }
        return count;
    }

    /**
     * Applies moveItem to each entry and sums the returned counts. SparseArray.valueAt walks keys
     * in ascending order, so entries from groupCheckedItems are moved in the order of their
     * original list index.
     */
    public static int insertGroups(Context context,
                                   SparseArray<ListEntry> chosenList) {
        int n = 0;
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                for (int i = 0; i < chosenList.size(); i++) {
                    ListEntry entry = chosenList.valueAt(i);
                    n += db.moveItem(entry);
                }
                // If any moveItem throws, this line is skipped and endTransaction rolls back every
                // move in the batch, not just the failing one.
                db.getDatabase().setTransactionSuccessful();
            } catch (SQLException ignored) {
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();

        return n;
    }

    /**
     * Moves quantity values from each key to its mapped value in originalOrder, and returns the
     * number of final moves made. A move whose target is still waiting as a source of its own is
     * first parked on a temporary number, so that no value is overwritten before it has moved.
     */
    public static int reorderItems(Context context,
                                   SparseIntArray originalOrder) {
        int count = 0;
        // 原本を汚さないために複製する
        SparseIntArray remainingOrder = originalOrder.clone();
        synchronized (MyBackupAgent.backupLock) {

            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                // singlePos never changes, so every pass takes the smallest remaining key, because
                // SparseIntArray keeps its keys sorted.
                int singlePos = 0;
                while (remainingOrder.size() > 0) {
                    int selNo = remainingOrder.keyAt(singlePos);
                    int toNo = remainingOrder.get(selNo);
                    // The target is still a pending source, so moving straight to it would mix two
                    // groups. Example {1→2, 2→1}: key 1 is parked on max(9, 2+1) = 9 and becomes
                    // {2→1, 9→2}. Then 2 moves to 1, and finally 9 moves to 2.
                    if (remainingOrder.indexOfKey(toNo) >= 0) {
                        int last = remainingOrder.keyAt(remainingOrder.size() - 1);
                        // The temporary number is at least 9, above the 0–8 range that
                        // countItemsPerType reads. It is also above every pending key, so append
                        // keeps the keys sorted and the parked entry is handled last.
                        int tempNo = Math.max(9, last + 1);
                        db.replaceQuantity(selNo, tempNo);
                        remainingOrder.delete(selNo);
                        remainingOrder.append(tempNo, toNo);
                        // A self-map such as {3→3} also takes this path: 3 is parked on 9, then 9
                        // moves back to 3. The loop still ends.
                        continue;
                    }
                    // Only final moves add to count; the parking moves above are not counted.
                    count += db.replaceQuantity(selNo, toNo);
                    remainingOrder.delete(selNo);
                }
                db.getDatabase().setTransactionSuccessful();
            } catch (SQLException ignored) {
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
            return count;
        }
    }

    /**
     * 新規ページを登録。
     * 1. 重複がないこと
     *
     * @param context コンテキスト
     * @param name    新規ページ名
     * @return 成功…１、失敗等…０
     */
    public static int addPage(Context context, String name) {
        // A limit of -1 disables eviction, because addPageLimited only checks the page count when
        // limit is greater than 0.
        return addPageLimited(context, name, -1);
    }

    /**
     * 新規ページを登録。
     * 1. 重複がないこと
     * 2. 上限を指定できる。
     *
     * @param context 　コンテキスト
     * @param name    　新規ページ名
     * @param limit   　上限値
     * @return 成功…１、失敗等…０
     */
    public static int addPageLimited(Context context, String name, int limit) {
        synchronized (MyBackupAgent.backupLock) {
            int count = 0;
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                // The name lookup decides between reordering an existing page and inserting a new
                // one; the two branches never both run.
                Product row = db.findItemRow(name);
                // If the name already exists, no row is added. The existing page is given
                // getMaxCounterSeq() + 1, which moves it behind every other page.
                if (row != null) {
                    long last = db.getMaxCounterSeq();
                    count = db.updateCounterSeq(row.getRowId(), last + 1);
                } else {
                    // The early return passes through finally, where endTransaction runs without
                    // setTransactionSuccessful, so the transaction is rolled back and the handle
                    // closed.
                    if (db.insertName(name) == -1) {
                        return 0;
                    }
                    count = 1;
                    // countCounters is taken after the insert, so it includes the new page. With
                    // limit 10, the eleventh page triggers clearInvalid inside the same
                    // transaction.
                    if (limit > 0 && db.countCounters() > limit) {
                        // 一定数を超えた場合、廃止ページを追い出す。
                        db.clearInvalid();
                    }
                }
                db.getDatabase().setTransactionSuccessful();
            } catch (SQLException ignored) {
                // On an SQLException the result becomes 0 and the transaction rolls back,
                // including an insert that had already succeeded.
                count = 0;
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
            return count;
        }
    }

    /**
     * 一括保存
     * 指定された changedItems のうち、何か所か変更のあった行を保存する。
     * changedItems は次の処理の準備として“状態リセット”される。
     */
    public static int saveItems(Context context, List<ListItem> changedItems) {
        // Only items with at least one of checked, purchased or hidden set are written. Example:
        // three items, one of them checked, make one updateRecord call, and count is that call's
        // return. Items with all three flags false are skipped and left as they are.
        int count = 0;
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                for (ListItem item : changedItems) {
                    if (item.isChecked() || item.isPurchased() || item.isHidden()) {
                        count += db.updateRecord(item);
                        // 処理済みを解除
                        item.setChecked(false);
                        item.setPurchased(false);
                        item.setHidden(false);
                    }
                }
                db.getDatabase().setTransactionSuccessful();
            } catch (SQLException ignored) {
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
        return count;
    }

    /**
     * 単一レコードの更新
     *
     * @param updatedItem 更新するレコード
     */
    public static int updateRecord(Context context, ListItem updatedItem) {
        // Writes a single ListItem in its own transaction; returns updateRecord's count, or 0
        // after an SQLException.
        int count = 0;
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                count = db.updateRecord(updatedItem);
                db.getDatabase().setTransactionSuccessful();
            } catch (SQLException ignored) {
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
        return count;
    }

    /**
     * Returns countFlaggedItems for the archived flag, or 0 on an SQLException; no transaction is
     * used because the handle is read-only.
     */
    public static int countFlaggedItems(Context context, boolean archived) {
        int count = 0;
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            try {
                count = db.countFlaggedItems(archived);
            } catch (SQLException ignored) {
            } finally {
                db.close();
            }
        }
        return count;
    }

    /**
     * Pastes the items in copyBuffer into a destination page described by copyBuffer.query, using
     * its sort index as the page group, its item count as the starting sequence, and its name. The
     * page is found with a first lookup, then a second lookup, and is created as a last resort.
     * Returns the number of items handed to addItemRecord, or -1 when the destination page cannot
     * be prepared.
     */
    public static int pasteItems(Context context,
                                 boolean copyFields,
                                 ItemList copyBuffer) {
        int count;
        synchronized (MyBackupAgent.backupLock) {
            int dest_page = copyBuffer.query.getSortIndex();
            int seq = copyBuffer.query.getItemCount();
            count = 0;
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                String name = copyBuffer.query.getName();
                long pageId;
                // The first lookup passes false. A hit there reuses the page as it is and takes
                // its id and item count.
                Cursor recs = db.findLists(dest_page, name, false);
                try {
                    if (recs.moveToFirst()) {
                        ShoppingList3 dest = new ShoppingList3(recs);
                        pageId = dest.getId();
                        seq = dest.getItemCount();
                    } else {
                        // 見つからなければ条件を変えて探し直す。
                        Cursor req = db.findLists(dest_page, name, true);
                        try {
                            if (req.moveToFirst()) {
                                ShoppingList3 dest = new ShoppingList3(req);
                                pageId = dest.getId();
                                seq = dest.getItemCount();
                                // A page found only by the second lookup must have its flag
                                // cleared on exactly one row before it is reused. It then gets
                                // getMaxListSeq() + 1 as its order.
                                if (db.clearListFlag(pageId) == 1) {
                                    long id = db.getMaxListSeq() + 1;
                                    db.updateListOrder(pageId, id);
                                } else {
                                    // 属性変更エラー ... 何もしない。
                                    return -1;
                                }
                            } else {
                                // No page matched either lookup, so a new page is inserted with
                                // the sequence taken from the buffer's query.
                                pageId = db.insertGroupPublic(name, dest_page, seq);
                                if (pageId == -1) {
                                    // 新規ページ作成エラー ... 何もしない。
                                    return -1;
                                }
                            }
                        } finally {
                            req.close();
                        }
                    }
                } finally {
                    recs.close();
                }
                // コピー先の重量単位を参照。
                HashSet<String> weights = null;
                // copyFields true archives the destination's current items first and leaves
                // weights null, so every buffered item is pasted.
                if (copyFields) {
                    db.archiveListItems(pageId);
                } else {
                    weights = new HashSet<>();
                    // Weight units are collected only when bit value 4 is set in the sort index: 5
                    // (binary 101) collects them, 3 (binary 011) does not. If it is not set, the
                    // set stays empty and nothing is filtered.
                    if ((copyBuffer.query.getSortIndex() & 4) != 0) {
                        Cursor needs = db.loadItemsForMode(pageId,
                                4,
                                ShoppingDatabase.ItemDisplayMode.ITEM_DISP_MODE_NORMAL,
                                null);
                        try {
                            while (needs.moveToNext()) {
                                ShoppingItem2 item = new ShoppingItem2(needs);
                                // Null units are never added, so a buffered item with a null
                                // weight unit is never filtered out by the contains check below.
                                if (item.getWeightUnit() != null) {
                                    weights.add(item.getWeightUnit());
                                }
                            }
                        } finally {
                            needs.close();
                        }
                    }
                }
                // アイテム貼り付け
                if (seq == 1) {
                    // 一番上に貼り付ける場合だけ“逆順”に貼り付け
                    for (int i = copyBuffer.items.size() - 1; i >= 0; i--) {
                        ShoppingItem2 item = copyBuffer.items.get(i);
                        if (weights == null || !weights.contains(item.getWeightUnit())) {
                            // setUpdatedAt is called with the destination pageId on the object
                            // held in copyBuffer, so the buffer's items are changed by pasting.
                            item.setUpdatedAt(pageId);
                            db.addItemRecord(true, seq, item);
                            // count counts calls to addItemRecord, not the value addItemRecord
                            // returns.
                            count++;
                        }
                    }
                } else {
                    // 通常ケースは copyBuffer内と同じ順番で貼り付け
                    for (ShoppingItem2 item : copyBuffer.items) {
                        if (weights == null || !weights.contains(item.getWeightUnit())) {
                            item.setUpdatedAt(pageId);
                            db.addItemRecord(true, seq, item);
                            count++;
                        }
                    }
                }
                db.getDatabase().setTransactionSuccessful();
            } catch (SQLException ignored) {
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
        return count;
    }

    /**
     * Archives each id with archiveItem and sums the results in one transaction. An empty array
     * returns 0, yet still commits and sends dataChanged.
     */
    public static int deleteItemsById(Context context, Long[] deletingId) {
        int count = 0;
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                for (Long id : deletingId) {
                    count += db.archiveItem(id);
                }
                db.getDatabase().setTransactionSuccessful();
            } catch (SQLException ignored) {
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
        return count;
    }

    /**
     * Inserts an item and then removes type-4 rows that share its base URL, all in one
     * transaction. There is no catch, so an SQLException rolls back and propagates. Returns the
     * new row id, or -1 when insertItem fails.
     */
    public static long insertItemInPage(Context context, int page_type, long page_id, ItemInfo item) {
        long row_id;
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                row_id = db.insertItem(page_type, page_id, item);
                // A -1 from insertItem skips the cleanup and leaves the transaction unmarked, so
                // it rolls back. dataChanged still runs, and -1 is returned.
                if (row_id != -1L) {
                    String baseUrl = ShoppingItem2.toBaseUrl(item.url);
                    if (baseUrl != null && !baseUrl.isEmpty()) {
                        // Ids are collected first and the cursor is closed before deleteItemRow
                        // runs, so rows are not removed while the cursor is still being read.
                        ArrayList<Long> keys = new ArrayList<>();
                        // All type-4 rows sharing the item's base URL have their rows
                        // removed. An empty or null base URL skips this step.
                        Cursor ps = db.loadItemsOrdered(4, baseUrl, true, null);
                        try {
                            while (ps.moveToNext()) {
                                ShoppingItem2 item2 = new ShoppingItem2(ps);
                                keys.add(item2.getItemId());
                            }
                        } finally {
                            ps.close();
                        }
                        for (Long key : keys) {
                            db.deleteItemRow(key);
                        }
                    }
                    // The commit is marked only inside the success branch, so the insert and the
                    // removal of matching rows commit together or not at all.
                    db.getDatabase().setTransactionSuccessful();
                }
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
        return row_id;
    }

    /**
     * Returns the id from insertGroupPublic, or -1 when it throws an SQLException; this method
     * does not call dataChanged.
     */
    public static long addPageWithOrder(Context context, String name, int groupCode, int order) {
        long count;
        synchronized (MyBackupAgent.backupLock) {
            count = -1;
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                count = db.insertGroupPublic(name, groupCode, order);
                db.getDatabase().setTransactionSuccessful();
            } catch (SQLException ignored) {
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }
        return count;
    }

    // <index　in　items, position in pages>
    public static SparseArray<ListEntry> groupCheckedItems(List<ListItem> items) {
        // Pure in-memory selection with no database access. It keeps the items with a quantity
        // whose inner item is checked, keyed by their index. Example: if only indexes 0 and 2
        // qualify, the keys are 0 and 2. The result has the SparseArray<ListEntry> shape that
        // insertGroups takes.
        SparseArray<ListEntry> array = new SparseArray<>();
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            if (item.hasQuantity() && item.getItem().isChecked()) {
                // append is cheap here because i only grows, so keys arrive already sorted; each
                // entry wraps a new ListItem built from the item.
                array.append(i, new ListEntry(i, new ListItem(item)));
            }
        }
        return array;
    }

    /**
     * Returns the pages from loadGroupFiltered in cursor order. After an SQLException it returns
     * the pages read before the failure, possibly none.
     */
    public static ArrayList<ShoppingList3> loadPagesByName(Context context, int page_group, String name, boolean visible) {
        ArrayList<ShoppingList3> groups = new ArrayList<>();
        synchronized (MyBackupAgent.backupLock) {

            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            try {
                Cursor c = db.loadGroupFiltered(page_group, name, visible);
                try {
                    while (c.moveToNext()) {
                        groups.add(new ShoppingList3(c));
                    }
                } finally {
                    c.close();
                }
            } catch (SQLException ignored) {
            } finally {
                db.close();
            }
            return groups;
        }
    }

    /**
     * Runs one findLists(page_group, name, false) lookup per name and adds the results together in
     * the order of names. A name given twice adds its pages twice.
     */
    public static ArrayList<ShoppingList3> loadPagesByNames(Context context, int page_group, ArrayList<String> names) {
        ArrayList<ShoppingList3> groups = new ArrayList<>();
        synchronized (MyBackupAgent.backupLock) {

            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            try {
                for (String name : names) {
                    Cursor c = db.findLists(page_group, name, false);
                    try {
                        while (c.moveToNext()) {
                            groups.add(new ShoppingList3(c));
                        }
                    } finally {
                        c.close();
                    }
                }
            } catch (SQLException ignored) {
            } finally {
                db.close();
            }
            return groups;
        }
    }

    public static ArrayList<ListItem> loadItemsForPage(Context context,
                                                       long fPageId,
                                                       int fItemType,
                                                       ShoppingDatabase.ItemDisplayMode fItemFlag,
                                                       SortList fSort) {
        ArrayList<ListItem> items = new ArrayList<>();
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            try {
                Cursor c = db.loadItemsForMode(fPageId,
                        fItemType,
                        fItemFlag,
                        fSort == null ? null : fSort.toDisplayString());
                while (c.moveToNext()) {
                    items.add(new ListItem(c));
                }
                c.close();
            } catch (SQLException ignored) {
            } finally {
                db.close();
            }
        }
        return items;
    }

    /**
     * Lists archived items ordered by the filter's display string; a null filter throws a
     * NullPointerException that is not caught.
     */
    public static ArrayList<ListItem> loadItemsByFilter(Context context, SortList filter) {
        ArrayList<ListItem> items = new ArrayList<>();
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            try {
                Cursor c = db.loadArchivedItems(filter.toDisplayString());
                try {
                    while (c.moveToNext()) {
                        items.add(new ListItem(c));
                    }
                } finally {
                    c.close();
                }
            } catch (SQLException ignored) {
            } finally {
                db.close();
            }
            return items;
        }
    }

    /**
     * Builds a ListItem for each row loadChildIds returns for page_id; the list is empty when
     * there are none or on an SQLException.
     */
    public static List<ListItem> loadItemsInPage(Context context, long page_id) {
        List<ListItem> items = new ArrayList<>();
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            try {
                Cursor rs = db.loadChildIds(page_id);
                try {
                    while (rs.moveToNext()) {
                        items.add(new ListItem(rs));
                    }
                } finally {
                    rs.close();
                }
            } catch (SQLException ignored) {
            } finally {
                db.close();
            }
            return items;
        }
    }

    public static PageSet applyItemSet(Context context, PageSet updatedSet, boolean andThisList) {
        // A null set returns null at once, without opening the database or sending a backup
        // notice.
        if (updatedSet == null) {
            return null;
        }
        // The entries are read before the lock is taken; the returned object is the same one
        // passed in.
        SparseArray<ListEntry> items = updatedSet.getPages();
        synchronized (MyBackupAgent.backupLock) {

            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                // When true, every entry goes through placeItemFirst. Otherwise every entry goes
                // through clearItemFields. The set itself is returned unchanged.
                if (andThisList) {
                    for (int i = 0; i < items.size(); i++) {
                        ListEntry entry = items.valueAt(i);
                        db.placeItemFirst(entry.getItemId(), false);
                    }
                } else {
                    for (int i = 0; i < items.size(); i++) {
                        db.clearItemFields(items.valueAt(i).getItemId());
                    }
                }
                db.getDatabase().setTransactionSuccessful();
            } catch (SQLException ignored) {
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
        return updatedSet;
    }

    /**
     * Returns nothing, so a swallowed SQLException is invisible to the caller; dataChanged is sent
     * either way.
     */
    public static void setItemQuantity(Context context, long row_id, int value) {
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                db.setItemQuantity(row_id, value);
                db.getDatabase().setTransactionSuccessful();
            } catch (SQLException ignored) {
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
    }

    /**
     * アイテムのフラグをセット・クリア
     *
     * @param row_id  更新対象のレコードID
     * @param checked どの状態にセットするか = checked。フラグをクリアするときは false,　セットするときは true
     */
    public static int updateCheckedState(Context context, long row_id, boolean checked) {
        // The checked argument is passed to setItemFavorite, and its count is returned, or 0 after
        // an SQLException.
        int count = 0;
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                count = db.setItemFavorite(row_id, checked);
                db.getDatabase().setTransactionSuccessful();
            } catch (SQLException ignored) {
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
        return count;
    }

    public static SparseIntArray countItemsPerType(Context context) {
        SparseIntArray result = new SparseIntArray();
        synchronized (MyBackupAgent.backupLock) {

            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            try {
                // Queries types 0 through 8 inclusive, nine calls in all, keyed by type. After an
                // SQLException the result holds only the types counted before it.
                for (int i = 0; i <= 8; i++) {
                    int count = db.countItemsWithQuantity(i);
                    result.append(i, count);
                }
            } catch (SQLException ignored) {
            } finally {
                db.close();
            }
            return result;
        }
    }

    public static ArrayList<ShoppingList3> loadPagesOfType(Context context, int page_group) {
        ArrayList<ShoppingList3> groups = new ArrayList<>();
        synchronized (MyBackupAgent.backupLock) {

            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            try {
                // Uses the same lookup as loadCategories but maps each row to ShoppingList3
                // instead of ItemRecord.
                Cursor c = db.loadGroupFiltered(page_group, StringTable.decodePart(10), false);
                try {
                    while (c.moveToNext()) {
                        groups.add(new ShoppingList3(c));
                    }
                } finally {
                    c.close();
                }
            } catch (SQLException ignored) {
            } finally {
                db.close();
            }
        }
        return groups;
    }

    public static ArrayList<ShoppingItem2> loadItemsByName(Context context, int page_group, String name) {
        ArrayList<ShoppingItem2> items = new ArrayList<>();
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            try {
                // Like countItemsByName, the name is reduced with toBaseUrl before the lookup.
                Cursor c = db.loadTopItems(page_group, ShoppingItem2.toBaseUrl(name));
                try {
                    while (c.moveToNext()) {
                        items.add(new ShoppingItem2(c));
                    }
                } finally {
                    c.close();
                }
            } catch (SQLException ignored) {
            } finally {
                db.close();
            }
            return items;
        }
    }

    public static ListItem loadItem(Context context, long row_id) {
        synchronized (MyBackupAgent.backupLock) {

            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();

            // null comes back in two cases: when no row matches, through the early return after
            // both finally blocks run, and when an SQLException leaves item unset.
            ListItem item = null;
            try {
                Cursor c = db.loadItemRow(row_id);
                try {
                    if (c.moveToFirst()) {
                        item = new ListItem(c);
                    } else {
                        return null;
                    }
                } finally {
                    c.close();
                }
            } catch (SQLException ignored) {
            } finally {
                db.close();
            }
            return item;
        }
    }

    /**
     * Returns countArchivedItems, or 0 after an SQLException.
     */
    public static int countItemsTotal(Context context) {
        synchronized (MyBackupAgent.backupLock) {
            int count = 0;
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            try {
                count = db.countArchivedItems();
            } catch (SQLException ignored) {
            } finally {
                db.close();
            }
            return count;
        }
    }

    public static ArrayList<ItemRecord> loadCategories(Context context, int page_group) {
        ArrayList<ItemRecord> groups = new ArrayList<>();
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            try {
                Cursor c = db.loadGroupFiltered(page_group, StringTable.decodePart(10), false);
                try {
                    while (c.moveToNext()) {
                        // Each row becomes an ItemRecord; the list keeps cursor order.
                        ItemRecord item = new ItemRecord(c);
                        groups.add(item);
                    }
                } finally {
                    c.close();
                }
            } catch (SQLException ignored) {
            } finally {
                db.close();
            }
            return groups;
        }
    }

    /**
     * Returns the first row for id as a ShoppingList3, or null when there is no row or the query
     * throws.
     */
    public static ShoppingList3 loadPage(Context context, long id) {
        ShoppingList3 group = null;
        synchronized (MyBackupAgent.backupLock) {

            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            try {
                Cursor c = db.loadListById(id);
                try {
                    if (c.moveToFirst()) {
                        group = new ShoppingList3(c);
                    }
                } finally {
                    c.close();
                }
            } catch (SQLException ignored) {
            } finally {
                db.close();
            }
            return group;
        }
    }

    // 行の削除
    public static int deleteItem(Context context, long row_id) {
        // Uses archiveItem, the same call deleteItemsById makes for each of its ids, for a single
        // row.
        int cnt = 0;
        synchronized (MyBackupAgent.backupLock) {

            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                cnt = db.archiveItem(row_id);
                db.getDatabase().setTransactionSuccessful();
            } catch (SQLException ignored) {
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
        return cnt;
    }

    public static void clearAll(Context context) {
        synchronized (MyBackupAgent.backupLock) {

            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                // Removal runs in a transaction, so a failure leaves the data unchanged; the
                // method still sends dataChanged.
                db.deleteArchivedItems(0x00FFFFFF);
                db.getDatabase().setTransactionSuccessful();
            } catch (SQLException ignored) {
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
    }

    /**
     * Returns the archiveCheckedItems count for row_id, or 0 after an SQLException.
     */
    public static int archiveCheckedItems(Context context, long row_id) {
        int count = 0;
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                count = db.archiveCheckedItems(row_id);
                db.getDatabase().setTransactionSuccessful();
            } catch (SQLException ignored) {
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
        return count;

    }

    public static void resetDefaultPages(Context context) {
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                // resetCounters and the inserts that follow share one transaction, so the reset
                // and the new default pages commit together or not at all.
                db.resetCounters();
                String defname = Locale.getDefault().getLanguage();
                if (defname.equals("ja")) {
                    String name = context.getString(R.string.pref_initial_page_etc);
                    db.insertName(name);
                    name = context.getString(R.string.pref_initial_page_commodity);
                    db.insertName(name);
                    name = context.getString(R.string.pref_initial_page_foods);
                    db.insertName(name);
                    name = context.getString(R.string.pref_initial_page_memo);
                    db.insertName(name);
                    name = context.getString(R.string.pref_initial_page_todo);
                    db.insertName(name);
                    name = context.getString(R.string.pref_initial_page_shopping);
                    db.insertName(name);
                } else {
                    String name = context.getString(R.string.pref_initial_page_memo);
                    db.insertName(name);
                    name = context.getString(R.string.pref_initial_page_todo);
                    db.insertName(name);
                    name = context.getString(R.string.pref_initial_page_shopping);
                    db.insertName(name);
                }
                db.getDatabase().setTransactionSuccessful();
            } catch (SQLException ignored) {
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
    }

    // ページを削除する。
    public static void deletePage(Context context, int page_id) {
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                // The commit is marked only when deleteIfUnused reports a nonzero result; a zero
                // result rolls back. dataChanged is sent either way.
                if (db.deleteIfUnused(page_id) != 0) {
                    db.getDatabase().setTransactionSuccessful();
                }
            } catch (SQLException ignored) {
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
    }

    public static long copyItem(Context context, long rowId) {
        long newId;
        synchronized (MyBackupAgent.backupLock) {
            newId = -1;
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                // Returns the id from resolvePosition, or -1 when it throws an SQLException.
                newId = db.resolvePosition(rowId);
                db.getDatabase().setTransactionSuccessful();
            } catch (SQLException ignored) {
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
        return newId;
    }

    // IMPROVEME ページ一覧の取得方法は１つにすべき
    public static ArrayList<Product> loadPageSummaries(Context context) {
        ArrayList<Product> groups = new ArrayList<>();
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            try {
                // Passes null to loadCounters and maps every row to a Product in cursor order.
                Cursor c = db.loadCounters(null);
                try {
                    while (c.moveToNext()) {
                        Product item = new Product(c);
                        groups.add(item);
                    }
                } finally {
                    c.close();
                }
            } catch (SQLException ignored) {
            } finally {
                db.close();
            }
            return groups;
        }
    }

    public static void deletePageById(Context context, int page_id) {
        synchronized (MyBackupAgent.backupLock) {

            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                // removeByOrder runs in its own transaction; errors are swallowed, and dataChanged
                // is always sent.
                db.removeByOrder(page_id);
                db.getDatabase().setTransactionSuccessful();
            } catch (SQLException ignored) {
            } finally {
                db.getDatabase().endTransaction();
                db.close();
            }
        }
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
    }

    public static ArrayList<String> loadPageTitles(Context context) {
        // Takes no lock of its own; the lock is held inside loadPageSummaries, and the names keep
        // that method's order.
        ArrayList<Product> groups = ShoppingStore.loadPageSummaries(context);
        ArrayList<String> names = new ArrayList<>();
        for (Product group : groups) {
            names.add(group.getName());
        }
        return names;
    }

    // ページ数
    public static int countRecords(Context context) {
        synchronized (MyBackupAgent.backupLock) {
            int count = 0;
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            try {
                // This is the same countCounters value that addPageLimited compares with its
                // limit.
                count = db.countCounters();
            } catch (SQLException ignored) {
            } finally {
                db.close();
            }
            return count;
        }
    }

    public static ArrayList<String> namesOfPages(Context context, int page_group) {
        ArrayList<String> groups = new ArrayList<>();
        synchronized (MyBackupAgent.backupLock) {

            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            try {
                Cursor c = db.loadListNames(page_group, StringTable.decodePart(10));
                try {
                    while (c.moveToNext()) {
                        // Reads one named column from each row by looking up its index by name, so
                        // column order in the cursor does not matter.
                        groups.add(c.getString(c.getColumnIndex(StringTable.decodePart(2))));
                    }
                } finally {
                    c.close();
                }
            } catch (SQLException ignored) {
            } finally {
                db.close();
            }
            return groups;
        }
    }
}
