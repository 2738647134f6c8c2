package com.TelvoNia.Einkaufen5.util.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * A service that does nothing but hand out a shared Binder when bound.
 */
class LocalBinderService : Service() {

    companion object {
        /**
         * A single plain Binder, shared by every instance and every client in the process;
         * returning it non-null lets binding succeed.
         */
        private val binder = Binder()
    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

}
