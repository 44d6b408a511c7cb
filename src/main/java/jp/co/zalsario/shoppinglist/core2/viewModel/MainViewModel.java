package jp.co.zalsario.shoppinglist.core2.viewModel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.m;
import android.arch.lifecycle.s;

import jp.co.zalsario.shoppinglist.core2.data.ListDisplay;
import jp.co.zalsario.shoppinglist.core2.tooltip.MainActivityTooltips;

/**
 * Screen-level state for the main view: action mode, item display mode, selected tab, delete-sweep
 * requests and tooltip steps. Each holder is created on first use.
 */
public final class MainViewModel extends s {
    private boolean actionModeActive;
    private boolean defaultFlag;
    private m<Integer> actionModePos;
    private m<ListDisplay.ItemDisplayMode> itemDispMode;
    private m<Integer> selectedTabPosition;
    private m<Integer> completedItemDeleteSweepReq;
    private m<MainActivityTooltips.Id> tooltip;
    private final boolean enabled;
    private final boolean flag;

    public MainViewModel() {
        enabled = true;
        flag = defaultFlag;
    }

    public final void setActionModePos(int pos) {
        if (actionModePos == null) {
            actionModePos = new m<>();
        }
        actionModePos.b(pos);
    }

    public final void setItemDispMode(ListDisplay.ItemDisplayMode mode) {
        if (itemDispMode == null) {
            itemDispMode = new m<>();
        }
        itemDispMode.b(mode);
    }

    public final void setTooltip(MainActivityTooltips.Id step) {
        if (tooltip == null) {
            tooltip = new m<>();
        }
        tooltip.b(step);
    }

    /**
     * This is a plain field, not a holder, so nothing observes changes to whether action mode is
     * active.
     */
    public final void setActionModeActive(boolean active) {
        actionModeActive = active;
    }

    public final boolean isActionModeActive() {
        return actionModeActive;
    }

    public final void setSelectedTabPosition(int position) {
        if (selectedTabPosition == null) {
            selectedTabPosition = new m<>();
        }
        selectedTabPosition.b(position);
    }

    /**
     * Calls a() where setTooltip calls b(). Both go to the same tooltip holder that getTooltip
     * returns.
     */
    public final void postTooltip(MainActivityTooltips.Id step) {
        if (tooltip == null) {
            tooltip = new m<>();
        }
        tooltip.a(step);
    }

    /**
     * Returns -1 when no position has been set.
     */
    public final int getActionModePos() {
        if (actionModePos == null) {
            actionModePos = new m<>();
        }
        Integer position = actionModePos.a();
        return position != null ? position.intValue() : -1;
    }

    public final void requestCompletedItemDeleteSweep(int request) {
        if (completedItemDeleteSweepReq == null) {
            completedItemDeleteSweepReq = new m<>();
        }
        completedItemDeleteSweepReq.b(request);
    }

    public final m<ListDisplay.ItemDisplayMode> getItemDispModeLiveData() {
        if (itemDispMode == null) {
            itemDispMode = new m<>();
        }
        return itemDispMode;
    }

    /**
     * Falls back to ITEM_DISP_MODE_NORMAL when nothing is set, the same value
     * getDefaultItemDispMode gives.
     */
    public final ListDisplay.ItemDisplayMode getItemDispMode() {
        if (itemDispMode == null) {
            itemDispMode = new m<>();
        }
        ListDisplay.ItemDisplayMode mode = itemDispMode.a();
        return mode == null ? getDefaultItemDispMode() : mode;
    }

    public final ListDisplay.ItemDisplayMode getDefaultItemDispMode() {
        return ListDisplay.ItemDisplayMode.ITEM_DISP_MODE_NORMAL;
    }

    public final m<Integer> getSelectedTabPosition() {
        if (selectedTabPosition == null) {
            selectedTabPosition = new m<>();
        }
        return selectedTabPosition;
    }

    public final LiveData<Integer> getCompletedItemDeleteSweepReq() {
        if (completedItemDeleteSweepReq == null) {
            completedItemDeleteSweepReq = new m<>();
        }
        return completedItemDeleteSweepReq;
    }

    public final m<MainActivityTooltips.Id> getTooltip() {
        if (tooltip == null) {
            tooltip = new m<>();
        }
        return tooltip;
    }
}
