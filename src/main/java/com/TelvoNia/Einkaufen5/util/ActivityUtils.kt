package com.TelvoNia.Einkaufen5.util

import android.app.Activity
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager

object ActivityUtils {
    /**
     * Called before the app is restarted under a new sign-in: the running replication, made for
     * the previous session, is stopped, so the restarted app starts it with the stored session.
     */
    fun prepareForRestart(activity: Activity) {
        CouchbaseManager.getInstance(activity).stop(activity)
    }
}
