package com.TelvoNia.Einkaufen5.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.TelvoNia.Einkaufen5.R;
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
import org.robolectric.android.controller.ActivityController;

/** Design: the settings tab's Design row opens the design screen; picking the dark theme restarts the main screen in it. */
@RunWith(RobolectricTestRunner.class)
public class DesignThemeJobTest {

    /** AppSettings keeps the first application's preferences for the process; this test's theme stays with it. */
    @Before
    @After
    public void forgetTheSettingsInstance() throws Exception {
        Field instance = AppSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Fragment screen(ActMain activity) {
        return activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void theDarkThemePickedOnTheDesignScreenIsAppliedOnRestart() {
        // The manifest's FirebaseInitProvider does this when the app starts; Robolectric runs no provider.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActMain.class);
        intent.putExtra("navigate to", "settings");
        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class, intent).setup();
        ActMain activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.style.DefaultTheme, (int) shadowOf(activity).callGetThemeResId());

        RecyclerView rv = screen(activity).requireView().findViewById(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        ArrayList<View> found = new ArrayList<>();
        rv.findViewsWithText(found, activity.getString(R.string.settings_design_title), View.FIND_VIEWS_WITH_TEXT);
        rv.findContainingItemView(found.get(0)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof FrgSettingsDesign);

        RadioButton dark = screen(activity).requireView().findViewById(R.id.radio_button_theme_dark_1);
        dark.setPressed(true);
        dark.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ActMain restarted = controller.get();
        assertNotSame(activity, restarted);
        assertEquals(R.style.DarkTheme, (int) shadowOf(restarted).callGetThemeResId());
    }
}
