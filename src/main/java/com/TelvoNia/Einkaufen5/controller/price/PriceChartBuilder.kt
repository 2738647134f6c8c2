package com.TelvoNia.Einkaufen5.controller.price

import android.content.Context

import androidx.core.content.ContextCompat

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice
import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.DateAxisFormatter
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

/**
 * Construct LineChart.
 *
 * @param context For accessing a resources.
 */
class PriceChartBuilder(private val context: Context) {

    // List of all names of shops which take part in creating the chart.
    private val shopNames = HashSet<String>()

    // Represents x-axis.
    private val dateLabels: MutableList<String> = java.util.ArrayList()

    // List of DsPrice lists represented as Entry (graph entry) objects.
    private val entryLists: MutableList<MutableList<Entry>> = java.util.ArrayList()

    // Final chart data set.
    private val dataSets: MutableList<LineDataSet> = java.util.ArrayList()

    // Used for formatting data point labels.
    private val valueFormatter: DateAxisFormatter = DateAxisFormatter()

    // Used to set line color.
    // Color id array = [1, size-1]
    private val colors = intArrayOf(
            R.color.indigo_500_primary,         // 1
            R.color.blue_500_primary,           // 2
            R.color.green_500_primary,          // 3
            R.color.amber_500_primary,          // 4
            R.color.red_500_primary,            // 5
            R.color.blue_grey_500_primary,      // 6
            R.color.brown_500_primary,          // 7
            R.color.pink_500_primary,           // 8
            R.color.purple_500_primary,         // 9
            R.color.light_blue_500_primary,     // 10
            R.color.cyan_500_primary,           // 11
            R.color.teal_500_primary,           // 12
            R.color.light_green_500_primary,    // 13
            R.color.lime_500_primary,           // 14
            R.color.orange_500_primary          // 15
    )
    /**
     * Null until createChartData runs. Expected order of calls: collectShopNames,
     * collectDateLabels, addPrices, createDataSets, then createChartData.
     */
    var chartData: LineData? = null
        private set


    /**
     * Create a list for every shop which will be a
     * line in the chart.
     *
     * @param arrayListOfEntryLists List object to fill.
     */
    private fun initEntryLists(arrayListOfEntryLists: MutableList<MutableList<Entry>>) {

        // Create a list for each shop
        val numShops = shopNames.size

        // One entry list per distinct shop name, so collectShopNames must run first. Each call
        // appends further lists instead of resetting.
        for (i in 0 until numShops) {
            arrayListOfEntryLists.add(java.util.ArrayList())
        }
    }

    /**
     * Add all prices into `arrayListOfEntryLists`.
     * List position in `arrayListOfEntryLists` relates to a shop.
     *
     * @param arrayListOfEntryLists Into which prices needs to be aggregated.
     * @param prices                List of Prices to be sorted into `arrayListOfEntryLists`.
     */
    private fun addEntries(
        arrayListOfEntryLists: MutableList<MutableList<Entry>>,
        prices: List<DsPrice>
    ) {
        // Walks prices from last to first, the same order in which collectDateLabels builds the
        // labels.
        var i = prices.size - 1
        while (i >= 0) {
            val indexShop = indexOfShop(shopNames, prices[i].dsPriceShop.name)

            // x is the position of the formatted date in dateLabels. Prices on the same formatted
            // date share the first matching index.
            val x = dateLabels.indexOf(AlarmTimeCalculator.getInstance().formatTimestamp(prices[i].timestamp).toString()).toFloat()

            val pos = indexShop

            // y is hundredths divided by 100, e.g. 1299 becomes 12.99. The price itself is
            // attached as entry data for createDataSets.
            arrayListOfEntryLists[pos].add(
                    Entry(
                            x,
                            prices[i].priceInHundredths / 100.0f,
                            prices[i]))
            i--
        }
    }

    /**
     * Get Color ID form android resources.
     *
     * @param input Position in colors array.
     * @return Resource
     */
    private fun getColorForIndex(input: Int): Int {
        return if (input >= colors.size) {
            // Indices past the end wrap around to 1 rather than 0. With 15 colors, index 15 maps
            // to 1 and index 16 maps to 2.
            getColorForIndex(input - colors.size + 1)
        } else {
            getColorFromResource(input)
        }
    }

    /**
     * Return index of where to add a data set object.
     *
     * @param shopNames      List of all shops which exist in prices.
     * @param paramShopName    Shop name to find position in shopNames.
     * @return Index in shopNames for shopName.
     */
    private fun indexOfShop(shopNames: Set<String>, paramShopName: String): Int {
        // Empty names get the same default shop name used in collectShopNames, so the lookup finds
        // the name that was stored.
        val shopName = if (paramShopName.isEmpty()) {
            context.getString(R.string.default_name_shop)
        } else {
            paramShopName
        }

        val iterator = shopNames.iterator()

        // The index is the iteration position in the HashSet. It stays consistent only while the
        // set is not modified between lookups.
        var i = 0
        while (iterator.hasNext()) {
            if (iterator.next() == shopName) {
                return i
            }
            i++
        }

        return -1
    }

    /**
     * Get android resource.
     *
     * @param input index in colors array.
     * @return Color ID.
     */
    private fun getColorFromResource(input: Int): Int {
        return ContextCompat.getColor(context, colors[input])
    }

    /**
     * Add Price lists to sort into chart.
     */
    fun addPrices(prices: List<DsPrice>) {
        initEntryLists(entryLists)
        addEntries(entryLists, prices)
    }

    /**
     * Construct chart object.
     */
    fun createChartData() {
        // The data sets are copied, so sets added later do not change this chart data.
        chartData = LineData(dataSets.toMutableList())
    }

    /**
     * Create data sets which will be in the chart.
     */
    fun createDataSets() {

        for (i in entryLists.indices) {
            // The line label comes from the shop of the first entry in each list. Empty names get
            // the default shop name.
            val price: DsPrice = entryLists[i][0].data as DsPrice
            var shopName = price.dsPriceShop.name
            if (shopName.isEmpty()) {
                shopName = context.getString(R.string.default_name_shop)
            }
            val set = LineDataSet(entryLists[i], shopName)
            set.axisDependency = YAxis.AxisDependency.LEFT

            // The color depends only on the list's position, so the same shop order always gives
            // the same colors.
            val color = getColorForIndex(i)
            set.color = color
            set.valueTextSize = 15f
            set.setCircleColor(color)

            set.valueFormatter = valueFormatter

            set.highLightColor = color
            set.valueTextColor = color

            dataSets.add(set)
        }
    }

    /**
     * Collect all shop names of prices,
     * so each shop can have an own line in the
     * chart.
     *
     * @param prices Entire PriceList.
     */
    fun collectShopNames(prices: List<DsPrice>) {
        for (price in prices) {
            if (price.dsPriceShop.name.isEmpty()) {
                shopNames.add(context.getString(R.string.default_name_shop))
            } else {
                shopNames.add(price.dsPriceShop.name)
            }
        }
    }

    /**
     * Add all dates of prices.
     *
     * @param prices PriceList.
     */
    fun collectDateLabels(prices: List<DsPrice>) {
        var i = prices.size - 1
        while (i >= 0) {
            // Labels are added from the last price to the first, and duplicate dates are kept.
            dateLabels.add(AlarmTimeCalculator.getInstance().formatTimestamp(prices[i].timestamp).toString())
            i--
        }
    }
}
