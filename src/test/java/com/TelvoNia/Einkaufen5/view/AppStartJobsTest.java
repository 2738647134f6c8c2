package com.TelvoNia.Einkaufen5.view;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue;
import com.TelvoNia.Einkaufen5.util.AppSettings;
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager;
import com.TelvoNia.Einkaufen5.view.onboarding.ActOnboarding;
import org.junit.Before;
import com.google.firebase.FirebaseApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher's two routes, and onboarding from its first page to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** AppSettings keeps the first application's preferences for the process; each test has a new one. */
    @Before
    public void forgetSettingsOfEarlierTests() throws Exception {
        com.TelvoNia.Einkaufen5.view.settings.SettingsTab.forgetSettings();
        // The manifest's FirebaseInitProvider does this when the app starts; Robolectric runs no provider.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context);
    }

    private static Intent started(android.app.Activity activity) {
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsOnboarding() {
        ActEntry entry = Robolectric.buildActivity(ActEntry.class).setup().get();
        assertEquals(ActOnboarding.class.getName(), started(entry).getComponent().getClassName());
    }

    @Test
    public void secondStartGoesToTheMainScreen() {
        AppSettings.getInstance(context).setOnboardingFinished();
        ActEntry entry = Robolectric.buildActivity(ActEntry.class).setup().get();
        assertEquals(ActMain.class.getName(), started(entry).getComponent().getClassName());
    }

    @Test
    public void finishingOnboardingSeedsDefaultsAndLandsOnTheOverview() throws Exception {
        ActOnboarding onboarding = Robolectric.buildActivity(ActOnboarding.class).setup().get();
        android.view.View yes = page(onboarding, 0).requireView().findViewById(R.id.onboarding_cardview_19_tos_tv_yes);
        assertTrue("the first page shows its terms card's yes button", yes.getGlobalVisibleRect(new android.graphics.Rect()));
        yes.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, onboarding.viewPager.getCurrentItem());

        // The default items: seeded on a background thread, then the pager moves on.
        page(onboarding, 1).requireView().findViewById(R.id.onboarding_cardview_20_btn_no).performClick();
        for (int i = 0; i < 400 && onboarding.viewPager.getCurrentItem() != 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, onboarding.viewPager.getCurrentItem());
        CouchbaseManager couchbase = CouchbaseManager.Companion.getInstance(context);
        for (String id : new String[]{"lcluser::category::GENERAL", "lcluser::unit::GENERAL", "lcluser::shop::GENERAL"}) {
            assertEquals(id, EnumReturnValue.EXISTS_ALREADY, couchbase.getCouchHelper().checkDocumentExists(id, context));
        }

        // No weekly reminder: onboarding ends and the main screen starts on the overview.
        page(onboarding, 2).requireView().findViewById(R.id.btn_skip).performClick();
        Intent main = started(onboarding);
        assertEquals(ActMain.class.getName(), main.getComponent().getClassName());
        ActivityController<ActMain> actMain = Robolectric.buildActivity(ActMain.class, main).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.overview, actMain.get().getNavController().getCurrentDestination().getId());
        // Its toolbar, tab bar and pages stand one below the other.
        int[] toolbar = topAndBottom(actMain.get(), R.id.toolbar), tabs = topAndBottom(actMain.get(), R.id.tab_layout);
        assertTrue("the toolbar shows", toolbar[1] > toolbar[0]);
        assertTrue("the tab bar stands below the toolbar", tabs[0] >= toolbar[1]);
        assertTrue("the pages stand below the tab bar", topAndBottom(actMain.get(), R.id.view_pager)[0] >= tabs[1]);
        // The main screen ends, so it stops listening to the database before the next test class.
        actMain.pause().stop().destroy();
    }

    /** A view's top and bottom in its window. */
    private static int[] topAndBottom(android.app.Activity activity, int id) {
        android.view.View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[]{at[1], at[1] + view.getHeight()};
    }

    private static Fragment page(ActOnboarding onboarding, int position) {
        ShadowLooper.idleMainLooper();
        return onboarding.getSupportFragmentManager().findFragmentByTag("f" + position);
    }
}
