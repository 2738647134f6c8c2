/*
 * Lets a new user pick names of items, categories or shops fetched from a server and import the
 * selected ones. The "type" extra chooses both what is requested and which manager receives the
 * names. onCreate binds the views, builds the toolbar, sets up a RecyclerView over items, wires
 * the buttons and then sends the POST request. The response fills items and notifies the adapter
 * row by row. Row taps and the select-all button change checkboxOn in the same list objects, and
 * the import button adds every entry flagged 1 and then closes the screen.
 */
package com.TelvoNia.Einkaufen5.main.activities.importDataForNewUsers.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.main.activities.importDataForNewUsers.model.ImportDataItem;
import com.TelvoNia.Einkaufen5.main.activities.importDataForNewUsers.controller.ImportDataForNewUsersAdapter;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.manager.CategoryManagerBase;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.manager.CategoryManagerFactory;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenter;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenterFactory;
import com.TelvoNia.Einkaufen5.management.activities.allShops.controller.ShopListController;
import com.TelvoNia.Einkaufen5.management.activities.allShops.controller.ShopListControllerFactory;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.views.DividerDecoration2;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportDataForNewUsersActivity extends AppCompatActivity implements QuantityListener {

    @BindView(R.id.done_discard_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.done_discard_toolbar_cancel)
    ImageView viewCancel;
    @BindView(R.id.done_discard_toolbar_create)
    Button viewCreate;
    @BindView(R.id.done_discard_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.activity_import_data_for_new_users_btn_select_all)
    Button bSelectAll;
    @BindView(R.id.activity_import_data_for_new_users_rv)
    RecyclerView recyclerView;

    /**
     * This list is shared with the adapter by reference; it starts empty and is filled only by the
     * network response.
     */
    ArrayList<ImportDataItem> items = new ArrayList<>();
    private ImportDataForNewUsersAdapter adapter;
    private RequestQueue queue;
    /**
     * Tracks the select-all button's own state, not whether every row is checked; unchecking one
     * row by hand leaves this true.
     */
    private boolean allSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Apply theme
        ThemeHelper.applyPrimaryTheme(this);

        setContentView(R.layout.activity_import_data_for_new_users);

        // Binding must come before the setup calls because they all use the bound views.
        ButterKnife.bind(this);

        // The extra is read once and captured by both the import click listener and the request
        // parameters, so the starting intent must carry "type".
        final String importType = getImportType();

        setUpToolbar();
        setUpRecyclerView();
        setUpListeners(importType);
        fetchItems(importType);


    }

    public String getImportType() {
        return getIntent().getExtras().getString("type");
    }

    private void setUpToolbar() {
        setSupportActionBar(mToolbar);

        tvTitle.setText("");

        // getDimension returns pixels and dividing by density gives dp, which setTextSize then
        // treats as sp; for example, 28 px at density 2.0 becomes 14.
        float textSize = getResources().getDimension(R.dimen.toolbar_text_size_small);
        float pixels = textSize / getResources().getDisplayMetrics().density;
        tvTitle.setTextSize(pixels);

        viewCreate.setText("Importieren");
    }

    private void setUpRecyclerView() {
        // Linear layout manager
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(lm);
        recyclerView.setHasFixedSize(true);

        recyclerView.addItemDecoration(new DividerDecoration2(this));

        // The adapter gets the same items list, so names added later appear once notify is called.
        adapter = new ImportDataForNewUsersAdapter(items, this);
        recyclerView.setAdapter(adapter);
    }

    private void setUpListeners(final String importType) {
        bSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });

        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type is compared with "item", "category" and "shop"; any other value imports
                // nothing and just closes the screen.
                if (importType.equals("item")) {
                    // Each branch creates its manager with the user's UUID from AppPreferences and
                    // adds only the checked names, one call per name, in list order.
                    ItemListPresenter ip = ItemListPresenterFactory.createPresenter(ImportDataForNewUsersActivity.this, null, AppPreferences.getInstance(ImportDataForNewUsersActivity.this).getUuid());

                    for (ImportDataItem idti : items) {
                        if (idti.checkboxOn == 1)
                            ip.addItemByName(idti.name);
                    }
                } else if (importType.equals("category")) {

                    CategoryManagerBase cmb = CategoryManagerFactory.create(ImportDataForNewUsersActivity.this, AppPreferences.getInstance(ImportDataForNewUsersActivity.this).getUuid());
                    for (ImportDataItem idti : items) {
                        if (idti.checkboxOn == 1)
                            cmb.addCategory(idti.name);
                    }

                } else if (importType.equals("shop")) {

                    ShopListController slc = ShopListControllerFactory.createController(ImportDataForNewUsersActivity.this, AppPreferences.getInstance(ImportDataForNewUsersActivity.this).getUuid());
                    for (ImportDataItem idti : items) {
                        if (idti.checkboxOn == 1) {
                            slc.addShop(idti.name);
                        }
                    }

                }

                // This runs whether or not anything was selected, so an empty selection simply
                // closes the screen.
                finish();
            }
        });
    }

    /**
     * Sends a POST with the parameter type and expects a JSON array of strings; Volley delivers
     * both callbacks on the main thread, so they can touch items and the adapter directly.
     */
    private void fetchItems(final String type) {

        // Instantiate the RequestQueue.
        queue = Volley.newRequestQueue(this);
        String url = "https://s1.api.example/importdatafornewusers/";

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseItems(response);
            }

            public void parseItems(String result) {

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type List<String> at runtime,
                // so Gson builds a list of strings.
                java.lang.reflect.Type listType = new TypeToken<List<String>>() {
                }.getType();

                ArrayList<String> list;
                try {
                    list = gson.fromJson(result, listType);
                } catch (JsonParseException e) {
                    list = null;
                }
                if (list == null) {
                    Toast.makeText(ImportDataForNewUsersActivity.this, getString(R.string.import_data_fetch_error), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                // Clearing first makes the list hold only this response's names; a response of
                // ["a","b"] yields exactly two rows.
                items.clear();

                int listSize = list.size();
                for (int i = 0; i < listSize; i++) {
                    // Each name starts unchecked (0), and notifyItemInserted(i) announces that one
                    // row; two names give insertions at positions 0 and 1.
                    items.add(new ImportDataItem(list.get(i), 0));
                    adapter.notifyItemInserted(i);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any network or server error the exception is printed and logged, a short
                // toast is shown and the screen closes.
                error.printStackTrace();
                Crashlytics.getInstance().core.logException(error);
                Toast.makeText(ImportDataForNewUsersActivity.this, getString(R.string.import_data_fetch_error), Toast.LENGTH_SHORT).show();
                finish();
            }
        }) {

            // POST parameters
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these entries as form-encoded body fields of the POST.
                Map<String, String> params = new HashMap<>();
                params.put("type", type);
                return params;
            }

        };

        // Add the request to the RequestQueue.
        queue.add(stringRequest);

    }

    private void toggleSelectAll() {
        // The intended state flips first, so the first press selects all and the next press clears
        // all.
        allSelected = !allSelected;

        int checkValue = allSelected ? 1 : 0;

        int listSize = items.size();
        for (int i = 0; i < listSize; i++) {
            // Only rows whose flag differs are changed and redrawn; for example, with 3 of 5
            // already checked, selecting all notifies 2 rows.
            if (items.get(i).checkboxOn != checkValue) {
                items.get(i).checkboxOn = checkValue;
                adapter.notifyItemChanged(i);
            }
        }

        // The label shows the action the next press will take.
        if (allSelected) {
            bSelectAll.setText(getString(R.string.recipe_move_to_sl_select_none));
        } else {
            bSelectAll.setText(getString(R.string.recipe_move_to_sl_select_all));
        }
    }


    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onIncrement(int position) {

    }

    @Override
    public void onDecrement(int position) {

    }

    @Override
    public void onRemove(int position) {

    }
}
