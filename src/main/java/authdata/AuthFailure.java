/*
 * An exception carrying an int failure code, also put into its message.
 */
package authdata;

public final class AuthFailure extends Exception {

    public final int code;

    public AuthFailure(int code) {
        super("sign-in failure " + code);
        this.code = code;
    }
}
