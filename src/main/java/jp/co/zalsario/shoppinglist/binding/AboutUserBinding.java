/*
 * Holds direct references to the e-mail text, user icon and name text views of one layout. A
 * subclass constructor hands them in once, and they are never reassigned.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class AboutUserBinding extends android.databinding.ViewDataBinding {
    public final TextView emailText;
    public final ImageView userIcon;
    public final TextView nameText;

    protected AboutUserBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView emailText, ImageView userIcon, TextView nameText
    ) {
        // The base class takes the root view and local field count before the view fields are
        // stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.emailText = emailText;
        this.userIcon = userIcon;
        this.nameText = nameText;
    }

}
