/* Part of the Countly stand-in (see Countly.java). */
package ly.count.android.sdk;

public enum RequestResult {
    Error, Success, NetworkIssue
}
