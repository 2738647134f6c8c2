/*
 * Builds and shows an update prompt directly on a Context instead of through a fragment, with the
 * messageId text and one "Update" button. Analytics records that the prompt was shown and that the
 * button was clicked; the click opens the store page through PlayStoreLauncher2.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.TelvoNia.Einkaufen5.util.StoreOpener;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;

public class UpdateDialog {
    public static void showUpdateDialog(@NonNull final Context context, int messageId) {
        AnalyticsTracker.getInstance(context).sendUpdateDialogShown();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getText(messageId));

        // No negative button is set, so the only other ways out are the back key or a tap outside
        // the dialog.
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsTracker.getInstance(context).sendUpdateButtonClicked();
                StoreOpener.INSTANCE.openAppInStore(context);
            }
        });

        builder.show();
    }
}
