package accountflow;

import app.listeners.MultiTaskCompleteListener;
import credentials.AuthService;
import viewmodels.ResultViewModel;

public class LinkCheckViewModel extends ResultViewModel {

    /** Checks the email link's code; value decides the failure code that a valid one reports. */
    public void start(String code, String value) {
        AuthService.checkLinkCode(code).addOnCompleteListener(new MultiTaskCompleteListener(5, this, value));
    }
}
