/*
 * Declares a single getter through which implementors expose their BillingHelper instance.
 */
package jp.co.zalsario.shoppinglist.core2.billing;

public interface BillingHelperProvider {
    BillingHelper getBillingHelper();
}
