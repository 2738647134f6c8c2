package com.TelvoNia.Einkaufen5.main.activities.overview.controller.listener;

/**
 * The overview tab that opens the list a row stands for: a local list by its id, a synced one by
 * its document id (and the owner of a shared one).
 */
public interface OverviewTabListener {
    void openList(int position, String name, int listType, int shopId, long localId, String documentId,
                  String ownerId, String ownerName);
}
