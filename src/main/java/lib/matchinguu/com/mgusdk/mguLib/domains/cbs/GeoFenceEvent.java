/*
 * Holds one geofence transition report: a numeric transition code, an error code and a string ID.
 * All three are set by the constructor and can be replaced through setters. getTransitionName maps
 * the current code to one of the four string constants on every call, so a changed transition
 * shows at once. The error value is stored and returned but not inspected here.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.cbs;

public class GeoFenceEvent {
    public static final String ENTER_POI = "EnterPOI";
    public static final String EXIT_POI = "ExitPOI";
    public static final String DWELL = "Dwell";
    public static final String UNKNOWN_TRANSITION = "UnknownTransition";

    private int transition;
    private int error;
    private String ID;

    public GeoFenceEvent(int trans, int err, String id) {
        this.transition = trans;
        this.error = err;
        this.ID = id;
    }

    public int getError() {
        return error;
    }

    public String getID() {
        return ID;
    }

    public int getTransition() {
        return transition;
    }

    public String getTransitionName() {
        // Starts from the unknown name so any code other than 1, 2 or 4 falls through. For
        // example, 3 or 0 matches no case and yields UnknownTransition, because the switch
        // compares exact values, not bits.
        String name = UNKNOWN_TRANSITION;
        // geofence transition codes: 1 = enter, 2 = exit, 4 = dwell
        switch (this.transition) {
            case 1:
                name = ENTER_POI;
                break;
            case 2:
                name = EXIT_POI;
                break;
            case 4:
                name = DWELL;
                break;

        }
        return name;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setTransition(int transition) {
        this.transition = transition;
    }

}
