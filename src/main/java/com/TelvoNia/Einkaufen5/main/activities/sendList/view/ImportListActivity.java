/*
 * Screen that imports a shared shopping list from the URI in its launching intent. onCreate
 * applies the theme, keeps the screen on, locks the orientation, binds the views and checks the
 * storage read permission. Only once the permission is granted does it start an ImportTask, which
 * reports back through the QuantityListener and ShoppingListActionListener callbacks. Those
 * callbacks drive the progress bar, report a failure as a toast before finishing, or deliver the
 * new list's id, after which a dialog offers to open the list in MainActivity or close.
 */
package com.TelvoNia.Einkaufen5.main.activities.sendList.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.ShoppingListActionListener;
import com.TelvoNia.Einkaufen5.main.activities.MainActivity;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.main.activities.sendList.transfer.ImportTask;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.crashlytics.android.Crashlytics;

public class ImportListActivity extends BaseActivity implements QuantityListener, ShoppingListActionListener {

    /**
     * This request code is matched in onRequestPermissionsResult; results with any other code are
     * ignored.
     */
    private final static int REQUEST_READ_STORAGE = 1;

    // ButterKnife
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    // Normal
    private String listId;
    private ImportTask importTask;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the theme.
        ThemeHelper.applyPrimaryTheme(this);

        setContentView(R.layout.activity_import_list);
        // The screen stays on while the import runs, so the device does not sleep partway through.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The current orientation is locked so that turning the device between portrait and
        // landscape does not recreate the activity while the ImportTask, which holds this
        // activity, is running.
        setupOrientation();
        bindViews();
        setupToolbar();
        // This must come last, because it can start the import straight away, and the callbacks
        // from the import need progressBar, which is bound above.
        checkStoragePermission();
    }

    private void setupOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    private void bindViews() {
        ButterKnife.bind(this);
        progressBar = (ProgressBar) findViewById(R.id.import_progressBar);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setTitle(getString(R.string.import_title_action_bar));
    }

    private void startImport() {
        // The task gets this activity as its listener, plus the data URI of the intent that opened
        // the screen.
        importTask = new ImportTask(this, getIntent().getData());
        importTask.execute();
    }

    /**
     * Here this callback serves as the failure path: the text is shown as a toast, the task is
     * cancelled and the activity closes. The toast is posted through showToast, so it works even
     * when the callback comes from a worker thread.
     */
    @Override
    public void onNameChanged(String name) {
        showToast(name);
        importTask.cancel(true);
        finish();
    }

    /**
     * Show Toast on UIThread.
     */
    private void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ImportListActivity.this, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The value received is stored as the imported list's id. The dialog then offers to open that
     * list.
     */
    @Override
    public void onCategoryChanged(String name) {
        listId = name;
        showImportDialog();
    }

    /**
     * This resets the bar for a new run, and each onClose adds one step. For example,
     * onSelected(5) followed by five onClose calls fills the bar.
     */
    @Override
    public void onSelected(int amount) {
        progressBar.setProgress(0);
        progressBar.setMax(amount);
    }

    @Override
    public void onClose() {
        progressBar.setProgress(progressBar.getProgress() + 1);
    }

    @Override
    public void onIncrement(int amount) {
        // Not implemented
    }

    @Override
    public void onDecrement(int amount) {
        // Not implemented
    }

    @Override
    public void onRemove(int amount) {
        // Not implemented
    }

    /**
     * The dialog is built on the UI thread because it is triggered from the import callbacks. It
     * is not cancelable, so the user must pick either open or close.
     */
    private void showImportDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ImportListActivity.this);
                    dialog.setTitle(getString(R.string.import_dialog_title));
                    dialog.setMessage(getString(R.string.import_dialog_message));

                    dialog.setPositiveButton(
                            getString(R.string.import_dialog_open),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openImportedList();
                                }
                            });

                    dialog.setNegativeButton(
                            getString(R.string.import_dialog_close),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    closeActivity();
                                }
                            });

                    dialog.setCancelable(false);
                    dialog.show();

                } catch (Exception e) {
                    Toast.makeText(
                            getApplicationContext(),
                            R.string.import_dialog_message,
                            Toast.LENGTH_LONG).show();
                    Crashlytics.logException(e);
                }
            }
        });
    }

    private void openImportedList() {
        Intent intent = new Intent(ImportListActivity.this, MainActivity.class);
        // MainActivity receives the list id under the "open_list" key.
        intent.putExtra("open_list", listId);
        startActivity(intent);
        finish();
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Checks if storage read permission is allowed or not. If it's not it will either show an
     * explanation first or request the permission directly.
     */
    private void checkStoragePermission() {
        // With the permission already granted, the import starts at once. Otherwise either the
        // rationale dialog is shown first, or the system permission prompt is requested directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Show an explanation to the user, after confirming it the permission is requested.
                showPermissionRationale();
            } else {
                // No explanation needed, we can request the permission.
                requestStoragePermission();
            }
        } else {
            startImport();
        }
    }

    /**
     * Show permission rationale dialog.
     */
    private void showPermissionRationale() {
        // The rationale dialog has only an OK button. Dismissing it another way leaves the
        // permission unrequested and the import unstarted.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(getString(R.string.br_permission_dialog_message));
        dialog.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestStoragePermission();
            }
        });
        dialog.show();
    }

    /**
     * Request storage read permission.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                REQUEST_READ_STORAGE);
    }

    /**
     * An empty grantResults array, which is what a cancelled request produces, is treated as a
     * denial: a toast is shown and the activity finishes without importing.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_READ_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Perform action that requires permission.
                    startImport();
                } else {
                    Toast.makeText(
                            this,
                            getString(R.string.br_snackbar_info_permission_denied),
                            Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
        }
    }
}
