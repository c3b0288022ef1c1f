/*
 * Requests a password-reset email and leaves the outcome to kind 6; the tests show a success
 * carries the email as its value.
 */
package accountflow;

import app.listeners.MultiTaskCompleteListener;
import credentials.AuthService;
import viewmodels.ResultViewModel;

public class EmailViewModel extends ResultViewModel {

    /** Sends the password-reset email. */
    public void start(String email) {
        AuthService.sendPasswordReset(email).addOnCompleteListener(new MultiTaskCompleteListener(6, this, email));
    }
}
