/*
 * Stand-in for the sign-in service, which is not rebuilt here: accounts and issued email-link
 * codes in memory (tests and runs add them) and the signed-in user (none at first). Each call
 * returns a completed Task of the real library.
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
    private static final Set<String> LINK_CODES = new HashSet<>();
    private static LoginResult currentUser;

    /** Adds an account; its user id is returned. */
    public static synchronized String addAccount(String provider, String email, String secret) {
        ACCOUNTS.put(email, new LoginCredential(provider, email, secret));
        return userId(email);
    }

    private static String userId(String email) {
        return UUID.nameUUIDFromBytes(email.getBytes()).toString();
    }

    public static synchronized String issueLinkCode() {
        String code = UUID.randomUUID().toString();
        LINK_CODES.add(code);
        return code;
    }

    public static synchronized void reset() {
        ACCOUNTS.clear();
        LINK_CODES.clear();
        currentUser = null;
    }

    public static synchronized LoginResult getCurrentUser() {
        return currentUser;
    }

    private static <T> Task<T> result(boolean ok, T value) {
        return ok ? Tasks.forResult(value) : Tasks.forException(new IllegalArgumentException("refused"));
    }

    public static synchronized Task<String> fetchProvider(String email) {
        LoginCredential account = ACCOUNTS.get(email);
        return result(account != null, account == null ? null : account.provider);
    }

    public static synchronized Task<Void> checkLinkCode(String code) {
        return result(LINK_CODES.contains(code), null);
    }

    public static synchronized Task<Void> sendPasswordReset(String email) {
        return result(ACCOUNTS.containsKey(email), null);
    }

    public static synchronized Task<LoginResult> signIn(LoginCredential credential) {
        LoginCredential account = ACCOUNTS.get(credential.email);
        boolean ok = account != null && account.provider.equals(credential.provider) && account.secret.equals(credential.secret);
        if (ok) {
            currentUser = new LoginResult(userId(credential.email), credential.email, credential.provider);
        }
        return result(ok, currentUser);
    }

    public static synchronized Task<Void> signOut() {
        currentUser = null;
        return Tasks.forResult(null);
    }
}
