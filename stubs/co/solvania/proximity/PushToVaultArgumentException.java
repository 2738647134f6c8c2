/*
 * Stand-in for a piece of the Tamoco proximity SDK (served by no registry; the tree holds only some
 * of its classes under co/): what ProximityServiceManager and TrackResponse call of it, no
 * proximity service runs.
 */
package co.solvania.proximity;

public class PushToVaultArgumentException extends Exception {

    public PushToVaultArgumentException(String message) {
        super(message);
    }
}
