package com.TelvoNia.Einkaufen5.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
 * switched preference where AppSettings reads it, and opens the click-behaviour screen.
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

    /** The general preference screen, opened as the settings tab opens it. */
    private PreferenceFragmentCompat general() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActPreferenceDynamic.class);
        intent.putExtra("preference", R.xml.pref_general);
        intent.putExtra("title", "General");
        screen = Robolectric.buildActivity(ActPreferenceDynamic.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) screen.get().getSupportFragmentManager()
                .findFragmentById(R.id.activity_settings_container);
    }

    @Test
    public void switchingSmartInputOffIsReadByTheSettings() {
        PreferenceFragmentCompat fragment = general();
        ActPreferenceDynamic activity = screen.get();
        assertTrue(AppSettings.getInstance(activity).isGeneralSmartInput());

        SwitchPreference smartInput = fragment.findPreference("pref_general_smart_input");
        assertTrue(smartInput.isChecked());
        smartInput.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppSettings.getInstance(activity).isGeneralSmartInput());
    }

    @Test
    public void theClickBehaviourEntryOpensItsScreenWhoseChoiceTheListsRead() {
        general().findPreference("pref_click_setting").performClick();
        Intent started = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(ActSettingsClickBehavior.class.getName(), started.getComponent().getClassName());

        ActivityController<ActSettingsClickBehavior> clickBehavior =
                Robolectric.buildActivity(ActSettingsClickBehavior.class, started).setup();
        clickBehavior.get().findViewById(R.id.card_view_1).performClick();
        assertEquals("click_setting_1", AppSettings.getInstance(clickBehavior.get()).getClickSetting());
        SettingsTab.close(clickBehavior);
    }
}
