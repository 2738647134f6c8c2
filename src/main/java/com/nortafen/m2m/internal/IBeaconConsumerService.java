package com.nortafen.m2m.internal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.geofence.Config;
import com.nortafen.m2m.internal.geofence.SniffAndTellConfig;
import com.nortafen.m2m.internal.geofence.locations.LocationFixService;
import com.nortafen.m2m.internal.geofence.utils.M2MError;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.IBeaconNotifyExitNetTask;
import com.nortafen.m2m.internal.network.IBeaconNotifyNetTask;
import com.nortafen.m2m.internal.network.IBeaconNotifyWildNetTask;
import com.nortafen.m2m.internal.network.OkNetworkTask;
import com.nortafen.m2m.internal.radiusnetworks.ibeacon.IBeacon;
import com.nortafen.m2m.internal.radiusnetworks.ibeacon.IBeaconConsumer;
import com.nortafen.m2m.internal.radiusnetworks.ibeacon.IBeaconManager;
import com.nortafen.m2m.internal.radiusnetworks.ibeacon.MonitorNotifier;
import com.nortafen.m2m.internal.radiusnetworks.ibeacon.RangeNotifier;
import com.nortafen.m2m.internal.radiusnetworks.ibeacon.Region;
import com.nortafen.m2m.internal.radiusnetworks.ibeacon.service.IBeaconService;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("Convert2Lambda")
public class IBeaconConsumerService extends Service implements IBeaconConsumer {
    public final static String logTag = "inmarket." + IBeaconConsumerService.class.getSimpleName();
    private static final int magicNumber = 926343543;

    public static String shutdownAction = IBeaconConsumerService.class.getCanonicalName() + ".SHUTDOWN_ACTION";
    public static String pauseAction = IBeaconConsumerService.class.getCanonicalName() + ".PAUSE_ACTION";
    public static String clearAllRangingAction = IBeaconConsumerService.class.getCanonicalName() + ".CLEAR_ALL_RANGING";
    public static String clearAllMonitoringAction = IBeaconConsumerService.class.getCanonicalName() + ".CLEAR_ALL_MONITORING";
    public static String doNakedRangeAction = IBeaconConsumerService.class.getCanonicalName() + ".DO_NAKED_RANGE";
    public static String stopNakedRangeAction = IBeaconConsumerService.class.getCanonicalName() + ".STOP_NAKED_RANGE";
    public static String sleepingTimerAction = IBeaconConsumerService.class.getCanonicalName() + ".M2M_IBEACON_SLEEPING_TIMER_ACTION";
    public static String specialSleepingTimerAction = IBeaconConsumerService.class.getCanonicalName() + ".M2M_IBEACON_SPECIAL_SLEEPING_TIMER_ACTION";
    public static String monitoringTimerAction = IBeaconConsumerService.class.getCanonicalName() + ".M2M_IBEACON_MONITORING_TIMER_ACTION";
    public static String rangingTimerAction = IBeaconConsumerService.class.getCanonicalName() + ".M2M_IBEACON_RANGING_TIMER_ACTION";
    public static String specialRangingTimerAction = IBeaconConsumerService.class.getCanonicalName() + ".M2M_IBEACON_SPECIAL_RANGING_TIMER_ACTION";
    public static String rangingAction = IBeaconConsumerService.class.getCanonicalName() + ".M2M_IBEACON_RANGING_ACTION";

    /**
     * These maps are static, so they outlive one service instance and keep their contents across
     * restarts within the process.
     */
    private static Map<String, Region> rangingRegions = new HashMap<>();
    private static Map<String, Region> monitoringRegions = new HashMap<>();
    private static Map<String, Region> inStoreRegions = new HashMap<>();
    private static Map<String, com.nortafen.m2m.internal.data.IBeacon> feralBeacons = new HashMap<>();
    private static ArrayList<Region> activeExitRegions = new ArrayList<>();
    /**
     * True from startNakedRange until notifyRangingListener or stopNakedRangeAction clears it.
     * While set, the ranging alarm does not ask for a second unlock.
     */
    private static boolean nakedRanging = false;
    private static List<com.nortafen.m2m.internal.data.IBeacon> lastNakedBeacons = new ArrayList<>();
    private static Map<String, com.nortafen.m2m.internal.data.IBeacon> nakedRangedBeacons = new HashMap<>();
    /**
     * rangingCoolDowns maps a beacon key to the Date until which its ranged sightings are skipped.
     * feralCoolDowns holds epoch milliseconds and is saved to the cache directory.
     */
    private static Map<String, Date> rangingCoolDowns = new HashMap<>();
    private static Map<String, Long> feralCoolDowns = new HashMap<>();
    private static final Map<String, com.nortafen.m2m.internal.data.IBeacon> beaconsToNotify = new HashMap<>();

    private static int sleepInterval = 0;
    @SuppressWarnings("unused")
    private static int sleepCounter = 0;
    private static Date stateChangeTime = new Date();
    private static State currentState = State.NONE;
    private static LinkedList<OnStateChangeListener> stateListeners = new LinkedList<>();
    private static Boolean alarmReceiverRegistered = false;
    private static final AlarmManagerSchedulerAndReceiver alarmReceiver = new AlarmManagerSchedulerAndReceiver();
    private static Boolean serviceEventRegistered = false;

    private static final BroadcastReceiver serviceEventReceiver = new BroadcastReceiver() {

        private Context context;

        private void sendBleEvent(String event) {
            Log.dev.v("inmarket.BLESTATE", "serviceEventReceiver.sendDeviceLogEntryBLE(" + event + ")");
            M2MServiceUtil.sendDeviceLogEntryDefault(context.getApplicationContext(), "ble", event);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.dev.d("BROADCASTS", String.format("IBeaconConsumerService.serviceEventReceiver::onReceive() - receiving action %s, for package %s", intent.getAction(), intent.getPackage()));

            // Broadcasts carrying another package, or no package, are ignored.
            if (!context.getPackageName().equals(intent.getPackage())) {
                Log.dev.w(IBeaconConsumerService.logTag, String.format("Intent received did not match %s", context.getPackageName()));
                return;
            } else {
                Log.dev.v("inmarket.BLESTATE", "entering serviceEventReceiver.onReceive()");
                // The receiver is one static instance, so this field holds the context of the
                // latest delivery. It must be set before sendBleEvent reads it.
                this.context = context;
                Context ctx = context.getApplicationContext();
                if ("com.nortafen.m2m.internal.radiusnetworks.service.EVENT_ACTION".equals(intent.getAction())) {
                    com.nortafen.m2m.internal.radiusnetworks.ibeacon.service.IBeaconService.IBeaconServiceEvent event =
                            com.nortafen.m2m.internal.radiusnetworks.ibeacon.service.IBeaconService.IBeaconServiceEvent.valueOf(intent.getStringExtra("event"));

                    if (event.equals(com.nortafen.m2m.internal.radiusnetworks.ibeacon.service.IBeaconService.IBeaconServiceEvent.BLE_ADAPTER_AVAILABLE)) {
                        // if it was unavailable before, set it to 0 when is available
                        int lastState;
                        // The stored count runs positive for consecutive available reports and
                        // negative for unavailable ones, and a change of direction resets it to 0.
                        // Example after an outage: the first available report stores 1 and logs
                        // nothing. The second sees 1, logs once and stores 2. Later reports see 2
                        // and do nothing, so one entry is logged per change.
                        if (!com.nortafen.m2m.internal.State.getInstance().isBleObtainable(ctx)) {
                            com.nortafen.m2m.internal.State.getInstance().saveBleLastObtained(context.getApplicationContext(), 0);
                            com.nortafen.m2m.internal.State.getInstance().setBleObtainable(ctx, true);
                            lastState = 0;
                        } else {
                            lastState = com.nortafen.m2m.internal.State.getInstance().getBleLastObtained(ctx);
                        }
                        Log.dev.v("inmarket.BLESTATE", "serviceEventReceiver.onReceive() - " + lastState + ">=1");
                        //Send event only if was and still is available
                        if(lastState >=1) {
                            if(lastState == 1) {
                                sendBleEvent(event.toString());
                                lastState++;
                                com.nortafen.m2m.internal.State.getInstance().saveBleLastObtained(context.getApplicationContext(), lastState);
                            }
                        } else {
                            lastState++;
                            com.nortafen.m2m.internal.State.getInstance().saveBleLastObtained(context.getApplicationContext(), lastState);
                        }

                    } else if (event.equals(com.nortafen.m2m.internal.radiusnetworks.ibeacon.service.IBeaconService.IBeaconServiceEvent.BLE_ADAPTER_UNAVAILABLE)
                            || event.equals(com.nortafen.m2m.internal.radiusnetworks.ibeacon.service.IBeaconService.IBeaconServiceEvent.BLE_ADAPTER_DEADOBJECT)
                            || event.equals(IBeaconService.IBeaconServiceEvent.BLE_ADAPTER_STOPSCANLE_NPE)) {
                        // if it was available before, set it to 0 when unavailable
                        int lastState;
                        // Same as the available branch with the sign reversed: the first report
                        // stores -1 without logging, the second logs and stores -2, and the count
                        // then stays at -2.
                        if (com.nortafen.m2m.internal.State.getInstance().isBleObtainable(context.getApplicationContext())) {
                            com.nortafen.m2m.internal.State.getInstance().saveBleLastObtained(context.getApplicationContext(), 0);
                            com.nortafen.m2m.internal.State.getInstance().setBleObtainable(ctx, false);
                            lastState = 0;
                        } else {
                            lastState = com.nortafen.m2m.internal.State.getInstance().getBleLastObtained(ctx);
                        }
                        Log.dev.v("inmarket.BLESTATE", "serviceEventReceiver.onReceive() - " + lastState + "<=-1");
                        //Send event only if was and still is unavailable
                        if(lastState <=-1) {
                            if(lastState  == -1) {
                                sendBleEvent(event.toString());
                                lastState--;
                                com.nortafen.m2m.internal.State.getInstance().saveBleLastObtained(context.getApplicationContext(), lastState);
                            }
                        } else {
                            lastState--;
                            com.nortafen.m2m.internal.State.getInstance().saveBleLastObtained(context.getApplicationContext(), lastState);
                        }
                    }
                }
            }
        }
    };

