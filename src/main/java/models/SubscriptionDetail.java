/*
 * An immutable subscription record that matches one row of the subscription table field for field;
 * UserDatabase stores autoRenewing as 0 or 1, and the tests show the restore keeps the later
 * expireTime.
 */
package models;

public final class SubscriptionDetail {

    public final String orderId;
    public final String purchaseToken;
    public final String sku;
    public final long purchaseTime;
    public final long expireTime;
    public final boolean autoRenewing;

    public SubscriptionDetail(String orderId, String purchaseToken, String sku, long purchaseTime, long expireTime, boolean autoRenewing) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.expireTime = expireTime;
        this.autoRenewing = autoRenewing;
    }
}
