package com.TelvoNia.Einkaufen5.network.listeners.server;

import com.android.volley.VolleyError;

/**
 * Answers of the sync server to the sign-up and session requests.
 */
public interface ServerResponseListener {
    void onSignUpResponse(int statusCode);

    void onSessionResponse(int statusCode);

    void onRequestTimeout();

    void onUnspecifiedError(VolleyError error);
}
