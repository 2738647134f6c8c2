/*
 * Runs the SDK as an Android IntentService. onCreate loads the configuration, backend and event
 * controllers, registers receivers and alarms, and reports a status code to the host app.
 * onStartCommand sends each host-app action to a private handler. Location updates go through a
 * distance and age filter that decides when POIs reload, and setObservables connects the Wi-Fi,
 * beacon and geofence streams from ReactiveServiceProvider to EventController. Events shown to the
 * user are kept in notificationEventParcelMap by notification id and reach the host app by
 * broadcast or activity intent, or are opened in a browser, another app or a deep link. The flags
 * isRunning, isSubscribed and controllersSetup, together with the preference store, decide whether
 * setup, subscription and teardown run again.
 */
package lib.matchinguu.com.mgusdk.mguLib.services;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;

import com.github.b.a.a.d_2;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import d.a.c_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import lib.matchinguu.com.mgusdk.R;
import lib.matchinguu.com.mgusdk.mguLib.broadcastreceiver.LocationProviderChanged;
import lib.matchinguu.com.mgusdk.mguLib.broadcastreceiver.NetworkConnectivityChangeReceiver;
import lib.matchinguu.com.mgusdk.mguLib.controller.BackendController;
import lib.matchinguu.com.mgusdk.mguLib.controller.ConfigController;
import lib.matchinguu.com.mgusdk.mguLib.controller.EventController;
import lib.matchinguu.com.mgusdk.mguLib.controller.MguSDK;
import lib.matchinguu.com.mgusdk.mguLib.controller.POIController;
import lib.matchinguu.com.mgusdk.mguLib.domains.api.BeaconResult;
import lib.matchinguu.com.mgusdk.mguLib.domains.api.PushMessageResult;
import lib.matchinguu.com.mgusdk.mguLib.domains.api.SSIDResult;
import lib.matchinguu.com.mgusdk.mguLib.domains.backend.CheckStatus;
import lib.matchinguu.com.mgusdk.mguLib.domains.backend.MguSystemMetrics;
import lib.matchinguu.com.mgusdk.mguLib.domains.backend.MguTag;
import lib.matchinguu.com.mgusdk.mguLib.domains.backend.POICache;
import lib.matchinguu.com.mgusdk.mguLib.domains.backend.PushToken;
import lib.matchinguu.com.mgusdk.mguLib.domains.cbs.TriggerEvent;
import lib.matchinguu.com.mgusdk.mguLib.domains.parcels.EventParcel;
import lib.matchinguu.com.mgusdk.mguLib.services.observables.systemMessages.MessageClient;
import lib.matchinguu.com.mgusdk.mguLib.services.receivers.ResponseReceiver;
import lib.matchinguu.com.mgusdk.mguLib.util.CommonTools;
import lib.matchinguu.com.mgusdk.mguLib.util.ErrorCode;
import lib.matchinguu.com.mgusdk.mguLib.util.MguConstants;
import lib.matchinguu.com.mgusdk.mguLib.util.Permissions;
import lib.matchinguu.com.mgusdk.mguLib.util.PreferencesWrapper;
import lib.matchinguu.com.mgusdk.mguLib.views.MguBrowserActivity;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The SDK's main service: sets up the controllers, receivers and alarms and
 * handles the intent actions sent by the host app.
 */
public class MguApiService extends IntentService implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, EventController.OnContentEventListener {

    /**
     * Action strings that onStartCommand switches on to start or stop the location-driven and
     * server-push features; a start without location permission becomes a stop.
     */
    public static final String START_LOCATION_BASED_SERVICES = "com.matchinguu.mgulib.services.START_LOCATION_BASED_SERVICES";
    public static final String START_PUSH_BASED_SERVICES = "com.matchinguu.mgulib.services.START_PUSH_BASED_SERVICES";
    public static final String STOP_LOCATION_BASED_SERVICES = "com.matchinguu.mgulib.services.STOP_LOCATION_BASED_SERVICES";
    public static final String STOP_PUSH_BASED_SERVICES = "com.matchinguu.mgulib.services.STOP_PUSH_BASED_SERVICES";

    /**
     * Actions that switch the local in-app push status in ConfigController; they are ignored until
     * initApiService has created the event controller.
     */
    public static final String START_INAPP_PUSH = "com.matchinguu.mgulib.services.START_INAPP_PUSH";
    public static final String STOP_INAPP_PUSH = "com.matchinguu.mgulib.services.STOP_INAPP_PUSH";

    public static final String SIMULATE_START_TELEFONICA = "Simulate-Start-Telefonica";
    /**
     * host app related information
     */
    public static final String HOST_APP_PACKAGE_NAME = "HOSTAPPPACKAGENAME";
    public static final String SSID = "SSID";
    public static final String ADDRESS_INFO = "addressInfo";
    public static final String BROWSER_URI = "com.matchinguu.mgulib.services.BROWSER_URI";
    /**
     * Used both as the extra key that holds raw HTML and as the value put under
     * LAUNCH_BROWSER_DATA_TYPE to mark that payload kind; BROWSER_URI plays the same two roles for
     * URL payloads.
     */
    public static final String RAW_HTML = "RAW_HMTL";
    public static final String LAUNCH_BROWSER_DATA_TYPE = "LAUNCH_BROWSER_DATA_TYPE";
    public static final String MAIN_ACTIVITY = "mainActivity";
    public static final String LAST_LOCATION = "LastLocation";
    public static final String ACTION_MESSAGE_START = "com.matchinguu.mgulib.services.ACTION_MESSAGE_START";
    public static final String ACTION_MESSAGE_NOTIFICATION = "com.matchinguu.mgulib.services.ACTION_MESSAGE_NOTIFICATION";
    public static final String ACTION_MESSAGE_SET_TAG = "com.matchinguu.mgulib.services.ACTION_MESSAGE_SET_TAG";
    public static final String ACTION_MESSAGE_PUSH_RECEIVED = "com.matchinguu.mgulib.services.ACTION_MESSAGE_PUSH_RECEIVED";
    public static final String RESEND_GCM_TOKEN = "com.matchinguu.mgulib.services.RESEND_GCM_TOKEN";
    public static final String RESEND_REGISTRATION = "com.matchinguu.mgulib.services.RESEND_REGISTRATION";
    public static final String CHECK_REGISTRATION = "com.matchinguu.mgulib.services.CHECK_REGISTRATION";
    public static final String MGU_NOTIFICATION_CONTENT = "MGU_NOTIFICATION_CONTENT";
    public static final String FORCE_POI_RELOAD_ONSTARTUP_STATUS = "FORCE_POI_RELOAD_ONSTARTUP_STATUS";
    public static final String IS_MGU_PUSH_NOTIFICATION = "IS_MGU_PUSH_NOTIFICATION";
    public static final String MGU_PUSH_NOTIFICATION_ID = "MGU_PUSH_NOTIFICATION_ID";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PAYLOAD_MESSAGE_PUSH_RECEIVED = "com.matchinguu.mgulib.services.PAYLOAD_MESSAGE_PUSH_RECEIVED";
    public static final String ACTION_MESSAGE_PUSH_TOKEN = "com.matchinguu.mgulib.services.ACTION_MESSAGE_PUSH_TOKEN";
    /**
     * Values of the ARBITRARY_DATA_TYPE extra: only HASHMAP_TYPE makes uploadArbitraryData read
     * ARBITRARY_DATA_MAP, while STRING_TYPE and any other value leave the uploaded list null.
     */
    public static final int HASHMAP_TYPE = 1;
    public static final int STRING_TYPE = 0;
    public static final String ARBITRARY_DATA_MAP = "ARBITRARY_DATA_MAP";
    public static final String ARBITRARY_DATA_TYPE = "ARBITRARY_DATA_TYPE";
    public static final String ARBITRARY_DATA_MAP_KEY = "ARBITRARY_DATA_MAP_KEY";
    public static final String ARBITRARY_DATA_MAP_PRIVACY = "ARBITRARY_DATA_MAP_PRIVACY";
    public static final String START_LOGGING = "com.matchinguu.mgulib.services.START_LOGGING";
    public static final String STOP_LOGGING = "com.matchinguu.mgulib.services.STOP_LOGGING";
    public static final String SET_CAP_VALUES = "com.matchinguu.mgulib.services.SET_CAP_VALUES";
    public static final String SET_NOTIFICATION_SOUND = "com.matchinguu.mgulib.services.SET_NOTIFICATION_SOUND";
    public static final String SET_CAP_VALUES_VALUE = "com.matchinguu.mgulib.services.SET_CAP_VALUES_VALUE";
    public static final String SET_CAP_VALUES_PERIOD = "com.matchinguu.mgulib.services.SET_CAP_VALUES_PERIOD";
    public static final String UPLOAD_ARBITRARY_DATA = "com.matchinguu.mgulib.services.UPLOAD_ARBITRARY_DATA";
    public static final String UPLOAD_PUSH_TOKEN = "uploadPushToken";
    /**
     * Compared against the value prefser.c returns for MESSAGE_CONTENT when initApiService
     * restores NOTIFICATION_ID after a restart.
     */
    public static final String BOOTING = "BOOTING";
    public static final String TAG_VALUE = "TAG_VALUE";
    public static final String SET_NOTIFICATION_SOUND_VALUE = "com.matchinguu.mgulib.services.SET_NOTIFICATION_SOUND_VALUE";
    public static final String MESSAGE_CONTENT = "messageContent";
    /**
     * Key for the Long millisecond time that exceededUpdateInterval compares with the configured
     * POI update interval.
     */
    public static final String POI_LAST_DOWNLOADED_TIMESTAMP = "POI_LAST_DOWNLOADED_TIMESTAMP";
    private static final String NAME = "MguApiService";
    /**
     * A POI updater interval equal to this value makes initApiService skip startPOIUpdater, so no
     * location-driven reloads are set up.
     */
    private static final int NO_POI_DOWNLOAD = -1;
    /**
     * Static and mutable: initApiService replaces it with the number kept under the
     * "NOTIFICATION_ID" key, and onContentEvent and the non-push notification branch use it as the
     * map key.
     */
    public static int NOTIFICATION_ID = 24653;
    /**
     * Key for the retry delay that the registration receiver uses and then enlarges after each
     * failed token registration.
     */
    private static final String GCM_RETRY_BACK_OFF_TIME = "RETRY_BACK_OFF_TIME";
    public static final String RESTART_SERVICES="com.matchinguu.mgulib.services.RESTART_SERVICES";
    public static final String UNSUBSCRIBE_SERVICES="com.matchinguu.mgulib.services.UNSUBSCRIBE_SERVICES";
    public static final String ENABLE_WIFI_DATA_SET = "com.matchinguu.mgulib.services.ENABLE_WIFI_DATA_SET";
    public static final String MGU_GOOGLE_ADVID = "MGU_GOOGLE_ADVID";
    public static final String OLD_ADV_ID = "OLD_ADV_ID";
    public static final String UPLOAD_ADVERTISEMENT_ID = "com.matchinguu.mgulib.services.UPLOAD_ADVERTISEMENT_ID";

    public static final String RELOAD_POIS = "com.matchinguu.mgulib.services.RELOAD_POIS";

    public static final String CHECK_PERMISSION = "com.matchinguu.mgulib.services.CHECK_PERMISSION";

    public static final String CANCEL_CHECKING_ALARM = "com.matchinguu.mgulib.services.CANCEL_CHECKING_ALARM";
    /**
     * Makes onStartCommand call backendController.updateNetworkMode, but only while isRunning is
     * true.
     */
    public static final String CONNECTIVITY_CHANGED = "com.matchinguu.mgulib.services.CONNECTIVITY_CHANGED";


    /**
     * Latitude and longitude of the latest non-null fix seen by the POI update filter; it is
     * static, so it can be read without a service instance.
     */
    public static Double[] currentLocation = null;

