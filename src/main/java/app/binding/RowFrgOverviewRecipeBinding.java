/*
 * Binds a row layout rooted in a ConstraintLayout to typed references for an image, a name text
 * view and a FrameLayout. inflate builds the row and passes its root to bind. Unlike the other
 * children, the root-layout field is not looked up by ID; it is the root itself, reached by
 * casting the view passed to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class RowFrgOverviewRecipeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout frameLayoutIvMenu;

    @NonNull
    public final ImageView ivMeal;

    /**
     * Same object as rootView, because both fields end up holding the cast root passed to bind.
     */
    @NonNull
    public final ConstraintLayout rowFrgOverviewRecipeRootLayout;

    @NonNull
    public final TextView tvName;

    private RowFrgOverviewRecipeBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout frameLayoutIvMenu, @NonNull ImageView ivMeal,
            @NonNull ConstraintLayout rowFrgOverviewRecipeRootLayout,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.frameLayoutIvMenu = frameLayoutIvMenu;
        this.ivMeal = ivMeal;
        this.rowFrgOverviewRecipeRootLayout = rowFrgOverviewRecipeRootLayout;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowFrgOverviewRecipeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowFrgOverviewRecipeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value as the row root. A parent, when given, only
        // supplies layout params, and attaching with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.row_frg_overview_recipe, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowFrgOverviewRecipeBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.frame_layout_iv_menu;
            FrameLayout frameLayoutIvMenu = ViewBindings.findChildViewById(rootView, id);
            if (frameLayoutIvMenu == null) {
                break missingId;
            }

            id = R.id.iv_meal;
            ImageView ivMeal = ViewBindings.findChildViewById(rootView, id);
            if (ivMeal == null) {
                break missingId;
            }

            // findChildViewById searches only below the view it is given and cannot return the
            // root, so the root's own ID is matched by casting instead. A root that is not a
            // ConstraintLayout throws ClassCastException here.
            ConstraintLayout rowFrgOverviewRecipeRootLayout = (ConstraintLayout) rootView;

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            return new RowFrgOverviewRecipeBinding((ConstraintLayout) rootView,
                    frameLayoutIvMenu, ivMeal, rowFrgOverviewRecipeRootLayout, tvName);
        }
        // The root needs no lookup, so only frame_layout_iv_menu, iv_meal or tv_name can appear in
        // this message, whichever of them was first found missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
