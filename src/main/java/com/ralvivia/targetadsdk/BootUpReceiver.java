package com.ralvivia.targetadsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.ralvivia.targetadsdk.db.DatabaseHelper;
import com.ralvivia.targetadsdk.sync.BootSyncTask;

import sdk.res.values.R;

/**
 * Receiver meant to start background services on boot.
 */
public class BootUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String appId = context.getApplicationContext().getResources().getString(R.string.ralvivia_app_id);
        String appSecret = context.getApplicationContext().getResources().getString(R.string.ralvivia_app_secret);

        WifiPeriodicalScannerService.startPeriodicScan(context.getApplicationContext(), appId, appSecret);
        WifiScanReceiverService.start(context.getApplicationContext(), appId, appSecret);
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        new BootSyncTask(context, appId, appSecret, db).sync();
    }

}
