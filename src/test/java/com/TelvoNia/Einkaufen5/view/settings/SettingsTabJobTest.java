package com.TelvoNia.Einkaufen5.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.TelvoNia.Einkaufen5.view.ActMain;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.assertTrue;
import androidx.recyclerview.widget.RecyclerView;
import com.TelvoNia.Einkaufen5.R;
import java.util.ArrayList;
import com.google.firebase.FirebaseApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings tab, opened as ActMain opens it on request: tapping the General row opens the dynamic preference screen with pref_general. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabJobTest {

    @Test
    public void theGeneralRowOpensTheGeneralPreferenceScreen() {
        // The manifest's FirebaseInitProvider does this when the app starts; Robolectric runs no provider.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActMain.class);
        intent.putExtra("navigate to", "settings");
        ActMain activity = Robolectric.buildActivity(ActMain.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(fragment instanceof FrgSettings);
        RecyclerView rv = fragment.requireView().findViewById(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);

        ArrayList<View> found = new ArrayList<>();
        rv.findViewsWithText(found, activity.getString(R.string.settings_general_title),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        rv.findContainingItemView(found.get(0)).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ActPreferenceDynamic.class.getName(), started.getComponent().getClassName());
        assertEquals(R.xml.pref_general, started.getIntExtra("preference", 0));
    }
}
