/*
 * Declares the views of the recipe layout as final fields, which a subclass constructor supplies
 * once. They include a submit button, an author icon and text, wallpaper and share images, link
 * and open-in-new views, a page Spinner, a servings text and a MyRecyclerView. It also declares
 * two handler fields, which implementations fill through the two abstract setters. Handlers can
 * therefore be set or replaced after the views exist.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.core2.RecipeActivity;
import jp.co.zalsario.shoppinglist.core2.viewtool.MyRecyclerView;
import jp.co.zalsario.shoppinglist.core2.viewtool.RoundedImageView;

public abstract class RecipeBinding extends ViewDataBinding {
  public final Button submitButton;
  public final RoundedImageView authorIcon;
  public final TextView authorText;
  public final ImageView wallpaperImage;
  public final ImageView shareIcon;
  public final TextView hostText;
  public final MyRecyclerView itemRecyclerView;
  public final FrameLayout linkUrlLayout;
  public final TextView linkUrlText;
  public final ImageView openInNewIcon;
  public final TextView openInNewText;
  public final ImageView pinIcon;
  public final TextView recipeTitleText;
  public final Spinner selectPageSpinner;
  public final TextView servingsText;
  public final ImageView wallpaperIcon;
  /**
   * Filled by setRecipeHandler; the field name differs from the setter's name.
   */
  protected RecipeActivity.RecipeClickHandlers activityHandler;
  /**
   * Filled by setFragmentHandler.
   */
  protected RecipeActivity.RecipeObservables fragmentHandler;
  protected RecipeBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button submitButton, RoundedImageView authorIcon, TextView authorText,
      ImageView wallpaperImage, ImageView shareIcon, TextView hostText,
      MyRecyclerView itemRecyclerView, FrameLayout linkUrlLayout, TextView linkUrlText,
      ImageView openInNewIcon, TextView openInNewText, ImageView pinIcon, TextView recipeTitleText,
      Spinner selectPageSpinner, TextView servingsText, ImageView wallpaperIcon) {
    // _localFieldCount tells the base class how many observable objects the subclass may watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.authorIcon = authorIcon;
    this.authorText = authorText;
    this.wallpaperImage = wallpaperImage;
    this.shareIcon = shareIcon;
    this.hostText = hostText;
    this.itemRecyclerView = itemRecyclerView;
    this.linkUrlLayout = linkUrlLayout;
    this.linkUrlText = linkUrlText;
    this.openInNewIcon = openInNewIcon;
    this.openInNewText = openInNewText;
    this.pinIcon = pinIcon;
    this.recipeTitleText = recipeTitleText;
    this.selectPageSpinner = selectPageSpinner;
    this.servingsText = servingsText;
    this.wallpaperIcon = wallpaperIcon;
  }
  /**
   * Implementations store the handler and decide whether the views are rebound as a result.
   */
  public abstract void setRecipeHandler(RecipeActivity.RecipeClickHandlers recipeHandler);
  public abstract void setFragmentHandler(RecipeActivity.RecipeObservables fragmentHandler);
}
