/*
 * Builds an ItemInfo from an HTML page that embeds recipe data as JSON. Head selectors supply the
 * canonical URL and the image and thumbnail URLs, with the query string removed; the document
 * title fills both title and name. The first child node of the element found by recipeJsonSelector
 * is then handed to parseJson. parseJson deserializes that text into RecipeJson with Gson and
 * overwrites title, name and description in the same ItemInfo. With details set, it also formats
 * the servings text using the singular or plural label from units and splits each ingredient line
 * on spaces.
 */
package jp.co.zalsario.shoppinglist.core2.ShareIF;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;

import okhttp3.OkHttpClient;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class JsonLdPageParser extends PageLoader {
    private static final byte[] urlSelector = {-88, -85, -117, -114, 5, 19, -81, -111, -75, -85, -115, -101, 39, 94,
            -78, -103, -1, -69, -115, -125, 3};
    private static final byte[] contentAttr = {-90, -95, -111, -101, 59, 13, -87};
    private static final byte[] imageSelector = {-88, -85, -117, -114, 5, 13, -68, -109, -96, -13, -117, -121, 43, 14,
            -65, -112, -92, -89, -109, -78};
    private static final byte[] thumbnailSelector = {-88, -85, -117, -114, 5, 19, -81, -111, -75, -85, -115, -101, 39,
            94, -78, -103, -1, -89, -110, -114, 57, 6, -128};
    private static final byte[] thumbnailMarker = {-87, -81, -115, -120, 59, 77, -73, -114, -94};
    private static final byte[] recipeJsonSelector = {-74, -83, -115, -122, 46, 23, -122, -118, -68, -66, -102, -46, 63,
            19, -83, -110, -84, -83, -98, -101, 55, 12, -77, -47, -87, -86, -44, -123, 45, 12, -77, -93};

    protected boolean withDetails;

    /**
     * Supplies the singular and plural labels appended after the servings number.
     */
    private UrlImportTask.PluralLabels units;

    public JsonLdPageParser(OkHttpClient client, String url, boolean details, UrlImportTask.PluralLabels units) {
        super(client, url);
        this.withDetails = details;
        this.units = units;
    }

    private ItemInfo parseDocument(ParsedPage page, boolean details) {
        if (!parsed) {
            return null;
        }

        ItemInfo result = new ItemInfo();
        Elements nodes = page.head.select(XorStrings.decode(urlSelector));
        if (nodes.size() > 0) {
            // Unlike the lookups below, this reads the attribute from the first matched element
            // only; it is an empty string when that element lacks the attribute.
            result.url = nodes.first().attr(XorStrings.decode(contentAttr));
        } else {
            result.url = getCleanUrl();
        }

        nodes = page.head.select(XorStrings.decode(imageSelector));
        if (nodes.size() > 0) {
            String url = nodes.attr(XorStrings.decode(contentAttr));
            // stripQuery keeps only the protocol, authority and path, and returns an empty string
            // for a malformed URL, so imageUrl can end up empty.
            result.imageUrl = stripQuery(url);
        }

        nodes = page.head.select(XorStrings.decode(thumbnailSelector));
        if (nodes.size() > 0) {
            String urlLite = nodes.attr(XorStrings.decode(contentAttr));
            urlLite = stripQuery(urlLite);
            // The thumbnail is kept only when the cleaned URL contains the thumbnail marker;
            // otherwise thumbnailUrl is left unset.
            if (urlLite.contains(XorStrings.decode(thumbnailMarker))) {
                result.thumbnailUrl = urlLite;
            }
        }

        result.title = page.document.title();
        result.name = result.title;

        nodes = page.body.select(XorStrings.decode(recipeJsonSelector));
        if (!nodes.isEmpty()) {
            Element node = nodes.first();
            if (node.childNodeSize() > 0) {
                // The return value is ignored because parseJson edits result in place; if the JSON
                // cannot be parsed, the head data and document title remain.
                parseJson(node.childNode(0).toString(), details, result);
            }
        }

        return result;
    }

    /**
     * Returns null when Gson rejects the text or produces null; otherwise it returns data itself,
     * updated. Title, name and description are overwritten even when the JSON lacks those keys,
     * which sets them to null.
     */
    public ItemInfo parseJson(String json, boolean details, ItemInfo data) {
        final String yieldMarker = XorStrings.decode(new byte[]{-74, -85, -115, -103, 55, 13, -70});
        TypeToken<RecipeJson> token = new TypeToken<RecipeJson>() {
        };
        RecipeJson json_data;
        try {
            json_data = new Gson().fromJson(json, token.getType());
        } catch (JsonParseException ignored) {
            return null;
        }
        if (json_data == null) {
            return null;
        }

        String recipeName = json_data.name;
        data.title = json_data.name;
        data.name = data.title;
        data.description = json_data.description;

        if (details) {
            String servings = json_data.recipeYield;
            if (servings != null) {
                servings = servings.trim();
                // pos is only used after contains has confirmed the marker, so it is never
                // negative there.
                int pos = servings.indexOf(yieldMarker);
                if (servings.contains(yieldMarker)) {
                    try {
                        // The number before the marker picks the singular or plural unit label.
                        servings = servings.substring(0, pos);
                        servings = servings.trim();
                        // Only the text before the marker is parsed; a yield that starts with the
                        // marker leaves an empty string, which throws NumberFormatException and
                        // leaves servings unset.
                        double value = Double.parseDouble(servings);
                        // The comparison is on the parsed double, so "1" and "1.0" both get the
                        // singular label and "1.5" gets the plural.
                        data.servings = servings + " " + (value == 1 ? units.singular : units.plural);
                    } catch (StringIndexOutOfBoundsException | NumberFormatException ignored) {
                    }
                }
            }

            // Each line is split on single spaces; the first token becomes the ingredient and the
            // second, if present, its unit, while the rest is dropped. For example, "200 g flour"
            // gives the pair ("200", "g").
            for (String ingr : json_data.recipeIngredient) {
                String[] stuff = ingr.split(" ");
                String unit = "";
                if (stuff.length >= 2) {
                    unit = stuff[1];
                }

                if (stuff.length >= 1) {
                    Ingredient entry = new Ingredient(stuff[0], unit);
                    data.ingredients.add(entry);
                }
            }
        }
        return data;
    }

    @Override
    public ItemInfo parse(ParsedPage page) {
        return parseDocument(page, withDetails);
    }

    static class RecipeJson {
        @SerializedName("name")
        String name;
        @SerializedName("description")
        String description;
        @SerializedName("recipeYield")
        String recipeYield;
        @SerializedName("recipeIngredient")
        List<String> recipeIngredient;

        /**
         * Gson uses this no-argument constructor, so a JSON object without recipeIngredient leaves
         * an empty list and the ingredient loop does nothing.
         */
        RecipeJson() {
            recipeIngredient = new ArrayList<>();
        }
    }
}
