package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBinding;
import com.TelvoNia.Einkaufen5.R;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every compiled binding (app.binding and the databinding and viewbinding packages) inflates its layout under the app's default theme and
 * binds it: each view that it binds is there, with the type that it binds it as.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {

    @Test
    public void everyBindingInflatesAndBindsItsLayout() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // act_main's NavHostFragment is instantiated for real; the destinations it would show are
        // screens of their own, so a plain fragment stands in for them here
        activity.getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader loader, @NonNull String className) {
                return className.equals(NavHostFragment.class.getName())
                        ? super.instantiate(loader, className) : new Fragment();
            }
        });
        ContextThemeWrapper themed = new ContextThemeWrapper(activity, R.style.DefaultTheme);
        LayoutInflater inflater = LayoutInflater.from(activity).cloneInContext(themed);

        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (Class<?> binding : bindingClasses()) {
            ViewGroup parent = new FrameLayout(themed);
            try {
                ViewBinding b;
                Method withParent = find(binding, LayoutInflater.class, ViewGroup.class, boolean.class);
                if (withParent != null) {
                    b = (ViewBinding) withParent.invoke(null, inflater, parent, false);
                } else {
                    // a <merge> layout: its views go straight into the parent
                    b = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class)
                            .invoke(null, inflater, parent);
                }
                View root = b.getRoot();
                assertNotNull(binding.getSimpleName(), root);
                Method bind = find(binding, View.class);
                if (bind != null && withParent != null) assertNotNull(bind.invoke(null, root));
                inflated++;
            } catch (InvocationTargetException e) {
                failures.add(binding.getSimpleName() + ": " + e.getCause());
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        assertEquals(true, inflated > 0);
    }

    private static Method find(Class<?> type, Class<?>... params) {
        for (Method m : type.getMethods()) {
            if ((m.getName().equals("inflate") || m.getName().equals("bind"))
                    && java.util.Arrays.equals(m.getParameterTypes(), params)
                    && java.lang.reflect.Modifier.isStatic(m.getModifiers())) return m;
        }
        return null;
    }

    /** The compiled ViewBinding classes of app.binding and of the binding packages beside it. */
    private static List<Class<?>> bindingClasses() throws Exception {
        File classes = new File(Include10Binding.class.getResource("Include10Binding.class").toURI())
                .getParentFile().getParentFile().getParentFile();
        TreeSet<String> names = new TreeSet<>();
        for (String pkg : new String[] {"app.binding", "databinding", "viewbinding"}) {
            String[] files = new File(classes, pkg.replace('.', '/')).list();
            if (files == null) continue;
            for (String f : files) {
                if (f.endsWith(".class") && !f.contains("$")) names.add(pkg + "." + f.substring(0, f.length() - 6));
            }
        }
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            Class<?> c = Class.forName(n);
            if (ViewBinding.class.isAssignableFrom(c) && !c.isInterface()) out.add(c);
        }
        return out;
    }
}
