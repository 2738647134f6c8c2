/*
 * Shows a rating prompt built from the dialog_rate layout with three buttons, and each button logs
 * an analytics event under "Rating" before closing. onCreateDialog inflates the view, binds the
 * button fields through ButterKnife, and only then attaches the listeners. "Rate" and "Never" both
 * mark the app as rated in AppPreferences. "Rate" also opens the store page through
 * PlayStoreLauncher2. "Later" only logs and dismisses, so the stored rated flag stays as it was.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.util.StoreOpener;

/**
 * Custom dialog class.
 */
public class DialogRate extends DialogFragment {
    //
    // Init
    //
    @BindView(R.id.dialog_rate_btn_rate)
    Button buttonRate;

    /**
     * Typed as TextView, not Button, so any TextView in the layout with this id can act as the
     * button; the binding casts to TextView.
     */
    @BindView(R.id.dialog_rate_btn_never)
    TextView buttonNever;

    @BindView(R.id.dialog_rate_btn_later)
    TextView buttonLater;

    public static DialogRate newInstance() {
        return new DialogRate();
    }

    //
    // On create
    //
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_rate, null);
        ButterKnife.bind(this, view);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.RateDialogStyle);
        builder.setView(view);

        // Must come after ButterKnife.bind, which fills the three button fields; called before
        // binding, the listeners would be set on null fields.
        setClickListeners();

        return builder.create();
    }

    //
    // Click Listeners
    //
    private void setClickListeners() {
        buttonLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getActivity()).sendEvent("Rating", "Dialog", "Later clicked");
                dismiss();
            }
        });

        buttonNever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getActivity()).sendEvent("Rating", "Dialog", "Never clicked");
                // Declining stores the same rated flag as rating, so both choices leave the same
                // stored state.
                disableRateDialog();
                dismiss();
            }
        });

        buttonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getActivity()).sendEvent("Rating", "Dialog", "Rate clicked");
                disableRateDialog();
                // The flag is stored before the store launch, so it is already set when the dialog
                // is dismissed.
                StoreOpener.INSTANCE.openAppInStore(getActivity());
                dismiss();
            }
        });
    }

    //
    // Logic
    //
    private void disableRateDialog() {
        // Writes true to the app-rated preference; nothing in this class sets it back to false.
        AppPreferences.getInstance(getActivity()).setAppRated(true);
    }
}
