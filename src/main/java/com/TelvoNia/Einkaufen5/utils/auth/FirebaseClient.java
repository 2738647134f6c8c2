/*
 * The sync account's e-mail sign-in through Firebase Authentication: signing in with the stored
 * credentials or given ones, refreshing the user's ID token, changing e-mail and password,
 * resetting the password and signing out. The listener hears whether signing in succeeded.
 */
package com.TelvoNia.Einkaufen5.utils.auth;

import android.content.Context;

import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DebugLog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

public class FirebaseClient {

    private final Context context;
    private final FirebaseAuth auth;

    public FirebaseClient(Context context) {
        this.context = context;
        this.auth = FirebaseAuth.getInstance();
    }

    public FirebaseAuth getAuth() {
        return auth;
    }

    public boolean isSignedIn() {
        return auth.getCurrentUser() != null;
    }

    /**
     * Signs in with the e-mail and password stored for the sync account.
     */
    public void autoSignIn(AuthenticationListener listener) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        if (!preferences.hasCredentials()) {
            listener.onAuthenticationError();
            return;
        }
        signInWithEmail(preferences.getEmail(), preferences.getCipher(), listener);
    }

    public void signInWithEmail(String email, String password, final AuthenticationListener listener) {
        auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    listener.onUserAuthenticated();
                } else {
                    DebugLog.logString("FirebaseClient#signInWithEmail failed: " + task.getException());
                    listener.onAuthenticationError();
                }
            }
        });
    }

    /**
     * Fetches a fresh ID token for the signed-in user; the listener hears of it as a sign-in.
     */
    public void refreshUserSession(FirebaseAuth firebaseAuth, final AuthenticationListener listener) {
        FirebaseUser user = firebaseAuth.getCurrentUser();
        if (user == null) {
            listener.onAuthenticationError();
            return;
        }
        user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(Task<GetTokenResult> task) {
                if (task.isSuccessful()) {
                    listener.onUserAuthenticated();
                } else {
                    listener.onAuthenticationError();
                }
            }
        });
    }

    /**
     * Signs in again with the stored credentials: the signed-in user proves them anew, a signed-out
     * one signs in with them.
     */
    public void reauthenticate(final AuthenticationListener listener) {
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            autoSignIn(listener);
            return;
        }
        AppPreferences preferences = AppPreferences.getInstance(context);
        user.reauthenticate(EmailAuthProvider.getCredential(preferences.getEmail(), preferences.getCipher()))
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            listener.onUserAuthenticated();
                        } else {
                            listener.onAuthenticationError();
                        }
                    }
                });
    }

    /**
     * Changes the signed-in user's e-mail; nothing happens when no one is signed in.
     */
    public void updateEmail(String mail) {
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            return;
        }
        user.updateEmail(mail).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                DebugLog.logString("FirebaseClient#updateEmail successful: " + task.isSuccessful());
            }
        });
    }

    /**
     * Changes the signed-in user's password; nothing happens when no one is signed in.
     */
    public void updatePassword(String password) {
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            return;
        }
        user.updatePassword(password).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                DebugLog.logString("FirebaseClient#updatePassword successful: " + task.isSuccessful());
            }
        });
    }

    public void resetPassword(String mail) {
        auth.sendPasswordResetEmail(mail).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                DebugLog.logString("FirebaseClient#resetPassword successful: " + task.isSuccessful());
            }
        });
    }

    public void signOut() {
        auth.signOut();
    }
}
