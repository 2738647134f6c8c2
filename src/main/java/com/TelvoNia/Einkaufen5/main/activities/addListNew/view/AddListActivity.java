/*
 * Shared base for screens that create a new list. It holds the toolbar, name field, reveal view
 * and buttons that subclasses bind, and declares the createList and onSaveResult pair that a
 * subclass runs when the user confirms. It also owns the billing controller, which stays null
 * until a subclass calls createController during setup.
 */
package com.TelvoNia.Einkaufen5.main.activities.addListNew.view;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.CategoriesListener;
import com.TelvoNia.Einkaufen5.contracts.SimpleListener;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.enumValues.SystemTable;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.billing.BillingController;
import com.TelvoNia.Einkaufen5.views.RevealBackgroundView;
import com.appodeal.ads.Appodeal;

import java.util.ArrayList;

public abstract class AddListActivity extends BaseActivity implements SimpleListener, CategoriesListener {

    /**
     * These fields are package-private so that the binding class in this package can assign them
     * directly.
     */
    @BindView(R.id.done_discard_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.add_list_reveal_view)
    RevealBackgroundView mRevealView;

    @BindView(R.id.add_list_floating_label)
    TextInputLayout mFloatLabelName;

    @BindView(R.id.top_layout)
    View mTopLayout;

    @BindView(R.id.add_list_edit_text)
    TextInputEditText editText;

    @BindView(R.id.done_discard_toolbar_cancel)
    ImageView viewCancel;

    @BindView(R.id.done_discard_toolbar_create)
    Button viewCreate;

    @BindView(R.id.done_discard_toolbar_title)
    TextView mToolbarTitle;

    BillingController controller;


    /**
     * Receives the name entered by the user; in AddRecipe it ends by handing the store's
     * ResultCode on to onSaveResult.
     */
    abstract void createList(String name);

    abstract void onSaveResult(ResultCode resultCode, String name);

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the Appodeal SDK with the same ad-type argument that AddRecipe later passes to
        // Appodeal.hide.
        Appodeal.onResume(this, 64);
    }

    @Override
    public void onCategoriesLoaded(ArrayList<SystemTable> systemTables) {
    }

    public void createController() {
        // Every subclass that reads controller, as AddRecipe's onAction does, must have called
        // this first.
        controller = new BillingController(this, this);
        controller.connect();
    }

}
