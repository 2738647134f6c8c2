package com.TelvoNia.Einkaufen5.view.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.AppSettings;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Settings: the general preference screen, opened the way the settings tab opens it, writes a
 * switched preference where AppSettings reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceScreenJobTest {
    private ActivityController<ActPreferenceDynamic> screen;

    @Before
    public void forgetTheSettings() throws Exception {
        SettingsTab.forgetSettings();
    }

    @After
    public void closeTheScreen() throws Exception {
        SettingsTab.close(screen);
        SettingsTab.forgetSettings();
    }

    @Test
    public void switchingSmartInputOffIsReadByTheSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActPreferenceDynamic.class);
        intent.putExtra("preference", R.xml.pref_general);
        intent.putExtra("title", "General");
        screen = Robolectric.buildActivity(ActPreferenceDynamic.class, intent).setup();
        ActPreferenceDynamic activity = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.getInstance(activity).isGeneralSmartInput());

        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentById(R.id.activity_settings_container);
        SwitchPreference smartInput =
                ((PreferenceFragmentCompat) fragment).findPreference("pref_general_smart_input");
        assertTrue(smartInput.isChecked());
        smartInput.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppSettings.getInstance(activity).isGeneralSmartInput());
    }
}
