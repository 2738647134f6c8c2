/* Part of the Firebase Authentication stand-in (see FirebaseAuth): a signed-in user. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {

    public abstract String getUid();

    public abstract String getEmail();

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return FirebaseAuth.unreachable();
    }

    public Task<Void> updatePassword(String password) {
        return FirebaseAuth.unreachable();
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        return FirebaseAuth.unreachable();
    }

    public Task<Void> delete() {
        return FirebaseAuth.unreachable();
    }
}
