/*
 * Binds the shopping list item input dialog layout: a scroll view holding four text input layouts
 * and four edit fields for name, price, quantity and unit. inflate turns the layout resource into
 * views and hands the root to bind. bind resolves all eight children by id in a fixed order and
 * builds the binding only when every one exists. The resulting object never changes, so its public
 * fields always point at the same views, and callers read and set the entered values through them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogUserInputShoppingListItemBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputLayout nameInputLayout;

  @NonNull
  public final TextInputLayout priceInputLayout;

  @NonNull
  public final TextInputLayout qtyInputLayout;

  @NonNull
  public final TextInputLayout unitInputLayout;

  @NonNull
  public final TextInputEditText nameEdit;

  @NonNull
  public final TextInputEditText priceEdit;

  @NonNull
  public final TextInputEditText qtyEdit;

  @NonNull
  public final TextInputEditText unitEdit;

  /**
   * The parameters arrive in the order bind finds them, and the long id-based names map onto the
   * shorter public fields. For example, nameInputLayout holds the view found under the name layout
   * id.
   */
  private DialogUserInputShoppingListItemBinding(@NonNull ScrollView rootView,
      @NonNull TextInputLayout dialogUserInputShoppingListItemTextInputLayoutName,
      @NonNull TextInputLayout dialogUserInputShoppingListItemTextInputLayoutPrice,
      @NonNull TextInputLayout dialogUserInputShoppingListItemTextInputLayoutQty,
      @NonNull TextInputLayout dialogUserInputShoppingListItemTextInputLayoutUnit,
      @NonNull TextInputEditText edtName, @NonNull TextInputEditText edtPrice,
      @NonNull TextInputEditText edtQty, @NonNull TextInputEditText edtUnit) {
    this.rootView = rootView;
    this.nameInputLayout = dialogUserInputShoppingListItemTextInputLayoutName;
    this.priceInputLayout = dialogUserInputShoppingListItemTextInputLayoutPrice;
    this.qtyInputLayout = dialogUserInputShoppingListItemTextInputLayoutQty;
    this.unitInputLayout = dialogUserInputShoppingListItemTextInputLayoutUnit;
    this.nameEdit = edtName;
    this.priceEdit = edtPrice;
    this.qtyEdit = edtQty;
    this.unitEdit = edtUnit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserInputShoppingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML cannot become layout parameters
    // during inflation, so whoever adds the root later must supply its sizing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserInputShoppingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching by hand below keeps the return value the
    // inflated root itself rather than the parent, and attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_user_input_shopping_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserInputShoppingListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id before searching, so after a break, id still names the view that
    // failed. The layouts are checked before the edit fields, so if both the price layout and the
    // unit edit are missing, the error reports the price layout.
    missingId: {
      id = R.id.dialog_user_input_shopping_list_item_text_input_layout_name;
      TextInputLayout dialogUserInputShoppingListItemTextInputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (dialogUserInputShoppingListItemTextInputLayoutName == null) {
        break missingId;
      }

      id = R.id.dialog_user_input_shopping_list_item_text_input_layout_price;
      TextInputLayout dialogUserInputShoppingListItemTextInputLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (dialogUserInputShoppingListItemTextInputLayoutPrice == null) {
        break missingId;
      }

      id = R.id.dialog_user_input_shopping_list_item_text_input_layout_qty;
      TextInputLayout dialogUserInputShoppingListItemTextInputLayoutQty = ViewBindings.findChildViewById(rootView, id);
      if (dialogUserInputShoppingListItemTextInputLayoutQty == null) {
        break missingId;
      }

      id = R.id.dialog_user_input_shopping_list_item_text_input_layout_unit;
      TextInputLayout dialogUserInputShoppingListItemTextInputLayoutUnit = ViewBindings.findChildViewById(rootView, id);
      if (dialogUserInputShoppingListItemTextInputLayoutUnit == null) {
        break missingId;
      }

      id = R.id.edt_name;
      TextInputEditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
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

      id = R.id.edt_unit;
      TextInputEditText edtUnit = ViewBindings.findChildViewById(rootView, id);
      if (edtUnit == null) {
        break missingId;
      }

      // This is reached only when all eight lookups returned non-null. The cast assumes the layout
      // root is a ScrollView.
      return new DialogUserInputShoppingListItemBinding((ScrollView) rootView,
          dialogUserInputShoppingListItemTextInputLayoutName,
          dialogUserInputShoppingListItemTextInputLayoutPrice,
          dialogUserInputShoppingListItemTextInputLayoutQty,
          dialogUserInputShoppingListItemTextInputLayoutUnit, edtName, edtPrice, edtQty, edtUnit);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. The
    // failure is raised as a NullPointerException rather than returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
