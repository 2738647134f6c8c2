/*
 * Binds a suggestion row to its apply, delete and edit image buttons and its amount, name, price
 * and unit texts, with the ConstraintLayout root also exposed as rowRoot. inflate builds the tree
 * and defers to bind, which finds the seven children by id in a fixed order and throws at the
 * first missing one, so a returned binding never holds null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

/**
 * Fields are final and assigned once in the private constructor; rowRoot and the private rootView
 * refer to the same view.
 */
public final class RowShoppingListItemSuggestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton applyButton;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final ConstraintLayout rowRoot;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView unit;

  private RowShoppingListItemSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton applyButton, @NonNull ImageButton deleteButton,
      @NonNull ImageButton editButton, @NonNull ConstraintLayout rowRoot, @NonNull TextView amount,
      @NonNull TextView name, @NonNull TextView price, @NonNull TextView unit) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.rowRoot = rowRoot;
    this.amount = amount;
    this.name = name;
    this.price = price;
    this.unit = unit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowShoppingListItemSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true; otherwise parent may be null and
   * only affects the layout parameters chosen during inflation.
   */
  @NonNull
  public static RowShoppingListItemSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_shopping_list_item_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowShoppingListItemSuggestionBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search means a break leaves it pointing at the failed child; for
    // instance, if only the price text is missing, the first five lookups succeed and id ends as
    // R.id.row_suggestion_tv_price.
    missingId: {
      id = R.id.row_suggestion_ib_apply;
      ImageButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.row_suggestion_ib_delete;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.row_suggestion_ib_edit;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      // The root is cast instead of searched for, so this step cannot break out of the block; a
      // root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout rowRoot = (ConstraintLayout) rootView;

      id = R.id.row_suggestion_tv_amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.row_suggestion_tv_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.row_suggestion_tv_price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.row_suggestion_tv_unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      return new RowShoppingListItemSuggestionBinding((ConstraintLayout) rootView, applyButton,
          deleteButton, editButton, rowRoot, amount, name, price, unit);
    }
    // The resource name gives the message a readable id in place of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
