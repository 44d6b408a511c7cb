/*
 * Converts shopping lists and their items between the local database and a JSON backup payload,
 * and tests whether a piece of text is such a payload. buildBackupJson writes a header (package
 * name, format version 5, a token and a timestamp), a lists array with nested item objects, and a
 * totals object. parseLists, parseInfo, parseInfoText and restoreFromJson read that same layout.
 * Every JSON key is fetched by index through decodeString, so the writer and the readers agree
 * only while they use the same indices. isValidBackup applies a cheap prefix test before parsing
 * the header and matching package and token, and restoreFromJson replays the lists and items
 * inside one database transaction while holding MyBackupAgent.backupLock.
 */
package jp.co.zalsario.shoppinglist.core2.backup;

import android.app.backup.BackupManager;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;

import jp.co.zalsario.shoppinglist.core2.MyBackupAgent;
import jp.co.zalsario.shoppinglist.core2.ShareIF.items.SharedItems;
import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;
import jp.co.zalsario.shoppinglist.core2.data.ListItem;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingDatabase;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.model.BaseModel;
import jp.co.zalsario.shoppinglist.core2.model.ColorLabels;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;
import jp.co.zalsario.shoppinglist.core2.model.StringTable;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortList;
import jp.co.zalsario.shoppinglist.core2.text.TextUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

/**
 * All members are static, and the class keeps no mutable state beyond the constant key tables.
 */
public class BackupCodec {

