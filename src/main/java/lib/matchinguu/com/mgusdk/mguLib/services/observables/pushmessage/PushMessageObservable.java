/*
 * Receives GCM push messages, parses the JSON string under the data key, and emits
 * push-notification events as PushMessageResult values to the current Rx subscriber. Delivery
 * happens on the instance the system creates, not on the one handed to Observable.create, so the
 * two meet only through the static subscriber field. Event messages become results, and command
 * messages are read but emit nothing. Unknown types, missing data and parse failures go to the
 * subscriber as errors, and nothing is emitted while no subscriber is stored.
 */
package lib.matchinguu.com.mgusdk.mguLib.services.observables.pushmessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import logging.util.Logger;

import lib.matchinguu.com.mgusdk.mguLib.controller.ConfigController;
import lib.matchinguu.com.mgusdk.mguLib.domains.api.PushMessageResult;
import lib.matchinguu.com.mgusdk.mguLib.services.MguApiService;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Both a GCM listener service and an Rx source. The subscriber is shared by all instances, so
 * onMessageReceived reaches the latest subscriber; the context is an instance field.
 */
@SuppressWarnings("deprecation")
public class PushMessageObservable extends GcmListenerService implements Observable.OnSubscribe<PushMessageResult> {

    final String TAG = PushMessageObservable.class.getSimpleName();
    Context ctx;
    ConfigController configController;

    static Subscriber<? super PushMessageResult> subscriber;

    boolean receivePushMessages = false;

    // required by the system to instantiate the service
    public PushMessageObservable() {
    }

    /**
     * Only createObservable uses this constructor. An instance created by the system through the
     * no-arg constructor keeps a null context.
     */
    private PushMessageObservable(Context ctx, ConfigController configController) {

        this.ctx = ctx;
        this.configController = configController;
        Logger.info("mguMonitor PushMessageObservable is set up");
    }

    public static Observable<PushMessageResult> createObservable(Context ctx, ConfigController conf) {
        // Each call creates a fresh instance whose role here is to accept a subscriber; message
        // handling uses neither its context nor its config.
        return Observable.create(new PushMessageObservable(ctx, conf));
    }

    private void sendNotification(String token, String serverTimestamp) {
        // Starts MguApiService with the push-received action, the default category and the token
        // as an extra.
        Intent intentService = new Intent(this, MguApiService.class);
        intentService.setAction("com.matchinguu.mgulib.services.ACTION_MESSAGE_PUSH_RECEIVED");
        intentService.addCategory(Intent.CATEGORY_DEFAULT);
        intentService.putExtra("com.matchinguu.mgulib.services.ACTION_MESSAGE_PUSH_TOKEN", token);
        this.startService(intentService);
    }


