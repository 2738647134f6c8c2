/*
 * Requests a carrier token URL with redirects disabled, so a 302 reply surfaces in Retrofit's
 * failure callback, where the token is read from the Location header and uploaded as an MguTag.
 * Server errors (500, 502, 503, 504) schedule this service again through AlarmManager with a
 * random, growing delay, capped by the static attempt counter. A 404 marks the device as not a
 * carrier client. Outcomes are stored as Prefser flags, and the request is asynchronous, so
 * onHandleIntent returns before the callback runs.
 */
package lib.matchinguu.com.mgusdk.mguLib.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.github.pwittchen.prefser.library.Prefser;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import lib.matchinguu.com.mgusdk.mguLib.api.TEFTokenAPI;
import lib.matchinguu.com.mgusdk.mguLib.controller.BackendController;
import lib.matchinguu.com.mgusdk.mguLib.controller.ConfigController;
import lib.matchinguu.com.mgusdk.mguLib.domains.backend.MguSystemMetrics;
import lib.matchinguu.com.mgusdk.mguLib.domains.backend.MguTag;
import lib.matchinguu.com.mgusdk.mguLib.util.MguConstants;
import lib.matchinguu.com.mgusdk.mguLib.util.PreferencesWrapper;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class TEFIntegrationService extends IntentService {

    private static final String TAG = "TEFIntegrationService ";
    AlarmManager alarmManager;
    PendingIntent telefonicaPendingIntent;

    private Prefser prefser;

    /**
     * Static, so the count persists across service starts for the life of the process and starts
     * again at 1 only in a new process.
     */
    private static Integer noOfTrails = 1;

    public TEFIntegrationService() {
        super(TAG);
    }

    /**
     * @param intent The value passed to {@link
     *               Context#startService(Intent)}.
     *               This may be null if the service is being restarted after
     *               its process has gone away; see
     *               {@link android.app.Service#onStartCommand}
     *               for details.
     */
    @Override
    protected final void onHandleIntent(Intent intent) {

        prefser = new PreferencesWrapper(this).getPrefser();

        OkHttpClient httpClient = new OkHttpClient();
        // With redirects off, the 302 is the final response; Retrofit treats it as non-2xx and
        // calls failure, not success.
        httpClient.setFollowRedirects(false);


        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint("https://token-service.example")
                .setClient(new OkClient(httpClient))
                .setConverter(new GsonConverter(new Gson()))
                .setLog(new AndroidLog("Retrofit-Mgu-TEF"))
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();
        TEFTokenAPI tefTokenAPI = adapter.create(TEFTokenAPI.class);

        // The client ID is sent as the rid query parameter.
        tefTokenAPI.get("http://www.carrier-portal.example?rid=" + MguSystemMetrics.getInstance(getApplicationContext()).getClientId(), new Callback<Object>() {
            @Override
            public void failure(RetrofitError error) {
                // A null response means a failure with no HTTP status; in that case only the log
                // line at the end runs.
                if(error.getResponse()!=null) {

                    Log.d(TAG, error.getResponse() + " " + error.getMessage());

                    if(error.getResponse().getStatus()==302){
                        List<Header> responseHeader = error.getResponse().getHeaders();

                        String responseLocation = null;
                        // The loop keeps the last header named Location, compared without case;
                        // with none, responseLocation stays null and nothing is uploaded.
                        for (Header header : responseHeader) {
                            responseLocation = header.getName().equalsIgnoreCase("Location") ? header.getValue() : responseLocation;
                        }

                        // The token is the text after the first "token=" and before any second
                        // one. For "...?token=abc&x=1", split gives ["...?", "abc&x=1"], and
                        // element 1, "abc&x=1", is stored, trailing parameters included.
                        if (responseLocation != null && responseLocation.split("token=").length > 1) {
                        ConfigController configController       = ConfigController.getInstance(getApplicationContext());
                        BackendController mguApiController      = BackendController.getInstance(getApplicationContext());

                        ArrayList<HashMap<String, Object>> tefTags  = new ArrayList<>();
                        HashMap<String, Object> tefTag              = new HashMap<>();

                        tefTag.put("TEF_TOKEN", responseLocation.split("token=")[1]);
                        tefTags.add(tefTag);
                        // The tag goes out under the name "MguMetaData" with a single map holding
                        // TEF_TOKEN; telefonica_status is set true right after uploadTag is
                        // called.
                        MguTag userTagsObject       = new MguTag(configController.getSystemMetrics().getHostAppId(),
                                configController.getSystemMetrics().getClientId(), "MguMetaData", tefTags, false,
                                configController.getSystemMetrics().getHostLocale());
                        mguApiController.uploadTag(userTagsObject);
                        prefser.put("telefonica_status", true);
                        }
                    }

                    else if(error.getResponse().getStatus()==502 || error.getResponse().getStatus()==504 || error.getResponse().getStatus()==503 || error.getResponse().getStatus()==500){
                        // The counter starts at 1 and is checked before it is incremented, so
                        // alarms are scheduled on counts 1 to 9, at most nine retries per process;
                        // later 5xx replies still increment it.
                        if(noOfTrails<10){

                            Intent retryIntent = new Intent(getApplicationContext(), TEFIntegrationService.class);
                            // Request code 0 with flags 0 returns the same PendingIntent each
                            // time, so AlarmManager.set replaces any pending retry instead of
                            // adding a second one.
                            telefonicaPendingIntent = PendingIntent.getService(getApplicationContext(), 0, retryIntent, 0);
                            if (alarmManager == null) {
                                alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                            }

                            // The delay is the fixed trigger time plus a random 0 to 599,999 ms
                            // multiplied by the count; on count 3 the added jitter reaches just
                            // under 30 minutes.
                            alarmManager.set(AlarmManager.RTC_WAKEUP,
                                    System.currentTimeMillis() + MguConstants.TELEFONICA_TRIGGER_SERVICE_TIME + (long) new Random().nextInt(1000 * 60 * 10) * noOfTrails,
                                        telefonicaPendingIntent);

                        }
                        // Every 5xx reply records failure, including replies past the retry cap.
                        prefser.put("telefonica_status", false);
                        noOfTrails++;
                    }else if(error.getResponse().getStatus()==404){
                        // A 404 sets a separate flag and leaves telefonica_status untouched.
                        prefser.put("not_a_telefonica_client", true);
                    }
                }
                Log.d(TAG, "Response  ::: " + error.getMessage());
            }

            @Override
            public void success(Object o, Response response) {
                // A 2xx reply only logs its headers; no token is read and no flag is set.
                for(Header header : response.getHeaders()){
                    Log.d(TAG, header.getName() + " " + header.getValue());
                }
            }
        });
    }
}
