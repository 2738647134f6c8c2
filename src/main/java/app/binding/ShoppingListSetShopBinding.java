/*
 * Binds the frg_create_shopping_list_set_shop layout and exposes its button, guideline, image,
 * list and description text as final fields. inflate inflates the layout and delegates to bind,
 * and bind also works on a root that is already inflated. bind resolves the five ids in order and
 * throws on the first missing one, so every field of a returned instance is set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.button.MaterialButton;

public final class ShoppingListSetShopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAddStore;

  /**
   * A Guideline is a ConstraintLayout helper that is not drawn, but it is still required: removing
   * it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvDescription;

  private ShoppingListSetShopBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAddStore, @NonNull Guideline guideline, @NonNull ImageView iv,
      @NonNull RecyclerView rv, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnAddStore = btnAddStore;
    this.guideline = guideline;
    this.iv = iv;
    this.rv = rv;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingListSetShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingListSetShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout params, while attachToRoot false keeps the return value as
    // the layout root instead of the parent.
    View root = inflater.inflate(R.layout.frg_create_shopping_list_set_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingListSetShopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id tracks the lookup in progress. If btn_add_store, guideline and iv are found but rv is
    // not, the break leaves id equal to R.id.rv and tv_description is never searched.
    missingId: {
      id = R.id.btn_add_store;
      MaterialButton btnAddStore = ViewBindings.findChildViewById(rootView, id);
      if (btnAddStore == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five views are found, so a wrong root
      // type surfaces here as ClassCastException.
      return new ShoppingListSetShopBinding((ConstraintLayout) rootView, btnAddStore, guideline, iv,
          rv, tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