    /**
     * Id returned by getNotificationID and cancelled in onDestroy; it is separate from
     * NOTIFICATION_ID.
     */
    private static int MY_NOTIFICATION_ID = 324763;
    // push notification ids are drawn from [START_NUM, START_NUM + RANGE_NUM)
    private static int MGU_PUSH_NOTIFICATION_ID_START_NUM = 400000;
    private static int MGU_PUSH_NOTIFICATION_ID_RANGE_NUM = 1000000;
    /**
     * Events waiting for user action, keyed by notification id. Created in onCreate, filled by
     * onContentEvent and ACTION_MESSAGE_PUSH_RECEIVED, cleared one entry at a time by
     * ACTION_MESSAGE_NOTIFICATION, and sent whole to the host app as the "lastEvent" extra.
     */
    public HashMap<Integer, EventParcel> notificationEventParcelMap;
    /**
     * Returned from onBind so that clients in the same process can reach this instance through
     * MyBinder.getService.
     */
    private final IBinder mBinder = new MyBinder();
    MguSDK mguSDKInstance;
    private Subscription beaconSubscription;
    private Observable<BeaconResult> beaconObservable;
    private BackendController backendController;
    private Context ctx;
    private Subscription errorCodeSubscription;
    private Observable<ErrorCode> errorCodeObservable;
    private Subscription pushMessageSubscription;
    private Observable<PushMessageResult> pushMessageObservable;
    private GoogleApiClient mGoogleApiClient = null;
    private Subscription lastKnownLocationSubscription;
    private Subscription lastKnownLocationSubscriptionTag;
    private Observable<Location> lastKnownLocationObservable;
    private EventController eventController;
    private Subscription ssidSubscription;
    private Observable<SSIDResult> ssidObservable;
    private Subscription geofenceSubscription;
    private Observable<Status> geofenceObservable;
    private POIController poiController;
    /**
     * Cached by refreshGeofence so that createRequestPendingIntent hands the same object to later
     * add and remove calls.
     */
    private PendingIntent mGeofencePendingIntent;
    private MessageClient msgClient;
    /**
     * Health code built by subtraction: -1 for no Play services, -2 for an old platform, -4 for no
     * location permission, -10 for no BLE, and -20 for no WLAN permission or an offline start. A
     * non-negative total becomes 1. Example: no Play services and no location permission give -5.
     */
    private int srvState = 0;
    private String srvStateDesc = "";
    private boolean googlePlayOK;
    /**
     * Start intents recorded by onHandleIntent; onDestroy checks whether the list is empty.
     */
    private ArrayList<Intent> serviceIntents = new ArrayList<>();
    private ReactiveServiceProvider serviceProvider;
    /**
     * Geofencing request from poiController; subscribeToObservables resubscribes to the geofence
     * stream only while it is non-null.
     */
    private GeofencingRequest GFRequest;
    private ResponseReceiver responseReceiver;
    private String realHostAppName = "";
    private String realHostAppPackageName = "";
    private String notificationSig = "";
    private BroadcastReceiver mLoctionChangedReceiver;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private ConfigController confController;
    /**
     * Set once initApiService has built POIController and EventController, so later calls skip
     * that block; onCreate clears it when the device is offline.
     */
    private boolean controllersSetup = false;
    private d_2 prefser;
    /**
     * Set when the platform is API 14 or lower; initApiService then skips all setup and only sends
     * the result broadcast.
     */
    private boolean blockSDKStart = false;
    private boolean isDebuggable;
    /**
     * Starts true. unsubscribeServices tears down only while it is true and then clears it, and
     * reSubscribeServices acts only while it is false, so repeating either call does nothing.
     */
    private boolean isSubscribed = true;
    /**
     * Set at the end of a completed initApiService. It gates ACTION_MESSAGE_START,
     * CHECK_PERMISSION, CONNECTIVITY_CHANGED and the push-token restart inside registerDevice.
     */
    private boolean isRunning = false;

    /**
     * PendingIntent of the daily registration-check alarm, which onDestroy cancels; am is also
     * reused by the push-registration retry receiver.
     */
    PendingIntent checkPendingIntent;
    AlarmManager am;

    /**
     * Action string of the last ACTION_MESSAGE_SET_TAG intent. Because it is a field, the
     * advertising id and push activation tags also carry whatever the last tag set.
     */
    private String tagAction = "";

    NetworkConnectivityChangeReceiver networkConnectivityChangeReceiver;
    private MguSystemMetrics systemMetrics;

    /**
     * Mirrors FORCE_POI_RELOAD_ONSTARTUP_STATUS so that the startup POI reload runs once per
     * start/stop cycle of the location services.
     */
    private boolean didReloadPoisOnStart = false;

    /**
     * Stops repeated START_LOCATION_BASED_SERVICES intents from running startLocationBasedServices
     * again until STOP_LOCATION_BASED_SERVICES clears it.
     */
    private boolean isLocationServiceStarted = false;

    /**
     * Position of the last POI reload, used as the reference point by the distance filter in
     * startPOIUpdater. When it is null the filter falls back to the POI cache's last location, and
     * reSubscribeServices resets it to null.
     */
    private Double[] lastUpdateLocation = null;
    private Subscription locationUpdateSubscription;

    public MguApiService() {
        super(NAME);
        // With redelivery on, IntentService.onStartCommand returns START_REDELIVER_INTENT, so each
        // branch that delegates to super asks the system to redeliver its intent if the process
        // dies.
        setIntentRedelivery(true);
    }

    /**
     * Builds the information URL of the event, adding its address data
     *
     * @param poi - the POI as the basis of the url
     * @return String the building URL.
     */
    private String buildInformationUrl(EventParcel poi) {
        String url = poi.getEc_content();
        String http = "http://";
        String https = "https://";
        if (!url.startsWith(http) && !url.startsWith(https)) {
            url = https + url;
        }
        String mapping = "?";
        url = url + (url.contains(mapping) ? "&" : mapping) + "city=" + poi.getAd_city() + "&street="
                + poi.getAd_streetName() + " " + poi.getAd_streetNumber() + "&zip=" + poi.getAd_zip()
                + "&locationname=" + poi.getAd_name() + "&id=" + poi.getImpressionID();

        // The placeholders are filled after the query has been appended, so ${city}, ${zip},
        // ${streetinfo} and ${locationName} in the original path or query get the same address
        // values.
        url = url.replace("${city}", poi.getAd_city()).replace(
                "${zip}", poi.getAd_zip()).replace("${streetinfo}",
                poi.getAd_streetName() + " " + poi.getAd_streetNumber())
                .replace("${locationName}", poi.getAd_name());

        return url;
    }

    /**
     * Delete the notification with the given ID
     *
     * @param ctx - the context this is called from
     */
    public static void cancelNotification(Context ctx, int notificationId) {
        // Static so that both onStartCommand and onDestroy can call it with any context;
        // cancelling an id that is not being shown has no effect.
        NotificationManager notifyMgr = (NotificationManager) ctx.getSystemService(ctx.NOTIFICATION_SERVICE);
        notifyMgr.cancel(notificationId);
    }

    /**
     * Placeholder for a host app version check; always returns false.
     */
    private boolean checkHostAppVersion() {
        boolean canContinue = false;

        return canContinue;
    }

    /**
     * Placeholder for an SDK version check; always returns false.
     */
    private boolean checkSDKVersion() {
        boolean canContinue = false;

        return canContinue;
    }

    /**
     * Asks the backend for the registration status of this client.
     */
    private void checkStatus() {
        // Fills systemMetrics and backendController when they are missing, so CHECK_REGISTRATION
        // also works if initApiService never ran. The request carries the client id and host app
        // id.
        CheckStatus checkCl = new CheckStatus();
        if (systemMetrics == null) {
            if (confController == null) {
                confController = ConfigController.getInstance(getApplicationContext());
            }
            systemMetrics = confController.getSystemMetrics();
        }
        checkCl.setClientId(systemMetrics.getClientId());
        checkCl.setHostAppId(systemMetrics.getHostAppId());
        if (backendController == null) {
            if (confController == null) {
                confController = ConfigController.getInstance(this);
            }
            backendController = BackendController.getInstance(getApplicationContext());

        }
        backendController.checkRegistrationStatus(checkCl);
    }

    /**
     * Clears the current list of geofences away
     */
    private void clearGeofence() {
        // Without a serviceProvider nothing is removed. The removal passes the same PendingIntent
        // that refreshGeofence uses when adding, which is how Location Services finds the
        // geofences to drop; the outcome is only logged.
        if (serviceProvider != null) {
            serviceProvider.removeGeofences(createNotificationBroadcastPendingIntent())
                    .subscribe(new Action1<Status>() {
                        @Override
                        public void call(Status status) {
                            c_2.c("Geofences removed");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            c_2.e(throwable.getMessage());
                        }
                    });

        }
    }

    /**
     * @return the pending intent used for geofence requests
     */
    private PendingIntent createNotificationBroadcastPendingIntent() {
        // Delegates to getRequestPendingIntent and through it to createRequestPendingIntent, so
        // removal and addition share one PendingIntent.
        return getRequestPendingIntent();

    }

