/*
 * The sync menu that the settings' sync row opens: it says whether sync is in use, that is whether
 * a sync session is stored, and with which e-mail the user is signed in to it.
 */
package com.TelvoNia.Einkaufen5.main.activities.syncInfo.couchbase;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

public class SyncInfo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyPrimaryTheme(this);
        super.onCreate(savedInstanceState);
        setTitle(R.string.synchronization);

        AppPreferences preferences = AppPreferences.getInstance(this);
        TextView status = new TextView(this);
        int horizontal = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int vertical = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        status.setPadding(horizontal, vertical, horizontal, vertical);
        if (preferences.hasSession()) {
            status.setText(getString(R.string.signed_in_to_sync_with_email, preferences.getEmail()));
        } else {
            status.setText(R.string.sync_not_in_use);
        }
        setContentView(status);
    }
}
