/*
 * Lets a tester sign in and then ask the app server for a session, showing every outcome in an
 * alert dialog. onCreate picks the sign-in route from the stored auth provider, and only when
 * stored credentials exist: a FirebaseClient for either of the two Firebase provider values,
 * otherwise a GoogleApiClient. The sign-in button re-authenticates through the Firebase client or
 * does a silent Google sign-in. The session button posts a JSON ServerRequest built around the
 * app-wide id token. AppServerClient answers through the ResponseHandler methods, where
 * onSessionResult checks the returned uuid against the current user id before
 * handleSessionResponse stores the session in AppPreferences and starts Couchbase.
 */
package com.TelvoNia.Einkaufen5.main.activities.syncInfo.couchbase;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.sync.server.AppServerClient;
import com.TelvoNia.Einkaufen5.sync.server.callback.ResponseHandler;
import com.TelvoNia.Einkaufen5.sync.server.request.RequestType;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DebugLog;
import com.TelvoNia.Einkaufen5.utils.DialogHelper;
import com.TelvoNia.Einkaufen5.utils.auth.AuthenticationListener;
import com.TelvoNia.Einkaufen5.utils.auth.FirebaseClient;
import com.TelvoNia.Einkaufen5.utils.database.ServerUrls;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.gson.Gson;
import com.garratro.app_server.couchbaseAppServer.AuthProvider;
import com.garratro.app_server.couchbaseAppServer.ChannelResponse;
import com.garratro.app_server.couchbaseAppServer.ServerRequest;
import com.garratro.app_server.couchbaseAppServer.SessionResponse;
import com.garratro.app_server.couchbaseAppServer.SignUpResponse;

/**
 * Test screen: signs in with Google or Firebase and requests a new session
 * (valid for one week) from the app server.
 */
