/*
 * Outcome of a beacon check: whether any beacon was found, whether it was one of the configured
 * beacons, an error flag with a numeric code, and the matched Beacon.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.api;

import lib.matchinguu.com.mgusdk.mguLib.domains.jsonpoi.Beacon;

public class BeaconResult{
    Beacon beacon;
    boolean error;
    int errno;
    boolean foundbeacon;
    boolean foundmguBeacon;

    /**
     * The three booleans come first and sit next to each other in the order foundbeacon,
     * foundmguBeacon, error, so a swapped argument still compiles.
     */
    public BeaconResult(boolean foundbeacon, boolean foundmguBeacon, boolean error, int errno,
            Beacon beacon) {
        this.error = error;
        this.errno = errno;
        this.foundbeacon = foundbeacon;
        this.foundmguBeacon = foundmguBeacon;
        this.beacon = beacon;
    }

    public Beacon getBeacon() {
        return beacon;
    }

    public int getErrno() {
        return errno;
    }

    public boolean isError() {
        return error;
    }

    public boolean isFoundbeacon() {
        return foundbeacon;
    }

    public boolean isFoundmguBeacon() {
        return foundmguBeacon;
    }

    public void setBeacon(Beacon beacon) {
        this.beacon = beacon;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setFoundbeacon(boolean foundbeacon) {
        this.foundbeacon = foundbeacon;
    }

    public void setFoundmguBeacon(boolean foundmguBeacon) {
        this.foundmguBeacon = foundmguBeacon;
    }
}
