/*
 * Gives typed access to a toolbar layout with a title, a next button in a frame, a cancel image in
 * a frame and a MaterialToolbar, under a ConstraintLayout root. inflate creates the tree and
 * passes its root to bind, which looks up the children in order and throws a NullPointerException
 * naming the first absent id. One field is not looked up at all: it is the root itself, so getRoot
 * and that field return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ToolbarNextDiscardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnNext;

    @NonNull
    public final FrameLayout frameLayoutIvCancel;

    /**
     * Same object as rootView; bind takes it from the cast root, not from an id lookup.
     */
    @NonNull
    public final ConstraintLayout includeLayoutToolbarNextDiscardConstraintLayout;

    @NonNull
    public final FrameLayout includeLayoutToolbarNextDiscardFrameLayoutNext;

    @NonNull
    public final ImageView ivCancel;

    @NonNull
    public final MaterialToolbar toolbarNextDiscard;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private so that every instance passes through bind, where each looked-up field is checked
     * for null before construction.
     */
    private ToolbarNextDiscardBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
            @NonNull FrameLayout frameLayoutIvCancel,
            @NonNull ConstraintLayout includeLayoutToolbarNextDiscardConstraintLayout,
            @NonNull FrameLayout includeLayoutToolbarNextDiscardFrameLayoutNext,
            @NonNull ImageView ivCancel, @NonNull MaterialToolbar toolbarNextDiscard,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.frameLayoutIvCancel = frameLayoutIvCancel;
        this.includeLayoutToolbarNextDiscardConstraintLayout = includeLayoutToolbarNextDiscardConstraintLayout;
        this.includeLayoutToolbarNextDiscardFrameLayoutNext = includeLayoutToolbarNextDiscardFrameLayoutNext;
        this.ivCancel = ivCancel;
        this.toolbarNextDiscard = toolbarNextDiscard;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarNextDiscardBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout attributes from the XML are not applied. Use the
        // three-argument overload with a parent to have them resolved.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarNextDiscardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so that the layout root is returned for bind. When attachToParent is
        // true, a non-null parent is required, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.view_toolbar_next_discard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarNextDiscardBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.btn_next;
            Button btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.frame_layout_iv_cancel;
            FrameLayout frameLayoutIvCancel = ViewBindings.findChildViewById(rootView, id);
            if (frameLayoutIvCancel == null) {
                break missingId;
            }

            // findChildViewById searches only the root's descendants, never the root itself, so
            // the root is cast directly. This step has no id check and cannot reach the error
            // path, but a root of another type throws a ClassCastException here.
            ConstraintLayout includeLayoutToolbarNextDiscardConstraintLayout = (ConstraintLayout) rootView;

            // The id entry mixes underscores and camel case and must match the layout's id
            // exactly, because R.id field names are taken from the resource names as written.
            id = R.id.include_layout_toolbar_next_discard_frameLayout_next;
            FrameLayout includeLayoutToolbarNextDiscardFrameLayoutNext = ViewBindings.findChildViewById(rootView, id);
            if (includeLayoutToolbarNextDiscardFrameLayoutNext == null) {
                break missingId;
            }

            id = R.id.iv_cancel;
            ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.toolbar_next_discard;
            MaterialToolbar toolbarNextDiscard = ViewBindings.findChildViewById(rootView, id);
            if (toolbarNextDiscard == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root appears twice in this call, as rootView and as the included-layout field,
            // because both refer to the same ConstraintLayout.
            return new ToolbarNextDiscardBinding((ConstraintLayout) rootView, btnNext,
                    frameLayoutIvCancel, includeLayoutToolbarNextDiscardConstraintLayout,
                    includeLayoutToolbarNextDiscardFrameLayoutNext, ivCancel, toolbarNextDiscard,
                    tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
