/*
 * Gives typed access to the servings dialog's views: two chevron images and a text view under a
 * ConstraintLayout root. inflate creates the tree and calls bind, which resolves the children in
 * the order chevron_down, chevron_up, tv. bind stops at the first absent child and throws a
 * NullPointerException naming it; otherwise it casts the root and builds the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class EditRecipeServingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivChevronDown;

    @NonNull
    public final ImageView ivChevronUp;

    @NonNull
    public final TextView textView;

    private EditRecipeServingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivChevronDown, @NonNull ImageView ivChevronUp,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.ivChevronDown = ivChevronDown;
        this.ivChevronUp = ivChevronUp;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditRecipeServingsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater has no container to resolve the root element's layout
        // attributes against, so those attributes from the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditRecipeServingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_edit_recipe_no_of_servings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditRecipeServingsBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // A break skips the return and lands on the throw with id still set to the failed lookup.
        // For example, if chevron_down is found but chevron_up is not, the message names
        // chevron_up's resource entry.
        missingId: {
            id = R.id.chevron_down;
            ImageView ivChevronDown = ViewBindings.findChildViewById(rootView, id);
            if (ivChevronDown == null) {
                break missingId;
            }

            id = R.id.chevron_up;
            ImageView ivChevronUp = ViewBindings.findChildViewById(rootView, id);
            if (ivChevronUp == null) {
                break missingId;
            }

            id = R.id.tv;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new EditRecipeServingsBinding((ConstraintLayout) rootView, ivChevronDown,
                    ivChevronUp, textView);
        }
        // getResourceName gives the id in package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
