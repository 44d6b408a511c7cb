/*
 * Binds a recipe row to a ProductSummary and a click handler. Each setter stores its value, sets
 * its own dirty bit (bit 0 for the recipe, bit 1 for the handler) and requests a rebind;
 * invalidateAll sets bit 2. executeBindings checks mask 0x5 to write the name, code, text size and
 * url into the three text views, and mask 0x6 to rebuild the undo button's listener, so a full
 * refresh updates both groups. The handler is wrapped in one reused RecipeRowClickListener that
 * forwards clicks.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;

public class RecipeRowBindingImpl extends RecipeRowBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // Maps the contents layout, image and undo-area ids to slots 5 to 7 of the eight-slot
        // array; slot 0 is the root.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.contents_layout, 5);
        viewsWithIds.put(R.id.recipe_image_imageView, 6);
        viewsWithIds.put(R.id.click_undo_layout, 7);
    }
    /**
     * Created the first time it is needed and reused for every later handler; it always points at
     * the most recently bound one.
     */
    private RecipeRowClickListener listener;

    public RecipeRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    private RecipeRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map by position: 0 root, 4 undo button, 7 undo area, 5 contents, 1 name, 6 image,
        // 2 quantity, 3 unit.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageButton) bindings[4]
            , (LinearLayout) bindings[7]
            , (RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (ImageView) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.rootLayout.setTag(null);
        this.undoButton.setTag(null);
        this.nameText.setTag(null);
        this.quantityText.setTag(null);
        this.unitText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 means refresh everything; it falls inside both the 0x5 and 0x6 masks.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // 25: recipe, 21: click handler
        boolean variableSet = true;
        // Id 25 sets the recipe and id 21 the click handler; other ids make the method return
        // false. A value of the wrong type throws ClassCastException from the cast.
        if (25 == variableId) {
            setRecipe((jp.co.zalsario.shoppinglist.core2.dialogdata.ProductSummary) variable);
        }
        else if (21 == variableId) {
            setRecipeClickHandler((jp.co.zalsario.shoppinglist.core2.TrashItemAdapter.RecipeFormatViewHolder.RecipeFormatClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecipe(jp.co.zalsario.shoppinglist.core2.dialogdata.ProductSummary Recipe) {
        this.recipe = Recipe;
        synchronized(this) {
            // Bit 0 selects only the text updates in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public void setRecipeClickHandler(jp.co.zalsario.shoppinglist.core2.TrashItemAdapter.RecipeFormatViewHolder.RecipeFormatClickHandler recipeClickHandler) {
        this.clickHandler = recipeClickHandler;
        synchronized(this) {
            // Bit 1 selects only the listener update in executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so the whole pass works from one snapshot.
        jp.co.zalsario.shoppinglist.core2.dialogdata.ProductSummary Recipe = this.recipe;
        String code = null;
        jp.co.zalsario.shoppinglist.core2.TrashItemAdapter.RecipeFormatViewHolder.RecipeFormatClickHandler recipeClickHandler = this.clickHandler;
        int textSize1 = 0;
        String name = null;
        RecipeRowClickListener recipeClickHandlerUndoAndroid = null;
        String url = null;

        // For example, after setRecipe the flags are 0x1. Then 0x1 & 0x5 = 1, so the texts update,
        // while 0x1 & 0x6 = 0 leaves the listener alone.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null recipe leaves name, code and url null and textSize1 at 0 for the setters
                // below.
                if (Recipe != null) {
                    // read recipe.code
                    code = Recipe.code;
                    // read recipe.name
                    name = Recipe.name;
                    // read recipe.textSize
                    textSize1 = Recipe.textSize;
                    // read recipe.url
                    url = Recipe.url;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // A null handler leaves the local listener null, so setOnClickListener below
                // removes the button's listener.
                if (recipeClickHandler != null) {
                    // read recipeClickHandler::onClick
                    if (this.listener == null) this.listener = new RecipeRowClickListener();
                        // bind returns the same shared instance, now pointing at the new handler.
                        recipeClickHandlerUndoAndroid = this.listener.bind(recipeClickHandler);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.undoButton.setOnClickListener(recipeClickHandlerUndoAndroid);
        }
        if ((dirtyFlags & 0x5L) != 0) {

                    android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, name);
                    // quantityText shows the recipe's code and takes its text size; unitText shows
                    // its url.
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.quantityText, code);
                    android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.quantityText, textSize1);
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.unitText, url);
        }
    }


    /**
     * Adapts the handler to View.OnClickListener, so one object can be kept and rebound instead of
     * a new listener being created on each pass.
     */
    public static class RecipeRowClickListener implements android.view.View.OnClickListener{
        private jp.co.zalsario.shoppinglist.core2.TrashItemAdapter.RecipeFormatViewHolder.RecipeFormatClickHandler value;
        public RecipeRowClickListener bind(jp.co.zalsario.shoppinglist.core2.TrashItemAdapter.RecipeFormatViewHolder.RecipeFormatClickHandler value) {
            this.value = value;
            // Returning null for a null handler lets the caller clear the click listener instead
            // of installing one that forwards to nothing.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to whichever handler was bound last.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
