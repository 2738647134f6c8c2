/*
 * Stand-in for Firebase Authentication (not served by any registry here): a sign-in service, which
 * can't be had. It keeps its e-mail accounts in a small store in this process, so that sign-up,
 * sign-in, a wrong password, password change, reset and account deletion behave as the app expects;
 * ID tokens name the account (see FirebaseUser.getIdToken) so that the app's server replacement
 * (stubs/server) can tell who calls. No mail is sent: a reset request for a known account succeeds.
 */
package com.google.firebase.auth;

import android.util.Patterns;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String UID_CHARACTERS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** The accounts, by lower-case e-mail address. */
    private final Map<String, Account> accounts = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private Account currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        Account account = accounts.get(key(email));
        if (account == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier."));
        }
        if (!account.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                    "The password is invalid or the user does not have a password."));
        }
        return signedIn(account);
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL",
                    "The email address is badly formatted."));
        }
        if (password == null || password.length() < 6) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        if (accounts.containsKey(key(email))) {
            return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."));
        }
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) uid.append(UID_CHARACTERS.charAt(random.nextInt(UID_CHARACTERS.length())));
        Account account = new Account(uid.toString(), email, password);
        accounts.put(key(email), account);
        return signedIn(account);
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(key(email))) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public void useAppLanguage() {
    }

    private Task<AuthResult> signedIn(Account account) {
        account.signedInAt = System.currentTimeMillis();
        currentUser = account;
        return Tasks.forResult(() -> account);
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    /** An account of the store; as the signed-in user it is the FirebaseUser. */
    private final class Account extends FirebaseUser {
        final String uid;
        String email;
        String password;
        long signedInAt;

        Account(String uid, String email, String password) {
            this.uid = uid;
            this.email = email;
            this.password = password;
        }

        @Override
        public String getUid() {
            return uid;
        }

        @Override
        public String getEmail() {
            return email;
        }

        @Override
        public Task<Void> updatePassword(String newPassword) {
            synchronized (FirebaseAuth.this) {
                if (!accounts.containsValue(this)) return userGone();
                if (System.currentTimeMillis() - signedInAt > RECENT_LOGIN_MILLIS) {
                    return Tasks.forException(new FirebaseAuthRecentLoginRequiredException("ERROR_REQUIRES_RECENT_LOGIN",
                            "This operation is sensitive and requires recent authentication."));
                }
                if (newPassword == null || newPassword.length() < 6) {
                    return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD",
                            "The given password is invalid. [ Password should be at least 6 characters ]"));
                }
                password = newPassword;
                return Tasks.forResult(null);
            }
        }

        @Override
        public Task<Void> updateEmail(String newEmail) {
            synchronized (FirebaseAuth.this) {
                if (!accounts.containsValue(this)) return userGone();
                if (System.currentTimeMillis() - signedInAt > RECENT_LOGIN_MILLIS) {
                    return Tasks.forException(new FirebaseAuthRecentLoginRequiredException("ERROR_REQUIRES_RECENT_LOGIN",
                            "This operation is sensitive and requires recent authentication."));
                }
                if (newEmail == null || !Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
                    return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL",
                            "The email address is badly formatted."));
                }
                Account other = accounts.get(key(newEmail));
                if (other != null && other != this) {
                    return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                            "The email address is already in use by another account."));
                }
                accounts.remove(key(email));
                email = newEmail;
                accounts.put(key(email), this);
                return Tasks.forResult(null);
            }
        }

        @Override
        public Task<Void> reauthenticate(AuthCredential credential) {
            synchronized (FirebaseAuth.this) {
                if (!accounts.containsValue(this)) return userGone();
                if (!key(email).equals(key(credential.email)) || !password.equals(credential.password)) {
                    return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                            "The password is invalid or the user does not have a password."));
                }
                signedInAt = System.currentTimeMillis();
                return Tasks.forResult(null);
            }
        }

        @Override
        public Task<Void> delete() {
            synchronized (FirebaseAuth.this) {
                if (!accounts.containsValue(this)) return userGone();
                if (System.currentTimeMillis() - signedInAt > RECENT_LOGIN_MILLIS) {
                    return Tasks.forException(new FirebaseAuthRecentLoginRequiredException("ERROR_REQUIRES_RECENT_LOGIN",
                            "This operation is sensitive and requires recent authentication."));
                }
                accounts.remove(key(email));
                if (currentUser == this) currentUser = null;
                return Tasks.forResult(null);
            }
        }

        private <T> Task<T> userGone() {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier."));
        }
    }

    /** How long a sign-in counts as recent for sensitive operations. */
    private static final long RECENT_LOGIN_MILLIS = 5 * 60 * 1000L;
}
