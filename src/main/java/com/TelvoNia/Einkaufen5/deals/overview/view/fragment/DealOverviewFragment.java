/*
 * Builds a deal list screen whose cards depend on the country resolved from the device's last
 * known location. onStart connects a location client built in onViewCreated. When it connects,
 * fetchLocation checks or requests the fine-location permission, then passes the location to
 * CountryResolver. The resolver's callback picks a branch in checkCountryCode. Each branch first
 * creates the adapter over the shared items list, then starts network loads and a Pollfish setup
 * that add cards asynchronously. Every change to items is paired with an adapter notify call, so
 * the adapter must exist before any card is added, and each finished load hides the progress bar.
 */
package com.TelvoNia.Einkaufen5.deals.overview.view.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.overview.controller.adapter.AdapterDealOverview;
import com.TelvoNia.Einkaufen5.deals.overview.controller.CountryResolver;
import com.TelvoNia.Einkaufen5.deals.overview.controller.callback.ResultListener;
import com.TelvoNia.Einkaufen5.deals.overview.controller.callback.SurveyClickListener;
import com.TelvoNia.Einkaufen5.deals.overview.model.AmazonPartnerLinkModel;
import com.TelvoNia.Einkaufen5.deals.overview.model.AmazonAdDeal;
import com.TelvoNia.Einkaufen5.deals.overview.model.DealOverviewModel;
import com.TelvoNia.Einkaufen5.deals.overview.model.PollfishDealModel;
import com.TelvoNia.Einkaufen5.deals.overview.model.ProductPlaceHolderModel;
import com.TelvoNia.Einkaufen5.deals.overview.model.ScondooDealModel;
import com.TelvoNia.Einkaufen5.deals.overview.model.TiendeoDealModel;
import com.TelvoNia.Einkaufen5.deals.overview.model.WeeDealModel;
import com.TelvoNia.Einkaufen5.main.activities.MainActivity;
import com.TelvoNia.Einkaufen5.recipe.controller.downloadRecipe.RecipeApi;
import com.TelvoNia.Einkaufen5.recipe.controller.downloadRecipe.RetrofitClient;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.CountryCodes;
import com.TelvoNia.Einkaufen5.utils.DialogHelper;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.main.PollFish;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Only online function. Shows a list with deals and special offers.
 * Loads Amazon products, Tiendeo, Scondoo and Wee deals
 * Fresh content for german country code
 * Checks for german, french, italian, british, spanish or US country code and shows deals for that country.
 * Asks for location permission to resolve the country code.
 */
