package authdata;

import credentials.LoginCredential;

/** What a provider's sign-in hands back. */
public final class ProviderResponse {

    public final LoginCredential credential;

    public ProviderResponse(LoginCredential credential) {
        this.credential = credential;
    }
}
