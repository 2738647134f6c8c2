/*
 * Shows an alert dialog whose body is a layout chosen by resource id and whose title is always the
 * all-items help string.
 */
package com.TelvoNia.Einkaufen5.management.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;

public class HelpDialogFragment extends DialogFragment {

    /**
     * Leaves this instance untouched and returns a new fragment carrying the layout id under the
     * key onCreateDialog reads, so the returned fragment is the one to show.
     */
    public HelpDialogFragment withLayout(int layoutID) {
        HelpDialogFragment newTag = new HelpDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("layout", layoutID);
        newTag.setArguments(bundle);
        return newTag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Bundle.getInt gives 0 when the key is absent.
        int layout = getArguments().getInt("layout");

        // Inflated without a parent, since the dialog hosts the view rather than a container.
        View curView = LayoutInflater.from(getActivity()).inflate(layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(curView);
        String title = getString(R.string.toolbar_all_items_help);
        builder.setTitle(title);

        return builder.create();
    }
}
