/*
 * Stand-in for the sign-in service, which is not rebuilt here: the signed-in user.
 */
package credentials;

public final class LoginResult {

    public final String id;
    public final String email;
    public final String provider;

    public LoginResult(String id, String email, String provider) {
        this.id = id;
        this.email = email;
        this.provider = provider;
    }
}
