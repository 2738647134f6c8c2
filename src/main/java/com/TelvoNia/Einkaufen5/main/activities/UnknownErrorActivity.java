/*
 * Shown when an unexplained failure happens; onCreate picks one of two dialogs. If there is a
 * session and at least one stored list, shared or unshared, has no matching database document, it
 * collects those lists. That dialog offers to delete them and continue to MainActivity, to send an
 * error report, or to close. Otherwise a generic dialog offers only to send a report or close.
 * Neither dialog can be dismissed with back or an outside tap, and every button ends this
 * activity.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.SimpleListener;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.main.activities.help.feedback.FeedbackEmailSender;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.crashlytics.android.Crashlytics;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;

import java.util.ArrayList;

/**
 * Activity shown when an unknown error occurs. Offers to delete lists missing from the
 * database or to send an error report.
 */
public class UnknownErrorActivity extends BaseActivity implements SimpleListener {


    /**
     * Called when activity is created.
     *
     * @param savedInstanceState Bundle object
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The && short-circuits: without a session the database is never checked, and the generic
        // dialog is shown.
        if (AppPreferences.getInstance(this).hasSession()
                && hasMissingLists()) {

            // The find methods repeat the scan that hasMissingLists did, but collect every missing
            // entry instead of stopping at the first.
            ArrayList<DsList> missingUnsharedLists = findMissingUnsharedLists();
            ArrayList<DsList> missingSharedLists = findMissingSharedLists();

            showMissingListsDialog(missingUnsharedLists, missingSharedLists);

        } else {
            showUnknownErrorDialog();
        }
    }


    /**
     * Checks whether there are any lists referenced in
     * {@link com.TelvoNia.Einkaufen5.utils.database.CouchHelper#getSharedLists()}
     * or
     * {@link com.TelvoNia.Einkaufen5.utils.database.CouchHelper#getUnsharedLists()}
     * that could not be found on database.
     *
     * @return true if there is atleast one missing list; false otherwise
     */
    private boolean hasMissingLists() {
        // Any exception during the scan, including a failed cast, is logged and falls through to
        // false. The activity then shows the generic dialog instead of the missing-lists one.
        try {
            // Get database
            Database database = DatabaseHolder.getDatabase();
            CouchHelper couchHelper = DatabaseHolder.getRepository(this);

            // Check all unshared lists
            ArrayList<DsList> unsharedLists = couchHelper.getUnsharedLists();

            for (DsList list : unsharedLists) {
                // Each entry is cast to DsListCouch to read its couchId. getExistingDocument
                // returns null when no document has that id, and that null is what marks a list as
                // missing.
                Document doc = database.getExistingDocument(((DsListCouch) list). couchId);

                if (doc == null) {
                    // Returns at the first missing list, so the shared lists are checked only when
                    // every unshared one exists.
                    return true;
                }
            }

            // Check all shared lists
            ArrayList<DsList> sharedLists = couchHelper.getSharedLists();

            for (DsList list : sharedLists) {
                Document doc = database.getExistingDocument(((DsListCouch) list). couchId);

                if (doc == null) {
                    return true;
                }
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns all missing unshared lists saved in {@link com.TelvoNia.Einkaufen5.utils.database.CouchHelper#getUnsharedLists()}
     * @return list
     */
    private ArrayList<DsList> findMissingUnsharedLists() {
        // The result keeps the order of getUnsharedLists. An empty result means every unshared
        // list was found.
        ArrayList<DsList> missingLists = new ArrayList<>();

        // Get database
        Database database = DatabaseHolder.getDatabase();
        CouchHelper couchHelper = DatabaseHolder.getRepository(this);

        // Check all unshared lists
        ArrayList<DsList> unsharedLists = couchHelper.getUnsharedLists();

        for (DsList list : unsharedLists) {
            Document doc = database.getExistingDocument(((DsListCouch) list). couchId);

            if (doc == null) {
                missingLists.add(list);
            }
        }

        return missingLists;
    }

    /**
     * Returns all missing shared lists saved in {@link com.TelvoNia.Einkaufen5.utils.database.CouchHelper#getSharedLists()}
     * @return list
     */
    private ArrayList<DsList> findMissingSharedLists() {
        // Same scan as findMissingUnsharedLists, but over getSharedLists.
        ArrayList<DsList> missingLists = new ArrayList<>();

        // Get database
        Database database = DatabaseHolder.getDatabase();
        CouchHelper couchHelper = DatabaseHolder.getRepository(this);

        // Check all shared lists
        ArrayList<DsList> sharedLists = couchHelper.getSharedLists();

        for (DsList list : sharedLists) {
            Document doc = database.getExistingDocument(((DsListCouch) list). couchId);

            if (doc == null) {
                missingLists.add(list);
            }
        }

        return missingLists;
    }

    private void showMissingListsDialog(final ArrayList<DsList> unsharedLists,
                                        final ArrayList<DsList> sharedLists) {
        AlertDialog.Builder dialogConfirmPasschange = new AlertDialog.Builder(this);
        dialogConfirmPasschange.setTitle("Info");

        StringBuilder messageBuilder = new StringBuilder();
        // The message is built as a header plus one section per non-empty category. For one
        // missing unshared list "A" and no shared lists, it is the header, a blank line, the
        // unshared heading, a blank line, then a newline and "A". Each name gets its own line, and
        // an empty category gets no heading.
        messageBuilder.append("Folgende Einkaufslisten sind nicht vorhanden:");

        if (unsharedLists.size() > 0) {
            messageBuilder.append("\n\nNicht-geteilte Einkaufslisten:\n\n");

            for (DsList list : unsharedLists) {
                messageBuilder.append("\n" + list.name);
            }
        }

        if (sharedLists.size() > 0) {
            messageBuilder.append("\n\nGeteilte Einkaufslisten:\n\n");

            for (DsList list : sharedLists) {
                messageBuilder.append("\n" + list.name);
            }
        }

        dialogConfirmPasschange.setMessage(messageBuilder.toString());

        dialogConfirmPasschange.setPositiveButton("Löschen und fortfahren", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Delete all unshared lists
                CouchHelper couchHelper = DatabaseHolder.getRepository(UnknownErrorActivity.this);

                for (DsList list : unsharedLists) {
                    couchHelper.deleteList(((DsListCouch) list).couchId);
                }

                // Delete all shared lists
                for (DsList list : sharedLists) {
                    couchHelper.deleteList(((DsListCouch) list).couchId);
                }

                // Everything OK. Start Activity.
                final Intent intent = new Intent(UnknownErrorActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });


        dialogConfirmPasschange.setNegativeButton(getString(R.string.unknown_error_dialog_send),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The report flow is started from this activity just before it finishes.
                new FeedbackEmailSender(UnknownErrorActivity.this).sendFeedback(true);
                finish();
            }
        });

        dialogConfirmPasschange.setNeutralButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // With setCancelable(false), back and outside taps do not close the dialog, so one of the
        // three buttons must be pressed, and each one finishes the activity.
        dialogConfirmPasschange.setCancelable(false);
        dialogConfirmPasschange.show();
    }

    /**
     * Shows an AlertDialog with a default UnknownError message. When user clicks
     * positive button an error report is sent.
     */
    private void showUnknownErrorDialog() {
        // Fallback dialog, used when there is no session, no missing list was found, or the scan
        // threw.
        AlertDialog.Builder dialogConfirmPasschange = new AlertDialog.Builder(this);
        dialogConfirmPasschange.setTitle(getString(R.string.unknown_error_dialog_title));

        dialogConfirmPasschange.setMessage(getString(R.string.unknown_error_dialog_message));

        dialogConfirmPasschange.setPositiveButton(getString(R.string.unknown_error_dialog_send),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new FeedbackEmailSender(UnknownErrorActivity.this).sendFeedback(true);
                        finish();
                    }
                });


        dialogConfirmPasschange.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // Same non-cancelable rule as the other dialog; both buttons finish the activity.
        dialogConfirmPasschange.setCancelable(false);
        dialogConfirmPasschange.show();
    }


    @Override
    public void onAction() {

    }
}
