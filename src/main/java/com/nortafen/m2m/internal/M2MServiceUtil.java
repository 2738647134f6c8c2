/*
 * Static glue between the host app, the SDK configuration and the background services. An init
 * request goes through maybeInit, which either starts an asynchronous init that fetches a device
 * id and then sends a publisher init task, or applies the current config right away through
 * onInitSuccess2; the init callbacks clear initActive and apply the config again. Check-in
 * requests first ask LocationFixService for a fix and then run a network task whose listeners
 * report to the caller's listener. All members are static and share the weakly held delegate, the
 * initActive flag and retryCount, and are routed through ExecutorUtil, AsyncTask, new threads or
 * the main looper.
 */
package com.nortafen.m2m.internal;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.M2MListener;
import com.nortafen.m2m.M2MListenerInterface;
import com.nortafen.m2m.internal.actions.ActionHandlerContext;
import com.nortafen.m2m.internal.actions.DisplayInterstitialActionHandler;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.geofence.Util;
import com.nortafen.m2m.internal.geofence.locations.LocationFixService;
import com.nortafen.m2m.internal.geofence.utils.M2MError;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.AdvertiserDecisionNetTask;
import com.nortafen.m2m.internal.network.CheckInNetTask;
import com.nortafen.m2m.internal.network.DeviceLogEntryNetTask;
import com.nortafen.m2m.internal.network.GetCheckInLocationNetTask;
import com.nortafen.m2m.internal.network.OkNetworkTask;
import com.nortafen.m2m.internal.network.PublisherInitNetTask;
import com.nortafen.m2m.internal.radiusnetworks.ibeacon.service.MonitorState;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every entry point is static and shares the fields below across threads.
 */
public final class M2MServiceUtil {
	public final static String TAG = "acme." + M2MServiceUtil.class.getSimpleName();
    /**
     * Set under the class lock in maybeInit and also written directly by initM2MSdk and the init
     * callbacks; volatile so a read outside the lock sees the latest write.
     */
    public static volatile boolean initActive = false;
    /**
     * Weak, so the listener registered by checkIn, requestCheckInLocation or checkRequirements
     * does not keep its owner alive; every reader must null-check both the reference and get().
     */
    private static WeakReference<M2MListenerInterface> delegate = null;
    private final static IBeaconConsumerService.AlarmManagerSchedulerAndReceiver alarmScheduler = new IBeaconConsumerService.AlarmManagerSchedulerAndReceiver();
    /**
     * Incremented by onRetryInit and reset to zero by onSdkInitialised and when an advertising id
     * is found.
     */
    private static int retryCount = 0;
  private M2MServiceUtil() {
    // intentionally empty
  }

  // HMAC
  private static String hmacHex(String algo, String message, String secret) {
    // Any failure, including a null secret or an unknown algorithm, is logged and turns into the
    // empty-string return at the end.
    try {
      SecretKeySpec key = new SecretKeySpec(secret.getBytes(), algo);
      Mac mac = Mac.getInstance(algo);
      mac.init(key);

      // A null message is hashed as the four bytes of the text null, so it still yields a digest
      // instead of failing.
      byte[] rawHmac = mac.doFinal(message == null ? "null".getBytes() : message.getBytes());

      // Each byte becomes two hex characters, so an HmacSHA1 digest of 20 bytes gives a
      // 40-character string.
      StringBuilder builder = new StringBuilder(2 * rawHmac.length);
      for (byte hashByte : rawHmac) {
        // Masking with 0xFF avoids sign extension; byte -1 gives "ff" and byte 0x0A gives "a",
        // which the check below pads to "0a".
        String hex = Integer.toHexString(0xFF & hashByte);
        if (hex.length() == 1) {
          builder.append('0');
        }
        builder.append(hex);
      }
      return builder.toString();
    }catch (Exception e){
        android.util.Log.v(TAG, "Exception [" + e.getMessage() +"]", e);
    }
    return "";
  }

  public static final String hpmTag = TAG + "-HPM";

  /**
   * Swallows any exception from maybeInit and only logs it, so scheduleInit's background runnable
   * never fails the executor.
   */
  static void initIfNeeded(Context context, boolean forceInitFlag) {
    try {
      maybeInit(context, forceInitFlag);
    } catch (Exception e) {
      Log.warn(TAG, e.getMessage(), e);
    }
  }

