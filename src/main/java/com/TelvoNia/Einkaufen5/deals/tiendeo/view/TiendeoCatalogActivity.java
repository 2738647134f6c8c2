/*
 * Shows store catalogs near the device in a RecyclerView. onCreate reads the country extra, fills
 * a placeholder StoreCatalogController and adapter, and builds a Google API client that connects
 * in onStart and disconnects in onStop. Once connected with a location permission, the last known
 * fix or the first location update triggers loadCatalogs. loadCatalogs fetches through
 * CatalogApiClient, replaces the controller and runs it through a fixed chain of filter, sort and
 * header steps before handing its items to the adapter. Unfiltered results are also cached as
 * Base64 JSON in shared preferences, and the store picker reloads with a shop filter.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.deals.tiendeo.controller.adapter.AdapterTiendeoCatalog;
import com.TelvoNia.Einkaufen5.deals.tiendeo.controller.CatalogApiClient;
import com.TelvoNia.Einkaufen5.deals.tiendeo.controller.StoreCatalogController;
import com.TelvoNia.Einkaufen5.deals.tiendeo.controller.listener.OnCatalogRemovedListener;
import com.TelvoNia.Einkaufen5.deals.tiendeo.controller.listener.OnStoreSelectedListener;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoCatalog;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoCatalogResult;
import com.TelvoNia.Einkaufen5.deals.tiendeo.view.dialog.SelectStoreDialog;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.utils.CustomTabsHelper;
import com.TelvoNia.Einkaufen5.util.DensityHelper;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TiendeoCatalogActivity extends BaseActivity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    /**
     * Names the shared preferences file and key that hold the last unfiltered result. They are
     * public so other code can read the same cache.
     */
    public static final String catalogsPrefsName = "catalogs";
    public static final String jsonPrefsKey = "json";
    @BindView(R.id.activity_tiendo_catalog_toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_tiendo_catalog_rv)
    RecyclerView recyclerView;
    /**
     * Stays null until getLastLocation or onLocationChanged supplies a fix; loadCatalogs will not
     * fetch while it is null.
     */
    private Location location;
    private CustomTabsHelper colorHelper;
    /**
     * Taken from the launching intent and passed to both the adapter and CatalogApiClient.
     */
    private String country;
    /**
     * The store filter last chosen in the picker; null, -1 and null while none was chosen.
     */
    private String selectedShopName;
    private int selectedShopTypeId = -1;
    private String selectedShopTypeName;
    /**
     * Replaced by a new instance on every successful response; after each change the adapter is
     * given its items list again.
     */
    private StoreCatalogController catalogController;
    private AdapterTiendeoCatalog adapter;
    private LinearLayoutManager layoutManager;
    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.AppThemeScondoo);
        setContentView(R.layout.activity_tiendeo_catalog);
        // Binding must come first because setupRecyclerView and setupToolbar use the bound views.
        // colorHelper and the controller must also exist before setupRecyclerView, which hands
        // both to the adapter.
        ButterKnife.bind(this);
        readCountryExtra();
        initColorHelper();
        initController();
        setupRecyclerView();
        buildGoogleApiClient();
        setupToolbar();
    }

    private void readCountryExtra() {
        // The launching intent must carry extras; if the country key is absent, country is null.
        country = getIntent().getExtras().getString("country");
    }

    private void initColorHelper() {
        colorHelper = new CustomTabsHelper(
                ResourcesCompat.getColor(getResources(), R.color.scondoo_primary_color, null),
                TiendeoCatalogActivity.this);
        // Bound here and unbound in onDestroy, so the binding lasts for the activity's whole
        // lifetime.
        colorHelper.bindCustomTabsService();
    }

    private void initController() {
        catalogController = new StoreCatalogController();
        // Placeholders fill the list until real data arrives; onConnected checks isEmptyState
        // before loading.
        catalogController.addPlaceholders();
    }

    private void setupRecyclerView() {
        // Any exception while building the list is logged to Crashlytics and not rethrown.
        try {
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(false);
            adapter = new AdapterTiendeoCatalog(catalogController.items, colorHelper, this, country, new OnCatalogRemovedListener() {
                @Override
                public void onCatalogRemoved(int normalizedPosition, TiendeoCatalog catalog) {
                    // The controller removes the catalog first, then the adapter gets the updated
                    // list. The view scrolls to the row above the removed one, shifted 30 dp above
                    // the top edge; for example, normalizedPosition 5 scrolls to index 4.
                    catalogController.removeCatalog(normalizedPosition, catalog);
                    adapter.updateItems(catalogController.items);
                    layoutManager.scrollToPositionWithOffset(normalizedPosition - 1, DensityHelper.INSTANCE.dpToPx(-30.0F, TiendeoCatalogActivity.this));
                }
            });
            adapter.configureForLanguage();
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }

    private void buildGoogleApiClient() {
        // The null guard keeps an existing client on a repeat call; this activity handles both
        // connection callbacks itself.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Without either location permission, nothing loads here.
        if (!lacksLocationPermission()) {
            location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            // With no cached fix, this waits for onLocationChanged, which performs the load. With
            // a fix, catalogs for the last store selection load only while isEmptyState is true.
            if (location == null) {
                requestLocationUpdates();
            } else if (catalogController.isEmptyState()) {
                loadCatalogs(selectedShopName, selectedShopTypeId, selectedShopTypeName);
            }
        }
    }

    /**
     * Returns true only when both fine and coarse are denied. For example, coarse granted with
     * fine denied gives false, so either permission is enough.
     */
    private boolean lacksLocationPermission() {
        return ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED;
    }

    private void requestLocationUpdates() {
        // Asks for high accuracy every 10,000 ms and accepts updates as often as every 1,000 ms.
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10_000)
                .setFastestInterval(1_000);

        // Checked again because loadCatalogs calls this method as well as onConnected.
        if (!lacksLocationPermission()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    googleApiClient, request, this);
        }
    }

    /**
     * A null shopName, shopTypeId -1 and null shopTypeName mean no store filter; onConnected and
     * onLocationChanged pass the last selection of the store picker, which is that until one is
     * chosen.
     */
    private void loadCatalogs(String shopName, int shopTypeId, String shopTypeName) {
        // Without a fix, this requests updates and tells the user. onLocationChanged later loads
        // for the last store selection, but only if no catalogs are present.
        if (location == null) {
            requestLocationUpdates();
            Toast.makeText(this, R.string.tiendeo_location_error, Toast.LENGTH_LONG).show();
        } else {
            // enqueue runs the request off the main thread, and Retrofit on Android delivers the
            // callbacks on the main thread, which is why they can update the adapter directly.
            new CatalogApiClient().fetchCatalogs(shopName, country, location, this).enqueue(new Callback<TiendeoCatalogResult>() {
                @Override
                public void onResponse(Call<TiendeoCatalogResult> call, Response<TiendeoCatalogResult> response) {
                    // A fresh controller replaces the current one, and its QuantityListener
                    // forwards index-level changes to the adapter.
                    catalogController = new StoreCatalogController(TiendeoCatalogActivity.this, new QuantityListener() {
                        @Override
                        public void onIncrement(int indexInFullList) {
                            adapter.notifyItemChanged(indexInFullList);
                        }

                        @Override
                        public void onDecrement(int indexInFullList) {
                            adapter.notifyItemInserted(indexInFullList);
                        }

                        @Override
                        public void onRemove(int indexInFullList) {
                            adapter.notifyItemRemoved(indexInFullList);
                        }
                    });

                    // Saves the response body as received, before the controller processes it.
                    saveCatalogsToPrefs(shopName, response);

                    // The controller loads the response, then drops hidden items, applies the shop
                    // filter, sorts, refreshes labels, inserts headers and marks overflow.
                    // buildDisplayList runs last, and its items list is what the adapter receives
                    // next.
                    catalogController.loadCatalogs(response);
                    catalogController.removeHidden();
                    catalogController.filterByShop(shopTypeId, shopTypeName);
                    catalogController.sortCatalogs();
                    catalogController.refreshExpirationLabels();
                    catalogController.insertShopTypeHeaders();
                    catalogController.insertShopNameHeaders();
                    catalogController.markOverflowItems();
                    catalogController.buildDisplayList();

                    adapter.updateItems(catalogController.items);
                    // The list is replaced as a whole, so the view returns to the top.
                    layoutManager.scrollToPosition(0);

                    // Reads the new controller's items, so an empty filtered display list triggers
                    // the message.
                    showNoCatalogsMessage();
                }

                private void saveCatalogsToPrefs(String shopName, Response<TiendeoCatalogResult> response) {
                    // A store-filtered search never overwrites the cached unfiltered result.
                    if (shopName == null && response.body() != null) {  // No specific store selected
                        try {
                            // Gson serializes the body, which is then encoded as UTF-8 bytes and
                            // finally Base64 with DEFAULT flags. DEFAULT inserts line breaks, so
                            // readers must decode the Base64 before parsing the JSON.
                            String json = Base64.encodeToString(new Gson().toJson(response.body()).getBytes("UTF-8"), Base64.DEFAULT);
                            // apply writes to disk asynchronously, so the main thread does not
                            // wait on storage.
                            getSharedPreferences(catalogsPrefsName, MODE_PRIVATE)
                                    .edit()
                                    .putString(jsonPrefsKey, json)
                                    .apply();
                        } catch (UnsupportedEncodingException e) {
                            Crashlytics.getInstance().core.logException(e);
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<TiendeoCatalogResult> call, Throwable t) {
                    // Failures are only logged; the user sees no message and the current list
                    // stays on screen.
                    Crashlytics.getInstance().core.logException(t);
                    t.printStackTrace();
                }
            });
        }
    }

    private void showNoCatalogsMessage() {
        // The message shows only when the display list has zero items.
        if (catalogController.items.size() < 1) {
            Toast.makeText(this, R.string.tiendeo_catalog_no_catalogs_found, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the activity becomes visible, connecting leads to onConnected, which starts
        // the location flow again.
        googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Updates are removed before disconnecting because removing them requires a connected
        // client.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with bindCustomTabsService in initColorHelper.
        colorHelper.unbindCustomTabsService(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        // Updates keep arriving until onStop, but once catalogs exist they only refresh location
        // for the next store search.
        if (catalogController == null ||
                catalogController.catalogs == null ||
                catalogController.catalogs.size() <= 0) {
            loadCatalogs(selectedShopName, selectedShopTypeId, selectedShopTypeName);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tiendeo_catalog_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The single case has no break, so control always falls through to the superclass call.
        switch (item.getItemId()) {
            case R.id.menu_tiendeo_catalog_activity_store: {
                showStorePicker();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void showStorePicker() {
        // A selection in the dialog becomes a filtered reload; its non-null shopName keeps the
        // cache unchanged.
        SelectStoreDialog.newInstance(new OnStoreSelectedListener() {
            @Override
            public void onStoreSelected(String shopName, int shopTypeId, String shopTypeName) {
                selectedShopName = shopName;
                selectedShopTypeId = shopTypeId;
                selectedShopTypeName = shopTypeName;
                loadCatalogs(shopName, shopTypeId, shopTypeName);
            }
        }).show(getSupportFragmentManager(), "DialogSelectStore");
    }
}
