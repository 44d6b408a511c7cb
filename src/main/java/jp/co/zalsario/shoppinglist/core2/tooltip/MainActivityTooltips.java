/*
 * Shows one-time hints on the main screen for the home navigation button, the add-item button, the
 * tabs and an item's drag handle. Each id maps to a Step whose preference flag records whether its
 * hint was displayed. showTooltip skips steps that are already flagged and marks the chosen one.
 * It anchors the home hint through findNavigationButton and the rest by view id, then stores the
 * view in shownTooltips, which dismissTooltip and hideTooltip consult. dismissTooltip continues
 * with a step's next id, but every configured next is null.
 */
package jp.co.zalsario.shoppinglist.core2.tooltip;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import it.sephiroth.android.library.tooltip.Tooltip;
import it.sephiroth.android.library.tooltip.Tooltip.AnimationBuilder;
import it.sephiroth.android.library.tooltip.Tooltip.Gravity;
import it.sephiroth.android.library.tooltip.Tooltip.TooltipView;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.zalsario.shoppinglist.R;

public class MainActivityTooltips {
	public enum Id {
		ACTIONBAR_HOME, 
		ACTIONBAR_ADD_ITEM, 
		TABS, 
		MOVE_ITEM }

	protected static class Step extends TooltipConfig {
		Id	next;

		Step(Id next, TooltipConfig tooltipConfig) {
			super(tooltipConfig.prefKeyRes, tooltipConfig.anchorId, tooltipConfig.textRes, tooltipConfig.colorRes);
			this.next = next;
		}

		Id getNext() {
			return this.next;
		}
	}

	/**
	 * ACTIONBAR_HOME is registered with anchorId 0; showTooltip finds its anchor through
	 * findNavigationButton instead of by id.
	 */
	protected static HashMap<Id, Step>	tooltipConfigs	= new HashMap<Id, Step>();
	static {
		// 追加ボタンのチップ
		tooltipConfigs.put(Id.ACTIONBAR_ADD_ITEM, new Step(null, new TooltipConfig(R.string.pref_key_tooltip_mainactivity_actionbar_additem, R.id.fab_add_item, R.string.tooltip_main_actionBar_AddMenu, R.color.tooltip_main_actionBar_AddMenu_bg)));
		// 左上⇕ボタンのチップ
		tooltipConfigs.put(Id.ACTIONBAR_HOME, new Step(null, new TooltipConfig(R.string.pref_key_tooltip_mainactivity_actionbar_home, 0, R.string.tooltip_main_actionBar_Home, R.color.tooltip_main_actionBar_Home_bg)));
		// Tabのチップ
		tooltipConfigs.put(Id.TABS, new Step(null, new TooltipConfig(R.string.pref_key_tooltip_mainactivity_tabs, R.id.tablayout_main, R.string.tooltip_main_tabs, R.color.tooltip_main_tabs_bg)));
		// Item移動のチップ
		tooltipConfigs.put(Id.MOVE_ITEM, new Step(null, new TooltipConfig(R.string.pref_key_tooltip_mainactivity_moveitem, R.id.drag_handle, R.string.tooltip_main_moveitem, R.color.tooltip_main_moveitem_bg)));
	}

	static private int					autoCloseDelay	= 10000;

	protected Activity					activity;
	protected HashMap<Id, TooltipView>	shownTooltips;

	public MainActivityTooltips(Activity activity) {
		this.activity = activity;
		this.shownTooltips = new HashMap<Id, TooltipView>();
	}

	/**
	 * Toolbarのメニューアイコンに外部から触るUtility
	 */
	static public View findNavigationButton(Toolbar toolbar) {
		// The navigation button is located by content description. If the Toolbar has none, a
		// temporary "navigationIcon" text is set, matched with findViewsWithText and cleared
		// afterwards.
		View navigationButton = null;
		String contentDescription;
		boolean clearContentDesc = false;
		if (!TextUtils.isEmpty(toolbar.getNavigationContentDescription())) {
			contentDescription = toolbar.getNavigationContentDescription().toString();
		} else {
			contentDescription = "navigationIcon";
			clearContentDesc = true;
		}
		toolbar.setNavigationContentDescription(contentDescription);
		ArrayList<View> potentialViews = new ArrayList<View>();
		toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		// Stays null when no view matched; if several views share the description, the first one
		// is taken.
		if (potentialViews.size() > 0) {
			navigationButton = potentialViews.get(0);
		}
		// Only a description this method set is removed, and an existing one is left as it was.
		if (clearContentDesc) {
			toolbar.setNavigationContentDescription(null);
		}
		return navigationButton;
	}

