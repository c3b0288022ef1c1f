package verification;

import app.listeners.MultiTaskCompleteListener;
import credentials.AuthService;
import viewmodels.ResultViewModel;

public class VerificationViewModel extends ResultViewModel {

    /** Looks up the provider of the email's account. */
    public void start(String email) {
        AuthService.fetchProvider(email).addOnCompleteListener(new MultiTaskCompleteListener(4, this, email));
    }
}
