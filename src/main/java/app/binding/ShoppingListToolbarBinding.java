/*
 * Binds the view_toolbar_shopping_list layout to typed fields for an ImageView, a MaterialToolbar
 * and two TextViews. Both inflate overloads produce the tree and forward its root to bind. bind
 * checks the four children in order and throws with the name of the first one that is absent. The
 * root ConstraintLayout is stored both as rootView and as viewToolbarShoppingListRootLayout, so
 * getRoot and that field return the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ShoppingListToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final MaterialToolbar toolbarShoppingList;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout viewToolbarShoppingListRootLayout;

  private ShoppingListToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEdit, @NonNull MaterialToolbar toolbarShoppingList,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout viewToolbarShoppingListRootLayout) {
    this.rootView = rootView;
    this.ivEdit = ivEdit;
    this.toolbarShoppingList = toolbarShoppingList;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.viewToolbarShoppingListRootLayout = viewToolbarShoppingListRootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingListToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingListToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the inflated root itself; adding it to parent
    // is left to the check below.
    View root = inflater.inflate(R.layout.view_toolbar_shopping_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingListToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.toolbar_shopping_list;
      MaterialToolbar toolbarShoppingList = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShoppingList == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Cast only after all four lookups succeed, so a wrong root type shows up as
      // ClassCastException rather than as a missing-view error.
      ConstraintLayout viewToolbarShoppingListRootLayout = (ConstraintLayout) rootView;

      return new ShoppingListToolbarBinding((ConstraintLayout) rootView, ivEdit,
          toolbarShoppingList, tvSubTitle, tvTitle, viewToolbarShoppingListRootLayout);
    }
    // getResourceName turns id into a full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
