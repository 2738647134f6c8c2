/*
 * Single-method callback whose onComplete carries no result or error.
 */
package com.TelvoNia.Einkaufen5.main.activities.syncInfo.couchbase.sync.callback;

public interface UploadCallback {
    void onComplete();
}
