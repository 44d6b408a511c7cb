/*
 * Fetches a JSON form of a recipe page and maps it into an ItemInfo. parse works from the loader's
 * url and the parsed flag, not the page's contents. The url is stripped of its query and must
 * start with urlPrefix and contain urlMarker. The marker is replaced with urlReplacement, and
 * loadJson fetches that address and hands the body to parseJson. parseJson reads the Gson-decoded
 * "data" map for title, description and image, and, with details set, servings and ingredient
 * entries. Because loadJson changes url and calls fetch again, parsed is false afterwards, so the
 * same instance needs another parseHtml before parse works again.
 */
package jp.co.zalsario.shoppinglist.core2.ShareIF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * A {@link PageLoader} that parses JSON.
 */
public class JsonPageParser extends PageLoader {
    private static final byte[] urlPrefix = {-83, -70, -117, -97, 45, 89, -14, -47};
    private static final byte[] urlMarker = {-73, -85, -100, -122, 46, 6, -82};
    private static final byte[] urlReplacement = {-92, -66, -106, -64, 44, 6, -66, -105, -75, -85, -116};

    /**
     * Set in the constructor and passed by parse to decide whether servings and ingredients are
     * read.
     */
    protected boolean withDetails;

    /**
     * Create a new {@code JsonPageParser}.
     *
     * @param client  HTTP client.
     * @param url     HTTP URL.
     * @param details Set to true if you want to fetch details.
     */
    public JsonPageParser(OkHttpClient client, String url, boolean details) {
        super(client, url);
        this.withDetails = details;
    }

    private ItemInfo loadJson(String url, ItemInfo knownInfo, boolean details) {
        // Overwriting url means later fetch or getCleanUrl calls on this loader use the JSON
        // address.
        this.url = url;
        Response resp = fetch();
        // On a failed fetch, the caller gets knownInfo back with only its url filled in, and
        // getStatus reports why the fetch failed.
        if (resp != null) {
            try {
                return parseJson(resp.body().string(), details, knownInfo);
            } catch (IOException e) {
                return null;
            }
        }
        return knownInfo;
    }

