/*
 * Starts an activity for a result from a fragment only when some app can handle the intent;
 * otherwise a snackbar says that no app for it is installed. (Starting one without a result goes
 * through the current version's ActivityIntentLauncher.)
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.TelvoNia.Einkaufen5.R;

public class ActivityIntents {

    public static void startFragmentActivitySafely(Fragment fragment, Intent intent, int requestCode) {
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            SnackbarHelper.showShortSnackbar(fragment.getString(R.string.info_no_app_installed_intent),
                    fragment.getActivity().findViewById(android.R.id.content));
        }
    }
}
