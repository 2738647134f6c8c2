/*
 * Wraps a source tag and an untyped detail object, and stamps the moment of construction. The six
 * constants name possible sources, but the constructor accepts any string without checking it.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.cbs;

import org.joda.time.DateTime;

public class TriggerEvent {
    public static final String LASTLOCATION     = "LASTLOCATION";
    public static final String GEOFENCE         = "GEOFENCE";
    public static final String PUSHMESSAGE      = "PUSHMESSAGE";
    public static final String GEOFENCE_RELOAD  = "GEOFENCE_RELOAD";
    public static final String BEACON           = "BEACON";
    public static final String SSID           =   "SSID";


    String source;
    /**
     * Typed as Object, so a reader must cast it back; nothing here ties a detail type to a
     * particular source.
     */
    Object detail;
    DateTime timestamp;

    public TriggerEvent(String source, Object detail) {
        this.source = source;
        this.detail = detail;
        // The timestamp is the current time at construction and has no setter. Later calls to
        // setSource or setDetail therefore keep the original time.
        this.timestamp = new DateTime();
    }

    public Object getDetail() {
        return detail;
    }

    public String getSource() {
        return source;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    public void setDetail(Object detail) {
        this.detail = detail;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
