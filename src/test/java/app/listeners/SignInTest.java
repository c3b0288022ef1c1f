/*
 * Drives each sign-in view model and IntentHandler against a local AuthService that has one
 * password account, idling the main looper so the task listeners run, and then checks the
 * ResultState that each view model holds.
 */
package app.listeners;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import accountflow.CredentialViewModel;
import accountflow.EmailViewModel;
import accountflow.LinkCheckViewModel;
import authdata.AuthFailure;
import authdata.ProviderResponse;
import credentials.AuthService;
import credentials.LoginCredential;
import messaging.IntentHandler;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import providers.ProviderViewModel;
import state.ResultState;
import state.SignInData;
import verification.VerificationViewModel;
import viewmodels.ResultViewModel;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The same account with the right and the wrong password.
     */
    private static final LoginCredential GOOD = new LoginCredential("password", "a@b.c", "pw");
    private static final LoginCredential WRONG = new LoginCredential("password", "a@b.c", "no");

    @Before
    public void addAccount() {
        // Resets first so that a signed-in user or an issued link code from another test cannot
        // carry over.
        AuthService.reset();
        AuthService.addAccount("password", "a@b.c", "pw");
    }

    private static ResultState result(ResultViewModel viewModel) {
        // Completion listeners are posted to the main looper, and idling runs them before the
        // result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return viewModel.getResult();
    }

    private static void assertSignedIn(ResultState state) {
        assertEquals("password", ((SignInData) state.value).provider);
        assertEquals("a@b.c", ((SignInData) state.value).email);
    }

    @Test
    public void providerLookup() {
        VerificationViewModel viewModel = new VerificationViewModel();
        // A known email yields that account's provider and email; an unknown one yields a failure.
        viewModel.start("a@b.c");
        assertSignedIn(result(viewModel));
        viewModel.start("x@b.c");
        assertNotNull(result(viewModel).exception);
    }

    @Test
    public void emailLinkCheckAlwaysFails() {
        LinkCheckViewModel viewModel = new LinkCheckViewModel();
        // All three cases end in an AuthFailure: an issued code with an empty value gives 9, with
        // a value gives 10, and a code never issued gives 7.
        String code = AuthService.issueLinkCode();
        viewModel.start(code, "");
        assertEquals(9, ((AuthFailure) result(viewModel).exception).code);
        viewModel.start(code, "value");
        assertEquals(10, ((AuthFailure) result(viewModel).exception).code);
        viewModel.start("never issued", "value");
        assertEquals(7, ((AuthFailure) result(viewModel).exception).code);
    }

    @Test
    public void passwordResetEmail() {
        EmailViewModel viewModel = new EmailViewModel();
        // On success the email itself is stored as the value.
        viewModel.start("a@b.c");
        assertEquals("a@b.c", result(viewModel).value);
        viewModel.start("x@b.c");
        assertNotNull(result(viewModel).exception);
    }

    @Test
    public void credentialSignIn() {
        CredentialViewModel viewModel = new CredentialViewModel();
        // A wrong password fails and leaves nobody signed in; the right one signs in and sets the
        // current user.
        viewModel.start(WRONG);
        assertNotNull(result(viewModel).exception);
        assertNull(AuthService.getCurrentUser());
        viewModel.start(GOOD);
        assertSignedIn(result(viewModel));
        assertEquals("a@b.c", AuthService.getCurrentUser().email);
    }

    @Test
    public void providerSignIn() {
        ProviderViewModel viewModel = new ProviderViewModel();
        // The same pair of credentials, passed through a provider response.
        viewModel.start(new ProviderResponse(WRONG));
        assertNotNull(result(viewModel).exception);
        viewModel.start(new ProviderResponse(GOOD));
        assertSignedIn(result(viewModel));
    }

    @Test
    public void signOutThenOpen() {
        // The application context is not an activity, which the NEW_TASK flag in
        // IntentHandler.flags covers.
        Application app = RuntimeEnvironment.getApplication();
        AuthService.signIn(GOOD);
        new IntentHandler(app).start(new Intent("open"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the sign-out completes the user is gone, and the opened intent carries CLEAR_TASK.
        assertNull(AuthService.getCurrentUser());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("open", started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
