package com.TelvoNia.Einkaufen5.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.view.ActMain;
import com.google.firebase.FirebaseApp;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tips: the settings tab's Tips row opens the tips screen, which shows the four tips without their dismiss buttons. */
@RunWith(RobolectricTestRunner.class)
public class TipsJobTest {

    private static Fragment screen(ActMain activity) {
        return activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void theTipsRowShowsTheFourTips() {
        // The manifest's FirebaseInitProvider does this when the app starts; Robolectric runs no provider.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActMain.class);
        intent.putExtra("navigate to", "settings");
        ActMain activity = Robolectric.buildActivity(ActMain.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = screen(activity).requireView().findViewById(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        ArrayList<View> found = new ArrayList<>();
        rv.findViewsWithText(found, activity.getString(R.string.tips), View.FIND_VIEWS_WITH_TEXT);
        rv.findContainingItemView(found.get(0)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof FrgTips);

        View tips = screen(activity).requireView();
        for (int tip : new int[] {R.string.tip_cross_off_item, R.string.tip_shopping_list_item_sort_order,
                R.string.tip_long_click_category_header, R.string.tip_long_click_group_header}) {
            ArrayList<View> shown = new ArrayList<>();
            tips.findViewsWithText(shown, activity.getString(tip), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, shown.size());
            View button = ((View) shown.get(0).getParent()).findViewById(R.id.view_tip_btn);
            assertEquals(View.GONE, button.getVisibility());
        }
    }
}
