/*
 * Android form fragment for adding, copying or editing one shopping entry: name, size, price text,
 * memo, a color/category spinner and a spinner choosing the list the entry goes into. The factory
 * methods store mode flags and the entry under keys "1" to "5"; onCreate reads them, and
 * onCreateView binds a FormState and fills the form and spinners from the entry. ClickHandler
 * methods wired from the layout open voice recognition or history pick lists through
 * SimpleListDialogFragment, tagged "0" to "4". handleDeepLink takes a URI whose first segment is
 * one of those tags and whose second is the picked index, and copies that candidate into a field.
 * The host calls saveItem, which writes through ShoppingDatabase inside a transaction under
 * MyBackupAgent.backupLock and then notifies BackupManager.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.binding.EditFormBinding;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingDatabase;
import jp.co.zalsario.shoppinglist.core2.model.CategorySummary;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;
import jp.co.zalsario.shoppinglist.core2.dialog.SettingsHelper;
import jp.co.zalsario.shoppinglist.core2.dialog.SimpleListDialogFragment;
import jp.co.zalsario.shoppinglist.core2.dialog.StringUtils;
import jp.co.zalsario.shoppinglist.core2.dialogdata.FormState;
import jp.co.zalsario.shoppinglist.core2.spinner.ColorSpinnerAdapter;
import jp.co.zalsario.shoppinglist.core2.tooltip.TooltipManager;

public class InputItemFragment extends Fragment {

    /**
     * Observable form state: title holds the name, subtitle the size, summary the price text and
     * note the memo; saveItem, hasChanges and the validators read these fields rather than the
     * views.
     */
    FormState viewModel;
    EditFormBinding binding;

    /**
     * Snapshot shown in the last item history dialog; applyItemHistory indexes into it, so it must
     * be the same list the dialog displayed.
     */
    private ArrayList<String> itemHistory;
    private ArrayList<String> sizeHistory;

    private TextInputLayout nameLayout;

    /**
     * Entry being edited or copied, or a fresh ShoppingItem2 for a plain new entry; it seeds the
     * form and is kept in saved state under "5".
     */
    private ShoppingItem2 item;
    private Spinner categorySpinner;
    private Spinner unitSpinner;
    private ItemPosition categoryMapper;
    /**
     * Holds parallel names and ids arrays: spinner position i shows names[i] and stands for
     * ids[i], which getSelectedUnitId relies on.
     */
    private PageIdList unitList;

    /**
     * Passed to every SimpleListDialogFragment this fragment opens.
     */
    private int requestCode;
    private boolean isNewItem;
    private boolean isCopy;
    private boolean showExtras;
    private ArrayList<String> voiceResults;

    /**
     * Id of the list the entry is saved into; it is compared with unitList ids, and for copies
     * saveItem replaces it with the spinner's choice.
     */
    private long originalId;

    /**
     * Resolved in onActivityCreated; handlers that call it assume the fragment is already attached
     * to its host.
     */
    OnToolTipListener listener;

    /**
     * Implemented by the parent fragment or, failing that, the hosting activity; the form asks it
     * to show the ITEM tooltip step.
     */
    interface OnToolTipListener {
        public void showTooltip(TooltipManager.TooltipStep step);
    }

    /**
     * Handlers called from the bound layout; they reach the fragment's views and fields directly
     * as an inner class.
     */
    public class ClickHandler {

        public void openCategorySpinner(View v){
            categorySpinner.performClick();
        }

        public void openUnitSpinner(View v){
            unitSpinner.performClick();
        }

        public void showItemHistory(View v) {
            // Reloaded on every open so the indices the dialog returns match itemHistory; the pick
            // comes back with tag "3".
            itemHistory = loadHistory(null);
            SimpleListDialogFragment.showWithTitleRes(getFragmentManager(),
                    requestCode,
                    R.string.title_item_history,
                    R.string.alert_dialog_cancel,
                    itemHistory,
                    "3", null);
        }

        public void onNameFocusChanged(View v, boolean hasFocus) {
            // Leaving the name field moves the tooltip sequence on to the ITEM step.
            if(! hasFocus) {
                listener.showTooltip(TooltipManager.TooltipStep.ITEM);
            }
        }

        /**
         * Any edit clears the empty-name error set by showEmptyNameError, guarded by
         * nameLayout.isErrorEnabled().
         */
        public void onNameTextChanged(CharSequence s, int start, int before, int count) {
            if (nameLayout.isErrorEnabled()) {
                nameLayout.setError(null);
                nameLayout.setErrorEnabled(false);
            }
        }

        public void showSizeHistory(View v) {
            // Size suggestions are filtered by the current name text; blank names are dropped and
            // the rest trimmed in loadFilteredHistory, and the pick comes back with tag "4".
            sizeHistory = loadFilteredHistory(viewModel.title.get(), null);
            SimpleListDialogFragment.showWithTitleRes(getFragmentManager(),
                    requestCode,
                    R.string.title_size_history,
                    R.string.alert_dialog_cancel,
                    sizeHistory,
                    "4", null);
        }

        public void startItemVoiceInput(View v) {
            // Focus moves to the field first; the recognized text is later inserted by view id in
            // insertVoiceResult, not by focus.
            binding.nameInput.requestFocus();
            startVoiceRecognition(getResources().getInteger(R.integer.REQUEST_CODE_VOICEINPUT_ITEM_ACTIVITY));
        }

        public void startSizeVoiceInput(View v) {
            binding.quantityInput.requestFocus();
            startVoiceRecognition(getResources().getInteger(R.integer.REQUEST_CODE_VOICEINPUT_SIZE_ACTIVITY));
        }

        public void startMemoVoiceInput(View v) {
            binding.memoInput.requestFocus();
            startVoiceRecognition(getResources().getInteger(R.integer.REQUEST_CODE_VOICEINPUT_MEMO_ACTIVITY));
        }

        public void clearName(View v) {
            binding.nameInput.setText("");
            binding.nameInput.requestFocus();
        }

        public void clearSize(View v) {
            binding.quantityInput.setText("");
            binding.quantityInput.requestFocus();
        }

        /**
         * Unparsable text counts as 0, so "abc" becomes the formatted 1 and "2.5" becomes 3.5; the
         * cursor is then put at the end.
         */
        public void incrementPrice(View v) {
            EditText input = binding.priceInput;
            Double value = 0.0;
            try {
                value = ShoppingItem2.parseNumber(input.getText().toString())
                        .doubleValue();
            } catch (NumberFormatException e) {
                /* 変換エラー */
            }
            value = Double.valueOf(value + 1.0);
            value = Double.valueOf(value.doubleValue());
            String resultFormat = ShoppingItem2.formatNumber(value);
            input.setText(resultFormat);
            input.setSelection(resultFormat.length());
            input.requestFocus();
        }

        /**
         * Like incrementPrice but never goes below zero: "0.5" gives -0.5, clamped to 0.0, and
         * unparsable text gives -1, also clamped to 0.0.
         */
        public void decrementPrice(View v) {
            EditText input = binding.priceInput;
            Double value = 0.0;
            try {
                value = ShoppingItem2.parseNumber(input.getText().toString())
                        .doubleValue();
            } catch (NumberFormatException e) {
                /* 変換エラー */
            }
            value = Double.valueOf(value - 1.0);
            value = value.doubleValue() > 0 ? value : 0.0;
            value = Double.valueOf(value.doubleValue());
            String resultFormat = ShoppingItem2.formatNumber(value);
            input.setText(resultFormat);
            input.setSelection(resultFormat.length());
            input.requestFocus();
        }

        public void clearPrice(View v) {
            binding.priceInput.setText("");
            binding.priceInput.requestFocus();
        }

        public void clearMemo(View v) {
            binding.memoInput.setText("");
            binding.memoInput.requestFocus();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        try {
            // 親フラグメントが実装していればそちらを、なければアクティビティを使う
            listener = getParentFragment() != null && getParentFragment() instanceof OnToolTipListener
                    ? (OnToolTipListener) getParentFragment()
                    : (OnToolTipListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement InputItemFragment.OnToolTipListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Key "4" is read only for new entries; for edits the list id comes from the entry
            // itself.
            requestCode = arguments.getInt("1");
            isNewItem = arguments.getBoolean("2");
            isCopy = arguments.getBoolean("3");
            long id;
            if(isNewItem){
                // new item: start empty, or from the passed-in item when copying
                item = isCopy ? arguments.getParcelable("5") : new ShoppingItem2();
                id = arguments.getLong("4");
            }else{
                // otherwise, we start with the passed-in shopping item
                item = arguments.getParcelable("5");
                // The entry's getUpdatedAt() is treated as its list id, matching how hasChanges
                // compares it with getSelectedUnitId().
                id = item.getUpdatedAt();
            }
            originalId = id;
            categoryMapper = new ItemPosition();
            unitList = new PageIdList();
        }
        // Read on every create, so a change to the setting applies the next time the form is
        // built.
        showExtras = SettingsHelper.isShowExtras(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState){
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_item, container, false);
        viewModel = new FormState();
        binding.setVariable(25, viewModel);

        binding.setVariable(21, new ClickHandler());
        // Only a brand new, non-copied entry hides the title row; edits and copies show it.
        if(isNewItem && ! isCopy) {
            viewModel.showTitle.set(false);
        } else {
            viewModel.showTitle.set(true);
        }

        // Restored values replace those built in onCreate, so voiceResults stays aligned with the
        // candidate dialog after recreation.
        if (savedInstanceState != null) {
            item = savedInstanceState.getParcelable("5");
            categoryMapper = savedInstanceState.getParcelable("7");
            unitList = savedInstanceState.getParcelable("6");
            voiceResults = savedInstanceState.getStringArrayList("8");
        }

        nameLayout = binding.nameLayout;

        // The form text is always refilled from item, not from the previous view's contents.
        viewModel.title.set(item.getTitle());
        viewModel.subtitle.set(item.getDescription());
        viewModel.summary.set(ShoppingItem2.formatNumber(item.getPrice()));
        viewModel.note.set(item.getUnit());

        ColorSpinnerAdapter colorSpinnerAdapter = new ColorSpinnerAdapter(getContext(), ColorSpinnerAdapter.loadColors(getContext()));
        categorySpinner = binding.categorySpinner;
        categorySpinner.setAdapter(colorSpinnerAdapter);
        // New items, copies included, start at position 0. Edits map item.getQuantity() through
        // ItemPosition.reverseSlot, and getSelectedCategory maps back through
        // ItemPosition.reverseSlot.
        categorySpinner.setSelection(isNewItem ? 0 : ItemPosition.reverseSlot(item.getQuantity()));

        unitSpinner = binding.unitSpinner;
        // Plain new entries leave the list spinner without an adapter, so getSelectedUnitId
        // returns -1 for them and saveItem uses originalId instead.
        if (isCopy || !isNewItem) {
            // Loads the list names and ids and returns the position whose id matches originalId,
            // which becomes the initial selection.
            int selection = unitList.loadPagesAndFind(getActivity(), item.getColor(), originalId);
            populateUnitSpinner(unitList.names);
            unitSpinner.setSelection(selection);
        }
        // Hidden fields keep their values, so saveItem still writes size, price and memo.
        if (!showExtras) {
            viewModel.showSubtitle.set(false);
            viewModel.showSummary.set(false);
            viewModel.showNote.set(false);
        }
        return binding.getRoot();
    }

    private void populateUnitSpinner(String[] names) {
        // A null array leaves the spinner without an adapter, so no position can be selected.
        if (names != null) {
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(
                    getActivity(), android.R.layout.simple_spinner_item);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            for (String object : names) {
                spinnerAdapter.add(object);
            }
            unitSpinner.setAdapter(spinnerAdapter);
        }
    }

    /**
     * Tags given to the candidate dialog; handleDeepLink matches the same strings, with "3" and
     * "4" used for the two history lists.
     */
    private static final String VOICE_INPUT_TYPE_ITEM = "0";
    private static final String VOICE_INPUT_TYPE_SIZE = "1";
    private static final String VOICE_INPUT_TYPE_MEMO = "2";

    @Override
    public void onActivityResult(int rCode, int resultCode, Intent intent) {
        // Maps the request code to the field tag; cancelled results and unknown request codes are
        // dropped before any dialog opens.
        String whichField;
        if (rCode == getResources().getInteger(R.integer.REQUEST_CODE_VOICEINPUT_ITEM_ACTIVITY)) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            whichField = VOICE_INPUT_TYPE_ITEM;
        } else if (rCode == getResources().getInteger(R.integer.REQUEST_CODE_VOICEINPUT_SIZE_ACTIVITY)) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            whichField = VOICE_INPUT_TYPE_SIZE;
        } else {
            if (rCode != getResources().getInteger(R.integer.REQUEST_CODE_VOICEINPUT_MEMO_ACTIVITY)
                    || resultCode != Activity.RESULT_OK) {
                return;
            }
            whichField = VOICE_INPUT_TYPE_MEMO;
        }
        showVoiceCandidates(intent, whichField);
    }

    private void showVoiceCandidates(Intent intent, String whichField) {
        ArrayList<String> names = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        // LinkedHashSet drops repeated recognizer results while keeping their original order.
        Set<String> baseCheckNames = new LinkedHashSet<String>();
        for (String name : names) {
            baseCheckNames.add(name);
        }
        // Replaced on each result; its order is the order of the dialog rows, so handleDeepLink
        // indices point into it.
        voiceResults = new ArrayList<String>();

        // 大文字版・先頭大文字版も候補に加える
        for (String name : baseCheckNames) {
            // Each distinct result that is not already all caps gets variants placed ahead of it:
            // "milk" gives "MILK", "Milk", "milk"; "a" gives "A", "a"; "OK" gives only "OK".
            if (!name.toUpperCase().equals(name)) {
                String upper = name.toUpperCase();
                voiceResults.add(upper);
                if (upper.length() > 1) {
                    String capitalized = name.substring(0, 1).toUpperCase() + name.substring(1);
                    if (!capitalized.equals(upper)) {
                        voiceResults.add(capitalized);
                    }
                }
            }
            voiceResults.add(name);
        }

        SimpleListDialogFragment.showWithTitleRes(getFragmentManager(),
                requestCode,
                R.string.app_name,
                R.string.alert_dialog_cancel,
                voiceResults, whichField, null);
    }

    private void startVoiceRecognition(int code) {
        try {
            Intent intent = new Intent(
                    RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            startActivityForResult(intent, code);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the field's current selection, or inserts at the cursor when nothing is selected,
     * with candidate insertIndex: "ab|c" with "xy" becomes "abxyc", cursor at 4. An index outside
     * voiceResults leaves the field as it was.
     */
    private void insertVoiceResult(int viewId, int insertIndex) {
        EditText editText = (EditText) getActivity().findViewById(viewId);
        Editable editable = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        try {
            String replace = voiceResults.get(insertIndex);
            editable.replace(start, end, replace);
            editText.setText(editable);
            editText.setSelection(start + replace.length());
            editText.requestFocus();
        } catch (IndexOutOfBoundsException e) {
            // nothing to do
        }
    }

    /**
     * Validation runs first: a blank name shows the error, focuses the field and returns false
     * without opening the database. Otherwise it returns true, and database failures are reported
     * by toast.
     */
    public boolean saveItem(int listType) {
        if(! validateName()){
            showEmptyNameError();
            focusNameField();
            return false;
        }
        if(isNewItem) {
            // The lock is shared with the backup agent and the history loaders, so these database
            // reads and writes do not overlap a backup.
            synchronized (MyBackupAgent.backupLock) {
                ShoppingDatabase dba = new ShoppingDatabase(getContext(), 5);
                dba.openWritable();
                dba.getDatabase().beginTransaction();
                try {
                    String name = viewModel.title.get();
                    String size = viewModel.subtitle.get();
                    String memo = viewModel.note.get();
                    double summary = getPrice();
                    if (isCopy) {
                        // For a copy, the target list is whatever the list spinner shows, not the
                        // id passed in the arguments.
                        originalId = getSelectedUnitId();
                    }
                    long newID = dba.addItem(true,
                            listType, originalId, false,
                            getSelectedCategory(), name,
                            size, summary, memo);// 新規追加されたら、何かしらIDが返ってくるはず
                    // -1 from addItem means the insert failed; the transaction is then left
                    // unmarked, so endTransaction rolls it back.
                    if (newID == -1) {
                        // NG
                        Toast toast = Toast.makeText(getContext(),
                                getString(R.string.error_db_item_insert_fail),
                                Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        // OK
                        dba.getDatabase().setTransactionSuccessful();
                    }
                } finally {
                    // End the transaction.
                    dba.getDatabase().endTransaction();
                    dba.close();
                }
            }
            // Backup is signalled after the lock is released, in both branches.
            BackupManager bm = new BackupManager(getContext());
            bm.dataChanged();
            return true;
        } else {
            synchronized (MyBackupAgent.backupLock) {
                ShoppingDatabase dba = new ShoppingDatabase(getContext(), 5);
                dba.openWritable();
                // 2.Begin a transaction.
                dba.getDatabase().beginTransaction();

                try {
                    String name = viewModel.title.get();
                    String size = viewModel.subtitle.get();
                    String memo = viewModel.note.get();
                    double summary = getPrice();
                    // Three cases: no list selected saves under originalId; a different list
                    // appends the entry after that list's highest sequence (max 7 gives 8); the
                    // same list saves in place. Each call passes item.getItemId() via
                    // currentTimestamp.
                    if (getSelectedUnitId() == -1)
                        dba.saveItem(originalId, currentTimestamp(), getSelectedCategory(), name, size, summary, memo);
                    else if (getSelectedUnitId() != originalId) {
                        // 別のリストへ移動した
                        long reNumbered = dba.maxSeq(getSelectedUnitId()) + 1;
                        dba.saveItemWithOrder(getSelectedUnitId(), currentTimestamp(), getSelectedCategory(), name, size, summary, memo, reNumbered);
                    } else {
                        dba.saveItem(getSelectedUnitId(), currentTimestamp(), getSelectedCategory(), name, size, summary, memo);
                    }
                    // 3.Commit a transaction.
                    dba.getDatabase().setTransactionSuccessful();
                } catch (SQLException e) {
                    // Only SQLException is caught here; other exceptions still end the transaction
                    // and close the database in finally, then propagate.
                    Toast toast = Toast.makeText(getContext(),
                            getString(R.string.error_db_item_update_fail),
                            Toast.LENGTH_SHORT);
                    toast.show();
                } finally {
                    // 4.End the transaction.
                    dba.getDatabase().endTransaction();
                    dba.close();
                }
            }
            BackupManager bm = new BackupManager(getContext());
            bm.dataChanged();
            return true;
        }
    }

    public void showTooltipDelayed(final TooltipManager tooltips, final TooltipManager.TooltipStep step, final int delay){
        // Skipped when the fragment is detached, no manager is given or the step was already
        // shown; the Handler runs the show on the calling thread's looper after delay
        // milliseconds.
        if (isAdded() && tooltips != null && !tooltips.hasBeenShown(step)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tooltips.show(step);
                }
            }, delay);
        }
    }

    public void showEmptyNameError() {
        String errorMessage = getActivity().getResources()
                .getString(R.string.error_field_must_not_be_empty);
        // Cleared again by ClickHandler.onNameTextChanged on the next edit.
        nameLayout.setError(errorMessage);
    }

    public void focusNameField() {
        // Looks the field up through the activity, so it only works while this fragment's view is
        // in the activity.
        EditText editText = (EditText) getActivity()
                .findViewById(R.id.edit_item_editText);
        editText.requestFocus();
    }

    /**
     * 商品名をトリムして書き戻し、空でなければ true を返す。
     */
    public boolean validateName() {
        String name = StringUtils.trim(viewModel.title.get());
        // Writing the trimmed name back means saveItem, which reads viewModel.title after
        // validation, stores the trimmed value.
        viewModel.title.set(name);
        return !name.isEmpty() && name.length() > 0;
    }

    public boolean validateSize() {
        // Unlike validateName, the trimmed size is not written back to the form.
        String size = StringUtils.trim(viewModel.subtitle.get());
        return !size.isEmpty() && size.length() > 0;
    }

    public boolean validateMemo() {
        String memo = StringUtils.trim(viewModel.note.get());
        return !memo.isEmpty() && memo.length() > 0;
    }


    /**
     * Returns true at the first difference: trimmed name, size and memo texts, the parsed price
     * compared exactly, the category slot, and the list id held in getUpdatedAt().
     */
    public boolean hasChanges(ShoppingItem2 savedItem) {
        if (!StringUtils.trim(savedItem.getTitle()).equals(
                StringUtils.trim(viewModel.title.get())))
            return true;
        if (!StringUtils.trim(savedItem.getDescription()).equals(
                StringUtils.trim(viewModel.subtitle.get())))
            return true;
        if (!StringUtils.trim(savedItem.getUnit()).equals(
                StringUtils.trim(viewModel.note.get())))
            return true;
        if (savedItem.getPrice() != getPrice())
            return true;
        if (savedItem.getQuantity() != getSelectedCategory())
            return true;
        return savedItem.getUpdatedAt() != getSelectedUnitId();
    }

    public double getPrice() {
        // Text that parseNumber rejects with NumberFormatException yields 0.0, the same fallback
        // the price buttons use.
        double number = 0.0;
        try {
            number = ShoppingItem2.parseNumber(
                    viewModel.summary.get()).doubleValue();
        } catch (NumberFormatException e) {
            // do not update price string
        }
        return number;
    }

    public int getSelectedCategory() {
        int selected = categorySpinner.getSelectedItemPosition();
        // -1 when nothing is selected; otherwise the position is mapped to a stored slot through
        // ItemPosition.reverseSlot.
        return selected == AdapterView.INVALID_POSITION ? -1 : ItemPosition.reverseSlot(selected);
    }

    public long getSelectedUnitId() {
        int selected = unitSpinner.getSelectedItemPosition();
        // -1 when the spinner has no selection or no adapter; otherwise the position indexes
        // unitList.ids.
        return selected == AdapterView.INVALID_POSITION ? -1 : unitList.ids[selected];
    }

    /**
     * Reads at most 200 history rows and collects each row's getMemo() value; an SQLException ends
     * the read and keeps whatever rows were already collected.
     */
    private ArrayList<String> loadHistory(String category) {
        ArrayList<String> items = new ArrayList<>();
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase dba = new ShoppingDatabase(getActivity(), 5);
            dba.openReadable();
            try {
                Cursor dbItems = dba.loadHistory(category);
                try {
                    for (int i = 0; i < 200 && dbItems.moveToNext(); i++) // 最大200件
                    {
                        ShoppingItem prev = new ShoppingItem(dbItems);
                        items.add(prev.getMemo());
                    }
                } finally {
                    dbItems.close();
                }
            } catch (SQLException e) {
                // 失敗したら例外を無視し、履歴なしとして扱う
            } finally {
                dba.close();
            }
            return items;
        }
    }

    private ArrayList<String> loadFilteredHistory(String color,
                                                  String summary) {
        ArrayList<String> items = new ArrayList<>();
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase dba = new ShoppingDatabase(getActivity(), 5);
            dba.openReadable();
            try {
                Cursor dbItems = dba.findItemsInGroup(color, summary);
                // A null cursor is treated as no history, so the dialog opens with an empty list.
                if (dbItems != null) {
                    try {
                        for (int i = 0; i < 200
                                && dbItems.moveToNext(); i++) // 最大200件
                        {
                            CategorySummary prev = new CategorySummary(dbItems);
                            if (prev.getName() == null || prev.getName().trim().isEmpty())
                                continue;
                            items.add(
                                    prev.getName().trim());
                        }
                    } finally {
                        dbItems.close();
                    }
                }
            } catch (SQLException e) {
                // 失敗したら例外を無視し、履歴なしとして扱う
            } finally {
                dba.close();
            }
            return items;
        }
    }

    public long currentTimestamp() {
        // Supplies item.getItemId() as the second argument of the update calls in saveItem.
        return item.getItemId();
    }

    public void handleDeepLink(Uri uri) {

        // check if valid URI format
        List<String> path = uri.getPathSegments();
        // Expects at least two segments: the tag, then the picked index; "/0/2" inserts
        // voiceResults[2] into the name field.
        if (path.size() < 2) return;

        String type = path.get(0);
        String stringUntrusted = path.get(1);

        try {
            if(type.equals(VOICE_INPUT_TYPE_ITEM)){
                insertVoiceResult(R.id.edit_item_editText, Integer.parseInt(stringUntrusted));
                listener.showTooltip(TooltipManager.TooltipStep.ITEM);
            }else if(type.equals(VOICE_INPUT_TYPE_SIZE)){
                insertVoiceResult(R.id.edit_size_editText, Integer.parseInt(stringUntrusted));
            }else if(type.equals(VOICE_INPUT_TYPE_MEMO)){
                insertVoiceResult(R.id.edit_memo_editText, Integer.parseInt(stringUntrusted));
            }else if(type.equals("3")){
                applyItemHistory(Integer.parseInt(stringUntrusted));
                return;
            }else if(type.equals("4")){
                applySizeHistory(Integer.parseInt(stringUntrusted));
            }
        }catch(NumberFormatException e){
            // nothing to do
        }
    }

    private void applyItemHistory(int i) {
        // Null until the item history dialog has been opened once, so a pick before that does
        // nothing.
        if(itemHistory == null) return;
        EditText editText = (EditText)getActivity().findViewById(R.id.edit_item_editText);
        try {
            String replace = itemHistory.get(i);
            editText.setText(replace);
            editText.setSelection(replace.length());
            editText.requestFocus();
        }catch(IndexOutOfBoundsException e){
            // nothing to do
        }
    }

    private void applySizeHistory(int i) {
        // Same rule for sizes: no size history dialog opened yet means no change.
        if(sizeHistory == null) return;
        EditText editText = (EditText)getActivity().findViewById(R.id.edit_size_editText);
        try {
            String replace = sizeHistory.get(i);
            editText.setText(replace);
            editText.setSelection(replace.length());
            editText.requestFocus();
        }catch(IndexOutOfBoundsException e){
            // nothing to do
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save current values to the bundle
        outState.putParcelable("5", item);
        outState.putParcelable("7", categoryMapper);
        outState.putParcelable("6", unitList);
        // Keeping voiceResults lets a candidate pick made after recreation still resolve to the
        // same string.
        outState.putStringArrayList("8", voiceResults);
    }

    /**
     * Plain new entry for list originalId; no entry is passed, so onCreate creates an empty
     * ShoppingItem2.
     */
    public static InputItemFragment newInstance(int requestCode, long originalId) {
        InputItemFragment f = new InputItemFragment();
        Bundle args = new Bundle();
        args.putInt("1", requestCode);
        args.putLong("4", originalId);
        args.putBoolean("2", true);
        args.putBoolean("3", false);
        f.setArguments(args);
        return f;
    }

    /**
     * Key "4" is stored but onCreate ignores it for edits and takes the list id from
     * item.getUpdatedAt().
     */
    public static InputItemFragment newInstanceForEdit(int requestCode, long originalId, ShoppingItem2 item) {
        InputItemFragment f = new InputItemFragment();
        Bundle args = new Bundle();
        args.putInt("1", requestCode);
        args.putBoolean("2", false);
        args.putBoolean("3", false);
        args.putLong("4", originalId);
        args.putParcelable("5", item);
        f.setArguments(args);
        return f;
    }

    /**
     * New entry prefilled from item; the list it is saved into is taken from the list spinner when
     * saving.
     */
    public static InputItemFragment newInstanceForCopy(int requestCode, long originalId, ShoppingItem2 item) {
        InputItemFragment f = new InputItemFragment();
        Bundle args = new Bundle();
        args.putInt("1", requestCode);
        args.putLong("4", originalId);
        args.putBoolean("2", true);
        args.putBoolean("3", true);
        args.putParcelable("5", item);
        f.setArguments(args);
        return f;
    }
}
