/*
 * Serializable envelope that tags any payload with one of the type constants below and an optional
 * Joda DateTime, so different kinds of records can be held together and told apart by their type
 * string.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.backend;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * Defined for objects to be stored in UploadCache: tags, impressions, clicks, push token and system metrics
 */

public class UploadCache implements Serializable {

    public static final String MGU_CLICK = "mguClick";
    public static final String MGU_CLICK_ARRAY = "mguClickArray";
    public static final String MGU_IMPRESSION = "mguImpression";
    public static final String MGU_IMPRESSION_ARRAY = "mguImpressionArray";
    public static final String MGU_TAG = "MguTag";
    public static final String MGU_TAG_ARRAY = "mguTagArray";
    public static final String PUSHTOKEN = "pushToken";
    public static final String SYSTEM_METRICS = "systemMetrics";
    /**
     * A fixed serialVersionUID keeps serialized entries readable after recompiling, as long as the
     * fields stay compatible.
     */
    public static final long serialVersionUID = -5605433011553170732L;
    private String type;
    /**
     * The payload is held as Object and has no setter; it must itself be serializable for the
     * whole entry to be written.
     */
    private Object obj;
    private DateTime date = null;

    /**
     * This constructor leaves the date null; use the three-argument form or setDate to record one.
     */
    public UploadCache(String type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public UploadCache(String type, Object obj, DateTime date) {
        this.type = type;
        this.obj = obj;
        this.date = date;
    }

    public DateTime getDate() {
        return date;
    }

    public Object getObj() {
        return obj;
    }

    public String getType() {
        return type;
    }

    public void setDate(DateTime date) {
        this.date = date;
    }

    public void setType(String type) {
        this.type = type;
    }
}
