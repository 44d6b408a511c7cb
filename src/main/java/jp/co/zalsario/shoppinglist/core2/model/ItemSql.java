package jp.co.zalsario.shoppinglist.core2.model;

import static jp.co.zalsario.shoppinglist.core2.data.StringTable.getString;

/**
 * Schema of the item table, data.StringTable.getString(2). Column positions 0-27 are the ones
 * ShoppingItem2.loadFromCursor reads and ShoppingDatabase writes, so the order of COLUMNS must not
 * change. Optional text columns get the DEFAULT_* values from the table itself when an insert
 * leaves them out. Column 1, the order, shares its name with the page table's order column
 * (StringTable.decodePart(1)), because SortList's default order "column 1, column 0" is used on
 * both tables.
 */
public class ItemSql {

    public static final boolean DEFAULT_CHECKED = false;
    public static final boolean DEFAULT_FAVORITE = false;
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_DESCRIPTION = "";
    public static final String DEFAULT_UNIT = "";
    public static final String DEFAULT_BARCODE = "";
    public static final String DEFAULT_STORE = "";
    public static final String DEFAULT_BRAND = "";
    public static final String DEFAULT_MODEL = "";
    public static final String DEFAULT_WEIGHT_UNIT = "";
    public static final String DEFAULT_QUANTITY_UNIT = "";
    public static final String DEFAULT_LOCATION = "";
    public static final String DEFAULT_IMAGE = "";
    public static final String DEFAULT_THUMBNAIL = "";

    private static final String[] COLUMNS = {
            "_id",              // 0  row id
            StringTable.decodePart(1), // 1  order in the page
            "page_id",          // 2  page the item is on
            "updated_at",       // 3  last edit time
            "trashed_at",       // 4  time it went to the trash
            "checked",          // 5
            "color_label",      // 6
            "title",            // 7
            "description",      // 8
            "price",            // 9
            "amount",           // 10
            "unit",             // 11
            "trashed",          // 12 in the trash
            "trash_seq",        // 13 trash batch number
            "used_at",          // 14 last use time
            "type",             // 15 item type
            "completed",        // 16
            "favorite",         // 17
            "sort_index",       // 18
            "barcode",          // 19
            "store",            // 20
            "brand",            // 21
            "url",              // 22
            "base_url",         // 23 url without query
            "quantity_unit",    // 24
            "location",         // 25
            "image",            // 26
            "thumbnail"         // 27
    };

    private static final String[] TYPES = {
            "INTEGER PRIMARY KEY AUTOINCREMENT",
            "INTEGER DEFAULT 0",
            "INTEGER DEFAULT 0",
            "TEXT",
            "TEXT",
            "INTEGER DEFAULT " + CursorUtils.booleanToInt(DEFAULT_CHECKED),
            "INTEGER DEFAULT 0",
            "TEXT DEFAULT '" + DEFAULT_TITLE + "'",
            "TEXT DEFAULT '" + DEFAULT_DESCRIPTION + "'",
            "REAL DEFAULT 0",
            "REAL DEFAULT 0",
            "TEXT DEFAULT '" + DEFAULT_UNIT + "'",
            "INTEGER DEFAULT " + CursorUtils.booleanToInt(DEFAULT_FAVORITE),
            "INTEGER DEFAULT 0",
            "TEXT",
            "INTEGER DEFAULT 1",
            "INTEGER DEFAULT 0",
            "INTEGER DEFAULT 0",
            "INTEGER DEFAULT 0",
            "TEXT DEFAULT '" + DEFAULT_BARCODE + "'",
            "TEXT DEFAULT '" + DEFAULT_STORE + "'",
            "TEXT DEFAULT '" + DEFAULT_BRAND + "'",
            "TEXT DEFAULT '" + DEFAULT_MODEL + "'",
            "TEXT DEFAULT '" + DEFAULT_WEIGHT_UNIT + "'",
            "TEXT DEFAULT '" + DEFAULT_QUANTITY_UNIT + "'",
            "TEXT DEFAULT '" + DEFAULT_LOCATION + "'",
            "TEXT DEFAULT '" + DEFAULT_IMAGE + "'",
            "TEXT DEFAULT '" + DEFAULT_THUMBNAIL + "'"
    };

    /**
     * Valid indices are 0 to 27; others throw ArrayIndexOutOfBoundsException.
     */
    public static String getColumnName(int index) {
        return COLUMNS[index];
    }

    public static String getColumn(int index) {
        return getColumnName(index);
    }

    public static String column(int index) {
        return getColumnName(index);
    }

    public static String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(getString(2)).append(" (");
        for (int i = 0; i < COLUMNS.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(COLUMNS[i]).append(' ').append(TYPES[i]);
        }
        return sql.append(')').toString();
    }

    /**
     * One index for the page queries (page, trash flag) and one for the look-ups by type and base
     * url.
     */
    public static String[] createIndexSqls() {
        String table = getString(2);
        return new String[]{
                "CREATE INDEX item_page_index ON " + table + " (" + COLUMNS[2] + ", " + COLUMNS[12] + ")",
                "CREATE INDEX item_base_url_index ON " + table + " (" + COLUMNS[15] + ", " + COLUMNS[23] + ")"
        };
    }

    /**
     * The item table has no triggers. A fresh database (DatabaseHelper.onCreate) creates none, so
     * the upgrade path adds none either.
     */
    public static String[] createTriggerSqls() {
        return new String[0];
    }

    /**
     * No view is built on the item table; the data layer queries the table itself.
     */
    public static String[] createViewSqls() {
        return new String[0];
    }
}
