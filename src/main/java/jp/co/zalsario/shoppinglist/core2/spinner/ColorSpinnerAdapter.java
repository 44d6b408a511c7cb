/*
 * Supplies spinner rows that each show a color swatch and its name. The adapter keeps its own list
 * of ColorItem, and its overridden add, clear, count and item accessors all work on that list
 * rather than ArrayAdapter's storage. getView and getDropDownView reuse a passed-in row when there
 * is one, or else inflate the item or drop-down layout. They then rebind both fields from the item
 * at that position.
 */
package jp.co.zalsario.shoppinglist.core2.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.Collection;
import java.util.List;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.ItemPosition;

public class ColorSpinnerAdapter extends ArrayAdapter implements SpinnerAdapter
{
    /**
     * Builds the default list by zipping, index by index, the ints and labels that ItemPosition
     * returns for this context; ColorItem.zip drops the surplus of the longer array.
     */
    static public List<ColorItem> loadColors(Context context)
    {
        return ColorItem.zip(ItemPosition.getPositions(context),
                             ItemPosition.getLabels(context));
    }

    private LayoutInflater inflater;
    private List<ColorItem> items;
    private int itemResource = R.layout.color_spinner_item;
    /**
     * Set from the constructor through the overridden setDropDownViewResource. If it stayed 0,
     * getDropDownView would try to inflate resource 0.
     */
    private int dropDownResource;

    public ColorSpinnerAdapter(Context context, List<ColorItem> items)
    {
        super(context, R.layout.color_spinner_item, android.R.id.list);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference, so additions and clears here change the caller's list
        // too.
        this.items = items;
        setDropDownViewResource(R.layout.color_spinner_dropdown_item);
    }

    /**
     * Both views are set on every bind, so a recycled row never keeps the previous item's color or
     * name. The layout must contain colorImage and colorText or this throws NullPointerException.
     */
    private void bindView(ColorItem item, View view)
    {
        ImageView colorImage = (ImageView) view.findViewById(R.id.colorImage);
        colorImage.setBackgroundColor(item.color);

        TextView colorText = (TextView) view.findViewById(R.id.colorText);
        colorText.setText(item.name);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
     */
    public ColorItem itemAt(int position)
    {
        return items.get(position);
    }

    public void addItem(ColorItem item) {
        this.items.add(item);
    }

    public void addItems(ColorItem... items) {
        for (ColorItem i : items) {
            this.items.add(i);
        }
    }

    @Override
    public void add(Object object) {
        addItem((ColorItem) object);
    }

    @Override
    public void addAll(Collection collection) {
        // The raw collection is added unchecked; a non-ColorItem element throws ClassCastException
        // only later, when it is read back through itemAt.
        this.items.addAll(collection);
    }

    @Override
    public void addAll(Object[] items) {
        // The cast needs an array whose runtime type is ColorItem[]; an Object[] holding
        // ColorItems still throws ClassCastException.
        addItems((ColorItem[]) items);
    }

    @Override
    public void clear() {
        this.items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        View source = convertView;
        View result;

        // Inflates only when no row is passed in; a passed-in row is bound as is, so it must
        // contain the same two views.
        if ( source == null )
        {
            source = inflater.inflate( dropDownResource, parent, false );
        }

        ColorItem item = itemAt( position );
        bindView( item, source );
        result = source;

        return result;
    }

    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View source = convertView;
        View result;

        if ( source == null )
        {
            source = inflater.inflate( itemResource, parent, false );
        }

        ColorItem item = itemAt( position );
        bindView( item, source );
        result = source;

        return result;
    }

    @Override
    public void setDropDownViewResource(int resource)
    {
        // Only records the layout id that getDropDownView inflates.
        this.dropDownResource = resource;
    }
}
