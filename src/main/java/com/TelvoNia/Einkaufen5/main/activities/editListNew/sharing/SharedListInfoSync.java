/*
 * Keeps lists shared between users in step through one document per list, whose id is the list id
 * plus "_tSharedListInfo". Under "sharedListInfos", that document holds entries keyed by random
 * UUIDs and numbered by a rising entryNo. Each change, whether a rename, a shop change or a
 * deletion, is appended as a new entry numbered one above the current highest. A per-list stored
 * index records the highest entry already applied on this device. syncDocument compares the newest
 * entry against that stored index and updates or deletes the local list. Callers collect the info
 * document ids, attach change listeners that report each document to a fragment, and call
 * syncDocument when a document changes.
 */
package com.TelvoNia.Einkaufen5.main.activities.editListNew.sharing;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.TelvoNia.Einkaufen5.main.activities.editListNew.callback.DocumentCallback;
import com.TelvoNia.Einkaufen5.main.activities.editListNew.model.DsSharedListInfo;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Document;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryRow;
import com.couchbase.lite.UnsavedRevision;
import com.crashlytics.android.Crashlytics;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SharedListInfoSync {

    //region ADD ENTRIES
        public void addSharedList(String listsId, String listId, String shoppingListName, String shopId, Context context) {

            int index = getHighestIndex(listId);
            saveInfoEntry(listsId, listId, shoppingListName, shopId, index + 1, 0, context);

        }

        /**
         * The deletion marker carries empty name and shop values and isDeleted 1; unlike
         * addSharedList, it does not advance the stored index.
         */
        public void markSharedListDeleted(String listsId, String listId, Context context) {

            int index = getHighestIndex(listId);
            saveInfoEntry(listsId, listId, "", "", index + 1, 1, context);

        }

        /**
         * Returns -1 when the document has no entries, which makes the next entry number 0.
         */
        private int getHighestIndex(String listId) {

            Document document = DatabaseHolder.getDatabase().getDocument(listId + "_tSharedListInfo");
            return findHighestIndex(document);

        }

        /**
         * The entry id is generated outside the updater, so if the updater runs again on a
         * conflict it writes the same key instead of adding a second entry. The entry number is
         * raised above every entry present in the revision being written. A written live entry
         * (isDeleted 0) advances the stored index to its number. Failures are logged and
         * swallowed, so callers are not told the entry was not written.
         */
        private void saveInfoEntry(String listsId, String listId, String shoppingListName, String shopId, int entryNo, int isDeleted, Context context) {

            DatabaseHolder.getRepository(context);
            Document document = DatabaseHolder.getDatabase().getDocument(listId + "_tSharedListInfo");
            final String id = UUID.randomUUID().toString();
            final int[] savedNo = {entryNo};

            try {

                document.update(new Document.DocumentUpdater() {
                    @Override
                    public boolean update(UnsavedRevision newRevision) {
                        Map<String, Object> user = newRevision.getUserProperties();

                        Map<String, Object> sharedListInfos;
                        sharedListInfos = getSharedListInfos(user);
                        if (sharedListInfos == null) {
                            sharedListInfos = new HashMap<>();
                        }
                        savedNo[0] = entryNo;
                        for (String key : sharedListInfos.keySet()) {
                            if (!key.equals(id)) {
                                savedNo[0] = Math.max(savedNo[0], readEntry(sharedListInfos, key).entryNo + 1);
                            }
                        }
                        sharedListInfos.put(id, new DsSharedListInfo(id, savedNo[0], listsId, shoppingListName, shopId, isDeleted, 1));
                        user.put("sharedListInfos", sharedListInfos);

                        newRevision.setUserProperties(user);
                        return true;
                    }
                });

                if (isDeleted == 0) {
                    updateSharedStatus(listId, savedNo[0], context);
                }

            } catch (CouchbaseLiteException e) {

                Crashlytics.getInstance().core.logException(e);
                e.printStackTrace();

            }

        }

        /**
         * Chooses the index store based on whether local documents have already been transferred;
         * syncDocument and getStoredIndex make the same choice, so they read what was written
         * here.
         */
        private void updateSharedStatus(String listsId, int index, Context context) {

            CouchHelper couchHelper = DatabaseHolder.getRepository(context);

            if (AppPreferences.getInstance(context).wereLocalDocsTransferred()) {
                couchHelper.setSharedInfoIndex(listsId, index);
            } else {
                couchHelper.setSharedInfoIndexLegacy(listsId, index);
            }

        }

    //endregion

    /**
     * Finds the highest entry no.
     * @param document shared list info document
     */
    private int findHighestIndex(Document document) {

        // -1 is the result for a missing document, missing properties or a missing entry map.
        int highestNo = -1;
        if (document == null || document.getProperties() == null) {
            return highestNo;
        }

        Map<String, Object> sharedListInfos = getSharedListInfos(document.getProperties());
        if (sharedListInfos == null) {
            return highestNo;
        }

        // Map order does not matter here, because only the maximum entryNo is kept.
        for (String key : sharedListInfos.keySet()) {

            DsSharedListInfo currentEntry = readEntry(sharedListInfos, key);
            highestNo = currentEntry.entryNo > highestNo ? currentEntry.entryNo : highestNo;

        }

        return highestNo;

    }

    /**
     * Returns null when the key is absent; the cast is unchecked, so a value of another type fails
     * only when it is used.
     */
    private Map<String, Object> getSharedListInfos(Map<String, Object> properties) {
        return (Map<String, Object>) properties.get("sharedListInfos");
    }

    /**
     * Entries read from storage come back as LinkedHashMap and are converted directly; any other
     * value is converted and then passed through DsSharedListInfo's copy constructor.
     */
    private DsSharedListInfo readEntry(Map<String, Object> sharedListInfos, String key) {

        if (sharedListInfos.get(key) instanceof LinkedHashMap) {

            return JsonMapper.INSTANCE.getMapper()
                    .convertValue(sharedListInfos.get(key), DsSharedListInfo.class);

        } else {

            return new DsSharedListInfo(JsonMapper.INSTANCE.getMapper()
                    .convertValue(sharedListInfos.get(key), DsSharedListInfo.class));

        }

    }

    //region ATTACH LISTENERS
        /**
         * @return ids of all shared list info documents
         */
        public ArrayList<String> getSharedListDocIds(Context context) {

            DatabaseHolder.getRepository(context);

            ArrayList<String> sharedListInfoDocs = new ArrayList<>();
            Query query = DatabaseHolder.getDatabase().createAllDocumentsQuery();

            try {
                for (Iterator queryIterator = query.run(); queryIterator.hasNext(); ) {
                    QueryRow row = (QueryRow) queryIterator.next();
                    if (row.getDocumentId().contains("_tSharedListInfo")) {
                        sharedListInfoDocs.add(row.getDocumentId());
                    }
                }

            } catch (CouchbaseLiteException e) {
                e.printStackTrace();
            }

            return sharedListInfoDocs;

        }

        /**
         * Fills the caller's two lists in parallel, so documents[i] pairs with changeListeners[i].
         * Registration pairs them by index from 0, so both lists are expected to be empty on
         * entry. The fragment must implement DocumentCallback, otherwise the cast fails when a
         * change arrives.
         */
        public void attachListeners(ArrayList<String> docIds, ArrayList<Document> documents, ArrayList<Document.ChangeListener> changeListeners,
                                    final Fragment fragment) {

            int anzahlDocuments = docIds.size();
            addDocumentsAndObservers(docIds, documents, changeListeners, anzahlDocuments, fragment);
            registerChangeListeners(documents, changeListeners, anzahlDocuments);

        }

        private void addDocumentsAndObservers(ArrayList<String> docIds, ArrayList<Document> documents,
                                              ArrayList<Document.ChangeListener> changeListeners, int anzahlDocuments,
                                              final Fragment fragment) {

            for (int i = 0; i < anzahlDocuments; i++) {

                // Each listener captures its own final document, so the callback reports the
                // document that changed, not the loop's last one.
                final Document document = DatabaseHolder.getDatabase().getDocument(docIds.get(i));
                documents.add(document);

                changeListeners.add(new Document.ChangeListener() {
                    @Override
                    public void changed(Document.ChangeEvent event) {
                        ((DocumentCallback) fragment).onDocument(document);
                    }
                });

            }

        }

        private void registerChangeListeners(ArrayList<Document> documents, ArrayList<Document.ChangeListener> changeListeners,
                                             int anzahlDocuments) {

            for (int i = 0; i < anzahlDocuments; i++) {
                documents.get(i).addChangeListener(changeListeners.get(i));
            }

        }

    //endregion

    /**
     * Applies the newest entry of a shared list info document to the local list.
     * @return 1 if the list was deleted, else 0
     */
    public int syncDocument(Document document, Context context) {

        int currentHighestEntryNo = findHighestIndex(document);
        int storedSharedListInfoNo = getStoredIndex(toListId(document.getId()), context);

        if (currentHighestEntryNo > storedSharedListInfoNo) {

            DsSharedListInfo sharedListInfo = findEntryByIndex(document, currentHighestEntryNo);

            // A live entry changes the local list only when its name or shop differs. The stored
            // index is advanced only in that case, so an unchanged or missing local list is
            // checked again on the next call.
            if (sharedListInfo != null && sharedListInfo.isDeleted == 0) {

                CouchHelper couchHelper = DatabaseHolder.getRepository(context);

                if (couchHelper.listExists(sharedListInfo.listsId)) {

                    DsList list = couchHelper.getList(sharedListInfo.listsId);

                    if (isChanged(list, sharedListInfo)) {

                        couchHelper.updateListName(sharedListInfo.listsId, sharedListInfo.shoppingListName);
                        couchHelper.updateListShop(sharedListInfo.shopId, sharedListInfo.listsId);

                        if (AppPreferences.getInstance(context).wereLocalDocsTransferred()) {
                            couchHelper.setSharedInfoIndex(toListId(document.getId()), currentHighestEntryNo);
                        } else {
                            couchHelper.setSharedInfoIndexLegacy(toListId(document.getId()), currentHighestEntryNo);
                        }

                    }

                }

            } else if (sharedListInfo != null && sharedListInfo.isDeleted == 1) {

                CouchHelper couchHelper = DatabaseHolder.getRepository(context);

                if (couchHelper.listExists(sharedListInfo.listsId)) {

                    DsList listToDelete = couchHelper.getList(sharedListInfo.listsId);
                    couchHelper.deleteList(sharedListInfo.listsId);

                    if (AppPreferences.getInstance(context).wereLocalDocsTransferred()) {

                        // After the transfer, the local sharing record is keyed as
                        // ownerId_couchId_sharedShoppingList; before it, both the "_local/"
                        // form with ownerId and the form without ownerId are removed. Both are
                        // kept where CouchHelper keeps the shared-list records.
                        couchHelper.deleteLocalDoc(((DsListCouch) listToDelete).ownerId + "_" + ((DsListCouch) listToDelete).couchId + "_sharedShoppingList");

                    } else {

                        couchHelper.deleteLocalDoc("_local/" + ((DsListCouch) listToDelete).ownerId + "_" + ((DsListCouch) listToDelete).couchId + "_sharedShoppingList");
                        couchHelper.deleteLocalDoc("_local/" + ((DsListCouch) listToDelete).couchId + "_sharedShoppingList");

                    }

                }

                return 1;

            }

        }

        return 0;

    }

    private boolean isChanged(DsList list, DsSharedListInfo sharedListInfo) {
        // Compares both the name and the shop id; the list is assumed to be a DsListCouch so its
        // shopId can be read.
        return !list.name.equals(sharedListInfo.shoppingListName) || !((DsListCouch) list).shopId.equals(sharedListInfo.shopId);
    }

    private int getStoredIndex(String listId, Context context) {

        CouchHelper couchHelper = DatabaseHolder.getRepository(context);

        if (AppPreferences.getInstance(context).wereLocalDocsTransferred()) {
            return couchHelper.getSharedInfoIndex(listId);
        } else {
            return couchHelper.getSharedInfoIndexLegacy(listId);
        }

    }

    private String toListId(String docId) {
        // Removes every occurrence of the suffix, so "abc_tSharedListInfo" becomes "abc".
        return docId.replace("_tSharedListInfo", "");
    }

    private DsSharedListInfo findEntryByIndex(Document document, int index) {

        // Unlike findHighestIndex, this does not check for a missing entry map. It returns the
        // first entry with the given number, or null if none matches.
        Map<String, Object> sharedListInfos = getSharedListInfos(document.getProperties());
        DsSharedListInfo currentEntry;

        for (String key : sharedListInfos.keySet()) {

            currentEntry = readEntry(sharedListInfos, key);

            if (currentEntry.entryNo == index) {
                return currentEntry;
            }

        }

        return null;

    }

}
