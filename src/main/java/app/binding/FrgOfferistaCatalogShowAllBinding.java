/*
 * Binds a layout rooted in a ConstraintLayout, giving screen code typed references to a
 * RecyclerView, a Lottie animation view, two image views and other required children. inflate
 * creates the view tree and passes its root to bind. bind resolves all seven children in a fixed
 * order and either returns a complete binding or throws for the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.airbnb.lottie.LottieAnimationView;

public final class FrgOfferistaCatalogShowAllBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as plain View, so any view type carrying circle_lottie satisfies bind, and callers
     * needing a specific subclass must cast it themselves.
     */
    @NonNull
    public final View circleLottie;

    @NonNull
    public final ImageView ivNoConnection;

    @NonNull
    public final ImageView ivNoResults;

    @NonNull
    public final ConstraintLayout layoutMascot;

    @NonNull
    public final LottieAnimationView lottie;

    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final CoordinatorLayout snackbar;

    private FrgOfferistaCatalogShowAllBinding(@NonNull ConstraintLayout rootView,
            @NonNull View circleLottie, @NonNull ImageView ivNoConnection,
            @NonNull ImageView ivNoResults, @NonNull ConstraintLayout layoutMascot,
            @NonNull LottieAnimationView lottie, @NonNull RecyclerView rv,
            @NonNull CoordinatorLayout snackbar) {
        this.rootView = rootView;
        this.circleLottie = circleLottie;
        this.ivNoConnection = ivNoConnection;
        this.ivNoResults = ivNoResults;
        this.layoutMascot = layoutMascot;
        this.lottie = lottie;
        this.rv = rv;
        this.snackbar = snackbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrgOfferistaCatalogShowAllBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate, so the root gets no layout params from a container until the caller
        // adds it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrgOfferistaCatalogShowAllBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the result is always the layout's own root, which
        // bind expects. The parent only provides layout params.
        View root = inflater.inflate(R.layout.frg_offerista_catalog_show_all, parent, false);
        // A true flag with a null parent throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrgOfferistaCatalogShowAllBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.circle_lottie;
            View circleLottie = ViewBindings.findChildViewById(rootView, id);
            if (circleLottie == null) {
                break missingId;
            }

            id = R.id.iv_no_connection;
            ImageView ivNoConnection = ViewBindings.findChildViewById(rootView, id);
            if (ivNoConnection == null) {
                break missingId;
            }

            id = R.id.iv_no_results;
            ImageView ivNoResults = ViewBindings.findChildViewById(rootView, id);
            if (ivNoResults == null) {
                break missingId;
            }

            id = R.id.layout_mascot;
            ConstraintLayout layoutMascot = ViewBindings.findChildViewById(rootView, id);
            if (layoutMascot == null) {
                break missingId;
            }

            id = R.id.lottie;
            // Typed lookups like this one throw ClassCastException if a view with the ID exists
            // but has another type. Only a view that is not found leads to the break.
            LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
            if (lottie == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            id = R.id.snackbar;
            CoordinatorLayout snackbar = ViewBindings.findChildViewById(rootView, id);
            if (snackbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new FrgOfferistaCatalogShowAllBinding((ConstraintLayout) rootView, circleLottie,
                    ivNoConnection, ivNoResults, layoutMascot, lottie, rv, snackbar);
        }
        // id holds the ID of the lookup that failed. For example, with only rv absent, the five
        // earlier lookups succeed, snackbar is never tried, and the message names rv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
