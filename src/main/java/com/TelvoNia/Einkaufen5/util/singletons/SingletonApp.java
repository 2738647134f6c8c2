package com.TelvoNia.Einkaufen5.util.singletons;

import android.app.Application;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.work.Configuration;
import com.TelvoNia.Einkaufen5.util.AppSettings;
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager;
import com.TelvoNia.Einkaufen5.util.couchbase.DocumentKeys;
import com.TelvoNia.Einkaufen5.view.dropbox.internal.DropboxComponent;
import com.couchbase.lite.Database;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The Application: opens the local database at start and tells the rest of the app who the user
 * is. The user's documents live in one channel: the local channel "lcluser" until the user signs
 * in for sync, the user's uuid after that.
 */
public class SingletonApp extends Application implements Configuration.Provider {

    /** The running application, set in onCreate. */
    public static SingletonApp instance;

    /** Its application context, for code that has no context of its own. */
    public static Context applicationContext;

    /** Set once onCreate has opened the database. */
    private boolean started = false;

    /** A deals search that another screen left for the deals tab. */
    private boolean searchPending = false;
    private String pendingSearch = null;

    private DropboxComponent dropboxSync;

    public static SingletonApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        // The brochure viewer's pages load through Fresco's image pipeline.
        Fresco.initialize(this);

        initCouchbaseDatabase();
        // The data is kept in the second data model from the first start on.
        AppSettings.getInstance(this).setBoolean("is_data_model_v2", true);
        started = true;
    }

    /**
     * Opens the database, and starts replication when the user syncs.
     */
    public void initCouchbaseDatabase() {
        CouchbaseManager.Companion.getInstance(this).start(this);
    }

    public Database getDatabase() {
        return CouchbaseManager.Companion.getInstance(this).getDatabase();
    }

    /**
     * The channel of the user's documents.
     */
    public String getUserName() {
        AppSettings settings = AppSettings.getInstance(this);
        String uuid = settings.getUuid();
        if (settings.isUsingSync() && uuid != null && !uuid.isEmpty()) {
            return uuid;
        }
        return DocumentKeys.LOCAL_USER;
    }

    public String getDocumentChannel() {
        return getUserName();
    }

    public String getSharedUserName() {
        return getUserName();
    }

    public String getDeviceSignature() {
        return getUserName();
    }

    /** The Dropbox parts of the automatic backups. */
    public synchronized DropboxComponent getDropboxSync() {
        if (dropboxSync == null) {
            dropboxSync = new DropboxComponent(this);
        }
        return dropboxSync;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isSearchPending() {
        return searchPending;
    }

    public void setSearchPending(boolean searchPending) {
        this.searchPending = searchPending;
    }

    public String getPendingSearch() {
        return pendingSearch;
    }

    public void setPendingSearch(String pendingSearch) {
        this.pendingSearch = pendingSearch;
    }

    /** WorkManager starts on first use with the default configuration. */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
