/*
 * Binds the fullscreen image screen, whose ConstraintLayout root holds one PhotoView that bind
 * finds by id; if it is absent, bind throws NullPointerException naming that resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * A view binding class for the view {@code act_fullscreen_image.xml}.
 *
 */
public final class FullscreenImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A PhotoView, an ImageView subclass from the PhotoView library that adds zoom gestures;
     * non-null once bind has returned.
     */
    @NonNull
    public final PhotoView iv;

    private FullscreenImageBinding(@NonNull ConstraintLayout rootView, @NonNull PhotoView iv) {
        this.rootView = rootView;
        this.iv = iv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FullscreenImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FullscreenImageBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_fullscreen_image, parent, false);
        // attachToParent true with a null parent throws NullPointerException at the addView below.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FullscreenImageBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the missing view.
        int id;
        missingId: {
            id = R.id.iv;
            // A view with id iv whose type is not PhotoView fails with ClassCastException at this
            // assignment, not with the missing-view message.
            PhotoView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            // The root cast runs only after iv is found, so a wrong root type surfaces here.
            return new FullscreenImageBinding((ConstraintLayout) rootView, iv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
