package com.TelvoNia.Einkaufen5.main.activities.editListNew;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.messages.RevealActivityHelper;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.enumValues.SortPreference;
import com.TelvoNia.Einkaufen5.contracts.ItemResultListener;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.list2.ListControllerFactory;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.todo.list.data.TodoListManager;
import com.TelvoNia.Einkaufen5.todo.list.data.TodoListManagerFactory;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.BundleNotifier;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

public class EditTodoList extends EditListActivity implements ItemResultListener {

    private long listId;
    private String listCloudId;
    private TodoListManager controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTertiaryTheme(this);
        setContentView(R.layout.activity_add_todo_list);
        // readIntentExtras() calls finish() when there are no extras, so the isFinishing() check
        // below skips all view setup in that case.
        readIntentExtras();

        if (!isFinishing()) {

            setRequestedOrientation(AppPreferences.getInstance(this).getRotationMode());

            bindViews();
            populateFields();

            // The start location comes from the "reveal_start_location" intent extra; null is
            // passed for the one view this screen does not supply.
            new RevealActivityHelper().initViews(savedInstanceState,
                    getIntent().getIntArrayExtra("reveal_start_location"),
                    mRevealView,
                    null,
                    mToolbar,
                    mTopLayout,
                    mFloatLabelName);

        }

    }

    private void bindViews() {

        ButterKnife.bind(this);
        setUpLabels();
        setListeners();

    }

    @Override
    void populateFields() {

        // The manager is created and loaded only on the first call, so later calls refill the text
        // field from the already loaded list without reloading it.
        if (controller == null) {

            SortPreference sortPreference = SortPreference.fromValue(AppPreferences.getInstance(this).getSortOrderTodoItem());
            controller = TodoListManagerFactory.create(listId, listCloudId, sortPreference, this, SingletonApp.getInstance().getUserId());
            controller.loadList();

        }

        editText.setText(controller.getList().name);
        // Puts the cursor at the end of the current name, for example at position 5 for "Chores".
        editText.setSelection(controller.getList().name.length());

    }

    @Override
    void readIntentExtras() {

        Bundle bundle;
        if ((bundle = getIntent().getExtras()) != null) {

            // A missing key yields 0 for the id and null for the cloud id; both are passed on to
            // the manager unchanged.
            listId = bundle.getLong(getString(R.string.general_bundle_list_id));
            listCloudId = bundle.getString(getString(R.string.general_bundle_list_cloud_id));

        } else {

            // With no extras at all, the user is notified and the activity ends before any view is
            // bound.
            BundleNotifier.showBundleNotice(this);
            finish();

        }

    }

    @Override
    void setListeners() {

        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setResult(RESULT_CANCELED);
                finish();

            }
        });

        viewCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whitespace is trimmed, so an input of only spaces becomes empty, and the rename
                // is expected to report that as EMPTY_INPUT.
                String nameNew = editText.getText().toString().trim();
                ResultCode resultCode = ListControllerFactory.create(EditTodoList.this, SingletonApp.getInstance().getUserId())
                        .renameList(controller.getList(), nameNew);

                if (resultCode.equals(ResultCode.EMPTY_INPUT)) {
                    showError(ResultCode.EMPTY_INPUT);
                } else if (resultCode.equals(ResultCode.EXISTS_ALREADY)) {
                    showError(ResultCode.EXISTS_ALREADY);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }

            }
        });

    }

    @Override
    void showError(ResultCode resultCode) {

        // Only the two handled codes show a message; any other code does nothing.
        if (resultCode.equals(ResultCode.EMPTY_INPUT)) {
            SnackbarHelper.show(editText, getString(R.string.info_empty_input));
        } else if (resultCode.equals(ResultCode.EXISTS_ALREADY)) {
            SnackbarHelper.show(editText, getString(R.string.info_list_name_exists_already));
        }

    }

    private void setUpLabels() {

        mToolbarTitle.setText(getString(R.string.todo_edit_title));
        viewCreate.setText(getString(R.string.list_update));

    }

    @Override
    public void onViewAction(View viewAction, ResultCode resultCode) {

        // Of the ItemResultListener callbacks, only EMPTY_INPUT gets a reaction; viewAction is not
        // used.
        if (resultCode.equals(ResultCode.EMPTY_INPUT)) {
            SnackbarHelper.show(editText, getString(R.string.info_empty_input));

        }

    }

}
