/*
 * Stores and reads shopping lists, their items and several supporting tables in SQLite through a
 * DatabaseHelper. Every selection, projection and ordering is put together from column and table
 * names supplied by ItemSql, StringTable, decodePart and the Columns classes, joined with
 * fragments that XorStrings decodes at call time. Private static helpers take the SQLiteDatabase
 * as a parameter and each run one query, count, insert, update or delete, while the public methods
 * work on the shared database field. That field is set only by openWritable or openReadable and
 * cleared by closeDatabase, so a caller opens first, then calls, then closes. Many item queries
 * filter on column 12 being 0 or 1; the methods that set it to 1 also stamp column 4 with the time
 * and column 13 with one more than currentSeq, and placeItem, placeItemFirst and clearItemFields
 * set it back to 0.
 */
package jp.co.zalsario.shoppinglist.core2.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.co.zalsario.shoppinglist.core2.ShareIF.ItemInfo;
import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;
import jp.co.zalsario.shoppinglist.core2.model.BaseModel;
import jp.co.zalsario.shoppinglist.core2.model.Category;
import jp.co.zalsario.shoppinglist.core2.model.CategoryColumns;
import jp.co.zalsario.shoppinglist.core2.model.CommonColumns;
import jp.co.zalsario.shoppinglist.core2.model.ItemSql;
import jp.co.zalsario.shoppinglist.core2.model.ProductColumns;
import jp.co.zalsario.shoppinglist.core2.model.LabeledItem;
import jp.co.zalsario.shoppinglist.core2.model.Product;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItemColumns;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList2;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingListColumns;

import static jp.co.zalsario.shoppinglist.core2.model.StringTable.decodePart;

public class ShoppingDatabase {

	/**
	 * Selects which extra conditions queryItemsForMode adds to its item filter; the switch there
	 * tests the constants themselves, and any constant other than RECENT or FAVORITES takes the
	 * default branch.
	 */
	public static enum ItemDisplayMode {
		ITEM_DISP_MODE_NORMAL(0),
		ITEM_DISP_MODE_RECENT(1),
		ITEM_DISP_MODE_FAVORITES(2);
		private final int value;

		private ItemDisplayMode(int v) {
			value = v;
		}
	}

	// encoded SQL fragments, decoded with XorStrings.decode
	private static final byte[] MAX_PREFIX = {-88, -81, -121, -57};
	private static final byte[] MIN_PREFIX = {-88, -89, -111, -57};
	private static final byte[] EQ_ARG = {-8, -15};
	private static final byte[] CONJUNCTION = {-27, -113, -79, -85, 126};
	private static final byte[] EQ_ARG_AND = {-8, -15, -33, -82, 16, 39, -3};
	private static final byte[] EQ_ARG_TAIL_AND = {-29, -15, -61, -47, 110, 67, -100, -80, -127, -18};
	private static final byte[] EQ_ARG_TAIL = {-29, -15, -61, -47, 110};
	private static final byte[] COUNT_PREFIX = {-90, -95, -118, -127, 42, 75};
	private static final byte[] IS_UNSET = {-8, -2};
	private static final byte[] IS_SET = {-8, -1};
	private static final byte[] IS_UNSET_AND = {-8, -2, -33, -82, 16, 39, -3};
	private static final byte[] IS_SET_AND = {-8, -1, -33, -82, 16, 39, -3};
	private static final byte[] COMPARE_ARG = {-7, -15};
	private static final byte[] ORDER_SUFFIX = {-27, -118, -70, -68, 29};
	private static final byte[] ORDER_SUFFIX_SEP = {-27, -118, -70, -68, 29, 79};
	private static final byte[] RAW_HEAD = {-74, -85, -109, -118, 61, 23, -3};
	private static final byte[] RAW_FIRST_JOIN = {-27, -69, -111, -122, 49, 13, -3, -115, -96, -94, -102, -116, 42, 67};
	private static final byte[] RAW_SECOND_JOIN = {-27, -85, -121, -116, 59, 19, -87, -34, -74, -85, -109, -118, 61, 23, -3};
	private static final byte[] RAW_AFTER_FIRST_NAME = {-23, -2, -33, -114, 45, 67};
	private static final byte[] RAW_AFTER_NAME = {-23, -1, -33, -114, 45, 67};
	private static final byte[] RAW_BEFORE_TABLE = {-27, -88, -115, -128, 51, 67};
	private static final byte[] RAW_BEFORE_KEY = {-27, -71, -105, -118, 44, 6, -3};
	private static final byte[] RAW_TAIL = {-27, -95, -115, -117, 59, 17, -3, -100, -68, -18};
	/**
	 * Title given to the new list that placeItem, placeItemFirst and resolvePosition insert when
	 * an item's list row cannot be found.
	 */
	private static final byte[] NEW_LIST_NAME = {-111, -68, -98, -100, 54, 67, -97, -111, -67};
	private static final byte[] RESERVED_TEXT = {-84, -70, -102, -126, 1, 4, -81, -111, -80, -66};
	private static final byte[] RECENT_FIRST_CHECK = {-27, -89, -116, -49, 48, 12, -87, -34, -117, -101, -77, -93};
	private static final byte[] RECENT_SECOND_CHECK = {-27, -16, -33, -117, 63, 23, -72, -42, -30, -96, -112, -104, 121,
			79, -6, -45, -12, -18, -110, -128, 48, 23, -75, -39, -20};
	private static final byte[] RECENT_ALT_CHECK = {-27, -16, -33, -117, 63, 23, -72, -42, -30, -96, -112, -104, 121,
			79, -6, -45, -14, -18, -101, -114, 39, 16, -6, -41};
	private static final byte[] RECENT_OTHER_CHECK = {-27, -16, -33, -117, 63, 23, -72, -42, -30, -96, -112, -104, 121,
			79, -6, -45, -12, -18, -101, -114, 39, 68, -12};
	private static final byte[] AGE_PREFIX = {-27, -14, -33, -117, 63, 23, -72, -42, -30, -96, -112, -104, 121, 79, -6};
	private static final byte[] AGE_SUFFIX = {-27, -86, -98, -106, 45, 68, -12};
	private static final byte[] RESERVED_CLAUSE = {-27, -93, -106, -127, 43, 23, -72, -115, -30, -25};

	/**
	 * Kept from the constructor only.
	 */
	private Context context;
	/**
	 * Last cursor returned by the load methods that assign it; closeCursor, both open methods and
	 * closeDatabase close it, while cursors from methods that do not assign it stay the caller's
	 * to close.
	 */
	private Cursor cursor;
	/**
	 * Null until openWritable or openReadable runs and again after closeDatabase; every public
	 * method that reads it needs it open first.
	 */
	private SQLiteDatabase database;
	/**
	 * Set to null by close, after which openWritable and openReadable can no longer obtain a
	 * database from this instance.
	 */
	private DatabaseHelper helper;

	/**
	 * Builds the helper with the given schema version but opens nothing, so database stays null
	 * until an open method is called.
	 */
	public ShoppingDatabase(Context context, int version) {
		this.context = context;
		cursor = null;
		database = null;
		helper = new DatabaseHelper(context, version);
	}

	/**
	 * Runs markAllUnchecked first, which sets column 12 to 1 on every item row still at 0, then
	 * sets decodePart(5) to 1 on every list of listType. The value returned is the item count from
	 * the first step; the number of lists changed is discarded.
	 */
	private static int resetItemFlag(SQLiteDatabase db, int listType) {
		int result = markAllUnchecked(db);
		ContentValues values = new ContentValues();
		values.put(decodePart(5), 1);
		String args = decodePart(3) + XorStrings.decode(EQ_ARG_TAIL);
		String[] whereArgs = {Integer.toString(listType)};
		db.update(StringTable.getString(1), values, args, whereArgs);
		return result;
	}

