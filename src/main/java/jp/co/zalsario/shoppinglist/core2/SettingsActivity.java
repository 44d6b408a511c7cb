/*
 * Serves as the settings screen and as a set of static helpers that turn stored preference strings
 * into theme, color, layout and text-style resource ids for other screens. On extra-large screens
 * from Honeycomb on, the activity shows a header list whose entries open the general,
 * display-format and about fragments. Otherwise onCreate puts the combined fragment into the
 * content view. Each fragment builds its screen from titled categories and XML preference
 * resources, colors the bars for the stored theme, and binds list summaries through the shared
 * summaryListener. Purchases from the launching intent are kept in a static field that the about
 * entries read.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.ActionBar;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.config.AppSettings;
import jp.co.zalsario.shoppinglist.core2.billing.Purchase;
import jp.co.zalsario.shoppinglist.core2.reward.RewardExpiry;
import jp.co.zalsario.shoppinglist.core2.skuHistory.PurchasedHistoryActivity;
import jp.co.zalsario.shoppinglist.core2.tooltip.EditItemTooltip;
import jp.co.zalsario.shoppinglist.core2.tooltip.MainActivityTooltips;
import jp.co.zalsario.shoppinglist.core2.tooltip.SingleTooltipManager;
import jp.co.zalsario.shoppinglist.core2.tooltip.TooltipManager;
import jp.co.zalsario.shoppinglist.core2.tooltip.TrashboxTooltips;

/**
 * Most theme lookups first read the stored theme number through getCurrentThemeIndex and then map
 * it with a switch: 0 and any unknown value fall to the indigo variant, and 1 to 6 select the
 * other six. Because the icon tables, the switches and the listener all key on the same small
 * integers, adding a theme means extending every one of them together.
 */
public class SettingsActivity extends DelegatePreferenceActivity {

    // Lookup table for theme icons
    private static SparseIntArray s_theme_icons = new SparseIntArray();

    // Lookup table for list item format icons
    private static SparseIntArray s_list_item_format_icons = new SparseIntArray();

    // Lookup table for text appearance icons
    private static SparseIntArray s_text_appearance_icons = new SparseIntArray();

    /**
     * Set in onCreate from the launching intent's parcelable list extra, keyed by
     * Purchase.getSkuDefault(), and only when billing is enabled; otherwise it keeps whatever an
     * earlier instance stored, which is null at first. Being static, it is shared by the about and
     * combined fragments, which pass it on under the same key.
     */
    private static ArrayList<Purchase> s_purchased_items = null;

    // Icons shown next to the list preferences, keyed by the index of the selected value
    static {
        s_theme_icons.append(0, R.drawable.ic_theme_selector_indigo_24dp);
        s_theme_icons.append(1, R.drawable.ic_theme_selector_light_blue_24dp);
        s_theme_icons.append(2, R.drawable.ic_theme_selector_teal_24dp);
        s_theme_icons.append(3, R.drawable.ic_theme_selector_light_green_24dp);
        s_theme_icons.append(4, R.drawable.ic_theme_selector_brown_24dp);
        s_theme_icons.append(5, R.drawable.ic_theme_selector_deep_orange_24dp);
        s_theme_icons.append(6, R.drawable.ic_theme_selector_pink_24dp);

        s_list_item_format_icons.append(0, R.drawable.ic_menu_item_grid_1);
        s_list_item_format_icons.append(1, R.drawable.ic_menu_item_grid_2);
        s_list_item_format_icons.append(2, R.drawable.ic_menu_item_grid_3);

        s_text_appearance_icons.append(0, R.drawable.ic_format_size_large_gray_600_24dp);
        s_text_appearance_icons.append(1, R.drawable.ic_format_size_middle_3_gray_600_24dp);
        s_text_appearance_icons.append(2, R.drawable.ic_format_size_small_gray_600_24dp);
    }

    /**
     * Maps the stored theme number to the activity theme with an action bar; for example a stored
     * "3" gives AppTheme_LightGreen, and an unparsable or out-of-range value gives
     * AppTheme_Indigo.
     */
    public static int getThemeRes(Context context) {
        switch (getCurrentThemeIndex(context)) {
            case 1: return R.style.AppTheme_LightBlue;
            case 2: return R.style.AppTheme_Teal;
            case 3: return R.style.AppTheme_LightGreen;
            case 4: return R.style.AppTheme_Brown;
            case 5: return R.style.AppTheme_Orange;
            case 6: return R.style.AppTheme_Pink;
            default: return R.style.AppTheme_Indigo;
        }
    }

    /**
     * Same mapping as getThemeRes, but picks the NoActionBar style of each theme, so the two stay
     * in step for a given stored number.
     */
    public static int getThemeNoActionBarRes(Context context) {
        switch (getCurrentThemeIndex(context)) {
            case 1: return R.style.AppTheme_LightBlue_NoActionBar;
            case 2: return R.style.AppTheme_Teal_NoActionBar;
            case 3: return R.style.AppTheme_LightGreen_NoActionBar;
            case 4: return R.style.AppTheme_Brown_NoActionBar;
            case 5: return R.style.AppTheme_Orange_NoActionBar;
            case 6: return R.style.AppTheme_Pink_NoActionBar;
            default: return R.style.AppTheme_Indigo_NoActionBar;
        }
    }

