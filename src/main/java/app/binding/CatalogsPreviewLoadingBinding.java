/*
 * Wraps the loading placeholder layout, whose root is a LinearLayout, in a binding; inflate builds
 * the view and bind wraps it without looking up any child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.TelvoNia.Einkaufen5.R;

/**
 * A view binding class for the row {@code view_catalogs_preview_loading.xml}.
 *
 */
public final class CatalogsPreviewLoadingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the same object as rootView, since bind uses the root itself for this field.
     */
    @NonNull
    public final LinearLayout showAllLayout;

    private CatalogsPreviewLoadingBinding(@NonNull LinearLayout rootView,
                                          @NonNull LinearLayout showAllLayout) {
        this.rootView = rootView;
        this.showAllLayout = showAllLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CatalogsPreviewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CatalogsPreviewLoadingBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_catalogs_preview_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CatalogsPreviewLoadingBinding bind(@NonNull View rootView) {
        // The annotation does not stop a Java caller from passing null, so this check throws a
        // NullPointerException naming the parameter before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any type other than LinearLayout throws ClassCastException here.
        LinearLayout showAllLayout = (LinearLayout) rootView;

        return new CatalogsPreviewLoadingBinding((LinearLayout) rootView, showAllLayout);
    }
}
