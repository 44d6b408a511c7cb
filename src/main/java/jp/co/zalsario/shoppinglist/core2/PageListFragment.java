/*
 * Shows the page list in a RecyclerView backed by PageListAdapter and turns row actions into
 * dialogs whose results come back through the two dialog listener interfaces. Rename and delete
 * requests store the row in selectedPosition first, because the dialog callbacks receive only a
 * request code. Codes 0 and 1 from the input dialog mean create and rename, and 20202 from the
 * alert dialog confirms a delete. A removed page is kept in deletedPage so the Snackbar's undo can
 * hand it back to the adapter, and both fields go through the saved instance state. DragCallback
 * reorders rows through movePage and restyles the dragged card.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.binding.PageListBinding;
import jp.co.zalsario.shoppinglist.core2.data.ItemRecord;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingDatabase;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.model.StringTable;
import jp.co.zalsario.shoppinglist.core2.dialog.AlertDialogFragment;
import jp.co.zalsario.shoppinglist.core2.dialog.EditTextInputDialogFragment;
import jp.co.zalsario.shoppinglist.core2.dialog.StringUtils;
import jp.co.zalsario.shoppinglist.core2.list.BaseEntry;
import jp.co.zalsario.shoppinglist.core2.list.PurchaseRecord;
import jp.co.zalsario.shoppinglist.core2.viewtool.MyRecyclerView;
import jp.co.zalsario.shoppinglist.core2.viewtool.ViewStyles;

public class PageListFragment extends Fragment implements EditTextInputDialogFragment.OnButtonSelectedListener, AlertDialogFragment.OnButtonSelectedListener {

    private PageListAdapter adapter;
    /**
     * Row the pending rename or delete dialog refers to. It is set in the adapter listener before
     * each dialog opens and read when the dialog's result arrives.
     */
    private int selectedPosition;
    /**
     * Last record returned by removePage, or null when the latest delete failed.
     */
    private PurchaseRecord deletedPage;
    private View anchorView;

    private Snackbar undoSnackbar;

    /**
     * Returns 0 when the adapter has no pages, without opening the database. Otherwise it returns
     * countListItems's result for the page id. confirmDeletePage treats 0 as an empty page that can
     * be deleted without asking.
     */
    private int countPageItems(int pagePos, boolean isRecipe) {
        if (adapter.getItemCount() == 0) {
            return 0;
        }

        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(getActivity(), 5);
            db.openReadable();
            try {
                return db.countListItems(adapter.getPage(pagePos).getRecord().getId(), isRecipe);
            } finally {
                // Closed in finally so the database is released even when countListItems throws.
                db.close();
            }
        }
    }

    /**
     * Builds name suggestions from stored titles minus the names of current pages. removeAll drops
     * every matching entry, so with history [Milk, Party, Milk] and pages [Milk] the result is
     * [Party].
     */
    private static ArrayList<String> getPageNameHistory(Context context) {
        ArrayList<String> nameHistory = ShoppingStore.loadPageTitles(context);

        ArrayList<String> names = ShoppingStore.namesOfPages(context, 0x00ffffff);
        nameHistory.removeAll(names);

        return nameHistory;
    }

    private void deletePage(int position) {
        // Overwrites any earlier record, so only the most recent delete can be undone.
        deletedPage = adapter.removePage(position);

        if (deletedPage != null) {
            undoSnackbar = Snackbar.make(anchorView, getString(R.string.delete_complete_page_message), Snackbar.LENGTH_LONG)
                    .setAction(getString(R.string.undo), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field when clicked, not a copy taken when the Snackbar was made,
                    // so a later delete changes what this undo restores.
                    restorePage(deletedPage);
                }
            });
            undoSnackbar.show();
        }
    }

    /**
     * Static so the create dialog can open without a fragment instance. It passes 0 where
     * showRenamePageDialog passes 1, matching the create and rename cases in onInputConfirmed.
     * Name suggestions leave out names already used by a page.
     */
    public static void openCreatePageDialog(Context context, FragmentManager fm,
                                           int destMode, int defPageFlag) {

        final int REQCODE_CREATE_PAGE = context.getResources().getInteger(R.integer.REQUEST_CODE_VOICEINPUT_INPUT_SELECT_DIALOG);

        ArrayList<String> nameHistory = getPageNameHistory(context);

        new EditPageDialog()
                .show(fm,
                        0,
                        "0",
                        R.string.create_new_page_title,
                        R.string.create_new_page_message,
                        R.string.create_new_page_hint, "",
                        R.string.create_new_page_message_nopagename,
                        true, //voiceInputEnabled
                            REQCODE_CREATE_PAGE, 0,
                            R.string.voice_input_select_title,
                            true, R.string.title_select_history_page_name_message,
                        nameHistory,
                        destMode, defPageFlag,
                        R.string.button_create
                );
    }

    /**
     * Opens the input dialog prefilled with the current title, which is also appended to the
     * message. selectedPosition must already name the row, because onInputConfirmed renames that
     * index.
     */
    private void showRenamePageDialog(String pageTitle, int destPageFlag) {
        EditPageDialog e = new EditPageDialog();

        FragmentManager fm = getFragmentManager();

        String titleText = getResources().getString(R.string.rename_page_title);
        String messageText = getResources().getString(R.string.rename_page_message) + pageTitle;
        String hintText = getResources().getString(R.string.rename_page_hint);
        String nopagename = getResources().getString(R.string.rename_page_message_nopagename);

        String voiceInputSelectTitle = getResources().getString(R.string.voice_input_select_title);
        String voiceMessageHistory = getResources().getString(R.string.title_select_history_page_name_message);
        ArrayList<String> listHistory = getPageNameHistory(getContext());

        String confirmButtonLabel = getResources().getString(R.string.button_update);

        final int REQCODE_RENAME_PAGE = getResources().getInteger(R.integer.REQUEST_CODE_VOICEINPUT_INPUT_SELECT_DIALOG);

        e.show(fm, 1, "1",
                titleText, messageText, hintText,
                pageTitle, nopagename,
                true, //voiceInputEnabled
                REQCODE_RENAME_PAGE, null,
                voiceInputSelectTitle, true,
                voiceMessageHistory, listHistory,
                0, destPageFlag, confirmButtonLabel);
    }

    /**
     * A null deletedPage fails the instanceof test, so an undo with nothing stored does nothing.
     */
    private void restorePage(BaseEntry entry) {
        if (entry instanceof PurchaseRecord) {
            adapter.restorePage((PurchaseRecord) entry);
        }
    }

    /**
     * On failure only a Toast appears. onInputConfirmed ignores the returned value.
     */
    private boolean renamePage(int position, String pageName, int selectedFlag) {
        ItemRecord rh = adapter.renamePage(position, pageName, selectedFlag);
        if (rh == null) {
            Toast toast = Toast.makeText(getActivity(),
                    R.string.rename_page_fail, Toast.LENGTH_SHORT);
            toast.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same pattern as renamePage: a null ItemRecord from the adapter shows a Toast and changes
     * nothing else.
     */
    private boolean createPage(String pageName, int destMode, int destFlag) {
        ItemRecord rh = adapter.addPage(pageName, destMode, destFlag);
        if (rh == null) {
            Toast toast = Toast.makeText(getActivity(),
                    R.string.create_new_page_fail, Toast.LENGTH_SHORT);
            toast.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * A page whose item count is 0 is deleted at once, and the Snackbar undo is its only
     * safeguard. Otherwise an alert asks first, and the delete runs in onPositiveClicked using
     * selectedPosition. The range check matters because getAdapterPosition can report -1.
     */
    private void confirmDeletePage(int position) {
        if (position < 0 || !(adapter.getItemCount() > position)) {
            return;
        }

        if (countPageItems(position, false) == 0) {
            deletePage(position);
        } else {
            String pageTitle = adapter.getPage(position).getRecord().getName();

            String deletePageWarning;

            int pageFlag = adapter.getPage(position).getRecord().getSortIndex();
            // Mask 4 is the same flag the row uses to show the recipe icon, so recipe pages get
            // their own warning text.
            if ((pageFlag & 4) != 0) {
                deletePageWarning = getResources()
                        .getString(R.string.delete_page_message_warning_exist_recipe_items);
            } else {
                deletePageWarning = getResources()
                        .getString(R.string.delete_page_message_warning_exist_items);
            }

            String messageText = getResources()
                    .getString(R.string.delete_page_message_title) + pageTitle + "\n\n"
                    + getResources()
                    .getString(R.string.delete_page_message) + "\n\n"
                    + deletePageWarning;
            String titleText = getResources().getString(R.string.delete_page_title);
            String buttonDeleteText = getResources().getString(R.string.button_delete);
            String buttonCancelText = getResources().getString(R.string.alert_dialog_cancel);
            // 20202 must match the case in onPositiveClicked. The dialog does not carry the
            // position; selectedPosition does.
            AlertDialogFragment.showWithButtons(getActivity().getSupportFragmentManager(), 20202,
                    0, titleText, messageText, buttonDeleteText, buttonCancelText);
        }
    }

    public void requestCreatePage(int destMode, int destFlag) {
        PageListFragment.openCreatePageDialog(getContext(), getFragmentManager(), destMode, destFlag);
    }

    // EditTextInputDialogFragment.OnButtonSelectedListener
    @Override
    public boolean onInputConfirmed(Activity activity, int requestCode, String result, Bundle options) {
        // 空欄を禁止する
        if (result != null) {
            result = StringUtils.trim(result);
        }

        // Returns false only for a null or blank entry after trimming.
        if (result == null || result.isEmpty()) {
            return false;
        }

        // 初期化
        int destMode = StringTable.getVersion();
        int destFlag = 0;

        // Each default is replaced only when options holds its key.
        if (options != null) {
            destMode = options.getInt("102", destMode);
            destFlag = options.getInt("101", destFlag);
        }

        // accept stays true only for the create and rename codes, so only those add the name to
        // history. The name is added even if the create or rename then failed, and the method
        // returns true either way.
        boolean accept = true;
        switch (requestCode) {
            case 0:
                createPage(result, destMode, destFlag);
                break;
            case 1:
                renamePage(selectedPosition, result, destFlag);
                break;
            default:
                accept = false;
                break;
        }
        if (accept) {
            ShoppingStore.addPageLimited(activity, result, 10);
        }

        return true;
    }

    @Override
    public void onInputCancelled(Activity activity, int requestCode, String result, Bundle options) {
    }

    @Override
    public void onDismissed(Activity activity, int requestCode) {
    }

    @Override
    public void onNegativeClicked(Activity activity, int requestCode) {
    }

    /**
     * Uses selectedPosition rather than any value from the dialog, so the row must still be at
     * that index when the user confirms.
     */
    @Override
    public void onPositiveClicked(Activity activity, int requestCode) {
        switch (requestCode) {
            case 20202:
                deletePage(selectedPosition);
                break;
            default:
                break;
        }
    }


    // Fragment
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the fields that onSaveInstanceState writes, under the same keys, before the
        // adapter exists.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("0", 0);
            deletedPage = savedInstanceState.getParcelable("1");
        }

        PageListBinding pageListBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_page_list, container, false);
        anchorView = pageListBinding.frame;
        TextView emptyView = pageListBinding.emptyText;
        emptyView.setText(R.string.page_list_empty);
        MyRecyclerView pageRecyclerView = pageListBinding.pageRecyclerView;
        pageRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        pageRecyclerView.setEmptyView(emptyView);

        // The same helper goes to the adapter for drags started from the handle, and is attached
        // to the RecyclerView after setAdapter below.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new DragCallback());
        // A new adapter is built each time the view is created, and its constructor reloads the
        // pages from ShoppingStore.
        adapter = new PageListAdapter(getActivity(), touchHelper, R.id.drag_handle);
        adapter.setListener(new PageListAdapter.PageActionListener() {
            @Override
            public void onRenameRequested(int position) {
                selectedPosition = position;

                String pageTitle = adapter.getPage(position).getRecord().getName();
                // The rename dialog starts from the value getItemCount returns, which is the field
                // renamePage in the adapter writes.
                int destPageFlag = adapter.getPage(position).getRecord().getItemCount();
                showRenamePageDialog(pageTitle, destPageFlag);
            }

            @Override
            public void onDeleteRequested(int position) {
                selectedPosition = position;
                confirmDeletePage(position);
            }
        });

        pageRecyclerView.setAdapter(adapter);
        touchHelper.attachToRecyclerView(pageRecyclerView);

        return pageListBinding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Keeps selectedPosition and the undo record across recreation; putParcelable requires
        // PurchaseRecord to be Parcelable.
        state.putInt("0", selectedPosition);
        state.putParcelable("1", deletedPage);
    }

    public class DragCallback extends ItemTouchHelper.SimpleCallback {
        public DragCallback() {
            // drag up and down, no swipe
            super(3, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Each step of a drag passes the dragged row's current position and the target's, and
            // movePage swaps the two in the database and in the list.
            int oldPos = viewHolder.getAdapterPosition();
            int newPos = target.getAdapterPosition();

            PageListAdapter adapter = (PageListAdapter)recyclerView.getAdapter();
            adapter.movePage(oldPos, newPos);

            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int dir) {
            viewHolder.getAdapterPosition();
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Runs when the drag and its settle animation end. It undoes what onSelectedChanged
            // set, restoring the default elevation and the base colour.
            super.clearView(recyclerView, viewHolder);

            View row = viewHolder.itemView.findViewById(R.id.baseView);
            // setElevation exists only from API 21, so older devices get only the colour change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                row.setElevation(getResources().getDimension(R.dimen.cardview_default_elevation));
            }

            ViewStyles.setCardOrBackgroundColor(row,
                    ViewStyles.getColor2(
                            getContext(), R.color.colorBaseView));
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);

            // Only the drag state is styled. On release, ItemTouchHelper calls this with a null
            // holder, and this state check keeps that null away from findViewById.
            if (actionState == 2) { //  ACTION_STATE_DRAG
                View row = viewHolder.itemView.findViewById(R.id.baseView);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    row.setElevation(getResources().getDimension(R.dimen.cardview_ripple_effect_elevation));
                }

                ViewStyles.setCardOrBackgroundColor(row,
                        ViewStyles.getColor2(
                                getContext(), R.color.colorBaseViewDragging));
            }
        }
    }

}
