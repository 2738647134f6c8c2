/*
 * Binds the shopping-list-item creation layout to 33 public final view fields plus the private
 * root, so screen code can use typed references instead of repeated lookups. Either inflate method
 * builds the layout and routes it through bind. bind looks up 32 views by id in a fixed order,
 * takes the remaining field from the root itself, and calls the private constructor only when
 * every lookup succeeds. The first absent id stops the process with a NullPointerException naming
 * that id, so a partly filled binding is never returned. Every field is final, so a binding stays
 * tied to one view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.view.custom.ViewToolbarDoneDiscard;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CreateShoppingListItemBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the same object as frgShoppingListRootLayout, since bind
   * passes the root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field and the next nine come from ids prefixed with activity_create_shopping_list_item,
   * and the field names drop that prefix, so search the layout by the long id when tracing one of
   * them.
   */
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ConstraintLayout layoutForSpinnerCat;

  @NonNull
  public final ConstraintLayout layoutForSpinnerUnit;

  @NonNull
  public final TextInputLayout textInputLayoutName;

  @NonNull
  public final TextInputLayout textInputLayoutNote;

  @NonNull
  public final TextInputLayout textInputLayoutPrice;

  @NonNull
  public final TextInputLayout textInputLayoutQty;

  @NonNull
  public final ImageView viewDividerAfterCategory;

  @NonNull
  public final ImageView viewDividerAfterPrice;

  @NonNull
  public final ImageView viewDividerAfterQty;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CheckBox checkBoxIsDeal;

  @NonNull
  public final CheckBox checkBoxIsImportant;

  @NonNull
  public final TextInputEditText edtName;

  @NonNull
  public final TextInputEditText edtNote;

  @NonNull
  public final TextInputEditText edtPrice;

  @NonNull
  public final TextInputEditText edtQty;

  /**
   * Not a separate child: bind fills it with the root view itself, so it aliases rootView and the
   * result of getRoot().
   */
  @NonNull
  public final RelativeLayout frgShoppingListRootLayout;

  @NonNull
  public final ImageView ivCat;

  @NonNull
  public final ImageView ivCatAdd;

  @NonNull
  public final ImageView ivNote;

  @NonNull
  public final ImageView ivPrice;

  @NonNull
  public final ImageView ivPriceChevronDown;

  @NonNull
  public final ImageView ivPriceChevronUp;

  @NonNull
  public final ImageView ivQtyChevronDown;

  @NonNull
  public final ImageView ivQtyChevronUp;

  @NonNull
  public final ImageView ivUnit;

  @NonNull
  public final ImageView ivUnitAdd;

  @NonNull
  public final ConstraintLayout nestedScrollViewConstraintLayout;

  /**
   * A FrameLayout found by the snackbar id; nothing in this class places anything inside it.
   */
  @NonNull
  public final FrameLayout snackbar;

  @NonNull
  public final Spinner spinnerCat;

  @NonNull
  public final Spinner spinnerUnit;

  /**
   * Typed as ViewToolbarDoneDiscard, so the view under the toolbar id must be that class or a
   * subclass, otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ViewToolbarDoneDiscard toolbar;

  /**
   * Takes every view already resolved and non-null. Parameters are positional, so this order must
   * match the argument list in bind exactly, and with thirteen ImageView parameters, four
   * TextInputLayout and three ConstraintLayout ones, a swapped pair would still compile.
   */
  private CreateShoppingListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CollapsingToolbarLayout activityCreateShoppingListItemCollapsingToolbarLayout,
      @NonNull ConstraintLayout activityCreateShoppingListItemLayoutForSpinnerCat,
      @NonNull ConstraintLayout activityCreateShoppingListItemLayoutForSpinnerUnit,
      @NonNull TextInputLayout activityCreateShoppingListItemTextInputLayoutName,
      @NonNull TextInputLayout activityCreateShoppingListItemTextInputLayoutNote,
      @NonNull TextInputLayout activityCreateShoppingListItemTextInputLayoutPrice,
      @NonNull TextInputLayout activityCreateShoppingListItemTextInputLayoutQty,
      @NonNull ImageView activityCreateShoppingListItemViewDividerAfterCategory,
      @NonNull ImageView activityCreateShoppingListItemViewDividerAfterPrice,
      @NonNull ImageView activityCreateShoppingListItemViewDividerAfterQty,
      @NonNull AppBarLayout appbar, @NonNull CheckBox checkBoxIsDeal,
      @NonNull CheckBox checkBoxIsImportant, @NonNull TextInputEditText edtName,
      @NonNull TextInputEditText edtNote, @NonNull TextInputEditText edtPrice,
      @NonNull TextInputEditText edtQty,
      @NonNull RelativeLayout frgShoppingListRootLayout, @NonNull ImageView ivCat,
      @NonNull ImageView ivCatAdd, @NonNull ImageView ivNote, @NonNull ImageView ivPrice,
      @NonNull ImageView ivPriceChevronDown, @NonNull ImageView ivPriceChevronUp,
      @NonNull ImageView ivQtyChevronDown, @NonNull ImageView ivQtyChevronUp,
      @NonNull ImageView ivUnit, @NonNull ImageView ivUnitAdd,
      @NonNull ConstraintLayout nestedScrollViewConstraintLayout,
      @NonNull FrameLayout snackbar, @NonNull Spinner spinnerCat, @NonNull Spinner spinnerUnit,
      @NonNull ViewToolbarDoneDiscard toolbar) {
    // Plain field copies; no view state is read or changed here.
    this.rootView = rootView;
    this.collapsingToolbarLayout = activityCreateShoppingListItemCollapsingToolbarLayout;
    this.layoutForSpinnerCat = activityCreateShoppingListItemLayoutForSpinnerCat;
    this.layoutForSpinnerUnit = activityCreateShoppingListItemLayoutForSpinnerUnit;
    this.textInputLayoutName = activityCreateShoppingListItemTextInputLayoutName;
    this.textInputLayoutNote = activityCreateShoppingListItemTextInputLayoutNote;
    this.textInputLayoutPrice = activityCreateShoppingListItemTextInputLayoutPrice;
    this.textInputLayoutQty = activityCreateShoppingListItemTextInputLayoutQty;
    this.viewDividerAfterCategory = activityCreateShoppingListItemViewDividerAfterCategory;
    this.viewDividerAfterPrice = activityCreateShoppingListItemViewDividerAfterPrice;
    this.viewDividerAfterQty = activityCreateShoppingListItemViewDividerAfterQty;
    this.appbar = appbar;
    this.checkBoxIsDeal = checkBoxIsDeal;
    this.checkBoxIsImportant = checkBoxIsImportant;
    this.edtName = edtName;
    this.edtNote = edtNote;
    this.edtPrice = edtPrice;
    this.edtQty = edtQty;
    this.frgShoppingListRootLayout = frgShoppingListRootLayout;
    this.ivCat = ivCat;
    this.ivCatAdd = ivCatAdd;
    this.ivNote = ivNote;
    this.ivPrice = ivPrice;
    this.ivPriceChevronDown = ivPriceChevronDown;
    this.ivPriceChevronUp = ivPriceChevronUp;
    this.ivQtyChevronDown = ivQtyChevronDown;
    this.ivQtyChevronUp = ivQtyChevronUp;
    this.ivUnit = ivUnit;
    this.ivUnitAdd = ivUnitAdd;
    this.nestedScrollViewConstraintLayout = nestedScrollViewConstraintLayout;
    this.snackbar = snackbar;
    this.spinnerCat = spinnerCat;
    this.spinnerUnit = spinnerUnit;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout; the object is the same one held in
   * frgShoppingListRootLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params derived from a
   * parent until the caller adds it somewhere.
   */
  @NonNull
  public static CreateShoppingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateShoppingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false only so the inflater can build layout params
    // for the root; attaching separately below means bind receives the inflated root rather than
    // the parent.
    View root = inflater.inflate(R.layout.frg_create_shopping_list_item, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException
    // despite the @Nullable annotation.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so a missing view throws while the root is already in the
    // parent.
    return bind(root);
  }

  /**
   * Checks run in the order of the blocks below; when several ids are absent only the first one
   * met is reported, so reordering the blocks changes which id the error names.
   */
  @NonNull
  public static CreateShoppingListItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // id is assigned immediately before each search so that, on a break, it names exactly the
    // lookup that returned null; a new lookup added without that assignment would report the
    // previous id.
    missingId: {
      id = R.id.activity_create_shopping_list_item_collapsingToolbarLayout;
      // findChildViewById returns null when no descendant of the root carries the id, which
      // triggers the break; the returned view is typed by the assignment target.
      CollapsingToolbarLayout activityCreateShoppingListItemCollapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityCreateShoppingListItemCollapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.activity_create_shopping_list_item_layout_for_spinner_cat;
      ConstraintLayout activityCreateShoppingListItemLayoutForSpinnerCat = ViewBindings.findChildViewById(rootView, id);
      if (activityCreateShoppingListItemLayoutForSpinnerCat == null) {
        break missingId;
      }

      id = R.id.activity_create_shopping_list_item_layout_for_spinner_unit;
      ConstraintLayout activityCreateShoppingListItemLayoutForSpinnerUnit = ViewBindings.findChildViewById(rootView, id);
      if (activityCreateShoppingListItemLayoutForSpinnerUnit == null) {
        break missingId;
      }

      id = R.id.activity_create_shopping_list_item_textInputLayout_name;
      TextInputLayout activityCreateShoppingListItemTextInputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (activityCreateShoppingListItemTextInputLayoutName == null) {
        break missingId;
      }

      id = R.id.activity_create_shopping_list_item_textInputLayout_note;
      TextInputLayout activityCreateShoppingListItemTextInputLayoutNote = ViewBindings.findChildViewById(rootView, id);
      if (activityCreateShoppingListItemTextInputLayoutNote == null) {
        break missingId;
      }

      id = R.id.activity_create_shopping_list_item_textInputLayout_price;
      TextInputLayout activityCreateShoppingListItemTextInputLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (activityCreateShoppingListItemTextInputLayoutPrice == null) {
        break missingId;
      }

      id = R.id.activity_create_shopping_list_item_textInputLayout_qty;
      TextInputLayout activityCreateShoppingListItemTextInputLayoutQty = ViewBindings.findChildViewById(rootView, id);
      if (activityCreateShoppingListItemTextInputLayoutQty == null) {
        break missingId;
      }

      id = R.id.activity_create_shopping_list_item_view_divider_after_category;
      ImageView activityCreateShoppingListItemViewDividerAfterCategory = ViewBindings.findChildViewById(rootView, id);
      if (activityCreateShoppingListItemViewDividerAfterCategory == null) {
        break missingId;
      }

      id = R.id.activity_create_shopping_list_item_view_divider_after_price;
      ImageView activityCreateShoppingListItemViewDividerAfterPrice = ViewBindings.findChildViewById(rootView, id);
      if (activityCreateShoppingListItemViewDividerAfterPrice == null) {
        break missingId;
      }

      id = R.id.activity_create_shopping_list_item_view_divider_after_qty;
      ImageView activityCreateShoppingListItemViewDividerAfterQty = ViewBindings.findChildViewById(rootView, id);
      if (activityCreateShoppingListItemViewDividerAfterQty == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.check_box_is_deal;
      CheckBox checkBoxIsDeal = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxIsDeal == null) {
        break missingId;
      }

      id = R.id.check_box_is_important;
      CheckBox checkBoxIsImportant = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxIsImportant == null) {
        break missingId;
      }

      id = R.id.edt_name;
      TextInputEditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.edt_note;
      TextInputEditText edtNote = ViewBindings.findChildViewById(rootView, id);
      if (edtNote == null) {
        break missingId;
      }

      id = R.id.edt_price;
      TextInputEditText edtPrice = ViewBindings.findChildViewById(rootView, id);
      if (edtPrice == null) {
        break missingId;
      }

      id = R.id.edt_qty;
      TextInputEditText edtQty = ViewBindings.findChildViewById(rootView, id);
      if (edtQty == null) {
        break missingId;
      }

      // No lookup for this field: it is the root cast to RelativeLayout, and id is not reassigned,
      // so a wrong root type throws ClassCastException here instead of the missing-view error.
      RelativeLayout frgShoppingListRootLayout = (RelativeLayout) rootView;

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

      id = R.id.iv_note;
      ImageView ivNote = ViewBindings.findChildViewById(rootView, id);
      if (ivNote == null) {
        break missingId;
      }

      id = R.id.iv_price;
      ImageView ivPrice = ViewBindings.findChildViewById(rootView, id);
      if (ivPrice == null) {
        break missingId;
      }

      // Each chevron is a separate ImageView and both of each pair must exist; a layout carrying
      // only one arrow of a pair fails binding.
      id = R.id.iv_price_chevron_down;
      ImageView ivPriceChevronDown = ViewBindings.findChildViewById(rootView, id);
      if (ivPriceChevronDown == null) {
        break missingId;
      }

      id = R.id.iv_price_chevron_up;
      ImageView ivPriceChevronUp = ViewBindings.findChildViewById(rootView, id);
      if (ivPriceChevronUp == null) {
        break missingId;
      }

      id = R.id.iv_qty_chevron_down;
      ImageView ivQtyChevronDown = ViewBindings.findChildViewById(rootView, id);
      if (ivQtyChevronDown == null) {
        break missingId;
      }

      id = R.id.iv_qty_chevron_up;
      ImageView ivQtyChevronUp = ViewBindings.findChildViewById(rootView, id);
      if (ivQtyChevronUp == null) {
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

      // The search reaches nested descendants, so this layout is found even when it sits deep
      // inside other containers.
      id = R.id.nested_scroll_view_constraint_layout;
      ConstraintLayout nestedScrollViewConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewConstraintLayout == null) {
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

      // Last lookup; a failure here means every earlier view was found.
      id = R.id.toolbar;
      ViewToolbarDoneDiscard toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeed; the root is cast again to RelativeLayout for the
      // root field, so both root fields hold the same object.
      return new CreateShoppingListItemBinding((RelativeLayout) rootView,
          activityCreateShoppingListItemCollapsingToolbarLayout,
          activityCreateShoppingListItemLayoutForSpinnerCat,
          activityCreateShoppingListItemLayoutForSpinnerUnit, activityCreateShoppingListItemTextInputLayoutName,
          activityCreateShoppingListItemTextInputLayoutNote,
          activityCreateShoppingListItemTextInputLayoutPrice,
          activityCreateShoppingListItemTextInputLayoutQty,
          activityCreateShoppingListItemViewDividerAfterCategory,
          activityCreateShoppingListItemViewDividerAfterPrice,
          activityCreateShoppingListItemViewDividerAfterQty, appbar, checkBoxIsDeal,
          checkBoxIsImportant, edtName, edtNote, edtPrice, edtQty, frgShoppingListRootLayout,
          ivCat, ivCatAdd, ivNote, ivPrice, ivPriceChevronDown, ivPriceChevronUp, ivQtyChevronDown,
          ivQtyChevronUp, ivUnit, ivUnitAdd, nestedScrollViewConstraintLayout, snackbar,
          spinnerCat, spinnerUnit, toolbar);
    }
    // Converts the numeric id left by the failed step into its resource name, so the message names
    // the layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown for the first missing view; callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
