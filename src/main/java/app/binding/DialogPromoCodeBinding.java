/*
 * Binds the promo-code dialog layout, a LinearLayout root holding one text input, along the same
 * path as the other bindings: inflate creates the views and bind looks up the single child by ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogPromoCodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputEditText edt;

    private DialogPromoCodeBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText edt) {
        this.rootView = rootView;
        this.edt = edt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no layout params from a container, so its XML layout_
        // attributes do not take effect until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_promo_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPromoCodeBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.edt;
            TextInputEditText edt = ViewBindings.findChildViewById(rootView, id);
            if (edt == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a LinearLayout.
            return new DialogPromoCodeBinding((LinearLayout) rootView, edt);
        }
        // Only edt can be missing here, so the message always ends with that ID's resource name,
        // in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
