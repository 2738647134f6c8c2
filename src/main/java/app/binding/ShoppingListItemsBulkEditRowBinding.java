/*
 * Binds the row_shopping_list_items_bulk_edit layout to typed fields for two TextInputEditTexts
 * with their TextInputLayout wrappers, a Spinner, a TextView and a Guideline. Both inflate
 * overloads create the tree and hand the root to bind. bind resolves seven children by id in a
 * fixed order and throws on the first one missing. The root ConstraintLayout is exposed twice,
 * through getRoot and through rowShoppingListItemsBulkEditRootLayout, and both refer to the same
 * object. Unlike in the onboarding card binding, the guideline here is required, so a layout
 * without it cannot be bound.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ShoppingListItemsBulkEditRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText edtPrice;

  @NonNull
  public final TextInputEditText edtQty;

  /**
   * Required: a missing guideline stops bind, with its resource name in the exception message.
   */
  @NonNull
  public final Guideline rowShoppingListItemsBulkEditGuideline;

  /**
   * Holds the same object as rootView, not a child; bind fills it by casting the root rather than
   * by an id lookup.
   */
  @NonNull
  public final ConstraintLayout rowShoppingListItemsBulkEditRootLayout;

  @NonNull
  public final TextInputLayout rowShoppingListItemsBulkEditTextInputLayoutPrice;

  @NonNull
  public final TextInputLayout rowShoppingListItemsBulkEditTextInputLayoutQty;

  @NonNull
  public final Spinner spinnerUnit;

  @NonNull
  public final TextView tvName;

  private ShoppingListItemsBulkEditRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText edtPrice, @NonNull TextInputEditText edtQty,
      @NonNull Guideline rowShoppingListItemsBulkEditGuideline,
      @NonNull ConstraintLayout rowShoppingListItemsBulkEditRootLayout,
      @NonNull TextInputLayout rowShoppingListItemsBulkEditTextInputLayoutPrice,
      @NonNull TextInputLayout rowShoppingListItemsBulkEditTextInputLayoutQty,
      @NonNull Spinner spinnerUnit, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.edtPrice = edtPrice;
    this.edtQty = edtQty;
    this.rowShoppingListItemsBulkEditGuideline = rowShoppingListItemsBulkEditGuideline;
    this.rowShoppingListItemsBulkEditRootLayout = rowShoppingListItemsBulkEditRootLayout;
    this.rowShoppingListItemsBulkEditTextInputLayoutPrice = rowShoppingListItemsBulkEditTextInputLayoutPrice;
    this.rowShoppingListItemsBulkEditTextInputLayoutQty = rowShoppingListItemsBulkEditTextInputLayoutQty;
    this.spinnerUnit = spinnerUnit;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingListItemsBulkEditRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingListItemsBulkEditRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, and with
    // attachToParent true a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.row_shopping_list_items_bulk_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingListItemsBulkEditRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // Lookups run in the constructor's parameter order, so for a layout missing several views
      // the earliest one here is reported.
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

      id = R.id.row_shopping_list_items_bulk_edit_guideline;
      Guideline rowShoppingListItemsBulkEditGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rowShoppingListItemsBulkEditGuideline == null) {
        break missingId;
      }

      // Taken from the root by a cast, not by an id lookup, so it never sets id. A root that is
      // not a ConstraintLayout throws ClassCastException here, before the price and quantity
      // layouts are checked.
      ConstraintLayout rowShoppingListItemsBulkEditRootLayout = (ConstraintLayout) rootView;

      id = R.id.row_shopping_list_items_bulk_edit_text_input_layout_price;
      TextInputLayout rowShoppingListItemsBulkEditTextInputLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (rowShoppingListItemsBulkEditTextInputLayoutPrice == null) {
        break missingId;
      }

      id = R.id.row_shopping_list_items_bulk_edit_text_input_layout_qty;
      TextInputLayout rowShoppingListItemsBulkEditTextInputLayoutQty = ViewBindings.findChildViewById(rootView, id);
      if (rowShoppingListItemsBulkEditTextInputLayoutQty == null) {
        break missingId;
      }

      id = R.id.spinner_unit;
      Spinner spinnerUnit = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUnit == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The same root is cast again for rootView, so rootView and the root-layout field end up
      // identical.
      return new ShoppingListItemsBulkEditRowBinding((ConstraintLayout) rootView, edtPrice, edtQty,
          rowShoppingListItemsBulkEditGuideline, rowShoppingListItemsBulkEditRootLayout,
          rowShoppingListItemsBulkEditTextInputLayoutPrice,
          rowShoppingListItemsBulkEditTextInputLayoutQty, spinnerUnit, tvName);
    }
    // id holds the last value assigned before the break, and the root cast never changes it, so
    // the message always names one of the seven looked-up views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
