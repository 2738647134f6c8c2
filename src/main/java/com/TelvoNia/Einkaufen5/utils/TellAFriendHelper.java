/*
 * Asks once to recommend the app, from the twentieth day the app is used on.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.TelvoNia.Einkaufen5.main.activities.TellAFriendActivity;

public class TellAFriendHelper {

    private static final String KEY_SHOWN = "tell_a_friend_shown";

    /**
     * @return true when the recommendation screen was opened
     */
    public static boolean openTellAFriendIfDue(Activity activity) {
        if (AppPreferences.getInstance(activity).getTimesAppUsed() < 20
                || PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(KEY_SHOWN, false)) {
            return false;
        }
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(KEY_SHOWN, true).apply();
        activity.startActivity(new Intent(activity, TellAFriendActivity.class));
        return true;
    }
}
