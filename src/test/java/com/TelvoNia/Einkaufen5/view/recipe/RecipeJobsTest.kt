package com.TelvoNia.Einkaufen5.view.recipe

import android.content.Context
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
import app.category.CategoryController
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shop.ShopController
import java.time.Duration

/**
 * The recipe jobs on the real data layer, through the controllers and the input parser in the
 * order the recipe screens call them. As on the screen, the ingredient list the controller reads
 * is the one its live query's updates fill.
 */
@RunWith(RobolectricTestRunner::class)
class RecipeJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    // Each test writes under its own channel: the app keeps one database for the whole process.
    private val channel = "user" + System.nanoTime()
    private lateinit var recipes: OverviewRecipeController
    private lateinit var ingredients: RecipeIngredientController
    private lateinit var directions: DirectionManager
    private lateinit var recipeId: String

    @Before
    fun createRecipeForTwoWithThreeIngredientsAndTwoDirections() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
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
        // The general category and shop that the app creates at its first start.
        CategoryController(channel, context).apply { reset(); createGeneralCategory() }
        val shop = ShopController(channel, context).let { it.resetShops(); it.createGeneralShop(); it.findShop("GENERAL")!! }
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
}
