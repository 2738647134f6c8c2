/*
 * Runs the configuration screen shown when a shopping-list widget is placed: the user picks a list
 * in the spinner and one layout in the grid, then confirms. The result starts as cancelled and
 * becomes OK only in saveWidgetSettings. That method writes the list id, document id and layout
 * under WidgetProvider's per-widget keys and broadcasts an update for this widget. The setup order
 * matters: views are bound first, lists load before the emptiness check, and layout options are
 * read before the adapters use them.
 */
package com.TelvoNia.Einkaufen5.widget.activities;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.main.activities.main.model.couch.ShoppingListsSlidingMenuCouch;
import com.TelvoNia.Einkaufen5.main.activities.main.model.shoppinglists.ShoppingListsSlidingMenuLocal;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ListControllerFactory;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ShoppingListController;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.widget.WidgetProvider;
import com.TelvoNia.Einkaufen5.widget.adapters.ShoppingListSpinnerAdapter;
import com.TelvoNia.Einkaufen5.widget.adapters.WidgetSelectionAdapter;
import com.TelvoNia.Einkaufen5.widget.model.ShoppingListItem;
import com.TelvoNia.Einkaufen5.widget.model.WidgetLayoutOption;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class WidgetConfig extends AppCompatActivity implements QuantityListener {
    private SingletonApp app;
    /**
     * The same intent later carries the widget id when the result changes to OK.
     */
    private Intent resultIntent;
    /**
     * Stays 0 when the launch has no extras. INVALID_APPWIDGET_ID is used only when extras exist
     * but lack the id.
     */
    private int widgetId;

    @BindView(R.id.widget_config_spinner)
    Spinner mSpinner;
    /**
     * Indexed in step with the spinner, so the selected position maps straight to a list entry.
     */
    private ArrayList<ShoppingListItem> spinnerItems;

    @BindView(R.id.widget_config_grid_view)
    GridView mGridView;
    /**
     * Shared with gridAdapter, which toggles the selected flags in place.
     */
    private ArrayList<WidgetLayoutOption> layoutOptions = new ArrayList<>();
    private WidgetSelectionAdapter gridAdapter;

    @BindView(R.id.done_discard_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.done_discard_toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.done_discard_toolbar_create)
    View mViewDone;
    @BindView(R.id.done_discard_toolbar_cancel)
    View mViewCancel;

    private boolean isConfigured;

    private ShoppingListController listController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeHelper.applyPrimaryTheme(this);

        setContentView(R.layout.activity_widget_config);

        app = SingletonApp.getInstance();

        resultIntent = new Intent();

        // So back key/ screen rotation works correctly
        setResult(RESULT_CANCELED, resultIntent);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        setUp();
    }


    private void setUp() {
        // Binding has to come first, because every later step uses the bound views.
        ButterKnife.bind(this);

        setupToolbar();

        loadListController();

        // finish() does not return from setUp, so the layout options and adapters are still built
        // before the activity closes.
        checkListsExist();


        loadLayoutOptions();

        populateAdapters();
    }


    private void setupToolbar() {
        setSupportActionBar(mToolbar);


        mToolbarTitle.setText(getString(R.string.widget_config_title));


        mViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetConfig.this.onBackPressed();
            }
        });


        mViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWidgetSettings();
            }
        });
    }


    private void loadListController() {
        if (listController == null) {
            // The sort order last stored for shopping lists decides which controller the factory
            // builds.
            String lastSortOrder = AppPreferences.getInstance(getApplicationContext()).getSortOrderShoppingList();

            listController = ListControllerFactory.create(lastSortOrder, WidgetConfig.this, SingletonApp.getInstance().getUserId());
        }

        try {
            listController.loadLists();
        } catch (Exception ex) {
            // A load failure shows a toast and is logged, and setup then carries on.
            Toast.makeText(this, "Error with shopping lists - contact support", Toast.LENGTH_LONG).show();

            Crashlytics.getInstance().core.logException(ex);

            ex.printStackTrace();
        }
    }


    private void checkListsExist() {
        boolean hasNoLists = listController.getLists().size() == 0 ? true : false;


        if (hasNoLists) {
            Toast.makeText(this, getString(R.string.widget_error_no_list), Toast.LENGTH_LONG).show();

            finish();
        }
    }


    /**
     * Loads layout options from the resource arrays
     */
    private void loadLayoutOptions() {
        // Read index by index, so the description and layout arrays must be at least as long as
        // the image array.
        String[] imageList = getResources().getStringArray(R.array.array_widget_preview_images);
        String[] descriptionList = getResources().getStringArray(R.array.array_widget_preview_descriptions);
        int[] layoutList = getResources().getIntArray(R.array.array_widget_layouts);

        for (int i = 0; i < imageList.length; i++) {
            // Every option starts unselected, so the user must tap one before saving.
            WidgetLayoutOption item = new WidgetLayoutOption(imageList[i], descriptionList[i], layoutList[i], false);

            layoutOptions.add(item);
        }
    }


    private void populateAdapters() {
        // Fill spinner

        // Loop through all lists
        spinnerItems = new ArrayList<>();
        for (int i = 0; i < listController.getLists().size(); i++) {
            // A cloud list gets local id -1 and its listsId as cloud id. A local list gets its
            // numeric id and a null cloud id. WidgetProvider reads -1 as "look up by document id",
            // so this pair decides which store the widget reads.
            if (listController.getLists().get(i) instanceof ShoppingListsSlidingMenuCouch) {
                ShoppingListItem item = new ShoppingListItem(-1L, listController.getLists().get(i).name, ((ShoppingListsSlidingMenuCouch) listController.getLists().get(i)).listsId);

                spinnerItems.add(item);
            } else {
                // Any entry that is not a cloud list is cast to the local type.
                ShoppingListItem item = new ShoppingListItem(((ShoppingListsSlidingMenuLocal) listController.getLists().get(i)).id, listController.getLists().get(i).name, null);

                spinnerItems.add(item);
            }
        }

        ShoppingListSpinnerAdapter spinAdapter = new ShoppingListSpinnerAdapter(this, R.layout.row_spinner, R.layout.row_spinner_dropdown, spinnerItems);
        mSpinner.setAdapter(spinAdapter);


        gridAdapter = new WidgetSelectionAdapter(this, R.layout.row_widget_selection, layoutOptions);

        mGridView.setAdapter(gridAdapter);
    }


    public void saveWidgetSettings() {
        // Check if layout got selected
        int selectedLayout = getSelectedLayout();
        // -1 means no option is selected; the screen stays open with a snackbar.
        if (selectedLayout == -1) {
            SnackbarHelper.showShortSnackbar(getString(R.string.widget_config_error), mToolbar);

            return;
        }

        // RESULT_OK with the widget id tells the launcher to keep the widget.
        resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultIntent);

        // Save widget settings
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        // ID
        editor.putLong(WidgetProvider.LIST_ID_PREFIX + widgetId, spinnerItems.get(mSpinner.getSelectedItemPosition()).getListId());


        // LAYOUT
        editor.putInt(WidgetProvider.LAYOUT_PREFIX + widgetId, selectedLayout);


        // DOC ID
        editor.putString(WidgetProvider.CLOUD_ID_PREFIX + widgetId, spinnerItems.get(mSpinner.getSelectedItemPosition()).getCloudId());

        // apply updates the in-memory preferences at once, so the provider sees the new values
        // when the broadcast below arrives.
        editor.apply();


        // Update views
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE,
                null, this, WidgetProvider.class);
        // Only this widget's id is sent, so the provider updates just this widget.
        int ids[] = {widgetId};
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);


        // Notify the widget provider
        sendBroadcast(intent);

        finish();
    }


    /**
     * Returns the layout value of the first selected option, or -1 when none is selected. That
     * value is what WidgetProvider later reads as the layout index.
     */
    private int getSelectedLayout() {
        int layout = -1;

        for (int i = 0; i < layoutOptions.size(); i++) {
            if (layoutOptions.get(i).isSelected()) {
                layout = layoutOptions.get(i).getLayout();

                break;
            }
        }

        return layout;
    }


    /**
     * Leaves the tapped option's flag as the adapter set it, clears every other flag and redraws
     * the grid.
     */
    public void selectOnlyLayout(int selectedIndex) {
        // Deselect all others
        for (int i = 0; i < layoutOptions.size(); i++) {
            if (i != selectedIndex) {
                layoutOptions.get(i).setSelected(false);
            }
        }

        gridAdapter.notifyDataSetChanged();
    }


    /**
     * Does nothing here, and neither do onDecrement and onIncrement.
     */
    @Override
    public void onRemove(int position) {

    }


    @Override
    public void onDecrement(int position) {

    }


    @Override
    public void onIncrement(int position) {

    }
}
