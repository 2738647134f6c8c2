/*
 * Lets the user settle a first-sync conflict in which both the cloud and the device hold data,
 * then restarts InitialSync with an extra naming the side to drop. Delete local removes the local
 * SQLite file and sets EXTRA_SKIP_INITIAL_SYNC, so InitialSync pushes local lists without
 * fetching. Delete cloud sets EXTRA_RESET_DOCUMENTS, so InitialSync clears server channels and
 * list documents before fetching. Both choices go through a confirmation dialog first. Cancel and
 * back sign the user out and return to the main screen without syncing.
 */
package com.TelvoNia.Einkaufen5.main.activities.syncInfo.couchbase;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.MainActivity;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;

/**
 * Shown when both the cloud and the local database contain data; the user has to choose
 * which side to delete.
 */
public class InitialSyncConflictExplanation extends BaseActivity {

    /**
     * InitialSync reads these keys as literal strings, so the values must stay identical to the
     * ones there.
     */
    public static final String EXTRA_RESET_DOCUMENTS = "extra_reset_documents";
    public static final String EXTRA_SKIP_INITIAL_SYNC = "extra_skip_initial_sync";

    @BindView(R.id.sync_conflict_toolbar) Toolbar mToolbar;
    @BindView(R.id.sync_conflict_content) ScrollView content;
    @BindView(R.id.sync_conflict_delete_local) Button btnDeleteLocal;
    @BindView(R.id.sync_conflict_cancel) Button btnCancel;
    @BindView(R.id.sync_conflict_delete_cloud) Button btnDeleteCloud;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_sync_conflict_explanation);

        setUp();
    }


    private void setUp() {

        // Prevent screen from locking
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Configure orientation
        configureOrientation();

        // Configure ButterKnife
        ButterKnife.bind(this);

        // Setup buttons
        setUpButtons();

        // Configure toolbar
        setUpToolbar();

        // Fade in content
        fadeInContent();

        // Setup Google Api
        forceGoogleApiSetup();

        // Setup Firebase client
        forceFirebaseClientSetup();
    }

    /**
     * Locks the current orientation, allowing either sensor direction, so the screen is not
     * rotated and recreated while the user decides.
     */
    private void configureOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    private void setUpButtons() {
        btnDeleteLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteLocal();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnDeleteCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteCloud();
            }
        });
    }

    /**
     * The cancel button has no listener, so it only dismisses the dialog.
     */
    private void confirmDeleteLocal() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_confirm_conflict_local_title));
        builder.setMessage(getString(R.string.dialog_confirm_conflict_local));
        builder.setNegativeButton(getString(android.R.string.cancel), null);
        builder.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Context.deleteDatabase removes this app-private database file. A missing file
                // returns false and does not throw.
                deleteDatabase("shoppinglist.db");

                Intent data =
                        new Intent(InitialSyncConflictExplanation.this, InitialSync.class);
                data.putExtra(EXTRA_SKIP_INITIAL_SYNC, true);

                startActivity(data);
                // Finishing keeps this screen out of the back stack behind the restarted sync.
                finish();
            }
        });

        builder.show();
    }

    /**
     * Only sets the reset extra. The server channels and local list documents are deleted later,
     * by InitialSync.
     */
    private void confirmDeleteCloud() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_confirm_conflict_cloud_title));
        builder.setMessage(getString(R.string.dialog_confirm_conflict_cloud));
        builder.setNegativeButton(getString(android.R.string.cancel), null);
        builder.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent =
                        new Intent(InitialSyncConflictExplanation.this, InitialSync.class);
                intent.putExtra(EXTRA_RESET_DOCUMENTS, true);
                startActivity(intent);
                finish();


            }
        });
        builder.show();
    }

    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.first_sync_conflict_title));
    }

    private void fadeInContent() {
        content.setAlpha(0f);
        // The content fades in over 500 ms from the alpha of 0 set just before.
        content.animate().alpha(1f).setDuration(500).start();
    }

    /**
     * The Cancel button calls this too. Signing out before leaving abandons the sync, and the
     * conflict stays unresolved.
     */
    @Override
    public void onBackPressed() {
        signOutUser();
        openMainActivity();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity, and finish closes
     * this screen.
     */
    protected void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
