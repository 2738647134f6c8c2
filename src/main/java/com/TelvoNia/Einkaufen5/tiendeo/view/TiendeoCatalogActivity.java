/*
 * Shows a list of catalogs that depends on where the device is. Location comes from the Google
 * Play services fused provider through `apiClient`. `onCreate` reads the country and builds the
 * manager, the adapter and the client, then `onStart` connects the client. `onConnected` or
 * `onLocationChanged` then calls `loadCatalogs`, which sends a Retrofit request. Each response is
 * processed by a fresh `CatalogManager` and its `displayItems` are pushed into the adapter. The
 * store dialog in the options menu runs the same load path with the URL of the chosen store.
 */
package com.TelvoNia.Einkaufen5.tiendeo.view;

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
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.listener.ItemChangeListener;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.recipe.controller.downloadRecipe.RecipeApi;
import com.TelvoNia.Einkaufen5.recipe.controller.downloadRecipe.RetrofitClient;
import com.TelvoNia.Einkaufen5.tiendeo.controller.CatalogManager;
import com.TelvoNia.Einkaufen5.tiendeo.controller.StoreDialog;
import com.TelvoNia.Einkaufen5.tiendeo.controller.TiendeoApiProvider;
import com.TelvoNia.Einkaufen5.tiendeo.controller.adapter.AdapterTiendeoCatalog;
import com.TelvoNia.Einkaufen5.tiendeo.controller.api.CatalogApi;
import com.TelvoNia.Einkaufen5.tiendeo.controller.listener.StoreSelectListener;
import com.TelvoNia.Einkaufen5.tiendeo.model.CatalogItem;
import com.TelvoNia.Einkaufen5.tiendeo.model.CatalogResponse;
import com.TelvoNia.Einkaufen5.tiendeo.model.Store;
import com.TelvoNia.Einkaufen5.utils.UrlOpener;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own connection and location callback, so `apiClient` reports back to `onConnected`,
 * `onConnectionFailed` and `onLocationChanged` on this instance.
 */
