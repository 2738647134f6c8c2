package com.TelvoNia.Einkaufen5.view;

import android.app.Activity;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.view.onboarding.ActOnboarding;
import com.google.firebase.FirebaseApp;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSearchManager;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ways in from the first start on a phone of 360 by 740 dp, by touch: onboarding, the main screen's tabs, a new
 * list, the management and settings tabs, sign-in and its dialog. On each screen every control that shows must have a size,
 * lie on the screen (or in a list that scrolls to it) and be the view that a touch at its middle reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp", shadows = SmallPhoneWalkTest.ManifestSearchManager.class)
public class SmallPhoneWalkTest {

    /** Robolectric's SearchManager knows no searchable activity; this one reads it from the manifest, as Android does. */
    @Implements(android.app.SearchManager.class)
    public static class ManifestSearchManager extends ShadowSearchManager {
        @Implementation
        @Override
        protected SearchableInfo getSearchableInfo(ComponentName activity) {
            try {
                ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(activity, PackageManager.GET_META_DATA);
                return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                        ReflectionHelpers.ClassParameter.from(android.content.Context.class, RuntimeEnvironment.getApplication()),
                        ReflectionHelpers.ClassParameter.from(ActivityInfo.class, info),
                        ReflectionHelpers.ClassParameter.from(int.class, 0));
            } catch (PackageManager.NameNotFoundException notInTheManifest) {
                return null;
            }
        }
    }

    @Test
    public void everyControlOnTheWayInCanBeTouched() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context);
        ActEntry entry = Robolectric.buildActivity(ActEntry.class).setup().get();
        ActOnboarding onboarding = (ActOnboarding) follow(entry);

        touch(onboarding, R.id.onboarding_cardview_19_tos_tv_yes);
        touch(onboarding, R.id.onboarding_cardview_20_btn_no);
        // the default items are seeded on a background thread, then the pager moves on
        for (int i = 0; i < 400 && onboarding.viewPager.getCurrentItem() != 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, onboarding.viewPager.getCurrentItem());
        touch(onboarding, R.id.btn_skip);

        ActMain main = (ActMain) follow(onboarding);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0);
        for (int tab : new int[]{0, 2, 1}) touch(main, tabs.getChildAt(tab));
        // a new list from the plus of the lists' group, and the list it opens
        touch(main, R.id.frame_layout_iv_plus);
        ((android.widget.EditText) main.findViewById(R.id.edt)).setText("Groceries");
        touch(main, R.id.btnCreate);
        assertEquals(com.TelvoNia.Einkaufen5.view.shoppingList.FrgShoppingList.class.getName(), screen(main));
        checkControls(main.getWindow().getDecorView());
        main.getOnBackPressedDispatcher().onBackPressed();
        settle();

        touch(main, R.id.management);
        touch(main, R.id.settings);
        // sign-in, and its dialog to reset the password
        touch(main, R.id.btn);
        assertEquals(com.TelvoNia.Einkaufen5.view.settings.FrgUserAccountNotSignedIn.class.getName(), screen(main));
        touch(main, R.id.btn_forgot_password);
        checkControls(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String screen(ActMain main) {
        return ((androidx.navigation.fragment.FragmentNavigator.Destination) main.getNavController().getCurrentDestination()).getClassName();
    }

    /** Checks the screen's controls, then touches the view in its middle, as a finger does. */
    private static void touch(Activity activity, int id) {
        touch(activity, activity.findViewById(id));
    }

    private static void touch(Activity activity, View view) {
        View root = activity.getWindow().getDecorView();
        checkControls(root);
        assertTrue(name(view) + " shows", view.isShown());
        Rect seen = new Rect();
        view.getGlobalVisibleRect(seen);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, seen.exactCenterX(), seen.exactCenterY(), 0));
        settle();
    }

    private static void checkControls(View root) {
        List<String> faults = new ArrayList<>();
        checkControls(root, root, false, faults);
        assertTrue("on a 360 x 740 dp screen: " + faults, faults.isEmpty());
    }

    private static void checkControls(View root, View view, boolean inScroller, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.isClickable()) {
            Rect seen = new Rect();
            boolean shows = view.getGlobalVisibleRect(seen);
            if (view.getWidth() == 0 || view.getHeight() == 0) faults.add(name(view) + " is 0 px");
            else if (!shows && !inScroller) faults.add(name(view) + " is off the screen");
            else if (shows && !inScroller && (seen.width() < view.getWidth() || seen.height() < view.getHeight()))
                faults.add(name(view) + " lies partly off the screen");
            else if (shows) {
                View reached = reached(root, seen.exactCenterX(), seen.exactCenterY());
                if (reached != null && !isWithin(reached, view)) faults.add(name(view) + " is covered by " + name(reached));
            }
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = inScroller || view.canScrollVertically(1) || view.canScrollVertically(-1)
                    || view.canScrollHorizontally(1) || view.canScrollHorizontally(-1)
                    || view instanceof androidx.recyclerview.widget.RecyclerView;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) checkControls(root, group.getChildAt(i), scrolls, faults);
        }
    }

    /** The view that a touch at this point of the window goes to: the topmost clickable one there. */
    private static View reached(View view, float x, float y) {
        if (view.getVisibility() != View.VISIBLE) return null;
        Rect bounds = new Rect();
        if (!view.getGlobalVisibleRect(bounds) || !bounds.contains((int) x, (int) y)) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View reached = reached(group.getChildAt(i), x, y);
                if (reached != null) return reached;
            }
        }
        return view.isClickable() ? view : null;
    }

    private static boolean isWithin(View view, View ancestor) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) if (v == ancestor) return true;
        return false;
    }

    private static String name(View view) {
        try {
            return view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException noName) {
            return view.getClass().getSimpleName();
        }
    }

    private static Activity follow(Activity from) throws ClassNotFoundException {
        settle();
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        settle();
        return activity;
    }

    private static void settle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }
}
