/*
 * Shows a titled dialog from the dialog_chefkoch_tut layout with two ways onward: a button that
 * opens a fixed web address in a browser, and a button that opens an app's store page.
 * onCreateDialog inflates the view and wires both buttons through setupButtons before passing the
 * view to the AlertDialog builder. Each click logs an analytics event under "Recipe", starts its
 * target and then dismisses the dialog.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.view.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.ActivityIntentLauncher;
import com.TelvoNia.Einkaufen5.utils.PlayStoreLauncher;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;

public class ChefkochBannerDialog extends DialogFragment {
    //
    // Init
    //
    public static ChefkochBannerDialog newInstance() {
        return new ChefkochBannerDialog();
    }

    //
    // On Create Dialog
    //
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_chefkoch_tut, null);

        setupButtons(view);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setTitle(getString(R.string.overview_recipe_chefkoch_dialog_title));
        return builder.create();
    }

    //
    // Helpers
    //
    private void setupButtons(View view) {
        // Looked up on the inflated view rather than the activity, because the layout is not
        // attached to any window yet; if the id is absent, findViewById returns null and
        // setOnClickListener fails.
        Button buttonOpenBrowser = (Button) view.findViewById(R.id.btn_browser);
        buttonOpenBrowser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getActivity()).sendEvent("Recipe", "Overview Recipe Chefkoch Banner - Browser", "Dialog - go to Chefkoch");
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://mobile.chefkoch.de/"));
                // The ACTION_VIEW intent carries an http address and needs an app such as a
                // browser to handle it; it goes through ActivityIntentLauncher.startActivitySafely rather
                // than a direct startActivity call.
                ActivityIntentLauncher.INSTANCE.startActivitySafely(getActivity(), intent);
                dismiss();
            }
        });

        Button buttonGoToPlayStore = (Button) view.findViewById(R.id.btn_app);
        buttonGoToPlayStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getActivity()).sendEvent("Recipe", "Overview Recipe Chefkoch Banner - App", "Dialog - go to Chefkoch");
                // The store launch uses PlayStoreLauncher.launchRecipeApp, not the
                // PlayStoreLauncher2 helper that the rating and update dialogs use.
                PlayStoreLauncher.launchRecipeApp(getActivity());
                dismiss();
            }
        });
    }
}
