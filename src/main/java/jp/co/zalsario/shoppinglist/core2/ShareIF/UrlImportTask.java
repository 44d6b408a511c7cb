/*
 * Loads one shared URL off the main thread and turns it into an ItemInfo. The URL's site code
 * picks a PageLoader, which fetches the response, parses it into a page and then into the result.
 * onStart, onPageLoaded and onFinished report to the caller; errorCode and result are written in
 * doInBackground and read by onPostExecute.
 */
package jp.co.zalsario.shoppinglist.core2.ShareIF;

import android.app.Activity;
import android.os.AsyncTask;

import java.net.MalformedURLException;
import java.net.URL;

import jp.co.zalsario.shoppinglist.AnalyticsApplication;
import jp.co.zalsario.shoppinglist.R;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class UrlImportTask extends AsyncTask<String, Void, Void> {

    Activity activity;
    ItemInfo    result;
    boolean     importMode;
    ImportCallback callback;
    PluralLabels labels;

    /**
     * 0 means success, 11 means no URL, 1 a malformed URL and 12 a content parse error. Other
     * values come from loader.getStatus().
     */
    int     errorCode;

    public interface ImportCallback {
        void onStart();

        void onPageLoaded(ItemInfo item);

        void onFinished(int errorCode, ItemInfo item);
    }

    /** 複数形ラベル情報 */
    static class PluralLabels {
        /**
         * Serving labels, read from resources in the constructor and handed to the JSON-LD loader.
         */
        String singular;

        String plural;

        public PluralLabels(String singular,String plural) {
            this.singular = singular;
            this.plural = plural;
        }
    }

    public UrlImportTask(Activity activity, final boolean importMode, ImportCallback callback) {
        this.activity = activity;
        this.importMode = importMode;
        this.callback = callback;
        this.errorCode = 0;
        String singular = activity.getResources().getString(R.string.recipe_serving);
        String plural = activity.getResources().getString(R.string.recipe_servings);
        this.labels = new PluralLabels(singular,plural);
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
        // Reset here because the catch in doInBackground counts any other failure as a parse error
        // only while result is null.
        result = null;
    }

    @Override
    protected Void doInBackground(String... params) {
        errorCode = 0;
        // Only params[0] is used.
        if (params == null) {
            errorCode = 11;
            return null;
        }
        if (params.length == 0) {
            errorCode = 11;
            return null;
        }

        OkHttpClient client = AnalyticsApplication.getHttpClient();

        // MalformedURLException sets error code 1. Any other Throwable sets error code 12 unless a
        // result was parsed: if onPageLoaded throws, result is already set and the code stays 0.
        try {
            String urlString = params[0];
            int siteType = PageLoader.siteCodeOf(new URL(urlString));

            PageLoader loader = null;
            // Codes 1, 3, 6 and 5 each pick a loader; only 5 also gets the serving labels.
            switch (siteType) {
                case 1:
                    loader = new HtmlPageParser(client,urlString, importMode);
                    break;
                case 3:
                    loader = new JsonPageParser(client,urlString, importMode);
                    break;
                case 6:
                    loader = new ShopItemParser(client,urlString, importMode);
                    break;
                case 5:
                    loader = new JsonLdPageParser(client,urlString, importMode, labels);
                    break;
            }

            // An unknown site code leaves errorCode at 0 and result null, so onFinished receives
            // neither an error nor an item.
            if (loader == null) return null;

            Response httpResponse = loader.fetch();
            if (httpResponse == null) {
                errorCode = loader.getStatus();
                return null;
            }

            PageLoader.ParsedPage page = loader.parseHtml(httpResponse);
            if (page == null) {
                errorCode = loader.getStatus();
                return null;
            }

            result = loader.parse(page);
            if (result == null) {
                errorCode = 12; // コンテンツ解析エラー
                return null;
            }
            // Runs on the background thread, before onPostExecute.
            callback.onPageLoaded(result);

        } catch (MalformedURLException e) {
            errorCode = 1; //不正なURL
        } catch (Throwable e) {
            // 結果が無ければ、その他の例外はコンテンツ解析エラーとする
            if (result == null) {
                errorCode = 12;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void r) {
        // Runs on the main thread with the errorCode and result left by doInBackground.
        callback.onFinished(errorCode, result);
    }

}
