/*
 * Lets the user reorder a shopping list's items by dragging and then stores the new order. On view
 * creation it reads the channel and list id from the arguments, looks up the list, and loads its
 * items in the list's sort variant. Crossed-off items are optionally dropped, and each remaining
 * item is wrapped in a (position, item) pair for the drag list. On save the items are fetched
 * again, each matching item takes its dragged index as sortOrder, the whole list is passed to
 * updateCategoryPosition, and the screen pops back. The binding exists only between onCreateView
 * and onDestroyView.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FrgSortBinding
import app.dialog3.DialogHelper
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.BaseShoppingListItemController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter.ShoppingListItemAdapter3
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.view.misc.ColorDragItemAdapter
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FrgSortShoppingListItems : Fragment() {
  /** Binding **/
  private var binding: FrgSortBinding? = null
  /**
   * Throws if read before onCreateView or after onDestroyView, because binding is null then.
   */
  private val getBinding get() = binding!!

  /**
   * Stays null when loading fails, and onSaveClicked relies on that to skip saving.
   */
  private var adapter: ShoppingListItemAdapter3? = null

  private lateinit var ctrShoppingListItem: BaseShoppingListItemController

  private lateinit var documentChannel: String
  private lateinit var shoppingListId: String

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FrgSortBinding.inflate(inflater, container, false)
    return getBinding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops the binding so the fragment holds no reference to the destroyed view hierarchy.
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The order matters: readArguments sets the lateinit ids that loadShoppingList and
    // checkSortVariant read.
    readArguments()
    setupViews()
    loadShoppingList()
    setupClickListeners()

    // Check if sort order of shopping list matches global setting. If not then display a dialog to
    // inform the user.
    checkSortVariant()

    Analytics.getInstance()?.trackScreen("Sort shopping list items")
  }

  /**
   * Extracts the arguments transmitted with the navigation bundle.
   */
  private fun readArguments() {
    // If arguments is null, both ids stay uninitialized and reading them later throws; a missing
    // key throws here through !!.
    arguments?.let {
      documentChannel = it.getString("documentChannel")!!
      shoppingListId = it.getString("id")!!
    }
  }

  /**
   * Show the items of the shopping list.
   */
  private fun showItems(shoppingListItemsInPairs: List<Pair<Long, DsShoppingListItem>>) {
    getBinding.dragList.setCustomDragItem(
      ColorDragItemAdapter(requireContext(), R.layout.row_drag_sort))
    getBinding.dragList.setLayoutManager(LinearLayoutManager(context))
    adapter = ShoppingListItemAdapter3(shoppingListItemsInPairs, requireContext())
    getBinding.dragList.setAdapter(adapter, true)
    getBinding.dragList.setCanDragHorizontally(false)
  }

  /**
   * Loads shopping list items.
   */
  private fun loadShoppingList() {
    // Any exception in this block is recorded to Crashlytics and shown as a failure dialog,
    // including the not-found case thrown below. In that case adapter stays null.
    try {
      val odCtr = ShoppingListOverviewController(documentChannel, requireContext())
      odCtr.initialize()
      val t = odCtr.findShoppingList(shoppingListId)
      if (t != null) {
        ctrShoppingListItem =
          ShoppingListItemControllerFactory.createController(EnumItemType.ITEM,
            documentChannel, requireContext())
        ctrShoppingListItem.initialize()

        // Load items.
        val listItems: MutableList<DsShoppingListItem> =
          ctrShoppingListItem.getItems(shoppingListId,
            EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW, t.sortVariant2).toMutableList()

        // Should crossed off items be shown?
        if (!AppSettings.getInstance(requireContext())
            .getBoolean("pref_sort_views_with_checked_off_items", false)
        ) {
          // After removeAt, i-- cancels the following i++, so the element that shifted into slot i
          // is checked too. Example: for [crossed, crossed, open], the first item is removed at
          // i=0, i returns to 0, and the second crossed item is removed as well.
          var i = 0
          while (i < listItems.size) {
            if (listItems[i].isCrossedOff == 1) {
              listItems.removeAt(i)
              i--
            }
            i++
          }
        }

        // Make array compatible with drag list.
        val size: Int = listItems.size
        val listOfPairs: ArrayList<Pair<Long, DsShoppingListItem>> = ArrayList()
        // Each key is the item's position, so items a, b, c become (0,a), (1,b), (2,c).
        for (i in 0 until size) {
          val tmp: Pair<Long, DsShoppingListItem> = Pair(i.toLong(), listItems[i])
          listOfPairs.add(tmp)
        }
        showItems(listOfPairs)
      } else {
        throw (Exception("Shopping list not found"))
      }
    } catch (e: Exception) {
      FirebaseCrashlytics.getInstance().recordException(e)
      e.printStackTrace()
      DialogHelper.showActionFailedDialog(requireActivity(), "In283FIF")
    }
  }

  private fun setupClickListeners() {
    getBinding.toolbar.getBinding().cancelFrame.setOnClickListener { onBackClicked() }
    getBinding.toolbar.getBinding().saveFrame.setOnClickListener { onSaveClicked() }
  }

  private fun setupViews() {
    setTitle()
    getBinding.swipeRefresh.isEnabled = false
  }

  private fun setTitle() {
    getBinding.toolbar.getBinding().title.setText(R.string.sort_items_title)
  }

  private fun onSaveClicked() {
    // Nothing was loaded, so there is no order to store.
    if (adapter == null) return
    val odCtr = ShoppingListOverviewController(documentChannel, requireContext())
    odCtr.initialize()
    val t = odCtr.findShoppingList(shoppingListId)
    if (t != null) {
      // This fetch is not filtered. Crossed-off items hidden on screen match no adapter entry and
      // keep their stored sortOrder.
      val listItems: MutableList<DsShoppingListItem> =
        ctrShoppingListItem.getItems(shoppingListId,
          EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW, t.sortVariant2).toMutableList()
      // Take over the dragged position as sort order of the matching item.
      var i = 0
      val listItems1 = adapter?.getItemList()?.size!!
      val listItems2 = listItems.size
      // For each adapter position i, any fetched item with the same id gets sortOrder i. Example:
      // a dragged order of [c, a, b] gives c=0, a=1 and b=2.
      while (i < listItems1) {
        var j = 0
        while (j < listItems2) {
          val tmp: DsShoppingListItem = adapter!!.getItemList()[i].second!!
          if (tmp.id == listItems[j].id) {
            listItems[j].sortOrder = i
          }
          j++
        }
        i++
      }
      // Every fetched item is passed on, including those whose sortOrder did not change.
      ctrShoppingListItem.updateCategoryPosition(listItems)
    } else {
      // As in loading, a list that has vanished since loading records the exception and shows the
      // failure dialog.
      FirebaseCrashlytics.getInstance().recordException(Exception("Shopping list not found"))
      DialogHelper.showActionFailedDialog(requireActivity(), "In283FIF")
      return
    }

    // The screen pops back only after a successful update; the not-found branch returns before
    // this point.
    if (activity != null) {
      Navigation.findNavController(requireActivity(), R.id.act_main_container).popBackStack()
    }
  }

  private fun onBackClicked() {
    if (activity != null) {
      Navigation.findNavController(requireActivity(), R.id.act_main_container).popBackStack()
    }
  }

  /**
   * Check if sort order of shopping list matches global setting. If not then display a dialog to
   * inform the user.
   */
  private fun checkSortVariant() {
    // The comparison runs only when the global sort variant is overridden. A missing list also
    // shows the dialog, and an unset global variant counts as 0.
    if ((AppSettings.getInstance(requireContext())
        .getBoolean("pref_is_global_shopping_list_sort_variant_overridden", false))
    ) {
      // Find list.
      val odCtr = ShoppingListOverviewController(documentChannel, requireContext())
      odCtr.initialize()
      val dsShoppingList: DsOverviewShoppingList? = odCtr.findShoppingList(shoppingListId)
      if (dsShoppingList == null || dsShoppingList.sortVariant2 != AppSettings.getInstance(
          requireContext()).getInt("pref_global_shopping_list_sort_variant2", 0)
      ) {
        DialogHelper.showInfoDialog(R.string.settings_sort_order_title, R.string.sort_order_warning,
          requireContext())
      }
    }
  }
}
