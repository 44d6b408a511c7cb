/*
 * Feeds a ViewPager with one ItemListFragment per shopping list held in the shared
 * PageRecordsViewModel. When the always-show-trash preference is on, a trash page follows the last
 * list. Every count, title and lookup reads the live data's current value, so that list must
 * already be loaded when the adapter is built. selectedIds marks pages whose fragments must be
 * rebuilt: getItemPosition reports POSITION_NONE once per marked id, then unmarks it. refresh and
 * reloadSelection mark every page. Per-page sort key lists live in the view model and are reset to
 * empty by refresh.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.CsvText;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortList;
import jp.co.zalsario.shoppinglist.core2.prefs.AppPreferences;
import jp.co.zalsario.shoppinglist.core2.viewModel.PageRecordsViewModel;

public class PageAdapter extends FragmentStatePagerAdapter {
    protected final FragmentManager fragmentManager;
    private PageRecordsViewModel viewModel;
    private AppPreferences settingsRepo;
    /**
     * Ids of list pages whose fragments are rebuilt on the next position check after
     * notifyDataSetChanged.
     */
    private Set<Long> selectedIds;
    /**
     * Set only by selectPosition; once true, the trash fragment is reported as POSITION_NONE on
     * every later check.
     */
    private boolean trashShown;
    private AppCompatActivity activity;
    /**
     * Read once here, so a change to the preference affects only adapters built afterward.
     */
    private boolean trashEnabled;

    public PageAdapter(FragmentManager fm, AppCompatActivity activity) {
        super(fm);
        this.fragmentManager = fm;
        assert !" ".equals(",");
        settingsRepo = new AppPreferences(activity);
        this.activity = activity;
        viewModel = ViewModelProviders.of(activity).get(PageRecordsViewModel.class);
        selectedIds = new HashSet<>();
        trashEnabled = settingsRepo.isTrashBoxDisplayAlways();
        // Marks every current record, so the first position check rebuilds each list page.
        refresh(activity);
    }

    private void resetRecordCache() {
        // Drops all sort keys, including those set by updateRecordPage, and gives each current
        // record an empty SortList.
        viewModel.clearPageSortKeyLists();
        ArrayList<ShoppingList3> list = viewModel.getPageRecordsLiveData().getValue();
        for (ShoppingList3 record : list) {
            viewModel.setPageSortKeyList(record.getId(), new SortList());
        }
    }

    /**
     * Linear scan over the current records; returns -1 when no record has the id.
     */
    public int indexOfId(long id) {
        int retval = -1;
        ArrayList<ShoppingList3> list = viewModel.getPageRecordsLiveData().getValue();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return i;
            }
        }
        return retval;
    }

    @Override
    public int getItemPosition(Object itemObject) {
        String debug = "";
        for (long id : selectedIds) {
            debug += Long.toString(id) + " ";
        }
        // POSITION_NONE makes the pager destroy the fragment and request a new one from getItem;
        // removing the id limits this to once per mark. Example: after refresh with ids 3 and 7,
        // the first notifyDataSetChanged rebuilds both pages and the next leaves them unchanged.
        if (itemObject instanceof ItemListFragment) {
            ItemListFragment f = (ItemListFragment) itemObject;
            long id = f.getRecordId();
            f.getListName();
            if (selectedIds.contains(id)) {
                selectedIds.remove(id);
                return -2; // POSITION_NONE
            }
        } else if (itemObject instanceof TrashFragment) {
            if (trashShown) {
                return -2; // POSITION_NONE
            }
        }
        return -1; // POSITION_UNCHANGED
    }

    public int addRecord(ShoppingList3 record) {
        ArrayList<ShoppingList3> list = viewModel.getPageRecordsLiveData().getValue();
        // ArrayList.add returns true, so the new record's index is the last one; the live data's
        // list is changed in place and no new value is posted here.
        if (list.add(record)) {
            viewModel.setPageSortKeyList(record.getId(), new SortList());
            return list.size() - 1;
        }
        return -1;
    }

    @Override
    public Fragment getItem(int index) {
        fragmentManager.executePendingTransactions();
        // The trash position equals the record count, so that index is handled before list.get,
        // which has no element there.
        if (trashEnabled && index == getTrashPosition()) {
            return TrashFragment.newInstance(ShoppingListBaseActivity.REQUEST_TRASH_UNDO);
        }
        ArrayList<ShoppingList3> list = viewModel.getPageRecordsLiveData().getValue();
        if (list.size() == 0) {
            return null;
        }
        ShoppingList3 record = list.get(index);
        return ItemListFragment.newInstance(
                index, new ShoppingList3(record), settingsRepo.getDisplayOptions());
    }

    public Fragment getItemAt(ViewPager pager, int position) {
        // finishUpdate commits the transaction that instantiateItem may have opened, so the
        // fragment is added when it is returned.
        Fragment retval = (Fragment) instantiateItem((ViewGroup)pager, position);
        finishUpdate(pager);
        return retval;
    }

    public void updateRecordPage(long id, CsvText csvText) {
        // Replaces the page's sort keys with ones built from the CSV text.
        viewModel.setPageSortKeyList(id, new SortList(csvText));
    }

    public void refresh(Context context) {
        resetRecordCache();
        selectedIds.clear();
        ArrayList<ShoppingList3> list = viewModel.getPageRecordsLiveData().getValue();
        for (ShoppingList3 record : list) {
            selectedIds.add(record.getId());
        }
    }

    @Override
    public int getCount() {
        if (trashEnabled) {
            // One extra page for the trash after the lists.
            return viewModel.getPageRecordsLiveData().getValue().size() + 1;
        }
        return viewModel.getPageRecordsLiveData().getValue().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ArrayList<ShoppingList3> list = viewModel.getPageRecordsLiveData().getValue();
        // Example with three lists and trash on: positions 0 to 2 give list names, 3 gives the
        // trash label, and any other position gives the out-of-range text.
        if (trashEnabled) {
            if (position >= 0 && position < list.size()) {
                return list.get(position).getName();
            } else if (position == list.size()) {
                return activity.getResources().getString(R.string.nav_manage_trash_box);
            } else {
                return activity.getResources().getString(R.string.out_of_range);
            }
        } else {
            if (position >= 0 && position < list.size()) {
                return list.get(position).getName();
            } else {
                return activity.getResources().getString(R.string.out_of_range);
            }
        }
    }

    public int getTrashPosition() {
        if (trashEnabled) {
            // With trash on, its index equals the list count; -1 otherwise, which matches no page
            // from getItem.
            return viewModel.getPageRecordsLiveData().getValue().size();
        }
        return -1;
    }

    public ShoppingList3 getRecord(int index) {
        ArrayList<ShoppingList3> list = viewModel.getPageRecordsLiveData().getValue();
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        } else {
            return null;
        }
    }

    public int getRecordCount() {
        ArrayList<ShoppingList3> list = viewModel.getPageRecordsLiveData().getValue();
        return list.size();
    }

    public Long getRecordId(int index) {
        ArrayList<ShoppingList3> list = viewModel.getPageRecordsLiveData().getValue();
        // Out-of-range indexes give -1, boxed as a Long.
        return index >= 0 && index < list.size() ? list.get(index).getId() : (long) -1;
    }

    public void reloadSelection() {
        selectedIds.clear();
        ArrayList<ShoppingList3> list = viewModel.getPageRecordsLiveData().getValue();
        for (ShoppingList3 record : list) {
            selectedIds.add(record.getId());
        }
        // Marks every page like refresh but keeps the sort key lists, and notifies the pager right
        // away, which refresh does not.
        notifyDataSetChanged();
    }

    public void selectPosition(int position) {
        ArrayList<ShoppingList3> list = viewModel.getPageRecordsLiveData().getValue();
        if (position >= 0 && position < list.size()) {
            long id = list.get(position).getId();
            selectedIds.add(id);
        }
        // Checked separately from the list range; with trash off, getTrashPosition is -1, so only
        // position -1 matches.
        if (position == getTrashPosition()) {
            trashShown = true;
        }
    }

    public Map<Long, SortList> getPagesMap() {
        // Returns the view model's own map, not a copy made here.
        return viewModel.getPageSortKeyLists();
    }
}
