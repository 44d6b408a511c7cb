package jp.co.zalsario.shoppinglist.core2.ShareIF;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What a PageLoader read from one page. The recipe parsers fill the page fields and ingredients;
 * ShopItemParser fills the shop fields and options. Fields a parser does not find stay null.
 * The recipe screen keeps it across a restart through Parcelable.
 */
public class ItemInfo implements Parcelable {
    // Page
    public String url;
    public String title;
    public String name;
    public String description;
    public String imageUrl;
    public String thumbnailUrl;
    public String detail;
    public String label;

    // Recipe
    public String ingredientsNote;
    public String servings;
    public ArrayList<Ingredient> ingredients = new ArrayList<>();

    // Shop item
    public String link;
    public String cleanLink;
    public String listUrl;
    public String priceText;
    public String shopName;
    public String stockText;
    public String optionTitle;
    public ArrayList<Ingredient> options = new ArrayList<>();

    public ItemInfo() {
    }

    /**
     * Readies a freshly loaded recipe for the screen: every ingredient starts ticked.
     */
    public void prepare() {
        for (Ingredient ingredient : ingredients) {
            ingredient.selected = true;
        }
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected ItemInfo(Parcel in) {
        url = in.readString();
        title = in.readString();
        name = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        thumbnailUrl = in.readString();
        detail = in.readString();
        label = in.readString();
        ingredientsNote = in.readString();
        servings = in.readString();
        in.readTypedList(ingredients, Ingredient.CREATOR);
        link = in.readString();
        cleanLink = in.readString();
        listUrl = in.readString();
        priceText = in.readString();
        shopName = in.readString();
        stockText = in.readString();
        optionTitle = in.readString();
        in.readTypedList(options, Ingredient.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(thumbnailUrl);
        dest.writeString(detail);
        dest.writeString(label);
        dest.writeString(ingredientsNote);
        dest.writeString(servings);
        dest.writeTypedList(ingredients);
        dest.writeString(link);
        dest.writeString(cleanLink);
        dest.writeString(listUrl);
        dest.writeString(priceText);
        dest.writeString(shopName);
        dest.writeString(stockText);
        dest.writeString(optionTitle);
        dest.writeTypedList(options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ItemInfo> CREATOR = new Parcelable.Creator<ItemInfo>() {
        @Override
        public ItemInfo createFromParcel(Parcel in) {
            return new ItemInfo(in);
        }

        @Override
        public ItemInfo[] newArray(int size) {
            return new ItemInfo[size];
        }
    };
}
