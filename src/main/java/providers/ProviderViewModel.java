/*
 * Signs in with a provider's credential and leaves the outcome to kind 8, which receives the whole
 * response; the tests show a wrong password ends as a failure result.
 */
package providers;

import app.listeners.MultiTaskCompleteListener;
import authdata.ProviderResponse;
import credentials.AuthService;
import credentials.LoginResult;
import state.ResultState;
import state.SignInData;
import viewmodels.ResultViewModel;

public class ProviderViewModel extends ResultViewModel {

    /** Signs in with the credential that the provider handed back. */
    public void start(ProviderResponse response) {
        AuthService.signIn(response.credential).addOnCompleteListener(new MultiTaskCompleteListener(8, this, response));
    }

    public void handleResult(ProviderResponse response, LoginResult result) {
        // The email comes from the sign-in result rather than the credential, while the provider
        // comes from the credential.
        setResult(ResultState.success(new SignInData(response.credential.provider, result.email, null, null, null)));
    }
}