    /**
     * Set by the ranging alarm and cleared when its notify request ends, when a sleep is
     * scheduled, or when a range finishes. While set, startRangingFor2 starts nothing and
     * scheduleAlarm drops every action but sleepingTimerAction.
     */
    private static boolean locked = false;
    private IBeaconManager beaconManager;

    private synchronized void initBeaconManager() {
        if (beaconManager == null) {
            beaconManager = IBeaconManager.a((Context) this);
        }
    }

    private synchronized void bindBeaconManager() {
        beaconManager.a((IBeaconConsumer) this);
    }

    /**
     * Runs at each wake-up. It restores feral cooldowns, resets exit tracking and queued tasks,
     * registers both receivers once per process, and starts the service. Without Bluetooth, or on
     * any exception, the state becomes UNSUPPORTED.
     */
    public static void startService2(Context ctx) {
        com.nortafen.m2m.internal.State.getInstance().initContext(ctx.getApplicationContext());

        // Seed the feral beacon cooldown map from the file cache every time M2M starts up
        feralCoolDowns = (Map<String, Long>) IoUtil.readObjectFromFile(new File(ctx.getCacheDir(), "feralBeaconCoolDown"));
        // A null result from the cache file starts an empty cooldown map.
        if (feralCoolDowns == null) {
            feralCoolDowns = new HashMap<>();
        } else {
            Log.dev.i("inmarket.FERALBEACON", "feralBeaconCooldown:" + feralCoolDowns.toString());
        }

        Log.dev.d(logTag, "static startService() entered for " + ctx.getPackageName());
        synchronized (activeExitRegions) {
            // Clearing lets regions exited in an earlier cycle be notified again.
            activeExitRegions.clear();
            Log.dev.d(logTag, "current Active Threads" + ExecutorUtil.countTasks() + "size of activeExitBeacons " + activeExitRegions.size());
        }
        // Tasks queued by the previous cycle are discarded before a new one starts.
        if (ExecutorUtil.countTasks() > 0) {
            ExecutorUtil.removeAllTasks();

            Log.dev.d(logTag, "current Active Threads" + ExecutorUtil.countTasks());
        }
        M2MUtil util = new M2MUtil(ctx);
        try {
            if (util.checkBluetoothEnabled() == Boolean.TRUE) {
                setState(State.STARTINGUP);
                Intent i = new Intent(sleepingTimerAction);
                i.setPackage(ctx.getPackageName());
                M2MServiceUtil.signIntent(ctx, i);
                // The registered flags are static, so each receiver is registered once per process
                // however often this runs.
                synchronized (alarmReceiver) {
                    if (!alarmReceiverRegistered) {
                        IntentFilter alarmFilters = new IntentFilter();
                        alarmFilters.addAction(monitoringTimerAction);
                        alarmFilters.addAction(rangingTimerAction);
                        alarmFilters.addAction(sleepingTimerAction);
                        alarmFilters.addAction(specialSleepingTimerAction);
                        alarmFilters.addAction(specialRangingTimerAction);
                        alarmFilters.addAction(rangingAction);

                        Log.dev.v("inmarket.BLESTATE", String.format(Locale.US, "registering alarmReceiver for %d actions", alarmFilters.countActions()));
                        ctx.registerReceiver(alarmReceiver, alarmFilters);
                        alarmReceiverRegistered = true;
                    }
                }
                synchronized (serviceEventReceiver) {
                    if (!serviceEventRegistered) {
                        Log.dev.v("inmarket.BLESTATE", "registering serviceEventReceiver for com.nortafen.m2m.internal.radiusnetworks.service.EVENT_ACTION");
                        IntentFilter serviceEventFilters = new IntentFilter();
                        serviceEventFilters.addAction("com.nortafen.m2m.internal.radiusnetworks.service.EVENT_ACTION");
                        // Not exported: only this app's own broadcasts reach the receiver.
                        ContextCompat.registerReceiver(ctx.getApplicationContext(), serviceEventReceiver, serviceEventFilters, ContextCompat.RECEIVER_NOT_EXPORTED);
                        serviceEventRegistered = true;
                    }
                }
                Intent ibsintent = new Intent(ctx, IBeaconConsumerService.class);
                ibsintent.setPackage(ctx.getPackageName());
                M2MServiceUtil.signIntent(ctx, ibsintent);
                ctx.startService(ibsintent);
            } else {
                setState(State.UNSUPPORTED);
            }
        }
        catch(Exception e) {
            setState(State.UNSUPPORTED);
        }
    }

    /**
     * The interval is reset to the base value only in the foreground. In the background the grown
     * interval is kept.
     */
    private void resetSleepInterval(Context context, M2MSvcConfig config) {
        com.nortafen.m2m.internal.State state = com.nortafen.m2m.internal.State.getInstance();
        if (state.isForeground(context)) {
            sleepInterval = config.getMonitorSleepInterval();
            state.setBeaconSleepState(com.nortafen.m2m.internal.State.BEACON_SLEEP_STATE.REGULAR_BEACON_SLEEP);
        }
    }


