/*
 * Listens for wearable messages and, on the path /command/startWearableActivity, launches the
 * GoShopping activity while holding a wake lock that turns the screen on. Each lock is stored in a
 * static table under a fresh id that travels with the start intent as an extra. The started
 * activity hands its intent back to completeWakeFullIntent, which releases the lock and forgets
 * it. Data-change and peer events are only logged, and a Wearable API client stays connected
 * between onCreate and onDestroy.
 */
package com.TelvoNia.Einkaufen5.goShopping.controller.service;

import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;
import android.util.SparseArray;

import com.TelvoNia.Einkaufen5.goShopping.view.GoShopping;
import com.TelvoNia.Einkaufen5.utils.LogUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

public class DataLayerListenerService extends WearableListenerService {
    private static final String EXTRA_WAKE_LOCK_ID = "wakelock_id";
    /**
     * Static, so the table is shared by every instance; all access is synchronized on the table
     * itself.
     */
    private static final SparseArray<PowerManager.WakeLock> mActiveWakeLocks = new SparseArray<>();
    /**
     * Next id to hand out; 0 is never used because getIntExtra returns 0 when the extra is absent.
     */
    private static int mNextId = 1;
    private GoogleApiClient googleApiClient;


    public static boolean completeWakeFullIntent(Intent intent) {
        boolean result = false;
        int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);

        if (id != 0) {
            synchronized (mActiveWakeLocks) {
                PowerManager.WakeLock wl = mActiveWakeLocks.get(id);
                if (wl != null) {
                    wl.release();
                    mActiveWakeLocks.remove(id);
                } else {
                    LogUtil.LogD("DataLayerListenerService, No active wake lock id #" + id);
                }
                // Returns true for any non-zero id, even when no lock is found, for example when
                // the same id was already completed.
                result = true;
            }
        }

        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        googleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        LogUtil.LogD("Data Layer Listener Service: on data changed");
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        LogUtil.LogD("Data Layer Listener Service: onMessageReceived");
        Log.d("da onm", messageEvent.getPath());
        if (messageEvent.getPath().equals("/command/startWearableActivity")) {
            Intent startIntent = new Intent(this, GoShopping.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startWakeFullIntent(startIntent);
        }
    }

    private void startWakeFullIntent(Intent intent) {
        synchronized (mActiveWakeLocks) {
            int id = mNextId++;
            // Wraps back to 1 once the counter overflows past Integer.MAX_VALUE, which keeps every
            // id positive.
            if (mNextId <= 0) {
                mNextId = 1;
            }

            PowerManager.WakeLock wl = ((PowerManager) getSystemService(POWER_SERVICE))
                    .newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "wake:activity");
            // Without reference counting, the single release in completeWakeFullIntent frees the
            // lock, and the 60000 ms timeout releases it if that call never comes.
            wl.setReferenceCounted(false);
            wl.acquire(60000);
            mActiveWakeLocks.put(id, wl);

            intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
            startActivity(intent);
        }
    }


    @Override
    public void onPeerConnected(Node peer) {
        LogUtil.LogD("Data Layer Listener Service: onPeerConnected");
    }

    @Override
    public void onPeerDisconnected(Node peer) {
        LogUtil.LogD("Data Layer Listener Service: onPeerDisconnected");
    }


}
