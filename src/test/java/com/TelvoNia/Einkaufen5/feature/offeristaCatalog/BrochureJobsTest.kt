package com.TelvoNia.Einkaufen5.feature.offeristaCatalog

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.widget.TextView
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentFactory
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter.OfferistaCatalogFullscreenAdapter.PageViewHolder
import com.google.firebase.FirebaseApp
import java.nio.file.Files
import offers.OffersServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The brochure jobs through the app's screens, on the offers stand-in. */
@RunWith(RobolectricTestRunner::class)
class BrochureJobsTest {
    private lateinit var server: OffersServer
    private lateinit var activity: AppCompatActivity

    @Before
    fun startServer() {
        val context = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        val brochures = Files.createTempFile("brochures", ".json")
        Files.writeString(brochures, """[
          {"id":7,"title":"Wochenangebote","company":{"id":42,"title":"Markt"},
           "validFrom":"2026-12-14T00:00:00Z","validTo":"2026-12-19T23:59:59Z",
           "pageResult":{"total":3,"pages":[
             {"number":1,"image":{"url":"img.test","id":"p1","width":1200,"height":1800}},
             {"number":2,"image":{"url":"img.test","id":"p2","width":1200,"height":1800}},
             {"number":3,"image":{"url":"img.test","id":"p3","width":1200,"height":1800}}]}},
          {"id":8,"title":"Frische Milch","company":{"id":43,"title":"Molkerei"},
           "validFrom":"2026-12-14T00:00:00Z","validTo":"2026-12-19T23:59:59Z",
           "pageResult":{"total":1,"pages":[
             {"number":1,"image":{"url":"img.test","id":"m1","width":1200,"height":1800}}]}}]""")
        server = OffersServer.start(0, brochures, "50.976", "11.230")
        server.pointAppHere()
    }

    @After
    fun stopServer() = server.stop()

    /**
     * The app's nav graph in an app-compat activity, as the main screen is, started at [start];
     * screens not in the build yet are a plain fragment.
     */
    private fun host(start: Int, args: Bundle): NavController {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        activity = controller.get()
        activity.setTheme(R.style.DefaultTheme)
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(loader: ClassLoader, className: String): Fragment =
                try { super.instantiate(loader, className) } catch (e: Fragment.InstantiationException) { Fragment() }
        }
        controller.setup()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.act_main_container })
        val navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(R.id.act_main_container, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        val nav = navHost.navController
        val graph = nav.navInflater.inflate(R.navigation.nav_graph)
        graph.setStartDestination(start)
        nav.setGraph(graph, args)
        shadowOf(Looper.getMainLooper()).idle()
        return nav
    }

    /** Runs the main looper until the condition holds. */
    private fun awaitMain(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The image that the pager's page at [position] asks the pipeline for. */
    private fun pageImage(pager: ViewPager2, position: Int): String? {
        val holder = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)
        return (holder as? PageViewHolder)?.imageRequest?.sourceUri?.toString()
    }

    @Test
    fun openABrochureAndPageThroughIt() {
        host(R.id.frg_catalog, Bundle().apply { putInt("catalogNumber", 7) })
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager2)
        // The previous-brochure page comes first, then the brochure's three pages; it opens on page 1.
        awaitMain { (pager.adapter?.itemCount ?: 0) == 4 && pageImage(pager, 1) != null }
        assertEquals(1, pager.currentItem)
        assertEquals("https://img.test/p1_1200x1800.webp", pageImage(pager, 1))
        val crop = activity.findViewById<View>(R.id.btn_crop)

        for (page in 2..3) {
            pager.setCurrentItem(page, false)
            awaitMain { pageImage(pager, page) != null }
            assertEquals("https://img.test/p${page}_1200x1800.webp", pageImage(pager, page))
            assertEquals(View.VISIBLE, crop.visibility)
        }
        // Back before the first page: the previous-brochure page, without the crop control.
        pager.setCurrentItem(0, false)
        awaitMain { crop.visibility == View.GONE }
    }

    @Test
    fun searchForATermByVoice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        host(R.id.frg_offerista_catalog_search, Bundle())
        activity.findViewById<View>(R.id.btn_mic).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The recogniser is a device: it answers as its contract does, with the words it heard.
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        val heard = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Milch"))
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, heard)
        // The search waits until the input has settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

        val results = activity.findViewById<RecyclerView>(R.id.rv)
        // The header, then the one brochure that matches.
        awaitMain {
            (results.adapter?.itemCount ?: 0) == 2 &&
                results.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<TextView>(R.id.tv_store_name) != null
        }
        val row = results.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Molkerei", row.findViewById<TextView>(R.id.tv_store_name).text.toString())
    }
}
