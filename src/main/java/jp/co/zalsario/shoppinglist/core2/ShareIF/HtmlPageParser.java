/*
 * Builds an ItemInfo from an HTML page already split into head and body by PageLoader.parseHtml.
 * URL, title and description come from selectors run on the head; when a selector finds nothing,
 * the cleaned request URL and the document title are used instead. The body must hold a main
 * element and, inside it, a content element, or nothing is returned. Image URLs, name, detail,
 * label, a fallback description and the ingredients note are read from the content element. When
 * the details flag given to the constructor is set, servings and ingredient rows are read as well.
 */
package jp.co.zalsario.shoppinglist.core2.ShareIF;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;

import okhttp3.OkHttpClient;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.jsoup.select.Selector;

/**
 * A {@link PageLoader} that parses HTML.
 */
public class HtmlPageParser extends PageLoader {
    private static final byte[] legacyKey = {-86, -87};
    /**
     * Each selector, attribute name, id and class is kept as a byte array and passed through
     * XorStrings.decode every time it is used; no decoded value is cached between calls.
     */
    private static final byte[] urlSelector = {-88, -85, -117, -114, 5, 19, -81, -111, -75, -85, -115, -101, 39, 94,
            -78, -103, -1, -69, -115, -125, 3};
    private static final byte[] titleSelector = {-88, -85, -117, -114, 5, 19, -81, -111, -75, -85, -115, -101, 39, 94,
            -78, -103, -1, -70, -106, -101, 50, 6, -128};
    private static final byte[] descriptionSelector = {-88, -85, -117, -114, 5, 19, -81, -111, -75, -85, -115, -101,
            39, 94, -78, -103, -1, -86, -102, -100, 61, 17, -76, -114, -79, -89, -112, -127, 3};
    private static final byte[] attrName = {-90, -95, -111, -101, 59, 13, -87};
    private static final byte[] mainId = {-90, -95, -111, -101, 59, 13, -87, -115};
    private static final byte[] contentId = {-73, -85, -100, -122, 46, 6};
    private static final byte[] rowSelector = {-95, -89, -119, -76, 55, 7, -32, -109, -92, -89, -111, -62, 46, 11, -78,
            -118, -86, -109, -33, -122, 51, 4, -122, -115, -73, -83, -94};
    private static final byte[] valueAttr = {-95, -81, -117, -114, 115, 15, -68, -116, -94, -85, -46, -97, 54, 12, -87,
            -111};
    private static final byte[] textAttr = {-74, -68, -100};
    private static final byte[] nameClass = {-73, -85, -100, -122, 46, 6, -16, -118, -84, -70, -109, -118};
    private static final byte[] labelClass = {-92, -69, -117, -121, 49, 17};
    private static final byte[] labelAltClass = {-92, -69, -117, -121, 49, 17, -126, -112, -92, -93, -102, -80, 60, 22,
            -87, -118, -86, -96};
    private static final byte[] detailClass = {-92, -69, -117, -121, 49, 17, -126, -105, -90, -95, -111};
    private static final byte[] unusedClass = {-95, -85, -116, -116, 44, 10, -83, -118, -84, -95, -111};
    private static final byte[] descriptionClass = {-95, -85, -116, -116, 44, 10, -83, -118, -84, -95, -111, -80, 42,
            6, -91, -118};
    private static final byte[] servingsId = {-84, -96, -104, -99, 59, 7, -76, -101, -85, -70, -116};
    private static final byte[] servingsClass = {-74, -85, -115, -103, 55, 13, -70, -115, -102, -88, -112, -99, 126,
            26, -76, -101, -87, -86};
    private static final byte[] ingredientListId = {-84, -96, -104, -99, 59, 7, -76, -101, -85, -70, -116, -80, 50, 10,
            -82, -118};
    private static final byte[] noteId = {-92, -86, -119, -122, 61, 6};
    private static final byte[] ingredientClass = {-84, -96, -104, -99, 59, 7, -76, -101, -85, -70, -96, -99, 49, 20};
    private static final byte[] ingredientNameClass = {-85, -81, -110, -118};
    private static final byte[] ingredientAmountClass = {-92, -93, -112, -102, 48, 23};

    /**
     * Set once in the constructor; parse passes it to parseDocument to decide whether servings and
     * ingredients are read.
     */
    protected boolean withDetails;

    /**
     * Create a new {@code HtmlPageParser}.
     *
     * @param client  HTTP client.
     * @param url     HTTP URL.
     * @param details Set to true if you want to fetch details.
     */
    public HtmlPageParser(OkHttpClient client, String url, boolean details) {
        super(client, url);
        this.withDetails = details;
    }

