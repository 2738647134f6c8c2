/*
 * Derives the parameters for fused location and geofence requests from a ConfigSetup. The
 * constructor reads the fused-location and geofence task settings, fixes the outdoor state to
 * InsideGF1, maps that state to a location policy in setLocationPolicy and then fills the public
 * req* fields in setLocationValues. These two calls must run in that order, because the second
 * switches on the policy the first sets. getLocationParameters returns the result as an int array.
 */
package lib.matchinguu.com.mgusdk.mguLib.controller;

import com.google.android.gms.location.LocationRequest;

import d.a.c_2;

import lib.matchinguu.com.mgusdk.mguLib.domains.config.ConfigSetup;
import lib.matchinguu.com.mgusdk.mguLib.domains.parcels.EventParcel;

/**
 * This class derives the location request parameters from the configured tasks
 */
public class MguController {

    /**
     * Intervals are in milliseconds and displacements in meters, matching what LocationRequest
     * expects.
     */
    private final static int FASTEST_INTERVAL = 2000;  //Fastest interval (2 seconds)
    private final static int MILLISECONDS_PER_SECOND = 1000; //Milliseconds to seconds
    private final static int SLOW_INTERVAL = 30 * MILLISECONDS_PER_SECOND; //Slow update rate, once per 30 seconds
    private final static int NORMAL_INTERVAL = 5 * MILLISECONDS_PER_SECOND; //Normal update rate, once per 5 seconds
    private final static int SLOWEST_INTERVAL = 5 * 60 * MILLISECONDS_PER_SECOND; //Very slow update rate, once per 5 minutes
    private final static int MIN_DISPLACEMENT = 2; //A 2 meter displacement
    private final static int STD_DISPLACEMENT = 5; //A 5 meter displacement
    private final static int CLOSE2POI_DISTANCE = 5;
    private final static int MAX_DISPLACEMENT = 200; //A 200 meter displacement

    /**
     * Apart from oState and locPolicy, these states are only ever set to Unknown, in the
     * constructor.
     */
    private apiState aState;
    private apiLocationPolicy locPolicy;
    private apiOutdoorState oState;
    private apiIndoorState iState;
    private apiSensorState sState;
    private apiDeviceState dState;
    private ConfigSetup setup;

    /**
     * These defaults stay in effect when setup is null or fused location is inactive; in both
     * cases the geofence interval and loitering values also keep their defaults, since they are
     * only read from setup in the active branch.
     */
    public int reqInterval = STD_DISPLACEMENT;
    public int reqFastestInterval = 3;
    public int reqNumUpdates = 0;
    public int reqSmallestDisplacement = STD_DISPLACEMENT;
    /**
     * Holds one of the LocationRequest PRIORITY_* constants.
     */
    public int reqPriority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
    public int reqGFInterval = STD_DISPLACEMENT;
    public int reqGFLoitering = 3;

    /**
     * With a null setup nothing is assigned, so all state fields stay null and the req* fields
     * keep their initial values.
     */
    public MguController(ConfigSetup setup) {
        if (setup != null) {
            this.setup = setup;
            aState = apiState.Unknown;
            locPolicy = apiLocationPolicy.Unknown;
            oState = apiOutdoorState.Unknown;
            iState = apiIndoorState.Unknown;
            sState = apiSensorState.Unknown;
            dState = apiDeviceState.Unknown;
            // The outdoor state is fixed to InsideGF1 here, so setLocationPolicy below always
            // yields Neutral when called from the constructor.
            this.oState = apiOutdoorState.InsideGF1;
            if(setup.getTasks().getGetFusedLocation().getActive() == true) {
                // The configured interval (in seconds) is passed as setInterval and the minimum
                // accuracy value as setDisplacement.
                int tempDisp = setup.getTasks().getGetFusedLocation().getInterval();
                int tempMinAcc =  setup.getTasks().getGetFusedLocation().getMinAccuracy();
                reqGFInterval = setup.getTasks().getGetGeoFence().getInterval();
                reqGFLoitering = setup.getTasks().getGetGeoFence().getLoitering();
                // For example, a task interval of 10 and a min accuracy of 20 give the Neutral
                // policy, balanced priority, reqInterval 10 * 1000 = 10000 ms, fastest 2000 ms and
                // smallest displacement 20.
                setLocationPolicy();
                setLocationValues(tempDisp, tempMinAcc);
                c_2.c("mguMonitor Fused Location is configured. State: " + this.oState.toString());

            } else {
                c_2.c("mguMonitor Fused Location is deactivated");

            }
            if(setup.getTasks().getGetWLANState().getActive() == true) {

            } else {

            }

        }
    }

    /**
     * Maps the outdoor state to a location policy
     */
    private void setLocationPolicy() {
        // Set the Policy depending on the state
        switch(this.oState) {
            // Close2POI is the only state mapped to Alerted; InsideGF1 and InsideGF2 give Neutral,
            // Unknown stays Unknown, and all other states fall back to PowerSave.
            case Unknown:
                this.locPolicy = apiLocationPolicy.Unknown;
                break;
            case Sleeping:
                this.locPolicy = apiLocationPolicy.PowerSave;
                break;
            case Approaching:
                this.locPolicy = apiLocationPolicy.PowerSave;
                break;
            case InsideGF2:
                this.locPolicy = apiLocationPolicy.Neutral;
                break;
            case InsideGF1:
                this.locPolicy = apiLocationPolicy.Neutral;
                break;
            case Close2POI:
                this.locPolicy = apiLocationPolicy.Alerted;
                break;
            case EnteredPOI:
                this.locPolicy = apiLocationPolicy.PowerSave;
                break;
            case Leaving:
                this.locPolicy = apiLocationPolicy.PowerSave;
                break;
            default:
                this.locPolicy = apiLocationPolicy.PowerSave;
        }
    }