    /**
     * Create a PendingIntent that triggers an IntentService in the app when a geofence transition occurs.
     *
     * @return PendingIntent for a Service
     */
    private PendingIntent createRequestPendingIntent() {
        // Request code 0 with FLAG_UPDATE_CURRENT gives a PendingIntent equal to any earlier one
        // for the same service intent, so even the uncached branch matches geofences added before;
        // refreshGeofence stores the result.
        if (mGeofencePendingIntent != null) {

            return mGeofencePendingIntent;
        } else {

            Intent intent = new Intent(this, ReceiveGeofenceTransitionIntentService.class);
            return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Description :This method retrieves the value from the intent and sets it in the preferences.
     *
     * @param intent : contains the intent object from UI.
     */
    private void enableWifiDataSet(Intent intent) {
        // The flag defaults to false when the extra is absent and is passed to prefser.a under the
        // action's own name.
        if (intent != null) {
            boolean cap = intent.getBooleanExtra(ENABLE_WIFI_DATA_SET, false);
            prefser.a(ENABLE_WIFI_DATA_SET, cap);
        } else
            c_2.e("mguMonitor " + " Error :: intent is null");
    }


    /**
     * Returns true when no download time is known, or when the seconds since that time reach the
     * configured POI update interval. In the second case it also clears an existing POI cache, so
     * each call that finds the interval expired has that side effect. It needs confController to
     * be set.
     */
    private boolean exceededUpdateInterval() {
        boolean exceedInterval = false;

        if (prefser.a(POI_LAST_DOWNLOADED_TIMESTAMP)) {

            long lastUpdateTime = prefser
                    .c(POI_LAST_DOWNLOADED_TIMESTAMP, Long.class, 0L);
            long curretTime = new Date().getTime();

            int timeDiff = confController.getConf()
                    .getConfiguration().getPoiUpdater().getUpdateInterval();
            // Example: a download 3,600,000 ms ago gives 3600 seconds; with an interval of 1800
            // this is at least 1800, so the result is true and the cache is cleared.
            if ((curretTime - lastUpdateTime) / 1000 >= timeDiff) {
                exceedInterval = true;

                if (POICache.poiCacheIsAvailable(ctx)) {
                    POICache.clearCache(ctx);
                }

            }
        } else {
            exceedInterval = true;
        }

        return exceedInterval;
    }


    /**
     * The HOST_APP_ADVERTISEMENT_OPTIN key decides three cases. If it is absent or true, the id is
     * fetched asynchronously. If it is present and false, an empty MGU_GOOGLE_ADVID goes out under
     * the "MguMetaData" tag and OLD_ADV_ID is passed to prefser.b. Both paths need eventController
     * and confController.
     */
    private void getAdvertisingIdentifier() {
        if (prefser.a("HOST_APP_ADVERTISEMENT_OPTIN")) {
            Boolean advOptin = prefser.c("HOST_APP_ADVERTISEMENT_OPTIN", Boolean.class, false);
            if (advOptin) {
                getAdvertisingIdentifierWithAysncTask();
            } else {
                HashMap<String, Object> removeAdvertiseId = new HashMap();
                removeAdvertiseId.put(MGU_GOOGLE_ADVID, "");

                ArrayList<HashMap<String, Object>> tagValues = new ArrayList();
                tagValues.add(removeAdvertiseId);

                eventController.logTag(confController.getConf().getAuthentication().getHostAppID(), "MguMetaData", tagValues, false, tagAction, null);

                prefser.b(OLD_ADV_ID);
            }

        } else {
            getAdvertisingIdentifierWithAysncTask();
        }
    }

    /**
     * getAdvertisingIdInfo blocks and must not run on the main thread, so the lookup runs in
     * doInBackground; the result is handled in onPostExecute on the main thread.
     */
    private void getAdvertisingIdentifierWithAysncTask() {
        new AsyncTask<Void, Void, String>() {
            // Shared between the background step and onPostExecute; it stays null when the lookup
            // throws, and that null stops any upload.
            AdvertisingIdClient.Info adInfo = null;

            @Override
            protected String doInBackground(Void... params) {
                String id = null;
                // Play services being missing or needing repair, and I/O errors, are only logged;
                // the task then returns a null id.
                try {
                    adInfo = AdvertisingIdClient
                            .getAdvertisingIdInfo(ctx);
                } catch (GooglePlayServicesNotAvailableException
                        | GooglePlayServicesRepairableException
                        | IOException ex) {
                    c_2.e("MguApiService Couldn't get the advertisement ID of the user cause of " + ex.getMessage());
                }
                if (adInfo != null) {
                    id = adInfo.getId();
                } else {
                    c_2.e("MguApiService Advertisement Id is Null");
                }
                return id;

            }

            @Override
            protected void onPostExecute(String id) {
                // Continues only when nothing is kept under OLD_ADV_ID or the kept id differs from
                // the new one, so an unchanged id is not uploaded twice.
                if (!prefser.a(OLD_ADV_ID) || !((String) prefser.c(OLD_ADV_ID, String.class, "")).equals(id)) {
                    if (adInfo != null) {
                        if (id != null && id != "") {
                            // With limit-ad-tracking on, an empty id is tagged and OLD_ADV_ID is
                            // passed to prefser.b. Otherwise the real id is tagged and passed with
                            // OLD_ADV_ID to prefser.a.
                            if (adInfo.isLimitAdTrackingEnabled()) {

                                HashMap<String, Object> removeAdvertiseId = new HashMap();
                                removeAdvertiseId.put(MGU_GOOGLE_ADVID, "");

                                ArrayList<HashMap<String, Object>> tagValues = new ArrayList();
                                tagValues.add(removeAdvertiseId);

                                eventController.logTag(confController.getConf().getAuthentication().getHostAppID(), "MguMetaData", tagValues, false, tagAction, null);
                                prefser.b(OLD_ADV_ID);

                            } else {
                                HashMap<String, Object> AdverId = new HashMap();
                                AdverId.put(MGU_GOOGLE_ADVID, id);

                                ArrayList<HashMap<String, Object>> tagValues = new ArrayList();
                                tagValues.add(AdverId);

                                eventController.logTag(confController.getConf().getAuthentication().getHostAppID(), "MguMetaData", tagValues, false, tagAction, null);

                                prefser.a(OLD_ADV_ID, id);
                            }
                        }

                    }
                }
            }
        }.execute();
    }

    /**
     * makes a corresponding action to the given event parcel
     *
     * @param event - the parcel containing the information to handle
     */
    private void handleEvent(EventParcel event) {

        // Chooses the action from the event's content type; unknown types fall through to default
        // and do nothing. A null content type would make the String switch throw
        // NullPointerException.
        c_2.b("Received a \"%s\" notification", event.getEc_contentType());
        switch (event.getEc_contentType()) {
            case "link-int":
                String addressinfo = event.getEc_contentHint();
                // A content hint equal to ADDRESS_INFO adds the POI address fields through
                // buildInformationUrl. Any other hint, including null, opens the content URL with
                // only the impression id appended.
                if (addressinfo != null && addressinfo.equals(ADDRESS_INFO)) {
                    openInternalBrowserWithAddress(ctx, event);
                } else {
                    openInternalBrowser(ctx, event);
                }
                break;
            case "link-ext":
                if (event.getEc_contentHint() != null && event.getEc_contentHint().equals(ADDRESS_INFO)) {
                    openExternalBrowserWithAddress(ctx, event);
                } else {
                    openExternalBrowser(ctx, event);
                }
                break;
            // Opens the host app activity or sends a broadcast, depending on the in-app push
            // setting read in initiateHostAppActivity.
            case "nocontent":
                c_2.c("mguMonitor Received a \"nocontent\" notification -> opens hostApp");
                initiateHostAppActivity();
                break;
            case "app":
                c_2.b("App URL : %s" + event.getAppLinkContent());
                openApp(ctx, event);
                break;
            case "code-int":
                renderEventHTMLForInternalBrowser(ctx, event);
                break;
            case "deep-link":
                try {
                    if (prefser.a("HOST_APP_DEEP_LINK_SCHEME")) {
                        Intent intentt = new Intent(Intent.ACTION_VIEW);
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                        // service context. The deep link opens only when the
                        // HOST_APP_DEEP_LINK_SCHEME key check passes, and the URI is the event
                        // content itself. Any failure, such as no activity handling the link, is
                        // caught and logged.
                        intentt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        String DeepLinkScheme = prefser.c("HOST_APP_DEEP_LINK_SCHEME", String.class, "");
                        String deepLinkUrl = event.getEc_content();
                        c_2.b("Deep Link value : " + deepLinkUrl);
                        intentt.setData(Uri.parse(deepLinkUrl));
                        startActivity(intentt);
                    }
                } catch (Exception e) {
                    c_2.e(e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the controllers, receivers and alarms of the SDK and reports the result to the host app
     */
    private void initApiService() {
        // When blockSDKStart is set the whole setup is skipped, but the result broadcast below is
        // still sent, so the host app receives srvState and srvStateDesc either way.
        if (!blockSDKStart) {
            c_2.c("Initializing SDK Components ...");

            Intent stat = null;

            // Creating the controllers and the capability checks inside this block happen only
            // while controllersSetup is false; everything after the block runs on each call.
            if (!controllersSetup) {
                // TEFIntegrationService starts only when both stored status flags are false, the
                // device is online over mobile data, and the lowercased host provider name matches
                // the pattern.
                Boolean telefonicaStatus = prefser.c("telefonica_status", Boolean.class, false);
                Boolean notTelefonicaClient = prefser.c("not_a_telefonica_client", Boolean.class, false);
                if (!notTelefonicaClient && !telefonicaStatus) {

                    if (CommonTools.isOnline(ctx)) {
                        if (CommonTools.getConnectivityStatus(ctx) == CommonTools.TYPE_MOBILE) {
                            if (systemMetrics.getHostProvider().toLowerCase().matches(".*o2.*|.*blau.*|.*plus.*|.*willkommen.*")) {
                                Intent telefonicaIntent = new Intent(this, TEFIntegrationService.class);
                                startService(telefonicaIntent);
                            }
                        }

                    }
                }

                // Each missing capability lowers srvState by its own amount and switches the
                // location tasks off. An API 14 or lower device also sets blockSDKStart, so later
                // initApiService calls skip setup.
                if (!googlePlayOK || isOldPlatform() || !Permissions.hasLocationPermission(ctx)) {
                    if (!googlePlayOK) {
                        srvState -= 1;
                        srvStateDesc = srvStateDesc + "Google Play Services not available, too old or platform too old";
                        setLocationSensorsActive(false);
                    }
                    if (isOldPlatform()) {
                        blockSDKStart = true;
                        srvState -= 2;
                        srvStateDesc = srvStateDesc + "Google Play Services Version needs an update";
                        setLocationSensorsActive(false);
                    }
                    if (!Permissions.hasLocationPermission(ctx)) {
                        srvState -= 4;
                        srvStateDesc = srvStateDesc + "The location services are switched off";
                        setLocationSensorsActive(false);
                    }
                }

                // Both controllers use the application context. EventController shares
                // serviceProvider and reports content back through onContentEvent because this
                // service is set as its listener.
                poiController = new POIController(ctx.getApplicationContext(), this);
                eventController = new EventController(ctx.getApplicationContext(), serviceProvider);
                eventController.setContentEventListener(this);

                // An existing ResponseReceiver is pointed at the new EventController instead of
                // being registered a second time.
                if (responseReceiver == null) {
                    initResponseReceiver(eventController);

                } else {
                    responseReceiver.setEventController(eventController);
                }

                // An update interval of -1 (NO_POI_DOWNLOAD) turns off location-driven POI reloads
                // entirely.
                if (confController.getConf().getConfiguration().getPoiUpdater().getUpdateInterval() != NO_POI_DOWNLOAD) {
                    startPOIUpdater();
                }

                controllersSetup = true;

            }
            // The BLE and WLAN checks sit outside the once-only block and run on every call. When
            // a capability is missing they switch off the beacon, Bluetooth or WLAN tasks in the
            // shared configuration.
            if (!CommonTools.checkBLEAvailability(ctx)) {
                srvState -= 10;
                srvStateDesc = srvStateDesc + "Host does not meet BLE feature";
                confController.getConf().getTasks().getGetBeaconState().setActive(false);
                confController.getConf().getTasks().getGetBTState().setActive(false);
                c_2.e("mguMonitor " + srvStateDesc);
            }
            if (!Permissions.hasWLANlPermission(ctx)) {
                srvState -= 20;
                srvStateDesc = srvStateDesc + "Host lacks WLAN permissions";
                confController.getConf().getTasks().getGetWLANState().setActive(false);
                c_2.e("mguMonitor " + srvStateDesc);
            }

            // Any non-negative total counts as healthy and becomes 1 with a fixed description,
            // replacing text gathered so far, such as "unknown" set in onCreate.
            if (srvState >= 0) {
                srvState = 1;
                srvStateDesc = "SDK is OK";
            }

            // The client is built further down in this method, so this connect applies only to a
            // client left from an earlier call.
            if (mGoogleApiClient != null)
                mGoogleApiClient.connect();

            // On Android N and later the connectivity receiver is registered here, before device
            // registration; older versions register the same receiver after registration below.
            // Apps targeting N or later receive CONNECTIVITY_ACTION only through receivers
            // registered at run time.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                networkConnectivityChangeReceiver = new NetworkConnectivityChangeReceiver(systemMetrics);
                registerReceiver(networkConnectivityChangeReceiver,
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }

            /**
             *The following code will register receiver to Receive the push Token
             * and if failed it will reschedule the alarm to start the service after some timeout
             */
            c_2.c("Register a receiver to receive Push token failure and activate an alarm to handle that later.");
            // Listens for REGISTRATION_COMPLETE. If REGISTERED_PUSH_TOKEN is still false, it
            // schedules RegisterPushIntentService after the current back-off on the
            // ELAPSED_REALTIME clock, which does not wake a sleeping device.
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Boolean status = prefser.c("REGISTERED_PUSH_TOKEN", Boolean.class, false);
                    if (!status) {
                        long retryBackOffTime = prefser.c(GCM_RETRY_BACK_OFF_TIME, Long.class, MguConstants.GCM_RETRY_RECEIVER_TWO_MINUTES_FOR_SERVICE_START);
                        long triggerTime = SystemClock.elapsedRealtime() + retryBackOffTime;
                        Intent intent2 = new Intent(context, RegisterPushIntentService.class);

                        PendingIntent pi = PendingIntent.getService(getApplicationContext(), 0, intent2, 0);
                        am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);

                        try {
                            // Cancelling first replaces any retry still pending for the same
                            // PendingIntent (request code 0, same intent), so only one retry alarm
                            // is queued.
                            am.cancel(pi);
                        } catch (Exception e) {
                            c_2.e("Cancelling retry for sending the token intent failed for  %s", e.getCause());
                            e.printStackTrace();
                        }
                        am.set(AlarmManager.ELAPSED_REALTIME, triggerTime, pi);
                        //Exponential back off time
                        retryBackOffTime = (long) (retryBackOffTime + MguConstants.GCM_RETRY_RECEIVER_TWO_MINUTES_FOR_SERVICE_START) * 5;
                        // With B as the base constant and a first delay of B, the next stored
                        // delay is (B + B) * 5 = 10B, and the one after that is (10B + B) * 5 =
                        // 55B.
                        prefser.a(GCM_RETRY_BACK_OFF_TIME, retryBackOffTime);
                        c_2.e("Did not receive a push token, need to retry after %s", triggerTime);
                    } else {
                        c_2.c("Push token has been received");
                    }


                }
            };
            registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(REGISTRATION_COMPLETE));


            // A full registration runs when DEVICE_IS_REGISTERED is false; otherwise
            // registerDevice sends only after a host app version change.
            Boolean deviceRegistered = prefser.c("DEVICE_IS_REGISTERED", Boolean.class, false);
            if (!deviceRegistered) {
                registerDevice(true);
            } else {
                registerDevice(false);
            }

            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                networkConnectivityChangeReceiver = new NetworkConnectivityChangeReceiver(systemMetrics);
                registerReceiver(networkConnectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }

            /**
             * Schedule a daily job that checks whether the device was registered with the backend
             */
            long runAfterTime = System.currentTimeMillis() + MguConstants.GCM_RETRY_RECEIVER_TWO_MINUTES_FOR_SERVICE_START;

            // The first check alarm fires after the short retry constant while CHECK_ALARM_STARTED
            // is false; later setups start it after CHECK_STATUS_ONE_DAY_ALARM_START. Both repeat
            // about daily as inexact RTC_WAKEUP alarms, which may wake the device.
            c_2.c("Add an intent to be triggered after %s to check if the device was successfully registered or not.", runAfterTime);

            stat = new Intent(ctx, CheckStatusIntentService.class);

            // Request code 0 and flags 0 give a PendingIntent equal to the earlier one on each
            // call, so the cancel below and the one in onDestroy match the alarm set here.
            checkPendingIntent = PendingIntent.getService(ctx, 0, stat, 0);

            if (am == null) {
                am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            }

            try {
                // If there were any existing Job cancel it and set the new one.
                am.cancel(checkPendingIntent);
            } catch (Exception e) {
                c_2.e("Cancelling old check intent failed for  %s", e.getCause());
                e.printStackTrace();
            }

            Boolean checkJobStarted = prefser.c("CHECK_ALARM_STARTED", Boolean.class, false);

            if (!checkJobStarted) {
                am.setInexactRepeating(AlarmManager.RTC_WAKEUP, runAfterTime, AlarmManager.INTERVAL_DAY, checkPendingIntent);
                prefser.a("CHECK_ALARM_STARTED", true);
            } else {
                runAfterTime = System.currentTimeMillis() + MguConstants.CHECK_STATUS_ONE_DAY_ALARM_START;
                am.setInexactRepeating(AlarmManager.RTC_WAKEUP, runAfterTime, AlarmManager.INTERVAL_DAY, checkPendingIntent);
            }


            c_2.c("Start the Push token Service.");
            Boolean pushTokenRegistered = prefser.c("REGISTERED_PUSH_TOKEN", Boolean.class, false);

            // The token service is started here only while REGISTERED_PUSH_TOKEN is false;
            // RESEND_GCM_TOKEN starts it without that check.
            if (!pushTokenRegistered) {
                Intent pushService = new Intent(this, RegisterPushIntentService.class);
                startService(pushService);
            }
            // Integer.valueOf throws NumberFormatException if the stored text is not numeric.
            // Example: a stored "24653" restores 24653, and that string is passed back to
            // prefser.a; a missing key gives -1.
            NOTIFICATION_ID = Integer.valueOf(prefser.c("NOTIFICATION_ID", String.class, "-1")).intValue();

            // in case the service was restarted, reconstruct the last know notification id
            if (NOTIFICATION_ID == -1) {
                String lastEventJson = prefser.c(MESSAGE_CONTENT, String.class, "");
                // In the -1 case the key is read again, with an empty default, only when the
                // MESSAGE_CONTENT value equals BOOTING; an empty result passes "-1" to prefser.a.
                if (lastEventJson != null && lastEventJson.equals(BOOTING)) {
                    String notID = prefser.c("NOTIFICATION_ID", String.class, "");
                    if (notID.isEmpty()) {
                        prefser.a("NOTIFICATION_ID", String.valueOf(NOTIFICATION_ID));
                    } else {
                        NOTIFICATION_ID = Integer.parseInt(notID);
                    }
                }
            } else {
                prefser.a("NOTIFICATION_ID", String.valueOf(NOTIFICATION_ID));
            }
            // A HOSTAPPNAME value becomes realHostAppName and is also passed under
            // REALHOSTAPPNAME; otherwise the REALHOSTAPPNAME value is used. It must be a fully
            // qualified activity class name, because initiateHostAppActivity passes it to
            // Class.forName.
            if (prefser.a("HOSTAPPNAME")) {
                realHostAppName = prefser.c("HOSTAPPNAME", String.class, "");
                prefser.a("REALHOSTAPPNAME", realHostAppName);
            } else {
                realHostAppName = prefser.c("REALHOSTAPPNAME", String.class, "");
            }
            realHostAppPackageName = systemMetrics.getHostAppPackageName();
            eventController.setHostAppPackageName(realHostAppPackageName);


            c_2.c("Service Components Initialization Success");
            c_2.c("Hostname: " + MguApiService.class.getCanonicalName()
                    + " NotificationID: " + MY_NOTIFICATION_ID);
            c_2.c("Service Title: " + getString(R.string.mguAPI_notification_title)
                    + " Service text: " + getString(R.string.mguAPI_notification_text));
            // A melody saved through setNotificationSound is applied again to each new
            // EventController.
            String melody = confController.getMelody();
            if (melody != null) {
                eventController.setNotificationSound(melody);
            }
            // These two observables are built only here. subscribeToObservables, setAndUploadTag
            // and trackEventTriggerLocation skip their work while the observables are still null.
            errorCodeObservable = msgClient.errorCodeObservable();

            lastKnownLocationObservable = serviceProvider.getLastKnownLocation();
            // Without Play services, neither the GoogleApiClient nor the advertising id lookup is
            // attempted.
            if (googlePlayOK) {

                buildGoogleApiClient(getApplicationContext());

                getAdvertisingIdentifier();

            }

            // isRunning is set before the result broadcast, so a host app that reacts to the
            // broadcast finds the service already marked as running.
            isRunning = true;

            c_2.c("Initial mguSDK setup had the following result:");
            c_2.c("SDK State (" + srvState + ") " + srvStateDesc);

            sendServiceInstallResult(srvState, srvStateDesc);

        } else {
            c_2.c("Service not configured - Will not start");

            c_2.c("Initial mguSDK setup had the following result:");
            c_2.c("SDK State (" + srvState + ") " + srvStateDesc);

            sendServiceInstallResult(srvState, srvStateDesc);
        }
    }

    /**
     * asigns the correctEventController to the receiver
     *
     * @param eventController
     */
    private void initResponseReceiver(EventController eventController) {
        // Unregistering the previous receiver first keeps the same broadcast from being handled
        // twice; a failed registration is logged and not thrown.
        if (responseReceiver != null) {
            unregisterReceiver(responseReceiver);
        }
        responseReceiver = new ResponseReceiver(eventController);
        // Receives the geofence detection broadcasts under this action with the DEFAULT category.
        IntentFilter responseFilter = new IntentFilter("com.matchinguu.MguApiService.Geofence.DETECTED");
        responseFilter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            registerReceiver(responseReceiver, responseFilter);
        } catch (Exception e) {
            c_2.e(e.getMessage());
        }
    }

    /**
     * Sends an intent to the host application
     */
    private void initiateHostAppActivity() {
        // With in-app push on, it starts realHostAppName as an activity carrying the whole
        // notificationEventParcelMap, and a name that is not a loadable class is only logged. With
        // in-app push off, the same map goes out as a broadcast.
        boolean inAppPush = confController.getConf().getConfiguration().getNotification().getInAppPush();
        if (inAppPush) {
            try {
                Intent appIntent = new Intent(this, Class.forName(realHostAppName));
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appIntent.putExtra("lastEvent", notificationEventParcelMap);
                appIntent.putExtra("com.matchinguu.mgulib.services.intent.action.ACTION_START_HOSTAPP_INAPP",
                        "com.matchinguu.mgulib.services.intent.action.ACTION_START_HOSTAPP_INAPP");
                ctx.startActivity(appIntent);

            } catch (ClassNotFoundException e) {
                c_2.e("mguMonitor " + "Could not sent an Intent to the hostapp. Name: " + realHostAppName);
            }
        } else {
            initiateReceiverMessage();
        }
    }

    private void initiateReceiverMessage() {
        // setPackage limits delivery to the host app's package, so other apps with a matching
        // filter do not receive the event map.
        Intent appIntent = new Intent("com.matchinguu.mgulib.services.ACTION_MESSAGE_IN_APP_PUSH");
        appIntent.putExtra("lastEvent", notificationEventParcelMap);
        appIntent.setPackage(realHostAppPackageName);
        ctx.sendBroadcast(appIntent);
    }

    private boolean isOldPlatform() {
        // API level 14 and below counts as old; initApiService then sets blockSDKStart and
        // subtracts 2 from srvState.
        return android.os.Build.VERSION.SDK_INT <= 14;
    }

    public static boolean openApp(Context context, EventParcel poi) {
        boolean result;
        // getLaunchIntentForPackage returns null when the package named by the event's app link is
        // not installed or has no launcher activity; the method then returns false without
        // starting anything.
        Intent i = context.getPackageManager().getLaunchIntentForPackage(poi.getAppLinkContent());
        if (i == null) {
            result = false;
        } else {
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);
            result = true;
        }
        return result;
    }

