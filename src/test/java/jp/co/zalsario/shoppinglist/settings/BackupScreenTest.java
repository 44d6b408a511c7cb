/*
 * Drives the backup screen under Robolectric, with the sign-in and Drive classes configured
 * through system properties. setUp points Drive storage at this test's temporary folder and
 * supplies an account name and email, and tearDown clears them so no test inherits another's
 * account. openBackup builds a fresh BackupActivity and stores it in the backup field, which the
 * view helpers, answer, signIn and menu all read, so it must run before any of them. Requests for
 * other screens are answered by building the requested screen and handing its result code and
 * intent back, then idling so queued work settles before any assertion.
 */
package jp.co.zalsario.shoppinglist.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.OpenFileActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.BackupActivity;
import jp.co.zalsario.shoppinglist.core2.backup.DriveSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 27 and 28: the backup screen with the sign-in and Drive stand-ins (Drive kept in a temp folder).
 */
@RunWith(RobolectricTestRunner.class)
public class BackupScreenTest
{
    /**
     * The rule makes a new folder before each test and deletes it afterwards, so Drive files
     * seeded in one test never show up in another.
     */
    @Rule
    public TemporaryFolder drive = new TemporaryFolder();

    /**
     * Holds the most recently opened screen; each call to openBackup replaces it, and the helpers
     * below always act on the latest one.
     */
    private BackupActivity backup;

    @Before
    public void setUp()
    {
        // Set before any activity is built, so the screen sees them from its first start.
        System.setProperty("gms.drive.root", drive.getRoot().getAbsolutePath());
        System.setProperty("gms.signin.name", "Hanako");
        System.setProperty("gms.signin.email", "hanako@example.test");
    }

    @After
    public void tearDown()
    {
        // Cleared so that later tests in the same JVM start with no Drive root and no account.
        System.clearProperty("gms.drive.root");
        System.clearProperty("gms.signin.name");
        System.clearProperty("gms.signin.email");
    }

    private static void idle()
    {
        SettingsTestSupport.idle();
    }