public class DealOverviewFragment extends Fragment implements GoogleApiClient
        .ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Shared by the adapter and every callback, and edited in place. Its emptiness decides whether
     * fetchLocation starts a load at all.
     */
    private ArrayList<DealOverviewModel> items = new ArrayList<>();

    /**
     * Matched in onRequestPermissionsResult; results carrying any other request code are ignored
     * there.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    private AdapterDealOverview adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Built once in setupViews, connected in onStart and disconnected in onStop. onConnected is
     * where all location work begins.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Assigned by the second bind in setupViews and released in onDestroy, which nulls the bound
     * views through the generated binding.
     */
    private Unbinder unbinder;

    @BindView(R.id.fragment_deal_overview_rv)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_deal_overview_toolbar)
    Toolbar toolbar;
    @BindView(R.id.fragment_deal_overview_prgressbar)
    ProgressBar progressBar;

    /**
     * Attaches an empty argument bundle; this class never reads any arguments.
     */
    public static DealOverviewFragment newInstance() {
        Bundle args = new Bundle();
        DealOverviewFragment f = new DealOverviewFragment();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates without attaching to the container. The toolbar then becomes the activity's
        // action bar, so the host must be a MainActivity or the cast throws.
        View view = inflater.inflate(
                R.layout.fragment_deal_overview, container, false);

        // ButterKnife
        ButterKnife.bind(this, view);

        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when no view was ever created, because the unbinder is only assigned in setupViews.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before onStart in the fragment lifecycle, which matters because onStart calls
        // connect on the client built here.
        setupViews(view);
        AnalyticsTracker.getInstance(getActivity()).sendScreenEvent("DealOverviewFragment");
    }

    private void buildGoogleApiClient() {

        // The guard keeps a single client across view recreations, so the connection callbacks are
        // registered only once.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient
                    .Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (REQUEST_LOCATION_PERMISSION != requestCode)
            return;

        // An empty result array is treated like a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Calling fetchLocation again now passes the permission check and reads the location.
            fetchLocation();

        } else {

            // On refusal no deals load and the progress bar stays visible; the activity flag is
            // set for MainActivity's own use.
            Toast.makeText(getActivity(), getString(R.string.scondoo_permission_refused), Toast.LENGTH_LONG).show();
            ((MainActivity) getActivity()).openOverviewOnResume = true;
        }
    }

    private void setupViews(View view) {

        unbinder = ButterKnife.bind(this, view);
        buildGoogleApiClient();

        if (adapter != null && !items.isEmpty()) {
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(false);
            recyclerView.setAdapter(adapter);
            hideProgressBar();
        }
    }

    /**
     * Check if user has granted permission to access location.
     * No:
     * Check for rationale needed
     * >
     * No -> Just request permission
     * Yes -> Show rationale -> ok button -> request permission
     * Yes->
     * fetch last known location
     */

    private void fetchLocation() {

        // The rationale and request paths both finish later in onRequestPermissionsResult, which
        // calls back into this method when the permission is granted.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Check if rationale needed.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                showPermissionRationale();

            } else {

                try {

                    // Requesting through the fragment rather than the activity routes the answer
                    // to this fragment's onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_LOCATION_PERMISSION);
                } catch (Exception e) {
                    // A failure is reported to Crashlytics and shown to the user; no retry is
                    // attempted.
                    DialogHelper.showAlert(getContext(), "Error", "Please reopen and try again");
                    Crashlytics.getInstance().core.logException(e);
                    e.printStackTrace();
                }
            }

        } else {

            // The fused provider can return null when no fix is cached. That null is passed
            // unchanged to CountryResolver.
            Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                    googleApiClient);

            // onConnected fires on every onStart, so this guard stops a return to the screen from
            // loading cards again into a list that already has them.
            if (items == null || items.size() <= 0) {
                loadDealsForLocation(mLastLocation);
            }
        }
    }

    private void showPermissionRationale() {

        // The dialog is not cancelable, so its only exit is OK, which issues the permission
        // request.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage(getString(R.string.scondoo_permission_info));

        alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {

                    requestPermissions(
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_LOCATION_PERMISSION);

                } catch (IllegalStateException e) {

                    // The dialog can outlive the fragment's attachment to its activity, hence the
                    // null check before showing the toast.
                    if (getActivity() != null)
                        Toast
                                .makeText(getActivity(), "Android error - please try again",
                                        Toast.LENGTH_LONG)
                                .show();

                    Crashlytics.getInstance().core.logException(e);
                    e.printStackTrace();
                }
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void loadDealsForLocation(Location location) {
        try {
            // Any exception from building the resolver or starting resolution is only logged,
            // leaving the screen with its progress bar still showing.
            CountryResolver resolver = new CountryResolver(getActivity());

            resolver.resolveCountry(location, new ResultListener() {
                @Override
                public void onResult(String value) {
                    checkCountryCode(value);
                }
            });

        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }

    private void checkCountryCode(String countryCode) {

        // If DEU, load fresh content (Recipe deals, Tiendeo previews, Scondoo)
        if (CountryCodes.isGermanCode(countryCode)) {
            // Order matters: the adapter is created first because addLoadingItem and addFooterItem
            // notify it. The German list starts as [ScondooDealModel, WeeDealModel]. The catalog
            // and Amazon responses then add to it, and the sortItems call in loadRecipeDeals
            // reorders what it finds.
            setupRecyclerView("de");

            addLoadingItem();
            addFooterItem();
            loadCountryDeals("de");
            loadRecipeDeals();
            initPollfish();
        }
        // If FR, load Tiendeo
        else if (CountryCodes.isFrenchCode(countryCode)) {
            setupRecyclerView("fr");
            loadCountryDeals("fr");
            initPollfish();
        }
        // If ITA, no Scondoo deals
        else if (CountryCodes.isItalianCode(countryCode)) {
            setupRecyclerView("it");
            loadCountryDeals("it");
            initPollfish();
        } else if (CountryCodes.isBritishCode(countryCode)) {
            // Uses an empty adapter country code and starts no network load. Only the footer card
            // is added, and the progress bar is hidden at once.
            setupRecyclerView("");
            addFooterItem();
            hideProgressBar();
            initPollfish();
        } else if (CountryCodes.isSpanishCode(countryCode)) {
            setupRecyclerView("es");
            loadCountryDeals("es");
            initPollfish();
        } else if (CountryCodes.isUsCode(countryCode)) {
            // Starts with an empty list; a card only appears if a survey is received, and that
            // callback also hides the progress bar.
            setupRecyclerView("");
            initPollfish();
        } else {

            // Any code outside the six checks ends here. The dialog's OK button switches
            // MainActivity to tab 1.
            showNoDealsDialog();
            hideProgressBar();
        }
    }

    private void setupRecyclerView(String countryCode) {


        try {
            // A new layout manager and adapter are made on every call. The adapter wraps the same
            // items list, so later edits to items appear once they are notified.
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(false);

            // The adapter's survey card calls back here to open the survey that initPollfish
            // configured in custom mode.
            adapter = new AdapterDealOverview(getActivity(), items, countryCode, new
                        SurveyClickListener() {
                            @Override
                            public void onClick2() {
                                PollFish.show();
                            }
                        });

            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }

    private void loadRecipeDeals() {

        RecipeApi api = RetrofitClient.getAdRetrofit().create(RecipeApi.class);

        api.getAmazonDealView("v1").enqueue(new Callback<ArrayList<AmazonAdDeal>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<AmazonAdDeal>> call, @NonNull Response<ArrayList<AmazonAdDeal>> response) {

                try {

                    // The partner card goes in first at index 0, so addDeals can put its
                    // placeholder at index 1 right after it. This insert has no notify of its own;
                    // the full-range notifications in sortItems bring the adapter back in line.
                    items.add(0, new AmazonPartnerLinkModel());

                    // A non-200 response keeps the partner card but adds no product placeholder.
                    if (response.code() == 200) {
                        ArrayList<AmazonAdDeal> result = response.body();

                        addDeals(result);
                    }

                    // Runs even when only the partner card was added, so the list always ends in
                    // the fixed card order.
                    sortItems();

                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                    e.printStackTrace();
                } finally {

                    // Hiding in finally means a thrown exception cannot leave the spinner showing.
                    hideProgressBar();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<AmazonAdDeal>> call, @NonNull Throwable t) {

                Crashlytics.getInstance().core.logException(t);
                t.printStackTrace();

                try {

                    // The cards added so far are still put into the fixed order, even though no
                    // Amazon cards arrived.
                    sortItems();

                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                    e.printStackTrace();
                } finally {

                    hideProgressBar();
                }
            }
        });
    }

    private void initPollfish() {
        // Custom mode: the survey is opened from the list via PollFish.show()
        PollFish.initWith(getActivity(), new PollFish.ParamsBuilder("YOUR_POLLFISH_API_KEY")
                .pollfishSurveyCompletedListener(new PollfishSurveyCompletedListener() {
                    @Override
                    public void onPollfishSurveyCompleted(boolean playfulCompletion, int surveyPrice) {

                        Toast.makeText(getActivity(), getString(R.string.pollfish_finished_survey), Toast.LENGTH_LONG).show();

                        // 15 days if no price is given, at most 30 days
                        int surveyInDays = 15;

                        // Worked values: price 0 gives 15 days, price 7 gives 7 days, and price 45
                        // is capped to 30 days.
                        if (surveyPrice == 0)
                            surveyInDays = 15;
                        else
                            surveyInDays = surveyPrice;

                        if (surveyInDays > 30)
                            surveyInDays = 30;

                        SharedPreferences preferences = getActivity().getSharedPreferences(
                                "sharedprefs_pollfish", Context.MODE_PRIVATE);

                        long savedTimestamp = preferences.getLong("timestamp", 0);
                        long currentTimeStamp = System.currentTimeMillis();

                        // A saved deadline still in the future is extended; otherwise the new
                        // deadline counts from now. For example, with 10 days remaining and a
                        // 15-day survey, the deadline lands 25 days out.
                        if (savedTimestamp == 0 || savedTimestamp < currentTimeStamp)
                            savedTimestamp = currentTimeStamp;

                        // The day count times seconds per day stays within int range (at most 30 ×
                        // 86400). The 1000L factor then makes the millisecond result a long, so 15
                        // days adds 1,296,000,000 ms.
                        savedTimestamp += surveyInDays * 24 * 60 * 60 * 1000L;

                        // Within this class the stored timestamp is only written, never read.
                        preferences.edit().putLong("timestamp", savedTimestamp).apply();
                    }
                })
                .pollfishSurveyReceivedListener(new PollfishSurveyReceivedListener() {
                    @Override
                    public void onPollfishSurveyReceived(boolean playfulSurvey, int surveyPrice) {
                        AnalyticsTracker.getInstance(getActivity()).sendEvent("DealOverviewFragment",
                                "clicks on ads", "Pollfish survey received");
                        // Each received survey inserts a new survey card at the top and scrolls to
                        // it.
                        addSurveyItem();
                        hideProgressBar();
                    }
                }).pollfishUserNotEligibleListener(new PollfishUserNotEligibleListener() {
                    @Override
                    public void onUserNotEligible() {
                        // Remove survey item in case it was added before
                        for (int i = 0; i < items.size(); i++) {

                            // Only the first PollfishDealModel is removed. The break also avoids
                            // skipping an element after indices shift.
                            if (items.get(i) instanceof PollfishDealModel) {
                                items.remove(i);
                                adapter.notifyItemRemoved(i);
                                break;
                            }
                        }
                    }
                }).customMode(true).build());

        // Hide the Pollfish indicator
        PollFish.hide();
    }

    /**
     * Rebuilds items in the fixed order Tiendeo, Pollfish, partner link, product placeholder,
     * Scondoo, Wee. It keeps only the first card of each type and drops any other. For example,
     * [Wee, PartnerLink, Placeholder, Pollfish, Pollfish] becomes [Pollfish, PartnerLink,
     * Placeholder, Wee].
     */
    private void sortItems() {

        ArrayList<DealOverviewModel> tempList = new ArrayList<>();

        // Captured before clearing, so the removal notification covers the old length.
        int size = items.size();
        // Find tiendeo
        for (int i = 0; i < size; i++) {

            if (items.get(i) instanceof TiendeoDealModel) {
                tempList.add(items.get(i));
                break;
            }
        }

        // Find pollfish card
        for (int i = 0; i < size; i++) {

            if (items.get(i) instanceof PollfishDealModel) {
                tempList.add(items.get(i));
                break;
            }
        }

        // Add Partner gift card
        for (int i = 0; i < size; i++) {
            if (items.get(i) instanceof AmazonPartnerLinkModel) {
                tempList.add(items.get(i));
                break;
            }
        }

        // Find product recipe ad card
        for (int i = 0; i < size; i++) {
            if (items.get(i) instanceof ProductPlaceHolderModel) {
                tempList.add(items.get(i));
                break;
            }
        }

        // Find Scondoo card
        for (int i = 0; i < size; i++) {

            if (items.get(i) instanceof ScondooDealModel) {
                tempList.add(items.get(i));
                break;
            }
        }

        // Find weedeals card
        for (int i = 0; i < size; i++) {

            if (items.get(i) instanceof WeeDealModel) {
                tempList.add(items.get(i));
                break;
            }
        }

        // Clear list and add newly sorted items
        items.clear();
        // Removing the whole old range and inserting the new one keeps the adapter consistent even
        // when the count changed.
        adapter.notifyItemRangeRemoved(0, size);

        items.addAll(tempList);
        adapter.notifyItemRangeInserted(0, items.size());
    }


    private void loadCountryDeals(final String countryCode) {

        // Requests the catalog preview for the given country code. A 200 body, a list of strings,
        // becomes one TiendeoDealModel card.
        final RecipeApi api = RetrofitClient.getRetrofit().create(RecipeApi.class);

        api.getCatalogPreview(countryCode, 1).enqueue(new Callback<ArrayList<String>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<String>> call, @NonNull Response<ArrayList<String>> response) {

                try {

                    if (response.code() == 200) {
                        items.add(items.size(), new TiendeoDealModel(response.body()));
                        adapter.notifyItemInserted(items.size() - 1);
                    }

                    // The footer is skipped for es, and for de because checkCountryCode already
                    // added one. For fr and it, the footer lands after the catalog card.
                    if (!countryCode.equals("es") && !countryCode.equals("de"))
                        addFooterItem();

                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                    e.printStackTrace();
                } finally {

                    hideProgressBar();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<String>> call, @NonNull Throwable t) {

                try {

                    // On failure, es and de skip the footer.
                    if (!countryCode.equals("es") && !countryCode.equals("de"))
                        addFooterItem();

                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                    e.printStackTrace();
                } finally {

                    hideProgressBar();
                }
            }
        });
    }

    private void addFooterItem() {

        // Appends at the end of the list. Callers must have created the adapter first, or the
        // notify call throws.
        items.add(items.size(), new WeeDealModel());
        adapter.notifyItemInserted(items.size() - 1);
    }

    private void addSurveyItem() {

        // Inserted at index 0 ahead of every other card, then scrolled into view.
        items.add(0, new PollfishDealModel());
        adapter.notifyItemInserted(0);
        layoutManager.scrollToPosition(0);
    }

    private void showNoDealsDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage(getString(R.string.deal_overview_no_deals_available_in_your_region));

        alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Leaves the deal screen for MainActivity's tab 1. A failure there, such as a host
                // that is not a MainActivity, is only logged.
                openMainTab();
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void hideProgressBar() {

        // progressBar is nulled by unbind, so network callbacks arriving after onDestroy skip it.
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Every connection, including each reconnect from onStart, re-runs the permission and
        // loading logic.
        fetchLocation();
    }

    /**
     * Suspension and connection failure are ignored. Without a connection no location is fetched,
     * and the list stays empty with the progress bar showing.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private void addDeals(ArrayList<AmazonAdDeal> results) {

        ArrayList<AmazonAdDeal> tempList = new ArrayList<>();

        // Reverse result
        for (AmazonAdDeal dataModel : results) {

            // Prepending each element reverses the order: [a, b, c] becomes [c, b, a].
            tempList.add(0, dataModel);
        }

        // The products go to the adapter directly, not into items. A single
        // ProductPlaceHolderModel stands for all of them in the list.
        adapter.setAmazonAds(tempList);

        // Index 1 assumes the partner card already sits at 0, which onResponse ensures; on an
        // empty list this add would throw.
        items.add(1, new ProductPlaceHolderModel());
        adapter.notifyItemInserted(1);

        layoutManager.scrollToPosition(0);
    }

    private void addLoadingItem() {

        // Appended as the first card for Germany, so it appears before the footer.
        items.add(items.size(), new ScondooDealModel());
        adapter.notifyItemInserted(items.size() - 1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on googleApiClient having been built in onViewCreated.
        googleApiClient.connect();
    }

    private void openMainTab() {

        try {

            ((MainActivity) getActivity()).selectTab(1);
        } catch (Exception e) {

            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops location callbacks while the fragment is not started. onStart reconnects, which
        // fires onConnected again.
        googleApiClient.disconnect();
    }
}
