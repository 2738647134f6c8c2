package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A view binding class for the `row_manual_merge.xml` layout resource file.
 * It holds typed references to the views of the layout.
 */
public final class RowManualMergeBinding implements ViewBinding {

    // The root view from the layout file (`<androidx.cardview.widget.CardView>`).
    @NonNull
    private final CardView rootView;

    // The confirmation ("ok") button.
    @NonNull
    public final Button btnOk;

    // The text input field for the amount.
    @NonNull
    public final TextInputEditText edtAmount;

    // The inner ConstraintLayout of the row.
    @NonNull
    public final ConstraintLayout rowRootLayout;

    // The equal ("=") icon.
    @NonNull
    public final ImageView equalIcon;

    // The plus ("+") icon.
    @NonNull
    public final ImageView plusIcon;

    // The stub for the unit drop-down spinner.
    @NonNull
    public final ViewStub unitDropDown;

    // The text input layout for the amount.
    @NonNull
    public final TextInputLayout amountInputLayout;

    // Divider views.
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;

    // TextViews for the amounts, name and units of source and destination.
    @NonNull
    public final TextView amountDestinationTv; // Destination amount.
    @NonNull
    public final TextView amountSourceTv;      // Source amount.
    @NonNull
    public final TextView nameTv;              // Name.
    @NonNull
    public final TextView unitDestinationTv;   // Destination unit.
    @NonNull
    public final TextView unitSourceTv;        // Source unit.

    // Private constructor to initialize the binding with all the view references.
    private RowManualMergeBinding(
        @NonNull CardView rootView,
        @NonNull Button btnOk,
        @NonNull TextInputEditText edtAmount,
        @NonNull ConstraintLayout rowRootLayout,
        @NonNull ImageView equalIcon,
        @NonNull ImageView plusIcon,
        @NonNull ViewStub unitDropDown,
        @NonNull TextInputLayout amountInputLayout,
        @NonNull View divider1,
        @NonNull View divider2,
        @NonNull TextView amountDestinationTv,
        @NonNull TextView amountSourceTv,
        @NonNull TextView nameTv,
        @NonNull TextView unitDestinationTv,
        @NonNull TextView unitSourceTv
    ) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.edtAmount = edtAmount;
        this.rowRootLayout = rowRootLayout;
        this.equalIcon = equalIcon;
        this.plusIcon = plusIcon;
        this.unitDropDown = unitDropDown;
        this.amountInputLayout = amountInputLayout;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.amountDestinationTv = amountDestinationTv;
        this.amountSourceTv = amountSourceTv;
        this.nameTv = nameTv;
        this.unitDestinationTv = unitDestinationTv;
        this.unitSourceTv = unitSourceTv;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowManualMergeBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so that after a break out of the labeled block
        // it names the view that was not found.
        int id;
        // Every lookup that fails breaks out of this block; only when all fifteen views are found
        // does the method return from inside it.
        missingId: {

        // Locate and bind the 'ok' button.
        id = R.id.btn_ok;
        // Each lookup searches only the descendants of rootView, so a view with the same ID
        // elsewhere in the window is never picked up.
        Button btnOk = ViewBindings.findChildViewById(rootView, id);
        if (btnOk == null) {
            break missingId;
        }

        // Locate and bind the text field for entering the merge amount.
        id = R.id.edt_amount;
        TextInputEditText edtAmount = ViewBindings.findChildViewById(rootView, id);
        if (edtAmount == null) {
            break missingId;
        }

        // Locate and bind the inner root layout of the row.
        id = R.id.row_frg_overview_shopping_list_root_layout;
        ConstraintLayout rowRootLayout = ViewBindings.findChildViewById(rootView, id);
        if (rowRootLayout == null) {
            break missingId;
        }

        // Locate and bind the equality ("=") icon.
        id = R.id.row_manual_merge_iv_equal_icon;
        ImageView equalIcon = ViewBindings.findChildViewById(rootView, id);
        if (equalIcon == null) {
            break missingId;
        }

        // Locate and bind the plus ("+") icon.
        id = R.id.row_manual_merge_iv_plus_icon;
        ImageView plusIcon = ViewBindings.findChildViewById(rootView, id);
        if (plusIcon == null) {
            break missingId;
        }

        // Locate and bind the view stub for the unit drop-down selector.
        id = R.id.row_manual_merge_spinner_unit_drop_down;
        // The stub is bound as a ViewStub, not as the spinner it will become; once it is inflated
        // the stub leaves the hierarchy and this field keeps the old stub object.
        ViewStub unitDropDown = ViewBindings.findChildViewById(rootView, id);
        if (unitDropDown == null) {
            break missingId;
        }

        // Locate and bind the text input layout for the merge amount field.
        id = R.id.row_manual_merge_text_input_layout_amount;
        TextInputLayout amountInputLayout = ViewBindings.findChildViewById(rootView, id);
        if (amountInputLayout == null) {
            break missingId;
        }

        // Locate and bind the first divider.
        id = R.id.row_manual_merge_view_divider_1;
        View divider1 = ViewBindings.findChildViewById(rootView, id);
        if (divider1 == null) {
            break missingId;
        }

        // Locate and bind the second divider.
        id = R.id.row_manual_merge_view_divider_2;
        View divider2 = ViewBindings.findChildViewById(rootView, id);
        if (divider2 == null) {
            break missingId;
        }

        // Locate and bind the destination amount TextView.
        id = R.id.tv_amount_destination;
        TextView amountDestinationTv = ViewBindings.findChildViewById(rootView, id);
        if (amountDestinationTv == null) {
            break missingId;
        }

        // Locate and bind the source amount TextView.
        id = R.id.tv_amount_source;
        TextView amountSourceTv = ViewBindings.findChildViewById(rootView, id);
        if (amountSourceTv == null) {
            break missingId;
        }

        // Locate and bind the name TextView.
        id = R.id.tv_name;
        TextView nameTv = ViewBindings.findChildViewById(rootView, id);
        if (nameTv == null) {
            break missingId;
        }

        // Locate and bind the destination unit TextView.
        id = R.id.tv_unit_destination;
        TextView unitDestinationTv = ViewBindings.findChildViewById(rootView, id);
        if (unitDestinationTv == null) {
            break missingId;
        }

        // Locate and bind the source unit TextView.
        id = R.id.tv_unit_source;
        TextView unitSourceTv = ViewBindings.findChildViewById(rootView, id);
        if (unitSourceTv == null) {
            break missingId;
        }

        // Return a fully initialized binding instance with all views bound.
        return new RowManualMergeBinding(
            (CardView) rootView,
            btnOk,
            edtAmount,
            rowRootLayout,
            equalIcon,
            plusIcon,
            unitDropDown,
            amountInputLayout,
            divider1,
            divider2,
            amountDestinationTv,
            amountSourceTv,
            nameTv,
            unitDestinationTv,
            unitSourceTv
        );
        }

        // Missing ID error handling.
        String missingId = rootView.getResources().getResourceName(id);
        // Fails on the first missing view with its full resource name; any views after it in the
        // order are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RowManualMergeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowManualMergeBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflates with attachToParent false so that the returned view is the layout root and not
        // the parent, while the layout params still come from parent.
        View root = inflater.inflate(R.layout.row_manual_merge, parent, false);
        if (attachToParent) {
            // Throws a NullPointerException if attachToParent is true while parent is null; the
            // one-argument inflate always passes false.
            parent.addView(root);
        }
        // bind casts the root to CardView, so the top element of row_manual_merge must stay a
        // CardView or a ClassCastException is thrown here.
        return bind(root);
    }
}
