/*
 * Builds and migrates the app's SQLite schema through SQLiteOpenHelper. Each statement is put
 * together at run time by joining text from XorStrings.decode on the static byte arrays with table
 * names from getString and column names from the model column classes, then run with execSQL. On a
 * fresh database, onCreate runs createTables. On an existing one, onUpgrade runs numbered steps
 * chosen by oldVersion, and these steps add tables, rebuild parts of the schema or remap stored
 * values. The class keeps no instance state of its own; every statement is built from static data
 * at the moment it runs.
 */
package jp.co.zalsario.shoppinglist.core2.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;
import jp.co.zalsario.shoppinglist.core2.model.CategoryColumns;
import jp.co.zalsario.shoppinglist.core2.model.CommonColumns;
import jp.co.zalsario.shoppinglist.core2.model.CursorUtils;
import jp.co.zalsario.shoppinglist.core2.model.ItemSql;
import jp.co.zalsario.shoppinglist.core2.model.ProductColumns;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItemColumns;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingListColumns;
import jp.co.zalsario.shoppinglist.core2.model.StringTable;

import static jp.co.zalsario.shoppinglist.core2.data.StringTable.getString;

/**
 * Encapsulates logic for creating (and possibly upgrading) app database
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Each array below is passed to XorStrings.decode where it is used, and the result is joined
	 * directly into a statement string. Nothing is decoded once and kept, so every statement build
	 * decodes its pieces again.
	 */
	private static final byte[] createTablePrefix = {(byte) 134, (byte) 156, (byte) 186, (byte) 174, (byte) 10, (byte) 38, (byte) 253, (byte) 170, (byte) 132, (byte) 140, (byte) 179, (byte) 170, (byte) 126};
	private static final byte[] insertIntoPrefix = {(byte) 134, (byte) 156, (byte) 186, (byte) 174, (byte) 10, (byte) 38, (byte) 253, (byte) 168, (byte) 140, (byte) 139, (byte) 168, (byte) 207};
	private static final byte[] alterTablePrefix = {(byte) 134, (byte) 156, (byte) 186, (byte) 174, (byte) 10, (byte) 38, (byte) 253, (byte) 171, (byte) 139, (byte) 135, (byte) 174, (byte) 186, (byte) 27, (byte) 67, (byte) 148, (byte) 176, (byte) 129, (byte) 139, (byte) 167, (byte) 207};
	private static final byte[] createIndexPrefix = {(byte) 134, (byte) 156, (byte) 186, (byte) 174, (byte) 10, (byte) 38, (byte) 253, (byte) 183, (byte) 139, (byte) 138, (byte) 186, (byte) 183, (byte) 126};
	private static final byte[] dropTablePrefix = {(byte) 129, (byte) 156, (byte) 176, (byte) 191, (byte) 126, (byte) 55, (byte) 156, (byte) 188, (byte) 137, (byte) 139, (byte) 223, (byte) 166, (byte) 24, (byte) 67, (byte) 152, (byte) 166, (byte) 140, (byte) 157, (byte) 171, (byte) 188, (byte) 126};
	private static final byte[] dropIndexPrefix = {(byte) 129, (byte) 156, (byte) 176, (byte) 191, (byte) 126, (byte) 53, (byte) 148, (byte) 187, (byte) 146, (byte) 238, (byte) 182, (byte) 169, (byte) 126, (byte) 38, (byte) 133, (byte) 183, (byte) 150, (byte) 154, (byte) 172, (byte) 207};
	/**
	 * Every CREATE statement in this class puts this piece right after its column 0 name, before
	 * the second column.
	 */
	private static final byte[] columnSeparator = {(byte) 229, (byte) 135, (byte) 177, (byte) 187, (byte) 27, (byte) 36, (byte) 152, (byte) 172, (byte) 229, (byte) 158, (byte) 173, (byte) 166, (byte) 19, (byte) 34, (byte) 143, (byte) 167, (byte) 229, (byte) 133, (byte) 186, (byte) 182, (byte) 126, (byte) 34, (byte) 136, (byte) 170, (byte) 138, (byte) 135, (byte) 177, (byte) 172, (byte) 12, (byte) 38, (byte) 144, (byte) 187, (byte) 139, (byte) 154, (byte) 211};
	private static final byte[] tableSuffix = {(byte) 229, (byte) 129, (byte) 177, (byte) 207};
	private static final byte[] foreignKeyClause = {(byte) 229, (byte) 156, (byte) 186, (byte) 174, (byte) 18, (byte) 67, (byte) 153, (byte) 187, (byte) 131, (byte) 143, (byte) 170, (byte) 163, (byte) 10, (byte) 67};
	/**
	 * Each use is followed by a number turned into a string, such as 0, 1 or the int form of
	 * StringTable.enabled.
	 */
	private static final byte[] defaultValueClause = {(byte) 229, (byte) 135, (byte) 177, (byte) 187, (byte) 27, (byte) 36, (byte) 152, (byte) 172, (byte) 229, (byte) 138, (byte) 186, (byte) 169, (byte) 31, (byte) 54, (byte) 145, (byte) 170, (byte) 229};
	private static final byte[] primaryKeyClause = {(byte) 229, (byte) 154, (byte) 186, (byte) 183, (byte) 10, (byte) 67};
	private static final byte[] notNullClause = {(byte) 229, (byte) 154, (byte) 186, (byte) 183, (byte) 10, (byte) 79};
	private static final byte[] uniqueClause = {(byte) 229, (byte) 154, (byte) 186, (byte) 183, (byte) 10, (byte) 67, (byte) 153, (byte) 187, (byte) 131, (byte) 143, (byte) 170, (byte) 163, (byte) 10, (byte) 67, (byte) 179, (byte) 139, (byte) 169, (byte) 162, (byte) 211};
	private static final byte[] checkClause = {(byte) 229, (byte) 154, (byte) 186, (byte) 183, (byte) 10, (byte) 67, (byte) 153, (byte) 187, (byte) 131, (byte) 143, (byte) 170, (byte) 163, (byte) 10, (byte) 67, (byte) 179, (byte) 139, (byte) 169, (byte) 162};
	private static final byte[] referencesClause = {(byte) 229, (byte) 135, (byte) 177, (byte) 187, (byte) 27, (byte) 36, (byte) 152, (byte) 172, (byte) 229};
	private static final byte[] timestampColumn = {(byte) 229, (byte) 154, (byte) 182, (byte) 162, (byte) 27, (byte) 48, (byte) 137, (byte) 191, (byte) 136, (byte) 158, (byte) 223, (byte) 171, (byte) 27, (byte) 37, (byte) 156, (byte) 171, (byte) 137, (byte) 154, (byte) 223, (byte) 199, (byte) 26, (byte) 34, (byte) 137, (byte) 187, (byte) 145, (byte) 135, (byte) 178, (byte) 170, (byte) 118, (byte) 68, (byte) 179, (byte) 145, (byte) 178, (byte) 233, (byte) 211, (byte) 200, (byte) 50, (byte) 12, (byte) 190, (byte) 159, (byte) 169, (byte) 186, (byte) 150, (byte) 130, (byte) 59, (byte) 68, (byte) 244, (byte) 215, (byte) 233};
	private static final byte[] autoIncrementClause = {(byte) 229, (byte) 153, (byte) 183, (byte) 170, (byte) 12, (byte) 38, (byte) 253};
	private static final byte[] orderClause = {(byte) 229, (byte) 136, (byte) 173, (byte) 160, (byte) 19, (byte) 67};
	private static final byte[] cascadeClause = {(byte) 229, (byte) 135, (byte) 177, (byte) 161, (byte) 27, (byte) 49, (byte) 253, (byte) 180, (byte) 138, (byte) 135, (byte) 177, (byte) 207};
	/**
	 * This piece and columnListClose surround the column part of every CREATE and index-style
	 * statement here, so they must always be used as a pair.
	 */
	private static final byte[] columnListOpen = {(byte) 229, (byte) 230};
	private static final byte[] columnListClose = {(byte) 236, (byte) 245};
	private static final byte[] semicolonSuffix = {(byte) 245};
	private static final byte[] spaceSuffix = {(byte) 244};
	private static final byte[] idColumnDefinition = {(byte) 229, (byte) 143, (byte) 172, (byte) 207, (byte) 13, (byte) 38, (byte) 145, (byte) 187, (byte) 134, (byte) 154, (byte) 223};
	private static final byte[] nameColumnDefinition = {(byte) 229, (byte) 143, (byte) 172, (byte) 207, (byte) 13, (byte) 38, (byte) 145, (byte) 187, (byte) 134, (byte) 154, (byte) 223, (byte) 197, (byte) 126, (byte) 37, (byte) 143, (byte) 177, (byte) 136, (byte) 238};
	private static final byte[] quantityColumnDefinition = {(byte) 229, (byte) 143, (byte) 172, (byte) 207, (byte) 6, (byte) 67, (byte) 138, (byte) 182, (byte) 128, (byte) 156, (byte) 186, (byte) 207};
	private static final byte[] categoryColumnDefinition = {(byte) 248, (byte) 230, (byte) 172, (byte) 170, (byte) 18, (byte) 38, (byte) 158, (byte) 170, (byte) 229, (byte) 131, (byte) 190, (byte) 183, (byte) 118};
	private static final byte[] priceColumnDefinition = {(byte) 236, (byte) 238, (byte) 185, (byte) 189, (byte) 17, (byte) 46, (byte) 253};
	private static final byte[] foreignKeyConstraint = {(byte) 248, (byte) 150, (byte) 209};
	private static final byte[] indexColumnDefinition = { (byte)229, (byte)138, (byte)186, (byte)169, (byte)31, (byte)54, (byte)145, (byte)170, (byte)229, (byte)238, (byte)216, (byte)200, (byte)126};
	/**
	 * Used only as the tail of the whereClause in updateColumnById. whereVals there holds one
	 * argument, so this tail must take exactly one bound value.
	 */
	private static final byte[] separatorSuffix = {(byte) 248, (byte) 241};

	/**
	 * SQLiteOpenHelper rejects a version below 1, and onUpgrade only has steps for stored versions
	 * below 5.
	 */
	public DatabaseHelper(Context context, int version) {
		// The file name comes from getString(0), and a null factory means the default
		// cursor factory is used. The version passed in is compared against the stored one to
		// decide between onCreate and onUpgrade.
		super(context, getString(0), null, version);
	}

	/**
	 * Sets ItemSql column 6 to value on every row of getString(2) whose column 6 currently
	 * equals col. Despite its name, col is the old value being matched, not a column. It returns
	 * the number of rows changed, which is 0 when no row holds col. The match value is bound
	 * through whereVals, so it is never spliced into the SQL text.
	 */
	private static final int updateColumnById(SQLiteDatabase db, int col, int value) {
		ContentValues vals = new ContentValues();
		// Only one column is written. All other columns of the matched rows keep their values.
		vals.put(ItemSql.getColumnName(6), value);
		String whereClause = ItemSql.getColumnName(6) + XorStrings.decode(separatorSuffix);
		// Bound arguments are passed as strings, so the int is turned into text. For example, col
		// 3 becomes "3".
		String[] whereVals = new String[]{Integer.toString(col)};

		// This is the number of rows changed. insertDefaultRows ignores it, so a remap that
		// matches no row passes without notice.
		return db.update(getString(2), vals, whereClause, whereVals);
	}

	/**
	 * Facade method to create tables and indexes used for the app.
	 *
	 * @param db The SQLite database to update.
	 */
	private void createTables(SQLiteDatabase db) {
		// Call order is part of the schema. createLinkTable reads getString(3) and getString(6),
		// which createItemTable and createCategoryTable build first. createDerivedTables reads
		// getString(4), which createLinkTable builds. Reordering these calls makes execSQL
		// fail on a missing table.
		createListTables(db);
		createNamedTables(db);
		createItemTable(db);
		createCategoryTable(db);
		createMiscTable(db);
		createLinkTable(db);
		createDerivedTables(db);
		createSettingsTable(db);
	}

	/**
	 * Creates one table named by getString(1), then four indexes on it. All column and index names
	 * come from StringTable.decodePart.
	 */
	private void createListTables(SQLiteDatabase db) {
		String tableName = getString(1);
		// Four columns get defaults here. Part 1 gets 0 from Long.toString(0), part 4 gets 0, part
		// 3 gets 1, and part 5 gets whatever CursorUtils.booleanToInt returns for
		// StringTable.enabled when this runs.
		db.execSQL(XorStrings.decode(createTablePrefix)
				+ tableName
				+ XorStrings.decode(columnListOpen)
				+ StringTable.decodePart(0)
				+ XorStrings.decode(columnSeparator)
				+ StringTable.decodePart(1)
				+ XorStrings.decode(defaultValueClause)
				+ Long.toString(0)
				+ XorStrings.decodeCipherJ()
				+ StringTable.decodePart(2)
				+ XorStrings.decode(notNullClause)
				+ StringTable.decodePart(4)
				+ XorStrings.decode(defaultValueClause)
				+ Integer.toString(0)
				+ XorStrings.decodeCipherJ()
				+ StringTable.decodePart(5)
				+ XorStrings.decode(defaultValueClause)
				+ Integer.toString(CursorUtils.booleanToInt(StringTable.enabled))
				+ XorStrings.decodeCipherJ()
				+ StringTable.decodePart(3)
				+ XorStrings.decode(defaultValueClause)
				+ Integer.toString(1)
				+ XorStrings.decode(columnListClose));
		// Each index statement has the same shape: prefix, index name, tableSuffix, table name,
		// then one column in the list pieces. For example, this one names part 6 and covers column
		// part 1. The table must already exist, which is why this runs after the CREATE above.
		db.execSQL(XorStrings.decode(createIndexPrefix) + StringTable.decodePart(6) + XorStrings.decode(tableSuffix) + tableName + XorStrings.decode(columnListOpen) + StringTable.decodePart(1) + XorStrings.decode(columnListClose));
		db.execSQL(XorStrings.decode(createIndexPrefix) + StringTable.decodePart(9) + XorStrings.decode(tableSuffix) + tableName + XorStrings.decode(columnListOpen) + StringTable.decodePart(5) + XorStrings.decode(columnListClose));
		db.execSQL(XorStrings.decode(createIndexPrefix) + StringTable.decodePart(8) + XorStrings.decode(tableSuffix) + tableName + XorStrings.decode(columnListOpen) + StringTable.decodePart(3) + XorStrings.decode(columnListClose));
		db.execSQL(XorStrings.decode(createIndexPrefix) + StringTable.decodePart(7) + XorStrings.decode(tableSuffix) + tableName + XorStrings.decode(columnListOpen) + StringTable.decodePart(2) + XorStrings.decode(columnListClose));
	}

	/**
	 * The table statement runs before the index statements, because the indexes need the table to
	 * exist. The index statements then run in the order ItemSql.createIndexSqls returns them.
	 */
	private void createNamedTables(SQLiteDatabase db) {
		db.execSQL(ItemSql.createTableSql());
		for (String sql : ItemSql.createIndexSqls()) {
			db.execSQL(sql);
		}
	}

	/**
	 * Builds the table named by getString(3). createLinkTable later reads this table's columns 0
	 * to 3.
	 */
	private void createItemTable(SQLiteDatabase db) {
		String tableName = getString(3);
		db.execSQL(XorStrings.decode(createTablePrefix)
				+ tableName
				+ XorStrings.decode(columnListOpen)
				+ ShoppingListColumns.getColumnName(0)
				+ XorStrings.decode(columnSeparator)
				+ ShoppingListColumns.getColumnName(1)
				+ XorStrings.decode(timestampColumn)
				+ ShoppingListColumns.getColumnName(2)
				+ XorStrings.decode(referencesClause)
				+ XorStrings.decodeCipherJ()
				+ ShoppingListColumns.getColumnName(3)
				+ XorStrings.decode(referencesClause)
				+ XorStrings.decode(columnListClose));
		// This statement has the same name, table and column-list shape as an index statement, but
		// it starts with alterTablePrefix. Its name is column 5, and it covers columns 2 and 3
		// together.
		db.execSQL(XorStrings.decode(alterTablePrefix)
				+ ShoppingListColumns.getColumnName(5)
				+ XorStrings.decode(tableSuffix)
				+ tableName
				+ XorStrings.decode(columnListOpen)
				+ ShoppingListColumns.getColumnName(2)
				+ XorStrings.decodeCipherJ()
				+ ShoppingListColumns.getColumnName(3)
				+ XorStrings.decode(columnListClose));
		// A single-column index named by column 4 on column 1.
		db.execSQL(XorStrings.decode(createIndexPrefix)
				+ ShoppingListColumns.getColumnName(4)
				+ XorStrings.decode(tableSuffix)
				+ tableName
				+ XorStrings.decode(columnListOpen)
				+ ShoppingListColumns.getColumnName(1)
				+ XorStrings.decode(columnListClose));
	}

	/**
	 * Builds getString(6) with CommonColumns 0 and 1, where column 1 carries primaryKeyClause. It
	 * must run before createLinkTable, which reads CommonColumns column 0 from this table.
	 */
	private void createCategoryTable(SQLiteDatabase db) {
		String tableName = getString(6);
		db.execSQL(XorStrings.decode(createTablePrefix)
				+ tableName
				+ XorStrings.decode(columnListOpen)
				+ CommonColumns.getColumnName(0)
				+ XorStrings.decode(columnSeparator)
				+ CommonColumns.getColumnName(1)
				+ XorStrings.decode(primaryKeyClause)
				+ XorStrings.decode(columnListClose));
		db.execSQL(XorStrings.decode(alterTablePrefix)
				+ CommonColumns.getColumnName(2)
				+ XorStrings.decode(tableSuffix)
				+ tableName
				+ XorStrings.decode(columnListOpen)
				+ CommonColumns.getColumnName(4)
				+ XorStrings.decode(columnListClose));
	}

	/**
	 * Builds getString(7) from CategoryColumns 0 to 2, then a statement starting with
	 * alterTablePrefix, named by column 4 and covering column 5. No other method here refers to
	 * this table.
	 */
	private void createMiscTable(SQLiteDatabase db) {
		String tableName = getString(7);
		db.execSQL(XorStrings.decode(createTablePrefix)
				+ tableName
				+ XorStrings.decode(columnListOpen)
				+ CategoryColumns.getColumnName(0)
				+ XorStrings.decode(columnSeparator)
				+ CategoryColumns.getColumnName(1)
				+ XorStrings.decode(referencesClause)
				+ XorStrings.decodeCipherJ()
				+ CategoryColumns.getColumnName(2)
				+ XorStrings.decode(primaryKeyClause)
				+ XorStrings.decode(columnListClose));
		db.execSQL(XorStrings.decode(alterTablePrefix)
				+ CategoryColumns.getColumnName(4)
				+ XorStrings.decode(tableSuffix)
				+ tableName
				+ XorStrings.decode(columnListOpen)
				+ CategoryColumns.getColumnName(5)
				+ XorStrings.decode(columnListClose));
	}

	/**
	 * The last piece puts XorStrings.joinOperator() between getString(3)'s ShoppingListColumns
	 * column 3 and getString(6)'s CommonColumns column 0. Those two columns are how the two tables
	 * are matched.
	 */
	private void createLinkTable(SQLiteDatabase db) {
		// Column references here are qualified with the table name via XorStrings.columnQualifier.
		// The statement draws on both getString(3) and getString(6), so both must exist before
		// it runs.
		db.execSQL(XorStrings.decode(insertIntoPrefix)
				+ getString(4)
				+ XorStrings.decode(idColumnDefinition)
				+ getString(3)
				+ XorStrings.columnQualifier()
				+ ShoppingItemColumns.getColumnName(0)
				+ XorStrings.decodeCipherJ()
				+ getString(3)
				+ XorStrings.columnQualifier()
				+ ShoppingItemColumns.getColumnName(1)
				+ XorStrings.decodeCipherJ()
				+ getString(3)
				+ XorStrings.columnQualifier()
				+ ShoppingItemColumns.getColumnName(2)
				+ XorStrings.decodeCipherJ()
				+ getString(3)
				+ XorStrings.columnQualifier()
				+ ShoppingItemColumns.getColumnName(3)
				+ XorStrings.decodeCipherJ()
				+ getString(6)
				+ XorStrings.columnQualifier()
				+ ShoppingItemColumns.getColumnName(4)
				+ XorStrings.decode(orderClause)
				+ getString(3)
				+ XorStrings.decode(cascadeClause)
				+ getString(6)
				+ XorStrings.decode(tableSuffix)
				+ getString(3)
				+ XorStrings.columnQualifier()
				+ ShoppingListColumns.getColumnName(3)
				+ XorStrings.joinOperator()
				+ getString(6)
				+ XorStrings.columnQualifier()
				+ CommonColumns.getColumnName(0));
	}

	/**
	 * Names getString(5) and reads getString(4), so it must run after createLinkTable.
	 * ShoppingItemColumns 1 and 3 each appear twice, and the statement ends with
	 * XorStrings.viewSuffix() rather than columnListClose.
	 */
	private void createDerivedTables(SQLiteDatabase db) {
		db.execSQL(XorStrings.decode(insertIntoPrefix)
				+ getString(5)
				+ XorStrings.decode(nameColumnDefinition)
				+ getString(4)
				+ XorStrings.decode(quantityColumnDefinition)
				+ ShoppingItemColumns.getColumnName(1)
				+ XorStrings.decode(categoryColumnDefinition)
				+ ShoppingItemColumns.getColumnName(1)
				+ XorStrings.decode(priceColumnDefinition)
				+ getString(4)
				+ XorStrings.decode(autoIncrementClause)
				+ ShoppingItemColumns.getColumnName(3)
				+ XorStrings.decode(foreignKeyConstraint)
				+ ShoppingItemColumns.getColumnName(3)
				+ XorStrings.viewSuffix());
	}

	/**
	 * Uses the same builder that createTables calls. Because of this, a database upgraded from
	 * below version 2 gets the same getString(9) table and indexes as a fresh one.
	 */
	private void upgradeStepTwo(SQLiteDatabase db) {
		createSettingsTable(db);
	}

	/**
	 * Builds getString(9) from ProductColumns 0 to 2. Column 1 defaults to 0, and column 2 carries
	 * primaryKeyClause.
	 */
	private void createSettingsTable(SQLiteDatabase db) {
		String tableName = getString(9);
		db.execSQL(XorStrings.decode(createTablePrefix)
				+ tableName
				+ XorStrings.decode(columnListOpen)
				+ ProductColumns.getColumnName(0)
				+ XorStrings.decode(columnSeparator)
				+ ProductColumns.getColumnName(1)
				+ XorStrings.decode(defaultValueClause)
				+ Integer.toString(0)
				+ XorStrings.decodeCipherJ()
				+ ProductColumns.getColumnName(2)
				+ XorStrings.decode(primaryKeyClause)
				+ XorStrings.decode(columnListClose));
		// Indexes columns 1 and 2 separately, each under its own name, which is column 3 or column
		// 4.
		db.execSQL(XorStrings.decode(createIndexPrefix)
				+ ProductColumns.getColumnName(3)
				+ XorStrings.decode(tableSuffix)
				+ tableName
				+ XorStrings.decode(columnListOpen)
				+ ProductColumns.getColumnName(1)
				+ XorStrings.decode(columnListClose));
		db.execSQL(XorStrings.decode(createIndexPrefix)
				+ ProductColumns.getColumnName(4)
				+ XorStrings.decode(tableSuffix)
				+ tableName
				+ XorStrings.decode(columnListOpen)
				+ ProductColumns.getColumnName(2)
				+ XorStrings.decode(columnListClose));
	}

	private void upgradeStepThree(SQLiteDatabase db) {
		createHistoryTable(db);
	}

	/**
	 * Runs the single statement that StringTable.buildFirstKey returns, with nothing added to it.
	 */
	private void createHistoryTable(SQLiteDatabase db) {
		db.execSQL(StringTable.buildFirstKey());
	}

	private void upgradeStepFour(SQLiteDatabase db) {
		createFourthSchema(db);
	}

	/**
	 * The drop of getString(8) runs before anything is rebuilt. After it, the StringTable
	 * statements run, then the ItemSql triggers, then the ItemSql views, each list in its own
	 * order.
	 */
	private void createFourthSchema(SQLiteDatabase db) {
		// Ends with XorStrings.dropSuffix() instead of a column list, so this statement names only
		// the table.
		db.execSQL(XorStrings.decode(dropTablePrefix)
				+ getString(8)
				+ XorStrings.dropSuffix());
		db.execSQL(StringTable.buildSecondKey());
		for (String sql : StringTable.getLookupKeys()) {
			db.execSQL(sql);
		}
		// Triggers run after the StringTable statements, and views run last. Each list runs in the
		// order its method returns it.
		for (String sql : ItemSql.createTriggerSqls()) {
			db.execSQL(sql);
		}
		for (String sql : ItemSql.createViewSqls()) {
			db.execSQL(sql);
		}
	}

	private void upgradeStepFive(SQLiteDatabase db) {
		insertDefaultRows(db);
	}

	/**
	 * Remaps stored values in ItemSql column 6 with four separate updates, and the order prevents
	 * chained remaps. Rows holding 5 move to 8 before rows holding 3 move to 5, so a 3 ends as 5,
	 * not 8. Likewise 4 moves to 7 before 1 moves to 4, so a 1 ends as 4, not 7. A value matched
	 * by no call, such as 2, is left as it is.
	 */
	private void insertDefaultRows(SQLiteDatabase db) {
		updateColumnById(db, 5, 8);
		updateColumnById(db, 4, 7);
		updateColumnById(db, 3, 5);
		updateColumnById(db, 1, 4);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file has no stored version yet. Existing databases go
		// through onUpgrade instead.
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The checks are separate ifs, not else-if, so each step at or above oldVersion runs in
		// order. For example, oldVersion 3 runs steps four and five, oldVersion 1 runs all four
		// steps, and oldVersion 5 or more runs none. newVersion is not read. SQLiteOpenHelper runs
		// this inside a transaction, so an exception from any execSQL rolls back every step and
		// keeps the stored version.
		if (oldVersion < 2) {
			upgradeStepTwo(db);
		}
		if (oldVersion < 3) {
			upgradeStepThree(db);
		}
		if (oldVersion < 4) {
			upgradeStepFour(db);
		}
		if (oldVersion < 5) {
			upgradeStepFive(db);
		}
	}
}
