package jp.co.zalsario.shoppinglist.core2.provider;

import android.net.Uri;

public class PageUris {
    public static Uri buildPageUri(String authority) {
        return Uri.parse("content://" + authority + "/page");
    }
}
