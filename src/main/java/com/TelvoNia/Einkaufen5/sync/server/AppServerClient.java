/*
 * Sends a JSON request to the sync server (Volley) and hands the answer, read with Gson as the
 * request type says, to the ResponseHandler; the answer carries the HTTP status code.
 */
package com.TelvoNia.Einkaufen5.sync.server;

import android.content.Context;

import com.TelvoNia.Einkaufen5.sync.server.callback.ResponseHandler;
import com.TelvoNia.Einkaufen5.sync.server.request.RequestType;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.garratro.app_server.couchbaseAppServer.SessionResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;

public class AppServerClient {

    private final Context context;
    private final ResponseHandler handler;

    public AppServerClient(Context context, ResponseHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void sendRequest(String url, final String json, final RequestType type) {
        RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
        queue.add(new Request<NetworkResponse>(Request.Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.onError(error);
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return json.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(NetworkResponse response) {
                handleResponse(response, type);
            }
        });
    }

    private void handleResponse(NetworkResponse response, RequestType type) {
        String body = new String(response.data, StandardCharsets.UTF_8);
        try {
            switch (type) {
                case CREATE_SESSION:
                    SessionResponse session = new Gson().fromJson(body, SessionResponse.class);
                    if (session == null) {
                        session = new SessionResponse();
                    }
                    session.setStatusCode(response.statusCode);
                    handler.onSessionResult(session);
                    break;
            }
        } catch (JsonSyntaxException e) {
            handler.onErrorMessage(e.getMessage());
        }
    }
}
