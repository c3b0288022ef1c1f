package com.eduven.ld.lang.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import billing.PurchaseListener;

public class GlobalApplication extends Application {

    /** The screen that handles the purchase restore; null until one registers. */
    public static PurchaseListener purchaseListener;
    public static boolean subscriptionExpired;

    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }
}
