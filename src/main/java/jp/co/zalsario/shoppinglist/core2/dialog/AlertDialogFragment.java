/*
 * Builds an alert dialog from values stored in the fragment's argument bundle under keys "0" to
 * "9", so they survive the fragment being recreated. The static create methods fill that bundle,
 * and the show methods build and show the fragment under its simple class name as tag. onAttach
 * picks the listener first, then onCreateDialog reads the bundle, sets up title, message and
 * buttons, and stores the request code. Button clicks and the final dismissal are reported to the
 * listener with that request code, so one listener can handle several dialogs.
 */
package jp.co.zalsario.shoppinglist.core2.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import jp.co.zalsario.shoppinglist.R;

public class AlertDialogFragment extends DialogFragment {

    /**
     * Callbacks get the current activity and the request code that was passed to the create method
     * (as dialogType), which lets the receiver tell dialogs apart.
     */
    public interface OnButtonSelectedListener {
        public void onPositiveClicked(Activity parent, int dialogType);
        public void onNegativeClicked(Activity parent, int dialogType);
        public void onDismissed(Activity parent, int dialogType);
    }

    OnButtonSelectedListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The parent fragment is used when it implements the listener; otherwise the host context
        // must implement it. If it does not, the cast fails and is thrown again with a message
        // naming the context. All callbacks below assume this ran.
        try {
            if (this.getParentFragment() != null && this.getParentFragment() instanceof OnButtonSelectedListener) {
                this.listener = (OnButtonSelectedListener)this.getParentFragment();
            } else {
                this.listener = (OnButtonSelectedListener)context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnButtonSelectedListener");
        }
    }

    /**
     * Set in onCreateDialog from key "0" and read later by the button handlers and onDismiss.
     */
    private int requestCode;

    /**
     * Every text is a string resource id, and keys "6" to "9" are left empty, so onCreateDialog
     * reads them as null and uses the ids. Passing 0 for an id leaves that element out; for
     * example, negativeResId 0 gives a dialog with one button.
     */
    public static AlertDialogFragment createWithResIds(int requestCode, int themeResId, int titleResId, int messageResId, int positiveResId, int negativeResId) {
        AlertDialogFragment fragment = new AlertDialogFragment();

        // 引数生成
        Bundle args = new Bundle();
        args.putInt("0", requestCode);
        args.putInt("1", themeResId);
        args.putInt("2", titleResId);
        args.putInt("3", messageResId);
        args.putInt("4", positiveResId);
        args.putInt("5", negativeResId);

        // 引数設定
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only a positive button is added, labelled with the fixed OK string resource. Keys "2", "3"
     * and "5" are absent and read as 0, so the text title and message are used and no negative
     * button appears.
     */
    public static AlertDialogFragment createWithMessage(int requestCode, int themeResId, String title, String message) {
        AlertDialogFragment fragment = new AlertDialogFragment();

        // 引数生成
        Bundle args = new Bundle();
        args.putInt("0", requestCode);
        args.putInt("1", themeResId);
        args.putString("6", title);
        args.putString("7", message);
        args.putInt("4", R.string.alert_dialog_ok);

        // 引数設定
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every text is a plain string. A null label leaves its button out, because the matching
     * resource-id keys are absent and read as 0.
     */
    public static AlertDialogFragment createWithButtons(int requestCode, int themeResId, String title, String message, String positiveButton, String negativeButton) {
        AlertDialogFragment fragment = new AlertDialogFragment();

        // 引数生成
        Bundle args = new Bundle();
        args.putInt("0", requestCode);
        args.putInt("1", themeResId);
        args.putString("6", title);
        args.putString("7", message);
        args.putString("8", positiveButton);
        args.putString("9", negativeButton);

        // 引数設定
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * All three show methods use the same tag, the simple class name.
     */
    public static final void showWithResIds(android.support.v4.app.FragmentManager manager, int requestCode, int themeResId, int titleResId, int messageResId, int positiveResId, int negativeResId) {
        AlertDialogFragment fragment = createWithResIds(requestCode, themeResId, titleResId, messageResId, positiveResId, negativeResId);
        fragment.show(manager, AlertDialogFragment.class.getSimpleName());
    }

    public static final void showWithMessage(android.support.v4.app.FragmentManager manager, int requestCode, int themeResId, String title, String message) {
        AlertDialogFragment fragment = createWithMessage(requestCode, themeResId, title, message);
        fragment.show(manager, AlertDialogFragment.class.getSimpleName());
    }

    public static final void showWithButtons(android.support.v4.app.FragmentManager manager, int requestCode, int themeResId, String title, String message, String positiveLabel, String negativeLabel) {
        AlertDialogFragment fragment = createWithButtons(requestCode, themeResId, title, message, positiveLabel, negativeLabel);
        fragment.show(manager, AlertDialogFragment.class.getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A missing int key reads as 0 and a missing string key as null; the branches below test
        // exactly these defaults to tell which create method filled the bundle.
        Bundle args = this.getArguments();
        this.requestCode = args.getInt("0");
        int themeRedId = args.getInt("1");
        int titleResId = args.getInt("2");
        int messageResId = args.getInt("3");
        int positiveButtonResId = args.getInt("4");
        int negativeButtonResId = args.getInt("5");
        String titleText = args.getString("6");
        String messageText = args.getString("7");
        String positiveButtonText = args.getString("8");
        String negativeButtonText = args.getString("9");

        // Title and message prefer the resource id over text, while buttons prefer text over the
        // resource id; with both missing, that element is simply not set.
        AlertDialog.Builder builder;
        // A non-zero theme wraps the context in that theme; 0 falls back to the activity's own
        // theme.
        if (themeRedId != 0) {
            builder = new AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(this.getContext(), themeRedId));
        } else {
            builder = new AlertDialog.Builder(this.getActivity());
        }

        // タイトル
        if (titleResId != 0) {
            builder.setTitle(titleResId);

        } else if (titleText != null) {
            builder.setTitle(titleText);
        }

        // メッセージ
        if (messageResId != 0) {
            builder.setMessage(messageResId);

        } else if (messageText != null) {
            builder.setMessage(messageText);
        }

        if (positiveButtonText != null) {
            builder.setPositiveButton(positiveButtonText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After a button is clicked, AlertDialog dismisses itself, so onDismiss and
                    // onDismissed follow this callback.
                    AlertDialogFragment.this.listener.onPositiveClicked(AlertDialogFragment.this.getActivity(), AlertDialogFragment.this.requestCode);
                }
            });
        } else if (positiveButtonResId != 0) {
            builder.setPositiveButton(positiveButtonResId, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialogFragment.this.listener.onPositiveClicked(AlertDialogFragment.this.getActivity(), AlertDialogFragment.this.requestCode);
                }
            });
        }
        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialogFragment.this.listener.onNegativeClicked(AlertDialogFragment.this.getActivity(), AlertDialogFragment.this.requestCode);
                }
            });
        } else if (negativeButtonResId != 0) {
            builder.setNegativeButton(negativeButtonResId, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialogFragment.this.listener.onNegativeClicked(AlertDialogFragment.this.getActivity(), AlertDialogFragment.this.requestCode);
                }
            });
        }

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs however the dialog closes: by a button, by cancelling, or by code. The listener is
        // told before the superclass handles the dismissal, and requestCode must already have been
        // set by onCreateDialog.
        this.listener.onDismissed(this.getActivity(), this.requestCode);
        super.onDismiss(dialog);
    }


}
