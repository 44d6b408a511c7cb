/*
 * Abstract binding for one recipe row. It exposes the row's layouts, undo button, image and name,
 * quantity and unit texts, and keeps the ProductSummary being shown plus the click handler for the
 * undo button. setRecipe is abstract so callers can set the row data through this type. The
 * subclass adds the click-handler setter and maps the views.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class RecipeRowBinding extends android.databinding.ViewDataBinding {
    public final ImageButton undoButton;
    public final ImageView recipeImage;
    public final LinearLayout clickUndoLayout;
    public final TextView quantityText;
    public final TextView unitText;
    public final TextView nameText;
    public final RelativeLayout contentsLayout;
    public final RelativeLayout rootLayout;
    /**
     * Handler for the undo button; the subclass wraps it in a View.OnClickListener during binding.
     */
    protected jp.co.zalsario.shoppinglist.core2.TrashItemAdapter.RecipeFormatViewHolder.RecipeFormatClickHandler clickHandler;
    /**
     * Row data whose name, code, text size and url feed the three text views.
     */
    protected jp.co.zalsario.shoppinglist.core2.dialogdata.ProductSummary recipe;

    protected RecipeRowBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout, ImageButton undoButton, LinearLayout clickUndoLayout
        , RelativeLayout contentsLayout, TextView nameText
        , ImageView recipeImage, TextView quantityText, TextView unitText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.undoButton = undoButton;
        this.clickUndoLayout = clickUndoLayout;
        this.contentsLayout = contentsLayout;
        this.nameText = nameText;
        this.recipeImage = recipeImage;
        this.quantityText = quantityText;
        this.unitText = unitText;
    }
    /**
     * The implementation stores the value, sets its dirty bit and requests a rebind rather than
     * updating views at once.
     */
    public abstract void setRecipe(jp.co.zalsario.shoppinglist.core2.dialogdata.ProductSummary recipe);

}
