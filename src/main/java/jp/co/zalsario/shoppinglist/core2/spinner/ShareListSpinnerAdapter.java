/*
 * Supplies spinner rows for share-list entries, each an int of flag bits plus a display name. The
 * adapter creates its own empty entry list, which add, addEntry and addEntries fill. The
 * overridden accessors bypass ArrayAdapter's storage. getView and getDropDownView reuse a
 * passed-in row or inflate the item or drop-down layout. bindEntry then uses the flag bits to
 * choose which of two icon groups is visible and sets the name.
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.co.zalsario.shoppinglist.R;

public class ShareListSpinnerAdapter extends ArrayAdapter implements SpinnerAdapter
{
    /**
     * Plain holder; bindEntry reads flags and name directly.
     */
    public static class ShareListEntry
    {
        int flags;
        String name;

        public ShareListEntry(int flags, String name )
        {
            this.flags = flags;
            this.name = name;
        }
    }

    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 until entries are added.
     */
    private List<ShareListEntry> entries = new ArrayList<ShareListEntry>();
    private int itemResource = R.layout.receive_share_list_spinner_item;
    private int dropDownResource;

    public ShareListSpinnerAdapter(Context context)
    {
        super(context, R.layout.receive_share_list_spinner_item, android.R.id.list);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setDropDownViewResource(R.layout.receive_share_list_spinner_dropdown_item);
    }

    private void bindEntry(int flags, String name, View view)
    {
        // アイコンの設定
        View backgroundRecipeView = view.findViewById(R.id.backgroundColor_recipe_view);
        // None of these lookups is null-checked, so both layouts must contain all four icon views
        // and name_textView.
        ImageView iconRecipeImage = (ImageView) view.findViewById(R.id.icon_recipe_imageView);
        View backgroundListView = view.findViewById( R.id.backgroundColor_list_view );
        ImageView iconListImage = (ImageView) view.findViewById(R.id.icon_list_imageView);
        // Bit 4 is tested first and wins when both bits are set: flags 5 shows the recipe views
        // and hides the list views, while flags 1 or 3 does the reverse. With neither bit (flags 0
        // or 2) no visibility changes, so a fresh row keeps its layout defaults and a recycled row
        // keeps the previous entry's state.
        if ((flags & 4) != 0)
        {
            backgroundRecipeView.setVisibility( View.VISIBLE );
            iconRecipeImage.setVisibility( View.VISIBLE );
            backgroundListView.setVisibility( View.GONE );
            iconListImage.setVisibility( View.GONE );
        }
        else if ((flags & 1) != 0)
        {
            backgroundRecipeView.setVisibility( View.GONE );
            iconRecipeImage.setVisibility( View.GONE );
            backgroundListView.setVisibility( View.VISIBLE );
            iconListImage.setVisibility( View.VISIBLE );
        }

        // 表示名の設定
        TextView nameText = (TextView) view.findViewById(R.id.name_textView);
        nameText.setText(name);
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to getCount() - 1.
     */
    public ShareListEntry itemAt(int position)
    {
        return entries.get(position);
    }

    public void addEntry(ShareListEntry item) {
        this.entries.add(item);
    }

    public void addEntries(ShareListEntry... entries) {
        for (ShareListEntry i : entries) {
            this.entries.add(i);
        }
    }

    @Override
    public void add(Object object) {
        addEntry((ShareListEntry) object);
    }

    @Override
    public void addAll(Collection collection) {
        // The raw collection is added unchecked; a non-ShareListEntry element throws
        // ClassCastException only when read back through itemAt.
        this.entries.addAll(collection);
    }

    @Override
    public void addAll(Object[] items) {
        // Needs an array whose runtime type is ShareListEntry[]; a plain Object[] throws
        // ClassCastException even when its elements are entries.
        addEntries((ShareListEntry[]) items);
    }

    @Override
    public void clear() {
        this.entries.clear();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        View source = convertView;
        View result;

        // A passed-in row is reused as is, so bindEntry decides what carries over from whichever
        // entry it last showed.
        if ( source == null )
        {
            source = inflater.inflate( dropDownResource, parent, false );
        }

        // そのエントリを表示する
        ShareListEntry item = itemAt( position );
        bindEntry(item.flags, item.name, source );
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

        // そのエントリを表示する
        ShareListEntry item = itemAt( position );
        bindEntry(item.flags, item.name, source );
        result = source;

        return result;
    }

    @Override
    public void setDropDownViewResource(int resource)
    {
        // Stores the layout id for getDropDownView; the constructor calls this so dropDownResource
        // is not left at 0.
        this.dropDownResource = resource;
    }
}
