/*
 * Turns a geofencing intent from Play Services location into a broadcast. The broadcast carries
 * the transition, the request ID and the error code of the first triggering geofence. An event
 * with no triggering geofences produces no broadcast.
 */
package lib.matchinguu.com.mgusdk.mguLib.services;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.GeofencingEvent;

import d.a.c_2;

public class ReceiveGeofenceTransitionIntentService extends IntentService {

    public ReceiveGeofenceTransitionIntentService() {
        super("ReceiveGeofenceTransitionIntentService");
        c_2.c("GeoFence IntentService setup");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        String requestId = null;
        int transition = 0, error = 0;

        // These null and emptiness checks guard the get(0) below; when any of them fails, nothing
        // is broadcast.
        if(event == null || event.getTriggeringGeofences() == null || event.getTriggeringGeofences().isEmpty())
        {
            c_2.e("LocationClient GeoFence Request not found");
        }
        else {
            // Get the requestId from the first geofence that triggered an event
            requestId = event.getTriggeringGeofences().get(0).getRequestId();

            // Get the transition (entry or exit)
            transition = event.getGeofenceTransition();

            //get the Error Code
            error = event.getErrorCode();
            c_2.c("LocationClient GeoFence RequestID:" + requestId + "  Transition: " + transition);

            Intent geoFenceTransitionIntent = new Intent();

            // Implicit broadcast: any receiver registered for this action gets it. The extras
            // carry the transition as an int, the first geofence's request ID and the error code.
            geoFenceTransitionIntent.setAction("com.matchinguu.MguApiService.Geofence.DETECTED");
            geoFenceTransitionIntent.addCategory(Intent.CATEGORY_DEFAULT);
            geoFenceTransitionIntent.putExtra("GEOFENCE_TRANSITION", transition);
            geoFenceTransitionIntent.putExtra("GEOFENCE_ID", requestId);
            geoFenceTransitionIntent.putExtra("GEOFENCE_ERROR", error);
            sendBroadcast(geoFenceTransitionIntent);
        }
    }
}
