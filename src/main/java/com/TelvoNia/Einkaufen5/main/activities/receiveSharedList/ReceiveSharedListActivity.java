/*
 * Imports a shared shopping list, described by the launching intent, into the signed-in user's
 * local database. On start it parses the list and a checksum from the intent, verifies the
 * checksum against the list's composite id with MD5, and then asks UserController to add the
 * owner-and-list channel to the user. When the channel update succeeds, replication filters are
 * reset and the ReplicationWatcher is polled three seconds later. A completed sync checks whether
 * the list document exists and either imports it or reports it deleted, while a failed channel
 * update or a stalled sync shows a dialog that closes the activity.
 */
package com.TelvoNia.Einkaufen5.main.activities.receiveSharedList;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.network.listeners.server.ChannelUpdateListener;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.main.activities.MainActivity;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.main.activities.overview.model.SharedList;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.CouchShop;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.Shop;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DebugLog;
import com.TelvoNia.Einkaufen5.utils.DialogHelper;
import com.TelvoNia.Einkaufen5.utils.Md5Hasher;
import com.TelvoNia.Einkaufen5.utils.SharedListUrlHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.utils.database.replication.ReplicationWatcher;
import com.TelvoNia.Einkaufen5.utils.database.replication.listener.ReplicationListener;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.TelvoNia.Einkaufen5.utils.database.DocumentInitializer;
import com.TelvoNia.Einkaufen5.utils.database.storage.MainListDocs;
import com.TelvoNia.Einkaufen5.network.session.UserController;
import com.crashlytics.android.Crashlytics;

import java.util.List;

/**
 * Receive and properly handle shared lists.
 */
