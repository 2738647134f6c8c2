/*
 * Binds the create-recipe screen layout, rooted in a CoordinatorLayout, so callers reach its app
 * bar, scroll container and four labelled text inputs without repeated ID lookups. inflate builds
 * the view tree and passes its root to bind. bind checks each of the eleven required children in a
 * fixed order and either builds the object from all of them or throws on the first one that is
 * absent. Each input and its TextInputLayout wrapper are exposed as separate fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FrgCreateRecipeBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final BottomAppBar bottomAppBar;

    @NonNull
    public final TextInputEditText edtCookTime;

    @NonNull
    public final TextInputEditText edtName;

    @NonNull
    public final TextInputEditText edtNoServings;

    @NonNull
    public final TextInputEditText edtPrepTime;

    @NonNull
    public final ConstraintLayout frgCreateRecipeConstraintLayout;

    @NonNull
    public final TextInputLayout frgCreateRecipeTextInputLayoutCookTime;

    @NonNull
    public final TextInputLayout frgCreateRecipeTextInputLayoutName;

    @NonNull
    public final TextInputLayout frgCreateRecipeTextInputLayoutNoOfServings;

    @NonNull
    public final TextInputLayout frgCreateRecipeTextInputLayoutPrepTime;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Private, so bind is the only caller, and it passes the views only after every lookup has
     * returned non-null.
     */
    private FrgCreateRecipeBinding(@NonNull CoordinatorLayout rootView,
            @NonNull BottomAppBar bottomAppBar, @NonNull TextInputEditText edtCookTime,
            @NonNull TextInputEditText edtName, @NonNull TextInputEditText edtNoServings,
            @NonNull TextInputEditText edtPrepTime,
            @NonNull ConstraintLayout frgCreateRecipeConstraintLayout,
            @NonNull TextInputLayout frgCreateRecipeTextInputLayoutCookTime,
            @NonNull TextInputLayout frgCreateRecipeTextInputLayoutName,
            @NonNull TextInputLayout frgCreateRecipeTextInputLayoutNoOfServings,
            @NonNull TextInputLayout frgCreateRecipeTextInputLayoutPrepTime,
            @NonNull NestedScrollView scrollView) {
        this.rootView = rootView;
        this.bottomAppBar = bottomAppBar;
        this.edtCookTime = edtCookTime;
        this.edtName = edtName;
        this.edtNoServings = edtNoServings;
        this.edtPrepTime = edtPrepTime;
        this.frgCreateRecipeConstraintLayout = frgCreateRecipeConstraintLayout;
        this.frgCreateRecipeTextInputLayoutCookTime = frgCreateRecipeTextInputLayoutCookTime;
        this.frgCreateRecipeTextInputLayoutName = frgCreateRecipeTextInputLayoutName;
        this.frgCreateRecipeTextInputLayoutNoOfServings = frgCreateRecipeTextInputLayoutNoOfServings;
        this.frgCreateRecipeTextInputLayoutPrepTime = frgCreateRecipeTextInputLayoutPrepTime;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrgCreateRecipeBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for a detached inflate with no parent and no attaching, so the caller adds
        // getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrgCreateRecipeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the return value as the layout root instead of the parent, whether or not a
        // parent is given. The parent, when present, only shapes the layout params.
        View root = inflater.inflate(R.layout.frg_create_recipe, parent, false);
        // Requires a non-null parent, and true with a null parent fails with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrgCreateRecipeBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        missingId: {
            // The checks run in this fixed order, and only the first missing ID is reported. If
            // both edt_name and scroll_view were absent, the message would name edt_name alone.
            id = R.id.bottomAppBar;
            // The generic return is cast on assignment, so a view that has this ID but is not a
            // BottomAppBar throws ClassCastException rather than being reported as missing.
            BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomAppBar == null) {
                break missingId;
            }

            id = R.id.edt_cook_time;
            TextInputEditText edtCookTime = ViewBindings.findChildViewById(rootView, id);
            if (edtCookTime == null) {
                break missingId;
            }

            id = R.id.edt_name;
            TextInputEditText edtName = ViewBindings.findChildViewById(rootView, id);
            if (edtName == null) {
                break missingId;
            }

            id = R.id.edt_no_servings;
            TextInputEditText edtNoServings = ViewBindings.findChildViewById(rootView, id);
            if (edtNoServings == null) {
                break missingId;
            }

            id = R.id.edt_prep_time;
            TextInputEditText edtPrepTime = ViewBindings.findChildViewById(rootView, id);
            if (edtPrepTime == null) {
                break missingId;
            }

            id = R.id.frg_create_recipe_constraintLayout;
            ConstraintLayout frgCreateRecipeConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (frgCreateRecipeConstraintLayout == null) {
                break missingId;
            }

            // Each wrapper and its input are looked up independently by their own IDs, so both
            // must carry an ID in the layout for bind to succeed.
            id = R.id.frg_create_recipe_textInputLayout_cook_time;
            TextInputLayout frgCreateRecipeTextInputLayoutCookTime = ViewBindings.findChildViewById(rootView, id);
            if (frgCreateRecipeTextInputLayoutCookTime == null) {
                break missingId;
            }

            id = R.id.frg_create_recipe_textInputLayout_name;
            TextInputLayout frgCreateRecipeTextInputLayoutName = ViewBindings.findChildViewById(rootView, id);
            if (frgCreateRecipeTextInputLayoutName == null) {
                break missingId;
            }

            id = R.id.frg_create_recipe_textInputLayout_no_of_servings;
            TextInputLayout frgCreateRecipeTextInputLayoutNoOfServings = ViewBindings.findChildViewById(rootView, id);
            if (frgCreateRecipeTextInputLayoutNoOfServings == null) {
                break missingId;
            }

            id = R.id.frg_create_recipe_textInputLayout_prep_time;
            TextInputLayout frgCreateRecipeTextInputLayoutPrepTime = ViewBindings.findChildViewById(rootView, id);
            if (frgCreateRecipeTextInputLayoutPrepTime == null) {
                break missingId;
            }

            // scroll_view is the last check, so its absence is reported only when all ten earlier
            // views were found.
            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The root itself is never searched for by ID. It is only cast, which throws
            // ClassCastException if the layout's root is not a CoordinatorLayout.
            return new FrgCreateRecipeBinding((CoordinatorLayout) rootView, bottomAppBar,
                    edtCookTime, edtName, edtNoServings, edtPrepTime,
                    frgCreateRecipeConstraintLayout, frgCreateRecipeTextInputLayoutCookTime,
                    frgCreateRecipeTextInputLayoutName, frgCreateRecipeTextInputLayoutNoOfServings,
                    frgCreateRecipeTextInputLayoutPrepTime, scrollView);
        }
        // Reached only through a break. id still holds the failed lookup's ID, and getResourceName
        // turns it into a package:type/entry string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
