package com.TelvoNia.Einkaufen5.feature

import android.os.Looper
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.AchievementController
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.OfferistaFavoriteController
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.OfferistaSearchOrderController
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.SavingsTargetRepository
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.OfferistaSearchOrderViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaOffer
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.SearchViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.UiState
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.google.firebase.FirebaseApp
import java.nio.file.Files
import offers.OffersServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The deals jobs through the app's own view models, on the offers stand-in. */
@RunWith(RobolectricTestRunner::class)
class DealsJobsTest {
    private lateinit var server: OffersServer

    @Before
    fun startServer() {
        val context = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        val brochures = Files.createTempFile("brochures", ".json")
        Files.writeString(brochures, """[
          {"id":1,"title":"Frische Milch","company":{"id":42,"title":"Markt"},"validFrom":"2026-12-14T00:00:00Z",
           "pageResult":{"total":1,"pages":[{"number":1,"image":{"url":"img","id":"p1","width":1200,"height":1800}}]}},
          {"id":2,"title":"Werkzeug","company":{"id":43,"title":"Baumarkt"},"validFrom":"2026-12-14T00:00:00Z"}]""")
        server = OffersServer.start(0, brochures, "50.976", "11.230")
        server.pointAppHere()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun searchForATermShowsTheMatchingBrochures() {
        val viewModel = SearchViewModel()
        viewModel.searchOffers(Coordinates(50.976, 11.230), "milch")
        var state: UiState<List<DsOfferistaOffer>>? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            state = viewModel.getResultsLiveData().value
            if (state is UiState.Success || state is UiState.Error) break
            Thread.sleep(50)
        }
        val offers = (state as UiState.Success).data
        assertEquals(listOf("Frische Milch"), offers.map { it.title })
        assertEquals("Markt", offers[0].dsOfferistaCompany?.title)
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

    @Test
    fun saveASearchOrderAndDeleteItWithUndo() {
        val channel = "user" + System.nanoTime()
        val controller = OfferistaSearchOrderController(channel, RuntimeEnvironment.getApplication())
        controller.initialize()
        val viewModel = OfferistaSearchOrderViewModel(RuntimeEnvironment.getApplication())
        val (saved, id) = controller.addSearchOrder(" Kaffee ")
        assertEquals(EnumReturnValue.SUCCESS, saved)
        assertEquals(EnumReturnValue.EXISTS_ALREADY, controller.addSearchOrder("Kaffee").first)
        awaitMain { viewModel.searchOrders.value?.any { it.name == "Kaffee" } == true }
        controller.removeSearchOrder(id!!)
        awaitMain { viewModel.searchOrders.value?.none { it.name == "Kaffee" } == true }
        // Undo saves the term again.
        assertEquals(EnumReturnValue.SUCCESS, controller.addSearchOrder("Kaffee").first)
        awaitMain { viewModel.searchOrders.value?.any { it.name == "Kaffee" } == true }
    }

    @Test
    fun favouriteAStoreAndTakeItBack() {
        val controller = OfferistaFavoriteController("user" + System.nanoTime(), RuntimeEnvironment.getApplication())
        controller.initialize()
        assertEquals(EnumReturnValue.SUCCESS, controller.addFavorite(42, "Markt"))
        assertEquals(listOf(42 to "Markt"), controller.getFavorites().map { it.offeristaId to it.title })
        controller.removeFavorite(42)
        assertEquals(null, controller.getFavorite(42))
    }

    @Test
    fun achievementsCountActions() {
        val controller = AchievementController("user" + System.nanoTime(), RuntimeEnvironment.getApplication())
        controller.initialize()
        assertEquals(EnumReturnValue.SUCCESS, controller.createAchievement("openedCatalog"))
        controller.incrementAchievement("openedCatalog")
        controller.incrementAchievement("openedCatalog")
        assertEquals(listOf("openedCatalog" to 2), controller.getAchievements().map { it.name to it.count })
    }

    @Test
    fun setASavingsTargetAndAddSavings() {
        val repository = SavingsTargetRepository("user" + System.nanoTime(), RuntimeEnvironment.getApplication())
        repository.initCouchHelper()
        assertEquals(EnumReturnValue.SUCCESS, repository.createSavingsTarget(" Fahrrad ", 500, 0))
        // Adding savings writes the new amount and keeps the target's name and goal.
        assertEquals(EnumReturnValue.SUCCESS, repository.createSavingsTarget(null, null, 120))
        val target = repository.getSavingsTarget()!!
        assertEquals(listOf("Fahrrad", 500L, 120L), listOf(target.name, target.amountRequired, target.amountSaved))
    }
}
