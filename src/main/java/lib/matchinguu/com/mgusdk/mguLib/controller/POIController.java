/*
 * Fetches points of interest around the device's last known location and turns the received list
 * into scan targets. updatePOI checks the location permission, reads a cached fix and passes this
 * controller to BackendController.downloadPOI. processPOIs stores a non-empty list and refills the
 * SSID and deduplicated beacon lists as the config's task switches allow, then hands the list to
 * the EventController and calls MguApiService.setObservables. getSearchGeofences builds one
 * geofence per stored POI. processPOIs uses the EventController recorded by updatePOI, so
 * updatePOI must have run first.
 */
package lib.matchinguu.com.mgusdk.mguLib.controller;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;

import util.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import lib.matchinguu.com.mgusdk.mguLib.domains.jsonpoi.Beacon;
import lib.matchinguu.com.mgusdk.mguLib.domains.jsonpoi.Pous;
import lib.matchinguu.com.mgusdk.mguLib.services.MguApiService;

public class POIController {

    private Context ctx;
    private ConfigController config;
    private BackendController backendController;
    private MguApiService apiService;
    private LocationManager locManager;


    /**
     * One entry per stored POI, in list order, refilled by processPOIs only when runSSID is set.
     */
    private List<String> searchSSID;
    /**
     * Holds each beacon once, keyed by UUID (ignoring case), major and minor; filled through
     * addNewBeacon.
     */
    private List<Beacon> searchBeacon;
    /**
     * Last request built by getSearchGeofences; stays null until that method runs with
     * runGeoFences set.
     */
    private GeofencingRequest searchGeofences;

    private List<Pous> POIs;
    private Location location;

    /**
     * The three run flags are set to true by processPOIs when the config enables the task; only
     * the setters below turn them off again.
     */
    private boolean runSSID = false;
    private boolean runBeaconScanner = false;
    private boolean runGeoFences = false;
    private boolean done = false;

    private EventController eventController;

    public POIController(Context ctx, MguApiService apiService) {
        this.ctx = ctx;
        this.config = ConfigController.getInstance(ctx);
        this.backendController = BackendController.getInstance(ctx);
        this.apiService = apiService;
        this.searchBeacon = new ArrayList<>();
        this.searchSSID = new ArrayList<>();
        this.POIs = new ArrayList<>();
        this.locManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        // A missing manager is only logged and the constructor still finishes.
        if(locManager==null)
            Logger.log("Could not get location manager (fatal)");
        Logger.log("POIController initialized...");
    }

    public void updatePOI(EventController eventController, boolean force) {
        this.eventController = eventController;
        // Runtime permission checks exist only from API 23; without the grant the method returns
        // without downloading, and the previous location and POIs are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ctx.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                Logger.log("Attempted POI download without location permission");
                return;
            }
        }
        // The network provider is asked first and GPS is the fallback; both return cached fixes
        // and no new fix is requested, so the result can be stale or null.
        location = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if(location==null) {
            Logger.log("Could not get location from GPS. Falling back on network.");
            location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (location == null) {
            Logger.log("Could not get location from network (fatal).");
            return;
        }
        backendController.downloadPOI(location, 100, this, force);
    }

    /**
     * Linear scan over the whole list, so building it costs O(n²) across all beacons. Example:
     * UUID "ab12" major 1 minor 2 matches a stored "AB12"/1/2 and is not added, while "ab12"/1/3
     * is added. Major and minor are compared with equals.
     */
    private void addNewBeacon(Beacon newbeacon) {
        boolean found = false;
        if (searchBeacon.size() > 0) {
            for (Beacon beacon : searchBeacon) {
                if (newbeacon.getUuid().toUpperCase().equals(beacon.getUuid().toUpperCase()))
                    if (newbeacon.getMajor().equals(beacon.getMajor()))
                        if (newbeacon.getMinor().equals(beacon.getMinor()))
                            found = true;
            }
            if (!found) {
                searchBeacon.add(newbeacon);
            }
        } else {
            searchBeacon.add(newbeacon);
        }
    }

    public Location getLocation() {
        return location;
    }

    public List<Pous> getPous() {
        return POIs;
    }

    /**
     * When runGeoFences is set, this rebuilds the request from the current POIs on every call.
     * Otherwise it returns the previous request, or null if none was ever built.
     */
    public GeofencingRequest getSearchGeofences() {
        if (runGeoFences) {
            GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
            for (Pous pous : POIs) {
                Geofence.Builder builder1 = new Geofence.Builder();
                // longValue drops the fraction of the radius, so 50.9 becomes 50 metres.
                builder1.setCircularRegion(pous.getPoiLatitude(),
                        pous.getPoiLongitude(),
                        pous.getPoiGf1Radius().longValue());
                builder1.setExpirationDuration(Geofence.NEVER_EXPIRE);
                builder1.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER
                        | Geofence.GEOFENCE_TRANSITION_EXIT
                        | Geofence.GEOFENCE_TRANSITION_DWELL);
                // The POI id becomes the request id, so geofence events can be traced back to
                // their POI.
                builder1.setRequestId(pous.getPoiID());
                // The Geofence API reads responsiveness and loitering delay in milliseconds, so
                // the config values are taken in that unit.
                builder1.setNotificationResponsiveness(config.getConf().getTasks().getGetGeoFence().getInterval());
                builder1.setLoiteringDelay(config.getConf().getTasks().getGetGeoFence().getLoitering());
                builder.addGeofence(builder1.build());
            }
            searchGeofences = builder.build();
        }
        return searchGeofences;
    }

    public List<String> getSearchSSID() {
        return searchSSID;
    }

    public boolean isDone() {
        return done;
    }

    /**
     * An empty list is ignored, and the earlier POIs and search lists stay. Otherwise the caller's
     * list is stored by reference, not copied.
     */
    public void processPOIs(List<Pous> pous) {
        if (pous.size() != 0) {
            POIs = pous;
            if (config.getConf().getTasks().getGetWLANState().getActive())
                runSSID = true;
            if (config.getConf().getTasks().getGetBeaconState().getActive())
                runBeaconScanner = true;
            if (config.getConf().getTasks().getGetGeoFence().getActive())
                runGeoFences = true;
            // Both lists are cleared even when their task is off, so a disabled task leaves an
            // empty list and not stale data.
            searchBeacon.clear();
            searchSSID.clear();
            if (runSSID)
                for (Pous p : pous)
                    searchSSID.add(p.getSsid());
            if (runBeaconScanner)
                for (Pous p : pous)
                    for (Beacon beacon : p.getBeacon())
                        addNewBeacon(beacon);
            // These two calls come after the search lists are rebuilt, so any reader they trigger
            // sees the new lists.
            eventController.setPous(pous);
            apiService.setObservables();
        }
    }


    public void setDone(boolean done) {
        this.done = done;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setRunBeaconScanner(boolean runBeaconScanner) {
        this.runBeaconScanner = runBeaconScanner;
    }

    public void setRunGeoFences(boolean runGeoFences) {
        this.runGeoFences = runGeoFences;
    }

    public void setRunSSID(boolean runSSID) {
        this.runSSID = runSSID;
    }

}
