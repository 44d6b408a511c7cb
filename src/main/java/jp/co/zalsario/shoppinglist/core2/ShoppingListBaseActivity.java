/*
 * The main list screen: a pager of list pages with tabs, an add button, two bottom action bars for
 * selection mode and a navigation drawer. onCreate wires the views, then observes three
 * activity-scoped view models. Tooltip, sweep, delete-forever and undo requests are posted there
 * and handled once by the observers. Dialog answers arrive through the listener callbacks, become
 * view model requests or store calls, and end in refreshPages, which reloads each page's item view
 * model. A billing helper feeds the held purchases to AdManager whenever it connects, restarts or
 * a purchase changes.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.ShoppingList;
import jp.co.zalsario.shoppinglist.binding.ActivityMainBinding;
import jp.co.zalsario.shoppinglist.binding.MainBindingBase;
import jp.co.zalsario.shoppinglist.core2.billing.BillingHelper;
import jp.co.zalsario.shoppinglist.core2.billing.BillingHelperProvider;
import jp.co.zalsario.shoppinglist.core2.billing.Purchase;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.dialog.AlertDialogFragment;
import jp.co.zalsario.shoppinglist.core2.dialog.CheckBoxDialogFragment;
import jp.co.zalsario.shoppinglist.core2.dialog.SimpleListDialogFragment;
import jp.co.zalsario.shoppinglist.core2.list.PageSet;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;
import jp.co.zalsario.shoppinglist.core2.prefs.AppPreferences;
import jp.co.zalsario.shoppinglist.core2.purchase.AcquireFragment;
import jp.co.zalsario.shoppinglist.core2.purchase.RewardedVideoFragment;
import jp.co.zalsario.shoppinglist.core2.tooltip.MainActivityTooltips;
import jp.co.zalsario.shoppinglist.core2.viewModel.ItemDTOsViewModel;
import jp.co.zalsario.shoppinglist.core2.viewModel.MainViewModel;
import jp.co.zalsario.shoppinglist.core2.viewModel.PageRecordsViewModel;
import jp.co.zalsario.shoppinglist.core2.viewModel.TrashItemDTOsViewModel;

/**
 * The main screen: one tab per list page (and the trash tab when that setting is on), the add
 * button, the drawer that opens the other screens, and the answers of the dialogs its pages show.
 */
