/*
 * Binds the info dialog layout, whose ConstraintLayout root holds a CheckBox and a TextView.
 * inflate creates the tree, and bind looks up both children by id, checkbox first. Only when both
 * are found does bind build the binding through the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

/**
 * A view binding class for the view {@code dialog_create_shopping_list_info.xml}.
 *
 */
public final class CreateShoppingListInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final TextView textView;

    private CreateShoppingListInfoBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull CheckBox checkBox, @NonNull TextView textView) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateShoppingListInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateShoppingListInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so the returned view is the layout root; with attachToParent
        // true it is added afterward, which throws NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.dialog_create_shopping_list_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateShoppingListInfoBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.check_box;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            // Reached only when check_box was found, so an error naming textView means the
            // checkbox lookup succeeded.
            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The root is cast only after both lookups, so a non-ConstraintLayout root with both
            // children present fails here with ClassCastException.
            return new CreateShoppingListInfoBinding((ConstraintLayout) rootView, checkBox, textView);
        }
        // For a missing check_box the message reads "Missing required view with ID: " followed by
        // the package-qualified name ending in id/check_box.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
