package jp.co.zalsario.shoppinglist.core2.dialogdata;

/**
 * Texts of the trash box screen: help title, delete-forever button label and the item count line.
 */
public class TrashBoxItem {
    public final String title;
    public final String deleteButton;
    public final String numberOfItems;
    public TrashBoxItem(String title, String deleteButton, String numberOfItems) {
        this.title = title;
        this.deleteButton = deleteButton;
        this.numberOfItems = numberOfItems;
    }
}
