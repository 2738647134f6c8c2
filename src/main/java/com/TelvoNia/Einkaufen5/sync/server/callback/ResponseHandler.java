package com.TelvoNia.Einkaufen5.sync.server.callback;

import com.android.volley.VolleyError;
import com.garratro.app_server.couchbaseAppServer.ChannelResponse;
import com.garratro.app_server.couchbaseAppServer.SessionResponse;
import com.garratro.app_server.couchbaseAppServer.SignUpResponse;

/**
 * Hears the sync server's answers (AppServerClient).
 */
public interface ResponseHandler {
    void onError(VolleyError error);

    void onErrorMessage(String message);

    void onSignUpResult(SignUpResponse response);

    void onSessionResult(SessionResponse response);

    void onChannelResponse(ChannelResponse response);
}
