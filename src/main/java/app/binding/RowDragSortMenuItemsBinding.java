/*
 * Binds a row layout with a drag handle image, a menu icon and a title text, and also exposes the
 * root ConstraintLayout as rootLayout. Both inflate overloads end in bind, which checks the three
 * child views in order. If one is absent, bind throws a NullPointerException naming the first one
 * missing.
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

public final class RowDragSortMenuItemsBinding implements ViewBinding {
  /**
   * Same object as rootLayout; bind fills both fields from the one root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView title;

  private RowDragSortMenuItemsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dragger, @NonNull ImageView ivMenuIcon,
      @NonNull ConstraintLayout rowDragSortRootLayout, @NonNull TextView tv) {
    this.rootView = rootView;
    this.dragHandle = dragger;
    this.menuIcon = ivMenuIcon;
    this.rootLayout = rowDragSortRootLayout;
    this.title = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDragSortMenuItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDragSortMenuItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.row_drag_sort_menu_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDragSortMenuItemsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.dragger;
      ImageView dragger = ViewBindings.findChildViewById(rootView, id);
      if (dragger == null) {
        break missingId;
      }

      id = R.id.iv_menu_icon;
      ImageView ivMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuIcon == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException after the drag handle and icon checks but before the title check.
      ConstraintLayout rowDragSortRootLayout = (ConstraintLayout) rootView;

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new RowDragSortMenuItemsBinding((ConstraintLayout) rootView, dragger, ivMenuIcon,
          rowDragSortRootLayout, tv);
    }
    // Reached only through a break; turns the saved ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