    // Obfuscated strings, decoded by decodeString()
    private static final byte[] encodedKey0 = {
            (byte) -75, (byte) -81, (byte) -100, (byte) -124, (byte) 63, (byte) 4, (byte) -72,
            (byte) -95, (byte) -85, (byte) -81, (byte) -110, (byte) -118
    };
    private static final byte[] encodedKey1 = {
            (byte) -77, (byte) -85, (byte) -115, (byte) -100, (byte) 55, (byte) 12, (byte) -77
    };
    private static final byte[] encodedKey2 = {
            (byte) -79, (byte) -73, (byte) -113, (byte) -118
    };
    private static final byte[] encodedKey3 = {
            (byte) -90, (byte) -68, (byte) -102, (byte) -114, (byte) 42, (byte) 6, (byte) -126,
            (byte) -102, (byte) -92, (byte) -70, (byte) -102
    };
    private static final byte[] encodedKey4 = {
            (byte) -74, (byte) -69, (byte) -110, (byte) -126, (byte) 63, (byte) 17, (byte) -92
    };
    private static final byte[] encodedKey5 = {
            (byte) -79, (byte) -95, (byte) -117, (byte) -114, (byte) 50, (byte) 60, (byte) -83,
            (byte) -97, (byte) -94, (byte) -85, (byte) -116
    };
    private static final byte[] encodedKey6 = {
            (byte) -79, (byte) -95, (byte) -117, (byte) -114, (byte) 50, (byte) 60, (byte) -76,
            (byte) -118, (byte) -96, (byte) -93, (byte) -116
    };
    private static final byte[] encodedKey7 = {
            (byte) -75, (byte) -81, (byte) -104, (byte) -118, (byte) 45
    };
    private static final byte[] encodedKey8 = {
            (byte) -79, (byte) -111, (byte) -106, (byte) -117
    };
    private static final byte[] encodedKey9 = {
            (byte) -75, (byte) -81, (byte) -104, (byte) -118, (byte) 1, (byte) 13, (byte) -68,
            (byte) -109, (byte) -96
    };
    private static final byte[] encodedKey10 = {
            (byte) -84, (byte) -70, (byte) -102, (byte) -126, (byte) 45
    };
    private static final byte[] encodedKey11 = {
            (byte) -80, (byte) -66, (byte) -101, (byte) -114, (byte) 42, (byte) 6, (byte) -126,
            (byte) -102, (byte) -92, (byte) -70, (byte) -102, (byte) -101, (byte) 55, (byte) 14,
            (byte) -72
    };
    private static final byte[] encodedKey12 = {
            (byte) -84, (byte) -70, (byte) -102, (byte) -126
    };
    private static final byte[] encodedKey13 = {
            (byte) -74, (byte) -89, (byte) -123, (byte) -118
    };
    private static final byte[] encodedKey14 = {
            (byte) -40, (byte) -38, (byte) -115, (byte) -22, (byte) 9, (byte) 60, (byte) -35,
            (byte) -6
    };
    private static final byte[] encodedKey15 = {
            (byte) -75, (byte) -68, (byte) -106, (byte) -116, (byte) 59
    };
    private static final byte[] encodedKey16 = {
            (byte) -88, (byte) -85, (byte) -110, (byte) -128
    };
    private static final byte[] encodedKey17 = {
            (byte) -90, (byte) -95, (byte) -109, (byte) -128, (byte) 44, (byte) 60, (byte) -79,
            (byte) -97, (byte) -89, (byte) -85, (byte) -109
    };
    private static final byte[] encodedKey18 = {
            (byte) -90, (byte) -95, (byte) -110, (byte) -97, (byte) 50, (byte) 6, (byte) -87,
            (byte) -101, (byte) -95
    };
    private static final byte[] encodedKey19 = {
            (byte) -79, (byte) -68, (byte) -98, (byte) -100, (byte) 54, (byte) 6, (byte) -71
    };
    private static final byte[] encodedKey20 = {
            (byte) -89, (byte) -81, (byte) -100, (byte) -124, (byte) 43, (byte) 19
    };
    private static final byte[] encodedKey21 = {
            (byte) -84, (byte) -96, (byte) -116, (byte) -118, (byte) 44, (byte) 23, (byte) -126,
            (byte) -114, (byte) -86, (byte) -67
    };
    private static final byte[] encodedKey22 = {
            (byte) -92, (byte) -83, (byte) -100, (byte) -118, (byte) 45, (byte) 16, (byte) -126,
            (byte) -102, (byte) -92, (byte) -70, (byte) -102, (byte)-101, (byte) 55, (byte) 14,
            (byte) -72
    };
    private static final byte[] encodedKey23 = {
            (byte) -77, (byte) -89, (byte) -102, (byte) -104, (byte) 1, (byte) 23, (byte) -92,
            (byte) -114, (byte) -96
    };
    private static final byte[] encodedKey24 = {
            (byte) -75, (byte) -89, (byte) -111
    };
    private static final byte[] encodedKey25 = {
            (byte) -37, (byte) -108, (byte) -47, (byte) -102, (byte) 7, (byte) 9, (byte) -16,
            (byte) -7
    };
    private static final byte[] encodedKey26 = {
            (byte) -41, (byte) -120, (byte) -16, (byte) -109, (byte) 69, (byte) 23, (byte) -64,
            (byte) -4
    };
    private static final byte[] encodedKey27 = {
            (byte) -79, (byte) -81, (byte) -104
    };
    private static final byte[] encodedKey28 = {
            (byte) -92, (byte) -69, (byte) -117, (byte) -121, (byte) 49, (byte) 17
    };
    private static final byte[] encodedKey29 = {
            (byte) -72, (byte) -77, (byte) -69, (byte) -92, (byte) 18, (byte) 10, (byte) -104,
            (byte) -28
    };
    private static final byte[] encodedKey30 = {
            (byte) -80, (byte) -68, (byte) -109
    };
    private static final byte[] encodedKey31 = {
            (byte) -84, (byte) -96, (byte) -101, (byte) -118, (byte) 38, (byte) 60, (byte) -88,
            (byte) -116, (byte) -87
    };
    private static final byte[] encodedKey32 = {
            (byte) -93, (byte) -81, (byte) -119, (byte) -122, (byte) 61, (byte) 12, (byte) -77,
            (byte) -95, (byte) -80, (byte) -68, (byte) -109
    };
    private static final byte[] encodedKey33 = {
            (byte) -84, (byte) -93, (byte) -98, (byte) -120, (byte) 59, (byte) 60, (byte) -88,
            (byte) -116, (byte) -87
    };
    private static final byte[] encodedKey34 = {
            (byte) -84, (byte) -93, (byte) -98, (byte) -120, (byte) 59, (byte) 60, (byte) -88,
            (byte) -116, (byte) -87, (byte) -4
    };
    private static final byte[] encodedKey35 = {
            (byte) -88, (byte) -95, (byte) -119, (byte) -122, (byte) 59, (byte) 60, (byte) -88,
            (byte) -116, (byte) -87
    };
    private static final byte[] encodedKey36 = {
            (byte) -96, (byte) -74, (byte) -113, (byte) -128, (byte) 44, (byte) 23
    };
    /**
     * An entry's position in this array is the id passed to decodeString. Reordering or inserting
     * entries therefore changes which key every reader and writer uses, and buildBackupJson and
     * the parsers must keep using matching ids.
     */
    private static final byte[][] encodedKeys = {
        encodedKey0, encodedKey1, encodedKey2, encodedKey3, encodedKey4, encodedKey5,
        encodedKey6, encodedKey7, encodedKey8, encodedKey9, encodedKey10, encodedKey11,
        encodedKey12, encodedKey13, encodedKey14, encodedKey15, encodedKey16, encodedKey17,
        encodedKey18, encodedKey19, encodedKey20, encodedKey21, encodedKey22, encodedKey23,
        encodedKey24, encodedKey25, encodedKey26, encodedKey27, encodedKey28, encodedKey29,
        encodedKey30, encodedKey31, encodedKey32, encodedKey33, encodedKey34, encodedKey35,
        encodedKey36
    };

