package com.ralvivia.targetadsdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralvivia.targetadsdk.config.ScanConfig;
import com.ralvivia.targetadsdk.db.DatabaseHelper;
import com.ralvivia.targetadsdk.network.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import sdk.res.values.R;

public class WifiScanReceiverService extends Service {

    private static final String EXTRA_APP_ID_KEY = "com.ralvivia.targetadsdk.WifiPeriodicalScannerService.EXTRA_APP_ID";
    private static final String EXTRA_APP_SECRET_KEY = "com.ralvivia.targetadsdk.WifiPeriodicalScannerService.EXTRA_APP_SECRET";
    private WifiScanResultsReceiver wifiScanReceiver;
    private ConnectivityReceiver connectivityReceiver;

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public static final void stop(@NonNull Context context) {
        final Intent intent = new Intent(context, WifiScanReceiverService.class);
        context.stopService(intent);
    }


    public static final void start(@NonNull Context context, @NonNull String appId, @NonNull String appSecret) {
        final Intent intent = new Intent(context, WifiScanReceiverService.class);
        intent.putExtra(EXTRA_APP_ID_KEY, appId);
        intent.putExtra(EXTRA_APP_SECRET_KEY, appSecret);
        context.startService(intent);
    }

    /**
     * Submits a task whose result is handled by {@link WifiScanResultHandler}.
     */
    private void submitAppServerRequest(String appId, String appSecret) {
        WifiScanTask task = new WifiScanTask(new WifiScanResultHandler(), appId, appSecret, getApplicationContext());
        task.execute();
    }

    /**
     * Register the Wifi receiver to start listening to scan results
     */
    private void registerScanReceiver(List<String> watchedChannels, String appId, String appSecret) {
        wifiScanReceiver = new WifiScanResultsReceiver(watchedChannels, appId, appSecret, database);
        registerReceiver(wifiScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    /**
     * Register a receiver for connectivity changes
     */
    private void registerConnectivityReceiver(String appId, String appSecret) {
        this.connectivityReceiver = new ConnectivityReceiver(appId, appSecret, database);
        registerReceiver(connectivityReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (connectivityReceiver != null) {
                unregisterReceiver(connectivityReceiver);
            }

            if (wifiScanReceiver != null) {
                unregisterReceiver(wifiScanReceiver);
            }

            if (database != null) {
                database.close();
            }
        } catch (Exception ex) {
            // Ignore cleanup failures.
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        dbHelper = DatabaseHelper.getInstance(getApplicationContext());
        database = dbHelper.getReadableDatabase();

        String appId;
        String appSecret;

        if (intent == null) {
            appId = getApplicationContext().getResources().getString(R.string.ralvivia_app_id);
            appSecret = getApplicationContext().getResources().getString(R.string.ralvivia_app_secret);
        } else {
            appId = intent.getStringExtra(EXTRA_APP_ID_KEY);
            appSecret = intent.getStringExtra(EXTRA_APP_SECRET_KEY);
        }

        if (wifiScanReceiver == null) {


            // Submit a request to the app-server
            submitAppServerRequest(appId, appSecret);

            final String scanAppId = appId;
            final String scanAppSecret = appSecret;
            new AppConfigTask(new ApiRequest.Callback<ScanConfig>() {
                @Override
                public void onSuccess(ScanConfig value) {

                    List<String> watchedChannels = value.getWatchedChannels();
                    registerScanReceiver(watchedChannels, scanAppId, scanAppSecret);

                }

                @Override
                public void onFailure(String message) {

                    // Use some default to continue
                    List<String> watchedChannels = new ArrayList<String>();
                    watchedChannels.add("display");
                    registerScanReceiver(watchedChannels, scanAppId, scanAppSecret);
                }
            }, scanAppId, scanAppSecret).execute();

        }

        if (connectivityReceiver == null) {

            registerConnectivityReceiver(appId, appSecret);
        }

        return START_STICKY;
    }
}
