/*
 * Opens the SDK's private SharedPreferences file named by MguConstants.PREFS_NAME and wraps it in
 * a d_2 that callers get through getPrefser.
 */
package lib.matchinguu.com.mgusdk.mguLib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.github.b.a.a.d_2;

public class PreferencesWrapper {
    private d_2 prefser;
    private SharedPreferences settingsPreferences;

    public PreferencesWrapper(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        settingsPreferences = context.getSharedPreferences(MguConstants.PREFS_NAME, 0);
        prefser = new d_2(settingsPreferences);
    }

    public d_2 getPrefser() {
        return prefser;
    }

    /**
     * Replaces only the wrapper; settingsPreferences keeps pointing at the original file.
     */
    public void setPrefser(d_2 prefser) {
        this.prefser = prefser;
    }
}
