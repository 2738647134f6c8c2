package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

/**
 * A view binding class for the `view_christmas_button_layout.xml` layout resource file.
 * This class provides a type-safe way to access the views of the layout.
 */
public final class ViewChristmasButtonLayoutBinding implements ViewBinding {

    // The root view from the layout file (`ConstraintLayout`).
    @NonNull
    private final ConstraintLayout rootView;

    // The cancel button.
    @NonNull
    public final Button cancelButton;

    // The share button.
    @NonNull
    public final Button shareButton;

    // Private constructor to initialize the binding with the root layout and views.
    private ViewChristmasButtonLayoutBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull Button cancelButton,
        @NonNull Button shareButton
    ) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.shareButton = shareButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Binds an already inflated view to the `ViewChristmasButtonLayoutBinding`.
     *
     * @param view The root view of the layout (`view_christmas_button_layout.xml`).
     * @return A new `ViewChristmasButtonLayoutBinding` instance.
     * @throws NullPointerException If required views cannot be found in the layout.
     */
    @NonNull
    public static ViewChristmasButtonLayoutBinding bind(@NonNull View view) {
        int id;
        // cancel is looked up before share, so if both are missing the exception names cancel.
        missingId: {
            // Locate the `cancel` button by ID.
            id = R.id.cancel;
            Button cancelButton = ViewBindings.findChildViewById(view, id);
            if (cancelButton == null) {
                break missingId;
            }

            // Locate the `share` button by ID.
            id = R.id.share;
            Button shareButton = ViewBindings.findChildViewById(view, id);
            if (shareButton == null) {
                break missingId;
            }

            // Return the fully initialized binding object.
            return new ViewChristmasButtonLayoutBinding(
                (ConstraintLayout) view,
                cancelButton,
                shareButton
            );
        }

        // Throw an exception if any required view is missing from the layout.
        String missingId =
            view.getResources().getResourceName(id);
        // Only the first missing ID is reported, even when more than one view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates the `view_christmas_button_layout.xml` layout and returns a binding instance.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return A new `ViewChristmasButtonLayoutBinding` instance.
     */
    @NonNull
    public static ViewChristmasButtonLayoutBinding inflate(
        @NonNull LayoutInflater inflater
    ) {
        // Delegate to the full inflate method with default parameters.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the `view_christmas_button_layout.xml` layout and attaches it to an optional parent.
     *
     * @param inflater       The LayoutInflater used to inflate the layout.
     * @param parent         The optional parent view to attach the layout to.
     * @param attachToParent Whether to attach the inflated layout to the parent.
     * @return A new `ViewChristmasButtonLayoutBinding` instance.
     */
    @NonNull
    public static ViewChristmasButtonLayoutBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflate the layout file.
        View root = inflater.inflate(R.layout.view_christmas_button_layout, parent, false);

        // Optionally attach the inflated layout to the parent view.
        if (attachToParent) {
            // Adding the view after inflating with false gives the same result as inflating
            // attached, but the return value is still the layout root.
            parent.addView(root);
        }

        // Bind the inflated view to the binding object.
        return bind(root);
    }
}
