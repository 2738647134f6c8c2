/*
 * Inflates the frg_all_items layout, or binds an already inflated one, and holds typed references
 * to its app bar, tabs, toolbar, view pager, view stub and snackbar container. Both inflate
 * overloads end in bind. bind looks up each required child by id in a fixed order and throws as
 * soon as one is missing. A binding that gets built therefore never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the all items view. Contains AppBarLayout with Tabs, ViewPager and Toolbar.
 */
public final class AllItemsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout frgAllItemsAppBarLayout;

    @NonNull
    public final RelativeLayout frgAllItemsRootLayout;

    @NonNull
    public final ViewStub frgAllItemsViewStub;

    @NonNull
    public final CoordinatorLayout snackbar;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final ViewPager2 viewPager;

    private AllItemsBinding(@NonNull RelativeLayout rootView,
                            @NonNull AppBarLayout frgAllItemsAppBarLayout,
                            @NonNull RelativeLayout frgAllItemsRootLayout,
                            @NonNull ViewStub frgAllItemsViewStub, @NonNull CoordinatorLayout snackbar,
                            @NonNull TabLayout tabLayout, @NonNull MaterialToolbar toolbar,
                            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.frgAllItemsAppBarLayout = frgAllItemsAppBarLayout;
        this.frgAllItemsRootLayout = frgAllItemsRootLayout;
        this.frgAllItemsViewStub = frgAllItemsViewStub;
        this.snackbar = snackbar;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AllItemsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the view is created without layout params from a parent and is
        // left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AllItemsBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so the parent only supplies layout params and the returned
        // view is the layout's own root, which is what bind must receive; attaching is done by
        // hand below, and a true attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.frg_all_items, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AllItemsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.frg_all_items_appBarLayout;
            AppBarLayout frgAllItemsAppBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (frgAllItemsAppBarLayout == null) {
                break missingId;
            }

            // Not looked up by id: this is the root itself cast, so it is the same object as
            // rootView, and a root that is not a RelativeLayout throws ClassCastException before
            // the remaining lookups run.
            RelativeLayout frgAllItemsRootLayout = (RelativeLayout) rootView;

            id = R.id.frg_all_items_viewStub;
            ViewStub frgAllItemsViewStub = ViewBindings.findChildViewById(rootView, id);
            if (frgAllItemsViewStub == null) {
                break missingId;
            }

            id = R.id.snackbar;
            CoordinatorLayout snackbar = ViewBindings.findChildViewById(rootView, id);
            if (snackbar == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all six lookups found a view, so every @NonNull field is set.
            return new AllItemsBinding((RelativeLayout) rootView, frgAllItemsAppBarLayout,
                    frgAllItemsRootLayout, frgAllItemsViewStub, snackbar, tabLayout, toolbar, viewPager);
        }
        // Reached only through a break, and id still holds the last assigned value; for example,
        // if the tab layout is absent, id is R.id.tab_layout, the toolbar and view pager are never
        // searched, and that resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
