package jp.co.zalsario.shoppinglist.core2.ShareIF;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.co.zalsario.shoppinglist.AnalyticsApplication;
import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.config.AppSettings;
import jp.co.zalsario.shoppinglist.core2.EditItemActivity;
import jp.co.zalsario.shoppinglist.core2.RecipeActivity;
import jp.co.zalsario.shoppinglist.core2.SettingsActivity;
import jp.co.zalsario.shoppinglist.core2.ShareIF.items.SharedItems;
import jp.co.zalsario.shoppinglist.core2.backup.BackupCodec;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;
import jp.co.zalsario.shoppinglist.core2.dialog.AlertDialogFragment;
import jp.co.zalsario.shoppinglist.core2.dialog.ProgressDialogFragment;
import jp.co.zalsario.shoppinglist.core2.dialog.ReceiveShareDialogFragment;
import jp.co.zalsario.shoppinglist.core2.dialog.ReceiveShareMessageDialogFragment;
import jp.co.zalsario.shoppinglist.core2.prefs.AppPreferences;

/**
 *   Receives content shared from other apps (Android share).
 */
public class ReceiveShareActivity extends AppCompatActivity
        implements ReceiveShareDialogFragment.OnBookmarkSelectedListener,
        ReceiveShareMessageDialogFragment.NoticeDialogListener, AlertDialogFragment.OnButtonSelectedListener {

    /**
     * インライン保存機能
     */
    class PendingSave {
        /**
         * Id returned by insertItemInPage for the fetched bookmark, or -1 if the page never
         * loaded.
         */
        long pageId;
        boolean replaceExisting;
        ItemInfo item;

        PendingSave(long pid, boolean rep, ItemInfo i) {
            pageId = pid;
            replaceExisting = rep;
            item = i;
        }
    }
    protected ShopLink pendingImport;       // EditItemActivity 処理中のshare
    protected ShoppingItem2 pendingPage;
    protected String pendingText;
    protected ReceiveShareDialogFragment pageDialog;        // PageDialog
    /**
     * Set once a page is chosen, so the later dismissal of the page dialog does not finish the
     * activity.
     */
    protected boolean dialogAnswered;       // PageDialog
    /**
     * -1 means no page chosen yet.
     */
    protected long selectedPageId;
    protected PendingSave pendingSave;

    private AppPreferences settings;
    private boolean expiredDialogPending;
    /**
     * True only between onResume and onPause; gates dialogs and the bookmark fetch, because
     * fragment transactions after state is saved throw.
     */
    private boolean resumed;

    /**
     * These ids route the shared dialog callbacks (onBookmarkSelected, onDismissed,
     * onDialogCancel, onMessageClick), so they must stay distinct.
     */
    protected static final int DIALOG_BOOKMARK_IMPORT = 10401;
    protected static final int DIALOG_BOOKMARK_REPLACE = 10403;
    protected static final int DIALOG_BOOKMARK_SAVE = 10404;
    protected static final int DIALOG_BOOKMARK_FOODS = 10402;
    protected static final int DIALOG_NORMAL_ITEM_IMPORT = 10405;

    private static Tracker getAnalytics(Activity activity) {
        return ((AnalyticsApplication) activity.getApplication()).getTracker();
    }

    /**
     * Finishes first and then launches the recipe screen; if the fetch gave no result, nothing
     * opens.
     */
    private void saveAndOpenRecipe(long nextPageId) {
        finish();
        if (pendingSave.item != null) {
            this.saveRecipe(nextPageId,
                    new ShopLink(pendingSave.pageId, pendingSave.replaceExisting,
                            pendingSave.item.url, pendingSave.item.title,
                            pendingSave.item.imageUrl));
        }
    }

    /**
     * text share call
     */
    private void handleTextShare(ShareCompat.IntentReader shareIntent) {
        // Each importer returns true when it keeps the activity open for a dialog or another
        // screen; false, or null text, finishes it.
        String subject = shareIntent.getSubject();
        CharSequence text = shareIntent.getText();
        boolean toFinish = true;

        if (text != null) {
            //
            // 1. Backup check.
            //
            if (BackupCodec.isValidBackup(this, text)) {
                toFinish = !importRecipeText(text);
            } else {
                //
                // 2. is Plain text receive
                //
                if (PlainTextParser.looksLikeText(text)) {
                    toFinish = !importPlainText(text);
                } else {
                    //
                    // 3. is Book mark
                    //
                    if (ShopLink.isShopLink(text)) {
                        toFinish = !importBookmark(text);
                    } else {
                        //
                        // 4. normal text(商品名)
                        //
                        toFinish = !importNormalItems(subject, text);
                    }
                }
            }
        }
        if (toFinish) {
            this.finish();
        }
    }

    /**
     * Shows the page selection dialog for importing a recipe bookmark.
     * @param text
     */
    private void showRecipeImportDialog(String text) {
        // If no page of type 4 exists, one is created with the default name. If that insert fails
        // (-1), the list stays empty and the error toast is shown.
        ArrayList<ShoppingList3> bookmark_pages = ShoppingStore.loadPagesOfType(this, 4);
        if (bookmark_pages.size() == 0) {
            // Booklistがない → 新しくページ作成。
            String defaultPageName = getResources().getText(R.string.recipe_import_page_default_page_name).toString();
            long pageId = ShoppingStore.addPageWithOrder(this, defaultPageName, 4, 1);
            if(pageId != -1L) {
                bookmark_pages.add(new ShoppingList3(pageId, 0L, defaultPageName, 4, 1));
            }
            // This request makes onPageLoaded create the foods page and onFinished show the foods
            // notice instead of the saved message.
            settings.setRecipeFoodsPageCreateReq(true);
            settings.setNewPageAdded(true);
        }
        if (bookmark_pages.size() > 0) {
            // pending シェア
            pendingText = text;

            // Show save to dialog
            selectedPageId = -1L;
            pageDialog = new ReceiveShareDialogFragment();    // PageDialog
            pageDialog.show(getSupportFragmentManager(), DIALOG_BOOKMARK_IMPORT, bookmark_pages, getString(R.string.recipe_import_message));
            // ShareItemAdded is set only when isNewPageAdded is false.
            if (!settings.isNewPageAdded())
                settings.setShareItemAdded(true);
        } else {
            Toast.makeText(this, getResources().getText(R.string.recipe_import_page_not_found_error),
                    Toast.LENGTH_LONG).show();
        }
    }

    /***
     * Query title to build an inline bookmark
     * @param page
     * @param text
     */
    private void fetchBookmarkTitle(final ShoppingList3 page, final String text) {
        // Skipped for null or empty text and while not resumed, since the task shows a progress
        // dialog.
        if (text != null && !text.isEmpty() && resumed) {
            // import の処理
            new UrlImportTask(this, false, new UrlImportTask.ImportCallback() {
                private ProgressDialogFragment progress;
                private boolean replaceExisting;
                private long pageId;

                @Override
                    public void onStart() {
                        // task start!
                        pageId = -1L;
                        // Reset at every run so a failed load leaves pageId at -1.
                        replaceExisting = false;
                        progress = ProgressDialogFragment.showProgress(getSupportFragmentManager());
                    }
                @Override
                    public void onFinished(int state, ItemInfo result) {
                        // Dismiss loading dialog.
                        if (progress != null && progress.isAdded()) {
                            progress.dismiss();
                        } else {
                            return;
                        }

                        // First-time path: the foods notice is shown, and its dismissal shows the
                        // saved message (see onDismissed).
                        if (settings.isRecipeFoodsPageCreateReq()) {
                            settings.setRecipeFoodsPageCreateReq(false);

                            // 現在の情報を一時的に保存。
                            pendingSave = new PendingSave(pageId, replaceExisting, result);

                            int themeId = SettingsActivity.getThemeNoActionBarRes(ReceiveShareActivity.this);
                            String summary = getString(R.string.recipe_bookmark_created_foods_page_pre)
                                    + getString(R.string.pref_initial_page_foods)
                                    + getString(R.string.recipe_bookmark_created_foods_page_pst);

                            // show
                            AlertDialogFragment.showWithButtons(
                                getSupportFragmentManager(), DIALOG_BOOKMARK_FOODS, themeId,
                                    getString(R.string.recipe_bookmark_created_foods_page_title),
                                    summary, getString(R.string.alert_dialog_ok), null);
                        }
                        else{
                            // 現在の情報を一時的に保存。
                            pendingSave = new PendingSave(pageId, replaceExisting, result);

                            selectedPageId = page.getId();
                            ReceiveShareMessageDialogFragment.showMessageDialog(
                                getSupportFragmentManager(), DIALOG_BOOKMARK_SAVE, getString(R.string.recipe_saved));
                        }
                    }
                    @Override
                    public void onPageLoaded(ItemInfo result) {
                        // Task: got fetch result
                        pageId = ShoppingStore.insertItemInPage(ReceiveShareActivity.this, page.getItemCount(), page.getId(), result);
                        replaceExisting = false;
                        if (settings.isRecipeFoodsPageCreateReq()) {
                            // Create the foods page if it does not exist yet
                            {
                                ArrayList<String> pageNames = ShoppingStore.namesOfPages(ReceiveShareActivity.this, 1);
                                String purchasePageName = getResources().getString(R.string.pref_initial_page_foods);
                                // If the foods page exists, the request is cleared. Otherwise the
                                // page is created and selected, and the request stays set so
                                // onFinished shows the notice.
                                if (pageNames.contains(purchasePageName) && !pageNames.isEmpty()) {
                                    settings.setRecipeFoodsPageCreateReq(false);
                                }  else {
                                    // This local shadows the callback's pageId field, which keeps
                                    // the item id from insertItemInPage.
                                    long pageId = ShoppingStore.addPageWithOrder(ReceiveShareActivity.this,
                                            purchasePageName, 1, 0);
                                    if (pageId != -1L) {
                                        settings.setAddItemSelectedPageId(pageId);
                                    }
                                }
                            }
                        }
                        // Call Google Analytics.
                        ReceiveShareActivity.sendAnalyticsHit(ReceiveShareActivity.this, text,
                                getString(R.string.analytics_recipe_bookmark));
                    }
                }).execute(text);
        }
    }

    /**
     * open EditItemActivity
     * @param page
     * @param importItem
     */
    private void openEditItem(ShoppingList3 page, ShoppingItem2 importItem) {
        // add item to the bottom
        int beforeId = page.getItemCount();
        // beforeId equal to the item count places the new item after the existing ones.
        Intent intent = EditItemActivity.Launcher.newInsertWithItemIntent(getApplication(), page.getName(), page.getId(), importItem, beforeId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_CODE_ADDITEMACTIVITY));
        } else {
            startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_CODE_ADDITEMACTIVITY));
        }
    }

    /**
     * Returns false only when parsing gives null or a negative count; any parsed backup, even with
     * zero items, keeps the activity open.
     */
    private boolean importRecipeText(CharSequence text) {
        // Single backup item(s)
        //　backup 専用の parse
        ArrayList<SharedItems.SharedItem> items = ParcelableBase.parseBackup(text);
        if (items == null) {
            return false;
        } else {
            int itemcnt = ParcelableBase.countItems(items);
            if (itemcnt > 0) {
                // => 戻らないで終わり
                openPlainTextView(items);
                return true;
            } else if (itemcnt == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通常のtext shareだった場合
     *
     * @param subject
     * @param text
     * @return true if the page selection dialog was shown
     */
    private boolean importNormalItems(CharSequence subject, CharSequence text) {
        // Normalize text records, and compose title and contents
        SharedContent content = new SharedContent();
        content.fill(subject, text);

        // Take item(s)
        pendingPage = content.getContent();

        // Same create-if-none pattern as the bookmark import, using pages of type 1 and without
        // the foods request.
        ArrayList<ShoppingList3> shopping_pages = ShoppingStore.loadPagesOfType(this, 1);
        if (shopping_pages.size() == 0) {
            // create normal page
            String normal_defaultPageName = getResources().getText(R.string.normal_item_import_page_default_page_name).toString();
            long pageId = ShoppingStore.addPageWithOrder(this, normal_defaultPageName, 1, 1);
            if(pageId != -1L) {
                shopping_pages.add(new ShoppingList3(pageId, 0L, normal_defaultPageName, 1, 1));
            }
            settings.setNewPageAdded(true);
        }
        if (shopping_pages.size() > 0) {
            // Show save to dialog
            selectedPageId = -1L;
            pageDialog = new ReceiveShareDialogFragment();    // PageDialog
            pageDialog.show(getSupportFragmentManager(), DIALOG_NORMAL_ITEM_IMPORT, shopping_pages, getString(R.string.normal_item_import_message));
            if (!settings.isNewPageAdded())
                settings.setShareItemAdded(true);
        } else {
            Toast.makeText(this, getResources().getText(R.string.normal_item_import_page_not_found_error),
                    Toast.LENGTH_LONG).show();
            // False makes handleTextShare finish the activity.
            return false;
        }
        return true;
    }

    /**
     * Call Google Analytics.
     * => 特定のリンクを分析に使用
     */
    private static void sendAnalyticsHit(Activity activity, String link, String category) {
        final AppSettings settings = AppSettings.getInstance();
        if (settings.isAnalyticsEnabled()) {
            String domain;
            // Uses the URL authority (host, plus port or user info if present); text that is not a
            // URL is reported as "unknown host".
            try {
                URL url = new URL(link);
                domain = url.getAuthority();
            } catch (MalformedURLException badUrl) {
                domain = "unknown host";
            }

            Tracker tracker = getAnalytics(activity);
            if (tracker != null) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(domain)
                        .setAction(category)
                        .build());
            }
        }
    }

    // image shares are not handled
    private void finishOnImage(ShareCompat.IntentReader shareIntent) {
        this.finish();
    }

    private static final void logDebug(String str)
    {
    }

    /**
     * Parse on-the-fly no content receive text.
     * @param text
     * @return true if the text was handled
     */
    private boolean importPlainText(CharSequence text) {
        // Null or zero items return false, so the caller finishes.
        ArrayList<SharedItems.SharedItem> items = ParcelableBase.parsePlainText(this, text);
        if (items == null) {
            return false;
        }
        if (ParcelableBase.countItems(items) > 0) {
            openPlainTextView(items);
            return true;
        } else {
            return false;
        }
    }

    // unsupported & none action
    private void finishOnUnsupported(ShareCompat.IntentReader shareIntent) {
        this.finish();
    }

    private boolean importBookmark(CharSequence text) {
        // inline import
        List<String> bookmarks = ParcelableBase.extractUrls(text);
        if (bookmarks.size() > 0) {
            String url = bookmarks.get(0);
            if (ShopLink.isShopHost(url)) {
                if (ShoppingStore.countItemsByName(this, 4, url) > 0) {
                    ShoppingItem2 importItem = ShoppingStore.loadItemsByName(this, 4, url).get(0);
                    // The replace dialog's click path later opens the recipe from pendingImport.
                    pendingImport = new ShopLink(importItem);

                    // already exists
                    String pageId = "";
                    // The item's updatedAt holds its page id, matching how saveRecipe stores it.
                    // If no page is found, the name stays empty and the message runs straight from
                    // one part to the next.
                    ShoppingList3 recipePage = ShoppingStore.loadPage(this, importItem.getUpdatedAt());
                    if (recipePage != null) {
                        selectedPageId = recipePage.getId();
                        pageId = recipePage.getName();
                    }
                    String existsMessage = getString(R.string.recipe_bookmark_already_imported_message_0)
                            + pageId + getString(R.string.recipe_bookmark_already_imported_message_1);

                    // call dialog fragment to ask
                    ReceiveShareMessageDialogFragment.showMessageDialog(
                            getSupportFragmentManager(), DIALOG_BOOKMARK_REPLACE, existsMessage);
                    return true;
                }
                // A shop link not yet stored goes to page selection.
                showRecipeImportDialog(url);
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the recipe saved dialog if the activity is resumed.
     */
    private void showRecipeSavedDialog() {
        // Shown only while resumed; otherwise the message is skipped.
        if (resumed) {
            ReceiveShareMessageDialogFragment.showMessageDialog(
                        getSupportFragmentManager(), DIALOG_BOOKMARK_SAVE, getString(R.string.recipe_saved));
        }
        else {
            logDebug("showSnackbarCloseRecipeIngradientsDialog() - mAfterResume == false (買い物リスト に保存しましたDialog 非表示)");
        }
    }

    /**
     * Opens the recipe screen for the link, stored in the given page.
     */
    public void saveRecipe(long pageId, ShopLink link) {
        ShoppingItem2 item = link.toRecord();

        // updatedAt carries the page id into the recipe screen.
        item.setUpdatedAt(pageId);
        RecipeActivity.launch(this, Intent.FLAG_ACTIVITY_CLEAR_TOP,
                new RecipeActivity.RecipeLaunchData(RecipeActivity.RecipeLaunchData.Source.RECEIVE_SHARE, item));
    }

    @Override
    public void onPositiveClicked(Activity activity, int dialogId) {
        // nop
    }

    /***
     * A page was selected in the ReceiveShareDialogFragment.
     * @param activity
     * @param dialogId
     * @param page
     */
    @Override
    public void onBookmarkSelected(Activity activity, int dialogId, ShoppingList3 page) {
        // selectedPageId is recorded for every dialog id, before the switch.
        selectedPageId = page.getId();
        switch (dialogId) {
            case DIALOG_BOOKMARK_IMPORT:
                if (pageDialog != null) {
                    pageDialog.dismiss();
                    pageDialog = null;
                }
                // Keeps onDismissed from finishing the activity once a page was chosen.
                dialogAnswered = true;

                // register inline bookmark
                fetchBookmarkTitle(page, pendingText);
                break;
            case DIALOG_NORMAL_ITEM_IMPORT:
                // normal text share(商品共有)の処理
                if (pageDialog != null) {
                    pageDialog.dismiss();
                    pageDialog = null;
                }
                dialogAnswered = true;
                openEditItem(page, pendingPage);
                break;
        }
    }

    @Override
    public void onNegativeClicked(Activity activity, int dialogId) {
        // nop
    }

    /**
     * Dialog close
     * @param dialog
     * @param requestCode
     */
    @Override
    public void onDialogCancel(DialogInterface dialog, int requestCode) {
        // Cancelling the replace or saved dialog ends the share; other ids keep the activity open.
        switch (requestCode) {
            case DIALOG_BOOKMARK_REPLACE:
            case DIALOG_BOOKMARK_SAVE:
                finish();
                break;
        }
    }

    /**
     * Dialog dismissed
     * @param activity
     * @param requestCode
     */
    @Override
    public void onDismissed(Activity activity, int requestCode) {
        // Foods notice leads to the saved message. Page dialogs finish the activity only when no
        // page was chosen, and all other ids are ignored.
        switch (requestCode) {
            case DIALOG_BOOKMARK_FOODS:
                // Dialog Dismiss event
                // レシピ保存確認メッセージを表示
                showRecipeSavedDialog();
                return;
            case DIALOG_BOOKMARK_IMPORT:
                if (dialogAnswered) {
                    return;
                }
                break;
            case DIALOG_NORMAL_ITEM_IMPORT:
                if (dialogAnswered) {
                    return;
                }
                break;
            default:
                return;
        }
        // Exit
        this.finish();
    }

    @Override
    public void onMessageClick(DialogFragment dialog, int dialogId ) {
        switch (dialogId) {
            case DIALOG_BOOKMARK_SAVE:
                // Finishes and opens the recipe from pendingSave with the chosen page.
                saveAndOpenRecipe(selectedPageId);
                break;
            case DIALOG_BOOKMARK_REPLACE:
                // Opens the already stored recipe, then finishes.
                saveRecipe(selectedPageId, pendingImport);
                this.finish();
                break;
        }
    }

    /**
     * For mixed view
     * @param items
     */
    public void openPlainTextView(ArrayList<SharedItems.SharedItem> items) {
        // CLEAR_TOP reuses an existing receive screen below this one in the task instead of
        // stacking a new one.
        ReceivePlainTextActivity.launch(this, Intent.FLAG_ACTIVITY_CLEAR_TOP, items);
    }

    //
    // =====================================
    //  Activity Life circle
    // =====================================
    //

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_share);
        settings = new AppPreferences(this);
        pendingImport = null;
        pageDialog = null;
        dialogAnswered = false;
        selectedPageId = -1L;
        expiredDialogPending = false;
        resumed = false;

        ShareCompat.IntentReader shareIntent = ShareCompat.IntentReader.from(this);
        String intentType = shareIntent.getType();
        // Only a single text/plain share is processed; every other type or share kind finishes
        // right away.
        if (shareIntent.isSingleShare()) {
            if ("text/plain".equals(intentType)) {
                handleTextShare(shareIntent);
                return;
            } else if (intentType.startsWith("image/")) {
                finishOnImage(shareIntent);
                return;
            }
        } else if (shareIntent.isMultipleShare()) {
            if (intentType.startsWith("image/")) {
                finishOnUnsupported(shareIntent);
                return;
            } else {
                // default
            }
        } else {
            // default
        }
        // default is finish
        this.finish();
    }

    /**
     * NOP usally
     */
    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Re-enables dialogs and the bookmark fetch; cleared again in onPause.
        resumed = true;
        if (expiredDialogPending) {
            expiredDialogPending = false;
            logDebug("onResume() : 表示が遅延された有効期限表示Dialogを表示");
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The item editor opened by openEditItem was saved or closed: the share ends.
        if (requestCode == getResources().getInteger(R.integer.REQUEST_CODE_ADDITEMACTIVITY)) {
            this.finish();
        }
    }
}
