/*
 * Binds the frg_create_item_management layout, whose CoordinatorLayout root holds fifteen required
 * child views, into one object with a public final field per view. The children include an
 * AppBarLayout with a CollapsingToolbarLayout, a TextInputEditText, two Spinners each with two
 * ImageViews, and a FrameLayout with ID snackbar. inflate builds the tree and hands it to bind.
 * bind resolves the child IDs in a fixed order, and only when all are found does it cast the root
 * and call the private constructor. Fields are assigned once, so a binding stays tied to the tree
 * it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.view.custom.ViewToolbarDoneDiscard;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FrgCreateItemManagementBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Bound to an ID ending in for_layout_spinner_unit, while layoutSpinnerCat uses one ending in
   * layout_for_spinner_cat. The word order differs between the two, so each ID must be spelled
   * exactly as in bind whenever the layout changes.
   */
  @NonNull
  public final ConstraintLayout layoutSpinnerUnit;

  @NonNull
  public final ConstraintLayout layoutSpinnerCat;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextInputEditText edtName;

  @NonNull
  public final ImageView ivCat;

  @NonNull
  public final ImageView ivCatAdd;

  @NonNull
  public final ImageView ivUnit;

  @NonNull
  public final ImageView ivUnitAdd;

  /**
   * Maps to R.id.nested_scroll_view_constraint_layout. The field name does not follow the ID, so
   * trace it in the layout by the ID.
   */
  @NonNull
  public final ConstraintLayout nestedScrollContent;

  @NonNull
  public final FrameLayout snackbar;

  @NonNull
  public final Spinner spinnerCat;

  @NonNull
  public final Spinner spinnerUnit;

  @NonNull
  public final ViewToolbarDoneDiscard toolbar;

  /**
   * Only bind calls this, after every lookup succeeded, so no field is ever null. Several
   * parameters share a type (three ConstraintLayouts, four ImageViews, two Spinners), so swapping
   * two arguments still compiles but binds the wrong views.
   */
  private FrgCreateItemManagementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ConstraintLayout layoutSpinnerUnit, @NonNull ConstraintLayout layoutSpinnerCat,
      @NonNull TextInputLayout textInputLayout, @NonNull AppBarLayout appbar,
      @NonNull TextInputEditText edtName, @NonNull ImageView ivCat, @NonNull ImageView ivCatAdd,
      @NonNull ImageView ivUnit, @NonNull ImageView ivUnitAdd,
      @NonNull ConstraintLayout nestedScrollContent, @NonNull FrameLayout snackbar,
      @NonNull Spinner spinnerCat, @NonNull Spinner spinnerUnit,
      @NonNull ViewToolbarDoneDiscard toolbar) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.layoutSpinnerUnit = layoutSpinnerUnit;
    this.layoutSpinnerCat = layoutSpinnerCat;
    this.textInputLayout = textInputLayout;
    this.appbar = appbar;
    this.edtName = edtName;
    this.ivCat = ivCat;
    this.ivCatAdd = ivCatAdd;
    this.ivUnit = ivUnit;
    this.ivUnitAdd = ivUnitAdd;
    this.nestedScrollContent = nestedScrollContent;
    this.snackbar = snackbar;
    this.spinnerCat = spinnerCat;
    this.spinnerUnit = spinnerUnit;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgCreateItemManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout params from a container, and the caller must add the
    // returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgCreateItemManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout params here. Adding happens on the next lines,
    // which throw NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.frg_create_item_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgCreateItemManagementBinding bind(@NonNull View rootView) {
    // Every required child must exist; the first missing ID is reported.
    int id;
    // Each step stores the ID before its lookup, so when break leaves the block, id names the view
    // that was missing. For example, if iv_cat_add is absent, the first seven lookups pass, break
    // exits with id set to R.id.iv_cat_add, and later IDs are never checked.
    missingId: {
      // The first four IDs carry an activity_edit_item_management prefix although the layout is
      // frg_create_item_management. The fields drop that prefix.
      id = R.id.activity_edit_item_management_collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.activity_edit_item_management_for_layout_spinner_unit;
      ConstraintLayout layoutSpinnerUnit = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpinnerUnit == null) {
        break missingId;
      }

      id = R.id.activity_edit_item_management_layout_for_spinner_cat;
      ConstraintLayout layoutSpinnerCat = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpinnerCat == null) {
        break missingId;
      }

      id = R.id.activity_edit_item_management_textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.edtName;
      TextInputEditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.iv_cat;
      ImageView ivCat = ViewBindings.findChildViewById(rootView, id);
      if (ivCat == null) {
        break missingId;
      }

      id = R.id.iv_cat_add;
      ImageView ivCatAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivCatAdd == null) {
        break missingId;
      }

      id = R.id.iv_unit;
      ImageView ivUnit = ViewBindings.findChildViewById(rootView, id);
      if (ivUnit == null) {
        break missingId;
      }

      id = R.id.iv_unit_add;
      ImageView ivUnitAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivUnitAdd == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view_constraint_layout;
      ConstraintLayout nestedScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollContent == null) {
        break missingId;
      }

      id = R.id.snackbar;
      FrameLayout snackbar = ViewBindings.findChildViewById(rootView, id);
      if (snackbar == null) {
        break missingId;
      }

      id = R.id.spinner_cat;
      Spinner spinnerCat = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCat == null) {
        break missingId;
      }

      id = R.id.spinner_unit;
      Spinner spinnerUnit = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUnit == null) {
        break missingId;
      }

      // findChildViewById returns its result through a generic cast. A view of another type under
      // this ID therefore fails with ClassCastException at this assignment rather than taking the
      // missing-ID path.
      id = R.id.toolbar;
      ViewToolbarDoneDiscard toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The root cast throws ClassCastException if
      // the layout's root is no longer a CoordinatorLayout.
      return new FrgCreateItemManagementBinding((CoordinatorLayout) rootView, collapsingToolbar,
          layoutSpinnerUnit, layoutSpinnerCat, textInputLayout, appbar, edtName, ivCat, ivCatAdd,
          ivUnit, ivUnitAdd, nestedScrollContent, snackbar, spinnerCat, spinnerUnit, toolbar);
    }
    // getResourceName turns the int ID into its package:type/name form, so the message shows a
    // readable ID such as the full name of R.id.spinner_unit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
