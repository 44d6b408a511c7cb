/*
 * Starts a JDK HttpServer on a free loopback port that answers every path with one small HTML page
 * and records each request URI, then drives the share-import task and the page loaders against it.
 * runTask builds an activity, runs UrlImportTask with a callback that fills a four-slot array, and
 * pumps the Robolectric main looper until onFinished sets an error code or about five seconds
 * pass. The shared request list lets each test check which fetches really reached the server,
 * alongside the status codes and the parsed HTML and JSON-LD.
 */
package jp.co.zalsario.shoppinglist.core2.ShareIF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.zalsario.shoppinglist.AnalyticsApplication;

import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 21: a shared recipe URL fetched by UrlImportTask and the page loaders, served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ShareUrlImportTest
{
    /**
     * Every reply carries this body, even a 404, so the title and paragraph it holds are exactly
     * what the HTML parsing asserts read back.
     */
    private static final String PAGE = "<html><head><title>Curry</title></head><body><p>Rice</p></body></html>";

    private HttpServer server;
    private String base;
    /**
     * Synchronized because server handler threads append to it while the test thread reads its
     * size and entries.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void serve() throws IOException
    {
        // Port 0 lets the system pick a free port, so base can only be built after start from the
        // address actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler()
        {
            public void handle(HttpExchange exchange) throws IOException
            {
                // Recorded before replying, so a test sees the exact path and query sent; a URL
                // fragment such as #top never reaches the server.
                requests.add(exchange.getRequestURI().toString());
                byte[] body = PAGE.getBytes("UTF-8");
                // The status depends only on the path prefix and the body is the same either way,
                // so a failed fetch of /missing shows the loader judges the status, not the
                // content.
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/missing") ? 404 : 200,
                        body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                // Closing the exchange finishes the response; without it the client would keep
                // waiting for the body to end.
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop()
    {
        // A delay of 0 stops the server at once rather than waiting for open exchanges.
        server.stop(0);
    }

    /** Runs the task from an activity of the app and returns {errorCode, item, started, loaded}. */
    private Object[] runTask(String... params) throws InterruptedException
    {
        Activity activity = Robolectric.buildActivity(ReceiveShareActivity.class).get();
        // Slots are the boxed error code (null until onFinished), the item, and the started and
        // loaded flags.
        final Object[] seen = {null, null, false, false};
        new UrlImportTask(activity, true, new UrlImportTask.ImportCallback()
        {
            public void onStart()
            {
                seen[2] = true;
            }

            public void onPageLoaded(ItemInfo item)
            {
                seen[3] = true;
            }

            public void onFinished(int errorCode, ItemInfo item)
            {
                seen[0] = errorCode;
                seen[1] = item;
            }
        }).execute(params);
        // Up to 500 rounds of 10 ms; idling the main looper runs callbacks posted there. If
        // onFinished never comes, seen[0] stays null and the caller's assertions fail.
        for (int i = 0; i < 500 && seen[0] == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return seen;
    }

    @Test
    public void sharedUrlOfAnUnknownSiteEndsWithoutFetchingOrResult() throws Exception
    {
        // the recipe sites are hidden strings: a page on loopback is no known site, no loader runs
        assertEquals(0, PageLoader.siteCodeOf(new java.net.URL(base + "/recipe/1")));
        assertFalse(ShopLink.isShopLink("Curry " + base + "/recipe/1"));
        // Expected outcome: onStart ran, onPageLoaded did not, the error code is 0 with no item,
        // and the server saw no request.
        Object[] seen = runTask(base + "/recipe/1");
        assertEquals(0, seen[0]);
        assertNull(seen[1]);
        assertEquals(true, seen[2]);
        assertEquals(false, seen[3]);
        assertTrue(requests.isEmpty());

        // a mistyped URL and a missing one are told apart
        assertEquals(1, runTask("recipe/1")[0]);
        assertEquals(11, runTask()[0]);
    }

    @Test
    public void loaderFetchesThePageAndReportsWhyAFetchFailed() throws Exception
    {
        // The request keeps the query but drops the fragment, giving /recipe?id=3, while
        // getCleanUrl strips both.
        HtmlPageParser loader = new HtmlPageParser(AnalyticsApplication.getHttpClient(), base + "/recipe?id=3#top", true);
        // Parsing before any fetch gives null.
        assertNull(loader.parse(new PageLoader.ParsedPage()));
        Response response = loader.fetch();
        assertNotNull(response);
        assertEquals(0, loader.getStatus());
        PageLoader.ParsedPage page = loader.parseHtml(response);
        assertEquals("Curry", page.document.title());
        assertEquals("Rice", page.body.text());
        assertEquals(base + "/recipe", loader.getCleanUrl());
        assertEquals("/recipe?id=3", requests.get(0));
        assertNull(loader.parseHtml(null));

        HtmlPageParser missing = new HtmlPageParser(AnalyticsApplication.getHttpClient(), base + "/missing", true);
        assertNull(missing.fetch());
        // Status codes: 0 after a good fetch, 6 for an HTTP 404, 5 for a refused connection and 1
        // for a null URL.
        assertEquals(6, missing.getStatus());
        // Binding a socket and closing it at once yields a port that was just free, so connecting
        // to it is expected to be refused.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        HtmlPageParser refused = new HtmlPageParser(AnalyticsApplication.getHttpClient(), "http://127.0.0.1:" + port + "/", true);
        assertNull(refused.fetch());
        assertEquals(5, refused.getStatus());
        HtmlPageParser none = new HtmlPageParser(AnalyticsApplication.getHttpClient(), null, true);
        assertNull(none.fetch());
        assertEquals(1, none.getStatus());
        assertEquals("", PageLoader.stripQuery("no url"));

        // the JSON loader asks no second page for a URL outside its site
        JsonPageParser json = new JsonPageParser(AnalyticsApplication.getHttpClient(), base + "/r/1?x=1", true);
        assertNull(json.parse(json.parseHtml(json.fetch())));
        // Three requests: the first loader's, the /missing one and the JSON loader's single fetch;
        // the refused connection never reached the server.
        assertEquals(3, requests.size());
    }

    @Test
    public void recipeJsonGivesTitleAndIngredientsByWord()
    {
        JsonLdPageParser parser = new JsonLdPageParser(AnalyticsApplication.getHttpClient(), base, true,
                new UrlImportTask.PluralLabels("serving", "servings"));
        String json = "{\"name\":\"Curry\",\"description\":\"Hot\",\"recipeYield\":\"4\","
                + "\"recipeIngredient\":[\"rice 2cups washed\",\"salt\",\"onion 1\"]}";
        // Each ingredient line is split at spaces: "rice 2cups washed" gives name rice and amount
        // 2cups with the third word dropped, and "salt" gets an empty amount. recipeYield "4"
        // leaves servings null.
        ItemInfo info = parser.parseJson(json, true, new ItemInfo());
        assertEquals("Curry", info.title);
        assertEquals("Curry", info.name);
        assertEquals("Hot", info.description);
        assertNull(info.servings);
        assertEquals(3, info.ingredients.size());
        assertEquals("rice", info.ingredients.get(0).name);
        assertEquals("2cups", info.ingredients.get(0).amount);
        assertEquals("", info.ingredients.get(1).amount);
        assertEquals("1", info.ingredients.get(2).amount);
        // prepare ticks the ingredients, so the third one reads as selected.
        info.prepare();
        assertTrue(info.ingredients.get(2).selected);

        // without details only the page fields are read; no JSON gives no result
        assertEquals(0, parser.parseJson(json, false, new ItemInfo()).ingredients.size());
        assertEquals(0, parser.parseJson("{\"name\":\"Tea\"}", true, new ItemInfo()).ingredients.size());
        assertNull(parser.parseJson("", true, new ItemInfo()));
        // JSON that is cut off, or a list where one recipe is expected, gives no result either
        assertNull(parser.parseJson("{\"name\":", true, new ItemInfo()));
        assertNull(parser.parseJson("[{\"name\":\"Tea\"}]", true, new ItemInfo()));
    }
}
