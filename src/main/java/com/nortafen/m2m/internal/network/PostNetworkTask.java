/*
 * Assembles the POST body common to these requests: instance credentials, keywords, beacon ranging
 * times, a timestamp, a release tag, a request id and client status. The subclass then adds its
 * own fields through buildPostBody, and the result is attached as JSON or as form data.
 */
package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PostNetworkTask extends OkNetworkTask
{
    private static final String INST_ID = "inst_id";
    private static final String INST_SIGN = "inst_sign";
    /**
     * Subclasses set this to send the body form-encoded through Json.toQueryString with
     * FORM_MEDIA_TYPE, instead of as JSON text.
     */
    protected boolean formEncoded = false;

    @Override
    public Request.Builder configureRequest(Request.Builder request)
    {
        JSONObject json = new JSONObject();

        try {
            M2MSvcConfig config = M2MSvcConfig.getInstance();

            if(config != null) {
                if(config.getInstanceId() != null) {
                    json.put(INST_ID, config.getInstanceId());
                    json.put(INST_SIGN, config.getInstanceIdSignature());
                } else {
                    // The instance id is stored by PublisherInitNetTask.parseData, so init itself
                    // runs without one and is not logged as an error.
                    if (this instanceof PublisherInitNetTask == false){
                        Log.network.error(LOG_TAG, "instanceId is null");
                    }
                }
            } else {
                Log.network.error(LOG_TAG, "Config is null");
            }

            if(State.getInstance().getKeywords() != null) {
                JSONObject keywords = new JSONObject(State.getInstance().getKeywords());
                json.put("keywords", keywords.toString());
            }
            if(this instanceof IBeaconNotifyWildNetTask) {

                if (State.getInstance().getLastLocationTime() > 0) {
                    // Divided by 1000 with truncation, like System.currentTimeMillis() for
                    // client_timestamp, and sent as strings; a zero or negative value omits the
                    // key.
                    json.put("range_start_time", String.valueOf(State.getInstance().getLastLocationTime()/1000));
                }
                if (State.getInstance().getLastBeaconTime() > 0) {
                    json.put("range_end_time", String.valueOf(State.getInstance().getLastBeaconTime()/1000));
                }
                if (State.getInstance().getRetryCount() > 0) {
                    json.put("range_num", String.valueOf(State.getInstance().getRetryCount()));
                }
            }

            json.put("client_timestamp", System.currentTimeMillis() / 1000);
            json.put("m2m_rels", "251");
            json.put(RequestID.REQUEST_ID, RequestID.nextRequestId());

            final JSONObject clientStatus = new JSONObject();
            clientStatus.put("bt_broken", State.getInstance().isActive());
            json.put("client_status", clientStatus);

            // The returned object is ignored, so subclasses must add fields to the one passed in.
            // Keys they put replace the common ones, as PublisherInitNetTask does with
            // client_timestamp and m2m_rels.
            buildPostBody(json);
        }
        catch(Exception e) {
            Log.network.error(LOG_TAG,"Error buiding post for "+this.getClass().getSimpleName());
            Log.network.error(LOG_TAG, "Error " + e.getMessage()+":"+e.getCause());
            e.printStackTrace();
        }

        String stringBody = null;
        if (formEncoded)
        {
            stringBody = Json.toQueryString(json);
        }
        else
        {
            stringBody = json.toString();
        }
        Log.network.info(LOG_TAG, getClass().getSimpleName()+":Request body: "+stringBody);
        request.post(RequestBody.create((formEncoded ? FORM_MEDIA_TYPE : JSON_MEDIA_TYPE), stringBody));
        return request;
    }

    public abstract JSONObject buildPostBody(final JSONObject jsonObject) throws JSONException;
}
