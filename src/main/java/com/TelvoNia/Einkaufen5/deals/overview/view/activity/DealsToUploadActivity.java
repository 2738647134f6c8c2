/*
 * Lists Scondoo deals whose product name equals the name of a shopping list item. onCreate sets
 * the theme, binds views, sets up the toolbar, starts the loader and fills the list with ten
 * skeleton rows. It then fetches deals with Retrofit. The callback filters the result against the
 * shopping list, swaps the skeletons for the matches through showDeals and hides the loader. The
 * deals list is one shared instance that AdapterScondooUpload reads; showDeals edits it in place
 * and sends matching adapter notifications. onResume closes the screen once that list is empty.
 */
package com.TelvoNia.Einkaufen5.deals.overview.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.overview.controller.DealsOverviewController;
import com.TelvoNia.Einkaufen5.deals.overview.view.dialog.DialogDealInfo;
import com.TelvoNia.Einkaufen5.deals.scondoo.controller.adapter.AdapterScondooAddToList;
import com.TelvoNia.Einkaufen5.deals.scondoo.controller.adapter.AdapterScondooUpload;
import com.TelvoNia.Einkaufen5.deals.scondoo.model.ScondooDealSkeleton;
import com.TelvoNia.Einkaufen5.deals.scondoo.model.ScondooDeal;
import com.TelvoNia.Einkaufen5.deals.scondoo.model.ScondooDealList;
import com.TelvoNia.Einkaufen5.libs.loader.LoadingIndicator;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.model.ShoppingListItem;
import com.TelvoNia.Einkaufen5.utils.network.api.ApiServiceProvider;
import com.TelvoNia.Einkaufen5.utils.network.api.ScondooApi;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealsToUploadActivity extends BaseActivity implements AdapterScondooAddToList.AddToListCallback
{
    @BindView(R.id.activity_deals_to_upload_toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_deals_to_upload_recyclerView)
    RecyclerView recyclerView;
    /**
     * The same instance is handed to the adapter. It must be changed in place, never reassigned,
     * after setupRecyclerView.
     */
    private ArrayList<ScondooDeal> deals;
    private AdapterScondooUpload adapter;
    private LoadingIndicator loader;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with the Scondoo style.
        setTheme(R.style.AppThemeScondoo);
        setContentView(R.layout.activity_deals_to_upload);
        ButterKnife.bind(this);
        setupToolbar();
        // Needs recyclerView from ButterKnife.bind. setupRecyclerView must run before loadDeals,
        // because the fetch callbacks use deals and adapter.
        setupLoader();
        setupRecyclerView();
        loadDeals();
    }


    private void loadDeals()
    {
        DealsOverviewController controller = new DealsOverviewController(this);
        List<ShoppingListItem> shoppingItems = controller.getShoppingItems();
        fetchDeals(shoppingItems);
    }


    private void fetchDeals(final List<ShoppingListItem>  shoppingItems)
    {
        final ScondooApi api = ApiServiceProvider.getInstance().create(ScondooApi.class);
        Call<ScondooDealList> call = api.getDeals();
        // The request runs in the background. Retrofit on Android delivers both callbacks on the
        // main thread, where the list and adapter are changed.
        call.enqueue(new Callback<ScondooDealList>()
        {
            @Override
            public void onResponse(Call<ScondooDealList> call, Response<ScondooDealList> response)
            {
                ScondooDealList result = response.body();
                // A missing body, as Retrofit gives for non-2xx responses, is handled like an
                // empty result: the skeletons are cleared and nothing is shown.
                if (result == null)
                {
                    showDeals(new ArrayList<ScondooDeal>());
                    hideLoader();
                    return;
                }
                filterDeals(result, shoppingItems);
                showDeals(result.deals);
                hideLoader();
            }


            @Override
            public void onFailure(Call<ScondooDealList> call, Throwable t)
            {
                showDeals(new ArrayList<ScondooDeal>());
                hideLoader();
                Toast.makeText(DealsToUploadActivity.this, t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Removes deals whose title matches no item of the shopping list.
     */
    private void filterDeals(ScondooDealList del, List<ShoppingListItem> list)
    {
        // Deals are removed from the response list in place, so showDeals later receives only the
        // matches.
        int itemsInList = list.size();

        for (int i = 0; i < del.deals.size(); ++i)
        {
            boolean matchFound = false;

            for (int k = 0; k < itemsInList; ++k)
            {
                // The match is an exact, case-sensitive String.equals on the deal's product name.
                if (del.deals.get(i).product.name.equals(list.get(k).name))
                {
                    matchFound = true;
                }
            }

            if (!matchFound)
            {
                del.deals.remove(i);
                // The step back makes the next pass check the element that shifted into slot i.
                // For example, with deals [A, B, C] and only C on the list, A is removed, then B,
                // then C is kept.
                --i;
            }
        }
    }


    private void hideLoader()
    {
        loader.hide();
    }


    private void showDeals(List<ScondooDeal> deals)
    {
        // Both sizes are read before any change, so the notify ranges match what was removed and
        // added.
        int sizeTempList = deals.size();
        int sizeList = this.deals.size();

        // Removes placeholders.
        if (sizeList > 0)
        {
            // Removing index 0 sizeList times empties the list. For example, ten skeletons and
            // three matches give a removal of range 0 to 10, then an insertion of range 0 to 3.
            for (int i = 0; i < sizeList; ++i)
            {
                this.deals.remove(0);
            }
            adapter.notifyItemRangeRemoved(0, sizeList);
        }

        if (sizeTempList > 0)
        {
            for (int i = 0; i < sizeTempList; ++i)
            {
                this.deals.add(deals.get(i));
            }
            adapter.notifyItemRangeInserted(0, sizeTempList);
        }
    }


    private void setupLoader()
    {
        loader = new LoadingIndicator(recyclerView);
        loader.show(getString(R.string.general_please_wait));
    }


    private void setupRecyclerView()
    {
        // A setup failure is logged rather than thrown, so the screen stays open.
        try
        {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(false);
            fillPlaceholders();
            adapter = new AdapterScondooUpload(this, deals, this);
            recyclerView.setAdapter(adapter);
        }
        catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }


    /**
     * Ten skeleton rows stand in while loading. They also keep deals non-empty, so the first
     * onResume does not finish the activity.
     */
    private void fillPlaceholders()
    {
        deals = new ArrayList<>();
        for (int i = 0; i < 10; i++)
        {
            deals.add(new ScondooDealSkeleton());
        }
    }


    private void setupToolbar()
    {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Up navigation simply closes this screen.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // This runs on every resume, not only the first. An empty fetch result does not close the
        // screen at once; it closes on the next resume.
        finishIfEmpty();
    }


    /**
     * Finishes the activity when no deals are left.
     */
    private void finishIfEmpty()
    {
        if (deals.size() == 0)
        {
            Toast.makeText(this, getString(R.string.scondoo_text_all_deals_redeemed), Toast.LENGTH_LONG).show();
            finish();
        }
    }


    @Override
    public void onAddToList(String title, String receiptInfo, String url)
    {
        final DialogDealInfo dealInfo = DialogDealInfo.newInstance(title, receiptInfo, url);
        // The dialog's tag is its class's simple name.
        dealInfo.show(getSupportFragmentManager(), DialogDealInfo.class.getSimpleName());
    }
}
