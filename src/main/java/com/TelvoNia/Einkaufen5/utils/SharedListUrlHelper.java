/*
 * Reads a shared list's link from the intent that opened it. The link carries the list as query
 * parameters (ownerId, listId, listName, shopId) and the MD5 of SharedList.getCompositeId() as
 * checksum.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Intent;
import android.net.Uri;

import com.TelvoNia.Einkaufen5.main.activities.overview.model.SharedList;

public class SharedListUrlHelper {

    /**
     * @return the list the link names, or null when the intent has no link or the link lacks the
     * list's id or owner
     */
    public static SharedList parseSharedListIntent(Intent intent) {
        Uri uri = getUri(intent);
        if (uri == null) {
            return null;
        }
        String listId = uri.getQueryParameter("listId");
        String ownerId = uri.getQueryParameter("ownerId");
        if (listId == null || ownerId == null) {
            return null;
        }
        String shopId = uri.getQueryParameter("shopId");
        return new SharedList(listId, uri.getQueryParameter("listName"), shopId == null ? "" : shopId, ownerId);
    }

    /**
     * @return the link's checksum, or null without one
     */
    public static String getChecksum(Intent intent) {
        Uri uri = getUri(intent);
        return uri == null ? null : uri.getQueryParameter("checksum");
    }

    private static Uri getUri(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        return uri == null || uri.isOpaque() ? null : uri;
    }
}
