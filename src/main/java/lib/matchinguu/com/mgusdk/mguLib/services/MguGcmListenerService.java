/*
 * Receives GCM push messages, parses the JSON string stored under the bundle key "data", and for
 * notification events builds a PushMessageResult and hands it to MguApiService in a start-service
 * intent. Control runs from onMessageReceived through JSON parsing and type dispatch to
 * sendNotification. The expected shape is an object whose "message" (or "data"."message") holds
 * "type", "messagetype"."type" and "payload". Any parse or lookup failure is caught in one
 * handler, and processing then ends without forwarding anything.
 */
package lib.matchinguu.com.mgusdk.mguLib.services;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import d.a.c_2;

import lib.matchinguu.com.mgusdk.mguLib.domains.api.PushMessageResult;

public class MguGcmListenerService extends GcmListenerService {

    private static final String TAG = "mguGcmListenerService";

    /**
     * Forwards the received push message to MguApiService.
     *
     * @param messagePayload PushMessageResult containing the received message.
     */
    private void sendNotification(PushMessageResult messagePayload) {

        // Explicit intent: MguApiService must read the payload under the same extra key, and
        // putExtra accepts PushMessageResult only because it is Parcelable or Serializable.
        Intent msgIntent = new Intent(this, MguApiService.class);
        msgIntent.setAction("com.matchinguu.mgulib.services.ACTION_MESSAGE_PUSH_RECEIVED");
        msgIntent.addCategory(Intent.CATEGORY_DEFAULT);
        msgIntent.putExtra("com.matchinguu.mgulib.services.PAYLOAD_MESSAGE_PUSH_RECEIVED", messagePayload);
        startService(msgIntent);

    }

    /**
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {

        String rawMessage = data.getString("data");

        // Null and empty strings stop here, before parsing; a bundle without a "data" key yields
        // null.
        if (rawMessage == null || rawMessage.length() <=0 ) {
            c_2.e(TAG, new Exception("Error receiving Push message: " + rawMessage));
            return;
        }
        c_2.b("Received Notification message :::  " + rawMessage);

        try {
            if (from.startsWith("/topics/")) {

                if(from.equals("/topics/general"))
                {

                }

            }

            JsonParser parser = new JsonParser();
            // The cast throws ClassCastException when the top level is an array or a primitive;
            // the outer catch absorbs it.
            JsonObject rawJsonObj   = (JsonObject) parser.parse(rawMessage);

            JsonObject message = (JsonObject) rawJsonObj.get("message");
            // Fall back to the message nested inside the "data" object
            if (message == null){
                Log.d(getPackageName(), "Message was null");
                // If neither location holds a message, get("data") returns null and the chained
                // get throws a NullPointerException, which the outer catch handles.
                message = (JsonObject) ((JsonObject) rawJsonObj.get("data")).get("message");
            }
            String pushType     = message.get("type").getAsString();

            // messagetype must itself be an object such as {"type":"evt"}; a plain string here
            // makes getAsJsonObject throw.
            String messageType  = message.get("messagetype").getAsJsonObject().get("type").getAsString();
            JsonObject dataObj = message.getAsJsonObject("payload");

            // Comparisons ignore case, so "mgu_push_notification" or "EVT" also match.
            if(pushType.equalsIgnoreCase("MGU_PUSH_NOTIFICATION"))
            {
                if(messageType.equalsIgnoreCase("evt")) {

                    // Every field defaults to an empty string except the melody, which defaults to
                    // "default". An absent key leaves the default instead of null; a missing
                    // payload object makes the first get throw into the outer catch. The last
                    // constructor argument is always null.
                    String ec_contentHint = "", ec_notificationHead = "", ec_notificationBody = "", ec_notificationSubline = "", ec_downloadLink = "", ec_content = "", ec_notificationMelody = "default", ec_contentType = "", eventTagID = "", sensorType ="";

                    if (dataObj.get("ec_contentHint") != null)
                        ec_contentHint = dataObj.get("ec_contentHint").getAsString();
                    if (dataObj.get("ec_notificationHead") != null)
                        ec_notificationHead = dataObj.get("ec_notificationHead").getAsString();
                    if (dataObj.get("ec_notificationBody") != null)
                        ec_notificationBody = dataObj.get("ec_notificationBody").getAsString();
                    if (dataObj.get("ec_notificationSubline") != null)
                        ec_notificationSubline = dataObj.get("ec_notificationSubline").getAsString();
                    if (dataObj.get("ec_downloadLink") != null)
                        ec_downloadLink = dataObj.get("ec_downloadLink").getAsString();
                    if (dataObj.get("ec_content") != null)
                        ec_content = dataObj.get("ec_content").getAsString();
                    if (dataObj.get("ec_notificationMelody") != null)
                        ec_notificationMelody = dataObj.get("ec_notificationMelody").getAsString();
                    if (dataObj.get("ec_contentType") != null)
                        ec_contentType = dataObj.get("ec_contentType").getAsString();
                    if (dataObj.get("sensorType") != null)
                        sensorType = dataObj.get("sensorType").getAsString();
                    if (dataObj.get("eventTagID") != null)
                        eventTagID = dataObj.get("eventTagID").getAsString();

                    PushMessageResult pushMessagePayload = new PushMessageResult(ec_notificationHead, ec_notificationBody, ec_notificationSubline,
                            ec_content, ec_contentType, ec_contentHint, ec_notificationMelody, eventTagID, sensorType, null);

                    c_2.c("Received a PushMessage: >" + pushMessagePayload.toString() + "<");
                    sendNotification(pushMessagePayload);
                }
                else if(messageType.equalsIgnoreCase("cmd")){
                    // Both keys are required: a missing one makes get return null, the getAsString
                    // call throws, and control ends in the outer catch.
                    String key = dataObj.get("key").getAsString();
                    String value = dataObj.get("value").getAsString();

                    if(key.equalsIgnoreCase("reloadPOI"))
                    {

                    }
                    else if(key.equalsIgnoreCase("enableFeature"))
                    {

                    }
                    else if(key.equalsIgnoreCase("setDefault"))
                    {

                    }
                    else if(key.equalsIgnoreCase("setRepeatMax"))
                    {

                    }
                }
                else {
                    c_2.e(TAG + " Unknown Push MessageType: " + messageType);
                }
            }
            else {
                c_2.e(TAG + " Unknown Push Type: " + pushType );
            }

        } catch (Exception e) {
            // Catching Exception covers malformed JSON, wrong casts and missing fields alike; the
            // message is dropped, and nothing is forwarded to MguApiService.
            c_2.e(TAG + "  An error \""+ e.getMessage() + "\" has occured during parsing the notifcation message, please refer back to Examplesoft");
        }

    }
}
