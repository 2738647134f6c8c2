/*
 * Wraps the offerista_overlay_external_link layout, whose root is a FrameLayout, and exposes its
 * two ImageView children as final fields. Both inflate overloads build the view tree and hand it
 * to bind. bind can also be called on a view inflated elsewhere, and builds the object only when
 * every child is found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class OfferistaOverlayExternalLinkBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final ImageView ivPulsatingCircle;

    private OfferistaOverlayExternalLinkBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView iv, @NonNull ImageView ivPulsatingCircle) {
        this.rootView = rootView;
        this.iv = iv;
        this.ivPulsatingCircle = ivPulsatingCircle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OfferistaOverlayExternalLinkBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OfferistaOverlayExternalLinkBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the new view the parent's layout params
        // without adding it. Adding happens just below, and only when asked.
        View root = inflater.inflate(R.layout.offerista_overlay_external_link, parent, false);
        if (attachToParent) {
            // A true flag with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OfferistaOverlayExternalLinkBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.iv;
            ImageView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            id = R.id.iv_pulsating_circle;
            ImageView ivPulsatingCircle = ViewBindings.findChildViewById(rootView, id);
            if (ivPulsatingCircle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a FrameLayout.
            return new OfferistaOverlayExternalLinkBinding((FrameLayout) rootView, iv,
                    ivPulsatingCircle);
        }
        // Example: if iv is found but iv_pulsating_circle is not, id still holds
        // R.id.iv_pulsating_circle, so the message names that entry in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
