/*
 * A bound service whose onBind hands every client the same shared Binder, which has no methods of
 * its own.
 */
package com.TelvoNia.Einkaufen5.util.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class ServiceKeepAlive : Service() {

    companion object {
        private val binder: Binder = Binder()
    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }
}
