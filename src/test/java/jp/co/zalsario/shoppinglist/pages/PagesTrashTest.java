package jp.co.zalsario.shoppinglist.pages;

import static jp.co.zalsario.shoppinglist.pages.PagesBackupProviderTest.assertFromDatabaseCreate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.app.backup.BackupManager;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelStore;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

import jp.co.zalsario.shoppinglist.core2.TrashItemAdapter;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortList;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortOrder;
import jp.co.zalsario.shoppinglist.core2.viewModel.TrashItemDTOsViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Jobs 12-14 (view, restore and empty the trash). The trash tab lives in the main screen, whose start
 * already stops at the database; these drive the trash's own classes as the screen would.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTrashTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    private TrashItemDTOsViewModel viewModel()
    {
        return new ViewModelProvider(new ViewModelStore(), ViewModelProvider.AndroidViewModelFactory.getInstance(app))
                .get(TrashItemDTOsViewModel.class);
    }

    private int dataChanged()
    {
        return Shadows.shadowOf(new BackupManager(app)).getDataChangedCount();
    }

    @Test
    public void viewingTheTrashStopsAtTheDatabaseWithTheSortKeyKept()
    {
        TrashItemDTOsViewModel model = viewModel();
        // no key chosen yet: sorted by the trashed time, a fresh default each time
        SortList first = model.getTrashSortKeyListValue();
        assertEquals(SortOrder.TRASHED.name(), first.toCsv().toString());
        assertNotSame(first, model.getTrashSortKeyListValue());
        // the trash menu adds "by name" then "by page" to the current keys
        model.setTrashSortKey(model.getTrashSortKeyListValue().add(SortOrder.ALPHA));
        model.setTrashSortKey(model.getTrashSortKeyListValue().add(SortOrder.PAGE));
        assertEquals(new SortList().add(SortOrder.TRASHED).add(SortOrder.ALPHA).add(SortOrder.PAGE).toCsv().toString(),
                model.getTrashSortKeyListValue().toCsv().toString());
        try {
            model.getTrashItemDTOs();
            fail();
        } catch (SQLiteException e) {
            assertFromDatabaseCreate(e);
        }
        // the holder exists but has no list
        assertNull(model.getTrashItemDTOs().getValue());
    }

    @Test
    public void restoringAnItemStopsAtTheDatabaseWithoutSignallingABackup()
    {
        for (long id : new long[] {3, 4}) {
            try {
                TrashItemAdapter.restoreItemInDb(app, id, true);
                fail();
            } catch (SQLiteException e) {
                assertFromDatabaseCreate(e);
            }
        }
        assertEquals(0, dataChanged());
    }

    @Test
    public void emptyingTheTrashCountsEachRequestAndStopsAtTheDatabase()
    {
        TrashItemDTOsViewModel model = viewModel();
        final List<Integer> requests = new ArrayList<>();
        model.getDeleteForeverReq().observeForever(new Observer<Integer>()
        {
            @Override
            public void onChanged(Integer request)
            {
                requests.add(request);
            }
        });
        // each click of "delete forever" is a new request the main screen can tell from the last one
        model.triggerDeleteForever();
        model.triggerDeleteForever();
        model.triggerReload();
        assertEquals(2, requests.size());
        assertEquals(Integer.valueOf(0), requests.get(0));
        assertEquals(Integer.valueOf(1), requests.get(1));
        assertEquals(Integer.valueOf(0), model.getReloadReq().getValue());
        try {
            model.clearTrash();
            fail();
        } catch (SQLiteException e) {
            assertFromDatabaseCreate(e);
        }
        assertEquals(0, dataChanged());
        assertTrue(model.getUndoEntryItems().getValue().isEmpty());
    }

    /** The store's "delete forever", answered as done, to go past the hidden SQL. */
    @Implements(ShoppingStore.class)
    public static class ClearedStore
    {
        @Implementation
        public static void clearAll(Context context) {}
    }

    @Test
    @Config(shadows = ClearedStore.class, instrumentedPackages = "jp.co.zalsario.shoppinglist.core2.data")
    public void emptyingTheTrashBeforeItWasShownLeavesItEmptyWithoutHelp()
    {
        // the main screen's confirmation can empty the trash before the trash tab has read anything
        TrashItemDTOsViewModel model = viewModel();
        model.clearTrash();
        assertTrue(model.getTrashItemDTOs().getValue().isEmpty());
        assertFalse(model.getDeleteHelp().getValue());
    }
}