  /**
   * Fills the task's location and place id before adding listeners and submitting, so the task
   * sees both when it runs.
   */
  static void startCheckInWithLocation(final CheckInNetTask task, final String placeId, final M2MListener listener, final Location location) {
      task.location = location;
      task.placeId = placeId;
      task.setSuccessListener(new OkNetworkTask.SuccessListener() {
          @Override
          public void onSuccess() {
              dispatchCheckInResult(task, listener);
          }
      });

      task.setErrorListener(new OkNetworkTask.ErrorListener() {
          @Override
          public void onError(M2MError e) {
              reportCheckInError(e);
          }
      });
      ExecutorUtil.executeTask(task);
  }

    /**
     * Reads the delegate at call time rather than using the caller's listener, so a transport
     * error reaches the most recently registered delegate if it is still alive.
     */
    private static void reportCheckInError(M2MError e){
        JSONObject errorJson = e.toJson();
        Log.publicLog.warn("acme.M2M", "onError For Checkin:" + e.toJson().toString());
        M2MListenerInterface listener = delegate != null ? delegate.get() : null;
        if (listener != null) {
            listener.onError(errorJson);
        }
    }

    /**
     * Runs after a transport-level success; a negative status code in the parsed response is still
     * treated as an error and reported to the caller's listener.
     */
    private static void dispatchCheckInResult(CheckInNetTask task, M2MListener listener){
      boolean foundQueueInterstitialActions = false;
      if(task.responseStatus.code < 0){
        M2MError m2MError = new M2MError(task.responseStatus.code, task.responseStatus.message);
        Log.publicLog.warn("acme.M2M", "Error:" + m2MError.toJson().toString());
        listener.onError(m2MError.toJson());
        return;
      }else {
          JSONObject data = task.responseJson.optJSONObject("data");
          // If data or its actions are absent, the method returns without calling the listener at
          // all.
          if(data != null && data.has("actions")){
            JSONArray actions = data.optJSONArray("actions");
            if (actions != null) {
              final int actionsLength = actions.length();
              for (int index = 0; index < actionsLength; index++) {
                JSONObject obj = actions.optJSONObject(index);
                if (obj != null) {
                  String type = obj.optString("type");
                  // The scan stops at the first queue_interstitial action that has an ads array.
                  // For actions [{type: queue_interstitial, ads: []}, {type: queue_interstitial,
                  // ads: [x]}] it breaks on the first one with the flag still false, so
                  // engagementNotAvailable is called.
                  if (type != null && type.equalsIgnoreCase("queue_interstitial")) {
                    JSONArray ads = obj.optJSONArray("ads");
                    if (ads != null) {
                      if (ads.length() > 0) {
                        foundQueueInterstitialActions = true;
                      }
                      break;
                    }
                  }
                }
              }
              //opportunity not available
              if(!foundQueueInterstitialActions){
                // Called only when an actions array exists and no queue_interstitial with a
                // non-empty ads array was found first.
                listener.engagementNotAvailable();
              }
            }
          }
      }
    }

    /**
     * Unlike checkIn, errors here go to the caller's listener and not through the delegate.
     */
    static void startLocationCheckIn(final GetCheckInLocationNetTask task, final M2MListener listener, final Location location) {
        task.location = location;
        task.setSuccessListener(new OkNetworkTask.SuccessListener() {
            @Override
            public void onSuccess() {
                JSONObject jsonObject = new JSONObject();
                // check if response is an object or an array
                if(task.responseJson.has("data")){
                    try {
                        // Data can be an object or any other JSON value; only an object is
                        // changed.
                        if (task.responseJson.get("data") instanceof JSONObject) {
                            JSONObject dataObject = (JSONObject) task.responseJson.get("data");
                            // Removes actions from the response's own data object before passing
                            // it on, so the listener sees only the opportunity data.
                            dataObject.remove("actions");
                            jsonObject.put("data", dataObject);
                        } else {
                            jsonObject.put("data", task.responseJson.get("data"));
                        }
                    }catch (JSONException injureObject) {
                        M2MError m2MError = new M2MError(-300, "M2M Server has responded with improper JSON");
                        m2MError.toJson();
                        injureObject.printStackTrace();
                        return;
                    }
                    listener.onAvailableOpps(jsonObject);
                }else{
                    // A response without a data key is reported as a server error with code -300.
                    M2MError m2MError = new M2MError(-300, "M2M Server has responded with improper JSON");
                    Log.publicLog.warn("acme.M2M", "Error:" + m2MError.toJson().toString());
                    listener.onError(m2MError.toJson());
                }
            }
        });

        task.setErrorListener(new OkNetworkTask.ErrorListener() {
            @Override
            public void onError(M2MError e) {
                Log.publicLog.warn("acme.M2M","Error:"+e.toJson().toString());
                listener.onError(e.toJson());
            }
        });
        ExecutorUtil.executeTask(task);
    }

