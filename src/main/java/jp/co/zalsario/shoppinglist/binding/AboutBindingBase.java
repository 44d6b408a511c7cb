/*
 * Holds the about screen's views as public final fields so screen code can reach them directly.
 * The concrete binding looks the views up and passes them in; this constructor forwards the root
 * and field count to ViewDataBinding and stores each view.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class AboutBindingBase extends ViewDataBinding {

    protected AboutBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.TextView rateApplication
        , android.widget.TextView versionName
        , android.support.v7.widget.CardView licenseCard
        , android.widget.TextView licenseDetails
        , android.widget.TextView licenseGoogle
        , android.widget.ScrollView scrollView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.rateApplication = rateApplication;
        this.versionName = versionName;
        this.licenseCard = licenseCard;
        this.licenseDetails = licenseDetails;
        this.licenseGoogle = licenseGoogle;
        this.scrollView = scrollView;
    }

    /**
     * These fields are fixed once the constructor ends, so pointing one at a different view needs
     * a new binding.
     */
    public final android.widget.TextView rateApplication;
    public final android.widget.TextView versionName;
    public final android.support.v7.widget.CardView licenseCard;
    public final android.widget.TextView licenseDetails;
    public final android.widget.TextView licenseGoogle;
    public final android.widget.ScrollView scrollView;
}
