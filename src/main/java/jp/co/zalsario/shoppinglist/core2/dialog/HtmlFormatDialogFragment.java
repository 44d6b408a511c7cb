/*
 * Shows an AlertDialog whose body is HTML rendered by Html.fromHtml into a TextView, with optional
 * positive and negative buttons that report to a listener along with the dialog id. newInstance
 * packs the tag and strings into the arguments, and show wraps it using the class name as fragment
 * tag. onAttach finds the listener, and onCreateDialog reads the arguments back each time the
 * dialog is built.
 */
package jp.co.zalsario.shoppinglist.core2.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;

/**
 * 整形したHTMLを表示するだけのダイアログです。
 */
public class HtmlFormatDialogFragment extends DialogFragment {

    /**
     * Keys into the arguments Bundle. newInstance never writes the integer resource keys, so
     * onCreateDialog reads them as 0 and uses the string values.
     */
    private static final String ARG_INT_NEGATIVE_BUTTON_TEXT = "4";
    private static final String ARG_INT_POSITIVE_BUTTON_TEXT = "3";
    private static final String ARG_STRING_MESSAGE_TEXT = "6";
    private static final String ARG_STRING_TITLE_TEXT = "5";
    private static final String ARG_INT_MESSAGE_TEXT = "2";
    private static final String ARG_INT_TITLE_TEXT = "1";
    private static final String ARG_STRING_NEGATIVE_TEXT = "8";
    private static final String ARG_STRING_POSITIVE_TEXT = "7";
    private static final String ARG_INT_DIALOG_TAG = "0";
    /* package */ OnButtonSelectedListener listener;
    /**
     * Passed back unchanged to both listener callbacks, so one host can tell several of these
     * dialogs apart.
     */
    private int dialogId;

    /**
     * 表示例:
     * String txt = "<b>message</b>";
     * int id = 228;
     * HtmlFormatDialogFragment.newInstance(id, null, txt, null, null)
     * .show(getSupportFragmentManager(), HtmlFormatDialogFragment.class.getSimpleName());
     */
    public static HtmlFormatDialogFragment newInstance(int tag, String titleStr, String htmlMsgStr,
                                                       String positiveButtonText, String negativeButtonText) {
        HtmlFormatDialogFragment instance = new HtmlFormatDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INT_DIALOG_TAG, tag);
        args.putString(ARG_STRING_TITLE_TEXT, titleStr);
        args.putString(ARG_STRING_MESSAGE_TEXT, htmlMsgStr);
        args.putString(ARG_STRING_POSITIVE_TEXT, positiveButtonText);
        args.putString(ARG_STRING_NEGATIVE_TEXT, negativeButtonText);
        instance.setArguments(args);
        return instance;
    }

    public static final void show(FragmentManager mng, int id, String titleStr, String htmlMsgStr,
                                  String positiveButtonText, String negativeButtonText) {
        HtmlFormatDialogFragment instance = newInstance(id, titleStr, htmlMsgStr, positiveButtonText, negativeButtonText);
        instance.show(mng, HtmlFormatDialogFragment.class.getSimpleName());
    }

    @Override
    public void onAttach(Context context) {
        // A parent fragment implementing the listener is preferred; otherwise the context must
        // implement it, and a failed cast is rethrown naming the context.
        super.onAttach(context);
        try {
            if (getParentFragment() != null &&
                    getParentFragment() instanceof HtmlFormatDialogFragment.OnButtonSelectedListener) {
                listener = (HtmlFormatDialogFragment.OnButtonSelectedListener) getParentFragment();
            } else {
                listener = (HtmlFormatDialogFragment.OnButtonSelectedListener) context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnButtonSelectedListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arg = getArguments();
        dialogId = arg.getInt(ARG_INT_DIALOG_TAG);
        // Absent integer keys read as 0, which every check below treats as "no resource".
        int titleTextId = arg.getInt(ARG_INT_TITLE_TEXT);
        int messageTextId = arg.getInt(ARG_INT_MESSAGE_TEXT);
        int positiveButtonTextId = arg.getInt(ARG_INT_POSITIVE_BUTTON_TEXT);
        int negativeButtonTextId = arg.getInt(ARG_INT_NEGATIVE_BUTTON_TEXT);
        String titleStr = arg.getString(ARG_STRING_TITLE_TEXT);
        String messageStr = arg.getString(ARG_STRING_MESSAGE_TEXT);
        String positiveStr = arg.getString(ARG_STRING_POSITIVE_TEXT);
        String negativeStr = arg.getString(ARG_STRING_NEGATIVE_TEXT);
        // Inflated without a parent because setView attaches it to the dialog.
        View inflated = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_htmlformat, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // For the title the resource id wins over the string; with neither, the dialog has no
        // title.
        if (titleTextId != 0) {
            builder.setTitle(titleTextId);
        } else if (titleStr != null) {
            builder.setTitle(titleStr);
        }
        {
            TextView htmlStr = (TextView) inflated.findViewById(R.id.html_message);
            Spanned spanned;
            // The message follows the same order; with neither, the TextView is left as inflated.
            if (messageTextId != 0) {
                spanned = Html.fromHtml(getResources().getString(messageTextId));
                htmlStr.setText(spanned);
            } else if (messageStr != null) {
                spanned = Html.fromHtml(messageStr);
                htmlStr.setText(spanned);
            }
        }
        builder.setView(inflated);
        // For buttons the string wins over the resource id, the reverse of title and message, and
        // with neither the button is not added. AlertDialog closes after either button's handler
        // runs.
        if (positiveStr != null) {
            builder.setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    listener.onPositiveClicked(getActivity(), dialogId);
                }
            });
        } else if (positiveButtonTextId != 0) {
            builder.setPositiveButton(positiveButtonTextId, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    listener.onPositiveClicked(getActivity(), dialogId);
                }
            });
        }
        if (negativeStr != null) {
            builder.setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    listener.onNegativeClicked(getActivity(), dialogId);
                }
            });
        } else if (negativeButtonTextId != 0) {
            builder.setNegativeButton(negativeButtonTextId, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    listener.onNegativeClicked(getActivity(), dialogId);
                }
            });
        }
        return builder.create();
    }

    /**
     * Each callback receives the host activity and the dialog id; no other data comes back.
     */
    public interface OnButtonSelectedListener {
        public void onPositiveClicked(Activity parent, int tag);

        public void onNegativeClicked(Activity parent, int tag);
    }
}
