/*
 * Checks the app's backup agent and its content provider, both of which reach a database whose
 * table creation fails in this environment. assertFromDatabaseCreate is the shared check that such
 * a failure came from DatabaseHelper.onCreate, and PagesMainteTest imports it too. The backup test
 * holds the agent's lock to prove onBackup waits on it, then shows a failed write never notifies
 * BackupManager. The provider test reads MIME types for the known URI shapes and expects insert
 * and query to reach the database or be turned away.
 */
package jp.co.zalsario.shoppinglist.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.app.backup.BackupManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;

import java.io.File;

import jp.co.zalsario.shoppinglist.core2.MyBackupAgent;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.provider.DbProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.BackupDataOutputFactory;

/** Job 29 (Android's own backup through MyBackupAgent) and job 39 (DbProvider's content URI). */
@RunWith(RobolectricTestRunner.class)
public class PagesBackupProviderTest
{
    /**
     * Must equal DbProvider.authority, which is asserted below, or the resolver calls would not
     * reach the provider registered here.
     */
    private static final String AUTHORITY = "jp.co.zalsario.shoppinglist.core2.provider.dbprovider";

    /**
     * Scans every stack frame; the OR-assignment keeps the flag true once any frame from
     * DatabaseHelper.onCreate is seen, so an SQLiteException raised anywhere else fails.
     */
    static void assertFromDatabaseCreate(Throwable t)
    {
        assertTrue("not from the database layer: " + t, t instanceof SQLiteException);
        boolean fromOnCreate = false;
        for (StackTraceElement e : t.getStackTrace()) {
            fromOnCreate |= e.getClassName().endsWith("data.DatabaseHelper") && e.getMethodName().equals("onCreate");
        }
        assertTrue("not thrown from DatabaseHelper.onCreate", fromOnCreate);
    }

    @Test
    public void backupAgentIsRegisteredAndAFailedWriteSignalsNoChange() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(MyBackupAgent.class.getName(), app.getApplicationInfo().backupAgentName);
        // commit writes synchronously, so the backup finds at least one preference.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("a", "milk").commit();
        final MyBackupAgent agent = Robolectric.setupBackupAgent(MyBackupAgent.class);
        final File newState = File.createTempFile("new", ".state");
        // Asserting inside the worker thread would not fail the test, so any throwable is stored
        // here and checked afterwards.
        final Throwable[] failure = new Throwable[1];
        // the agent waits while a store call holds the shared lock
        Thread backup = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    // (left open: closing a descriptor needs java.io opened to the host)
                    agent.onBackup(null, BackupDataOutputFactory.newInstance(),
                            ParcelFileDescriptor.open(newState, ParcelFileDescriptor.MODE_READ_WRITE));
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }
        });
        // While the test holds backupLock, the thread should become BLOCKED, the state of a thread
        // waiting to enter a monitor; this proves onBackup synchronizes on the same lock. Leaving
        // the block releases it.
        synchronized (MyBackupAgent.backupLock) {
            backup.start();
            long until = System.currentTimeMillis() + 5000;
            while (backup.getState() != Thread.State.BLOCKED && System.currentTimeMillis() < until) {
                Thread.sleep(10);
            }
            assertEquals(Thread.State.BLOCKED, backup.getState());
        }
        // Once released, the backup has up to 5 seconds to finish and must not throw.
        backup.join(5000);
        assertFalse(backup.isAlive());
        assertNull(failure[0]);
        // a write stops at the database before it can tell the backup service
        try {
            ShoppingStore.clearAll(app);
            fail();
        } catch (SQLiteException e) {
            assertFromDatabaseCreate(e);
        }
        // A count of 0 shows the failure came before the backup service was told of any change.
        assertEquals(0, Shadows.shadowOf(new BackupManager(app)).getDataChangedCount());
    }

    @Test
    public void providerAnswersTypesAndStopsAtTheDatabaseOnInsertAndQuery()
    {
        // Registers the provider under AUTHORITY so the resolver routes content URIs to it.
        DbProvider provider = Robolectric.setupContentProvider(DbProvider.class, AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri base = Uri.parse("content://" + DbProvider.authority);
        assertEquals(AUTHORITY, DbProvider.authority);
        // Collection URIs give a dir type and numeric ids an item type; an unknown path or a
        // non-numeric id gives null.
        assertEquals("vnd.android.cursor.dir/vnd.zalsario.page", resolver.getType(Uri.withAppendedPath(base, "page")));
        assertEquals("vnd.android.cursor.item/vnd.zalsario.page", resolver.getType(Uri.withAppendedPath(base, "page/3")));
        assertEquals("vnd.android.cursor.dir/vnd.zalsario.item", resolver.getType(Uri.withAppendedPath(base, "page/3/item")));
        assertEquals("vnd.android.cursor.item/vnd.zalsario.item", resolver.getType(Uri.withAppendedPath(base, "page/3/item/7")));
        assertNull(resolver.getType(Uri.withAppendedPath(base, "shelf")));
        assertNull(resolver.getType(Uri.withAppendedPath(base, "page/x")));

        // a page or item URI takes no insert
        try {
            resolver.insert(Uri.withAppendedPath(base, "page/3"), new ContentValues());
            fail();
        } catch (IllegalArgumentException expected) {
        }
        ContentValues values = new ContentValues();
        try {
            // Called on the provider directly with values the test keeps, so the object can be
            // inspected after the call fails.
            provider.insert(Uri.withAppendedPath(base, "page"), values);
            fail();
        } catch (SQLiteException e) {
            assertFromDatabaseCreate(e);
        }
        // the missing name was filled in before the database was opened
        assertEquals(1, values.size());
        // pages are queried through the same URI; an item URI is not a page query
        try {
            resolver.query(Uri.withAppendedPath(base, "page"), null, null, null, null);
            fail();
        } catch (SQLiteException e) {
            assertFromDatabaseCreate(e);
        }
        try {
            resolver.query(Uri.withAppendedPath(base, "page/3/item"), null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // None of the failed operations told the backup service of a change.
        assertEquals(0, Shadows.shadowOf(new BackupManager(RuntimeEnvironment.getApplication())).getDataChangedCount());
    }
}