  /**
   * Recomputes the HMAC of the uuid extra under the notification secret and compares it with the
   * hmac extra that signIntent wrote.
   */
  public static boolean verifyIntentSignature(Context context, Intent intent) {
    M2MSvcConfig configLoad = M2MSvcConfig.loadInstance(context);
    String secret = configLoad.getNotificationSecret();
    String uuid = intent.getStringExtra("m2m.sign.uuid");
    String hmac = intent.getStringExtra("m2m.sign.hmac");
    String expected = hmacHex("HmacSHA1", uuid, secret);
    // The isEmpty check turns an hmacHex failure into false, so a missing hmac extra cannot match
    // an empty digest.
    boolean valid = !expected.isEmpty() && expected.equals(hmac);

    return valid;
  }

  /**
   * Puts a fresh random uuid and its HmacSHA1 under the notification secret into the intent, as
   * read back by verifyIntentSignature.
   */
  public static void signIntent(Context context, Intent intent) {
    M2MSvcConfig configLoad = M2MSvcConfig.loadInstance(context);
    String secret = configLoad.getNotificationSecret();
    String uuid = UUID.randomUUID().toString();
    String hmac = hmacHex("HmacSHA1", uuid, secret);

    intent.putExtra("m2m.sign.uuid", uuid);
    intent.putExtra("m2m.sign.hmac", hmac);
  }

  /**
   * Returns true only if the message extra parses as JSON and holds an impression or an
   * impression_id; parse errors or other throwables are logged and give false.
   */
  public static boolean handlePushMessage2(Intent intent) {
    boolean result = false;

    String message = intent.getStringExtra("message");
    try {
      JSONObject json = new JSONObject(message);
      // A full impression object is dispatched at once without a network round trip.
      if (json.has("impression")) {
          JSONObject impressionJson = json.getJSONObject("impression");
          Log.info(hpmTag, String.format("handlePushMessage() - entering with full impression: %s", impressionJson.toString()));
          OkNetworkTask.dispatchActions(impressionJson);
          result = true;
      } else if (json.has("impression_id")) {
        String impressionId = json.getString("impression_id");
        Log.info(hpmTag, String.format("handlePushMessage() - entering with impression_id: %s", impressionId));

        AdvertiserDecisionNetTask netTask = new AdvertiserDecisionNetTask();
        netTask.pubLink = State.getInstance().getPublisherUrl() != null;
        netTask.pubPush = State.getInstance().getSessionId() != null;
        netTask.adPush = State.getInstance().isEnabled();
        netTask.impressionId = impressionId;

        // Scheduled with zero delay, so it runs on the executor and not on the caller's thread.
        ExecutorUtil.scheduleTask(netTask, 0);
        result = true;
      }
    } catch (Throwable t) {
      Log.verbose(hpmTag, "exception " + t.getLocalizedMessage());
    }

    return result;
  }

