/*
 * Pairs a string item with a DateTime supplied by the caller. Unlike TriggerEvent, it takes no
 * timestamp on its own, so a null or stale time is kept exactly as given.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.cbs;

import org.joda.time.DateTime;

public class SSIDEvent {
    String item;
    DateTime timestamp;

    public SSIDEvent(String item, DateTime timestamp) {
        this.item = item;
        this.timestamp = timestamp;
    }

    public String getItem() {
        return item;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setTimestamp(DateTime timestamp) {
        this.timestamp = timestamp;
    }
}
