/*
 * Shows tooltips for an activity's views the first time only, in chains. Each displayed step is
 * recorded in default SharedPreferences so it is not shown again. Four steps are registered
 * statically: ITEM links to ACTOINBAR_SET, and the other steps end a chain. show starts at the
 * requested step and skips forward over recorded steps. It records, builds and displays the first
 * unrecorded one if its anchor exists in the activity, tracking the live view per step. dismiss
 * hides a tracked tooltip, hasBeenShown reads the record, and resetAll clears all records.
 */
package jp.co.zalsario.shoppinglist.core2.tooltip;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.HashMap;

import jp.co.zalsario.shoppinglist.R;

public class TooltipManager
{
    public enum TooltipStep
    {
        ACTOINBAR_SET,
        ITEM,
        ITEM_HISTORY,
        ITEM_CLEAR
    };

    /**
     * Copies the four resource ids out of an existing TooltipConfig and adds the next step that
     * show falls through to when this one is already recorded.
     */
    static protected class ChainedTooltipConfig extends TooltipConfig
    {
        TooltipStep next;

        ChainedTooltipConfig( TooltipStep next, TooltipConfig config )
        {
            super( config.prefKeyRes, config.anchorId, config.textRes, config.colorRes );
            this.next = next;
        }

        TooltipStep getNext()
        {
            return next;
        }
    }

    /**
     * The static block registers all four TooltipStep values, each under its own preference key.
     */
    static protected HashMap<TooltipStep, ChainedTooltipConfig> steps = new HashMap();

    private static int maxDuration = 10000;

    static
    {
        // Chain example: if ITEM is recorded and ACTOINBAR_SET is not, show(ITEM) shows the
        // tooltip anchored on action_set. If both are recorded, it shows nothing.
        steps.put( TooltipStep.ITEM,
                new ChainedTooltipConfig( TooltipStep.ACTOINBAR_SET,
                        new TooltipConfig( R.string.pref_key_tooltip_edititemactivity_item,
                                R.id.edit_item_editText, R.string.tooltip_editItem_item,
                                R.color.tooltip_editItem_item_bg )) );

        steps.put( TooltipStep.ITEM_CLEAR,
                new ChainedTooltipConfig( null,
                        new TooltipConfig( R.string.pref_key_tooltip_edititemactivity_item_clear,
                                R.id.edit_item_clear_button, R.string.tooltip_editItem_item_clear,
                                R.color.tooltip_editItem_item_clear_bg )) );

        steps.put( TooltipStep.ACTOINBAR_SET,
                new ChainedTooltipConfig( null,
                        new TooltipConfig( R.string.pref_key_tooltip_edititemactivity_actionbar_set,
                                R.id.action_set, R.string.tooltip_editItem_actionBar_Set,
                                R.color.tooltip_editItem_actionBar_Set_bg ) ) );

        steps.put( TooltipStep.ITEM_HISTORY,
                new ChainedTooltipConfig( null,
                        new TooltipConfig( R.string.pref_key_tooltip_edititemactivity_item_history,
                                R.id.edit_item_history_button, R.string.tooltip_editItem_item_history,
                                R.color.tooltip_editItem_item_history_bg )) );
    }

    /**
     * Live tooltips keyed by step. Entries leave this map only through the callbacks built in
     * show, never through dismiss.
     */
    protected HashMap<TooltipStep, Tooltip.TooltipView> views;
    protected Activity activity;

    public TooltipManager(Activity activity)
    {
        this.activity = activity;
        views = new HashMap();
    }

    public static void resetAll( Context context )
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( context );

        for ( TooltipConfig config : steps.values() )    // 表示済ステータスをクリアする
        {
            // Afterwards every step is displayed again the next time show reaches it.
            sharedPreferences.edit()
                    .putBoolean( context.getResources().getString( config.prefKeyRes ), false )
                    .apply();
        }
    }

    public void show( TooltipStep step )
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( activity );
        ChainedTooltipConfig tooltipConfig;
        do
        {
            // The loop stops at the first step without a true record. It returns when a recorded
            // step has no next step, for example when ITEM_CLEAR is recorded.
            tooltipConfig = steps.get( step );
            if ( !sharedPreferences.getBoolean( activity.getResources().getString( tooltipConfig.prefKeyRes ), false ))
                break;

            step = tooltipConfig.getNext();
            if ( step == null )
                return;
        }
        while ( true );

        // Searched across the whole activity view hierarchy. If the anchor is absent, nothing is
        // recorded and a later call can retry.
        View anchorView = activity.findViewById( tooltipConfig.anchorId );
        if ( anchorView != null )
        {
            // Recorded before the tooltip is built, so the step counts as shown even if display
            // later fails.
            sharedPreferences.edit()
                    .putBoolean( activity.getResources().getString( tooltipConfig.prefKeyRes ), true )
                    .apply();

            // The anonymous callback needs an effectively final copy because step changes inside
            // the loop.
            final TooltipStep finalStep = step;
            Tooltip.TooltipView v = Tooltip.make
                    ( activity,
                            new Tooltip.Builder( tooltipConfig.anchorId )
                                    .anchor( anchorView, Tooltip.Gravity.BOTTOM )
                                    .closePolicy( new Tooltip.ClosePolicy()
                                            .insidePolicy( true, false )
                                            .outsidePolicy( true, false ), maxDuration )
                                    .activateDelay( 800 )
                                    .showDelay( 300 )
                                    .text( activity.getResources().getString( tooltipConfig.textRes ) )
                                    .maxWidth( 500 )
                                    .withArrow( true )
                                    .withOverlay( true )
                                    .floatingAnimation( Tooltip.AnimationBuilder.DEFAULT )
                                    .withCallback( new Tooltip.Callback()
                                    {
                                        @Override
                                        public void onTooltipClose( Tooltip.TooltipView tooltipView, boolean fromUser, boolean containsTouch )
                                        {
                                            // Close, failure and hide each drop this step's entry;
                                            // these callbacks are the only places entries are
                                            // removed.
                                            if (views.containsKey( finalStep))
                                                views.remove( finalStep );
                                        }

                                        @Override
                                        public void onTooltipFailed( Tooltip.TooltipView v )
                                        {
                                            if (views.containsKey( finalStep))
                                                views.remove( finalStep );
                                        }

                                        @Override
                                        public void onTooltipShown( Tooltip.TooltipView v )
                                        {

                                        }

                                        @Override
                                        public void onTooltipHidden( Tooltip.TooltipView v )
                                        {
                                            if (views.containsKey( finalStep))
                                                views.remove( finalStep );
                                        }
                                    } )
                                    .build()
                    );

            // Showing the same step again overwrites the stored reference for that step.
            views.put( step, v );
            v.show();
        }
    }

    public void dismiss( TooltipStep step )
    {
        Tooltip.TooltipView v = views.get(step);
        if ( v != null )
        {
            // Hides only a tooltip that is currently shown; otherwise nothing changes, and either
            // way the entry stays in views.
            if ( v.isShown() )
                v.hide();
        }
    }

    /**
     * Reads the same record show writes; it is false until the step has been displayed, and again
     * after resetAll.
     */
    public boolean hasBeenShown( TooltipStep step )
    {
        TooltipConfig config = steps.get( step );
        // A null step finds no config and reports true, so callers treat it as nothing left to
        // show.
        if ( config == null ) return true;

        return PreferenceManager.getDefaultSharedPreferences( activity )
                .getBoolean( activity.getResources().getString( config.prefKeyRes ), false );
    }
}
