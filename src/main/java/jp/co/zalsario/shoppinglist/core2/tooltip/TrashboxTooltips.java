/*
 * Shows one-time hints on the trash box screen for the sort action and the undo control, each
 * flagged as displayed in the default SharedPreferences. showTooltip skips flagged steps, looks up
 * the anchor in the activity layout, marks and shows the tooltip and returns it so the caller can
 * hold the view. removeTooltip removes a recorded tooltip and forgets it, and resetTooltips clears
 * both flags.
 */
package jp.co.zalsario.shoppinglist.core2.tooltip;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import it.sephiroth.android.library.tooltip.Tooltip;
import it.sephiroth.android.library.tooltip.Tooltip.AnimationBuilder;
import it.sephiroth.android.library.tooltip.Tooltip.Gravity;
import it.sephiroth.android.library.tooltip.Tooltip.TooltipView;

import java.util.HashMap;

import jp.co.zalsario.shoppinglist.R;

public class TrashboxTooltips {

	protected Activity					activity;
	protected HashMap<Id, TooltipView>	shownTooltips;

	public enum Id {
		ACTIONBAR_SORT_ITEM, 
		UNDO_ITEM }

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
	 * Both steps have next null, so each id is handled on its own.
	 */
	protected static HashMap<Id, Step>	tooltipConfigs	= new HashMap<Id, Step>();
	static {
		// ActionMenu(ソートのみ)のチップ
		tooltipConfigs.put(Id.ACTIONBAR_SORT_ITEM, new Step(null, new TooltipConfig(R.string.pref_key_tooltip_trashboxactivity_actionbar_sort, R.id.action_sortItem, R.string.tooltip_trashbox_actionBar_Sort, R.color.tooltip_trashbox_actionBar_Sort_bg)));
		// Item復元(Undo)のチップ
		tooltipConfigs.put(Id.UNDO_ITEM, new Step(null, new TooltipConfig(R.string.pref_key_tooltip_trashboxactivity_actionbar_undo, R.id.click_undo, R.string.tooltip_trashbox_list_Undo, R.color.tooltip_trashbox_list_Undo_bg)));
	}

	/**
	 * Ten seconds, in milliseconds, before a tooltip closes on its own.
	 */
	static private int					autoCloseDelay	= 10000;

	public TrashboxTooltips(Activity activity) {
		this.activity = activity;
		this.shownTooltips = new HashMap<Id, TooltipView>();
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
	 * Returns null when the hint was already shown or its anchor view is missing; otherwise
	 * returns the tooltip just shown.
	 */
	public TooltipView showTooltip(Id tooltipId) {
		TooltipView mTooltip = null;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
		// 指定したTooltipIdが表示済みのとき、次に続くものを表示する
		Step step;
		while(true) {
			step = tooltipConfigs.get(tooltipId);
			if (!sharedPrefs.getBoolean(this.activity.getResources().getString(step.prefKeyRes), false)) {
				// 表示済みでないものを見つけたら継続
				break;
			}
			tooltipId = step.getNext();
			if (tooltipId == null) {
				// 表示対象無し
				return mTooltip;
			}
		}

		// The flag is written only after the anchor is found, so a hint whose view is not yet in
		// the layout stays pending.
		View anchorView = this.activity.findViewById(step.anchorId);
		if (anchorView != null) {
			// Tooltipを表示済みに更新
			sharedPrefs.edit().putBoolean(this.activity.getResources().getString(step.prefKeyRes), true).apply();

			// The tooltip closes on a touch inside or outside without consuming it, or after
			// autoCloseDelay, and waits 300 ms before appearing.
			mTooltip = Tooltip.make(this.activity, new Tooltip.Builder(step.anchorId).anchor(anchorView, Gravity.BOTTOM)
					.closePolicy(new Tooltip.ClosePolicy().insidePolicy(true, false).outsidePolicy(true, false), TrashboxTooltips.autoCloseDelay).activateDelay(800).showDelay(300)
					.text(this.activity.getResources().getString(step.textRes))
					.maxWidth(500).withArrow(true).withOverlay(true).floatingAnimation(AnimationBuilder.DEFAULT)
					.build());

			// チップ表示
			this.shownTooltips.put(tooltipId, mTooltip);
			mTooltip.show();
		}
		return mTooltip;
	}

	public void removeTooltip(Id tooltipId) {
		TooltipView tooltipView = this.shownTooltips.get(tooltipId);
		if (tooltipView != null) {
			tooltipView.remove();
			// Dropping the entry keeps a second call for the same id from acting on a view that
			// was already removed.
			shownTooltips.remove(tooltipId);
		}
	}
}
