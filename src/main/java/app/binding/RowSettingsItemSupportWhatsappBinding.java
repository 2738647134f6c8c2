package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

/**
 * Binding class for the layout `row_settings_item_support_whatsapp.xml`.
 * This class provides type-safe access to views defined in the layout resource file.
 */
public final class RowSettingsItemSupportWhatsappBinding implements ViewBinding {

    // Root view (the main layout container) of the binding class.
    @NonNull
    private final View rootView;

    // ImageView for the WhatsApp-related icon.
    @NonNull
    public final ImageView whatsappIcon;

    // TextView for displaying WhatsApp-related text.
    @NonNull
    public final TextView whatsappTv;

    /**
     * Private constructor to initialize the binding for `row_settings_item_support_whatsapp.xml`.
     *
     * @param rootView   The root view of the layout file.
     * @param whatsappIcon The ImageView representing the WhatsApp icon.
     * @param whatsappTv The TextView displaying WhatsApp-related text.
     */
    private RowSettingsItemSupportWhatsappBinding(
        @NonNull View rootView,
        @NonNull ImageView whatsappIcon,
        @NonNull TextView whatsappTv
    ) {
        this.rootView = rootView;
        this.whatsappIcon = whatsappIcon;
        this.whatsappTv = whatsappTv;
    }

    /**
     * Returns the root view (i.e., the top-level view in the layout).
     *
     * @return The root view.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Binds an existing root view to the binding class.
     *
     * @param view The root view of the `row_settings_item_support_whatsapp.xml` layout.
     * @return A new instance of {@link RowSettingsItemSupportWhatsappBinding} with initialized views.
     * @throws NullPointerException If any required view is missing in the layout.
     */
    @NonNull
    public static RowSettingsItemSupportWhatsappBinding bind(@NonNull View view) {
        int id;
        // Reaching the code after this block means one of the two lookups came back null; id still
        // holds that view's ID.
        missingId: {

            // Locate the ImageView for WhatsApp icon.
            id = R.id.iv_whatsapp;
            ImageView whatsappIcon = ViewBindings.findChildViewById(view, id);
            if (whatsappIcon == null) {
                break missingId;
            }

            // Locate the TextView for WhatsApp-related text.
            id = R.id.tv_whatsapp;
            TextView whatsappTv = ViewBindings.findChildViewById(view, id);
            if (whatsappTv == null) {
                break missingId;
            }

            // Return a new binding instance with all views initialized.
            return new RowSettingsItemSupportWhatsappBinding(
                view,
                whatsappIcon,
                whatsappTv
            );
        }

        // If any required view is missing, throw an exception with the missing resource name.
        String missingId =
            view.getResources().getResourceName(id);
        // The message uses the full resource name for the ID, as in package:id/name, and not the
        // raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates the layout `row_settings_item_support_whatsapp.xml` and returns a new binding instance.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return A new instance of {@link RowSettingsItemSupportWhatsappBinding} with initialized views.
     */
    @NonNull
    public static RowSettingsItemSupportWhatsappBinding inflate(
        @NonNull LayoutInflater inflater
    ) {
        // No parent is given, so the root is inflated without layout params from any container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout `row_settings_item_support_whatsapp.xml` and optionally attaches it to a parent view.
     *
     * @param inflater       The LayoutInflater used to inflate the layout.
     * @param parent         The parent view to attach to (nullable).
     * @param attachToParent If true, attaches the inflated layout to the parent.
     * @return A new instance of {@link RowSettingsItemSupportWhatsappBinding} with initialized views.
     */
    @NonNull
    public static RowSettingsItemSupportWhatsappBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflate the layout XML file.
        View root =
            inflater.inflate(R.layout.row_settings_item_support_whatsapp, parent, false);

        // If attachToParent is true, add the inflated layout to the parent.
        if (attachToParent) {
            // attachToParent is true with a null parent, so this call throws before bind is
            // reached.
            parent.addView(root);
        }

        // Bind the inflated root view to the binding class.
        return bind(root);
    }
}
