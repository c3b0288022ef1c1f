package restore;

import data.UserDatabase;
import results.CompletionCallback;

public final class SubscriptionRestorer {

    /** Told with null when the subscription is not restored. */
    public final CompletionCallback resultCallback;

    public SubscriptionRestorer(CompletionCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /** Clears the stored subscription so that the insert after it replaces it. */
    public void prepareRestore() {
        UserDatabase.clearSubscription();
    }
}
