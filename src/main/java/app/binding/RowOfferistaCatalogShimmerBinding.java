/*
 * Binds a row layout whose root is a ConstraintLayout, holding a MaterialCardView, a DottedLine,
 * two ImageViews and a ShimmerFrameLayout from the shimmer library. Both inflate overloads inflate
 * the layout and hand it to bind. bind resolves the five children by ID in a fixed order and
 * builds the object only when all are found. Otherwise it throws NullPointerException with the
 * resource name of the first missing ID. The fields are public, final and fixed at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc.DottedLine;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.zmaticoo.sdk.R;

public final class RowOfferistaCatalogShimmerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from card_view, whose ID is taken from the imported R class. The layout and the other
     * four IDs use the app's fully qualified R.
     */
    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final DottedLine dottedLine;

    /**
     * endImage and startImage come from iv_end and iv_start, and shimmerContainer comes from
     * shimmer_view_container, so field names differ from IDs.
     */
    @NonNull
    public final ImageView endImage;

    @NonNull
    public final ImageView startImage;

    @NonNull
    public final ShimmerFrameLayout shimmerContainer;

    private RowOfferistaCatalogShimmerBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView cardView, @NonNull DottedLine dottedLine,
            @NonNull ImageView ivEnd, @NonNull ImageView ivStart,
            @NonNull ShimmerFrameLayout shimmerViewContainer) {
        this.rootView = rootView;
        this.card = cardView;
        this.dottedLine = dottedLine;
        this.endImage = ivEnd;
        this.startImage = ivStart;
        this.shimmerContainer = shimmerViewContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowOfferistaCatalogShimmerBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowOfferistaCatalogShimmerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only shapes layout params. A true attachToParent
        // with a null parent throws NullPointerException on addView.
        View root = inflater.inflate(com.TelvoNia.Einkaufen5.R.layout.row_offerista_catalog_for_edit_shopping_list_item_shimmer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowOfferistaCatalogShimmerBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.card_view;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = com.TelvoNia.Einkaufen5.R.id.dotted_line;
            // DottedLine is a custom view type. An element with this ID but another class throws
            // ClassCastException here, because the generic lookup casts unchecked.
            DottedLine dottedLine = ViewBindings.findChildViewById(rootView, id);
            if (dottedLine == null) {
                break missingId;
            }

            id = com.TelvoNia.Einkaufen5.R.id.iv_end;
            ImageView ivEnd = ViewBindings.findChildViewById(rootView, id);
            if (ivEnd == null) {
                break missingId;
            }

            id = com.TelvoNia.Einkaufen5.R.id.iv_start;
            ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
            if (ivStart == null) {
                break missingId;
            }

            id = com.TelvoNia.Einkaufen5.R.id.shimmer_view_container;
            ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (shimmerViewContainer == null) {
                break missingId;
            }

            // If rootView is not a ConstraintLayout, this cast throws ClassCastException even
            // after all five children were found.
            return new RowOfferistaCatalogShimmerBinding((ConstraintLayout) rootView, cardView,
                    dottedLine, ivEnd, ivStart, shimmerViewContainer);
        }
        // Example: with card_view and dotted_line present but iv_end absent, id last holds iv_end.
        // iv_start and the shimmer container are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
