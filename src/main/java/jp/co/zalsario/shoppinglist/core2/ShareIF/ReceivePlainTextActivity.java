package jp.co.zalsario.shoppinglist.core2.ShareIF;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import jp.co.zalsario.shoppinglist.AnalyticsApplication;
import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.config.AppSettings;
import jp.co.zalsario.shoppinglist.core2.ShoppingListBaseActivity;
import jp.co.zalsario.shoppinglist.core2.SettingsActivity;
import jp.co.zalsario.shoppinglist.core2.ShareIF.items.SharedItems;
import jp.co.zalsario.shoppinglist.core2.data.ItemList;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;

/**
 * Shows pages received as plain text; tapping an entry pastes it into the shopping list.
 */
public class ReceivePlainTextActivity extends AppCompatActivity implements ReceivePlainTextFragment.OnItemClickListener{

    private Tracker mTracker;

    // Shared text items
    protected ArrayList<SharedItems.SharedItem> pageItems;

    private static final byte encodedKeyA [] = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final byte encodedKeyB [] = {0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * 画面情報送信
     * 　引数  screenName　が画面名となる。
     * @param screenName
     */
    private void trackScreen(final String screenName) {
        // mTracker is only assigned under this same setting check in onCreate, so this check keeps
        // it from being used when it was never set.
        final AppSettings settings = AppSettings.getInstance();
        if (settings.isAnalyticsEnabled()) {
            mTracker.setScreenName(screenName);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /***
     * Show Receive Plain Text.
     *
     * @param aContext
     * @param flags
     * @param pages Import のpage情報
     */
    public static void launch(Context aContext, int flags, ArrayList<SharedItems.SharedItem> pages) {
        Intent intent = new Intent(aContext, ReceivePlainTextActivity.class);
        intent.putParcelableArrayListExtra(StartExtras.EXTRA_PAGE_ITEMS, pages);
        intent.setFlags(flags);
        aContext.startActivity(intent);
    }

    /**
     * Show Help title
     */
    private void showHelpTitle() {
        // ヘルプメッセージを設定する  （画面によって異なりこの関数で処理）
        TextView title_help = (TextView)findViewById(R.id.help_title);
        title_help.setText(getHelpTitle());
    }

    /**
     * Show (total page count and total item count)
     */
    private void showDataSummary() {
        // Page count is the list size; item count sums each page's options. For example, pages
        // with 3 and 4 options give 2 pages and 7 items. Both counts are 0 when pageItems is null.
        // The plural string is used only above 1, so 0 and 1 take the singular.
        int total_pagecnt;
        int total_itemcnt;
        total_pagecnt = 0;
        total_itemcnt = 0;
        if (pageItems != null){
            total_pagecnt = pageItems.size();
            for (SharedItems.SharedItem si: pageItems) {
                total_itemcnt += si.options.size();
            }
        }
        // summary_message 作成
        String summary_message =
                getString(R.string.plain_text_activity_help_total) + Integer.toString(total_pagecnt) + " " + // total_page_cnt
                        (total_pagecnt > 1 ? getString(R.string.plain_text_activity_help_pages_) :
                                getString(R.string.plain_text_activity_help_page_)) + "  " + getString(R.string.plain_text_activity_help_total) + Integer.toString(total_itemcnt) + " " + // total_item_cnt
                        (total_itemcnt > 1 ? getString(R.string.plain_text_activity_help_items_) :
                                getString(R.string.plain_text_activity_help_item_));
        // 表示
        TextView data_info = (TextView)findViewById(R.id.help_data_info);
        data_info.setText(summary_message);
    }

    // ReceivePlainTextFragment.OnItemClickListener
    @Override
    public void onItemClick(SharedItems.SharedItem item, int position, boolean isLongClick) {
        // 指定されたitem をリスト画面に保存
        ShoppingStore.pasteItems(this, item.checked, new ItemList(item.item, item.options));
    }

    /**
     * My Toolbar setting.
     */
    protected void setupToolbar() {
        // Runs after setContentView in onCreate, because getToolbar looks the view up in the
        // layout.
        Toolbar myToolbar = getToolbar();
        myToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // トップ画面へ遷移
                Intent intent = ShoppingListBaseActivity.StartExtras.createListIntent(ReceivePlainTextActivity.this);
                // Back arrow opens the list screen and then finishes this one, instead of just
                // popping the back stack.
                startActivity(intent);
                // 現在画面を破棄
                finish();
                return;
            }
        });
    }

    // Override for property title
    protected String getHelpTitle() {
        return getString(R.string.plain_text_activity_help_title);
    }

    // Override for layout R.id
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar_page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // screen analytics
        final AppSettings settings = AppSettings.getInstance();
        if (settings.isAnalyticsEnabled()) {
            mTracker = ((AnalyticsApplication) getApplication()).getTracker();
        }
        trackScreen(getString(R.string.analytics_recipe_receive_plain_text));

        // set theme.
        setTheme(SettingsActivity.getThemeNoActionBarRes(this));

        Intent intent = getIntent();
        if (intent != null) {
            // Get items from requested intent
            if (pageItems == null)
                pageItems = intent.getParcelableArrayListExtra(StartExtras.EXTRA_PAGE_ITEMS);
        }
        // Falls back to an empty list so the summary and SharedItems.updateItems never receive
        // null.
        if (pageItems == null) {
            pageItems = new ArrayList<SharedItems.SharedItem>();
        }

        // Store the received items
        SharedItems.updateItems(this, 5, pageItems);

        setContentView(R.layout.activity_receive_plain_text);
        // Use the toolbar as the action bar.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_page));
        setupToolbar();

        showHelpTitle();
        showDataSummary();

        ReceivePlainTextFragment fragment = (ReceivePlainTextFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_receive_plain_text);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore state members from saved instance
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Runs after onCreate; reads the list that onSaveInstanceState wrote under the same
            // key.
            this.pageItems = savedInstanceState.getParcelableArrayList(StartExtras.EXTRA_PAGE_ITEMS);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the state strings for later restore
        outState.putParcelableArrayList(StartExtras.EXTRA_PAGE_ITEMS, this.pageItems);
    }

    static class StartExtras {
        /**
         * One key shared by both launchers, onCreate and the saved state; changing it affects all
         * of them together.
         */
        static final String EXTRA_PAGE_ITEMS = "2";
    }

}