    /**
     * A listener is added at most once, by equals.
     */
    public static void addStateChangeListener(OnStateChangeListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public static boolean removeStateChangeListener(OnStateChangeListener listener) {
        return stateListeners.remove(listener);
    }

    /**
     * PAUSED counts as started while SLEEPING does not.
     */
    public enum State {
        NONE(false),
        UNSUPPORTED(false),
        STARTINGUP(true),
        MONITORING(true),
        RANGING(true),
        SLEEPING(false),
        SHUTTINGDOWN(false),
        OFF(false),
        PAUSED(true);
        private boolean isStarted;

        State(boolean isStarted) {
            this.isStarted = isStarted;
        }

        public boolean isStarted() {
            return isStarted;
        }
    }

    public interface OnStateChangeListener {
        void onStateChanged(Date stateChangeTime, State oldState, State newState);
    }

    public static class AlarmManagerSchedulerAndReceiver extends BroadcastReceiver {

        private static final String logTag = AlarmManagerSchedulerAndReceiver.class.getSimpleName();
        private static final HashMap<String, PendingIntent> pendingAlarms = new HashMap<String, PendingIntent>();

        /**
         * Only alarms tracked in pendingAlarms are cancelled; an unknown action is a no-op.
         */
        public static void cancelAlarm(Context context, String intentAction) {
            Log.dev.v(logTag, "cancel() - entering");
            if (pendingAlarms.get(intentAction) != null) {
                ((AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE)).cancel(pendingAlarms.remove(intentAction));
                Log.pub.i("inmarket.M2M", "cancel() - Cancelled Operation " + intentAction);
            }
        }

        /**
         * Schedules at most one alarm per action. While the ranging lock is held, every action
         * except sleepingTimerAction is dropped, and scheduling a sleep clears the lock as a side
         * effect. While unlocked, an action already in pendingAlarms is left alone, so a second
         * call never moves an existing deadline. To reschedule, cancel first, as resumeFromPause
         * does.
         */
        public synchronized static void scheduleAlarm(Context context, String intentAction, int delaySeconds) {
            if (isLocked()) {
                if (intentAction.equals(sleepingTimerAction)) {
                    Log.dev.v("SCHEDULER", "schedule() -" + "package " + context.getPackageName());
                    unlock();
                } else {
                    Log.dev.v("SCHEDULER", "schedule() - locked, so doing nothing" + "package " + context.getPackageName());
                    return;
                }
            } else {
                Log.dev.v("SCHEDULER", "schedule(context,"+ intentAction +","+delaySeconds+")  for " + context.getPackageName());
                if(pendingAlarms.get(intentAction) != null) {
                    Log.dev.v("SCHEDULER", "schedule() - Already has same scheduler:schedule(context,"+ intentAction +","+delaySeconds+")  for " + context.getPackageName());
                    return;
                }
            }
            context = context.getApplicationContext();
            Intent intent = new Intent(intentAction);
            intent.setPackage(context.getPackageName());
            M2MServiceUtil.signIntent(context, intent);
            // A special sleep replaces any pending regular sleep alarm.
            if (intentAction == specialSleepingTimerAction && pendingAlarms.get(sleepingTimerAction) != null) {
                Log.dev.v(logTag, "onReceive() - canceling SLEEPING_TIMER_ACTION.");
                cancelAlarm(context, sleepingTimerAction);
            }
            // FLAG_NO_CREATE returns null only when no matching PendingIntent exists. The request
            // code is the action's hash, so each action has its own slot. FLAG_ONE_SHOT lets it be
            // sent once, after which it is cancelled and this lookup returns null again.
            if (PendingIntent.getBroadcast(context, intentAction.hashCode(), intent, PendingIntent.FLAG_NO_CREATE) == null) {
                PendingIntent alarmIntent = PendingIntent.getBroadcast(context, intentAction.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);
                Log.dev.d(logTag, "schedule() - SCHEDULING \"" + intentAction + "\" in " + delaySeconds + " seconds");
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // setExact is used from KITKAT on, because set() became inexact there.
                    // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device. delaySeconds
                    // * 1000 is int arithmetic, so delays must stay below 2,147,483 seconds; for
                    // example 300 becomes 300,000 ms.
                    alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (delaySeconds * 1000), alarmIntent);
                } else {
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (delaySeconds * 1000), alarmIntent);
                }
                pendingAlarms.put(intentAction, alarmIntent);
            } else {
                Log.dev.v(logTag, "schedule() - the intent " + intentAction + " is already scheduled, so doing nothing");
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.dev.d(logTag, String.format("onReceive() - receiving action %s, for package %s", intent.getAction(), intent.getPackage()));

            if (!context.getPackageName().equals(intent.getPackage())) {
                Log.dev.w(logTag, String.format("onReceive() - Intent received did not match %s", context.getPackageName()));
                return;
            }
            // Only signed broadcasts for this package are handled.
            if (!M2MServiceUtil.verifyIntentSignature(context, intent)) {
                Log.dev.e(logTag, "onReceive() - Unable to validate intent signature");
                return;
            }
            Log.dev.v(logTag, "onReceive(" + intent.getAction() + ") - entering for " + context.getPackageName());
            // The fired action is dropped from pendingAlarms first, so the handlers below can
            // schedule it again.
            pendingAlarms.remove(intent.getAction());
            Context appContext = context.getApplicationContext();
            M2MSvcConfig config = M2MSvcConfig.loadInstance(appContext);
            if (intent.getAction().equals(sleepingTimerAction)) {
                Log.dev.v(logTag, "onReceive() - starting service");
                startService2(appContext);
                com.nortafen.m2m.internal.State.getInstance().setLastLocationTime(new Date().getTime());

            } else if (intent.getAction().equals(monitoringTimerAction)) {
                Log.dev.v(logTag, "onReceive() - entering MONITORING_TIMER_ACTION branch");
                // While a ranging alarm is pending, the ranging branch does the reporting and
                // starts the sleep, so this timeout does nothing.
                if(pendingAlarms.get(rangingTimerAction) != null) {
                    Log.dev.v(logTag, "onReceive() - RANGING_TIMER_ACTION is not null, returning.");
                    return;
                }
                com.nortafen.m2m.internal.State.getInstance().setLastBeaconTime(new Date().getTime());
                reportFeralBeacons2(appContext, true);
                startSleeping2(appContext);
                unlock();
            } else if (intent.getAction().equals(rangingTimerAction)) {
                Log.dev.v(logTag, "onReceive() - entering RANGING_TIMER_ACTION branch");

                // Introduce a lock that prevents rangingTimerAction to execute while initial rangingTimerAction execution is not completed.
                synchronized (IBeaconConsumerService.class) {
                    if(isLocked()) {
                        Log.dev.v(logTag, "onReceive() - Already locked, so not doing this again.");
                        return;
                    }
                    Log.dev.v(logTag, "onReceive() - locking up");
                    lock();
                }

                com.nortafen.m2m.internal.State.getInstance().setLastBeaconTime(new Date().getTime());
                boolean tryUnlock = false;
                try {
                    if(pendingAlarms.get(monitoringTimerAction) != null){
                        Log.dev.v(logTag, "onReceive() - canceling MONITORING_TIMER_ACTION.");
                        cancelAlarm(context, monitoringTimerAction);
                    }
                    // The batch is copied and the map cleared under its monitor, so beacons ranged
                    // after this point go into the next batch. The lock stays held until the
                    // notify task reports success or error.
                    synchronized (beaconsToNotify) {
                        if(beaconsToNotify.size() > 0) {
                            Log.dev.d(logTag, "onReceive() - Calling /i-beacon/notify with " + beaconsToNotify.size() + " iBeacons");

                            String instanceId = config.getInstanceId();
                            String instanceIdSig = config.getInstanceIdSignature();
                            final IBeaconNotifyNetTask task = new IBeaconNotifyNetTask();
                            task.beacons = new ArrayList<>(beaconsToNotify.values());
                            beaconsToNotify.clear();

                            LocationFixService.requestLocation(appContext, config.getRefreshLocationTimeout(), new LocationFixService.LocationCallback() {
                                @Override
                                public void onLocation(Location location) {
                                    executeNotifyTask(task, appContext, location);
                                }
                            });
                        } else {
                            Log.dev.d(logTag, "onReceive() - No iBeacons ranged, so not calling /i-beacon/notify");
                            // Without a notify request nothing else releases the lock.
                            if (!nakedRanging)
                                tryUnlock = true;
                            unlock();
                        }
                    }
                } catch (Exception e) {
                    Log.dev.e(logTag, "onReceive() - Exception trying to kick-off the /i-beacon/notify request", e);
                    tryUnlock = true;
                    unlock();
                } finally {
                    // startSleeping2 ends by scheduling sleepingTimerAction, and scheduleAlarm
                    // clears the lock for that action. So the lock is released here even while the
                    // notify request is still pending.
                    Log.dev.v(logTag, "onReceive() - calling startSleeping");
                    startSleeping2(appContext);
                    if (tryUnlock && (!nakedRanging) ) {
                        Log.dev.v(logTag, "onReceive() - unlocking after startSleeping");
                        unlock();
                    }
                }
            } else if(intent.getAction().equals(rangingAction)) {
                stopNakedRanging2(appContext);
                Log.pub.i("inmarket.M2M", "Notify Found Beacons:" + beaconsToNotify.size());
                Log.dev.d(logTag, "onReceive() - Calling /i-beacon/notify with " + beaconsToNotify.size() + " iBeacons");
                Log.print(logTag, "GOT Ranging Action");
                LocationFixService.requestLocation(context, config.getRefreshLocationTimeout(), new LocationFixService.LocationCallback() {
                    @Override
                    public void onLocation(Location location) {
                        notifyRangingListener(location);
                    }
                });
            } else if(intent.getAction().equals(specialRangingTimerAction)) {
                com.nortafen.m2m.internal.State.getInstance().setLastBeaconTime(new Date().getTime());
                reportFeralBeacons2(context, false);
                startSleeping2(appContext);

            } else if (intent.getAction().equals(specialSleepingTimerAction)) {
                // Starts a sniff-and-tell range. The monitoring and sleep alarms are cancelled so
                // neither fires during it. Then the service is started with
                // specialSleepingTimerAction.
                if(pendingAlarms.get(monitoringTimerAction) != null){
                    Log.dev.v(logTag, "onReceive() - canceling MONITORING_TIMER_ACTION.");
                    cancelAlarm(context, monitoringTimerAction);
                }
                // Cancel any pending regular sleep alarm.
                if(pendingAlarms.get(sleepingTimerAction) != null){
                    Log.dev.v(logTag, "onReceive() - canceling SLEEPING_TIMER_ACTION.");
                    cancelAlarm(context, sleepingTimerAction);
                }
                com.nortafen.m2m.internal.State.getInstance().setLastLocationTime(new Date().getTime());
                broadcastSpecialRange(appContext);
            } else {
                Log.dev.d(logTag, "Not handled else case");
            }
        }
        private static void notifyRangingListener(Location location) {
            IBeaconConsumerService.notifyRangingListener(location);
        }

        private static void unlockOnError(M2MError error) {
            unlock();
        }

        private static void unlock() {
            IBeaconConsumerService.unlock();
        }

