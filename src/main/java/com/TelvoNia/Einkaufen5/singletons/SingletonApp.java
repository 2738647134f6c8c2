/*
 * The 2016-18 screens' app-wide holder: who the user is, the database and its sync, on the
 * current version's Application (util.singletons.SingletonApp) and Couchbase manager. Its couch
 * store tells its observers how far the app's sync has come (a ReplicationProgress: the documents
 * the sync has moved, of those it knows of, and its status).
 */
package com.TelvoNia.Einkaufen5.singletons;

import android.content.Context;

import com.TelvoNia.Einkaufen5.main.activities.ads.common.loader.AdConfig;
import com.TelvoNia.Einkaufen5.util.AppSettings;
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager;
import com.TelvoNia.Einkaufen5.utils.database.ReplicationManager;
import com.TelvoNia.Einkaufen5.utils.database.replication.progress.ReplicationProgress;
import com.couchbase.lite.Database;
import com.couchbase.lite.DocumentReplication;
import com.couchbase.lite.DocumentReplicationListener;
import com.couchbase.lite.Replicator;
import com.couchbase.lite.ReplicatorChange;
import com.couchbase.lite.ReplicatorChangeListener;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import org.solovyev.android.checkout.Billing;

import java.util.Observable;

public class SingletonApp {

    private static SingletonApp instance;

    private final Context context;

    /** Observed by the screens that keep the sync session alive (main.activities.base.BaseActivity). */
    private final Observable localStore = new Observable();

    /** Observed by the screens that show how far the sync has come. */
    private final ProgressStore couchStore = new ProgressStore();

    /** The sync whose progress the couch store tells, and the documents it has moved. */
    private Replicator watchedReplicator;
    private int movedDocuments;

    private GoogleSignInAccount googleAccount;

    private Billing checkout;

    private final AdConfig adConfig = new AdConfig();

    public static synchronized SingletonApp getInstance() {
        if (instance == null) {
            instance = new SingletonApp(com.TelvoNia.Einkaufen5.util.singletons.SingletonApp.applicationContext);
        }
        return instance;
    }

    private SingletonApp(Context context) {
        this.context = context;
    }

    /**
     * The channel of the user's documents: the user's uuid while syncing, else the local user.
     */
    public String getUserId() {
        return com.TelvoNia.Einkaufen5.util.singletons.SingletonApp.getInstance().getUserName();
    }

    public Database getDatabase() {
        return com.TelvoNia.Einkaufen5.util.singletons.SingletonApp.getInstance().getDatabase();
    }

    /**
     * Where the lists, items and recipes are read from and written to.
     */
    public Database getDataSource() {
        return getDatabase();
    }

    /**
     * Starts the database's sync when the user has signed in for it.
     */
    public void initCouchbaseIfLoggedIn() {
        if (AppSettings.getInstance(context).isLoggedIn()) {
            com.TelvoNia.Einkaufen5.util.singletons.SingletonApp.getInstance().initCouchbaseDatabase();
            watchReplication();
        }
    }

    /**
     * Stops the sync until it is started again, e.g. while a new session is requested.
     */
    public void pauseReplication() {
        CouchbaseManager.Companion.getInstance(context).stop(context);
    }

    /** The same as {@link #pauseReplication()}. */
    public void stopReplication() {
        pauseReplication();
    }

    /**
     * Starts the sync anew (when the user syncs), e.g. after a sync of its own has run.
     */
    public void restartReplication() {
        CouchbaseManager manager = CouchbaseManager.Companion.getInstance(context);
        manager.stop(context);
        manager.start(context);
        watchReplication();
    }

    /**
     * The user may read other channels now: the sync server gives a new sync the channels the
     * user may read, so the sync starts anew.
     */
    public void setReplicationFilters() {
        restartReplication();
    }

    /**
     * The app has opened its database.
     */
    public boolean isDataLoaded() {
        com.TelvoNia.Einkaufen5.util.singletons.SingletonApp app =
                com.TelvoNia.Einkaufen5.util.singletons.SingletonApp.getInstance();
        return app != null && app.isStarted();
    }

    /**
     * The signed-in user's ID token, or null when no user is signed in or the token is not at hand.
     */
    public String getIdToken() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            return null;
        }
        Task<GetTokenResult> task = user.getIdToken(false);
        if (!task.isComplete() || !task.isSuccessful()) {
            return null;
        }
        return task.getResult().getToken();
    }

    /**
     * The user has signed in for sync.
     */
    public boolean isLoggedIn() {
        return AppSettings.getInstance(context).isLoggedIn();
    }

    public Observable getLocalStore() {
        return localStore;
    }

    public Observable getCouchStore() {
        watchReplication();
        return couchStore;
    }

    /**
     * Has the couch store tell of the app's running sync: of each document it moves and each
     * status it reaches.
     */
    private synchronized void watchReplication() {
        final Replicator replicator = CouchbaseManager.Companion.getInstance(context).getReplicator();
        if (replicator == null || replicator == watchedReplicator) {
            return;
        }
        watchedReplicator = replicator;
        movedDocuments = 0;
        replicator.addDocumentReplicationListener(new DocumentReplicationListener() {
            @Override
            public void replication(DocumentReplication replication) {
                tellProgress(replicator, replication.getDocuments().size());
            }
        });
        replicator.addChangeListener(new ReplicatorChangeListener() {
            @Override
            public void changed(ReplicatorChange change) {
                tellProgress(replicator, 0);
            }
        });
    }

    private synchronized void tellProgress(Replicator replicator, int moved) {
        if (replicator != watchedReplicator) {
            return;
        }
        movedDocuments += moved;
        couchStore.tell(new ReplicationProgress(movedDocuments, movedDocuments,
                ReplicationManager.statusOf(replicator.getStatus().getActivityLevel())));
    }

    private static class ProgressStore extends Observable {
        void tell(ReplicationProgress progress) {
            setChanged();
            notifyObservers(progress);
        }
    }

    /**
     * The Google account the user signed in with, kept for the run.
     */
    public void setGoogleAccount(GoogleSignInAccount account) {
        this.googleAccount = account;
    }

    /**
     * The app's in-app billing (Checkout over Play's billing service), made once. No public key of
     * the app's store listing is at hand, so no purchase passes its check: the app counts as unpaid.
     */
    public synchronized Billing getCheckout() {
        if (checkout == null) {
            checkout = new Billing(context, new Billing.DefaultConfiguration() {
                @Override
                public String getPublicKey() {
                    return "";
                }
            });
        }
        return checkout;
    }

    /**
     * The settings the ad loaders are made with (AdLoaderFactory).
     */
    public AdConfig getAdConfig() {
        return adConfig;
    }
}
