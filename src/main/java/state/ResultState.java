package state;

/** A success with its value, or a failure with its exception. */
public final class ResultState {

    public final Object value;
    public final Exception exception;

    private ResultState(Object value, Exception exception) {
        this.value = value;
        this.exception = exception;
    }

    public static ResultState success(Object value) {
        return new ResultState(value, null);
    }

    public static ResultState failure(Exception exception) {
        return new ResultState(null, exception);
    }
}
