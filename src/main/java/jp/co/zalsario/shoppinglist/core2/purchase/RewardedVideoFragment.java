/*
 * Extends the purchase dialog with a row that lets the user watch a rewarded video ad for ad-free
 * hours. onCreate gets the ad instance and starts loading; when an ad loads, a row for the
 * ad-free-hours SKU is added if none exists and less than a week remains. Pressing that row shows
 * the ad, and the reward callbacks sum hours into rewardAmount, which onRewardedVideoStarted
 * clears. On close, the total capped at 48 is added to RewardExpiry, a new ad is requested, and
 * the result dialog is shown at once or deferred until onResume.
 */
package jp.co.zalsario.shoppinglist.core2.purchase;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import jp.co.zalsario.shoppinglist.AnalyticsApplication;
import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.AppSettingsBase;
import jp.co.zalsario.shoppinglist.core2.billing.Purchase;
import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;
import jp.co.zalsario.shoppinglist.core2.dialog.AlertDialogFragment;
import jp.co.zalsario.shoppinglist.core2.holder.BaseRequest;
import jp.co.zalsario.shoppinglist.core2.holder.TokenRequest;
import jp.co.zalsario.shoppinglist.core2.reward.RewardExpiry;
import jp.co.zalsario.shoppinglist.config.AppSettings;

