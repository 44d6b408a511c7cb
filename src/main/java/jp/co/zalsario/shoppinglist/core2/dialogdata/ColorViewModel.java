/*
 * Holds a bindable background color that starts at the base view color. setSelected switches it
 * between the base and selected colors, and each change notifies data-binding observers.
 */
package jp.co.zalsario.shoppinglist.core2.dialogdata;

import android.content.Context;
import android.databinding.BaseObservable;

import jp.co.zalsario.shoppinglist.R;

public class ColorViewModel extends BaseObservable {

    private int backgroundColor;

    public ColorViewModel(Context context) {
        this.backgroundColor = getDefaultColor(context);
    }

    public int getDefaultColor(Context context) {
        return context.getResources().getColor(R.color.colorBaseView);
    }

    public void setSelected(Context context, boolean selected) {
        int id = selected ? R.color.colorBaseViewSelected : R.color.colorBaseView;
        setBackgroundColor(context.getResources().getColor(id));
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Every set, including one from setSelected, fires a change for property id 22, even if the
     * color is unchanged.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        notifyPropertyChanged(22);
    }
}
