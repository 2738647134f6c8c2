/*
 * Turns AltBeacon ranging into an RxJava stream of BeaconResult values for the beacons listed in a
 * set of POIs. The constructor removes duplicate POI beacons, records a Bluetooth and platform
 * check in errorNo, and applies scan timing from the config to the shared BeaconManager.
 * Subscribing stores the subscriber and binds to the scanner service. Once connected, a range
 * notifier emits results for scanned beacons and events for registered matches. Unsubscribing
 * removes that notifier and unbinds, and the subscriber has to be stored before the bind because
 * the notifier reads it.
 */
package lib.matchinguu.com.mgusdk.mguLib.services.observables.beacons;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;

import logging.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import lib.matchinguu.com.mgusdk.mguLib.controller.ConfigController;
import lib.matchinguu.com.mgusdk.mguLib.domains.api.BeaconResult;
import lib.matchinguu.com.mgusdk.mguLib.domains.jsonpoi.Beacon;
import lib.matchinguu.com.mgusdk.mguLib.domains.jsonpoi.Pous;
import lib.matchinguu.com.mgusdk.mguLib.util.MguConstants;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BleNotAvailableException;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Connection to the iBeacon Scanner Service
 */

@SuppressWarnings("deprecation")
public class BeaconUpdatesObservable implements BeaconConsumer, Observable.OnSubscribe<BeaconResult> {

    /**
     * Static, so every instance shares one manager, and each constructor call overwrites it and
     * reapplies its own scan timing; the manager itself is the per-application singleton.
     */
    private static BeaconManager iBeaconManager = null;

    private final Context ctx;
    /**
     * Set in call and read by the range notifier, so only the most recent subscriber of this
     * instance receives results.
     */
    private Subscriber<? super BeaconResult> subscriber;
    private ConfigController config;
    /**
     * Registered POI beacons with no duplicates by uuid, major and minor; while it is empty the
     * notifier publishes nothing.
     */
    private List<Beacon> beacons;
    private RangeNotifier rangeNotifier;

    /**
     * Result of checkSystem: 0 when all checks pass, otherwise 10, 11 or 12; public so callers can
     * read it after construction.
     */
    public int errorNo = 0;

    // if true, each found & maybe not registered Beacon will be
    // published via its callback
    private boolean trackBeaconEvents = true;

    /**
     * Order matters: config must be set before initBeaconScannerTiming reads it, and pous and each
     * POI's beacon list must be non-null because addNewBeacons iterates them directly.
     */
    protected BeaconUpdatesObservable(Context ctx, ConfigController aConf, List<Pous> pous) {

        this.ctx = ctx;
        this.config = aConf;
        this.errorNo = checkSystem();

        beacons = addNewBeacons(pous);

        iBeaconManager = BeaconManager.getInstanceForApplication(this.ctx);
        initBeaconScannerTiming(iBeaconManager);

        Logger.info("mguMonitor BeaconUpdatesObservable has been set up.  Scanning period: " + aConf.getConf().getTasks().getGetBeaconState().getForegroundBetweenScanPeriod() + " ms");
    }

    // collect the beacons of all POIs, without duplicates
    private List<Beacon> addNewBeacons(List<Pous> pous) {
        // Keeps the first occurrence of each beacon in POI order, comparing uuid without case but
        // major and minor exactly; for example, two POIs that list uuid abc and ABC, both with
        // major 1 and minor 2, give one entry, the first one. Each new beacon is checked against
        // the whole list, so the cost grows with the square of the beacon count.
        List<Beacon> lstBeacons = new ArrayList<Beacon>();
        Iterator<Pous> pousIter = pous.iterator();

        while (pousIter.hasNext()) {
            Pous aPous = (Pous) pousIter.next();
            Iterator<Beacon> beacIter = aPous.getBeacon().iterator();
            while (beacIter.hasNext()) {
                Beacon aPousBeacon = beacIter.next();

                // The size check only skips the comparison loop for the very first beacon; an
                // empty list would find no duplicate anyway.
                if (lstBeacons.size() > 0) {
                    boolean isDuplicateFound = false;
                    Iterator<Beacon> listCompareIter = lstBeacons.iterator();
                    while (listCompareIter.hasNext()) {
                        Beacon bInList = listCompareIter.next();
                        if (bInList.getUuid().equalsIgnoreCase(aPousBeacon.getUuid()) && bInList.getMinor().equals(aPousBeacon.getMinor()) && bInList.getMajor().equals(aPousBeacon.getMajor())) {
                            isDuplicateFound = true;
                            break;
                        }
                    }

                    if (!isDuplicateFound)
                        lstBeacons.add(aPousBeacon);
                } else
                    lstBeacons.add(aPousBeacon);
            }
        }

        return lstBeacons;

    }

