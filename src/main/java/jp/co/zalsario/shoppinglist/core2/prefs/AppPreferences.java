/*
 * Wraps the app's default SharedPreferences with typed getters and setters, each resolving its key
 * from a string resource on every call. Building an instance also loads the boolean defaults from
 * resources into the static PreferenceDefaults fields, which most boolean getters pass as their
 * fallback, so one instance must have been built before those fallbacks mean anything. Long ids
 * fall back to -1 when nothing is stored, the definition version to 0, and the display flags to
 * true.
 */
package jp.co.zalsario.shoppinglist.core2.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import jp.co.zalsario.shoppinglist.R;

public class AppPreferences {

	Context context;
	SharedPreferences prefs;
	
	public AppPreferences(Context context) {
		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Runs on every construction and overwrites the static defaults shared by all instances,
		// taking them from the given context's resources.
		PreferenceDefaults.loadDefaults(context);
	}
	
	private void setLongPref(int resId, long value) {
		// The key is looked up through Resources on each call, so renaming the string resource
		// changes the stored key and leaves existing values unreadable under the new name.
		String key = context.getResources().getString(resId);
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// so a get right after sees the new value but a crash before the write finishes may lose
		// it.
		prefs.edit().putLong(key, value).apply();
	}

	private void setBoolPref(int resId, boolean value) {
		String key = context.getResources().getString(resId);
		// Each setter opens its own editor, so setting several flags produces one write per call
		// rather than one combined commit.
		prefs.edit().putBoolean(key, value).apply();
	}

	private long getLongPref(int resId, long defaultValue) {
		String key = context.getResources().getString(resId);
		// SharedPreferences throws ClassCastException if the key holds a value of another type, so
		// each key must only be written through the matching typed setter.
		return prefs.getLong(key, defaultValue);
	}

	private boolean getBoolPref(int resId, boolean defaultValue) {
		String key = context.getResources().getString(resId);
		return prefs.getBoolean(key, defaultValue);
	}

	/**
	 * Stored as an int rather than a long, with 0 when never set.
	 */
	public int getAppDefVersion() {
		String key = context.getResources().getString(R.string.pref_key_env_app_def_version);
		return prefs.getInt(key, 0);
	}

	public void setAppDefVersion(int value) {
		String key = context.getResources().getString(R.string.pref_key_env_app_def_version);
		prefs.edit().putInt(key, value).apply();
	}

	public void setAddItemSelectedPageId(long value) {
		setLongPref(R.string.pref_key_recipeactivity_add_item_selected_page_id, value);
	}
	public long getAddItemSelectedPageId() {
		// -1 means no page has been stored yet.
		return getLongPref(R.string.pref_key_recipeactivity_add_item_selected_page_id, -1);
	}

	public void setInitialRequest(boolean value) {
		setBoolPref(R.string.pref_key_initial_request, value);
	}
	public boolean isInitialRequest() {
		// Unlike the other flags, this fallback is a fixed false rather than a resource default.
		return getBoolPref(R.string.pref_key_initial_request, false);
	}


	public void setAddRecipeSelectedPageId(long value) {
		setLongPref(R.string.pref_key_recipeactivity_add_recipe_selected_page_id, value);
	}
	public long getAddRecipeSelectedPageId() {
		return getLongPref(R.string.pref_key_recipeactivity_add_recipe_selected_page_id, -1);
	}

	public void setKeepScreenOn(boolean value) {
		setBoolPref(R.string.pref_key_keep_screen_on, value);
	}
	public boolean isKeepScreenOn() {
		// Falls back to the resource default only after loadDefaults has run; before that the
		// static field still holds false.
		return getBoolPref(R.string.pref_key_keep_screen_on, PreferenceDefaults.getKeepScreenOn());
	}

	public void setMainSelectedItemId(long value) {
		setLongPref(R.string.pref_key_mainactivity_selected_item_id, value);
	}
	/**
	 * -1 means no item is remembered; the page id is kept separately under its own key by the
	 * methods below.
	 */
	public long getMainSelectedItemId() {
		return getLongPref(R.string.pref_key_mainactivity_selected_item_id, -1);
	}

	public void setMainSelectedItemIdsPage(long value) {
		setLongPref(R.string.pref_key_mainactivity_selected_item_ids_page, value);
	}
	public long getMainSelectedItemIdsPage() {
		return getLongPref(R.string.pref_key_mainactivity_selected_item_ids_page, -1);
	}

	public boolean isAutoSortCheckedItem() {
		return getBoolPref(R.string.pref_key_auto_sort_checked_item, PreferenceDefaults.getAutoSortCheckedItem());
	}

	public boolean isWallpaper() {
		return getBoolPref(R.string.pref_key_wallpaper, PreferenceDefaults.getWallpaper());
	}


	public boolean isTrashBoxDisplayAlways() {
		return getBoolPref(R.string.pref_key_trash_box_display_always, PreferenceDefaults.getTrashBoxDisplayAlways());
	}

	public void setAllTrashCheckedItemsDialog(boolean value) {
		setBoolPref(R.string.pref_key_all_trash_checked_items_dialog, value);
	}
	public boolean isAllTrashCheckedItemsDialog() {
		// Once setAllTrashCheckedItemsDialog has stored a value, that value overrides the resource
		// default.
		return getBoolPref(R.string.pref_key_all_trash_checked_items_dialog, PreferenceDefaults.getAllTrashCheckedItemsDialog());
	}

