/*
 * One method that is told a result object when some work finishes.
 */
package results;

public interface CompletionCallback {

    void onFinished(Object result);
}