    private BackupActivity openBackup()
    {
        // setup() runs the activity through create, start and resume, and idle() then lets posted
        // work such as a silent sign-in finish.
        backup = Robolectric.buildActivity(BackupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BackupActivity.class)).setup().get();
        idle();
        return backup;
    }

    private String text(int id)
    {
        return ((TextView) backup.findViewById(id)).getText().toString();
    }

    private boolean shown(int id)
    {
        return backup.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Runs the screen a request names and hands its result back to the backup screen. */
    private void answer(Intent request, Class<? extends Activity> screen)
    {
        // The requested screen sets its result while it starts up, so both the code and the intent
        // can be read right after setup.
        ShadowActivity shadow = shadowOf(Robolectric.buildActivity(screen, request).setup().get());
        // Delivers the result against the original request intent, as if the backup screen had
        // started that screen itself.
        shadowOf(backup).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    private void signIn()
    {
        backup.findViewById(R.id.sign_in_button).performClick();
        // Reading the next started request also removes it from the queue, so each click's request
        // can be read only once.
        ShadowActivity.IntentForResult request = shadowOf(backup).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), request.intent.getComponent().getClassName());
        answer(request.intent, SignInActivity.class);
    }

    private void menu(int id)
    {
        Toolbar toolbar = (Toolbar) backup.findViewById(R.id.toolbar_backup);
        // Calls onOptionsItemSelected directly with the toolbar's own menu item, so the item must
        // exist in the inflated menu.
        backup.onOptionsItemSelected(toolbar.getMenu().findItem(id));
        idle();
    }

    @Test
    public void job27_signInSignOutAndDisconnect()
    {
        openBackup();
        // Signed out: only the sign-in button.
        assertTrue(shown(R.id.sign_in_button));
        assertFalse(shown(R.id.backup_drive_layout));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.google_drive), text(R.id.backup_account_name));

        // The user backs out of the sign-in screen: a message, and the button works again.
        backup.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(backup).getNextStartedActivityForResult();
        // While a sign-in request is outstanding the button is disabled, which stops a second
        // request from being started.
        assertFalse(backup.findViewById(R.id.sign_in_button).isEnabled());
        // A cancelled result with no data is what the screen gets when the user leaves the sign-in
        // screen.
        shadowOf(backup).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(backup.getString(R.string.backup_sign_in_cancelled), ShadowToast.getTextOfLatestToast());
        assertTrue(backup.findViewById(R.id.sign_in_button).isEnabled());
        assertTrue(shown(R.id.sign_in_button));

        signIn();
        assertFalse(shown(R.id.sign_in_button));
        assertTrue(shown(R.id.backup_drive_layout));
        assertEquals("Hanako", text(R.id.backup_account_name));
        assertEquals("hanako@example.test", text(R.id.backup_account_email));

        // Opened again, the screen signs in silently.
        openBackup();
        assertEquals("Hanako", text(R.id.backup_account_name));

        menu(R.id.menu_logout);
        assertTrue(shown(R.id.sign_in_button));
        // After sign-out the email view is emptied as well, not only hidden behind the sign-in
        // button.
        assertEquals("", text(R.id.backup_account_email));
        openBackup();
        assertTrue(shown(R.id.sign_in_button));

        signIn();
        menu(R.id.menu_disconnect);
        assertTrue(shown(R.id.sign_in_button));
        assertFalse(shown(R.id.backup_drive_layout));
        openBackup();
        assertTrue(shown(R.id.sign_in_button));
    }

    @Test
    public void job28_backupRestoreAndImportThroughDrive() throws Exception
    {
        // A backup of this device already on Drive, written by the program's DriveSync.
        GoogleApiClient client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication())
                .addApi(Drive.API).build();
        // The client is connected and idled first, so the save below runs on a connected client.
        client.connect();
        idle();
        // A one-element array lets the anonymous listener record the result; -1 means nothing has
        // been reported yet, and idleUntil waits for the listener to change it.
        final int[] saved = {-1};
        int started = new DriveSync(RuntimeEnvironment.getApplication(), client)
                .startSaveJson(new JSONObject().put("note", "earlier backup"), new DriveSync.SyncListener()
                {
                    public void onContentsLoaded(int resultCode, String contents) { }
                    public void onFilesListed(int resultCode, List<DriveSync.FileEntry> list, DriveSync.FileEntry primary) { }
                    public void onFailure(int resultCode) { saved[0] = resultCode; }
                });
        // startSaveJson returns 0 once the save has been started; the outcome arrives later
        // through onFailure, and the test expects code 0 there.
        assertEquals(0, started);
        SettingsTestSupport.idleUntil(() -> saved[0] != -1);
        assertEquals(0, saved[0]);
        // And a plain text file some other app put there.
        DriveApi.DriveContentsResult contents = Drive.DriveApi.newDriveContents(client).await(5, TimeUnit.SECONDS);
        DriveContents c = contents.getDriveContents();
        // Writes two lines of UTF-8 text, so the file has content but is not a backup.
        c.getOutputStream().write("milk\neggs\n".getBytes("UTF-8"));
        Drive.DriveApi.getRootFolder(client).createFile(client,
                new MetadataChangeSet.Builder().setTitle("notes.txt").setMimeType("text/plain").build(), c)
                .await(5, TimeUnit.SECONDS);

        openBackup();
        signIn();
        // The listing found this device's backup and read it into the screen.
        assertTrue(shown(R.id.backup_button));
        assertFalse(shown(R.id.backup_progressBar));
        // That backup is no format the screen can summarise (its keys are the hidden strings), but it is held.
        assertEquals("", text(R.id.backup_history_title));

        // Restore the shown backup: confirmation, then the data layer, where the hidden SQL stops it.
        backup.findViewById(R.id.restore_button).performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        try {
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            fail("the restore writes through the database");
        } catch (SQLiteException e) {
            // The exception must pass through BackupCodec, which shows that the confirmation
            // reached the restore path rather than failing earlier.
            assertTrue(SettingsTestSupport.stackHas(e, "BackupCodec"));
        }

        // Back up: the item count comes from the database first.
        try {
            // The click throws at once, without any idle, because the item count is read on the
            // click itself.
            backup.findViewById(R.id.backup_button).performClick();
            fail("the item count is read from the database");
        } catch (SQLiteException e) {
            assertTrue(SettingsTestSupport.stackHas(e, "ShoppingStore"));
        }

        // Import a picked file: the picker lists the text file (the backup file has its own type), and a
        // file that is no backup gets the format error.
        menu(R.id.menu_file_import);
        // The picker was started through an IntentSender, so its request code has to be taken from
        // this request to route the result back.
        ShadowActivity.IntentSenderRequest pick = shadowOf(backup).getLastIntentSenderRequest();
        Intent pickerIntent = shadowOf(backup).getNextStartedActivity();
        assertEquals(OpenFileActivity.class.getName(), pickerIntent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(OpenFileActivity.class, pickerIntent).setup().get();
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Exactly one row is listed: the backup file has a type of its own and is left out of the
        // picker.
        assertEquals(1, files.getAdapter().getCount());
        assertEquals("notes.txt", files.getAdapter().getItem(0));
        // Picking row 0 (notes.txt) makes the picker set its result.
        files.performItemClick(null, 0, 0);
        // onActivityResult is called directly with the sender's request code, because
        // receiveResult only matches intents that were started for a result.
        backup.onActivityResult(pick.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(backup.getString(R.string.backup_restore_file_format_error), shadowOf(error).getMessage().toString());
        // After the format error the progress bar is hidden again, so the screen does not look
        // busy once the dialog appears.
        assertFalse(shown(R.id.backup_progressBar));

        // Signed out, the import entry is gone from the menu.
        Toolbar toolbar = (Toolbar) backup.findViewById(R.id.toolbar_backup);
        // The import entry is visible only while signed in; signing out hides it in the same menu
        // object.
        assertTrue(toolbar.getMenu().findItem(R.id.menu_file_import).isVisible());
        menu(R.id.menu_logout);
        assertFalse(toolbar.getMenu().findItem(R.id.menu_file_import).isVisible());
    }
}
