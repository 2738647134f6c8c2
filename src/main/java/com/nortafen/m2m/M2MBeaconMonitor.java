/*
 * Static entry point through which a host app drives the SDK. Process-wide state lives in static
 * fields, and settings are kept in M2MSvcConfig, which each setter loads, changes and saves, often
 * followed by M2MServiceUtil.initM2MSdk. Many methods reach the context through getContext, so
 * setApplicationUuid, which calls State.initContext, has to run before them. Starting is gated on
 * fine location permission: startWithPermission either starts at once or asks, and
 * onRequestPermissionsResult finishes the start once the user grants it. onActivityStart2 and
 * onActivityStop2 count started activities to tell the service when the app moves to the
 * foreground or background.
 */
package com.nortafen.m2m;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortafen.m2m.internal.IoUtil;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.M2MWebViewActivity;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.UiUtil;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.geofence.Util;
import com.nortafen.m2m.internal.geofence.locations.LocationFixService;
import com.nortafen.m2m.internal.log.Log;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * All of the important entry points for the m2m sdk.
 * The user interface facing side of the sdk.
 */
public final class M2MBeaconMonitor {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * both must use the same value or a grant is not recognised.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 107;

    private static String TAG = "exampleco." + M2MBeaconMonitor.class.getSimpleName();

    /**
     * Set by setApplicationUuid and written into the config again on the first successful
     * startM2MService; while it is null, the uuid already stored in the config is left alone.
     */
    private static String applicationUuid = null;

    /**
     * Set once the first startM2MService call gets past the permission check; after that,
     * startM2MService skips its whole body for the rest of the process.
     */
    private static boolean initialized = false;

    private static AlertDialog dialog = null;

    /**
     * Thrown by init and initWithListener, so any call to them fails at once.
     */
    private static String deprecationMessage = "The method M2MBeaconMonitor.init() has been deprecated.  Please obtain an application uuid for this application in your ExampleCo dashboard and use M2MBeaconMonitor.initApplication() instead.";

    /**
     * Number of started activities: onActivityStart2 adds one and onActivityStop2 subtracts one,
     * so going from 0 to 1 marks the app entering the foreground and going from 1 to 0 marks it
     * leaving.
     */
    private static int activityCount = 0;

    /**
     * Remembers the withService argument of the last startWithPermission call, so
     * onRequestPermissionsResult knows whether a grant should also start the service; true if
     * startWithPermission was never called.
     */
    private static boolean autoStartOnGrant = true;

    private M2MBeaconMonitor() {
    }

    /**
     * Exposing the configuration object for m2m.  The m2m configuration can be used to set or get
     * important data about the service.
     */
    public static M2MConfig getConfig() {
        // Loads the config from the registered context on every call and throws through getContext
        // if no context has been registered yet.
        return M2MSvcConfig.loadInstance(getContext());
    }

    /**
     * Set how frequently the SDK will check in.
     */
    public static void setPollingInterval(int interval) {
        // The config is read, the interval applied and the result written back; unlike setHost,
        // setOptIn and setBeaconEnabled, this does not reinitialise the SDK.
        M2MSvcConfig config = M2MSvcConfig.loadInstance(getContext());
        config.setInitInterval(interval);
        config.save(getContext());
    }


    /**
     * Call this method in the onStart method of your activity.  This will get the m2m service to monitor
     * the location of the user.
     *
     * @param activity The activity must be in the activity lifecycle of the application.
     */
    public static void onActivityStart2(Activity activity) {

        State.getInstance().setCurrentActivity(activity);
        activityCount += 1;

        Log.PUBLIC.d("exampleco.M2M", "onActivityStart");

        // Only the step from zero to one started activity triggers the foreground start, so moving
        // between screens fires nothing: A starts (1), B starts (2), A stops (1).
        if (activityCount == 1) {
            Log.PUBLIC.d("exampleco.M2M", "App is In ForeGround");
            startServiceInForeground();
        }

        Log.debug(TAG, "onActivityStart() ACTIVITY COUNT: " + activityCount);
    }

