/*
 * Holds one shopping item as 28 fields and carries it between a database Cursor row, an Android
 * Parcel and in-memory edits. An instance starts from resetDefaults, loadFromCursor or the Parcel
 * constructor, and each of these assigns every field. writeToParcel and the Parcel constructor
 * must keep one field order. equals compares every field while hashCode uses only itemId. Static
 * helpers turn locale-formatted numbers to and from text, cut URLs down to protocol, host and
 * path, and pick a fallback for empty strings.
 */
package jp.co.zalsario.shoppinglist.core2.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;

public class ShoppingItem2 extends BaseModel implements Parcelable {
    protected long itemId;
    protected long listId;
    protected long updatedAt;
    protected String name;
    protected String memo;
    protected boolean checked;
    protected int quantity;
    protected String title;
    protected String description;
    protected double price;
    protected double amount;
    protected String unit;
    protected boolean favorite;
    protected long dueDate;
    protected String comment;
    protected int color;
    protected boolean bought;
    protected boolean archived;
    protected int sortIndex;
    protected String barcode;
    protected String store;
    protected String brand;
    protected String model;
    protected String weightUnit;
    protected String quantityUnit;
    protected String location;
    protected String image;
    protected String thumbnail;

    /**
     * Every field gets its reset value, so a new item has itemId 0 and color 1.
     */
    public ShoppingItem2() {
        this.resetDefaults();
    }

    public ShoppingItem2(int color) {
        // Reset runs first, so the given color replaces the default 1 and every other field keeps
        // its reset value.
        this.resetDefaults();
        this.color = color;
    }

    public ShoppingItem2(Cursor cursor) {
        // Skips resetDefaults because loadFromCursor assigns all 28 fields from the row.
        this.loadFromCursor(cursor);
    }

    // Parses a locale-formatted number, retrying without grouping marks; falls back to 0.
    public static Number parseNumber(String text) {
        // NumberFormat.parse reads the default-locale number at the start of the text and stops at
        // the first character it can't use, so "12 kg" gives 12. A whole number comes back as a
        // Long and a fractional one as a Double.
        try {
            NumberFormat format = NumberFormat.getNumberInstance();
            return format.parse(text);
        } catch (ParseException e) {
            try {
                // Reached only when the start of the text can't be parsed, such as an empty
                // string; commas and apostrophes are removed before a second try.
                text = text.replace(",", "").replace("'", "");
                NumberFormat fallbackFormat = NumberFormat.getNumberInstance();
                return fallbackFormat.parse(text);
            } catch (ParseException e2) {
                // Empty text fails both tries and ends here as 0.0. This matches formatNumber
                // writing zero as an empty string, so zero round-trips through a blank field.
                return 0.0D;
            }
        }
    }

    public static String formatNumber(double value) {
        // Zero, including -0.0 since it compares equal, gives an empty string; other values get
        // default-locale grouping and decimal marks.
        return value == 0.0D ? "" : NumberFormat.getNumberInstance().format(value);
    }

    // Keeps only protocol, host and path of a URL.
    public static String toBaseUrl(String url) {
        // Null in gives null out, blank text gives an empty string, and text that URL can't parse
        // also gives an empty string.
        if(url == null) {
            return null;
        } else if(url.trim().isEmpty()) {
            return "";
        } else {
            try {
                // Port, user info, query and fragment are dropped: a URL with port 8080, path /a/b
                // and query x=1 comes back as protocol, "://", host and /a/b only.
                URL parsed = new URL(url);
                String protocol = parsed.getProtocol();
                String host = parsed.getHost();
                String path = parsed.getPath();
                StringBuilder builder = new StringBuilder();
                StringBuilder withProtocol = builder.append(protocol != null?protocol:"");
                StringBuilder withSeparator = withProtocol.append("://");
                StringBuilder withHost = withSeparator.append(host != null?host:"");
                return withHost.append(path).toString();
            } catch (MalformedURLException e) {
                return "";
            }
        }
    }

