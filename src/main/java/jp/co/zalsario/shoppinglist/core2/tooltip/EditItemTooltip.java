/*
 * Shows a one-time hint anchored to an item's edit button and records in the default
 * SharedPreferences that it has been displayed. showTooltip walks the Step chain from the
 * requested id to the first entry whose preference flag is false. It marks that entry as shown,
 * builds the tooltip and records it in shownTooltips, and the Callback drops the entry again when
 * the tooltip hides, fails or closes. hideTooltip and removeTooltip act only on tooltips still
 * recorded there, and resetTooltips clears every flag so the hint can appear again.
 */
package jp.co.zalsario.shoppinglist.core2.tooltip;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import it.sephiroth.android.library.tooltip.Tooltip;
import it.sephiroth.android.library.tooltip.Tooltip.AnimationBuilder;
import it.sephiroth.android.library.tooltip.Tooltip.Callback;
import it.sephiroth.android.library.tooltip.Tooltip.Gravity;
import it.sephiroth.android.library.tooltip.Tooltip.TooltipView;

import java.util.HashMap;

import jp.co.zalsario.shoppinglist.R;

public class EditItemTooltip {

	protected Activity					activity;
	/**
	 * Holds the tooltips currently recorded as on screen, keyed by id; showTooltip adds entries,
	 * and the callbacks or removeTooltip take them out.
	 */
	protected HashMap<Id, TooltipView>	shownTooltips;

	public enum Id {
		EDIT_ITEM  }

	/**
	 * Pairs a TooltipConfig's resources with the id to try when this one was already shown; a null
	 * next ends the chain.
	 */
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
	 * Shared by all instances; the only entry has next set to null, so showTooltip examines at
	 * most one step.
	 */
	protected static HashMap<Id, Step>	tooltipConfigs	= new HashMap<Id, Step>();
	static {
		// 編集ボタンのチップ
		tooltipConfigs.put(Id.EDIT_ITEM, new Step(null, new TooltipConfig(R.string.pref_key_tooltip_mainactivity_edititem, R.id.quickAction_edit_imageView, R.string.tooltip_main_edititem, R.color.tooltip_main_edititem_bg)));	}

	/**
	 * Delay in milliseconds after which a shown tooltip closes by itself, so 10000 is ten seconds.
	 */
	static private int					autoCloseDelay	= 10000;

	public EditItemTooltip(Activity activity) {
		this.activity = activity;
		this.shownTooltips = new HashMap<Id, TooltipView>();
	}

	/**
	 * チュートリアルリセット
	 */
	static public void resetTooltips(Context context) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		for (TooltipConfig tooltipConfig : tooltipConfigs.values()) {
			// Writing false makes showTooltip and wasShown treat the hint as not yet displayed.
			sharedPrefs.edit().putBoolean(context.getResources().getString(tooltipConfig.prefKeyRes), false).apply();
		}
	}

	public void hideTooltip(Id id) {
		TooltipView shownTooltip = shownTooltips.get(id);
		if (shownTooltip != null && shownTooltip.isShown()) {
			shownTooltip.hide();
		}
	}


	public void showTooltip(Id tooltipId, View rootView) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
		// 指定したTooltipIdが表示済みのとき、次に続くものを表示する
		Step step;
		// Example: EDIT_ITEM with its flag already true yields next null, and the method returns
		// without showing anything.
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

		// A final copy is needed because tooltipId is reassigned in the loop, and the anonymous
		// Callback needs a fixed key.
		final Id currentId = tooltipId;
		// The anchor is searched under rootView rather than the whole activity, so the caller
		// chooses which view hierarchy holds the edit button.
		View anchorView = rootView.findViewById(step.anchorId);
		// The shown flag is written only when the anchor exists, so a missing button leaves the
		// hint pending for a later call.
		if (anchorView != null) {
			// Tooltipを表示済みに更新
			sharedPrefs.edit().putBoolean(this.activity.getResources().getString(step.prefKeyRes), true).apply();

			// The tooltip closes on a touch inside or outside without consuming it, or after
			// autoCloseDelay, and waits 300 ms before appearing.
			TooltipView mTooltip = Tooltip.make(this.activity, new Tooltip.Builder(step.anchorId).anchor(anchorView, Gravity.BOTTOM)
					.closePolicy(new Tooltip.ClosePolicy().insidePolicy(true, false).outsidePolicy(true, false), EditItemTooltip.autoCloseDelay).activateDelay(800).showDelay(300)
					.text(this.activity.getResources().getString(step.textRes))
					.maxWidth(500).withArrow(true).withOverlay(true).floatingAnimation(AnimationBuilder.DEFAULT).withCallback(new Callback() {
						@Override
						public void onTooltipShown(TooltipView tooltipView) {
						}

						@Override
						public void onTooltipHidden(TooltipView tooltipView) {
							// Each end state removes the entry, so hideTooltip and removeTooltip
							// skip a tooltip that has already ended.
							if (shownTooltips.containsKey(currentId)) {
								shownTooltips.remove(currentId);
							}
						}

						@Override
						public void onTooltipFailed(TooltipView tooltipView) {
							if (shownTooltips.containsKey(currentId)) {
								shownTooltips.remove(currentId);
							}
						}

						@Override
						public void onTooltipClose(TooltipView tooltipView, boolean fromUser, boolean containsTouch) {
							if (shownTooltips.containsKey(currentId)) {
								shownTooltips.remove(currentId);
							}
						}
					}).build());

			// チップ表示
			this.shownTooltips.put(tooltipId, mTooltip);
			mTooltip.show();
		}
	}

	/**
	 * Reads the same preference key that showTooltip sets, defaulting to false when the key was
	 * never written.
	 */
	public boolean wasShown(Id tooltipId) {
		TooltipConfig tooltipConfig = tooltipConfigs.get(tooltipId);
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
		return sharedPrefs.getBoolean(this.activity.getResources().getString(tooltipConfig.prefKeyRes), false);
	}

	public void removeTooltip(Id tooltipId, View rootView) {
		TooltipView tooltipView = this.shownTooltips.get(tooltipId);
		if (tooltipView != null) {
			tooltipView.remove();
			shownTooltips.remove(tooltipId);
		}
	}
}