	public void setAutoSortTrashDialog(boolean value) {
		setBoolPref(R.string.pref_key_auto_sort_trash_dialog, value);
	}
	public boolean isAutoSortTrashDialog() {
		return getBoolPref(R.string.pref_key_auto_sort_trash_dialog, PreferenceDefaults.getAutoSortTrashDialog());
	}

	public void setTrashBoxUndoDialog(boolean value) {
		setBoolPref(R.string.pref_key_trash_box_undo_dialog, value);
	}
	public boolean isTrashBoxUndoDialog() {
		return getBoolPref(R.string.pref_key_trash_box_undo_dialog, PreferenceDefaults.getTrashBoxUndoDialog());
	}

	public void setShareItemAdded(boolean value) {
		setBoolPref(R.string.pref_key_share_item_added, value);
	}
	public boolean isShareItemAdded() {
		return getBoolPref(R.string.pref_key_share_item_added, PreferenceDefaults.getShareItemAdded());
	}


	public void setNewPageAdded(boolean value) {
		setBoolPref(R.string.pref_key_new_page_added, value);
	}
	public boolean isNewPageAdded() {
		return getBoolPref(R.string.pref_key_new_page_added, PreferenceDefaults.getNewPageAdded());
	}

	public DisplayOptions getDisplayOptions() {
		// These three fall back to a hard-coded true instead of a PreferenceDefaults value.
		boolean showSize = getBoolPref(R.string.pref_key_display_size, true);
		boolean showMemo = getBoolPref(R.string.pref_key_display_memo, true);
		boolean showQuantity = getBoolPref(R.string.pref_key_display_quantity, true);
		// Argument order is size, memo, quantity, matching the DisplayOptions constructor.
		return new DisplayOptions(showSize, showMemo, showQuantity);
	}


	public void setRecipeItemAddDialog(boolean value) {
		setBoolPref(R.string.pref_key_recipe_item_add_dialog, value);
	}
	public boolean isRecipeItemAddDialog() {
		return getBoolPref(R.string.pref_key_recipe_item_add_dialog, PreferenceDefaults.getRecipeItemAddDialog());
	}

	public void setRecipeFoodsPageCreateReq(boolean value) {
		setBoolPref(R.string.pref_key_recipe_foods_page_create_req, value);
	}
	public boolean isRecipeFoodsPageCreateReq() {
		return getBoolPref(R.string.pref_key_recipe_foods_page_create_req, PreferenceDefaults.getRecipeFoodsPageCreateReq());
	}


	/**
	 * Static cache of resource defaults shared by every AppPreferences; its getters return false
	 * until loadDefaults has been called at least once.
	 */
	public static class PreferenceDefaults {
		private static boolean keepScreenOn;
		private static boolean autoSortCheckedItem;
		private static boolean wallpaper;
		private static boolean trashBoxDisplayAlways;
		private static boolean allTrashCheckedItemsDialog;
		private static boolean autoSortTrashDialog;
		private static boolean trashBoxUndoDialog;
		private static boolean iabAdsFreePurchased;
		private static boolean shareItemAdded;
		private static boolean newPageAdded;
		private static boolean recipeItemAddDialog;
		private static boolean recipeFoodsPageCreateReq;

		/**
		 * Each field is read from a bool resource; adding a preference with a resource default
		 * needs a field, a line here and a getter.
		 */
		public static void loadDefaults(Context context) {
			Resources res = context.getResources();
			keepScreenOn = res.getBoolean(R.bool.pref_default_value_keep_screen_on);
			autoSortCheckedItem = res.getBoolean(R.bool.pref_default_value_auto_sort_checked_item);
			wallpaper = res.getBoolean(R.bool.pref_default_value_wallpaper);
			trashBoxDisplayAlways = res.getBoolean(R.bool.pref_default_value_trash_box_display_always);
			allTrashCheckedItemsDialog = res.getBoolean(R.bool.pref_default_value_all_trash_checked_items_dialog);
			autoSortTrashDialog = res.getBoolean(R.bool.pref_default_value_auto_sort_trash_dialog);
			trashBoxUndoDialog = res.getBoolean(R.bool.pref_default_value_trash_box_undo_dialog);
			iabAdsFreePurchased = res.getBoolean(R.bool.pref_default_value_iab_ads_free_purchased);
			shareItemAdded = res.getBoolean(R.bool.pref_default_value_share_item_added);
			newPageAdded = res.getBoolean(R.bool.pref_default_value_new_page_added);
			recipeItemAddDialog = res.getBoolean(R.bool.pref_default_value_recipe_item_add_dialog);
			recipeFoodsPageCreateReq = res.getBoolean(R.bool.pref_default_value_recipe_foods_page_create_req);
		}


		public static boolean getKeepScreenOn() {
			return keepScreenOn;
		}

		public static boolean getAutoSortCheckedItem() {
			return autoSortCheckedItem;
		}

		public static boolean getWallpaper() {
			return wallpaper;
		}

		public static boolean getTrashBoxDisplayAlways() {
			return trashBoxDisplayAlways;
		}

		public static boolean getAllTrashCheckedItemsDialog() {
			return allTrashCheckedItemsDialog;
		}

		public static boolean getAutoSortTrashDialog() {
			return autoSortTrashDialog;
		}

		public static boolean getTrashBoxUndoDialog() {
			return trashBoxUndoDialog;
		}

		public static boolean getShareItemAdded() {
			return shareItemAdded;
		}

		public static boolean getNewPageAdded() {
			return newPageAdded;
		}

		public static boolean getRecipeItemAddDialog() {
			return recipeItemAddDialog;
		}

		public static boolean getRecipeFoodsPageCreateReq() {
			return recipeFoodsPageCreateReq;
		}
	}
	
}