  /**
   * Applies the loaded config: does nothing unless location permission is granted and the config
   * says to start.
   */
  public static void onInitSuccess2(Context cont) {
    State.getInstance().initContext(cont);
      if(M2MBeaconMonitor.checkLocationPermission()){
        M2MSvcConfig configLoad = M2MSvcConfig.loadInstance(cont);
        if (configLoad.shouldStart()) {
          M2MUtil m2MUtil = new M2MUtil(cont);
          // The config gives seconds and the monitor wants milliseconds; 30 seconds becomes 30000.
          MonitorState.INSIDE_EXPIRATION_MILLIS = configLoad.getMonitorExpireSeconds() * 1000L;
          Log.debug(TAG, String.format(Locale.US, "onInitSuccess() - INSIDE_EXPIRATION_MILLIS=%d", MonitorState.INSIDE_EXPIRATION_MILLIS));
          // Compares with Boolean.TRUE by identity, so both a false and a null result skip the
          // beacon branch.
          if(m2MUtil.checkBluetoothEnabled() == Boolean.TRUE) {
              if (configLoad.isForeground()) {
                  startBeaconService(cont.getApplicationContext());
              } else {
                  // In the background a running beacon service is stopped instead of started.
                  refreshBeaconService(cont.getApplicationContext());
              }
          }
            if (configLoad.isGcmKeepAliveEnabled()) {
                M2MGcmTaskService.schedulePeriodicTask(cont);
            }
            Log.verbose(TAG, "START LOCATION FIX SERVICE FROM UPDATE");
            // Started whenever the config says to start, whether or not Bluetooth is on.
            LocationFixService.startLocationService(cont.getApplicationContext());
        }
      }
  }

  /**
   * Handles the app coming to the foreground once location permission is granted: marks the
   * foreground state, runs the init check, then shows a stored interstitial or runs deferred
   * actions.
   */
  public static void onForeground2(Context cont) {
      State.getInstance().initContext(cont);
      if(M2MBeaconMonitor.checkLocationPermission()) {
          if ("PROD".equalsIgnoreCase("QA")) {
            String host = PreferenceManager.getDefaultSharedPreferences(State.getInstance().getContext()).getString("host", "m2m-api.acme.example");
            Util.ignoreMessage(cont, "m2mUrl:" + "https://" + host);
          }
          UiUtil.cancelNotification(cont, 323000002);
          Log.verbose(TAG, "entering onForeground()");
          final Context context = cont.getApplicationContext();
        /* set isForeground ASAP */
          State.getInstance().setForeground(cont, true);
          // May start the async init or, when no init is due or one is already active, apply the
          // config synchronously through onInitSuccess2.
          maybeInit(cont, false);
        /*
         * Now that the app has come to the foreground, launch the interstitial stored in State,
         * otherwise execute the deferred actions.
         */
          DisplayInterstitialActionHandler actionHandler = State.getInstance().getInterstitialHandler();
          if (actionHandler != null) {
              Log.verbose(TAG, "Attempting to launch interstitial page");
              // Cleared before running, so the stored interstitial is shown at most once even if
              // onForeground2 is called again.
              State.getInstance().setInterstitialHandler(null);

              ActionHandlerContext ctx = new ActionHandlerContext();
              ctx.setContext(context);

              actionHandler.setContext(ctx).run();
          } else {
              Log.verbose(TAG, "No interstitial page, instead executing the deferred actions");
              // Deferred handlers are awaited on the executor, since executeDeferredHandlers can
              // block and be interrupted.
              ExecutorUtil.executeTask(new Runnable() {
                  @Override
                  public void run() {
                      awaitDeferredActions(context);
                  }
              });
          }
      }
  }

  /**
   * Runs the init check on the executor so that the caller's thread does not wait for it.
   */
  public static void scheduleInit(final Context cont, final boolean forceInitFlag) {
    ExecutorUtil.executeTask(new Runnable() {
      @Override
      public void run() {
        initIfNeeded(cont, forceInitFlag);
      }
    });
  }

  /**
   * An interrupt while waiting is logged and not passed on.
   */
  static void awaitDeferredActions(Context context) {
    try {
      ExecutorUtil.executeDeferredHandlers(context);
    } catch (InterruptedException e) {
      Log.warn(TAG, "InterruptedException waiting for \"deferred\" ActionHandler objects to execute.", e);
    }
  }

