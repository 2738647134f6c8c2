/*
 * Pairs a Beacon with a DateTime supplied by the caller; both can be replaced later. The fields
 * are package-private, so other classes in the same package can also reach them directly.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.cbs;

import lib.matchinguu.com.mgusdk.mguLib.domains.jsonpoi.Beacon;

import org.joda.time.DateTime;

public class ProximityEvent {
    Beacon item;
    DateTime timestamp;

    public ProximityEvent(Beacon item, DateTime timestamp) {
        this.item = item;
        this.timestamp = timestamp;
    }

    public Beacon getItem() {
        return item;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    public void setItem(Beacon item) {
        this.item = item;
    }

    public void setTimestamp(DateTime timestamp) {
        this.timestamp = timestamp;
    }
}
