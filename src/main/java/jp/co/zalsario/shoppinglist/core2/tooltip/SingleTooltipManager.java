/*
 * Shows tooltips once each, anchored on views inside a given root view. Which ones have been
 * displayed is recorded in default SharedPreferences. Each step maps statically to a config
 * holding a preference key, anchor id, text and color resources, and an optional next step. show
 * follows next links from the requested step to the first unrecorded one, records it, then builds
 * and displays it. The live view is tracked per step until a callback or dismiss drops it.
 * resetAll clears every record.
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

public class SingleTooltipManager
{
    public enum SingleTooltipStep
    {
        TAP_ITEM
    };

    /**
     * Copies the four resource ids out of an existing TooltipConfig and adds the link that show
     * follows when this step is already recorded.
     */
    static protected class SingleTooltipConfig extends TooltipConfig
    {
        SingleTooltipStep next;

        SingleTooltipConfig( SingleTooltipStep next, TooltipConfig config )
        {
            super( config.prefKeyRes, config.anchorId, config.textRes, config.colorRes );
            this.next = next;
        }

        SingleTooltipStep getNext()
        {
            return next;
        }
    }

    /**
     * Shared by all instances. The static block registers TAP_ITEM with no next step, so show for
     * it either displays it or returns.
     */
    static protected HashMap<SingleTooltipStep, SingleTooltipConfig> steps = new HashMap();

    /**
     * Passed as the duration argument of every tooltip's close policy.
     */
    private static int maxDuration = 10000;

    static
    {
        steps.put( SingleTooltipStep.TAP_ITEM,
                new SingleTooltipConfig(null,
                        new TooltipConfig( R.string.pref_key_tooltip_mainactivity_tapitem,
                                R.id.baseView, R.string.tooltip_main_tapitem,
                                R.color.tooltip_main_tapitem_bg ) ) );
    }

    /**
     * This instance's live tooltips, keyed by step; an entry leaves when its tooltip closes, hides
     * or fails, or when dismiss runs.
     */
    protected HashMap<SingleTooltipStep, Tooltip.TooltipView> views;
    protected Activity activity;
    /**
     * The root that show searches for each step's anchorId; anchors outside this view are not
     * found.
     */
    protected View anchorView;

    public SingleTooltipManager(Activity activity, View anchorView)
    {
        this.activity = activity;
        this.anchorView = anchorView;
        views = new HashMap();
    }

    public static void resetAll( Context context )
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( context );

        // One edit and apply per key, each writing false, so hasBeenShown reports false for every
        // registered step afterwards.
        for ( TooltipConfig config : steps.values() )
        {
            sharedPreferences.edit()
                    .putBoolean( context.getResources().getString( config.prefKeyRes ), false )
                    .apply();
        }
    }

    public static boolean hasBeenShown( Context context, SingleTooltipStep step )
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( context );
        // A null step finds no config here, and reading prefKeyRes then throws
        // NullPointerException.
        TooltipConfig tooltipConfig = steps.get( step );
        return sharedPreferences.getBoolean( context.getResources().getString( tooltipConfig.prefKeyRes ), false );
    }

    public void show( SingleTooltipStep step )
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( activity );
        SingleTooltipConfig tooltipConfig;
        // Skips steps already recorded by following next links. For example, when TAP_ITEM is
        // recorded its next is null, so the method returns without showing anything.
        do
        {
            tooltipConfig = steps.get( step );
            if ( !sharedPreferences.getBoolean( activity.getResources().getString( tooltipConfig.prefKeyRes ), false ))
                break;

            step = tooltipConfig.getNext();
            if ( step == null )
                return;
        }
        while ( true );

        View anchorView = this.anchorView.findViewById( tooltipConfig.anchorId );
        // If the anchor is absent, nothing is recorded, so a later call can still show the tooltip
        // once the view exists.
        if ( anchorView != null )
        {
            // The record is written before the tooltip is built, so the step counts as shown even
            // if display later fails.
            sharedPreferences.edit()
                    .putBoolean( activity.getResources().getString( tooltipConfig.prefKeyRes ), true )
                    .apply();

            // The anonymous callback needs an effectively final copy because step is reassigned
            // inside the loop.
            final SingleTooltipStep finalStep = step;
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
                                            // Close, failure and hide each clear this step's
                                            // entry, so dismiss afterwards finds nothing to
                                            // remove.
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

            // Showing the same step again replaces the stored reference for that step.
            views.put( step, v );
            v.show();
        }
    }

    public void dismiss( SingleTooltipStep step )
    {
        Tooltip.TooltipView v = views.get( step );
        if ( v != null )
        {
            // Removes the tooltip and forgets it but leaves the record set, so show will not
            // display this step again until resetAll.
            v.remove();
            views.remove( step );
        }
    }
}
