/*
 * Builds an ItemInfo from a ParsedPage by reading head metadata and body elements with CSS
 * selectors and class names. The parse override passes the constructor's detailed flag to
 * parseItem. parseItem always reads the image, title, link, list URL, price, shop and stock. When
 * detailed is set, it also collects a description and a list of option name/value pairs. Every
 * selector, attribute name and title fragment is kept as a byte array and decoded with
 * XorStrings.decode at each use. The result is null when the inherited parsed flag is not set.
 */
package jp.co.zalsario.shoppinglist.core2.ShareIF;

import okhttp3.OkHttpClient;

import org.jsoup.select.Elements;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;

public class ShopItemParser extends PageLoader {
    /**
     * The client and url go to PageLoader; detailed is kept for parse and decides whether the deep
     * fields are filled.
     */
    public ShopItemParser(OkHttpClient client, String url, boolean detailed) {
        super(client, url);
        this.detailed = detailed;
    }

    /**
     * Gives null unless the inherited parsed flag is set. The single Elements variable e is reused
     * for each head or body lookup in turn.
     */
    private ItemInfo parseItem(ParsedPage page, boolean deep) {
        if (parsed) {
            ItemInfo item = new ItemInfo();
            Elements e;
            e = page.head.select(XorStrings.decode(imageUrlSelector));
            // jsoup's attr on Elements reads the first matching element that has the attribute, so
            // several matches still give one value; with no match the URL from getCleanUrl() is
            // used instead.
            item.imageUrl = !e.isEmpty() ? e.attr(XorStrings.decode(imageUrlAttr)) : getCleanUrl();
            e = page.head.select(XorStrings.decode(titleSelector));
            // Falls back to the document's title element when the head has no match; either way
            // the text then goes through cleanTitle.
            item.title = !e.isEmpty() ? e.attr(XorStrings.decode(headValueAttr)) : page.document.title();
            item.title = cleanTitle(item.title);
            e = page.head.select(XorStrings.decode(linkSelector));
            // With no match, link and cleanLink keep whatever defaults ItemInfo gives them;
            // cleanLink is the link passed through stripQuery.
            if (!e.isEmpty()) {
                item.link = e.attr(XorStrings.decode(headValueAttr));
                item.cleanLink = stripQuery(item.link);
            }
            // Each step narrows the previous result. A miss anywhere in the chain leaves an empty
            // Elements, so listUrl becomes an empty string rather than null.
            item.listUrl = page.body
                    .getElementsByClass(XorStrings.decode(listUrlClass))
                    .select(XorStrings.decode(listUrlOuterSelector))
                    .select(XorStrings.decode(listUrlInnerSelector))
                    .attr(XorStrings.decode(listUrlAttr));
            // 値段と在庫
            e = page.body.getElementsByClass(XorStrings.decode(itemInfoClass));
            // Price, shop and stock all search within the same item-info elements; if that class
            // is absent, all three come out as empty strings.
            item.priceText = e.select(XorStrings.decode(priceSelector)).text();
            item.shopName = e.select(XorStrings.decode(shopSelector)).attr(XorStrings.decode(shopAttr));
            item.stockText = e.select(XorStrings.decode(stockSelector)).text();
            // 詳細情報
            if (deep) {
                // Deep fields are only filled on the detailed path, so a non-detailed parse leaves
                // detail, optionTitle and options untouched.
                item.detail = page.body
                        .select(XorStrings.decode(detailOuterSelector))
                        .select(XorStrings.decode(detailInnerSelector)).text();
                e = page.body.select(XorStrings.decode(optionBlockSelector));
                if (!e.isEmpty()) {
                    item.optionTitle = e
                            .select(XorStrings.decode(optionTitleSelector))
                            .text().trim();
                    // Each entry is an inner match found within an outer match of the option
                    // block, and each one is read as a label and a value.
                    Elements entries = e.select(XorStrings.decode(optionOuterSelector)).select(XorStrings.decode(optionInnerSelector));
                    for (int i = 0; i < entries.size(); i++) {
                        String name = entries.get(i).select(XorStrings.decode(optionLabelSelector)).text();
                        if (name.isEmpty()) {
                            // When the decoded label selector finds nothing, a plain div with
                            // class name is tried as a second source for the label.
                            name = entries.get(i).select("div.name").text();
                        }
                        String value = entries.get(i).select(XorStrings.decode(optionValueSelector)).text();
                        // Entries whose label is still empty are skipped even if they have a
                        // value. A value may be empty, and duplicate names are kept in page order.
                        if (!name.isEmpty()) {
                            Ingredient ingredient = new Ingredient(name, value);
                            item.options.add(ingredient);
                        }
                    }
                }
            }
            return item;
        }
        return null;
    }

