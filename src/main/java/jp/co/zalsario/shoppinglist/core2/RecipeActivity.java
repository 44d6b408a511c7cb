/*
 * Shows one saved recipe and lets the user copy its ingredients into a chosen shopping list page.
 * onCreate reads a RecipeLaunchData from the launching intent and fills the header from the stored
 * item. It then either reuses the ingredient details kept in the saved instance state or fetches
 * them from the recipe's URL with UrlImportTask. setupListSpinner loads shoppingLists and fills
 * the page spinner. addToBasket reads the spinner position and writes the selected ingredients in
 * one database transaction through insertIngredients. The screen then hands an add, update or
 * delete Intent built by RecipeResults back to its caller and finishes; analytics hits are sent
 * only when AppSettings reports analytics as enabled.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import jp.co.zalsario.shoppinglist.AnalyticsApplication;
import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.binding.RecipeDetailBindingBase;
import jp.co.zalsario.shoppinglist.core2.ShareIF.Ingredient;
import jp.co.zalsario.shoppinglist.core2.ShareIF.ItemInfo;
import jp.co.zalsario.shoppinglist.core2.ShareIF.ShareHelper;
import jp.co.zalsario.shoppinglist.core2.ShareIF.UrlImportTask;
import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingDatabase;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;
import jp.co.zalsario.shoppinglist.core2.model.StringTable;
import jp.co.zalsario.shoppinglist.core2.dialog.CheckBoxDialogFragment;
import jp.co.zalsario.shoppinglist.core2.prefs.AppPreferences;
import jp.co.zalsario.shoppinglist.core2.viewModel.RecipeViewModel;
import jp.co.zalsario.shoppinglist.core2.viewtool.MyRecyclerView;
import jp.co.zalsario.shoppinglist.core2.viewtool.RoundedImageView;
import jp.co.zalsario.shoppinglist.config.AppSettings;

/**
 * Implements the checkbox dialog listener so the add-confirmation dialog shown with id 10501 calls
 * back into onPositive.
 */
