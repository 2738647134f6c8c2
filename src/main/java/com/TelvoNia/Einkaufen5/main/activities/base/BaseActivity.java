/*
 * Keeps the user's server session alive by signing in again through Google or Firebase, whichever
 * provider is stored in AppPreferences, and then requesting a new session with the resulting ID
 * token. onCreate sets up the matching sign-in client. If the stored session is not valid, it
 * checks connectivity, signs in and creates a session. Between onStart and onStop an Observer sits
 * on the app-wide local store, and each notification from it starts that same chain, guarded by
 * sessionRequestRunning. onSessionResponse clears the guard and either marks the session valid and
 * reattaches the observer, or logs the failure and broadcasts "sync session failed".
 */
package com.TelvoNia.Einkaufen5.main.activities.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.network.listeners.server.ServerResponseListener;
import com.TelvoNia.Einkaufen5.network.listeners.server.ChannelUpdateListener;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.DebugLog;
import com.TelvoNia.Einkaufen5.utils.NetworkUtils;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.auth.AuthenticationListener;
import com.TelvoNia.Einkaufen5.utils.auth.AuthRequiredListener;
import com.TelvoNia.Einkaufen5.utils.auth.FirebaseAuthManager;
import com.TelvoNia.Einkaufen5.utils.auth.FirebaseClient;
import com.TelvoNia.Einkaufen5.utils.auth.AuthActionListener;
import com.TelvoNia.Einkaufen5.network.session.UserController;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.garratro.app_server.couchbaseAppServer.AuthProvider;

import java.net.HttpURLConnection;
import java.util.Observable;
import java.util.Observer;

/**
 * Base activity handling Google or Firebase sign-in and session creation.
 * <p>
 * Observes {@link SingletonApp#getLocalStore()} for unauthorized responses and then requests a new session.
 */
