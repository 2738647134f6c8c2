package app.binding;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import com.TelvoNia.Einkaufen5.R;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every layout that holds ViewStubs inflates under the app's default theme, and each of its stubs
 * inflates the layout it names: a stub without a working layout fails here.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewStubInflateTest {

    /** Stubs that no code inflates with a layout that the code tells (see README). */
    private static final Set<String> WITHOUT_LAYOUT = Set.of(
            "frg_overview_shopping_list_specific_offer_view_stub_group_1",
            "frg_onboarding_2_view_stub_flags");

    @Test
    public void everyViewStubInflatesItsLayout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Context themed = new ContextThemeWrapper(app, R.style.DefaultTheme);
        LayoutInflater inflater = LayoutInflater.from(themed);

        List<String> failures = new ArrayList<>();
        int stubs = 0;
        File[] layouts = new File("src/main/res/layout").listFiles();
        for (File file : layouts) {
            if (!Files.readString(file.toPath()).contains("<ViewStub")) continue;
            String name = file.getName().replace(".xml", "");
            int id = app.getResources().getIdentifier(name, "layout", app.getPackageName());
            View root = inflater.inflate(id, new FrameLayout(themed), false);
            List<ViewStub> found = new ArrayList<>();
            collect(root, found);
            for (ViewStub stub : found) {
                String stubName = app.getResources().getResourceEntryName(stub.getId());
                if (WITHOUT_LAYOUT.contains(stubName)) continue;
                try {
                    stub.inflate();
                    stubs++;
                } catch (RuntimeException e) {
                    failures.add(name + "/" + stubName + ": " + e);
                }
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        assertEquals(true, stubs > 30);
    }

    private static void collect(View view, List<ViewStub> out) {
        if (view instanceof ViewStub) out.add((ViewStub) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
