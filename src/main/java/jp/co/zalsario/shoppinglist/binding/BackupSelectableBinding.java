/*
 * Holds final references to three views of one layout: a Spinner, a TextView and the root
 * LinearLayout. A subclass constructor supplies them once, so callers can use them without
 * findViewById.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public abstract class BackupSelectableBinding extends ViewDataBinding {
  public final Spinner ownerFolderSpinner;
  public final TextView selectableRootFolderName;
  public final LinearLayout rootLayout;
  protected BackupSelectableBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Spinner ownerFolderSpinner, TextView selectableRootFolderName,
      LinearLayout rootLayout) {
    // The base class receives the root view and the count of observed fields before the view
    // references are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.ownerFolderSpinner = ownerFolderSpinner;
    this.selectableRootFolderName = selectableRootFolderName;
    this.rootLayout = rootLayout;
  }

}
