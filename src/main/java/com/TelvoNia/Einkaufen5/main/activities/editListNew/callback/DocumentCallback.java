/*
 * Single-method callback that receives one Couchbase Lite Document as a result.
 */
package com.TelvoNia.Einkaufen5.main.activities.editListNew.callback;

import com.couchbase.lite.Document;

public interface DocumentCallback {

    void onDocument(final Document result);

}