public class ShoppingListBaseActivity extends AppCompatActivity
        implements ItemListFragment.ItemListListener, TrashFragment.OnTrashInteractionListener,
        SimpleListDialogFragment.OnItemSelectedListener, CheckBoxDialogFragment.CheckBoxDialogListener,
        BillingHelperProvider, AcquireFragment.OnAcquireListener, AlertDialogFragment.OnButtonSelectedListener,
        NavigationView.OnNavigationItemSelectedListener, com.android.billingclient.api.PurchasesUpdatedListener {

    /** Request codes of the dialogs the pages show (PageAdapter, ItemListFragment, GroupItemsAdapter). */
    static final int REQUEST_TRASH_UNDO = 10603;
    /**
     * onItemSelected acts only on REQUEST_COPY and REQUEST_MOVE and ignores every other code.
     */
    static final int REQUEST_MOVE = 20101;
    static final int REQUEST_COPY = 20102;
    /**
     * REQUEST_SWEEP and REQUEST_TRASH_UNDO come back as the index of onPositive and are matched
     * there.
     */
    static final int REQUEST_SWEEP = 30101;
    /**
     * Shown only by the delete-forever observer; its answer also returns through onPositive.
     */
    private static final int REQUEST_DELETE_FOREVER = 30102;
    /**
     * Bundle key under which handledDeleteForever survives recreation.
     */
    private static final String STATE_DELETE_FOREVER = "0";

    private ActivityMainBinding binding;
    private MainBindingBase appBar;
    private MainViewPager viewPager;
    private PageAdapter pageAdapter;
    private AppPreferences prefs;
    private MainViewModel mainViewModel;
    private PageRecordsViewModel pageRecordsViewModel;
    private TrashItemDTOsViewModel trashViewModel;
    private BillingHelper billingHelper;
    private MainActivityTooltips tooltips;
    private ActionMode actionMode;
    /**
     * The last delete-forever request value acted on; -1 means none. LiveData hands its current
     * value to every new observer, so after recreation the observer would see the same request
     * again. Example: request 3 is handled, the screen rotates, 3 is delivered again, equals this
     * field, and neither the dialog nor clearTrash runs twice.
     */
    private int handledDeleteForever = -1;

    /**
     * Intents that open the list screen from the other screens.
     */
    public static class StartExtras {
        static final String EXTRA_PAGE_ID = "1";
        static final String EXTRA_ITEM_ID = "2";

        public static Intent createListIntent(Context context) {
            Intent intent = new Intent(context, ShoppingList.class);
            // Activities above an existing ShoppingList screen are closed instead of stacking
            // another list screen on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;
        }

        /**
         * Opens the tab of pageId; the page then scrolls to itemId (ItemListFragment.onResume).
         */
        public static Intent createPageIntent(Context context, long pageId, long itemId) {
            return createListIntent(context).putExtra(EXTRA_PAGE_ID, pageId).putExtra(EXTRA_ITEM_ID, itemId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so every view inflated afterwards uses it.
        setTheme(SettingsActivity.getThemeNoActionBarRes(this));
        super.onCreate(savedInstanceState);
        prefs = new AppPreferences(this);
        // The default pages are written once, on the first start.
        if (!prefs.isInitialRequest()) {
            ShoppingStore.resetDefaultPages(this);
            // The flag is set only after the pages are written, so a start that fails in between
            // writes them again next time.
            prefs.setInitialRequest(true);
        }
        if (prefs.isKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (savedInstanceState != null) {
            // Restored before observeViewModels registers the observers, so the first delivered
            // request is compared with the saved value.
            handledDeleteForever = savedInstanceState.getInt(STATE_DELETE_FOREVER, -1);
        }
        // Created before updateAds, which needs it.
        billingHelper = new BillingHelper(this, this);
        // The ads state follows once the billing client has connected; the pages read its footer height.
        updateAds();

        // Scoped to the activity, so the instances outlive rotation and the pages can obtain the
        // same ones.
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        pageRecordsViewModel = ViewModelProviders.of(this).get(PageRecordsViewModel.class);
        trashViewModel = ViewModelProviders.of(this).get(TrashItemDTOsViewModel.class);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        appBar = binding.appBarMain;
        setSupportActionBar(appBar.toolbar);
        // The toggle links the toolbar's drawer button to the drawer; syncState sets its icon to
        // the drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, appBar.toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        binding.navigationView.inflateMenu(R.menu.activity_main_drawer);
        binding.navigationView.setNavigationItemSelectedListener(this);
        tooltips = new MainActivityTooltips(this);

        viewPager = appBar.contentMain.viewPager;
        pageAdapter = new PageAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pageAdapter);
        // The tabs take their titles and count from the pager's adapter.
        appBar.tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });

        appBar.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addItem();
            }
        });
        // One listener serves both bottom bars; which bar is visible is chosen in
        // onActionModeStateChanged.
        BottomNavigationView.OnNavigationItemSelectedListener actions = new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                return onSelectionAction(item.getItemId());
            }
        };
        appBar.bottomNavigation.inflateMenu(R.menu.bottom_navigation_items);
        appBar.bottomNavigation.setOnNavigationItemSelectedListener(actions);
        appBar.bottomNavigationRecipe.inflateMenu(R.menu.bottom_navigation_items);
        appBar.bottomNavigationRecipe.setOnNavigationItemSelectedListener(actions);

        // Registered after the views exist, because the observers use appBar.
        observeViewModels();

        // A page intent opens the tab of its page.
        long pageId = getIntent().getLongExtra(StartExtras.EXTRA_PAGE_ID, -1);
        // Both conditions must hold: -1 means no page extra, and a null position means the page
        // has no tab. Example: a deleted page's id gives null and the current tab stays.
        Integer position = pageRecordsViewModel.getPageTabPosition(pageId);
        if (pageId != -1 && position != null) {
            // The ids are stored so the page can find its item once its fragment starts.
            prefs.setMainSelectedItemIdsPage(pageId);
            prefs.setMainSelectedItemId(getIntent().getLongExtra(StartExtras.EXTRA_ITEM_ID, -1));
            viewPager.setCurrentItem(position);
        }
        // onPageSelected fires only when the item changes, so the page shown at start, e.g.
        // position 0 at first launch, gets its add button and action-mode id here.
        selectPage(viewPager.getCurrentItem());
        // The observer shows the tooltip, then clears the request.
        mainViewModel.setTooltip(MainActivityTooltips.Id.ACTIONBAR_ADD_ITEM);
    }

    private void observeViewModels() {
        mainViewModel.getTooltip().observe(this, new Observer<MainActivityTooltips.Id>() {
            @Override
            public void onChanged(MainActivityTooltips.Id id) {
                if (id != null) {
                    tooltips.showTooltip(id);
                    // Cleared so a redelivery after recreation shows nothing; the null that this
                    // posts is skipped above.
                    mainViewModel.setTooltip(null);
                }
            }
        });
        // 1 asks the current page to sweep its checked items; the reset to 0 is ignored.
        mainViewModel.getCompletedItemDeleteSweepReq().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer request) {
                if (request != null && request == 1) {
                    // Reset before acting so the same request is not handled twice; the trash page
                    // is no ItemListFragment and ignores it.
                    mainViewModel.requestCompletedItemDeleteSweep(0);
                    Fragment page = currentPage();
                    if (page instanceof ItemListFragment) {
                        ((ItemListFragment) page).onDeleteCheckedItems();
                    }
                }
            }
        });
        trashViewModel.getDeleteForeverReq().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer request) {
                // Null or an already handled value does nothing; see handledDeleteForever.
                if (request == null || request == handledDeleteForever) {
                    return;
                }
                handledDeleteForever = request;
                // With the setting on the user confirms first and the answer arrives at
                // onPositive; otherwise the trash is emptied at once.
                if (prefs.isAllTrashCheckedItemsDialog()) {
                    CheckBoxDialogFragment.showWithResources(getSupportFragmentManager(), REQUEST_DELETE_FOREVER, -1,
                            R.string.trashbox_delete_forever_button, R.string.trashbox_delete_forever_message,
                            R.string.trashbox_undo_check, R.string.button_delete, R.string.button_cancel);
                } else {
                    trashViewModel.clearTrash();
                }
            }
        });
        // Restored items can be sent back to the trash from the snackbar.
        trashViewModel.getUndoEntryItems().observe(this, new Observer<List<ShoppingItem2>>() {
            @Override
            public void onChanged(List<ShoppingItem2> items) {
                // An empty list is also what 622 posts, so that reset is ignored.
                if (items == null || items.isEmpty()) {
                    return;
                }
                // The ids are copied now because the snackbar action runs later, after the list
                // was cleared.
                final ArrayList<Long> ids = new ArrayList<>();
                for (ShoppingItem2 item : items) {
                    if (item != null) {
                        ids.add(item.getItemId());
                    }
                }
                // Cleared so a redelivery does not show the snackbar again.
                trashViewModel.setUndoEntryItems(new ArrayList<ShoppingItem2>());
                refreshPages();
                Snackbar.make(appBar.coordinator, R.string.trashbox_undo_complete_message, Snackbar.LENGTH_LONG)
                        .setAction(R.string.undo, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Undo deletes the restored items again by id, then the trash and
                                // every page reload.
                                ShoppingStore.deleteItemsById(ShoppingListBaseActivity.this, ids.toArray(new Long[0]));
                                trashViewModel.triggerReload();
                                refreshPages();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_DELETE_FOREVER, handledDeleteForever);
    }

    /**
     * Pages may have been added, renamed or reordered on another screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The page records are reloaded before the tab positions and the adapter's selection are
        // refreshed; then every page and the trash reload their items and the ads state is read
        // again.
        pageRecordsViewModel.loadPageRecords();
        pageRecordsViewModel.updatePageTabPositions();
        pageAdapter.selectPosition(pageAdapter.getTrashPosition());
        pageAdapter.reloadSelection();
        refreshPages();
        trashViewModel.triggerReload();
        updateAds();
    }

    @Override
    protected void onDestroy() {
        // The billing client is disconnected before the activity is torn down.
        billingHelper.disconnect();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is closed.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests started from a page carry the fragment index in the upper bits.
        int code = requestCode & 0xffff;
        // Only a successful edit, add or recipe result reloads; a cancelled one leaves the pages
        // as they are.
        if (resultCode == RESULT_OK
                && (code == getResources().getInteger(R.integer.REQUEST_CODE_EDITITEMACTIVITY)
                || code == getResources().getInteger(R.integer.REQUEST_CODE_ADDITEMACTIVITY)
                || code == getResources().getInteger(R.integer.REQUEST_CODE_RECIPEACTIVITY))) {
            refreshPages();
            trashViewModel.triggerReload();
        }
    }

    private void selectPage(int position) {
        // Leaving a page ends its selection mode so the selection does not carry over to the next
        // tab.
        if (actionMode != null) {
            actionMode.finish();
        }
        ActionModeFragment.setCurrentId(pageAdapter.getRecordId(position));
        mainViewModel.setSelectedTabPosition(position);
        // A position with no list record gets no add button, since addItem needs a record.
        boolean isRecordPage = pageAdapter.getRecord(position) != null;
        appBar.fab.setVisibility(isRecordPage ? View.VISIBLE : View.GONE);
        // The tabs tooltip is requested once the user moves past the first tab.
        if (position > 0) {
            mainViewModel.setTooltip(MainActivityTooltips.Id.TABS);
        }
    }

    private Fragment currentPage() {
        // With no pages there is no current page; callers test with instanceof, which is false for
        // null.
        if (pageAdapter.getCount() == 0) {
            return null;
        }
        return pageAdapter.getItemAt(viewPager, viewPager.getCurrentItem());
    }

    /**
     * Each page keeps its items in the view model keyed by its tab position.
     */
    private void refreshPages() {
        // The key "0", "1", … is the tab position, the same key each page uses for its own view
        // model; only positions below getRecordCount are refreshed.
        for (int i = 0; i < pageAdapter.getRecordCount(); i++) {
            ViewModelProviders.of(this).get(Integer.toString(i), ItemDTOsViewModel.class).refreshItemDTOs();
        }
    }

    private void addItem() {
        ShoppingList3 record = pageAdapter.getRecord(viewPager.getCurrentItem());
        // A tab without a record has nothing to add to.
        if (record == null) {
            return;
        }
        // The result comes back under REQUEST_CODE_ADDITEMACTIVITY, which onActivityResult answers
        // by reloading.
        Intent intent = EditItemActivity.Launcher.newInsertIntent(this, record.getName(), record.getId(), record.getItemCount());
        startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_CODE_ADDITEMACTIVITY));
    }

    private boolean onSelectionAction(int actionId) {
        Fragment page = currentPage();
        if (!(page instanceof ItemListFragment)) {
            // Returning false tells the bottom bar not to mark the item selected when the current
            // page is no list.
            return false;
        }
        ItemListFragment list = (ItemListFragment) page;
        switch (actionId) {
            case R.id.action_item_delete:
                list.showCopyDialogAndClose();
                return true;
            case R.id.action_item_copy:
                return list.showCopyDialog();
            case R.id.action_item_move:
                return list.showMoveDialog();
            case R.id.action_item_select_all:
                list.resetSelection();
                return true;
            default:
                return false;
        }
    }

    /**
     * Hands the purchases held to AdManager once the billing client is connected.
     */
    private void updateAds() {
        // The runnable waits for the billing connection, so the purchases read are those of a
        // connected client.
        billingHelper.runWhenConnected(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().update(ShoppingListBaseActivity.this, loadPurchases());
            }
        }, null);
    }

    /**
     * The ads-free purchases the connected billing client holds; SettingsActivity receives them as well.
     */
    private ArrayList<Purchase> loadPurchases() {
        ArrayList<Purchase> purchases = new ArrayList<>();
        com.android.billingclient.api.Purchase.PurchasesResult result = billingHelper.getSkuDetails("inapp");
        if (result != null && result.getPurchasesList() != null) {
            for (com.android.billingclient.api.Purchase purchase : result.getPurchasesList()) {
                // Only ads-free and test products are kept, each wrapped in the app's own
                // Purchase.
                if (Purchase.isAdsFreeProduct(purchase) || Purchase.isTestProduct(purchase)) {
                    purchases.add(new Purchase(purchase));
                }
            }
        }
        return purchases;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes for every choice, even an unknown one.
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_page_mainte:
                startActivity(new Intent(this, PageMainteActivity.class));
                return true;
            case R.id.nav_settings:
                // Settings opens only once billing is connected, with the held purchases passed
                // under the default sku key.
                billingHelper.runWhenConnected(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(ShoppingListBaseActivity.this, SettingsActivity.class)
                                .putParcelableArrayListExtra(Purchase.getSkuDefault(), loadPurchases()));
                    }
                }, null);
                return true;
            case R.id.nav_backup:
                startActivity(new Intent(this, BackupActivity.class));
                return true;
            case R.id.nav_purchase:
                new AcquireFragment().show(getSupportFragmentManager(), AcquireFragment.class.getSimpleName());
                return true;
            case R.id.nav_reward:
                // Both dialogs use the AcquireFragment tag; onPurchasesUpdated refreshes the
                // tagged fragment only when it is an AcquireFragment.
                RewardedVideoFragment.newInstance().show(getSupportFragmentManager(), AcquireFragment.class.getSimpleName());
                return true;
            default:
                return false;
        }
    }

    // ItemListFragment.ItemListListener

    @Override
    public void onListUpdated(long listId) {
    }

    /**
     * Deleted items went to the trash.
     */
    @Override
    public void onItemsSaved(long listId, PageSet itemSet) {
        trashViewModel.triggerReload();
    }

    @Override
    public void onItemRemoved(int position) {
        mainViewModel.setActionModePos(position);
    }

    @Override
    public void onActionModeStateChanged(ActionMode actionMode, int sortType) {
        this.actionMode = actionMode;
        // Selection mode hides the add button. Bit value 4 of sortType picks the recipe bar:
        // sortType 5 shows bottomNavigationRecipe, sortType 2 shows bottomNavigation.
        mainViewModel.setActionModeActive(true);
        appBar.fab.setVisibility(View.GONE);
        BottomNavigationView actions = (sortType & 4) != 0 ? appBar.bottomNavigationRecipe : appBar.bottomNavigation;
        actions.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActionModeChanged(ActionMode actionMode) {
        this.actionMode = actionMode;
        mainViewModel.setActionModeActive(actionMode != null);
        // When selection ends, both bars hide and the add button returns only on a page with a
        // record.
        if (actionMode == null) {
            appBar.bottomNavigation.setVisibility(View.GONE);
            appBar.bottomNavigationRecipe.setVisibility(View.GONE);
            appBar.fab.setVisibility(pageAdapter.getRecord(viewPager.getCurrentItem()) != null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSelectionCleared() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onScrollDown() {
        // Scrolling down collapses the app bar; scrolling up expands it again.
        appBar.appBar.setExpanded(false);
    }

    @Override
    public void onScrollUp() {
        appBar.appBar.setExpanded(true);
    }

    // SimpleListDialogFragment.OnItemSelectedListener: the copy and move targets of ItemListFragment

    @Override
    public void onItemSelected(int requestCode, Uri uri) {
        if (requestCode != REQUEST_COPY && requestCode != REQUEST_MOVE) {
            return;
        }
        Fragment page = currentPage();
        if (page instanceof ItemListFragment) {
            ((ItemListFragment) page).onItemTransfer(this, uri.getPathSegments().get(0), ContentUris.parseId(uri));
            refreshPages();
        }
    }

    @Override
    public void onNegativeClicked(Activity parent, int dialogType) {
    }

    // CheckBoxDialogFragment.CheckBoxDialogListener: a checked box means "do not ask again"

    @Override
    public void onPositive(Activity activity, int index, boolean isChecked, long itemId) {
        switch (index) {
            case REQUEST_TRASH_UNDO:
                if (isChecked) {
                    prefs.setTrashBoxUndoDialog(false);
                }
                int trashPosition = pageAdapter.getTrashPosition();
                // Restoring needs the trash tab, whose position is negative when it is not shown.
                if (trashPosition >= 0) {
                    TrashFragment trash = (TrashFragment) pageAdapter.getItemAt(viewPager, trashPosition);
                    List<ShoppingItem2> items = new ArrayList<>();
                    items.add(trash.restoreItem(itemId, true));
                    // Posting the restored item starts the undo snackbar in observeViewModels.
                    trashViewModel.setUndoEntryItems(items);
                }
                break;
            case REQUEST_SWEEP:
                if (isChecked) {
                    prefs.setAutoSortTrashDialog(false);
                }
                // The sweep observer hands request 1 to the current list page and resets it.
                mainViewModel.requestCompletedItemDeleteSweep(1);
                break;
            case REQUEST_DELETE_FOREVER:
                if (isChecked) {
                    prefs.setAllTrashCheckedItemsDialog(false);
                }
                trashViewModel.clearTrash();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNegative(Activity activity, int index, boolean isChecked, long itemId) {
    }

    // Purchases

    @Override
    public BillingHelper getBillingHelper() {
        return billingHelper;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<com.android.billingclient.api.Purchase> list) {
        // Purchases changed, so the ads state is read again and an open purchase dialog redraws
        // its products.
        updateAds();
        Fragment acquire = getSupportFragmentManager().findFragmentByTag(AcquireFragment.class.getSimpleName());
        if (acquire instanceof AcquireFragment) {
            ((AcquireFragment) acquire).refreshAdapter();
        }
    }

    /**
     * A purchase or a watched video may have turned the ads off.
     */
    @Override
    public void onDismissed() {
        // Closing the purchase or video dialog re-reads the ads state.
        updateAds();
    }

    // AlertDialogFragment.OnButtonSelectedListener: the reward dialog needs no answer

    @Override
    public void onPositiveClicked(Activity parent, int dialogType) {
    }

    @Override
    public void onDismissed(Activity parent, int dialogType) {
    }
}
