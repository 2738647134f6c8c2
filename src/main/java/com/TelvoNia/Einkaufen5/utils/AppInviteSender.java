/*
 * Invites a friend to the app: a share of the invitation text through the system's chooser.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.TelvoNia.Einkaufen5.R;

public class AppInviteSender {

    private final Activity activity;

    public AppInviteSender(Activity activity) {
        this.activity = activity;
    }

    public void send() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.invite_friends_text,
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.invite_friends_title)));
        } catch (ActivityNotFoundException e) {
            Logger.log(e.toString());
        }
    }
}