	/**
	 * Rewrites column 6 on every item row whose value equals oldQuantity, across all lists; for
	 * example replaceQuantity(2, 5) turns each stored 2 into 5, and countItemsWithQuantity(2)
	 * counts the same rows beforehand.
	 */
	private static int updateQuantity(SQLiteDatabase db, int oldQuantity, int newQuantity) {
		ContentValues values = new ContentValues();
		values.put(ItemSql.getColumnName(6), newQuantity);
		String args = ItemSql.getColumnName(6) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Integer.toString(oldQuantity)};
		return db.update(StringTable.getString(2), values, args, whereArgs);
	}

	// deletes the items of a list, then the list itself
	private static int deleteList(SQLiteDatabase db, long listId) {
		String args = ItemSql.getColumnName(2) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(listId)};
		int count = db.delete(StringTable.getString(2), args, whereArgs);
		String listArgs = "_id" + XorStrings.decode(EQ_ARG);
		db.delete(StringTable.getString(1), listArgs, whereArgs);
		// The count returned covers the item rows only; the result of the list-row delete is
		// dropped, so a list that held no items returns 0 even when its row was removed.
		return count;
	}

	/**
	 * Writes decodePart(4) on one list row matched by _id; returns 0 when no list has that id.
	 */
	private static int updateStatus(SQLiteDatabase db, long id, int status) {
		ContentValues values = new ContentValues();
		values.put(decodePart(4), status);
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id)};
		return db.update(StringTable.getString(1), values, args, whereArgs);
	}

	/**
	 * Writes three list columns in one update; state maps to 1 or 0 in decodePart(5), the same
	 * column that clearFlagForId resets to 0 and that queryListsByFlag and countVisibleLists
	 * filter on.
	 */
	private static int updateListFlags(SQLiteDatabase db, long id, int listType, int status, boolean state) {
		ContentValues values = new ContentValues();
		values.put(decodePart(3), listType);
		values.put(decodePart(4), status);
		values.put(decodePart(5), state ? 1 : 0);
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id)};
		return db.update(StringTable.getString(1), values, args, whereArgs);
	}

	/**
	 * Writes decodePart(1), the column getMaxListSeq reads when insertGroup numbers a new list.
	 */
	private static int updateListOrder(SQLiteDatabase db, long id, long order) {
		ContentValues values = new ContentValues();
		values.put(decodePart(1), order);
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id)};
		return db.update(StringTable.getString(1), values, args, whereArgs);
	}

	private static int updateItem(SQLiteDatabase db, long listId, long itemId, int quantity, String title,
			String desc, double price, String icon, long order) {
		// Makes sure the name, category and link rows for this title, description and list exist;
		// its result is ignored, so a failed lookup or insert there does not stop the item update
		// below.
		resolveItemId(db, listId, title, desc);
		ContentValues values = new ContentValues();
		values.put(ItemSql.getColumnName(3), BaseModel.currentTimestamp());
		values.put(ItemSql.getColumnName(6), quantity);
		values.put(ItemSql.getColumnName(7), title);
		values.put(ItemSql.getColumnName(8), desc);
		values.put(ItemSql.getColumnName(9), price);
		values.put(ItemSql.getColumnName(11), icon);
		values.put(ItemSql.getColumnName(2), listId);
		// Only a positive order replaces column 1; saveItem passes 0, so the item keeps its
		// current position, and a negative value is skipped the same way.
		if (order > 0) {
			values.put(ItemSql.getColumnName(1), order);
		}
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(itemId)};
		return db.update(StringTable.getString(2), values, args, whereArgs);
	}

	/**
	 * Moves one item to listId and sets column 1 unconditionally, unlike updateItem, which can
	 * leave column 1 alone.
	 */
	private static int updateItemList(SQLiteDatabase db, long id, long listId, long order) {
		ContentValues values = new ContentValues();
		values.put(ItemSql.getColumnName(2), listId);
		values.put(ItemSql.getColumnName(1), order);
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id)};
		return db.update(StringTable.getString(2), values, args, whereArgs);
	}

	/**
	 * Resets column 12 to 0 on one row, stamps column 3 and reassigns it to listId; column 1
	 * changes only when state is true, so the -1 that placeItem passes with state false is never
	 * written.
	 */
	private static int updateItemPlacement(SQLiteDatabase db, long id, long listId, boolean state, long order) {
		ContentValues values = new ContentValues();
		values.put(ItemSql.getColumnName(3), BaseModel.currentTimestamp());
		values.put(ItemSql.getColumnName(12), 0);
		values.put(ItemSql.getColumnName(2), listId);
		if (state) {
			values.put(ItemSql.getColumnName(1), order);
		}
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id)};
		return db.update(StringTable.getString(2), values, args, whereArgs);
	}

	/**
	 * Renames one list row; queryGroupByName, queryListsByName and the same-name searches in
	 * placeItem and resolvePosition match on this column.
	 */
	private static int updateListName(SQLiteDatabase db, long id, String name) {
		ContentValues values = new ContentValues();
		values.put(decodePart(2), name);
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id)};
		return db.update(StringTable.getString(1), values, args, whereArgs);
	}

	/**
	 * Column 23 is derived from the page URL through ShoppingItem2.toBaseUrl, so both always come
	 * from the same input. Column 15 is set to 4 here, as in insertItemAt.
	 */
	private static int updateItemInfo(SQLiteDatabase db, long id, ItemInfo item) {
		String date = BaseModel.currentTimestamp();
		String name = item.name;
		String unit = item.description;
		String icon = item.url;
		String iconS = ShoppingItem2.toBaseUrl(item.url);
		String location = item.thumbnailUrl;
		String memo = item.imageUrl;
		// Quantity, price, list id and column 1 are not part of this update and keep their stored
		// values.
		ContentValues values = new ContentValues();
		values.put(ItemSql.getColumnName(3), date);
		values.put(ItemSql.getColumnName(7), name);
		values.put(ItemSql.getColumnName(11), unit);
		values.put(ItemSql.getColumnName(15), 4);
		values.put(ItemSql.getColumnName(22), icon);
		values.put(ItemSql.getColumnName(23), iconS);
		values.put(ItemSql.getColumnName(25), location);
		values.put(ItemSql.getColumnName(26), memo);
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id)};
		return db.update(StringTable.getString(2), values, args, whereArgs);
	}

	/**
	 * Column 17 is the column that ITEM_DISP_MODE_FAVORITES tests with IS_SET in
	 * queryItemsForMode.
	 */
	private static int updateItemFavorite(SQLiteDatabase db, long id, boolean favorite) {
		ContentValues values = new ContentValues();
		values.put(ItemSql.getColumnName(17), favorite ? 1 : 0);
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id)};
		return db.update(StringTable.getString(2), values, args, whereArgs);
	}

	/**
	 * Same as updateItemPlacement but leaves column 2 alone, so the item stays in the list it
	 * already names; placeItem and placeItemFirst use it when they keep the item's own list.
	 */
	private static int updateItemOrder(SQLiteDatabase db, long id, boolean state, long order) {
		ContentValues values = new ContentValues();
		values.put(ItemSql.getColumnName(3), BaseModel.currentTimestamp());
		values.put(ItemSql.getColumnName(12), 0);
		if (state) {
			values.put(ItemSql.getColumnName(1), order);
		}
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id)};
		return db.update(StringTable.getString(2), values, args, whereArgs);
	}

	/**
	 * Builds one update from up to three groups chosen by the ListItem flags: isChecked adds the
	 * timestamp and content columns, isPurchased adds column 1 from getListId, and isHidden adds
	 * column 5 from record.isChecked(). The value from getUpdatedAt() is written to column 2, the
	 * column other methods match with list ids. Only the row with record.getItemId() is changed.
	 */
	public static int updateRecord(SQLiteDatabase db, ListItem item) {
		ContentValues values = new ContentValues();
		ShoppingItem2 record = item.item;
		if (item.isChecked()) {
			values.put(ItemSql.getColumnName(3), BaseModel.currentTimestamp());
			values.put(ItemSql.getColumnName(6), record.getQuantity());
			values.put(ItemSql.getColumnName(7), record.getTitle());
			values.put(ItemSql.getColumnName(8), record.getDescription());
			values.put(ItemSql.getColumnName(9), record.getPrice());
			values.put(ItemSql.getColumnName(11), record.getUnit());
			values.put(ItemSql.getColumnName(2), record.getUpdatedAt());
		}
		if (item.isPurchased()) {
			values.put(ItemSql.getColumnName(1), record.getListId());
		}
		if (item.isHidden()) {
			values.put(ItemSql.getColumnName(5), record.isChecked() ? 1 : 0);
		}
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(record.getItemId())};
		return db.update(StringTable.getString(2), values, args, whereArgs);
	}

	/**
	 * Writes the same three flag-selected groups as updateRecord but also sets column 4, column 12
	 * to 1 and column 13 to currentSeq plus 1 in the same update; unlike moveRecord, its checked
	 * group does not stamp column 3.
	 */
	private static int moveItem(SQLiteDatabase db, ListEntry entry) {
		// Read before the values are built, so the row joins the next batch number; for example a
		// current value of 7 gives column 13 the value 8.
		long seq = currentSeq(db);
		ListItem bind = entry.item;
		ShoppingItem2 item = bind.item;
		ContentValues values = new ContentValues();
		values.put(ItemSql.getColumnName(4), BaseModel.currentTimestamp());
		values.put(ItemSql.getColumnName(12), 1);
		values.put(ItemSql.getColumnName(13), seq + 1);
		if (entry.item.isChecked()) {
			values.put(ItemSql.getColumnName(6), entry.item.item.getQuantity());
			values.put(ItemSql.getColumnName(7), entry.item.item.getTitle());
			values.put(ItemSql.getColumnName(8), entry.item.item.getDescription());
			values.put(ItemSql.getColumnName(9), entry.item.item.getPrice());
			values.put(ItemSql.getColumnName(11), entry.item.item.getUnit());
			values.put(ItemSql.getColumnName(2), entry.item.item.getUpdatedAt());
		}
		if (bind.isPurchased()) {
			values.put(ItemSql.getColumnName(1), item.getListId());
		}
		if (bind.isHidden()) {
			values.put(ItemSql.getColumnName(5), item.isChecked() ? 1 : 0);
		}
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(entry.item.getItem().getItemId())};
		return db.update(StringTable.getString(2), values, args, whereArgs);
	}

	/**
	 * Counts item rows whose column 5 equals checked and whose column 12 matches IS_UNSET; that
	 * fragment binds no argument, so the single whereArgs value belongs to column 5. An empty
	 * cursor yields 0.
	 */
	private static int countFlaggedItems(SQLiteDatabase db, boolean checked) {
		String val = XorStrings.decode(COUNT_PREFIX) + ItemSql.getColumnName(0) + XorStrings.decodeCipherO();
		String args = ItemSql.getColumnName(5) + XorStrings.decode(EQ_ARG_AND)
				+ ItemSql.getColumnName(12) + XorStrings.decode(IS_UNSET);
		String[] whereArgs = {checked ? "1" : "0"};
		Cursor c = db.query(StringTable.getString(2), new String[]{val}, args, whereArgs, null, null, null);
		int result = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return result;
	}

	/**
	 * Reads one aggregate of decodePart(1) over all list rows, with no filter on type or flag; 0
	 * when the cursor has no row.
	 */
	private static long getMaxListSeq(SQLiteDatabase db) {
		String val = XorStrings.decode(MAX_PREFIX) + decodePart(1) + XorStrings.decodeCipherO();
		Cursor c = db.query(StringTable.getString(1), new String[]{val}, null, null, null, null, null);
		long result = c.moveToFirst() ? c.getLong(0) : 0;
		c.close();
		return result;
	}

	/**
	 * Builds a new item row from ItemInfo without calling resolveItemId; column 23 gets toBaseUrl
	 * of the url and column 15 gets 4, the same pair updateItemInfo writes, so queryItemsOrdered
	 * and queryItemsByGroupAndName can find it by those columns. Returns the insert result, -1
	 * when SQLiteDatabase.insert fails.
	 */
	private static long insertItemAt(SQLiteDatabase db, int position, long listId, ItemInfo item) {
		String date = BaseModel.currentTimestamp();
		String title = item.name;
		String unit = item.description;
		String icon = item.url;
		String iconS = ShoppingItem2.toBaseUrl(item.url);
		String location = item.thumbnailUrl;
		String memo = item.imageUrl;
		// Position 1 takes one less than getPrevSeqTop, any other position one more than
		// getPreviousSeq; if those read 3 and 9 for the list, the new order is 2 or 10. Both reads
		// only see the list's rows with column 12 at 0, and an empty list gives -1 or 1.
		long order = position == 1 ? getPrevSeqTop(db, listId) - 1 : getPreviousSeq(db, listId) + 1;
		ContentValues values = new ContentValues();
		values.put(ItemSql.getColumnName(1), order);
		values.put(ItemSql.getColumnName(2), listId);
		values.put(ItemSql.getColumnName(3), date);
		values.put(ItemSql.getColumnName(7), title);
		values.put(ItemSql.getColumnName(11), unit);
		values.put(ItemSql.getColumnName(15), 4);
		values.put(ItemSql.getColumnName(22), icon);
		values.put(ItemSql.getColumnName(23), iconS);
		values.put(ItemSql.getColumnName(25), location);
		values.put(ItemSql.getColumnName(26), memo);
		return db.insert(StringTable.getString(2), null, values);
	}

	/**
	 * Walks three tables in order: the name row in table 6 for title, the category row in table 7
	 * for nameId and the trimmed desc, then the link row in table 3 for listId and nameId. Each
	 * missing row is inserted; -1 is returned as soon as an insert reports failure, otherwise the
	 * link row id.
	 */
	private static long resolveItemId(SQLiteDatabase db, long listId, String title, String desc) {
		long nameId;
		// The title is matched exactly, without trimming, while the description below is trimmed
		// both for the lookup in queryNameMatch and for the insert.
		Cursor common = queryNameRow(db, title);
		try {
			if (common.moveToFirst()) {
				nameId = new LabeledItem(common).getRowId();
			} else {
				nameId = insertNameEntry(db, title);
			}
		} finally {
			common.close();
		}
		if (nameId == -1) {
			return -1;
		}
		// With a null desc the category table is skipped entirely and the method goes straight to
		// the link row.
		if (desc != null) {
			long categoryId;
			Cursor set = queryNameMatch(db, nameId, desc);
			try {
				categoryId = set.moveToFirst() ? new Category(set).getRowId() : insertNameRow(db, nameId, desc.trim());
			} finally {
				set.close();
			}
			if (categoryId == -1) {
				return -1;
			}
		}
		// An existing link is refreshed through touchLink rather than duplicated; its id is
		// returned only when that update reports at least one row, otherwise the method falls
		// through to -1.
		Cursor product = queryLinks(db, listId, nameId);
		try {
			if (!product.moveToFirst()) {
				return insertLinkRow(db, listId, nameId);
			}
			long id = new ShoppingList2(product).getRowId();
			if (touchLink(db, id) >= 1) {
				return id;
			}
		} finally {
			product.close();
		}
		return -1;
	}

	/**
	 * Numbers the new list one above getMaxListSeq, for example 6 when the highest stored value is
	 * 5 and 1 when the table is empty. position is stored in decodePart(4), the column
	 * updateStatus changes later.
	 */
	private static long insertGroup(SQLiteDatabase db, String title, int listType, int position) {
		long seq = getMaxListSeq(db) + 1;
		ContentValues values = new ContentValues();
		values.put(decodePart(2), title);
		values.put(decodePart(1), seq);
		values.put(decodePart(3), listType);
		values.put(decodePart(4), position);
		return db.insert(StringTable.getString(1), null, values);
	}

	private static long insertItem(SQLiteDatabase db, boolean resolve, int position, ShoppingItem2 item) {
		String date = BaseModel.currentTimestamp();
		// With resolve false the name, category and link tables are not touched, so only the item
		// row is written.
		if (resolve) {
			resolveItemId(db, item.getUpdatedAt(), item.getTitle(), item.getDescription());
		}
		// The value from getUpdatedAt() serves as the list id here, for resolveItemId and for
		// column 2; addItem stores listId through setUpdatedAt so the two stay in step. Position 1
		// goes one below the list's top value, any other one above its end value.
		long seq = position == 1 ? getPrevSeqTop(db, item.getUpdatedAt()) - 1 : getPreviousSeq(db, item.getUpdatedAt()) + 1;
		ContentValues values = new ContentValues();
		values.put(ItemSql.getColumnName(1), seq);
		values.put(ItemSql.getColumnName(2), item.getUpdatedAt());
		values.put(ItemSql.getColumnName(3), date);
		values.put(ItemSql.getColumnName(5), item.isChecked());
		values.put(ItemSql.getColumnName(6), item.getQuantity());
		values.put(ItemSql.getColumnName(7), item.getTitle());
		values.put(ItemSql.getColumnName(8), item.getDescription());
		values.put(ItemSql.getColumnName(9), item.getPrice());
		values.put(ItemSql.getColumnName(10), item.getAmount());
		values.put(ItemSql.getColumnName(11), item.getUnit());
		// Each optional column is written only when its getter returns non-null, so a null leaves
		// the column to whatever default the table gives a new row instead of writing an explicit
		// null.
		if (item.getComment() != null) {
			values.put(ItemSql.getColumnName(14), item.getComment());
		}
		values.put(ItemSql.getColumnName(15), item.getColor());
		values.put(ItemSql.getColumnName(16), item.isBought());
		values.put(ItemSql.getColumnName(17), item.isArchived());
		values.put(ItemSql.getColumnName(18), item.getSortIndex());
		if (item.getBarcode() != null) {
			values.put(ItemSql.getColumnName(19), item.getBarcode());
		}
		if (item.getStore() != null) {
			values.put(ItemSql.getColumnName(20), item.getStore());
		}
		if (item.getBrand() != null) {
			values.put(ItemSql.getColumnName(21), item.getBrand());
		}
		if (item.getModel() != null) {
			values.put(ItemSql.getColumnName(22), item.getModel());
		}
		if (item.getWeightUnit() != null) {
			values.put(ItemSql.getColumnName(23), item.getWeightUnit());
		}
		if (item.getQuantityUnit() != null) {
			values.put(ItemSql.getColumnName(24), item.getQuantityUnit());
		}
		if (item.getLocation() != null) {
			values.put(ItemSql.getColumnName(25), item.getLocation());
		}
		if (item.getImage() != null) {
			values.put(ItemSql.getColumnName(26), item.getImage());
		}
		if (item.getThumbnail() != null) {
			values.put(ItemSql.getColumnName(27), item.getThumbnail());
		}
		return db.insert(StringTable.getString(2), null, values);
	}

	/**
	 * The two bound values follow the clause order: name for decodePart(2), then listType for
	 * decodePart(3).
	 */
	private static Cursor queryListsByName(SQLiteDatabase db, int listType, String name) {
		StringBuilder args = new StringBuilder(decodePart(2)).append(XorStrings.decode(EQ_ARG_AND))
				.append(decodePart(3)).append(XorStrings.decode(EQ_ARG_TAIL));
		String[] whereArgs = {name, Integer.toString(listType)};
		return db.query(StringTable.getString(1), new String[]{XorStrings.decodeCipherJ()}, args.toString(), whereArgs,
				null, null, null);
	}

	/**
	 * Adds decodePart(5) to the name and type filter; state is bound as "1" or "0" in third place,
	 * matching the clause order.
	 */
	private static Cursor queryListsByNameAndFlag(SQLiteDatabase db, int listType, String name, boolean state) {
		StringBuilder args = new StringBuilder(decodePart(2)).append(XorStrings.decode(EQ_ARG_AND))
				.append(decodePart(3)).append(XorStrings.decode(EQ_ARG_TAIL_AND))
				.append(decodePart(5)).append(XorStrings.decode(EQ_ARG));
		String[] whereArgs = {name, Integer.toString(listType), state ? "1" : "0"};
		return db.query(StringTable.getString(1), new String[]{XorStrings.decodeCipherJ()}, args.toString(), whereArgs,
				null, null, null);
	}

	/**
	 * The three bound values follow the clause order: category for column 15, thumbnail for column
	 * 23, archived as "1" or "0" for column 12. Rows written by insertItemAt and updateItemInfo
	 * hold ShoppingItem2.toBaseUrl of the url in column 23.
	 */
	private static Cursor queryItemsOrdered(SQLiteDatabase db, int category, String thumbnail, boolean archived,
			String orderBy) {
		StringBuilder args = new StringBuilder().append(ItemSql.getColumnName(15))
				.append(XorStrings.decode(EQ_ARG_TAIL_AND)).append(ItemSql.getColumnName(23))
				.append(XorStrings.decode(EQ_ARG_AND)).append(ItemSql.getColumnName(12))
				.append(XorStrings.decode(EQ_ARG));
		String[] whereArgs = {Integer.toString(category), thumbnail, archived ? "1" : "0"};
		return db.query(StringTable.getString(2), new String[]{XorStrings.decodeCipherJ()}, args.toString(), whereArgs,
				null, null, orderBy);
	}

	private static Cursor queryItemsForMode(SQLiteDatabase db, long listId, int category, ItemDisplayMode mode,
			String orderBy) {
		// Every branch starts with columns 2, 12 and 15, so the three whereArgs below serve all
		// modes; the extra conditions that RECENT and FAVORITES append bind no further arguments.
		StringBuilder builder = new StringBuilder();
		byte[] tail;
		switch (mode) {
		case ITEM_DISP_MODE_RECENT:
			builder.append(ItemSql.getColumnName(2));
			builder.append(XorStrings.decode(EQ_ARG_AND));
			builder.append(ItemSql.getColumnName(12));
			builder.append(XorStrings.decode(EQ_ARG_AND));
			builder.append(ItemSql.getColumnName(15));
			builder.append(XorStrings.decode(EQ_ARG_TAIL_AND));
			builder.append(ItemSql.getColumnName(14));
			// RECENT adds two conditions on column 14, the column touchItem stamps, joined by
			// CONJUNCTION.
			builder.append(XorStrings.decode(RECENT_FIRST_CHECK));
			builder.append(XorStrings.decode(CONJUNCTION));
			builder.append(ItemSql.getColumnName(14));
			tail = RECENT_SECOND_CHECK;
			break;
		case ITEM_DISP_MODE_FAVORITES:
			builder.append(ItemSql.getColumnName(2));
			builder.append(XorStrings.decode(EQ_ARG_AND));
			builder.append(ItemSql.getColumnName(12));
			builder.append(XorStrings.decode(EQ_ARG_AND));
			builder.append(ItemSql.getColumnName(15));
			builder.append(XorStrings.decode(EQ_ARG_TAIL_AND));
			builder.append(ItemSql.getColumnName(17));
			tail = IS_SET;
			break;
		default:
			builder.append(ItemSql.getColumnName(2));
			builder.append(XorStrings.decode(EQ_ARG_AND));
			builder.append(ItemSql.getColumnName(12));
			builder.append(XorStrings.decode(EQ_ARG_AND));
			builder.append(ItemSql.getColumnName(15));
			tail = EQ_ARG_TAIL;
			break;
		}
		// The tail chosen in the switch closes the clause, so each branch only needs to append
		// what comes before it.
		builder.append(XorStrings.decode(tail));
		// Column 12 is bound to "0", so rows whose column 12 is 1 never appear in any mode.
		String[] whereArgs = {Long.toString(listId), "0", Integer.toString(category)};
		// A null orderBy falls back to column 1 then column 0, joined by the decodeCipherJ()
		// fragment.
		if (orderBy == null) {
			orderBy = new StringBuilder(ItemSql.getColumnName(1)).append(XorStrings.decodeCipherJ())
					.append(ItemSql.getColumnName(0)).toString();
		}
		// Only RECENT puts column 14 with ORDER_SUFFIX_SEP in front of the chosen order, so that
		// column decides first and the caller's or default order breaks ties.
		String order = mode == ItemDisplayMode.ITEM_DISP_MODE_RECENT
				? ItemSql.getColumnName(14) + XorStrings.decode(ORDER_SUFFIX_SEP) + orderBy : orderBy;
		return db.query(StringTable.getString(2), new String[]{XorStrings.decodeCipherJ()}, builder.toString(),
				whereArgs, null, null, order);
	}

	/**
	 * Reads the table or view named by StringTable.getString(5) with no filter; a null orderBy
	 * sorts on ShoppingItemColumns column 1 followed by ORDER_SUFFIX.
	 */
	public static Cursor queryHistoryView(SQLiteDatabase db, String orderBy) {
		String order = orderBy == null ? ShoppingItemColumns.getColumnName(1) + XorStrings.decode(ORDER_SUFFIX) : orderBy;
		return db.query(StringTable.getString(5), new String[]{XorStrings.decodeCipherJ()}, null, null, null, null, order);
	}

	/**
	 * Every row still at 0 in column 12 gets the same column 13 value, one above currentSeq; with
	 * a current value of 7 they all get 8, so a later query on column 13 can pick out the whole
	 * batch.
	 */
	private static int markAllUnchecked(SQLiteDatabase db) {
		long counter = currentSeq(db);
		ContentValues values = new ContentValues();
		values.put(ItemSql.getColumnName(4), BaseModel.currentTimestamp());
		values.put(ItemSql.getColumnName(12), 1);
		values.put(ItemSql.getColumnName(13), counter + 1);
		String args = ItemSql.getColumnName(12) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {"0"};
		return db.update(StringTable.getString(2), values, args, whereArgs);
	}

	/**
	 * Counts lists of listType whose decodePart(5) matches IS_UNSET; that fragment takes no
	 * argument, so listType is the only bound value.
	 */
	private static int countVisibleLists(SQLiteDatabase db, int listType) {
		String val = XorStrings.decode(COUNT_PREFIX) + ItemSql.getColumnName(0) + XorStrings.decodeCipherO();
		StringBuilder args = new StringBuilder(decodePart(5)).append(XorStrings.decode(IS_UNSET_AND))
				.append(decodePart(3)).append(XorStrings.decode(EQ_ARG_TAIL));
		String[] whereArgs = {Integer.toString(listType)};
		Cursor c = db.query(StringTable.getString(1), new String[]{val}, args.toString(), whereArgs, null, null, null);
		int result = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return result;
	}

	/**
	 * Changes column 6 on a single row by _id, unlike updateQuantity, which changes it on every
	 * row holding a given value.
	 */
	private static int updateCount(SQLiteDatabase db, long id, int count) {
		ContentValues values = new ContentValues();
		values.put(ItemSql.getColumnName(6), count);
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id)};
		return db.update(StringTable.getString(2), values, args, whereArgs);
	}

	// archives the list's items, marks the list and bumps the counter row of the given name
	private int hideList(SQLiteDatabase db, long listId, String name) {
		// Archives the list's items first; the value returned is that item count, not the list
		// update below.
		int result = archiveListItems(db, listId);
		ContentValues values = new ContentValues();
		values.put(decodePart(5), 1);
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(listId)};
		db.update(StringTable.getString(1), values, args, whereArgs);
		// findItemRow, getMaxCounterSeq and updateCounterSeq are the public methods, so this part
		// runs on the database field, not on the db parameter.
		Product productRow = findItemRow(name);
		if (productRow != null) {
			long counter = getMaxCounterSeq();
			// Skipped when no counter row has a non-zero value; otherwise the named row moves one
			// above the highest, for example to 13 when the highest is 12, even if it already held
			// 12.
			if (counter != 0) {
				updateCounterSeq(productRow.getRowId(), counter + 1);
			}
		}
		return result;
	}

	/**
	 * Same as moveItem but takes the ListItem directly, and its checked group also stamps column 3
	 * with the current time.
	 */
	private static int moveRecord(SQLiteDatabase db, ListItem item) {
		long seq = currentSeq(db);
		ShoppingItem2 record = item.item;
		ContentValues values = new ContentValues();
		values.put(ItemSql.getColumnName(4), BaseModel.currentTimestamp());
		values.put(ItemSql.getColumnName(12), 1);
		values.put(ItemSql.getColumnName(13), seq + 1);
		if (item.isChecked()) {
			values.put(ItemSql.getColumnName(3), BaseModel.currentTimestamp());
			values.put(ItemSql.getColumnName(6), record.getQuantity());
			values.put(ItemSql.getColumnName(7), record.getTitle());
			values.put(ItemSql.getColumnName(8), record.getDescription());
			values.put(ItemSql.getColumnName(9), record.getPrice());
			values.put(ItemSql.getColumnName(11), record.getUnit());
			values.put(ItemSql.getColumnName(2), record.getUpdatedAt());
		}
		if (item.isPurchased()) {
			values.put(ItemSql.getColumnName(1), record.getListId());
		}
		if (item.isHidden()) {
			values.put(ItemSql.getColumnName(5), record.isChecked() ? 1 : 0);
		}
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(record.getItemId())};
		return db.update(StringTable.getString(2), values, args, whereArgs);
	}

	/**
	 * Writes one row in table 3 with the current time in column 1, id in column 2 and counterId in
	 * column 3; resolveItemId passes the list id and the name row id, the same pair queryLinks
	 * matches.
	 */
	private static long insertLinkRow(SQLiteDatabase db, long id, long counterId) {
		ContentValues values = new ContentValues();
		values.put(ShoppingListColumns.getColumnName(1), BaseModel.currentTimestamp());
		values.put(ShoppingListColumns.getColumnName(2), id);
		values.put(ShoppingListColumns.getColumnName(3), counterId);
		return db.insert(StringTable.getString(3), null, values);
	}

	/**
	 * A null orderBy passes no ORDER BY, leaving row order to SQLite.
	 */
	private static Cursor queryListsByType(SQLiteDatabase db, int listType, String orderBy) {
		StringBuilder args = new StringBuilder(decodePart(3)).append(XorStrings.decode(EQ_ARG_TAIL));
		String[] whereArgs = {Integer.toString(listType)};
		return db.query(StringTable.getString(1), new String[]{XorStrings.decodeCipherJ()}, args.toString(), whereArgs,
				null, null, orderBy);
	}

	/**
	 * state is bound first and listType second, matching the order of decodePart(5) and
	 * decodePart(3) in the clause.
	 */
	private static Cursor queryListsByFlag(SQLiteDatabase db, int listType, String orderBy, boolean state) {
		StringBuilder args = new StringBuilder(decodePart(5)).append(XorStrings.decode(EQ_ARG_AND))
				.append(decodePart(3)).append(XorStrings.decode(EQ_ARG_TAIL));
		String[] whereArgs = {state ? "1" : "0", Integer.toString(listType)};
		return db.query(StringTable.getString(1), new String[]{XorStrings.decodeCipherJ()}, args.toString(), whereArgs,
				null, null, orderBy);
	}

	/**
	 * Matches _id only, with no type or flag filter; placeItem, placeItemFirst and resolvePosition
	 * use it to find an item's list.
	 */
	private static Cursor queryListById(SQLiteDatabase db, long id) {
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id)};
		return db.query(StringTable.getString(1), new String[]{XorStrings.decodeCipherJ()}, args, whereArgs, null, null,
				null);
	}

	/**
	 * archived true binds "1" to column 12; placeItem and placeItemFirst pass true, so only rows
	 * already moved out of the active set are found.
	 */
	private static Cursor queryItemById(SQLiteDatabase db, long id, boolean archived) {
		String args = ItemSql.getColumnName(0) + XorStrings.decode(EQ_ARG_AND)
				+ ItemSql.getColumnName(12) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id), archived ? "1" : "0"};
		return db.query(StringTable.getString(2), new String[]{XorStrings.decodeCipherJ()}, args, whereArgs, null, null,
				null);
	}

	/**
	 * Matches decodePart(2) alone, so lists of any type or flag with that name are returned.
	 */
	private static Cursor queryGroupByName(SQLiteDatabase db, String title) {
		String args = decodePart(2) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {title};
		return db.query(StringTable.getString(1), new String[]{XorStrings.decodeCipherJ()}, args, whereArgs, null, null,
				null);
	}

	/**
	 * The int is formatted through Long.toString, which gives the same text Integer.toString would
	 * for any int.
	 */
	private static int countItemsWithQuantity(SQLiteDatabase db, int quantity) {
		String val = XorStrings.decode(COUNT_PREFIX) + ItemSql.getColumnName(0) + XorStrings.decodeCipherO();
		String args = ItemSql.getColumnName(6) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(quantity)};
		Cursor c = db.query(StringTable.getString(2), new String[]{val}, args, whereArgs, null, null, null);
		int result = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return result;
	}

	/**
	 * Sets decodePart(5) back to 0 on one list; placeItem, placeItemFirst and resolvePosition call
	 * it before placing an item into a list whose isVisible() is true.
	 */
	private static int clearFlagForId(SQLiteDatabase db, long id) {
		ContentValues values = new ContentValues();
		values.put(decodePart(5), 0);
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id)};
		return db.update(StringTable.getString(1), values, args, whereArgs);
	}

	/**
	 * Writes ProductColumns column 1 in table 9, the value getMaxCounterSeq, getMinCounterSeq and
	 * the default order of queryCounters read.
	 */
	private static int updateCounterSeq(SQLiteDatabase db, long id, long seq) {
		ContentValues values = new ContentValues();
		values.put(ProductColumns.getColumnName(1), seq);
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id)};
		return db.update(StringTable.getString(9), values, args, whereArgs);
	}

	/**
	 * Counts rows of one list whose column 5 equals checked; the column 12 condition uses
	 * IS_UNSET, which binds nothing, so two arguments serve three conditions.
	 */
	private static int countListItems(SQLiteDatabase db, long listId, boolean checked) {
		String val = XorStrings.decode(COUNT_PREFIX) + ItemSql.getColumnName(0) + XorStrings.decodeCipherO();
		String args = ItemSql.getColumnName(2) + XorStrings.decode(EQ_ARG_AND)
				+ ItemSql.getColumnName(5) + XorStrings.decode(EQ_ARG_AND)
				+ ItemSql.getColumnName(12) + XorStrings.decode(IS_UNSET);
		String[] whereArgs = {Long.toString(listId), checked ? "1" : "0"};
		Cursor c = db.query(StringTable.getString(2), new String[]{val}, args, whereArgs, null, null, null);
		int result = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return result;
	}

	/**
	 * Any position other than 1 lands one above getPreviousSeq, position 1 one below
	 * getPrevSeqTop; it reads through the database field, not a parameter.
	 */
	private long adjacentSeq(long listId, int position) {
		return position != 1 ? getPreviousSeq(database, listId) + 1 : getPrevSeqTop(database, listId) - 1;
	}

	/**
	 * Reads an aggregate of column 13 over rows whose column 12 is 1, returning 0 when there is no
	 * row; every archive path adds 1 to this before writing, so it starts at 1.
	 */
	private static long currentSeq(SQLiteDatabase db) {
		String val = XorStrings.decode(MAX_PREFIX) + ItemSql.getColumnName(13) + XorStrings.decodeCipherO();
		String args = ItemSql.getColumnName(12) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {"1"};
		Cursor c = db.query(StringTable.getString(2), new String[]{val}, args, whereArgs, null, null, null);
		long result = c.moveToFirst() ? c.getLong(0) : 0;
		c.close();
		return result;
	}

	/**
	 * Category rows link a name row id to a description; resolveItemId trims the description
	 * before passing it here.
	 */
	private static long insertNameRow(SQLiteDatabase db, long nameId, String title) {
		ContentValues values = new ContentValues();
		values.put(CategoryColumns.getColumnName(1), nameId);
		values.put(CategoryColumns.getColumnName(2), title);
		return db.insert(StringTable.getString(7), null, values);
	}

	/**
	 * Projects only decodePart(0) and decodePart(2) of lists of listType whose decodePart(5) is 0.
	 */
	private static Cursor queryTopItems(SQLiteDatabase db, int listType, String orderBy) {
		String[] columns = {decodePart(0), decodePart(2)};
		StringBuilder args = new StringBuilder(decodePart(5)).append(XorStrings.decode(EQ_ARG_AND))
				.append(decodePart(3)).append(XorStrings.decode(EQ_ARG_TAIL));
		String[] whereArgs = {"0", Integer.toString(listType)};
		return db.query(StringTable.getString(1), columns, args.toString(), whereArgs, null, null, orderBy);
	}

	/**
	 * Returns every row with column 12 at 1 across all lists; a null orderBy sorts by columns 12,
	 * 1 and 0 joined by decodeCipherJ().
	 */
	private static Cursor queryArchivedItems(SQLiteDatabase db, String orderBy) {
		String args = ItemSql.getColumnName(12) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {"1"};
		String order = orderBy == null
				? ItemSql.getColumnName(12) + XorStrings.decodeCipherJ() + ItemSql.getColumnName(1)
				+ XorStrings.decodeCipherJ() + ItemSql.getColumnName(0) : orderBy;
		return db.query(StringTable.getString(2), new String[]{XorStrings.decodeCipherJ()}, args, whereArgs, null, null,
				order);
	}

	/**
	 * Counts item rows whose column 12 matches IS_UNSET, over all lists.
	 */
	private static int countActiveItems(SQLiteDatabase db) {
		String val = XorStrings.decode(COUNT_PREFIX) + ItemSql.getColumnName(0) + XorStrings.decodeCipherO();
		String args = ItemSql.getColumnName(12) + XorStrings.decode(IS_UNSET);
		Cursor c = db.query(StringTable.getString(2), new String[]{val}, args, null, null, null, null);
		int result = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return result;
	}

	/**
	 * Deletes every row with column 12 at 1 in all lists, not just lists of listType, and does so
	 * before removeEmptyGroups so that lists left only with such rows count as empty; the result
	 * of removeEmptyGroups is dropped.
	 */
	private static int deleteArchivedItems(SQLiteDatabase db, int listType) {
		String args = ItemSql.getColumnName(12) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {"1"};
		int count = db.delete(StringTable.getString(2), args, whereArgs);
		removeEmptyGroups(db, listType);
		return count;
	}

	/**
	 * Reads an aggregate of column 1 over the list's rows with column 12 at 0; 0 when the cursor
	 * has no row, so an empty list gives insertItem a first order of 1.
	 */
	private static long getPreviousSeq(SQLiteDatabase db, long listId) {
		String val = XorStrings.decode(MAX_PREFIX) + ItemSql.getColumnName(1) + XorStrings.decodeCipherO();
		String args = ItemSql.getColumnName(2) + XorStrings.decode(EQ_ARG_AND)
				+ ItemSql.getColumnName(12) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(listId), "0"};
		Cursor c = db.query(StringTable.getString(2), new String[]{val}, args, whereArgs, null, null, null);
		long result = c.moveToFirst() ? c.getLong(0) : 0;
		c.close();
		return result;
	}

	/**
	 * Inserts a name row in table 6; resolveItemId calls it only after queryNameRow found no
	 * match.
	 */
	private static long insertNameEntry(SQLiteDatabase db, String title) {
		ContentValues values = new ContentValues();
		values.put(CommonColumns.getColumnName(1), title);
		return db.insert(StringTable.getString(6), null, values);
	}

	/**
	 * Selects lists of listType whose decodePart(5) is 1; a null orderBy falls back to
	 * decodePart(10).
	 */
	private static Cursor queryGroupItemsForRemoval(SQLiteDatabase db, int listType, String orderBy) {
		StringBuilder args = new StringBuilder(decodePart(5)).append(XorStrings.decode(EQ_ARG_AND))
				.append(decodePart(3)).append(XorStrings.decode(EQ_ARG_TAIL));
		String[] whereArgs = {"1", Integer.toString(listType)};
		String order = orderBy == null ? decodePart(10) : orderBy;
		return db.query(StringTable.getString(1), new String[]{XorStrings.decodeCipherJ()}, args.toString(), whereArgs,
				null, null, order);
	}

	/**
	 * Binds id to ShoppingListColumns column 2 and counterId to column 3, the same pair
	 * insertLinkRow writes.
	 */
	private static Cursor queryLinks(SQLiteDatabase db, long id, long counterId) {
		String args = ShoppingListColumns.getColumnName(2) + XorStrings.decode(EQ_ARG_AND)
				+ ShoppingListColumns.getColumnName(3) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id), Long.toString(counterId)};
		return db.query(StringTable.getString(3), new String[]{XorStrings.decodeCipherJ()}, args, whereArgs, null, null,
				null);
	}

	/**
	 * Runs one raw statement assembled from the table and column names and the RAW fragments;
	 * keyColumn followed by EQ_ARG appears twice, and each of the two bound values is nameId. A
	 * null orderBy falls back to CategoryColumns columns 3 and 6.
	 */
	private static Cursor queryItemsWithName(SQLiteDatabase db, long nameId, String orderBy) {
		String order = orderBy == null
				? CategoryColumns.getColumnName(3) + XorStrings.decodeCipherJ() + CategoryColumns.getColumnName(6) : orderBy;
		String table = StringTable.getString(7);
		String keyColumn = CategoryColumns.getColumnName(1);
		String nameColumn = CategoryColumns.getColumnName(2);
		String orderColumn = CategoryColumns.getColumnName(3);
		return db.rawQuery(XorStrings.decode(RAW_HEAD) + nameColumn + XorStrings.decode(RAW_AFTER_FIRST_NAME) + orderColumn
				+ XorStrings.decode(RAW_BEFORE_TABLE) + table + XorStrings.decode(RAW_BEFORE_KEY) + keyColumn
				+ XorStrings.decode(EQ_ARG) + XorStrings.decode(RAW_FIRST_JOIN) + nameColumn
				+ XorStrings.decode(RAW_AFTER_NAME) + orderColumn + XorStrings.decode(RAW_BEFORE_TABLE) + table
				+ XorStrings.decode(RAW_SECOND_JOIN) + nameColumn + XorStrings.decode(RAW_AFTER_NAME) + orderColumn
				+ XorStrings.decode(RAW_BEFORE_TABLE) + table + XorStrings.decode(RAW_BEFORE_KEY) + keyColumn
				+ XorStrings.decode(EQ_ARG) + XorStrings.decode(RAW_TAIL) + order,
				new String[]{Long.toString(nameId), Long.toString(nameId)});
	}

	// deletes the hidden lists of the type that no longer hold any item
	private static int removeEmptyGroups(SQLiteDatabase db, int listType) {
		Cursor c = queryGroupItemsForRemoval(db, listType, null);
		int count = 0;
		while (c.moveToNext()) {
			long listId = new ShoppingList3(c).getId();
			// queryItemsInList has no column 12 filter, so a list still holding rows with column
			// 12 at 1 is kept; deleteArchivedItems removes such rows first for that reason.
			Cursor items = queryItemsInList(db, listId);
			if (!items.moveToFirst()) {
				// The list row is deleted while c is still being read; each items cursor is closed
				// before the next list is checked.
				deleteList(db, listId);
				count++;
			}
			items.close();
		}
		c.close();
		return count;
	}

	/**
	 * Reads an aggregate of column 1 over the list's rows with column 12 at 0; 0 when the cursor
	 * has no row, so position 1 on an empty list gives an order of -1.
	 */
	private static long getPrevSeqTop(SQLiteDatabase db, long listId) {
		String val = XorStrings.decode(MIN_PREFIX) + ItemSql.getColumnName(1) + XorStrings.decodeCipherO();
		String args = ItemSql.getColumnName(2) + XorStrings.decode(EQ_ARG_AND)
				+ ItemSql.getColumnName(12) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(listId), "0"};
		Cursor c = db.query(StringTable.getString(2), new String[]{val}, args, whereArgs, null, null, null);
		long result = c.moveToFirst() ? c.getLong(0) : 0;
		c.close();
		return result;
	}

	/**
	 * Numbers the new counter row one above getMaxCounterSeq, for example 4 when the highest is 3
	 * and 1 when table 9 is empty; the title is stored as given, although queryCounterName trims
	 * the name it searches for.
	 */
	private static long insertCounter(SQLiteDatabase db, String title) {
		long seq = getMaxCounterSeq(db);
		ContentValues values = new ContentValues();
		values.put(ProductColumns.getColumnName(1), seq + 1);
		values.put(ProductColumns.getColumnName(2), title);
		return db.insert(StringTable.getString(9), null, values);
	}

	/**
	 * Filters like queryItemsOrdered but fixes column 12 with IS_UNSET_AND, which binds nothing,
	 * so only category and thumbnail are passed.
	 */
	private Cursor queryItemsByGroupAndName(SQLiteDatabase db, int category, String thumbnail) {
		StringBuilder args = new StringBuilder(ItemSql.getColumnName(12)).append(XorStrings.decode(IS_UNSET_AND))
				.append(ItemSql.getColumnName(15)).append(XorStrings.decode(EQ_ARG_TAIL_AND))
				.append(ItemSql.getColumnName(23)).append(XorStrings.decode(EQ_ARG));
		String[] whereArgs = {Integer.toString(category), thumbnail};
		return db.query(StringTable.getString(2), new String[]{XorStrings.decodeCipherJ()}, args.toString(), whereArgs,
				null, null, null);
	}

	/**
	 * Trims name itself, so callers may pass untrimmed text; rows written through insertNameRow by
	 * resolveItemId were trimmed before insertion.
	 */
	private static Cursor queryNameMatch(SQLiteDatabase db, long nameId, String name) {
		String args = CategoryColumns.getColumnName(1) + XorStrings.decode(EQ_ARG_AND)
				+ CategoryColumns.getColumnName(2) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(nameId), name.trim()};
		return db.query(StringTable.getString(7), new String[]{XorStrings.decodeCipherJ()}, args, whereArgs, null, null,
				null);
	}

	/**
	 * Deletes every row of table 9 with no condition.
	 */
	private static void clearCounters(SQLiteDatabase db) {
		db.delete(StringTable.getString(9), null, null);
	}

	/**
	 * Counts rows whose column 12 matches IS_SET, over all lists.
	 */
	private static int countArchivedItems(SQLiteDatabase db) {
		String val = XorStrings.decode(COUNT_PREFIX) + ItemSql.getColumnName(0) + XorStrings.decodeCipherO();
		String args = ItemSql.getColumnName(12) + XorStrings.decode(IS_SET);
		Cursor c = db.query(StringTable.getString(2), new String[]{val}, args, null, null, null, null);
		int result = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return result;
	}

	/**
	 * The age is negated before it is placed between AGE_PREFIX and AGE_SUFFIX, so age 30 puts -30
	 * into the clause; column 12 must also match IS_SET.
	 */
	private static int countExpiredItems(SQLiteDatabase db, int age) {
		String val = XorStrings.decode(COUNT_PREFIX) + ItemSql.getColumnName(0) + XorStrings.decodeCipherO();
		StringBuffer buffer = new StringBuffer()
				.append(ItemSql.getColumnName(12) + XorStrings.decode(IS_SET))
				.append(XorStrings.decode(CONJUNCTION)).append(ItemSql.getColumnName(4))
				.append(XorStrings.decode(AGE_PREFIX)).append(Integer.toString(-age))
				.append(XorStrings.decode(AGE_SUFFIX));
		Cursor c = db.query(StringTable.getString(2), new String[]{val}, buffer.toString(), null, null, null, null);
		int count = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return count;
	}

	/**
	 * Uses the same clause and arguments as queryItemsByGroupAndName, so the count equals the
	 * number of rows loadTopItems returns.
	 */
	private static int countItemsByGroupAndName(SQLiteDatabase db, int category, String thumbnail) {
		String val = XorStrings.decode(COUNT_PREFIX) + ItemSql.getColumnName(0) + XorStrings.decodeCipherO();
		StringBuilder args = new StringBuilder(ItemSql.getColumnName(12)).append(XorStrings.decode(IS_UNSET_AND))
				.append(ItemSql.getColumnName(15)).append(XorStrings.decode(EQ_ARG_TAIL_AND))
				.append(ItemSql.getColumnName(23)).append(XorStrings.decode(EQ_ARG));
		String[] whereArgs = {Integer.toString(category), thumbnail};
		Cursor c = db.query(StringTable.getString(2), new String[]{val}, args.toString(), whereArgs, null, null, null);
		int result = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return result;
	}

	/**
	 * Stamps column 14, the column ITEM_DISP_MODE_RECENT filters on and sorts by first.
	 */
	private static int touchItem(SQLiteDatabase db, long id) {
		ContentValues values = new ContentValues();
		values.put(ItemSql.getColumnName(14), BaseModel.currentTimestamp());
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id)};
		return db.update(StringTable.getString(2), values, args, whereArgs);
	}

	/**
	 * Returns -1 for a null label or when no name row in table 6 matches exactly; findItemsInGroup
	 * turns that -1 into a null cursor.
	 */
	private static long findNameId(SQLiteDatabase db, String label) {
		if (label == null) {
			return -1;
		}
		String args = CommonColumns.getColumnName(1) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {label};
		Cursor c = db.query(StringTable.getString(6), new String[]{XorStrings.decodeCipherJ()}, args, whereArgs, null,
				null, null);
		try {
			if (!c.moveToFirst()) {
				return -1;
			}
			return new LabeledItem(c).getRowId();
		} finally {
			c.close();
		}
	}

	/**
	 * Uses the clause built by countExpiredItems, so deleteIfUnused deletes exactly the rows it
	 * counted, apart from changes made between the two statements.
	 */
	private static int deleteExpiredItems(SQLiteDatabase db, int age) {
		StringBuffer buffer = new StringBuffer()
				.append(ItemSql.getColumnName(12) + XorStrings.decode(IS_SET))
				.append(XorStrings.decode(CONJUNCTION)).append(ItemSql.getColumnName(4))
				.append(XorStrings.decode(AGE_PREFIX)).append(Integer.toString(-age))
				.append(XorStrings.decode(AGE_SUFFIX));
		return db.delete(StringTable.getString(2), buffer.toString(), null);
	}

	/**
	 * Reads currentSeq first so the row joins a new batch one above the current value.
	 */
	private static int archiveItem(SQLiteDatabase db, long id) {
		long seq = currentSeq(db);
		ContentValues values = new ContentValues();
		values.put(ItemSql.getColumnName(4), BaseModel.currentTimestamp());
		values.put(ItemSql.getColumnName(12), 1);
		values.put(ItemSql.getColumnName(13), seq + 1);
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id)};
		return db.update(StringTable.getString(2), values, args, whereArgs);
	}

	/**
	 * Reads an aggregate of ProductColumns column 1 over table 9; 0 when the cursor has no row,
	 * which hideList treats as nothing to bump.
	 */
	private static long getMaxCounterSeq(SQLiteDatabase db) {
		String val = XorStrings.decode(MAX_PREFIX) + ProductColumns.getColumnName(1) + XorStrings.decodeCipherO();
		Cursor c = db.query(StringTable.getString(9), new String[]{val}, null, null, null, null, null);
		long result = c.moveToFirst() ? c.getLong(0) : 0;
		c.close();
		return result;
	}

	/**
	 * A null orderBy sorts by ProductColumns column 1 followed by ORDER_SUFFIX.
	 */
	private Cursor queryCounters(SQLiteDatabase db, String orderBy) {
		String order = orderBy == null ? ProductColumns.getColumnName(1) + XorStrings.decode(ORDER_SUFFIX) : orderBy;
		return db.query(StringTable.getString(9), new String[]{XorStrings.decodeCipherJ()}, null, null, null, null, order);
	}

	// keeps only the newest history rows; a limit of 0 clears the history
	private static int trimHistory(SQLiteDatabase db, int limit) {
		if (limit == 0) {
			return db.delete(StringTable.getString(3), null, null);
		}
		// The history rows are counted in table 3, while the rows walked below come from the table
		// named by StringTable.getString(5).
		int total = getHistoryTotal(db);
		if (limit < total) {
			Cursor c = queryHistoryView(db, ShoppingItemColumns.getColumnName(5));
			// The cursor starts before the first row, so the loop stops on row total - limit - 1
			// and the next move lands on row total - limit; with total 10 and limit 4 the loop
			// moves six times and the seventh row is read.
			int index = total - limit;
			try {
				for (; index > 0; index--) {
					c.moveToNext();
				}
				// If that row does not exist nothing is deleted and 0 is returned; otherwise the
				// delete removes the table 3 rows whose column 1 compares against the read value
				// through COMPARE_ARG.
				if (c.moveToNext()) {
					String name = new ShoppingList2(c).getName();
					String remove = ShoppingListColumns.getColumnName(1) + XorStrings.decode(COMPARE_ARG);
					String[] whereArgs = {name};
					return db.delete(StringTable.getString(3), remove, whereArgs);
				}
			} finally {
				c.close();
			}
		}
		return 0;
	}

	/**
	 * Nulls column 4 and zeroes columns 12 and 13 on one row, undoing the three fields archiveItem
	 * writes.
	 */
	private static int clearItemFields(SQLiteDatabase db, long id) {
		ContentValues values = new ContentValues();
		values.putNull(ItemSql.getColumnName(4));
		values.put(ItemSql.getColumnName(12), 0);
		values.put(ItemSql.getColumnName(13), 0);
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id)};
		return db.update(StringTable.getString(2), values, args, whereArgs);
	}

	/**
	 * Reads an aggregate of ProductColumns column 1 over table 9; 0 when the cursor has no row,
	 * and clearInvalid does nothing for 0 or below.
	 */
	private static long getMinCounterSeq(SQLiteDatabase db) {
		String val = XorStrings.decode(MIN_PREFIX) + ProductColumns.getColumnName(1) + XorStrings.decodeCipherO();
		Cursor c = db.query(StringTable.getString(9), new String[]{val}, null, null, null, null, null);
		long result = c.moveToFirst() ? c.getLong(0) : 0;
		c.close();
		return result;
	}

	/**
	 * Trims the name before binding it; a null name would throw here, so findItemRow checks for
	 * null first.
	 */
	private static Cursor queryCounterName(SQLiteDatabase db, String name) {
		String args = ProductColumns.getColumnName(2) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {name.trim()};
		return db.query(StringTable.getString(9), new String[]{XorStrings.decodeCipherJ()}, args, whereArgs, null, null,
				null);
	}

	/**
	 * Counts the rows of table 9.
	 */
	private static int countCounters(SQLiteDatabase db) {
		String val = XorStrings.decode(COUNT_PREFIX) + ProductColumns.getColumnName(0) + XorStrings.decodeCipherO();
		Cursor c = db.query(StringTable.getString(9), new String[]{val}, null, null, null, null, null);
		int result = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return result;
	}

	/**
	 * Only rows of listId with column 12 still at 0 are changed, and all of them get the same
	 * batch number in column 13.
	 */
	private static int archiveListItems(SQLiteDatabase db, long listId) {
		long seq = currentSeq(db);
		ContentValues values = new ContentValues();
		values.put(ItemSql.getColumnName(4), BaseModel.currentTimestamp());
		values.put(ItemSql.getColumnName(12), 1);
		values.put(ItemSql.getColumnName(13), seq + 1);
		String args = ItemSql.getColumnName(2) + XorStrings.decode(EQ_ARG_AND)
				+ ItemSql.getColumnName(12) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(listId), "0"};
		return db.update(StringTable.getString(2), values, args, whereArgs);
	}

	/**
	 * Matches the title exactly, without trimming.
	 */
	private static Cursor queryNameRow(SQLiteDatabase db, String name) {
		String args = CommonColumns.getColumnName(1) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {name};
		return db.query(StringTable.getString(6), new String[]{XorStrings.decodeCipherJ()}, args, whereArgs, null, null,
				null);
	}

	/**
	 * Counts the rows of table 3, which trimHistory compares with its limit.
	 */
	private static int getHistoryTotal(SQLiteDatabase db) {
		String val = XorStrings.decode(COUNT_PREFIX) + ShoppingListColumns.getColumnName(0) + XorStrings.decodeCipherO();
		Cursor c = db.query(StringTable.getString(3), new String[]{val}, null, null, null, null, null);
		int result = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return result;
	}

	/**
	 * Limited to rows of listId with column 12 at 0 and column 5 at 1; queryChildItems and
	 * queryChildIds select the same rows.
	 */
	private static int archiveCheckedItems(SQLiteDatabase db, long listId) {
		long seq = currentSeq(db);
		ContentValues values = new ContentValues();
		values.put(ItemSql.getColumnName(4), BaseModel.currentTimestamp());
		values.put(ItemSql.getColumnName(12), 1);
		values.put(ItemSql.getColumnName(13), seq + 1);
		String args = ItemSql.getColumnName(2) + XorStrings.decode(EQ_ARG_AND)
				+ ItemSql.getColumnName(12) + XorStrings.decode(EQ_ARG_AND)
				+ ItemSql.getColumnName(5) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(listId), "0", "1"};
		return db.update(StringTable.getString(2), values, args, whereArgs);
	}

	/**
	 * No column 12 filter, so rows in either state are returned.
	 */
	private static Cursor queryItemsInList(SQLiteDatabase db, long listId) {
		String args = ItemSql.getColumnName(2) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(listId)};
		return db.query(StringTable.getString(2), new String[]{XorStrings.decodeCipherJ()}, args, whereArgs, null, null,
				null);
	}

	/**
	 * Matches _id only, with no column 12 filter, unlike queryItemById.
	 */
	private static Cursor queryItemRow(SQLiteDatabase db, long id) {
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id)};
		return db.query(StringTable.getString(2), new String[]{XorStrings.decodeCipherJ()}, args, whereArgs, null, null,
				null);
	}

	/**
	 * Matches ItemSql column 0 rather than the literal _id used by the update helpers.
	 */
	private static int deleteItemRow(SQLiteDatabase db, long id) {
		String args = ItemSql.getColumnName(0) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id)};
		return db.delete(StringTable.getString(2), args, whereArgs);
	}

	/**
	 * Projects only column 0 of the rows archiveListItems would change.
	 */
	private static Cursor queryItemIds(SQLiteDatabase db, long listId) {
		String[] columns = {ItemSql.getColumnName(0)};
		String args = ItemSql.getColumnName(2) + XorStrings.decode(EQ_ARG_AND)
				+ ItemSql.getColumnName(12) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(listId), "0"};
		return db.query(StringTable.getString(2), columns, args, whereArgs, null, null, null);
	}

	/**
	 * Same filter as archiveCheckedItems, returning whole rows.
	 */
	private static Cursor queryChildItems(SQLiteDatabase db, long listId) {
		String args = ItemSql.getColumnName(2) + XorStrings.decode(EQ_ARG_AND)
				+ ItemSql.getColumnName(12) + XorStrings.decode(EQ_ARG_AND)
				+ ItemSql.getColumnName(5) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(listId), "0", "1"};
		return db.query(StringTable.getString(2), new String[]{XorStrings.decodeCipherJ()}, args, whereArgs, null, null,
				null);
	}

	/**
	 * Same filter as archiveCheckedItems, returning only column 0.
	 */
	private static Cursor queryChildIds(SQLiteDatabase db, long listId) {
		String[] columns = {ItemSql.getColumnName(0)};
		String args = ItemSql.getColumnName(2) + XorStrings.decode(EQ_ARG_AND)
				+ ItemSql.getColumnName(12) + XorStrings.decode(EQ_ARG_AND)
				+ ItemSql.getColumnName(5) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(listId), "0", "1"};
		return db.query(StringTable.getString(2), columns, args, whereArgs, null, null, null);
	}

	/**
	 * Refreshes the timestamp in ShoppingListColumns column 1 of one table 3 row; resolveItemId
	 * treats a result below 1 as failure.
	 */
	private static int touchLink(SQLiteDatabase db, long id) {
		ContentValues values = new ContentValues();
		values.put(ShoppingListColumns.getColumnName(1), BaseModel.currentTimestamp());
		String args = "_id" + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(id)};
		return db.update(StringTable.getString(3), values, args, whereArgs);
	}

	/**
	 * Returns the number of item rows changed, not the number of lists.
	 */
	public int resetFlag(int listType) {
		return resetItemFlag(database, listType);
	}

	public int replaceQuantity(int oldQuantity, int newQuantity) {
		return updateQuantity(database, oldQuantity, newQuantity);
	}

	public int setStatus(long id, int status) {
		return updateStatus(database, id, status);
	}

	public int updateListFlags(long id, int listType, int status, boolean state) {
		return updateListFlags(database, id, listType, status, state);
	}

	public int updateListOrder(long id, long order) {
		return updateListOrder(database, id, order);
	}

	/**
	 * Passes order 0, so updateItem leaves column 1 as it is.
	 */
	public int saveItem(long listId, long itemId, int quantity, String title, String desc, double price, String icon) {
		return updateItem(database, listId, itemId, quantity, title, desc, price, icon, 0);
	}

	public int saveItemWithOrder(long listId, long itemId, int quantity, String title, String desc, double price,
			String icon, long order) {
		return updateItem(database, listId, itemId, quantity, title, desc, price, icon, order);
	}

	public int updateListIds(long id, long listId, long order) {
		return updateItemList(database, id, listId, order);
	}

	public int updateListName(long id, String newName) {
		return updateListName(database, id, newName);
	}

	public int updateItemInfoPublic(long itemId, ItemInfo info) {
		return updateItemInfo(database, itemId, info);
	}

	public int setItemFavorite(long id, boolean favorite) {
		return updateItemFavorite(database, id, favorite);
	}

	public int updateRecord(ListItem item) {
		return updateRecord(database, item);
	}

	public int moveItem(ListEntry entry) {
		return moveItem(database, entry);
	}

	public int countFlaggedItems(boolean checked) {
		return countFlaggedItems(database, checked);
	}

	/**
	 * Position 1 inserts at the top of the list, any other value at the end.
	 */
	public long insertItem(int position, long listId, ItemInfo item) {
		return insertItemAt(database, position, listId, item);
	}

	public long insertGroupPublic(String name, int listType, int position) {
		return insertGroup(database, name, listType, position);
	}

	/**
	 * Fills a fresh ShoppingItem2 so the list id reaches insertItem through setUpdatedAt and icon
	 * is stored through setUnit in column 11; every other field keeps whatever ShoppingItem2's
	 * constructor sets.
	 */
	public long addItem(boolean resolve, int position, long listId, boolean checked, int quantity, String title,
			String desc, double price, String icon) {
		ShoppingItem2 item = new ShoppingItem2();
		item.setUpdatedAt(listId);
		item.setChecked(checked);
		item.setQuantity(quantity);
		item.setTitle(title);
		item.setDescription(desc);
		item.setPrice(price);
		item.setUnit(icon);
		return insertItem(database, resolve, position, item);
	}

	public long addItemRecord(boolean resolve, int position, ShoppingItem2 item) {
		return insertItem(database, resolve, position, item);
	}

	/**
	 * The cursor is also kept in the cursor field, so the next load, open or closeDatabase call
	 * closes it; callers should not rely on it after that.
	 */
	public Cursor loadListsByType(int listType, String orderBy) {
		cursor = queryListsByType(database, listType, orderBy);
		return cursor;
	}

	/**
	 * Not stored in the cursor field, so the caller must close it.
	 */
	public Cursor findLists(int listType, String name, boolean state) {
		return queryListsByNameAndFlag(database, listType, name, state);
	}

	public Cursor loadItemsOrdered(int category, String thumbnail, boolean archived, String orderBy) {
		cursor = queryItemsOrdered(database, category, thumbnail, archived, orderBy);
		return cursor;
	}

	public Cursor loadListById(long id) {
		cursor = queryListById(database, id);
		return cursor;
	}

	public Cursor loadItemsForMode(long listId, int category, ItemDisplayMode mode, String orderBy) {
		cursor = queryItemsForMode(database, listId, category, mode, orderBy);
		return cursor;
	}

	public Cursor loadGroupByName(String name) {
		cursor = queryGroupByName(database, name);
		return cursor;
	}

	/**
	 * Returns null, not an empty cursor, when the label is null or has no name row; the cursor
	 * returned otherwise is not tracked and must be closed by the caller.
	 */
	public Cursor findItemsInGroup(String label, String orderBy) {
		long nameId = findNameId(database, label);
		if (nameId == -1) {
			return null;
		}
		return queryItemsWithName(database, nameId, orderBy);
	}

	/**
	 * Closes the tracked cursor and the database before the helper, then drops the helper, so this
	 * instance cannot be reopened.
	 */
	public void close() {
		closeDatabase();
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}

	public int countVisibleLists(int listType) {
		return countVisibleLists(database, listType);
	}

	public int clearListFlag(long id) {
		return clearFlagForId(database, id);
	}

	public int setItemQuantity(long id, int quantity) {
		return updateCount(database, id, quantity);
	}

	public int updateCounterSeq(long id, long seq) {
		return updateCounterSeq(database, id, seq);
	}

	public int hideList(long listId, String name) {
		return hideList(database, listId, name);
	}

	public int countListItems(long listId, boolean checked) {
		return countListItems(database, listId, checked);
	}

	public int moveRecord(ListItem item) {
		return moveRecord(database, item);
	}

	public Cursor loadListNames(int listType, String orderBy) {
		cursor = queryTopItems(database, listType, orderBy);
		return cursor;
	}

	public Cursor loadGroupFiltered(int listType, String orderBy, boolean state) {
		cursor = queryListsByFlag(database, listType, orderBy, state);
		return cursor;
	}

	/**
	 * Not tracked in the cursor field; the caller closes it.
	 */
	public Cursor loadArchivedItems(String orderBy) {
		return queryArchivedItems(database, orderBy);
	}

	/**
	 * Closes the tracked cursor before the database it came from and sets database to null even
	 * when it was already closed.
	 */
	public void closeDatabase() {
		closeCursor();
		if (database != null) {
			if (database.isOpen()) {
				database.close();
			}
			database = null;
		}
	}

	public int countItemsWithQuantity(int quantity) {
		return countItemsWithQuantity(database, quantity);
	}

	/**
	 * Despite the name, returns getPreviousSeq for the list's rows with column 12 at 0, which is 0
	 * for an empty list.
	 */
	public long maxSeq(long listId) {
		return getPreviousSeq(database, listId);
	}

	// moves an archived item back into its list, recreating or reusing a list when needed
	public long placeItem(long itemId, boolean updateSeq) {
		String title = XorStrings.decode(NEW_LIST_NAME);
		Cursor itemCursor = queryItemById(database, itemId, true);
		ShoppingItem2 item;
		try {
			// Only an item whose column 12 is 1 is found; any other id returns -1 without changes.
			if (!itemCursor.moveToFirst()) {
				return -1;
			}
			item = new ShoppingItem2(itemCursor);
		} finally {
			itemCursor.close();
		}
		// The value from getUpdatedAt() is taken as the item's list id, matching how insertItem
		// writes column 2.
		Cursor listCursor = queryListById(database, item.getUpdatedAt());
		ShoppingList3 list = null;
		long listId = -1;
		try {
			if (listCursor.moveToFirst()) {
				list = new ShoppingList3(listCursor);
				listId = list.getId();
			}
		} finally {
			listCursor.close();
		}
		// When isVisible() is false the item simply returns to its own list with column 12
		// cleared, and column 1 is recomputed only if updateSeq is true.
		if (list != null && list.getId() != -1) {
			if (!list.isVisible()) {
				// The list's item count is handed to adjacentSeq as its position, so a count of
				// exactly 1 takes the top path and any other count the end path.
				long seq = updateSeq ? adjacentSeq(listId, list.getItemCount()) : -1;
				updateItemOrder(database, itemId, updateSeq, seq);
				return listId;
			}
			String name = list.getName();
			ShoppingList3 unique = null;
			// Searches lists of type 16777215 with the same name; when one is found, listId now
			// refers to that list instead of the item's own.
			Cursor uniqueCursor = queryListsByName(database, 16777215, name);
			try {
				if (uniqueCursor.moveToFirst()) {
					unique = new ShoppingList3(uniqueCursor);
					listId = unique.getId();
				}
			} finally {
				uniqueCursor.close();
			}
			if (unique != null) {
				// A found list with isVisible() false receives the item as is; one with
				// isVisible() true first has decodePart(5) cleared, then receives the item the
				// same way.
				if (!unique.isVisible()) {
					long seq = updateSeq ? adjacentSeq(listId, unique.getItemCount()) : -1;
					updateItemPlacement(database, itemId, listId, updateSeq, seq);
					return listId;
				}
				clearFlagForId(database, listId);
				long seq = updateSeq ? adjacentSeq(listId, unique.getItemCount()) : -1;
				updateItemPlacement(database, itemId, listId, updateSeq, seq);
				return listId;
			}
			// No list of that name and type was found, so the item's own list has decodePart(5)
			// cleared and keeps the item.
			clearFlagForId(database, listId);
			long seq = updateSeq ? adjacentSeq(listId, list.getItemCount()) : -1;
			updateItemOrder(database, itemId, updateSeq, seq);
			return listId;
		}
		// With no list row, a new list with the NEW_LIST_NAME title, type 1 and decodePart(4) 0 is
		// created and the item moves there with order 1, whatever updateSeq says; the insert's -1
		// on failure is passed on as both list id and return value.
		long insertId = insertGroupPublic(title, 1, 0);
		updateItemPlacement(database, itemId, insertId, true, 1);
		return insertId;
	}

	public long insertName(String name) {
		return insertCounter(database, name);
	}

	public Cursor loadTopItems(int category, String thumbnail) {
		return queryItemsByGroupAndName(database, category, thumbnail);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public int deleteArchivedItems(int listType) {
		return deleteArchivedItems(database, listType);
	}

	public int countItemsByGroupAndName(int category, String thumbnail) {
		return countItemsByGroupAndName(database, category, thumbnail);
	}

	/**
	 * Returns getPrevSeqTop for the list's rows with column 12 at 0, which is 0 for an empty list.
	 */
	public long minSeq(long listId) {
		return getPrevSeqTop(database, listId);
	}

	/**
	 * Like placeItem without the same-name search: the item always returns to its own list, which
	 * has decodePart(5) cleared first when isVisible() is true; a missing item returns -1 and a
	 * missing list leads to a new NEW_LIST_NAME list with the item at order 1.
	 */
	public long placeItemFirst(long itemId, boolean updateSeq) {
		String title = XorStrings.decode(NEW_LIST_NAME);
		Cursor itemCursor = queryItemById(database, itemId, true);
		ShoppingItem2 item;
		try {
			if (!itemCursor.moveToFirst()) {
				return -1;
			}
			item = new ShoppingItem2(itemCursor);
		} finally {
			itemCursor.close();
		}
		Cursor listCursor = queryListById(database, item.getUpdatedAt());
		ShoppingList3 list;
		try {
			list = listCursor.moveToFirst() ? new ShoppingList3(listCursor) : null;
		} finally {
			listCursor.close();
		}
		if (list != null && list.getId() != -1) {
			long seq;
			if (!list.isVisible()) {
				seq = updateSeq ? adjacentSeq(list.getId(), list.getItemCount()) : -1;
			} else {
				clearFlagForId(database, list.getId());
				seq = updateSeq ? adjacentSeq(list.getId(), list.getItemCount()) : -1;
			}
			updateItemOrder(database, itemId, updateSeq, seq);
			return list.getId();
		}
		long insertId = insertGroupPublic(title, 1, 0);
		updateItemPlacement(database, itemId, insertId, true, 1);
		return insertId;
	}

	public Cursor loadHistory(String orderBy) {
		return queryHistoryView(database, orderBy);
	}

	/**
	 * Checks isClosed first, so a cursor the caller already closed is not closed twice, and always
	 * clears the field.
	 */
	public void closeCursor() {
		if (cursor != null) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
			cursor = null;
		}
	}

	/**
	 * Counts before deleting so that no delete statement runs when nothing matches; returns the
	 * deleted row count otherwise.
	 */
	public int deleteIfUnused(int age) {
		if (countExpiredItems(database, age) == 0) {
			return 0;
		}
		return deleteExpiredItems(database, age);
	}

	public int touchItem(long id) {
		return touchItem(database, id);
	}

	public Cursor loadCounters(String orderBy) {
		return queryCounters(database, orderBy);
	}

	/**
	 * Closes the tracked cursor before the handle is replaced; the previous database handle is not
	 * closed here.
	 */
	public SQLiteDatabase openWritable() {
		closeCursor();
		database = helper.getWritableDatabase();
		return database;
	}

	/**
	 * A limit of 0 clears table 3; a limit at or above the row count returns 0 without deleting.
	 */
	public int removeByOrder(int limit) {
		return trimHistory(database, limit);
	}

	public int archiveItem(long id) {
		return archiveItem(database, id);
	}

	/**
	 * Same as openWritable but asks the helper for a readable handle.
	 */
	public SQLiteDatabase openReadable() {
		closeCursor();
		database = helper.getReadableDatabase();
		return database;
	}

	/**
	 * Returns null for a null name or when no counter row matches the trimmed name; otherwise the
	 * first matching row only.
	 */
	public Product findItemRow(String name) {
		if (name == null) {
			return null;
		}
		Cursor c = queryCounterName(database, name);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			return new Product(c);
		} finally {
			c.close();
		}
	}

	public int clearItemFields(long id) {
		return clearItemFields(database, id);
	}

	public long getMaxListSeq() {
		return getMaxListSeq(database);
	}

	public int countActiveItems() {
		return countActiveItems(database);
	}

	public int archiveListItems(long listId) {
		return archiveListItems(database, listId);
	}

	public int archiveCheckedItems(long listId) {
		return archiveCheckedItems(database, listId);
	}

	public void resetCounters() {
		clearCounters(database);
	}

	public int countArchivedItems() {
		return countArchivedItems(database);
	}

	public Cursor loadItemRow(long id) {
		cursor = queryItemRow(database, id);
		return cursor;
	}

	public int deleteItemRow(long id) {
		return deleteItemRow(database, id);
	}

	public long getMaxCounterSeq() {
		return getMaxCounterSeq(database);
	}

	public long getMinCounterSeq() {
		return getMinCounterSeq(database);
	}

	/**
	 * Chooses the list an item should go to without moving any item: the given list when
	 * isVisible() is false, otherwise the first list of type 16777215 with the same name and
	 * decodePart(5) at 0, otherwise the given list after clearing its flag. A missing list leads
	 * to a new NEW_LIST_NAME list whose id is returned.
	 */
	public long resolvePosition(long listId) {
		String title = XorStrings.decode(NEW_LIST_NAME);
		Cursor listCursor = queryListById(database, listId);
		ShoppingList3 nameEntry;
		try {
			nameEntry = listCursor.moveToFirst() ? new ShoppingList3(listCursor) : null;
		} finally {
			listCursor.close();
		}
		if (nameEntry != null) {
			if (!nameEntry.isVisible()) {
				return listId;
			}
			Cursor findCursor = queryListsByNameAndFlag(database, 16777215, nameEntry.getName(), false);
			try {
				if (findCursor.moveToFirst()) {
					return new ShoppingList3(findCursor).getId();
				}
			} finally {
				findCursor.close();
			}
			clearFlagForId(database, listId);
			return listId;
		}
		return insertGroupPublic(title, 1, 0);
	}

	/**
	 * Deletes every counter row whose ProductColumns column 1 equals the smallest stored value, so
	 * ties remove several rows at once; nothing is deleted when that value is 0 or below, which
	 * includes an empty table.
	 */
	public int clearInvalid() {
		long minSeq = getMinCounterSeq();
		if (minSeq <= 0) {
			return 0;
		}
		String args = ProductColumns.getColumnName(1) + XorStrings.decode(EQ_ARG);
		String[] whereArgs = {Long.toString(minSeq)};
		return database.delete(StringTable.getString(9), args, whereArgs);
	}

	/**
	 * Not tracked in the cursor field; the caller closes it.
	 */
	public Cursor loadItemIds(long listId) {
		return queryItemIds(database, listId);
	}

	public int countCounters() {
		return countCounters(database);
	}

	public Cursor loadChildItems(long listId) {
		return queryChildItems(database, listId);
	}

	public Cursor loadChildIds(long listId) {
		return queryChildIds(database, listId);
	}
}
