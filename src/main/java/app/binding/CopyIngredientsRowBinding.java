/*
 * Binds the row layout of the copy-ingredients dialog, exposing its radio button and the root
 * ConstraintLayout. The inflate overloads build the row and pass it to bind, which looks up the
 * radio button by id. If the button is not found, bind throws a NullPointerException naming the
 * id; otherwise it wraps the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class CopyIngredientsRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final ConstraintLayout rowLayout;

  private CopyIngredientsRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton radioButton,
      @NonNull ConstraintLayout rowDialogCopyIngredientsShoppingListRootLayout) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.rowLayout = rowDialogCopyIngredientsShoppingListRootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CopyIngredientsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CopyIngredientsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the row is added to it after inflation, and
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.row_dialog_copy_ingredients_shopping_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CopyIngredientsRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // The root layout doubles as the row layout
      ConstraintLayout rowDialogCopyIngredientsShoppingListRootLayout = (ConstraintLayout) rootView;

      // rootView and rowLayout are the same instance, so getRoot() and rowLayout are
      // interchangeable; a root that is not a ConstraintLayout fails on the cast.
      return new CopyIngredientsRowBinding((ConstraintLayout) rootView, radioButton,
          rowDialogCopyIngredientsShoppingListRootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
