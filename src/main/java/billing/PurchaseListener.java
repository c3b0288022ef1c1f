/*
 * The two outcomes of a purchase restore that a screen receives.
 */
package billing;

public interface PurchaseListener {

    void onNoPurchases();

    void onGlobalPackagePurchased();
}