    private void reSubscribeServices(Intent actions) {

        // Acts only after unsubscribeServices has cleared isSubscribed. It resets the backend auth
        // tokens and clears lastUpdateLocation, so the next location update takes the POI-cache
        // fallback in the filter.
        if (!isSubscribed) {
            backendController.resetAuthTokens();
            this.lastUpdateLocation = null;
            isSubscribed = true;
        }
    }

    /**
     * The new geofence set is added only inside the removal callback, so it is registered after
     * the old set is gone; a failed removal skips the add. Unlike clearGeofence, this needs
     * serviceProvider to be non-null.
     */
    private void refreshGeofence() {
        serviceProvider.removeGeofences(createNotificationBroadcastPendingIntent())
                .subscribe(new Action1<Status>() {
                    @Override
                    public void call(Status status) {

                        GFRequest = poiController.getSearchGeofences();
                        mGeofencePendingIntent = createRequestPendingIntent();
                        if (GFRequest != null) {
                            geofenceObservable = serviceProvider
                                    .addGeofences(
                                            mGeofencePendingIntent,
                                            GFRequest);

                            // Subscribes only when no active subscription exists, so a refresh
                            // does not stack a second listener on the geofence result.
                            if (geofenceSubscription == null || geofenceSubscription.isUnsubscribed()) {
                                subscribeToGeofenceObservable();
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        c_2.e(throwable.getMessage());
                    }
                });
    }

    private void registerDevice(Boolean initialize) {
        systemMetrics = confController.getSystemMetrics();

        // initialize true always registers. false registers only when a HOSTAPP_VERSION entry
        // exists and differs from the running version, for example 1.2 stored and 1.3 running.
        // With no entry nothing is sent, and the current version is then passed to prefser.a
        // below.
        if (initialize) {
            backendController.registerDevice(systemMetrics);
        } else {
            if (prefser.a("HOSTAPP_VERSION")) {
                String oldVersion = prefser.c("HOSTAPP_VERSION", String.class, "");
                String currentVersion = systemMetrics.getHostAppVersion();
                if (!oldVersion.equals(currentVersion)) {
                    backendController.registerDevice(systemMetrics);
                }
            }
        }

        prefser.a("SYSTEM_METRICS", systemMetrics);
        prefser.a("HOSTAPP_VERSION", systemMetrics.getHostAppVersion());

        // Only while the SDK is running does a full registration also set REGISTERED_PUSH_TOKEN to
        // false and restart token registration. During the first initApiService, isRunning is
        // still false, so the token service is started later in that method instead.
        if (isRunning) {
            if (initialize) {
                prefser.a("REGISTERED_PUSH_TOKEN", false);

                Intent pushService = new Intent(this, RegisterPushIntentService.class);
                startService(pushService);
            }
        }
    }

    /**
     * Broadcasts the link under MESSAGE_CONTENT to the host package only; onStartCommand calls it
     * with MAIN_ACTIVITY.
     */
    private void sendServiceDeepLink(String link) {
        Intent openMainApp = new Intent("com.matchinguu.mgulib.services.ACTION_MESSAGE_DEEPLINK");
        openMainApp.addCategory(Intent.CATEGORY_DEFAULT);
        openMainApp.putExtra(MESSAGE_CONTENT, link);

        openMainApp.setPackage(realHostAppPackageName);
        ctx.sendBroadcast(openMainApp);
    }

    /**
     * Reads the target package from systemMetrics, so that field must be set; onCreate and
     * onStartCommand set it before initApiService can reach this call.
     */
    private void sendServiceInstallResult(int result, String resultinfo) {
        Intent resultIntent = new Intent("com.matchinguu.mgulib.services.intent.action.ACTION_RETURN_RESULT");
        resultIntent.addCategory(Intent.CATEGORY_DEFAULT);
        resultIntent.putExtra("RESULT", resultinfo);
        resultIntent.putExtra("RESULT_VAL", result);
        resultIntent.setPackage(systemMetrics.getHostAppPackageName());
        ctx.sendBroadcast(resultIntent);
    }

    /**
     * Does nothing without a TAG_KEY extra. The tag is sent with the next location emitted by
     * lastKnownLocationObservable, or with no location if that stream errors; an exception while
     * reading the extras is logged.
     */
    private void setAndUploadTag(Intent intent) {
        String TagKey = intent.getStringExtra("TAG_KEY");
        try {
            if (TagKey != null) {

                // TAG_VALUE must be a serialized HashMap; any other type throws
                // ClassCastException, which the outer catch logs, and then nothing is sent.
                final HashMap<String, Object> TagValue = (HashMap<String, Object>) intent.getSerializableExtra(TAG_VALUE);
                final boolean privacy = intent.getBooleanExtra("TAG_PRIVATE", false);
                final String key = intent.getStringExtra("TAG_KEY");

                final ArrayList<HashMap<String, Object>> tagValues = new ArrayList();
                tagValues.add(TagValue);

                // Setting tagAction here also changes the action attached to later advertising id
                // and push activation tags.
                if (intent.hasExtra("TAG_ACTION")) {
                    tagAction = intent.getStringExtra("TAG_ACTION");
                } else {
                    tagAction = "";
                }

                // This subscription field is shared with trackEventTriggerLocation, so
                // unsubscribing drops any earlier tag or click still waiting for a location.
                if (lastKnownLocationSubscriptionTag != null) {
                    lastKnownLocationSubscriptionTag.unsubscribe();
                }

                if (lastKnownLocationObservable != null) {

                    lastKnownLocationSubscriptionTag = lastKnownLocationObservable.subscribe(new Action1() {

                                                                                                 @Override
                                                                                                 public void call(Object o) {

                                                                                                     TriggerEvent location = new TriggerEvent(LAST_LOCATION, o);
                                                                                                     Location loc = (Location) location.getDetail();
                                                                                                     eventController.logTag(confController.getConf().getAuthentication().getHostAppID(), key, tagValues, privacy, tagAction, loc);
                                                                                                 }
                                                                                             },
                            new Action1<Throwable>() {

                                @Override
                                public void call(Throwable throwable) {

                                    c_2.c("mguMonitor " + "Some error has occurred in LastKnownLocation Observable");
                                    eventController.logTag(confController.getConf().getAuthentication().getHostAppID(),
                                            key, tagValues, privacy, tagAction, null);

                                }
                            }
                    );

                }
            }
        } catch (Exception e) {
            c_2.e("mguMonitor " + "Could not receive the data for ACTION_MESSAGE_SET_TAG");

        }
    }

    /**
     * Missing extras default to -1 and "daily". The values go to EventController and to
     * confController.setCapDetails, and the call is ignored until initApiService has created the
     * event controller.
     */
    private void setCapValues(Bundle extras) {
        int value = extras.getInt(MguApiService.SET_CAP_VALUES_VALUE, -1);
        String period = extras.getString(MguApiService.SET_CAP_VALUES_PERIOD, "daily");

        if (eventController != null) {
            eventController.setRepeatMaxSDK(value);
            eventController.setRepeatPeriodSDK(period);
            confController.setCapDetails(period, value);
        } else
            c_2.e("SDK initialization not yet completed. Ignoring setCapValue call....");
    }


    /**
     * Switches the geofence, behaviour, fused location, environment and motion tasks together.
     * confController is fetched when missing because callers in initApiService can run before it
     * is set.
     */
    private void setLocationSensorsActive(Boolean toggle) {
        if (confController == null) {
            confController = ConfigController.getInstance(getApplicationContext());
        }
        confController.getConf().getTasks().getGetGeoFence().setActive(toggle);
        confController.getConf().getTasks().getGetBehaviorSensors().setActive(toggle);
        confController.getConf().getTasks().getGetFusedLocation().setActive(toggle);
        confController.getConf().getTasks().getGetEnvironmentSensors().setActive(toggle);
        confController.getConf().getTasks().getGetMotionSensors().setActive(toggle);
    }

    /**
     * The sound name defaults to "default" when the extra is absent and is handed to both
     * EventController and confController.setMelody; initApiService applies it again from the
     * configuration on the next setup.
     */
    private void setNotificationSound(Bundle extras) {
        if (eventController != null) {
            String value = extras.getString(MguApiService.SET_NOTIFICATION_SOUND_VALUE, "default");
            c_2.c("Setting the notification override sound to :" + value);
            eventController.setNotificationSound(value);
            confController.setMelody(value);
        } else {
            c_2.e("SDK initialization not yet completed. Ignoring setNotificationSound call....");
        }
    }

    /**
     * Only switches the stored in-app push status; the eventController check just confirms that
     * initApiService has run.
     */
    private void startInAppPush() {
        if (eventController != null) {
            confController.setLocalAppPushStatus(true);
        } else {
            c_2.e("SDK initialization not yet completed. Ignoring startInAppPush call....");
        }
    }

    /**
     * Without location permission a start request turns into a stop, so the sensors stay off and
     * the subscriptions are torn down.
     */
    private void startLocationBasedServices(Intent actions) {

        if (Permissions.hasLocationPermission(ctx)) {
            reSubscribeServices(actions);
            setLocationSensorsActive(true);

        } else {
            stopLocationBasedServices(actions);
        }
    }

    private void startLogging() {
        if (eventController != null) {
            confController.setLogging(true);
        } else {
            c_2.e("SDK initialization not yet completed. Ignoring startLogging call....");
        }
    }


    /**
     * Subscribes to location updates at the configured posting interval and reloads POIs when the
     * device has moved far enough or the POI data has expired. Without location permission or a
     * serviceProvider, no subscription is made.
     */
    private void startPOIUpdater() {

        if (Permissions.hasLocationPermission(ctx)) {
            int updateInterval = confController.getConf().getBackendFeed().getPostLocationEvents().getInterval();
            // The configured interval in seconds becomes milliseconds, and the fastest interval is
            // half of it: 60 gives 60000 ms and 30000 ms.
            LocationRequest locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(updateInterval * 1000)
                    .setFastestInterval(updateInterval * 500);

            if (serviceProvider != null) {
                locationUpdateSubscription = serviceProvider.getUpdatedLocation(locationRequest)
                        .filter(new Func1<Location, Boolean>() {
                            @Override
                            public Boolean call(Location location) {


                                if (location != null) {

                                    // currentLocation is updated for every non-null fix, including
                                    // fixes that the filter then rejects.
                                    currentLocation = new Double[]{location.getLatitude(), location.getLongitude()};

                                    // After a reset, the last location kept with the POI cache
                                    // serves as the reference point, so a fix close to it does not
                                    // trigger another reload.
                                    if (lastUpdateLocation == null) {

                                        if (POICache.poiCacheIsAvailable(ctx)) {
                                            lastUpdateLocation = POICache.getLastLocation(ctx);
                                        }
                                    }
                                    // Within the update interval a fix passes only when the gps2m
                                    // distance plus a tenth of the reload distance exceeds the
                                    // reload distance, that is, when the distance is more than
                                    // nine tenths of it. With 1000, a move of 950 passes and 850
                                    // does not. With no reference point, or after expiry, every
                                    // fix passes.
                                    if (lastUpdateLocation != null && !exceededUpdateInterval()) {
                                        // reload only after moving far enough from the last reload location
                                        return CommonTools.gps2m(lastUpdateLocation[0], lastUpdateLocation[1], location.getLatitude(), location.getLongitude()) + (backendController.getReloadDistance() / 10) > backendController.getReloadDistance();

                                    }
                                    return true;
                                }
                                return false;
                            }
                        }).subscribe(new Action1<Location>() {
                            @Override
                            public void call(Location location) {
                                c_2.c("mguMonitor " + "POI reload starting... :" + location.toString());

                                // An expired interval reloads with forceReload false, otherwise
                                // with true. exceededUpdateInterval runs again here, so it can
                                // clear the cache a second time.
                                if (exceededUpdateInterval())
                                    reloadPOIs(false);
                                else
                                    reloadPOIs(true);

                                lastUpdateLocation = new Double[]{location.getLatitude(), location.getLongitude()};

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                c_2.e("Error in getting location update ", throwable);
                                // An Rx onError ends this subscription, so no further updates
                                // arrive; the reference point is set to 0,0.
                                lastUpdateLocation = new Double[]{0.0, 0.0};
                            }
                        });
            }
        }

    }

    /**
     * Turns server push on in the configuration and sends a "serviceActivation" tag with status 1;
     * stopPushBasedServices sends status 0 the same way.
     */
    private void startPushBasedServices() {
        if (eventController != null) {
            confController.setServerPushStatus(true);
            uploadPushTagInfo(true);
        } else {
            c_2.e("SDK initialization not yet completed. Ignoring startPushBasedServices call....");
        }
    }

    private void stopInAppPush() {
        if (eventController != null) {
            confController.setLocalAppPushStatus(false);
        } else {
            c_2.e("SDK initialization not yet completed. Ignoring startInAppPush call....");
        }
    }

    /**
     * Teardown happens before the sensors are switched off; unsubscribeServices itself does
     * nothing if the services were already unsubscribed.
     */
    private void stopLocationBasedServices(Intent actions) {

        unsubscribeServices();
        setLocationSensorsActive(false);
    }

    private void stopLogging() {
        if (eventController != null) {
            confController.setLogging(false);
        } else {
            c_2.e("SDK initialization not yet completed. Ignoring startLogging call....");
        }
    }

    private void stopPushBasedServices() {
        if (eventController != null) {
            confController.setServerPushStatus(false);
            uploadPushTagInfo(false);
        } else {
            c_2.e("SDK initialization not yet completed. Ignoring startPushBasedServices call....");
        }
    }

    /**
     * Casts each result to Status; success and failure are only logged. Callers decide when
     * geofenceSubscription is replaced.
     */
    private void subscribeToGeofenceObservable() {
        geofenceSubscription = geofenceObservable
                .subscribe(new Action1<Object>() {
                               @Override
                               public void call(Object result) {
                                   Status status = (Status) result;
                                   if (status.isSuccess())
                                       c_2.c("mguMonitor " + "Geofence service set up");
                                   else
                                       c_2.d("mguMonitor " + "Geofence service could not be set up");
                               }
                           },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                c_2.e("mguMonitor " + "Some error has occurred in geofenceObservable "
                                        + throwable.toString());

                            }
                        }
                );
    }

