/* Part of the Firebase Authentication stand-in (see FirebaseAuth): a signed-in user. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FirebaseUser {

    public abstract String getUid();

    public abstract String getEmail();

    /**
     * The user's ID token: URL-safe Base64 of {"user_id","email","auth_time"}. It is not signed; the
     * server replacement reads the user from it.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        try {
            JSONObject claims = new JSONObject()
                    .put("user_id", getUid())
                    .put("email", getEmail())
                    .put("auth_time", System.currentTimeMillis() / 1000);
            return Tasks.forResult(new GetTokenResult(Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8))));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    public abstract Task<Void> updatePassword(String password);

    public abstract Task<Void> updateEmail(String email);

    public abstract Task<Void> reauthenticate(AuthCredential credential);

    public abstract Task<Void> delete();
}