  /**
   * Needs State to hold a context already; the listener becomes the delegate only when it is
   * non-null, otherwise the previous delegate stays.
   */
  public static void checkIn(final String placeId, final M2MListener listener){
        Context context = State.getInstance().getContext();
        M2MSvcConfig configLoad = M2MSvcConfig.loadInstance(context.getApplicationContext());
        if(listener != null){
            delegate = new WeakReference<M2MListenerInterface>(listener);
        }
        final CheckInNetTask task = new CheckInNetTask(listener);
        // The check-in task is started only from the location callback, with the fix the service
        // delivers within the configured refresh timeout.
        LocationFixService.requestLocation(context.getApplicationContext(), configLoad.getRefreshLocationTimeout(), new LocationFixService.LocationCallback() {
                    @Override
                    public void onLocation(Location location) {
                        startCheckInWithLocation(task, placeId, listener, location);
                    }
                });
    }

    public static void requestCheckInLocation(final M2MListener listener){
       Context context = State.getInstance().getContext();
        if(listener != null){
            delegate = new WeakReference<M2MListenerInterface>(listener);
        }
        // Without a context the SDK has not been initialised, which is reported to the listener as
        // error -5.
        if(context != null) {
            final M2MSvcConfig configLoad = M2MSvcConfig.loadInstance(context.getApplicationContext());
            final GetCheckInLocationNetTask task = new GetCheckInLocationNetTask();
            LocationFixService.requestLocation(context.getApplicationContext(), configLoad.getRefreshLocationTimeout(), new LocationFixService.LocationCallback() {
                @Override
                public void onLocation(Location location) {
                    startLocationCheckIn(task, listener,location);
                }
            });
        }else {
            M2MError m2MError = new M2MError(-5, "M2M SDK is not Initialized");
            Log.publicLog.warn("acme.M2M", "Error:" + m2MError.toJson().toString());
            listener.onError(m2MError.toJson());
        }
    }

    /**
     * Reads the beacon service state and logs it on each call.
     */
    private static boolean isBeaconServiceRunning(){
    IBeaconConsumerService.State state = IBeaconConsumerService.getState();
      Log.debug("acme." + IBeaconConsumerService.class.getSimpleName(), "Current State is " + state);
      return state.isStarted();
  }

  /**
   * Stops the beacon service only if it is running; a stopped service is left alone.
   */
  public static void refreshBeaconService(Context cont) {
      if (isBeaconServiceRunning()) {
          IBeaconConsumerService.stopService2(cont.getApplicationContext());
      }
  }

  /**
   * Starts the service if it is not running, otherwise resumes a paused one.
   */
  private static void startBeaconService(Context cont) {
    if (!isBeaconServiceRunning()) {
        IBeaconConsumerService.startService2(cont.getApplicationContext());
    } else {
        IBeaconConsumerService.resumeFromPause(cont.getApplicationContext());
    }
  }

  /**
   * Starts the SDK init when forced or when the init interval has expired and no init is active,
   * otherwise applies the current config directly.
   *
   * @param cont
   * @param forceInitFlag
   */
  private static void maybeInit(final Context cont, final boolean forceInitFlag) {
    // An init is wanted when forced or when State says the init interval has expired.
    final boolean doInit = forceInitFlag || State.isInitIntervalExpired2(cont);
    Log.verbose(TAG, "isInitActive "+ Boolean.toString(initActive));
    boolean startInit;
    // Check and set happen under the class lock, so of two concurrent callers only one sees
    // initActive false and starts the init.
    synchronized (M2MServiceUtil.class) {
      startInit = doInit && !initActive;
      if (startInit) {
        initActive = true;
      }
    }
    if (startInit) {
    Log.debug(M2MServiceUtil.class.getCanonicalName(), "DO init, forceInitFlag" + forceInitFlag);
        initM2MSdk(cont);
    } else {
    Log.verbose(TAG, "DO NOT INIT");
    Log.debug(M2MServiceUtil.class.getCanonicalName(), "No init, init time interval not expired");
      // Every path that does not start an init applies the current config straight away.
      onInitSuccess2(cont.getApplicationContext());
    }
  }

    /**
     * Prefers the advertising id, lowercased and saved under ANDROID_ADID; if none is available it
     * falls back to the secure Android id saved under ANDROID_ID.
     */
    private static String fetchDeviceId(Context context) {
        String deviceId = null;
        // fetch device ids
        deviceId = getAdvertisingId(context);
        if (deviceId != null) {
            retryCount = 0;
            deviceId = deviceId.toLowerCase();
            State.getInstance().saveDeviceUuid("ANDROID_ADID", deviceId);
        } else {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            State.getInstance().saveDeviceUuid("ANDROID_ID", deviceId);
        }
        return deviceId;
    }