public class ReceiveSharedListActivity extends BaseActivity
        implements ChannelUpdateListener, ReplicationListener {

    /**
     * The four view fields are filled by ButterKnife.bind in init and stay null until that call.
     */
    @BindView(R.id.receive_shared_list_progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.receive_shared_list_textView)
    TextView mTextView;

    @BindView(R.id.receive_shared_list_btn)
    Button mButton;

    @BindView(R.id.receive_shared_list_toolbar)
    Toolbar mToolbar;

    /**
     * Parsed from the launching intent by readIntentExtras; a null value makes isValidShare reject
     * the share.
     */
    private SharedList sharedList;
    /**
     * Holds the checksum read from the intent, not a URL; isValidShare compares it with the list's
     * composite id.
     */
    private String sharedUrl;

    /**
     * Created only on the valid-share path of init; delaySyncPoll dereferences it, so polling
     * depends on that path having run.
     */
    private ReplicationWatcher syncManager;

            @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ThemeHelper.applyPrimaryTheme(this);
            setContentView(R.layout.activity_receive_shared_list);

            init();
        }

    private void init() {

            // If not signed in no pointer in doing anything.
            boolean isSignedIn = AppPreferences.getInstance(this).hasSession();

            // Binding comes before both branches because showError and the setup methods all touch
            // the bound views.
            ButterKnife.bind(this);

            if (!isSignedIn) {
                showError(getString(R.string.receive_shared_list_error_sync_not_active));
            }
            else {
                setupToolbar();
                setupButton();
                // Must run before isValidShare, which reads the two fields this call sets.
                readIntentExtras();

                if (isValidShare()) {
                    DebugLog.logString("DsSharedList: " + sharedList.toString());

                    // The activity is both context and listener, so replication results come back
                    // through onSyncComplete and onSyncStalled.
                    syncManager = new ReplicationWatcher(this, this);
                    // Starts the asynchronous chain: the channel callback schedules a poll, and
                    // the poll's completion leads to checkSharedList.
                    fetchSharedList();
                } else {
                    showError(getString(R.string.receive_shared_list_error_sync_invalid_url));
                }
            }
    }

    /**
     * Show unrecoverable error, cant do anything.
     * @param message error message
     */
    private void showError(String message){
        // Any exception from the toast or alert is logged to Crashlytics rather than crashing; the
        // progress bar and text are then hidden.
        try {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            DialogHelper.showAlert(this,"Error: Shared List Url Helper",
                    "Please contact support");
            mProgressBar.setVisibility(View.GONE);
            mTextView.setVisibility(View.GONE);
        } catch (Exception e){
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }

    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar set on the previous line, so it is not null
        // here.
        getSupportActionBar().setTitle(getString(R.string.receive_shared_list_title));
    }

    private void setupButton() {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting MainActivity keeps Back from returning to this screen.
                Intent intent = new Intent(ReceiveSharedListActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void readIntentExtras() {
        sharedList = SharedListUrlHelper.parseSharedListIntent(getIntent());
        sharedUrl = SharedListUrlHelper.getChecksum(getIntent());
    }

    private boolean isValidShare() {
        // False when either intent value is missing or the MD5 check fails, otherwise true; the
        // null checks short-circuit, so checkMd5 never receives a null argument.
        return sharedList == null || sharedUrl == null ||
                !Md5Hasher.checkMd5(sharedList.getCompositeId(), sharedUrl) ? false : true;
    }

    /**
     * Grab data from cloud database. Make a decision on whats going to happen.
     */
    private void fetchSharedList() {
        UserController userController = new UserController(this);
        // The result arrives asynchronously through onChannelUpdated or onChannelUpdateError;
        // getToken is inherited from BaseActivity.
        userController.addUserChannel(getToken(), sharedList.getOwnerAndListKey());
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Removes every observer from the shared couch store when the activity stops; the guard
        // covers a store that has not been created.
        if (SingletonApp.getInstance().getCouchStore() != null) {
            SingletonApp.getInstance().getCouchStore().deleteObservers();
        }

    }

    private void checkSharedList(){
         // Runs from onSyncComplete, so the list document is looked up only after replication
         // reports completion.
         if (documentExists()){
            importList();
        } else {
            showDeletedMessage();
        }
    }

    private void showErrorDialog(String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.receive_shared_list_error_dialog_title);
        // Formats msg into the resource text and then appends fixed instructions for checking the
        // session.
        builder.setMessage(getString(R.string.receive_shared_list_error_dialog_message,
                msg) + "\n" + "Go to settings - sync - 3 dots in upper right corner - Test sign up and session ID");
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // Non-cancelable, so the dialog can only be dismissed through OK, which finishes the
        // activity.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * @return True if shared list exists in db
     */
    private boolean documentExists() {
        // Reinitialize
        DatabaseHolder.getRepository(this);
        // If doc null or deleted => return false
        return DatabaseHolder.getDatabase().getExistingDocument(sharedList.listId) != null
                && !DatabaseHolder.getDatabase().getDocument(sharedList.listId).isDeleted();
    }

    private void importList(){

        final int range = 1;

        // A list whose listId is already stored locally is not added again; only an error text is
        // shown.
        if (hasLocalCopy()) {
            showErrorText(getString(R.string.receive_shared_list_error));
        } else {
            // Reinitialize couch db
            CouchHelper couchHelper = DatabaseHolder.getRepository(this);

            // When the shared shopId is not among the owner's shops, the default shop's couchId is
            // used in its place.
            if (!containsListKey(couchHelper))
                sharedList.shopId = fetchListKey(couchHelper);

            // The imported list goes after the current highest position; for example, a highest
            // position of 4 gives 5.
            int newListId = MainListDocs.getHighestPosition() + 1;

            couchHelper.addShoppingList(sharedList.listName,
                    newListId,
                    ListType.SHOPPING_LISTS.ordinal(),
                    sharedList.listId,
                    sharedList.shopId,
                    sharedList.ownerId, range);

            // The local shopping-list document is created when local docs were already transferred
            // and reset otherwise.
            if (AppPreferences.getInstance(this).wereLocalDocsTransferred()) {
                DocumentInitializer.createLocalShoppingListDoc(sharedList.getOwnerAndListKey(), this);
            } else {
                DocumentInitializer.resetLocalShoppingListDoc(sharedList.getOwnerAndListKey(), this);
            }

            // Inform about success
            showSuccessText(sharedList.listName);
        }

    }


    private void showDeletedMessage() {
        CharSequence error = getString(R.string.info_shared_list_deleted);
        showMessage(error);
    }

    private boolean hasLocalCopy() {
        return MainListDocs.findByListId(sharedList.listId) != null;
    }

    private void showErrorText(String errorMsg) {
        CharSequence error = errorMsg;
        showMessage(error);
    }

    private boolean containsListKey(CouchHelper couchHelper) {
        boolean found = false;

        // Each returned Shop is cast to CouchShop, so getShops must yield CouchShop instances or
        // the loop throws ClassCastException.
        List<Shop> allShops = couchHelper.getShops(sharedList.getOwnerAndListKey());

        for (Shop shop : allShops) {
            CouchShop couchShop = (CouchShop) shop;

            if (sharedList.shopId.equals((couchShop).couchId)) {
                found = true;
                break;
            }
        }

        return found;
    }

    private String fetchListKey(CouchHelper couchHelper) {
       return couchHelper.getDefaultShop(sharedList.getOwnerAndListKey()).couchId;
    }

    private void showSuccessText(String listName) {
        // For example, if the resource text is "Received" and the name is "Milk", the text is
        // "Received Milk" and the bold span runs from 8 to 13, covering the space and the name.
        String text = getString(R.string.receive_shared_list_text) + " " + listName;
        SpannableString string = new SpannableString(text);
        string.setSpan(new StyleSpan(Typeface.BOLD),
                getString(R.string.receive_shared_list_text).length(), string.length(), 0);

        showMessage(string);
    }

    private void showMessage(CharSequence charSequence) {
        // INVISIBLE keeps the progress bar's layout space, unlike the GONE used in showError.
        mProgressBar.setVisibility(View.INVISIBLE);
        mButton.setVisibility(View.VISIBLE);
        mTextView.setText(charSequence);
    }

    private void delaySyncPoll(long millis){
        // new Handler() attaches to the calling thread's Looper, so this must be called on a
        // thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncManager.poll();
            }
        }, millis);
    }

    @Override
    public void onChannelUpdated(){
        // Filters are reset first so the poll, delayed 3000 ms, runs with them in place.
        SingletonApp.getInstance().setReplicationFilters();
        delaySyncPoll(3000);
    }

    @Override
    public void onChannelUpdateError(String error){
        // The error text is passed into the dialog, which finishes the activity when dismissed.
        showErrorDialog("Channel update failed - " + error);
    }

    @Override
    public void onSyncComplete() {
        checkSharedList();
    }

    @Override
    public void onSyncStalled() {
        // Reached when the watcher reports no sync progress; the dialog then ends the activity.
        showErrorDialog("Sync progress timeout");
    }
}
