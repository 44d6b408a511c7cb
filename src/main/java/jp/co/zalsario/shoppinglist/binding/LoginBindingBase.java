/*
 * Holds the login screen's views as public final fields: two buttons, the Google sign-in button,
 * three images, two texts, a progress bar, two linear layouts, a frame, and three bindings of
 * included layouts. The concrete binding passes every view in. This constructor forwards the root
 * and field count to ViewDataBinding, stores each field, and registers each included binding with
 * setContainedBinding.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class LoginBindingBase extends ViewDataBinding {

    /**
     * The included bindings arrive typed as FolderBindingBase, HistoryBindingBase and
     * BackupSelectableBinding, stored as contentLogin, contentSettings and contentAccount. Go by
     * the declared type when reaching into them.
     */
    protected LoginBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.Button primaryButton
        , FolderBindingBase contentLogin
        , android.widget.FrameLayout frameContent
        , android.widget.LinearLayout layoutLogin
        , android.widget.ImageView logoImage
        , HistoryBindingBase contentSettings
        , android.widget.LinearLayout layoutAccount
        , jp.co.zalsario.shoppinglist.binding.BackupSelectableBinding contentAccount
        , android.widget.TextView titleText
        , android.widget.ImageView avatarImage
        , android.widget.TextView nameText
        , android.widget.ProgressBar progressBar
        , android.widget.Button secondaryButton
        , android.widget.ImageView iconImage
        , com.google.android.gms.common.SignInButton googleSignInButton
        ) {
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.contentLogin = contentLogin;
        // Each included binding is registered right after it is stored, three in all. Any new
        // included field needs the same call, or it is not linked to this binding as its
        // container.
        setContainedBinding(this.contentLogin);
        this.frameContent = frameContent;
        this.layoutLogin = layoutLogin;
        this.logoImage = logoImage;
        this.contentSettings = contentSettings;
        setContainedBinding(this.contentSettings);
        this.layoutAccount = layoutAccount;
        this.contentAccount = contentAccount;
        setContainedBinding(this.contentAccount);
        this.titleText = titleText;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.progressBar = progressBar;
        this.secondaryButton = secondaryButton;
        this.iconImage = iconImage;
        this.googleSignInButton = googleSignInButton;
    }

    /**
     * All fields are final and set only here, so screen code reads them but cannot repoint them.
     */
    public final android.widget.Button primaryButton;
    public final FolderBindingBase contentLogin;
    public final android.widget.FrameLayout frameContent;
    public final android.widget.LinearLayout layoutLogin;
    public final android.widget.ImageView logoImage;
    public final HistoryBindingBase contentSettings;
    public final android.widget.LinearLayout layoutAccount;
    public final BackupSelectableBinding contentAccount;
    public final android.widget.TextView titleText;
    public final android.widget.ImageView avatarImage;
    public final android.widget.TextView nameText;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.Button secondaryButton;
    public final android.widget.ImageView iconImage;
    public final com.google.android.gms.common.SignInButton googleSignInButton;
}
