/*
 * Runs an Android service that keeps the fused location provider sending periodic fixes back to it
 * through a PendingIntent, and turns nearby-location lists fetched from the network into Play
 * services geofences or a cached batch. Static state is shared between the static helpers that
 * callers invoke and the service instance the system creates: the GoogleApiClient, the
 * registration flag, the sleep interval and the location batch. Callers send signed intents
 * through startLocationService and stopLocationService. onStartCommand checks them and connects
 * the client, and onConnected then registers or removes the location updates. Each delivered fix
 * is passed to an IMLocationNotifier on a new thread, while requestLocation serves one-off fixes
 * with a timeout fallback.
 */
package com.nortafen.m2m.internal.geofence.locations;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.ExecutorUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.CP_Location;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.geofence.Config;
import com.nortafen.m2m.internal.geofence.Util;
import com.nortafen.m2m.internal.geofence.utils.InternalStorageUtility;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.GetLocationsNetTask;
import com.nortafen.m2m.internal.network.OkNetworkTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocationFixService extends Service implements GoogleApiClient.ConnectionCallbacks {
    /**
     * The action strings are prefixed with the canonical class name to keep them distinct from
     * other apps' actions. The stop action's suffix is LOCATION_STOP_SERVICE, so compare against
     * the constant rather than a literal.
     */
    public static final String LOCATION_REQUEST_ACTION = LocationFixService.class.getCanonicalName() + ".LOCATION_REQUEST_ACTION";
    public static final String LOCATION_STOP_ACTION = LocationFixService.class.getCanonicalName() + ".LOCATION_STOP_SERVICE";
    public static final String LOCATION_UPDATE_ACTION = LocationFixService.class
            .getCanonicalName() + ".LOCATION_UPDATE_ACTION";
    /**
     * File Name where the location information has been stored
     **/
    private static String batchFileName = "IMLocationNotifier.Batch.ser";
    /**
     * Also used as the SharedPreferences file name for the mode and the interval, so changing it
     * loses the saved settings.
     */
    static String tag = "inmarket." + LocationFixService.class.getSimpleName();
    /**
     * Created lazily by whichever of connectClient or handleIntent runs first, and then shared by
     * the static and instance code.
     */
    public static GoogleApiClient googleApiClient;
    private static PendingIntent geofencePendingIntent;
    private static IMLocationNotifier locationNotifier;
    /**
     * Prevents a second registration of updates. It is set to true before the request is made and
     * cleared only by unregisterLocationUpdates while the client is connected.
     */
    private static boolean locationUpdatesRegistered = false;
    /**
     * Value in seconds, multiplied by 1000 to build a LocationRequest. It is overwritten by
     * setSleepInterval and from Config in registerLocationUpdates.
     */
    public static int sleepInterval = 30; // in seconds
    /**
     * In-memory mirror of the batch file. It is also the lock object for every read and write of
     * the batch.
     */
    public static ArrayList<IMLocation> locations = new ArrayList<>(300);
    /**
     * Rebuilt by createGeofences before each add. It is static, so every new service instance
     * replaces it in the constructor.
     */
    protected static ArrayList<Geofence> geofences;
    private static Context appContext;
    public static ArrayList<Geofence> geofenceList = new ArrayList<>();

    public static final String IM_LFP_ACTION = LocationFixService.class
            .getCanonicalName() + ".IM_LFP_ACTION";
    /**
     * The single receiver instance that LocationUpdates unregisters when it receives its first
     * broadcast.
     */
    private static final LocationUpdates locationUpdatesReceiver = new LocationUpdates();
    /**
     * The foreground or background state recorded when updates were last registered.
     * onAppStateChanged compares against it to detect a transition.
     */
    private static APP_STATUS appStatus;
    /**
     * Set to the wall-clock time in milliseconds after each successful fetch.
     */
    static private long lastFetchTime = 0;
    /**
     * Records a stop that arrived before the client connected, so that onConnected unregisters
     * instead of registering.
     */
    private boolean stopRequested = false;
    /**
     * Callback called on add/remove geofence operations
     */
    public ResultCallback<Status> geofenceResultCallback = new ResultCallback() {
        // Logs success, or turns the status code into a readable message through
        // Util.getGeofenceErrorMessage.
        public void handleStatus(@NonNull Status status) {
            if (status.isSuccess()) {
                Util.ignoreMessage(appContext, "geofence Added");
                Log.service.debug(tag, "Success on ResultCallback, geofence added");
            } else {
                String errorMessage = Util.getGeofenceErrorMessage(appContext, status.getStatusCode());
                Log.service.warning(tag, errorMessage);
            }
        }

        @Override
        public void onResult(@NonNull Result result) {
            // The cast relies on the add and remove geofence calls producing Status results.
            handleStatus((Status) result);
        }
    };

    /**
     * Replaces the static geofence list each time the system creates a service instance.
     */
    public LocationFixService() {
        geofences = new ArrayList<>();
    }

    /**
     * Reuses the static client or builds one. If the client is not connected, it adds a one-shot
     * connection callback and starts connecting; otherwise it calls the listener at once on the
     * calling thread. Only a successful connection reaches the listener, because no failure
     * listener is added here. Two calls made while connecting each add their own callback, so each
     * listener fires once.
     */
    private static GoogleApiClient connectClient(Context c, final GAPIClientListener listener) {
        GoogleApiClient client = googleApiClient;
        if (client == null) {
            client = new GoogleApiClient.Builder(c)
                    .addApi(LocationServices.API)
                    .build();
            googleApiClient = client;
        }

        if (!client.isConnected()) {
            client.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle bundle) {
                    Log.trace(tag, "GAPI Client Connected");
                    // Removing itself keeps later reconnections from invoking this listener again.
                    googleApiClient.unregisterConnectionCallbacks(this);
                    listener.onClientReady(googleApiClient);
                }

                @Override
                public void onConnectionSuspended(int cause) {
                    Log.trace(tag, "GAPI Connection Suspended");
                }
            });

            // connect is asynchronous, so the returned client may still be disconnected.
            client.connect();
        } else {
            listener.onClientReady(client);
        }

        return client;
    }

    /**
     * Start location service w/ PendingIntent
     **/
    public static void startLocationService(Context context) {

        // Make sure the state has a context before starting
        if (State.singleton().getContext() == null) {
            State.singleton().setContext(context);
        }
        // Does nothing unless the monitor service is running.
        if (M2MBeaconMonitor.isServiceStarted()) {
            Intent p = new Intent(context, LocationFixService.class);
            p.setPackage(context.getPackageName());
            p.setAction(LOCATION_REQUEST_ACTION);
            p.putExtra("fromStartService", true);

            // Signing lets the HMAC check in onStartCommand accept this intent.
            Util.signIntent(context, p);
            context.startService(p);
        }

    }

    /**
     * Set the sleep interval timer (time between location request)
     **/
    public static void setSleepInterval(Context context, int seconds) {
        // Updates the field at once and persists the value under "currentInterval".
        // registerLocationUpdates later overwrites the field from Config, so only getSleepInterval
        // keeps returning this value.
        sleepInterval = seconds;
        context
                .getSharedPreferences(LocationFixService.tag,
                        Context.MODE_PRIVATE)
                .edit().putInt("currentInterval", seconds).apply();
    }

    /**
     * A timeout of 0 returns the last known fix. Otherwise it asks for high-accuracy fixes and
     * accepts the first one under 50 m that arrives within the timeout. A task scheduled with a
     * delay of timeoutSeconds delivers the last location if nothing was accepted. The callback may
     * receive null.
     */
    public static void requestLocation(final Context context, final int timeoutSeconds, final LocationCallback callback) {

        Log.trace(tag, "location update for side service");
        GAPIClientListener listener = new GAPIClientListener() {

            @Override
            public void onClientReady(GoogleApiClient client) {

                // This is the fast path. When the provider has no fix it falls back to State's
                // latest location, which may also be null.
                if (timeoutSeconds == 0) {
                    Location loc = LocationServices.FusedLocationApi.getLastLocation(
                            googleApiClient);
                    if (loc == null) {
                        loc = State.singleton().getLatestLocation();
                    }

                    Log.trace(tag, "location update :Using Last Location");
                    callback.onLocation(loc);
                } else {

                    Log.trace(tag, "timeout in Secs: " + timeoutSeconds);
                    // There is no setInterval, only a fastest interval of 1000 ms and a cap of 3
                    // updates. After three fixes of 50 m or worse no more arrive, and the fallback
                    // decides the result.
                    final LocationRequest request = new LocationRequest()
                            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                            .setFastestInterval(1000)
                            .setNumUpdates(3);

                    // Shared by the listener and the fallback task so that the fallback does not
                    // deliver a second result.
                    final AtomicBoolean fired = new AtomicBoolean(false);

                    final GoogleApiClient finalClient = client;
                    final long startTime = System.currentTimeMillis();
                    // Posted to the main looper because requestLocationUpdates with a
                    // LocationListener needs a Looper thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            final LocationListener locationListener = new LocationListener() {
                                @Override
                                public void onLocationChanged(Location location) {
                                    Log.trace(tag, "location update :onLocationChanged");
                                    // Every fix, accurate or not, updates State's latest location,
                                    // which the fallback may read.
                                    State.singleton().setLatestLocation(location);
                                    // For example, an accuracy of 30 m is accepted and updates
                                    // stop, while 80 m is only logged.
                                    if (location.getAccuracy() < 50) {
                                        LocationServices.FusedLocationApi.removeLocationUpdates(
                                                finalClient, this);
                                        Log.location.info("inmarket.M2M", "onLocationChanged:Accuracy is " + location.getAccuracy());
                                        // need to check that the listener has not already
                                        // invoked the callback
                                        if (System.currentTimeMillis() - startTime < timeoutSeconds * 1000) {
                                            Log.location.info("inmarket.M2M", "callback.onLocation - got desired accuracy");
                                            fired.set(true);
                                            callback.onLocation(location);
                                        } else {
                                            Log.location.info("inmarket.M2M", "Fetch Location is taking longer than a second.");
                                        }
                                    } else {
                                        // An inaccurate fix leaves fired false, so the fallback
                                        // will still deliver.
                                        fired.set(false);
                                        Log.location.info("inmarket.M2M", "Accuracy is " + location.getAccuracy());
                                    }
                                }
                            };

                            // A missing location permission raises SecurityException, which is
                            // only logged. The fallback is still scheduled and still calls the
                            // callback.
                            try {
                                LocationServices.FusedLocationApi.requestLocationUpdates(
                                        finalClient, request, locationListener);
                            } catch (SecurityException e) {
                                Log.location.error("inmarket.M2M", "Location service security exception", e);
                            }

                            ExecutorUtil.scheduleTask(new Runnable() {
                                @Override
                                public void run() {
                                    if (!fired.get()) {
                                        Location loc = null;
                                        try {
                                            loc = LocationServices.FusedLocationApi.getLastLocation(
                                                    googleApiClient);
                                        } catch (SecurityException e) {
                                            Log.location.error("inmarket.M2M", "Location service security exception", e);
                                        }

                                        if (loc == null) {
                                            Log.location.debug("inmarket.M2M", "accuracy not achieved.  falling back to State.singleton().getLatestLocation");
                                            loc = State.singleton().getLatestLocation();
                                        }

                                        if (loc != null) {
                                            Log.trace(tag, "using Last Location, accuracy:" + loc.getAccuracy());
                                            Log.location.info("inmarket.M2M", "callback.onLocation - Using last location with acc " + loc.getAccuracy());
                                        }
                                        // Called even when loc is null, so callers must handle a
                                        // null location.
                                        callback.onLocation(loc);
                                    } else {
                                        Log.location.info("inmarket.M2M", "No Callback.Check if we just fired one");
                                    }
                                }
                            }, timeoutSeconds);

                        }
                    });
                }
            }
        };

        // If the client is already connected, the listener runs before this method returns.
        connectClient(context, listener);
    }

    /**
     * Stored by constant name and read back by getMode.
     */
    public static void setMode(Context context, Mode mode) {
        context
                .getSharedPreferences(LocationFixService.tag,
                        Context.MODE_PRIVATE)
                .edit().putString("currentMode", mode.name()).apply();
    }

    /**
     * Merges the given locations into the batch and saves it
     */
    public static void saveLocations(Context context, List<IMLocation> locs) {
        // Locking on the shared list serializes merges with the other batch operations.
        synchronized (locations) {
            // Loading first keeps persisted entries from being dropped when memory is empty.
            loadLocations(context);
            for (IMLocation loc : locs) {
                // Matching uses IMLocation.equals, and a duplicate is moved to the end. For
                // example, batch [A, B] saved with [A] becomes [B, A].
                int index = locations.indexOf(loc);
                if (index != -1) {
                    locations.remove(index);
                }
                locations.add(loc);
            }
            // Rewrites the whole list to the cache file after every merge.
            Util.writeObjectToFile(new File(context.getCacheDir(), batchFileName), locations);
        }
    }

    private static void logPermissionError(SecurityException e) {
        android.util.Log.e(tag,
                "Invalid location permission. You need to use ACCESS_FINE_LOCATION with geofences", e);
    }

    /**
     * Reads the static geofences, so createGeofences must fill them first.
     */
    private static GeofencingRequest buildGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // The INITIAL_TRIGGER_ENTER flag indicates that geo-fencing service should trigger a
        // GEOFENCE_TRANSITION_ENTER notification when the geo-fence is added and if the device
        // is already inside that geo-fence.
        builder.setInitialTrigger(Geofence.GEOFENCE_TRANSITION_ENTER);

        // Add the geo-fences to be monitored by geo-fencing service.
        builder.addGeofences(geofences);

        // Return a GeofencingRequest.
        return builder.build();

    }

    private static void notifyLocationChange(Location location) {
        Log.service.verbose(tag, "calling notifier onLocationChange " + locationNotifier);
        // Requires locationNotifier, which onStartCommand creates before any fix is dispatched.
        locationNotifier.onLocationChanged(new IMLocation(location));
    }

    /**
     * Defaults to BALANCED. Mode.valueOf throws IllegalArgumentException for a stored name that is
     * not a Mode constant.
     */
    public static Mode getMode(Context context) {
        return Mode.valueOf(context
                .getSharedPreferences(LocationFixService.tag,
                        Context.MODE_PRIVATE).getString("currentMode", Mode.BALANCED.name()));
    }

    /**
     * Defaults to 300 seconds (5 * 60) when no value was stored, which differs from the field's
     * initial 30.
     */
    public static int getSleepInterval(Context context) {
        return context.getSharedPreferences(LocationFixService.tag,
                Context.MODE_PRIVATE).getInt("currentInterval", 5 * 60);
    }

    public static void clearLocations(Context context) {
        synchronized (locations) {
            locations.clear();
            // Persists the empty list so that a later load does not restore the old entries.
            Util.writeObjectToFile(new File(context.getCacheDir(), batchFileName), locations);
        }
    }

    public static void loadLocations(Context context) {
        synchronized (locations) {
            // Reads the file only when memory is empty, so a non-empty in-memory batch is taken as
            // current.
            if (locations.size() == 0) {
                // A missing file or a non-list object resets the batch by writing an empty list.
                // Calling clearLocations re-enters the same monitor, which Java allows.
                Object listObj = Util.readObjectFromFile(new File(context.getCacheDir(), batchFileName));
                if (listObj != null && listObj instanceof ArrayList) {
                    // The cast is unchecked, so the element types are not verified here.
                    ArrayList<IMLocation> list = (ArrayList<IMLocation>) listObj;

                    if (list != null) {
                        locations.addAll(list);
                    }
                } else {
                    clearLocations(context);
                }
            }
        }

    }

    private void recordEvent(String s) {
    }

    /**
     * Registers a PendingIntent-based update request when permission exists, updates are not yet
     * registered and the client is connected. With onReadyCallback false it falls through to
     * onAppStateChanged when updates are already registered. onAppStateChanged passes true, which
     * stops the two methods from recursing.
     */
    private void registerLocationUpdates(boolean onReadyCallback) {
        if (!M2MBeaconMonitor.hasLocationPermission(this)) {
            Log.service.debug(tag, "No Location Permissions, Hence No Intents registered for Location Updates");
            return;
        }

        if (!locationUpdatesRegistered && googleApiClient.isConnected()) {

            Context c = getApplicationContext();
            Config mConfig = Config.load(c);
            // The flag is set before the request, so a failing request still counts as registered.
            locationUpdatesRegistered = true;

            appStatus = State.singleton().isForeground(LocationFixService.this) ? APP_STATUS
                    .FOREGROUND : APP_STATUS.BACKGROUND;
            // The Config value overrides any interval set through setSleepInterval.
            sleepInterval = mConfig.sleepSeconds;
            Log.service.debug(tag, "New sleep interval " + sleepInterval);
            Intent p = new Intent(IM_LFP_ACTION);
            p.setPackage(c.getPackageName());
            p.setClass(c, LocationFixService.class);

            // Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the
            // same intent. unregisterLocationUpdates rebuilds the same intent and code to match
            // it.
            PendingIntent mLocationIntent = PendingIntent.getService(c.getApplicationContext(),
                    1, p, PendingIntent.FLAG_CANCEL_CURRENT);

            // For example, sleepSeconds = 60 gives 60000 ms for both the interval and the fastest
            // interval.
            final LocationRequest request = new LocationRequest()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(sleepInterval * 1000)
                    .setFastestInterval(sleepInterval * 1000);

            LocationServices.FusedLocationApi.requestLocationUpdates(
                    googleApiClient, request, mLocationIntent);
            Log.service.debug(tag, "Register with intent " + p.getExtras() + " sleep interval " + sleepInterval);
        } else if (!onReadyCallback) {
            if (locationUpdatesRegistered) {
                Log.service.debug(tag, "Already Registered, so re-register");
                onAppStateChanged();
            } else {
                Log.service.debug(tag, "mGoogleApiClient, is Not connected and no Intents registered for Location Updates");
            }
        }
    }

    /**
     * Works like startLocationService, but the stop action makes handleIntent unregister.
     */
    public static void stopLocationService(Context context) {
        if (M2MBeaconMonitor.isServiceStarted()) {
            Intent p = new Intent(context, LocationFixService.class);
            p.setPackage(context.getPackageName());
            p.setAction(LOCATION_STOP_ACTION);

            Util.signIntent(context, p);
            context.startService(p);
        }
    }

    /**
     * Returns the static PendingIntent when one is set. Otherwise it builds one for
     * LocationStateIntentService with request code 0 and FLAG_UPDATE_CURRENT. PendingIntents with
     * equal intents and request codes match, so add and remove refer to the same registration.
     */
    private PendingIntent getGeofencePendingIntent(Context appContext) {

        Log.service.debug(tag, "context is " + this);
        // Reuse the PendingIntent if we already have it.
        if (geofencePendingIntent != null) {
            return geofencePendingIntent;
        }

        Intent intent = new Intent(this, LocationStateIntentService.class);
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void unregisterLocationUpdates() {
        // When the client is not connected, nothing happens and the registered flag stays set.
        if (googleApiClient.isConnected()) {
            locationUpdatesRegistered = false;
            Intent p = new Intent(IM_LFP_ACTION);
            p.setPackage(getPackageName());
            p.setClass(this, LocationFixService.class);

            Log.service.debug(tag, "unregister with intent " + p.getExtras());
            // Rebuilds the intent with the same action, package, class and request code 1 so that
            // it matches the registered PendingIntent. Extras do not take part in matching.
            PendingIntent mLocationIntent = PendingIntent.getService(getApplicationContext()
                    , 1, p, 0);
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, mLocationIntent);
        }
    }

    private void createGeofences(List<CP_Location> locs) {
        // Clearing first makes the list hold only the given locations.
        geofences.clear();
        if (appContext == null) {
            State.singleton().getContext().getApplicationContext();
        }

        Config mConfig = Config.load(appContext);
        for (CP_Location loc : locs) {
            // A radius of 0 is replaced by topOppRange converted from feet to meters. The value is
            // written back into the caller's CP_Location.
            if (loc.radius == 0) {
                loc.radius = (int) Util.feetToMeters(mConfig.topOppRange);
            }
            Log.service.debug(tag, "geofence for " + loc.name + "latitude " + loc.latitude + "longitude " + loc.longitude + " radius" + loc.radius + "location id " + loc.id);
            // The request id is the location id as a string. Expiration is 60 * 60000 = 3600000
            // ms, one hour, and the loitering delay is dwellTime seconds times 1000.
            geofences.add(new Geofence.Builder()
                    .setRequestId(Long.toString(loc.id))
                    .setCircularRegion(loc.latitude, loc.longitude, (float) (loc.radius))
                    .setExpirationDuration(60 * 60000)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |
                            Geofence.GEOFENCE_TRANSITION_EXIT |
                            Geofence.GEOFENCE_TRANSITION_DWELL)
                    .setLoiteringDelay(mConfig.dwellTime * 1000)
                    .build());
        }
    }

    /**
     * Re-registers only when the foreground state differs from the one recorded at registration.
     * For example, recorded BACKGROUND and now foreground leads to an unregister followed by
     * registerLocationUpdates(true), which records FOREGROUND.
     */
    public void onAppStateChanged() {
        if (appStatus == null) {
            appStatus = State.singleton().isForeground(LocationFixService.this) ? APP_STATUS
                    .FOREGROUND : APP_STATUS.BACKGROUND;
        }

        if (State.singleton().isForeground(LocationFixService.this)) {
            Log.service.debug(tag, "isForeGround and status = " + appStatus.toString());
            if (appStatus == APP_STATUS.FOREGROUND) {
                Log.service.debug(tag, "Nothing to do, No State Change");
            } else {
                unregisterLocationUpdates();
                registerLocationUpdates(true);
            }
        } else {
            Log.service.debug(tag, "background and status = " + appStatus.toString());
            if (appStatus == APP_STATUS.FOREGROUND) {
                unregisterLocationUpdates();
                registerLocationUpdates(true);
            } else {
                Log.service.debug(tag, "Nothing to do, No State Change");
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Stores the context in the static appContext, which both the success callback and
     * addGeofences read, then runs the network task at once. On success it converts the results,
     * replaces the batch and adds geofences if the client is connected. It then starts location
     * updates for opted-in users when they are not yet registered.
     */
    public void fetchLocations(final Context context, final IMLocation loc) {
        appContext = context;
        final GetLocationsNetTask task = new GetLocationsNetTask(loc);

        task.setSuccessListener(new OkNetworkTask.SuccessListener() {

            @Override
            public void onSuccess() {

                Context c = appContext;
                if (c == null) {
                    return;
                }
                // Each successful fetch sets the beacon status code to -1.
                int newStatusCode = -1;
                State.singleton().setBeaconStatusCode(newStatusCode);

                lastFetchTime = System.currentTimeMillis();

                if (task.locations != null && task.locations.size() > 0) {
                    ArrayList<IMLocation> geoFenceLocationList = new ArrayList<IMLocation>();
                    for (CP_Location cp_location : task.locations) {

                        // Each IMLocation carries the serialized CP_Location, so the full record
                        // travels with it.
                        IMLocation imLocation = new IMLocation(cp_location.latitude, cp_location.longitude,
                                cp_location.radius,
                                InternalStorageUtility.serializeObject(cp_location));
                        imLocation.locationId = cp_location.id;
                        geoFenceLocationList.add(imLocation);
                    }
                    InternalStorageUtility.writeLocations(geoFenceLocationList);


                    // The batch is replaced wholesale here, unlike the merge in saveLocations, and
                    // then persisted.
                    synchronized (locations) {
                        loadLocations(appContext);
                        locations.clear();
                        locations.addAll(geoFenceLocationList);
                        Util.writeObjectToFile(new File(appContext.getCacheDir(),
                                batchFileName), locations);
                    }
                    if (googleApiClient.isConnected()) {
                        addGeofences(task.locations);
                    } else {
                        Log.service.debug(tag, "Geofence Not updated yet, because " +
                                "mGoogleApiClient is not connected");
                    }
                }

                // Location updates are started only for users opted in to geofencing.
                if (M2MSvcConfig.loadInstance(c.getApplicationContext()).isOptedInForGeofencing()) {
                    if (!locationUpdatesRegistered) {
                        android.util.Log.v(tag, ":STARTING LOCATION SERVICE FROM RECEIVER");
                        startLocationService(c.getApplicationContext());
                    }
                }
            }
        });

        ExecutorUtil.scheduleTask(task, 0);
    }

    /**
     * Checks permission, builds the client with this service as its connection callbacks, makes
     * sure the callbacks are registered, starts connecting, and then stops or registers. Because
     * connect is asynchronous, the registration on a fresh client usually waits for onConnected.
     */
    public void handleIntent(Intent intent) {

        if (!M2MBeaconMonitor.hasLocationPermission(this)) {
            Log.service.debug(tag, "No Location Permissions, Hence No Intents registered for Location Updates");
            return;
        }

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .build();
        }

        // The guard avoids a duplicate callback, because the builder may already have added this
        // one.
        if (!googleApiClient.isConnectionCallbacksRegistered(this))
            googleApiClient.registerConnectionCallbacks(this);

        if (!googleApiClient.isConnected())
            googleApiClient.connect();

        // onStartCommand passes only null intents or intents with one of the three known actions,
        // so getAction is not null here.
        if (intent != null && intent.getAction().equals(LOCATION_STOP_ACTION)) {
            if (googleApiClient.isConnected()) {
                unregisterLocationUpdates();
            } else {
                // The stop is deferred until onConnected.
                stopRequested = true;
            }
            return;
        }
        // A null intent from a sticky restart also ends here and registers updates.
        registerLocationUpdates(false);
    }

    /**
     * useGeoFenceApi decides between Play services geofences and a batch-only list that is saved
     * to the cache.
     */
    public void addGeofences(List<CP_Location> locs) {
        Config mConfig = Config.load(appContext);

        if (mConfig.useGeoFenceApi) {
            // Removes the earlier registrations through the same PendingIntent before adding the
            // new set.
            removeGeofences();
            createGeofences(locs);
            try {
                LocationServices.GeofencingApi.addGeofences(
                        googleApiClient,
                        buildGeofencingRequest(),
                        getGeofencePendingIntent(this)
                ).setResultCallback(geofenceResultCallback);
                // The count is logged before the asynchronous result arrives in
                // geofenceResultCallback.
                Log.service.debug(tag, "Geofence for  " + geofences.size() + " created");
            } catch (SecurityException e) {
                logPermissionError(e);
            }
        } else {

            // Clearing first means that saveLocations reloads an empty file, so the batch ends up
            // equal to the new list.
            clearLocations(appContext);
            ArrayList<IMLocation> geoFenceLocationList = new ArrayList<IMLocation>();
            for (CP_Location cp_location : locs) {
                IMLocation imLocation = new IMLocation(cp_location.latitude, cp_location.longitude,
                        cp_location.radius,
                        InternalStorageUtility.serializeObject(cp_location));
                imLocation.locationId = cp_location.id;
                geoFenceLocationList.add(imLocation);
            }
            saveLocations(appContext, geoFenceLocationList);
        }

    }

    public void removeGeofences() {
        if (googleApiClient.isConnected()) {
            try {
                // Removes every geofence registered with that PendingIntent.
                LocationServices.GeofencingApi.removeGeofences(
                        googleApiClient, getGeofencePendingIntent(this)
                ).setResultCallback(geofenceResultCallback);
            } catch (SecurityException e) {
                logPermissionError(e);
            }
        } else {
            Log.service.debug(tag, " Cannot Remove ALl Geofences as " +
                    " mGoogleApiClient is not connected");
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // A pending stop takes precedence and is consumed once.
        if (!stopRequested) {
            registerLocationUpdates(false);
        } else {
            stopRequested = false;
            unregisterLocationUpdates();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent == null) {
            recordEvent("Start, null intent");
            handleIntent(intent);
        } else if (intent.getAction() == null ||
                (!intent.getAction().equals(LocationFixService
                        .LOCATION_REQUEST_ACTION)
                        && !intent.getAction().equals(LocationFixService.IM_LFP_ACTION) && !intent
                        .getAction().equals
                                (LOCATION_STOP_ACTION)
                )

                ) {
            Log.service.debug(tag, "Wrong action intent");
            recordEvent("Start, wrong intent");
        } else {

            //verify intent
            if (Util.verifyIntentHmac(this, intent)
                    || intent.getAction().equals(LocationFixService.IM_LFP_ACTION)) {
                handleIntent(intent);
                Context c = getApplicationContext();
                // Created once, lazily, with the application context and this service.
                if (locationNotifier == null) {
                    locationNotifier = new IMLocationNotifier(c
                            , this);
                }

                if (intent.getAction().equals(LocationFixService.IM_LFP_ACTION)) {

                    Log.service.verbose(tag, "LOCATION INTENT");
                    recordEvent("Location Update");
                    try {
                        // Only intents delivered by the provider carry a LocationResult; other
                        // IM_LFP_ACTION intents skip this step.
                        if (LocationResult.hasResult(intent)) {
                            LocationResult result = LocationResult.extractResult(intent);
                            final Location lastLocation = result
                                    .getLastLocation();

                            Log.service.verbose(tag, "location lat=" + lastLocation.getLatitude() + " long=" + lastLocation.getLongitude());
                            if (lastLocation != null) {
                                // Each fix is dispatched on its own thread so the main-thread
                                // onStartCommand is not blocked.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyLocationChange(lastLocation);
                                    }
                                }).start();

                            }
                        }
                    } catch (Exception e) {
                        Log.error(tag, "Exception extracting location result", e);
                    }
                }
            } else {
                Log.service.warning(tag, "Unable to validate intent signature");
                recordEvent("Failed to validate intent");
            }
        }
        // START_STICKY asks the system to restart the service with a null intent after it is
        // killed.
        return START_STICKY;
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Persisted by constant name, so renaming a constant breaks stored values.
     */
    enum Mode {
        HIGH_ACCURACY,
        BALANCED
    }

    interface GAPIClientListener {
        /**
         * Called once the shared client is connected.
         */
        void onClientReady(GoogleApiClient client);
    }

    enum APP_STATUS {FOREGROUND, BACKGROUND}

    /**
     * The callback may receive null when no fix is available.
     */
    public interface LocationCallback {
        void onLocation(Location loc);
    }

    /**
     * On LOCATION_UPDATE_ACTION, requests fused updates at the current sleepInterval through a
     * signed IM_LFP_ACTION PendingIntent aimed at the service.
     */
    public static class LocationUpdates extends BroadcastReceiver {

        @Override
        public void onReceive(final Context c, Intent intent) {
            // Unregisters itself before checking the action, so it handles at most one broadcast.
            // unregisterReceiver throws IllegalArgumentException if this instance is not
            // registered with that context.
            c.unregisterReceiver(locationUpdatesReceiver);
            if (intent.getAction().equalsIgnoreCase(LocationFixService.LOCATION_UPDATE_ACTION)) {
                Intent p = new Intent(IM_LFP_ACTION);
                p.setPackage(c.getPackageName());
                Util.signIntent(c, p);

                Log.service.debug(tag, "Register with intent " + p.getExtras());
                Log.service.debug(tag, "current Sleep Interval from StartLocationUpdates " + sleepInterval);
                p.setClass(c, LocationFixService.class);

                // Uses request code 1 and flags 0, which match the PendingIntent built by
                // registerLocationUpdates. With flags 0, an existing PendingIntent keeps its
                // original extras.
                PendingIntent mLocationIntent = PendingIntent.getService(c.getApplicationContext
                        (), 1, p, 0);

                final LocationRequest request = new LocationRequest()
                        .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                        .setInterval(sleepInterval * 1000)
                        .setFastestInterval(sleepInterval * 1000);

                // Requests updates only while the monitor service runs. The shared googleApiClient
                // must already exist.
                if (M2MBeaconMonitor.isServiceStarted()) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(
                            googleApiClient, request, mLocationIntent);
                }

            } else {
                Log.service.debug(tag, "action " + intent.getAction());
            }

        }
    }
}
