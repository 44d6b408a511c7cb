/*
 * Parcelable pair of parallel arrays holding the ids and names of the visible lists in one table,
 * filled from the database by loadPagesAndFind. The load holds MyBackupAgent.backupLock, sizes
 * both arrays from countVisibleLists, then copies rows from a filtered cursor and returns the
 * index of the row whose id equals selectedId.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Parcel;
import android.os.Parcelable;

import jp.co.zalsario.shoppinglist.core2.data.ShoppingDatabase;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;
import jp.co.zalsario.shoppinglist.core2.model.StringTable;

public class PageIdList implements Parcelable {
    public long[] ids;
    public String[] names;

    public PageIdList() {
        this.ids = new long[0];
        this.names = new String[0];
    }

    protected PageIdList(Parcel in) {
        this.ids = in.createLongArray();
        this.names = in.createStringArray();
    }

    public int loadPagesAndFind(Context context, int tableId, long selectedId) {
        // Any other code that synchronizes on the same lock cannot run while this read does.
        synchronized (MyBackupAgent.backupLock) {
            int retval = 0;
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            // An SQLException is swallowed: the arrays keep whatever was filled so far, and the
            // index found so far, or 0, is returned.
            try {
                int listCount = db.countVisibleLists(tableId);
                // If the cursor yields fewer rows than counted, trailing slots stay 0 and null;
                // the loop bound stops extra rows from writing past the arrays.
                this.ids = new long[listCount];
                this.names = new String[listCount];

                Cursor cursor = db.loadGroupFiltered(tableId, StringTable.decodePart(10), false);
                try {
                    for (int i = 0; i < listCount && cursor.moveToNext(); i++) {
                        ShoppingList3 item = new ShoppingList3(cursor);
                        ids[i] = item.getId();
                        names[i] = new String(item.getName());
                        // A later match overwrites an earlier one; with no match the result stays
                        // 0, the first page.
                        if (ids[i] == selectedId) {
                            retval = i;
                        }
                    }
                } finally {
                    // The cursor is closed before the database, and both are closed even when
                    // loading throws.
                    cursor.close();
                }
            } catch (SQLException e) {
                // nop
            } finally {
                db.close();
            }
            return retval;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor: ids first, then names.
        dest.writeLongArray(this.ids);
        dest.writeStringArray(this.names);
    }

    public static final Parcelable.Creator<PageIdList> CREATOR = new Parcelable.Creator<PageIdList>() {
        @Override
        public PageIdList createFromParcel(Parcel in) {
            return new PageIdList(in);
        }

        @Override
        public PageIdList[] newArray(int size) {
            return new PageIdList[size];
        }
    };
}
