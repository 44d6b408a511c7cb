package jp.co.zalsario.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import jp.co.zalsario.shoppinglist.core2.text.TextUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The line rules that shared plain text rests on before it becomes items. */
@RunWith(RobolectricTestRunner.class)
public class TextUtils2Test
{
    @Test
    public void sharedTextBecomesLinesWithoutCarriageReturns()
    {
        assertEquals(Arrays.asList("milk", "", "eggs"),
                TextUtils2.trimCarriageReturns(TextUtils2.splitLines("milk\r\n\r\neggs\r\n")));
        assertNull(TextUtils2.trimCarriageReturns(TextUtils2.splitLines(null)));
    }

    @Test
    public void numbersAndSpacesAreRecognised()
    {
        assertTrue(TextUtils2.isNumeric("-12.5"));
        assertFalse(TextUtils2.isNumeric("1."));
        assertEquals("a b", TextUtils2.normalize("\uFEFFa\u00A0b"));
    }
}
