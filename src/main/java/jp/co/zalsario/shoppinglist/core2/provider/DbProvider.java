/*
 * Exposes shopping pages through a ContentProvider: a UriMatcher maps content URIs under this
 * class's lowercased name to four codes, query and insert act on page URIs through
 * ShoppingDatabase, and getType names MIME types for page and item URIs. onCreate must run before
 * query or insert, since both use the helper it creates, and each call opens the database in the
 * mode it needs before touching it. insert notifies observers with the new row's URI.
 */
package jp.co.zalsario.shoppinglist.core2.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import jp.co.zalsario.shoppinglist.core2.data.ShoppingDatabase;
import jp.co.zalsario.shoppinglist.core2.model.StringTable;

public class DbProvider extends ContentProvider {
    /**
     * The authority is the fully qualified class name in lowercase, so renaming or moving the
     * class changes every URI this provider serves.
     */
    public static final String authority = DbProvider.class.getName().toLowerCase();
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int PAGE = 1;
    private static final int PAGE_ID = 2;
    private static final int ITEM_PAGE_ID = 3;
    private static final int ITEM_PAGE_ID_ID = 4;

    static {
        // # matches one numeric path segment; the codes below pick the branch in query, getType
        // and insert.
        uriMatcher.addURI(authority, "/page", PAGE);
        uriMatcher.addURI(authority, "/page/#", PAGE_ID);
        uriMatcher.addURI(authority, "/page/#/item", ITEM_PAGE_ID);
        uriMatcher.addURI(authority, "/page/#/item/#", ITEM_PAGE_ID_ID);
    }

    ShoppingDatabase dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new ShoppingDatabase(getContext(), 5);
        return dbHelper != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projections, String selection, String[] selectionArgs, String sortOrder) {
        // Pages are read as insert writes them: of the list type StringTable.getVersion().
        switch (uriMatcher.match(uri)) {
            case PAGE:
                dbHelper.openReadable();
                return dbHelper.loadListsByType(StringTable.getVersion(), sortOrder);
            case PAGE_ID:
                dbHelper.openReadable();
                // parseId reads the last path segment as the row id, so a URI ending in /page/7
                // loads list 7.
                return dbHelper.loadListById(ContentUris.parseId(uri));
            default:
                // Item URIs match in the UriMatcher but query has no branch for them, so they also
                // end here.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case PAGE:
                return "vnd.android.cursor.dir/vnd.zalsario.page";
            case PAGE_ID:
                return "vnd.android.cursor.item/vnd.zalsario.page";
            case ITEM_PAGE_ID: {
                return "vnd.android.cursor.dir/vnd.zalsario.item";
            }
            case ITEM_PAGE_ID_ID: {
                return "vnd.android.cursor.item/vnd.zalsario.item";
            }
            default:
                // Unmatched URIs return null here instead of throwing as query and insert do.
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the page collection URI accepts inserts; a page-id or item URI throws.
        if (uriMatcher.match(uri) != PAGE) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // A caller that omits this key gets "?" stored under it before the insert.
        if (!values.containsKey(StringTable.decodePart(2))) {
            values.put(StringTable.decodePart(2), "?");
        }

        // This is the same version query passes for the page list, so a newly inserted page shows
        // up in a PAGE query.
        int version = StringTable.getVersion();

        dbHelper.openWritable();

        long rowId = dbHelper.insertGroupPublic(
                values.getAsString(StringTable.decodePart(2)), version, 0);
        // A negative row id means the insert failed; it is raised as SQLException instead of
        // returning a URI.
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        Uri result = ContentUris.withAppendedId(PageUris.buildPageUri(authority), rowId);

        getContext().getContentResolver().notifyChange(result, null);

        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
