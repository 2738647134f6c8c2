/*
 * Binds the views of the frg_edit_item_management layout to typed final fields, so callers reach
 * its 25 child views without their own findViewById calls. Callers either inflate the layout
 * through one of the two inflate methods or pass an already inflated root to bind. Both paths end
 * in bind, which looks up every id in a fixed order and builds the instance only when all of them
 * are found. If any view is absent, bind throws before an object exists, so a constructed binding
 * never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.view.custom.ViewToolbarDoneDiscard;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * ViewBinding for
 *
 * <ul>
 *    <li>frg_edit_item_management</li>
 *   </ul>
 */
public final class EditItemManagementBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to CoordinatorLayout, so the
   * layout's top element must be of that type or the cast fails with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public view field is set once by the constructor from bind's lookups and is final, so
   * every reference stays tied to this one inflated tree for the binding's lifetime.
   */
  @NonNull
  public final CollapsingToolbarLayout activityEditItemManagementCollapsingToolbarLayout;

  @NonNull
  public final ImageView activityEditItemManagementIvBarcodes;

  @NonNull
  public final ImageView activityEditItemManagementIvPictures;

  @NonNull
  public final ConstraintLayout activityEditItemManagementLayoutForSpinnerCat;

  @NonNull
  public final ConstraintLayout activityEditItemManagementLayoutForSpinnerUnit;

  @NonNull
  public final TextInputLayout activityEditItemManagementTextInputLayout;

  @NonNull
  public final TextView activityEditItemManagementTvAllBarcodes;

  @NonNull
  public final TextView activityEditItemManagementTvAllPicture;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnPrice;

  @NonNull
  public final TextInputEditText edtName;

  @NonNull
  public final ImageView ivBarcodeAdd;

  @NonNull
  public final ImageView ivCat;

  @NonNull
  public final ImageView ivCatAdd;

  @NonNull
  public final ImageView ivPictureAdd;

  @NonNull
  public final ImageView ivPrice;

  @NonNull
  public final ImageView ivUnit;

  @NonNull
  public final ImageView ivUnitAdd;

  @NonNull
  public final ConstraintLayout nestedScrollViewConstraintLayout;

  @NonNull
  public final RecyclerView rvBarcodes;

  @NonNull
  public final RecyclerView rvPictures;

  @NonNull
  public final FrameLayout snackbar;

  @NonNull
  public final Spinner spinnerCat;

  @NonNull
  public final Spinner spinnerUnit;

  /**
   * The lookup result is cast to the field type on assignment, so the element with id toolbar in
   * this layout must be a ViewToolbarDoneDiscard or a subclass of it.
   */
  @NonNull
  public final ViewToolbarDoneDiscard toolbar;

  /**
   * Private, so instances come only from bind, which has checked every argument for null before
   * calling it. The argument order matches the call at the end of bind.
   */
  private EditItemManagementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CollapsingToolbarLayout activityEditItemManagementCollapsingToolbarLayout,
      @NonNull ImageView activityEditItemManagementIvBarcodes,
      @NonNull ImageView activityEditItemManagementIvPictures,
      @NonNull ConstraintLayout activityEditItemManagementLayoutForSpinnerCat,
      @NonNull ConstraintLayout activityEditItemManagementLayoutForSpinnerUnit,
      @NonNull TextInputLayout activityEditItemManagementTextInputLayout,
      @NonNull TextView activityEditItemManagementTvAllBarcodes,
      @NonNull TextView activityEditItemManagementTvAllPicture, @NonNull AppBarLayout appbar,
      @NonNull Button btnPrice, @NonNull TextInputEditText edtName,
      @NonNull ImageView ivBarcodeAdd, @NonNull ImageView ivCat, @NonNull ImageView ivCatAdd,
      @NonNull ImageView ivPictureAdd, @NonNull ImageView ivPrice, @NonNull ImageView ivUnit,
      @NonNull ImageView ivUnitAdd,
      @NonNull ConstraintLayout nestedScrollViewConstraintLayout, @NonNull RecyclerView rvBarcodes,
      @NonNull RecyclerView rvPictures, @NonNull FrameLayout snackbar, @NonNull Spinner spinnerCat,
      @NonNull Spinner spinnerUnit, @NonNull ViewToolbarDoneDiscard toolbar) {
    this.rootView = rootView;
    this.activityEditItemManagementCollapsingToolbarLayout = activityEditItemManagementCollapsingToolbarLayout;
    this.activityEditItemManagementIvBarcodes = activityEditItemManagementIvBarcodes;
    this.activityEditItemManagementIvPictures = activityEditItemManagementIvPictures;
    this.activityEditItemManagementLayoutForSpinnerCat = activityEditItemManagementLayoutForSpinnerCat;
    this.activityEditItemManagementLayoutForSpinnerUnit = activityEditItemManagementLayoutForSpinnerUnit;
    this.activityEditItemManagementTextInputLayout = activityEditItemManagementTextInputLayout;
    this.activityEditItemManagementTvAllBarcodes = activityEditItemManagementTvAllBarcodes;
    this.activityEditItemManagementTvAllPicture = activityEditItemManagementTvAllPicture;
    this.appbar = appbar;
    this.btnPrice = btnPrice;
    this.edtName = edtName;
    this.ivBarcodeAdd = ivBarcodeAdd;
    this.ivCat = ivCat;
    this.ivCatAdd = ivCatAdd;
    this.ivPictureAdd = ivPictureAdd;
    this.ivPrice = ivPrice;
    this.ivUnit = ivUnit;
    this.ivUnitAdd = ivUnitAdd;
    this.nestedScrollViewConstraintLayout = nestedScrollViewConstraintLayout;
    this.rvBarcodes = rvBarcodes;
    this.rvPictures = rvPictures;
    this.snackbar = snackbar;
    this.spinnerCat = spinnerCat;
    this.spinnerUnit = spinnerUnit;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same CoordinatorLayout that was given to bind, typed narrower than the View the
   * ViewBinding interface declares, so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the root are not turned into layout params, and the
   * root stays unattached until the caller adds it.
   */
  @NonNull
  public static EditItemManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly in addView.
   */
  @NonNull
  public static EditItemManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent still supplies layout params for the root, and
    // inflate returns the layout's own root rather than the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.frg_edit_item_management, parent, false);
    // Attaching is done by hand after inflation, so the returned binding wraps the layout root
    // whether or not it was added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths go through bind, so the same missing-view check applies to freshly
    // inflated roots and to roots supplied by callers.
    return bind(root);
  }

  @NonNull
  public static EditItemManagementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block gives failures one exit. Any null lookup breaks out to the throw below,
    // while the success path returns from inside, so the code after the block runs only when a
    // view is missing.
    missingId: {
      id = R.id.activity_edit_item_management_collapsingToolbarLayout;
      // findChildViewById is generic, so the assignment casts the found view to the declared type.
      // A view with the right id but the wrong class throws ClassCastException here instead of
      // yielding null.
      CollapsingToolbarLayout activityEditItemManagementCollapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityEditItemManagementCollapsingToolbarLayout == null) {
        // Only the first missing id in this order is reported and the later ones stay unchecked,
        // so supplying one missing view can expose another on the next run.
        break missingId;
      }

      id = R.id.activity_edit_item_management_iv_barcodes;
      ImageView activityEditItemManagementIvBarcodes = ViewBindings.findChildViewById(rootView, id);
      if (activityEditItemManagementIvBarcodes == null) {
        break missingId;
      }

      id = R.id.activity_edit_item_management_iv_pictures;
      ImageView activityEditItemManagementIvPictures = ViewBindings.findChildViewById(rootView, id);
      if (activityEditItemManagementIvPictures == null) {
        break missingId;
      }

      id = R.id.activity_edit_item_management_layout_for_spinner_cat;
      ConstraintLayout activityEditItemManagementLayoutForSpinnerCat = ViewBindings.findChildViewById(rootView, id);
      if (activityEditItemManagementLayoutForSpinnerCat == null) {
        break missingId;
      }

      id = R.id.activity_edit_item_management_layout_for_spinner_unit;
      ConstraintLayout activityEditItemManagementLayoutForSpinnerUnit = ViewBindings.findChildViewById(rootView, id);
      if (activityEditItemManagementLayoutForSpinnerUnit == null) {
        break missingId;
      }

      id = R.id.activity_edit_item_management_textInputLayout;
      TextInputLayout activityEditItemManagementTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityEditItemManagementTextInputLayout == null) {
        break missingId;
      }

      id = R.id.activity_edit_item_management_tv_all_barcodes;
      TextView activityEditItemManagementTvAllBarcodes = ViewBindings.findChildViewById(rootView, id);
      if (activityEditItemManagementTvAllBarcodes == null) {
        break missingId;
      }

      id = R.id.activity_edit_item_management_tv_all_picture;
      TextView activityEditItemManagementTvAllPicture = ViewBindings.findChildViewById(rootView, id);
      if (activityEditItemManagementTvAllPicture == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_price;
      Button btnPrice = ViewBindings.findChildViewById(rootView, id);
      // Example: if btn_price is absent, id still holds R.id.btn_price at this break and the
      // remaining 15 lookups are skipped. The message then names it in the form
      // package:id/btn_price.
      if (btnPrice == null) {
        break missingId;
      }

      id = R.id.edtName;
      TextInputEditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.iv_barcode_add;
      ImageView ivBarcodeAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivBarcodeAdd == null) {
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

      id = R.id.iv_picture_add;
      ImageView ivPictureAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivPictureAdd == null) {
        break missingId;
      }

      id = R.id.iv_price;
      ImageView ivPrice = ViewBindings.findChildViewById(rootView, id);
      if (ivPrice == null) {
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
      ConstraintLayout nestedScrollViewConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewConstraintLayout == null) {
        break missingId;
      }

      id = R.id.rv_barcodes;
      RecyclerView rvBarcodes = ViewBindings.findChildViewById(rootView, id);
      if (rvBarcodes == null) {
        break missingId;
      }

      id = R.id.rv_pictures;
      RecyclerView rvPictures = ViewBindings.findChildViewById(rootView, id);
      if (rvPictures == null) {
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

      // This is the last of the 25 checks, so reaching the return below means every lookup
      // succeeded.
      id = R.id.toolbar;
      ViewToolbarDoneDiscard toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast of the root happens only after all lookups, so a root of the wrong type surfaces
      // as ClassCastException, never as a missing view.
      return new EditItemManagementBinding((CoordinatorLayout) rootView,
          activityEditItemManagementCollapsingToolbarLayout, activityEditItemManagementIvBarcodes,
          activityEditItemManagementIvPictures, activityEditItemManagementLayoutForSpinnerCat,
          activityEditItemManagementLayoutForSpinnerUnit, activityEditItemManagementTextInputLayout,
          activityEditItemManagementTvAllBarcodes, activityEditItemManagementTvAllPicture, appbar,
          btnPrice, edtName, ivBarcodeAdd, ivCat, ivCatAdd, ivPictureAdd, ivPrice, ivUnit,
          ivUnitAdd, nestedScrollViewConstraintLayout, rvBarcodes, rvPictures, snackbar, spinnerCat,
          spinnerUnit, toolbar);
    }
    // Runs only after a break. getResourceName turns the recorded numeric id into its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout that lacks a required view fails at bind time, before any field
    // could be read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
