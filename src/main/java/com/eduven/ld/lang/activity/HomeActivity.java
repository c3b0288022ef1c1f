/*
 * Sets up the launcher screen: it reads the preferences, records today's date, builds
 * PlayerControl over fresh settings and registers itself as the purchase listener. It then fetches
 * the image config document with kind 0 and the stored image version. The tests show that this
 * step updates the image flags and then goes on to the purchase restore, which ends in
 * onNoPurchases or onGlobalPackagePurchased.
 */
package com.eduven.ld.lang.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import app.listeners.MultiTaskCompleteListener;
import app.listeners.PlayerControl;
import billing.PurchaseListener;
import clouddata.CloudStore;
import com.eduven.ld.lang.application.GlobalApplication;
import com.eduven.ld.lang.sanskrit.R;
import credentials.AuthService;
import data.PlaybackSettings;
import helpers.AppHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** The launcher screen: the player controls, and the startup checks. */
public class HomeActivity extends Activity implements PurchaseListener {

    /**
     * Static, so the preferences of the last created screen stay reachable through the class.
     */
    public static SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /** Today, as yyyyMMdd. */
    public long launchDate;
    public PlayerControl playerControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = GlobalApplication.getPreferences(this);
        editor = preferences.edit();
        // Formatting as yyyyMMdd and then parsing keeps the eight digits as one number, so a later
        // day compares larger; Locale.US keeps the digits ASCII.
        launchDate = Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        setContentView(R.layout.activity_home);
        // The map keys are the ones that PlayerControl's labels expect, each mapped to its string
        // resource.
        playerControl = new PlayerControl(this, new PlaybackSettings(), Map.of("lblTurboPlayRepeat", getString(R.string.lblTurboPlayRepeat),
                "lblTurboPlayRepeatTime", getString(R.string.lblTurboPlayRepeatTime), "lblPitch", getString(R.string.lblPitch)));
        // Registered before the fetch so that a restore finishing later can reach this screen.
        GlobalApplication.purchaseListener = this;
        // The stored version travels in a one-element array and is 0 when none has been stored
        // yet.
        CloudStore.get("app_config", "image").addOnCompleteListener(
                new MultiTaskCompleteListener(0, this, new long[]{preferences.getLong("current_image_version", 0L)}));
    }

    /** Startup after the image-version check: restores the signed-in user's purchases. */
    public void continueAfterVersionCheck() {
        // userCollection reads the current user's id, so the query runs only while someone is
        // signed in.
        if (AuthService.getCurrentUser() != null) {
            CloudStore.query(AppHelper.userCollection("purchases")).addOnCompleteListener(new MultiTaskCompleteListener(1, new ArrayList(), this));
        }
    }

    @Override
    public void onNoPurchases() {
        // Clears all four benefit flags before telling the user.
        AppHelper.getInstance().clearPurchasedBenefits(this);
        Toast.makeText(this, R.string.no_purchases_found, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGlobalPackagePurchased() {
        Toast.makeText(this, R.string.all_benefits_unlocked, Toast.LENGTH_SHORT).show();
    }
}