public class TestAccountActivity extends FragmentActivity
        implements ResponseHandler, AuthenticationListener,
        GoogleApiClient.OnConnectionFailedListener {


    // one week
    private static final int SESSION_TTL_SECONDS = 60 * 60 * 24 * 7;

    /**
     * Created only in onCreate, for the Firebase providers when credentials exist; the sign-in
     * button calls reauthenticate on it with this activity as the AuthenticationListener, so
     * results come back through onUserAuthenticated or onAuthenticationError.
     */
    private FirebaseClient sessionClient;
    /**
     * Built only for non-Firebase providers when credentials exist; while it is null,
     * signInSilently does nothing.
     */
    private GoogleApiClient googleClient;
    private Button signInButton;
    private Button sessionButton;




    /**
     * Views and listeners are set up before the credential check, so both buttons are wired even
     * when neither client gets built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_account);

        findViews();
        setClickListeners();

        // Without stored credentials no client is created. Comparing against both Firebase values
        // sends either of them down the Firebase path.
        if (AppPreferences.getInstance(this).hasCredentials()) {
            if (AppPreferences.getInstance(this).getAuthProvider() == AuthProvider.FIREBASE.getValue()
                    || AppPreferences.getInstance(this).getAuthProvider() == AuthProvider.FIREBASE_SINCE_FIREBASE_VERSION_10.getValue()) {
                this.initSessionClient();
            } else {
                this.buildGoogleClient();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (googleClient != null) {
            googleClient.disconnect();
        }
        super.onDestroy();
    }

    private void findViews() {
        signInButton = (Button) findViewById(R.id.activity_test_account_button_sign_in);
        sessionButton = (Button) findViewById(R.id.activity_test_account_button_session);
    }


    /**
     * The provider is read again at click time rather than cached from onCreate, so the branch
     * follows whatever value is stored at that moment.
     */
    private void setClickListeners() {
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPreferences.getInstance(TestAccountActivity.this).getAuthProvider() == AuthProvider.FIREBASE.getValue()
                        || AppPreferences.getInstance(TestAccountActivity.this).getAuthProvider() == AuthProvider.FIREBASE_SINCE_FIREBASE_VERSION_10.getValue()) {
                    if (sessionClient != null) {
                        sessionClient.reauthenticate(TestAccountActivity.this);
                    }
                } else {
                    signInSilently();
                }
            }
        });

        sessionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever id token SingletonApp holds when the button is clicked; any
                // earlier sign-in is not repeated here.
                requestSession(SingletonApp.getInstance().getIdToken());
            }
        });
    }


    private void initSessionClient() {
        sessionClient = new FirebaseClient(this);
    }


    /**
     * Requesting an id token for the server client id makes the sign-in result carry a token.
     * The client connects at once and routes connection failures to onConnectionFailed.
     */
    private void buildGoogleClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .build();

        googleClient = new GoogleApiClient.Builder(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        googleClient.connect();
    }


    /**
     * Both branches end in handleGoogleSignIn: a result that is already available is handled at
     * once, otherwise the callback handles it when sign-in completes.
     */
    private void signInSilently() {
        if (googleClient != null) {
            OptionalPendingResult<GoogleSignInResult> pendingResult = Auth.GoogleSignInApi.silentSignIn(googleClient);

            if (pendingResult.isDone()) {
                // There's immediate result available.
                handleGoogleSignIn(pendingResult.get());
            } else {
                // There's no immediate result ready, wait for the async callback.
                pendingResult.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                    @Override
                    public void onResult(@NonNull GoogleSignInResult googleSignInResult) {
                        handleGoogleSignIn(googleSignInResult);
                    }
                });
            }
        }
    }


    /**
     * Sends the token id to the app server to create a session.
     */
    private void requestSession(String tokenId) {
        ServerRequest sessionRequest = new ServerRequest();
        sessionRequest.tokenId = tokenId;
        // 60 * 60 * 24 * 7 = 604800 seconds.
        sessionRequest.ttl = SESSION_TTL_SECONDS;
        // Provider and version come from AppPreferences, so the server sees the same provider
        // value that onCreate and the sign-in button branch on.
        sessionRequest.authProvider = AppPreferences.getInstance(this).getAuthProvider();
        sessionRequest.versionCode = AppPreferences.getInstance(this).getAppVersion();

        AppServerClient client = new AppServerClient(this, this);
        // This activity is passed as the ResponseHandler, so replies land in the interface methods
        // below.
        client.sendRequest(ServerUrls.getSessionUrl(), new Gson().toJson(sessionRequest), RequestType.CREATE_SESSION);
    }


    /**
     * Stores the account on the SingletonApp application object, even when getSignInAccount yields
     * null. It then shows a dialog and returns the same success flag it branched on.
     */
    private boolean handleGoogleSignIn(GoogleSignInResult result) {
        if (result.isSuccess()) {
            DebugLog.logString("TestAccountActivity#handleSignInResultGoogle Sign in successful");
            GoogleSignInAccount acct = result.getSignInAccount();

            if (acct != null) {
                DebugLog.logString("Id: " + acct.getId());
                // Logs only whether a token is present, never its value.
                DebugLog.logString("Token: " + (acct.getIdToken() != null ? "present" : "missing"));
            }

            SingletonApp.getInstance().setGoogleAccount(acct);
            DialogHelper.showAlertWithOkButton(TestAccountActivity.this, "OK", "Sign in OK - Google", true);

        } else {
            DebugLog.logString("TestAccountActivity#handleSignInResultGoogle Sign in failed");
            DialogHelper.showAlertWithOkButton(TestAccountActivity.this, "ERROR", "Error signing in - Google", true);
        }

        return result.isSuccess();
    }


// -------------------------- INTERFACE METHODS --------------------------


// --------------------- Interface OnConnectionFailedListener ---------------------

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


