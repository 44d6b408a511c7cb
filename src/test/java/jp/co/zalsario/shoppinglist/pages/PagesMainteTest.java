/*
 * Covers the page maintenance screen and the import / export screen, where each path into the
 * database fails in DatabaseHelper.onCreate. Each test therefore checks what happens before that
 * point: layout and toolbar, name validation, clipboard import rejection and the activity result.
 * ImportExportActivity serves as a host because its own setup finishes without the database.
 */
package jp.co.zalsario.shoppinglist.pages;

import static jp.co.zalsario.shoppinglist.pages.PagesBackupProviderTest.assertFromDatabaseCreate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.ImportExportActivity;
import jp.co.zalsario.shoppinglist.core2.PageListAdapter;
import jp.co.zalsario.shoppinglist.core2.PageListFragment;
import jp.co.zalsario.shoppinglist.core2.PageMainteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15-19: the page screen (create, rename, delete, reorder) and import / export. */
@RunWith(RobolectricTestRunner.class)
public class PagesMainteTest
{
    @Test
    public void pageScreenStopsAtTheDatabaseAfterItsLayoutAndToolbar()
    {
        ActivityController<PageMainteActivity> controller =
                Robolectric.buildActivity(PageMainteActivity.class, new Intent());
        try {
            controller.setup();
            fail();
        } catch (SQLiteException e) {
            assertFromDatabaseCreate(e);
        }
        PageMainteActivity activity = controller.get();
        // The layout and toolbar were set up before the database call failed.
        assertNotNull(activity.findViewById(R.id.fragment_container));
        assertNotNull(activity.getSupportActionBar());
        // the page list was committed but has not been added yet
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PageListFragment.class.getSimpleName()));
    }

    @Test
    public void creatingAPageRejectsAnEmptyNameBeforeTheDatabase()
    {
        ImportExportActivity host = Robolectric.buildActivity(ImportExportActivity.class, new Intent()).setup().get();
        // the add button's dialog first reads the name history from the database
        try {
            PageListFragment.openCreatePageDialog(host, host.getSupportFragmentManager(), 1, 0);
            fail();
        } catch (SQLiteException e) {
            assertFromDatabaseCreate(e);
        }
        // The failure came before any dialog was shown, so no fragment was added.
        assertEquals(0, host.getSupportFragmentManager().getFragments().size());
        // an empty or missing name gives no page and opens no database
        assertNull(PageListAdapter.createPageRecord(host, "", 1, 0));
        assertNull(PageListAdapter.createPageRecord(host, null, 4, 1));
        try {
            PageListAdapter.createPageRecord(host, "Market", 1, 0);
            fail();
        } catch (SQLiteException e) {
            assertFromDatabaseCreate(e);
        }
        // the dialog stays open for a blank name; an unknown request is accepted and ignored
        PageListFragment pages = new PageListFragment();
        // false keeps the dialog open for a blank or null name; request code 7 matches none, and
        // true lets the dialog close.
        assertFalse(pages.onInputConfirmed(host, 0, "   ", null));
        assertFalse(pages.onInputConfirmed(host, 1, null, null));
        assertTrue(pages.onInputConfirmed(host, 7, "Bakery", null));
    }

    @Test
    public void importExportAnswersIsImportedAndStopsAtTheDatabaseOnExport()
    {
        ImportExportActivity activity = Robolectric.buildActivity(ImportExportActivity.class, new Intent()).setup().get();
        // setup already sets RESULT_OK with isImported; the default of true in getBooleanExtra
        // means reading false proves the extra is present and false.
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertFalse(result.getBooleanExtra("isImported", true));

        // import: an empty clipboard, then plain text that is no backup
        View importButton = activity.findViewById(R.id.import_button);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Three clipboard states: no clip yet, plain lines and JSON that is no backup; each must
        // show the no-backup toast and start nothing.
        for (String text : new String[] {null, "milk\neggs", "{\"a\":1}"}) {
            if (text != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("list", text));
            }
            // Reset so the latest toast is the one from this click.
            ShadowToast.reset();
            importButton.performClick();
            assertEquals(activity.getString(R.string.import_export_no_backup_text), ShadowToast.getTextOfLatestToast());
            assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        }
        // Failed imports leave isImported false.
        assertFalse(Shadows.shadowOf(activity).getResultIntent().getBooleanExtra("isImported", true));

        // export reads every page from the database
        try {
            activity.findViewById(R.id.export_button).performClick();
            fail();
        } catch (SQLiteException e) {
            assertFromDatabaseCreate(e);
        }
        // The export failed before starting any activity.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
