/*
 * Binds the greyed-out settings row, which needs one TextView under its root; bind finds it by the
 * tv id and keeps the root untyped.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

/**
 * A view binding class for the row {@code row_settings_item_greyed_out.xml}.
 *
 */
public final class SettingsItemGreyedOutBinding implements ViewBinding {
    /**
     * Typed plain View because bind never casts the root, so any root type binds as long as the
     * text view is found.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView text;

    private SettingsItemGreyedOutBinding(@NonNull View rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsItemGreyedOutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsItemGreyedOutBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_settings_item_greyed_out, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsItemGreyedOutBinding bind(@NonNull View rootView) {
        // The field is named text, but the lookup and the error message both use R.id.tv, so a
        // missing view is reported under that id.
        TextView text = ViewBindings.findChildViewById(rootView, R.id.tv);
        if (text == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.tv)));
        }
        // The root is passed on unchanged, with no cast, unlike the other bindings in this
        // package.
        return new SettingsItemGreyedOutBinding(rootView, text);
    }
}
