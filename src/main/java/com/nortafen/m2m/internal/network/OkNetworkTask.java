/*
 * Runs one HTTPS exchange with the M2M API and turns the JSON reply into changes on the shared
 * State singleton, plus whatever parsing the subclass adds. Subclasses supply the path, headers
 * and body through getPath and configureRequest, and may override parseData and notifyError.
 * Callers attach listeners before calling run. Once run returns, the public responseBody,
 * responseJson and status fields hold what was received, and getSucceeded and getSniffAndTell
 * report the outcome. Every task shares one static OkHttpClient, and dispatchActions lets code
 * outside a task run the actions of a reply it has already parsed.
 */
package com.nortafen.m2m.internal.network;

import android.preference.PreferenceManager;

import com.nortafen.m2m.internal.ExecutorUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.actions.ActionHandler;
import com.nortafen.m2m.internal.actions.ActionHandlerContext;
import com.nortafen.m2m.internal.actions.ActionHandlerFactoryException;
import com.nortafen.m2m.internal.geofence.Util;
import com.nortafen.m2m.internal.geofence.utils.M2MError;
import com.nortafen.m2m.internal.log.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for one HTTPS call per run(). It builds the request from the subclass's getPath and
 * configureRequest and sends it synchronously. A 2xx body that parses as JSON with a valid status
 * block has its actions run, its "data" passed to parseData, and then the success listener fires.
 * Any other outcome goes to notifyError.
 */
public abstract class OkNetworkTask implements Runnable
{
    public static final String LOG_TAG = "M2M-Network";

    /**
     * Shared by every task instance and thread, so its connection pool and TLS settings apply
     * process-wide.
     */
    private static final OkHttpClient CLIENT;

