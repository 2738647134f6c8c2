/*
 * Process-wide singleton, created lazily under the class lock by getInstance, holding runtime
 * state: identifiers, session and publisher data, action handlers, location and beacon timing, and
 * the current activity. Some values are kept only in memory. Others go to a SharedPreferences file
 * named after this class (foreground flag, BLE flags, init timestamp, push token, device UUID) or
 * to a separate m2m_keywords file. initContext captures the application context, and several
 * preference-backed methods call it themselves. Methods that read the stored context (keywords,
 * device UUID) need an earlier call to have set it.
 */
package com.nortafen.m2m.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.nortafen.m2m.internal.actions.ActionHandler;
import com.nortafen.m2m.internal.actions.AdDeepLinkActionHandler;
import com.nortafen.m2m.internal.actions.DisplayInterstitialActionHandler;
import com.nortafen.m2m.internal.actions.PublisherLinkActionHandler;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.geofence.locations.IMLocation;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.DeviceInitNetTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class State {
	public final static String ADID_KEY = "ANDROID_ADID";
	public final static String ANDROID_ID_KEY = "ANDROID_ID";
	public final static String ANDROID_DSM_KEY = "ANDROID_DSM";

	private final static String TAG = State.class.getCanonicalName();
	/**
	 * The preferences file name is the canonical class name, so moving or renaming this class
	 * changes which file is read and leaves stored values behind.
	 */
	private final static String PREFS_NAME = State.class.getCanonicalName();

	/**
	 * Once set, always an application context, because initContext stores getApplicationContext,
	 * so the singleton doesn't hold on to an activity.
	 */
	private Context context = null;
	private boolean enabled = true;
	private String appKey = null;
	private String userToken = null;
	private String sessionId = null;
	private String publisherUrl = null;
	/**
	 * Platform star icon until setNotificationIcon replaces it.
	 */
	private int notificationIcon = android.R.drawable.star_on;
	/**
	 * Touched only inside synchronized methods; getActionHandlers hands out a copy rather than
	 * this list.
	 */
	private List<ActionHandler> actionHandlers = new LinkedList<ActionHandler>();
	private DisplayInterstitialActionHandler interstitialHandler;
	private JSONObject configJson = null;
	private String referrerUrl;
	private boolean trackingDisabled = false;
	/**
	 * -1 until set; setBeaconStatus and setBeaconStatusCode both write this one field.
	 */
	private int beaconStatus = -1;
	private boolean interstitialReady = false;
	/**
	 * Weak so this state does not keep an activity alive; it starts empty, so getCurrentActivity
	 * returns null until setCurrentActivity is called.
	 */
	private WeakReference<Activity> currentActivity =  new WeakReference<Activity>(null);
	/**
	 * Starts at defaultValue (1), which is also where resetRetryCount puts it back.
	 */
	private int retryCount = 1;
	private boolean active = false;
	public static final int defaultValue = 1;
	private BEACON_SLEEP_STATE beaconSleepState = BEACON_SLEEP_STATE.REGULAR_BEACON_SLEEP;
	private long lastBeaconTime;
	private long lastLocationTime;
	private HashMap<String, String> keywords = null;
	private Location lastLocation = null;
	private IMLocation imLocation = null;
	private int lastBleObtained = -1;
	/**
	 * In-memory copy; isForeground overwrites it from preferences on every call.
	 */
	private boolean foreground = true;

	/* SINGLETON STUFF */
	private State() {}
	
	private static State instance = null;
	
	public enum BEACON_SLEEP_STATE {

		REGULAR_BEACON_SLEEP,
		INSIDE_GEOFENCE_RESET_BEACON_SLEEP,
		BEACON_SLEEP_DECAY


	}
	public void resetRetryCount() {
		retryCount = defaultValue;
	}
	public void incrementRetryCount() {
		retryCount++;
	}
	public int getRetryCount() {
		return retryCount;
	}

	public void setBeaconStatus(int status) {
		this.beaconStatus = status;
	}

	public void setLastBeaconTime(long lastViewTime_secs) {
		this.lastBeaconTime = lastViewTime_secs;
	}
    public void setCurrentActivity(Activity activity) {
    	currentActivity = new WeakReference<Activity>(activity);
    }

	/**
	 * Also refreshes the stored context. commit writes synchronously, so the caller waits for the
	 * disk write.
	 */
	public  void saveBleLastObtained(final Context context, int value){
		Context context1  =  initContext(context.getApplicationContext());
		SharedPreferences.Editor editor = context1.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putInt("bleLastObtained", value);
		editor.commit();
	}
	/**
	 * The context parameter is replaced by the application context. The token is committed first,
	 * then a DeviceInitNetTask carrying it runs through ExecutorUtil.
	 */
	public void registerPushToken(Context context, String pushToken) {
		context = initContext(context.getApplicationContext());
		if(context != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
			editor.putString("push_token", pushToken);
			editor.commit();

			M2MSvcConfig config = M2MSvcConfig.loadInstance(context);
			DeviceInitNetTask diTask = new DeviceInitNetTask();
			diTask.pushToken = pushToken;
			ExecutorUtil.executeTask(diTask);
		}
	}

	/**
	 * Static, so it writes through the given context and leaves the stored one unchanged; the
	 * value is in seconds, matching the clock in isInitIntervalExpired2.
	 */
	public static void saveInitTimestamp(final Context context, final long nowSeconds) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
		editor.putLong("initTimestamp", nowSeconds);
		editor.commit();
	}

	/**
	 * Persisted as well as cached, and isForeground reads the preference back, so the flag
	 * outlasts the process; when it was never written, reads default to true.
	 */
	public synchronized void setForeground(final Context context, final boolean isForeground) {
		Context context1 =  initContext(context);
    	SharedPreferences.Editor editor = context1.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putBoolean("isForeGround", isForeground);
        editor.commit();
		foreground = isForeground;
	}

	public void setLastLocation(final Location location) {
		lastLocation = location;
	}

	public void setBeaconSleepState(final BEACON_SLEEP_STATE sleepState) {
		beaconSleepState = sleepState;
	}

	/**
	 * True when no init timestamp was ever saved. Otherwise true only when saved time plus
	 * interval is strictly before now, all in seconds: e.g. saved 1000 with interval 3600 is not
	 * expired at now=4600 but is at 4601.
	 */
	public static boolean isInitIntervalExpired2(Context context) {
		Log.trace(TAG, "entering State::isInitIntervalExpired()");
		boolean rc = true;
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (settings.contains("initTimestamp")) {
			M2MSvcConfig config = M2MSvcConfig.loadInstance(context);

			final long interval = (config.getInitInterval());
			final long now = System.currentTimeMillis() / 1000;
			final long timeForNextInit = settings.getLong("initTimestamp", 0) + interval;

			rc = timeForNextInit < now ? true : false;
		}

		return rc;
	}

	public synchronized void setInterstitialHandler(final DisplayInterstitialActionHandler interstitialHandler) {
		this.interstitialHandler = interstitialHandler;
	}

	public void setImLocation(final IMLocation inMarketLocation) {
		imLocation = inMarketLocation;
	}

	public synchronized void setSessionId(final String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Uses the singleton's stored context rather than a parameter, so initContext must have run
	 * first; uuid and its source are written in one commit.
	 */
	public  void saveDeviceUuid(final String uuidSource, final String uuid){
		final State state = State.getInstance();
		final Context context = state.getContext();

		final SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
		editor.putString("device_uuid", uuid);
		editor.putString("device_uuid_source", uuidSource);
		editor.commit();
	}

	/**
	 * null deletes the stored keywords; any other map replaces them. getKeywords always reads back
	 * from preferences, not from memory.
	 */
	public void setKeywords(HashMap<String, String> keywords) {
		if(keywords == null) {
			SharedPreferences sharedPrefs = context.getApplicationContext().getSharedPreferences("m2m_keywords", Context.MODE_PRIVATE);
			sharedPrefs.edit().remove("keywords").commit();
		}else{
			saveKeywords(keywords);
		}

	}

	/**
	 * The map is stored as a single JSON object string under the key keywords; the old entry is
	 * removed and committed before the new string is put and committed.
	 */
	private void saveKeywords(Map<String, String> keywords) {
		SharedPreferences sharedPrefs = context.getApplicationContext().getSharedPreferences("m2m_keywords", Context.MODE_PRIVATE);
		if(sharedPrefs != null) {
			JSONObject keywordsJson = new JSONObject(keywords);
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.remove("keywords").commit();
			editor.putString("keywords", keywordsJson.toString());
			editor.commit();
		}
	}

	/**
	 * With nothing stored, the default empty JSON object gives an empty map. Any exception, such
	 * as no stored context yet or unparsable JSON, yields null instead, so getKeywords callers
	 * must handle null. getString returns non-string values in string form.
	 */
	private Map<String,String> loadKeywords(){
		Map<String, String> keywords = null;
		try {
			keywords = new HashMap<>();
			SharedPreferences sharedPrefs = this.context.getApplicationContext().getSharedPreferences("m2m_keywords", Context.MODE_PRIVATE);
			if (sharedPrefs != null) {
				String keywordsStr = sharedPrefs.getString("keywords", (new JSONObject()).toString());
				JSONObject keywordsJson = new JSONObject(keywordsStr);
				Iterator<String> iter = keywordsJson.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					keywords.put(key, keywordsJson.getString(key));
				}
			}
		}catch (Exception ne){
			Log.e(TAG,"Context in State was null, most likely M2MBeaconMonitor methods have yet to be called.");
			keywords = null;
		}
		return keywords;
	}

	/**
	 * Synchronized on the class, so concurrent first calls still create only one instance.
	 */
	public static synchronized State getInstance() {
		if (null == instance) {
			instance = new State();
		}
		return instance;
	}

	/**
	 * Appends, keeping duplicates; clearActionHandlers is the only way to drop earlier entries.
	 */
	public synchronized void addActionHandlers(List<ActionHandler> actions) {
		actionHandlers.addAll(actions);
	}
	
	public synchronized void setConfigJson(JSONObject configJson) {
		this.configJson = configJson;
	}

	public void setActive(boolean active){
		this.active = active;
	}

	public boolean isActive(){
		return this.active;
	}
	
	/**
	 * Re-reads the preference on each call (default true) and refreshes both the cached field and
	 * the stored context.
	 */
	public synchronized boolean isForeground(Context context) {
    	SharedPreferences settings = initContext(context).getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        foreground = settings.getBoolean("isForeGround", true);

        return foreground;
	}

	public synchronized void setNotificationIcon(int icon) {
		this.notificationIcon = icon; 
		
	}

	public void setLastLocationTime(long lastAcquiredTime_secs) {
		lastLocationTime = lastAcquiredTime_secs;
	}

	public  void setBleObtainable(final Context context, boolean bleObtainable){
		Context context1  =  initContext(context.getApplicationContext());
		SharedPreferences.Editor editor = context1.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putBoolean("bleObtainable", bleObtainable);
		editor.commit();
	}
	public synchronized void setUserToken(String userToken) {
		this.userToken = userToken; 
		
	}
	
	public synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
		
	}
	public  boolean isBleObtainable(final Context context){
		SharedPreferences settings = initContext(context.getApplicationContext()).getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
		boolean bleObtained = settings.getBoolean("bleObtainable", true);

		return bleObtained ;
	}
	/**
	 * Returns 2 when nothing was ever saved through saveBleLastObtained.
	 */
	public  int getBleLastObtained(final Context context){
		SharedPreferences settings = initContext(context.getApplicationContext()).getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
		int lastBleObtained = settings.getInt("bleLastObtained", 2);

		return lastBleObtained;
	}

	public Activity getCurrentActivity() {
		return currentActivity.get();
	}
	
	public void setBeaconStatusCode(int beaconStatus) {
		this.beaconStatus = beaconStatus;
	}

	public synchronized void setPublisherUrl(String publisherUrl) {
		this.publisherUrl = publisherUrl;
		
	}
	public void setTrackingDisabled(boolean trackingDisabled) {
		this.trackingDisabled = trackingDisabled;
	}


	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setInterstitialReady(boolean interstitialReady) {
		this.interstitialReady = interstitialReady;
	}

	public synchronized boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Every call overwrites the stored context with the application context of the argument; a
	 * null argument throws NullPointerException.
	 */
	public Context initContext(Context context) {
		this.context = context.getApplicationContext();
		return this.context;
	}

	public synchronized String getSessionId(){
		return this.sessionId;
	}
	public void setReferrerUrl(String referrerUrl) {
		this.referrerUrl = referrerUrl;
	}

	public synchronized String getUserToken() {
		return userToken;
	}
	/**
	 * The cast holds because loadKeywords builds a HashMap; it can still return null.
	 */
	public HashMap<String, String> getKeywords() {
		return (HashMap<String, String>) loadKeywords();
	}
	public int getBeaconStatus() {
		return beaconStatus;
	}
	public synchronized String getPublisherUrl() {
		return publisherUrl;
	}
	public synchronized int getNotificationIcon() {
		
		return notificationIcon;
	}
	
	/**
	 * True once any handler offers a link: an AdDeepLinkActionHandler with a non-empty url, or a
	 * PublisherLinkActionHandler while publisherUrl is non-null and non-empty. The lock is
	 * reentrant, so calling synchronized getPublisherUrl here is fine.
	 */
	public synchronized boolean hasLinkAction() {
		for(ActionHandler actionHandler:actionHandlers) {
			if(actionHandler instanceof AdDeepLinkActionHandler) {
				if(!((AdDeepLinkActionHandler)actionHandler).getUrl().isEmpty())
					return true;
			}
			if(actionHandler instanceof PublisherLinkActionHandler) {
				if((getPublisherUrl() != null) && (!getPublisherUrl().isEmpty()))
					return true;
			}

		}
		return false;	
	}
	
	public synchronized void clearActionHandlers() {
		actionHandlers.clear();
	}
	
	/**
	 * A copy, so callers may iterate or change it without holding this lock.
	 */
	public synchronized List<ActionHandler>	getActionHandlers() {
		List<ActionHandler> actions = new LinkedList<ActionHandler>();
		actions.addAll(actionHandlers);
		
		return actions;
	}
	
	public synchronized DisplayInterstitialActionHandler getInterstitialHandler() {
		return interstitialHandler;
	}

	/**
	 * A copy made by serialising and reparsing, so callers can't change the stored config; null
	 * when none is set or parsing fails.
	 */
	public synchronized JSONObject getConfigJson() {
		
		JSONObject ret = null;
		try {
			ret =  (configJson!= null) ? new JSONObject(configJson.toString()) : null;
		} catch (JSONException e) {
			//do nothing
		}
		return ret;
	}

	public IMLocation getImLocation() {
		return imLocation;
	}

	public Location getLastLocation() {
		return lastLocation;
	}

	public String getAppKey() {
		return appKey;
	}

	public Context getContext() {
		return context;

	}
	/**
	 * null when no context is stored yet or no source was ever saved.
	 */
	public String getDeviceUuidSource(){
		final State state = State.getInstance();
		final Context context = state.getContext();

		String uuidSource = null;
		if( context != null ) {
			final SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			uuidSource = sp.getString("device_uuid_source", null);
		}
		return uuidSource;
	}

	public String getDeviceUuid(){
		final State state = State.getInstance();
		final Context context = state.getContext();

		String deviceUuid = null;
		if( context != null ) {
			final SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			deviceUuid = sp.getString("device_uuid", null);
		}

		return deviceUuid;
	}
	public String getReferrerUrl() {
		return referrerUrl;
	}

	public boolean isInterstitialReady() {
		return interstitialReady;
	}

	public BEACON_SLEEP_STATE getBeaconSleepState() {
		return beaconSleepState;
	}

	public long getLastBeaconTime() {
		return lastBeaconTime;
	}

	public long getLastLocationTime() {
		return lastLocationTime;
	}

}
