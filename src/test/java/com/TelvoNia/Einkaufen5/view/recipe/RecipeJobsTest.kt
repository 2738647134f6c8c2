package com.TelvoNia.Einkaufen5.view.recipe

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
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
import android.app.SearchManager
import android.app.SearchableInfo
import android.content.ComponentName
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.util.Xml
import android.view.View
import androidx.navigation.fragment.FragmentNavigator
import com.TelvoNia.Einkaufen5.view.overview.recipe.FrgEditRecipe
import androidx.recyclerview.widget.RecyclerView
import com.TelvoNia.Einkaufen5.controller.overview.adapter.RecipeAdapter
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.xmlpull.v1.XmlPullParser
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.overview.FrgOverview
import com.woxthebox.draglistview.DragListView
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shop.ShopController
import java.lang.ref.WeakReference
import java.time.Duration

/**
 * The recipe jobs on the real data layer, through the controllers and the input parser in the
 * order the recipe screens call them. As on the screen, the ingredient list the controller reads
 * is the one its live query's updates fill.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecipeJobsTest.ManifestSearchManager::class])
class RecipeJobsTest {
    /**
     * The recipe tab's search reads ActMain's searchable from the manifest through SearchManager,
     * which Robolectric answers with null; this reads it from the manifest as the platform does.
     */
    @Implements(SearchManager::class)
    class ManifestSearchManager {
        @Implementation
        fun getSearchableInfo(component: ComponentName): SearchableInfo {
            val app = RuntimeEnvironment.getApplication()
            val meta = app.packageManager.getActivityInfo(component, PackageManager.GET_META_DATA).metaData
            val parser = app.resources.getXml(meta.getInt("android.app.searchable"))
            while (parser.next() != XmlPullParser.START_TAG) continue
            return SearchableInfo::class.java
                .getDeclaredConstructor(Context::class.java, AttributeSet::class.java, ComponentName::class.java)
                .apply { isAccessible = true }
                .newInstance(app, Xml.asAttributeSet(parser), component)
        }
    }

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
        val end = System.currentTimeMillis() + 20000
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

    /** The main screen, as the app starts it after onboarding, on its recipe tab. */
    private fun recipeTab(): ActMain {
        AppSettings.getInstance(context).setOnboardingFinished()
        val activity = Robolectric.buildActivity(ActMain::class.java).setup().also { started = it }.get()
        idle(activity)
        (screen(activity) as FrgOverview).binding.viewPager.currentItem = 0
        idle(activity)
        return activity
    }

    /** A new recipe, opened from the recipe tab, on its pictures tab. */
    private fun picturesTabOfANewRecipe(): ActMain {
        val suffix = System.nanoTime().toString().map { 'a' + (it - '0') }.joinToString("")
        val mine = OverviewRecipeController(SingletonApp.getInstance().userName, context).apply { init() }
        assertEquals(EnumReturnValue.SUCCESS, mine.createRecipe("Soup $suffix", 2, "", ""))
        val activity = recipeTab()
        recipeRow(activity, "Soup $suffix").itemView.performClick()
        idle(activity)
        (screen(activity) as FrgRecipe).binding.viewPager.currentItem = 2
        idle(activity)
        return activity
    }

    private var started: ActivityController<ActMain>? = null

    /** Ends the main screen, as Android does, and the ingredient list's live query, so that they stop listening before the next test. */
    @After
    fun closeMainScreen() {
        if (this::ingredients.isInitialized) ingredients.startReceiver() // which, so named, stops its live query
        started?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun idle(activity: ActMain) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun screen(activity: ActMain): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.act_main_container)!!
            .childFragmentManager.primaryNavigationFragment!!

    /** Types [fields] (view id to text) into the recipe form on screen and saves it with the bottom bar's OK. */
    private fun saveForm(activity: ActMain, vararg fields: Pair<Int, String>) {
        val form = screen(activity).requireView()
        for ((id, text) in fields) form.findViewById<EditText>(id).setText(text)
        form.findViewById<com.google.android.material.bottomappbar.BottomAppBar>(R.id.bottomAppBar)
            .menu.performIdentifierAction(R.id.menu_ok, 0)
        idle(activity)
    }

    @Test
    fun aRecipeCreatedFromTheRecipeTabOpens() {
        val activity = recipeTab()
        shadowOf(activity).clickMenuItem(R.id.menu_overview_add_new_list)
        idle(activity)
        assertEquals(R.id.frg_create_recipe, activity.navController.currentDestination!!.id)
        val name = "Lasagne " + System.nanoTime()
        saveForm(activity, R.id.edt_name to name, R.id.edt_no_servings to "4", R.id.edt_prep_time to "30 min",
            R.id.edt_cook_time to "45 min")

        assertEquals(R.id.frg_recipe, activity.navController.currentDestination!!.id)
        val opened = screen(activity).requireArguments()
        val stored = OverviewRecipeController(SingletonApp.getInstance().userName, context).apply { init() }
            .getRecipe(opened.getString("id")!!)!!
        assertEquals(name, stored.name)
        assertEquals(4, stored.noOfServings)
        assertEquals(name, opened.getString("name"))
    }

    @Test
    fun recipesAreReorderedFromTheRecipeTab() {
        val owner = SingletonApp.getInstance().userName
        val suffix = System.nanoTime().toString()
        val mine = OverviewRecipeController(owner, context).apply { init() }
        for (name in listOf("Soup", "Salad")) {
            assertEquals(EnumReturnValue.SUCCESS, mine.createRecipe("$name $suffix", 2, "", ""))
        }
        val activity = recipeTab()
        shadowOf(activity).clickMenuItem(R.id.menu_overview_sort)
        idle(activity)
        assertEquals(R.id.frg_sort_overview_recipe, activity.navController.currentDestination!!.id)

        // The drag moves the last row, the newest recipe, to the top; saving writes the rows' order.
        val sort = screen(activity).requireView()
        @Suppress("UNCHECKED_CAST")
        val rows = sort.findViewById<DragListView>(R.id.rv).adapter.itemList as MutableList<Any>
        rows.add(0, rows.removeAt(rows.size - 1))
        sort.findViewById<View>(R.id.frame_layout_save).performClick()
        idle(activity)

        assertEquals(R.id.overview, activity.navController.currentDestination!!.id)
        val order = mine.loadRecipesSorted(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).map { it.name }
        assertEquals("Salad $suffix", order.first())
        assertEquals(listOf("Salad $suffix", "Soup $suffix"), order.filter { it.endsWith(suffix) })
    }

    /** The row of the recipe [name] on the recipe tab, once the tab shows it. */
    private fun recipeRow(activity: ActMain, name: String): RecipeAdapter.RecipeViewHolder {
        val tab = (screen(activity) as FrgOverview).childFragmentManager.findFragmentByTag("f0")!!
        val rv = tab.requireView().findViewById<RecyclerView>(R.id.rv)
        fun row(): RecipeAdapter.RecipeViewHolder? {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1080, 20000)
            return (0 until (rv.adapter?.itemCount ?: 0)).mapNotNull { rv.findViewHolderForAdapterPosition(it) }
                .filterIsInstance<RecipeAdapter.RecipeViewHolder>().firstOrNull { it.binding.tvName.text.toString() == name }
        }
        // The tab's rows come with its live query: wait for the recipe's row, as one waits to see it.
        settle { row() != null }
        return row()!!
    }

    /** Opens the row menu of the recipe [name] on the recipe tab and picks its entry [position]. */
    private fun chooseFromRowMenu(activity: ActMain, name: String, position: Int) {
        val row = recipeRow(activity, name)
        row.binding.frameLayoutIvMenu.performClick()
        row.listPopupWindow.performItemClick(position)
        idle(activity)
    }

    @Test
    fun aTapOnARecipeRowOpensTheRecipe() {
        val suffix = System.nanoTime().toString().map { 'a' + (it - '0') }.joinToString("")
        val mine = OverviewRecipeController(SingletonApp.getInstance().userName, context).apply { init() }
        assertEquals(EnumReturnValue.SUCCESS, mine.createRecipe("Soup $suffix", 2, "", ""))
        val activity = recipeTab()
        recipeRow(activity, "Soup $suffix").itemView.performClick()
        idle(activity)

        assertEquals(R.id.frg_recipe, activity.navController.currentDestination!!.id)
        assertEquals("Soup $suffix", screen(activity).requireArguments().getString("name"))
    }

    @Test
    fun aRecipeEditedFromItsRowMenuIsSavedUnderItsNewName() {
        val suffix = System.nanoTime().toString().map { 'a' + (it - '0') }.joinToString("")
        val mine = OverviewRecipeController(SingletonApp.getInstance().userName, context).apply { init() }
        assertEquals(EnumReturnValue.SUCCESS, mine.createRecipe("Soup $suffix", 2, "", ""))
        val activity = recipeTab()
        chooseFromRowMenu(activity, "Soup $suffix", 0)
        assertEquals(FrgEditRecipe::class.java.name,
            (activity.navController.currentDestination as FragmentNavigator.Destination).className)

        saveForm(activity, R.id.edt_name to "Stew $suffix", R.id.edt_no_servings to "6")

        assertEquals(R.id.overview, activity.navController.currentDestination!!.id)
        val stew = mine.loadRecipesSorted(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).single { it.name.endsWith(suffix) }
        assertEquals("Stew $suffix", stew.name)
        assertEquals(6, stew.noOfServings)
    }

    @Test
    fun aRecipeDeletedFromItsRowMenuComesBackOnUndo() {
        val suffix = System.nanoTime().toString().map { 'a' + (it - '0') }.joinToString("")
        val mine = OverviewRecipeController(SingletonApp.getInstance().userName, context).apply { init() }
        assertEquals(EnumReturnValue.SUCCESS, mine.createRecipe("Soup $suffix", 2, "", ""))
        fun names() = mine.loadRecipesSorted(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).map { it.name }
        val activity = recipeTab()
        chooseFromRowMenu(activity, "Soup $suffix", 1)
        assertTrue("Soup $suffix" !in names())

        // The snackbar comes at a later pass of the main thread: wait for it, as one waits to see it.
        settle { activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
        activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        idle(activity)
        assertTrue("Soup $suffix" in names())
    }

    @Test
    fun aPhotoTakenWhileTheScreenWasRecreatedReachesTheCropScreen() {
        val activity = picturesTabOfANewRecipe()

        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(activity).clickMenuItem(R.id.menu_recipe_picture_take_picture)
        idle(activity)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle(activity)
        val camera = shadowOf(activity).nextStartedActivityForResult
        val photo = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!

        // Android recreates the screen while the camera app is in front, then hands it the camera's answer.
        val recreated = started!!.recreate().get()
        idle(recreated)
        recreated.activityResultRegistry.dispatchResult(camera.requestCode, Activity.RESULT_OK, null)

        // The crop screen opens with the photo; the test camera wrote no picture, so it is left before it loads one.
        val crop = recreated.navController.currentBackStackEntry!!
        assertEquals(FrgCropPictureRecipe::class.java.name, (crop.destination as FragmentNavigator.Destination).className)
        assertEquals(photo, crop.arguments!!.getParcelable<Uri>("uri"))
        recreated.navController.popBackStack()
    }

    @Test
    fun thePicturesTabOfARecipeLeftIsNotHeldByItsDocumentListener() {
        val activity = picturesTabOfANewRecipe()
        val pictures = WeakReference((screen(activity) as FrgRecipe).childFragmentManager.findFragmentByTag("f2")!!)

        activity.navController.popBackStack()
        idle(activity)
        for (i in 0 until 10) if (pictures.get() != null) { System.gc(); Thread.sleep(50) }
        assertNull(pictures.get())
    }
}