    /**
     * Create an {@link ItemInfo} containing data from a loaded HTML page.
     *
     * <p>The URL must have been loaded before this method can run.
     *
     * @param page    the parsed page.
     * @param details if true, then load all the recipe details; otherwise only the basics.
     * @return data parsed from the page if succeeded; otherwise null.
     */
    private ItemInfo parseDocument(ParsedPage page, boolean details) {
        // fetch resets parsed to false, and only a successful parseHtml sets it to true, so
        // calling parse before then returns null.
        if (!parsed) {
            return null;
        }

        ItemInfo result = new ItemInfo();

        Elements nodes = page.head.select(XorStrings.decode(urlSelector));
        if (!nodes.isEmpty()) {
            // jsoup's Elements.attr gives the value from the first matched element that has the
            // attribute, or an empty string if none has it.
            result.url = nodes.attr(XorStrings.decode(attrName));
        } else {
            result.url = getCleanUrl();
        }

        nodes = page.head.select(XorStrings.decode(titleSelector));
        if (!nodes.isEmpty()) {
            result.title = nodes.attr(XorStrings.decode(attrName));
        } else {
            result.title = page.document.title();
        }

        nodes = page.head.select(XorStrings.decode(descriptionSelector));
        if (nodes != null) {
            result.description = nodes.attr(XorStrings.decode(attrName));
        }

        // A page without the main element or the content element returns null, and the head data
        // gathered above is thrown away.
        Element div = page.body.getElementById(XorStrings.decode(mainId));
        if (div == null) {
            return null;
        }

        Element content = div.getElementById(XorStrings.decode(contentId));
        if (content == null) {
            return null;
        }

        Elements node;

        // An invalid row selector makes select throw; the catch leaves both image fields null
        // instead of failing the whole parse.
        try {
            result.thumbnailUrl = null;
            result.imageUrl = null;
            node = content.select(XorStrings.decode(rowSelector));
            if (node.size() > 0) {
                // The textAttr value of the matched rows becomes imageUrl and the valueAttr value
                // becomes thumbnailUrl; an empty string is turned into null.
                String s = node.attr(XorStrings.decode(textAttr));
                if (!s.isEmpty()) {
                    result.imageUrl = s;
                } else {
                    result.imageUrl = null;
                }
                s = node.attr(XorStrings.decode(valueAttr));
                if (!s.isEmpty()) {
                    result.thumbnailUrl = s;
                } else {
                    result.thumbnailUrl = null;
                }
            }
        } catch (Selector.SelectorParseException ignore) {
        }

        // Only the first matching element's text is used; if there is no match, name is left as
        // ItemInfo set it.
        node = content.getElementsByClass(XorStrings.decode(nameClass));
        if (node.size() > 0) {
            result.name = node.first().text();
        }

        result.detail = null;
        node = content.getElementsByClass(XorStrings.decode(detailClass));
        // Zero matches or more than one both leave detail null.
        if (node.size() == 1) {
            String s = node.attr(XorStrings.decode(textAttr));
            result.detail = s;
        }

        // Each assignment inside the condition replaces node, so when the first class does not
        // match exactly once, the alternate class is tried; short-circuiting stops at the first
        // list that has exactly one element. If none qualifies, label is not set.
        node = content.getElementsByClass(XorStrings.decode(labelClass));
        if (node.size() == 1
                || (node = content.getElementsByClass(XorStrings.decode(labelAltClass))).size() == 1
                || (node = content.getElementsByClass(XorStrings.decode(labelClass))).size() == 1) {
            result.label = node.text();
        }

        // The head lookup can set description to an empty string, so the body fallback also runs
        // in that case. joinTextNodes takes only the first element's direct text nodes, joins them
        // with newlines and returns null when there are none.
        if (result.description == null || result.description.isEmpty()) {
            node = content.getElementsByClass(XorStrings.decode(descriptionClass));
            if (node.size() == 1) {
                String s = joinTextNodes(node.first().textNodes());
                if (s != null && !s.isEmpty()) {
                    result.description = s;
                }
            }
        }

        // The ingredients note is read whether or not details were requested.
        Element subDiv = content.getElementById(XorStrings.decode(noteId));
        if (subDiv != null) {
            result.ingredientsNote = subDiv.text();
        }

        if (details) {
            subDiv = content.getElementById(XorStrings.decode(servingsId));
            if (subDiv != null) {
                Elements servings = subDiv.getElementsByClass(XorStrings.decode(servingsClass));
                if (servings.size() > 0) {
                    // Elements.text joins the text of every matched element with spaces.
                    result.servings = servings.text();
                }
            }

            // The ingredient list is looked up inside the servings element, so a page without that
            // element yields no ingredients even if the list exists elsewhere.
            subDiv = subDiv != null ? subDiv.getElementById(XorStrings.decode(ingredientListId)) : null;
            if (subDiv != null) {
                Elements rows = subDiv.getElementsByClass(XorStrings.decode(ingredientClass));
                for (Element row : rows) {
                    Elements sub = row.getElementsByClass(XorStrings.decode(ingredientNameClass));
                    // Rows whose name elements hold no text are skipped; a row without amount text
                    // keeps the empty string passed to the constructor.
                    if (sub.hasText()) {
                        Ingredient entry = new Ingredient(sub.text(), "");

                        sub = row.getElementsByClass(XorStrings.decode(ingredientAmountClass));
                        if (sub.hasText()) {
                            entry.amount = sub.text();
                        }
                        result.ingredients.add(entry);
                    }
                }
            }
        }

        return result;
    }

    @Override
    public ItemInfo parse(ParsedPage page) {
        return parseDocument(page, withDetails);
    }
}
