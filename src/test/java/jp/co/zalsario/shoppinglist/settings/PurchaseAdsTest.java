package jp.co.zalsario.shoppinglist.settings;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.SettingsPaidHook;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.ShoppingList;
import jp.co.zalsario.shoppinglist.core2.AdManager;
import jp.co.zalsario.shoppinglist.core2.SettingsActivity;
import jp.co.zalsario.shoppinglist.core2.billing.BillingHelper;
import jp.co.zalsario.shoppinglist.core2.billing.Purchase;
import jp.co.zalsario.shoppinglist.core2.prefs.AppPreferences;
import jp.co.zalsario.shoppinglist.core2.reward.RewardExpiry;
import jp.co.zalsario.shoppinglist.core2.skuHistory.PurchasedHistoryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 35-38: purchases, the rewarded video, the purchase history and the ads footer.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseAdsTest
{
    private Application app;

    @Before
    public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
        SettingsPaidHook.clear();
    }

    @After
    public void tearDown() throws Exception
    {
        SettingsPaidHook.clear();
        setBannerHeight(0);
    }

    /** The main screen's start, past its first-start write: it stops where it reads its pages. */
    private ShoppingList startMain()
    {
        ActivityController<ShoppingList> main = Robolectric.buildActivity(ShoppingList.class);
        try {
            main.setup();
            fail("the start reads its pages from the database");
        } catch (SQLiteException e) {
            assertTrue(SettingsTestSupport.stackHas(e, "DatabaseHelper"));
            assertTrue(SettingsTestSupport.stackHas(e, "ShoppingStore"));
        }
        return main.get();
    }

    private void setExpiry(long expiry)
    {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong(app.getString(R.string.pref_key_reward_expire), expiry).commit();
    }

    /** A banner of this height, as a loaded one would have; no ad network is reached here. */
    private static void setBannerHeight(int height) throws Exception
    {
        java.lang.reflect.Field banner = AdManager.class.getDeclaredField("bannerHeight");
        banner.setAccessible(true);
        banner.setInt(AdManager.getInstance(), height);
    }

    @Test
    public void job35_aHeldPurchaseReachesTheAdsFooterAfterTheStart() throws Exception
    {
        // Past the first-start write, the start stops where the pages are read; the billing client connects
        // after it, and the ads-free purchase held (the tests' own hook) then turns the footer off.
        new AppPreferences(app).setInitialRequest(true);
        SettingsPaidHook.hold("GPA.1", Purchase.getSkuAdsFree(), 1500000000000L);
        setBannerHeight(100);
        AdManager.getInstance().update(app, new ArrayList<Purchase>());
        assertEquals(100, AdManager.getInstance().getFooterHeight());
        ShoppingList main = startMain();
        SettingsTestSupport.idle();
        assertEquals(0, AdManager.getInstance().getFooterHeight());

        // A helper's work asked for before setup runs once the client is ready, then at once; its purchase
        // updates go to the main screen.
        final ArrayList<String> skus = new ArrayList<>();
        final ArrayList<Integer> setups = new ArrayList<>();
        BillingClientStateListener setup = new BillingClientStateListener()
        {
            public void onBillingSetupFinished(int responseCode) { setups.add(responseCode); }
            public void onBillingServiceDisconnected() { setups.add(-100); }
        };
        SkuDetailsResponseListener details = new SkuDetailsResponseListener()
        {
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> list)
            {
                for (SkuDetails d : list) {
                    skus.add(d.getSku());
                }
            }
        };
        BillingHelper helper = new BillingHelper(main, main);
        helper.querySkuDetailsAsync("inapp", helper.getSkuList("inapp"), details, setup);
        assertTrue(skus.isEmpty());
        SettingsTestSupport.idle();
        assertEquals(Arrays.asList(0), setups);
        assertEquals(Arrays.asList(Purchase.getSkuAdsFree()), skus);
        helper.querySkuDetailsAsync("inapp", helper.getSkuList("inapp"), details, setup);
        SettingsTestSupport.idle();
        assertEquals(Arrays.asList(0), setups);
        assertEquals(2, skus.size());
        // Only one-time products are sold.
        assertNull(helper.getSkuList("subs"));

        // Buying: the stand-in's flow never completes a purchase; the main screen then reads the purchases again.
        SettingsPaidHook.clear();
        helper.initiatePurchaseFlow(Purchase.getSkuAdsFree(), "inapp", null);
        SettingsTestSupport.idle();
        assertEquals(100, AdManager.getInstance().getFooterHeight());
    }

    @Test
    public void job36_rewardedHoursStackAndLapse()
    {
        // No ad is ever served by the stand-in, so no reward is earned from the screen; the expiry rules:
        assertTrue(RewardExpiry.isExpired(app));
        long before = System.currentTimeMillis();
        long first = RewardExpiry.addHours(app, 12);
        assertTrue(first >= before + 12 * DateUtils.HOUR_IN_MILLIS);
        assertFalse(RewardExpiry.isExpired(app));
        // Hours stack onto time still left.
        assertEquals(first + 24 * DateUtils.HOUR_IN_MILLIS, RewardExpiry.addHours(app, 24));
        float left = RewardExpiry.getRemainingHours(app);
        assertTrue(left > 35.9f && left <= 36f);
        // A lapsed expiry restarts from now.
        setExpiry(before - DateUtils.DAY_IN_MILLIS);
        assertTrue(RewardExpiry.isExpired(app));
        assertTrue(RewardExpiry.getRemainingHours(app) < -23f);
        long restarted = RewardExpiry.addHours(app, 1);
        assertTrue(restarted >= before + DateUtils.HOUR_IN_MILLIS);
        assertTrue(restarted < before + 2 * DateUtils.HOUR_IN_MILLIS);
    }

    private RecyclerView historyList(Intent intent)
    {
        PurchasedHistoryActivity history = Robolectric.buildActivity(PurchasedHistoryActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        return list;
    }

    private static String rowText(RecyclerView list, int row, int id)
    {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void job37_purchaseHistoryFromSettings()
    {
        // Unpaid and no reward: Settings has no history entry (SettingsScreensTest); with a reward left it has.
        setExpiry(System.currentTimeMillis() + 5 * DateUtils.HOUR_IN_MILLIS);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup().get();
        SettingsTestSupport.idle();
        android.preference.PreferenceFragment pane =
                (android.preference.PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        android.preference.Preference entry = pane.findPreference(app.getString(R.string.pref_key_ads_display_off));
        assertNotNull(entry);
        android.widget.ListView rows = (android.widget.ListView) pane.getView().findViewById(android.R.id.list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) == entry) {
                rows.performItemClick(null, i, i);
            }
        }
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(PurchasedHistoryActivity.class.getName(), open.getComponent().getClassName());
        RecyclerView list = historyList(open);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.inapp_billing_rewarded_video_ad_title_ads_free_hours),
                rowText(list, 0, R.id.textView_purchased_title));
        assertEquals(app.getString(R.string.purchased_expire_date_title), rowText(list, 0, R.id.textView_purchased_date_title));
        assertEquals(RewardExpiry.formatExpiry(app, RewardExpiry.getExpiry(app)), rowText(list, 0, R.id.textView_purchased_date));

        // Purchases handed on from the main screen are listed instead, in order.
        ArrayList<Purchase> bought = new ArrayList<>();
        bought.add(new Purchase(Purchase.getSkuAdsFree(), "GPA.1", "Mon Jan 01", "t1"));
        bought.add(new Purchase(Purchase.getSkuTestPurchased(), "GPA.2", "Tue Jan 02", "t2"));
        list = historyList(new Intent(app, PurchasedHistoryActivity.class)
                .putParcelableArrayListExtra(Purchase.getSkuDefault(), bought));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("GPA.1", rowText(list, 0, R.id.textView_order_id));
        assertEquals(app.getString(R.string.purchased_state_purchased), rowText(list, 0, R.id.textView_status));
        assertEquals(app.getString(R.string.inapp_billing_purchased_android_test_purchased),
                rowText(list, 1, R.id.textView_purchased_title));
        assertEquals("Tue Jan 02", rowText(list, 1, R.id.textView_purchased_date));

        // Nothing bought and the reward lapsed: an empty history.
        setExpiry(System.currentTimeMillis() - 1000);
        assertEquals(0, historyList(new Intent(app, PurchasedHistoryActivity.class)).getAdapter().getItemCount());
    }

    @Test
    public void job38_adsFooterFollowsThePurchasesAndTheRewardExpiry() throws Exception
    {
        // Unpaid and unrewarded, with a banner: the footer fades in with the scroll.
        setBannerHeight(100);
        AdManager ads = AdManager.getInstance();
        FrameLayout adLayout = new FrameLayout(app);
        ads.update(app, new ArrayList<Purchase>());
        ads.fadeViewByScroll(adLayout, 50);
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        assertEquals(0.5f, adLayout.getAlpha(), 0.001f);
        // A test purchase turns it off, and so do rewarded hours left.
        ArrayList<Purchase> paid = new ArrayList<>();
        paid.add(new Purchase(Purchase.getSkuTestPurchased(), "GPA.1", "", ""));
        ads.update(app, paid);
        ads.fadeViewByScroll(adLayout, 50);
        assertEquals(View.GONE, adLayout.getVisibility());
        setExpiry(System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS);
        ads.update(app, null);
        assertEquals(0, ads.getFooterHeight());
    }
}
