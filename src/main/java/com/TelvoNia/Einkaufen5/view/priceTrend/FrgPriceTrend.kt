/*
 * Shows the price history of one item as a chart and an editable list. onViewCreated reads the
 * item id, name and document channel from the arguments, then loads the item's prices through a
 * PriceController and hands the same list to the chart builder and to the list adapter. The prices
 * field is shared state for both views. Each successful delete, price edit or date change reloads
 * it and then rebuilds the chart and the adapter, always in that order.
 */
package com.TelvoNia.Einkaufen5.view.priceTrend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.PriceTrendBinding
import app.dialog3.DialogHelper
import callbacks.DoneCallback
import callbacks.PriceCallback
import callbacks.PriceEditListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.price.PriceAdapter
import com.TelvoNia.Einkaufen5.controller.price.PriceChartBuilder
import com.TelvoNia.Einkaufen5.controller.price.PriceController
import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.PriceValueFormatter
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ui.price.PriceEditDialog

/**
 * Show price history of one item.
 */
class FrgPriceTrend : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so binding throws if it is read
     * outside that window.
     */
    private var _binding: PriceTrendBinding? = null
    private val binding get() = _binding!!

    /**
     * Set in readArguments; if the fragment has no arguments they stay unset and the first read
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var itemId: String
    private lateinit var itemName: String
    private lateinit var documentChannel: String
    /**
     * Replaced as a whole by loadPrices; the chart and the adapter only see a new list after they
     * are rebuilt.
     */
    private lateinit var prices: List<DsPrice>

    /**
     * Update chart data
     */
    private fun updateChart() {
        // A new builder is made on every update, and the steps in apply run in this fixed order on
        // the same list before chartData is read.
        val chartBuilder = PriceChartBuilder(requireContext())
        chartBuilder.apply {
            collectShopNames(prices)
            collectDateLabels(prices)
            addPrices(prices)
            createDataSets()
            createChartData()
        }

        // Update chart data source
        binding.chart.data = chartBuilder.chartData

        // Runs after the new data is attached, so the visible range, animation and redraw apply to
        // the current entries.
        configureChart()
    }

    /**
     * Configure chart settings.
     */
    private fun configureChart() {
        // X-Axis
        binding.chart.xAxis.setAxisLineWidth(2f)

        // Y-Axis
        binding.chart.axisLeft.setAxisLineWidth(2f)
        binding.chart.axisLeft.setTextSize(15f)
        binding.chart.axisLeft.setDrawZeroLine(false)
        binding.chart.axisLeft.valueFormatter = PriceValueFormatter()
        // Padding is a percentage of the axis range, e.g. prices from 2.00 to 4.00 get 0.20 extra
        // above and below.
        binding.chart.axisLeft.setSpaceTop(10f)
        binding.chart.axisLeft.setSpaceBottom(10f)
        // Y-Axis right side
        binding.chart.axisRight.setEnabled(false)

        // X-Axis
        binding.chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        binding.chart.xAxis.setDrawGridLines(false)
        // At most five x-units are shown at once; the user scrolls horizontally for older or newer
        // points.
        binding.chart.setVisibleXRangeMaximum(5f)

        // Legend
        binding.chart.legend.setTextSize(15f)

        // Empty description
        val desc = Description()
        // An empty text hides the chart's default description label.
        desc.text = ""
        binding.chart.description = desc

        binding.chart.legend.setWordWrapEnabled(true)
        binding.chart.setHardwareAccelerationEnabled(true)

        // Animation
        binding.chart.animateX(1000, Easing.EasingOption.Linear)

        // Tooltip
        val myMarkerView = PriceMarkerView(requireContext(), R.layout.price_trend_pop_up)
        // The marker is recreated on every configure call and shows details of the tapped point.
        binding.chart.setMarkerView(myMarkerView)

        // Redraw
        binding.chart.invalidate()
    }

    private fun readArguments() {
        val bundle = arguments

        bundle?.let {
            // The !! throws if any of the three keys is missing from a non-null bundle.
            documentChannel = bundle.getString("documentChannel")!!
            itemId = bundle.getString("id")!!
            itemName = bundle.getString("name")!!
        }
    }

    private fun loadPrices() {
        // A fresh controller per call, initialized before any query; the other handlers follow the
        // same pattern.
        val priceController = PriceController(documentChannel, requireContext())
        priceController.initialize()
        prices = priceController.getPricesOfItem(itemId)
    }

    /**
     * Called again after every change, building a new adapter over the current prices list.
     */
    private fun setupRecycler() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.rv.layoutManager = layoutManager
        binding.rv.setHasFixedSize(false)

        val listener = object : PriceCallback {
            override fun onPriceDeleted(dsPrice: DsPrice) {
                context?.let {
                    // Nothing is deleted until the user confirms in this dialog.
                    DialogHelper.showMessageDialogWithOk(
                        R.string.dialog_delete_price,
                        requireContext(),
                        object : DoneCallback {
                            override fun onDone() {
                                val priceController =
                                    PriceController(documentChannel, requireContext())
                                priceController.initialize()
                                // On ERROR the RuntimeException is thrown and caught at once, so
                                // it only reaches recordException and printStackTrace. The refresh
                                // below still runs.
                                if (priceController.deletePrice(dsPrice) == EnumReturnValue.ERROR) {
                                    // Error
                                    try {
                                        Toast.makeText(
                                            context,
                                            "Error: unable to delete price",
                                            Toast.LENGTH_LONG
                                        ).show()
                                        FirebaseCrashlytics.getInstance().log("ActPriceTrend#onDelete price = ${dsPrice.toString()}")
                                        throw RuntimeException("ActPriceTrend")
                                    } catch (e: Exception) {
                                        FirebaseCrashlytics.getInstance().recordException(e)
                                        e.printStackTrace()
                                    }
                                }

                                // Prices must be reloaded first, because updateChart and
                                // setupRecycler both read the field.
                                loadPrices()
                                updateChart()
                                setupRecycler()
                            }
                        }
                    )
                }
            }

            override fun onPriceEdited(dsPrice: DsPrice) {
                val bundle = Bundle()
                // The current price is passed to the dialog in hundredths under the key "price".
                bundle.putLong("price", dsPrice.priceInHundredths)

                PriceEditDialog.newInstance(
                    getString(R.string.new_price),
                    bundle,
                    object : PriceEditListener {
                        override fun passStringToActivity(newPrice: String): EnumReturnValue {
                            val priceController =
                                PriceController(documentChannel, requireContext())
                            priceController.initialize()

                            // The result is returned to the dialog. The views are refreshed only
                            // on SUCCESS.
                            val returnValue = priceController.updatePrice(dsPrice, newPrice)

                            if (returnValue == EnumReturnValue.SUCCESS) {
                                // No refresh needed if an error occurred
                                loadPrices()
                                updateChart()
                                setupRecycler()
                            }

                            return returnValue
                        }
                    }
                ).show(childFragmentManager, "dialog")
            }

            override fun onPriceClicked(dsPrice: DsPrice) {
                // Date picker
                val datePicker = MaterialDatePicker.Builder.datePicker().build()
                // Using the picker's toString as the tag gives each shown instance its own tag.
                datePicker.show(childFragmentManager, datePicker.toString())

                datePicker.addOnPositiveButtonClickListener {
                    val priceController = PriceController(documentChannel, requireContext())
                    priceController.initialize()

                    // The picker reports the selection in milliseconds, and dividing by 1000
                    // stores seconds, e.g. 1700000000000 becomes 1700000000.
                    if (priceController.updatePriceTimestamp(dsPrice, it / 1000) == EnumReturnValue.SUCCESS) {
                        // Success
                        loadPrices()
                        updateChart()
                        setupRecycler()
                    } else
                        Toast.makeText(context, "Error", Toast.LENGTH_LONG).show()
                }
            }
        }

        val adapter = PriceAdapter(prices, requireContext(), listener)
        binding.rv.adapter = adapter
    }

    private fun setupToolbar() {
        // The toolbar is only set up while the fragment is attached to an activity.
        activity?.let {
            //Toolbar
            binding.toolbar.apply {
                // Navigation icon
                val d = ContextCompat.getDrawable(requireContext(), R.drawable.arrow_left)
                d?.setTint(ContextCompat.getColor(requireContext(), R.color.white))
                navigationIcon = d
                setNavigationOnClickListener {
                    // Back pops the navigation stack hosted in act_main_container.
                    Navigation.findNavController(requireActivity(), R.id.act_main_container)
                        .popBackStack()
                }

                // The item name fills the placeholder in the title format string.
                title = String.format(getString(R.string.price_trend_title), itemName)

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached here; the fragment manager adds the returned root to the container.
        _binding = PriceTrendBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so they are not held after the view is destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the arguments must be read before loadPrices and the toolbar, and prices
        // must be loaded before the chart and the list.
        readArguments()
        setupToolbar()
        loadPrices()
        updateChart()
        setupRecycler()
        // If getInstance returns null, the call is skipped.
        AnalyticsTracker.getInstance()?.trackScreen("Price trend")
    }
}
