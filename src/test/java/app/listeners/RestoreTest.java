/*
 * Runs the purchase and subscription restore against a local cloud store and a signed-in test
 * account, either by starting HomeActivity or by calling MultiTaskCompleteListener directly. Each
 * test seeds documents under the user's collections, runs the startup or a single listener kind,
 * and then checks the preference flags, UserDatabase and the latest toast.
 */
package app.listeners;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import clouddata.CloudStore;
import com.eduven.ld.lang.activity.HomeActivity;
import com.eduven.ld.lang.application.GlobalApplication;
import credentials.AuthService;
import credentials.LoginCredential;
import data.UserDatabase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import restore.SubscriptionRestorer;

@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

    /**
     * Every purchase id carries this prefix; the tests append a product name to it.
     */
    private static final String ID = "lang_Sanskrit_com.eduven.ld.lang.";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = GlobalApplication.getPreferences(app);
    private String user;

    @Before
    public void signIn() {
        // Each test starts from an empty store, no auth state and no registered listener, so no
        // state carries over between tests.
        CloudStore.clear();
        AuthService.reset();
        GlobalApplication.purchaseListener = null;
        // addAccount returns the account id, which makes this path match userCollection after
        // sign-in.
        user = "users/" + AuthService.addAccount("password", "a@b.c", "pw");
        AuthService.signIn(new LoginCredential("password", "a@b.c", "pw"));
        // Opens the database so that the static UserDatabase calls have an instance.
        UserDatabase.getInstance(app);
    }

    private void put(String collection, String id, Object... fields) {
        Map<String, Object> map = new HashMap<>();
        // The fields alternate name and value, so their count must be even; e.g. "a", 1, "b", 2
        // gives {a=1, b=2}.
        for (int i = 0; i < fields.length; i += 2) {
            map.put((String) fields[i], fields[i + 1]);
        }
        CloudStore.set(user + collection, id, map);
    }

    private void subscription(String id, long expire, Object autoRenew) {
        // is_autorenew is passed as given, so a non-boolean value can be tested.
        put("/subscriptions", id, "order_id", "o", "purchase_token", "t", "sku", "s", "purchase_time", 1L, "expire_time", expire, "is_autorenew", autoRenew);
    }

    private static HomeActivity start() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling the main looper runs the posted completion listeners before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs kind 2 over the stored subscriptions; true when the result callback was told. */
    private boolean restoreSubscription() {
        // An array is used because the lambda can only change an element of an effectively final
        // local.
        boolean[] told = {false};
        // The query result goes straight to onComplete, without starting the screen.
        new MultiTaskCompleteListener(2, app, new SubscriptionRestorer(result -> told[0] = true)).onComplete(CloudStore.query(user + "/subscriptions"));
        return told[0];
    }

    @Test
    public void imageVersionCheckFlagsOnlyANewerVersionAndStartupContinues() {
        // The remote version 5 exceeds the stored 0, so the first start flags an update and stores
        // 5.
        CloudStore.set("app_config", "image", Map.of("version", 5L));
        start();
        assertTrue(prefs.getBoolean("is_image_update_available", false));
        assertEquals(5L, prefs.getLong("current_image_version", 0L));
        // The second start finds no config document but does find a global purchase: it still
        // records launchDate, leaves the flag off and unlocks all.
        CloudStore.clear();
        put("/purchases", ID + "removeads");
        prefs.edit().putBoolean("is_image_update_available", false).apply();
        assertEquals(start().launchDate, prefs.getLong("sp_date_last_lauch_audio_version", 0L));
        assertFalse(prefs.getBoolean("is_image_update_available", false));
        assertEquals("All benefits are unlocked.", getTextOfLatestToast());
    }

    @Test
    public void globalPackageUnlocksAllAndSkipsTheOtherIds() {
        // removeads counts as the global package: premium and base conversion are set and no id is
        // stored, so ads is skipped.
        put("/purchases", ID + "removeads");
        put("/purchases", ID + "ads");
        start();
        assertTrue(prefs.getBoolean("benefit_premium", false));
        assertTrue(prefs.getBoolean("benefit_base_conversion", false));
        assertTrue(UserDatabase.getPurchasedProductIds().isEmpty());
    }

    @Test
    public void oneTimeProductIsStoredAndGrantedOnce() {
        // A one-time id is stored without its prefix and grants only its own benefit.
        put("/purchases", ID + "ads");
        start();
        assertEquals("[com.eduven.ld.lang.ads]", UserDatabase.getPurchasedProductIds().toString());
        assertTrue(prefs.getBoolean("benefit_remove_ads", false));
        assertFalse(prefs.getBoolean("benefit_premium", false));
        // The flag is reset by hand, and the second start does not grant it again.
        prefs.edit().putBoolean("benefit_remove_ads", false).apply();
        start();
        assertFalse(prefs.getBoolean("benefit_remove_ads", false));
    }

    @Test
    public void noPurchasesClearBenefitsThroughTheListenerIfOneIsSet() {
        prefs.edit().putBoolean("benefit_premium", true).apply();
        // With no listener registered, kind 1 still clears the benefits but shows no toast; once a
        // started screen is the listener, the toast appears.
        new MultiTaskCompleteListener(1, new ArrayList<>(), app).onComplete(CloudStore.query(user));
        assertFalse(prefs.getBoolean("benefit_premium", true));
        assertNull(getTextOfLatestToast());
        start();
        assertEquals("No purchases found.", getTextOfLatestToast());
    }

    @Test
    public void subscriptionIsRestoredAtStartup() {
        // A subscription purchase and a subscription with expiry 100 are restored at startup,
        // giving the stored row, the benefit and the toast.
        put("/purchases", ID + "subscription_onemonth");
        subscription("s1", 100L, true);
        start();
        assertEquals(100L, UserDatabase.getSubscriptionDetail().expireTime);
        assertTrue(prefs.getBoolean("benefit_subscription", false));
        assertEquals("Your subscription is restored.", getTextOfLatestToast());
    }

    @Test
    public void subscriptionRestoreSkipsMalformedAndKeepsOnlyALaterExpiry() {
        // A non-boolean is_autorenew is skipped and reported as not restored, and nothing is
        // stored.
        subscription("bad", 300L, "yes");
        assertTrue(restoreSubscription());
        assertNull(UserDatabase.getSubscriptionDetail());
        // A valid row stores expiry 200; running the same row again reports not restored, since
        // 200 is no later than the stored expiry.
        subscription("good", 200L, false);
        assertFalse(restoreSubscription());
        assertEquals(200L, UserDatabase.getSubscriptionDetail().expireTime);
        assertTrue(restoreSubscription());
        // A later expiry of 400 replaces the stored row.
        subscription("later", 400L, true);
        assertFalse(restoreSubscription());
        assertEquals(400L, UserDatabase.getSubscriptionDetail().expireTime);
    }
}
