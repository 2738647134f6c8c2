/*
 * Default listener that writes most callbacks to the public or debug log and otherwise does
 * nothing; the class is public and not final, so a caller can subclass it and override only the
 * callbacks it needs.
 */
package com.nortafen.m2m;

import com.nortafen.m2m.internal.log.Log;

import org.json.JSONObject;

public class M2MListener implements M2MListenerInterface {

    private static String TAG = "exampleco." + M2MListener.class.getSimpleName();


    @Override
    public void onStartM2MService() {
        Log.PUBLIC.d("exampleco.M2M", "M2M SDK has been initialized");
    }

    @Override
    public void onDetection(JSONObject payload) {
        // payload.toString() throws a NullPointerException if payload is null, and the same holds
        // for details in onAvailableOpps.
        Log.debug(TAG, "Available Checkin Oppurtunites " + payload.toString());
    }

    @Override
    public void onAvailableOpps(JSONObject details) {
        Log.debug(TAG, "Available Checkin Oppurtunites " + details.toString());
    }

    /**
     * Errors are ignored here and nothing is logged.
     */
    @Override
    public void onError(JSONObject payload) {
    }

    @Override
    public void engagementShowing() {
        Log.PUBLIC.d("exampleco.M2M", "Showing Engagement");
    }

    @Override
    public void engagementNotAvailable() {
        Log.PUBLIC.d("exampleco.M2M", "No Engagement Available");
    }

    @Override
    public void engagementDismissed() {
        Log.PUBLIC.d("exampleco.M2M", "Dismiss Engagement");
    }
}
