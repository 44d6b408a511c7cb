/*
 * Shows a small progress dialog built from a custom layout inside an AlertDialog. The optional
 * message is stored under key "0" and, when present, replaces the text of the message view.
 */
package jp.co.zalsario.shoppinglist.core2.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;

public class ProgressDialogFragment extends DialogFragment {

    protected String message;

    /**
     * Returns the shown fragment so the caller can dismiss it when the work ends. The message
     * passed here is always null.
     */
    public static final ProgressDialogFragment showProgress(android.support.v4.app.FragmentManager manager) {
        ProgressDialogFragment fragment = createInstance(null);
        fragment.show(manager, ProgressDialogFragment.class.getSimpleName());
        return fragment;
    }

    private static ProgressDialogFragment createInstance(String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("0", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {

        Bundle args = this.getArguments();
        this.message = args.getString("0");

        LayoutInflater inflater = this.getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.content_receive_share_progress_dialog, null, false);
        // With a null message, the text view keeps whatever text the layout gives it.
        if (this.message != null) {
            ((TextView) view.findViewById(R.id.progressMessageTextView)).setText(this.message);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setView(view);

        return builder.create();
    }

}
