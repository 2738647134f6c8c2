package com.TelvoNia.Einkaufen5.util.service

import android.content.Intent
import android.os.Looper
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.view.settings.SettingsTab
import com.google.firebase.FirebaseApp
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Sync: the replication service starts replication in the foreground with its notification, and stops it. */
@RunWith(RobolectricTestRunner::class)
class SyncServiceJobTest {
    /** The session it stores stays out of later test classes' settings: it starts and ends with a new AppSettings. */
    @Before
    @After
    fun forgetSettings() = SettingsTab.forgetSettings()

    @Test
    fun replicationServiceStartsAndStopsSync() {
        val context = RuntimeEnvironment.getApplication()
        // the manifest's FirebaseInitProvider does this when the app starts
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        AppSettings.getInstance(context).setSessionId("session-1") // as a signed-in session stores it
        val start = Intent(context, ServiceReplication::class.java).setAction(ServiceReplication.ACTION_START)
        val controller = Robolectric.buildService(ServiceReplication::class.java, start).create().startCommand(0, 1)
        val service = controller.get()

        val notification = shadowOf(service).lastForegroundNotification
        assertNotNull(notification)
        assertEquals(context.getString(R.string.notification_sync_service_standby),
            shadowOf(notification).contentTitle)
        assertNotNull(CouchbaseManager.getInstance(context).replicator)

        controller.withIntent(Intent(start).setAction(ServiceReplication.ACTION_STOP)).startCommand(0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()
        // A replicator that is busy then is stopped at its next status change.
        val end = System.currentTimeMillis() + 10_000
        while (CouchbaseManager.getInstance(context).replicator != null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertNull(CouchbaseManager.getInstance(context).replicator)
    }
}
