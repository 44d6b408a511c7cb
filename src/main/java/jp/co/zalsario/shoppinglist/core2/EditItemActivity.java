/*
 * Opens InputItemFragment in one of three modes set by the Launcher intents: a new blank item, a
 * new item filled from a given one, or an edit. onCreate reads the mode, list id and item from the
 * intent and adds the fragment only on a fresh start. The save action asks the fragment to save
 * with the list type from the intent and, on success, returns the position the screen was launched
 * with. Tooltips and the dialog answers are routed back to the same fragment.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.binding.ToolbarBinding2;
import jp.co.zalsario.shoppinglist.core2.dialog.SimpleListDialogFragment;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;
import jp.co.zalsario.shoppinglist.core2.tooltip.TooltipManager;

/**
 * Hosts InputItemFragment to add a new item, add a shared item, or edit an item; the save action
 * writes it and returns RESULT_OK.
 */
public class EditItemActivity extends AppCompatActivity
        implements InputItemFragment.OnToolTipListener, SimpleListDialogFragment.OnItemSelectedListener {

    /**
     * The extra keys are short strings that only need to match between Launcher and this activity.
     */
    private static final String EXTRA_MODE = "0";
    private static final String EXTRA_LIST_NAME = "1";
    private static final String EXTRA_LIST_ID = "2";
    private static final String EXTRA_ITEM = "3";
    private static final String EXTRA_POSITION = "4";
    private static final String EXTRA_LIST_TYPE = "5";
    private static final int MODE_NEW = 0;
    private static final int MODE_EDIT = 1;
    private static final int MODE_COPY = 2;

    private InputItemFragment inputFragment;
    private TooltipManager tooltips;

    /**
     * Builds the intents that open this screen. Each one sets the mode, the list name and the list
     * type that saveItem takes.
     */
    public static class Launcher {
        /**
         * A blank item for the list listId. listType is the list's insert order, as saveItem takes it.
         */
        public static Intent newInsertIntent(Context context, String listName, long listId, int listType) {
            return new Intent(context, EditItemActivity.class).putExtra(EXTRA_MODE, MODE_NEW)
                    .putExtra(EXTRA_LIST_NAME, listName).putExtra(EXTRA_LIST_ID, listId)
                    .putExtra(EXTRA_LIST_TYPE, listType);
        }

        /**
         * No list id is put here, so onCreate reads -1 for it in edit mode. The position comes
         * back in the result.
         */
        public static Intent newEditIntent(Context context, String listName, ShoppingItem2 item, int position, int listType) {
            return new Intent(context, EditItemActivity.class).putExtra(EXTRA_MODE, MODE_EDIT)
                    .putExtra(EXTRA_LIST_NAME, listName).putExtra(EXTRA_ITEM, item)
                    .putExtra(EXTRA_POSITION, position).putExtra(EXTRA_LIST_TYPE, listType);
        }

        /**
         * A new item filled from item, first offered for the list listId.
         */
        public static Intent newInsertWithItemIntent(Context context, String listName, long listId, ShoppingItem2 item, int listType) {
            // Starts from the insert intent and overwrites its mode with MODE_COPY, keeping the
            // list id and type.
            return newInsertIntent(context, listName, listId, listType).putExtra(EXTRA_MODE, MODE_COPY)
                    .putExtra(EXTRA_ITEM, item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout supplies its own toolbar, so the theme has no action bar and the toolbar is
        // installed just below.
        setTheme(SettingsActivity.getThemeNoActionBarRes(this));
        super.onCreate(savedInstanceState);
        ToolbarBinding2 binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_item);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(EXTRA_LIST_NAME));
        tooltips = new TooltipManager(this);

        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up rather than added a second time.
        if (savedInstanceState != null) {
            inputFragment = (InputItemFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
            return;
        }
        int requestCode = getResources().getInteger(R.integer.REQUEST_CODE_VOICEINPUT_INPUT_SELECT_DIALOG);
        // Without the extra, as in edit mode, the list id is -1.
        long listId = intent.getLongExtra(EXTRA_LIST_ID, -1);
        ShoppingItem2 item = intent.getParcelableExtra(EXTRA_ITEM);
        // A missing mode falls back to a new blank item.
        switch (intent.getIntExtra(EXTRA_MODE, MODE_NEW)) {
            case MODE_EDIT:
                inputFragment = InputItemFragment.newInstanceForEdit(requestCode, listId, item);
                break;
            case MODE_COPY:
                inputFragment = InputItemFragment.newInstanceForCopy(requestCode, listId, item);
                break;
            default:
                inputFragment = InputItemFragment.newInstance(requestCode, listId);
                break;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, inputFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Edit mode shows the clear tooltip; both insert modes show the history tooltip.
        TooltipManager.TooltipStep step = getIntent().getIntExtra(EXTRA_MODE, MODE_NEW) == MODE_EDIT
                ? TooltipManager.TooltipStep.ITEM_CLEAR : TooltipManager.TooltipStep.ITEM_HISTORY;
        inputFragment.showTooltipDelayed(tooltips, step, 1000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The single save action carries the OK label and always stays on the toolbar.
        menu.add(Menu.NONE, R.id.action_set, Menu.NONE, R.string.alert_dialog_ok)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_set:
                // If saveItem returns false, the screen stays open with the input as it is. The
                // result holds the launch position, or -1 for the insert intents, which put none.
                if (inputFragment.saveItem(getIntent().getIntExtra(EXTRA_LIST_TYPE, 0))) {
                    setResult(Activity.RESULT_OK, new Intent()
                            .putExtra(EXTRA_POSITION, getIntent().getIntExtra(EXTRA_POSITION, -1)));
                    finish();
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showTooltip(TooltipManager.TooltipStep step) {
        tooltips.show(step);
    }

    /**
     * The history and voice candidate dialogs of InputItemFragment answer here.
     */
    @Override
    public void onItemSelected(int requestCode, Uri uri) {
        // The request code is not checked; every selection is passed to the fragment as a deep
        // link.
        inputFragment.handleDeepLink(uri);
    }

    /**
     * A dismissed dialog changes nothing here.
     */
    @Override
    public void onNegativeClicked(Activity parent, int dialogType) {
    }
}