public class RewardedVideoFragment extends AcquireFragment implements RewardedVideoAdListener,
        AlertDialogFragment.OnButtonSelectedListener, WatchSkuAdapter.OnWatchListener {

  /**
   * Set only when analytics is enabled; trackReward checks the same setting before using it.
   */
  private Tracker tracker;
  private RewardedVideoAd rewardedAd;
  /**
   * Holds the last reward received for each type, keyed by type.
   */
  private HashMap<String, RewardedItem> rewardItems;
  /**
   * Hours earned during the current video: cleared on start, summed by addReward and read on
   * close.
   */
  private int rewardAmount;
  private AppSettingsBase prefs = AppSettings.getInstance();
  /**
   * Set when a dialog was due while paused; onResume shows it and clears the flag.
   */
  private boolean dialogDeferred;
  /**
   * True between onResume and onPause.
   */
  private boolean resumed;

  /**
   * loadAd decodes this with XorStrings.decode and passes it as the ad unit.
   */
  public final static byte[] encodedAdUnit = {
      -90, -81, -46, -114, 46, 19, -16, -114, -80, -84, -46, -42, 102, 83,
      -18, -56, -3, -7, -53, -37, 109, 87, -21, -50, -10, -5, -54, -64,
      108, 91, -27, -54, -14, -8, -53, -33, 102, 82 };
  /**
   * loadAd decodes this and registers it as a test device on every request.
   */
  private final static byte[] encodedTestDevice = {
      -122, -7, -54, -35, 107, 84, -27, -56, -15, -1, -66, -35, 27, 32, -22,
      -54, -10, -5, -55, -41, 108, 91, -19, -55, -125, -9, -70, -86, 106, 83,
      -24, -52 };

  private static final void logDebug(String text) {
  }

  public static RewardedVideoFragment newInstance() {

    return new RewardedVideoFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    logDebug("onCreate()");

    if (prefs.isAnalyticsEnabled()) {
      // When analytics is enabled, the application must be an AnalyticsApplication, or this cast
      // throws.
      AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
      tracker = application.getTracker();
    }

    rewardItems = new HashMap<>();
    // Uses the context stored by AcquireFragment.onAttach, which runs before onCreate.
    rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
    rewardedAd.setRewardedVideoAdListener(this);
    loadAd();

    dialogDeferred = false;
    resumed = false;
  }

  @Override
  public void onDestroy() {
    rewardedAd.destroy(context);
    super.onDestroy();
    logDebug("onDestroy()");
  }

  @Override
  public void onPause() {
    resumed = false;
    rewardedAd.pause(context);
    super.onPause();
    logDebug("onPause()");
  }

  @Override
  public void onResume() {
    resumed = true;
    rewardedAd.resume(context);
    super.onResume();
    // The flag is cleared before showing, so a deferred dialog appears only once.
    if (dialogDeferred) {
      dialogDeferred = false;
      showExpiryDialog();
      logDebug("onResume() : 表示が遅延された有効期限表示Dialogを表示");
    }
    logDebug("onResume()");
  }

  @Override
  public void onRewarded(RewardItem reward) {

    // Only rewards whose type equals the decoded key add hours; every reward is still stored and
    // tracked.
    if (RewardedItem.getTypeKey().equals(reward.getType())) {
      addReward(reward.getAmount());
    }
    rewardItems.put(reward.getType(), new RewardedItem(reward));

    trackReward(getString(R.string.analytics_ads_reward));
  }

  @Override
  public void onRewardedVideoAdClosed() {
    // Requests the next ad at once, which can fire onRewardedVideoAdLoaded again; the row check
    // there keeps a single watch row.
    loadAd();

    // Example: two rewards of 30 give 60, which is clamped to 48, so the expiry moves 48 hours. A
    // total of 0 still calls addHours, which then stores the current time if the expiry had
    // passed.
    int amount = clampReward(getReward());
    RewardExpiry.addHours(context, amount);

    // This test uses the unclamped total, while the dialog shows the clamped one.
    if (getReward() > 0) {
      if (resumed) {
        showExpiryDialog();
      } else {
        dialogDeferred = true;
        logDebug("onRewardedVideoAdClosed() : 有効期限表示Dialogの表示が遅延された");
      }
    }
  }

  @Override
  public void onRewardedVideoAdFailedToLoad(int errorCode) {
    // Hides the wait screen so rows that have already loaded stay visible without an ad.
    setLoading(false);
  }

  @Override
  public void onRewardedVideoAdLeftApplication() {
    // Leaving the app through the ad adds 12 hours to the same total that onRewarded feeds.
    addReward(12);
    trackReward(getString(R.string.analytics_ads_reward_left_application));
  }

  @Override
  public void onRewardedVideoAdLoaded() {

    String skuAdsFree = Purchase.getSkuAdsFreeHours();
    boolean hasAdsFreeSku = false;

    // Scans the current rows for the ad-free-hours SKU so that repeated loads don't add a second
    // watch row.
    for (int i = 0; i < adapter.getSkuCount(); i++) {
      if (skuAdsFree.equals(adapter.getItem(i).getSku())) {
        hasAdsFreeSku = true;
        break;
      }
    }
    // 残り時間が1週間未満の場合のみ、広告視聴の項目を追加します。
    if (!hasAdsFreeSku && RewardExpiry.getRemainingHours(context) < 24 * 7) {
      // Example: with 100 hours left the row is added, but with 200 it is not. An expiry that was
      // never set gives a large negative remainder, so the row is added.
      TokenRequest req = new TokenRequest(
          skuAdsFree,
          context.getString(R.string.inapp_billing_rewarded_video_ad_title_ads_free_hours),
          context.getString(R.string.inapp_billing_rewarded_video_ad_amount_hours),
          context.getString(R.string.inapp_billing_rewarded_video_ad_description));
      // addItem refreshes the whole list, so the row appears at once.
      adapter.addItem(req);
    }
  }

  @Override
  public void onRewardedVideoAdOpened() {
  }

  @Override
  public void onRewardedVideoCompleted() {
  }

  @Override
  public void onRewardedVideoStarted() {
    // Clearing the total here makes each video's reward count on its own.
    resetReward();
  }

  private void addReward(int amount) {
    rewardAmount += amount;
  }

  private void loadAd() {
    AdRequest.Builder builder = new AdRequest.Builder();
    builder.addTestDevice(XorStrings.decode(encodedTestDevice));
    rewardedAd.loadAd(XorStrings.decode(encodedAdUnit), builder.build());
  }

  private void resetReward() {
    rewardAmount = 0;
  }

  private int clampReward(int amount) {
    // Caps one video's credit at 48 hours; smaller values pass through unchanged.
    return Math.min(48, amount);
  }

  private int getReward() {
    return rewardAmount;
  }

  private void showAd() {
    // If no ad is ready, a toast says so and nothing else happens; a new ad is requested after
    // each close.
    if (rewardedAd.isLoaded()) {
      rewardedAd.show();
    } else {
      Toast.makeText(context, context.getString(R.string.inapp_billing_rewarded_video_ad_not_loaded),
          Toast.LENGTH_LONG).show();
    }
  }

  private void showExpiryDialog() {
    String title = context.getString(R.string.inapp_billing_reward_title_accept);
    int amount = clampReward(getReward());
    long expiry = RewardExpiry.getExpiry(context);
    // The message joins head, amount, tail and expiry label with the formatted stored expiry,
    // which addHours has already moved.
    String message = context.getString(R.string.inapp_billing_reward_message_head)
        + amount
        + context.getString(R.string.inapp_billing_reward_message_tail)
        + context.getString(R.string.inapp_billing_reward_message_expire)
        + RewardExpiry.formatExpiry(context, expiry);

    AlertDialogFragment.showWithMessage(getActivity().getSupportFragmentManager(), 101, 0,
        title, message);
  }

  private void trackReward(String action) {

    if (prefs.isAnalyticsEnabled()) {
      tracker.send(new HitBuilders.EventBuilder()
          .setCategory(getString(R.string.analytics_ads_reward))
          .setAction(action)
          .build());
    }
  }

  @Override
  public void onWatchClicked(BaseRequest item) {
    // The clicked item isn't used; any watch click shows the currently loaded ad.
    showAd();
  }

  @Override
  protected SkuAdapter createAdapter() {
    // Swaps in the adapter that routes the ad-free-hours row to onWatchClicked instead of the
    // purchase flow.
    return new WatchSkuAdapter(billing, this);
  }

  @Override
  public void onPositiveClicked(Activity activity, int id) {

  }

  @Override
  public void onNegativeClicked(Activity activity, int id) {

  }

  @Override
  public void onDismissed(Activity activity, int id) {

  }
}
