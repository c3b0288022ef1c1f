/*
 * Gathers the app's purchase helpers: benefit flags kept as booleans in the shared preferences,
 * the per-user cloud collection paths, and the fetches that restore purchases and subscriptions.
 * The unlock and clear methods write with apply, so the flags show at once in memory while the
 * disk write happens later. getInAppDetailAndStoreInDb writes to UserDatabase and then tells its
 * callback; getSubscriptionDetailsFromFirebase passes its query to kind 2 wrapped in a
 * SubscriptionRestorer.
 */
package helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import app.listeners.MultiTaskCompleteListener;
import callbacks.ListCallback;
import clouddata.CloudStore;
import com.eduven.ld.lang.application.GlobalApplication;
import com.eduven.ld.lang.sanskrit.R;
import credentials.AuthService;
import data.UserDatabase;
import purchases.InAppDetailCallback;
import restore.SubscriptionRestorer;

public final class AppHelper {

    /** One preference a benefit, in GlobalApplication.getPreferences. */
    public static final String BENEFIT_REMOVE_ADS = "benefit_remove_ads";
    public static final String BENEFIT_BASE_CONVERSION = "benefit_base_conversion";
    public static final String BENEFIT_PREMIUM = "benefit_premium";
    public static final String BENEFIT_SUBSCRIPTION = "benefit_subscription";

    /**
     * Created lazily on the first getInstance; synchronized so two threads cannot each create one.
     */
    private static AppHelper instance;

    public static synchronized AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    /** The signed-in user's collection of that name: purchases or subscriptions. */
    public static String userCollection(String name) {
        // A user must be signed in, since the current user's id is read directly; e.g. id u1 and
        // name purchases give users/u1/purchases.
        return "users/" + AuthService.getCurrentUser().id + "/" + name;
    }

    public static void showInfoDialog(Context context, String text) {
        new AlertDialog.Builder(context).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    public void clearPurchasedBenefits(Context context) {
        // Resets all four benefits in one edit.
        GlobalApplication.getPreferences(context).edit()
                .putBoolean(BENEFIT_REMOVE_ADS, false)
                .putBoolean(BENEFIT_BASE_CONVERSION, false)
                .putBoolean(BENEFIT_PREMIUM, false)
                .putBoolean(BENEFIT_SUBSCRIPTION, false)
                .apply();
    }

    public static void unlockAllBenefitAfterGlobalPurchased(Context context) {
        // Sets the three one-time benefits and leaves the subscription flag as it was.
        GlobalApplication.getPreferences(context).edit()
                .putBoolean(BENEFIT_REMOVE_ADS, true)
                .putBoolean(BENEFIT_BASE_CONVERSION, true)
                .putBoolean(BENEFIT_PREMIUM, true)
                .apply();
    }

    public static void unlockSubscriptionBenefits(Context context) {
        GlobalApplication.getPreferences(context).edit().putBoolean(BENEFIT_SUBSCRIPTION, true).apply();
    }

    public static void onSubscriptionRestored(Context context) {
        Toast.makeText(context, R.string.subscription_restored, Toast.LENGTH_SHORT).show();
    }

    public static void getSubscriptionDetailsFromFirebase(Context context, ListCallback callback) {
        // The restorer wraps the callback so that kind 2 can report a subscription that was not
        // restored.
        CloudStore.query(userCollection("subscriptions")).addOnCompleteListener(new MultiTaskCompleteListener(2, context, new SubscriptionRestorer(callback)));
    }

    /** Stores the purchase of that id without its "lang_Sanskrit_" prefix, then tells the callback. */
    public static void getInAppDetailAndStoreInDb(Context context, String id, InAppDetailCallback callback) {
        // The document with the full id, prefix included, is fetched; the prefix is dropped only
        // when the id is stored.
        CloudStore.get(userCollection("purchases"), id).addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                // A failed fetch stores nothing and passes null on, which InAppDetailCallback
                // takes as no benefit.
                callback.onFinished(null);
                return;
            }
            // Opens the database first, because the static insert works through its instance.
            UserDatabase.getInstance(context);
            // replaceAll takes a regex, but this prefix has no special characters, so each literal
            // occurrence goes, e.g. lang_Sanskrit_ads becomes ads.
            UserDatabase.insertPurchasedProduct(id.replaceAll("lang_Sanskrit_", ""));
            callback.onFinished(task.getResult());
        });
    }
}
