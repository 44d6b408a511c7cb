/*
 * Immutable holder wrapping a single text string.
 */
package jp.co.zalsario.shoppinglist.core2.dialogdata;

public class TextItem {
    public final String text;
    public TextItem(String text) {
        this.text = text;
    }
}