    @Override
    public void call(Subscriber<? super PushMessageResult> subscriber) {

        try {
            Logger.info("mguMonitor PushMessageObservable starting...");
            // Writes the static field, so a later subscription from any instance replaces this one
            // as the receiver of messages.
            this.subscriber = subscriber;

            subscriber.add(Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    // Clears the field only if it still holds this subscriber; for example, if A
                    // subscribes, then B subscribes, then A unsubscribes, B keeps receiving
                    // messages.
                    if (PushMessageObservable.subscriber == subscriber)
                        PushMessageObservable.subscriber = null;
                    onUnsubscribed();
                }
            }));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public Context getApplicationContext() {
        // Returns the field rather than asking the platform, so the result depends on which
        // constructor built the instance.
        return ctx;
    }

    @Override
    public void onMessageReceived(String from, Bundle aPushMessage) {

        // The message body arrives as one JSON string under data; missing or empty data skips
        // parsing and reports an error naming the received value, which is null when the key is
        // absent.
        String jsonStringData = aPushMessage.getString("data");

        if (jsonStringData != null && jsonStringData.length() > 0) {
            try {
                if (from.startsWith("/topics/")) {
                    // message received from a topic
                    if (from.equals("/topics/general")) {

                    }
                }

                // Expects an object whose message member holds type, messagetype.type and payload;
                // any other shape throws through a failed cast or a null access, and the catch
                // below turns that into an error for the subscriber.
                JsonObject json = (JsonObject) new JsonParser().parse(jsonStringData);
                JsonObject jsonMessage = (JsonObject) json.get("message");

                // This flag is used to differentiate between MGU* services
                String msgType = jsonMessage.get("type").getAsString();
                // Message type of this GCM message is one of "evt or cmd"

                String messageType = jsonMessage.get("messagetype").getAsJsonObject().get("type").getAsString();
                JsonObject jsonPayload = jsonMessage.getAsJsonObject("payload");

                // Only MGU_PUSH_NOTIFICATION is handled, then split into evt or cmd, both compared
                // ignoring case; any other value becomes an error.
                if (msgType.equalsIgnoreCase("MGU_PUSH_NOTIFICATION")) {
                    if (messageType.equalsIgnoreCase("evt")) {
                        // Every field defaults to an empty string, melody to default and
                        // appLinkContent to null, so a payload lacking a key still yields a
                        // result; a key present with a JSON null value throws in getAsString and
                        // is reported as an error.
                        String notificationHead = "";
                        String notificationBody = "";
                        String notificationSubline = "";
                        String downloadLink = "";
                        String content = "";
                        String melody = "default";
                        String contentType = "";
                        String contentHint = "";
                        String eventTagID = "";
                        String sensorType = "";
                        String appLinkContent = null;

                        if (jsonPayload.get("ec_contentHint") != null) {
                            contentHint = jsonPayload.get("ec_contentHint").getAsString();
                        }

                        if (jsonPayload.get("ec_notificationHead") != null) {
                            notificationHead = jsonPayload.get("ec_notificationHead").getAsString();
                        }

                        if (jsonPayload.get("ec_notificationBody") != null) {
                            notificationBody = jsonPayload.get("ec_notificationBody").getAsString();
                        }

                        if (jsonPayload.get("ec_notificationSubline") != null) {
                            notificationSubline = jsonPayload.get("ec_notificationSubline").getAsString();
                        }

                        if (jsonPayload.get("ec_downloadLink") != null) {
                            downloadLink = jsonPayload.get("ec_downloadLink").getAsString();
                        }

                        if (jsonPayload.get("ec_content") != null) {
                            content = jsonPayload.get("ec_content").getAsString();
                        }

                        if (jsonPayload.get("ec_notificationMelody") != null) {
                            melody = jsonPayload.get("ec_notificationMelody").getAsString();
                        }

                        if (jsonPayload.get("ec_contentType") != null) {
                            contentType = jsonPayload.get("ec_contentType").getAsString();
                        }

                        if (jsonPayload.get("sensorType") != null) {
                            sensorType = jsonPayload.get("sensorType").getAsString();
                        }

                        if (jsonPayload.get("eventTagID") != null) {
                            eventTagID = jsonPayload.get("eventTagID").getAsString();
                        }

                        if (contentType.equals("deep-link") || contentType.equals("app")) {
                            // For deep-link and app content the ec_appLinkContent key is required,
                            // because a missing one throws and becomes an error.
                            appLinkContent = jsonPayload.get("ec_appLinkContent").getAsString();
                            // Keeps the text after the last vertical bar: a|b|c gives c, and a
                            // value without a bar is kept whole because lastIndexOf returns -1 and
                            // the substring starts at 0.
                            appLinkContent = appLinkContent.substring(appLinkContent.lastIndexOf("|") + 1);
                        }

                        PushMessageResult res2Send = new PushMessageResult(notificationHead, notificationBody, notificationSubline, content, contentType, contentHint, melody, eventTagID, sensorType, appLinkContent);
                        Logger.info("Received a PushMesage: >" + res2Send.toString() + "<");

                        // Events are dropped when nothing has subscribed.
                        if (subscriber != null)
                            subscriber.onNext(res2Send);
                    } else if (messageType.equalsIgnoreCase("cmd")) {
                        // Command messages need both key and value in the payload; if either is
                        // missing, the call throws and the failure is reported as an error, and no
                        // result is emitted for any command.
                        String cmd = jsonPayload.get("key").getAsString();
                        String cmdValue = jsonPayload.get("value").getAsString();

                        if (cmd.equalsIgnoreCase("reloadPOI")){

                        } else if (cmd.equalsIgnoreCase("enableFeature")){

                            } else if (cmd.equalsIgnoreCase("setDefault")){

                            } else if (cmd.equalsIgnoreCase("setRepeatMax")){

                            } else{
                        }


                    } else {
                        Exception ex = new Exception("Unknown Push MessageType: " + messageType);
                        // onError ends the stream under the Rx contract, so one unknown message
                        // type stops later events for that subscriber.
                        if (subscriber != null)
                            subscriber.onError(ex);
                    }
                } else {
                    Exception ex = new Exception("Unknown Push Type: " + msgType);
                    if (subscriber != null)
                        subscriber.onError(ex);
                }

            } catch (Exception ex) {
                // Parse and field errors are logged with the class's simple name, then forwarded
                // in the same way as the type errors.
                Logger.error(TAG + "  " + ex.toString());
                if (subscriber != null)
                    subscriber.onError(ex);
            }
        } else {
            Exception ex = new Exception("Error receiving Push message: " + jsonStringData);
            if (subscriber != null)
                subscriber.onError(ex);
        }
    }

    /**
     * Only logs. The shared subscriber is released before this runs.
     */
    protected void onUnsubscribed() {
        Logger.info("mguMonitor unsubscribing from PushMessage Receiver Service ");
    }
}
