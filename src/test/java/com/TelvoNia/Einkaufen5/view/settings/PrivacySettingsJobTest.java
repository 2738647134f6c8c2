package com.TelvoNia.Einkaufen5.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.util.AppSettings;
import com.TelvoNia.Einkaufen5.view.ActMain;
import com.google.firebase.FirebaseApp;
import java.lang.reflect.Field;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Privacy: the settings tab's privacy row opens the privacy screen, whose analytics switch turns tracking off where the tracker asks. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsJobTest {

    /** AppSettings keeps the first application's preferences for the process; the switched-off tracking stays with this test. */
    @Before
    @After
    public void forgetTheSettingsInstance() throws Exception {
        Field instance = AppSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theAnalyticsSwitchTurnsTrackingOff() {
        // The manifest's FirebaseInitProvider does this when the app starts; Robolectric runs no provider.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActMain.class);
        intent.putExtra("navigate to", "settings");
        ActMain activity = Robolectric.buildActivity(ActMain.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment settings = activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
        RecyclerView rv = settings.requireView().findViewById(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        ArrayList<View> found = new ArrayList<>();
        rv.findViewsWithText(found, activity.getString(R.string.privacy_settings), View.FIND_VIEWS_WITH_TEXT);
        rv.findContainingItemView(found.get(0)).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActPrivacySettings.class.getName(), started.getComponent().getClassName());

        ActPrivacySettings privacy = Robolectric.buildActivity(ActPrivacySettings.class, started).setup().get();
        CompoundButton analytics = privacy.findViewById(R.id.switch_analytics);
        assertTrue(analytics.isChecked());
        assertTrue(AnalyticsTracker.Companion.isTrackingAllowed(false, privacy));
        analytics.performClick();
        assertFalse(AnalyticsTracker.Companion.isTrackingAllowed(false, privacy));
    }
}
