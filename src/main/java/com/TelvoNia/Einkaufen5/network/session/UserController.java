/*
 * Asks the app's server for a sync session for the signed-in user (the current version's
 * AuthHandler call, as SessionCreator makes it), stores the session it answers with and tells the
 * screen that asked (a ServerResponseListener) the answer's status. Signs the user up there, and
 * changes the channels the user may read as the server keeps them, as groups (joins or makes the
 * group of a channel, leaves groups), telling a ChannelUpdateListener the outcome.
 */
package com.TelvoNia.Einkaufen5.network.session;

import android.content.Context;

import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient;
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService;
import com.TelvoNia.Einkaufen5.model.datastructures.DsAuthClientRequest;
import com.TelvoNia.Einkaufen5.model.webCalls.DsAuthHandlerSessionResponse;
import com.TelvoNia.Einkaufen5.model.webCalls.DsCreateGroupHandlerRequest;
import com.TelvoNia.Einkaufen5.model.webCalls.DsExitGroupHandlerRequest;
import com.TelvoNia.Einkaufen5.model.webCalls.DsJoinGroupHandlerRequest;
import com.TelvoNia.Einkaufen5.network.listeners.server.ChannelUpdateListener;
import com.TelvoNia.Einkaufen5.network.listeners.server.ServerResponseListener;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.util.PayloadSerializer;
import com.TelvoNia.Einkaufen5.util.UtilHash;
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.android.volley.VolleyError;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserController {

    private static final String CREATE_SESSION = "CREATE_SESSION";
    private static final String SIGN_UP_USER = "SIGN_UP_USER";

    private final Context context;
    private final ServerResponseListener listener;
    private final ChannelUpdateListener channelListener;

    /**
     * @param context the screen asking; when it is a ServerResponseListener or a
     *                ChannelUpdateListener it hears the answers
     */
    public UserController(Context context) {
        this(context, context instanceof ChannelUpdateListener ? (ChannelUpdateListener) context : null);
    }

    /**
     * @param channelListener hears how a change of the user's channels went
     */
    public UserController(Context context, ChannelUpdateListener channelListener) {
        this.context = context;
        this.listener = context instanceof ServerResponseListener ? (ServerResponseListener) context : null;
        this.channelListener = channelListener;
    }

    private static ListerWebService service() {
        return ListerApiClient.INSTANCE.getRetrofit().create(ListerWebService.class);
    }

    /** The signed-in user's id, as the server checks it against the token. */
    private static String signedInUserId() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null ? user.getUid() : "";
    }

    /**
     * Makes the signed-in user known to the server. The listener hears 409 (the user is known) for
     * the server's 200: the server answers alike for a new and a known user, so the data the server
     * may hold for the user is fetched; any other status is passed on as it comes.
     */
    public void signUp(String token) {
        if (token == null) {
            if (listener != null) {
                listener.onSignUpResponse(HttpURLConnection.HTTP_UNAUTHORIZED);
            }
            return;
        }
        String body = PayloadSerializer.INSTANCE.toBase64Json(
                new DsAuthClientRequest(SIGN_UP_USER, token, signedInUserId(), 1));
        if (body == null) {
            return;
        }
        service().authenticate(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (listener != null) {
                    listener.onSignUpResponse(response.code() == HttpURLConnection.HTTP_OK
                            ? HttpURLConnection.HTTP_CONFLICT : response.code());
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

    /**
     * Lets the user read the channel: joins its group on the server (its invite code is the MD5
     * of the channel), or makes the group when there is none yet.
     */
    public void addUserChannel(final String token, final String channel) {
        if (token == null || channel == null) {
            channelUpdateFailed("no sign-in or channel");
            return;
        }
        final String userId = signedInUserId();
        String body = PayloadSerializer.INSTANCE.toBase64Json(
                new DsJoinGroupHandlerRequest(UtilHash.INSTANCE.hashUserInput(channel), token, userId, 1));
        if (body == null) {
            channelUpdateFailed("request not written");
            return;
        }
        service().joinGroup(body).enqueue(new ChannelCallback() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    channelUpdated();
                } else {
                    createGroup(token, channel, userId);
                }
            }
        });
    }

    private void createGroup(String token, String channel, String userId) {
        String body = PayloadSerializer.INSTANCE.toBase64Json(
                new DsCreateGroupHandlerRequest(channel, channel, token, userId, 1));
        if (body == null) {
            channelUpdateFailed("request not written");
            return;
        }
        service().createGroup(body).enqueue(new ChannelCallback() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    channelUpdated();
                } else {
                    channelUpdateFailed("HTTP " + response.code());
                }
            }
        });
    }

    /**
     * Takes channels from the user: leaves their groups on the server. A group the user no longer
     * belongs to is left already.
     *
     * @param channels the channels to give up; null for all of the stored documents' channels
     *                 but the user's own
     */
    public void deleteChannels(String token, List<String> channels) {
        if (token == null) {
            channelUpdateFailed("no sign-in");
            return;
        }
        List<String> leaving = new ArrayList<>();
        String own = SingletonApp.getInstance().getUserId();
        for (String channel : channels != null ? channels : CouchHelper.getChannelNames(context)) {
            if (channel != null && !channel.equals(own)) {
                leaving.add(channel);
            }
        }
        if (leaving.isEmpty()) {
            channelUpdated();
            return;
        }
        final AtomicInteger open = new AtomicInteger(leaving.size());
        String userId = signedInUserId();
        for (String channel : leaving) {
            String body = PayloadSerializer.INSTANCE.toBase64Json(
                    new DsExitGroupHandlerRequest(channel, channel, token, userId, 1));
            if (body == null) {
                channelUpdateFailed("request not written");
                return;
            }
            service().exitGroup(body).enqueue(new ChannelCallback() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (open.decrementAndGet() == 0) {
                        channelUpdated();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Only the first failure is told.
                    if (open.getAndSet(-1) > 0) {
                        super.onFailure(call, t);
                    }
                }
            });
        }
    }

    private void channelUpdated() {
        if (channelListener != null) {
            channelListener.onChannelUpdated();
        }
    }

    private void channelUpdateFailed(String message) {
        if (channelListener != null) {
            channelListener.onChannelUpdateError(message);
        }
    }

    /** A channel request that could not reach the server tells the listener why. */
    private abstract class ChannelCallback implements Callback<ResponseBody> {
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            channelUpdateFailed(t instanceof SocketTimeoutException ? "timeout" : String.valueOf(t.getMessage()));
        }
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
        service().authenticate(body).enqueue(new Callback<ResponseBody>() {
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