public class RecipeActivity extends AppCompatActivity
        implements CheckBoxDialogFragment.CheckBoxDialogListener {
    /**
     * Assigned only in onCreate and only when analytics is enabled; trackScreen reads it under the
     * same check, so it stays null otherwise.
     */
    private Tracker tracker;
    protected Context context;
    /**
     * Name of the page currently chosen in the spinner, or null until one is found; the
     * confirmation dialog message shows "" in place of null.
     */
    protected String selectedListName;
    private AppPreferences basketPrefs;
    /**
     * Filled by setupListSpinner in the same order as the spinner adapter, so spinner position i
     * always maps to shoppingLists.get(i).
     */
    protected ArrayList<ShoppingList3> shoppingLists;
    /**
     * Ingredient details from the import task or the saved instance state; null while a fetch
     * runs, because onStart clears it before loading.
     */
    protected ItemInfo shareData;
    protected MyRecyclerView ingredientList;
    protected RecipeListAdapter ingredientAdapter;
    protected RecipeDetailBindingBase binding;
    /**
     * Set to true in onDestroy; it replaces isDestroyed() on API levels below 17 and keeps a late
     * import result from updating the header.
     */
    protected boolean destroyed;
    /**
     * True when the launched recipe has neither a location nor an image, so the header still has
     * to come from the fetched page.
     */
    protected boolean pendingInit;

    static class InitialPageHelper {
        /**
         * Builds the two page names from preference string resources and asks ShoppingStore for
         * matching pages, passing the argument 1; returns the first match's id, or -1 when no page
         * matches.
         */
        public static long getInitialListId(Context context) {
            ArrayList<String> initialPageNames = new ArrayList<>();
            initialPageNames.add(context.getString(R.string.pref_initial_page_foods));
            initialPageNames.add(context.getString(R.string.pref_initial_page_shopping));
            ArrayList<ShoppingList3> lists = ShoppingStore.loadPagesByNames(context,
                    1, initialPageNames);
            return (lists.size() > 0) ? lists.get(0).getId() : -1;
        }
    }

    /**
     * Takes the item count of the page at the spinner's current position as numberOfItems; returns
     * 0 without touching the database when shareData is null. The caller must check that the
     * spinner has a valid selection first.
     */
    private int addSelectedIngredients(long basketId, long listId) {
        int count = 0;
        if (shareData != null) {
            int itemPosition = binding.contentIngredients.selectPageSpinner.getSelectedItemPosition();
            count = insertIngredients(this, basketId, listId,
                    shoppingLists.get(itemPosition).getItemCount(),
                    shareData.ingredients, shareData.title, shareData.url);
        }
        return count;
    }

    /**
     * Stores each selected ingredient as a new ShoppingItem2 with name as title, amount as
     * description and the caller's unit and model values. The lock is held for the whole write, so
     * other code synchronizing on MyBackupAgent.backupLock waits until the transaction ends.
     */
    private int insertIngredients(Context context, long basketId, long listId, int numberOfItems,
                                  ArrayList<Ingredient> ingredients,
                                  String unit, String model) {
        // Stays -1 when no ingredient is selected, so nothing is committed and 0 is returned.
        // Example: three ingredients with two selected and both inserts succeeding gives nSuccess
        // 2, a commit and a result of 2. If the second insert fails, the loop breaks and the whole
        // batch rolls back, returning 0.
        long basketItemId = -1;
        int nSuccess = 0;
        int nAdded = 0;
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            try {
                for (int i = 0; i < ingredients.size(); ++i) {
                    Ingredient ingredient = ingredients.get(i);
                    if (ingredient.selected) {
                        ShoppingItem2 newItem = new ShoppingItem2();
                        newItem.setUpdatedAt(listId);
                        newItem.setChecked(false);
                        newItem.setQuantity(0);
                        newItem.setTitle(ingredient.name);
                        newItem.setDescription(ingredient.amount);
                        newItem.setPrice(0.0);
                        newItem.setUnit(unit);
                        newItem.setModel(model);
                        newItem.setWeightUnit(ShoppingItem2.toBaseUrl(model));
                        // addItemRecord returns -1 on failure; every insert in this loop receives
                        // the same numberOfItems value.
                        basketItemId = db.addItemRecord(false, numberOfItems, newItem);
                        if (basketItemId != -1) {
                            ++nSuccess;
                        } else {
                            // Stops at the first failed insert; the check after the loop then sees
                            // -1 and skips the commit.
                            break;
                        }
                    }
                }
                // Only a committed transaction counts as added
                if (basketItemId != -1) {
                    // Done inside the same transaction, so the update of basketId and the new
                    // rows commit or roll back together.
                    db.touchItem(basketId);
                    db.getDatabase().setTransactionSuccessful();
                    nAdded = nSuccess;
                }
            } finally {
                // endTransaction rolls back unless setTransactionSuccessful was reached, including
                // when an exception escapes the loop; the database is closed in both cases.
                db.getDatabase().endTransaction();
                db.close();
            }
        }
        (new BackupManager(context)).dataChanged();
        return nAdded;
    }

    private static Tracker
    getTracker(Activity activity) {
        // The cast throws ClassCastException if the application object is not an
        // AnalyticsApplication.
        AnalyticsApplication application = (AnalyticsApplication) activity.getApplication();
        return application.getTracker();
    }

    /**
     * Builds a share subject and a multi-line body and hands both to ShareHelper. It returns
     * silently when the item is null or its title or url is empty. The body holds the quoted
     * title, a blank line and the url. When ingredients exist, it adds a heading with the optional
     * note and one line per selected ingredient, then ends with an app name, description and store
     * link footer.
     */
    public static void shareRecipe(Activity activity, ItemInfo item) {
        // These byte arrays are turned into strings only through XorStrings.decode at the point of
        // use.
        final byte[] countryCode = new byte[] { (byte) 0x8F, (byte) 0x9E };
        final byte [] propertyKey = new byte[] {
                (byte)0xa9, (byte)0xa7, (byte)0x91, (byte)0x8a,
                (byte)0x70, (byte)0x10, (byte)0xb8, (byte)0x8e,
                (byte)0xa4, (byte)0xbc, (byte)0x9e, (byte)0x9b,
                (byte)0x31, (byte)0x11 };
        final byte[] titleSeparator = new byte[] { (byte) 0xE5, (byte) 0xAC, (byte) 0x86, (byte) 0xCF };

        String locale = Locale.getDefault().getCountry();

        String title;
        if (item == null) {
            return;
        } else if (item.title == null || item.title.isEmpty()
                || item.url == null || item.url.isEmpty()) {
            return;
        }

        // Every line break in the body uses this value, which is read from a system property whose
        // name comes from decoding propertyKey.
        String separator = System.getProperty(XorStrings.decode(propertyKey));
        StringBuffer str = new StringBuffer();
        // The subject is the title alone, or the title, the decoded titleSeparator and the
        // description when a description is present.
        str.append(item.title);
        if (item.description != null && !item.description.isEmpty()) {
            str.append(XorStrings.decode(titleSeparator));
            str.append(item.description);
        }
        title = str.toString();
        str = new StringBuffer();
        // The quote style depends on the default locale's country: when it equals the decoded
        // countryCode, corner brackets wrap the title; otherwise straight double quotes do.
        str.append(XorStrings.decode(countryCode).equals(locale) ? "「" : "\"");
        str.append(item.title);
        str.append(XorStrings.decode(countryCode).equals(locale) ? "」" : "\"");
        str.append(separator);
        str.append(separator);
        str.append(item.url);

        if (item.ingredients != null && item.ingredients.size() > 0) {
            str.append(separator);
            str.append(separator);
            str.append("◇ ");
            str.append(activity.getResources().getString(R.string.recipe_ingredients));
            if (item.ingredientsNote != null && !item.ingredientsNote.isEmpty()) {
                str.append("    ");
                str.append(item.ingredientsNote);
            }
            str.append(separator);
            // Only ingredients whose selected flag is set are listed; the heading is still written
            // when none are selected.
            for (int i = 0; i < item.ingredients.size(); i++) {
                if (item.ingredients.get(i).selected) {
                    str.append(separator);
                    str.append("□ ");
                    str.append(item.ingredients.get(i).name);
                    str.append("    (");
                    str.append(item.ingredients.get(i).amount);
                    str.append(")");
                }
            }
        }
        // Five separators in total, four single appends plus one doubled, lie between the content
        // and the footer.
        str.append(separator);
        str.append(separator);
        str.append(separator);
        str.append(separator + separator);
        str.append(activity.getResources().getString(R.string.app_name));
        str.append(" : ");
        str.append(activity.getResources().getString(R.string.app_description));
        str.append(separator);
        str.append(activity.getResources().getString(R.string.app_google_play_short_URL));

        // The analytics event is sent before the share chooser opens, so it is recorded even if
        // the user cancels the share.
        sendAnalyticsEvent(activity, item.url,
                activity.getString(R.string.analytics_recipe_share));

        ShareHelper.shareText(activity, title, str,
                activity.getResources().getString(R.string.recipe_activity_share_chooser_title));
    }

    /**
     * Builds and reads the result Intents this screen returns: code 0 means added, 1 means updated
     * and 2 means deleted. getResultCode also yields 0 when the extra is missing.
     */
    public static class RecipeResults {
        public static int getResultCode(Intent intent) {
            return intent.getIntExtra(Extras.RESULT_CODE, 0);
        }

        public static Intent createDeleteResult(RecipeLaunchData recipe) {
            Intent intent = new Intent();
            intent.putExtra(Extras.RESULT_CODE, 2);
            intent.putExtra(Extras.RECIPE, recipe);
            return intent;
        }

        public static Intent createAddResult(RecipeLaunchData recipe, boolean triggerRefresh) {
            Intent intent = new Intent();
            intent.putExtra(Extras.RESULT_CODE, 0);
            intent.putExtra(Extras.RECIPE, recipe);
            intent.putExtra(Extras.REFRESH_SOURCE, triggerRefresh);
            return intent;
        }

        public static Intent createUpdateResult(RecipeLaunchData recipe, boolean triggerRefresh) {
            Intent intent = new Intent();
            intent.putExtra(Extras.RESULT_CODE, 1);
            intent.putExtra(Extras.RECIPE, recipe);
            intent.putExtra(Extras.REFRESH_SOURCE, triggerRefresh);
            return intent;
        }

        public static RecipeLaunchData getRecipe(Intent intent) {
            return intent.getParcelableExtra(Extras.RECIPE);
        }

        public static boolean isChecked(Intent intent) {
            // A null intent counts as true, while an intent without the REFRESH_SOURCE extra
            // counts as false.
            return (intent == null) ? true
                    : intent.getBooleanExtra(Extras.REFRESH_SOURCE, false);
        }

        /**
         * Keys of the result Intents only; the launch intent and the saved instance state are
         * separate bundles, so reusing "1" and "2" there does not clash.
         */
        static class Extras {
            static final String RESULT_CODE = "1";
            static final String RECIPE = "2";
            static final String REFRESH_SOURCE = "3";

            private Extras() {
            }
        }
    }

    public static class RecipeIntents {
        /**
         * The recipe is stored under key "1", which onCreate reads back with getParcelableExtra.
         */
        public static Intent createIntent(Context context, RecipeLaunchData recipe) {
            Intent intent = new Intent(context, RecipeActivity.class);
            intent.putExtra("1", recipe);
            return intent;
        }
    }

    public static void launch(Context context, int flags, RecipeLaunchData recipe) {
        Intent intent = RecipeIntents.createIntent(context, recipe);
        // setFlags replaces any flags already on the intent, not adds to them.
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    /**
     * Fills the spinner from shoppingLists and then picks a selection. It first tries the page id
     * remembered in AppPreferences; if that page no longer exists, it tries the initial page and
     * remembers that id instead. selectedListName is set here directly because onCreate attaches
     * the selection listener only after this call.
     */
    private void setupListSpinner(Context context, Spinner spinner) {
        ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
        itemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // shoppingLists is replaced by this result, and the adapter entries below are added in the
        // same order to keep positions aligned.
        shoppingLists = ShoppingStore.loadPagesByName(context, 1, StringTable.decodePart(0x0A), false);
        for (ShoppingList3 list : shoppingLists) {
            itemsAdapter.add(list.getName());
        }
        spinner.setAdapter(itemsAdapter);

        long preFetchId = basketPrefs.getAddItemSelectedPageId();
        // -1 means no page was ever remembered; the spinner keeps its default position and
        // selectedListName stays null.
        if (preFetchId == -1) {
            return;  //no spinner selection
        }

        // Select previously selected list
        for (int i = 0; i < shoppingLists.size(); ++i) {
            if (shoppingLists.get(i).getId() == preFetchId) {
                // exists
                spinner.setSelection(i, false);
                selectedListName = shoppingLists.get(i).getName();
                return;
            }
        }

        // Second try by initial target
        long initialPageId = InitialPageHelper.getInitialListId(this);
        if (initialPageId == 0) {
            return;  //no target choices
        }
        for (int i = 0; i < shoppingLists.size(); ++i) {
            if (shoppingLists.get(i).getId() == initialPageId) {
                // exists
                spinner.setSelection(i, false);
                selectedListName = shoppingLists.get(i).getName();
                basketPrefs.setAddItemSelectedPageId(initialPageId);
                break;
            }
        }
    }

    /**
     * Runs UrlImportTask on the recipe URL; the progress bar is visible between onStart and
     * onFinished. A non-zero result or a null item leaves shareData null, so sharing returns early
     * and addSelectedIngredients adds nothing.
     */
    private void fetchSharedRecipe(String url) {
        UrlImportTask importTask =
                new UrlImportTask(this, true, new UrlImportTask.ImportCallback() {
                    @Override
                    public void onStart() {
                        shareData = null;
                        binding.loadingProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinished(int result, ItemInfo item) {
                        binding.loadingProgressBar.setVisibility(View.GONE);
                        if (result == 0 && item != null) {
                            // The header is rebuilt from the imported item only while pendingInit
                            // is still set, meaning onPageLoaded did not store the page info, and
                            // the activity is not destroyed.
                            if (pendingInit && !destroyed) {
                                pendingInit = false;
                                showRecipeHeader(item.url, item.imageUrl, item.thumbnailUrl);
                            }
                            shareData = item;
                            shareData.prepare();
                            showSharedRecipe(shareData);
                        }
                    }

                    @Override
                    public void onPageLoaded(ItemInfo item) {
                        if (pendingInit) {
                            // While the recipe still has no location or image, the loaded page is
                            // stored under the recipe's item. pendingInit is cleared only when
                            // that update returns 0, otherwise onFinished shows the header.
                            long rootId = recipeLaunchData.recipe.getItemId();
                            int rc = ShoppingStore.updateItemInfo(RecipeActivity.this, rootId, item);
                            if (rc == 0) {
                                pendingInit = false;
                            }
                        }
                    }
                });
        importTask.execute(url);
    }

    /**
     * Loads the first non-empty of the two image URLs, center-cropped, into the toolbar image, and
     * shows the URL's host above the link. A malformed URL leaves the host text empty. bindRecipe
     * passes the stored model, image and location here.
     */
    private void showRecipeHeader(String url, String imageOgp, String image) {
        String imageUrl = ShoppingItem2.firstNonEmpty(imageOgp, image);
        RequestBuilder<Drawable> builder = Glide.with(this)
                .load(imageUrl).apply(new RequestOptions().centerCrop());
        ImageView imageView = binding.toolbarImage;
        builder.into(imageView);
        String host;
        try {
            URL fullUrl = new URL(url);
            host = fullUrl.getHost();
        } catch (MalformedURLException e) {
            host = "";
        }
        binding.contentIngredients.hostText.setText(host);
        binding.contentIngredients.linkUrlText.setText(url);    // Target url
    }

    /**
     * Fills the title, author, servings and ingredient list from the fetched details. The author
     * icon loads only when an image URL exists and the activity is still alive: isDestroyed() is
     * used on API 17 and later, the destroyed flag before that. A new adapter replaces the old one
     * on each call.
     */
    private void showSharedRecipe(ItemInfo item) {
        binding.toolbarLayout.setTitle(item.title);
        binding.contentIngredients.recipeTitleText.setText(item.title);

        {
            String imageUrl = item.imageUrl;
            if ((imageUrl != null) && !imageUrl.isEmpty()) {
                boolean alive;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    alive = !isDestroyed();
                } else {
                    alive = !destroyed;
                }
                if (alive) {
                    RoundedImageView imageView = binding.contentIngredients.authorIcon;
                    Glide.with(this)
                            .asBitmap()
                            .apply(new RequestOptions().centerCrop())
                            .load(imageUrl)
                            .into(imageView);
                }
            }
        }

        binding.contentIngredients.authorText.setText(item.description);
        binding.contentIngredients.servingsText.setText(item.ingredientsNote);

        ingredientAdapter = new RecipeListAdapter(context, item.ingredients);
        ingredientList.setAdapter(ingredientAdapter);
    }

    /**
     * True only when both the location and the image are null or empty.
     */
    private boolean isEmptyRecipe(RecipeLaunchData recipeLaunchData) {
        return (TextUtils.isEmpty(recipeLaunchData.recipe.getLocation())
                && TextUtils.isEmpty(recipeLaunchData.recipe.getImage()));
    }

    /**
     * Uses the URL's authority as the event category, which includes the port when one is present,
     * and "unknown host" when the URL is malformed. Nothing is sent when analytics is disabled or
     * the application has no tracker.
     */
    private static void sendAnalyticsEvent(Activity activity, String url, String action) {
        AppSettings settings = AppSettings.getInstance();

        if (settings.isAnalyticsEnabled()) {
            String domainName = "unknown host";
            try {
                URL fullUrl = new URL(url);
                domainName = fullUrl.getAuthority();
            } catch (MalformedURLException e) {
                //skip
            }
            Tracker tracker = RecipeActivity.getTracker(activity);
            if (tracker != null) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(domainName)
                        .setAction(action)
                        .build());
            }
        }
    }

    /**
     * Title and URL held as observable fields; onCreate binds a fresh instance to the layout.
     */
    public static class RecipeObservables extends BaseObservable {
        public final ObservableField<String> title = new ObservableField<>();
        public final ObservableField<String> url = new ObservableField<>();
    }

    /**
     * Parcels its fields in a fixed order: source ordinal (or -1 for null), then position, then
     * recipe. The Parcel constructor reads them back in that order, and it maps ordinals through
     * Source.values(), so the enum order must match between writing and reading.
     */
    public static class RecipeLaunchData implements Parcelable {
        public enum Source {
            RECEIVE_SHARE,
            RECIPE,
            MAIN,
        }

        protected RecipeLaunchData(Parcel in) {
            int tmpSource = in.readInt();
            this.source = tmpSource == -1 ? null : Source.values()[tmpSource];
            this.position = in.readInt();
            this.recipe = in.readParcelable(getClass().getClassLoader());
        }

        public RecipeLaunchData(Source source, int position, ShoppingItem2 recipe) {
            this.source = source;
            this.position = position;
            this.recipe = recipe;
        }

        /**
         * Used when no list position applies; position is stored as -1.
         */
        public RecipeLaunchData(Source source, ShoppingItem2 recipe) {
            this.source = source;
            this.position = -1;
            this.recipe = recipe;
        }

        Source source;
        int position;
        ShoppingItem2 recipe;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.source == null ? -1 : this.source.ordinal());
            dest.writeInt(this.position);
            dest.writeParcelable(this.recipe, flags);
        }

        public static final Parcelable.Creator<RecipeLaunchData> CREATOR = new Parcelable.Creator<RecipeLaunchData>() {
            @Override
            public RecipeLaunchData createFromParcel(Parcel source) {
                return new RecipeLaunchData(source);
            }

            @Override
            public RecipeLaunchData[] newArray(int size) {
                return new RecipeLaunchData[size];
            }
        };
    }

    /**
     * Click targets bound to the layout through setIngredients; as an inner class it reads the
     * outer activity's recipeLaunchData, binding and preferences.
     */
    public class RecipeClickHandlers {
        private final Activity activity;

        public RecipeClickHandlers(Activity activity) {
            this.activity = activity;
        }

        /**
         * Saves the checked state for the recipe item and, only when at least one row was updated,
         * mirrors it in the view model and shows the share icon in place of the wallpaper image,
         * matching bindRecipe's archived branch.
         */
        public void onAutoAddOn(View view) {
            long recipeItemId = recipeLaunchData.recipe.getItemId();
            int rc = ShoppingStore.updateCheckedState(activity, recipeItemId, true);
            if (rc > 0) {
                RecipeViewModel model = ViewModelProviders.of(RecipeActivity.this)
                        .get(RecipeViewModel.class);
                model.setChecked(true);
                binding.contentIngredients.wallpaperImage.setVisibility(View.GONE);
                binding.contentIngredients.shareIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Reverse of onAutoAddOn: saves unchecked, and on success shows the wallpaper image and
         * hides the share icon.
         */
        public void onAutoAddOff(View view) {
            long recipeItemId = recipeLaunchData.recipe.getItemId();
            int rc = ShoppingStore.updateCheckedState(activity, recipeItemId, false);
            if (rc > 0) {
                RecipeViewModel model = ViewModelProviders.of(RecipeActivity.this)
                        .get(RecipeViewModel.class);
                model.setChecked(false);
                binding.contentIngredients.wallpaperImage.setVisibility(View.VISIBLE);
                binding.contentIngredients.shareIcon.setVisibility(View.GONE);
            }
        }

        public void onShareClick(View view) {
            // The adapter exists only after showSharedRecipe has run, so sharing waits until the
            // ingredient details have loaded.
            if (ingredientAdapter != null) {
                shareRecipe(RecipeActivity.this, shareData);
            }
        }

        /**
         * Adds right away when the confirmation dialog is turned off in preferences; otherwise it
         * shows dialog 10501, whose positive answer reaches onPositive. The recipe item's weight
         * unit value is passed as the URL for the analytics category.
         */
        public void onAddClick(View view) {
            if (! basketPrefs.isRecipeItemAddDialog()) {
                addToBasket();
                sendAnalyticsEvent(RecipeActivity.this,
                        recipeLaunchData.recipe.getWeightUnit(),
                        getString(R.string.analytics_recipe_add_to_basket));
            } else {
                CheckBoxDialogFragment.showWithText(getSupportFragmentManager(),
                        10501, 0L,
                        getString(R.string.recipe_activity_dialog_add_items_title),
                        String.format(getString(R.string.recipe_activity_dialog_add_items_message),
                                (selectedListName == null) ? "" : selectedListName),
                        getString(R.string.recipe_activity_dialog_add_items_undo_check),
                        getString(R.string.recipe_activity_dialog_add_items_ok),
                        getString(R.string.alert_dialog_cancel));
            }
        }

        public void onOpenUrlClick(View view) {
            // Opens whatever URL showRecipeHeader last wrote into the link text, through an
            // ACTION_VIEW intent.
            String url = binding.contentIngredients.linkUrlText.getText().toString();
            if (url != null && ! url.isEmpty()) {
                sendAnalyticsEvent(this.activity, url,
                        getString(R.string.analytics_recipe_url_open));
                Uri targetUrl = Uri.parse(url);
                Intent webIntent = new Intent(Intent.ACTION_VIEW, targetUrl);
                startActivity(webIntent);
            }
        }
    }

    /**
     * Does nothing when the spinner has no selection. Otherwise it adds the ingredients, toasts
     * the count, returns an add result and finishes. The refresh flag in the result is true when
     * the stored archived state differs from the view model's checked state, i.e. when the user
     * toggled it on this screen.
     */
    private void addToBasket() {
        long recipeItemId = recipeLaunchData.recipe.getItemId();
        int selectedPosition = binding.contentIngredients.selectPageSpinner.getSelectedItemPosition();
        if (selectedPosition != AdapterView.INVALID_POSITION) {
            long pos = shoppingLists.get(selectedPosition).getId();
            // The recipe item id goes in as basketId, and insertIngredients touches it inside the
            // same transaction as the new rows.
            int nAdded = addSelectedIngredients(recipeItemId, pos);
            if (nAdded > 0) {
                basketPrefs.setShareItemAdded(true);
            }
            String msg;
            // post1 is used for 0 or 1 added item and post2 for 2 or more; for example, 3 added
            // yields the pre text, "3" and post2.
            if (nAdded < 2) {
                msg = getString(R.string.recipe_activity_ingredients_add_complete_pre) + Integer.toString(nAdded)
                        + getString(R.string.recipe_activity_ingredients_add_complete_post1);
            } else {
                msg = getString(R.string.recipe_activity_ingredients_add_complete_pre) + Integer.toString(nAdded)
                        + getString(R.string.recipe_activity_ingredients_add_complete_post2);
            }
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            Intent result = RecipeResults.createAddResult(
                    recipeLaunchData,
                    recipeLaunchData.recipe.isArchived() !=
                            ViewModelProviders.of(RecipeActivity.this).
                                    get(RecipeViewModel.class).isChecked());
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void onPositive(Activity activity, int dialogId, boolean checkBoxState, long extra) {
        switch (dialogId) {
            case 10501:
                addToBasket();
                if (checkBoxState) {
                    basketPrefs.setRecipeItemAddDialog(false);
                }
                sendAnalyticsEvent(this,
                        recipeLaunchData.recipe.getWeightUnit(),
                                getString(R.string.analytics_recipe_add_to_basket));
                break;

            default:
                // Unknown dialog Id
                break;
        }
    }

    @Override
    public void onNegative(Activity activity, int dialogId, boolean checkBoxState, long extra) { }

    /**
     * Deletes the recipe only when one is loaded and its id is not -1, and sets the delete result
     * only when at least one row was removed; the caller finishes the activity on true.
     */
    protected boolean deleteRecipeIfPresent() {
        boolean deleted = false;
        if ((recipeLaunchData != null) &&
                (recipeLaunchData.recipe != null)) {
            long recipeId = recipeLaunchData.recipe.getItemId();
            deleted = (recipeId != -1) && ShoppingStore.deleteItem(context, recipeId) > 0;
            if (deleted) {
                Intent result = RecipeResults.createDeleteResult(recipeLaunchData);
                setResult(RESULT_OK, result);
            }
        }
        return deleted;
    }

    private void trackScreen(String screenName) {
        AppSettings settings = AppSettings.getInstance();
        if (settings.isAnalyticsEnabled()) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Read from the launching intent in onCreate and null before that; isEmptyRecipe, bindRecipe
     * and the click handlers rely on it being set.
     */
    protected RecipeLaunchData recipeLaunchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        AppSettings settings = AppSettings.getInstance();
        if (settings.isAnalyticsEnabled()) {
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            tracker = application.getTracker();
        }
        trackScreen(getString(R.string.analytics_recipe_activity));

        context = this;
        destroyed = false;

        if (savedInstanceState != null) {
            // Restoring shareData lets bindRecipe show the details again after recreation instead
            // of fetching them, since it fetches only when shareData is null.
            shareData = savedInstanceState.getParcelable("2");
        } else {
            shareData = null;
        }

        int layout = SettingsActivity.getThemeNoActionBarRes(this);
        // Must run before DataBindingUtil.setContentView so the inflated views use this theme.
        setTheme(layout);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_recipe);
        binding.setRecipe(new RecipeObservables());
        binding.setIngredients(new RecipeClickHandlers(this));

        Toolbar toolbar = binding.toolbar;
        this.setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this is the task root, there is nothing to return to, so it starts the list
                // screen (when getUpdatedAt is -1) or the page screen for that id. Otherwise it
                // returns an update result with the same refresh rule as addToBasket; both paths
                // finish.
                if (isTaskRoot()) {
                    long itemId, rootId;
                    itemId = recipeLaunchData.recipe.getItemId();
                    rootId = recipeLaunchData.recipe.getUpdatedAt();
                    Intent intent = (rootId == -1) ?
                            ShoppingListBaseActivity.StartExtras.createListIntent(RecipeActivity.this) :
                            ShoppingListBaseActivity.StartExtras.createPageIntent(RecipeActivity.this, rootId, itemId);
                    startActivity(intent);
                } else {
                    Intent result = RecipeResults.createUpdateResult(
                            recipeLaunchData,
                            recipeLaunchData.recipe.isArchived() !=
                                    ViewModelProviders.of(RecipeActivity.this).
                                            get(RecipeViewModel.class).isChecked());
                    setResult(RESULT_OK, result);
                }
                finish();
            }
        });

        basketPrefs = new AppPreferences(this);
        selectedListName = null;

        Spinner listSpinner = binding.contentIngredients.selectPageSpinner;
        setupListSpinner(this, listSpinner);
        listSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Ignores positions outside shoppingLists, so only a real page id is remembered.
                if (pos >= 0 && pos < shoppingLists.size()) {
                    long listId = shoppingLists.get(pos).getId();
                    basketPrefs.setAddItemSelectedPageId(listId);
                    selectedListName = shoppingLists.get(pos).getName();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        RecyclerView.LayoutManager layoutManager;

        ingredientList = binding.contentIngredients.itemRecyclerView;
        layoutManager = new LinearLayoutManager(this);
        ingredientList.setLayoutManager(layoutManager);
        ingredientList.setEmptyView(findViewById(android.R.id.empty));

        DividerItemDecoration ruler = new DividerItemDecoration(this,
                ((LinearLayoutManager) layoutManager).getOrientation());
        ingredientList.addItemDecoration(ruler);

        Intent intent = this.getIntent();
        if ((intent != null)) {
            if (recipeLaunchData == null) {
                recipeLaunchData = intent.getParcelableExtra("1");
                RecipeViewModel model = ViewModelProviders.of(this)
                        .get(RecipeViewModel.class);
                // Seeds the view model with the stored archived state; later comparisons against
                // it decide the refresh flag in results.
                model.setChecked(recipeLaunchData.recipe.isArchived());
            }
        }

        if (isEmptyRecipe(recipeLaunchData)) {
            // Decided before bindRecipe starts the fetch, because the import callbacks read this
            // flag.
            pendingInit = true;
        } else {
            pendingInit = false;
        }

        bindRecipe();
    }

    /**
     * Shows the header from stored values and picks the wallpaper or share icon from the archived
     * state. It then fetches the details, or reuses shareData when it was restored.
     */
    private void bindRecipe() {
        if ((recipeLaunchData != null) &&
                (recipeLaunchData.recipe != null)) {
            ShoppingItem2 recipe = recipeLaunchData.recipe;
            showRecipeHeader(recipe.getModel(), recipe.getImage(), recipe.getLocation());
            if (recipeLaunchData.recipe.isArchived()) {
                binding.contentIngredients.wallpaperImage.setVisibility(View.GONE);
                binding.contentIngredients.shareIcon.setVisibility(View.VISIBLE);
            } else {
                binding.contentIngredients.wallpaperImage.setVisibility(View.VISIBLE);
                binding.contentIngredients.shareIcon.setVisibility(View.GONE);
            }
            if (shareData == null) {
                fetchSharedRecipe(recipe.getModel());
            } else {
                showSharedRecipe(shareData);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.recipe, menu);
        // A recipe opened from a received share has no delete action.
        if (recipeLaunchData.source == RecipeLaunchData.Source.RECEIVE_SHARE) {
            MenuItem menuItem = menu.findItem(R.id.action_delete_recipe_item);
            menuItem.setVisible(false);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // recipeLaunchData is not updated from the new intent, so the screen keeps the recipe it
        // was created with.
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_delete_recipe_item) {
            if (deleteRecipeIfPresent()) {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under key "2", which onCreate reads back when the activity is recreated.
        outState.putParcelable("2", shareData);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