    /**
     * Takes an explicit index rather than reading preferences, so the summary listener can color
     * the bars for a value the user just picked before it is saved; values outside 1 to 6,
     * including -1, give indigo.
     */
    public static int getPrimaryColorRes(int theme_index) {
        switch (theme_index) {
            case 1: return R.color.colorPrimary_LightBlue ;
            case 2: return R.color.colorPrimary_Teal;
            case 3: return R.color.colorPrimary_LightGreen;
            case 4: return R.color.colorPrimary_Brown;
            case 5: return R.color.colorPrimary_Orange;
            case 6: return R.color.colorPrimary_Pink;
            default: return R.color.colorPrimary_Indigo;
        }
    }

    /**
     * Dark variant for the same index; applyStatusBarColor uses it for the status bar while the
     * primary color goes to the action bar.
     */
    public static int getPrimaryDarkColorRes(int theme_index) {
        switch (theme_index) {
            case 1: return R.color.colorPrimaryDark_LightBlue;
            case 2: return R.color.colorPrimaryDark_Teal;
            case 3: return R.color.colorPrimaryDark_LightGreen;
            case 4: return R.color.colorPrimaryDark_Brown;
            case 5: return R.color.colorPrimaryDark_Orange;
            case 6: return R.color.colorPrimaryDark_Pink;
            default: return R.color.colorPrimaryDark_Indigo;
        }
    }

    /**
     * Separator color for the same index, with the same indigo fallback for values outside 1 to 6.
     */
    public static int getSeparatorColorRes(int theme_index) {
        switch (theme_index) {
            case 1: return R.color.colorSeparator_LightBlue;
            case 2: return R.color.colorSeparator_Teal;
            case 3: return R.color.colorSeparator_LightGreen;
            case 4: return R.color.colorSeparator_Brown;
            case 5: return R.color.colorSeparator_Orange;
            case 6: return R.color.colorSeparator_Pink;
            default: return R.color.colorSeparator_Indigo;
        }
    }


    /**
     * Convenience that reads the stored theme number each call, so the result follows the
     * preference without the caller caching anything.
     */
    public static int getCurrentPrimaryColorRes(Context context) {
        return getPrimaryColorRes(getCurrentThemeIndex(context));
    }

    public static int getCurrentPrimaryDarkColorRes(Context context) {
        return getPrimaryDarkColorRes(getCurrentThemeIndex(context));
    }

    public static int getCurrentSeparatorColorRes(Context context) {
        return getSeparatorColorRes(getCurrentThemeIndex(context));
    }

    /**
     * Reads the resource default string, not the user's stored preference, and throws
     * NumberFormatException if that resource string is not an integer.
     */
    public static int getHistoryItemsMax(Context context) {
        return Integer.parseInt(context.getString(R.string.pref_default_value_history_items_max));
    }

    /**
     * Like getHistoryItemsMax, parses the resource default value directly, so it returns the same
     * number regardless of stored preferences.
     */
    public static int getTrashBoxMaxStorageDate(Context context) {
        return Integer.parseInt(context.getString(R.string.pref_default_value_trash_box_max_storage_date));
    }

    /**
     * pref_key is a string resource id, not the key text; only the portrait and landscape format
     * keys have their own defaults, and any other key reads with "0". The stored string then
     * selects the trash layout: for example "2" gives format 3, while "0", a value above 2 or
     * non-numeric text gives format 1.
     */
    public static int getTrashListItemFormatLayout(Context context, int pref_key) {
        String default_pref_string = "0";
        if(pref_key == R.string.pref_key_list_item_format_portrate) {
            default_pref_string = context.getString(R.string.pref_default_value_item_format_portrate);
        }
        else if(pref_key == R.string.pref_key_list_item_format_landscape) {
            default_pref_string = context.getString(R.string.pref_default_value_item_format_landscape);
        }

        // The key resource is resolved to its text here, so the same preference store entry that
        // the list format ListPreference writes is the one read back.
        String format_prefs_string =
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getString(context.getString(pref_key), default_pref_string);

        try {
            int pref_val = Integer.parseInt(format_prefs_string);

            // Only 1 and 2 return early; every other parsed number falls through to the format 1
            // return below.
            switch (pref_val) {
                case 1: return R.layout.fragment_list_trash_item_format_2;
                case 2: return R.layout.fragment_list_trash_item_format_3;
            }

        } catch (NumberFormatException e) {
            // falls back to the first format
        }

        return R.layout.fragment_list_trash_item_format_1;
    }


