package com.TelvoNia.Einkaufen5.view.shoppingList

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.binding.OverviewShoppingListBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.overview.FrgOverview
import com.TelvoNia.Einkaufen5.view.overview.shoppingList.ShoppingListScreen
import com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit.FrgCreateEditShoppingListParent
import com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit.ShoppingListNameFragment
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The open list, reached as the app reaches it: a new list made on the overview opens at once. */
@RunWith(RobolectricTestRunner::class)
class ShoppingListScreenJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun settle() = repeat(10) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun typedItemsAreAddedWithQuantityAndUnitAndAnEmptyEntryAddsNothing() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        val main = Robolectric.buildActivity(ActMain::class.java).setup().get()
        settle()
        val overview = main.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.primaryNavigationFragment as FrgOverview
        val tab = overview.childFragmentManager.findFragmentByTag("f1") as ShoppingListScreen
        val rv = OverviewShoppingListBinding.bind(tab.requireView()).shoppingListsRecycler
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 20000)
        rv.findViewById<View>(R.id.frame_layout_iv_plus).performClick()
        settle()
        val wizard = main.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.primaryNavigationFragment as FrgCreateEditShoppingListParent
        val namePage = wizard.childFragmentManager.findFragmentByTag("f0") as ShoppingListNameFragment
        namePage.getBinding().edt.setText("Bakery " + System.nanoTime())
        namePage.getBinding().btnCreate.performClick()
        settle()
        assertEquals(R.id.frg_shopping_list, main.navController.currentDestination!!.id)
        val args = main.navController.currentBackStackEntry!!.arguments!!

        val input = main.findViewById<EditText>(R.id.include_edit_text_without_viewswitcher_edt)
        for (text in listOf("2 kg flour", "milk", "   ")) {
            input.setText(text)
            input.onEditorAction(EditorInfo.IME_ACTION_DONE)
            settle()
        }

        val items = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, args.getString("documentChannel")!!, context)
            .getAllItemsOfList(args.getString("id")!!)
        assertEquals(listOf("flour", "milk"), items.map { it.name!! }.sorted())
        val flour = items.single { it.name == "flour" }
        assertEquals(2000L, flour.qtyInThousandths)
        assertEquals("kg", flour.dsShoppingListItemUnit.name)
    }
}
