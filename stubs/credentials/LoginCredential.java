/*
 * Stand-in for the sign-in service, which is not rebuilt here: what a provider hands over.
 */
package credentials;

public final class LoginCredential {

    public final String provider;
    public final String email;
    public final String secret;

    public LoginCredential(String provider, String email, String secret) {
        this.provider = provider;
        this.email = email;
        this.secret = secret;
    }
}
