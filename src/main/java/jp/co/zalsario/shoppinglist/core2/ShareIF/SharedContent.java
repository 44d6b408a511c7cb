/*
 * Builds one ShoppingItem2 from a shared subject and text: the trimmed subject becomes the title,
 * the trimmed text becomes the unit, and the first URL found in the text becomes the model.
 * Without a subject, the host of that URL becomes the title.
 */
package jp.co.zalsario.shoppinglist.core2.ShareIF;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;
import jp.co.zalsario.shoppinglist.core2.text.TextUtils2;

public class SharedContent {
    private final char carriageReturn = '\r';
    private final char newline = '\n';

    private ShoppingItem2 content;

    public ShoppingItem2 getContent() { return content; }

    public SharedContent() {
        content = new ShoppingItem2();
    }

    /** URI、または文字列を取り出してコンテンツにする */
    public boolean fill(CharSequence subject, CharSequence text) {
        // Returns false only when both inputs are null; otherwise it returns true, even if no
        // title could be set.
        if (subject == null && text == null) return false;

        String  title = null;
        String  firstUrl = null;

        if (subject != null) {
            title = TextUtils2.normalize(subject).trim();
            // 項目名
            content.setTitle(title);
        }
        if (text != null) {
            String body = TextUtils2.normalize(text).trim();
            // 備考
            /// subjectが無ければURLから項目名を作る。
            content.setUnit(body);

            List<String> urls = ParcelableBase.extractUrls(body);
            // URL
            if (urls.size() > 0) {
                firstUrl = urls.get(0);
                content.setModel(firstUrl);
            }
        }
        // 件名がなければ最初のURLのホスト名を項目名にする
        if (title == null && text != null && firstUrl != null) {
            // Only the host is kept, with no scheme or path. A URL that java.net.URL rejects
            // leaves the title unset.
            try {
                URL url = new URL(firstUrl);
                title = url.getHost();
                content.setTitle(title);
            } catch (MalformedURLException e) {
            }
        }
        return true;
    }
}