public class TiendeoCatalogActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    @BindView(R.id.activity_tiendo_catalog_rv)
    RecyclerView recyclerView;

    @BindView(R.id.activity_tiendo_catalog_toolbar)
    Toolbar toolbar;

    private GoogleApiClient apiClient;

    /**
     * Starts as an empty manager whose lists exist, so the adapter has a list to bind; each
     * successful catalog response replaces it.
     */
    private CatalogManager catalogManager;

    private UrlOpener colorizer;

    /**
     * Latest fix, null until `onConnected` or `onLocationChanged` supplies one; `loadCatalogs`
     * refuses to query while it is null.
     */
    private Location location;

    /**
     * Read once from the launching intent and reused for the API, the store list and the adapter.
     */
    private String country;

    /**
     * URL of the store last chosen in the store dialog, null while none was chosen.
     */
    private String storeUrl;

    private AdapterTiendeoCatalog adapter;

    /**
     * Kept as a field so results can scroll back to the top, or to an updated row.
     */
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeScondoo);
        setContentView(R.layout.activity_tiendeo_catalog);
        ButterKnife.bind(this);
        // Order matters: the adapter built in `setupRecyclerView` needs `country`, `colorizer` and
        // `catalogManager.displayItems` to exist already, and `setupApiClient` must run before
        // `onStart` calls `connect()`.
        readCountry();
        initColorizer();
        initCatalogManager();
        setupRecyclerView();
        setupApiClient();
        setupToolbar();
    }

    private void readCountry() {
        country = getIntent().getExtras().getString("country");
    }

    private void loadCatalogs(String storeName) {
        CatalogApi catalogApi = createCatalogApi();
        // With no fix yet, the request is skipped and updates are started; the first update
        // reaches `onLocationChanged`, which retries the load while no catalogs are held.
        if (location == null) {
            requestLocationUpdates();
            Toast.makeText(this, R.string.tiendeo_location_error, Toast.LENGTH_LONG).show();
        } else {
            catalogApi.getCatalogs(storeName, location.getLatitude(), location.getLongitude(), 0, 30)
                    .enqueue(new Callback<CatalogResponse>() {
                @Override
                public void onFailure(Call<CatalogResponse> call, Throwable t) {
                    Crashlytics.getInstance().core.logException(t);
                    t.printStackTrace();
                }

                @Override
                public void onResponse(Call<CatalogResponse> call, Response<CatalogResponse> response) {
                    // A new manager per response, whose listener forwards position changes
                    // straight to the adapter's notify calls.
                    catalogManager = new CatalogManager(TiendeoCatalogActivity.this, new ItemChangeListener() {
                        @Override
                        public void onItemChanged(int position) {
                            adapter.notifyItemChanged(position);
                        }

                        @Override
                        public void onItemInserted(int position) {
                            adapter.notifyItemInserted(position);
                        }

                        @Override
                        public void onItemRemoved(int position) {
                            adapter.notifyItemRemoved(position);
                        }
                    });

                    // The pipeline runs in this fixed order: parse, build, filter, sort, group,
                    // then `buildItems` fills `displayItems`, which the adapter then takes whole.
                    catalogManager.setResponse(response);
                    catalogManager.parseResponse();
                    catalogManager.buildCatalogList();
                    catalogManager.filterCatalogs();
                    catalogManager.sortCatalogs();
                    catalogManager.groupCatalogs();
                    catalogManager.buildItems();
                    adapter.updateItems(catalogManager.displayItems);
                    // Jumps back to the first row so a new result set isn't shown at the previous
                    // scroll offset.
                    layoutManager.scrollToPosition(0);
                    showNoCatalogsMessage();
                }
            });
        }
    }

    private void initColorizer() {
        colorizer = new UrlOpener(ResourcesCompat.getColor(getResources(), R.color.scondoo_primary_color, null), this);
        // Created and warmed up before the adapter receives it; it is released in `onDestroy`.
        colorizer.warmUp();
    }

    private void initCatalogManager() {
        catalogManager = new CatalogManager();
        catalogManager.initLists();
    }

    private void setupRecyclerView() {
        // Any exception here is logged to Crashlytics and swallowed, which leaves the activity
        // running without an adapter.
        try {
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(false);
            adapter = new AdapterTiendeoCatalog(catalogManager.displayItems, colorizer, this, country);
            adapter.configureDomains();
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }

    private void setupApiClient() {
        // The null check keeps a second call from replacing a client that is already built.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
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
    protected void onStart() {
        super.onStart();
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Updates are removed, and the client disconnected, only while it is connected; `onStart`
        // reconnects it, and `onConnected` fires again.
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    apiClient, this);
            apiClient.disconnect();
        }
    }

    // Check for location permission
    private boolean lacksLocationPermission() {
        // Returns true only when both fine and coarse location are denied, so either permission
        // alone is enough to go on.
        return ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    private void requestLocationUpdates() {
        // Build a location request
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000)
                .setFastestInterval(1000);

        // Request location updates.
        // Check for permission.
        if (!lacksLocationPermission()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, this);
        }
    }

    private String getCountryCode() {
        return new TiendeoApiProvider().getCountryCode(country);
    }

    private CatalogApi createCatalogApi() {
        return new TiendeoApiProvider().createApi(country);
    }

    private void showNoCatalogsMessage() {
        // Runs after each response, so a store or area with no results shows a toast instead of a
        // silently empty list.
        if (catalogManager.displayItems.size() < 1) {
            Toast.makeText(this, R.string.tiendeo_catalog_no_catalogs_found, Toast.LENGTH_LONG).show();
        }
    }

    private void showStoreDialog() {
        // Asks the recipe backend for the stores of `country`; on failure the dialog does not
        // appear and an error toast is shown.
        RetrofitClient.getClient().create(RecipeApi.class)
        .getStores(country, 1).enqueue(new Callback<ArrayList<Store>>() {
            @Override
            public void onFailure(Call<ArrayList<Store>> call, Throwable t) {
                Crashlytics.getInstance().core.logException(t);
                Toast.makeText(TiendeoCatalogActivity.this, "Error", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<ArrayList<Store>> call, Response<ArrayList<Store>> response) {
                ArrayList<Store> stores = response.body();
                // Choosing a store reruns `loadCatalogs` with that store's URL in place of the
                // country code used on the first load.
                StoreDialog storeDialog = new StoreDialog(stores, country, TiendeoCatalogActivity.this,
                        new StoreSelectListener() {
                            @Override
                            public void onStoreSelected(String selectedStoreUrl) {
                                storeUrl = selectedStoreUrl;
                                loadCatalogs(selectedStoreUrl);
                            }
                        });

                // The dialog is used in this order: views first, then the list, then build and
                // show.
                storeDialog.initViews();
                storeDialog.initList();
                storeDialog.buildDialog().show();
            }
        });
    }

    public void updateCatalogAt(int position, CatalogItem catalogItem) {
        // Delegates the change to the manager, rebinds the whole display list and scrolls to the
        // changed position.
        catalogManager.updateCatalogAt(position, catalogItem);
        adapter.updateItems(catalogManager.displayItems);
        layoutManager.scrollToPosition(position);
    }

    /**************************************************************************/
    //Overrides
    /**************************************************************************/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_tiendeo_catalog_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the `UrlOpener` that `initColorizer` warmed up.
        colorizer.release(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the store item is handled; every item still falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_tiendeo_catalog_activity_store:
                showStoreDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**************************************************************************/
    //GoogleApiClient
    /**************************************************************************/
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (!lacksLocationPermission()) {
            // Uses the last known fix first. If there is none, updates are requested and loading
            // waits for `onLocationChanged`. If there is one, catalogs load only when the manager
            // is empty, so a reconnect after `onStop` doesn't refetch.
            location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (location == null) {
                requestLocationUpdates();
            } else if (catalogManager.isEmpty()) {
                loadCatalogs(storeUrl != null ? storeUrl : getCountryCode());
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        // Each update stores the fix but reloads only while no catalogs are held; once the list is
        // filled, later fixes are only stored. While results stay empty, every update triggers
        // another request.
        if (catalogManager == null || catalogManager.catalogs == null || catalogManager.catalogs.size() <= 0) {
            loadCatalogs(storeUrl != null ? storeUrl : getCountryCode());
        }
    }
}
