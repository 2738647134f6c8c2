/*
 * Shows a list dialog for choosing what a reminder belongs to: a general entry followed by every
 * shopping list. The lists come from the couch repository when the user has a session, and from
 * the local database otherwise. A tapped row is turned into a name, a shop id and, for couch
 * lists, a document id and channel. These are handed to the hosting activity through
 * ReminderSelectionListener.
 */
package com.TelvoNia.Einkaufen5.management.activities.reminders.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.management.activities.reminders.listeners.ReminderSelectionListener;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;
import com.garratro.app_wear.DsListLocal;

import java.util.ArrayList;

public class ReminderListFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    private ShoppingDatabase database;
    private ReminderSelectionListener listener;
    /**
     * Holds DsListCouch entries when there is a session and DsListLocal entries otherwise;
     * onItemClick casts according to that.
     */
    private ArrayList<DsList> lists;
    /**
     * Row labels, one longer than lists: index 0 is the general entry and index i shows
     * lists.get(i - 1).
     */
    private String[] items;

    /**
     * An instance method that returns a new fragment with no arguments, not this one.
     */
    public ReminderListFragment newInstance() {
        return new ReminderListFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        listener = (ReminderSelectionListener) getActivity();

        // Signed-in users keep their lists in the couch store, others in the local database
        if (AppPreferences.getInstance(getActivity()).hasSession()) {
            lists = DatabaseHolder.getRepository(getActivity()).getAllLists();
        } else {
            // The database is closed as soon as getDsLists returns, so lists must be fully read
            // before close and must not depend on the open connection afterwards.
            database = DatabaseUtils.getDatabase(getActivity(), database);

            lists = database.getDsLists();

            database.close();
        }

        // For example, two shopping lists give three rows: general, the first list's name, the
        // second list's name.
        items = new String[lists.size() + 1];

        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                items[i] = getActivity().getResources().getString(R.string.reminder_general);
            } else {
                items[i] = lists.get(i - 1).name;
            }
        }

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list_view, null);
        ListView mListView = (ListView) dialogView.findViewById(R.id.list_view_dialog);
        ArrayAdapter<String> mCompletionsArrayAdapter = new ArrayAdapter<>(getActivity(),
                                                                           R.layout.row_simple_list_item,
                                                                           items);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        builder.setTitle(getActivity().getString(R.string.reminder_dialog_title));
        mListView.setAdapter(mCompletionsArrayAdapter);
        mListView.setOnItemClickListener(this);
        return builder.create();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Shifts the row back onto lists; tapping the first list row (position 1) gives i = 0.
        final int i = position - 1;

        if (listener != null) {
            if (position == 0) {
                // The general entry has no shop, so it is reported with shop id -1 and null couch
                // id and channel.
                listener.onReminderSelected(items[position], -1, null, null);
            } else {
                // The session is checked again at click time. The casts below expect the same
                // session state that chose the list type in onCreateDialog.
                if (AppPreferences.getInstance(getActivity()).hasSession()) {
                    // Couch lists carry no numeric shop id, so -1 is passed. The channel is
                    // derived from the list's couch id.
                    listener.onReminderSelected(items[position],
                                                -1,
                                                ((DsListCouch) lists.get(i)).couchId,
                                                CouchHelper.getChannelByDocId(((DsListCouch) lists.get(i)).couchId));
                } else {
                    // Local lists report their fkShop as the shop id and leave both couch values
                    // null.
                    listener.onReminderSelected(items[position], ((DsListLocal) lists.get(i)).fkShop, null, null);
                }
            }

            // Dismissal only happens when a listener exists; with a null listener the tap is
            // ignored and the dialog stays open.
            dismiss();
        }
    }
}
