/*
 * Runs on Robolectric and checks, each in its own test, how label numbers, colours and spinner
 * slots convert into one another, how ItemsAdapter renumbers list ids when rows are dragged, and
 * how SortList orders and writes its keys. A last test checks that the bottom bar's
 * CoordinatorLayout behaviour slides the bar out on a downward nested scroll and back on an upward
 * one. The objects come from the application context or a fresh activity. The drag test borrows
 * its row helpers from MainScreenJobsTest, which fill the adapter with a list the test then
 * changes directly.
 */
package jp.co.zalsario.shoppinglist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.co.zalsario.shoppinglist.binding.MainBindingBase;
import jp.co.zalsario.shoppinglist.core2.ItemPosition;
import jp.co.zalsario.shoppinglist.core2.ItemsAdapter;
import jp.co.zalsario.shoppinglist.core2.SettingsActivity;
import jp.co.zalsario.shoppinglist.core2.data.ListItem;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortList;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortOrder;
import jp.co.zalsario.shoppinglist.core2.model.ColorLabels;

/** The rules the main screen's jobs rest on: colour labels, the edit form's label spinner, drag numbering, sort keys, the selection bar. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest
{
    @Test
    public void everyColourLabelIsFoundBackFromItsColour()
    {
        Context context = RuntimeEnvironment.getApplication();
        // getAllColors returns the colours in reverse label order: label 0 is all[8] and label 8
        // is all[0], as the loop's second assert checks.
        int[] all = ColorLabels.getAllColors(context);
        for (int label = 0; label < 9; label++) {
            // Round trip for every label from 0 to 8: resolving a label to its colour and looking
            // that colour up must return the same label.
            assertEquals(label, ColorLabels.findColorIndex(context, ColorLabels.resolveColor(context, label)));
            assertEquals(all[8 - label], ColorLabels.resolveColor(context, label));
        }
        // a colour that is no label is not found (the page then stores 0)
        assertEquals(-1, ColorLabels.findColorIndex(context, 0xFF010203));
        // getColorLabel names label 3 "Indigo". A number outside the nine labels, such as 42,
        // falls back to "None" and does not throw.
        assertEquals("Indigo", ColorLabels.getColorLabel(context, 3));
        assertEquals("None", ColorLabels.getColorLabel(context, 42));
    }

    @Test
    public void editFormSpinnerPositionsMapBackToTheSameLabel()
    {
        Context context = RuntimeEnvironment.getApplication();
        String[] labels = ItemPosition.getLabels(context);
        // getPositions gives one colour per spinner slot, parallel to getLabels' names, so
        // labels[p] and colours[p] describe the same slot.
        int[] colours = ItemPosition.getPositions(context);
        // Slot 0 is "None" and slot 1 is "Red", so the spinner order is not the label order, and
        // reverseSlot converts between the two.
        assertEquals("None", labels[0]);
        assertEquals("Red", labels[1]);
        for (int label = 0; label < 9; label++) {
            int position = ItemPosition.reverseSlot(label);
            assertEquals(ColorLabels.getColorLabel(context, label), labels[position]);
            assertEquals(ColorLabels.resolveColor(context, label), colours[position]);
            // reverseSlot is its own inverse on 0..8: applying it to a slot gives the label back.
            assertEquals(label, ItemPosition.reverseSlot(position));
        }
        // Values past either end of 0..8 map to slot 0.
        assertEquals(0, ItemPosition.reverseSlot(9));
        assertEquals(0, ItemPosition.reverseSlot(-1));
    }

    @Test
    public void dragNumberingKeepsZeroOrdersAndSkipsThePlaceholder()
    {
        // Only the drag numbering is exercised here, so the adapter gets nulls and an empty
        // SortList.
        ItemsAdapter adapter = new ItemsAdapter(RuntimeEnvironment.getApplication(), null, new SortList(), null, false);
        List<ListItem> rows = MainScreenJobsTest.rows("milk", "eggs", "bread");
        // A list id of 0 marks milk as a row without an order.
        rows.get(0).getItem().setListId(0);
        MainScreenJobsTest.showRows(adapter, rows);
        // neighbours trade orders only when both have one
        assertTrue(adapter.moveItem(0, 1));
        assertEquals(Arrays.asList("eggs", "milk", "bread"), MainScreenJobsTest.titles(rows));
        // Eggs, now first, carries 11, and milk, still without an order, keeps 0.
        assertEquals(11L, rows.get(0).getItem().getListId());
        assertEquals(0L, rows.get(1).getItem().getListId());
        // moving up onto a row without an order numbers from the next row's order
        rows.add(0, new ListItem(33554432));
        rows.get(0).getItem().setListId(0);
        // The list is changed behind the adapter's back, so it must be told before the move sees
        // four rows.
        adapter.notifyDataSetChanged();
        // Bread moves from position 3 to the top and takes 11. The inserted row keeps 0, and eggs
        // and milk below it are numbered on as 12 and 13.
        assertTrue(adapter.moveItem(3, 0));
        assertEquals("bread", rows.get(0).getItem().getTitle());
        assertEquals(11L, rows.get(0).getItem().getListId());
        assertEquals(0L, rows.get(1).getItem().getListId());
        assertEquals(12L, rows.get(2).getItem().getListId());
        assertEquals(13L, rows.get(3).getItem().getListId());
        // isSwapValid refuses these positions, which all lie past the last row at 3.
        assertEquals(false, adapter.isSwapValid(4, 4, 5));
    }

    @Test
    public void sortKeysAddedLastComeFirstAndKeepOneOrderPerKey()
    {
        // ALPHA is added again after COMPLETE. The later add puts it ahead of COMPLETE in the CSV
        // and does not leave a second copy.
        SortList list = new SortList().add(SortOrder.ALPHA).add(SortOrder.COMPLETE).add(SortOrder.ALPHA);
        String csv = list.toCsv().toString();
        assertTrue(csv.indexOf("ALPHA") < csv.indexOf("COMPLETE"));
        assertEquals(csv.indexOf("ALPHA"), csv.lastIndexOf("ALPHA"));
        // fromName matches names case-sensitively: lowercase "alpha" and null both give NONE.
        assertEquals(SortOrder.NONE, SortOrder.fromName("alpha"));
        assertEquals(SortOrder.NONE, SortOrder.fromName(null));
        assertEquals(SortOrder.SortKey.COMPLETED, SortOrder.COMPLETE.getSortKey());
        // An empty list writes an empty CSV.
        assertEquals("", new SortList().toCsv().toString());
    }

    @Test
    public void selectionBarHidesWhileTheListScrollsDownAndComesBackOnScrollingUp()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(SettingsActivity.getThemeNoActionBarRes(activity));
        // The layout is inflated through data binding with no parent. Setting it as the content
        // view gives the bar its CoordinatorLayout params and the behaviour read below.
        MainBindingBase appBar = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.app_bar_main, null, false);
        BottomNavigationView bar = appBar.bottomNavigation;
        bar.setVisibility(View.VISIBLE);
        View root = appBar.getRoot();
        activity.setContentView(root);
        // the behaviour reads the bar's height as laid out before: two passes
        for (int height = 1900; height <= 1920; height += 20) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, height);
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) bar.getLayoutParams()).getBehavior();
        CoordinatorLayout coordinator = (CoordinatorLayout) bar.getParent();
        assertTrue(bar.getHeight() > 0);
        // The behaviour must accept a vertical nested scroll before the onNestedScroll calls can
        // move the bar.
        assertTrue(behavior.onStartNestedScroll(coordinator, bar, root, root, ViewCompat.SCROLL_AXIS_VERTICAL, 0));
        // A consumed downward scroll of 30 pixels starts the hide. Idling the looper for a second
        // lets the animation finish, so translationY ends at the bar's full height.
        behavior.onNestedScroll(coordinator, bar, root, 0, 30, 0, 0, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(bar.getHeight(), bar.getTranslationY(), 0f);
        // Scrolling 30 pixels back up brings the bar to translation 0.
        behavior.onNestedScroll(coordinator, bar, root, 0, -30, 0, 0, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, bar.getTranslationY(), 0f);
    }
}
