package com.nortafen.m2m.internal.network;

import android.content.Context;

import com.nortafen.m2m.internal.State;

/**
 * Request id counters persisted in the "inmarket.geofencing" preferences so numbering continues
 * across process restarts.
 */
public class RequestID {
    public final static String REQUEST_ID = "request_id";
    public final static String LOCATION_REQUEST_ID = "location_request_id";
    private static final int MAX_REQUEST_ID = 999999;
    /**
     * -1 means not yet loaded from preferences.
     */
    private static int requestIdCounter = -1;
    private static int locationRequestIdCounter = -1;

    // increments requestId. when it hits the limit, it wraps back to 0 again
    public static synchronized int nextRequestId() {
        if (requestIdCounter < 0) {
            // try loading it from settings once
            requestIdCounter = loadCounter(REQUEST_ID);
        }
        if (requestIdCounter > MAX_REQUEST_ID) {
            requestIdCounter = 0;
        } else {
            requestIdCounter++;
        }
        saveCounter(REQUEST_ID, requestIdCounter);
        return requestIdCounter;
    }

    /**
     * Without a context this returns 0 and saveCounter skips the write, so counting is kept in
     * memory only.
     */
    private static int loadCounter(String name) {
        int rv = 0;
        Context ctx = State.getInstance().getContext();
        if (ctx!=null) {
            rv = ctx.getSharedPreferences("inmarket.geofencing", 0).getInt(name, 0);
        }
        return rv;
    }

    private static void saveCounter(String name, int val) {
        Context ctx = State.getInstance().getContext();
        if (ctx!=null) {
            // commit() writes synchronously inside the synchronized caller, so concurrent callers
            // wait for the disk write.
            ctx.getSharedPreferences("inmarket.geofencing", 0).edit().putInt(name, val).commit();
        }
    }

    // increments location request id. when it hits the limit, it wraps back to 0 again
    public static synchronized int nextLocationRequestId() {
        if (locationRequestIdCounter < 0) {
            // try loading it from settings once
            locationRequestIdCounter = loadCounter(LOCATION_REQUEST_ID);
        }
        if (locationRequestIdCounter > MAX_REQUEST_ID) {
            locationRequestIdCounter = 0;
        } else {
            locationRequestIdCounter++;
        }
        saveCounter(LOCATION_REQUEST_ID, locationRequestIdCounter);
        return locationRequestIdCounter;
    }
}
