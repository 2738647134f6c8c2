/*
 * A bound service that hands every client one shared, empty Binder that offers no methods to call.
 */
package com.TelvoNia.Einkaufen5.main.activities.customTabs;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * A service that only returns an empty binder.
 */
public class KeepAliveService extends Service {
    // empty binder.
    private static final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
