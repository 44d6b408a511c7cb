/*
 * Builds a plain-text share intent from the given subject and text and shows a chooser titled
 * dialogTitle, doing nothing when the text is empty or no installed activity can handle the
 * intent.
 */
package jp.co.zalsario.shoppinglist.core2.ShareIF;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ShareCompat;

public class ShareHelper {
	public static void shareText(Activity activity, String subject, StringBuffer text, String dialogTitle) {
		if (text.length() > 0) {
			Intent sharing = ShareCompat.IntentBuilder.from(activity)
					.setSubject(subject)
					.setText(text.toString())
					.setType("text/plain")
					.getIntent();
			if (sharing.resolveActivity(activity.getPackageManager()) != null) {
				activity.startActivity(Intent.createChooser(sharing, dialogTitle));
			}
		}
	}
}