        /**
         * The lock taken by the ranging alarm is released on either outcome of the request. Feral
         * beacons are then reported in monitoring mode.
         */
        private static void executeNotifyTask(IBeaconNotifyNetTask task, Context context, Location location) {
            task.location = location;
            task.setSuccessListener(() ->   unlock());

            task.setErrorListener(error -> unlockOnError(error));

            ExecutorUtil.executeTask(task);
            reportFeralBeacons2(context, true);
        }
    }

    /**
     * Starts the sleep phase. pauseService2 sets SLEEPING first, which stops updateState from
     * changing the state. Then the wake-up is scheduled as sleepingTimerAction after sleepInterval
     * seconds. Without the geofence API the interval is always the base value.
     */
    public static void startSleeping2(Context ctx) {
        Log.pub.i("inmarket.M2M", "static startSleeping() entered for " + ctx.getPackageName());
        pauseService2(ctx);
        M2MSvcConfig config = M2MSvcConfig.loadInstance(ctx);
        com.nortafen.m2m.internal.State state = com.nortafen.m2m.internal.State.getInstance();
        Config sdkConfig = Config.load(ctx);
        if (sdkConfig == null || !sdkConfig.useGeoFenceApi) {
            sleepInterval = config.getMonitorSleepInterval();
        } else if (state.getBeaconSleepState() == com.nortafen.m2m.internal.State.BEACON_SLEEP_STATE.REGULAR_BEACON_SLEEP) {
            // A regular sleep uses the base interval once. In the background the state then
            // becomes BEACON_SLEEP_DECAY, so the following sleeps grow.
            sleepInterval = config.getMonitorSleepInterval();
            if (!state.isForeground(ctx))
                state.setBeaconSleepState(com.nortafen.m2m.internal.State.BEACON_SLEEP_STATE.BEACON_SLEEP_DECAY);
        }
        // Revert to the initial sleep settings after a geofence reset
        else if (state.getBeaconSleepState() == com.nortafen.m2m.internal.State.BEACON_SLEEP_STATE.INSIDE_GEOFENCE_RESET_BEACON_SLEEP) {
            sleepInterval = config.getMonitorSleepInterval();
            state.setBeaconSleepState(com.nortafen.m2m.internal.State.BEACON_SLEEP_STATE.BEACON_SLEEP_DECAY);
            if (state.isForeground(ctx))
                state.setBeaconSleepState(com.nortafen.m2m.internal.State.BEACON_SLEEP_STATE.REGULAR_BEACON_SLEEP);
        } else if (state.isForeground(ctx)) {
            sleepInterval = config.getMonitorSleepInterval();
            state.setBeaconSleepState(com.nortafen.m2m.internal.State.BEACON_SLEEP_STATE.REGULAR_BEACON_SLEEP);
        } else {
            // Increase the sleep interval by the decay percentage, capped at the maximum
            int maxSleepInterval = config.getMonitorMaxSleepInterval();
            int percentageDecay = config.getMonitorPercentageDecay();
            // Example: sleepInterval 60 with 50 percent decay adds 30, giving 90, then 135, until
            // the maximum is reached. The increment is rounded to whole seconds. An interval of 0
            // never grows, since the increment is a share of it.
            int decayValue = (int) Math.round((double)sleepInterval * percentageDecay / 100);
            int calculatedValue = sleepInterval + decayValue;
            Log.dev.v(logTag, "currentSleepInterval " + sleepInterval + " newSleepInterval " + calculatedValue + " decay percentage " + percentageDecay + " decayValue " + decayValue + " maxSleepInterval " + maxSleepInterval);
            sleepInterval = (calculatedValue <= maxSleepInterval) ? calculatedValue : maxSleepInterval;
        }
        Log.pub.i("inmarket.M2M", "startSleeping for " + ctx.getPackageName() + " for " + sleepInterval + " seconds");
        Log.dev.v(logTag, "static startSleeping() entered for " + ctx.getPackageName()
                + " for " + sleepInterval + " with " + config.getMonitorSleepInterval() + " bstate " + state.getBeaconSleepState().toString());
        AlarmManagerSchedulerAndReceiver.scheduleAlarm(ctx, sleepingTimerAction, sleepInterval);
    }
    /**
     * Shuts down now and wakes up again after the base sleep interval.
     */
    public static void startShuttingDown2(Context ctx) {
        Log.dev.v(logTag, "static startShuttingDown() entered for " + ctx.getPackageName());
        stopService2(ctx);
        M2MSvcConfig config = M2MSvcConfig.loadInstance(ctx);
        Log.dev.v("SOWRITEST", "static startShuttingDown() entered for " + ctx.getPackageName() + " for " + config.getMonitorSleepInterval());
        AlarmManagerSchedulerAndReceiver.scheduleAlarm(ctx, sleepingTimerAction, config.getMonitorSleepInterval());
    }

    public static void resumeFromPause(Context ctx) {
        Log.pub.i("inmarket.M2M", "state is " + IBeaconConsumerService.getState());
        if (IBeaconConsumerService.getState() == IBeaconConsumerService.State.PAUSED) {
            // Only a paused service is resumed. The tracked sleep alarm is cancelled first,
            // because scheduleAlarm leaves an action it already tracks untouched.
            AlarmManagerSchedulerAndReceiver.cancelAlarm(ctx, sleepingTimerAction);
            AlarmManagerSchedulerAndReceiver.scheduleAlarm(ctx, sleepingTimerAction, 1);
        }
    }

    public static void stopService2(Context ctx) {
        Log.dev.v(logTag, "static stopService() entered for " + ctx.getPackageName());
        // The state is set before the intent is delivered, so updateState stops changing it at
        // once.
        setState(State.SHUTTINGDOWN);

        Intent i = new Intent(ctx, IBeaconConsumerService.class);
        i.setPackage(ctx.getPackageName());
        M2MServiceUtil.signIntent(ctx, i);
        i.setAction(shutdownAction);

        ctx.startService(i);
    }
    public static void pauseService2(Context ctx) {
        Log.dev.v(logTag, "static pauseService() entered for " + ctx.getPackageName());
        // SLEEPING is set at once, so updateState leaves it alone while pause2 runs.
        setState(State.SLEEPING);

        Intent i = new Intent(ctx, IBeaconConsumerService.class);
        i.setPackage(ctx.getPackageName());
        M2MServiceUtil.signIntent(ctx, i);
        i.setAction(pauseAction);

        ctx.startService(i);
    }

    public static void clearAllRanging2(Context ctx) {
        Log.dev.v(logTag, "static clearAllRanging() entered for " + ctx.getPackageName());

        Intent i = new Intent(ctx, IBeaconConsumerService.class);
        i.setPackage(ctx.getPackageName());
        M2MServiceUtil.signIntent(ctx, i);
        i.setAction(clearAllRangingAction);

        ctx.startService(i);
    }

    /**
     * Joins three values with hyphens, so sightings with the same three values share one map entry
     * and one count.
     */
    private static String beaconKey(IBeacon iBeacon) {
        return String.format("%s-%d-%d", iBeacon.g(), iBeacon.b(), iBeacon.c());
    }

    /**
     * Keys are upper-cased so lookups ignore case.
     */
    private static String regionKey(Region region) {
        return region.c().toUpperCase();
    }

    /**
     * Without a SniffAndTellConfig nothing happens and no alarm is set. Otherwise the end alarm is
     * scheduled before ranging starts with a null region.
     */
    private void startNakedRanging(Context context) {
        final Config geofenceConfig = Config.load(context);
        SniffAndTellConfig newBeaconConfig = geofenceConfig != null ? geofenceConfig.getSniffAndTellConfig() : null;
        if (newBeaconConfig != null) {
            int rangeTime = (int) newBeaconConfig.getRangeTime();
            Log.pub.i("inmarket.M2M", "new Range time is " + rangeTime);
            AlarmManagerSchedulerAndReceiver.scheduleAlarm(getApplicationContext(), specialRangingTimerAction, rangeTime);
            try {
                Log.dev.i("inmarket.RANGING", "startRangingFor() - Starting naked ranging operation ");
                this.beaconManager.a((Region) null);
                updateState(null);
            } catch(RemoteException e) {
                Log.dev.e("inmarket.RANGING", "RemoteException", e);
            }
        }

    }

    /**
     * nakedRanging is set before results arrive, so the range notifier starts collecting.
     * rangingAction fires after 2 seconds to publish what was seen.
     */
    private void startNakedRange() {
        Log.dev.w(logTag, "DOING NAKED RANGE");
        nakedRanging = true;
        AlarmManagerSchedulerAndReceiver.scheduleAlarm(getApplicationContext(), IBeaconConsumerService.rangingAction, 2);
        try {
            Log.dev.i("inmarket.RANGING", "startRangingFor() - Starting naked ranging operation ");
            this.beaconManager.a((Region) null);
            updateState(null);
        } catch(RemoteException e) {
            Log.dev.e("inmarket.RANGING", "RemoteException", e);
        }
    }

    public static void stopNakedRanging2(Context ctx) {
        Log.dev.v(logTag, "static stopNakedRanging()");
        com.nortafen.m2m.internal.State.getInstance().setLastBeaconTime(new Date().getTime());
        Intent i = new Intent(ctx, IBeaconConsumerService.class);
        i.setPackage(ctx.getPackageName());
        M2MServiceUtil.signIntent(ctx, i);
        i.setAction(stopNakedRangeAction);

        ctx.startService(i);
    }

    public static void clearAllMonitoring2(Context ctx) {
        Log.dev.v(logTag, "static clearAllMonitoring() entered for " + ctx.getPackageName());

        Intent i = new Intent(ctx, IBeaconConsumerService.class);
        i.setPackage(ctx.getPackageName());
        M2MServiceUtil.signIntent(ctx, i);
        i.setAction(clearAllMonitoringAction);

        ctx.startService(i);
    }

    public static void clearAll2(Context ctx) {
        Log.dev.v(logTag, "static clearAll() entered for " + ctx.getPackageName());
        clearAllRanging2(ctx);
        clearAllMonitoring2(ctx);
    }

    /**
     * Listeners run only on an actual change. Each one receives the time of the previous change,
     * not the new one, plus the old and new state. Each call is wrapped, so an exception from one
     * listener is logged and does not stop the others.
     */
    private static void setState(State state) {
        if (currentState != state) {
            Date last = stateChangeTime;
            State oldState = currentState;
            stateChangeTime = new Date();
            currentState = state;
            Log.dev.v(logTag, "State " + currentState + " at " + stateChangeTime);
            LinkedList<Runnable> tasks = new LinkedList<Runnable>();
            for (final OnStateChangeListener listener : stateListeners) {
                tasks.add(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            listener.onStateChanged(last, oldState, state);
                        } catch (Exception e) {
                            Log.dev.e(logTag, "Exception executing state change listener", e);
                        }
                    }
                });
            }
            ExecutorUtil.executeTasks(tasks);
        }
    }

    public static State getState() {
        // getState and updateState take monitoringRegions before rangingRegions, and
        // didEnterRegion keeps that order when it calls startRangingFor2. Code that needs both
        // should take them in the same order.
        synchronized (monitoringRegions) {
            synchronized (rangingRegions) {
                return currentState;
            }
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Once stopService2 or pauseService2 has set SHUTTINGDOWN or SLEEPING, this method changes
     * nothing. With a null argument it only ever picks RANGING or MONITORING. When both maps are
     * empty the state is left as it was.
     */
    private void updateState(State newState) {
        if (getState() == State.SHUTTINGDOWN || getState() == State.SLEEPING) {
            return;
        } else if (newState != null) {
            setState(newState);
        } else {
            synchronized (monitoringRegions) {
                synchronized (rangingRegions) {
                    if (rangingRegions.size() > 0) {
                        setState(State.RANGING);
                    } else if (monitoringRegions.size() > 0) {
                        setState(State.MONITORING);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing errors are ignored so the unbind still happens; the state becomes OFF in every
        // case.
        if (beaconManager != null && beaconManager.c(this)) {
            try {
                clearEverything();
            } catch (Exception ignore) {}
            beaconManager.b(this);
        }
        setState(State.OFF);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int returnVal = START_NOT_STICKY;
        // A null intent comes from the system restarting a sticky service after it was killed. The
        // service then shuts down and returns START_NOT_STICKY.
        if (intent == null) {
            try {
                shutdown2();
            } catch (RemoteException e) {
                Log.dev.e(logTag, "Exception on null intent action", e);
            }
            return returnVal;
        } else if(!getApplicationContext().getPackageName().equals(intent.getPackage())) {
            Log.dev.w("SOWRITEST", String.format("Intent package =%s received did not match %s", getApplicationContext().getPackageName(), intent.getPackage()));
            return returnVal;
        }
        M2MSvcConfig config = M2MSvcConfig.loadInstance(getBaseContext().getApplicationContext());
        if (!M2MServiceUtil.verifyIntentSignature(this, intent)) {
            try {
                shutdown2();
            } catch (RemoteException e) {
                Log.dev.e(logTag, "Exception on action " + intent.getAction(), e);
            }
            Log.dev.e(logTag, "Unable to validate intent signature.");
        } else if (intent.getAction() == null || beaconManager == null || intent.getAction().equals(doNakedRangeAction)) {
            // Any signed intent arriving before beaconManager exists is treated as a start
            // request, whatever its action. If not yet bound, binding begins, and
            // onIBeaconServiceConnect later starts monitoring only. A naked range begins here only
            // when the manager is already bound.
            M2MUtil util = new M2MUtil(getApplicationContext());
            if (util.checkBluetoothEnabled() == Boolean.TRUE) {
                initBeaconManager();
                if (!beaconManager.c(this)) {
                    bindBeaconManager();
                } else {
                    try {
                        clearEverything();
                        Log.dev.i(logTag, "On Start Command:curent strategy Type " + config.getStrategyType());
                        if (intent.getAction() != null && intent.getAction().equals(doNakedRangeAction)) {
                            startNakedRange();
                        } else if (config.getStrategyType().equalsIgnoreCase("in-store")) {
                            startInStoreMonitoring2(getBaseContext().getApplicationContext());
                        } else {
                            startMonitoring2(getBaseContext().getApplicationContext());
                        }
                    } catch (Exception e) {
                        Log.dev.w(logTag, "Exception", e);
                    }
                }
                // The service stays sticky whenever Bluetooth was available.
                returnVal = START_STICKY;
            } else {
                Log.dev.w(logTag, "Bluetooth is unavailable");
            }
        } else {
            // Commands keep the service sticky except shutdown. An action matching none of them
            // does nothing.
            returnVal = START_STICKY;
            try {
                if (intent.getAction().equals(clearAllRangingAction)) {
                    stopRangingAll();
                } else if (intent.getAction().equals(clearAllMonitoringAction)) {
                    clearMonitoredRegions();
                } else if (intent.getAction().equals(shutdownAction)) {
                    shutdown2();
                    returnVal = START_NOT_STICKY;
                } else if(intent.getAction().equals(pauseAction)) {
                    pause2();
                } else if (intent.getAction() != null && intent.getAction().equals(specialSleepingTimerAction)) {
                    startNakedRanging(getBaseContext().getApplicationContext());
                } else if(intent.getAction().equals(stopNakedRangeAction)) {
                    this.beaconManager.b((Region) null);
                    nakedRanging = false;
                }
            } catch (RemoteException e) {
                Log.dev.e(logTag, "Exception on action " + intent.getAction(), e);
            }
        }
        return returnVal;
    }

    /**
     * Unlike shutdown2 this keeps the binding. Errors while stopping are ignored, so the state
     * still becomes PAUSED.
     */
    private void pause2() throws RemoteException {
        Log.dev.v(logTag, "pause() entered");
        if (beaconManager != null && beaconManager.c(this)) {
            Log.dev.v(logTag, "pause() - iBeaconManager is bound, so clearing all");
            try {
                stopRangingAll();
                pauseMonitoring();
            } catch (Exception ignore) {}
        }
        setState(State.PAUSED);
    }
    /**
     * Unbinds and stops the service. Errors from pauseMonitoring are ignored, so the unbind still
     * follows when bound.
     */
    private void shutdown2() throws RemoteException {
        Log.dev.v(logTag, "shutdown() entered");
        if (beaconManager != null && beaconManager.c(this)) {
            Log.dev.v(logTag, "shutdown() - iBeaconManager is bound, so clearing all");
            try {
                pauseMonitoring();
            } catch (Exception ignore) {}
            beaconManager.b(this);
        }
        setState(State.OFF);
        stopSelf();
    }

    private void clearEverything() throws RemoteException {
        stopRangingAll();
        clearMonitoredRegions();
    }

    private void clearMonitoredRegions() throws RemoteException {
        Log.dev.v("inmarket.MONITORING", "clearAllMonitoring() - entered");
        synchronized (monitoringRegions) {
            for (Region monitoringRegion : monitoringRegions.values()) {
                Log.dev.v("inmarket.MONITORING", "clearAllMonitoring() - Discontinuing monitoring of " + monitoringRegion);
                beaconManager.d(monitoringRegion);
            }
            Log.dev.v("inmarket.MONITORING", "clearAllMonitoring() - Clearing regionsMonitoring");
            monitoringRegions.clear();
        }
        updateState(null);
    }

    private void pauseMonitoring() throws RemoteException {
        Log.dev.v("inmarket.MONITORING", "pauseAllMonitoring() - entered");
        synchronized (monitoringRegions) {
            for (Region monitoringRegion : monitoringRegions.values()) {
                Log.dev.v("inmarket.MONITORING", "pauseAllMonitoring() - Discontinuing monitoring of " + monitoringRegion);
                beaconManager.e(monitoringRegion);
            }
            Log.dev.v("inmarket.MONITORING", "pauseAllMonitoring() - Clearing regionsMonitoring");
            beaconManager.c();
            monitoringRegions.clear();
        }
        updateState(null);
    }


    private void stopRangingAll() throws RemoteException {
        Log.dev.v("inmarket.RANGING", "clearAllRanging() - entered");
        synchronized (rangingRegions) {
            // Iterates over a copy because stopRangingFor2 removes entries from rangingRegions.
            // Iterating the live view would throw ConcurrentModificationException.
            for (Region rangingRegion : rangingRegions.values().toArray(new Region[rangingRegions.size()])) {
                Log.dev.v("inmarket.RANGING", "clearAllRanging() - Discontinuing ranging of " + rangingRegion);
                stopRangingFor2(rangingRegion);
            }
        }
        updateState(null);
    }

    private MonitorNotifier monitorNotifier = new MonitorNotifier() {
        @Override
        public void didDetermineStateForRegion(int status, Region region) {
            M2MServiceUtil.sendDeviceLogEntryDefault(IBeaconConsumerService.this.getApplicationContext(), "region-exit", "Did determine a " + (status == 0 ? "outside" : "inside") + " state for region " + region.toString());
            Log.dev.v("inmarket.MONITORING", "MonitorNotifier::didDetermineStateForRegion(" + status + "," + region + ")");
        }

        @Override
        public void didSeeFeralBeacon(com.nortafen.m2m.internal.radiusnetworks.ibeacon.IBeacon iBeacon) {
            M2MServiceUtil.sendDeviceLogEntryDefault(IBeaconConsumerService.this.getApplicationContext(), "feral-beacons-seen", "Did see a feral beacon" + iBeacon.toString());
            synchronized(feralBeacons) {
                String key = beaconKey(iBeacon);
                // A repeat sighting raises the count on the existing entry; the first one creates
                // the entry.
                if (feralBeacons.containsKey(key)) {
                    com.nortafen.m2m.internal.data.IBeacon im_iBeacon = feralBeacons.get(key);
                    im_iBeacon.setCount(im_iBeacon.getCount() + 1);
                    feralBeacons.put(key, im_iBeacon);
                    Log.dev.d("inmarket.FERALBEACON", "MonitorNotifier::didSeeFeralBeacon() - " + key + "already exists, seen before " + im_iBeacon.getCount());
                } else {
                    Log.dev.d("inmarket.FERALBEACON", "MonitorNotifier::didSeeFeralBeacon() - adding " + key + "to feral beacon list");
                    feralBeacons.put(key, new com.nortafen.m2m.internal.data.IBeacon(iBeacon));
                }
            }
        }

        @Override
        public void didEnterRegion(final Region region) {
            Log.dev.v("inmarket.MONITORING", "MonitorNotifier::didEnterRegion(" + region + ")");
            String regionKey = regionKey(region);
            synchronized (monitoringRegions){
                String logError = "";
                try {
                    if (rangingRegions.containsKey(regionKey)) {
                        logError = "Already ranging, so will not start another.  Entered region ";
                        Log.dev.d("inmarket.RANGING", "MonitorNotifier:: Already ranging operation for " + regionKey);
                    } else {
                        logError = "Kicking off ranging.  Entered region ";
                        // Ranging uses a new region built from the upper-cased key with the last
                        // two arguments null, not the region that fired.
                        Region newRegion = new Region(regionKey.toUpperCase(), regionKey.toUpperCase(), null, null);
                        startRangingFor2(newRegion);
                    }
                } catch (Throwable throwable) {
                    // The finally block records the failure in the device log before it propagates
                    // as a RuntimeException.
                    logError = "An exception occurred: " + throwable.getMessage() + ".  On entering region ";
                    throw new RuntimeException(throwable);
                } finally {
                    M2MServiceUtil.sendDeviceLogEntryDefault(IBeaconConsumerService.this.getApplicationContext(), "region-entry", logError + region.toString());
                }
            }
        }

        @Override
        public void didExitRegion(Region region) {
            Log.dev.v("inmarket.MONITORING", "MonitorNotifier::didExitRegion(" + region + ")");
            M2MServiceUtil.sendDeviceLogEntryDefault(IBeaconConsumerService.this.getApplicationContext(), "region-exit", "Exited region " + region.toString());
            stopRangingFor2(region);
            // One exit notification per region: a region already in activeExitRegions, by equals,
            // is only logged. In this class only startService2 empties that list.
            synchronized (activeExitRegions) {
                if (activeExitRegions.contains(region)) {
                    Log.dev.i("SOWRITEST", "already active iBeaconExitNotifyRequest for " + region);
                } else {
                    activeExitRegions.add(region);
                    sendExitNotification(region);
                    Log.dev.i("SOWRITEST", "size of activeExitBeacons " + activeExitRegions.size());
                }
            }
        }
    };

    private RangeNotifier rangeNotifier = new RangeNotifier() {
        @Override
        public void didRangeBeaconsInRegion(Collection<IBeacon> iBeacons, Region region) {
            // The region is null during naked ranging; only non-null regions are recorded in
            // rangingRegions.
            if (region != null) {
                Log.dev.v("inmarket.RANGING", "RangeNotifier::didRangeBeaconsInRegion() - " + iBeacons.size() + " iBeacons in Region " + region);
                synchronized (rangingRegions) {
                    if (!rangingRegions.containsKey(region.d().toUpperCase())) {
                        rangingRegions.put(region.d().toUpperCase(), region);
                    }
                }
            }
            for (IBeacon iBeacon : iBeacons) {
                String beaconKey = beaconKey(iBeacon);
                // Naked ranging keeps its own tally, collected by notifyRangingListener. It
                // ignores cooldowns and does not keep the beacon out of beaconsToNotify.
                if (nakedRanging) {
                    if (!nakedRangedBeacons.containsKey(beaconKey)) {
                        Log.dev.v("inmarket.RANGING", "NakedRanged::didRangeBeaconsInRegion() - iBeacon " + beaconKey + " will be sent to the /i-beacon/notify endpoint.");
                        com.nortafen.m2m.internal.data.IBeacon im_iBeacon = new com.nortafen.m2m.internal.data.IBeacon(iBeacon);
                        im_iBeacon.setTimestamp(new Date().getTime() / 1000);
                        nakedRangedBeacons.put(beaconKey, im_iBeacon);
                    } else {
                        com.nortafen.m2m.internal.data.IBeacon im_iBeacon = nakedRangedBeacons.get(beaconKey);
                        im_iBeacon.setCount(im_iBeacon.getCount() + 1);
                        nakedRangedBeacons.put(beaconKey, im_iBeacon);
                        Log.dev.v("inmarket.RANGING", "NakedRanged::didRangeBeaconsInRegion() - iBeacon " + beaconKey + " already to be sent to the /i-beacon/notify endpoint.");
                    }
                }
                synchronized (beaconsToNotify) {
                    // Skip beacons that are still cooling down; drop the cooldown once it has passed.
                    synchronized (rangingCoolDowns) {
                        if (rangingCoolDowns.containsKey(beaconKey)) {
                            Date coolDownTime = rangingCoolDowns.get(beaconKey);
                            Date now = new Date();
                            // A cooldown ending exactly now still skips the beacon, since after()
                            // is strict.
                            if (!now.after(coolDownTime)) {
                                Log.dev.d("inmarket.RANGING", "RangeNotifier::didRangeBeaconsInRegion() - IBeacon " + beaconKey + " has NOT cooled down yet, still " + (coolDownTime.getTime() - now.getTime()) + " milliseconds to go.");
                                continue;
                            }
                            Log.dev.d("inmarket.RANGING", "RangeNotifier::didRangeBeaconsInRegion() - IBeacon " + beaconKey + " has been cool for " + (now.getTime() - coolDownTime.getTime()) + " milliseconds now.");
                            rangingCoolDowns.remove(beaconKey);
                        }
                    }
                    // The first sighting sets the timestamp in epoch seconds; later sightings in
                    // the same batch only raise the count.
                    if (!beaconsToNotify.containsKey(beaconKey)) {
                        Log.dev.v("inmarket.RANGING", "RangeNotifier::didRangeBeaconsInRegion() - iBeacon " + beaconKey + " will be sent to the /i-beacon/notify endpoint.");
                        com.nortafen.m2m.internal.data.IBeacon im_iBeacon = new com.nortafen.m2m.internal.data.IBeacon(iBeacon);
                        im_iBeacon.setTimestamp(new Date().getTime() / 1000);
                        beaconsToNotify.put(beaconKey, im_iBeacon);
                    } else {
                        com.nortafen.m2m.internal.data.IBeacon im_iBeacon = beaconsToNotify.get(beaconKey);
                        im_iBeacon.setCount(im_iBeacon.getCount() + 1);
                        beaconsToNotify.put(beaconKey, im_iBeacon);
                        Log.dev.v("inmarket.RANGING", "RangeNotifier::didRangeBeaconsInRegion() - iBeacon " + beaconKey + " already to be sent to the /i-beacon/notify endpoint.");
                    }
                }
            }
        }
    };

    private void startRangingFor2(Region region) {
        Log.dev.v("inmarket.RANGING", "entering startRangingFor(" + region + ")");
        String reason;
        // Each condition assigns reason before it tests, so reason names the first check that
        // matched. The empty blocks fall through to the log at the end. Ranging starts only when
        // unlocked and not SHUTTINGDOWN or OFF.
        if ((reason = "locked()==true") != null && isLocked()) {
        } else if ((reason = "state is SHUTTINGDOWN") != null && currentState == State.SHUTTINGDOWN) {
        } else if ((reason = "state is OFF") != null && currentState == State.OFF) {
        } else {
            M2MSvcConfig config = M2MSvcConfig.loadInstance(getApplicationContext());
            int rangingTime = config.getSessionTime();
            if(config.getStrategyType() != null && config.getStrategyType().equalsIgnoreCase("in-store")) {
                rangingTime = config.getInStoreRangingTime();
            }
            Log.dev.v("inmarket.RANGING", "ranging time is " + rangingTime);
            Log.dev.v("SOWRITEST", "static RANGING for " + rangingTime + "package " + getApplicationContext().getPackageName());
            // The alarm is requested even when this region is already in rangingRegions.
            // scheduleAlarm ignores it while an earlier one is pending, so the first deadline
            // holds.
            AlarmManagerSchedulerAndReceiver.scheduleAlarm(getApplicationContext(), rangingTimerAction, rangingTime);
            synchronized (rangingRegions) {
                if (rangingRegions.containsKey(region.d().toUpperCase())) {
                    Log.dev.d("inmarket.RANGING", "startRangingFor() - Already ranging operation for " + region.c());
                } else {
                    try {
                        Log.dev.i("inmarket.RANGING", "startRangingFor() - Starting ranging operation for " + region.c());
                        this.beaconManager.a(region);
                        // The region is recorded only after the call returns without
                        // RemoteException, so a failed start is not marked as ranging.
                        rangingRegions.put(region.d().toUpperCase(), region);
                        updateState(null);
                    } catch (RemoteException e) {
                        Log.dev.e("inmarket.RANGING", "RemoteException", e);
                    }
                }
            }
            return;
        }
        Log.dev.v("inmarket.RANGING", "startRangingFor(" + region + ") - not starting ranging because: " + reason);
    }

    private static void broadcastSpecialRange(Context context) {
        Log.dev.v(logTag, "broadcastSpecialRange");
        Intent i = new Intent(context, IBeaconConsumerService.class);
        i.setPackage(context.getPackageName());
        M2MServiceUtil.signIntent(context, i);
        i.setAction(specialSleepingTimerAction);
        context.startService(i);
    }

    /**
     * A region not in rangingRegions is left alone. On RemoteException the entry stays in the map.
     */
    private void stopRangingFor2(Region region) {
        Log.dev.v("inmarket.RANGING", "entering stopRangingFor(" + region + ")");
        synchronized (rangingRegions) {
            if (!rangingRegions.containsKey(region.c().toUpperCase())) {
                Log.dev.v("inmarket.RANGING", "stopRangingFor(" + region + ") - not ranging for, anyways");
            } else {
                try {
                    Log.dev.d("inmarket.RANGING", "stopRangingFor(" + region + ") - discontinuing ranging operation");
                    beaconManager.b(region);
                    rangingRegions.remove(region.c().toUpperCase());
                    updateState(null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Ends a naked range. The tally is published and cleared, and the flag reset, before the lock
     * is released, so the next range starts empty.
     */
    private static void notifyRangingListener(Location location) {
        lastNakedBeacons = new ArrayList<>(nakedRangedBeacons.values());
        M2MWebViewActivity.RangingListener listener = M2MWebViewActivity.rangingListener;
        if (listener != null) {
            listener.onBeaconsRanged(location, lastNakedBeacons);
        }
        nakedRangedBeacons.clear();
        nakedRanging = false;
        unlock();
    }


    private static void reportFeralBeacons2(Context context, boolean isEnteringMonitoringMode) {
        M2MSvcConfig config = M2MSvcConfig.loadInstance(context);
        List<com.nortafen.m2m.internal.data.IBeacon> iBeacons = new ArrayList<>();
        final int size;
        final ArrayList<com.nortafen.m2m.internal.data.IBeacon> beaconList;
        final boolean wildTaskActive;
        synchronized (feralBeacons) {
            /* Beacons still cooling down are dropped from the report and new ones enter the cooldown map.
            Outside monitoring mode an existing cooldown is left unchanged.
            */
            for (Iterator<HashMap.Entry<String, com.nortafen.m2m.internal.data.IBeacon>> it = feralBeacons.entrySet().iterator(); it.hasNext();) {
                String key = it.next().getKey();
                if (feralCoolDowns.containsKey(key)) {
                    // In monitoring mode an expired cooldown is dropped and the beacon is
                    // reported. It gets a fresh cooldown only on a later report that sees it
                    // again. An unexpired cooldown removes the beacon from this report.
                    if (isEnteringMonitoringMode) {
                        Long feralCooldownTime = feralCoolDowns.get(key);
                        Date coolDownTime = new Date(feralCooldownTime);
                        Date now = new Date();
                        if (now.after(coolDownTime)) {
                            Log.dev.d("inmarket.FERALBEACON", "IBeacon " + key + " has been cool for " + (now.getTime() - coolDownTime.getTime()) + " milliseconds now.");
                            feralCoolDowns.remove(key);
                        } else {
                            it.remove();
                            Log.dev.d("inmarket.FERALBEACON", "IBeacon " + key + " has NOT cooled down yet, still " + (coolDownTime.getTime() - now.getTime()) + " milliseconds to go.");
                            continue;
                        }
                    } else {
                        // Outside monitoring mode a beacon with a cooldown, expired or not, stays
                        // in the report.
                        Log.dev.d("inmarket.FERALBEACON", "IBeacon " + key + "already exists. Do not modify the cool down");
                    }
                } else {
                    Log.dev.v("inmarket.FERALBEACON", "reportFeralBeacons() - adding " + key + " to the cooldown map");
                    // The cooldown is an absolute epoch time in milliseconds. With a configured
                    // cooldown of 3600 seconds at time T, the entry is T + 3,600,000.
                    feralCoolDowns.put(key, System.currentTimeMillis() + config.getFeralBeaconCooldown() * 1000);
                }
            }

            Log.dev.i("inmarket.FERALBEACON", "feralBeaconCooldown" + feralCoolDowns.toString());
            // The map is written back after every pass, so cooldowns survive a restart;
            // startService2 reads the same file.
            IoUtil.writeObjectToFile(new File(context.getCacheDir(), "feralBeaconCoolDown"), (Serializable) feralCoolDowns);
            size = feralBeacons.size();
            beaconList = new ArrayList<>(feralBeacons.values());
            wildTaskActive = ExecutorUtil.isNetworkTaskActive(IBeaconNotifyWildNetTask.class);
            if (!wildTaskActive) {
                feralBeacons.clear();
            }

        }
        // While a notify-wild request is running, feralBeacons is kept as is, so these sightings
        // go out with the next report.
        if (wildTaskActive) {
            Log.dev.v("inmarket.FERALBEACON", "M2M IBeaconNotifyWildNetTask is already executing...saving feral beacons for later");
        } else {
            final Config geofenceConfig = Config.load(context);
            final SniffAndTellConfig newBeaconConfig = geofenceConfig != null ? geofenceConfig.getSniffAndTellConfig() : null;
            String surveyId = null;
            // With nothing to report, the retry count and any survey are reset and saved before
            // returning.
            if (size == 0) {
                Log.pub.i("inmarket.M2M", "No Feral Beacons To Report");
                com.nortafen.m2m.internal.State.getInstance().resetRetryCount();
                if(newBeaconConfig != null) {
                    newBeaconConfig.setSurveyId(null);
                    newBeaconConfig.setSurveyTimestamp(0);
                }
                if (geofenceConfig != null)
                    geofenceConfig.saveSettings();
                return;
            } else {
                if (newBeaconConfig != null && newBeaconConfig.getSurveyId() != null) {
                    long surveyTime = newBeaconConfig.getSurveyTimestamp();
                    long currentTime = new java.util.Date().getTime();
                    long difference = currentTime - surveyTime;
                    // A survey id is sent only if it was stamped within the last 40,000 ms. A
                    // survey 55 seconds old is ignored, and surveyId stays null.
                    if (difference > 40000) {
                        Log.pub.i("inmarket.M2M", "The survey is " + difference / 1000 + " secs old. So not using it in NotifyWild ");
                    } else {
                        surveyId = newBeaconConfig.getSurveyId();
                    }
                }
                Log.pub.i("inmarket.M2M", "Found Ferral Beacons:" + size);
                Log.dev.d("inmarket.FERALBEACON", "reportFeralBeacons() - Calling /i-beacon/notify-wild with " + size + " iBeacons");
                Log.pub.i("inmarket.M2M", "SurveyId:" + surveyId);
                final IBeaconNotifyWildNetTask wildTask = new IBeaconNotifyWildNetTask(surveyId);
                wildTask.beacons = beaconList;
                LocationFixService.requestLocation(context, config.getRefreshLocationTimeout(), new LocationFixService.LocationCallback() {

                    @Override
                    public void onLocation(Location location) {
                        wildTask.location = location;
                        wildTask.setSuccessListener(new OkNetworkTask.SuccessListener() {

                            @Override
                            public void onSuccess() {
                                Log.pub.i("inmarket.M2M", "Successful IBeaconNotifyWild Request");
                                if (!wildTask.getSniffAndTell()) {
                                    com.nortafen.m2m.internal.State.getInstance().resetRetryCount();
                                }
                            }
                        });
                        wildTask.setErrorListener(new OkNetworkTask.ErrorListener() {

                            @Override
                            public void onError(M2MError e) {
                                // On failure the sniff-and-tell settings are replaced by a fresh
                                // SniffAndTellConfig and saved, then a new sleep cycle is
                                // scheduled.
                                Log.pub.i("inmarket.M2M", "IBeaconNotifyWildNetTask failed with error:" + e.toString());
                                com.nortafen.m2m.internal.State.getInstance().resetRetryCount();
                                if (geofenceConfig != null) {
                                    geofenceConfig.setSniffAndTellConfig(new SniffAndTellConfig());
                                    geofenceConfig.saveSettings();
                                }
                                IBeaconConsumerService.startSleeping2(context);
                            }
                        });
                        ExecutorUtil.executeTask(wildTask);
                    }
                });
            }
        }
    }

    private void sendExitNotification(Region region) {
        M2MSvcConfig config = M2MSvcConfig.loadInstance(getApplicationContext());
        String instanceId = config.getInstanceId();
        String instanceIdSig = config.getInstanceIdSignature();

        com.nortafen.m2m.internal.data.IBeacon iBeacon = new com.nortafen.m2m.internal.data.IBeacon();
        iBeacon.setProximityUuid(region.c());
        iBeacon.setTimestamp(new Date().getTime() / 1000);
        // Major and minor are set only when both are present; otherwise only the proximity UUID
        // and timestamp are sent.
        if(region.a() != null && region.b() != null) {
            iBeacon.setMajor(region.a().intValue());
            iBeacon.setMinor(region.b().intValue());
        }
        final IBeaconNotifyExitNetTask task = new IBeaconNotifyExitNetTask();
        task.beacon = iBeacon;

        LocationFixService.requestLocation(getApplicationContext(), config.getRefreshLocationTimeout(), new LocationFixService.LocationCallback() {

            @Override
            public void onLocation(Location location) {
                task.location = location;
                ExecutorUtil.executeTask(task);
            }
        });

    }

    /**
     * All three are static synchronized on IBeaconConsumerService.class, and lock and unlock do
     * nothing when the flag already has that value.
     */
    private static synchronized boolean isLocked() {
        Log.dev.v(logTag, "LOCKED() ?= " + (locked ? "LOCKED" : "UNLOCKED"));
        return locked;
    }

    private static synchronized void unlock() {
        if (!isLocked()) {
            Log.dev.v(logTag, "ALREADY UNLOCKED!!!!!");
        } else {
            Log.dev.v(logTag, "UNLOCK()!!!!!");
            locked = false;
        }
    }

    private static synchronized void lock() {
        if (isLocked()) {
            Log.dev.v(logTag, "ALREADY LOCKED!!!!!");
        } else {
            Log.dev.v(logTag, "LOCK()!!!!!");
            locked = true;
        }
    }

    private void startInStoreMonitoring2(Context context) throws RemoteException {
        M2MSvcConfig config = M2MSvcConfig.loadInstance(context);
        // Each configured UUID is monitored as a whole region first, then each listed beacon as
        // its own region.
        if (config.getProximityUuids() != null && !config.getProximityUuids().isEmpty()) {
            List<String> allProximityUuids = new ArrayList<String>();
            allProximityUuids.addAll(config.getProximityUuids());
            synchronized (monitoringRegions) {
                for (String proximityUuid : allProximityUuids) {
                    Region region = new Region(proximityUuid.toUpperCase(), proximityUuid.toUpperCase(), null, null);
                    monitoringRegions.put(proximityUuid.toUpperCase(), region);
                    Log.dev.d("inmarket.MONITORING", "startInStoreMonitoring() - Starting monitoring operation for " + region);
                    beaconManager.c(region);
                }
            }
        }
        if (config.getBeaconsList() != null) {
            synchronized (monitoringRegions) {
                List<com.nortafen.m2m.internal.data.IBeacon> allBeacons = new LinkedList<>(config.getBeaconsList());
                for (com.nortafen.m2m.internal.data.IBeacon iBeacon : allBeacons) {
                    boolean majorAvailable = false;
                    boolean minorAvailable = false;
                    StringBuilder regionBuilder = new StringBuilder(iBeacon.getProximityUuid());
                    String regionKey = regionBuilder.toString();
                    // -1 marks an absent minor or major. The key is the UUID, then the minor, then
                    // the major. UUID abc with minor 7 and major 3 gives ABC-7-3; with minor -1
                    // and major 3 it gives ABC-3.
                    if (iBeacon.getMinor() != -1) {
                        regionBuilder.append("-");
                        regionBuilder.append(iBeacon.getMinor());
                        minorAvailable = true;
                        regionKey = regionBuilder.toString();

                        if (iBeacon.getMajor() != -1) {
                            regionBuilder.append("-");
                            regionBuilder.append(iBeacon.getMajor());
                            majorAvailable = true;
                            regionKey = regionBuilder.toString();
                        }
                    } else if (iBeacon.getMajor() != -1) {
                        regionBuilder.append("-");
                        regionBuilder.append(iBeacon.getMajor());
                        majorAvailable = true;
                        regionKey = regionBuilder.toString();
                        if (iBeacon.getMinor() != -1) {
                            regionBuilder.append("-");
                            regionBuilder.append(iBeacon.getMajor());
                            minorAvailable = true;
                            regionKey = regionBuilder.toString();
                        }
                    }

                    Integer major = null;
                    Integer minor = null;
                    if (majorAvailable)
                        major = iBeacon.getMajor();
                    if (minorAvailable)
                        minor = iBeacon.getMinor();

                    Region region = new Region(regionKey.toUpperCase(), iBeacon.getProximityUuid().toUpperCase(), major, minor);
                    // A repeated key replaces the map entry, and the call below runs again for it.
                    // Only regions with a minor are also kept in inStoreRegions.
                    monitoringRegions.put(regionKey.toUpperCase(), region);
                    if (minorAvailable) {
                        inStoreRegions.put(regionKey.toUpperCase(), region);
                    }
                    Log.dev.d("inmarket.MONITORING", "startInStoreMonitoring() - Starting monitoring operation for " + region);
                    beaconManager.c(region);
                }
            }
        }
        Log.dev.v("SOWRITEST", "static startInStoreMonitoring for " + config.getMonitorSessionTime() + ":package " + context.getPackageName());
        Log.pub.i("inmarket.M2M", "Actively Monitoring for Beacons, In Store Mode for " + config.getMonitorSessionTime() + " seconds");
        resetSleepInterval(context, config);
        AlarmManagerSchedulerAndReceiver.scheduleAlarm(getApplicationContext(), monitoringTimerAction, config.getMonitorSessionTime());

        updateState(null);
    }

    private void startMonitoring2(Context context) throws RemoteException {
        M2MSvcConfig config = M2MSvcConfig.loadInstance(context);
        if (config.getProximityUuids() != null && !config.getProximityUuids().isEmpty()) {
            List<String> allProximityUuids = new LinkedList<String>();
            allProximityUuids.addAll(config.getProximityUuids());
            synchronized (monitoringRegions) {
                for (String proximityUuid : allProximityUuids) {
                    Region region = new Region(proximityUuid.toUpperCase(), proximityUuid.toUpperCase(), null, null);
                    // UUIDs already monitored are skipped, so repeated starts do not add a region
                    // twice.
                    if (monitoringRegions.containsKey(proximityUuid.toUpperCase())) {
                        Log.dev.d("inmarket.MONITORING", "Already monitoring operation for " + region);
                    } else {
                        monitoringRegions.put(proximityUuid.toUpperCase(), region);
                        Log.dev.d("inmarket.MONITORING", "startMonitoring() - Starting monitoring operation for " + region);
                        beaconManager.c(region);
                    }
                }
            }
        }
        // Reset the value to sleep interval for foreground states
        resetSleepInterval(context, config);
        Log.pub.i("inmarket.M2M", "Actively Monitoring for Beacons for " + config.getMonitorSessionTime() + " seconds");
        // Monitoring ends when monitoringTimerAction fires after the session time, unless a
        // ranging alarm is pending.
        AlarmManagerSchedulerAndReceiver.scheduleAlarm(getApplicationContext(), monitoringTimerAction, config.getMonitorSessionTime());
        updateState(null);
    }

    @Override
    public void onIBeaconServiceConnect() {
        if (beaconManager.d() == null) {
            beaconManager.a(monitorNotifier);
        }
        if (beaconManager.e() == null) {
            beaconManager.a(rangeNotifier);
        }
        // Ranging and monitoring are cleared before starting, so a reconnect starts from empty
        // maps. A null config falls back to regular monitoring.
        try {
            stopRangingAll();
            pauseMonitoring();
            Log.pub.i("inmarket.M2M", "onIBeaconServiceConnect:IBeaconConsumerService");
            Log.dev.i("inmarket.MONITORING", " monitoringBeacons " + monitoringRegions.size() + "ranging Beacons " + rangingRegions.size());
            M2MSvcConfig config = M2MSvcConfig.loadInstance(getBaseContext().getApplicationContext());
            if(config != null) {
                Log.dev.i(logTag, "On IBeacon ServiceConnect curent strategy Type " + config.getStrategyType());
                if(config.getStrategyType() != null &&config.getStrategyType().equalsIgnoreCase("in-store")) {
                    startInStoreMonitoring2(getBaseContext().getApplicationContext());
                }
                else {
                    startMonitoring2(getBaseContext().getApplicationContext());
                }
            }
            else {
                startMonitoring2(getBaseContext().getApplicationContext());
            }
        } catch (RemoteException e) {
            Log.dev.e(logTag, "RemoteException on service connect", e);
            startSleeping2(getApplicationContext());
        }
    }
}
