/*
 * Holds UI state for the main screen: the action-mode position, the item display mode, the
 * selected tab, a completed-item sweep request and the current tooltip. Each LiveData is created
 * on first use by whichever setter or getter touches it first. The getters that read a value
 * substitute a default when nothing has been set. The action-mode flag is a plain boolean and is
 * not observable.
 */
package jp.co.zalsario.shoppinglist.core2.viewModel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import jp.co.zalsario.shoppinglist.core2.data.ShoppingDatabase;
import jp.co.zalsario.shoppinglist.core2.tooltip.MainActivityTooltips;

public final class MainViewModel extends ViewModel {
    private boolean actionModeActive;
    /**
     * Never assigned in the shown code, so it stays false, and flag copies that false.
     */
    private boolean defaultFlag;
    private MutableLiveData<Integer> actionModePos;
    private MutableLiveData<ShoppingDatabase.ItemDisplayMode> itemDispMode;
    private MutableLiveData<Integer> selectedTabPosition;
    private MutableLiveData<Integer> completedItemDeleteSweepReq;
    private MutableLiveData<MainActivityTooltips.Id> tooltip;
    private final boolean enabled;
    private final boolean flag;

    public MainViewModel() {
        enabled = true;
        flag = defaultFlag;
    }

    /**
     * setValue here and in the other setters must run on the main thread. Observers registered on
     * the matching LiveData are notified.
     */
    public final void setActionModePos(int pos) {
        if (actionModePos == null) {
            actionModePos = new MutableLiveData<>();
        }
        actionModePos.setValue(pos);
    }

    public final void setItemDispMode(ShoppingDatabase.ItemDisplayMode mode) {
        if (itemDispMode == null) {
            itemDispMode = new MutableLiveData<>();
        }
        itemDispMode.setValue(mode);
    }

    public final void setTooltip(MainActivityTooltips.Id step) {
        if (tooltip == null) {
            tooltip = new MutableLiveData<>();
        }
        tooltip.setValue(step);
    }

    /**
     * Plain field, so nothing is notified when it changes. Callers must poll isActionModeActive.
     */
    public final void setActionModeActive(boolean active) {
        actionModeActive = active;
    }

    public final boolean isActionModeActive() {
        return actionModeActive;
    }

    public final void setSelectedTabPosition(int position) {
        if (selectedTabPosition == null) {
            selectedTabPosition = new MutableLiveData<>();
        }
        selectedTabPosition.setValue(position);
    }

    /**
     * Calls postValue where setTooltip calls setValue. Both go to the same tooltip holder that getTooltip
     * returns.
     */
    public final void postTooltip(MainActivityTooltips.Id step) {
        if (tooltip == null) {
            tooltip = new MutableLiveData<>();
        }
        tooltip.postValue(step);
    }

    /**
     * Returns -1 when no position has been set, so callers can tell that no position is selected.
     */
    public final int getActionModePos() {
        if (actionModePos == null) {
            actionModePos = new MutableLiveData<>();
        }
        Integer position = actionModePos.getValue();
        return position != null ? position.intValue() : -1;
    }

    /**
     * Observers of getCompletedItemDeleteSweepReq receive the request value. The read-only
     * LiveData type keeps them from setting it themselves.
     */
    public final void requestCompletedItemDeleteSweep(int request) {
        if (completedItemDeleteSweepReq == null) {
            completedItemDeleteSweepReq = new MutableLiveData<>();
        }
        completedItemDeleteSweepReq.setValue(request);
    }

    public final MutableLiveData<ShoppingDatabase.ItemDisplayMode> getItemDispModeLiveData() {
        if (itemDispMode == null) {
            itemDispMode = new MutableLiveData<>();
        }
        return itemDispMode;
    }

    /**
     * Falls back to getDefaultItemDispMode, the normal mode, until a mode has been set.
     */
    public final ShoppingDatabase.ItemDisplayMode getItemDispMode() {
        if (itemDispMode == null) {
            itemDispMode = new MutableLiveData<>();
        }
        ShoppingDatabase.ItemDisplayMode mode = itemDispMode.getValue();
        return mode == null ? getDefaultItemDispMode() : mode;
    }

    public final ShoppingDatabase.ItemDisplayMode getDefaultItemDispMode() {
        return ShoppingDatabase.ItemDisplayMode.ITEM_DISP_MODE_NORMAL;
    }

    public final MutableLiveData<Integer> getSelectedTabPosition() {
        if (selectedTabPosition == null) {
            selectedTabPosition = new MutableLiveData<>();
        }
        return selectedTabPosition;
    }

    public final LiveData<Integer> getCompletedItemDeleteSweepReq() {
        if (completedItemDeleteSweepReq == null) {
            completedItemDeleteSweepReq = new MutableLiveData<>();
        }
        return completedItemDeleteSweepReq;
    }

    public final MutableLiveData<MainActivityTooltips.Id> getTooltip() {
        if (tooltip == null) {
            tooltip = new MutableLiveData<>();
        }
        return tooltip;
    }
}
