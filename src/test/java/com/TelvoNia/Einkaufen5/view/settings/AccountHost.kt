package com.TelvoNia.Einkaufen5.view.settings

import accounts.AccountRegistrar
import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService
import com.TelvoNia.Einkaufen5.model.datastructures.DsAuthClientRequest
import com.TelvoNia.Einkaufen5.model.webCalls.DsAuthHandlerSessionResponse
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ObjectEncoder
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.AppServer
import java.nio.file.Paths
import java.time.Duration

/** The account and group chat tests' shared steps: a fresh database on an online device, signed out or in, the looper run until a condition holds, a list's rows. */
internal object AccountHost {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    fun freshDatabase() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        // Sign-up moves every local document, so each test gets a database of its own: sync is
        // stopped and the database closed as the app does before its restart, and the next use
        // opens it afresh in this test's files folder.
        CouchbaseManager.getInstance(context).apply { stop(context); database.close() }
        // The settings object outlives a test: each test starts signed out.
        AppSettings.getInstance(context).apply { clearSession(); setOnboardingFinished() }
        FirebaseAuth.getInstance().signOut()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Frames only as the looper's clock moves on, so the screens' looping animations end.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // The device is online.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            })
    }

    /** A signed-in user as sign-up leaves one: the account, credentials, session and profile. */
    fun signedIn(email: String): String {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret123")
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        AppSettings.getInstance(context).apply {
            setEmail(email); setCipher("secret123"); setUuid(uid); setSessionId(serverSession())
        }
        AccountRegistrar(context).apply { prepare() }.register(uid, email)
        return uid
    }

    /** The signed-in user made known to the app server's replacement, and a sync session it opened for the user, as sign-up asks for them. */
    fun serverSession(): String {
        val user = FirebaseAuth.getInstance().currentUser!!
        val token = user.getIdToken(false).result.token!!
        val server = ListerApiClient.getRetrofit().create(ListerWebService::class.java)
        fun ask(action: String) = server.authenticate(ObjectEncoder.toBase64Json(DsAuthClientRequest(action, token, user.uid, 1))!!).execute()
        ask("SIGN_UP_USER")
        return JsonMapper.getMapper().readValue(ask("CREATE_SESSION").body()!!.string(), DsAuthHandlerSessionResponse::class.java).sessionId
    }

    /** Runs the main looper, moving its clock on, until [until] holds (20 s at most), then [millis] more. */
    fun settle(until: () -> Boolean = { true }, millis: Long = 300) {
        val end = System.currentTimeMillis() + 20_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end && !until())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Lays [rv] out on a tall screen and gives its rows. */
    fun rows(rv: RecyclerView): List<RecyclerView.ViewHolder> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        return (0 until (rv.adapter?.itemCount ?: 0)).mapNotNull { rv.findViewHolderForAdapterPosition(it) }
    }
}

/** The app server's replacement for a test class: started before its tests, with the app pointed at it, and stopped after them. */
class AppServerRule : ExternalResource() {
    private lateinit var server: AppServer

    override fun before() {
        server = AppServer.start(0, Paths.get("stubs/server/products.tsv"))
        server.pointAppHere()
    }

    override fun after() = server.stop()
}
