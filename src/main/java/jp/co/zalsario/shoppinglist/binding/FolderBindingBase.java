package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of the backup layout shown while no backup file is chosen: a label and the
 * device name.
 */
public abstract class FolderBindingBase extends ViewDataBinding {
  public final LinearLayout emptyFileLayout;
  public final TextView titleLabel;
  public final TextView deviceNameText;
  protected FolderBindingBase(android.databinding.DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout emptyFileLayout, TextView titleLabel,
      TextView deviceNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyFileLayout = emptyFileLayout;
    this.titleLabel = titleLabel;
    this.deviceNameText = deviceNameText;
  }

}
