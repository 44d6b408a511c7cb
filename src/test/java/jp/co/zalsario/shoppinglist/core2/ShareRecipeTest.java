/*
 * Follows a saved share into the recipe screen and checks how that screen shares a recipe. The
 * first test has ReceiveShareActivity.saveRecipe start RecipeActivity with a parcelable launch
 * record under extra "1", whose ShoppingItem2 carries the link's fields. It then sets up the
 * screen and expects an SQLiteException raised while the page spinner creates database tables. The
 * second test keeps off the database by driving RecipeListAdapter and the static shareRecipe on an
 * activity that was built but never started.
 */
package jp.co.zalsario.shoppinglist.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.ShareIF.Ingredient;
import jp.co.zalsario.shoppinglist.core2.ShareIF.ItemInfo;
import jp.co.zalsario.shoppinglist.core2.ShareIF.ReceiveShareActivity;
import jp.co.zalsario.shoppinglist.core2.ShareIF.ShopLink;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Jobs 24-26: the recipe screen. Its start reads the pages for its page spinner from the database, which
 * cannot create its tables with the placeholder key of the hidden strings; the parts it hands the recipe
 * to (ingredient list, share text) are driven on their own.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRecipeTest
{
    /**
     * Robolectric's application, whose shadow records each activity that gets started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextStarted()
    {
        // getNextStartedActivity takes the intent off the queue, so each call yields the next one
        // and null once none are left; that is how the last assertion shows the final two shares
        // started nothing.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void savedShareOpensTheRecipeScreenWhichStopsAtThePageSpinner()
    {
        ReceiveShareActivity receiver = Robolectric.buildActivity(ReceiveShareActivity.class).get();
        // The ShopLink values map onto the record: 5 becomes the item id, true the archived flag,
        // the URL the model, the title the location and the image URL the image; the 12 passed
        // first becomes updatedAt.
        receiver.saveRecipe(12L, new ShopLink(5L, true, "http://127.0.0.1:1/recipe/9", "Curry",
                "http://127.0.0.1:1/curry.png"));
        Intent next = nextStarted();
        assertEquals(RecipeActivity.class.getName(), next.getComponent().getClassName());
        // Equality means CLEAR_TOP is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        RecipeActivity.RecipeLaunchData launch = next.getParcelableExtra("1");
        assertSame(RecipeActivity.RecipeLaunchData.Source.RECEIVE_SHARE, launch.source);
        // The position is -1 and the source is RECEIVE_SHARE for a recipe that came from a share.
        assertEquals(-1, launch.position);
        ShoppingItem2 recipe = launch.recipe;
        assertEquals("http://127.0.0.1:1/recipe/9", recipe.getModel());
        assertEquals("Curry", recipe.getLocation());
        assertEquals("http://127.0.0.1:1/curry.png", recipe.getImage());
        assertEquals(12L, recipe.getUpdatedAt());
        assertEquals(5L, recipe.getItemId());
        assertTrue(recipe.isArchived());
        // a stored recipe maps back to the same link
        ShoppingItem2 again = new ShopLink(recipe).toRecord();
        assertEquals(recipe.getModel(), again.getModel());
        assertEquals(recipe.getLocation(), again.getLocation());
        assertEquals(recipe.getImage(), again.getImage());

        final ActivityController<RecipeActivity> screen = Robolectric.buildActivity(RecipeActivity.class, next);
        try {
            // setup runs the whole lifecycle, so the failure comes from onCreate; the trace must
            // pass through both spinner setup and table creation.
            screen.setup();
            fail("no SQLiteException");
        } catch (SQLiteException e) {
            String trace = android.util.Log.getStackTraceString(e);
            assertTrue(trace, trace.contains("DatabaseHelper.onCreate"));
            assertTrue(trace, trace.contains("RecipeActivity.setupListSpinner"));
        }
        RecipeActivity activity = screen.get();
        // Work done before the spinner stays: the toolbar icon and action bar are set, but
        // shoppingLists and recipeLaunchData are still null, so they are assigned only after the
        // spinner step.
        assertNotNull(activity.binding.toolbar.getNavigationIcon());
        assertNotNull(activity.getSupportActionBar());
        assertNull(activity.shoppingLists);
        assertNull(activity.recipeLaunchData);
    }

    @Test
    public void onlyTheTickedIngredientsAreSharedAsText()
    {
        // get() runs no lifecycle methods, so nothing here opens the database.
        RecipeActivity activity = Robolectric.buildActivity(RecipeActivity.class).get();
        ItemInfo recipe = new ItemInfo();
        recipe.url = "http://127.0.0.1:1/recipe/9";
        recipe.title = "Curry";
        recipe.description = "Hot";
        recipe.ingredientsNote = "for 4";
        recipe.ingredients.add(new Ingredient("rice", "2 cups"));
        recipe.ingredients.add(new Ingredient("salt", "1 tsp"));
        recipe.ingredients.add(new Ingredient("onion", "1"));
        // prepare ticks all three ingredients, so every row starts checked.
        recipe.prepare();

        // the ingredient rows show every ingredient ticked; unticking one writes back into the recipe
        RecipeListAdapter adapter = new RecipeListAdapter(activity, recipe.ingredients);
        FrameLayout parent = new FrameLayout(activity);
        assertEquals(3, adapter.getItemCount());
        RecyclerView.ViewHolder[] rows = new RecyclerView.ViewHolder[3];
        for (int i = 0; i < 3; i++) {
            // The FrameLayout only serves as a parent for inflating each row; the view type is 0.
            rows[i] = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(rows[i], i);
        }
        CheckBox salt = (CheckBox) rows[1].itemView.findViewById(R.id.item_checkbox);
        assertTrue(salt.isChecked());
        assertEquals("salt", ((TextView) rows[1].itemView.findViewById(R.id.item_textView)).getText().toString());
        assertEquals("1 tsp", ((TextView) rows[1].itemView.findViewById(R.id.size_textView)).getText().toString());
        // The click toggles the box, and the adapter's listener writes the new state back into the
        // ingredient, leaving the others ticked.
        salt.performClick();
        assertFalse(recipe.ingredients.get(1).selected);
        assertTrue(recipe.ingredients.get(0).selected);
        // a row bound again shows the stored tick and does not change it
        adapter.onBindViewHolder(rows[1], 1);
        assertFalse(salt.isChecked());
        assertFalse(recipe.ingredients.get(1).selected);

        // Shares through a chooser wrapping a text/plain SEND. The subject starts with the title
        // and ends with the description. The text has the URL, a "◇" heading with the note, a "□
        // name    (amount)" line for each ticked ingredient only, and an app-name footer.
        RecipeActivity.shareRecipe(activity, recipe);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.recipe_activity_share_chooser_title),
                chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        String subject = sent.getStringExtra(Intent.EXTRA_SUBJECT);
        assertTrue(subject, subject.startsWith("Curry") && subject.endsWith("Hot"));
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Curry") && text.contains(recipe.url));
        assertTrue(text, text.contains("◇ " + activity.getString(R.string.recipe_ingredients) + "    for 4"));
        assertTrue(text, text.contains("□ rice    (2 cups)") && text.contains("□ onion    (1)"));
        assertFalse(text, text.contains("salt"));
        assertTrue(text, text.contains(activity.getString(R.string.app_name) + " : "));

        // a recipe without its URL, or none at all, shares nothing
        recipe.url = "";
        RecipeActivity.shareRecipe(activity, recipe);
        RecipeActivity.shareRecipe(activity, null);
        assertNull(nextStarted());
    }
}
