package app

import android.content.Context
import android.os.Looper
import androidx.recyclerview.widget.DiffUtil
import app.barcodes.BarcodeManager
import app.category.CategoryController
import app.unit.UnitController
import callbacks.CategoryListCallback
import callbacks.ShopListView
import callbacks.UnitListCallback
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.price.PriceController
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumCategoryReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShopReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUnitReceiverChoice
import com.TelvoNia.Einkaufen5.view.management.ManagementJobsTest
import com.google.firebase.FirebaseApp
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shop.ShopController

/** The data jobs through the app's own controllers on the Couchbase Lite replacement. */
@RunWith(RobolectricTestRunner::class)
class DataJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    // Each test writes under its own channel: the app keeps one database and QueryCache's queries for the whole process.
    private val channel = "user" + System.nanoTime()

    @Before
    fun startFirebase() {
        // The manifest's FirebaseInitProvider does this when the app starts; Robolectric runs no provider.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
    }

    /** Collects each list that a live query hands to its callback. */
    private class Updates<T>(private val names: (T) -> String?) {
        val current: MutableList<T> = ArrayList()
        private val delivered = LinkedBlockingQueue<List<String?>>()

        fun update(newList: List<T>) {
            current.clear()
            current.addAll(newList)
            delivered.add(newList.map(names))
        }

        /** Waits for the delivery that shows exactly these names. */
        fun await(vararg expected: String): List<String?> {
            // Live queries deliver on the main thread, as on Android: run its queue while waiting.
            val end = System.currentTimeMillis() + 30000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                val names = delivered.poll(20, TimeUnit.MILLISECONDS) ?: continue
                if (names.sortedBy { it } == expected.sorted()) {
                    // A result queued before this write may show it already, and this write's own rerun, run only after
                    // the next write (an undo), would then deliver nothing: let every rerun queued so far deliver first.
                    ManagementJobsTest.catchUp()
                    delivered.clear()
                    return names
                }
            }
            error("no update showing ${expected.toList()}")
        }
    }

    @Test
    fun categoryIsCreatedRenamedDeletedAndRestoredInTheLiveList() {
        val updates = Updates<DsCategory> { it.name }
        val controller = CategoryController(channel, context, object : CategoryListCallback {
            override fun getCategories() = updates.current
            override fun updateCategories(oldList: List<DsCategory>, newList: List<DsCategory>, result: DiffUtil.DiffResult) =
                updates.update(newList)
        })
        controller.reset()
        controller.startCategoryReceiver(EnumCategoryReceiverChoice.WITHOUT_GENERAL)
        updates.await()

        assertEquals(EnumReturnValue.SUCCESS, controller.createCategory(" Fruit "))
        updates.await("Fruit")
        assertEquals(EnumReturnValue.EXISTS_ALREADY, controller.createCategory("Fruit"))
        assertEquals(EnumReturnValue.EMPTY_INPUT, controller.createCategory("  "))

        val fruitId = updates.current.single().id!!
        assertEquals(EnumReturnValue.SUCCESS, controller.editCategory("Vegetables", fruitId))
        controller.deleteCategory(fruitId)
        updates.await("Vegetables")

        controller.categories = updates.current
        controller.categories.single().isSelected = 1
        controller.deleteCategories()
        updates.await()
        controller.recreateCategories()
        updates.await("Vegetables")
    }

    @Test
    fun unitIsCreatedRenamedDeletedAndRestoredInTheLiveList() {
        val updates = Updates<DsUnit> { it.name }
        lateinit var controller: UnitController
        controller = UnitController(channel, context, object : UnitListCallback {
            override fun getUnits() = controller.units
            override fun updateUnits(oldList: List<DsUnit>, newList: List<DsUnit>, result: DiffUtil.DiffResult) {
                controller.units = newList.toMutableList()
                updates.update(newList)
            }
        })
        controller.initialize()
        controller.receiveUnitChoice(EnumUnitReceiverChoice.WITHOUT_GENERAL)
        updates.await()

        assertEquals(EnumReturnValue.SUCCESS, controller.createUnit("kg"))
        updates.await("kg")
        assertEquals(EnumReturnValue.EXISTS_ALREADY, controller.createUnit(" kg "))
        assertEquals(EnumReturnValue.EMPTY_INPUT, controller.createUnit(""))

        val kgId = controller.units.single().id
        assertEquals(EnumReturnValue.SUCCESS, controller.renameUnit("g", kgId))
        controller.deleteUnit(kgId)
        updates.await("g")

        controller.units.single().isSelected = 1
        controller.deleteSelectedUnits()
        updates.await()
        controller.recreateUnits()
        updates.await("g")
    }

    @Test
    fun shopTakesTheCategoriesAndIsRenamedDeletedAndRestoredInTheLiveList() {
        val updates = Updates<DsShop> { it.name }
        val controller = ShopController(channel, context, object : ShopListView {
            override fun getShops() = updates.current
            override fun applyShopDiff(oldList: List<DsShop>, newList: List<DsShop>, diffResult: DiffUtil.DiffResult) =
                updates.update(newList)
        })
        controller.resetShops()
        controller.createGeneralShop()
        val categories = CategoryController(channel, context)
        categories.reset()
        assertEquals(EnumReturnValue.SUCCESS, categories.createCategory("Fruit"))
        controller.startShopReceiver(EnumShopReceiverChoice.WITHOUT_GENERAL)
        updates.await()

        assertEquals(EnumReturnValue.SUCCESS, controller.createShop("Market"))
        updates.await("Market")
        assertEquals(listOf("Fruit"), updates.current.single().categories.map { it.name })
        assertEquals(EnumReturnValue.EXISTS_ALREADY, controller.createShop("Market"))
        assertEquals(EnumReturnValue.EMPTY_INPUT, controller.createShop(" "))

        controller.shops = updates.current
        val marketId = updates.current.single().id
        assertEquals(EnumReturnValue.SUCCESS, controller.renameShop("Bazaar", marketId))
        controller.deleteShop(marketId)
        updates.await("Bazaar")
        assertEquals(listOf("Fruit"), updates.current.single().categories.map { it.name })

        controller.shops = updates.current
        controller.shops.single().isSelected = 1
        controller.deleteSelectedShops()
        updates.await()
        controller.recreateShops()
        updates.await("Bazaar")
    }

    @Test
    fun dictionaryItemIsSavedRenamedDeletedAndFoundByItsBarcode() {
        // The general category and unit that the app creates at its first start.
        CategoryController(channel, context).apply { reset(); createGeneralCategory() }
        UnitController(channel, context).apply { initialize(); createGeneralUnit() }
        val items = ItemControllerFactory.createController(EnumItemType.ITEM, channel, context)
        items.initializeLists()
        assertEquals(EnumReturnValue.SUCCESS, items.saveItem("Milk"))
        assertEquals(EnumReturnValue.EXISTS_ALREADY, items.saveItem("Milk"))
        assertEquals(EnumReturnValue.EMPTY_INPUT, items.saveItem(" "))

        val milk = items.findItemByName("Milk")!!
        val barcodes = BarcodeManager(channel, context)
        barcodes.initialize()
        assertEquals(EnumReturnValue.SUCCESS, barcodes.addBarcode("4001234567890", milk))
        assertEquals(EnumReturnValue.EXISTS_ALREADY, barcodes.addBarcode("4001234567890", milk))
        assertEquals("Milk", barcodes.findBarcode("4001234567890")!!.dsBarcodeItem.name)

        val category = CategoryController(channel, context).fetchCategories(EnumCategoryReceiverChoice.ALL)
        val unit = UnitController(channel, context).listUnitsByChoice(EnumUnitReceiverChoice.ALL)
        assertEquals(EnumReturnValue.SUCCESS, items.updateItem(milk.id, "Oat milk", category.single(), unit.single(),
            items.getDocumentNameOfItem(milk.id)!!, milk.barcodes))
        assertEquals("Oat milk", items.getItemById(milk.id)!!.name)

        assertEquals(EnumReturnValue.SUCCESS, items.deleteItem("Oat milk"))
        assertNull(items.findItemByName("Oat milk"))
    }

    @Test
    fun pricesInTwoShopsAreReadBackWithTheirStatistics() {
        val items = ItemControllerFactory.createController(EnumItemType.ITEM, channel, context)
        items.initializeLists()
        items.saveItem("Butter")
        val butter = items.findItemByName("Butter")!!
        val prices = PriceController(channel, context)
        prices.initialize()
        assertEquals(EnumReturnValue.SUCCESS, prices.createPrice(0, butter.id, butter.name, 199, "shopA", "Market"))
        assertEquals(EnumReturnValue.SUCCESS, prices.createPrice(1, butter.id, butter.name, 149, "shopB", "Bazaar"))
        assertEquals(EnumReturnValue.EMPTY_INPUT, prices.createPrice(0, butter.id, butter.name, 0, "shopA", "Market"))

        assertEquals(listOf(149L, 199L), prices.getPricesOfItem(butter.id).map { it.priceInHundredths.toLong() }.sorted())
        val stats = prices.getPriceStats("Butter", "shopB")
        assertEquals(149L, (stats["price"] as Number).toLong())
        assertEquals(1, (stats["isDeal"] as Number).toInt())
    }
}
