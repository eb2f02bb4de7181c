/*
 * Holds one shared billing helper for all screens and three purchase listeners, one per product.
 * Each listener sets its Globalvar flag only on a successful result; a failed result leaves every
 * flag as it was. The flags live only in memory, so they hold for the running app. mHelper is a
 * mutable static field and can be replaced with another helper.
 */
package hk.lorvodex.bible;

import hk.lorvodex.bible.billing.IabHelper;
import hk.lorvodex.bible.billing.IabResult;
import hk.lorvodex.bible.billing.Purchase;

/** The in-app billing helper and the listeners that unlock a feature once it is bought. */
public class PaymentFunction {

    /**
     * Not final: AppTest installs a fresh IabHelper before each test and swaps in PaidHelper when
     * it wants paid answers.
     */
    public static IabHelper mHelper = new IabHelper();

    public static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener_in_app_bookmark = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // Only the result's success counts; the Purchase argument is not read.
            if (result.isSuccess()) {
                Globalvar.purchased_book_mark = true;
            }
        }
    };

    public static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener_in_app_note = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isSuccess()) {
                Globalvar.purchased_note = true;
            }
        }
    };

    public static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener_sub_ad = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isSuccess()) {
                Globalvar.purchased_sub_remove_ad = true;
            }
        }
    };
}
