package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binds the name page of the shopping list wizard: the name field, and the buttons to create the
 * list at once or go on to the sort order.
 */
public final class ShoppingListNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText edt;

  @NonNull
  public final Button btnCreate;

  @NonNull
  public final Button btnNext;

  private ShoppingListNameBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText edt,
      @NonNull Button btnCreate, @NonNull Button btnNext) {
    this.rootView = rootView;
    this.edt = edt;
    this.btnCreate = btnCreate;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingListNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frg_create_shopping_list_set_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingListNameBinding bind(@NonNull View rootView) {
    int id = R.id.edt;
    TextInputEditText edt = ViewBindings.findChildViewById(rootView, id);
    if (edt != null) {
      id = R.id.btnCreate;
      Button btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate != null) {
        id = R.id.btnNext;
        Button btnNext = ViewBindings.findChildViewById(rootView, id);
        if (btnNext != null) {
          return new ShoppingListNameBinding((LinearLayout) rootView, edt, btnCreate, btnNext);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
