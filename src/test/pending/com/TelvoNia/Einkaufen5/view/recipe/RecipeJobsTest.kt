package com.TelvoNia.Einkaufen5.view.recipe

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.DiffUtil
import app.recipe.ingredient.DirectionManager
import app.recipe.ingredient.RecipeIngredientController
import app.recipe.ingredient.UserIngredientInputParser
import callbacks.IngredientListCallback
import com.TelvoNia.Einkaufen5.controller.overview.OverviewRecipeController
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredient
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.DefaultDataSeeder
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.TelvoNia.Einkaufen5.util.service.ServiceImportRecipe
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shop.ShopController
import java.net.InetSocketAddress
import java.time.Duration

/**
 * The recipe jobs on the real data layer, through the controllers and the input parser in the
 * order the recipe screens call them. As on the screen, the ingredient list the controller reads
 * is the one its live query's updates fill.
 */
@RunWith(RobolectricTestRunner::class)
class RecipeJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val channel = "lcluser"
    private lateinit var recipes: OverviewRecipeController
    private lateinit var ingredients: RecipeIngredientController
    private lateinit var directions: DirectionManager
    private lateinit var recipeId: String

    @Before
    fun createRecipeForTwoWithThreeIngredientsAndTwoDirections() {
        recipes = OverviewRecipeController(channel, context)
        recipes.init()
        assertEquals(EnumReturnValue.SUCCESS, recipes.createRecipe("Pancakes", 2, "10 min", "20 min"))
        recipeId = recipes.loadRecipesSorted(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).last().id

        ingredients = RecipeIngredientController(channel, context, object : IngredientListCallback {
            override fun getIngredients(): MutableList<DsIngredient> =
                ingredients.ingredients.map { it.copy() }.toMutableList()

            override fun updateIngredients(oldList: List<DsIngredient>, newList: List<DsIngredient>, result: DiffUtil.DiffResult) {
                ingredients.ingredients.clear()
                ingredients.ingredients.addAll(newList)
            }
        })
        ingredients.initialize()
        ingredients.listenForRecipe(recipeId)
        for (input in listOf("250 g flour", "2 eggs", "0,5 l milk")) {
            assertEquals(EnumReturnValue.SUCCESS, enter(input))
        }

        directions = DirectionManager(channel, context)
        directions.initialize()
        assertEquals(EnumReturnValue.SUCCESS, directions.addDirection("Stir everything", recipeId, 0))
        assertEquals(EnumReturnValue.SUCCESS, directions.addDirection("Fry in a pan", recipeId, 1))
        settle { ingredients.ingredients.size == 3 }
    }

    /** What the input bar does with a line: parse it, store the amount in thousandths, add it. */
    private fun enter(input: String): EnumReturnValue {
        val parser = UserIngredientInputParser()
        parser.reset()
        parser.parseUserInput(input)
        if (parser.name.isEmpty()) return EnumReturnValue.EMPTY_INPUT
        val stored = if (parser.quantity.isEmpty()) "0" else
            QuantityFormatter.format(parser.quantity, EnumUtilStringFormatter.QUANTITY_TO_STORE)
        val amount = if (stored.contains(".")) stored.replace(".", "").toLong() else stored.toLong() * 1000
        val sortOrder = (stored().maxOfOrNull { it.sortOrder } ?: -1) + 1
        return ingredients.addIngredient(parser.name, amount, recipeId, sortOrder, parser.unit)
    }

    private fun stored() = ingredients.loadRecipeIngredients(recipeId).sortedBy { it.sortOrder }

    private fun quantities() = stored().associate { it.name to (it.qtyInThousandths to it.unit) }

    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        assertTrue(done())
    }

    @Test
    fun inputLinesAreStoredWithQuantityAndUnit() {
        assertEquals(
            mapOf("flour" to (250000L to "g"), "eggs" to (2000L to ""), "milk" to (500L to "l")),
            quantities(),
        )
        assertEquals(listOf("Stir everything", "Fry in a pan"), directions.fetchDirectionsForRecipe(recipeId).map { it.name })
    }

    @Test
    fun fourServingsDoubleTheQuantities() {
        val recipe = recipes.getRecipe(recipeId)!!
        assertEquals(EnumReturnValue.SUCCESS, recipes.updateRecipe("Pancakes", 4, "10 min", "20 min", recipe, true))
        assertEquals(
            mapOf("flour" to (500000L to "g"), "eggs" to (4000L to ""), "milk" to (1000L to "l")),
            quantities(),
        )
        assertEquals(4, recipes.getRecipe(recipeId)!!.noOfServings)
    }

    @Test
    fun deletedIngredientComesBackOnUndo() {
        ingredients.ingredients.first { it.name == "eggs" }.isSelected = 1
        ingredients.deleteIngredients()
        assertEquals(listOf("flour", "milk"), stored().map { it.name })

        ingredients.recreateIngredients()
        assertEquals(listOf("flour", "eggs", "milk"), stored().map { it.name })
    }

    @Test
    fun twoIngredientsAreCopiedToAShoppingList() {
        DefaultDataSeeder.seedDefaults(context)
        val shop = ShopController(channel, context).let { it.reset(); it.findShop("GENERAL")!! }
        val lists = ShoppingListOverviewController(channel, context)
        lists.initialize()
        val created = lists.createOverviewEntries(channel, "", "Groceries", shop, EnumSortVariant.SORT_ORDER, 0)
        assertEquals(EnumReturnValue.SUCCESS, created[0])
        val list = created[1] as DsOverviewShoppingList

        val chosen = stored().filter { it.name != "eggs" }
        ingredients.addToShoppingList(list.channels, chosen, list.id, "Pancakes")

        val items = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, channel, context)
            .also { it.initialize() }
            .getAllItemsOfList(list.id)
        assertEquals(setOf("flour", "milk"), items.map { it.name }.toSet())
        assertEquals(250000L, items.first { it.name == "flour" }.qtyInThousandths)
    }

    @Test
    fun reorderedDirectionsKeepTheirNewOrder() {
        val reordered = directions.fetchDirectionsForRecipe(recipeId).reversed()
        reordered.forEachIndexed { index, direction -> direction.sortOrder = index }
        directions.saveDirections(reordered)
        assertEquals(listOf("Fry in a pan", "Stir everything"), directions.fetchDirectionsForRecipe(recipeId).map { it.name })
    }

    @Test
    fun anEmptyIngredientAddsNothing() {
        assertEquals(EnumReturnValue.EMPTY_INPUT, enter("   "))
        assertEquals(3, stored().size)
    }

    private var server: HttpServer? = null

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

        val intent = Intent(context, ServiceImportRecipe::class.java)
            .putExtra("url", "http://www.chefkoch.de/rezepte/123/Apple-crumble.html")
        Robolectric.buildService(ServiceImportRecipe::class.java, intent).create().startCommand(0, 1)

        val owner = SingletonApp.instance.userName
        val imported = OverviewRecipeController(owner, context).apply { init() }
        settle { imported.loadRecipesSorted(EnumOverviewShoppingListReceiverSortOrder.BY_NAME).any { it.name == "Apple crumble" } }
        val recipe = imported.loadRecipesSorted(EnumOverviewShoppingListReceiverSortOrder.BY_NAME).first { it.name == "Apple crumble" }
        assertEquals(4, recipe.noOfServings)
        val importedIngredients = RecipeIngredientController(owner, context).loadRecipeIngredients(recipe.id)
        assertEquals(setOf("apples", "butter"), importedIngredients.map { it.name }.toSet())
        val steps = DirectionManager(owner, context).fetchDirectionsForRecipe(recipe.id)
        assertEquals(listOf("Slice the apples.", "Bake for an hour."), steps.sortedBy { it.sortOrder }.map { it.name })
    }
}
