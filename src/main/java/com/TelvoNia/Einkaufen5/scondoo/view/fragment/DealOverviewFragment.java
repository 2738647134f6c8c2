/*
 * Shows a scrollable list of deals chosen by the user's country. Connecting the Google API client
 * in onStart leads to onConnected, which checks the fine-location permission, asks for it if
 * needed, and then resolves a country from the last known location. Germany shows skeleton
 * placeholders and fetches a deal group, then an ad list, before rebuilding the rows with the
 * group's deals, an optional premium banner, up to two random ads and a trailing WeeAdItem.
 * France, Italy and Spain get a store list, other serviced countries only the WeeAdItem, and any
 * other country sees a dialog that leads to tab 1. Every step mutates the shared deals list and
 * then notifies dealAdapter, which wraps that same list.
 */
package com.TelvoNia.Einkaufen5.scondoo.view.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.libs.loader.LoadingIndicator;
import com.TelvoNia.Einkaufen5.main.activities.MainActivity;
import com.TelvoNia.Einkaufen5.recipe.controller.downloadRecipe.RecipeApi;
import com.TelvoNia.Einkaufen5.recipe.controller.downloadRecipe.RetrofitClient;
import com.TelvoNia.Einkaufen5.scondoo.model.AmazonAdItem;
import com.TelvoNia.Einkaufen5.scondoo.model.DealItem;
import com.TelvoNia.Einkaufen5.scondoo.model.FaqItem;
import com.TelvoNia.Einkaufen5.scondoo.model.ScondooDealGroup;
import com.TelvoNia.Einkaufen5.scondoo.model.SkeletonItem;
import com.TelvoNia.Einkaufen5.scondoo.model.TiendeoItem;
import com.TelvoNia.Einkaufen5.scondoo.model.WeeAdItem;
import com.TelvoNia.Einkaufen5.deals.overview.controller.CountryResolver;
import com.TelvoNia.Einkaufen5.scondoo.controller.ListItemInserter;
import com.TelvoNia.Einkaufen5.scondoo.controller.callback.CountryCallback;
import com.TelvoNia.Einkaufen5.scondoo.controller.callback.ScondooActionListener;
import com.TelvoNia.Einkaufen5.scondoo.controller.adapter.AdapterScondooDealListAbstract;
import com.TelvoNia.Einkaufen5.scondoo.controller.adapter.ScondooDealAdapter;
import com.TelvoNia.Einkaufen5.scondoo.view.dialog.DialogDealInfo;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.utils.CountryCodes;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.RandomUtils;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.DialogHelper;
import com.TelvoNia.Einkaufen5.util.LanguageChecker;
import com.TelvoNia.Einkaufen5.utils.network.scondoo.ScondooClient;
import com.TelvoNia.Einkaufen5.utils.network.deals.DealApi;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds deals.
 */