    static
    {
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        // Only the modern TLS spec is listed. Because the cleartext spec is absent, the client
        // refuses plain http URLs, which run never builds anyway.
        b.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).build()));
        CLIENT = b.build();
    }


    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");

    /**
     * Filled by run only after a 2xx reply; responseJson stays null when the body does not parse.
     */
    public String responseBody;
    public JSONObject responseJson;
    private ErrorListener errorListener;
    private SuccessListener successListener;
    /**
     * Starts true and is cleared by run on each failure path, so a task that has not run yet also
     * reports success.
     */
    private boolean succeeded = true;
    /**
     * Set by extractActions when the reply holds a sniff-and-tell action; nothing in run resets it
     * to false.
     */
    private boolean sniffAndTell = false;
    public Status status = null;

    public static class Status
    {
        public static final int SUCCESS = 1;
        public static final int ERROR = -1;
        public int resultCode;
        public String resultMessage;

        /**
         * Missing keys fall back to optInt's 0 and optString's empty string, so {"status":{}}
         * gives result code 0, which hasValidStatus accepts.
         */
        public Status(final JSONObject obj)
        {
            resultCode = obj.optInt("result");
            resultMessage = obj.optString("result_message");
        }
    }

    /**
     * Handlers are built from the whole array before any of them runs, so a factory error skips
     * every action. An interruption while they execute is logged and not rethrown.
     */
    private void runActions(final JSONArray actions)
    {
        if (actions != null)
        {
            try
            {
                final List<ActionHandler> handlers = ActionHandler.Type.createHandlers(actions);
                final ActionHandlerContext context = new ActionHandlerContext();
                context.setContext(State.getInstance().getContext());
                try
                {
                    ExecutorUtil.executeActionHandlers2(context, handlers);
                } catch (InterruptedException e)
                {
                    Log.error(LOG_TAG, "InterruptedException waiting for ActionHandler's from /advertiser/decision to finish (1)", e);
                }
            } catch (ActionHandlerFactoryException e)
            {
                Log.error(LOG_TAG, "Exception:", e);
            }
        }
    }

    /**
     * The order matters: the status check comes first, then the actions run, then data is parsed.
     * A reply such as {"status":{"result":-1}} fails the check and throws. A valid status with no
     * "data" object throws from getJSONObject, which run reports as improper JSON.
     */
    private void handleResponse(final JSONObject obj) throws JSONException
    {
        if (hasValidStatus(obj))
        {
            // log success
            final String successMessage = Util.getSuccessMessage(this.getClass().getSimpleName());
            if (successMessage.length() > 1) {
                Log.publicLog.debug("inmarket.M2M", successMessage);
            }

            // extractActions also updates State (referrer URL, config JSON, retry count) before
            // the actions run.
            final JSONArray actions = extractActions(obj);
            Log.debug("inmarket.M2M", "handle actions array: "+actions);
            runActions(actions);

            final JSONObject data = obj.getJSONObject("data");
            parseData(data);
        } else
        {
            Log.error(LOG_TAG, "Missing Staus Block");
            throw new JSONException("Missing Status Block");
        }
    }

    /**
     * Static counterpart of extractActions plus runActions, for a reply parsed elsewhere; it
     * ignores the status block and does not handle sniff-and-tell. With no "data" object or no
     * "actions" array it does nothing, so State's config JSON is left unchanged.
     */
    public static void dispatchActions(JSONObject newActions){
        final JSONObject data = newActions.optJSONObject("data");
        if (data != null && data.has("actions")) {
            final JSONArray actionJsonArray = data.optJSONArray("actions");

            if (actionJsonArray != null) {
                try {
                    Log.network.info(LOG_TAG, "Check for complete action payload");
                    for (int i = 0; i < actionJsonArray.length(); i++) {
                        // optString returns an empty string for a missing type, so elements
                        // without one never match. Any matching element stores the whole reply
                        // text through setReferrerUrl.
                        if (actionJsonArray.optJSONObject(i) != null
                                && "queue_interstitial".equalsIgnoreCase(actionJsonArray.optJSONObject(i).optString("type"))) {
                            // if any actions found that have complete action payload, stash it
                            Log.network.info(LOG_TAG, "Seting complete action payload, " + newActions.toString());
                            State.getInstance().setReferrerUrl(newActions.toString());
                        }
                        JSONObject fields;
                        // Runs once per array element but depends only on data, so each pass sets
                        // the same value. With an empty actions array it is never reached, and the
                        // previous config JSON stays.
                        if(data.has("fields") && (fields = data.optJSONObject("fields")) != null){
                            State.getInstance().setConfigJson(fields);
                        }else{
                            State.getInstance().setConfigJson(null);
                        }
                    }

                    final List<ActionHandler> handlers = ActionHandler.Type.createHandlers(actionJsonArray);
                    final ActionHandlerContext context = new ActionHandlerContext();
                    context.setContext(State.getInstance().getContext());
                    try {
                        ExecutorUtil.executeActionHandlers2(context, handlers);
                    } catch (InterruptedException e) {
                        Log.error(LOG_TAG, "InterruptedException waiting for ActionHandler's from /advertiser/decision to finish (1)", e);
                    }
                } catch (ActionHandlerFactoryException e) {
                    Log.error(LOG_TAG, "Exception:", e);
                }
            }
        }
    }

    /**
     * Returns null when there is no data object or no actions array, which runActions treats as
     * nothing to do. Besides returning the array, it stashes queue_interstitial replies, turns on
     * sniffAndTell and resets the retry count for sniff-and-tell actions, and applies data.fields
     * to State.
     */
    private JSONArray extractActions(final JSONObject newActions)
    {
        JSONArray actionJsonArray = null;
        final JSONObject data = newActions.optJSONObject("data");
        if (data != null && data.has("actions")) {
            actionJsonArray = data.optJSONArray("actions");

            if (actionJsonArray != null) {
                Log.network.info(LOG_TAG, "Check for complete action payload");
                for (int i = 0; i < actionJsonArray.length(); i++)
                {
                    if (actionJsonArray.optJSONObject(i) != null) {
                        if ("queue_interstitial".equalsIgnoreCase(actionJsonArray.optJSONObject(i).optString("type"))) {
                            // if any actions found that have complete action payload, stash it
                            Log.network.info(LOG_TAG, "Seting complete action payload, " + newActions.toString());
                            State.getInstance().setReferrerUrl(newActions.toString());
                        } else if(actionJsonArray.optJSONObject(i).optString("type").equalsIgnoreCase("sniff-and-tell")){
                            setSniffAndTell(true);
                            State.getInstance().resetRetryCount();
                        }

                    }
                    JSONObject fields;
                    if(data.has("fields") && (fields = data.optJSONObject("fields")) != null){
                        State.getInstance().setConfigJson(fields);
                    }else{
                        State.getInstance().setConfigJson(null);
                    }
                }
            }
        }
        return actionJsonArray;
    }

    /**
     * Only an object under "status" with a result of zero or more passes; a status that is not an
     * object is caught and treated as missing. The parsed Status is stored even when its code is
     * negative.
     */
    private boolean hasValidStatus(final JSONObject obj)
    {
        boolean hasStatus = false;
        if (obj.has("status"))
        {
            try
            {
                final JSONObject status = obj.getJSONObject("status");
                this.status = new Status(status);
                if (this.status.resultCode >= 0)
                    hasStatus = true;
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return hasStatus;
    }

    public abstract String getPath();
    public abstract Request.Builder configureRequest(Request.Builder request);

    public void notifyError(final M2MError error)
    {
        if (errorListener != null)
        {
            errorListener.onError(error);
        }
    }

    public void setErrorListener(final ErrorListener errorListener)
    {
        this.errorListener = errorListener;
    }

    public void setSuccessListener(final SuccessListener successListener)
    {
        this.successListener = successListener;
    }

    public void setSniffAndTell(final boolean sniffAndTell)
    {
        this.sniffAndTell = sniffAndTell;
    }

    /**
     * Hook called with the reply's data object after the actions have run. A JSONException thrown
     * here sends run down the improper-JSON error path instead of to notifySuccess.
     */
    public void parseData(final JSONObject data) throws JSONException
    {
        // No default behaviour
    }


    public void notifySuccess()
    {
        if (successListener != null)
        {
            successListener.onSuccess();
        }
    }

    public interface ErrorListener
    {
        void onError(final M2MError error);
    }

    public interface SuccessListener
    {
        void onSuccess();
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }

    public SuccessListener getSuccessListener() {
        return successListener;
    }
    public boolean getSucceeded() {return succeeded;}
    public boolean getSniffAndTell() {return sniffAndTell;}

    /**
     * Builds the URL, lets the subclass configure the request, then adds the device headers, so
     * headers from configureRequest come before M2M_UUID. The call is synchronous, so run blocks
     * its thread until the reply arrives or an IOException is thrown.
     */
    @Override
    public void run()
    {
        final Request.Builder request = new Request.Builder();
        String stringurl;
        String host;
        // This compares two constants and is always false, so the host is always the fixed default
        // and the preference is never read.
        if ("PROD".equalsIgnoreCase("QA")) {
            host = PreferenceManager.getDefaultSharedPreferences(State.getInstance().getContext()).getString("host", "api.service.example");
        }
        else {
            host = "api.service.example";
        }
        stringurl = "https://" + host + getPath();

        request.url(stringurl);
        Log.network.info(LOG_TAG, getClass().getSimpleName()+":Request: "+stringurl);

        configureRequest(request);
        // A null UUID or UUID source omits that header rather than sending an empty one.
        if(State.getInstance().getDeviceUuid() != null) {
            request.addHeader("M2M_UUID", State.getInstance().getDeviceUuid());
        } else {
            Log.warn(LOG_TAG, getClass().getSimpleName()+":DeviceUUID is Null");
        }
        if(State.getInstance().getDeviceUuidSource() != null) {
            request.addHeader("M2M_UUID_SRC", State.getInstance().getDeviceUuidSource());
        } else {
            Log.network.warn(LOG_TAG, getClass().getSimpleName()+":DeviceUUIDSource is Null");
        }
        try {
            Request httpRequest = request.build();
            Log.network.debug(LOG_TAG, getClass().getSimpleName()+":"+httpRequest.toString());
            // An IOException from execute or from reading the body lands in the outer catch as
            // error -300 with the exception's message.
            Response response = CLIENT.newCall(httpRequest).execute();
            if(response.isSuccessful()) {
                Log.network.debug(LOG_TAG, getClass().getSimpleName()+":Request successful");
                // string() reads and closes the body; the non-2xx branch closes the response
                // itself instead.
                responseBody = response.body().string();
                Log.network.debug(LOG_TAG, getClass().getSimpleName()+":Response body: "+responseBody);

                try {
                    responseJson = new JSONObject(responseBody);
                    Log.network.debug(LOG_TAG, getClass().getSimpleName()+":Successfully parsed JSON");
                    handleResponse(responseJson);
                    // A missing or negative status block makes handleResponse throw, so only a
                    // JSONException skips notifySuccess.
                    notifySuccess();
                } catch(JSONException e) {
                    Log.network.error(LOG_TAG, getClass().getSimpleName()+":JsonParseError:"+e.getMessage());
                    Log.network.error(LOG_TAG,getClass().getSimpleName()+":NetworkError("+getClass().getSimpleName()+") Error Parsing Json\n"+e.getMessage());
                    Log.network.error(LOG_TAG, getClass().getSimpleName()+":"+responseBody);
                    e.printStackTrace();
                    // The listener is told before succeeded is cleared, so an error listener that
                    // reads getSucceeded still sees true.
                    notifyError(new M2MError(-101, "M2M Server has responded with improper JSON"));
                    succeeded = false;
                }
            } else {
                Log.network.debug(LOG_TAG, getClass().getSimpleName()+":Request failed");
                response.close();
                // Any non-2xx code, for example 404, becomes -300 with the code in its message,
                // and the body is not read.
                notifyError(new M2MError(-300, "Unknown Error Message status code "+response.code()));
                succeeded = false;
            }
        } catch (IOException e)
        {
            Log.network.error(LOG_TAG, getClass().getSimpleName()+":NetworkException("+e.getClass().getSimpleName()+"):"+e.getMessage());
            notifyError(new M2MError(-300, e.getMessage()));
            succeeded = false;
        }
    }
}
