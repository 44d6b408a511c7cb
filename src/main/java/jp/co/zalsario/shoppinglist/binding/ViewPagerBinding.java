/*
 * Holds one final reference to a MainViewPager, given by a subclass constructor, so callers reach
 * the pager without an id lookup.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import jp.co.zalsario.shoppinglist.core2.MainViewPager;

public abstract class ViewPagerBinding extends ViewDataBinding {
  public final MainViewPager viewPager;
  protected ViewPagerBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, MainViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
  }

}
