/* Part of the Countly stand-in (see Countly.java): the answer to a remote-config download. */
package ly.count.android.sdk;

import java.util.Map;

public interface RCDownloadCallback {
    void callback(RequestResult downloadResult, String error, boolean fullValueUpdate, Map<String, RCData> downloadedValues);
}
