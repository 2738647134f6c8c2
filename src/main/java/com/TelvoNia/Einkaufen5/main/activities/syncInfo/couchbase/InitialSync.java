/*
 * Runs the first cloud sync screen. It signs the user up, or first deletes their server channels
 * when a reset was requested, then opens a session, waits for replication to go idle, and decides
 * whether to fetch defaults, rebuild documents, push local lists, or hand off to the conflict
 * screen. Two Handlers run side by side: stepHandler walks syncStep through the progress texts and
 * the success animation, and progressHandler polls the replicationProgress that an Observer on the
 * app's couch store keeps replacing. Server results arrive through onSignUpResponse or
 * onChannelUpdated, then onSessionResponse, and any failure ends in showSyncError. The session id
 * is taken out of preferences while syncing and put back by finishSync.
 */
package com.TelvoNia.Einkaufen5.main.activities.syncInfo.couchbase;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.main.activities.MainActivity;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.main.activities.editListNew.sharing.SharedListInfoSync;
import com.TelvoNia.Einkaufen5.main.activities.main.model.couch.ShoppingListsSlidingMenuCouch;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ListControllerFactory;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ShoppingListController;
import com.TelvoNia.Einkaufen5.main.activities.syncInfo.couchbase.sync.CouchSyncTask;
import com.TelvoNia.Einkaufen5.main.activities.syncInfo.couchbase.sync.callback.UploadCallback;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.network.listeners.server.ChannelUpdateListener;
import com.TelvoNia.Einkaufen5.network.listeners.server.ServerResponseListener;
import com.TelvoNia.Einkaufen5.network.session.UserController;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.CustomTabsHelper;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.DebugLog;
import com.TelvoNia.Einkaufen5.utils.NetworkUtils;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseWiper;
import com.TelvoNia.Einkaufen5.utils.database.DocumentInitializer;
import com.TelvoNia.Einkaufen5.utils.database.replication.progress.ReplicationProgress;
import com.android.volley.VolleyError;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.replicator.Replication;
import com.crashlytics.android.Crashlytics;
import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Shows the progress of the initial cloud sync.
 */
