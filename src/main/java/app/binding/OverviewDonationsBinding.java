/*
 * Binds the donation prompt view: a LinearLayout root holding three buttons, a description text
 * and an inner ConstraintLayout. inflate creates the tree and passes its root to bind. bind
 * resolves the five children by id in declaration order. It then either builds the binding or
 * throws NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

/**
 * A view binding class for the view {@code view_overview_donations.xml}.
 *
 */
public final class OverviewDonationsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The three buttons are typed Button, so a layout using a subclass such as MaterialButton
     * still binds, while a non-Button view with the id fails at the cast in bind.
     */
    @NonNull
    public final Button btnDismiss;

    @NonNull
    public final Button btnLater;

    @NonNull
    public final Button btnOk;

    @NonNull
    public final TextView tvDescription;

    /**
     * Distinct from the root, since bind casts the root to LinearLayout and this view to
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout viewTipConstraintLayout;

    private OverviewDonationsBinding(@NonNull LinearLayout rootView, @NonNull Button btnDismiss,
                                     @NonNull Button btnLater, @NonNull Button btnOk,
                                     @NonNull TextView tvDescription,
                                     @NonNull ConstraintLayout viewTipConstraintLayout) {
        this.rootView = rootView;
        this.btnDismiss = btnDismiss;
        this.btnLater = btnLater;
        this.btnOk = btnOk;
        this.tvDescription = tvDescription;
        this.viewTipConstraintLayout = viewTipConstraintLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OverviewDonationsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OverviewDonationsBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the inflater returns this layout's root; attachToParent true with
        // a null parent throws at addView.
        View root = inflater.inflate(R.layout.view_overview_donations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OverviewDonationsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Buttons are looked up as dismiss, later, ok, so if btn_later and btn_ok are both
            // missing the message names only btn_later.
            id = R.id.btn_dismiss;
            Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
            if (btnDismiss == null) {
                break missingId;
            }

            id = R.id.btn_later;
            Button btnLater = ViewBindings.findChildViewById(rootView, id);
            if (btnLater == null) {
                break missingId;
            }

            id = R.id.btn_ok;
            Button btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            // The id tv_description is also used by the cashback row, but this lookup only
            // searches under the given root.
            id = R.id.tv_description;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.view_tip_constraint_layout;
            ConstraintLayout viewTipConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (viewTipConstraintLayout == null) {
                break missingId;
            }

            // Runs after all five lookups succeed; the root must be a LinearLayout or this cast
            // throws ClassCastException.
            return new OverviewDonationsBinding((LinearLayout) rootView, btnDismiss, btnLater, btnOk,
                    tvDescription, viewTipConstraintLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
