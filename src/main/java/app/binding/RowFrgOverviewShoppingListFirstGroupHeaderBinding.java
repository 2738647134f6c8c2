/*
 * Binds a header row layout whose root is a ConstraintLayout. It exposes two FrameLayouts, a name
 * TextView, and the root a second time as rowRootLayout. bind looks up the two FrameLayouts, takes
 * rowRootLayout directly from the root by cast, then looks up tv_name. It throws on the first id
 * it cannot find, and on success builds an instance whose rootView and rowRootLayout are the same
 * object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

/**
 * A view binding class for the XML layout row_frg_overview_shopping_list_first_group_header.xml.
 */
public final class RowFrgOverviewShoppingListFirstGroupHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayoutIvMenu;

  @NonNull
  public final FrameLayout frameLayoutIvPlus;

  /**
   * Always the same instance as rootView. The id lookups in bind search below the root, so the
   * root's own view is taken by cast instead of by id.
   */
  @NonNull
  public final ConstraintLayout rowRootLayout;

  @NonNull
  public final TextView tvName;

  private RowFrgOverviewShoppingListFirstGroupHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayoutIvMenu, @NonNull FrameLayout frameLayoutIvPlus,
      @NonNull ConstraintLayout rowRootLayout, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.frameLayoutIvMenu = frameLayoutIvMenu;
    this.frameLayoutIvPlus = frameLayoutIvPlus;
    this.rowRootLayout = rowRootLayout;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFrgOverviewShoppingListFirstGroupHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFrgOverviewShoppingListFirstGroupHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root itself. With attachToParent true, parent
    // must be non-null or the addView below fails.
    View root = inflater.inflate(R.layout.row_frg_overview_shopping_list_first_group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFrgOverviewShoppingListFirstGroupHeaderBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.frame_layout_iv_menu;
      FrameLayout frameLayoutIvMenu = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutIvMenu == null) {
        break missingId;
      }

      id = R.id.frame_layout_iv_plus;
      FrameLayout frameLayoutIvPlus = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutIvPlus == null) {
        break missingId;
      }

      // No null check is needed because the root passed in is @NonNull. A root that is not a
      // ConstraintLayout throws ClassCastException here, before tv_name is checked.
      ConstraintLayout rowRootLayout = (ConstraintLayout) rootView;

      // id still holds frame_layout_iv_plus from the previous step. It is reassigned before this
      // lookup, so a missing tv_name is reported under its own name.
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // rootView and rowRootLayout get the same object, so getRoot and the rowRootLayout field are
      // interchangeable for callers.
      return new RowFrgOverviewShoppingListFirstGroupHeaderBinding((ConstraintLayout) rootView,
          frameLayoutIvMenu, frameLayoutIvPlus, rowRootLayout, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
