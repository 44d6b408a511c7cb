/*
 * Stores the end of ad-free time earned by watching ads, as milliseconds since the epoch, in the
 * default SharedPreferences under the pref_key_reward_expire string. The default value 0 means no
 * expiry was ever set. addHours extends it, isExpired and getRemainingHours test it, and
 * formatExpiry renders it for display.
 */
package jp.co.zalsario.shoppinglist.core2.reward;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import java.text.DateFormat;

import jp.co.zalsario.shoppinglist.R;

public class RewardExpiry {

  /** 広告視聴による有効期限（UTC時刻） */
  public static long getExpiry(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String key = context.getString(R.string.pref_key_reward_expire);
    return prefs.getLong(key, 0);
  }

  /** 現在の有効期限から、指定時間を追加します。有効期限が過ぎていた場合は現時点を基準とします。 */
  public static long addHours(Context context, int hours) {

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // HOUR_IN_MILLIS is a long, so the product is computed as a long.
    long addTime = hours * DateUtils.HOUR_IN_MILLIS;
    String key = context.getString(R.string.pref_key_reward_expire);
    long prev = prefs.getLong(key, 0);
    long now = System.currentTimeMillis();
    long time;

    // Example: if the expiry has passed, adding 5 hours gives now plus 5 hours; if it is 10 hours
    // ahead, the result is 15 hours ahead. A never-set 0 takes the first branch.
    if (prev <= now) {
      time = now + addTime;
    } else {
      time = prev + addTime;
    }

    // apply() updates the in-memory value at once and writes it to disk in the background.
    prefs.edit().putLong(key, time).apply();

    return time;
  }

  /** UTC時刻をシステムロケールでフォーマット、かつローカルタイムに変換します。 */
  public static String formatExpiry(Context context, long expiry) {
    DateFormat date = android.text.format.DateFormat.getDateFormat(context);
    DateFormat time = android.text.format.DateFormat.getTimeFormat(context);
    // Uses the device's own date and time formats, joined by a space.
    return date.format(expiry) + " " + time.format(expiry);
  }

  /** 有効期限が過ぎているならtrueを返します。 */
  public static boolean isExpired(Context context) {

    long expiry = getExpiry(context);
    long now = System.currentTimeMillis();

    // A never-set expiry of 0 counts as expired.
    return (expiry == 0 || expiry <= now);
  }

  /** 有効期限までの残り時間をhourで返します。有効期限が過ぎている場合はマイナス値です。 */
  public static float getRemainingHours(Context context) {
    long expiry = getExpiry(context);
    long now = System.currentTimeMillis();
    // Example: an expiry 90 minutes ahead gives 1.5; a never-set expiry gives minus the number of
    // hours since the epoch.
    return ((float) (expiry - now) / (float) DateUtils.HOUR_IN_MILLIS);
  }
}
