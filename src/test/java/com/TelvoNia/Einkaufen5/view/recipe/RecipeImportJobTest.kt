package com.TelvoNia.Einkaufen5.view.recipe

import android.content.Context
import android.content.Intent
import android.os.Looper
import app.recipe.ingredient.DirectionManager
import app.recipe.ingredient.RecipeIngredientController
import com.TelvoNia.Einkaufen5.controller.overview.OverviewRecipeController
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.util.service.ServiceImportRecipe
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.sun.net.httpserver.HttpServer
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.time.Duration

/** The recipe import job: a shared link is fetched from a page served on this machine and stored. */
@RunWith(RobolectricTestRunner::class)
class RecipeImportJobTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        assertTrue(done())
    }

    private var server: HttpServer? = null

    @Before
    fun startFirebase() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
    }

    @After
    fun stopServer() {
        server?.stop(0)
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }

    @Test
    fun sharedRecipeLinkIsImportedFromThePageServedHere() {
        val page = """
            <html><head><script type="application/ld+json">
            {"@context":"https://schema.org","@type":"Recipe","name":"Apple crumble von Anna",
             "recipeYield":"4 Portionen","prepTime":"PT20M","cookTime":"PT1H",
             "recipeIngredient":["500 g apples","100 g butter"],
             "recipeInstructions":[{"@type":"HowToStep","text":"Slice the apples."},
                                   {"@type":"HowToStep","text":"Bake for an hour."}]}
            </script></head><body></body></html>
        """.trimIndent().toByteArray()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                exchange.sendResponseHeaders(200, page.size.toLong())
                exchange.responseBody.use { it.write(page) }
            }
            start()
        }
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server!!.address.port.toString())

        // The link is shared from another app; the activity that the manifest names for shared
        // text hands it on to the import service.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(context.packageName)
            .putExtra(Intent.EXTRA_TEXT, "Look: http://www.chefkoch.de/rezepte/123/Apple-crumble.html")
        val target = context.packageManager.queryIntentActivities(share, 0).single().activityInfo.name
        assertEquals(ActImportRecipe::class.java.name, target)
        val activity = Robolectric.buildActivity(ActImportRecipe::class.java, share).setup().get()
        assertTrue(activity.isFinishing)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(ServiceImportRecipe::class.java.name, started.component!!.className)
        Robolectric.buildService(ServiceImportRecipe::class.java, started).create().startCommand(0, 1)

        val owner = SingletonApp.instance.userName
        val imported = OverviewRecipeController(owner, context).apply { init() }
        fun recipe() = imported.loadRecipesSorted(EnumOverviewShoppingListReceiverSortOrder.BY_NAME).firstOrNull { it.name == "Apple crumble" }
        fun steps(recipeId: String) = DirectionManager(owner, context).fetchDirectionsForRecipe(recipeId)
        // The import stores the recipe, then its ingredients, and its steps last.
        settle { recipe()?.let { steps(it.id).size == 2 } == true }
        val recipe = recipe()!!
        assertEquals(4, recipe.noOfServings)
        val importedIngredients = RecipeIngredientController(owner, context).loadRecipeIngredients(recipe.id)
        assertEquals(setOf("apples", "butter"), importedIngredients.map { it.name }.toSet())
        assertEquals(listOf("Slice the apples.", "Bake for an hour."), steps(recipe.id).sortedBy { it.sortOrder }.map { it.name })
    }
}