    /**
     * Returns null when Play services are not available or the id lookup throws one of the three
     * caught exceptions, which leads fetchDeviceId to the fallback.
     */
    private static String getAdvertisingId(Context context) {
        String result = null;
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            try {
                // This call blocks and must run off the main thread, which initM2MSdk ensures by
                // calling it from doInBackground.
                AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if(idInfo != null){
                    // Stores the limit-ad-tracking flag in State as the interstitial-ready value
                    // before reading the id.
                    State.getInstance().setInterstitialReady(idInfo.isLimitAdTrackingEnabled());
                    result = idInfo.getId();
                }
            } catch (IOException e) {// Unrecoverable error connecting to Google Play services (e.g., the old version of the service doesn't support getting AdvertisingId).
            } catch (GooglePlayServicesNotAvailableException e) {  // Google Play services is not available entirely.
            } catch (GooglePlayServicesRepairableException e) {  // Google Play Services is not available but user can fix this.
            }
        }
        return result;
    }
 
    public static WeakReference<M2MListenerInterface> getDelegate() {
       return delegate; 
    }

    public static void setDelegate(WeakReference<M2MListenerInterface> delegate) {
        M2MServiceUtil.delegate = delegate;
    }

    public static void sendDeviceLogEntry(Context context, String type, String message) {
        sendDeviceLogEntry(context, type, message, 0);
    }

    /**
     * Sends only when device logging is enabled in the config, and then only for the three geo
     * types; the other types are just logged.
     */
    public static void sendDeviceLogEntry(Context context, String type, String message, int value) {
        if (M2MSvcConfig.loadInstance(context.getApplicationContext()).isDeviceLogEnabled()) {
            switch (type) {
                case "ble":
                case "region-entry":
                case "region-exit":
                case "feral-beacons-seen":
                    Log.verbose(TAG, "Not sending sendDeviceLogEntry for " + type);
                    break;
                case "geo-region-entry":
                case "geo-region-exit":
                case "geo-dwell":
                    {
                        final DeviceLogEntryNetTask task = new DeviceLogEntryNetTask();
                        task.message = message;
                        task.type = type;
                        task.value = value;
                        // Each entry runs on its own new thread, and any throwable from the task
                        // is caught and logged so the thread ends quietly.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    task.run();
                                } catch (Throwable e) {
                                    Log.warn("sendDeviceLogEntry", "M2M Task Uncaught exception", e);
                                }
                            }
                        }.start();
                        break;
                    }
                default:
                    Log.verbose(TAG, "Not sending sendDeviceLogEntry for " + type);
                    break;
            }
        }
    }

    /**
     * Posts to the main looper so the delegate's onDetection runs on the UI thread; the delegate
     * is read when the post runs, not when it is queued.
     */
    public static void notifyDetection(final JSONObject detection) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                M2MListenerInterface listener = null;
                WeakReference<M2MListenerInterface> reference = getDelegate();
                if (reference != null) {
                    listener = reference.get();
                }
                Log.debug("acme.M2M", "Notifying delegate of beacon! " + listener);
                if (listener != null) {
                    listener.onDetection(detection);
                    Log.debug("acme.M2M", "Notified delegate of beacon!");
                } else {
                    Log.debug("acme.M2M", "No delegate to notify!");
                }
            }
        });
    }
    
  /**
   * Registers the listener as delegate, then checks Play services and Bluetooth and reports each
   * missing one as its own error (-2 or -3), so both can arrive; the checks start nothing.
   */
  public static void checkRequirements(Context context, M2MListenerInterface m2MListener) {
    if(m2MListener == null) {
        Log.warn(TAG, "M2MListener is null, No Events from the M2M-SDK will be generated");
    }else {
        delegate = new WeakReference<>(m2MListener);
    }
    GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
    int isAvailable = googleApiAvailability.isGooglePlayServicesAvailable(context);
    // The error is logged in any case but reaches a listener only if a live delegate exists.
    if (isAvailable != ConnectionResult.SUCCESS) {
      Log.error(TAG, "Acme Mobile-to-Mortar unable to start any geofencing services because Google Play Services is not available.  Reason: \"" + googleApiAvailability.getErrorString(isAvailable) + "\"");
        if(delegate != null && delegate.get() != null){
            M2MError m2MError = new M2MError(-2, "GOOGLE PLAY SERVICES UNAVAILABLE");
            Log.publicLog.info("acme.M2M", "Error:"+m2MError.toJson().toString());
            delegate.get().onError(m2MError.toJson());
        }
    }

        M2MUtil m2MUtil = new M2MUtil(context);
        // Identity comparison again: a null result from checkBluetoothEnabled counts as
        // unavailable.
        if (m2MUtil.checkBluetoothEnabled() != Boolean.TRUE) {
          Log.warn(TAG, "Acme Mobile-to-Mortar unable to start any iBeacon monitoring services because BluetoothLE is unavailable");
            if(delegate != null && delegate.get() != null) {
                M2MError m2MError = new M2MError(-3, "BLE is Unavailable");
                Log.publicLog.info("acme.M2M", "Error:" + m2MError.toJson().toString());
                delegate.get().onError(m2MError.toJson());
            }
        }
  }