public class DealOverviewFragment extends Fragment
		implements ScondooActionListener, AdapterScondooDealListAbstract.DealActionListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Request code that ties requestPermissions to onRequestPermissionsResult; only results
	 * carrying this code are handled.
	 */
	private static final int PERMISSION_REQUEST_LOCATION = 1;

	private Unbinder unbinder;
	private LoadingIndicator loadingView;
	private GoogleApiClient googleApiClient;
	private LinearLayoutManager layoutManager;
	private ScondooDealAdapter dealAdapter;
	/**
	 * The list the adapter displays; it is changed in place and each add or remove must be
	 * followed by a notify call with the matching positions.
	 */
	private ArrayList<DealItem> deals = new ArrayList<>();

	@BindView(R.id.fragment_deal_overview_rv) RecyclerView recyclerView;
	@BindView(R.id.fragment_deal_overview_toolbar) Toolbar toolbar;

	public static DealOverviewFragment newInstance() {
		final Bundle args = new Bundle();
		final DealOverviewFragment fragment = new DealOverviewFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreateOptionsMenu(final Menu pMenu, final MenuInflater pInflater) {
		super.onCreateOptionsMenu(pMenu, pInflater);

		// The info menu, and with it the help item handled in onOptionsItemSelected, exists only
		// when the device language is German.
		if (LanguageChecker.INSTANCE.isGerman()) {
			pInflater.inflate(R.menu.menu_toolbar_info, pMenu);
		}
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater pInflater, @Nullable final ViewGroup pContainer, @Nullable final Bundle pSavedInstanceState) {
		View v = pInflater.inflate(R.layout.fragment_deal_overview, pContainer, false);
		ButterKnife.bind(this, v);
		((MainActivity) getActivity()).setSupportActionBar(toolbar);
		// Without this, onCreateOptionsMenu is never called for this fragment.
		setHasOptionsMenu(true);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unbinder is set in initViews from onViewCreated, so it stays null if the view was never
		// created.
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem pItem) {
		switch (pItem.getItemId()) {
			case R.id.menu_toolbar_info_help:
				DialogHelper.showAlert(getActivity(), getString(R.string.scondoo_info_headline), getString(R.string.scondoo_info));
				break;
		}

		return super.onOptionsItemSelected(pItem);
	}

	@Override
	public void onRequestPermissionsResult(final int pRequestCode, @NonNull final String[] pPermissions, @NonNull final int[] pGrantResults) {
		super.onRequestPermissionsResult(pRequestCode, pPermissions, pGrantResults);
		if (pRequestCode == PERMISSION_REQUEST_LOCATION) {
			// On a grant a flag is stored and the check runs again, which now finds the permission
			// and goes on to load deals; on refusal a toast is shown and the activity's
			// openOverviewOnResume flag is set.
			if (pGrantResults.length > 0 && pGrantResults[0] == PackageManager.PERMISSION_GRANTED) {
				PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("mguLoc", true).apply();
				checkLocationPermission();
			}
			else {
				Toast.makeText(getActivity(), getString(R.string.scondoo_permission_refused), Toast.LENGTH_LONG).show();
				((MainActivity) getActivity()).openOverviewOnResume = true;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Connecting leads to onConnected, which starts the whole load; the client is built in
		// onViewCreated, which runs before onStart.
		googleApiClient.connect();
	}

	@Override
	public void onStop() {
		super.onStop();
		googleApiClient.disconnect();
	}

	@Override
	public void onViewCreated(final View pView, @Nullable final Bundle pSavedInstanceState) {
		super.onViewCreated(pView, pSavedInstanceState);
		initViews(pView);
		AnalyticsTracker.getInstance((Context) getActivity()).sendScreenEvent("DealOverviewFragment");
	}

	private void loadCountryDeals(final Location pLocation) {
		try {
			// Exceptions thrown while building or starting the resolver are logged to Crashlytics
			// and swallowed, leaving the list empty.
			CountryResolver countryResolver = new CountryResolver(getActivity());

			countryResolver.resolve(pLocation, new CountryCallback() {
				@Override
				public void onCountryResolved(final String pCountry) {
					// Only Germany takes the full deal path with the loading overlay;
					// isOtherServicedCountry is tested before isSpain, so a code that both accept
					// takes the other-country path.
					if (CountryCodes.isGermany(pCountry)) {
						showLoading();
						setupAdapterWithPlaceholders("de");
						fetchDeals();
					}
					else if (CountryCodes.isFrance(pCountry)) {
						setupAdapter("fr");
						loadStoreList("fr");
					}
					else if (CountryCodes.isItaly(pCountry)) {
						setupAdapter("it");
						loadStoreList("it");
					}
					else if (CountryCodes.isOtherServicedCountry(pCountry)) {
						setupAdapter("");
						addLoadingItem();
					}
					else if (CountryCodes.isSpain(pCountry)) {
						setupAdapter("es");
						loadStoreList("es");
					}
					// Not serviced country.
					else {
						showLocationError();
					}
				}
			});
		}
		catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
			e.printStackTrace();
		}
	}

	private void initViews(final View pView) {
		// Keeps the Unbinder so onDestroy can clear the bindings; the client must exist before
		// onStart connects it.
		unbinder = ButterKnife.bind(DealOverviewFragment.this, pView);
		buildGoogleApiClient();

		if (dealAdapter != null && !deals.isEmpty()) {
			layoutManager = new LinearLayoutManager(getActivity());
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setHasFixedSize(false);
			recyclerView.setAdapter(dealAdapter);
		}
	}

	private void showDeals(final ScondooDealGroup pGroup) {
		RetrofitClient.getAdRetrofit().create(RecipeApi.class).getAmazonAdItems("v1").enqueue(new Callback<ArrayList<AmazonAdItem>>() {
			@Override
			public void onResponse(final Call<ArrayList<AmazonAdItem>> pCall, final Response<ArrayList<AmazonAdItem>> pResponse) {
				try {
					// On 200 the rows are emptied and refilled with the group's deals, then the
					// banner and random ads are put in front; 204 does the same without ads. Any
					// other code leaves the rows as they are. In every case the store URL is
					// saved, a WeeAdItem is appended and the overlay is hidden.
					if (pResponse.code() == 200) {
						final ArrayList<AmazonAdItem> response = pResponse.body();
						clearDeals();
						// This wraps the emptied list in a new adapter, so the inserts that follow
						// go to the new adapter.
						setupAdapter(pGroup.country);
						addDeals(pGroup.deals);
						addPremiumBanner();
						addRandomDeals(response);
					}
					else if (pResponse.code() == 204) {
						clearDeals();
						setupAdapter(pGroup.country);
						addDeals(pGroup.deals);
						addPremiumBanner();
					}
					saveStoreUrl(pGroup);
					addLoadingItem();
					hideLoading();
				}
				catch (Exception e) {
					Crashlytics.getInstance().core.logException(e);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(final Call<ArrayList<AmazonAdItem>> pCall, final Throwable pT) {
				try {
					// When the ad request fails, the list is rebuilt as in the 204 case, without
					// ads.
					saveStoreUrl(pGroup);
					clearDeals();
					setupAdapter(pGroup.country);
					addDeals(pGroup.deals);
					addPremiumBanner();
					addLoadingItem();
					hideLoading();
				}
				catch (Exception e) {
					Crashlytics.getInstance().core.logException(e);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds a fresh layout manager and adapter. addPlaceholders must run first because it points
	 * deals at a new list of ten SkeletonItems, and the adapter wraps whichever list deals points
	 * to at that moment.
	 */
	private void setupAdapterWithPlaceholders(final String pCountry) {
		try {
			layoutManager = new LinearLayoutManager(getActivity());
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setHasFixedSize(false);
			addPlaceholders();
			dealAdapter = new ScondooDealAdapter(getActivity(), this, deals, this, pCountry);
			recyclerView.setAdapter(dealAdapter);
		}
		catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
			e.printStackTrace();
		}
	}

	/**
	 * Picks two distinct ads and removes each pick from pDeals, so the caller's list loses them.
	 * With picks A then B, random becomes [B, A], and inserting each at 0 leaves the rows starting
	 * A, B, above any banner added before. With zero or one ad, all are inserted at the top.
	 */
	private void addRandomDeals(final ArrayList<AmazonAdItem> pDeals) {
		final ArrayList<AmazonAdItem> random = new ArrayList<>();
		// Get and add 2 deals to the list.
		if (pDeals.size() > 1) {
			int randomIndex = RandomUtils.randomInt(0, pDeals.size());
			AmazonAdItem item = pDeals.get(randomIndex);
			random.add(0, item);
			pDeals.remove(randomIndex);
			randomIndex = RandomUtils.randomInt(0, pDeals.size());
			item = pDeals.get(randomIndex);
			random.add(0, item);
			pDeals.remove(randomIndex);

			for (final AmazonAdItem ga : random) {
				deals.add(0, ga);
				dealAdapter.notifyItemInserted(0);
			}
		}
		else {
			for (final AmazonAdItem ga : pDeals) {
				deals.add(0, ga);
				dealAdapter.notifyItemInserted(0);
			}
		}
	}

	private void addDeals(final List<DealItem> pDeals) {
		int size = pDeals.size();

		if (size > 0) {
			for (int i = 0; i < size; i++) {
				DealItem gi = pDeals.get(i);
				deals.add(gi);
			}
			dealAdapter.notifyItemRangeInserted(0, deals.size());
		}
	}

	private void buildGoogleApiClient() {
		// Built only once, so a recreated view reuses the same client and its callbacks.
		if (googleApiClient == null) {
			googleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
		}
	}

	private void checkLocationPermission() {
		// Check runtime permission.
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Location permission has not been granted yet. Request it.
			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
				// Provide an additional rationale to the user. This would happen if the user denied the
				// request previously but didn't check the "Don't ask again" checkbox.
				showPermissionRationale();
			}
			else {
				try {
					// Fragment.requestPermissions routes the answer to this fragment's
					// onRequestPermissionsResult; if the call throws, a generic dialog is shown
					// and the error is logged.
					requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_LOCATION);
				}
				catch (Exception e) {
					DialogHelper.showAlert(getContext(), "Error", "Please reopen and try again");
					Crashlytics.getInstance().core.logException(e);
					e.printStackTrace();
				}
			}
		}
		else {
			// Reached only with the permission granted; getLastLocation can return null when no
			// location is known, and it is passed on unchanged.
			android.location.Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

			// Deals load only while the list is empty, so a reconnect after a later onStart does
			// not load them again.
			if (deals == null || deals.size() <= 0) {
				loadCountryDeals(location);
			}
		}
	}

	/**
	 * Same as setupAdapterWithPlaceholders but keeps the current deals list, so no skeleton rows
	 * appear.
	 */
	private void setupAdapter(final String pCountry) {
		try {
			layoutManager = new LinearLayoutManager(getActivity());
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setHasFixedSize(false);
			dealAdapter = new ScondooDealAdapter(getActivity(), this, deals, this, pCountry);
			recyclerView.setAdapter(dealAdapter);
		}
		catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
			e.printStackTrace();
		}

	}

	private void loadStoreList(final String pCountryCode) {
		// Appends one TiendeoItem holding the returned catalog pages, then a trailing WeeAdItem
		// except for Spain. A failed request still adds the WeeAdItem outside Spain, and an error
		// response wraps a null body in the TiendeoItem.
		RetrofitClient.getRetrofit().create(RecipeApi.class).getCatalogPreview(pCountryCode, 1).enqueue(new Callback<ArrayList<String>>() {
			@Override
			public void onResponse(final Call<ArrayList<String>> pCall, final Response<ArrayList<String>> pResponse) {
				deals.add(deals.size(), new TiendeoItem(pResponse.body()));
				dealAdapter.notifyItemInserted(deals.size() - 1);

				if (!pCountryCode.equals("es")) {
					addLoadingItem();
				}
			}

			@Override
			public void onFailure(final Call<ArrayList<String>> pCall, final Throwable pT) {
				pT.printStackTrace();

				if (!pCountryCode.equals("es")) {
					addLoadingItem();
				}
			}
		});
	}

	private void saveStoreUrl(final ScondooDealGroup pGroup) {
		// An empty or missing URL leaves any stored value as it is.
		if (pGroup.storeUrl != null && pGroup.storeUrl.length() > 0) {
			AppPreferences.getInstance(getActivity()).setStoreUrl(pGroup.storeUrl);
		}
	}

	/**
	 * The dialog cannot be cancelled, so the user must press OK, which repeats the permission
	 * request.
	 */
	private void showPermissionRationale() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getString(R.string.scondoo_permission_info));
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface pDialog, final int pWhich) {
				requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_LOCATION);
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	private void showLoading() {
		// loadingView is only created here, on the Germany path before fetchDeals, and hideLoading
		// relies on it existing.
		loadingView = new LoadingIndicator(recyclerView);
		loadingView.show(getString(R.string.scondoo_deal_loading));
	}

	private void fetchDeals() {
		// Every outcome leads to showDeals; a failure or a missing body is replaced by an empty
		// group, so the placeholders are still swapped for the final rows and the overlay is hidden.
		ScondooClient.getRetrofit().create(DealApi.class).getDeals().enqueue(new Callback<ScondooDealGroup>() {
			@Override
			public void onResponse(final Call<ScondooDealGroup> pCall, final Response<ScondooDealGroup> pResponse) {
				try {
					showDeals(pResponse.body() != null ? pResponse.body() : new ScondooDealGroup(new ArrayList<>(), "", ""));
				}
				catch (Exception e) {
					Crashlytics.getInstance().core.logException(e);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(final Call<ScondooDealGroup> pCall, final Throwable pT) {
				try {
					// Continue with an empty deal group when the request fails.
					showDeals(new ScondooDealGroup(new ArrayList<>(), "", ""));
				}
				catch (Exception e) {
					Crashlytics.getInstance().core.logException(e);
					e.printStackTrace();
				}
			}
		});
	}

	private void addLoadingItem() {
		// Appends a WeeAdItem as the last row and reports its position, which is size minus one
		// after the add.
		deals.add(deals.size(), new WeeAdItem());
		dealAdapter.notifyItemInserted(deals.size() - 1);
	}

	private void showLocationError() {
		// The dialog cannot be cancelled; its OK button switches the activity to tab 1.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getString(R.string.scondoo_deal_info));
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface pDialog, final int pWhich) {
				openHomeTab();
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	private void addPlaceholders() {
		// Assigns a new list rather than clearing the old one, so it must run before an adapter is
		// created around deals.
		deals = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			deals.add(new SkeletonItem());
		}
	}

	private void openHomeTab() {
		((MainActivity) getActivity()).selectTab(1);
	}

	private void clearDeals() {
		// Removing index 0 size times empties the list front to back, and one range notification
		// covers all removed rows; three rows give notifyItemRangeRemoved(0, 3).
		int size = deals.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				deals.remove(0);
			}
			dealAdapter.notifyItemRangeRemoved(0, size);
		}
	}

	private void addPremiumBanner() {
		// Non-premium users get a FaqItem at position 0; premium users get nothing.
		if (!AppPreferences.getInstance(getActivity()).isPremium()) {
			deals.add(0, new FaqItem());
			dealAdapter.notifyItemInserted(0);
		}
	}

	private void hideLoading() {
		loadingView.hide();
	}

	/**
	 * Adapter callback that shows the deal in DialogDealInfo, tagged with its class name, in the
	 * activity's fragment manager.
	 */
	@Override
	public void onDealClicked(final String pTitle, final String pMessage, final String pImage) {
		DialogDealInfo
				.newInstance(pTitle, pMessage, pImage)
				.show(getActivity().getSupportFragmentManager(), DialogDealInfo.class.getSimpleName());
	}

	@Override
	public void addItem(final String pName, final String pAmount, final String pMeaurement, final String pCategory) {
		ListItemInserter listItemInserter = new ListItemInserter(pName, pAmount, pMeaurement, pCategory, getActivity());
		ResultCode insertResult = listItemInserter.insert();

		if (insertResult.equals(ResultCode.EMPTY_INPUT)) {
			SnackbarHelper.showShortSnackbar(getString(R.string.info_empty_input), recyclerView);
		}
		else if (insertResult.equals(ResultCode.EXISTS_ALREADY)) {
			SnackbarHelper.showShortSnackbar(getString(R.string.info_item_exists_already), recyclerView);
		}
		else if (insertResult.equals(ResultCode.MOVE_ITEM_BUT_NO_LIST)) {
			SnackbarHelper.showShortSnackbar(getString(R.string.info_no_lists_available), recyclerView);
		}
	}

	@Override
	public void onConnected(@Nullable final Bundle pBundle) {
		// Start of the load chain; it runs on every successful connect.
		checkLocationPermission();
	}

	/**
	 * Suspension and connection failure are ignored, so without a connection no deals are loaded.
	 */
	@Override
	public void onConnectionSuspended(final int pI) {
	}

	@Override
	public void onConnectionFailed(@NonNull final ConnectionResult pConnectionResult) {
	}

}
