/*
 * start signs out first and hands the intent to kind 3; the test shows that once the sign-out
 * completes the user is gone and the intent has been started with these flags.
 */
package messaging;

import android.content.Context;
import android.content.Intent;

import app.listeners.MultiTaskCompleteListener;
import credentials.AuthService;

/** Signs out, then opens a screen as a new task. */
public final class IntentHandler {

    /**
     * NEW_TASK lets a context that is not an activity, such as the application, start a screen;
     * CLEAR_TASK drops the old task.
     */
    public static int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    private final Context context;

    public IntentHandler(Context context) {
        this.context = context;
    }

    public void start(Intent intent) {
        AuthService.signOut().addOnCompleteListener(new MultiTaskCompleteListener(3, this, intent));
    }

    public void handleIntent(Intent intent) {
        context.startActivity(intent.addFlags(flags));
    }
}
