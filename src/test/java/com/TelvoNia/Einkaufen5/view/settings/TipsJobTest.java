package com.TelvoNia.Einkaufen5.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.view.ActMain;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Tips: the settings tab's Tips row opens the tips screen, which shows the four tips without their dismiss buttons. */
@RunWith(RobolectricTestRunner.class)
public class TipsJobTest {
    private ActivityController<ActMain> main;

    @After
    public void closeMainScreen() {
        SettingsTab.close(main);
    }

    @Test
    public void theTipsRowShowsTheFourTips() {
        main = SettingsTab.open();
        SettingsTab.tapRow(main.get(), R.string.tips);
        assertTrue(SettingsTab.screen(main.get()) instanceof FrgTips);

        View tips = SettingsTab.screen(main.get()).requireView();
        for (int tip : new int[] {R.string.tip_cross_off_item, R.string.tip_shopping_list_item_sort_order,
                R.string.tip_long_click_category_header, R.string.tip_long_click_group_header}) {
            ArrayList<View> shown = new ArrayList<>();
            tips.findViewsWithText(shown, main.get().getString(tip), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, shown.size());
            View button = ((View) shown.get(0).getParent()).findViewById(R.id.view_tip_btn);
            assertEquals(View.GONE, button.getVisibility());
        }
    }
}
