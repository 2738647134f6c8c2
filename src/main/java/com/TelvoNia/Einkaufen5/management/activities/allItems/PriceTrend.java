/*
 * Shows the price history of one item. It reads the item's id, cloud id, name and two
 * document-related extras from the intent, builds an edit-item source from them and loads its shop
 * records. Those same records feed both the line chart, through ChartDataBuilder, and the list
 * below it; an indefinite snackbar appears when there are none. The activity also serves as the
 * source's item callback: processItem and processResult convert between price records and chart
 * data, and execute reloads the shops and redraws the list and chart.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.CategoriesListener;
import com.TelvoNia.Einkaufen5.enumValues.SystemTable;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.management.activities.allItems.adapters.PriceTrendAdapter;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.chart.ChartDataBuilder;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.chart.ChartSourceFactory;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.chart.PriceValueFormatter;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.ItemPrice;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.lookup.ItemCallback;
import com.TelvoNia.Einkaufen5.shoppingList.editItems.sources.AbstractEditItemSource;
import com.TelvoNia.Einkaufen5.shoppingList.editItems.sources.EditItemSourceFactory;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.BundleNotifier;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;

import java.util.ArrayList;

public class PriceTrend extends BaseActivity implements CategoriesListener, ItemCallback {

    private PriceTrendAdapter trendAdapter;

    private AbstractEditItemSource trendPresenter;

    @BindView(R.id.price_trend_chart)
    LineChart chart;

    // Title.
    @BindView(R.id.price_trend_toolbar)
    Toolbar mToolbar;

    private ListView listView;

    private long itemId;
    private String itemName;
    private String cloudId;

    /**
     * Optional extras read with literal keys. They are null when absent and are passed on
     * unchanged to both the source and the list adapter.
     */
    private String docId;
    private String channelNamePrefix;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_price_trend);

        readIntentExtras();

        // Setup is skipped when readIntentExtras has already called finish() because the bundle
        // was missing.
        if (!isFinishing()) {

            bindViews();
            setupToolbar();
            // Applies the user's stored rotation mode to this screen.
            setRequestedOrientation(AppPreferences.getInstance(this).getRotationMode());
            // Loads the shops that populateChart, setupList and showNoRecordMessage all read, so
            // it must run before them.
            loadPresenter();
            populateChart();
            setupList();
            showNoRecordMessage();
        }
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            itemId = extras.getLong(this.getString(R.string.general_bundle_item_id));
            cloudId = extras.getString(this.getString(R.string.general_bundle_item_cloud_id));
            itemName = extras.getString(this.getString(R.string.general_bundle_item_name));

            docId = extras.getString("docId");
            channelNamePrefix = extras.getString("channelNameDocPrefix");
        } else {
            BundleNotifier.showBundleNotice(this);
            finish();
        }
    }

    private void bindViews() {
        ButterKnife.bind(this);

        listView = (ListView) findViewById(android.R.id.list);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        // The title is built by formatting the item name into a string resource.
        getSupportActionBar().setTitle(String.format(getString(R.string.price_trend_title), itemName));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    private void loadPresenter() {
        trendPresenter = EditItemSourceFactory.create(itemId, cloudId, this, docId, channelNamePrefix);
        trendPresenter.loadShops();
    }


    private void populateChart() {
        ChartDataBuilder builder = new ChartDataBuilder(this);
        // The builder is driven through a fixed sequence over the same shop list, ending with
        // buildLineData, before getLineData is read below.
        builder.addSeriesNames(trendPresenter.getShops());
        builder.addLabels(trendPresenter.getShops());
        builder.fillEntries(trendPresenter.getShops());
        builder.createDataSets();
        builder.buildLineData();

        chart.setData(builder.getLineData());

        // Configuration runs every time data is set, so a reload through execute also reapplies
        // the axes, animation and marker.
        configureChart();
    }


    private void setupList() {
        trendAdapter = new PriceTrendAdapter(this, R.layout.row_price_trend, R.id.row_price_tv_time_stamp
                , trendPresenter.getShops(), docId, channelNamePrefix);

        // A divider height of 0 removes the lines between rows.
        listView.setDividerHeight(0);
        listView.setAdapter(trendAdapter);
    }


    private void showNoRecordMessage() {

        // Checks the same list that backs the chart and adapter, so an empty source gives an empty
        // chart, an empty list and this message.
        if (trendPresenter.getShops().size() == 0) {
            SnackbarHelper.showIndefiniteSnackbar(getString(R.string.price_trend_no_record), listView);
        }
    }


    private void configureChart() {

        chart.getXAxis().setAxisLineWidth(2.0F);
        chart.getAxisLeft().setAxisLineWidth(2.0F);

        chart.getAxisLeft().setTextSize(15.0F);
        // With the zero baseline off, the axis follows the data. The 10 percent padding is taken
        // from the range: for prices 2 to 4, the range of 2 becomes an axis from 1.8 to 4.2.
        chart.getAxisLeft().setStartAtZero(false);
        chart.getAxisLeft().setValueFormatter(new PriceValueFormatter());

        chart.getAxisLeft().setSpaceTop(10.0F);
        chart.getAxisLeft().setSpaceBottom(10.0F);

        chart.getAxisRight().setEnabled(false);

        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawLabels(false);

        // At most 5 x-axis units are visible at once; longer histories are scrolled horizontally.
        chart.setVisibleXRangeMaximum(5);

        chart.getLegend().setTextSize(15.0F);
        chart.setDescription("");
        chart.getLegend().setWordWrapEnabled(true);
        chart.setHardwareAccelerationEnabled(true);
        // The y values animate in over 1000 ms with linear easing.
        chart.animateY(1000, Easing.EasingOption.Linear);

        // Show pop-up.
        PriceTrendMarkerView mv = new PriceTrendMarkerView(this, R.layout.price_trend_pop_up);
        // Tapping a point shows the price_trend_pop_up layout through this marker view.
        chart.setMarkerView(mv);

        // Refresh
        chart.invalidate();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button, and the event still falls
                // through to the superclass call below.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback.
     */
    @Override
    public void onCategoriesLoaded(ArrayList<SystemTable> mainList) {
        // not used
    }

    @Override
    public Object processItem(ItemPrice item) {
        // Converts one price record into chart form, using a converter built for the current user
        // id.
        return ChartSourceFactory.create(item, this, SingletonApp.getInstance().getUserId()).convert();
    }


    @Override
    public Object processResult(Object input) {
        // The reverse of processItem: convertBack runs on a converter built from the given object.
        return ChartSourceFactory.create(input, this, SingletonApp.getInstance().getUserId()).convertBack();
    }


    @Override
    public void execute() {
        // Shops are reloaded before the adapter built over trendPresenter.getShops() is notified.
        // populateChart then rebuilds the chart from the reloaded shops and reruns its animation.
        trendPresenter.loadShops();
        trendAdapter.notifyDataSetChanged();
        populateChart();
    }


}
