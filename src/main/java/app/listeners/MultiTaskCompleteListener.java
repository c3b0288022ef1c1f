/*
 * Dispatches a completed Play services Task to one of several handlers chosen by kind, and each
 * handler casts target and extra to the types it needs. Kind 0 compares a fetched image version
 * with the stored one. Kind 1 turns a query of purchased product ids into unlocks or detail
 * lookups. Kind 2 restores a subscription record from query documents into the local database.
 * Kinds 4 to 8 turn task success or failure into ResultState values on view models, and any other
 * kind, including 3, hands extra as an Intent to an IntentHandler. The caller must pair kind with
 * matching target and extra types, or the casts throw ClassCastException.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import accountflow.CredentialViewModel;
import accountflow.EmailViewModel;
import accountflow.LinkCheckViewModel;
import authdata.AuthFailure;
import authdata.ProviderResponse;
import billing.PurchaseListener;
import callbacks.ListCallback;
import clouddata.CloudDocument;
import clouddata.CloudQueryDocument;
import clouddata.CloudQueryResult;
import com.eduven.ld.lang.activity.HomeActivity;
import com.eduven.ld.lang.application.GlobalApplication;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import credentials.LoginCredential;
import credentials.LoginResult;
import data.UserDatabase;
import helpers.AppHelper;
import messaging.IntentHandler;
import models.SubscriptionDetail;
import providers.ProviderViewModel;
import purchases.InAppDetailCallback;
import restore.SubscriptionRestorer;
import state.ResultState;
import state.SignInData;
import verification.VerificationViewModel;
import viewmodels.ResultViewModel;

import java.util.ArrayList;
import java.util.Iterator;

/** @noinspection unchecked*/
public final class MultiTaskCompleteListener implements OnCompleteListener {

    /**
     * Selects the branch in onComplete; 0, 1, 2 and 4 to 8 have their own cases, and every other
     * value reaches the default branch.
     */
    public final int kind;
    /**
     * Primary object for the branch, cast to that branch's type: the activity, the id list, a
     * context, a view model or an intent handler.
     */
    public final Object target;
    /**
     * Secondary object for the branch, such as a one-element version holder, a context, a
     * restorer, a string value, a credential, a provider response or an intent.
     */
    public final Object extra;

