package com.TelvoNia.Einkaufen5.views;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * The help screen's entry that shows the app's version; its title is set by the screen.
 */
public class VersionPreference extends Preference {

    public VersionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
