/*
 * Shows the shopping-list menu items in a drag-sort list and stores the chosen order in
 * AppPreferences when Done is tapped. onCreate sets the theme and layout, binds views with
 * ButterKnife, then loads the items from ShoppingListMenu and passes that same list to the adapter
 * inside a DragSortFragment. Done turns the list, in its order at that moment, into a
 * semicolon-separated id string; cancel leaves without saving.
 */
package com.TelvoNia.Einkaufen5.settings.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.libs.dragsort.DragSortFragment;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.settings.adapters.DragSortAdapter;
import com.TelvoNia.Einkaufen5.settings.fontcolors.SettingsMenuItem;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.menu.ShoppingListMenu;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

import java.util.ArrayList;

public class DragSortMenuItems extends BaseActivity {

    /**
     * The same list instance goes to the adapter, so the saved order is whatever order this list
     * holds when Done is pressed.
     */
    private ArrayList<SettingsMenuItem> menuItems;

    @BindView(R.id.done_discard_toolbar_create)
    Button viewDone;
    @BindView(R.id.done_discard_toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.drag_sort_root_view)
    View rootView;
    @BindView(R.id.done_discard_toolbar_cancel)
    ImageView viewCancel;
    @BindView(R.id.done_discard_toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_sort_shoppinglists);
        init();
    }

    private void init() {
        // Must follow setContentView so the bound views exist; the bound fields are null until
        // this runs.
        ButterKnife.bind(this);
        setOrientation();
        setupToolbar();
        // Items are loaded before setupFragment, which needs them for the adapter.
        getMenuItems();
        setupFragment();
        setListeners();
    }

    private void setListeners() {
        viewDone.setText(getString(R.string.sort_done));
        viewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveMenuSortOrder();
                onBackPressed();
            }
        });

        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void saveMenuSortOrder() {
        StringBuilder menuSortOrder = new StringBuilder();
        // Only save visible items
        for (SettingsMenuItem item : menuItems) {
            if (item.visible) {
                // Each visible item adds its id and a trailing ";", so visible ids 3 and 7 give
                // "3;7;", and no visible items give an empty string.
                menuSortOrder.append(item.itemId).append(";");
            }
        }

        AppPreferences.getInstance(this).setShoppingListMenuItems(menuSortOrder.toString());
    }

    private void getMenuItems() {
        menuItems = new ShoppingListMenu(this, null).getItems();
    }

    private void setupFragment() {
        Fragment fragment = createFragment();
        // replace() with the class-name tag keeps one drag-sort fragment in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.drag_sort_shopping_lists_fragment_container, fragment, DragSortFragment.class.getName()).commit();
    }

    private Fragment createFragment() {
        DragSortAdapter adapter = new DragSortAdapter(this, R.layout.row_drag_sort_menu_items, menuItems);
        DragSortFragment fragment = DragSortFragment.newInstance();
        fragment.setAdapter(adapter);

        return fragment;
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText(getString(R.string.settings_visual_menu_items_title));
    }

    private void setOrientation() {
        setRequestedOrientation(AppPreferences.getInstance(this).getRotationMode());
    }
}
