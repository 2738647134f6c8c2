/*
 * Shows pairs of shopping list items for the user to merge by hand, one row per pair. Arguments
 * carry the pairs as JSON and a channel. An empty pair is put in front of them, and the channel's
 * units are loaded before the adapter is built. The adapter calls validateAmount with an amount, a
 * unit and a row position. The first item's flags, note, recipe info and deal id are folded into
 * the second item, which then gets the new amount and unit. On success the row is dropped and the
 * list's progress is recomputed. When only the empty top row remains, the screen pops itself off
 * the back stack.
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

import callbacks.ListItemAmountListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter.ManualMergeAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemPromotion
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUnitReceiverChoice
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.PairDeserializer
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.module.SimpleModule
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.binding.FrgManualMergeBinding
import app.unit.UnitController

import java.io.IOException

class FrgManualMerge : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView. viewBinding throws outside that window.
     */
    private var binding: FrgManualMergeBinding? = null
    private var adapter: ManualMergeAdapter? = null

    /**
     * This same list object is handed to the adapter. Index 0 holds the empty placeholder pair,
     * and positions passed to validateAmount index this list directly.
     */
    private lateinit var mergePairs: MutableList<Pair<DsShoppingListItem?, DsShoppingListItem?>>
    private lateinit var units: List<DsUnit>
    private lateinit var destinationChannel: String


    /**
     * Shifts every decoded pair down by one, so a list of 3 decoded pairs becomes size 4. The
     * size-1 check in validateAmount relies on this.
     */
    private fun addEmptyPairAtTop() {
        mergePairs.add(0, Pair(null, null))
    }

    private val viewBinding
        get() = binding!!

    /**
     * Expects a JSON string under "json" and a channel under "documentChannel". Without arguments
     * neither lateinit field is assigned.
     */
    private fun readArguments() {
        this.arguments?.let {
            // Pair values are decoded through PairDeserializer instead of Jackson's default bean
            // handling.
            val module = SimpleModule()
            module.addDeserializer(
                Pair::class.java,
                PairDeserializer()
            )

            val mapper = ObjectMapper()

            // Configure for ignoring unknown properties
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

            // Register module
            mapper.registerModule(module)

            try {
                // The anonymous TypeReference subclass keeps the generic element type at runtime,
                // so Jackson decodes nested DsShoppingListItem values instead of plain maps.
                val pairType = object :
                    TypeReference<List<Pair<DsShoppingListItem?, DsShoppingListItem?>>>() {}

                val decodedPairs: List<Pair<DsShoppingListItem?, DsShoppingListItem?>> =
                    mapper.readValue(it.getString("json"), pairType)

                mergePairs = decodedPairs.toMutableList()

            } catch (exception: IOException) {
                FirebaseCrashlytics.getInstance().recordException(exception)
                exception.printStackTrace()
            }

            // Throws if the channel argument is missing.
            destinationChannel = it.getString("documentChannel")!!

        }

    }

    /**
     * Needs destinationChannel, so it must run after readArguments and before setupRecyclerView,
     * which passes units to the adapter.
     */
    private fun setupUnits() {
        val ctr = UnitController(destinationChannel, requireContext())

        units = ctr.listUnitsByChoice(EnumUnitReceiverChoice.ALL)

    }


    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        val recyclerView = viewBinding.recyclerView
        recyclerView.layoutManager = layoutManager

        recyclerView.setHasFixedSize(false)

        adapter = ManualMergeAdapter(
            mergePairs,
            units,
            destinationChannel,
            requireContext(),
            object : ListItemAmountListener {
                // Returns EMPTY_INPUT for an empty amount, and ERROR when either side of the pair
                // is null, as in the placeholder row. Otherwise it returns the result of
                // updateAmountAndUnit.
                override fun validateAmount(
                    amount: String,
                    dsUnit: DsUnit,
                    listItemPos: Int
                ): EnumReturnValue {
                    if (amount.isEmpty())
                        return EnumReturnValue.EMPTY_INPUT

                    val listItemStay = mergePairs[listItemPos].first
                    val listItemRemove = mergePairs[listItemPos].second

                    // Merge items
                    val retValue: EnumReturnValue
                    if (listItemStay != null && listItemRemove != null) {
                        val ctrShoppingListItem = ShoppingListItemControllerFactory.createController(
                            EnumItemType.ITEM,
                            destinationChannel, requireContext()
                        )
                        // The item controller is initialized before any merge or update call is
                        // made on it.
                        ctrShoppingListItem.initialize()

                        // The second item of the pair receives every merged attribute, starting
                        // with the recipe info of both items.
                        listItemRemove.recipeInfo = ctrShoppingListItem.mergeRecipeInfo(
                            listItemStay.recipeInfo,
                            listItemRemove.recipeInfo
                        )

                        // Update attributes of listItemRemove
                        if (listItemStay.hasPicture == 1)
                            // Flags use 1 for set. A picture flag is only ever raised here, never
                            // cleared.
                            listItemRemove.hasPicture = 1

                        if (listItemStay.isImportant == 1 || listItemRemove.isImportant == 1)
                            // The result is important if either item is. Example: 0 and 1 give 1.
                            listItemRemove.isImportant = 1

                        // A null or empty note on the first item leaves the second item's note
                        // untouched. Example: "milk" and "2l" become "milk\n2l".
                        if (listItemStay.note != null && listItemStay.note!!.isNotEmpty()) {
                            // The kept item's note is appended after a newline; if
                            // listItemRemove.note is null or empty, the kept item's note is used
                            // as is.
                            listItemRemove.note = if (listItemRemove.note.isNullOrEmpty())
                                listItemStay.note
                            else
                                listItemRemove.note + "\n" + listItemStay.note
                        }

                        // A deal id from the first item is copied only when the second item has
                        // none. Either a new promotion is created with it, or it fills the empty
                        // id of the existing promotion. An existing id is never overwritten.
                        if (listItemStay.dsShoppingListItemPromotion != null) {
                            if (listItemStay.dsShoppingListItemPromotion?.scondooDealId != null) {
                                if (listItemRemove.dsShoppingListItemPromotion == null) {
                                    listItemRemove.dsShoppingListItemPromotion =
                                        DsShoppingListItemPromotion(listItemStay.dsShoppingListItemPromotion?.scondooDealId!!)
                                } else if (listItemRemove.dsShoppingListItemPromotion != null) {
                                    if (listItemRemove.dsShoppingListItemPromotion?.scondooDealId == null) {
                                        listItemRemove.dsShoppingListItemPromotion?.scondooDealId =
                                            listItemStay.dsShoppingListItemPromotion?.scondooDealId!!
                                    }
                                }
                            }
                        }

                        // Update amount
                        retValue =
                            ctrShoppingListItem.updateAmountAndUnit(amount, dsUnit, listItemRemove)


                        // Delete merged entry
                        if (retValue == EnumReturnValue.SUCCESS) {
                            // Update adapter
                            mergePairs.removeAt(listItemPos)
                            // The list is shrunk before notifying, so the adapter sees the new
                            // size. On any result other than SUCCESS the pair stays in its row.
                            adapter?.notifyItemRemoved(listItemPos)

                            // Update progress status. Populate overview list again and recalculate progress.
                            val ctrl = ShoppingListOverviewController(
                                listItemRemove.channels!!,
                                requireContext()
                            )
                            // The overview controller is built for the merged item's channels and
                            // initialized before lookup.
                            ctrl.initialize()

                            // Throws if the item's shopping list cannot be found.
                            val shoppingList = ctrl.findShoppingList(listItemRemove.shoppingListId)!!
                            val itemList = ctrShoppingListItem.getAllItemsOfList(shoppingList.id)

                            // Progress is recomputed from all items of that list, read after the
                            // amount update.
                            ctrl.updateShoppingListProgress(itemList, shoppingList.id)

                        }

                        // Checked after every merge attempt. The activity check keeps
                        // requireActivity from throwing when the fragment is detached.
                        if (mergePairs.size == 1 && activity != null) { // Only the empty top row is left. Go back.
                            Navigation.findNavController(
                                requireActivity(),
                                R.id.act_main_container
                            ).popBackStack()
                        }

                    } else {
                        // No controller is created and neither item is modified.
                        retValue = EnumReturnValue.ERROR
                    }

                    return retValue
                }

            }
        )

        // The adapter's unit controller is set up before the adapter is attached to the
        // RecyclerView.
        adapter!!.initUnitController()

        recyclerView.adapter = adapter

        // For the view type R.layout.row_manual_merge the pool keeps no views, so scrapped rows of
        // that type are discarded rather than reused.
        recyclerView.recycledViewPool.setMaxRecycledViews(R.layout.row_manual_merge, 0)
    }

    private fun setupBackButton() {
        // If the toolbar has no binding or no cancel frame, no click listener is installed.
        viewBinding.toolbar.binding?.frameLayoutIvCancel?.setOnClickListener {
            if (activity != null) {
                Navigation.findNavController(
                    requireActivity(),
                    R.id.act_main_container
                ).popBackStack()
            }
        }
    }

    private fun setupTitle() {
        viewBinding.toolbar.binding?.tvTitle?.setText(R.string.merge_title)
    }

    /**
     * Currently only sets the title. The back button is wired separately in onViewCreated.
     */
    private fun setupToolbar() {
        setupTitle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FrgManualMergeBinding.inflate(inflater, container, false)
        return viewBinding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the view binding after the view is destroyed.
        binding = null
    }

    /**
     * Order matters: arguments are read before the placeholder is added, and units are loaded
     * before the adapter is built. Toolbar setup needs only the view binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupBackButton()
        readArguments()
        addEmptyPairAtTop()
        setupUnits()
        setupRecyclerView()

        // Track screen opened
        AnalyticsTracker.getInstance()?.trackScreen("Manual merge")

    }
}
