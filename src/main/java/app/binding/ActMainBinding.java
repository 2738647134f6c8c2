package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.appodeal.ads.BannerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * View binding class for the `act_main.xml` layout file.
 * This class provides direct access to the views within the layout, enabling type-safe view references.
 */
public final class ActMainBinding implements ViewBinding {

    // Root view of the `act_main.xml` layout, a `ConstraintLayout`.
    @NonNull
    private final ConstraintLayout rootView;

    // The fragment container.
    @NonNull
    public final FragmentContainerView mainContainer;

    // The Appodeal banner ad view.
    @NonNull
    public final BannerView bannerView;

    // The bottom navigation view.
    @NonNull
    public final BottomNavigationView bottomNavigationView;

    // The ad container layout.
    @NonNull
    public final RelativeLayout adLayout;

    // The mark shown once automatic Dropbox backups were set up.
    @NonNull
    public final View dropboxIndicator;

    // Private constructor to initialize the binding with necessary views.
    private ActMainBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView mainContainer,
            @NonNull BannerView bannerView,
            @NonNull BottomNavigationView bottomNavigationView,
            @NonNull RelativeLayout adLayout,
            @NonNull View dropboxIndicator
    ) {
        this.rootView = rootView;
        this.mainContainer = mainContainer;
        this.bannerView = bannerView;
        this.bottomNavigationView = bottomNavigationView;
        this.adLayout = adLayout;
        this.dropboxIndicator = dropboxIndicator;
    }

    /**
     * Returns the root view of the binding (the `ConstraintLayout` from `act_main.xml`).
     *
     * @return The root view of the layout.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the `act_main.xml` layout without attaching it to any parent.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return A new instance of {@link ActMainBinding}.
     */
    @NonNull
    public static ActMainBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the caller attaches the root, for example as the content view of an
        // activity.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the `act_main.xml` layout and optionally attaches it to a parent view.
     *
     * @param inflater       The LayoutInflater used to inflate the layout.
     * @param parent         The optional parent ViewGroup to which the inflated layout will be attached.
     * @param attachToParent Whether to attach the inflated layout to the parent.
     * @return A new instance of {@link ActMainBinding}.
     */
    @NonNull
    public static ActMainBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The root is inflated detached and added by hand below, so bind always gets the act_main
        // root.
        View root = inflater.inflate(R.layout.act_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the inflated view to an instance of {@link ActMainBinding}.
     *
     * @param view The inflated view of `act_main.xml`.
     * @return A new instance of {@link ActMainBinding}.
     */
    @NonNull
    public static ActMainBinding bind(@NonNull View view) {
        int id;
        // All four views are required; an ad or navigation view missing from the layout ends in
        // the exception below.
        missingId: {

        // Bind the FragmentContainerView (main container for fragments).
        id = R.id.act_main_container; // ID of the main container.
        FragmentContainerView mainContainer = ViewBindings.findChildViewById(view, id);
        if (mainContainer == null) {
            break missingId;
        }

        // Bind the BannerView (ad banner).
        id = R.id.appodealBannerView; // ID of the banner view for ads.
        // The banner lookup only compiles while BannerView from the Appodeal library is on the
        // classpath.
        BannerView bannerView = ViewBindings.findChildViewById(view, id);
        if (bannerView == null) {
            break missingId;
        }

        // Bind the BottomNavigationView (navigation bar).
        id = R.id.bottom_navigation_view; // ID of the bottom navigation menu.
        BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(view, id);
        if (bottomNavigationView == null) {
            break missingId;
        }

        // Bind the RelativeLayout (ad container).
        id = R.id.layout_ad; // ID of the layout for displaying ads.
        RelativeLayout adLayout = ViewBindings.findChildViewById(view, id);
        if (adLayout == null) {
            break missingId;
        }

        id = R.id.dropbox_indicator;
        View dropboxIndicator = ViewBindings.findChildViewById(view, id);
        if (dropboxIndicator == null) {
            break missingId;
        }

        // Return a fully initialized ActMainBinding instance.
        return new ActMainBinding(
                (ConstraintLayout) view,
                mainContainer,
                bannerView,
                bottomNavigationView,
                adLayout,
                dropboxIndicator
        );
        }

        // Throw an exception if one or more views are missing from the layout.
        String missingId = view.getResources().getResourceName(id);
        // The message carries the resource name of the first view that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