    /**
     * Sets the location request values for the current policy
     * @param setInterval interval in seconds, used by the Neutral policy
     * @param setDisplacement smallest displacement, used by the Alerted, Balanced and Neutral policies
     */
    private void setLocationValues(int setInterval, int setDisplacement){

        switch (this.locPolicy) {

            // Only Neutral uses setInterval; Alerted and Balanced take fixed intervals but still
            // use setDisplacement, and the remaining policies ignore both arguments.
            case Alerted:
                this.reqPriority = LocationRequest.PRIORITY_HIGH_ACCURACY;
                this.reqInterval = FASTEST_INTERVAL;
                this.reqFastestInterval = FASTEST_INTERVAL;
                this.reqSmallestDisplacement = setDisplacement;
                break;
            case Balanced:
                this.reqPriority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
                this.reqInterval = NORMAL_INTERVAL;
                this.reqFastestInterval = FASTEST_INTERVAL;
                this.reqSmallestDisplacement = setDisplacement;
                break;
            case Neutral:
                this.reqPriority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
                this.reqInterval = setInterval * MILLISECONDS_PER_SECOND;
                this.reqFastestInterval = FASTEST_INTERVAL;
                this.reqSmallestDisplacement = setDisplacement;
                break;
            // PowerSave asks for low-power updates every 30000 ms with a 5 m displacement.
            case PowerSave:
                this.reqPriority = LocationRequest.PRIORITY_LOW_POWER;
                this.reqInterval = SLOW_INTERVAL;
                this.reqFastestInterval = SLOW_INTERVAL;
                this.reqSmallestDisplacement = STD_DISPLACEMENT;
                break;
            // Conservative, Unknown and default all request no-power updates every 300000 ms (5 *
            // 60 * 1000) with a 200 m displacement.
            case Conservative:
                this.reqPriority = LocationRequest.PRIORITY_NO_POWER;
                this.reqInterval = SLOWEST_INTERVAL;
                this.reqFastestInterval = SLOWEST_INTERVAL;
                this.reqSmallestDisplacement = MAX_DISPLACEMENT;                    break;
            case Unknown:
                this.reqPriority = LocationRequest.PRIORITY_NO_POWER;
                this.reqInterval = SLOWEST_INTERVAL;
                this.reqFastestInterval = SLOWEST_INTERVAL;
                this.reqSmallestDisplacement = MAX_DISPLACEMENT;

                break;
            default:
                this.reqPriority = LocationRequest.PRIORITY_NO_POWER;
                this.reqInterval = SLOWEST_INTERVAL;
                this.reqFastestInterval = SLOWEST_INTERVAL;
                this.reqSmallestDisplacement = MAX_DISPLACEMENT;
                break;
        }

    }

    /**
     * Returns all of the currently used location updates request parameters
     * @return
     * An array of integers where: [0]PRIORITY [1]INTERVAL [2]FASTEST_INTERVAL [3]NUM_UPDATES [4]MIN_DISPLACEMENT [5]GEOFENCE_UPDATE_INTERVAL [6]GEOFENCE_LOITERING_DELAY
     */
    public int[] getLocationParameters(){
        // A new array is built on each call, so changing it leaves the fields untouched;
        // reqNumUpdates stays 0 because nothing in this class assigns it.
        int[] params = {this.reqPriority, this.reqInterval, this.reqFastestInterval, this.reqNumUpdates, this.reqSmallestDisplacement, this.reqGFInterval, this.reqGFLoitering};
        return params;
    }

    public void manageEvent(EventParcel eventData){

    }

    /**
     * Enums describing the API state
     */
    private enum apiState {
        Unknown(-99),
        FORCE(-98),
        Stopping(-1),
        Starting(0),
        Silent(1),
        Alerted(2),
        DataUpdate(3),
        DataUpload(4),
        ApiError(99);

        private int mStateValue;
        apiState(int newState) {
            this.mStateValue = newState;
        }
    }
    /**
     * setLocationPolicy only produces Unknown, PowerSave, Neutral or Alerted; setLocationValues
     * also handles Balanced and Conservative.
     */
    private enum apiLocationPolicy {
        Unknown(-99),
        Alerted(1),
        Balanced(2),
        Neutral(3),
        PowerSave(4),
        Conservative(5);

        private int mStateValue;
        apiLocationPolicy(int newState) {
            this.mStateValue = newState;
        }
    }
    /**
     * The outdoor state is the input to setLocationPolicy.
     */
    private enum apiOutdoorState {
        Unknown(-99),
        Sleeping(1),
        Approaching(2),
        InsideGF2(3),
        InsideGF1(4),
        Close2POI(5),
        EnteredPOI(6),
        Leaving(7);

        private int mStateValue;
        apiOutdoorState(int newState) {
            this.mStateValue = newState;
        }
    }
    private enum apiIndoorState {
        Unknown(-99),
        Sleeping(1),
        Inside(2),
        LocationLocked(3),
        TargetLocationLocked(4);

        private int mStateValue;
        apiIndoorState(int newState) {
            this.mStateValue = newState;
        }
    }
    private enum apiSensorState {
        Unknown(-99),
        Static(0),
        Sleeping(1),
        Walking(2),
        Bicycle(3),
        Vehicle(4);

        private int mStateValue;
        apiSensorState(int newState) {
            this.mStateValue = newState;
        }
    }
    private enum apiDeviceState {
        Unknown(-99),
        Inactive(1),
        Charging(2);

        private int mStateValue;
        apiDeviceState(int newState) {
            this.mStateValue = newState;
        }
    }

}
