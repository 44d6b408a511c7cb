/*
 * Exposes the toolbar, the coordinator layout and the included backup-content binding of a backup
 * screen. Registering the included binding with setContainedBinding links it to this binding as
 * its container.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

public abstract class ActivityBackupBinding extends android.databinding.ViewDataBinding {
    public final Toolbar toolbar;
    public final CoordinatorLayout coordinator;
  public final LoginBindingBase contentBackup;

    protected ActivityBackupBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , LoginBindingBase contentBackup, CoordinatorLayout coordinator
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentBackup = contentBackup;
        // Runs after the field is assigned, so the stored instance is the one linked as a child of
        // this binding.
        setContainedBinding(this.contentBackup);
        this.coordinator = coordinator;
        this.toolbar = toolbar;
    }

}