public class BaseActivity extends AppCompatActivity implements ServerResponseListener, ChannelUpdateListener, AuthenticationListener, AuthRequiredListener,
        AuthActionListener, GoogleApiClient.OnConnectionFailedListener {
     /**
      * Negative marker meaning no orientation has been recorded yet; Configuration orientation
      * constants are never negative, so it cannot match a real value.
      */
     private static final int SAFEGUARD_VALUE = -10;

    /**
     * Stays SAFEGUARD_VALUE until the first onPause, so the first onPostResume after creation
     * never triggers recreate().
     */
    private int screenOrientationInOnPause = SAFEGUARD_VALUE;

    /**
     * Null until initGoogleSignIn builds it, and still null if building threw.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Null until initFirebaseSignIn succeeds; onSignInUser and onPasswordReset call it directly,
     * so it must be set up before they run.
     */
    public FirebaseClient mFirebaseClient;
    /**
     * Created once by createObserver and reused, so deleteObserver in onStop removes the same
     * instance that onStart added.
     */
    private Observer mAuthObserver;

    /**
     * True from the moment the observer starts a session request until onSessionResponse arrives
     * or the request cannot start; volatile makes the write visible to whichever thread delivers
     * the next notification.
     */
    private volatile boolean sessionRequestRunning;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A focused window recreates at once; otherwise the orientation recorded in onPause is
        // compared in onPostResume.
        if (hasWindowFocus()) {
            recreate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clients are prepared before the session check, although getTokenThenGetSession rebuilds
        // them anyway.
        setupAccountDataProvider();
        if (!AppPreferences.getInstance(this).isSessionValid()) {
            checkInternetThenGetTokenThenGetSession();
        }
    }

    private void checkInternetThenGetTokenThenGetSession() {
        // All three local checks must pass before the asynchronous internet probe; if any check
        // fails or the probe reports false, only the request flag is cleared, so a later
        // unauthorized notification can try again.
        if (NetworkUtils.isConnected(this) && NetworkUtils.isConnectedNow(this) && NetworkUtils.isFastConnection(this)) {
            NetworkUtils.checkInternet(new NetworkUtils.ConnectionCallback() {

                @Override
                public void onResult(boolean result) {
                    if (result) {
                        getTokenThenGetSession();
                    }
                    else {
                        sessionRequestRunning = false;
                    }
                }
            });
        }
        else {
            sessionRequestRunning = false;
        }
    }

    /**
     * Chooses the flow by the stored provider value; any value other than GOOGLE or the two
     * Firebase values does nothing.
     */
    private void getTokenThenGetSession() {
        if (AppPreferences.getInstance(this).getAuthProvider() == AuthProvider.GOOGLE.getValue()) {
            // Rebuilds the Google client even if one exists, then signs in silently with true so
            // createNewSession runs after the result.
            forceGoogleApiSetup();
            if (mGoogleApiClient == null) {
                sessionRequestRunning = false;
            }
            triggerSignIn(true);
        }
        else if (AppPreferences.getInstance(this).getAuthProvider() == AuthProvider.FIREBASE.getValue()
                || AppPreferences.getInstance(this).getAuthProvider() == AuthProvider.FIREBASE_SINCE_FIREBASE_VERSION_10.getValue()) {
            forceFirebaseClientSetup();
            // This activity is passed as the callback, and its onUserAuthenticated is where
            // createNewSession runs for Firebase.
            if (mFirebaseClient != null) {
                mFirebaseClient.autoSignIn(this);
            }
            else {
                sessionRequestRunning = false;
            }
        }
    }

    private void setupAccountDataProvider() {
        // Session exists but the app isn't logged in: set up the matching sign-in client
        if (AppPreferences.getInstance(this).hasSession() && !SingletonApp.getInstance().isLoggedIn()) {
            // Without these conditions both clients stay null until a force method or
            // getGoogleApiClient builds them.
            if (AppPreferences.getInstance(this).getAuthProvider() == AuthProvider.GOOGLE.getValue()) {
                initGoogleSignIn();
            }
            else if (AppPreferences.getInstance(this).getAuthProvider() == AuthProvider.FIREBASE.getValue()) {
                initFirebaseSignIn();
            }
            else if (AppPreferences.getInstance(this).getAuthProvider() == AuthProvider.FIREBASE_SINCE_FIREBASE_VERSION_10.getValue()) {
                initFirebaseSignIn();
            }
        }
    }

    private void createNewSession() {
        // This activity is passed in as the listener; its onSessionResponse handles the outcome
        // and resets sessionRequestRunning.
        UserController userController = new UserController(this);
        userController.createSession(getToken());
    }

    private void initGoogleSignIn() {
        // The client connects at once (onStop disconnects it) with this activity as failure
        // listener, so connection failures reach onConnectionFailed; any exception is sent to
        // Crashlytics and swallowed, leaving the field unchanged.
        try {
            // Configure sign-in to request an ID token for the server client.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.server_client_id))
                    .build();
            // Build a GoogleApiClient with access to the Google Sign-In API and the
            // options specified by gso.
            if (mGoogleApiClient != null) {
                mGoogleApiClient.disconnect();
            }
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
            mGoogleApiClient.connect();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }

    private void initFirebaseSignIn() {
        try {
            // A failed constructor leaves mFirebaseClient as it was, possibly null, and the
            // exception is only logged.
            mFirebaseClient = new FirebaseClient(this);
        }
        catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }

    public String getToken() {
        // Reads the ID token cached in SingletonApp; this activity never writes it.
        return SingletonApp.getInstance().getIdToken();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removeFirebaseAuthStateListener in onPause under the same provider
        // condition, so listening only spans the resumed state.
        addFirebaseAuthStateListener();
    }

    private void addFirebaseAuthStateListener() {
        if (AppPreferences.getInstance(this).hasSession()
                && (AppPreferences.getInstance(this).getAuthProvider() == AuthProvider.FIREBASE.getValue()
                || AppPreferences.getInstance(this).getAuthProvider() == AuthProvider.FIREBASE_SINCE_FIREBASE_VERSION_10.getValue())) {
            FirebaseAuthManager.getInstance().startListening(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passing false refreshes the Google account without requesting a session; the Firebase
        // path is gated behind the asynchronous internet check.
        triggerSignIn(false);
        checkInternetThenTriggerSignInFirebase();

        // Registration depends on hasSession here and in onStop; if that flag changes between the
        // two calls, the observer can stay attached.
        if (AppPreferences.getInstance(this).hasSession()) {
            registerObserver();
        }
    }

    /**
     * Checks internet connectivity, then triggers the Firebase sign-in
     */
    private void checkInternetThenTriggerSignInFirebase() {
        if (NetworkUtils.isConnected(this) && NetworkUtils.isConnectedNow(this) && NetworkUtils.isFastConnection(this)) {
            NetworkUtils.checkInternet(new NetworkUtils.ConnectionCallback() {

                @Override
                public void onResult(boolean result) {
                    if (result) {
                        triggerSignInFirebase();
                    }
                }
            });
        }
    }

    /**
     * Silently signs in to the Google account
     *
     * @param getNewSessionOnSignInSuccess A boolean indicating if new session with new user token should be requested
     */
    private void triggerSignIn(final boolean getNewSessionOnSignInSuccess) {
        // Only Google-provider sessions are handled; the client is built on demand if still
        // missing.
        if (AppPreferences.getInstance(this).hasSession() && AppPreferences.getInstance(this).getAuthProvider() == AuthProvider.GOOGLE.getValue()) {
            if (mGoogleApiClient == null) {
                forceGoogleApiSetup();
            }
            if (mGoogleApiClient != null) {
                OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
                // The silent sign-in may finish at once from cached credentials or later through
                // the callback; both branches do the same work, and createNewSession runs whatever
                // handleSignInResult returned.
                if (opr.isDone()) {
                    GoogleSignInResult result = opr.get();
                    handleSignInResult(result);
                    if (getNewSessionOnSignInSuccess) {
                        createNewSession();
                    }
                }
                else {
                    opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {

                        @Override
                        public void onResult(@NonNull GoogleSignInResult googleSignInResult) {
                            handleSignInResult(googleSignInResult);
                            if (getNewSessionOnSignInSuccess) {
                                createNewSession();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Refreshes the Firebase session when signed in, otherwise signs in automatically
     */
    private void triggerSignInFirebase() {
        // Runs only for the two Firebase provider values and builds the client if it is missing.
        if (AppPreferences.getInstance(this).hasSession()
                && (AppPreferences.getInstance(this).getAuthProvider() == AuthProvider.FIREBASE.getValue()
                || AppPreferences.getInstance(this).getAuthProvider() == AuthProvider.FIREBASE_SINCE_FIREBASE_VERSION_10.getValue())) {
            if (mFirebaseClient == null) {
                forceFirebaseClientSetup();
            }
            if (mFirebaseClient != null) {
                if (mFirebaseClient != null
                        && (AppPreferences.getInstance(this).getAuthProvider() == AuthProvider.FIREBASE.getValue()
                        || AppPreferences.getInstance(this).getAuthProvider() == AuthProvider.FIREBASE_SINCE_FIREBASE_VERSION_10.getValue())) {
                    // A signed-in user only gets the session refreshed; otherwise autoSignIn
                    // reports back through this activity's AuthenticationListener methods.
                    if (mFirebaseClient.isSignedIn()) {
                        mFirebaseClient.refreshUserSession(mFirebaseClient.getAuth(), this);
                    }
                    else {
                        mFirebaseClient.autoSignIn(this);
                    }
                }
            }
        }
    }

    /**
     * Registers the observer that reacts to unauthorized responses
     */
    private void registerObserver() {
        // java.util.Observable ignores adding an observer that is already in its set, so repeated
        // onStart calls do not stack duplicates.
        if (mAuthObserver == null) {
            createObserver();
        }
        SingletonApp.getInstance().getLocalStore().addObserver(mAuthObserver);
    }

    /**
     * On success the account is stored in SingletonApp, and only the presence of the ID token is
     * logged, never its value; the return value mirrors isSuccess.
     */
    public boolean handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            DebugLog.logString("BaseActivity#handleSignInResult Sign in successful");
            GoogleSignInAccount acct = result.getSignInAccount();
            DebugLog.logString("BaseActivity#handleSignInResultId: " + acct.getId());
            DebugLog.logString("BaseActivity#handleSignInResultToken received: " + (acct.getIdToken() != null));
            SingletonApp.getInstance().setGoogleAccount(acct);
        }
        else {
            DebugLog.logString("BaseActivity#handleSignInResultSign in failed");
        }
        return result.isSuccess();
    }

    private void createObserver() {
        // Every notifyObservers on the local store lands here and the argument is ignored.
        // Replication is paused before the re-sign-in chain starts.
        mAuthObserver = new Observer() {

            @Override
            public void update(Observable o, Object arg) {
                DebugLog.logString("User unauthorized");
                // Several unauthorized responses may arrive at once -> only 1 session request needed
                if (!sessionRequestRunning) {

                    sessionRequestRunning = true;
                    DebugLog.logString("Create new session");
                    SingletonApp.getInstance().pauseReplication();
                    checkInternetThenGetTokenThenGetSession();
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recorded for onPostResume: paused in portrait (1) and resumed in landscape (2) means the
        // values differ and the activity is recreated.
        screenOrientationInOnPause = getCurrentScreenOrientation();
        removeFirebaseAuthStateListener();
    }

    private int getCurrentScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }

    private void removeFirebaseAuthStateListener() {
        if (AppPreferences.getInstance(this).hasSession()
                && (AppPreferences.getInstance(this).getAuthProvider() == AuthProvider.FIREBASE.getValue()
                || AppPreferences.getInstance(this).getAuthProvider() == AuthProvider.FIREBASE_SINCE_FIREBASE_VERSION_10.getValue())) {
            // Stops the listener started in onResume under the identical condition.
            FirebaseAuthManager.getInstance().stopListening();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (AppPreferences.getInstance(this).hasSession()) {
            unregisterObserver();
        }
        // Only a connected client is disconnected; the field keeps its reference afterwards.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    private void unregisterObserver() {
        if (mAuthObserver != null) {
            SingletonApp.getInstance().getLocalStore().deleteObserver(mAuthObserver);
        }
    }

    /**
     * Always builds a new client, replacing any previous reference.
     */
    public void forceGoogleApiSetup() {
        initGoogleSignIn();
    }

    /**
     * Signs out of every client that is present and active; both may run in one call, and the
     * Google result is only logged.
     */
    public void signOutUser() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {

                @Override
                public void onResult(@NonNull Status status) {
                    DebugLog.logString("signOutUser#onResult: " + status);
                }
            });
        }
        if (mFirebaseClient != null && mFirebaseClient.isSignedIn()) {
            mFirebaseClient.signOut();
        }
    }

    public GoogleApiClient getGoogleApiClient() {
        // Builds lazily, but can still return null if building threw.
        if (mGoogleApiClient == null) {
            initGoogleSignIn();
        }
        return mGoogleApiClient;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (isDifferentScreenOrientationThanItWasInOnPause()) {
            recreate();
        }
    }

    private boolean isDifferentScreenOrientationThanItWasInOnPause() {
        // Both conditions are required: recorded 1 and current 1 gives false, recorded 1 and
        // current 2 gives true, and recorded SAFEGUARD_VALUE always gives false.
        return screenOrientationInOnPause != SAFEGUARD_VALUE && screenOrientationInOnPause != getCurrentScreenOrientation();
    }

    /**
     * Opens options menu when hardware menu key is pressed
     *
     * @param keyCode Key code of clicked hardware key
     * @param event   Event containing information about clicked key
     * @return true if the key was handled
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {

        // The menu key is always reported as handled, even with no action bar or when
        // openOptionsMenu throws; every other key is left to super.
        boolean use = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            try {
                use = true;
                if (getSupportActionBar() != null) {
                    getSupportActionBar().openOptionsMenu();
                }
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                e.printStackTrace();
            }
            use = true;
            break;
            default:
                use = super.onKeyUp(keyCode, event);
                break;
        }

        return use;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // The failure is only logged, with no retry or user notice.
        DebugLog.logString("SignIn - onConnectionFailed: " + connectionResult);
    }

    /**
     * Gets users id
     */
    public String getUuid() {
        return SingletonApp.getInstance().getUserId();
    }

    @Override
    public void onSignUpResponse(int statusCode) {
    }

    @Override
    public void onSessionResponse(int statusCode) {
        // The flag is cleared before the status check so that later notifications can start a new
        // request, including after a failure.
        sessionRequestRunning = false;
        if (statusCode == HttpURLConnection.HTTP_OK) {
            DebugLog.logString("Session created after unauthorized error -> start sync with new cookie");
            AppPreferences.getInstance(this).setSessionValid(true);
            // Re-register the observer if it isn't registered anymore
            if (mAuthObserver == null) {
                createObserver();
            }
            // The store is app-wide, so an observer registered by another activity counts here and
            // this activity's observer is then not added.
            if (SingletonApp.getInstance().getLocalStore().countObservers() < 1) {
                SingletonApp.getInstance().getLocalStore().addObserver(mAuthObserver);
            }
        }
        else {
            Log.w("Warning", "BaseActivity: Creating new session failed");
            AppPreferences.getInstance(this).appendServerLog("BaseActivity - sessionResponse statusCode: " + statusCode);
            // Receivers listening for this action learn that re-authentication did not produce a
            // session.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("sync session failed"));
        }
    }

    @Override
    public void onRequestTimeout() {
    }

    @Override
    public void onUnspecifiedError(VolleyError error) {
    }

    @Override
    public void onUserAuthenticated() {
        // Firebase authentication success leads straight to a server session request with the
        // cached token.
        createNewSession();
    }

    @Override
    public void onAuthenticationError() {
        // A failure to show the toast, for example on a finishing activity, is logged instead of
        // crashing.
        try {
            DebugLog.nothing();
            Toast.makeText(this, "Login to sync was unsuccessful. Please Contact support if issue persists", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthRequired() {
        DebugLog.nothing();
        // Replaces the Firebase client, then refreshes or signs in only after the connectivity
        // checks pass.
        forceFirebaseClientSetup();
        checkInternetThenTriggerSignInFirebase();
    }

    @Override
    public void onSignUpUser(String email, String password) {
    }

    @Override
    public void onSignInUser(String email, String password) {
        // Requires mFirebaseClient to exist; the result comes back through this activity's
        // listener methods.
        mFirebaseClient.signInWithEmail(email, password, this);
    }

    @Override
    public void onMailChange(String mail) {
    }

    @Override
    public void onPasswordChange(String newPassword) {
    }

    @Override
    public void onPasswordReset(String mail) {
        // Requires mFirebaseClient to exist, like onSignInUser.
        mFirebaseClient.resetPassword(mail);
    }

    @Override
    public void onChannelUpdated() {

    }

    @Override
    public void onChannelUpdateError(String errorMsg) {
        // Treated like a failed session: the error goes to the stored server log and the same
        // "sync session failed" broadcast is sent.
        AppPreferences.getInstance(this).appendServerLog("BaseActivity - onChannelUpdateError: " + errorMsg);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("sync session failed"));
    }

    public void forceFirebaseClientSetup() {
        initFirebaseSignIn();
    }
}