    // verify Bluetooth availability and platform version
    private int checkSystem() {
        // Checks run in order and stop at the first failure: no adapter gives 11, a disabled
        // adapter gives 12, and an API level at or below JELLY_BEAN_MR1 gives 10, while 0 means
        // all passed.
        int errorNo = 0;

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            // Device does not support Bluetooth
            Logger.error("mguMonitor " + MguConstants.ERR_NO_BLUETOOTH);
            errorNo = 11;
        } else if (!bluetoothAdapter.isEnabled()) {
            Logger.error("mguMonitor " + MguConstants.ERR_INACTIVE_BLUETOOTH);
            errorNo = 12;
        } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // iBeacon scanner requires API 18 and higher
            Logger.error("mguMonitor " + MguConstants.ERR_PLATFORM);
            errorNo = 10;
        }

        return errorNo;
    }

    public static Observable<BeaconResult> createObservable(Context ctx, ConfigController conf, List<Pous> pous) {
        // Each call builds a new instance, so the check, the removal of duplicates and the timing
        // setup all run before anyone subscribes.
        return Observable.create(new BeaconUpdatesObservable(ctx, conf, pous));
    }

    private void initBeaconScannerTiming(BeaconManager aBeaconManager) {

        // All four periods come from the beacon-state task config and pass through intValue before
        // widening to long, so each config value must be present; the manager treats them as
        // milliseconds for its scan and pause windows.
        long fgScanPeriod = config.getConf().getTasks().getGetBeaconState().getForegroundScanPeriod().intValue();
        long fgBetweenPeriod = config.getConf().getTasks().getGetBeaconState().getForegroundBetweenScanPeriod().intValue();

        long bgScanPeriod = config.getConf().getTasks().getGetBeaconState().getBackgroundScanPeriod().intValue();
        long bgBetweenPeriod = config.getConf().getTasks().getGetBeaconState().getBackgroundBetweenScanPeriod().intValue();

        aBeaconManager.setForegroundScanPeriod(fgScanPeriod);
        aBeaconManager.setForegroundBetweenScanPeriod(fgBetweenPeriod);
        aBeaconManager.setBackgroundScanPeriod(bgScanPeriod);
        aBeaconManager.setBackgroundBetweenScanPeriod(bgBetweenPeriod);
    }

    private void triggerEvent(Beacon aPousBeacon) {
        // Registered matches are always reported with both the enter and exit flags set and the
        // unknown flag cleared.
        boolean isEnterEvent = true;
        boolean isExitEvent = true;
        boolean isUnknownEvent = false;

        BeaconResult br = new BeaconResult(isEnterEvent, isExitEvent, isUnknownEvent, 0, aPousBeacon);
        // Runs on whatever thread calls the range notifier, and subscriber must already have been
        // set by call.
        subscriber.onNext(br);
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        Logger.info("mguMonitor bindService");
        // BeaconConsumer callback: the manager binds its scanner service through the stored
        // context, and unbindService below goes the same way.
        return ctx.bindService(intent, connection, flags);
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        Logger.info("mguMonitor unbindService");
        ctx.unbindService(connection);
    }

    @Override
    public Context getApplicationContext() {
        return ctx;
    }

    @Override
    public void onBeaconServiceConnect() {
        // Called by the manager once bind has connected; the notifier is kept in a field so
        // onUnsubscribed can remove exactly this instance.
        iBeaconManager.addRangeNotifier(rangeNotifier = new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<org.altbeacon.beacon.Beacon> iBeacons, Region region) {
                Logger.info("Beacons in range: " + iBeacons.size());

                // Nothing is emitted, not even the results for untracked beacons, while either the
                // registered list or the scan batch is empty.
                if (beacons.size() > 0 && iBeacons.size() > 0) {
                    for (org.altbeacon.beacon.Beacon foundiBeacon : iBeacons) {

                        // if enabled, publish all iBeacons found by the Scanner
                        if (trackBeaconEvents) {
                            // The key joins the three ids with underscores, for example uuid_1_2,
                            // and is used only for the log line.
                            String iBeaconKey = foundiBeacon.getId1() + "_" + foundiBeacon.getId2() + "_" + foundiBeacon.getId3();
                            Logger.info("Found iBeacon in mguPOI: >" + iBeaconKey + "<");

                            // Reports every scanned beacon, registered or not, as a result with
                            // all three flags false, carrying its major and minor as strings and
                            // its uuid in upper case.
                            Beacon foundPousBeacon = new Beacon(0L, "" + foundiBeacon.getId2(), 0L, "" + foundiBeacon.getId3(), null,
                                    foundiBeacon.getId1().toString().toUpperCase(), "", "", 0L);
                            BeaconResult br = new BeaconResult(false, false, false, 0, foundPousBeacon);
                            subscriber.onNext(br);
                        }
                        // check if the iBeacon is one of the registered POI beacons
                        for (Beacon aPousBeacon : beacons) {
                            // A match needs uuid, major and minor to be equal ignoring case; each
                            // matching registered entry triggers its own event, which carries the
                            // registered beacon rather than the scanned one.
                            boolean gesamt = (foundiBeacon.getId1().toString().equalsIgnoreCase(aPousBeacon.getUuid())
                                    && foundiBeacon.getId2().toString().equalsIgnoreCase(aPousBeacon.getMajor())
                                    && foundiBeacon.getId3().toString().equalsIgnoreCase(aPousBeacon.getMinor()));

                            if (gesamt) {
                                Logger.info(
                                        "UUID:" + foundiBeacon.getId1()
                                                + " Major: " + foundiBeacon.getId2()
                                                + " Minor: " + foundiBeacon.getId3()
                                                + " Proximity: " + foundiBeacon.getDistance()
                                );

                                triggerEvent(aPousBeacon);
                            }
                        }
                    }
                }
                // Empties the batch collection handed in by the manager once all its beacons have
                // been handled.
                iBeacons.clear();
            }
        });

        try {
            // A region whose ids are all null matches any beacon, so every beacon in range reaches
            // the notifier and filtering happens above; a RemoteException is only logged, so the
            // subscriber gets neither results nor an error.
            iBeaconManager.startRangingBeaconsInRegion(new Region("myRangingUniqueId", null, null, null));
        } catch (RemoteException e) {
            Logger.error(e.getMessage());
        }
    }

    @TargetApi(18)
    public boolean checkBLEAvailability(Context ctx) throws BleNotAvailableException {
        // Returns false when the device lacks the Bluetooth LE feature or its adapter is switched
        // off, and true otherwise; unlike checkSystem, it does not look at the API level.
        if (!ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {  // Use this check to determine whether BLE is supported on the device.
            return false;
        }

        final BluetoothManager bluetoothManager = (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);  // For API level 18 and above, get a reference to BluetoothAdapter through BluetoothManager.
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

        if (!mBluetoothAdapter.isEnabled()) {  // Ensures Bluetooth is enabled on the device.
            return false;
        }

        return true;
    }

    @Override
    public void call(final Subscriber<? super BeaconResult> subscriber) {

        try {
            // Stored before bind so the subscriber is in place when the notifier registered in
            // onBeaconServiceConnect starts emitting.
            this.subscriber = subscriber;
            Logger.log("mguMonitor bindto BeaconScanner Service");
            iBeaconManager.bind(this);

            // Ties teardown to this subscriber: unsubscribing removes the notifier and unbinds
            // from the scanner service.
            subscriber.add(Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    Logger.info("mguMonitor BeaconUpdatesObservable is unsubscribed");
                    onUnsubscribed();
                }
            }));

        } catch (Throwable e) {
            Logger.error("mguMonitor BeaconUpdatesObservable call did not work out: " + e.toString());
            // A failure in bind or in registering teardown is passed to the subscriber as an
            // error, which ends the stream under the Rx contract.
            subscriber.onError(e);
        }
    }

    protected void onUnsubscribed() {
        Logger.info("mguMonitor unsubscribing from BeaconScanner Service ");
        // The notifier is removed before unbinding so no further batches reach a subscriber that
        // has left.
        iBeaconManager.removeRangeNotifier(rangeNotifier);
        iBeaconManager.unbind(this);
    }
}
