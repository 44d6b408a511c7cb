/*
 * Shows a list of strings with an optional title and negative button, and reports the chosen row
 * as a content URI. The create methods pack request code, title, button, path, item texts and ids
 * into the arguments. onCreateDialog unpacks them into fields that the row click handler reads. A
 * chosen row becomes baseUri, plus the path when one is given, plus a numeric id: the row's entry
 * in the id list, or the row position when there are no ids. The listener receives that URI with
 * the request code; the negative button reports the current activity instead.
 */
package jp.co.zalsario.shoppinglist.core2.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;

public class SimpleListDialogFragment extends DialogFragment {

    public static final String authority = "jp.co.zalsario.shoppinglist.core2.dialog.SimpleListDialogFragment";
    /**
     * Used only as the prefix of the URIs handed to the listener; nothing here queries it.
     */
    public static final Uri baseUri = Uri.parse("content://" + authority);

    String path;
    ArrayList<String> items;
    /**
     * Null means row positions are used as ids; otherwise entry i belongs to row i.
     */
    ArrayList<Long> itemIds;

    /**
     * A null array gives an empty list.
     */
    private static ArrayList<Long> toList(long[] longArray) {
        ArrayList<Long> ret = new ArrayList<>();
        if (longArray != null) {
            for (long id: longArray) {
                ret.add(id);
            }
        }
        return ret;
    }

    /**
     * onItemSelected receives the request code and the URI of the chosen row; onNegativeClicked
     * receives the activity and the request code as dialogType.
     */
    public interface OnItemSelectedListener {
        public void onItemSelected(int requestCode, Uri uri);
        public void onNegativeClicked(Activity parent, int dialogType);
    }

    private OnItemSelectedListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            if (this.getParentFragment() != null && this.getParentFragment() instanceof OnItemSelectedListener) {
                this.listener = (OnItemSelectedListener)this.getParentFragment();
            } else {
                this.listener = (OnItemSelectedListener)context;
            }

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SimpleListDialogFragment.OnItemSelectedListener");
        }
    }

    private int requestCode;

    /**
     * Title and negative label are resource ids, and 0 leaves them out. A null ids list is stored
     * as an empty array.
     */
    public static SimpleListDialogFragment createWithTitleRes(int requestCode, int titleResId, int negativeResId, ArrayList<String> items, String path, ArrayList<Long> ids) {
        SimpleListDialogFragment fragment = new SimpleListDialogFragment();

        // 引数生成
        Bundle args = new Bundle();
        args.putInt("0", requestCode);
        args.putInt("1", titleResId);
        args.putInt("2", negativeResId);
        args.putString("5", path);
        args.putStringArrayList("6", items);
        args.putLongArray("7", toLongArray(ids));

        // 引数設定
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A null title or negative text leaves that element out, since the resource-id keys are absent
     * and read as 0.
     */
    public static SimpleListDialogFragment createWithTitle(int requestCode, String titleText, String negativeText, ArrayList<String> items, String path, ArrayList<Long> ids) {
        SimpleListDialogFragment fragment = new SimpleListDialogFragment();

        // 引数生成
        Bundle args = new Bundle();
        args.putInt("0", requestCode);
        args.putString("3", titleText);
        args.putString("4", negativeText);
        args.putString("5", path);
        args.putStringArrayList("6", items);
        args.putLongArray("7", toLongArray(ids));

        // 引数設定
        fragment.setArguments(args);

        return fragment;
    }

    public static void showWithTitleRes(android.support.v4.app.FragmentManager fragmentManager, int requestCode, int titleResId, int negativeResId, ArrayList<String> items, String path, ArrayList<Long> ids) {
        SimpleListDialogFragment fragment = createWithTitleRes(requestCode, titleResId, negativeResId, items, path, ids);
        fragment.show(fragmentManager, SimpleListDialogFragment.class.getSimpleName());
    }

    public static void showWithTitle(android.support.v4.app.FragmentManager fragmentManager, int requestCode, String titleText, String negativeText, ArrayList<String> items, String path, ArrayList<Long> ids) {
        SimpleListDialogFragment fragment = createWithTitle(requestCode, titleText, negativeText, items, path, ids);
        fragment.show(fragmentManager, SimpleListDialogFragment.class.getSimpleName());
    }

    /**
     * A null list gives an empty array, so key "7" is never null when one of the create methods
     * built the bundle.
     */
    private static long[] toLongArray(ArrayList<Long> list) {
        if (list == null) return new long[0];
        long[] ret = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ret[i] = list.get(i);
        }
        return ret;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle args = this.getArguments();
        this.requestCode = args.getInt("0");
        int titleResId = args.getInt("1");
        int negativeButtonResId = args.getInt("2");
        String titleText = args.getString("3");
        String negativeButtonText = args.getString("4");
        String path = args.getString("5");

        // アイテムテキスト
        this.path = path;
        // Missing items give an empty list, which shows a dialog with no rows.
        this.items = args.getStringArrayList("6");
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        // アイテムID
        long[] idArray = args.getLongArray("7");
        // An empty id array becomes null, so the click handler falls back to row positions.
        if (idArray != null) {
            this.itemIds = new ArrayList<>();
            if (idArray != null) {
                this.itemIds.addAll(toList(idArray));
            }
            if (this.itemIds.size() == 0) this.itemIds = null;
        } else {
            this.itemIds = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());

        // タイトル
        if (titleResId != 0) {
            builder.setTitle(titleResId);

        } else if (titleText != null) {
            builder.setTitle(titleText);
        }

        // For example, with path "items" and ids [10, 20], tapping the second row (which = 1)
        // gives baseUri/items/20; with no ids it gives baseUri/items/1. As with any AlertDialog
        // list, the dialog closes after the tap.
        builder.setItems(items.toArray(new String[]{}), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = path != null ? Uri.withAppendedPath(baseUri, path) : baseUri;
                // When ids are given, there must be at least as many as items, or get(which)
                // throws for rows beyond the list.
                uri = ContentUris.withAppendedId(uri, itemIds == null ? which : itemIds.get(which));
                listener.onItemSelected(requestCode, uri);
            }
        });

        // Text wins over the resource id; with neither, there is no negative button and only a row
        // tap closes the dialog by choice.
        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onNegativeClicked(getActivity(), requestCode);
                }
            });
        } else if (negativeButtonResId != 0) {
            builder.setNegativeButton(negativeButtonResId, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onNegativeClicked(getActivity(), requestCode);
                }
            });
        }

        return builder.create();
    }
}
