/*
 * Binds the recipe detail screen and passes two variables into the included
 * content_recipe_ingredients binding. setRecipe and setIngredients each store a value, set its
 * dirty bit and schedule a rebind. executeBindings then reads the flags, calls only the child
 * setters whose inputs changed, and runs the child. The recipe object is also observed:
 * updateRegistration ties it to local field 1, so a change inside it comes back through
 * onFieldChange, sets bit 0x2 and leads to the same forwarding. Bit 0x8 stands for a full rebind,
 * and bit 0x1 for a change in the child.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.zalsario.shoppinglist.R;

public class RecipeDetailBinding extends RecipeDetailBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include sits inside the root coordinator at slot 0, and its binding fills slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0
            , new String[] {"content_recipe_ingredients"}
            , new int[] {1}
            , new int[] {jp.co.zalsario.shoppinglist.R.layout.content_recipe_ingredients});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 2);
        sViewsWithIds.put(R.id.toolbar_layout, 3);
        sViewsWithIds.put(R.id.toolbar_image, 4);
        sViewsWithIds.put(R.id.loading_progressBar, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
    }

    public RecipeDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RecipeDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: 0 for contentIngredients and 1 for the recipe registered in
        // setRecipe.
        super(bindingComponent, root, 2
            , (android.support.design.widget.AppBarLayout) bindings[2]
            , (jp.co.zalsario.shoppinglist.binding.RecipeBinding) bindings[1]
            , (android.widget.ProgressBar) bindings[5]
            , (android.support.design.widget.CoordinatorLayout) bindings[0]
            , (android.support.v7.widget.Toolbar) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.support.design.widget.CollapsingToolbarLayout) bindings[3]
            );
        // The base holds the root coordinator, so only its tag is cleared here.
        this.coordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // After this, both masks in executeBindings match, so both child setters run on
                // the next pass.
                mDirtyFlags = 0x8L;
        }
        contentIngredients.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentIngredients.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 25 goes to setRecipe and 21 goes to setIngredients. Any other id returns
        // false and stores nothing. A value of the wrong type throws ClassCastException at the
        // cast.
        if (25 == variableId) {
            setRecipe((jp.co.zalsario.shoppinglist.core2.RecipeActivity.RecipeObservables) variable);
        }
        else if (21 == variableId) {
            setIngredients((jp.co.zalsario.shoppinglist.core2.RecipeActivity.RecipeClickHandlers) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIngredients(jp.co.zalsario.shoppinglist.core2.RecipeActivity.RecipeClickHandlers Ingredients) {
        // There is no updateRegistration here, so only replacing the handler marks it dirty;
        // changes inside the handler are not observed.
        this.mIngredients = Ingredients;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells listeners on this binding that id 21 changed before the rebind is scheduled.
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setRecipe(jp.co.zalsario.shoppinglist.core2.RecipeActivity.RecipeObservables Recipe) {
        // Registers before storing, so replacing the recipe moves the observation on slot 1 from
        // the old object to the new one.
        updateRegistration(1, Recipe);
        this.mRecipe = Recipe;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContentIngredients((jp.co.zalsario.shoppinglist.binding.RecipeBinding) object, fieldId);
            case 1 :
                return onChangeRecipe((jp.co.zalsario.shoppinglist.core2.RecipeActivity.RecipeObservables) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContentIngredients(jp.co.zalsario.shoppinglist.binding.RecipeBinding ContentIngredients, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeRecipe(jp.co.zalsario.shoppinglist.core2.RecipeActivity.RecipeObservables Recipe, int fieldId) {
        // Only field id 0 sets 0x2; any other field id returns false and leaves the flags
        // unchanged.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied after the flags are taken. A setter racing with this pass sets its bit
        // again, so its value is forwarded on this pass or, at the latest, the next.
        jp.co.zalsario.shoppinglist.core2.RecipeActivity.RecipeClickHandlers ingredients = mIngredients;
        jp.co.zalsario.shoppinglist.core2.RecipeActivity.RecipeObservables recipe = mRecipe;

        // 0xa is the full-rebind bit 0x8 plus the recipe bit 0x2. For example, after setRecipe
        // alone the flags are 0x2: 0x2 & 0xa is nonzero and 0x2 & 0xc is zero, so only
        // setFragmentHandler runs.
        if ((dirtyFlags & 0xaL) != 0) {
            this.contentIngredients.setFragmentHandler(recipe);
        }
        // 0xc is 0x8 plus the ingredients bit 0x4. A change reported by the child sets only 0x1,
        // which matches neither mask, so neither setter runs and only the child is executed.
        if ((dirtyFlags & 0xcL) != 0) {
            this.contentIngredients.setRecipeHandler(ingredients);
        }
        executeBindingsOn(contentIngredients);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contentIngredients
        flag 1 (0x2L): recipe
        flag 2 (0x4L): ingredients
        flag 3 (0x8L): null
    flag mapping end*/
}
