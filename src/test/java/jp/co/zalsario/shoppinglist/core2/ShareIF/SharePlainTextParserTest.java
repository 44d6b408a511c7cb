package jp.co.zalsario.shoppinglist.core2.ShareIF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import jp.co.zalsario.shoppinglist.core2.ShareIF.items.SharedItems.SharedItem;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules PlainTextParser turns a shared list text into pages and items with (job 20). */
@RunWith(RobolectricTestRunner.class)
public class SharePlainTextParserTest
{
    private static ArrayList<SharedItem> parse(String text)
    {
        return ParcelableBase.parsePlainText(RuntimeEnvironment.getApplication(), text);
    }

    @Test
    public void headersItemsPricesAndNotesAreTakenApart()
    {
        ArrayList<SharedItem> pages = parse("\uFEFFintro\n■ Foods\n□Milk  198\n fresh\n whole\n□Eggs 12\n"
                + "◆Curry\n□Rice\n 2 cups\n washed\n□ Onion □ Carrot\n");

        assertEquals(2, pages.size());
        assertEquals("Foods", pages.get(0).item.getName());
        assertEquals(1, pages.get(0).item.getSortIndex());
        assertEquals(1L, pages.get(0).item.getId());
        assertEquals("Curry", pages.get(1).item.getName());
        assertEquals(4, pages.get(1).item.getSortIndex());
        assertEquals(2L, pages.get(1).item.getId());

        ShoppingItem2 milk = pages.get(0).options.get(0);
        // a price after two spaces is cut off the name, the note lines are joined
        assertEquals("Milk", milk.getTitle());
        assertEquals(198.0, milk.getPrice(), 0.0);
        assertEquals("fresh\n whole", milk.getUnit());
        assertEquals(1L, milk.getItemId());
        assertEquals(1L, milk.getUpdatedAt());
        assertEquals(1, milk.getColor());
        // one space is no price separator
        ShoppingItem2 eggs = pages.get(0).options.get(1);
        assertEquals("Eggs 12", eggs.getTitle());
        assertEquals(0.0, eggs.getPrice(), 0.0);

        // under a recipe header only the first note line is kept, as weight unit and model
        ShoppingItem2 rice = pages.get(1).options.get(0);
        assertEquals("Rice", rice.getTitle());
        assertEquals("2 cups", rice.getWeightUnit());
        assertEquals("2 cups", rice.getModel());
        assertEquals(2L, rice.getUpdatedAt());
        assertEquals(4, rice.getColor());
        // items written on one line are split, ids keep counting across headers
        assertEquals("Onion", pages.get(1).options.get(1).getTitle());
        assertEquals("Carrot", pages.get(1).options.get(2).getTitle());
        assertEquals(5L, pages.get(1).options.get(2).getItemId());
    }

    @Test
    public void blankLinesEndingANoteAreNotPartOfIt()
    {
        ArrayList<SharedItem> pages = parse("■A\n□Milk\n fresh\n\n□Eggs\n brown\n\n\n\n■B\n□Tea\n green\n\n◆C\n□Rice");
        assertEquals("fresh", pages.get(0).options.get(0).getUnit());
        assertEquals("brown", pages.get(0).options.get(1).getUnit());
        assertEquals("green", pages.get(1).options.get(0).getUnit());
    }

    @Test
    public void onlyAHeaderFollowedByAnItemLooksLikeAList()
    {
        assertTrue(PlainTextParser.looksLikeText("note\n\n■Foods\n\n□Milk"));
        assertTrue(PlainTextParser.looksLikeText("◆Curry\r\n□Rice"));
        assertFalse(PlainTextParser.looksLikeText("■Foods\n◇Milk"));
        assertFalse(PlainTextParser.looksLikeText("■Foods\nMilk"));
        assertFalse(PlainTextParser.looksLikeText("□Milk\n□Eggs"));
        assertFalse(PlainTextParser.looksLikeText("■Foods"));
        assertFalse(PlainTextParser.looksLikeText(null));
    }

    @Test
    public void itemsWithoutANamedHeaderAreDropped()
    {
        // an item before any header and the items of a nameless header give no page
        ArrayList<SharedItem> pages = parse("□Milk\n■ \n□Eggs\n■\n□Rice");
        assertEquals(0, pages.size());
        assertNull(parse(null));
    }
}
