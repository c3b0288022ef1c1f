/*
 * Stand-in for the sign-in service, which is not rebuilt here: accounts and issued email-link
 * codes kept in memory (tests and runs add them), and the signed-in user (none at first). Each
 * call returns a completed Task of the real library.
 */
package credentials;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class AuthService {

    private static final Map<String, LoginCredential> ACCOUNTS = new HashMap<>();
    private static final Map<String, String> IDS = new HashMap<>();
    private static final Set<String> LINK_CODES = new HashSet<>();
    private static LoginResult currentUser;

    /** Adds an account and returns its user id. */
    public static synchronized String addAccount(String provider, String email, String secret) {
        ACCOUNTS.put(email, new LoginCredential(provider, email, secret));
        return IDS.computeIfAbsent(email, e -> UUID.randomUUID().toString());
    }

    /** Issues an email-link code and returns it. */
    public static synchronized String issueLinkCode() {
        String code = UUID.randomUUID().toString();
        LINK_CODES.add(code);
        return code;
    }

    /** Forgets every account, code and the signed-in user. */
    public static synchronized void reset() {
        ACCOUNTS.clear();
        IDS.clear();
        LINK_CODES.clear();
        currentUser = null;
    }

    public static synchronized LoginResult getCurrentUser() {
        return currentUser;
    }

    public static synchronized Task<String> fetchProvider(String email) {
        LoginCredential account = ACCOUNTS.get(email);
        return account == null ? Tasks.forException(new IllegalArgumentException("no account for " + email)) : Tasks.forResult(account.provider);
    }

    public static synchronized Task<Void> checkLinkCode(String code) {
        return LINK_CODES.contains(code) ? Tasks.forResult(null) : Tasks.forException(new IllegalArgumentException("code not issued"));
    }

    public static synchronized Task<Void> sendPasswordReset(String email) {
        return ACCOUNTS.containsKey(email) ? Tasks.forResult(null) : Tasks.forException(new IllegalArgumentException("no account for " + email));
    }

    public static synchronized Task<LoginResult> signIn(LoginCredential credential) {
        LoginCredential account = ACCOUNTS.get(credential.email);
        if (account == null || !account.provider.equals(credential.provider) || !account.secret.equals(credential.secret)) {
            return Tasks.forException(new IllegalArgumentException("sign-in refused"));
        }
        currentUser = new LoginResult(IDS.get(credential.email), credential.email, credential.provider);
        return Tasks.forResult(currentUser);
    }

    public static synchronized Task<Void> signOut() {
        currentUser = null;
        return Tasks.forResult(null);
    }
}
