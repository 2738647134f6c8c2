/*
 * Inflates row_frg_overview_shopping_list and exposes its ConstraintLayout root, a FrameLayout and
 * three TextViews for name, preview and shop. bind finds the four children by id in order and
 * stops at the first missing one with a NullPointerException naming it; the remaining field,
 * rowFrgOverviewShoppingListRootLayout, is not looked up but is the root itself.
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

public final class RowFrgOverviewShoppingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayoutIvMenu;

  /**
   * Same object as rootView; bind assigns both from the one inflated view.
   */
  @NonNull
  public final ConstraintLayout rowFrgOverviewShoppingListRootLayout;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvShop;

  private RowFrgOverviewShoppingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayoutIvMenu,
      @NonNull ConstraintLayout rowFrgOverviewShoppingListRootLayout, @NonNull TextView tvName,
      @NonNull TextView tvPreview, @NonNull TextView tvShop) {
    this.rootView = rootView;
    this.frameLayoutIvMenu = frameLayoutIvMenu;
    this.rowFrgOverviewShoppingListRootLayout = rowFrgOverviewShoppingListRootLayout;
    this.tvName = tvName;
    this.tvPreview = tvPreview;
    this.tvShop = tvShop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFrgOverviewShoppingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFrgOverviewShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets a list container supply layout params while
    // still returning this row's root; a true flag needs a non-null parent, since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.row_frg_overview_shopping_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFrgOverviewShoppingListBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.frame_layout_iv_menu;
      FrameLayout frameLayoutIvMenu = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutIvMenu == null) {
        break missingId;
      }

      // The root itself is this view, so it is cast rather than searched for among the children; a
      // root that is not a ConstraintLayout throws ClassCastException here, before tv_name is
      // checked.
      ConstraintLayout rowFrgOverviewShoppingListRootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tv_shop;
      TextView tvShop = ViewBindings.findChildViewById(rootView, id);
      if (tvShop == null) {
        break missingId;
      }

      return new RowFrgOverviewShoppingListBinding((ConstraintLayout) rootView, frameLayoutIvMenu,
          rowFrgOverviewShoppingListRootLayout, tvName, tvPreview, tvShop);
    }
    // Reached only via a break; with tv_preview missing, for instance, the message ends in
    // id/tv_preview, since id was set just before that failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
