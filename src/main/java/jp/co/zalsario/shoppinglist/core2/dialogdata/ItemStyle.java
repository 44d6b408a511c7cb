/*
 * Plain mutable holder pairing a text size with a bold flag.
 */
package jp.co.zalsario.shoppinglist.core2.dialogdata;

public class ItemStyle {
    public int textSize;
    public boolean bold;

    public ItemStyle(int textSize, boolean bold) {
        this.textSize = textSize;
        this.bold = bold;
    }
};
