package jp.co.zalsario.shoppinglist.core2.ShareIF;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;

/**
 * Base for page loaders. fetch() downloads the URL, parseHtml() splits the response into document,
 * head and body and sets parsed, and each subclass's parse() reads the fields from there.
 */
public abstract class PageLoader {
    /**
     * Host names are stored as bytes and only compared after XorStrings.decode, each time the
     * method runs.
     */
    private static final byte[] hostPrimary = {-90, -95, -112, -124, 46, 2, -71, -48, -90, -95, -110};
    private static final byte[] hostSecondary = {-95, -85, -109, -122, 45, 11, -74, -105, -79, -83, -105, -118, 48,
            77, -87, -120};
    private static final byte[] hostTertiary = {-78, -71, -120, -63, 53, 22, -81, -97, -74, -90, -106, -99, 43, 77,
            -66, -111, -88};
    private static final byte[] hostOther = {-73, -85, -100, -122, 46, 6, -13, -116, -92, -91, -118, -101, 59, 13,
            -13, -99, -86, -32, -107, -97};

    protected OkHttpClient client;
    protected String url;
    protected boolean parsed;
    // 0: none, 1: no URL, 5: I/O error, 6: unsuccessful HTTP response
    protected int status;

    /**
     * Create a new {@code PageLoader}.
     *
     * @param client HTTP client.
     * @param url    URL to the page to load.
     */
    public PageLoader(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    /**
     * Determine site code from supplied URL.
     *
     * @param url a parsed {@link URL}.
     * @return Site code, or 0 if the host is not recognized.
     */
    public static int siteCodeOf(URL url) {
        String host = url.getHost();
        if (host == null) {
            return 0;
        }
        // For the primary host the first path segment picks the code: "us" gives 2 and anything
        // else gives 1. A path with fewer than two parts falls through to 0.
        if (XorStrings.decode(hostPrimary).equals(host)) {
            String path = url.getPath();
            // Example: "/us/item" splits to ["", "us", "item"], so parts[1] is the first segment.
            // An empty path or "/" leaves fewer than two parts.
            String[] parts = path.split("/");
            if (parts.length >= 2) {
                if ("us".equals(parts[1])) {
                    return 2;
                }
                return 1;
            }
        } else if (XorStrings.decode(hostSecondary).equals(host)) {
            return 3;
        } else if (XorStrings.decode(hostTertiary).equals(host)) {
            return 5;
        } else if (XorStrings.decode(hostOther).equals(host)) {
            return 6;
        }
        return 0;
    }

    /**
     * Remove query string from URL via exclusion.
     *
     * @param url URL with query string.
     * @return Cleaned up url, or an empty string if the URL is malformed.
     */
    public static String stripQuery(String url) {
        try {
            URL u = new URL(url);
            return u.getProtocol() + "://" + u.getAuthority() + u.getPath();
        } catch (MalformedURLException ignored) {
            return "";
        }
    }

    /**
     * Get text from TextNode objects and join with newline.
     *
     * @param query List of TextNode objects.
     * @return Text from TextNode objects joined with newlines, without a trailing newline; null if empty.
     */
    protected static String joinTextNodes(List<TextNode> query) {
        StringBuilder b = new StringBuilder();
        for (TextNode n: query) {
            b.append(n.text());
            b.append("\n");
        }

        // Every node adds a newline, so only an empty list gives zero code points and a null
        // result.
        int length = b.codePointCount(0, b.length());
        if (length <= 0) {
            return null;
        }
        // The last code point is always the newline appended above, so only the final separator is
        // removed. Example: nodes "a" and "b" give "a\nb\n" with 4 code points; offset 3 is
        // deleted, leaving "a\nb".
        length--;
        try {
            int offset = b.offsetByCodePoints(0, length);
            if ('\n' == b.charAt(offset)) {
                b.deleteCharAt(offset);
            }
            return b.toString();
        } catch (IndexOutOfBoundsException ignore) {
            return null;
        }
    }

    /**
     * Parse the HTML content of the supplied response.
     *
     * @param resp response returned by {@link #fetch()}.
     * @return Divided document if successful; otherwise null.
     */
    public ParsedPage parseHtml(Response resp) {
        if (resp == null) {
            return null;
        }
        ParsedPage page = new ParsedPage();
        try {
            // string() reads the whole body, so a response can be parsed only once.
            page.document = Jsoup.parse(resp.body().string());
            page.head = page.document.head();
            page.body = page.document.body();
            // Subclass parse methods return null until this is set.
            parsed = true;
            return page;
        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * Download HTML from the set URL.
     *
     * <p>If there is an error loading the page, the error status will be set. Call {@link #getStatus()} to get it.
     *
     * @return whole page if succeeded; otherwise null.
     */
    public Response fetch() {
        // Reset first so that a failed call leaves parsed false and a status for this call only.
        parsed = false;
        status = 0;

        Response resp;
        if (url != null) {
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            try {
                resp = client.newCall(request).execute();
                if (resp.isSuccessful()) {
                    return resp;
                } else {
                    resp.close();
                    status = 6;
                }
            } catch (IOException ignored) {
                status = 5;
            }
        } else {
            status = 1;
        }
        // All failures return null; getStatus() tells them apart.
        return null;
    }

    public abstract ItemInfo parse(ParsedPage page);

    public int getStatus() {
        return status;
    }

    protected String getCleanUrl() {
        return stripQuery(url);
    }

    static class ParsedPage {
        protected Document document;
        protected Element head;
        protected Element body;
    }
}
