/*
 * Binds the recipe ingredient input dialog, giving typed access to three TextInputLayout wrappers
 * and their edit fields for name, quantity and unit under a ConstraintLayout root. inflate creates
 * the tree and passes it to bind. bind requires all six children and otherwise throws, naming the
 * missing id's resource.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class RecipeIngredientDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputEditText nameEdit;

  @NonNull
  public final TextInputLayout qtyLayout;

  @NonNull
  public final TextInputEditText qtyEdit;

  @NonNull
  public final TextInputLayout unitLayout;

  @NonNull
  public final TextInputEditText unitEdit;

  private RecipeIngredientDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout nameLayout, @NonNull TextInputEditText nameEdit,
      @NonNull TextInputLayout qtyLayout, @NonNull TextInputEditText qtyEdit,
      @NonNull TextInputLayout unitLayout, @NonNull TextInputEditText unitEdit) {
    this.rootView = rootView;
    this.nameLayout = nameLayout;
    this.nameEdit = nameEdit;
    this.qtyLayout = qtyLayout;
    this.qtyEdit = qtyEdit;
    this.unitLayout = unitLayout;
    this.unitEdit = unitEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeIngredientDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeIngredientDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. Attachment is done below and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_user_input_recipe_ingredient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeIngredientDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // All three wrapper layouts are checked before any edit field, so a dialog missing both a
      // wrapper and an edit field reports the wrapper.
      id = R.id.dialog_user_input_shopping_list_item_text_input_layout_name;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.dialog_user_input_shopping_list_item_text_input_layout_qty;
      TextInputLayout qtyLayout = ViewBindings.findChildViewById(rootView, id);
      if (qtyLayout == null) {
        break missingId;
      }

      id = R.id.dialog_user_input_shopping_list_item_text_input_layout_unit;
      TextInputLayout unitLayout = ViewBindings.findChildViewById(rootView, id);
      if (unitLayout == null) {
        break missingId;
      }

      // Each edit field is found by searching the whole tree below the root, independently of its
      // wrapper, so bind does not check that a field sits inside its matching layout.
      id = R.id.edt_name;
      TextInputEditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.edt_qty;
      TextInputEditText qtyEdit = ViewBindings.findChildViewById(rootView, id);
      if (qtyEdit == null) {
        break missingId;
      }

      id = R.id.edt_unit;
      TextInputEditText unitEdit = ViewBindings.findChildViewById(rootView, id);
      if (unitEdit == null) {
        break missingId;
      }

      // Reaching here means all six lookups succeeded, so every argument is non-null. A root that
      // is not a ConstraintLayout throws ClassCastException on this cast.
      return new RecipeIngredientDialogBinding((ConstraintLayout) rootView, nameLayout, nameEdit,
          qtyLayout, qtyEdit, unitLayout, unitEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
