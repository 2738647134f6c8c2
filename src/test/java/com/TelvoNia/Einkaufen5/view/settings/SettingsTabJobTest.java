package com.TelvoNia.Einkaufen5.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.view.ActMain;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Settings tab, opened as ActMain opens it on request: tapping the General row opens the dynamic preference screen with pref_general. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabJobTest {
    private ActivityController<ActMain> main;

    @After
    public void closeMainScreen() {
        SettingsTab.close(main);
    }

    @Test
    public void theGeneralRowOpensTheGeneralPreferenceScreen() {
        main = SettingsTab.open();
        SettingsTab.tapRow(main.get(), R.string.settings_general_title);

        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ActPreferenceDynamic.class.getName(), started.getComponent().getClassName());
        assertEquals(R.xml.pref_general, started.getIntExtra("preference", 0));
    }
}