/**
 * We had started the m2m sdk init process in this case afther the init got successfull execute onStart method
 * Alternatively the client may have called onForeground and as a result the m2m sdk init process might
 * not be running. In this case on successfull init execute onStart.
 */
public static void onSdkInitialised(Context context){
    // Logs the SDK version and application uuid once init has finished.
    Log.publicLog.info("acme.M2M", "M2MSDK "+ M2MBeaconMonitor.getVersion() + " initialised with ApplicationUuid "+M2MSvcConfig.loadInstance(context).getApplicationUuid());
    retryCount = 0;
    // Clears the flag so a later maybeInit can start a new init, then applies the config and tells
    // the delegate the service has started.
    initActive = false;
    M2MServiceUtil.onInitSuccess2(context.getApplicationContext());
    if(delegate != null && delegate.get() != null)
        delegate.get().onStartM2MService();
}

/**
 * Follows the same path as onSdkInitialised but counts the attempt instead of resetting the
 * counter.
 */
public static void onRetryInit(Context context) {
    retryCount++;
    initActive = false;
    M2MServiceUtil.onInitSuccess2(context.getApplicationContext());
    if (delegate != null && delegate.get() != null) {
        delegate.get().onStartM2MService();
    }
}

    /**
     * Starts the two-phase init: fetch the device id on a background thread, then build and submit
     * the publisher init task from the main thread.
     */
    public static void initM2MSdk(final Context context) {
        Log.verbose(TAG, "DO INIT");
        // Set here as well, so a direct call outside maybeInit still blocks overlapping inits
        // until a callback clears the flag.
        initActive = true;
        new AsyncTask() {
            // Not an AsyncTask override; doInBackground calls it, and the result is always null.
            protected Void loadDeviceId(Void... params) {
              fetchDeviceId(context);
              return null;
            }

            @Override
            protected void onPostExecute(Object result) {
              initPublisher((Void) result);
            }

            // Copies the app uuid, the publisher user id and the opt-in, demo and stop flags from
            // the current config into the task, then hands it to the executor.
            protected void initPublisher(Void result) {
              final M2MSvcConfig configLoad = M2MSvcConfig.loadInstance(context);
              PublisherInitNetTask pubTask = new PublisherInitNetTask(context);
              pubTask.appUuid = configLoad.getApplicationUuid();
              pubTask.pubUid = configLoad.getPublisherUserId();
              pubTask.enableLocalPush = configLoad.isOptedInForPush();
              pubTask.demoMode = configLoad.isDemoModeOn();
              pubTask.geofencingEnabled = configLoad.isOptedInForGeofencing();
              pubTask.stopped = configLoad.isStopped();
              ExecutorUtil.executeTask(pubTask);
            }

            @Override
            protected Object doInBackground(Object[] params) {
              return loadDeviceId((Void[]) params);
            }
        }.execute(new Void[0]);
    }
}
