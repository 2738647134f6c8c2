/*
 * Gives typed access to the views of the delete-unused-items screen: a toolbar, a fast-scroll
 * list, a tip stub, a snackbar host and an inner ConstraintLayout. Both inflate overloads build
 * the view tree and hand its root to bind. bind looks up the five children in a fixed order and
 * either constructs the binding or throws a NullPointerException naming the first child it could
 * not find. The root must be a CoordinatorLayout, because bind casts it and getRoot returns it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public final class AllItemsDeleteUnusedBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * A ViewStub replaces itself in its parent when it is inflated, so after that this field still
     * refers to the stub, not to the view that took its place.
     */
    @NonNull
    public final ViewStub frgAllItemsDeleteUnusedTip;

    @NonNull
    public final ConstraintLayout layoutRoot;

    @NonNull
    public final FastScrollRecyclerView recyclerView;

    @NonNull
    public final CoordinatorLayout snackbar;

    @NonNull
    public final MaterialToolbar toolbar;

    private AllItemsDeleteUnusedBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ViewStub frgAllItemsDeleteUnusedTip, @NonNull ConstraintLayout layoutRoot,
            @NonNull FastScrollRecyclerView recyclerView, @NonNull CoordinatorLayout snackbar,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.frgAllItemsDeleteUnusedTip = frgAllItemsDeleteUnusedTip;
        this.layoutRoot = layoutRoot;
        this.recyclerView = recyclerView;
        this.snackbar = snackbar;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AllItemsDeleteUnusedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AllItemsDeleteUnusedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout's own root rather
        // than the parent, and the attaching is done here instead. If attachToParent is true and
        // parent is null, addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.frg_all_items_delete_unused, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AllItemsDeleteUnusedBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.frg_all_items_delete_unused_tip;
            // findChildViewById searches only below rootView. If rootView is not a ViewGroup, this
            // first lookup returns null and the error names the tip stub's id.
            ViewStub frgAllItemsDeleteUnusedTip = ViewBindings.findChildViewById(rootView, id);
            if (frgAllItemsDeleteUnusedTip == null) {
                break missingId;
            }

            id = R.id.layout_root;
            ConstraintLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutRoot == null) {
                break missingId;
            }

            id = R.id.rv;
            FastScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.snackbar;
            CoordinatorLayout snackbar = ViewBindings.findChildViewById(rootView, id);
            if (snackbar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast runs only after all five lookups succeed, so a root of another type fails
            // here with a ClassCastException rather than the missing-view message.
            return new AllItemsDeleteUnusedBinding((CoordinatorLayout) rootView,
                    frgAllItemsDeleteUnusedTip, layoutRoot, recyclerView, snackbar, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
