/*
 * Declares the recipe detail screen's views, the included ingredients binding and two stored
 * variables. The views are public final fields set once by the constructor, which also registers
 * contentIngredients as a child with setContainedBinding. mRecipe and mIngredients are protected
 * so the subclass's setters can store them and its executeBindings can read them. Going through
 * the abstract setters rather than the fields is what marks the values dirty in the subclass
 * shown.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class RecipeDetailBindingBase extends ViewDataBinding {

    protected RecipeDetailBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.design.widget.AppBarLayout appBar
        , RecipeBinding contentIngredients
        , android.widget.ProgressBar loadingProgressBar
        , android.support.design.widget.CoordinatorLayout coordinator
        , android.support.v7.widget.Toolbar toolbar
        , android.widget.ImageView toolbarImage
        , android.support.design.widget.CollapsingToolbarLayout toolbarLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.contentIngredients = contentIngredients;
        setContainedBinding(this.contentIngredients);
        this.loadingProgressBar = loadingProgressBar;
        this.coordinator = coordinator;
        this.toolbar = toolbar;
        this.toolbarImage = toolbarImage;
        this.toolbarLayout = toolbarLayout;
    }
    /**
     * The subclass implements these to store the value, set its dirty bit and request a rebind.
     */
    public abstract void setIngredients(jp.co.zalsario.shoppinglist.core2.RecipeActivity.RecipeClickHandlers ingredients);
    public abstract void setRecipe(jp.co.zalsario.shoppinglist.core2.RecipeActivity.RecipeObservables recipe);

    public final android.support.design.widget.AppBarLayout appBar;
    /**
     * Null until setIngredients is called.
     */
    protected jp.co.zalsario.shoppinglist.core2.RecipeActivity.RecipeClickHandlers mIngredients;
    public final RecipeBinding contentIngredients;
    public final android.widget.ProgressBar loadingProgressBar;
    public final android.support.design.widget.CoordinatorLayout coordinator;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.ImageView toolbarImage;
    public final android.support.design.widget.CollapsingToolbarLayout toolbarLayout;
    /**
     * Null until setRecipe is called.
     */
    protected jp.co.zalsario.shoppinglist.core2.RecipeActivity.RecipeObservables mRecipe;
}