	/**
	 * チュートリアルリセット
	 */
	static public void resetTooltips(Context context) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		for (TooltipConfig tooltipConfig : tooltipConfigs.values()) {
			sharedPrefs.edit().putBoolean(context.getResources().getString(tooltipConfig.prefKeyRes), false).apply();
		}
	}

	/**
	 * Tooltipが表示済みかチェックする
	 * 表示済みのときにここを飛ばすこと
	 * @param tooltipId
	 * @return boolean
	 */
	public boolean hasBeenShown(final Id tooltipId) {
		final Step currentStep = tooltipConfigs.get(tooltipId);
		// An id with no Step counts as shown, so callers skip it.
		if (currentStep == null) {
			return true;
		}
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
		return sharedPrefs.getBoolean(this.activity.getResources().getString(currentStep.prefKeyRes), false);
	}

	public void showTooltip(Id tooltipId) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
		// 指定したTooltipIdが表示済みのとき、次に続くものを表示する
		Step step;
		// Every Step here has next null, so an id that is already flagged ends the method on the
		// first pass.
		while(true) {
			step = tooltipConfigs.get(tooltipId);
			if (!sharedPrefs.getBoolean(this.activity.getResources().getString(step.prefKeyRes), false)) {
				// 表示済みでないものを見つけたら継続
				break;
			}
			tooltipId = step.getNext();
			if (tooltipId == null) {
				// 表示対象無し
				return;
			}
		}

		// Tooltipを表示済みに更新
		sharedPrefs.edit().putBoolean(this.activity.getResources().getString(step.prefKeyRes), true).apply();

		// The flag is written before the anchor lookup, so a hint whose toolbar or anchor view is
		// missing is still recorded as shown and is not retried.
		View anchorView;
		TooltipView mTooltip;

		if (tooltipId == Id.ACTIONBAR_HOME) {
			// ActionBarの左の三本線Button
			View toolbarView = this.activity.findViewById(R.id.toolbar_main);
			if (toolbarView == null) {
				return;
			}
			// Rejects a view with id toolbar_main that is not the support Toolbar, which
			// findNavigationButton needs.
			if (!(toolbarView instanceof Toolbar)) {
				return;
			}
			Toolbar toolbar = (Toolbar) toolbarView;
			anchorView = findNavigationButton(toolbar);
			// Both branches use the same options: the tooltip closes on a touch inside or outside
			// without consuming it or after autoCloseDelay milliseconds, and waits 300 ms before
			// showing.
			mTooltip =
					Tooltip.make(this.activity,
							new Tooltip.Builder(step.anchorId).anchor(anchorView, Gravity.BOTTOM).closePolicy(new Tooltip.ClosePolicy().insidePolicy(true, false).outsidePolicy(true, false), MainActivityTooltips.autoCloseDelay).activateDelay(800)
									.showDelay(300).text(this.activity.getResources().getString(step.textRes)).maxWidth(500).withArrow(true).withOverlay(true).floatingAnimation(AnimationBuilder.DEFAULT)
									.build());
		} else {
			// Other hints look up their anchor in the whole activity layout; for MOVE_ITEM that is
			// the first drag_handle view findViewById finds.
			anchorView = this.activity.findViewById(step.anchorId);
			if (anchorView == null) {
				return;
			}
			mTooltip =
					Tooltip.make(this.activity,
							new Tooltip.Builder(step.anchorId).anchor(anchorView, Gravity.BOTTOM).closePolicy(new Tooltip.ClosePolicy().insidePolicy(true, false).outsidePolicy(true, false), MainActivityTooltips.autoCloseDelay).activateDelay(800)
									.showDelay(300).text(this.activity.getResources().getString(step.textRes))
									.maxWidth(500).withArrow(true).withOverlay(true).floatingAnimation(AnimationBuilder.DEFAULT)
									.build());
		}

		// チップ表示
		this.shownTooltips.put(tooltipId, mTooltip);
		mTooltip.show();
}

	/**
	 * 前提Stepを持つTooltipのDismissとそのNextを連鎖呼び出す
	 * @param tooltipId
	 */
	public void dismissTooltip(Id tooltipId) {
		// Does nothing for an id that is not on record, so a hint already removed or never shown
		// does not start its successor.
		TooltipView tooltipView = this.shownTooltips.get(tooltipId);
		if (tooltipView != null) {
			tooltipView.remove();
			shownTooltips.remove(tooltipId);
			Step step = tooltipConfigs.get(tooltipId);
			// With every configured next null, no follow-up tooltip is shown here.
			if (step.getNext() != null) {
				showTooltip(step.getNext());
			}
		}
	}

	/**
	 * 表示中のTooltipを隠す
	 * @param tooltipId
	 */
	public void hideTooltip(Id tooltipId) {
		TooltipView shownTooltip = shownTooltips.get(tooltipId);
		// Unlike dismissTooltip, this leaves the entry in shownTooltips and starts no next step.
		if (shownTooltip != null && shownTooltip.isShown()) {
			shownTooltip.hide();
		}
	}

}
