/*
 * Robolectric tests that drive the main list screen, the item edit form, the item adapters and the
 * settings help reset, each up to the point where the code reaches the database. The shared
 * helpers build items and rows, lay a RecyclerView out at 1080x1920 and gather view texts.
 * assertStopsAtDatabase checks that a failure is the SQLiteException thrown inside
 * DatabaseHelper.onCreate, which several jobs expect as the end of their path. The StoreReads and
 * NoPageNames shadows answer the page, item, trash and page-name reads with fixed data so
 * ShoppingList can start. StoreReads keeps its rows in a static field, so each test that uses it
 * assigns items before the activity starts.
 */
package jp.co.zalsario.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import jp.co.zalsario.shoppinglist.core2.EditItemActivity;
import jp.co.zalsario.shoppinglist.core2.ItemListFragment;
import jp.co.zalsario.shoppinglist.core2.ItemsAdapter;
import jp.co.zalsario.shoppinglist.core2.SettingsActivity;
import jp.co.zalsario.shoppinglist.core2.TrashFragment;
import jp.co.zalsario.shoppinglist.core2.data.ListItem;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingDatabase;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortList;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;
import jp.co.zalsario.shoppinglist.core2.prefs.AppPreferences;
import jp.co.zalsario.shoppinglist.core2.viewModel.ItemDTOsViewModel;

