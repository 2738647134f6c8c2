/*
 * Asks the app's server for a sync session for the signed-in user (the current version's
 * AuthHandler call, as SessionCreator makes it), stores the session it answers with and tells the
 * screen that asked (a ServerResponseListener) the answer's status.
 */
package com.TelvoNia.Einkaufen5.network.session;

import android.content.Context;

import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient;
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService;
import com.TelvoNia.Einkaufen5.model.datastructures.DsAuthClientRequest;
import com.TelvoNia.Einkaufen5.model.webCalls.DsAuthHandlerSessionResponse;
import com.TelvoNia.Einkaufen5.network.listeners.server.ServerResponseListener;
import com.TelvoNia.Einkaufen5.util.PayloadSerializer;
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserController {

    private static final String CREATE_SESSION = "CREATE_SESSION";

    private final Context context;
    private final ServerResponseListener listener;

    /**
     * @param context the screen asking; when it is a ServerResponseListener it hears the answers
     */
    public UserController(Context context) {
        this.context = context;
        this.listener = context instanceof ServerResponseListener ? (ServerResponseListener) context : null;
    }

    public void createSession(String token) {
        if (token == null) {
            if (listener != null) {
                listener.onSessionResponse(HttpURLConnection.HTTP_UNAUTHORIZED);
            }
            return;
        }
        DsAuthClientRequest request = new DsAuthClientRequest(CREATE_SESSION, token,
                AppPreferences.getInstance(context).getUuid(), 1);
        String body = PayloadSerializer.INSTANCE.toBase64Json(request);
        if (body == null) {
            return;
        }
        ListerWebService service = ListerApiClient.INSTANCE.getRetrofit().create(ListerWebService.class);
        service.authenticate(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int statusCode = response.code();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    try {
                        DsAuthHandlerSessionResponse session = JsonMapper.INSTANCE.getMapper()
                                .readValue(response.body().string(), DsAuthHandlerSessionResponse.class);
                        AppPreferences preferences = AppPreferences.getInstance(context);
                        preferences.setSessionId(session.getSessionId());
                        preferences.setSessionCookieName(session.getCookieName());
                        preferences.setSessionExpDate(session.getExpires());
                    } catch (IOException e) {
                        if (listener != null) {
                            listener.onUnspecifiedError(new VolleyError(e));
                        }
                        return;
                    }
                }
                if (listener != null) {
                    listener.onSessionResponse(statusCode);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener == null) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {
                    listener.onRequestTimeout();
                } else {
                    listener.onUnspecifiedError(new VolleyError(t));
                }
            }
        });
    }
}
