/*
 * Holds the five views of the import/export screen as public final fields so callers can reach
 * them through the binding; it binds no values of its own.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class ImportExportBaseBinding extends ViewDataBinding {
    public final ConstraintLayout constraintLayout;
    public final Button exportButton;
    public final TextView helpTextView;
    public final Button importButton;
    public final ProgressBar loadingProgressBar;

    /**
     * Passes localFieldCount to ViewDataBinding unchanged and stores each view reference exactly
     * as given, with no checks. The concrete subclass supplies these views from its mapped array.
     */
    protected ImportExportBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ConstraintLayout constraintLayout
            , Button exportButton
            , TextView helpTextView
            , Button importButton
            , ProgressBar loadingProgressBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.constraintLayout = constraintLayout;
        this.exportButton = exportButton;
        this.helpTextView = helpTextView;
        this.importButton = importButton;
        this.loadingProgressBar = loadingProgressBar;
    }

}