    /**
     * Holds a backup header as read by parseInfo and parseInfoText: package name, format version,
     * token, the key-3 value, and the list and item totals from the info object. A parser returns
     * null rather than a partly filled instance when any of these is missing.
     */
    public static class BackupInfo {
        public String packageName;
        public int version;
        public String token;
        public String appKey;
        public int listCount;
        public int itemCount;

        public BackupInfo() {
            packageName = null;
            version = 0;
            token = null;
            appKey = null;
            listCount = 0;
            itemCount = 0;
        }
    }

    // Decode one of the obfuscated strings in encodedKeys.
    private static final String decodeString(final int id) {
        // Valid ids run from 0 to 36; any other id throws ArrayIndexOutOfBoundsException. Nothing
        // is cached here, so each call decodes the bytes again.
        return XorStrings.decode(encodedKeys[id]);
    }

    // Debug log hook; does nothing in this build.
    private static final void logDebug(String msg) {
    }

    // Token written into backups made by this app.
    public static final String getPrimaryToken() {
        // Uses index 20. buildBackupJson stamps this token into the header, and isValidBackup
        // accepts it alongside getSecondaryToken, which uses index 36.
        return decodeString(20);
    }

    // Second token accepted when validating a backup.
    public static final String getSecondaryToken() { return decodeString(36); }


