/*
 * Wraps a location-connection failure message together with the Play services ConnectionResult
 * that caused it, so whoever catches it can inspect that result.
 */
package lib.matchinguu.com.mgusdk.mguLib.services.observables;

import com.google.android.gms.common.ConnectionResult;

public class LocationConnectionException extends RuntimeException {

    private final ConnectionResult connectionResult;

    LocationConnectionException(String detailMessage, ConnectionResult connectionResult) {
        super(detailMessage);
        this.connectionResult = connectionResult;

    }

    public ConnectionResult getConnectionResult() {
        return connectionResult;
    }
}