    private static ItemInfo parseJson(String json, boolean details, ItemInfo knownInfo) {
        final byte[] firstKey = {-87, -85, -98, -117};
        final byte[] secondKey = {-79, -89, -117, -125, 59};
        final byte[] descriptionKey = {-95, -85, -116, -116, 44, 10, -83, -118, -84, -95, -111};
        final byte[] nestedMapKey = {-74, -65, -118, -114, 44, 6, -126, -120, -84, -86, -102, -128};
        final byte[] nestedValueKey = {-75, -95, -116, -101, 59, 17, -126, -117, -73, -94};
        final byte[] listKey = {-73, -85, -100, -122, 46, 6, -126, -115, -96, -68, -119, -122, 48, 4, -82};
        final byte[] doubleKey = {-72, -77, -69, -92, 18, 10, -104, -28};
        final byte[] valueKey = {-85, -81, -110, -118};
        final byte[] ingredientsKey = {-84, -96, -104, -99, 59, 7, -76, -101, -85, -70, -96, -120, 44, 12, -88, -114,
                -74};
        final byte[] entryListKey = {-73, -85, -100, -122, 46, 6, -126, -105, -85, -87, -115, -118, 58, 10, -72, -112,
                -79, -67};
        final byte[] amountKey = {-74, -85, -115, -103, 55, 13, -70, -115, -12};

        TypeToken<JsonPayload> token = new TypeToken<JsonPayload>() {
        };
        JsonPayload payload = new Gson().fromJson(json, token.getType());

        // result is the caller's object, so every field written below changes knownInfo directly.
        ItemInfo result = knownInfo;
        if (payload == null || payload.data == null) {
            return null;
        }

        HashMap<String, Object> data = payload.data;
        Object o = data.get(XorStrings.decode(firstKey));
        // A missing or non-string value becomes an empty string; the two parts are joined with no
        // separator, so if both are missing the title is empty.
        String first = (o instanceof String) ? (String) o : "";
        o = data.get(XorStrings.decode(secondKey));
        String last = (o instanceof String) ? (String) o : "";
        result.title = first + last;

        result.name = result.title;

        o = data.get(XorStrings.decode(descriptionKey));
        if (o instanceof String) {
            result.description = (String) o;
        }

        o = data.get(XorStrings.decode(nestedMapKey));
        // Gson turns nested JSON objects inside an Object-typed map into LinkedTreeMap, arrays
        // into ArrayList and numbers into Double, which is why these instanceof checks are used.
        if (o instanceof LinkedTreeMap) {
            o = ((LinkedTreeMap) o).get(XorStrings.decode(nestedValueKey));
            if (o instanceof String) {
                result.imageUrl = stripQuery((String) o);
                // The same stripped URL serves as both the full image and the thumbnail.
                result.thumbnailUrl = result.imageUrl;
            }
        }

        if (details) {
            String servingsListKey = XorStrings.decode(listKey);
            String quantityKey = XorStrings.decode(doubleKey);
            String valKey = XorStrings.decode(valueKey);
            String ingsKey = XorStrings.decode(ingredientsKey);
            String itemAmountKey = XorStrings.decode(amountKey);
            String entryKey = XorStrings.decode(entryListKey);

            // Any value with an unexpected type inside the details block throws
            // ClassCastException; the method then returns null, even though knownInfo has already
            // been partly filled.
            try {
                o = data.get(servingsListKey);
                if (o instanceof ArrayList) {
                    ArrayList servingsList = (ArrayList) o;
                    if (servingsList.size() > 0) {
                        // Only the first servings entry is read, and its valKey string becomes the
                        // servings text.
                        o = servingsList.get(0);
                        if (o instanceof LinkedTreeMap) {
                            LinkedTreeMap map = (LinkedTreeMap) o;
                            Double quantity = (Double) map.get(quantityKey);
                            result.servings = (String) map.get(valKey);
                        }
                    }
                }

                o = data.get(ingsKey);
                if (o instanceof ArrayList) {
                    ArrayList ings = (ArrayList) o;
                    for (Object ingr : ings) {
                        if (ingr instanceof LinkedTreeMap) {
                            LinkedTreeMap map = (LinkedTreeMap) ingr;
                            ArrayList entries = (ArrayList) map.get(entryKey);
                            // Each entry gives an ingredient whose name comes from the same valKey
                            // used for servings and whose amount comes from itemAmountKey.
                            for (Object e : entries) {
                                String itemName = (String) ((LinkedTreeMap) e).get(valKey);
                                String itemAmount = (String) ((LinkedTreeMap) e).get(itemAmountKey);
                                result.ingredients.add(new Ingredient(itemName, itemAmount));
                            }
                        }
                    }
                }

            } catch (ClassCastException e) {
                return null;
            }
        }
        return result;
    }

    /**
     * Create an {@link ItemInfo} object with data parsed from the JSON data.
     *
     * <p>The page must have been loaded before the JSON data is fetched and parsed.
     *
     * @param details if true, then load all the recipe details; otherwise only the basics.
     * @return ItemInfo object if parsing succeeded; otherwise null.
     */
    private ItemInfo parseFromPage(boolean details) {
        ItemInfo result;
        if (!parsed) {
            return null;
        }
        result = new ItemInfo();
        // A malformed url gives an empty string here, which fails the prefix test and makes the
        // result null.
        result.url = stripQuery(url);
        String urlString = result.url;

        if (urlString.startsWith(XorStrings.decode(urlPrefix))
                && urlString.contains(XorStrings.decode(urlMarker))) {
            // String.replace changes every occurrence of the marker, not just the first.
            urlString = urlString.replace(XorStrings.decode(urlMarker), XorStrings.decode(urlReplacement));
            result = loadJson(urlString, result, details);
        } else {
            result = null;
        }
        return result;
    }

    @Override
    public ItemInfo parse(ParsedPage page) {
        return parseFromPage(withDetails);
    }

    /**
     * Only the top-level "data" object is kept, as a map from string keys to Gson's generic
     * values.
     */
    static class JsonPayload {
        @SerializedName("data")
        private HashMap<String, Object> data;
    }
}
