/*
 * Shows a checkable list in an AlertDialog and reports the checked states to a listener when a
 * button is pressed. newInstance stores the tag, resource ids, items and initial states in the
 * arguments. onCreateDialog reads them, keeps the checked array as a field, and updates it on
 * every tap; the button handlers pass that array with the dialog id. The listener is found in
 * onAttach, preferring a parent fragment.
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

/**
 * リスト表示による複数選択ダイアログです。
 * INTはresource idを指定する場合、STRINGは文字列を直接指定する場合に使用します。
 * ボタンの指定に数値ゼロを指定した場合、ボタンは表示されません。
 * 文字列が指定された場合、その文字列を優先します。
 */
public class MultiChoiceDialogFragment extends DialogFragment {
    /* package */ OnButtonSelectedListener listener;

    /**
     * newInstance writes only the integer ids, so the string title and button keys read null and
     * labels come from resource ids, where 0 means none.
     */
    private static final String ARG_INT_DIALOG_TAG = "0";
    private static final String ARG_INT_TITLE_TEXT = "1";
    private static final String ARG_STRING_TITLE_TEXT = "5";
    private static final String ARG_INT_POSITIVE_BUTTON_TEXT = "3";
    private static final String ARG_STRING_POSITIVE_TEXT = "6";
    private static final String ARG_INT_NEGATIVE_BUTTON_TEXT = "4";
    private static final String ARG_STRING_NEGATIVE_TEXT = "7";
    private static final String ARG_STRING_ITEMS_TEXT = "8";
    private static final String ARG_BOOLENA_ITEMS_CHECKED_TEXT = "9";

    private int dialogId;
    private String[] items;
    /**
     * Needs one entry per item, because the tap handler writes checked[which].
     */
    private boolean[] checked;

    /**
     * 表示例:
     * String[] items = new String[2];
     * items[0] = "アイテム1";
     * items[1] = "アイテム2";
     * int id = 1;
     * boolean[] checked = new boolean[2];
     * checked[0] = true;
     * checked[1] = false;
     * MultiChoiceDialogFragment.newInstance(id, 0, 0, 0, items, checked)
     * .show(getSupportFragmentManager(), MultiChoiceDialogFragment.class.getSimpleName())
     */
    public static MultiChoiceDialogFragment newInstance(int tag, int titleTextId,
                                                        int positiveButtonTextId, int negativeButtonTextId,
                                                        String[] items, boolean[] checked) {
        MultiChoiceDialogFragment instance = new MultiChoiceDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INT_DIALOG_TAG, tag);
        args.putInt(ARG_INT_TITLE_TEXT, titleTextId);
        args.putInt(ARG_INT_POSITIVE_BUTTON_TEXT, positiveButtonTextId);
        args.putInt(ARG_INT_NEGATIVE_BUTTON_TEXT, negativeButtonTextId);
        args.putStringArray(ARG_STRING_ITEMS_TEXT, items);
        args.putBooleanArray(ARG_BOOLENA_ITEMS_CHECKED_TEXT, checked);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Builds the fragment through newInstance and uses the simple class name as fragment tag.
     */
    public static final void show(FragmentManager mng, int id, int titleTextId, int positiveButtonTextId,
                          int negativeButtonTextId, String[] items, boolean[] checked) {
        MultiChoiceDialogFragment instance = newInstance(id, titleTextId, positiveButtonTextId, negativeButtonTextId, items, checked);
        instance.show(mng, MultiChoiceDialogFragment.class.getSimpleName());
    }

    @Override
    public void onAttach(Context context) {
        // A parent fragment implementing the listener is preferred; otherwise the context must
        // implement it, and a failed cast is rethrown naming the context.
        super.onAttach(context);
        try {
            if (getParentFragment() != null &&
                    getParentFragment() instanceof MultiChoiceDialogFragment.OnButtonSelectedListener) {
                listener = (MultiChoiceDialogFragment.OnButtonSelectedListener) getParentFragment();
            } else {
                listener = (MultiChoiceDialogFragment.OnButtonSelectedListener) context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnButtonSelectedListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arg = getArguments();
        // Items and states are re-read from the arguments each time the dialog is built.
        dialogId = arg.getInt(ARG_INT_DIALOG_TAG);
        int titleTextId = arg.getInt(ARG_INT_TITLE_TEXT);
        int positiveButtonTextId = arg.getInt(ARG_INT_POSITIVE_BUTTON_TEXT);
        int negativeButtonTextId = arg.getInt(ARG_INT_NEGATIVE_BUTTON_TEXT);
        String titleStr = arg.getString(ARG_STRING_TITLE_TEXT);
        String positiveStr = arg.getString(ARG_STRING_POSITIVE_TEXT);
        String negativeStr = arg.getString(ARG_STRING_NEGATIVE_TEXT);
        items = arg.getStringArray(ARG_STRING_ITEMS_TEXT);
        checked = arg.getBooleanArray(ARG_BOOLENA_ITEMS_CHECKED_TEXT);
        AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
        // A non-zero title id wins over the string title.
        if (titleTextId != 0) {
            bld.setTitle(titleTextId);
        } else if (titleStr != null) {
            bld.setTitle(titleStr);
        }
        // Each tap stores the new state, so the array handed to the listener reflects the user's
        // changes. Starting from [true, false], tapping item 1 gives [true, true].
        bld.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                MultiChoiceDialogFragment.this.checked[which] = isChecked;
            }
        });
        // A string label wins over the resource id; with neither a string nor a non-zero id, no
        // button is added.
        if (positiveStr != null) {
            bld.setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    listener.onPositiveClicked(getActivity(), dialogId, checked);
                }
            });
        } else if (positiveButtonTextId != 0) {
            bld.setPositiveButton(positiveButtonTextId, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    listener.onPositiveClicked(getActivity(), dialogId, checked);
                }
            });
        }
        // The negative button also passes the array with the taps applied; the receiver decides
        // whether to discard it.
        if (negativeStr != null) {
            bld.setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    listener.onNegativeClicked(getActivity(), dialogId, checked);
                }
            });
        } else if (negativeButtonTextId != 0) {
            bld.setNegativeButton(negativeButtonTextId, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    listener.onNegativeClicked(getActivity(), dialogId, checked);
                }
            });
        }
        return bld.create();
    }

    /**
     * Both callbacks receive the dialog id and the current checked array, one entry per item.
     */
    public interface OnButtonSelectedListener {
        public void onPositiveClicked(Activity parent, int tag, boolean[] checked);
        public void onNegativeClicked(Activity parent, int tag, boolean[] checked);
    }
}
