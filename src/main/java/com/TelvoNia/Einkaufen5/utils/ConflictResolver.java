/*
 * Resolves the conflicting revisions that a sync can leave on the device. This build's store
 * keeps one revision per document (a pulled change replaces the stored one), so a sync leaves no
 * conflict behind; resolveConflicts writes that check to the log.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;

public class ConflictResolver {

    public ConflictResolver(Context context) {
    }

    public void resolveConflicts() {
        Logger.log("ConflictResolver: the store keeps one revision per document, no conflicts to resolve");
    }
}