    /**
     * Expects setObservables to have built the SSID and beacon observables whenever those tasks
     * are active, since those observables are used here without a null check.
     */
    private void subscribeToObservables() {

        // Error codes from MessageClient are only logged and do not change srvState.
        if (errorCodeObservable != null) {
            errorCodeSubscription = errorCodeObservable
                    .subscribe(new Action1<ErrorCode>() {
                        @Override
                        public void call(ErrorCode errorCode) {
                            c_2.b("mguMonitor " + "received an Error from one of the services down under "
                                    + errorCode.toString());
                        }
                    });
        }


        // The last-known-location subscription is created once; later calls keep the existing one.
        if (lastKnownLocationSubscription == null && lastKnownLocationObservable != null) {
            lastKnownLocationSubscription = lastKnownLocationObservable
                    .subscribe(new Action1<Object>() {

                                                                                                 @Override
                                                                                                 public void call(Object result) {
                                                                                                     TriggerEvent location = new TriggerEvent("LASTLOCATION", result);
                                                                                                     Location gotLocation = (Location) location.getDetail();
                                                                                                     c_2.c("mguMonitor " + "last known address has been stored...");
                                                                                                 }
                                                                                             },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    c_2.c("mguMonitor " + "Some error has occurred in LastKnownLocation Observable: "
                                            + throwable.toString());

                                }
                            }
                    );

        }

        // Each scanner subscription is replaced instead of stacked: the old one is unsubscribed
        // before the new one is made.
        if (confController.getConf().getTasks().getGetWLANState().getActive()) {
            if (ssidSubscription != null) {
                ssidSubscription.unsubscribe();
            }
            ssidSubscription = ssidObservable
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object result) {
                            // When isFoundmguSSID is false, the scan is tracked as a detection
                            // without an associated event; when it is true, the result runs as an
                            // SSID trigger event.
                            if (!((SSIDResult)result).isFoundmguSSID()) {
                                c_2.c("Managing arbitrary SSIDs at location");
                                eventController.setHasEventAssociatedWithTriggerEvent(false);
                                eventController.trackSSIDDetectedEvent((SSIDResult) result);

                            } else {
                                TriggerEvent ssidevent = new TriggerEvent(SSID, result);
                                eventController.setHasEventAssociatedWithTriggerEvent(true);
                                eventController.runEvent(ssidevent);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            c_2.e("mguMonitor " + "Some error has occurred in ssidObservable: "
                                    + throwable.toString());

                        }
                    });
        }
        if (confController.getConf().getTasks().getGetBeaconState().getActive()) {
            if (beaconSubscription != null) {
                beaconSubscription.unsubscribe();
            }
            beaconSubscription = beaconObservable
                    .subscribe(new Action1<Object>() {
                                   @Override
                                   public void call(Object result) {
                                       // Same split as for SSIDs: when isFoundmguBeacon is false
                                       // the beacon is tracked as a detection, and when it is true
                                       // it runs as a "BEACON" trigger event.
                                       if (!((BeaconResult) result).isFoundmguBeacon()) {
                                           c_2.c("Managing arbitrary iBeacon at location");
                                           eventController.setHasEventAssociatedWithTriggerEvent(false);
                                           eventController.trackBeaconDetectedEvent((BeaconResult) result);
                                       } else {
                                           TriggerEvent beaconevent = new TriggerEvent("BEACON", result);
                                           eventController.setHasEventAssociatedWithTriggerEvent(true);
                                           eventController.runEvent(beaconevent);
                                       }
                                   }
                               }
                            , new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            c_2.e("mguMonitor " + "Some error has occurred in beaconObservable: "
                                    + throwable.toString());

                        }
                    });
        }
        // The geofence stream is subscribed again only when both a request and an observable
        // exist; otherwise the old subscription is just ended.
        if (geofenceSubscription != null) geofenceSubscription.unsubscribe();
        if (GFRequest != null && geofenceObservable != null) {
            subscribeToGeofenceObservable();
        }

        c_2.c("Subscriptions added ...");
    }

    /**
     * Logs a click for the event with the next last-known location, or with 0.0, 0.0 when the
     * location stream errors; it shares its subscription field with setAndUploadTag.
     */
    private void trackEventTriggerLocation(final EventParcel ev) {
        if (lastKnownLocationSubscriptionTag != null) {
            lastKnownLocationSubscriptionTag.unsubscribe();
        }

        if (lastKnownLocationObservable != null) {

            lastKnownLocationSubscriptionTag = lastKnownLocationObservable.subscribe(
                    new Action1() {

                                                                                         @Override
                                                                                         public void call(Object o) {

                                                                                             TriggerEvent location = new TriggerEvent(LAST_LOCATION, o);
                                                                                             Location loc = (Location) location.getDetail();
                                                                                             eventController.logClick(ev.getEv_source(), new Date(), "", ev
                                                                                                     .getEventID(), ev.getImpressionID(), loc.getLatitude(), loc
                                                                                                     .getLongitude());
                                                                                         }
                                                                                     },
                    new Action1<Throwable>() {

                        @Override
                        public void call(Throwable throwable) {

                            c_2.c("Some error has occurred in LastKnownLocation Observable");
                            eventController.logClick(ev.getEv_source(), new Date(), "", ev
                                    .getEventID(), ev.getImpressionID(), 0.0, 0.0);

                        }
                    }
            );

        }
    }

    /**
     * Runs only while isSubscribed is true. It detaches the content listener, clears POIs and
     * geofences, ends every Rx subscription held in fields, and unregisters the response,
     * registration and location-provider receivers, catching the IllegalArgumentException thrown
     * for a receiver that is not registered.
     */
    private void unsubscribeServices() {

        if (isSubscribed) {
            c_2.b("mguMonitor ------------------------------------");
            c_2.b("mguMonitor mguService Stopping services");
            c_2.b("mguMonitor ------------------------------------");

            if (eventController != null) {
                eventController.setContentEventListener(null);
                eventController.clearPOIs();
            }

            clearGeofence();

            if (ssidSubscription != null) {
                ssidSubscription.unsubscribe();
            }
            if (beaconSubscription != null) {
                beaconSubscription.unsubscribe();
            }
            if (pushMessageSubscription != null) {
                pushMessageSubscription.unsubscribe();
            }

            if (errorCodeSubscription != null) {
                errorCodeSubscription.unsubscribe();
            }
            if (lastKnownLocationSubscription != null) {
                lastKnownLocationSubscription.unsubscribe();
            }
            if (lastKnownLocationSubscriptionTag != null) {
                lastKnownLocationSubscriptionTag.unsubscribe();
            }

            if (geofenceSubscription != null) {
                geofenceSubscription.unsubscribe();
            }

            if (locationUpdateSubscription != null) {
                locationUpdateSubscription.unsubscribe();
            }

            if (responseReceiver != null) {
                try {
                    unregisterReceiver(responseReceiver);
                } catch (IllegalArgumentException e) {
                    c_2.e(e.getMessage());
                }
                // Nulling the field lets a later initApiService create and register a fresh
                // ResponseReceiver.
                responseReceiver = null;
            }

            if (mRegistrationBroadcastReceiver != null) {
                try {
                    unregisterReceiver(mRegistrationBroadcastReceiver);
                } catch (IllegalArgumentException e) {
                    c_2.e(e.getMessage());
                }
            }

            if (mLoctionChangedReceiver != null) {
                try {
                    unregisterReceiver(mLoctionChangedReceiver);
                } catch (IllegalArgumentException e) {
                    c_2.e(e.getMessage());
                }
                mLoctionChangedReceiver = null;
            }

            isSubscribed = false;
        }

    }

    private void uploadArbitraryData(Intent actions) {
        ArrayList<HashMap<String, Object>> map = null;
        int dataType = actions.getIntExtra(ARBITRARY_DATA_TYPE, 0);
        // Only HASHMAP_TYPE reads the list. A missing extra or a failed cast leaves map null, and
        // the tag is still built and sent with that null list.
        switch (dataType) {
            case HASHMAP_TYPE:
                try {
                    map = (ArrayList<HashMap<String, Object>>) actions.getSerializableExtra(ARBITRARY_DATA_MAP);
                } catch (Exception e) {
                    c_2.e(e.toString());
                }
                break;
            default:
                break;
        }

        // Needs confController; when backendController is null the upload is skipped without a log
        // entry.
        if (confController != null) {
            if (systemMetrics == null) {
                systemMetrics = confController.getSystemMetrics();
            }
            MguTag mguTag = new MguTag(systemMetrics.getHostAppId(),
                    systemMetrics.getClientId(),
                    actions.getStringExtra(ARBITRARY_DATA_MAP_KEY),
                    map,
                    actions.getBooleanExtra(ARBITRARY_DATA_MAP_PRIVACY, false), systemMetrics.getHostLocale());
            if (backendController != null) {
                backendController.uploadTag(mguTag);
            }
        }
    }

    /**
     * For pushevent true the "serviceActivation" tag carries [{pushActivation: [{status: 1,
     * timePeriod: -1}]}]; for false, status is 0.
     */
    private void uploadPushTagInfo(boolean pushevent) {
        HashMap<String, Object> serviceInfo = new HashMap<String, Object>();

        ArrayList<HashMap<String, Object>> onOffStatus = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> statusState = new HashMap<String, Object>();

        statusState.put("status", pushevent ? 1 : 0);
        statusState.put("timePeriod", -1);// Default for server push event activation/deactivation
        onOffStatus.add(statusState);

        serviceInfo.put("pushActivation", onOffStatus);

        ArrayList<HashMap<String, Object>> tagValues = new ArrayList<HashMap<String, Object>>();
        tagValues.add(serviceInfo);

        eventController.logTag(confController.getConf().getAuthentication().getHostAppID(),
                "serviceActivation", tagValues, false, tagAction, null);
    }

    /**
     * builds a new GoogleApiClient with the location API and stores it in {@link #mGoogleApiClient}.
     */
    protected synchronized void buildGoogleApiClient(Context ctx) {
        // Only builds the client. initApiService connects it, and onConnected, onConnectionFailed
        // and onConnectionSuspended in this class receive the callbacks.
        c_2.c("Initializing Google Play Services..");
        mGoogleApiClient = new GoogleApiClient.Builder(ctx)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        c_2.c("Initialized Google Play Services..");

    }

    /**
     * Returns MY_NOTIFICATION_ID, the id onDestroy cancels, not the NOTIFICATION_ID used for event
     * notifications.
     */
    public int getNotificationID() {
        return MY_NOTIFICATION_ID;
    }

    public String getNotificationSig() {
        return notificationSig;
    }

    /**
     * Get a PendingIntent to send with the request to add or remove Geofences. Location Services issues
     * the Intent inside this PendingIntent whenever a geofence transition occurs for the current list
     * of geofences.
     *
     * @return A PendingIntent for the IntentService that handles geofence transitions.
     */
    public PendingIntent getRequestPendingIntent() {
        return createRequestPendingIntent();
    }

    /* service callbacks and intent handling */
    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns MyBinder for local use and does not start the service's setup by itself.
        c_2.b("mguMonitor " + "mguService bound....");
        return mBinder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /*
        * Service Control methods
        */
    @Override
    public void onConnected(Bundle arg0) {
        // On API 23 and later, the fused provider is not queried without coarse location
        // permission. getLastLocation may return null; the NullPointerException from toString is
        // caught and logged as not found.
        if (android.os.Build.VERSION.SDK_INT >= 23 && ctx.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            c_2.c("Attempted POI download without location permission");
        } else {
            Location lastKnown = LocationServices.FusedLocationApi.getLastLocation(
                    mGoogleApiClient);
            try {
                c_2.c("Google Play Lastknownlocation COMPLETE2" + lastKnown.toString());
            } catch (Exception e) {
                c_2.c("Lastknownlocation not found");
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        c_2.e("Could not connect to Google Play");
    }


    @Override
    public void onConnectionSuspended(int i) {
        c_2.e("Connection to Google Play has been suspended");
    }

    /**
     * The content listener where the broadcast to be sent to the app when the event occurs
     *
     * @see EventController.OnContentEventListener
     * @see EventController
     */
    @Override
    public void onContentEvent(EventParcel event) {
        // Stores the event under the current NOTIFICATION_ID, replacing any earlier event with
        // that id, and then broadcasts the whole map to the host app.
        notificationEventParcelMap.put(NOTIFICATION_ID, event);
        initiateReceiverMessage();
    }

    @Override
    public void onCreate() {
        // prefser must exist before initApiService uses it, and the config and backend singletons
        // and systemMetrics must be set before initApiService and sendServiceInstallResult read
        // them.
        super.onCreate();
        ctx = getApplicationContext();
        prefser = new PreferencesWrapper(ctx).getPrefser();

        b.a.a.a.c_2.a(this);
        c_2.c("Matchinguu SDK is starting ....");
        confController = ConfigController.getInstance(getApplicationContext());
        backendController = BackendController.getInstance(getApplicationContext());

        systemMetrics = confController.getSystemMetrics();
        if (!isRunning) {
            mguSDKInstance = MguSDK.getInstance(ctx);
            if (notificationEventParcelMap == null) {
                notificationEventParcelMap = new HashMap<Integer, EventParcel>();
            }
            msgClient = new MessageClient();
            // Play services availability is checked once per service instance; initApiService and
            // setObservables reuse this result.
            googlePlayOK = Permissions.checkGooglePlayServicesAvailable(ctx, msgClient);
            srvState = 0;
            srvStateDesc = "unknown";
            serviceProvider = new ReactiveServiceProvider(getApplicationContext());

            // Broadcast receiver for location Service Changed
            IntentFilter mLocationChangedFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
            // Location provider changes go to LocationProviderChanged; unsubscribeServices
            // unregisters that receiver.
            mLocationChangedFilter.addCategory(Intent.CATEGORY_DEFAULT);
            mLoctionChangedReceiver = new LocationProviderChanged();
            registerReceiver(mLoctionChangedReceiver, mLocationChangedFilter);
            // An offline start postpones setup: MguSDK is told to postpone, controllersSetup is
            // cleared and srvState drops by 20. initApiService still runs right after.
            if (CommonTools.isOnline(ctx)) {
                mguSDKInstance.setPostponeSetup(false);
                mguSDKInstance.setRunThroughSetup(true);
                c_2.c("Service has started ...");
            } else {
                mguSDKInstance.setPostponeSetup(true);
                mguSDKInstance.setRunThroughSetup(false);
                controllersSetup = false;
                c_2.c("mguMonitor " + "Service is postponing final setup ...");
                srvState -= 20;
                srvStateDesc = srvStateDesc + "Service is postponing final setup ...";
            }
            initApiService();
        } else {
            c_2.c("Service is already running ...");
        }
    }

    @Override
    public void onDestroy() {

        c_2.b("mguMonitor ------------------------------------");
        c_2.b("mguMonitor " + "On Destroy Called");
        c_2.b("mguMonitor ------------------------------------");
        super.onDestroy();

        unsubscribeServices();

        cancelNotification(this, MY_NOTIFICATION_ID);
        if (!serviceIntents.isEmpty()) {

            stopSelf();

        }
        // Cancels the daily registration-check alarm set in initApiService.
        if (am != null && checkPendingIntent != null)
            am.cancel(checkPendingIntent);

        // The helper services started during setup are stopped together with this service.
        stopService(new Intent(this, RegisterPushIntentService.class));
        stopService(new Intent(this, CheckStatusIntentService.class));


        // This receiver is unregistered only here, not in unsubscribeServices, so it stays active
        // after an UNSUBSCRIBE_SERVICES action.
        if (networkConnectivityChangeReceiver != null) unregisterReceiver(networkConnectivityChangeReceiver);

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Runs on the IntentService worker thread for the intents that onStartCommand passed to
        // super. Intents with a null action never arrive, because onStartCommand returns before
        // delegating them.
        final String action = intent.getAction();

        if (ACTION_MESSAGE_START.equals(action) || action.equals("")) {

            c_2.b("mguMonitor ------------------------------------");
            c_2.b("mguMonitor " + "Starting mguAPI");
            c_2.b("mguMonitor ------------------------------------");

            if (action.equals("")) {
                c_2.b("mguMonitor ------------------------------------");
                c_2.b("mguMonitor " + "No start action!");
                c_2.b("mguMonitor ------------------------------------");
            }

            // put the intent on the side
            serviceIntents.add(intent);

            while (true) {

                SystemClock.sleep(4360000);

                CharSequence now = DateFormat.format("hh:mm sss", System.currentTimeMillis());
                String logtext = "processed at : " + now;
                c_2.c("mguMonitor " + "I have just worked a bit on nothing" + logtext);

            }

        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        c_2.d("mguService LowMem received in mguApiService");
    }

    @Override
    public void onRebind(Intent intent) {
        c_2.b("mguMonitor " + "mguService rebound....");
        super.onRebind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each action is handled directly on the main thread. Only the branches that call
        // super.onStartCommand queue the intent for onHandleIntent, and with redelivery on those
        // branches return START_REDELIVER_INTENT.
        int servStatus = 0;
        // A sticky restart after the process dies can deliver a null intent; it is only logged,
        // and the service asks to stay sticky.
        if (intent == null || intent.getAction() == null) {
            String message = intent == null ? "intent" : "action";
            c_2.c(message + " was null, flags=" + flags + " bits=" + Integer.toBinaryString(flags) + " with id "
                    + startId);
            servStatus = START_STICKY;

            return servStatus;
        }
        final String action = intent.getAction();
        final Bundle extras = intent.getExtras();
        // Context, preferences, configuration, backend and metrics are refreshed on every command,
        // so handlers can use them even when onCreate postponed setup.
        ctx = getApplicationContext();
        if (prefser == null) {
            prefser = new PreferencesWrapper(this).getPrefser();
        }

        confController = ConfigController.getInstance(getApplicationContext());
        backendController = BackendController.getInstance(getApplicationContext());
        systemMetrics = confController.getSystemMetrics();
        c_2.c("Action %s received and is going to be processed.", action);

        switch (action) {
            // Both branches for a service that is not running reinitialize; they differ only in
            // their log text.
            case ACTION_MESSAGE_START:
                if (isRunning) {
                    c_2.c("SDK is already running ");
                } else if (!blockSDKStart && Permissions.hasLocationPermission(ctx)) {
                    c_2.b("SDK is not running, bolcked for an unknown reason, reinitializing Service Components");
                    c_2.b("Check description %s", srvStateDesc);
                    initApiService();
                } else {
                    c_2.b("SDK is not running, bolcked for a known reason, reinitializing Service Components");
                    c_2.b("Check description %s", srvStateDesc);
                    initApiService();
                }
                servStatus = super.onStartCommand(intent, flags, startId);
                break;
            case ACTION_MESSAGE_NOTIFICATION:
                c_2.c("Notification Message is going to be handled");
                // Requires both the event and the push-flag extras. A push notification is
                // cancelled and removed by the id it carries, and any other by the current
                // NOTIFICATION_ID.
                if(extras.containsKey(MGU_NOTIFICATION_CONTENT) && extras.containsKey(IS_MGU_PUSH_NOTIFICATION)) {
                    final EventParcel event = extras.getParcelable(MGU_NOTIFICATION_CONTENT);
                    if (event != null) {
                        trackEventTriggerLocation(event);
                        handleEvent(event);
                    }
                    if(extras.getBoolean(IS_MGU_PUSH_NOTIFICATION)) { //push
                        int notifID = extras.getInt(MGU_PUSH_NOTIFICATION_ID);
                        cancelNotification(ctx, notifID);
                        if(notificationEventParcelMap != null) {
                            notificationEventParcelMap.remove(notifID);
                        }
                    }else {
                        cancelNotification(ctx, NOTIFICATION_ID);
                        notificationEventParcelMap.remove(NOTIFICATION_ID);
                    }
                    if (event == null) {
                        c_2.e("Service did not find any Event data. Did the app delete it already?");
                    }
                }
                servStatus = START_NOT_STICKY;
                break;
            // This branch sends the host app a deep-link broadcast carrying MAIN_ACTIVITY and does
            // not open anything itself.
            case "com.matchinguu.mgulib.services.ACTION_MESSAGE_DEEPLINK":
                c_2.c("Service called from host app notification. Doing nothing");
                sendServiceDeepLink(MAIN_ACTIVITY);
                servStatus = START_NOT_STICKY;
                break;
            case ACTION_MESSAGE_SET_TAG:
                setAndUploadTag(intent);
                servStatus = START_NOT_STICKY;
                break;
            case UPLOAD_ARBITRARY_DATA:
                uploadArbitraryData(intent);
                servStatus = START_NOT_STICKY;
                break;
            case CONNECTIVITY_CHANGED: {

                if (isRunning) {
                    c_2.c("Network State Changed");
                    backendController.updateNetworkMode();
                }
                servStatus = super.onStartCommand(intent, flags, startId);
                break;
            }
            case UNSUBSCRIBE_SERVICES: {

                unsubscribeServices();
                servStatus = super.onStartCommand(intent, flags, startId);
                break;
            }
            case RESTART_SERVICES: {
                reSubscribeServices(intent);
                servStatus = super.onStartCommand(intent, flags, startId);
                break;
            }
            case RELOAD_POIS:
                reloadPOIs(false);
                servStatus = START_NOT_STICKY;
                break;
            // The token is sent only while REGISTERED_PUSH_TOKEN is false, together with the
            // client id, host app id, locale and the current time.
            case UPLOAD_PUSH_TOKEN:
                final String receivedToken = intent.getStringExtra(ACTION_MESSAGE_PUSH_TOKEN);


                c_2.c("User should be registered into our system to Upload Push Token");

                if (systemMetrics == null) {
                    systemMetrics = confController.getSystemMetrics();
                    if (!controllersSetup || backendController == null) {
                        backendController = BackendController.getInstance(getApplicationContext());
                    }
                    registerDevice(false);
                }

                Boolean status = prefser.c("REGISTERED_PUSH_TOKEN", Boolean.class, false);

                if (!status) {

                    PushToken pushToken = new PushToken(systemMetrics.getClientId(), receivedToken, systemMetrics.getHostAppId(), new Date(), systemMetrics.getHostLocale());
                    if (!controllersSetup || backendController == null) {
                        backendController = BackendController.getInstance(getApplicationContext());
                    }
                    backendController.registerPushToken(pushToken);
                }

                servStatus = START_NOT_STICKY;

                break;
            // Reinitializes only when the service is not running and either the start is blocked
            // or location permission is missing; with permission and no block, nothing happens.
            case CHECK_PERMISSION:
                if (isRunning) {
                    c_2.c("Service is already running ");
                } else if (blockSDKStart || !Permissions.hasLocationPermission(ctx)) {
                    c_2.b("mguMonitor " + "Service is not running ");
                    c_2.b("Check description %s", srvStateDesc);
                    initApiService();
                }
                servStatus = START_NOT_STICKY;
                break;

            case ACTION_MESSAGE_PUSH_RECEIVED:

                // An EventTagID of "123" parses to 123L, null or empty keeps 0, and a non-numeric
                // value throws NumberFormatException.
                PushMessageResult pushResults = (PushMessageResult) extras.getParcelable(PAYLOAD_MESSAGE_PUSH_RECEIVED);
                Long tmpTagID = 0L;
                if ((pushResults.getEventTagID() != null) && (pushResults.getEventTagID().length() > 0)) {
                    tmpTagID = Long.parseLong(pushResults.getEventTagID(), 10);
                }

                EventParcel event = new EventParcel(0, pushResults.getEc_content(), pushResults.getEc_contentHint(), pushResults.getEc_contentType(), pushResults.getEc_notificationBody(), pushResults.getEc_notificationHead(), pushResults.getEc_notificationSubline(), pushResults.getEc_notificationMelody(), pushResults.getAppLinkContent(), "", "", "", "", "", "", "", tmpTagID, pushResults.getSensorType(), pushResults.getEventTagID());
                Random ran = new Random();
                // nextInt returns 0 to 999999, so ids run from 400000 to 1399999; a collision with
                // a pending id overwrites that map entry.
                int notificationId = ran.nextInt(MGU_PUSH_NOTIFICATION_ID_RANGE_NUM) + MGU_PUSH_NOTIFICATION_ID_START_NUM;

                notificationEventParcelMap.put(notificationId, event);
                initiateReceiverMessage();

                // Without a prior initApiService, an EventController is created on the spot with
                // this service as its content listener.
                if (eventController != null) {
                    eventController.prepareNotification(event, true, notificationId);
                } else {
                    eventController = new EventController(getApplicationContext(), serviceProvider);
                    eventController.setContentEventListener(this);
                    eventController.prepareNotification(event, true, notificationId);

                }

                servStatus = START_NOT_STICKY;

                break;

            case START_LOCATION_BASED_SERVICES:
                if (!isLocationServiceStarted) {
                    isLocationServiceStarted = true;
                    startLocationBasedServices(intent);
                }
                //Reload poi's on startup
                if (prefser.c(FORCE_POI_RELOAD_ONSTARTUP_STATUS, Boolean.class, false)) {
                    didReloadPoisOnStart = prefser.c(FORCE_POI_RELOAD_ONSTARTUP_STATUS, Boolean.class, false);
                }
                if (!didReloadPoisOnStart && Permissions.hasLocationPermission(ctx)) {
                    c_2.c("Reloading Poi");
                    didReloadPoisOnStart = true;
                    prefser.a(FORCE_POI_RELOAD_ONSTARTUP_STATUS, didReloadPoisOnStart);
                    reloadPOIs(false);
                }
                servStatus = super.onStartCommand(intent, flags, startId);
                break;
            // Clearing both flags lets the next START_LOCATION_BASED_SERVICES start the services
            // and reload POIs again.
            case STOP_LOCATION_BASED_SERVICES:
                isLocationServiceStarted = false;
                didReloadPoisOnStart = false;
                prefser.a(FORCE_POI_RELOAD_ONSTARTUP_STATUS, didReloadPoisOnStart);

                stopLocationBasedServices(intent);
                servStatus = super.onStartCommand(intent, flags, startId);
                break;
            case START_PUSH_BASED_SERVICES:
                startPushBasedServices();
                servStatus = START_NOT_STICKY;
                break;
            case STOP_PUSH_BASED_SERVICES:
                stopPushBasedServices();
                servStatus = START_NOT_STICKY;
                break;
            case START_INAPP_PUSH:
                startInAppPush();
                servStatus = START_NOT_STICKY;
                break;
            case STOP_INAPP_PUSH:
                stopInAppPush();
                servStatus = START_NOT_STICKY;
                break;
            case START_LOGGING:
                startLogging();
                servStatus = START_NOT_STICKY;
                break;
            case STOP_LOGGING:
                stopLogging();
                servStatus = START_NOT_STICKY;
                break;
            case SET_CAP_VALUES:
                setCapValues(extras);
                servStatus = START_NOT_STICKY;
                break;
            case SET_NOTIFICATION_SOUND:
                setNotificationSound(extras);
                servStatus = START_NOT_STICKY;
                break;
            case UPLOAD_ADVERTISEMENT_ID:
                getAdvertisingIdentifier();
                servStatus = START_NOT_STICKY;
                break;
            case CHECK_REGISTRATION:
                checkStatus();
                servStatus = START_NOT_STICKY;

                break;
            case RESEND_REGISTRATION:
                registerDevice(true);
                servStatus = START_NOT_STICKY;

                break;
            // Starts the token service without checking REGISTERED_PUSH_TOKEN, unlike the check in
            // initApiService.
            case RESEND_GCM_TOKEN:
                Intent pushService = new Intent(
                        this, RegisterPushIntentService.class);
                startService(pushService);
                servStatus = START_NOT_STICKY;
                break;
            case ENABLE_WIFI_DATA_SET:
                enableWifiDataSet(intent);
                servStatus = START_NOT_STICKY;
                break;
            // Unknown actions return START_REDELIVER_INTENT, so if the process dies the system
            // redelivers them and they are logged again.
            default:
                c_2.c("mguMonitor " + "Service called with unknown action " + action + ". Doing nothing");
                servStatus = START_REDELIVER_INTENT;
                break;

        }

        return servStatus;

    }

    @Override
    public boolean onUnbind(Intent intent) {
        c_2.b("mguMonitor " + "mguService unbound....");
        return super.onUnbind(intent);
    }

    /**
     * opens the external browser to the URL specified in event mutating it with referrer id
     *
     * @param ctx   - the context to invoke from
     * @param event - the source of the information
     */
    public void openExternalBrowser(Context ctx, EventParcel event) {
        String url = event.getEc_content();
        String http = "http://";
        String https = "https://";
        if (!url.startsWith(http) && !url.startsWith(https)) {
            url = https + url;
        }
        url = url + (url.contains("?") ? "&" : "?") + "id=" + event.getImpressionID();
        c_2.c("mguMonitor " + "Call external webview with URI " + url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.getApplicationContext().startActivity(launchBrowser);
    }

    /**
     * Same launch as openExternalBrowser, but the URL comes from buildInformationUrl with the
     * address fields and placeholders filled.
     */
    public void openExternalBrowserWithAddress(Context ctx, EventParcel event) {
        String url = buildInformationUrl(event);
        c_2.c("mguMonitor " + "Call external webview with URI " + url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.getApplicationContext().startActivity(launchBrowser);
    }

    /**
     * opens the internal browser to the URL specified in event mutating it with referrer id
     *
     * @param ctx   - the context to invoke from
     * @param event - the source of the information
     */
    public void openInternalBrowser(Context ctx, EventParcel event) {
        // Same URL building as openExternalBrowser; the result goes to MguBrowserActivity under
        // BROWSER_URI, with BROWSER_URI also set as the payload kind.
        String url = event.getEc_content();
        String http = "http://";
        String https = "https://";
        if (!url.startsWith(http) && !url.startsWith(https)) {
            url = https + url;
        }
        url = url + (url.contains("?") ? "&" : "?") + "id=" + event.getImpressionID();
        c_2.c("mguMonitor " + "Call internal webview with URI " + url);
        Intent launchBrowser = new Intent(this, MguBrowserActivity.class);
        launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchBrowser.putExtra(
                LAUNCH_BROWSER_DATA_TYPE, BROWSER_URI);
        launchBrowser.putExtra(BROWSER_URI, url);
        ctx.getApplicationContext().startActivity(launchBrowser);
    }

    public void openInternalBrowserWithAddress(Context ctx, EventParcel event) {
        String url = buildInformationUrl(event);
        c_2.c("mguMonitor " + "Call internal webview with URI " + url);
        Intent launchBrowser = new Intent(this, MguBrowserActivity.class);
        launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchBrowser.putExtra(
                LAUNCH_BROWSER_DATA_TYPE, BROWSER_URI);
        launchBrowser.putExtra(BROWSER_URI, url);
        ctx.getApplicationContext().startActivity(launchBrowser);
    }

    /**
     * this method is used by the Service lifecycle to reload the POI list for
     * the events.
     */
    public void reloadPOIs(boolean forceReload) {

        // Does nothing without location permission or before initApiService has built both
        // controllers; forceReload is passed unchanged to POIController.updatePOI.
        if (Permissions.hasLocationPermission(ctx)) {
            if (poiController != null && eventController != null) {

                poiController.updatePOI(eventController, forceReload);
            }
        }
    }

    /**
     * Sends the event content as raw HTML under RAW_HTML, with RAW_HTML as the payload kind,
     * instead of building a URL.
     */
    public void renderEventHTMLForInternalBrowser(Context ctx, EventParcel event) {
        Intent launchBrowser = new Intent(this, MguBrowserActivity.class);
        launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchBrowser.putExtra(
                LAUNCH_BROWSER_DATA_TYPE, RAW_HTML);
        launchBrowser.putExtra(RAW_HTML, event.getEc_content());
        ctx.getApplicationContext().startActivity(launchBrowser);
    }

    /**
     * sends an sms to the given number using default app using the site given
     * as the message
     *
     * @param ctx   - the context to invoke from
     * @param event - the source of information
     */
    public void sendSMS(Context ctx, EventParcel event) {

        // The event content is the recipient number and the notification body is the text; a
        // missing messaging app is caught and logged.
        String number = event.getEc_content();
        String message = event.getEc_notificationBody();

        c_2.c("mguMonitor " + "Send SMS to " + number + " with message " + message);
        Intent sendSms = new Intent(Intent.ACTION_VIEW);
        sendSms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendSms.setData(Uri.parse("smsto:"));
        sendSms.setType("vnd.android-dir/mms-sms");
        sendSms.putExtra("address", number);
        sendSms.putExtra("sms_body", message);
        try {
            ctx.startActivity(sendSms);
            c_2.c("Finished sending SMS...", "");

        } catch (android.content.ActivityNotFoundException e) {
            c_2.d("mguMonitor " + "SMS failed, please try again later.");
        }
    }

    @Override
    public void setIntentRedelivery(boolean enabled) {
        super.setIntentRedelivery(enabled);
    }

    /**
     * Builds the SSID and beacon observables only for active tasks, and otherwise tells
     * POIController not to run those scanners. With Play services it refreshes the geofences if
     * that task is active, and it then subscribes everything. confController, poiController and
     * serviceProvider must already be set.
     */
    public final void setObservables() {
        if (confController.getConf().getTasks().getGetWLANState().getActive()) {
            ssidObservable = serviceProvider
                    .getSSIDObservable(
                            poiController.getSearchSSID(),
                            confController.getConf().getTasks().getGetWLANState().getMinLevel(),
                            confController.getConf().getTasks().getGetWLANState().getInterval(),
                            confController.getConf().getTasks().getGetWLANState().getForceWLAN(),
                            confController
                    );
        } else {
            poiController.setRunSSID(false);
            c_2.c("mguMonitor " + "SSID scanner not activated");
        }

        if (confController.getConf().getTasks().getGetBeaconState().getActive()) {
            beaconObservable = serviceProvider
                    .getBeaconObservable(
                            confController,
                            poiController.getPous());
        } else {
            poiController.setRunBeaconScanner(false);
            c_2.c("mguMonitor " + "iBeacon scanner not activated");
        }


        // The server push setting is only logged here; it is switched through
        // START_PUSH_BASED_SERVICES and STOP_PUSH_BASED_SERVICES.
        if (confController.getConf().getConfiguration().getNotification().getServerPush()) {
            c_2.c("mguMonitor " + "Push Message System activated");
        } else {
            c_2.c("mguMonitor " + "Push Message System not activated");
        }

        if (googlePlayOK) {

            if (confController.getConf().getTasks().getGetGeoFence().getActive()) {
                refreshGeofence();
            }
            c_2.c("mguMonitor " + "GooglePlay services related tasks are set up");
        } else {
            poiController.setRunGeoFences(false);
            c_2.c("mguMonitor " + "GooglePlay Services not activated");
        }

        subscribeToObservables();
    }

    /**
     * This is a binder object for the local service mechanism due to the way Service and Binding work in Android.
     */
    public class MyBinder extends Binder {
        /**
         * Returns the running instance to a client bound in the same process, which can then call
         * the public methods directly.
         */
        public MguApiService getService() {
            return MguApiService.this;
        }
    }
}
