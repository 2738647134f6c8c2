package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.button.MaterialButton;

/**
 * View binding for the `view_overview_shopping_list_disable_christmas_theme_b` layout,
 * giving access to its views through fields.
 */
public final class ViewOverviewShoppingListDisableChristmasThemeBBinding implements ViewBinding {

    // The root view from the XML layout file.
    @NonNull
    private final LinearLayout rootView;

    // =====================
    // Views from the layout
    // =====================

    // The "Cancel" button.
    @NonNull
    public final MaterialButton cancelButton;

    // The "OK" button.
    @NonNull
    public final MaterialButton okButton;

    // The title TextView.
    @NonNull
    public final TextView titleTv;

    // The weekly reminder ConstraintLayout.
    @NonNull
    public final ConstraintLayout weeklyReminderLayout;

    // =====================
    // Private constructor
    // =====================

    // Private constructor to initialize the binding object with references to the views.
    private ViewOverviewShoppingListDisableChristmasThemeBBinding(
        @NonNull LinearLayout rootView,
        @NonNull MaterialButton btnCancel,
        @NonNull MaterialButton btnOk,
        @NonNull TextView tvTitle,
        @NonNull ConstraintLayout constraintLayout
    ) {
        this.rootView = rootView;
        this.cancelButton = btnCancel;
        this.okButton = btnOk;
        this.titleTv = tvTitle;
        this.weeklyReminderLayout = constraintLayout;
    }

    // =====================
    // Overrides getRoot method
    // =====================

    // Returns the root view of the XML layout.
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    // =====================
    // Bind method
    // =====================

    // Binds an already inflated view to this binding object.
    @NonNull
    public static ViewOverviewShoppingListDisableChristmasThemeBBinding bind(@NonNull View view) {
        int id;
        // Lookups run in order: btn_cancel, btn_ok, tv_title, then the weekly reminder layout; the
        // first one missing ends the block.
        missingId: {
            // Locate and bind the "Cancel" button.
            id = R.id.btn_cancel;
            MaterialButton btnCancel = ViewBindings.findChildViewById(view, id);
            if (btnCancel == null) {
                break missingId;
            }

            // Locate and bind the "OK" button.
            id = R.id.btn_ok;
            // btn_ok is the same ID name used in row_manual_merge, but the search here stays
            // within this view's children only.
            MaterialButton btnOk = ViewBindings.findChildViewById(view, id);
            if (btnOk == null) {
                break missingId;
            }

            // Locate and bind the title TextView.
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(view, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Locate and bind the weekly reminder ConstraintLayout.
            id = R.id.view_overview_shopping_list_weekly_reminder_constraint_layout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, id);
            if (constraintLayout == null) {
                break missingId;
            }

            // Return a new instance of the binding object with all views successfully initialized.
            return new ViewOverviewShoppingListDisableChristmasThemeBBinding(
                (LinearLayout) view,
                btnCancel,
                btnOk,
                tvTitle,
                constraintLayout
            );
        }

        // If any view lookup fails, throw a NullPointerException with the missing resource name.
        String missingId =
            view.getResources().getResourceName(id);
        // getResourceName can itself throw if the ID cannot be resolved, but these IDs all come
        // from generated R fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // =====================
    // Inflate methods
    // =====================

    // Inflates the layout resource and binds the views without a parent ViewGroup.
    @NonNull
    public static ViewOverviewShoppingListDisableChristmasThemeBBinding inflate(
        @NonNull LayoutInflater inflater
    ) {
        return inflate(inflater, null, false);
    }

    // Inflates the layout resource and optionally attaches it to a parent ViewGroup.
    @NonNull
    public static ViewOverviewShoppingListDisableChristmasThemeBBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflate the XML layout file resource into a view.
        View root = inflater.inflate(
            R.layout.view_overview_shopping_list_disable_christmas_theme_b,
            parent,
            false
        );

        // Optionally attach the inflated view to the provided parent ViewGroup.
        if (attachToParent) {
            // Throws a NullPointerException if parent is null while attachToParent is true.
            parent.addView(root);
        }

        // Bind the inflated view to this binding object and return it.
        return bind(root);
    }
}
