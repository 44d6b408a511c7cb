package jp.co.zalsario.shoppinglist.core2.ShareIF;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.zalsario.shoppinglist.core2.ShareIF.items.SharedItems;
import jp.co.zalsario.shoppinglist.core2.backup.BackupCodec;
import jp.co.zalsario.shoppinglist.core2.text.TextUtils2;

/**
 * Base of the shared contents that travel through a Parcel: a content type and its MIME type,
 * written before the subclass's own fields. Also holds the helpers that turn shared text into
 * URLs or shared items.
 */
public abstract class ParcelableBase implements Parcelable {
    private static final Pattern URL_PATTERN =
            Pattern.compile("https?://[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");

    protected int type;
    protected String mimeType;

    public ParcelableBase() {
        type = 0;
        mimeType = null;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected ParcelableBase(Parcel in) {
        type = in.readInt();
        mimeType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(mimeType);
    }

    /**
     * Every http or https URL in the text, in the order they appear. Null text gives an empty list.
     */
    public static List<String> extractUrls(CharSequence text) {
        List<String> urls = new ArrayList<>();
        if (text != null) {
            Matcher m = URL_PATTERN.matcher(text);
            while (m.find()) {
                urls.add(m.group());
            }
        }
        return urls;
    }

    /**
     * Shared items of a plain text list (see PlainTextParser), or null when it does not parse.
     */
    public static ArrayList<SharedItems.SharedItem> parsePlainText(Context context, CharSequence text) {
        PlainTextParser parser = new PlainTextParser(context);
        // parse ends in state 1 once the whole text was read.
        if (parser.parse(text) != 1) {
            return null;
        }
        return parser.getPages();
    }

    /**
     * Shared items of a backup text, normalized as BackupCodec.isValidBackup checks it, or null
     * when it does not parse.
     */
    public static ArrayList<SharedItems.SharedItem> parseBackup(CharSequence text) {
        return BackupCodec.parseLists(TextUtils2.normalize(text));
    }

    /**
     * Number of items under all the shared pages; -1 for no list.
     */
    public static int countItems(ArrayList<SharedItems.SharedItem> items) {
        if (items == null) {
            return -1;
        }
        int count = 0;
        for (SharedItems.SharedItem item : items) {
            count += item.options.size();
        }
        return count;
    }
}