    /**
     * Null becomes an empty string. Trimming runs before the two fragments are removed, so spaces
     * next to a removed fragment can remain at either end.
     */
    private String cleanTitle(String src) {
        if (src == null) {
            return "";
        }
        return src.trim()
                .replace(XorStrings.decode(firstTitleNoise), "")
                .replace(XorStrings.decode(secondTitleNoise), "");
    }

    /**
     * Selector and attribute names for parseItem, decoded again on every call. headValueAttr is
     * shared by the title and link lookups.
     */
    private static final byte[] imageUrlSelector = { (byte) -87, (byte) -89, (byte) -111, (byte) -124, (byte) 5, (byte) 17, (byte) -72, (byte) -110, (byte) -8, (byte) -83, (byte) -98, (byte) -127, (byte) 49, (byte) 13, (byte) -76, (byte) -99, (byte) -92, (byte) -94, (byte) -94 };
    private static final byte[] imageUrlAttr = { (byte) -83, (byte) -68, (byte) -102, (byte) -119 };
    private static final byte[] headValueAttr = { (byte) -90, (byte) -95, (byte) -111, (byte) -101, (byte) 59, (byte) 13, (byte) -87 };
    private static final byte[] titleSelector = { (byte) -88, (byte) -85, (byte) -117, (byte) -114, (byte) 5, (byte) 19, (byte) -81, (byte) -111, (byte) -75, (byte) -85, (byte) -115, (byte) -101, (byte) 39, (byte) 94, (byte) -78, (byte) -103, (byte) -1, (byte) -70, (byte) -106, (byte) -101, (byte) 50, (byte) 6, (byte) -128 };
    private static final byte[] linkSelector = { (byte) -88, (byte) -85, (byte) -117, (byte) -114, (byte) 5, (byte) 19, (byte) -81, (byte) -111, (byte) -75, (byte) -85, (byte) -115, (byte) -101, (byte) 39, (byte) 94, (byte) -78, (byte) -103, (byte) -1, (byte) -89, (byte) -110, (byte) -114, (byte) 57, (byte) 6, (byte) -128 };
    private static final byte[] listUrlClass = { (byte) -95, (byte) -85, (byte) -117, (byte) -114, (byte) 55, (byte) 15, (byte) -100, (byte) -116, (byte) -96, (byte) -81 };
    private static final byte[] listUrlOuterSelector = { (byte) -95, (byte) -89, (byte) -119, (byte) -63, (byte) 44, (byte) 0, (byte) -83, (byte) -82, (byte) -83, (byte) -95, (byte) -117, (byte) -128, (byte) 28, (byte) 12, (byte) -91 };
    private static final byte[] listUrlInnerSelector = { (byte) -84, (byte) -93, (byte) -104, (byte) -76, (byte) 55, (byte) 23, (byte) -72, (byte) -109, (byte) -75, (byte) -68, (byte) -112, (byte) -97, (byte) 99, (byte) 10, (byte) -80, (byte) -97, (byte) -94, (byte) -85, (byte) -94 };
    private static final byte[] listUrlAttr = { (byte) -92, (byte) -94, (byte) -117 };
    private static final byte[] itemInfoClass = { (byte) -86, (byte) -71, (byte) -111, (byte) -118, (byte) 44, (byte) 32, (byte) -78, (byte) -109 };
    private static final byte[] priceSelector = { (byte) -75, (byte) -32, (byte) -116, (byte) -102, (byte) 51, (byte) 14, (byte) -68, (byte) -116, (byte) -68, (byte) -107, (byte) -106, (byte) -101, (byte) 59, (byte) 14, (byte) -83, (byte) -116, (byte) -86, (byte) -66, (byte) -62, (byte) -117, (byte) 59, (byte) 16, (byte) -66, (byte) -116, (byte) -84, (byte) -66, (byte) -117, (byte) -122, (byte) 49, (byte) 13, (byte) -128 };
    private static final byte[] shopSelector = { (byte) -84, (byte) -93, (byte) -104 };
    private static final byte[] shopAttr = { (byte) -74, (byte) -68, (byte) -100 };
    private static final byte[] stockSelector = { (byte) -74, (byte) -66, (byte) -98, (byte) -127, (byte) 5, (byte) 10, (byte) -87, (byte) -101, (byte) -88, (byte) -66, (byte) -115, (byte) -128, (byte) 46, (byte) 94, (byte) -77, (byte) -97, (byte) -88, (byte) -85, (byte) -94 };
    private static final byte[] detailOuterSelector = { (byte) -95, (byte) -89, (byte) -119, (byte) -63, (byte) 54, (byte) 12, (byte) -86, (byte) -118, (byte) -86, (byte) -98, (byte) -112, (byte) -122, (byte) 48, (byte) 23, (byte) -97, (byte) -111, (byte) -67, (byte) -32, (byte) -109, (byte) -114, (byte) 45, (byte) 23 };
    private static final byte[] detailInnerSelector = { (byte) -75 };
    private static final byte[] optionBlockSelector = { (byte) -95, (byte) -89, (byte) -119, (byte) -63, (byte) 51, (byte) 2, (byte) -87, (byte) -101, (byte) -73, (byte) -89, (byte) -98, (byte) -125, (byte) 28, (byte) 12, (byte) -91 };
    private static final byte[] optionTitleSelector = { (byte) -74, (byte) -66, (byte) -98, (byte) -127, (byte) 5, (byte) 10, (byte) -87, (byte) -101, (byte) -88, (byte) -66, (byte) -115, (byte) -128, (byte) 46, (byte) 94, (byte) -81, (byte) -101, (byte) -90, (byte) -89, (byte) -113, (byte) -118, (byte) 7, (byte) 10, (byte) -72, (byte) -110, (byte) -95, (byte) -109 };
    private static final byte[] optionOuterSelector = { (byte) -80, (byte) -94 };
    private static final byte[] optionInnerSelector = { (byte) -87, (byte) -89 };
    private static final byte[] optionLabelSelector = { (byte) -92, (byte) -32, (byte) -111, (byte) -114, (byte) 51, (byte) 6 };
    private static final byte[] optionValueSelector = { (byte) -75, (byte) -32, (byte) -98, (byte) -126, (byte) 49, (byte) 22, (byte) -77, (byte) -118 };

    /**
     * Text fragments that cleanTitle removes from every position in the title.
     */
    private static final byte[] firstTitleNoise = { (byte) 68, (byte) -84, (byte) 117, (byte) -106, (byte) -51, (byte) 53, (byte) 94, (byte) 114, (byte) 70, (byte) -104, (byte) 124, (byte) -100 };
    private static final byte[] secondTitleNoise = { (byte) -27, (byte) 77, (byte) 115, (byte) 108, (byte) 8, (byte) -32, (byte) -82, (byte) 127, (byte) -128, (byte) 67, (byte) 19, (byte) 109, (byte) -74, (byte) -10, (byte) 38 };

    /**
     * Set once in the constructor and read by parse to choose the deep or shallow extraction.
     */
    protected boolean detailed;

    @Override
    public ItemInfo parse(ParsedPage page) {
        // The page comes from the PageLoader machinery; the return value may be null, as parseItem
        // explains.
        return parseItem(page, detailed);
    }
}
