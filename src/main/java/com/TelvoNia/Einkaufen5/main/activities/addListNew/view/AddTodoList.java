package com.TelvoNia.Einkaufen5.main.activities.addListNew.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.todolists.TodoListController;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.todolists.TodoListControllerFactory;
import com.TelvoNia.Einkaufen5.messages.RevealActivityHelper;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppodealAds;
import com.TelvoNia.Einkaufen5.utils.PollfishHelper;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;

/**
 * Control add a new todo list.
 */
public class AddTodoList extends AddListActivity implements QuantityListener {
    /**
     * Null after unbind; onAction checks for that before making it visible.
     */
    @BindView(R.id.ad_banner_layout)
    LinearLayout adBannerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTertiaryTheme(this);
        // Set before initViews so that ButterKnife can find the bound views.
        setContentView(R.layout.activity_add_todo_list);
        setRequestedOrientation(AppPreferences.getInstance(this).getRotationMode());
        initViews();
        // Start reveal activity.
        RevealActivityHelper revealActivityHelper = new RevealActivityHelper();
        // null is passed where the shopping-list screen passes its scroll view.
        revealActivityHelper.initViews(savedInstanceState, getIntent().getIntArrayExtra("reveal_start_location"),
                mRevealView, null, mToolbar, mTopLayout, mFloatLabelName);
    }

    /**
     * Initialize views.
     */
    private void initViews() {
        // Library which allows to use annotations for views.
        ButterKnife.bind(this);
        // Assign click listeners.
        setClickListeners();
        // Set the titles.
        setTitles();
        // Connect the billing controller that onAction reads.
        super.createController();
    }

    /**
     * Assign onclick listener.
     */
    private void setClickListeners() {
        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes with RESULT_CANCELED and no data intent.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        viewCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before creating, so for example "  Chores " reaches the controller as
                // "Chores".
                String listName = editText.getText().toString().trim();
                createList(listName);

            }
        });
    }

    /**
     * Set the toolbar title and the create button text.
     */
    private void setTitles() {
        mToolbarTitle.setText(getString(R.string.toto_add_title));
        viewCreate.setText(getString(R.string.list_create));
    }

    /**
     * Validates and saves the new list.
     */
    @Override
    void createList(String listName) {
        // A new controller is created on each call for the current user id, and addList's result
        // goes straight to onSaveResult.
        TodoListController todoListController = TodoListControllerFactory.create(this, SingletonApp.getInstance().getUserId());
        // Return result code from validation.
        onSaveResult(todoListController.addList(listName), listName);
    }

    /**
     * Receive the validation result code.
     */
    @Override
    void onSaveResult(ResultCode code, String listName) {
        // Display error message.
        if (code.equals(ResultCode.EMPTY_INPUT)) {
            SnackbarHelper.show(editText, getString(R.string.info_empty_input));
        } else {
            // Get the list item controller
            TodoListController listController = TodoListControllerFactory.create(this, SingletonApp.getInstance().getUserId());
            // Create the bundle and pass list item into it.
            Bundle listNameFromInput = listController.getIntent(listController.createItem(listName));
            // Put the todo list type into the bundle.
            listNameFromInput.putInt(getString(R.string.general_bundle_list_type), ListType.TODO_LISTS.ordinal());
            // Create intent and add the bundle
            Intent openList = new Intent().putExtras(listNameFromInput);
            // Send item result.
            setResult(RESULT_OK, openList);
            // Finish activity
            finish();
        }
    }

    /**
     * Callback method for QuantityListener.
     */
    @Override
    public void onIncrement(int position) {
        // Not needed here.
    }

    @Override
    public void onDecrement(int position) {
        // Not needed here.
    }

    @Override
    public void onRemove(int position) {
        // Not needed here.
    }

    @Override
    public void onAction() {
        // The cooldown is checked before shouldShowAds. During a cooldown the banner is hidden
        // even when shouldShowAds would be false; outside a cooldown, ads show only if
        // shouldShowAds returns true.
        if (AppodealAds.updateAdsState(controller, this)) {
            if(PollfishHelper.isPollfishCooldownActive(this)) {
                hideAdBanner();
            } else {
                if(AppodealAds.shouldShowAds(this)) {
                    AppodealAds.showAds(this);
                    if (adBannerLayout != null) {
                        adBannerLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Hides the ad banner.
     */
    private void hideAdBanner() {
        // Any exception from hiding is logged to Crashlytics and printed, so it does not propagate
        // out of onAction.
        try {
            adBannerLayout.setVisibility(View.GONE);
            Appodeal.hide(this, 64);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }

    }
}
