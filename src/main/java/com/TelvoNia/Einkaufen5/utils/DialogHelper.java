package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.overview.controller.callback.PositionListener;

/**
 * Plain message dialogs of the 2016-18 screens: a title, a message and one button that closes it.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * Shows a message with an OK button; back or a tap outside also closes it.
     */
    public static void showAlert(Context context, String title, String message) {
        showAlertWithOkButton(context, title, message, true);
    }

    /**
     * Shows a message with an OK button that closes it.
     *
     * @param cancelable whether back or a tap outside closes it too
     */
    public static void showAlertWithOkButton(Context context, String title, String message, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Asks where to redeem a deal (row 0: the deal partner's app, row 1: its mobile website) and
     * hands the chosen row to the listener.
     */
    public static void showRedeemDialog(Context context, final PositionListener listener) {
        new AlertDialog.Builder(context)
                .setItems(R.array.array_scondoo_redeem_choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onItemSelected(which);
                    }
                })
                .show();
    }
}
