/*
 * Defines ShoppingList, a final subclass of ShoppingListBaseActivity whose onCreate only passes
 * the saved state to the superclass.
 */
package jp.co.zalsario.shoppinglist;

import android.os.Bundle;

import jp.co.zalsario.shoppinglist.core2.ShoppingListBaseActivity;

public final class ShoppingList extends ShoppingListBaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
