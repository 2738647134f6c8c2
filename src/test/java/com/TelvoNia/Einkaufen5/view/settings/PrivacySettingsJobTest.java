package com.TelvoNia.Einkaufen5.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.view.ActMain;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Privacy: the settings tab's privacy row opens the privacy screen, whose analytics switch turns tracking off where the tracker asks. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsJobTest {
    private ActivityController<ActMain> main;
    private ActivityController<ActPrivacySettings> privacy;

    @Before
    public void forgetTheSettings() throws Exception {
        SettingsTab.forgetSettings();
    }

    /** The switched-off tracking stays with this test. */
    @After
    public void closeTheScreens() throws Exception {
        SettingsTab.close(privacy);
        SettingsTab.close(main);
        SettingsTab.forgetSettings();
    }

    @Test
    public void theAnalyticsSwitchTurnsTrackingOff() {
        main = SettingsTab.open();
        SettingsTab.tapRow(main.get(), R.string.privacy_settings);
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ActPrivacySettings.class.getName(), started.getComponent().getClassName());

        privacy = Robolectric.buildActivity(ActPrivacySettings.class, started).setup();
        CompoundButton analytics = privacy.get().findViewById(R.id.switch_analytics);
        assertTrue(analytics.isChecked());
        assertTrue(AnalyticsTracker.Companion.isTrackingAllowed(false, privacy.get()));
        analytics.performClick();
        assertFalse(AnalyticsTracker.Companion.isTrackingAllowed(false, privacy.get()));
    }
}
