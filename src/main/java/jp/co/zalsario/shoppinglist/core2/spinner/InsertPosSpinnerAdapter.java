/*
 * Supplies spinner rows for two insert positions: value 0 with the bottom label and value 1 with
 * the top label. Each row shows its padded label with a leading icon chosen from the item's value.
 * The adapter keeps its own item list, with the add, clear, count and item accessors overridden to
 * use it. Rows are recycled and rebound on every call. toInsertPosition maps a stored value to 0
 * or 1.
 */
package jp.co.zalsario.shoppinglist.core2.spinner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.Collection;
import java.util.List;

import jp.co.zalsario.shoppinglist.R;

public class InsertPosSpinnerAdapter extends ArrayAdapter implements SpinnerAdapter
{
    static public List<InsertPosItem> loadInsertPositions(Context context)
    {
        // Order matters here. Index 0 holds value 0 with the add-to-bottom string, and index 1
        // holds value 1 with the add-to-top string. These match POSITION_BOTTOM and POSITION_TOP,
        // so spinner index and value are equal.
        return InsertPosItem.zip(new int[]{ 0, 1 },
                                 new String[]
                { context.getString(R.string.item_insert_pos_add_to_bottom),
                  context.getString(R.string.item_insert_pos_add_to_top) });
    }

    /**
     * Must stay equal to the values built in loadInsertPositions, since bindView and
     * toInsertPosition compare against POSITION_TOP.
     */
    static final int POSITION_TOP = 1;
    static final int POSITION_BOTTOM = 0;

    private LayoutInflater inflater;
    private List<InsertPosItem> items;
    private int itemResource = R.layout.spinner_insert_pos;
    private int dropDownResource;

    public InsertPosSpinnerAdapter(Context context, List<InsertPosItem> items)
    {
        // Unlike the other spinner adapters, this one also hands the list to ArrayAdapter's
        // constructor, yet its overridden accessors read only its own field.
        super(context, R.layout.spinner_insert_pos, items);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        setDropDownViewResource(R.layout.spinner_insert_pos_dropdown);
    }

    private void bindView(InsertPosItem item, View view)
    {
        TextView labelText = (TextView) view.findViewById(R.id.textView);
        // One space is added on each side of the label, so a label "Top" is shown as " Top ".
        labelText.setText(" " + item.label + " ");

        // 上下に応じたアイコンの表示
        Drawable drawable;
        // Any value other than POSITION_TOP gets the bottom icon, not only 0; value 7, for
        // example, shows the add-to-bottom drawable.
        if (item.value != POSITION_TOP)
        {
            // Below Android M the one-argument getDrawable is used. From M on, the context theme
            // is passed so that themed attributes in the drawable resolve.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                drawable = getContext().getResources().getDrawable(R.drawable.ic_add_to_bottom_gray_600_24px);
            else
                drawable = getContext().getResources().getDrawable(R.drawable.ic_add_to_bottom_gray_600_24px,
                                                                   getContext().getTheme());
        }
        else
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                drawable = getContext().getResources().getDrawable(R.drawable.ic_add_to_top_gray_600_24px);
            else
                drawable = getContext().getResources().getDrawable(R.drawable.ic_add_to_top_gray_600_24px,
                        getContext().getTheme());
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
        // would have empty bounds and not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        labelText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Returns 1 only for value 1 and 0 for anything else: 1 gives 1, 0 gives 0, -3 gives 0.
     */
    static public int toInsertPosition( int value )
    {
        int position = POSITION_BOTTOM;
        if ( value == POSITION_TOP) position = 1;

        return position;
    }

    /**
     * Same mapping as toInsertPosition.
     */
    static public int toInsertPositionAlt( int value )
    {
        int position = POSITION_BOTTOM;
        if ( value == POSITION_TOP) position = 1;

        return position;
    }

    public InsertPosItem itemAt(int position)
    {
        return items.get(position);
    }

    public void addItem(InsertPosItem item) {
        this.items.add(item);
    }

    public void addItems(InsertPosItem... items) {
        for (InsertPosItem i : items) {
            this.items.add(i);
        }
    }

    @Override
    public void add(Object object) {
        addItem((InsertPosItem) object);
    }

    @Override
    public void addAll(Collection collection) {
        this.items.addAll(collection);
    }

    @Override
    public void addAll(Object[] items) {
        // Needs an array whose runtime type is InsertPosItem[]; a plain Object[] throws
        // ClassCastException.
        addItems((InsertPosItem[]) items);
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

        // Inflates the drop-down layout only when no row is passed in; a reused row must already
        // contain textView.
        if ( source == null )
        {
            source = inflater.inflate( dropDownResource, parent, false );
        }

        InsertPosItem item = itemAt( position );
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

        InsertPosItem item = itemAt( position );
        bindView( item, source );
        result = source;

        return result;
    }

    @Override
    public void setDropDownViewResource(int resource)
    {
        this.dropDownResource = resource;
    }
}
