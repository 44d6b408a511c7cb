/*
 * Builds share intents aimed at ReceiveShareActivity and runs them through Robolectric, checking
 * which activity each kind of shared text starts and what the started intent carries. Steps that
 * reach the database run inside stopsAtDatabase. It expects an SQLiteException from
 * DatabaseHelper.onCreate and checks that the stack names the given caller, so each flow is
 * checked up to the point where it touches storage. Started activities are taken from the
 * application's shadow through nextStarted. The static parsing and checking helpers in
 * ParcelableBase, SharedContent and BackupCodec, and the binding in PlainTextAdapter, are also
 * called directly.
 */
package jp.co.zalsario.shoppinglist.core2.ShareIF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.EditItemActivity;
import jp.co.zalsario.shoppinglist.core2.ShareIF.items.SharedItems;
import jp.co.zalsario.shoppinglist.core2.backup.BackupCodec;
import jp.co.zalsario.shoppinglist.core2.dialog.ReceiveShareDialogFragment;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;
import jp.co.zalsario.shoppinglist.core2.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Jobs 20, 22 and 23: text shared into ReceiveShareActivity. With the placeholder key of the hidden strings
 * the database cannot create its tables, so each job is driven as far as it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareReceiveTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent share(String action, String type, String subject, String text)
    {
        // setClassName targets the receiver explicitly. Extras are only put when given, so a null
        // subject or text leaves the extra absent rather than present and null.
        Intent intent = new Intent(action).setClassName(app, ReceiveShareActivity.class.getName()).setType(type);
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        return intent;
    }

    /** Runs the step, which must stop with the database's SQLiteException, called from caller. */
    static SQLiteException stopsAtDatabase(Runnable step, String caller)
    {
        try {
            step.run();
        } catch (SQLiteException e) {
            // The whole trace text is searched, so both names may match any frame, including
            // frames of a cause.
            String trace = android.util.Log.getStackTraceString(e);
            assertTrue(trace, trace.contains("DatabaseHelper.onCreate"));
            assertTrue(trace, trace.contains(caller));
            return e;
        }
        // fail throws AssertionError, so the return after it is never reached. A step that
        // completes normally fails the test.
        fail("no SQLiteException");
        return null;
    }

    private Intent nextStarted()
    {
        // getNextStartedActivity removes the intent it returns, so each call gives the next
        // started activity, or null when none is left.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void sharedListTextOpensTheReceiveScreenWhichStopsAtTheDatabase()
    {
        ReceiveShareActivity receiver = Robolectric.buildActivity(ReceiveShareActivity.class,
                share(Intent.ACTION_SEND, "text/plain", null, "■Foods\n□Milk\n□Eggs\n◆Curry\n□Rice")).setup().get();
        // A list text keeps the receiver open while it passes the pages on.
        assertFalse(receiver.isFinishing());

        Intent next = nextStarted();
        assertEquals(ReceivePlainTextActivity.class.getName(), next.getComponent().getClassName());
        // Exactly FLAG_ACTIVITY_CLEAR_TOP, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        ArrayList<SharedItems.SharedItem> pages =
                next.getParcelableArrayListExtra(ReceivePlainTextActivity.StartExtras.EXTRA_PAGE_ITEMS);
        // The two headers, ■Foods and ◆Curry, give two pages.
        assertEquals(2, pages.size());
        assertEquals("Foods", pages.get(0).item.getName());
        assertEquals("Eggs", pages.get(0).options.get(1).getTitle());
        assertEquals("Rice", pages.get(1).options.get(0).getTitle());

        // the receive screen matches the pages against the stored ones first: there it stops
        List<SharedItems.SharedItem> before = SharedItems.sharedItems;
        final ActivityController<ReceivePlainTextActivity> screen =
                Robolectric.buildActivity(ReceivePlainTextActivity.class, next);
        stopsAtDatabase(new Runnable()
        {
            public void run()
            {
                screen.setup();
            }
        }, "SharedItems.applyItemInfo");
        // The pages were read from the intent before the database step failed.
        assertEquals(2, screen.get().pageItems.size());
        // The static list is still the same object, so the aborted matching did not replace it.
        assertSame(before, SharedItems.sharedItems);
        assertNull(screen.get().findViewById(R.id.help_data_info));
    }

    @Test
    public void textWithoutItemsOrOfAnotherKindClosesTheShare()
    {
        // a list whose only header has no name: nothing to import
        String[][] cases = {
                {Intent.ACTION_SEND, "text/plain", "■ \n□Milk"},
                {Intent.ACTION_SEND, "text/plain", null},
                {Intent.ACTION_SEND, "image/png", "■Foods\n□Milk"},
                {Intent.ACTION_SEND_MULTIPLE, "text/plain", "■Foods\n□Milk"},
        };
        // Each case must finish the receiver and start nothing: a header without a name, no text,
        // an image stream, and a multiple send.
        for (String[] c : cases) {
            Intent intent = share(c[0], c[1], null, c[2]);
            if (c[1].startsWith("image/")) {
                // The image case gets a stream extra, as an image share carries one.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://pictures/1"));
            }
            ReceiveShareActivity receiver = Robolectric.buildActivity(ReceiveShareActivity.class, intent).setup().get();
            assertTrue(c[0] + " " + c[1] + " " + c[2], receiver.isFinishing());
            assertNull(nextStarted());
        }
    }

    @Test
    public void sharedWordsBecomeOneItemButThePageChoiceStopsAtTheDatabase()
    {
        // The subject is padded with spaces, and the text holds a non-breaking space (U+00A0)
        // before the URL.
        final ActivityController<ReceiveShareActivity> receiver = Robolectric.buildActivity(ReceiveShareActivity.class,
                share(Intent.ACTION_SEND, "text/plain", " Milk ", "2 bottles\u00A0from http://127.0.0.1:1/shop?id=3"));
        stopsAtDatabase(new Runnable()
        {
            public void run()
            {
                receiver.setup();
            }
        }, "ShoppingStore.loadPagesOfType");
        ReceiveShareActivity activity = receiver.get();
        // The subject is trimmed into the title, the non-breaking space becomes a plain space in
        // the unit, and the URL alone becomes the model.
        assertEquals("Milk", activity.pendingPage.getTitle());
        assertEquals("2 bottles from http://127.0.0.1:1/shop?id=3", activity.pendingPage.getUnit());
        assertEquals("http://127.0.0.1:1/shop?id=3", activity.pendingPage.getModel());
        // No page dialog exists, because loading the pages failed first.
        assertNull(activity.pageDialog);
        assertNull(nextStarted());

        // without a subject the first URL's host names the item
        SharedContent content = new SharedContent();
        assertTrue(content.fill(null, "see http://127.0.0.1:8/x"));
        assertEquals("127.0.0.1", content.getContent().getTitle());
        // With neither subject nor text, fill reports false.
        assertFalse(new SharedContent().fill(null, null));

        // the item screen it would open next takes the item, and stops at the page list
        final ActivityController<EditItemActivity> edit = Robolectric.buildActivity(EditItemActivity.class,
                EditItemActivity.Launcher.newInsertWithItemIntent(app, "Foods", 7L, activity.pendingPage, 4));
        stopsAtDatabase(new Runnable()
        {
            public void run()
            {
                edit.setup();
            }
        }, "InputItemFragment.onCreateView");
        // The activity title comes from the page name passed in the intent and is already set
        // before the fragment's view fails.
        assertEquals("Foods", edit.get().getTitle().toString());
    }

    @Test
    public void chosenPageTakesTheSharedItemToTheItemScreen()
    {
        // a receiver that is open (the list text keeps it open) is handed the item the page
        // lookup stopped before; the page dialog is driven as the user does
        ReceiveShareActivity receiver = Robolectric.buildActivity(ReceiveShareActivity.class,
                share(Intent.ACTION_SEND, "text/plain", null, "■Foods\n□Milk")).setup().get();
        // Drops the ReceivePlainTextActivity intent that the list text started, so later reads see
        // only this test's starts.
        nextStarted();
        SharedContent content = new SharedContent();
        content.fill("Milk", "2 bottles");
        receiver.pendingPage = content.getContent();
        ArrayList<ShoppingList3> pages = new ArrayList<>();
        pages.add(new ShoppingList3(3L, 0L, "Foods", 1, 2));
        // The last constructor value, 5 for Party, is the count the expected intent passes on
        // below.
        pages.add(new ShoppingList3(8L, 0L, "Party", 1, 5));
        // With saved page id 8, the dialog's single bookmark row stands for Party. Clicking it
        // below selects 8.
        new AppPreferences(receiver).setAddRecipeSelectedPageId(8L);

        ReceiveShareDialogFragment dialog = new ReceiveShareDialogFragment();
        receiver.pageDialog = dialog;
        dialog.show(receiver.getSupportFragmentManager(), ReceiveShareActivity.DIALOG_NORMAL_ITEM_IMPORT, pages, "Where?");
        // Idling the main looper lets the fragment transaction run, so the dialog and its views
        // exist.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View row = dialog.getDialog().findViewById(R.id.bookmarkLayout);
        assertEquals("Where?", ((TextView) row.findViewById(R.id.bookmarkTextView)).getText().toString());
        row.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(8L, receiver.selectedPageId);
        assertFalse(receiver.isFinishing());
        Intent edit = Shadows.shadowOf(receiver).getNextStartedActivityForResult().intent;
        assertEquals(EditItemActivity.class.getName(), edit.getComponent().getClassName());
        // the chosen page, the item and the page's item count (added at the bottom)
        Intent expected = EditItemActivity.Launcher.newInsertWithItemIntent(app, "Party", 8L, receiver.pendingPage, 5);
        // Intents have no value equality, so the extras are compared as key sets and then value by
        // value.
        assertEquals(expected.getExtras().keySet(), edit.getExtras().keySet());
        for (String key : expected.getExtras().keySet()) {
            assertEquals(key, expected.getExtras().get(key), edit.getExtras().get(key));
        }
        // the item saved (or the editor closed), the share ends
        Shadows.shadowOf(receiver).receiveResult(edit, android.app.Activity.RESULT_OK, null);
        assertTrue(receiver.isFinishing());

        // closing the page dialog without a choice ends the share
        ReceiveShareActivity other = Robolectric.buildActivity(ReceiveShareActivity.class,
                share(Intent.ACTION_SEND, "text/plain", null, "■Foods\n□Milk")).setup().get();
        ReceiveShareDialogFragment unanswered = new ReceiveShareDialogFragment();
        unanswered.show(other.getSupportFragmentManager(), ReceiveShareActivity.DIALOG_NORMAL_ITEM_IMPORT, pages, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Dismissing without a click is the "no choice" path, and that alone must finish the
        // activity.
        unanswered.dismiss();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }

    @Test
    public void backupTextIsNotRecognisedWhileItsKeysAreHidden()
    {
        // The text starts with a space and a newline before the object, which looksLikeJsonObject
        // allows.
        String json = " \n{\"lists\":[{\"name\":\"Foods\",\"items\":[{\"title\":\"Milk\"}]}]}";
        assertTrue(BackupCodec.looksLikeJsonObject(json));
        // Passing the shape check is not enough: this text is rejected as a backup, and both
        // parsers return null.
        assertFalse(BackupCodec.isValidBackup(app, json));
        assertNull(BackupCodec.parseInfoText(json));
        assertNull(ParcelableBase.parseBackup(json));
        // List text is no backup either.
        assertNull(ParcelableBase.parseBackup("■Foods\n□Milk"));

        // only '{' then '"' with nothing but white space around counts as a JSON object
        assertFalse(BackupCodec.looksLikeJsonObject("{}"));
        assertFalse(BackupCodec.looksLikeJsonObject("[{\"a\":1}]"));
        assertFalse(BackupCodec.looksLikeJsonObject("x{\"a\":1}"));
        assertFalse(BackupCodec.looksLikeJsonObject(""));
        assertFalse(BackupCodec.looksLikeJsonObject(null));
        assertFalse(BackupCodec.isValidBackup(app, "Milk"));

        BackupCodec.BackupInfo info = new BackupCodec.BackupInfo();
        // A fresh BackupInfo has no package name and is not taken as the same app. Setting it to
        // the app's own package makes it match.
        assertFalse(BackupCodec.isSameApp(app, info));
        info.packageName = app.getPackageName();
        assertTrue(BackupCodec.isSameApp(app, info));
    }

    @Test
    public void aRecycledCardOfAnImportedPageOffersTheNextPageForImport()
    {
        ArrayList<SharedItems.SharedItem> pages = ParcelableBase.parsePlainText(app, "■A\n□Milk\n■B\n□Eggs");
        // Marking page 0 as selected counts it as already imported.
        pages.get(0).selected = true;
        PlainTextAdapter adapter = new PlainTextAdapter(pages, null);
        PlainTextAdapter.ItemViewHolder holder = adapter.createItemViewHolder(
                new FrameLayout(new ContextThemeWrapper(app, R.style.AppTheme_Indigo)), 0);
        adapter.bindItem(holder, 0);
        assertEquals(View.GONE, holder.importButton.getVisibility());
        // The same holder is rebound to page 1, so binding must reset what the imported page hid:
        // the button shows again and the completion text is hidden.
        adapter.bindItem(holder, 1);
        assertEquals(View.VISIBLE, holder.importButton.getVisibility());
        assertEquals(View.GONE, holder.importCompleteText.getVisibility());
    }
}
