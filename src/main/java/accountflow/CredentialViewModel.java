/*
 * Signs in with a credential and publishes the outcome through ResultViewModel: the task goes to
 * MultiTaskCompleteListener kind 7 with the credential, and the tests show a wrong password ends
 * as a failure result.
 */
package accountflow;

import app.listeners.MultiTaskCompleteListener;
import credentials.AuthService;
import credentials.LoginCredential;
import state.ResultState;
import state.SignInData;
import viewmodels.ResultViewModel;

public class CredentialViewModel extends ResultViewModel {

    /** Signs in with the credential. */
    public void start(LoginCredential credential) {
        AuthService.signIn(credential).addOnCompleteListener(new MultiTaskCompleteListener(7, this, credential));
    }

    public void handleCredential(LoginCredential credential) {
        // The success keeps only the credential's own provider and email, and leaves phone, name
        // and photo null.
        setResult(ResultState.success(new SignInData(credential.provider, credential.email, null, null, null)));
    }
}
