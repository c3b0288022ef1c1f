/*
 * Keeps the user's purchases in a local SQLite file: one table of product ids and one of
 * subscription rows. getInstance holds a single helper for the application context, and every
 * static method works through that instance, so getInstance must be called first or those methods
 * fail on null. The restore writes product ids here and replaces the subscription by clearing and
 * then inserting; getSubscriptionDetail and isSubscriptionTableEmpty read back the first
 * subscription row.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import models.SubscriptionDetail;

/** The user's purchased products and subscription. Open it with getInstance before the static calls. */
public final class UserDatabase extends SQLiteOpenHelper {

    private static UserDatabase instance;
    private final Context context;

    private UserDatabase(Context context) {
        // The file is user.db at schema version 1; onCreate runs only when the file is first made.
        super(context, "user.db", null, 1);
        this.context = context;
    }

    public static synchronized UserDatabase getInstance(Context context) {
        // A new helper is made only when none exists or the stored context differs from this
        // application context; the application context is kept, not the caller's.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UserDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // product_id is the key, so each id appears at most once.
        db.execSQL("CREATE TABLE purchased_products (product_id TEXT PRIMARY KEY)");
        // This table has no key, so rows pile up unless the table is cleared before an insert.
        db.execSQL("CREATE TABLE subscription (order_id TEXT, purchase_token TEXT, sku TEXT, purchase_time INTEGER, expire_time INTEGER, auto_renewing INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static ArrayList<String> getPurchasedProductIds() {
        ArrayList<String> ids = new ArrayList<>();
        // try-with-resources closes the cursor even if reading fails; an empty table gives an
        // empty list.
        try (Cursor cursor = instance.getReadableDatabase().rawQuery("SELECT product_id FROM purchased_products", null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        }
        return ids;
    }

    public static void insertPurchasedProduct(String productId) {
        ContentValues values = new ContentValues();
        values.put("product_id", productId);
        // CONFLICT_REPLACE turns a repeated id into a replace, so inserting the same id twice
        // leaves one row.
        instance.getWritableDatabase().insertWithOnConflict("purchased_products", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static boolean isSubscriptionTableEmpty() {
        // True only when no row exists at all.
        return getSubscriptionDetail() == null;
    }

    public static void insertSubscription(SubscriptionDetail detail) {
        ContentValues values = new ContentValues();
        values.put("order_id", detail.orderId);
        values.put("purchase_token", detail.purchaseToken);
        values.put("sku", detail.sku);
        values.put("purchase_time", detail.purchaseTime);
        values.put("expire_time", detail.expireTime);
        // SQLite has no boolean column, so true is stored as 1 and false as 0.
        values.put("auto_renewing", detail.autoRenewing ? 1 : 0);
        // A plain insert adds a row beside any existing one; SubscriptionRestorer.prepareRestore
        // clears the table first.
        instance.getWritableDatabase().insert("subscription", null, values);
    }

    /** The stored subscription, or null. */
    public static SubscriptionDetail getSubscriptionDetail() {
        try (Cursor cursor = instance.getReadableDatabase().rawQuery("SELECT order_id, purchase_token, sku, purchase_time, expire_time, auto_renewing FROM subscription", null)) {
            // Only the first row is read; with no row this returns null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Columns are read by position in the SELECT order; any nonzero auto_renewing counts
            // as true.
            return new SubscriptionDetail(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3), cursor.getLong(4), cursor.getInt(5) != 0);
        }
    }

    public static void clearSubscription() {
        // A null where clause deletes every row.
        instance.getWritableDatabase().delete("subscription", null, null);
    }
}
