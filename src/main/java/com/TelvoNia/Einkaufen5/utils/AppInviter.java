package com.TelvoNia.Einkaufen5.utils;

import android.app.Activity;
import android.content.Intent;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.ActivityIntentLauncher;

/**
 * Recommends the app: the share chooser gets a short text with the app's store page.
 */
public class AppInviter {

    private final Activity activity;

    public AppInviter(Activity activity) {
        this.activity = activity;
    }

    public void inviteFriends() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + ": https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        ActivityIntentLauncher.INSTANCE.startActivitySafely(activity,
                Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }
}