    public static void startWithPermission(Activity activity, boolean withService) {

        // Stored before any branch, so onRequestPermissionsResult can read it if the request below
        // is shown.
        autoStartOnGrant = withService;

        // Below API 23 location permission is granted at install time, so the service, if
        // requested, starts at once without asking.
        if (Build.VERSION.SDK_INT < 23) {
            if (withService) {
                M2MBeaconMonitor.startM2MServiceNoListener();
            }
        } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asks for fine and coarse location together under request code 107; the answer comes
            // later through the activity's own callback, which has to pass it on to
            // onRequestPermissionsResult here.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        } else if (withService) {
            M2MBeaconMonitor.startM2MServiceNoListener();
        }
    }


    /**
     * Do not use this method it has been deprecated.
     */
    public static void init(Context context, String m2mUrl) {
        throw new RuntimeException(deprecationMessage);
    }

    /**
     * Deprecated.  Do not use.
     */
    public static void initWithListener(Context context, String applicationUUID, M2MListenerInterface listener) {
        throw new RuntimeException(deprecationMessage);
    }

    /**
     * Registers a new listener callback.
     */
    public static void registerListener(M2MListener listener) {
        // Passes the listener object itself, whereas the three-argument setApplicationUuid wraps
        // it in a WeakReference.
        M2MServiceUtil.requestCheckInLocation(listener);
    }

    /**
     * Setter method for the host url.  This is only useful for testing and shouldn't be used by publishers
     * in production.
     */
    public static void setHost(String host) {
        M2MSvcConfig config = M2MSvcConfig.loadInstance(getContext());
        // The host goes into the default shared preferences, not the config; commit writes
        // synchronously, so the value is stored before the config save and the SDK
        // reinitialisation that follow.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        editor.putString("host", host);
        editor.commit();
        config.save(getContext());

        M2MServiceUtil.initM2MSdk(getContext());
    }

    /**
     * Sets the host and host service callback
     */
    public static void setHostWithListener(String host, M2MListener callback) {
        M2MServiceUtil.checkIn(host, callback);
    }

    /**
     * Attaching keywords to the Device for targeting using the dashboard
     */
    public static void setExtraData(HashMap<String, String> keywords) {
        // Keywords are kept on State, and getUserData reads them back from there.
        State.getInstance().setKeywords(keywords);
    }

    /**
     * Setter for the optin flag.
     */
    public static void setOptIn(boolean optInFlag) {

        Context context = getContext();

        M2MSvcConfig config = M2MSvcConfig.loadInstance(context);
        // The opt-in choice is saved as the config's geofencing-enabled flag.
        config.setGeofencingEnabled(optInFlag);
        config.save(getContext());

        // The location fix service starts only when opting in with fine location granted, while
        // the SDK is reinitialised in every case.
        if (optInFlag && checkLocationPermission()) {
            Log.debug(TAG, "START LOCATION FIX SERVICE FROM OPTIN");
            LocationFixService.startLocationService(context);
        }
        M2MServiceUtil.initM2MSdk(getContext());
    }

    public static boolean onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults, M2MListener listener) {

        // Any request code other than 107 returns false, so the caller can handle its own
        // permission results.
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // A grant starts the service only if the last startWithPermission asked for
                    // it; the return value still reports the grant either way.
                    if(autoStartOnGrant){
                        startM2MService(listener);
                    }

                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    public static boolean hasLocationPermission(Context context){
        // Only fine location is checked; below API 23 permissions are granted at install time, so
        // the method returns true.
        if (Build.VERSION.SDK_INT >= 23) {
            int forgroundPermissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

            if (forgroundPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else {
            Log.debug(TAG, "Not marshmallow SDK");
        }

        return true;
    }

    public static boolean isServiceIntent(Intent intent) {
        return M2MServiceUtil.handlePushMessage2(intent);
    }

    public static boolean startM2MService(M2MListenerInterface listener) {
        Log.info("M2MBEACONMONITOR", "START M2M SERVICE");
        // Never changes, so the method returns true unless the first start fails the permission
        // check; called twice with permission granted, the first call configures everything and
        // the second returns true at once.
        boolean startNow = true;

        if (!initialized) {

            // Without fine location nothing is recorded and initialized stays false, so a later
            // call tries again.
            if (!checkLocationPermission()) {
                return false;
            }

            Log.info("M2MBEACONMONITOR", "PASSED PERMISSION");

            Context context = getContext();

            M2MSvcConfig config = M2MSvcConfig.loadInstance(context);

            Log.PUBLIC.d("exampleco.M2M", "Start Service with Application Uuid " + applicationUuid);
            // A uuid given to setApplicationUuid in this process overwrites the stored one; if
            // none was given, the value the config already holds is kept.
            if (applicationUuid != null) {

                config.setApplicationUuid(applicationUuid);
            }

            // The flag is read before it is cleared, so the SDK is reinitialised below only when
            // stopService had set it.
            boolean stopped = config.isStopped();
            if (stopped) {
                Log.PUBLIC.d("exampleco.M2M", "Reset Stopped Flag. Publisher Init soon.");
            }
            config.setStopped(false);
            config.setDidEverStart(true);
            // The cleared stop flag and didEverStart are saved before checkRequirements runs.
            config.save(getContext());

            // Resource ids for the web view's slide animations and the notification sound are
            // handed to internal classes through static fields.
            M2MWebViewActivity.slideUpId = R.anim.slide_up;
            M2MWebViewActivity.slideDownId = R.anim.slide_down;

            UiUtil.notificationSoundRes = R.raw.two;

            // listener is null when this is reached through startM2MServiceNoListener.
            M2MServiceUtil.checkRequirements(context, listener);

            if (stopped) {
                M2MServiceUtil.initM2MSdk(context);
            }

            initialized = true;
        }
        return startNow;
    }


    /**
     * Getter for the version string of the SDK, made of the label version, the build number
     * and the UTC build time.
     *
     * @return The version number of the SDK.
     */
    public static String getVersion() {
        // Example: "251" gives 251 / 100.0 = 2.51, so the result reads "v2.51.225(" followed by
        // the UTC build time and ")".
        String labelVersion = "251";
        Long lastBuildTimemMillis = 1505331224892l;

        Date date = new Date(lastBuildTimemMillis);
        // SimpleDateFormat uses the default time zone unless told otherwise, so UTC is set before
        // formatting, and Z then prints +0000.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcAsString = df.format(date);

        StringBuilder sb = new StringBuilder();

        // Dividing by 100.0 forces floating-point division, since integer division would give 2.
        float labelVersionFloat = (float) (Integer.valueOf(labelVersion) / 100.0);

        sb.append("v").append(labelVersionFloat).append(".").append(225);
        sb.append("(").append(utcAsString).append(")");


        return sb.toString();
    }

    /**
     * Call this method during the onStop method of your activity. This informs the m2m service that it no
     * longer needs to track the location of the user. You should call this method in the onStop method
     * of every activity you define.
     *
     * @param activity The activity must be in the activity lifecycle of the application.
     */
    public static void onActivityStop2(Activity activity) {

        // The current activity is cleared on every stop, whichever activity is stopping.
        State.getInstance().setCurrentActivity(null);

        activityCount -= 1;

        Log.PUBLIC.d("exampleco.M2M", "onActivityStop");
        Log.debug(TAG, "onActivityStop() ACTIVITY COUNT: " + activityCount);

        // Only the drop from one started activity to zero counts as entering the background.
        if (activityCount == 0) {
            Log.PUBLIC.d("exampleco.M2M", "App is In Background");
            stopServiceInBackground();
        }
    }


    public static void stopService(Context context) {

        // Sets the saved stop flag and reinitialises the SDK; the first startM2MService of a
        // process clears the flag again and reinitialises when it finds the flag set.
        M2MSvcConfig config = M2MSvcConfig.loadInstance(context);
        config.setStopped(true);
        config.save(context);

        M2MServiceUtil.initM2MSdk(context);
    }

    /**
     * Must run before any method that uses getContext: besides saving the uuid, it registers the
     * context on State.
     */
    public static void setApplicationUuid(final Context context, String applicationUuid) {
        Log.PUBLIC.d("exampleco.M2M", "Setting ApplicationUuid " + applicationUuid);
        M2MBeaconMonitor.applicationUuid = applicationUuid;
        // State.initContext is what lets getContext succeed from here on.
        State.getInstance().initContext(context);

        M2MSvcConfig config = M2MSvcConfig.loadInstance(context);
        // The uuid is saved to the config at once and also kept in the static field for
        // startM2MService.
        config.setApplicationUuid(applicationUuid);
        config.save(context);


        if ("PROD".equalsIgnoreCase("QA")) {

            if (context instanceof Activity) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                ArrayList<String> optionsList = new ArrayList<String>();
                ArrayList<String> savedHosts = IoUtil.loadStatusList(context);

                if (savedHosts.size() == 0) {
                    optionsList = new ArrayList<String>(
                            Arrays.asList("qa.service.example", "dev.service.example",
                                    "api.service.example", "dev1.service.example", "dev2.service.example",
                                    "dev3.service.example", "dev4.service.example", "dev5.service.example", "dev6.service.example"
                            ));
                } else {
                    optionsList = savedHosts;
                }

                final TextView urlText = new TextView(context);
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                String m2mUrl = preferences.getString("host", "api.service.example");
                urlText.setText("m2m-url:https://" + m2mUrl);

                final EditText input = new EditText(context);
                final ListView list = new ListView(context);

                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(urlText);
                layout.addView(list);

                builder.setView(layout);

                final int[] selection = {0};

                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, optionsList);
                list.setAdapter(adapter);

                final ArrayList<String> hosts = optionsList;

                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {

                        String host = hosts.get(position);
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        editor.putString("host", host);
                        editor.commit();

                        dialog.dismiss();
                        Util.ignoreMessage(context, "m2mUrl:https://" + host);

                        M2MServiceUtil.scheduleInit(context, true);
                    }

                });

                list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> a, View v, int i, long id) {

                        if (i > 7) {
                            hosts.remove(i);
                            adapter.notifyDataSetChanged();
                            IoUtil.saveStatusList(context, hosts);
                            return true;
                        }
                        return false;
                    }
                });

                input.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {

                        hosts.add(s.toString());
                        IoUtil.saveStatusList(context, hosts);

                        M2MServiceUtil.scheduleInit(context, false);

                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });

                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialog = builder.show();

            } else {
                M2MServiceUtil.scheduleInit(context, true);
                Log.info(TAG, "Not an Activity Context ");
            }

        } else {
            // No dialog is shown on this path; SDK initialisation is only scheduled here, not run.
            M2MServiceUtil.scheduleInit(context, false);
        }


    }

    public static void setApplicationUuid(final Context context, String applicationUuid, M2MListenerInterface listener) {

        // The listener is held through a WeakReference, so the caller has to keep its own
        // reference or it may be garbage collected before callbacks arrive; it is registered
        // before the uuid is set.
        M2MServiceUtil.requestCheckInLocation(new WeakReference<M2MListenerInterface>(listener));
        setApplicationUuid(context, applicationUuid);
    }

    public static void setBeaconEnabled(boolean enabled) {
        M2MSvcConfig config = M2MSvcConfig.loadInstance(getContext());

        // Beacon enabling is stored as the config's local-push setting, after which the SDK is
        // reinitialised.
        config.setEnableLocalPushes(enabled);
        config.save(getContext());
        M2MServiceUtil.initM2MSdk(getContext());
    }

    public static boolean isM2MEntry(Intent intent) {
        // Reads the boolean extra m2m_entry, which is false when absent.
        return intent.getBooleanExtra("m2m_entry", false);
    }

    public static void startMonitoring(Activity activity) {
        // Same as startWithPermission with the service requested.
        startWithPermission(activity, true);
    }

    public static void setSessionData(Context appContext, String sessionDeviceToken) {
        State.getInstance().registerPushToken(appContext, sessionDeviceToken);
    }

    public static boolean startM2MServiceNoListener() {
        return startM2MService(null);
    }

    public static boolean checkLocationPermission(){
        return M2MBeaconMonitor.hasLocationPermission(getContext());
    }

    public static HashMap<String, String> getUserData() {
        return State.getInstance().getKeywords();
    }

    /**
     * Throws until State holds a context, which in this class happens only in setApplicationUuid
     * through State.initContext.
     */
    private static Context getContext() {
        Context context = State.getInstance().getContext();

        if (context == null) {
            throw new RuntimeException("M2MBeaconMonitor.setContext() must be called first.");
        }

        return context;
    }

    private static void startServiceInForeground() {
        // Foreground handling runs only with fine location granted; otherwise the move to the
        // foreground is ignored.
        boolean startNow = checkLocationPermission();
        if (startNow) {
            M2MServiceUtil.onForeground2(getContext());
        }
    }

    private static void stopServiceInBackground() {
        // Gated on fine location permission; the foreground flag is cleared on State before
        // M2MServiceUtil is called with the application context.
        boolean startNow = checkLocationPermission();
        if (startNow) {
            Context context = getContext();
            State.getInstance().setForeground(context, false);
            M2MServiceUtil.onInitSuccess2(context.getApplicationContext());
        }
    }
}
