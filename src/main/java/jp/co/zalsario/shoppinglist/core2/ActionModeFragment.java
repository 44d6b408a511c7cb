/*
 * Base for pager fragments that can own an app-compat action mode: subclasses report their record
 * id and item count and restore items from a PageSet, while this class holds the host activity
 * only between onAttach and onDetach and lets callers end the action mode. One static id, shared
 * by every subclass instance, records which record is current.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import jp.co.zalsario.shoppinglist.core2.list.PageSet;

abstract class ActionModeFragment extends Fragment {

    protected Activity activity = null;
    protected android.support.v7.view.ActionMode actionMode = null;
    private static long currentId = 0;

    public ActionModeFragment() {}

    public static void setCurrentId(long id) {
        currentId = id;
    }

    public static boolean matchesCurrentId(long id) {
        return currentId == id;
    }

    public abstract void onRestoreItems(final PageSet list);

    public abstract long getRecordId();

    public abstract int getItemCount();

    public void finishActionMode() {
        if(actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = context instanceof Activity
                    ? (Activity)context : getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