    public static String firstNonEmpty(String value, String fallback) {
        // Only null or zero length counts as empty; a value made of spaces is returned as it is.
        return value != null && !value.isEmpty()?value:fallback;
    }

    public String getImage() {
        return this.image;
    }

    public void setQuantityUnit(String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    public int getColor() {
        return this.color;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isBought() {
        return this.bought;
    }

    public boolean isArchived() {
        return this.archived;
    }

    public int getSortIndex() {
        return this.sortIndex;
    }

    public String getBarcode() {
        return this.barcode;
    }

    public String getStore() {
        return this.store;
    }

    public String getBrand() {
        return this.brand;
    }

    public String getModel() {
        return this.model;
    }

    public String getWeightUnit() {
        return this.weightUnit;
    }

    public String getQuantityUnit() {
        return this.quantityUnit;
    }

    public String getLocation() {
        return this.location;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Assigns all 28 fields, so calling it on an existing item wipes every earlier value, ids
     * included. Its numeric and boolean defaults (0, 0.0, color 1, false, ItemSql.DEFAULT_CHECKED
     * and DEFAULT_FAVORITE) are the same values loadFromCursor passes as the last argument to
     * CursorUtils.
     */
    public void resetDefaults() {
        this.itemId = 0L;
        this.listId = 0L;
        this.updatedAt = 0L;
        this.name = BaseModel.currentTimestamp();
        this.memo = BaseModel.currentTimestamp();
        this.checked = ItemSql.DEFAULT_CHECKED;
        this.quantity = 0;
        this.title = ItemSql.DEFAULT_TITLE;
        this.description = ItemSql.DEFAULT_DESCRIPTION;
        this.price = 0.0D;
        this.amount = 0.0D;
        this.unit = ItemSql.DEFAULT_UNIT;
        this.favorite = ItemSql.DEFAULT_FAVORITE;
        this.dueDate = 0L;
        this.comment = null;
        this.color = 1;
        this.bought = false;
        this.archived = false;
        this.sortIndex = 0;
        this.barcode = ItemSql.DEFAULT_BARCODE;
        this.store = ItemSql.DEFAULT_STORE;
        this.brand = ItemSql.DEFAULT_BRAND;
        this.model = ItemSql.DEFAULT_MODEL;
        this.weightUnit = ItemSql.DEFAULT_WEIGHT_UNIT;
        this.quantityUnit = ItemSql.DEFAULT_QUANTITY_UNIT;
        this.location = ItemSql.DEFAULT_LOCATION;
        this.image = ItemSql.DEFAULT_IMAGE;
        this.thumbnail = ItemSql.DEFAULT_THUMBNAIL;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setListId(long listId) {
        this.listId = listId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getItemId() {
        return this.itemId;
    }

    public long getListId() {
        return this.listId;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public String getName() {
        return this.name;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public double getPrice() {
        return this.price;
    }

    public double getAmount() {
        return this.amount;
    }

    public String getUnit() {
        return this.unit;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public String getComment() {
        return this.comment;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The cursor must be on a row. Columns are found by the names ItemSql.getColumn gives for 0 to
     * 27, in field declaration order. itemId and every String field are read directly, while the
     * other numbers and the booleans go through CursorUtils with the value resetDefaults would
     * assign.
     */
    public void loadFromCursor(Cursor cursor) {
        this.itemId = cursor.getLong(cursor.getColumnIndex(ItemSql.getColumn(0)));
        this.listId = CursorUtils.getLongOrDefault(cursor, cursor.getColumnIndex(ItemSql.getColumn(1)), 0L);
        this.updatedAt = CursorUtils.getLongOrDefault(cursor, cursor.getColumnIndex(ItemSql.getColumn(2)), 0L);
        this.name = cursor.getString(cursor.getColumnIndex(ItemSql.getColumn(3)));
        this.memo = cursor.getString(cursor.getColumnIndex(ItemSql.getColumn(4)));
        this.checked = CursorUtils.getBooleanOrDefault(cursor, cursor.getColumnIndex(ItemSql.getColumn(5)), ItemSql.DEFAULT_CHECKED);
        this.quantity = CursorUtils.getIntOrDefault(cursor, cursor.getColumnIndex(ItemSql.getColumn(6)), 0);
        this.title = cursor.getString(cursor.getColumnIndex(ItemSql.getColumn(7)));
        this.description = cursor.getString(cursor.getColumnIndex(ItemSql.getColumn(8)));
        this.price = CursorUtils.getDoubleOrDefault(cursor, cursor.getColumnIndex(ItemSql.getColumn(9)), 0.0D);
        this.amount = CursorUtils.getDoubleOrDefault(cursor, cursor.getColumnIndex(ItemSql.getColumn(10)), 0.0D);
        this.unit = cursor.getString(cursor.getColumnIndex(ItemSql.getColumn(11)));
        this.favorite = CursorUtils.getBooleanOrDefault(cursor, cursor.getColumnIndex(ItemSql.getColumn(12)), ItemSql.DEFAULT_FAVORITE);
        this.dueDate = CursorUtils.getLongOrDefault(cursor, cursor.getColumnIndex(ItemSql.getColumn(13)), 0L);
        this.comment = cursor.getString(cursor.getColumnIndex(ItemSql.getColumn(14)));
        this.color = CursorUtils.getIntOrDefault(cursor, cursor.getColumnIndex(ItemSql.getColumn(15)), 1);
        this.bought = CursorUtils.getBooleanOrDefault(cursor, cursor.getColumnIndex(ItemSql.getColumn(16)), false);
        this.archived = CursorUtils.getBooleanOrDefault(cursor, cursor.getColumnIndex(ItemSql.getColumn(17)), false);
        this.sortIndex = CursorUtils.getIntOrDefault(cursor, cursor.getColumnIndex(ItemSql.getColumn(18)), 0);
        this.barcode = cursor.getString(cursor.getColumnIndex(ItemSql.getColumn(19)));
        this.store = cursor.getString(cursor.getColumnIndex(ItemSql.getColumn(20)));
        this.brand = cursor.getString(cursor.getColumnIndex(ItemSql.getColumn(21)));
        this.model = cursor.getString(cursor.getColumnIndex(ItemSql.getColumn(22)));
        this.weightUnit = cursor.getString(cursor.getColumnIndex(ItemSql.getColumn(23)));
        this.quantityUnit = cursor.getString(cursor.getColumnIndex(ItemSql.getColumn(24)));
        this.location = cursor.getString(cursor.getColumnIndex(ItemSql.getColumn(25)));
        this.image = cursor.getString(cursor.getColumnIndex(ItemSql.getColumn(26)));
        this.thumbnail = cursor.getString(cursor.getColumnIndex(ItemSql.getColumn(27)));
    }

    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    /**
     * Writes fields in declaration order, and the Parcel constructor reads them back in exactly
     * this order. Adding, removing or moving a field here must be mirrored there, or every later
     * field is misread. Booleans go out as one byte, 1 or 0.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(this.itemId);
        out.writeLong(this.listId);
        out.writeLong(this.updatedAt);
        out.writeString(this.name);
        out.writeString(this.memo);
        out.writeByte((byte)(this.checked?1:0));
        out.writeInt(this.quantity);
        out.writeString(this.title);
        out.writeString(this.description);
        out.writeDouble(this.price);
        out.writeDouble(this.amount);
        out.writeString(this.unit);
        out.writeByte((byte)(this.favorite?1:0));
        out.writeLong(this.dueDate);
        out.writeString(this.comment);
        out.writeInt(this.color);
        out.writeByte((byte)(this.bought?1:0));
        out.writeByte((byte)(this.archived?1:0));
        out.writeInt(this.sortIndex);
        out.writeString(this.barcode);
        out.writeString(this.store);
        out.writeString(this.brand);
        out.writeString(this.model);
        out.writeString(this.weightUnit);
        out.writeString(this.quantityUnit);
        out.writeString(this.location);
        out.writeString(this.image);
        out.writeString(this.thumbnail);
    }

    /**
     * Runs no resetDefaults because all 28 fields are read here. Any nonzero byte reads back as
     * true.
     */
    protected ShoppingItem2(Parcel in) {
        this.itemId = in.readLong();
        this.listId = in.readLong();
        this.updatedAt = in.readLong();
        this.name = in.readString();
        this.memo = in.readString();
        this.checked = in.readByte() != 0;
        this.quantity = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.price = in.readDouble();
        this.amount = in.readDouble();
        this.unit = in.readString();
        this.favorite = in.readByte() != 0;
        this.dueDate = in.readLong();
        this.comment = in.readString();
        this.color = in.readInt();
        this.bought = in.readByte() != 0;
        this.archived = in.readByte() != 0;
        this.sortIndex = in.readInt();
        this.barcode = in.readString();
        this.store = in.readString();
        this.brand = in.readString();
        this.model = in.readString();
        this.weightUnit = in.readString();
        this.quantityUnit = in.readString();
        this.location = in.readString();
        this.image = in.readString();
        this.thumbnail = in.readString();
    }

    public boolean equals(Object other) {
        // The getClass test means an instance of a subclass never equals a plain ShoppingItem2,
        // even with identical fields.
        if(this == other) {
            return true;
        } else if(other == null) {
            return false;
        } else if(this.getClass() != other.getClass()) {
            return false;
        } else {
            ShoppingItem2 item = (ShoppingItem2)other;
            // Fields are compared in declaration order, and the first difference returns false.
            // price and amount use !=, so 0.0 equals -0.0 but a NaN price never equals itself.
            // String fields go through equalsNullSafe.
            return this.itemId != item.itemId?false:(this.listId != item.listId?false:(this.updatedAt != item.updatedAt?false:(!this.equalsNullSafe(this.name, item.name)?false:(!this.equalsNullSafe(this.memo, item.memo)?false:(this.checked != item.checked?false:(this.quantity != item.quantity?false:(!this.equalsNullSafe(this.title, item.title)?false:(!this.equalsNullSafe(this.description, item.description)?false:(this.price != item.price?false:(this.amount != item.amount?false:(!this.equalsNullSafe(this.unit, item.unit)?false:(this.favorite != item.favorite?false:(this.dueDate != item.dueDate?false:(!this.equalsNullSafe(this.comment, item.comment)?false:(this.color != item.color?false:(this.bought != item.bought?false:(this.archived != item.archived?false:(this.sortIndex != item.sortIndex?false:(!this.equalsNullSafe(this.barcode, item.barcode)?false:(!this.equalsNullSafe(this.store, item.store)?false:(!this.equalsNullSafe(this.brand, item.brand)?false:(!this.equalsNullSafe(this.model, item.model)?false:(!this.equalsNullSafe(this.weightUnit, item.weightUnit)?false:(!this.equalsNullSafe(this.quantityUnit, item.quantityUnit)?false:(!this.equalsNullSafe(this.location, item.location)?false:(!this.equalsNullSafe(this.image, item.image)?false:this.equalsNullSafe(this.thumbnail, item.thumbnail)))))))))))))))))))))))))));
        }
    }

    public int hashCode() {
        // Only itemId feeds the hash, cut to its low 32 bits, so 4294967297 hashes to 1. Equal
        // items always share itemId, which keeps this consistent with equals. Changing itemId
        // while the item is in a HashSet or is a HashMap key leaves it under the old hash.
        return Long.valueOf(this.itemId).intValue();
    }

    /**
     * Android rebuilds items from a Parcel through this static field; newArray only allocates,
     * leaving every entry null.
     */
    public static final Creator<ShoppingItem2> CREATOR = new Creator() {
        public ShoppingItem2 createFromParcel(Parcel in) {
            return new ShoppingItem2(in);
        }

        public ShoppingItem2[] newArray(int size) {
            return new ShoppingItem2[size];
        }
    };
}
