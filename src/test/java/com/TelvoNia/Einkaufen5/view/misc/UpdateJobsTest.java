package com.TelvoNia.Einkaufen5.view.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.view.ActMain;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.firebase.FirebaseApp;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * In-app update: at start the main screen asks Play (here its served fake) for an update; a
 * version a week old gets the flexible flow, one a month old the force-update screen and the
 * immediate flow, which its Update button starts again after the user turned it down.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<ActivityController<ActMain>> screens = new ArrayList<>();

    /** The main screen stops listening to the shared database before the next test. */
    @After
    public void closeTheScreens() {
        for (ActivityController<ActMain> screen : screens) screen.close();
    }

    private ActMain startWithUpdateDaysOld(FakeAppUpdateManager store, int days) {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context);
        store.setUpdateAvailable(2);
        store.setClientVersionStalenessDays(days);
        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class);
        screens.add(controller);
        // the store that AppUpdateManagerFactory would hand out on a device
        ReflectionHelpers.setField(controller.get(), "appUpdateManager", store);
        ActMain activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aWeekOldVersionGetsTheFlexibleUpdate() {
        FakeAppUpdateManager store = new FakeAppUpdateManager(context);
        ActMain activity = startWithUpdateDaysOld(store, 7);
        assertTrue(store.isConfirmationDialogVisible());
        assertFalse(store.isImmediateFlowVisible());
        assertEquals(R.id.overview, activity.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void aMonthOldVersionIsForcedToUpdate() {
        FakeAppUpdateManager store = new FakeAppUpdateManager(context);
        ActMain activity = startWithUpdateDaysOld(store, 30);
        assertEquals(R.id.frg_force_update, activity.getNavController().getCurrentDestination().getId());
        assertTrue(store.isImmediateFlowVisible());

        store.userRejectsUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(store.isImmediateFlowVisible());
        Fragment screen = activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(screen instanceof FrgForceUpdate);
        ReflectionHelpers.setField(screen, "appUpdateManager", store);
        screen.requireView().findViewById(R.id.button_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.isImmediateFlowVisible());
    }
}
