/*
 * Shows one product from an VeldaRix AddIt payload and lets the user put it on one of their
 * shopping lists. onCreate binds the views, loads the list names, parses the payload into addItem
 * and wires the add button, then builds the RecyclerView, whose adapter reports the tapped list
 * name through ItemNameListener into selectedListName. When at least one list exists, pressing the
 * button runs addProductToList, which looks up the list id if sync is enabled, stores the item in
 * the all-items store and in the chosen list, and logs an event before the activity closes.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.listeners.ItemCountListener;
import com.TelvoNia.Einkaufen5.main.activities.main.model.couch.ShoppingListsSlidingMenuCouch;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ShoppingListController;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ListControllerFactory;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.other.AdapterVeldaRixAddItActivity;
import com.TelvoNia.Einkaufen5.main.activities.overview.model.OverviewHeader;
import com.TelvoNia.Einkaufen5.main.activities.overview.model.ResponseCallback;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenterFactory;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSource;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSourceFactory;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.views.DividerDecoration;
import com.veldarix.android.sdk.core.addit.Content;
import com.veldarix.android.sdk.core.atl.AddToListItem;
import com.google.gson.Gson;
import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VeldaRixAddItActivity extends AppCompatActivity implements ItemCountListener {

    @BindView(R.id.activity_veldarix_add_it_iv)
    ImageView iv;
    @BindView(R.id.activity_veldarix_add_it_rv)
    RecyclerView rv;
    @BindView(R.id.activity_veldarix_add_it_tv_product_name)
    TextView tvProductName;
    @BindView(R.id.activity_veldarix_add_it_btn_add)
    Button btnAddToList;
    /**
     * Set once in bindAdContent from the first entry of the parsed payload and read again by
     * addProductToList.
     */
    private AddToListItem addItem;
    /**
     * Null until the adapter calls onNameChosen; addProductToList matches it against list names
     * and passes it to ListSourceFactory.
     */
    private String selectedListName;
    private AdapterVeldaRixAddItActivity adapter;
    private ArrayList<String> shoppingLists;


    /**
     * The ItemCountListener callbacks do nothing in this activity.
     */
    @Override
    public void onIndexChanged(int index) {
    }

    @Override
    public void onIndexSelected(int index) {
    }


    @Override
    public void onIndexRemoved(int index) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_veldarix_add_it);

        // Binding must come before loadShoppingLists, because that method may show a snackbar
        // anchored on rv.
        ButterKnife.bind(this);

        // Lists load first because setupRecyclerView hands shoppingLists to the adapter and the
        // button's click handler reads its size.
        loadShoppingLists();
        bindAdContent(getIntent().getExtras());
        setupRecyclerView();

    }

    private void addProductToList() {

        // Stays null unless sync is enabled and a list named selectedListName is found; the null
        // is then passed to the list source and the item adder.
        String id = null;


        // Get list id
        if (AppPreferences.getInstance(this).hasSession()) {

            ShoppingListController controller = ListControllerFactory.create(
                    AppPreferences.getInstance(this).getSortOrderShoppingList(),
                    this,
                    SingletonApp.getInstance().getUserId());

            // A failed load is only printed, and getLists is still called afterwards.
            try {
                controller.loadLists();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList<DsShoppingListsSlidingMenu> lists =
                    controller.getLists();

            for (int i = 0; i < lists.size(); i++) {

                Log.d("mylog", "list = " + lists.get(i).toString());

                // Header and callback rows are skipped before the name check, so only the
                // remaining entries are cast to ShoppingListsSlidingMenuCouch; if several lists share the
                // name, the last match's id wins.
                if (!(lists.get(i) instanceof OverviewHeader))
                    if (!(lists.get(i) instanceof ResponseCallback))
                        if (lists.get(i).name.equals(selectedListName))
                            id = ((ShoppingListsSlidingMenuCouch) lists.get(i)).listsId;
            }

        }

        // Save in all items
        ItemListPresenterFactory.createPresenter(this, SingletonApp.getInstance().getUserId(), SingletonApp.getInstance().getUserId())
                .addItem(addItem.b());

        // Save item
        ListSource list = ListSourceFactory.createForList(selectedListName, this, id, SingletonApp.getInstance().getUserId());
        // The list is loaded before it goes to the item adder.
        list.loadDetails();

        com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.itemActions.factory.ShoppingListFactory.ListItemAdder controller = com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.itemActions.factory.ShoppingListFactory.createFromActivityById(list,
                this, id, SingletonApp.getInstance().getUserId());
        controller.addItem(addItem.b());

        AnalyticsTracker.getInstance((Context) this).trackEvent("VeldaRix", "added to list (AddIt ad)", null);

    }

    /**
     * Expects a "payload" string extra holding JSON for a Content object; the first element of the
     * result of j() becomes the item shown.
     */
    private void bindAdContent(Bundle bundle) {

        String jsonProduct = bundle.getString("payload");
        addItem = new Gson().fromJson(jsonProduct, Content.class)
                .j().get(0);

        // One drawable serves both as the placeholder while Picasso loads and as the image shown
        // if loading fails.
        Drawable holderDrawable = ContextCompat.getDrawable(this,
                R.drawable.deal_empty_view);

        Picasso.with(this)
                .load(addItem.g())
                .placeholder(holderDrawable)
                .error(holderDrawable)
                .into(iv);

        tvProductName.setText(addItem.b());

        btnAddToList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no lists the tap is ignored, since loadShoppingLists has already shown a
                // snackbar, as it is while no list has been chosen; otherwise the item is added,
                // a toast confirms and the activity closes.
                if (shoppingLists.size() > 0 && selectedListName != null) {

                    addProductToList();
                    Toast.makeText(VeldaRixAddItActivity.this, "Added!", Toast.LENGTH_SHORT).show();
                    finish();

                }

            }
        });

    }

    /**
     * Rows are laid out vertically at fixed size, separated by DividerDecoration inset by
     * overview_divider_padding_left.
     */
    private void setupRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setHasFixedSize(true);
        int offset =
                getResources().getDimensionPixelSize(R.dimen.overview_divider_padding_left);
        RecyclerView.ItemDecoration itemDecoration = new DividerDecoration(this,
                offset);
        rv.addItemDecoration(itemDecoration);

        adapter = new AdapterVeldaRixAddItActivity(shoppingLists, this, new ItemNameListener() {
            @Override
            public void onNameChosen(String name) {
                selectedListName = name;
            }
        });

        rv.setAdapter(adapter);

    }

    /**
     * Builds a ListSource with a null id only to read the list names; an empty result shows
     * the info_no_list_to_add_product_to snackbar on rv.
     */
    private void loadShoppingLists() {
        ListSource lists =
                ListSourceFactory.createNew(this, null, SingletonApp.getInstance().getUserId());
        shoppingLists = lists.getListNames();

        if (shoppingLists.size() < 1)
            SnackbarHelper.showShortSnackbar(getString(R.string.info_no_list_to_add_product_to), rv);
    }

    /**
     * Callback through which the adapter hands the tapped list name back to the activity.
     */
    public interface ItemNameListener {
        void onNameChosen(String name);
    }

}
