/*
 * Binds the task list screen layout: a RelativeLayout root containing a toolbar, a shadow view, a
 * swipe-to-refresh container and a recycler view. It also contains a coordinator layout for
 * snackbars, an inner constraint layout and a view stub for an input layout. bind resolves the
 * seven children through nested checks and constructs the binding only when all of them are found.
 * Otherwise control falls out of the nesting to an exception naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * View binding that holds references to the views of the task list fragment layout.
 */
public final class TaskListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ConstraintLayout taskListRootLayout;

    /**
     * Holds the ViewStub itself. An inflated ViewStub replaces itself in its parent, so after
     * inflation this reference still points at the stub and not at the input layout.
     */
    @NonNull
    public final ViewStub viewStub;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CoordinatorLayout snackbar;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final View viewShadow;

    /**
     * Arguments are matched to fields by position, so the call in bind must keep this order.
     */
    private TaskListBinding(@NonNull RelativeLayout rootView,
                            @NonNull ConstraintLayout frgTaskListRootConstraintLayout,
                            @NonNull ViewStub frgTaskListViewStubInputLayout,
                            @NonNull RecyclerView rv,
                            @NonNull CoordinatorLayout snackbar,
                            @NonNull SwipeRefreshLayout swipeRefreshLayout,
                            @NonNull MaterialToolbar toolbar,
                            @NonNull View viewShadow) {
        this.rootView = rootView;
        this.taskListRootLayout = frgTaskListRootConstraintLayout;
        this.viewStub = frgTaskListViewStubInputLayout;
        this.recyclerView = rv;
        this.snackbar = snackbar;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbar = toolbar;
        this.viewShadow = viewShadow;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TaskListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TaskListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // The parent only supplies layout params. Attaching happens next and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.frg_task_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TaskListBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup. When any nested check fails and control falls past
        // the if chain, id holds the ID of the first view not found. The nesting has the same
        // effect as the labeled block used by the other bindings.
        int id;
        id = R.id.frg_task_list_root_constraint_layout;
        ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
        if (cl != null) {
            id = R.id.frg_task_list_viewStub_input_layout;
            ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
            if (viewStub != null) {
                id = R.id.rv;
                RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
                if (rv != null) {
                    id = R.id.snackbar;
                    CoordinatorLayout snackbar = ViewBindings.findChildViewById(rootView, id);
                    if (snackbar != null) {
                        id = R.id.swipe_refresh_layout;
                        SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
                        if (swipeRefreshLayout != null) {
                            id = R.id.toolbar;
                            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                            if (toolbar != null) {
                                id = R.id.view_shadow;
                                View viewShadow = ViewBindings.findChildViewById(rootView, id);
                                if (viewShadow != null) {
                                    // Reached only when all seven lookups succeeded. The root must
                                    // be a RelativeLayout, or this cast throws ClassCastException.
                                    return new TaskListBinding((RelativeLayout) rootView, cl, viewStub, rv, snackbar, swipeRefreshLayout, toolbar, viewShadow);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only by falling out of the if chain, so id names the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
