/*
 * Drives the settings screen under Robolectric the way a user does: each test opens
 * SettingsActivity, finds a preference row in the pane fragment's list, taps it, answers any list
 * dialog, then checks both the screen and what the default SharedPreferences and
 * SettingsActivity's static readers return. The helpers share the application and preferences
 * fetched in setUp. They idle the main looper after each tap so that dialogs, summaries and
 * started intents exist before anything is asserted. One test swaps ShoppingStore's label queries
 * for LabelStore, so the colour-label order screen runs without a database.
 */
package jp.co.zalsario.shoppinglist.settings;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.AboutInfoActivity;
import jp.co.zalsario.shoppinglist.core2.BackupActivity;
import jp.co.zalsario.shoppinglist.core2.EditColorLabelOrderActivity;
import jp.co.zalsario.shoppinglist.core2.ItemList;
import jp.co.zalsario.shoppinglist.core2.SettingsActivity;
import jp.co.zalsario.shoppinglist.core2.SpaceAdapter;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.prefs.AppPreferences;
import jp.co.zalsario.shoppinglist.core2.skuHistory.PurchasedHistoryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 30-34: the settings screen as the user works it (clicks on its preference rows and dialogs).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest
{
    /**
     * Fetched again before every test; prefs is the default preferences file the screen writes to,
     * so an assertion on it reads exactly what a tap stored.
     */
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private SettingsActivity openSettings()
    {
        // setup() takes the activity through create, start, resume and visible; the idle
        // afterwards runs callbacks posted during those steps, so the pane exists before
        // findPreference is called.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PreferenceFragment pane(SettingsActivity activity)
    {
        // The settings pane is whatever fragment sits in android.R.id.content; job33 replaces it
        // there, and later calls then find the new fragment.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Clicks the row of the preference with that key in the pane's list, as a tap does. */
    private Preference click(SettingsActivity activity, int keyRes)
    {
        PreferenceFragment pane = pane(activity);
        // The key resource is turned into its string because preferences are looked up by key
        // text; the assertion names the key when a pane lacks it.
        Preference pref = pane.findPreference(app.getString(keyRes));
        assertNotNull(app.getString(keyRes), pref);
        ListView list = (ListView) pane.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // The row position is searched by identity in the adapter, not assumed from the order of
        // the preferences, because performItemClick indexes the adapter's rows.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == pref) {
                // A null view is enough here, since the position and id are what the list hands to
                // its item click listener; the idle lets the resulting dialog, summary change or
                // started intent appear.
                list.performItemClick(null, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return pref;
            }
        }
        // fail throws, so the return below is never reached and only satisfies the compiler.
        fail("no row for " + pref.getKey());
        return null;
    }

    private static void chooseInDialog(int which)
    {
        // Takes the most recent dialog, which must be the one the preceding click opened; which is
        // passed as both position and id.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
        // Checks that picking an entry also dismissed the dialog, so the choice was taken as final
        // rather than merely highlighted.
        assertFalse(dialog.isShowing());
    }

    private <T extends AppCompatActivity> T open(Class<T> c)
    {
        // Unlike openSettings this does not idle the looper, so a caller sees the screen just as
        // setup() leaves it.
        return Robolectric.buildActivity(c, new Intent(app, c)).setup().get();
    }

    @Test
    public void job30_chosenThemeRecoloursSettingsAndEveryScreenTakesIt()
    {
        SettingsActivity settings = openSettings();
        Preference theme = click(settings, R.string.pref_key_theme_name);
        // The theme dialog lists the seven themes; the stored one (Indigo) is checked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(7, dialog.getListView().getAdapter().getCount());
        // Row 3 is picked; the assertions below show the stored value is that index as text, not
        // the entry's title.
        chooseInDialog(3);

        assertEquals("3", prefs.getString(app.getString(R.string.pref_key_theme_name), null));
        assertEquals(app.getString(R.string.theme_title_LightGreen), theme.getSummary());
        // The bars take the new colours at once.
        assertEquals(app.getResources().getColor(R.color.colorPrimaryDark_LightGreen, null),
                settings.getWindow().getStatusBarColor());

        // Screens opened afterwards take the stored theme.
        assertEquals(R.style.AppTheme_LightGreen, SettingsActivity.getThemeRes(app));
        // Each of these screens is built fresh after the choice, so its theme can only come from
        // the stored preference.
        for (Class<? extends AppCompatActivity> c : Arrays.asList(AboutInfoActivity.class, BackupActivity.class,
                PurchasedHistoryActivity.class)) {
            AppCompatActivity screen = open(c);
            assertTrue(c.getSimpleName(), SettingsActivity.isThemeTitleMatching(screen, screen.getTheme()));
        }
        SettingsActivity again = openSettings();
        assertTrue(SettingsActivity.isThemeTitleMatching(again, again.getTheme()));

        // A stored value that is no number, or no known index, falls back to Indigo.
        prefs.edit().putString(app.getString(R.string.pref_key_theme_name), "x").commit();
        // The non-numeric value is checked through the NoActionBar reader and the out-of-range one
        // through the plain reader and the colour reader, so each fallback path is reached by a
        // bad value.
        assertEquals(R.style.AppTheme_Indigo_NoActionBar, SettingsActivity.getThemeNoActionBarRes(app));
        prefs.edit().putString(app.getString(R.string.pref_key_theme_name), "9").commit();
        assertEquals(R.style.AppTheme_Indigo, SettingsActivity.getThemeRes(app));
        assertEquals(R.color.colorPrimary_Indigo, SettingsActivity.getCurrentPrimaryColorRes(app));
        AboutInfoActivity about = open(AboutInfoActivity.class);
        assertTrue(SettingsActivity.isThemeTitleMatching(about, about.getTheme()));
    }
    @Test
    public void job31_displayAndBehaviourPreferencesAreStoredAndRead()
    {
        SettingsActivity settings = openSettings();
        // Item format (portrait): third layout.
        Preference format = click(settings, R.string.pref_key_list_item_format_portrate);
        // Index 2 is the third entry; the portrait key feeds both the item and the trash layout
        // getters, so one choice moves both to format 3.
        chooseInDialog(2);
        assertEquals(app.getString(R.string.pref_list_format_3), format.getSummary());
        assertEquals(R.layout.fragment_list_item_format_3,
                SettingsActivity.getListItemFormatLayout(app, R.string.pref_key_list_item_format_portrate));
        assertEquals(R.layout.fragment_list_trash_item_format_3,
                SettingsActivity.getTrashListItemFormatLayout(app, R.string.pref_key_list_item_format_portrate));
        // Landscape keeps its own (default) value.
        assertEquals(R.layout.fragment_list_item_format_1,
                SettingsActivity.getListItemFormatLayout(app, R.string.pref_key_list_item_format_landscape));

        // Text sizes: item name large, memo medium; the others keep their defaults.
        Preference itemSize = click(settings, R.string.pref_key_item_text_appearance_item);
        // Entry 0 gives Large and entry 1 Medium, as the assertions below show; the size and
        // quantity rows are never tapped and stay Small.
        chooseInDialog(0);
        click(settings, R.string.pref_key_item_text_appearance_memo);
        chooseInDialog(1);
        assertEquals(app.getString(R.string.pref_text_size_large), itemSize.getSummary());
        SettingsActivity.TextAppearanceSettings text = SettingsActivity.loadTextAppearanceSettings(app);
        assertEquals(android.R.style.TextAppearance_Large, text.getItemTextAppearance());
        assertEquals(android.R.style.TextAppearance_Medium, text.getMemoTextAppearance());
        assertEquals(android.R.style.TextAppearance_Small, text.getSizeTextAppearance());
        assertEquals(android.R.style.TextAppearance_Small, text.getQuantityTextAppearance());

        // Check boxes: trash tab always shown, no confirmation before restoring from the trash.
        AppPreferences appPrefs = new AppPreferences(app);
        boolean trashTab = appPrefs.isTrashBoxDisplayAlways();
        boolean undoDialog = appPrefs.isTrashBoxUndoDialog();
        CheckBoxPreference trashBox = (CheckBoxPreference) click(settings, R.string.pref_key_trash_box_display_always);
        click(settings, R.string.pref_key_trash_box_undo_dialog);
        assertEquals(!trashTab, trashBox.isChecked());
        assertEquals(!trashTab, appPrefs.isTrashBoxDisplayAlways());
        assertEquals(!undoDialog, appPrefs.isTrashBoxUndoDialog());

        // The "show ads" box rejects every change from this screen.
        CheckBoxPreference ads = (CheckBoxPreference) click(settings, R.string.pref_key_advertise_enable);
        // Still checked after the tap: the change was refused, not just delayed, since the looper
        // was idled inside click.
        assertTrue(ads.isChecked());

        // Fixed limits, and the fall-backs for a value no dialog would store.
        assertEquals(20, SettingsActivity.getHistoryItemsMax(app));
        assertEquals(30, SettingsActivity.getTrashBoxMaxStorageDate(app));
        // "7" is a number beyond the known layouts and "wide" is no number at all; both must fall
        // back to format 1, checked through different getters.
        prefs.edit().putString(app.getString(R.string.pref_key_list_item_format_portrate), "7")
                .putString(app.getString(R.string.pref_key_list_item_format_landscape), "wide").commit();
        assertEquals(R.layout.fragment_list_item_format_1,
                SettingsActivity.getListItemFormatLayout(app, R.string.pref_key_list_item_format_portrate));
        assertEquals(R.layout.fragment_list_trash_item_format_1,
                SettingsActivity.getTrashListItemFormatLayout(app, R.string.pref_key_list_item_format_landscape));
        // An unknown stored value has no entry: the summary is cleared when the screen binds it.
        Preference landscape = pane(openSettings()).findPreference(app.getString(R.string.pref_key_list_item_format_landscape));
        assertNull(landscape.getSummary());
    }

    @Test
    public void job32_colourLabelOrderOpensFromSettingsAndStopsAtTheDatabase()
    {
        SettingsActivity settings = openSettings();
        click(settings, R.string.pref_key_color_label_sort_order);
        // The tap starts an activity instead of opening a dialog; Robolectric records the intent
        // rather than launching it.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(EditColorLabelOrderActivity.class.getName(), started.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<EditColorLabelOrderActivity> order =
                Robolectric.buildActivity(EditColorLabelOrderActivity.class, started);
        // Without the LabelStore shadow the real ShoppingStore runs and throws SQLiteException
        // during setup.
        try {
            order.setup();
            fail("the label counts are read from the database");
        } catch (SQLiteException e) {
            // SpaceAdapter counts the items per label through ShoppingStore: the hidden SQL fails.
            assertTrue(SettingsTestSupport.stackHas(e, "ShoppingStore"));
            assertTrue(SettingsTestSupport.stackHas(e, "SpaceAdapter"));
        }
        // Before that the screen took the stored theme and set its layout.
        EditColorLabelOrderActivity activity = order.get();
        assertTrue(SettingsActivity.isThemeTitleMatching(activity, activity.getTheme()));
        assertNotNull(activity.findViewById(R.id.list));
    }

    /** The store's label counts and label moves, answered as the database would. */
    @Implements(ShoppingStore.class)
    public static class LabelStore
    {
        /**
         * Static so the test can read it after the screen pauses; it holds only the map from the
         * latest reorderItems call and is not cleared between tests.
         */
        static SparseIntArray moves;

        @Implementation
        public static SparseIntArray countItemsPerType(Context context)
        {
            SparseIntArray counts = new SparseIntArray();
            // Keys are label ids and values their item counts: label 8 has three items, label 7
            // one, which the test later checks as the moved row's weight.
            counts.put(8, 3);
            counts.put(7, 1);
            return counts;
        }

        @Implementation
        public static int reorderItems(Context context, SparseIntArray moves)
        {
            LabelStore.moves = moves;
            // Stores the caller's map itself rather than a copy, then answers with the number of
            // entries, as a count of changed rows.
            return moves.size();
        }
    }

    @Test
    @Config(shadows = LabelStore.class, instrumentedPackages = "jp.co.zalsario.shoppinglist.core2.data")
    public void job32_aDraggedLabelOrderOutlivesARotationAndIsSavedOnLeaving()
    {
        ActivityController<EditColorLabelOrderActivity> order = Robolectric.buildActivity(EditColorLabelOrderActivity.class).setup();
        RecyclerView list = (RecyclerView) order.get().findViewById(R.id.list);
        ((SpaceAdapter) list.getAdapter()).moveItem(0, 1);
        order.recreate();
        // label 7 now heads the list, still with its own item count
        assertEquals(7, ItemList.items.get(0).rank);
        assertEquals(1, ItemList.items.get(0).weight);
        // finish precedes pause so the pause is a leaving one; the saved map must then send label
        // 7 to 8 and 8 to 7, the single swap.
        order.get().finish();
        order.pause();
        assertEquals(8, LabelStore.moves.get(7));
        assertEquals(7, LabelStore.moves.get(8));
    }

    @Test
    public void job33_helpResetClearsEveryShownTooltipFlag()
    {
        // Three tooltip flags are set to true before each pass, so the second pass cannot pass on
        // values the first pass already cleared.
        int[] keys = {R.string.pref_key_tooltip_mainactivity_actionbar_additem, R.string.pref_key_tooltip_mainactivity_tabs,
                R.string.pref_key_tooltip_mainactivity_edititem};
        SettingsActivity settings = openSettings();
        // the one-pane screen, then the general pane a large screen shows beside the headers
        for (int pane = 0; pane < 2; pane++) {
            SharedPreferences.Editor edit = prefs.edit();
            for (int key : keys) {
                edit.putBoolean(app.getString(key), true);
            }
            edit.commit();
            // Pass 1 swaps in the general pane, and executePendingTransactions commits it at once
            // so click finds the help-reset row in the new fragment.
            if (pane == 1) {
                settings.getFragmentManager().beginTransaction()
                        .replace(android.R.id.content, new SettingsActivity.GeneralPreferenceFragment()).commit();
                settings.getFragmentManager().executePendingTransactions();
            }
            click(settings, R.string.pref_key_help_reset);
            // A second idle lets the toast posted after the reset appear before its text is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.pref_message_reset_balloon_help_completed), ShadowToast.getTextOfLatestToast());
            for (int key : keys) {
                // The default of true means a removed key would also fail; the reset must store
                // false for each flag.
                assertFalse(app.getString(key), prefs.getBoolean(app.getString(key), true));
            }
        }
    }

    @Test
    public void job34_aboutScreenAndFeedbackMail()
    {
        SettingsActivity settings = openSettings();
        // The about row starts an activity, which is then built from that very intent so it runs
        // as the tap would launch it.
        click(settings, R.string.pref_key_about_info);
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutInfoActivity.class.getName(), started.getComponent().getClassName());

        AboutInfoActivity about = Robolectric.buildActivity(AboutInfoActivity.class, started).setup().get();
        TextView version = (TextView) about.findViewById(R.id.about_info_version_name);
        assertTrue(version.getText().length() > 0);
        // Tapping the rate entry must open the app's store page as a plain ACTION_VIEW with the
        // short URL from the string resources.
        about.findViewById(R.id.about_info_rate_application).performClick();
        Intent rate = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(app.getString(R.string.app_google_play_short_URL), rate.getDataString());

        // The feedback row sends a plain-text ACTION_SEND to a single fixed recipient, with the
        // app's name as subject.
        click(settings, R.string.pref_key_send_feedback);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(app.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Unpaid and no reward: the ads-off entry is not on the screen.
        assertNull(pane(settings).findPreference(app.getString(R.string.pref_key_ads_display_off)));
    }
}
