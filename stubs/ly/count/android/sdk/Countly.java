/*
 * Stand-in for the Countly analytics SDK: there is no Countly server or app key. Events and views
 * are dropped; remote config holds no values, and a download answers with an error.
 */
package ly.count.android.sdk;

import java.util.Map;

public class Countly {
    private static final Countly INSTANCE = new Countly();

    private final Events events = new Events();
    private final Views views = new Views();
    private final RemoteConfig remoteConfig = new RemoteConfig();

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    public Events events() {
        return events;
    }

    public Views views() {
        return views;
    }

    public RemoteConfig remoteConfig() {
        return remoteConfig;
    }

    public static class Events {
        public boolean recordEvent(String key, Map<String, Object> segmentation, int count) {
            return false;
        }
    }

    public static class Views {
        public Countly recordView(String viewName) {
            return INSTANCE;
        }
    }

    public static class RemoteConfig {
        public RCData getValue(String key) {
            return new RCData(null, true);
        }

        public void downloadSpecificKeys(String[] keysToInclude, RCDownloadCallback callback) {
            if (callback != null) {
                callback.callback(RequestResult.Error, "no Countly server", false, null);
            }
        }
    }
}