public class InitialSync extends BaseActivity implements ServerResponseListener, ChannelUpdateListener,
        QuantityListener, UploadCallback {

    // Repository
    private ShoppingDatabase listsRepository;

    // Session and replication state
    private UserController userService;
    /**
     * Written only by the observer registered in observeSyncProgress and read by checkSyncComplete
     * on each poll.
     */
    private ReplicationProgress replicationProgress;
    /**
     * Replaced by a new Handler on every scheduleProgressCheck call, so removeCallbacks acts on
     * the most recently created instance, which holds the pending poll.
     */
    private Handler progressHandler;
    /**
     * Replaced on every postStepDelay call in the same way; it carries the pending stepRunnable
     * that advances the progress text.
     */
    private Handler stepHandler;

    // Views
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.first_sync_root_layout) RelativeLayout rootLayout;
    @BindView(R.id.first_sync_background_success) View backgroundSuccess;
    @BindView(R.id.first_sync_text_switcher) TextSwitcher tsProgress;
    @BindView(R.id.first_sync_cloud_layout_finished) RelativeLayout layoutCloudFinished;
    @BindView(R.id.first_sync_cloud_layout_progress) RelativeLayout layoutCloudProgress;
    @BindView(R.id.first_sync_continue) TextView tvContinue;
    @BindView(R.id.first_sync_iv_rotate) ImageView ivRotate;

    // Variables
    private final Interpolator interpolator = new AccelerateInterpolator();
    /**
     * Stage that advanceProgress handles next. Stages 0 to 2 show the three texts, 3 cancels
     * pending steps and waits, and 4 finishes. Values of 5 and above match no case and do nothing.
     */
    private int syncStep = 0;
    /**
     * True when started from the conflict screen's delete-cloud choice. It selects
     * createSessionResetting and the rebuild branch of routeAfterSync.
     */
    private boolean resetDocuments;
    /**
     * Kept so onSessionResponse can branch on it. Only an HTTP 201 routes at once. It stays 0 on
     * the reset path, where signUp is never called.
     */
    private int signUpResponseCode;
    /**
     * True when started after the local database was deleted on the conflict screen.
     * routeAfterSync then jumps to the final step and pushes local lists instead of fetching.
     */
    private boolean skipInitialSync;
    /**
     * Session id held aside by saveSyncUuid while preferences are cleared; finishSync writes it
     * back.
     */
    private String savedUuid;

    // Delay and animation values
    private static int progressCheckDelayMs;
    private static int stepDelayMs;
    private static int longStepDelayMs;
    private static int rotationDegrees;
    private static int rotationStartDelayMs;
    private static int fadeDurationMs;
    private static int fadeStartDelayMs;
    private static int rotationDurationMs;

    /**
     * Each run advances the progress by one stage; postStepDelay posts it.
     */
    private Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            advanceProgress();
        }
    };

    /**
     * Each run performs one replication poll; scheduleProgressCheck posts it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            checkSyncComplete();
        }
    };

    // Methods
    ///////////////////////////////////////////////////////////////////////////
    // Basics
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_sync);
        setUp();
        configureDurations();
    }

    /**
     * Base timings are in milliseconds; the rotation is in degrees, and a negative value turns
     * counter-clockwise. When NetworkUtils does not rate the connection as fast, the poll and step
     * delays triple (2000 to 6000, 3000 to 9000, 5000 to 15000). The spin turns twice as far
     * (-1440) over twice the time (4000), so its speed is unchanged. The fade timings stay as they
     * are.
     */
    private void configureDurations() {

        progressCheckDelayMs = 2000; //2seconds
        stepDelayMs = 3000; //3seconds
        longStepDelayMs = 5000; // 5seconds
        rotationDegrees = -720;
        rotationStartDelayMs = 1000;
        fadeDurationMs = 1000;
        fadeStartDelayMs = 1000;
        rotationDurationMs = 2000;

        if (!NetworkUtils.isFastConnection(this)) {
            progressCheckDelayMs = progressCheckDelayMs * 3;
            stepDelayMs = stepDelayMs * 3;
            longStepDelayMs = longStepDelayMs * 3;
            rotationDegrees = rotationDegrees * 2;
            rotationStartDelayMs = rotationStartDelayMs * 1;
            fadeDurationMs = fadeDurationMs * 1;
            fadeStartDelayMs = fadeStartDelayMs * 1;
            rotationDurationMs = rotationDurationMs * 2;
        }
    }

    /**
     * Removes every observer from the shared couch store, including the one observeSyncProgress
     * added, so no further progress is written into this activity. It is skipped when the store is
     * null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (progressHandler != null) progressHandler.removeCallbacks(progressRunnable);
        if (stepHandler != null) stepHandler.removeCallbacks(stepRunnable);

        SingletonApp singleton = SingletonApp.getInstance();
        if (singleton.getCouchStore() == null) return;

        singleton.getCouchStore().deleteObservers();
    }

    private void setUp() {

        // Must run first, because startSyncSession reads resetDocuments. ButterKnife.bind must
        // come before the steps that use the bound views.
        readIntentExtras();

        // Keep screen on during sync
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        emptyHook();

        // Orientation
        lockOrientation();

        // ButterKnife
        ButterKnife.bind(this);

        // Spin image around
        startRotationOnLayout();

        // Add toolbar.
        setUpToolbar();

        // Start the session if a network is available
        startSyncSession();

        // Setup Continue button
        setUpContinueButton();

        // Delay the sync progress display
        startInitialDelay();

        // Setup Google API and Firebase client
        forceGoogleApiSetup();
        forceFirebaseClientSetup();
    }


    /**
     * The keys equal the EXTRA_ constants of InitialSyncConflictExplanation. Missing extras or a
     * null bundle leave both flags false, which is the plain first-sync path.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            resetDocuments = extras.getBoolean("extra_reset_documents");
            skipInitialSync = extras.getBoolean("extra_skip_initial_sync");
        }
    }

    private void emptyHook() {
        // Intentionally empty
    }

    /**
     * Holds the current orientation, allowing either sensor direction, so turning the device does
     * not rotate and recreate the screen during the sync.
     */
    private void lockOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.first_sync_ab_title));
    }

    /**
     * Without a network this only shows the dialog, whose OK button calls back here to retry. With
     * a network, a reset deletes the server channels first, and onChannelUpdated then opens the
     * session; otherwise the user is signed up.
     */
    private void startSyncSession() {
        if (isNetworkAvailable()) {
            if (resetDocuments) {
                createSessionResetting();
            } else {
                createSessionNormal();
            }
        }
    }

    private void setUpContinueButton() {
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The compact-dialog flag is cleared before leaving for the main screen.
                AppPreferences.getInstance(InitialSync.this).setForceCompactDialog(false);
                openMainActivity();
            }
        });
    }

    private void startInitialDelay() {
        // The first progress text, stage 0, appears once this delay has elapsed.
        postStepDelay(stepDelayMs);
    }

    /**
     * Has a side effect: a false result also shows the no-network dialog.
     */
    private boolean isNetworkAvailable() {
        boolean result = false;

        if (!NetworkUtils.isConnected(this)) {
            showNoNetworkDialog();
        } else {
            result = true;
        }

        return result;
    }

    /**
     * OK retries the whole session start, and Cancel closes the screen. A retry without a network
     * shows this dialog again.
     */
    private void showNoNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.initial_sync_info_dialog_title);
        builder.setMessage(R.string.initial_sync_info_dialog_message);
        builder.setPositiveButton(R.string.initial_sync_info_dialog_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startSyncSession();
                    }
                });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.show();
    }

    /**
     * Signs up the user with the current token.
     */
    private void createSessionNormal() {
        userService = new UserController(this);
        // The outcome comes back through onSignUpResponse or one of the error callbacks.
        userService.signUp(getToken());
    }

    private void createSessionResetting() {
        userService = new UserController(this);
        // Deletes the channels on the server; onChannelUpdated then creates the session and
        // onChannelUpdateError shows the sync error.
        userService.deleteChannels(getToken(), null);
    }

    /**
     * Checks whether replication has completed and is idle.
     */
    private void checkSyncComplete() {

        // The next poll is scheduled before the test, so polling repeats every
        // progressCheckDelayMs until the completion branch removes that pending runnable.
        scheduleProgressCheck(progressCheckDelayMs);

        // Done only when every counted change is replicated and the replicator is idle. For
        // example, 40 of 40 while still active keeps polling, and 0 of 0 while idle counts as
        // done.
        if ((replicationProgress.completed == replicationProgress.total) &&
                replicationProgress.status == Replication.ReplicationStatus.REPLICATION_IDLE) {

            startCloudSync();

            progressHandler.removeCallbacks(progressRunnable);
            // The wait between starting the list-table check and routing is fixed at 3000 ms and
            // does not scale with the connection.
            routeAfterDelay(3000);
        }
    }

    /**
     * Any exception is logged and swallowed, so the routing scheduled afterwards still runs.
     */
    private void startCloudSync() {
        try {
            new ListTableChecker(AppPreferences.getInstance(this).getUuid(), this).start();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Routes to the next step after the given delay.
     */
    private void routeAfterDelay(long milliseconds) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                routeAfterSync();
            }
        }, milliseconds);
    }

    private void scheduleProgressCheck(int milliseconds) {
        progressHandler = new Handler();
        progressHandler.postDelayed(progressRunnable, milliseconds);
    }

    /**
     * Determine whether or not conflict resolution is required.
     */
    private void routeAfterSync() {
        DebugLog.logString("CloudEmpty: " + isCloudEmpty());
        DebugLog.logString("LocalEmpty: " + isLocalEmpty());
        DebugLog.logString("ResetCloud: " + resetDocuments);

        // Figure out if conflict state
        if ((isCloudEmpty() || isLocalEmpty()) || resetDocuments) {

            if (resetDocuments) {

                // Delete the list documents, initialize new documents and fetch
                deleteLocalEntries();
                DocumentInitializer.initializeDocuments(this, true);
                startFetchTask();

            } else {

                if (skipInitialSync) {

                    // The progress moves to its final stages at once, because no fetch runs and no
                    // onComplete will arrive on this path.
                    jumpToFinalStep();
                    syncLocalLists();

                } else {

                    DocumentInitializer.initializeDefaults(this);
                    startFetchTask();
                }
            }

        } else {

            resetLocalData();
            startActivity(new Intent(this, InitialSyncConflictExplanation.class));
            // Passing 0 for both animations makes the switch to the conflict screen happen without
            // a transition.
            overridePendingTransition(0, 0);
            finish();
        }
    }

    /**
     * Every list from the repository must be a DsListCouch, or the casts throw. The apply call
     * receives -1 in both branches. A NullPointerException while syncing a list's shared info is
     * logged with its doc id, and the loop continues with the next list.
     */
    private void syncLocalLists() {

        CouchHelper repository = DatabaseHolder.getRepository(this);

        Crashlytics.getInstance()
                .core
                .log("InitSync - Network speed: " + NetworkUtils.getActiveNetworkInfo2(this));

        for (DsList list : repository.getDsLists()) {
            // Built as ownerId, underscore, couchId; owner "a" with list "b" gives "a_b".
            String docId =
                    ((DsListCouch) list).ownerId + "_" + ((DsListCouch) list).couchId;

            if (AppPreferences.getInstance(this).wereLocalDocsTransferred()) {
                // Create new docs
                DocumentInitializer.createLocalShoppingListDoc(docId, this);
                repository.applyToNewList(docId, -1);
            } else {
                // Edit existing docs
                DocumentInitializer.resetLocalShoppingListDoc(docId, this);
                repository.applyToExistingList(docId, -1);
            }

            // Sync shared list info
            try {
                String channel = CouchHelper.getChannelByDocId(((DsListCouch) list).couchId);
                // The shared info document id is the list's channel followed by _tSharedListInfo.
                String sharedInfoDocId = channel + "_tSharedListInfo";
                Document doc = DatabaseHolder.getDatabase().getDocument(sharedInfoDocId);
                new SharedListInfoSync().syncDocument(doc, this);
            } catch (NullPointerException e) {
                Crashlytics.getInstance().core.log("docId = " + docId);
                Crashlytics.getInstance().core.logException(e);
            }
        }
    }

    /**
     * Check and see if the couch database is empty.
     *
     * @return True if database appears to be empty, false if it might not be
     */
    private boolean isCloudEmpty() {

        boolean result = false;

        String[] subDocs = new String[]{
                "_tUnit",
                "_tCategory",
                "_tShop",
                "_tHelperCategory",
                "_tTodo",
                "_tDictionary",
                "_tBarcode",
                "_tPrice",
                "_tHelperBarcode",
                "_tDictionaryBarcode",
                "_tHelperPrice",
                "_tRecipe",
                "_tIngredient",
                "_tLists",
        };

        // loop through the couch tables and if any of them exist answer false
        for (String subDoc : subDocs) {

            String docId = getUuid() + subDoc;

            // getExistingDocument returns null for an id that is not stored, so the lookup creates
            // nothing.
            Document doc = DatabaseHolder.getDatabase().getExistingDocument(docId);
            if (doc == null) {
                result = true;
            } else {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Check and see if the local database appears to be empty.
     *
     * @return True if database appears to be empty, false if it might not be
     */
    private boolean isLocalEmpty() {

        listsRepository = DatabaseUtils.getDatabase(this, listsRepository);

        // Thresholds below which a table counts as empty
        int countEmptyShops = 2;
        int countEmptyUnits = 2;
        int countEmptyItems = 1;
        int countEmptyLists = 1;

        return (listsRepository.getAllShopItems().size() < countEmptyShops) &&
                (listsRepository.getAllUnits().size() < countEmptyUnits) &&
                (listsRepository.getAllItems().size() < countEmptyItems) &&
                (listsRepository.getListNamesAll().size() < countEmptyLists);
    }

    /**
     * Resets the local data.
     */
    private void resetLocalData() {
        DebugLog.nothing();
        DatabaseWiper.deleteDatabase(this);
    }

    /**
     * Loads all shopping lists for the saved sort order and the current uuid, then deletes the
     * document of each couch-backed list by listsId and skips other list types. A failed load
     * shows a toast and goes on with whatever getLists then returns. Failed deletes are only
     * printed.
     */
    private void deleteLocalEntries() {

        // Service to load lists data
        ShoppingListController controller =
                ListControllerFactory.create(AppPreferences.getInstance(this).getSortOrderShoppingList(), this, getUuid());

        // Load lists initial
        try {
            controller.loadLists();
        } catch (Exception e1) {
            Toast.makeText(this, "Error with shopping lists - contact support", Toast.LENGTH_LONG).show();
            Crashlytics.getInstance().core.logException(e1);
            e1.printStackTrace();
        }
        ArrayList<DsShoppingListsSlidingMenu> listOfAllLists = controller.getLists();

        DatabaseHolder.getRepository(this);
        Database database = DatabaseHolder.getDatabase();

        for (DsShoppingListsSlidingMenu item : listOfAllLists) {

            if (item instanceof ShoppingListsSlidingMenuCouch) {
                try {
                    DebugLog.logString("Deleting document: " + ((ShoppingListsSlidingMenuCouch) item).listsId);
                    database.getDocument(((ShoppingListsSlidingMenuCouch) item).listsId).delete();
                } catch (CouchbaseLiteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Begin fetching global data from server.
     */
    private void startFetchTask() {

        // prepare runs before execute. This activity is passed as both collaborators, and its
        // onComplete moves the progress to the final stages.
        CouchSyncTask fetchTask = new CouchSyncTask(this, this);
        fetchTask.prepare();
        fetchTask.execute();
    }


    ///////////////////////////////////////////////////////////////////////////
    // Other
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Skips ahead to the final progress steps.
     */
    public void jumpToFinalStep() {
        syncStep = 3;
        advanceProgress();
    }

    /**
     * Stage 0 shows text 1 and stage 1 shows text 2, each then waiting longStepDelayMs, 5 s at
     * fast timings. Stage 2 shows text 3 and schedules nothing, so the screen rests there until
     * jumpToFinalStep sets stage 3. Stage 3 waits stepDelayMs. Stage 4 runs finishSync exactly
     * once, because the stage moves to 5.
     */
    private void advanceProgress() {
        switch (syncStep) {
            case 0:
                setProgressText(getString(R.string.first_sync_progress_1));
                syncStep++;
                postStepDelay(longStepDelayMs);
                break;
            case 1:
                setProgressText(getString(R.string.first_sync_progress_2));
                syncStep++;
                postStepDelay(longStepDelayMs);
                break;
            case 2:
                setProgressText(getString(R.string.first_sync_progress_3));
                break;
            case 3:
                // The pending runnable sits on the latest stepHandler, so removing it there stops
                // the text sequence. The null check covers a call before any step was posted.
                if (stepHandler != null) stepHandler.removeCallbacks(stepRunnable);
                syncStep++;
                postStepDelay(stepDelayMs);
                break;
            case 4:
                syncStep++;
                finishSync();
                break;
        }
    }

    private void setProgressText(String text) {
        tsProgress.setText(text);
    }

    /**
     * Each call creates a new Handler and overwrites stepHandler, so only the latest posted step
     * can be cancelled through the field.
     */
    private void postStepDelay(int milliseconds) {
        stepHandler = new Handler();
        stepHandler.postDelayed(stepRunnable, milliseconds);
    }

    private void finishSync() {
        // The session id goes back into preferences before the success views are shown.
        restoreSyncUuid();
        animateSuccessIn();
    }

    /**
     * The views become visible at alpha 0 so they fade in instead of popping up. At base timings,
     * the background and finished layout fade in from 1 s to 2 s and Continue from 2 s to 3 s. The
     * progress views fade out over the first second, with fadeStartDelayMs used as their duration.
     */
    private void animateSuccessIn() {

        backgroundSuccess.setVisibility(View.VISIBLE);
        backgroundSuccess.setAlpha(0f);

        layoutCloudFinished.setVisibility(View.VISIBLE);
        layoutCloudFinished.setAlpha(0f);

        tvContinue.setVisibility(View.VISIBLE);
        tvContinue.setAlpha(0f);

        backgroundSuccess.animate()
                .alpha(1f)
                .setDuration(fadeDurationMs)
                .setStartDelay(fadeStartDelayMs)
                .setInterpolator(interpolator)
                .start();

        layoutCloudFinished.animate()
                .alpha(1f)
                .setDuration(fadeDurationMs)
                .setStartDelay(fadeStartDelayMs)
                .setInterpolator(interpolator)
                .start();

        tvContinue.animate()
                .alpha(1f)
                .setDuration(fadeDurationMs)
                .setStartDelay(fadeStartDelayMs + fadeStartDelayMs)
                .setInterpolator(interpolator)
                .start();

        layoutCloudProgress.animate()
                .alpha(0f)
                .setDuration(fadeStartDelayMs)
                .setInterpolator(interpolator)
                .start();

        tsProgress.animate()
                .alpha(0f)
                .setDuration(fadeStartDelayMs)
                .setInterpolator(interpolator)
                .start();
    }

    /**
     * Each notification replaces replicationProgress with the store's payload, which must be a
     * ReplicationProgress or the cast throws. The observer stays registered until onDestroy
     * removes all observers.
     */
    private void observeSyncProgress() {
        SingletonApp singletonApp = SingletonApp.getInstance();

        singletonApp.getCouchStore().addObserver(
                new Observer() {
                    @Override
                    public void update(Observable observable, Object data) {
                        replicationProgress = (ReplicationProgress) data;
                        DebugLog.logString("Sync progress changed.  Completed: " + replicationProgress
                                .completed + " Total: " + replicationProgress.total + " Status: "
                                + replicationProgress.status);
                    }
                });
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity in the task, and finish
        // closes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is blocked for the whole sync; it only shows a snackbar.
        SnackbarHelper.showShortSnackbar(getString(R.string.initial_sync_on_back_pressed), rootLayout);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Session handling
    ///////////////////////////////////////////////////////////////////////////
    private void updateUserChannel() {
        // Uses the same token as sign-up; the result arrives in onSessionResponse.
        userService.createSession(getToken());
    }

    private void saveSyncUuid() {
        // The id is copied before being cleared, so restoreSyncUuid can write it back.
        savedUuid = AppPreferences.getInstance(this).getSessionId();
        AppPreferences.getInstance(this).clearSessionId();
    }

    private void restoreSyncUuid() {
        AppPreferences.getInstance(this).setSessionId(savedUuid);
    }

    /**
     * Wipes local data and signs the user out before the dialog appears, so both buttons only need
     * to close the screen. The dialog cannot be cancelled. The second button also opens the sync
     * status page in a custom tab tinted with the primary color.
     */
    private void showSyncError(String suppliedReason) {

        resetLocalData();
        signOutUser();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.initial_sync_dialog_error_title);
        builder.setMessage(getString(R.string.initial_sync_dialog_error_message, suppliedReason));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(R.string.dialog_sync_issues_resolved_btn_status,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CustomTabsHelper.openUrl(InitialSync.this,
                                "http://sync.example/sync-status.html",
                                ContextCompat.getColor(InitialSync.this, R.color.primary_color));
                        finish();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Animations
    ///////////////////////////////////////////////////////////////////////////
    private void spinLogo() {
        ivRotate.animate()
                .setDuration(rotationDurationMs).setStartDelay(rotationStartDelayMs)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .rotationBy(rotationDegrees)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        startRotationOnLayout();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
    }

    private void startRotationOnLayout() {
        // Waits for the next pre-draw pass before animating, which also covers the first call made
        // during onCreate.
        rootLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Remove after the first run so it doesn't fire forever
                        rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        spinLogo();

                        // Returning false cancels drawing for that one frame; the spin starts from
                        // the next one.
                        return false;
                    }
                });
    }

    ///////////////////////////////////////////////////////////////////////////
    // Server callbacks
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onSignUpResponse(int responseCode) {
        signUpResponseCode = responseCode;
        if (responseCode == 201 || responseCode == 409) {
            updateUserChannel();
        } else {
            showSyncError("Error during sign up(" + responseCode + ")");
        }
    }

    @Override
    public void onSessionResponse(int responseCode) {
        if (responseCode == 200) {
            saveSyncUuid();
            if (signUpResponseCode == 201) {
                routeAfterSync();
                advanceProgress();
            } else {
                observeSyncProgress();
                scheduleProgressCheck(longStepDelayMs);
            }
        } else {
            showSyncError("Error while creating session (" + responseCode + ")");
        }
    }

    @Override
    public void onRequestTimeout() {
        showSyncError("Error during request (Timeout)");
    }

    @Override
    public void onUnspecifiedError(VolleyError error) {
        if (error.networkResponse == null) {
            showSyncError("Error during request (" + error + ")");
            return;
        }
        // Formats the Volley error message, HTTP status code and network time into the error text.
        showSyncError(getString(R.string.volley_error_formatter, error.getMessage(), error
                .networkResponse.statusCode, error.networkResponse.networkTimeMs));
    }

    @Override
    public void onChannelUpdated() {
        updateUserChannel();
    }

    @Override
    public void onChannelUpdateError(String value) {
        showSyncError("Error during user edit (" + value + ")");
    }

    ///////////////////////////////////////////////////////////////////////////
    // Couch sync
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onComplete() {
        jumpToFinalStep();
    }

    @Override
    public void onIncrement(int lvl) {

    }

    @Override
    public void onDecrement(int lvl) {

    }

    @Override
    public void onRemove(int lvl) {

    }
}