// --------------------- Interface AuthenticationListener ---------------------

    @Override
    public void onUserAuthenticated() {
        DialogHelper.showAlertWithOkButton(TestAccountActivity.this, "OK", "Sign in OK - email+password", true);
    }


    @Override
    public void onAuthenticationError() {
        DialogHelper.showAlertWithOkButton(TestAccountActivity.this, "ERROR", "Error signing in - email+password", true);
    }


// --------------------- Interface ResponseHandler ---------------------

    @Override
    public void onError(VolleyError error) {
        // Falls back to a fixed text when the VolleyError carries no message.
        String message = (error.getMessage() == null) ? "VolleyError" : "onError: VolleyError = " + error.getMessage();
        DialogHelper.showAlertWithOkButton(TestAccountActivity.this, "Result", message, true);
    }


    @Override
    public void onErrorMessage(String message) {
        String text = (message == null) ? "onJsonError" : "onJsonError = " + message;
        DialogHelper.showAlertWithOkButton(TestAccountActivity.this, "Result", text, true);
    }


    @Override
    public void onSignUpResult(SignUpResponse r) {
    }


    /**
     * Every response is tracked and appended to the server log before the uuid check. On a
     * mismatch the status is overwritten with 1003, so handleSessionResponse, which accepts only
     * 200, takes its error branch and nothing is stored. For example, a 200 response whose uuid is
     * null still ends as an error.
     */
    @Override
    public void onSessionResult(SessionResponse r) {
        logSessionEvent("Session", String.valueOf(r.getStatusCode()));

        AppPreferences.getInstance(this).appendServerLog(r.toString());

        if (!isUuidMatching(r.getUuid())) {
            r.setStatusCode(1003);

            logSessionEvent("Session", "UUID mismatch");
            AppPreferences.getInstance(this).appendServerLog("UUID mismatch (server|app): " + r.getUuid() + " | " + SingletonApp.getInstance().getUserId());
            DialogHelper.showAlertWithOkButton(TestAccountActivity.this, "onSessionCreated", "UUID mismatch", true);
        }

        handleSessionResponse(r);
    }


    private void logSessionEvent(String action, String label) {
        AnalyticsTracker.getInstance((Context) this)
                .sendEvent("AppServer", action, label);
    }


    /**
     * Checks that the uuid (userId) from the server matches the current userId.
     */
    private boolean isUuidMatching(String serverUuid) {
        // A null server uuid counts as a mismatch; otherwise the comparison is an exact
        // String.equals against the current user id.
        return serverUuid != null && serverUuid.equals(SingletonApp.getInstance().getUserId());
    }


    /**
     * Only status 200 stores the session, reinitialises Couchbase and marks the session valid. Any
     * other code, including the 1003 set on a uuid mismatch, shows the server's reason or a fixed
     * text.
     */
    private void handleSessionResponse(SessionResponse session) {
        if (session.getStatusCode() == 200) {
            storeSession(session);

            SingletonApp.getInstance().initCouchbaseIfLoggedIn();

            DialogHelper.showAlertWithOkButton(TestAccountActivity.this, "Result", "handleSessionResponse = " + session.toString(), true);
        } else {
            String message = (session.getReason() == null) ? "error handleSessionResponse" : "error handleSessionResponse = " + session.getReason();
            DialogHelper.showAlertWithOkButton(TestAccountActivity.this, "Result", message, true);
        }

        // The valid flag is set only after the session fields are written by storeSession.
        if (session.getStatusCode() == 200) {
            AppPreferences.getInstance(this).setSessionValid(true);
        }
    }


    /**
     * Copies session id, expiry and cookie name from the server response into AppPreferences,
     * overwriting any earlier session.
     */
    private void storeSession(SessionResponse session) {
        AppPreferences.getInstance(this).setSessionId(session.getSession_id());
        AppPreferences.getInstance(this).setSessionExpDate(session.getExpires());
        AppPreferences.getInstance(this).setSessionCookieName(session.getCookie_name());
    }


    @Override
    public void onChannelResponse(ChannelResponse r) {
    }
}
