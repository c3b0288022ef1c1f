/*
 * A completion callback that only logs which product's subscription was not restored; count picks
 * that product's entry from list.
 */
package callbacks;

import android.util.Log;

import java.util.ArrayList;

import results.CompletionCallback;

public final class ListCallback implements CompletionCallback {

    /** One ahead of the index of the product id in list. */
    public final int count;
    public final ArrayList list;
    public final int kind;

    public ListCallback(int count, ArrayList list, int kind) {
        this.count = count;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void onFinished(Object result) {
        // count must lie between 1 and list.size(), e.g. count 2 of three ids logs list.get(1)
        // with "(2 of 3)".
        Log.d("NewSubscriptions", "subscription not restored for " + list.get(count - 1) + " (" + count + " of " + list.size() + ")");
    }
}