    /**
     * Parses backup text into SharedItem pairs, each a list with its items, without touching the
     * database. Package, version, token, key 3, the lists array and the info totals are all
     * required. If any one is missing, JSONException is thrown and the whole result becomes null,
     * even after some lists were already collected.
     */
    public static ArrayList<SharedItems.SharedItem> parseLists(String str) {
        ArrayList<SharedItems.SharedItem> shitems = new ArrayList<SharedItems.SharedItem>();
        ArrayList<ShoppingItem2> items;
        try {
            JSONObject jobj = new JSONObject(str);
            String pkgname = jobj.getString(decodeString(0));
            // The version is kept for parseItem, which passes it on to ColorLabels.mapColorOrder.
            int version = jobj.getInt(decodeString(1));
            String token = jobj.getString(decodeString(2));
            String appkey = jobj.getString(decodeString(3));
            JSONArray jarr = jobj.getJSONArray(decodeString(7));
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jlst = jarr.getJSONObject(i);
                String name = jlst.getString(decodeString(9));
                // A list without a sort index falls back to StringTable.getVersion(), and a
                // missing item count falls back to 0. The list name is required.
                int sortindex = jlst.optInt(decodeString(23), StringTable.getVersion());
                int itemCount = jlst.optInt(decodeString(21), 0);

                ShoppingList3 shlst = new ShoppingList3();
                shlst.setName(name);
                shlst.setSortIndex(sortindex);
                shlst.setItemCount(itemCount);

                items = new ArrayList<ShoppingItem2>();
                JSONArray jitems = jlst.getJSONArray(decodeString(10));
                for (int j = 0; j < jitems.length(); j++) {
                    JSONObject jitem = jitems.getJSONObject(j);
                    // Items are given list id -1 because no list id is available at this point.
                    // parseItem returns null for an item without a title; such items are dropped
                    // and the list is still kept.
                    ShoppingItem2 item = parseItem(version, -1, jitem);
                    if (item != null) {
                        items.add(item);
                    }
                }
                // Each SharedItem pairs the list with only those items that parsed successfully.
                SharedItems.SharedItem shareditem = new SharedItems.SharedItem(shlst, items);
                shitems.add(shareditem);
            }
            // getJSONObject and getInt throw when their key is absent, so a payload missing the
            // info object or either total makes this method return null. The counts themselves are
            // never compared with the parsed lists.
            JSONObject info = jobj.getJSONObject(decodeString(4));
            int listcount = info.getInt(decodeString(5));
            int itemcount = info.getInt(decodeString(6));
        } catch (JSONException e) {
            // Any missing required key, wrong type or malformed text ends up here, so callers get
            // either every list or null.
            shitems = null;
        }
        return shitems;
    }

    /**
     * Reads only the header and the info totals from an object that is already parsed. A null
     * argument, or any missing or mistyped field, yields null. Unlike parseLists, this method does
     * not require the lists array.
     */
    public static BackupInfo parseInfo(JSONObject jobj) {
        BackupInfo info;
        if (jobj != null) {
            info = new BackupInfo();
            try {
                info.packageName = jobj.getString(decodeString(0));
                info.version = jobj.getInt(decodeString(1));
                info.token = jobj.getString(decodeString(2));
                info.appKey = jobj.getString(decodeString(3));
                JSONObject jinf = jobj.getJSONObject(decodeString(4));
                info.listCount = jinf.getInt(decodeString(5));
                info.itemCount = jinf.getInt(decodeString(6));
            } catch (JSONException e) {
                info = null;
            }
        }
        else {
            info = null;
        }
        return info;
    }

    /**
     * Builds one item from a backup entry. Only the title (key 12) is mandatory. Every other field
     * has its own try block, so an absent or mistyped field leaves its setter uncalled and the
     * ShoppingItem2 default in place, while the remaining fields still load.
     */
    private static ShoppingItem2 parseItem(int version, long listId, JSONObject jitem) {
        ShoppingItem2 item = new ShoppingItem2();
        // listId is -1 when the caller is parseLists. When the caller is restoreFromJson, it is
        // the id of the list that was just found or inserted.
        item.setListId(listId);
        try {
            item.setTitle(jitem.getString(decodeString(12)));
        } catch (JSONException e) {
            // Without a title the item is abandoned, and none of the other fields are read.
            item = null;
        }
        if (item != null) {
            try {
                item.setName(jitem.getString(decodeString(11)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                item.setDescription(jitem.getString(decodeString(13)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                item.setPrice(jitem.getDouble(decodeString(14)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                item.setAmount(jitem.getDouble(decodeString(15)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                item.setUnit(jitem.getString(decodeString(16)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                // The stored value passes through ColorLabels.mapColorOrder, with the payload's
                // version and the fixed target 5, before it reaches setQuantity. buildBackupJson
                // writes getQuantity() without this conversion.
                item.setQuantity(ColorLabels.mapColorOrder(version, 5, jitem.getInt(decodeString(17))));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                item.setChecked(jitem.getBoolean(decodeString(18)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                item.setFavorite(jitem.getBoolean(decodeString(19)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                item.setComment(jitem.getString(decodeString(22)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                // Key id 23 here is the same id that parseLists and restoreFromJson use for a
                // list's sort index. The two live in different JSON objects, so they do not
                // collide.
                item.setColor(jitem.getInt(decodeString(23)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                item.setBought(jitem.getBoolean(decodeString(24)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                item.setArchived(jitem.getBoolean(decodeString(25)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                item.setSortIndex(jitem.getInt(decodeString(26)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                item.setBarcode(jitem.getString(decodeString(27)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                item.setStore(jitem.getString(decodeString(28)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                item.setBrand(jitem.getString(decodeString(29)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                item.setModel(jitem.getString(decodeString(30)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                item.setWeightUnit(jitem.getString(decodeString(31)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                item.setQuantityUnit(jitem.getString(decodeString(32)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                item.setLocation(jitem.getString(decodeString(33)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                item.setImage(jitem.getString(decodeString(34)));
            } catch (JSONException e) {
                // do nothing
            }
            try {
                item.setThumbnail(jitem.getString(decodeString(35)));
            } catch (JSONException e) {
                // do nothing
            }
        }
        return item;
    }

    // Build the backup JSON payload from the local lists and their items.
    public static JSONObject buildBackupJson(Context ctx) {

        // Any JSONException while building discards the whole object and the method returns null,
        // so callers never receive a partial payload.
        JSONObject jobj = new JSONObject();

        int totalItems = 0;
        int totalLists = 0;
        try {
            // The header holds the package name, the format version 5, the primary token, and
            // under key 3 a timestamp that the readers fetch as the appKey string.
            jobj.putOpt(decodeString(0), ctx.getPackageName());
            // This 5 matches the target version passed to ColorLabels.mapColorOrder in
            // parseItem and the version given to ShoppingDatabase in restoreFromJson.
            jobj.putOpt(decodeString(1), 5);
            jobj.putOpt(decodeString(2), getPrimaryToken());
            jobj.putOpt(decodeString(3), BaseModel.currentTimestamp());

            // Pages and items are loaded with the mask 16777215, the same value restoreFromJson
            // passes to resetFlag.
            ArrayList<ShoppingList3> pages = ShoppingStore.loadPagesOfType(ctx, 16777215);
            // When no pages load, key 7 is never written. Both readers require that array, so
            // parseLists would then return null and restoreFromJson would return false.
            if (pages.size() > 0) {
                JSONArray jlists = new JSONArray();
                for (ShoppingList3 pg : pages) {
                    // Only pages whose isVisible() is false are exported. Visible pages add
                    // neither a list entry nor anything to the totals.
                    if (!pg.isVisible()) {
                        JSONObject jlst = new JSONObject();

                        jlst.put(decodeString(9), pg.getName());
                        jlst.put(decodeString(23),  pg.getSortIndex());
                        jlst.put(decodeString(21),  pg.getItemCount());
                        // jlst is added to the array before its items are attached. This works
                        // because the array holds the same object, which receives key 10 at the
                        // end of the loop.
                        jlists.put(jlst);

                        // Items come back in the order produced by a default-constructed SortList
                        // under normal display mode. Each item also carries its own sort index
                        // under key 26.
                        ArrayList<ListItem> items = ShoppingStore.loadItemsForPage(ctx, pg.getId(), 16777215, ShoppingDatabase.ItemDisplayMode.ITEM_DISP_MODE_NORMAL, new SortList());
                        JSONArray jitems = new JSONArray();
                        for (ListItem item : items) {
                            ShoppingItem2 shitem = item.getItem();
                            JSONObject jitem = new JSONObject();

                            if (shitem.getName() != null) jitem.putOpt(decodeString(11), shitem.getName());
                            // putOpt skips null values, so a null title leaves out key 12 and
                            // parseItem later drops that item. Primitive fields such as price,
                            // checked, color and sort index are always written.
                            jitem.putOpt(decodeString(12), shitem.getTitle());
                            jitem.putOpt(decodeString(13), shitem.getDescription());
                            jitem.putOpt(decodeString(14), shitem.getPrice());
                            jitem.putOpt(decodeString(15), shitem.getAmount());
                            jitem.putOpt(decodeString(16), shitem.getUnit());
                            jitem.putOpt(decodeString(17), shitem.getQuantity());
                            jitem.putOpt(decodeString(18), shitem.isChecked());
                            jitem.putOpt(decodeString(19), shitem.isFavorite());
                            if (shitem.getComment() != null) jitem.putOpt(decodeString(22), shitem.getComment());
                            jitem.putOpt(decodeString(23), shitem.getColor());
                            jitem.putOpt(decodeString(24), shitem.isBought());
                            jitem.putOpt(decodeString(25), shitem.isArchived());
                            jitem.putOpt(decodeString(26), shitem.getSortIndex());
                            if (shitem.getBarcode() != null) jitem.putOpt(decodeString(27), shitem.getBarcode());
                            if (shitem.getStore() != null) jitem.putOpt(decodeString(28), shitem.getStore());
                            if (shitem.getBrand() != null) jitem.putOpt(decodeString(29), shitem.getBrand());
                            if (shitem.getModel() != null) jitem.putOpt(decodeString(30), shitem.getModel());
                            if (shitem.getWeightUnit() != null) jitem.putOpt(decodeString(31), shitem.getWeightUnit());
                            if (shitem.getQuantityUnit() != null) jitem.putOpt(decodeString(32), shitem.getQuantityUnit());
                            if (shitem.getLocation() != null) jitem.putOpt(decodeString(33), shitem.getLocation());
                            if (shitem.getImage() != null) jitem.putOpt(decodeString(34), shitem.getImage());
                            if (shitem.getThumbnail() != null) jitem.putOpt(decodeString(35), shitem.getThumbnail());

                            jitems.put(jitem);
                            // Counts each item object written, so itemCount equals the combined
                            // length of every key-10 array.
                            totalItems++;
                        }
                        jlst.putOpt(decodeString(10), jitems);
                        totalLists++;
                    }
                }
                jobj.putOpt(decodeString(7), jlists);
            }
            // The totals cover exported lists and items only. For example, two hidden pages
            // holding 3 and 0 items give listCount 2 and itemCount 3, while visible pages add
            // nothing.
            JSONObject jinfo = new JSONObject();
            jinfo.putOpt(decodeString(5), totalLists);
            jinfo.putOpt(decodeString(6), totalItems);
            jobj.putOpt(decodeString(4), jinfo);
        } catch (JSONException e) {
            jobj = null;
        }
        return jobj;
    }

    /**
     * Performs the same header read as parseInfo but starts from raw text, so malformed JSON also
     * yields null. logDebug does nothing, but the stack trace is still printed when parsing fails.
     */
    public static BackupInfo parseInfoText(String data) {
        logDebug("getInf() : " + data);
        BackupInfo info;
        if (data != null) {
            info = new BackupInfo();
            try {
                JSONObject jobj = new JSONObject(data);
                info.packageName = jobj.getString(decodeString(0));
                info.version = jobj.getInt(decodeString(1));
                info.token = jobj.getString(decodeString(2));
                info.appKey = jobj.getString(decodeString(3));
                JSONObject jinf = jobj.getJSONObject(decodeString(4));
                info.listCount = jinf.getInt(decodeString(5));
                info.itemCount = jinf.getInt(decodeString(6));
            } catch (JSONException e) {
                logDebug("Json parse error");
                e.printStackTrace();
                info = null;
            }
        }
        else {
            info = null;
        }
        return info;
    }

    /**
     * Compares the running app's package name with the one in the backup. A null packageName gives
     * false, while a null backupInfo throws NullPointerException.
     */
    public static boolean isSameApp(Context context, BackupInfo backupInfo) {
        return context.getPackageName().equals(backupInfo.packageName);
    }

    // Decide whether a CharSequence starts like a JSON object: '{' then '"', with only whitespace around.
    public static boolean looksLikeJsonObject(CharSequence ncs) {
        // This is a cheap prefix test run before full JSON parsing: only the leading
        // non-whitespace characters matter, and the rest of the text is not checked. For example,
        // `  { "a": 1}` gives true, while `{}`, `[{`, an empty sequence and null give false.
        // Whitespace is decided by jsoup's StringUtil.isWhitespace.
        boolean result = false;
        if (ncs != null) {
            boolean foundBrace = false;
            for (int i = 0; i < ncs.length(); i++) {
                char ch = ncs.charAt(i);
                if (!foundBrace) {
                    if (ch == '{') {
                        foundBrace = true;
                    }
                    else {
                        // Any non-whitespace character before the brace, as in x{, ends the scan
                        // with false.
                        if (!StringUtil.isWhitespace(ch)) {
                            break;
                        }
                    }
                }
                else {
                    if (ch == '"') {
                        result = true;
                        break;
                    }
                    else {
                        // After the brace, the next non-whitespace character must be a double
                        // quote. A closing brace (an empty object) or a single quote ends the scan
                        // with false.
                        if (!StringUtil.isWhitespace(ch)) {
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    // Decide whether the given text is a backup of this app carrying one of the accepted tokens.
    public static boolean isValidBackup(Context ctx, CharSequence text) {
        // Checks run from cheapest to costliest: the prefix test, then header parsing, then the
        // package and token comparison. The version, the key-3 value and the totals are parsed but
        // not checked, and the lists array is not examined, so text can pass here and still fail
        // in restoreFromJson.
        boolean result = false;
        String ntext = TextUtils2.normalize(text);
        if (looksLikeJsonObject(ntext)) {
            BackupInfo info = BackupCodec.parseInfoText(ntext);
            if (info != null) {
                if (BackupCodec.isSameApp(ctx, info)) {
                    // Matching either getPrimaryToken or getSecondaryToken is enough. A null token
                    // matches neither.
                    if (BackupCodec.getPrimaryToken().equals(info.token)) {
                        result = true;
                    }
                    else if (BackupCodec.getSecondaryToken().equals(info.token)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    // Import the lists and items of a backup payload into the local database.
    public static boolean restoreFromJson(Context context, String data) {
        boolean success;
        // The lock is held for the whole database session, so the restore does not interleave with
        // other code that synchronizes on MyBackupAgent.backupLock.
        synchronized (MyBackupAgent.backupLock) {
            long id;
            // The database helper is opened with version 5, the same format version that
            // buildBackupJson writes.
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            // All changes, including the resetFlag call below, happen inside one transaction.
            // endTransaction in the finally block commits them only if setTransactionSuccessful
            // was reached; otherwise everything rolls back.
            db.getDatabase().beginTransaction();
            boolean restore_ok = false;
            try {
                // This runs before the payload is parsed. If parsing later fails, the rollback
                // undoes this reset as well.
                db.resetFlag(16777215);
                JSONObject jobj = new JSONObject(data);
                String pkgname = jobj.getString(decodeString(0));
                int version = jobj.getInt(decodeString(1));
                String token = jobj.getString(decodeString(2));
                String appkey = jobj.getString(decodeString(3));
                JSONArray jarr = jobj.getJSONArray(decodeString(7));
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject jlst = jarr.getJSONObject(i);
                    String name = jlst.getString(decodeString(9));
                    int sortindex = jlst.optInt(decodeString(23), StringTable.getVersion());
                    int itemCount = jlst.optInt(decodeString(21), 0);
                    // Lists are matched by name: an existing list with that name is updated in
                    // place, and otherwise a new one is inserted.
                    Cursor gcsr = db.loadGroupByName(name);
                    try {
                        // A continue inside this try still runs the finally block, so the cursor
                        // is closed on every path.
                        if (gcsr.moveToFirst()) {
                            ShoppingList3 lst = new ShoppingList3(gcsr);
                            id = lst.getId();
                            final int updatedCount = db.updateListFlags(id, sortindex, itemCount, false);
                            // A failed update or insert skips that list and all its items, but the
                            // restore goes on and can still commit.
                            if (updatedCount == 0) {
                                continue; // Error
                            }
                        } else {
                            id = db.insertGroupPublic(name, sortindex, itemCount);
                            if (id == -1L) {
                                continue; // Error
                            }
                        }
                    } finally {
                        gcsr.close();
                    }

                    // Each restored list must have an array under key 10. A missing array throws,
                    // and the whole restore is rolled back.
                    JSONArray jitems = jlst.getJSONArray(decodeString(10));
                    for (int j = 0; j < jitems.length(); j++) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        // Items now get the real list id. Items without a title come back null and
                        // are skipped.
                        ShoppingItem2 item = parseItem(version, id, jitem);
                        if (item != null) {
                            long ret = db.addItemRecord(false, 0, item);
                            // A negative result from addItemRecord skips only that item, and the
                            // rest of the list is still added.
                            if (ret < -1L) {
                                continue; // Error
                            }
                            else if (ret == -1L) {
                                continue; // Error
                            }
                        }
                    }
                }
                // As in parseLists, the info object and both totals must be present. If they are
                // not, the JSONException skips setTransactionSuccessful and the whole restore,
                // including the flag reset, is rolled back.
                JSONObject info = jobj.getJSONObject(decodeString(4));
                int listcount = info.getInt(decodeString(5));
                int itemcount = info.getInt(decodeString(6));
                db.getDatabase().setTransactionSuccessful();
                restore_ok = true;
            } catch (JSONException e) {
                // pass
            } catch (SQLException e) {
                // pass
            } finally {
                // This block runs after success, after the caught JSON and SQL exceptions, and
                // after any other exception, so the transaction is always ended and the database
                // closed.
                db.getDatabase().endTransaction();
                db.close();
            }
            success = restore_ok;
        }
        // Tell the backup framework that the data changed.
        new BackupManager(context).dataChanged();
        return success;
    }
}