    /**
     * Same lookup as getTrashListItemFormatLayout over the same preference keys, but returns the
     * normal list item layouts; both methods read one stored value, so the trash and main lists
     * always use the same format number.
     */
    public static int getListItemFormatLayout(Context context, int pref_key) {
        String default_pref_string = "0";
        if(pref_key == R.string.pref_key_list_item_format_portrate) {
            default_pref_string = context.getString(R.string.pref_default_value_item_format_portrate);
        }
        else if(pref_key == R.string.pref_key_list_item_format_landscape) {
            default_pref_string = context.getString(R.string.pref_default_value_item_format_landscape);
        }

        String format_prefs_string =
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getString(context.getString(pref_key), default_pref_string);

        try {
            int pref_val = Integer.parseInt(format_prefs_string);

            switch (pref_val) {
                case 1: return R.layout.fragment_list_item_format_2;
                case 2: return R.layout.fragment_list_item_format_3;
            }

        } catch (NumberFormatException e) {
            // falls back to the first format
        }

        return R.layout.fragment_list_item_format_1;
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the given activity's window; the flag only applies
     * while that window is showing.
     */
    public static void setKeepScreenOn(Activity activity, boolean sw) {
        if(sw) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Holds four Android style resource ids filled by loadTextAppearanceSettings; a field stays 0
     * when its value could not be parsed, so callers receive no style for it.
     */
    public static class TextAppearanceSettings {
        int quantityTextAppearance = 0;
        int memoTextAppearance = 0;
        int sizeTextAppearance = 0;
        int itemTextAppearance = 0;

        /**
         * Package-private so that only code in this package, in practice
         * loadTextAppearanceSettings, creates and fills instances.
         */
        TextAppearanceSettings() {}

        public int getItemTextAppearance() {
            return itemTextAppearance;
        }
        public int getSizeTextAppearance() {
            return sizeTextAppearance;
        }
        public int getMemoTextAppearance() {
            return memoTextAppearance;
        }
        public int getQuantityTextAppearance() {
            return quantityTextAppearance;
        }

    }

    /**
     * Tells whether a theme was built from the currently stored theme choice by comparing its
     * theme_title_name attribute with the title string for the stored index.
     */
    public static boolean isThemeTitleMatching(Context context, Resources.Theme theme) {
        String theme_title = getCurrentThemeTitle(context);

        TypedValue typedValue = new TypedValue();
        // Passing true resolves references, so an attribute that points to a string resource
        // yields the string itself; a theme without the attribute returns false.
        if(!theme.resolveAttribute(R.attr.theme_title_name, typedValue, true)) {
            return false;
        }

        // The resolved string is compared to the title resource text; for example stored theme "5"
        // matches only a theme whose attribute equals theme_title_Orange.
        return typedValue.string.toString().equals(theme_title);
    }

    /**
     * Reads the four text-size list preferences in a fixed order: item, size, memo, quantity. Each
     * stored value maps 1 to Medium, 2 to Small and anything else to Large, with the matching
     * default_value resource used when nothing is stored.
     */
    public static TextAppearanceSettings loadTextAppearanceSettings(Context context) {

        TextAppearanceSettings text_appearance = new TextAppearanceSettings();

        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        String default_pref;
        String pref_string;
        // One try covers all four blocks, so a non-numeric value stops the reading at that point:
        // fields set earlier keep their styles and the failing field and those after it stay 0.
        try {
            {
                default_pref = context.getString(R.string.pref_default_value_item_text_appearance_item);
                pref_string = pref.getString(context.getString(R.string.pref_key_item_text_appearance_item), default_pref);
                // For example a stored "2" for the item key sets itemTextAppearance to
                // TextAppearance_Small, and "7" falls to the default branch and sets Large.
                int pref_val = Integer.parseInt(pref_string);
                switch (pref_val) {
                    case 1: text_appearance.itemTextAppearance = android.R.style.TextAppearance_Medium; break;
                    case 2: text_appearance.itemTextAppearance = android.R.style.TextAppearance_Small; break;
                    default: text_appearance.itemTextAppearance = android.R.style.TextAppearance_Large; break;
                }
            }
            {
                default_pref = context.getString(R.string.pref_default_value_item_text_appearance_size);
                pref_string = pref.getString(context.getString(R.string.pref_key_item_text_appearance_size), default_pref);
                int pref_val = Integer.parseInt(pref_string);
                switch (pref_val) {
                    case 1: text_appearance.sizeTextAppearance = android.R.style.TextAppearance_Medium; break;
                    case 2: text_appearance.sizeTextAppearance = android.R.style.TextAppearance_Small; break;
                    default: text_appearance.sizeTextAppearance = android.R.style.TextAppearance_Large; break;
                }
            }
            {
                default_pref = context.getString(R.string.pref_default_value_item_text_appearance_memo);
                pref_string = pref.getString(context.getString(R.string.pref_key_item_text_appearance_memo), default_pref);
                int pref_val = Integer.parseInt(pref_string);
                switch (pref_val) {
                    case 1: text_appearance.memoTextAppearance = android.R.style.TextAppearance_Medium; break;
                    case 2: text_appearance.memoTextAppearance = android.R.style.TextAppearance_Small; break;
                    default: text_appearance.memoTextAppearance = android.R.style.TextAppearance_Large; break;
                }
            }
            {
                default_pref = context.getString(R.string.pref_default_value_item_text_appearance_quantity);
                pref_string = pref.getString(context.getString(R.string.pref_key_item_text_appearance_quantity), default_pref);
                int pref_val = Integer.parseInt(pref_string);
                switch (pref_val) {
                    case 1: text_appearance.quantityTextAppearance = android.R.style.TextAppearance_Medium; break;
                    case 2: text_appearance.quantityTextAppearance = android.R.style.TextAppearance_Small; break;
                    default: text_appearance.quantityTextAppearance = android.R.style.TextAppearance_Large; break;
                }
            }
        } catch (NumberFormatException e) {
            // keeps the values read so far
        }

        // Always returns an object, even when parsing failed, so callers need no null check.
        return text_appearance;
    }

    /**
     * Paints the action bar with the primary color and, from Lollipop on, the status bar with the
     * dark color for theme_index. The cast requires the context to be a
     * DelegatePreferenceActivity; fragments pass getActivity() and the summary listener passes the
     * preference context.
     */
    private static void applyStatusBarColor(Context context, int theme_index) {

        DelegatePreferenceActivity activity = (DelegatePreferenceActivity)context;
        // From Marshmallow, getColor takes the activity theme; setStatusBarColor exists only from
        // Lollipop, so older versions color just the action bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                            activity.getResources().getColor(SettingsActivity.getPrimaryColorRes(theme_index), activity.getTheme())
                    )
            );
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(SettingsActivity.getPrimaryDarkColorRes(theme_index), activity.getTheme()));

        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                            activity.getResources().getColor(SettingsActivity.getPrimaryColorRes(theme_index))
                    )
            );
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(SettingsActivity.getPrimaryDarkColorRes(theme_index)));

        } else {
            // Below Lollipop there is no status bar color call, only the action bar background.
            activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                            activity.getResources().getColor(SettingsActivity.getPrimaryColorRes(theme_index))
                    )
            );
        }
    }

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private static Preference.OnPreferenceChangeListener summaryListener = new Preference.OnPreferenceChangeListener() {
        // Runs both on user changes and once from bindSummaryUpdater. Returning true lets the new
        // value be saved, and the summary and icon reflect it at once.
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            // The new value is not saved yet when this runs, so all updates use this string rather
            // than reading the preference store.
            String stringValue = value.toString();



            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference listPreference = (ListPreference) preference;
                // findIndexOfValue returns -1 when the string is not one of the entry values, for
                // example the empty string that bindSummaryUpdater passes when nothing is stored;
                // the summary is then cleared to null.
                int index = listPreference.findIndexOfValue(stringValue);

                Context context = preference.getContext();

                // Set the summary to reflect the new value.
                preference.setSummary(
                        index >= 0
                                ? listPreference.getEntries()[index]
                                : null);

                // Icons on preferences need Honeycomb, so older versions get only the summary
                // text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if(listPreference.getKey().equals(context.getString(R.string.pref_key_theme_name))) {
                        // The icon tables are keyed by the position of the selected entry in the
                        // list, so entry order in the list resources must match the order in the
                        // static block.
                        Integer icon_id = s_theme_icons.get(index);
                        if(icon_id != null) {
                            listPreference.setIcon(icon_id.intValue());
                        }

                        // Recolors the bars immediately from the chosen entry's position, so the
                        // user sees the new theme on the settings screen before the whole activity
                        // is themed again.
                        applyStatusBarColor(context, index);

                    }
                    // Portrait and landscape share one icon table, so both show the same grid icon
                    // for the same entry position.
                    if(listPreference.getKey().equals(context.getString(R.string.pref_key_list_item_format_portrate))
                            || listPreference.getKey().equals(context.getString(R.string.pref_key_list_item_format_landscape))) {

                        Integer icon_id = s_list_item_format_icons.get(index);
                        if(icon_id != null) {
                            listPreference.setIcon(icon_id.intValue());
                        }
                    }

                    // All four text-appearance lists share one icon table, keyed by entry
                    // position: large, middle and small in that order.
                    if(listPreference.getKey().equals(context.getString(R.string.pref_key_item_text_appearance_item)) ||
                            listPreference.getKey().equals(context.getString(R.string.pref_key_item_text_appearance_size)) ||
                            listPreference.getKey().equals(context.getString(R.string.pref_key_item_text_appearance_memo)) ||
                            listPreference.getKey().equals(context.getString(R.string.pref_key_item_text_appearance_quantity))) {

                        Integer icon_id = s_text_appearance_icons.get(index);
                        if(icon_id != null) {
                            listPreference.setIcon(icon_id.intValue());
                        }
                    }
                }

            } else {
                // For all other preferences, set the summary to the value's
                // simple string representation.
                preference.setSummary(stringValue);
            }
            // Always accepts the change; this listener only decorates the preference and never
            // vetoes a value.
            return true;
        }
    };

    /**
     * Binds a preference's summary to its value. More specifically, when the
     * preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method. The exact display format is
     * dependent on the type of preference.
     *
     * @see #summaryListener
     */
    private static void bindSummaryUpdater(Preference preference) {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(summaryListener);

        // Trigger the listener immediately with the preference's
        // current value.
        summaryListener.onPreferenceChange(preference,
                PreferenceManager
                        .getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    /**
     * Returns the title string for the stored theme number; values 1 to 6 pick their own title and
     * all others break out to the indigo title.
     */
    private static String getCurrentThemeTitle(Context context) {
        switch (getCurrentThemeIndex(context)) {
            case 1: return context.getResources().getString(R.string.theme_title_LightBlue);
            case 2: return context.getResources().getString(R.string.theme_title_Teal);
            case 3: return context.getResources().getString(R.string.theme_title_LightGreen);
            case 4: return context.getResources().getString(R.string.theme_title_Brown);
            case 5: return context.getResources().getString(R.string.theme_title_Orange);
            case 6: return context.getResources().getString(R.string.theme_title_Pink);
            default: break;
        }
        return context.getResources().getString(R.string.theme_title_Indigo);
    }

    /**
     * Parses the resource default first and then the stored string, so a failed parse keeps the
     * last number that succeeded. For example stored "x" with default "0" gives 0, and if the
     * default itself is not numeric the result stays 0 without reading the stored value.
     */
    private static int getCurrentThemeIndex(Context context) {
        String default_pref = context.getString(R.string.pref_default_value_theme);
        String pref_string = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.pref_key_theme_name), default_pref);

        int theme_index = 0;
        try {
            theme_index = Integer.parseInt(default_pref);
            theme_index = Integer.parseInt(pref_string);
        } catch (NumberFormatException e) {
            // keeps the last value that could be parsed
        }
        // The value is not range-checked here; callers' switches send anything outside 1 to 6 to
        // indigo.
        return theme_index;
    }

    /**
     * Determines whether the settings are presented in a single list instead
     * of headers with a detail pane: true before Honeycomb or on devices
     * without an extra-large screen.
     */
    private static boolean usesSinglePane(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ||
                !isXLargeTablet(context);
    }

    /**
     * Empty public constructor; the platform creates the activity through it.
     */
    public SettingsActivity() {

    }


    /**
     * Purchases are captured and the theme is applied before any fragment is created, so fragments
     * built in onCreate see both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra is read only in billing builds; otherwise the static list keeps its earlier
        // value.
        if( AppSettings.getInstance().isBillingEnabled() ) {
            Intent caller_intent = getIntent();
            s_purchased_items = caller_intent.getParcelableArrayListExtra(Purchase.getSkuDefault());
        }

        // Uses the action-bar variant of the stored theme, because the settings screen relies on
        // getSupportActionBar for the up button and its color.
        int theme_res = SettingsActivity.getThemeRes(this);
        setTheme(theme_res);

        setupActionBar();

        // In the single-pane layout all settings are shown in one fragment.

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || !isXLargeTablet(this)) {
            // Mirrors usesSinglePane: when no headers are built, the combined fragment replaces
            // the content so every setting appears in one list.
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new CombinedPreferenceFragment())
                    .commit();
        }
    }


    /**
     * Sets up the action bar, if there is one.
     */
    private void setupActionBar() {

        // getSupportActionBar can return null when the theme has no action bar, so the up button
        // is only enabled when one exists.
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    /** {@inheritDoc} */
    @Override
    public boolean onIsMultiPane() {
        // Two panes exactly when the screen size class is extra-large; onBuildHeaders and onCreate
        // additionally check the platform version.
        return isXLargeTablet(this);
    }

    /**
     * Helper method to determine if the device has an extra-large screen. For
     * example, 10" tablets are extra-large.
     */
    private static boolean isXLargeTablet(Context context) {
        // The mask keeps only the size class; for example a large screen (class 3) fails the test
        // against extra-large (class 4), while an extra-large one passes.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<Header> target) {
        // In the single-pane case the header list stays empty and onCreate provides the combined
        // fragment instead.
        if(!usesSinglePane(this)) {
            loadHeadersFromResource(R.xml.pref_headers, target);
        }
    }

    /**
     * This method stops fragment injection in malicious applications.
     * Make sure to deny any unknown fragments here.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only the base PreferenceFragment and the four nested fragments may be started by name;
        // any other fragment class name returns false and is refused.
        return PreferenceFragment.class.getName().equals(fragmentName) ||
                CombinedPreferenceFragment.class.getName().equals(fragmentName) ||
                DisplayFormatPreferenceFragment.class.getName().equals(fragmentName) ||
                GeneralPreferenceFragment.class.getName().equals(fragmentName) ||
                AboutPreferenceFragment.class.getName().equals(fragmentName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes this activity and returns to whatever launched it; other items go to
        // the superclass.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only delegates to the superclass; no work of its own is done after creation.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * This fragment shows general preferences only. It is used when the
     * activity is showing a two-pane settings UI.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        /**
         * Builds the sort, trash box, confirm dialog and help sections, in that order, each as a
         * titled category followed by its XML preferences. The empty pane resource is loaded first
         * so that getPreferenceScreen() is not null when the categories are added.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Colors the bars from the stored theme each time this pane is created, since a header
            // pane can open after the theme was changed.
            applyStatusBarColor(getActivity(), SettingsActivity.getCurrentThemeIndex(getActivity()));

            // Needed so that this fragment's onOptionsItemSelected is called for the up button.
            setHasOptionsMenu(true);

            settings = AppSettings.getInstance();

            addPreferencesFromResource(R.xml.pref_settings_empty_pane);

            {
                PreferenceCategory order_control_category = new PreferenceCategory(getActivity());
                order_control_category.setTitle(R.string.pref_category_title_sort);
                getPreferenceScreen().addPreference(order_control_category);

                // Preferences added by addPreferencesFromResource go onto the same screen after
                // the category just added, which is how each group ends up under its title.
                addPreferencesFromResource(R.xml.pref_auto_sort_complete_item);

                // The cast requires this key to be a PreferenceScreen in the XML; a missing entry
                // gives null and no listener.
                PreferenceScreen edit_order_preference = (PreferenceScreen) findPreference(getResources().getString(R.string.pref_key_color_label_sort_order));
                if (edit_order_preference != null) {
                    edit_order_preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // The click opens the color label order editor; returning true marks
                            // the click as handled.
                            EditColorLabelOrderActivity.launch(getActivity());
                            return true;
                        }
                    });
                }
            }

            {
                // Trash box settings need no listener; their values are read elsewhere from the
                // preference store.
                PreferenceCategory trash_box_category = new PreferenceCategory(getActivity());
                trash_box_category.setTitle(R.string.pref_category_title_trash_box);
                getPreferenceScreen().addPreference(trash_box_category);
                addPreferencesFromResource(R.xml.pref_trash_box);
            }

            {
                PreferenceCategory confirm_dialog_category = new PreferenceCategory(getActivity());
                confirm_dialog_category.setTitle(R.string.pref_category_title_confirm_dialog);
                getPreferenceScreen().addPreference(confirm_dialog_category);
                addPreferencesFromResource(R.xml.pref_confirm_dialog);
            }

            // The help category comes last, so the reset entry is found after its XML has been
            // added.
            PreferenceCategory help_category = new PreferenceCategory(getActivity());
            help_category.setTitle(R.string.pref_category_title_help);
            getPreferenceScreen().addPreference(help_category);
            addPreferencesFromResource(R.xml.pref_help);

            // This pane resets MainActivityTooltips, TooltipManager, TrashboxTooltips,
            // SingleTooltipManager and EditItemTooltip, as the combined fragment does.
            PreferenceScreen help_reset_button = (PreferenceScreen) findPreference(getResources().getString(R.string.pref_key_help_reset));
            // Without the entry in the XML, nothing is wired and the pane still builds.
            if(help_reset_button != null) {
                help_reset_button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Each reset call gets the preference's context so that the tooltip state
                        // is cleared for the whole app, not just this pane.
                        MainActivityTooltips.resetTooltips(preference.getContext());
                        TooltipManager.resetAll(preference.getContext());
                        TrashboxTooltips.resetTooltips(preference.getContext());
                        SingleTooltipManager.resetAll(preference.getContext());
                        EditItemTooltip.resetTooltips(preference.getContext());
                        // The toast confirms the reset after all five reset calls have run.
                        Toast.makeText(preference.getContext(), getResources().getString(R.string.pref_message_reset_balloon_help_completed), Toast.LENGTH_SHORT).show();

                        return true;
                    }
                });
            }
        }

        /**
         * The up arrow in a header pane starts a fresh SettingsActivity, which shows the header
         * list again, instead of finishing the activity.
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            int id = item.getItemId();
            if(id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        /**
         * Set from AppSettings.getInstance() in onCreate.
         */
        AppSettingsBase settings;

    }

    /**
     * Builds the theme, list format and text appearance sections and binds summary updates to the
     * theme, format and text-size lists, so their summaries and icons reflect the stored values as
     * soon as the pane opens.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class DisplayFormatPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Colors the bars for the stored theme before the lists are bound; binding the theme
            // list then recolors them again from its entry position.
            applyStatusBarColor(getActivity(), SettingsActivity.getCurrentThemeIndex(getActivity()));

            setHasOptionsMenu(true);

            addPreferencesFromResource(R.xml.pref_settings_empty_pane);

            {
                PreferenceCategory theme_category = new PreferenceCategory(getActivity());
                theme_category.setTitle(R.string.pref_category_title_theme);
                getPreferenceScreen().addPreference(theme_category);

                // The theme list and the wallpaper settings share the theme category title.
                addPreferencesFromResource(R.xml.pref_theme_item_name);

                addPreferencesFromResource(R.xml.pref_wallpaper);
            }

            {
                PreferenceCategory cat = new PreferenceCategory(getActivity());
                cat.setTitle(R.string.pref_category_title_item_format);
                getPreferenceScreen().addPreference(cat);

                // The theme key is looked up after pref_list_format is added, and findPreference
                // searches the whole screen, so the theme list added earlier is found here.
                addPreferencesFromResource(R.xml.pref_list_format);
                // Each bind sets summaryListener and runs it once with the stored string, so a
                // missing key would pass null into bindSummaryUpdater.
                bindSummaryUpdater(findPreference(getString(R.string.pref_key_theme_name)));
                bindSummaryUpdater(findPreference(getString(R.string.pref_key_list_item_format_portrate)));
                bindSummaryUpdater(findPreference(getString(R.string.pref_key_list_item_format_landscape)));
            }

            {
                PreferenceCategory cat = new PreferenceCategory(getActivity());
                cat.setTitle(R.string.pref_category_title_item_text_appearance);
                getPreferenceScreen().addPreference(cat);

                // The four text-size lists are bound so each summary shows the chosen size and its
                // icon.
                addPreferencesFromResource(R.xml.pref_list_text_attr);
                bindSummaryUpdater(findPreference(getString(R.string.pref_key_item_text_appearance_item)));
                bindSummaryUpdater(findPreference(getString(R.string.pref_key_item_text_appearance_size)));
                bindSummaryUpdater(findPreference(getString(R.string.pref_key_item_text_appearance_memo)));
                bindSummaryUpdater(findPreference(getString(R.string.pref_key_item_text_appearance_quantity)));
            }
        }

        /**
         * Same up handling as the general pane: a new SettingsActivity is started to return to the
         * headers.
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            int id = item.getItemId();
            if(id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the about section chosen by store and version type, then wires the about info,
     * ad-removal history, feedback and advertising entries that the chosen XML contains.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class AboutPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Colors the bars from the stored theme like the other panes.
            applyStatusBarColor(getActivity(), SettingsActivity.getCurrentThemeIndex(getActivity()));

            setHasOptionsMenu(true);

            settings = AppSettings.getInstance();

            addPreferencesFromResource(R.xml.pref_settings_empty_pane);

            // Store type 1 loads its own about resource; otherwise version type 0 loads the
            // standard one.
            if( settings.getStoreType() == 1) {
                PreferenceCategory cat = new PreferenceCategory(getActivity());
                cat.setTitle(R.string.pref_category_title_about);
                getPreferenceScreen().addPreference(cat);
                addPreferencesFromResource(R.xml.pref_about_info_amazon);
            }
            else if( settings.getVersionType() == 0 ) {
                PreferenceCategory cat = new PreferenceCategory(getActivity());
                cat.setTitle(R.string.pref_category_title_about);
                getPreferenceScreen().addPreference(cat);
                addPreferencesFromResource(R.xml.pref_about_info);
            }
            else {
                // Any other version type throws from onCreate, so the pane cannot be built for it.
                throw new ClassCastException(getActivity().toString() + " cannot implement Non-Free version");
            }

            // Opens AboutInfoActivity on click; skipped if the loaded XML has no such entry.
            PreferenceScreen o = (PreferenceScreen) findPreference(getResources().getString(R.string.pref_key_about_info));
            if( o != null ) {
                o.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent intent = new Intent(getActivity(), AboutInfoActivity.class);
                        startActivity(intent);
                        return true;
                    }
                });
            }

            // The ad-removal entry stays only when billing is enabled and there is either at least
            // one purchase in the static list or a reward that has not expired; otherwise it is
            // removed from the screen.
            PreferenceScreen ads_off_o = (PreferenceScreen) findPreference(getResources().getString(R.string.pref_key_ads_display_off));
            if( ads_off_o != null ) {
                // A null or empty purchase list alone is not enough to remove the entry; an
                // unexpired reward keeps it visible.
                if( settings.isBillingEnabled() &&
                        (( s_purchased_items != null && s_purchased_items.size() > 0 ) ||
                                !RewardExpiry.isExpired(getActivity()))) {
                    ads_off_o.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Intent intent = new Intent(getActivity(), PurchasedHistoryActivity.class);
                            intent.putParcelableArrayListExtra(Purchase.getSkuDefault(), s_purchased_items);
                            startActivity(intent);
                            return true;
                        }
                    });
                }
                else {
                    // Removal uses the root screen, which works only while the entry is a direct
                    // child of it.
                    getPreferenceScreen().removePreference(ads_off_o);
                }
            }

            // Feedback opens a plain-text mail intent with the app name as subject through
            // ShareCompat's IntentBuilder.
            PreferenceScreen feedback_o = (PreferenceScreen) findPreference(getResources().getString(R.string.pref_key_send_feedback));
            if(feedback_o != null) {
                feedback_o.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // The intent is started directly, without a chooser, so this relies on an
                        // app on the device handling it.
                        Intent i = ShareCompat.IntentBuilder.from(getActivity())
                                .addEmailTo("support@mail.example")
                                .setSubject(getResources().getString(R.string.app_name))
                                .setType("text/plain")
                                .getIntent();

                        startActivity(i);
                        return true;
                    }
                });
            }

            // The cast requires the advertising key to be a CheckBoxPreference in the XML.
            CheckBoxPreference advertise_display_pref = (CheckBoxPreference) findPreference(getResources().getString(R.string.pref_key_advertise_enable));
            if( advertise_display_pref != null ) {
                advertise_display_pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object value) {
                        // Returning false rejects every change, so tapping the checkbox never
                        // saves a new value.
                        return false;
                    }
                });
            }
        }

        /**
         * Same up handling as the other panes.
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            int id = item.getItemId();
            if(id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        /**
         * Set from AppSettings.getInstance() in onCreate and used to choose the about resource and
         * the billing check.
         */
        AppSettingsBase settings;
    }

    /**
     * Single-pane screen that builds, in order, the display sections, the general sections and the
     * about section on one preference screen, with the same listeners as the three header panes.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class CombinedPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Colors the bars here as well, since this fragment replaces the content in onCreate
            // of the activity.
            applyStatusBarColor(getActivity(), SettingsActivity.getCurrentThemeIndex(getActivity()));

            setHasOptionsMenu(true);

            settings = AppSettings.getInstance();

            // The empty pane gives the root screen that every category below is added to.
            addPreferencesFromResource(R.xml.pref_settings_empty_pane);

            {
                PreferenceCategory theme_category = new PreferenceCategory(getActivity());
                theme_category.setTitle(R.string.pref_category_title_theme);
                getPreferenceScreen().addPreference(theme_category);

                addPreferencesFromResource(R.xml.pref_theme_item_name);

                addPreferencesFromResource(R.xml.pref_wallpaper);
            }

            {
                PreferenceCategory cat = new PreferenceCategory(getActivity());
                cat.setTitle(R.string.pref_category_title_item_format);
                getPreferenceScreen().addPreference(cat);

                addPreferencesFromResource(R.xml.pref_list_format);
                // Theme, portrait and landscape format lists are bound right after their XML is
                // loaded, so their summaries and icons show stored values when the screen opens.
                bindSummaryUpdater(findPreference(getString(R.string.pref_key_theme_name)));
                bindSummaryUpdater(findPreference(getString(R.string.pref_key_list_item_format_portrate)));
                bindSummaryUpdater(findPreference(getString(R.string.pref_key_list_item_format_landscape)));
            }

            {
                PreferenceCategory cat = new PreferenceCategory(getActivity());
                cat.setTitle(R.string.pref_category_title_item_text_appearance);
                getPreferenceScreen().addPreference(cat);

                addPreferencesFromResource(R.xml.pref_list_text_attr);
                bindSummaryUpdater(findPreference(getString(R.string.pref_key_item_text_appearance_item)));
                bindSummaryUpdater(findPreference(getString(R.string.pref_key_item_text_appearance_size)));
                bindSummaryUpdater(findPreference(getString(R.string.pref_key_item_text_appearance_memo)));
                bindSummaryUpdater(findPreference(getString(R.string.pref_key_item_text_appearance_quantity)));
            }

            {
                PreferenceCategory order_control_category = new PreferenceCategory(getActivity());
                order_control_category.setTitle(R.string.pref_category_title_sort);
                getPreferenceScreen().addPreference(order_control_category);

                addPreferencesFromResource(R.xml.pref_auto_sort_complete_item);

                PreferenceScreen edit_order_preference = (PreferenceScreen) findPreference(getResources().getString(R.string.pref_key_color_label_sort_order));
                if (edit_order_preference != null) {
                    edit_order_preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            EditColorLabelOrderActivity.launch(getActivity());
                            return true;
                        }
                    });
                }
            }

            {
                PreferenceCategory trash_box_category = new PreferenceCategory(getActivity());
                trash_box_category.setTitle(R.string.pref_category_title_trash_box);
                getPreferenceScreen().addPreference(trash_box_category);
                addPreferencesFromResource(R.xml.pref_trash_box);
            }

            {
                PreferenceCategory confirm_dialog_category = new PreferenceCategory(getActivity());
                confirm_dialog_category.setTitle(R.string.pref_category_title_confirm_dialog);
                getPreferenceScreen().addPreference(confirm_dialog_category);
                addPreferencesFromResource(R.xml.pref_confirm_dialog);
            }

            {
                PreferenceCategory help_category = new PreferenceCategory(getActivity());
                help_category.setTitle(R.string.pref_category_title_help);
                getPreferenceScreen().addPreference(help_category);
                addPreferencesFromResource(R.xml.pref_help);

                PreferenceScreen help_reset_button = (PreferenceScreen) findPreference(getResources().getString(R.string.pref_key_help_reset));
                if (help_reset_button != null) {
                    help_reset_button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Context context = preference.getContext();
                            MainActivityTooltips.resetTooltips(context);
                            TrashboxTooltips.resetTooltips(context);
                            TooltipManager.resetAll(context);
                            SingleTooltipManager.resetAll(context);
                            EditItemTooltip.resetTooltips(context);
                            Toast.makeText(context, getResources().getString(R.string.pref_message_reset_balloon_help_completed), Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    });
                }
            }

            // Unlike AboutPreferenceFragment, every store type other than 1 gets the standard
            // about resource here and nothing throws.
            if (settings.getStoreType() == 1) {
                PreferenceCategory cat = new PreferenceCategory(getActivity());
                cat.setTitle(R.string.pref_category_title_about);
                getPreferenceScreen().addPreference(cat);

                addPreferencesFromResource(R.xml.pref_about_info_amazon);
            }
            else
            {
                PreferenceCategory cat = new PreferenceCategory(getActivity());
                cat.setTitle(R.string.pref_category_title_about);
                getPreferenceScreen().addPreference(cat);

                addPreferencesFromResource(R.xml.pref_about_info);
            }

            PreferenceScreen o = (PreferenceScreen) findPreference(getResources().getString(R.string.pref_key_about_info));
            if (o != null) {
                o.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent intent = new Intent(getActivity(), AboutInfoActivity.class);
                        startActivity(intent);
                        return true;
                    }
                });
            }

            // Same rule as in the about pane: the entry is kept and wired only with billing
            // enabled and a purchase or an unexpired reward.
            PreferenceScreen ads_off_o = (PreferenceScreen) findPreference(getResources().getString(R.string.pref_key_ads_display_off));
            if( ads_off_o != null ) {
                // The purchase list is read from the static field, which was filled by the
                // activity's onCreate before this fragment was created.
                if (settings.isBillingEnabled() &&
                        (( s_purchased_items != null && s_purchased_items.size() > 0 ) ||
                                !RewardExpiry.isExpired(getActivity()))
                        ) {
                    ads_off_o.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Intent intent = new Intent(getActivity(), PurchasedHistoryActivity.class);
                            intent.putParcelableArrayListExtra(Purchase.getSkuDefault(), s_purchased_items);
                            startActivity(intent);
                            return true;
                        }
                    });
                }
                else {
                    getPreferenceScreen().removePreference(ads_off_o);
                }
            }

            PreferenceScreen feedback_o = (PreferenceScreen) findPreference(getResources().getString(R.string.pref_key_send_feedback));
            if (feedback_o != null) {
                feedback_o.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent i = ShareCompat.IntentBuilder.from(getActivity())
                                .addEmailTo("support@mail.example")
                                .setSubject(getResources().getString(R.string.app_name))
                                .setType("text/plain")
                                .getIntent();

                        startActivity(i);
                        return true;
                    }
                });
            }

            // As in the about pane, the change listener returns false, so the advertising checkbox
            // cannot be changed from this screen.
            CheckBoxPreference advertise_display_pref = (CheckBoxPreference) findPreference(getResources().getString(R.string.pref_key_advertise_enable));
            if( advertise_display_pref != null ) {
                advertise_display_pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object value) {
                        return false;
                    }
                });
            }

        }

        /**
         * Starts a new SettingsActivity on up, while the activity itself finishes on the same item
         * when it handles it first.
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            int id = item.getItemId();
            if(id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
        /**
         * Set from AppSettings.getInstance() at the start of onCreate, before the store type and
         * billing checks that read it.
         */
        AppSettingsBase settings;
    }

}
