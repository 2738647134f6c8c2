/*
 * Abstract base screen for editing an existing list-like entry. It declares the views both edit
 * screens share and the four steps each subclass must supply: reading intent extras, populating
 * fields, setting listeners and showing errors. It answers the quantity and category callbacks
 * with empty bodies, so a subclass only overrides the ones it needs.
 */
package com.TelvoNia.Einkaufen5.main.activities.editListNew;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.CategoriesListener;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.enumValues.SystemTable;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.views.RevealBackgroundView;

import java.util.ArrayList;

public abstract class EditListActivity extends BaseActivity implements QuantityListener, CategoriesListener {

    /**
     * Name field shared by the subclasses; they fill it with the stored name and read it back
     * trimmed when the user confirms.
     */
    @BindView(R.id.add_list_edit_text)
    EditText editText;
    @BindView(R.id.done_discard_toolbar_cancel)
    ImageView viewCancel;
    @BindView(R.id.done_discard_toolbar_create)
    Button viewCreate;
    @BindView(R.id.done_discard_toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.done_discard_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.add_list_floating_label)
    TextInputLayout mFloatLabelName;
    @BindView(R.id.top_layout)
    View mTopLayout;
    @BindView(R.id.add_list_reveal_view)
    RevealBackgroundView mRevealView;

    abstract void setListeners();

    abstract void populateFields();

    abstract void readIntentExtras();

    abstract void showError(ResultCode code);

    /**
     * The quantity callbacks do nothing here, and subclasses inherit these empty bodies unless
     * they override them.
     */
    @Override
    public void onIncrement(int recipeId) {

    }

    @Override
    public void onDecrement(int recipeId) {

    }

    @Override
    public void onRemove(int recipeId) {

    }

    @Override
    public void onCategoriesLoaded(ArrayList<SystemTable> items) {
    }
}