/** The main screen's jobs, each from the entry point the program starts it at. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest
{
    /** Asserts that t is the database layer's SQLiteException (its SQL is hidden) and returns it. */
    static SQLiteException assertStopsAtDatabase(Throwable t)
    {
        // Walks the cause chain to the first SQLiteException. If there is none, t ends up null and
        // the next assert fails.
        while (t != null && !(t instanceof SQLiteException)) {
            t = t.getCause();
        }
        assertNotNull("expected an SQLiteException", t);
        boolean fromHelper = false;
        // The flag is OR-ed over every frame, so a single DatabaseHelper.onCreate frame anywhere
        // in that exception's own stack is enough, however deep the call came from.
        for (StackTraceElement e : t.getStackTrace()) {
            fromHelper |= e.getClassName().endsWith("core2.data.DatabaseHelper") && e.getMethodName().equals("onCreate");
        }
        assertTrue("thrown by DatabaseHelper.onCreate", fromHelper);
        return (SQLiteException) t;
    }

    /**
     * The order argument goes into setListId and the type argument into setColor. job5 reads the
     * order back through getListId after drags, and the type-5 rows are the ones job6 and job11
     * expect to bind as recipe rows.
     */
    static ShoppingItem2 item(long id, String title, long order, int type)
    {
        ShoppingItem2 item = new ShoppingItem2();
        item.setItemId(id);
        item.setTitle(title);
        item.setListId(order);
        item.setColor(type);
        return item;
    }

    /** Records what the adapter reports to its page. */
    static class Calls implements ItemsAdapter.ItemActionListener
    {
        /**
         * Every callback except onItemSelect appends its name and position, so the list shows both
         * which callbacks fired and in what order.
         */
        final List<String> calls = new ArrayList<>();
        public void onItemEdit(int position) { calls.add("edit " + position); }
        public void onItemExpand(int position) { calls.add("expand " + position); }
        public void onItemChecked(int position) { calls.add("checked " + position); }
        public void onItemSwiped(int position) { calls.add("swiped " + position); }
        /**
         * Records nothing and accepts every selection, so the clicks in job9 show up in calls only
         * through onItemChanged.
         */
        public boolean onItemSelect(int position, boolean selected) { return true; }
        public boolean onItemLongClick(int position, ListItem listItem) { calls.add("long " + position); return true; }
        public void onItemChanged(int position, ListItem listItem) { calls.add("changed " + position); }
        public void onItemTap(int position) { calls.add("tap " + position); }
        public void onItemRemoved(int position) { calls.add("removed " + position); }
        public void onDeleteCheckedItems() { calls.add("sweep"); }
    }

    /** The page's adapter as ItemListFragment sets it up, in a laid-out RecyclerView. */
    static RecyclerView showRows(ItemsAdapter adapter, List<ListItem> rows)
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before any row view exists, so rows inflate with the app's
        // no-action-bar theme.
        activity.setTheme(SettingsActivity.getThemeNoActionBarRes(activity));
        RecyclerView view = new RecyclerView(activity);
        view.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(view);
        adapter.attachActivity(activity);
        view.setAdapter(adapter);
        adapter.setItems(rows);
        // findViewHolderForAdapterPosition only returns holders that are bound and laid out, so
        // the rows are given positions before the view is returned.
        relayout(view);
        return view;
    }

    static void relayout(RecyclerView view)
    {
        // Runs the main-looper work posted by adapter updates or clicks, then forces a measure and
        // layout pass at a fixed 1080x1920 so rows are rebound at once.
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static List<ListItem> rows(String... titles)
    {
        List<ListItem> rows = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Row i gets id i+1, order 10+i and type 1, so four titles get orders 10, 11, 12 and
            // 13, the numbers job5 checks after its moves.
            rows.add(new ListItem(item(i + 1, titles[i], 10 + i, 1)));
        }
        return rows;
    }

    static List<String> texts(View view)
    {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth first, with a parent's own text before its children's. Views that are neither
        // TextViews nor groups add nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

        static List<String> titles(List<ListItem> rows)
    {
        List<String> titles = new ArrayList<>();
        for (ListItem row : rows) {
            titles.add(row.getItem().getTitle());
        }
        return titles;
    }

    /** The store's page, item and trash reads answered as the database would, to go past the hidden SQL. */
    @Implements(ShoppingStore.class)
    public static class StoreReads
    {
        /** The rows of every page; null leaves the item reads to the real store. */
        static List<ListItem> items;
        /**
         * Counts loadItemsByFilter calls. job1 compares it before and after a return to the screen
         * to see the trash read again.
         */
        static int trashLoads;

        @Implementation
        public static ArrayList<ShoppingList3> loadPagesByName(android.content.Context context, int group, String name, boolean visible)
        {
            ArrayList<ShoppingList3> pages = new ArrayList<>();
            // Always one page, Groceries, whose last argument is the current row count. items must
            // therefore be non-null whenever the activity reads its pages.
            pages.add(new ShoppingList3(1, 0, "Groceries", 0, items.size()));
            return pages;
        }

        @Implementation
        public static ArrayList<ListItem> loadItemsForPage(android.content.Context context, long page, int type,
                ShoppingDatabase.ItemDisplayMode mode, SortList sort)
        {
            if (items == null) {
                // Shadow.directlyOn runs the real ShoppingStore method, which is how job5 reaches
                // the database once it sets items to null.
                return org.robolectric.shadow.api.Shadow.directlyOn(ShoppingStore.class, "loadItemsForPage",
                        ClassParameter.from(android.content.Context.class, context), ClassParameter.from(long.class, page),
                        ClassParameter.from(int.class, type), ClassParameter.from(ShoppingDatabase.ItemDisplayMode.class, mode),
                        ClassParameter.from(SortList.class, sort));
            }
            // The list is a copy, so the page's reordering leaves items as set. The ListItem
            // objects are shared, though, so changes to an item made by the page show up in items.
            return new ArrayList<>(items);
        }

        @Implementation
        public static ArrayList<ListItem> loadItemsByFilter(android.content.Context context, SortList filter)
        {
            // Answers with no trash rows at all; only the number of calls is kept.
            trashLoads++;
            return new ArrayList<>();
        }
    }

    /** The trash tab's own read of the page names, answered with none. */
    @Implements(ShoppingDatabase.class)
    public static class NoPageNames
    {
        /**
         * Opening does nothing, and the returned MatrixCursor has no columns and no rows, so the
         * trash tab reads no page names and never opens the database.
         */
        @Implementation
        public void openReadable() {}

        @Implementation
        public android.database.Cursor loadListsByType(int listType, String orderBy)
        {
            return new android.database.MatrixCursor(new String[0]);
        }
    }

    @Test
    @Config(shadows = {StoreReads.class, NoPageNames.class}, instrumentedPackages = "jp.co.zalsario.shoppinglist.core2.data")
    public void job1_openAppStopsAtFirstDatabaseWrite()
    {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        try {
            // No first-start mark is set yet, so this setup goes down the first-start path and is
            // expected to throw from DatabaseHelper.onCreate.
            Robolectric.buildActivity(ShoppingList.class).setup();
            fail("the first start writes the default pages");
        } catch (RuntimeException e) {
            assertStopsAtDatabase(e);
        }
        // the first-start mark is set only after the default pages were written, so the next start tries again
        assertFalse(prefs.isInitialRequest());

        // past that write, with the reads answered: the page shows its items, and a return reloads pages and trash
        prefs.setInitialRequest(true);
        // The option to always show the trash box is turned on, so a TrashFragment is among the
        // fragments found below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.pref_key_trash_box_display_always), true).commit();
        // in stored order, so leaving the screen has nothing to renumber and save
        StoreReads.items = new ArrayList<>();
        StoreReads.items.add(new ListItem(item(1, "milk", 1, 1)));
        ActivityController<ShoppingList> main = Robolectric.buildActivity(ShoppingList.class).setup();
        // Lets the posted loads finish so the pager's page has bound its rows before texts reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        View page = main.get().findViewById(R.id.main_view_pager);
        assertTrue(texts(page).toString(), texts(page).contains("milk"));
        android.support.v4.view.PagerAdapter tabs = ((android.support.v4.view.ViewPager) page).getAdapter();
        TrashFragment trash = null;
        // Keeps the last TrashFragment found, and null if there is none.
        for (android.support.v4.app.Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            trash = f instanceof TrashFragment ? (TrashFragment) f : trash;
        }
        // Before the return, the pager reports the trash tab unchanged. After it, POSITION_NONE
        // tells the ViewPager to rebuild that tab.
        assertEquals(android.support.v4.view.PagerAdapter.POSITION_UNCHANGED, tabs.getItemPosition(trash));
        // eggs joins the shared rows only now, so seeing it after the restart shows that the page
        // read its items again.
        StoreReads.items.add(new ListItem(item(2, "eggs", 2, 1)));
        int trashLoads = StoreReads.trashLoads;
        // The full leave-and-return lifecycle. onRestart only runs after a stop, so pausing and
        // resuming alone would not cover this path.
        main.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(page).toString(), texts(page).contains("eggs"));
        assertTrue(StoreReads.trashLoads > trashLoads);
        assertEquals(android.support.v4.view.PagerAdapter.POSITION_NONE, tabs.getItemPosition(trash));
    }

    @Test
    public void job2_addItemRejectsAnEmptyNameThenWrites()
    {
        // The form's title is the page name passed in the insert intent.
        Intent intent = EditItemActivity.Launcher.newInsertIntent(RuntimeEnvironment.getApplication(), "Groceries", 3L, 0);
        EditItemActivity activity = Robolectric.buildActivity(EditItemActivity.class, intent).setup().get();
        assertEquals("Groceries", activity.getTitle().toString());
        EditText name = activity.findViewById(R.id.edit_item_editText);
        TextInputLayout layout = activity.findViewById(R.id.text_input_layout_item);
        // A name of spaces counts as empty. The save action is still consumed (it returns true),
        // but the form stays open and the input layout shows the error.
        name.setText("   ");
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_set)));
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.error_field_must_not_be_empty), layout.getError().toString());
        // Entering a valid name clears the error at once, before any second save.
        name.setText("milk");
        assertNull(layout.getError());
        try {
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_set));
            fail("saving writes to the database");
        } catch (RuntimeException e) {
            assertStopsAtDatabase(e);
        }
        // The form does not close when the write fails.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void job3_editItemStopsWhenItsPagesAreRead()
    {
        // Unlike the insert form, the edit form reads its page list while starting, so setup
        // itself throws, and the exception's stack must pass through PageIdList.
        Intent intent = EditItemActivity.Launcher.newEditIntent(RuntimeEnvironment.getApplication(), "Groceries",
                item(5, "eggs", 2, 3), 1, 0);
        try {
            Robolectric.buildActivity(EditItemActivity.class, intent).setup();
            fail("the edit form lists the pages from the database");
        } catch (RuntimeException e) {
            boolean pageList = false;
            for (StackTraceElement el : assertStopsAtDatabase(e).getStackTrace()) {
                pageList |= el.getClassName().endsWith("core2.PageIdList");
            }
            assertTrue(pageList);
        }
    }

    @Test
    public void job4_checkingAnItemMovesItBelowTheUncheckedOnesThenTheSaveStops()
    {
        // With auto-sort of checked items off, checking a row would leave it in place; the moves
        // asserted below rely on it being on.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.pref_key_auto_sort_checked_item), true).commit();
        ItemsAdapter adapter = new ItemsAdapter(RuntimeEnvironment.getApplication(), null, new SortList(), null, false);
        adapter.setListener(new Calls());
        List<ListItem> rows = rows("milk", "eggs", "bread");
        // eggs gets a price of 2.5 and a quantity of 7. Its row must show formatNumber(2.5) and
        // must not show "7".
        rows.get(1).getItem().setPrice(2.5);
        rows.get(1).getItem().setQuantity(7);
        RecyclerView view = showRows(adapter, rows);
        // a row shows its item's number, not its colour label
        List<String> shown = texts(view.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(shown.toString(), shown.contains(ShoppingItem2.formatNumber(2.5)));
        assertFalse(shown.toString(), shown.contains("7"));
        // The adapter edits the list it was given, so rows shows the result. Checking milk at
        // position 0 moves it to the end and adds one row, giving eggs, bread, a row whose
        // quantity is 33554432 (0x02000000, the value job10 passes to new ListItem for its header
        // row) and then milk.
        view.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.completed_checkBox).performClick();
        relayout(view);
        assertTrue(rows.get(3).getItem().isChecked());
        assertEquals("milk", rows.get(3).getItem().getTitle());
        assertEquals(33554432, rows.get(2).getQuantity());
        assertEquals(4, adapter.getItemCount());
        // unchecking takes it back above the placeholder, which goes when nothing is checked
        view.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.completed_checkBox).performClick();
        relayout(view);
        // Back to three rows, and the row at index 2 is unchecked.
        assertEquals(3, adapter.getItemCount());
        assertFalse(rows.get(2).getItem().isChecked());

        // the page's view model renumbers and saves what it loaded, and loading reads the database
        ItemDTOsViewModel model = new ItemDTOsViewModel(RuntimeEnvironment.getApplication());
        // On a new model, renumberAndSave is expected to return normally, while reloadItemDTOs
        // must reach the database.
        model.renumberAndSave();
        try {
            model.reloadItemDTOs(3L, 0, null);
            fail("the items come from the database");
        } catch (RuntimeException e) {
            assertStopsAtDatabase(e);
        }
    }

    @Test
    @Config(shadows = StoreReads.class, instrumentedPackages = "jp.co.zalsario.shoppinglist.core2.data")
    public void job5_dragReordersAndRenumbersThenSortingReloadsFromTheDatabase()
    {
        ItemsAdapter adapter = new ItemsAdapter(RuntimeEnvironment.getApplication(), null, new SortList(), null, false);
        List<ListItem> rows = rows("milk", "eggs", "bread", "butter");
        showRows(adapter, rows);
        // Moving 0 to 2 shifts eggs and bread up by one. The order numbers stay with the positions
        // (10 plus index), so milk at index 2 now holds 12.
        assertTrue(adapter.moveItem(0, 2));
        assertEquals(java.util.Arrays.asList("eggs", "bread", "milk", "butter"), titles(rows));
        assertEquals(12L, rows.get(2).getItem().getListId());
        // butter moves from 3 to 0. It takes order 10, and milk, pushed to index 3, takes 13.
        assertTrue(adapter.moveItem(3, 0));
        assertEquals(java.util.Arrays.asList("butter", "eggs", "bread", "milk"), titles(rows));
        assertEquals(10L, rows.get(0).getItem().getListId());
        assertEquals(13L, rows.get(3).getItem().getListId());
        // a drop outside the list changes nothing
        assertFalse(adapter.moveItem(1, 4));
        assertEquals(java.util.Arrays.asList("butter", "eggs", "bread", "milk"), titles(rows));

        // With items null, the real loadItemsForPage runs, so refreshItemDTOs reaches the
        // database.
        StoreReads.items = null;
        ItemDTOsViewModel model = new ItemDTOsViewModel(RuntimeEnvironment.getApplication());
        SortList byName = new SortList().add(jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortOrder.ALPHA);
        try {
            // The calls chain because setSortKeyList and renumberAndSave return the model.
            model.setSortKeyList(byName).renumberAndSave().refreshItemDTOs();
            fail("the sorted items come from the database");
        } catch (RuntimeException e) {
            assertStopsAtDatabase(e);
        }
        // The new sort list is kept by identity, not copied, even though the reload that followed
        // it failed.
        assertTrue(model.getSortKeyListValue() == byName);

        // on a page with auto-sort on (its reads answered), dropping the only checked item above the
        // checked-items header unchecks it, and the drag's end takes the header away
        new AppPreferences(RuntimeEnvironment.getApplication()).setInitialRequest(true);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.pref_key_auto_sort_checked_item), true).commit();
        StoreReads.items = new ArrayList<>();
        StoreReads.items.add(new ListItem(item(1, "milk", 1, 1)));
        StoreReads.items.add(new ListItem(item(2, "eggs", 2, 1)));
        StoreReads.items.get(1).getItem().setChecked(true);
        ShoppingList main = Robolectric.buildActivity(ShoppingList.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ItemListFragment page = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            page = f instanceof ItemListFragment ? (ItemListFragment) f : page;
        }
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.item_recyclerview);
        relayout(list);
        // milk, the header, eggs and the footer's spacer
        assertEquals(4, list.getAdapter().getItemCount());
        // The callback is built directly as an inner object of the page, with UP and DOWN as its
        // drag directions, so onMove and clearView run without any touch gesture.
        ItemListFragment.ItemDragCallback drag = page.new ItemDragCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        RecyclerView.ViewHolder eggs = list.findViewHolderForAdapterPosition(2);
        // eggs at position 2 is dropped onto milk's position 0, above the header, and onMove
        // returns true for the accepted move. The row count is checked only after clearView.
        assertTrue(drag.onMove(list, eggs, list.findViewHolderForAdapterPosition(0)));
        drag.clearView(list, eggs);
        // StoreReads.items holds the same ListItem objects the page shows, so the uncheck is
        // visible here.
        assertFalse(StoreReads.items.get(1).getItem().isChecked());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void job6_gridOrListLayoutPicksTheRecipeRow()
    {
        // A new model starts in list mode. The adapters below take grid mode from their own
        // constructor argument, not from this model.
        ItemDTOsViewModel model = new ItemDTOsViewModel(RuntimeEnvironment.getApplication());
        assertFalse(model.isGridLayoutMode());
        model.setGridLayoutMode(true);
        List<ListItem> recipes = new ArrayList<>();
        recipes.add(new ListItem(item(1, "curry", 1, 5)));
        recipes.add(new ListItem(item(2, "stew", 2, 5)));
        for (boolean grid : new boolean[] {true, false}) {
            ItemsAdapter adapter = new ItemsAdapter(RuntimeEnvironment.getApplication(), null, new SortList(), null, grid);
            RecyclerView view = showRows(adapter, recipes);
            // Position 1 is the second recipe. Its holder class is the same in both layouts; only
            // the class of its binding changes with grid.
            Object holder = view.findViewHolderForAdapterPosition(1);
            assertTrue(holder instanceof ItemsAdapter.RecipeViewHolder);
            Object binding = ((ItemsAdapter.RecipeViewHolder) holder).viewBinding;
            assertEquals(grid, binding instanceof jp.co.zalsario.shoppinglist.binding.ItemBindingBase);
            assertEquals(!grid, binding instanceof jp.co.zalsario.shoppinglist.binding.ListItemBaseBinding);
        }
        assertTrue(model.isGridLayoutMode());
    }

    @Test
    public void job8_trashingAnItemStopsAtTheDatabaseDelete()
    {
        ItemsAdapter adapter = new ItemsAdapter(RuntimeEnvironment.getApplication(), null, new SortList(), null, false);
        List<ListItem> rows = rows("milk", "eggs");
        showRows(adapter, rows);
        // Position 2 is past the two rows, so removeItem returns null without reaching the
        // database.
        assertNull(adapter.removeItem(RuntimeEnvironment.getApplication(), 2));
        try {
            adapter.removeItem(RuntimeEnvironment.getApplication(), 1);
            fail("the item is moved to the trash in the database");
        } catch (RuntimeException e) {
            assertStopsAtDatabase(e);
        }
        // nothing is taken off the page before the store has the item in the trash
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void job9_selectingSeveralItems()
    {
        ItemsAdapter adapter = new ItemsAdapter(RuntimeEnvironment.getApplication(), null, new SortList(), null, false);
        Calls calls = new Calls();
        adapter.setListener(calls);
        RecyclerView view = showRows(adapter, rows("milk", "eggs", "bread"));
        // In select mode, a row click toggles that row's selection and reports onItemChanged
        // rather than a tap or an edit. The third click, on row 0 again, deselects it.
        adapter.setSelectMode(true);
        view.findViewHolderForAdapterPosition(0).itemView.performClick();
        view.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, adapter.getSelectedCount());
        assertTrue(adapter.isSelected(0) && !adapter.isSelected(1) && adapter.isSelected(2));
        view.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, adapter.getSelectedCount());
        assertEquals(java.util.Arrays.asList("changed 0", "changed 2", "changed 0"), calls.calls);
        try {
            adapter.moveSelectedItems(RuntimeEnvironment.getApplication(), 0, 5L, adapter.getSelectionSet());
            fail("the selection is moved to the other page in the database");
        } catch (RuntimeException e) {
            assertStopsAtDatabase(e);
        }
        // no row leaves the page before the database has taken the move
        assertEquals(3, adapter.getItemCount());
        // resetSelection clears the row that is still selected.
        adapter.resetSelection();
        assertEquals(0, adapter.getSelectedCount());
    }

    @Test
    public void job11_tappingARecipeOpensItForAResult()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter is given an Activity rather than the Application, so the start for a result
        // is recorded on this activity's shadow.
        ItemsAdapter adapter = new ItemsAdapter(activity, null, new SortList(), null, false);
        adapter.setListener(new Calls());
        List<ListItem> recipes = new ArrayList<>();
        recipes.add(new ListItem(item(1, "curry", 1, 5)));
        recipes.add(new ListItem(item(2, "stew", 2, 5)));
        RecyclerView view = showRows(adapter, recipes);
        view.findViewHolderForAdapterPosition(1).itemView.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(jp.co.zalsario.shoppinglist.core2.RecipeActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code comes from the app's integer resource, so the test does not depend on
        // its value.
        assertEquals(activity.getResources().getInteger(R.integer.REQUEST_CODE_RECIPEACTIVITY), started.requestCode);
    }

    @Test
    @Config(shadows = {StoreReads.class, NoPageNames.class}, instrumentedPackages = "jp.co.zalsario.shoppinglist.core2.data")
    public void job11_aRecipeLinkNoAppCanOpenLeavesThePageOpen()
    {
        // Marks the first start as done, so ShoppingList skips writing the default pages that job1
        // sees fail.
        new AppPreferences(RuntimeEnvironment.getApplication()).setInitialRequest(true);
        // a recipe pasted as text keeps its first note line where a shared recipe keeps its URL
        ShoppingItem2 recipe = item(1, "curry", 1, 5);
        recipe.setModel("2 cups");
        StoreReads.items = new ArrayList<>();
        StoreReads.items.add(new ListItem(recipe));
        ActivityController<ShoppingList> main = Robolectric.buildActivity(ShoppingList.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ItemListFragment page = null;
        for (android.support.v4.app.Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            page = f instanceof ItemListFragment ? (ItemListFragment) f : page;
        }
        // checkActivities(true) makes a start with no matching activity throw
        // ActivityNotFoundException. The tap must handle that, so nothing is started and the
        // screen stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page.onItemTap(0);
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void job7_colourLabelActionAsksThePageForTheLabelDialog()
    {
        ItemsAdapter adapter = new ItemsAdapter(RuntimeEnvironment.getApplication(), null, new SortList(), null, false);
        Calls calls = new Calls();
        adapter.setListener(calls);
        RecyclerView view = showRows(adapter, rows("milk", "eggs"));
        // Clicking the row expands it, so its binding is the expanded layout, whose included item
        // holds imageOne.
        View row = view.findViewHolderForAdapterPosition(1).itemView;
        row.performClick();
        jp.co.zalsario.shoppinglist.binding.ExpandedListItemBindingBase binding = android.databinding.DataBindingUtil.getBinding(row);
        binding.includedItem.imageOne.performClick();
        // The label action reaches the listener only after a delay, and 200 ms of main-looper time
        // lets it run. The page hears it as onItemSwiped for row 1, after the expand click's
        // onItemChanged.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(java.util.Arrays.asList("changed 1", "swiped 1"), calls.calls);
    }

    @Test
    public void job10_sweepButtonAsksThePageToDeleteCheckedItems()
    {
        // With this dialog setting off, the Delete click is expected to reach onDeleteCheckedItems
        // directly.
        new AppPreferences(RuntimeEnvironment.getApplication()).setAutoSortTrashDialog(false);
        jp.co.zalsario.shoppinglist.core2.GroupItemsAdapter adapter = new jp.co.zalsario.shoppinglist.core2.GroupItemsAdapter(
                RuntimeEnvironment.getApplication(), null, new SortList(), null, false, 0);
        Calls calls = new Calls();
        adapter.setListener(calls);
        List<ListItem> rows = rows("milk", "eggs");
        // The third row is built from 0x02000000 rather than from an item. It sits at position 2
        // and is the header whose Delete button is clicked.
        rows.add(new ListItem(0x02000000));
        rows.get(1).getItem().setChecked(true);
        RecyclerView view = showRows(adapter, rows);
        View header = view.findViewHolderForAdapterPosition(2).itemView;
        ArrayList<View> found = new ArrayList<>();
        // The button is found by its content description rather than by id, and found.get(0)
        // throws if nothing matches.
        header.findViewsWithText(found, "Delete", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        assertEquals(java.util.Arrays.asList("sweep"), calls.calls);
    }

    @Test
    public void job33_tooltipsShowOnceUntilHelpIsReset()
    {
        Intent intent = EditItemActivity.Launcher.newInsertIntent(RuntimeEnvironment.getApplication(), "Groceries", 3L, 0);
        EditItemActivity activity = Robolectric.buildActivity(EditItemActivity.class, intent).setup().get();
        // This separate TooltipManager reads the same shown flags that the form's own manager
        // writes, so it sees the form's tooltips.
        jp.co.zalsario.shoppinglist.core2.tooltip.TooltipManager tooltips = new jp.co.zalsario.shoppinglist.core2.tooltip.TooltipManager(activity);
        assertFalse(tooltips.hasBeenShown(jp.co.zalsario.shoppinglist.core2.tooltip.TooltipManager.TooltipStep.ITEM_HISTORY));
        // 1500 ms of main-looper time lets the form's delayed first tooltip appear and be marked
        // as shown.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertTrue(tooltips.hasBeenShown(jp.co.zalsario.shoppinglist.core2.tooltip.TooltipManager.TooltipStep.ITEM_HISTORY));
        // leaving the name field moves on to the next tip
        assertFalse(tooltips.hasBeenShown(jp.co.zalsario.shoppinglist.core2.tooltip.TooltipManager.TooltipStep.ITEM));
        // Called directly, in place of moving focus out of the name field.
        activity.showTooltip(jp.co.zalsario.shoppinglist.core2.tooltip.TooltipManager.TooltipStep.ITEM);
        assertTrue(tooltips.hasBeenShown(jp.co.zalsario.shoppinglist.core2.tooltip.TooltipManager.TooltipStep.ITEM));

        // Settings > help > reset
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        android.preference.PreferenceFragment pane = (android.preference.PreferenceFragment)
                settings.getFragmentManager().findFragmentById(android.R.id.content);
        android.preference.Preference reset = pane.findPreference(settings.getString(R.string.pref_key_help_reset));
        // The reset listener returns true and clears both shown flags, so each tip would show
        // again.
        assertTrue(reset.getOnPreferenceClickListener().onPreferenceClick(reset));
        assertFalse(tooltips.hasBeenShown(jp.co.zalsario.shoppinglist.core2.tooltip.TooltipManager.TooltipStep.ITEM_HISTORY));
        assertFalse(tooltips.hasBeenShown(jp.co.zalsario.shoppinglist.core2.tooltip.TooltipManager.TooltipStep.ITEM));
    }
}