    public MultiTaskCompleteListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Each case ends in return, so exactly one handler runs per completion.
     */
    @Override
    public final void onComplete(Task task) {
        switch (kind) {
            case 0:
                HomeActivity homeActivity = (HomeActivity) target;
                // extra is a one-element array used as a mutable holder; when the task fails,
                // element 0 keeps whatever the caller put there, and the comparison below uses
                // that value.
                long[] versionHolder = (long[]) extra;
                if (task.isSuccessful()) {
                    CloudDocument document = (CloudDocument) task.getResult();
                    // Unboxing assumes the version field is present and is a Long; a missing field
                    // throws NullPointerException and any other numeric type throws
                    // ClassCastException.
                    versionHolder[0] = ((Long) document.getFields().get("version")).longValue();
                    System.out.println("image version" + versionHolder[0]);
                }
                // A newer version flags an image update and stores the new version. For example,
                // holder 7 against stored 5 sets the flag and stores 7, while 5 or less only
                // records the launch date.
                if (versionHolder[0] > HomeActivity.preferences.getLong("current_image_version", 0L)) {
                    homeActivity.editor.putBoolean("is_image_update_available", true);
                    homeActivity.editor.putLong("current_image_version", versionHolder[0]);
                    homeActivity.editor.apply();
                } else {
                    homeActivity.editor.putLong("sp_date_last_lauch_audio_version", homeActivity.launchDate);
                    homeActivity.editor.apply();
                }
                // Reached on every path, including a failed task, so the activity continues its
                // flow once the check settles.
                homeActivity.continueAfterVersionCheck();
                return;
            case 1:
                // Query ids are appended to the caller's list, so any entries already in it are
                // kept and checked too.
                ArrayList purchasedIds = (ArrayList) target;
                Context context = (Context) extra;
                if (task.isSuccessful()) {
                    if (((CloudQueryResult) task.getResult()).size() > 0) {
                        Iterator it = ((CloudQueryResult) task.getResult()).iterator();
                        while (it.hasNext()) {
                            CloudDocument document = (CloudQueryDocument) it.next();
                            Log.d("NewSubscriptions", " list of the purchased product id :-" + document.getDocumentId());
                            // Each document id is taken as a purchased product id.
                            purchasedIds.add(document.getDocumentId());
                        }
                    }
                    // With no ids, a registered purchase listener is told there are none; only
                    // when no listener is set are purchased benefits cleared directly.
                    if (purchasedIds == null || purchasedIds.size() <= 0) {
                        PurchaseListener listener = GlobalApplication.purchaseListener;
                        if (listener != null) {
                            listener.onNoPurchases();
                        } else {
                            AppHelper.getInstance().clearPurchasedBenefits(context);
                        }
                        Log.d("NewSubscriptions", " listOfSku is empty");
                    } else {
                        // Records that purchased in-app items were found before any unlock work
                        // starts.
                        GlobalApplication.getPreferences(context).edit().putBoolean("get_purchased_inapp_billing_client", true).apply();
                        Log.d("NewSubscriptions", " listOfSku is  not empty");
                        // The global package id takes precedence: when present, all benefits
                        // unlock and the per-product loop below is skipped.
                        if (purchasedIds.contains("lang_Sanskrit_com.eduven.ld.lang.removeads")) {
                            Log.d("NewSubscriptions", " user purchased global package. call the method unLockAllBenefitAfterGlobalPurchased.");
                            AppHelper.unlockAllBenefitAfterGlobalPurchased(context);
                            PurchaseListener globalListener = GlobalApplication.purchaseListener;
                            if (globalListener != null) {
                                globalListener.onGlobalPackagePurchased();
                            }
                        } else {
                            Log.d("NewSubscriptions", " user purchased  not global package. call the method checkunLockAllBenefitAccordingPurchasedPackage.");
                            SharedPreferences.Editor editor = GlobalApplication.getPreferences(context).edit();
                            // Each static UserDatabase call in this listener is preceded by
                            // getInstance with the current context.
                            UserDatabase.getInstance(context);
                            // Ids already stored locally; each purchased id is compared against
                            // these after its lang_Sanskrit_ prefix is stripped.
                            ArrayList storedIds = UserDatabase.getPurchasedProductIds();
                            // count is always index plus one, and it is handed to each callback
                            // together with the whole id list.
                            int count = 0;
                            for (int index = 0; index < purchasedIds.size(); index++) {
                                count++;
                                // Ids are matched case-insensitively and unmatched ids are
                                // ignored. The subscription id triggers a detail fetch whether or
                                // not it is stored locally.
                                if (((String) purchasedIds.get(index)).equalsIgnoreCase("lang_Sanskrit_com.eduven.ld.lang.subscription_onemonth")) {
                                    Log.d("NewSubscriptions", " user purchased subscription. call the method getSubscriptionDetailsFromFirebase.");
                                    AppHelper.getSubscriptionDetailsFromFirebase(context, new ListCallback(count, purchasedIds, 5));
                                } else if (((String) purchasedIds.get(index)).equalsIgnoreCase("lang_Sanskrit_com.eduven.ld.lang.ads")) {
                                    Log.d("NewSubscriptions", " user purchased REMOVE_ADS. call the method getInAppDetailAndStoreInDb. and give benefits.");
                                    // Products whose stripped id is already in storedIds are
                                    // skipped, so no detail fetch runs for them.
                                    if (!storedIds.contains(((String) purchasedIds.get(index)).replaceAll("lang_Sanskrit_", ""))) {
                                        // The final argument, 0, 1 or 2 across the three branches,
                                        // tells the callback which in-app product it is handling.
                                        AppHelper.getInAppDetailAndStoreInDb(context, (String) purchasedIds.get(index), new InAppDetailCallback(editor, count, purchasedIds, 0));
                                    }
                                } else if (((String) purchasedIds.get(index)).equalsIgnoreCase("lang_Sanskrit_com.eduven.ld.lang.convert_base_language")) {
                                    Log.d("NewSubscriptions", " user purchased full BASE_CONVERTION . call the method getInAppDetailAndStoreInDb. and give benefits.");
                                    if (!storedIds.contains(((String) purchasedIds.get(index)).replaceAll("lang_Sanskrit_", ""))) {
                                        AppHelper.getInAppDetailAndStoreInDb(context, (String) purchasedIds.get(index), new InAppDetailCallback(editor, count, purchasedIds, 1));
                                    }
                                } else if (((String) purchasedIds.get(index)).equalsIgnoreCase("lang_Sanskrit_com.eduven.ld.lang.upgrade_premium")) {
                                    Log.d("NewSubscriptions", " user purchased full FULL_PACKAGE . call the method getInAppDetailAndStoreInDb. and give benefits.");
                                    if (!storedIds.contains(((String) purchasedIds.get(index)).replaceAll("lang_Sanskrit_", ""))) {
                                        AppHelper.getInAppDetailAndStoreInDb(context, (String) purchasedIds.get(index), new InAppDetailCallback(editor, count, purchasedIds, 2));
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
                // A failed query returns here and notifies no listener or callback.
                return;
            case 2:
                Context context2 = (Context) target;
                SubscriptionRestorer restorer = (SubscriptionRestorer) extra;
                if (task.isSuccessful()) {
                    // Documents are read in order and each one that parses replaces
                    // subscriptionDetail, so the last parsable document wins. A document with a
                    // missing or malformed field is skipped after its stack trace is printed.
                    Log.i("NewSubscriptions", "getSubscriptionDetailsFromFirebase: task is successful" + ((CloudQueryResult) task.getResult()).getDocumentList().size());
                    if (((CloudQueryResult) task.getResult()).getDocumentList().size() > 0) {
                        SubscriptionDetail subscriptionDetail = null;
                        Iterator it2 = ((CloudQueryResult) task.getResult()).iterator();
                        while (it2.hasNext()) {
                            CloudDocument document = (CloudQueryDocument) it2.next();
                            Log.d("NewSubscriptions", "getSubscriptionDetailsFromFirebase: task is successful" + document.getDocumentId());
                            try {
                                String orderId = document.getFields().get("order_id").toString();
                                String purchaseToken = document.getFields().get("purchase_token").toString();
                                String sku = document.getFields().get("sku").toString();
                                long purchaseTime = Long.parseLong(document.getFields().get("purchase_time").toString());
                                long expireTime = Long.parseLong(document.getFields().get("expire_time").toString());
                                // Unboxing a missing is_autorenew value throws, and the catch
                                // handles that like any other bad field.
                                boolean autoRenewing = (Boolean) document.getFields().get("is_autorenew");
                                subscriptionDetail = new SubscriptionDetail(orderId, purchaseToken, sku, purchaseTime, expireTime, autoRenewing);
                                Log.i("NewSubscriptions", "getSubscriptionDetailsFromFirebase: subscription detail :- purchaseToken = " + purchaseToken + ", sku = " + sku + ", purchaseTime = " + purchaseTime + ", isAutoRenewing = " + autoRenewing + ", expireTime = " + expireTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        UserDatabase.getInstance(context2);
                        // With an empty table any parsed detail is inserted; with no parsed
                        // detail, control falls through to the failure callback below.
                        if (UserDatabase.isSubscriptionTableEmpty()) {
                            Log.i("NewSubscriptions", "getSubscriptionDetailsFromFirebaseAtTimeToRestore: subscription table is empty.");
                            if (subscriptionDetail != null) {
                                // prepareRestore runs before the insert, and subscriptionExpired
                                // is cleared once the record is stored.
                                restorer.prepareRestore();
                                UserDatabase.getInstance(context2);
                                UserDatabase.insertSubscription(subscriptionDetail);
                                GlobalApplication.subscriptionExpired = false;
                                // Subscription benefits unlock only if the subscription is not
                                // flagged as covering the global package.
                                if (!GlobalApplication.getPreferences(context2).getBoolean("subs_for_global_package", false)) {
                                    AppHelper.unlockSubscriptionBenefits(context2);
                                }
                                Log.i("NewSubscriptions", "getSubscriptionDetailsFromFirebaseAtTimeToRestore: successListener");
                                AppHelper.onSubscriptionRestored(context2);
                                return;
                            }
                        } else {
                            Log.i("NewSubscriptions", "getSubscriptionDetailsFromFirebaseAtTimeToRestore: subscription table is not empty.");
                            UserDatabase.getInstance(context2);
                            SubscriptionDetail storedDetail = UserDatabase.getSubscriptionDetail();
                            // A null stored detail also ends in the failure callback after
                            // logging.
                            if (storedDetail != null) {
                                // without a parsed server detail there is nothing to compare; report failure below
                                if (subscriptionDetail != null) {
                                    StringBuilder builder = new StringBuilder();
                                    builder.append("getSubscriptionDetailsFromFirebaseAtTimeToRestore: subscription detail from user db is not empty.--");
                                    long newExpireTime = subscriptionDetail.expireTime;
                                    long storedExpireTime = storedDetail.expireTime;
                                    builder.append(newExpireTime != storedExpireTime);
                                    builder.append("--");
                                    builder.append(subscriptionDetail.expireTime > storedExpireTime);
                                    Log.i("NewSubscriptions", builder.toString());
                                    // Only a strictly later expiry replaces the stored record.
                                    // With stored 1000, a server value of 1000 reports already
                                    // existing, while 2000 inserts the new detail.
                                    if (subscriptionDetail.expireTime <= storedExpireTime) {
                                        Log.i("NewSubscriptions", "getSubscriptionDetailsFromFirebaseAtTimeToRestore: alreadyExist");
                                        // Completion is reported with null, the same value the
                                        // failure paths pass.
                                        restorer.resultCallback.onFinished(null);
                                        return;
                                    }
                                    restorer.prepareRestore();
                                    UserDatabase.getInstance(context2);
                                    UserDatabase.insertSubscription(subscriptionDetail);
                                    GlobalApplication.subscriptionExpired = false;
                                    if (!GlobalApplication.getPreferences(context2).getBoolean("subs_for_global_package", false)) {
                                        AppHelper.unlockSubscriptionBenefits(context2);
                                    }
                                    Log.i("NewSubscriptions", "getSubscriptionDetailsFromFirebaseAtTimeToRestore: successListener");
                                    AppHelper.onSubscriptionRestored(context2);
                                    return;
                                }
                            } else {
                                Log.i("NewSubscriptions", "getSubscriptionDetailsFromFirebaseAtTimeToRestore: subscription detail from user db is  empty.");
                            }
                        }
                    }
                    // Reached when the query is empty, nothing parsed, or no stored detail could
                    // be compared.
                    Log.i("NewSubscriptions", "getSubscriptionDetailsFromFirebaseAtTimeToRestore: failedListener");
                    restorer.resultCallback.onFinished(null);
                    return;
                }
                // The failure callback fires before the query exception is logged.
                Log.i("NewSubscriptions", "getSubscriptionDetailsFromFirebaseAtTimeToRestore: failedListener");
                restorer.resultCallback.onFinished(null);
                Log.i("NewSubscriptions", "getSubscriptionDetailsFromFirebase: fireStore Error getting documents: ", task.getException());
                return;
            case 4:
                ResultViewModel verificationViewModel = (VerificationViewModel) target;
                String value = (String) extra;
                ResultState resultState;
                if (task.isSuccessful()) {
                    // Success wraps the task's string result and extra into SignInData with its
                    // remaining three fields null; failure carries the task exception.
                    resultState = ResultState.success(new SignInData((String) task.getResult(), value, null, null, null));
                } else {
                    resultState = ResultState.failure(task.getException());
                }
                verificationViewModel.setResult(resultState);
                return;
            case 5:
                ResultViewModel linkCheckViewModel = (LinkCheckViewModel) target;
                String linkValue = (String) extra;
                // This branch always sets a failure. A failed task maps to AuthFailure 7; a
                // successful one maps to 9 when extra is null or empty and to 10 otherwise.
                linkCheckViewModel.setResult(ResultState.failure(task.isSuccessful() ? TextUtils.isEmpty(linkValue) ? new AuthFailure(9) : new AuthFailure(10) : new AuthFailure(7)));
                return;
            case 6:
                ResultViewModel emailViewModel = (EmailViewModel) target;
                String resultValue = (String) extra;
                // On success it is extra, not the task result, that is published.
                emailViewModel.setResult(task.isSuccessful() ? ResultState.success(resultValue) : ResultState.failure(task.getException()));
                return;
            case 7:
                CredentialViewModel credentialViewModel = (CredentialViewModel) target;
                LoginCredential credential = (LoginCredential) extra;
                if (task.isSuccessful()) {
                    // On success the credential from extra is passed on, and no result is set
                    // here.
                    credentialViewModel.handleCredential(credential);
                    return;
                } else {
                    credentialViewModel.setResult(ResultState.failure(task.getException()));
                    return;
                }
            case 8:
                ProviderViewModel providerViewModel = (ProviderViewModel) target;
                ProviderResponse response = (ProviderResponse) extra;
                if (task.isSuccessful()) {
                    // On success the provider response and the task's LoginResult go to
                    // handleResult together.
                    providerViewModel.handleResult(response, (LoginResult) task.getResult());
                    return;
                } else {
                    providerViewModel.setResult(ResultState.failure(task.getException()));
                    return;
                }
            default:
                // Kind 3 and any unlisted kind land here, so target must be an IntentHandler and
                // extra an Intent.
                IntentHandler intentHandler = (IntentHandler) target;
                Intent intent = (Intent) extra;
                intentHandler.handleIntent(intent);
                return;
        }
    }
}
