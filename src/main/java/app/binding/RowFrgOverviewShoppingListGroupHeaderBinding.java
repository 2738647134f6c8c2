/*
 * Provides typed access to a list row layout with a ConstraintLayout root, three FrameLayouts, a
 * marker ImageView and a name TextView. inflate creates the row, optionally adds it to a parent,
 * and passes the root to bind. bind resolves the five child ids in a fixed order and builds the
 * binding only when all of them are present. The rootLayout field is not looked up by id; bind
 * fills it with the root view itself, so rootLayout and getRoot() refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class RowFrgOverviewShoppingListGroupHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayoutIvChat;

  @NonNull
  public final FrameLayout frameLayoutIvMenu;

  @NonNull
  public final FrameLayout frameLayoutIvPlus;

  @NonNull
  public final ImageView ivMarker;

  /**
   * Same instance as rootView, assigned from the root in bind rather than found among the
   * children.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvName;

  /**
   * The fifth argument fills rootLayout; bind passes the root view here as well as in the first
   * argument.
   */
  private RowFrgOverviewShoppingListGroupHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayoutIvChat, @NonNull FrameLayout frameLayoutIvMenu,
      @NonNull FrameLayout frameLayoutIvPlus, @NonNull ImageView ivMarker,
      @NonNull ConstraintLayout rowFrgOverviewShoppingListGroupHeaderRootLayout,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.frameLayoutIvChat = frameLayoutIvChat;
    this.frameLayoutIvMenu = frameLayoutIvMenu;
    this.frameLayoutIvPlus = frameLayoutIvPlus;
    this.ivMarker = ivMarker;
    this.rootLayout = rowFrgOverviewShoppingListGroupHeaderRootLayout;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFrgOverviewShoppingListGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFrgOverviewShoppingListGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the row's own root, while the parent still
    // supplies layout params. Attaching is left to the addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.row_frg_overview_shopping_list_group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFrgOverviewShoppingListGroupHeaderBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.frame_layout_iv_chat;
      FrameLayout frameLayoutIvChat = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutIvChat == null) {
        break missingId;
      }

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

      id = R.id.iv_marker;
      ImageView ivMarker = ViewBindings.findChildViewById(rootView, id);
      if (ivMarker == null) {
        break missingId;
      }

      // The root itself is cast and kept as rootLayout rather than searched for. Because this cast
      // comes before the tv_name lookup, a root of another type throws a ClassCastException even
      // if tv_name is also missing.
      ConstraintLayout rowFrgOverviewShoppingListGroupHeaderRootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new RowFrgOverviewShoppingListGroupHeaderBinding((ConstraintLayout) rootView,
          frameLayoutIvChat, frameLayoutIvMenu, frameLayoutIvPlus, ivMarker,
          rowFrgOverviewShoppingListGroupHeaderRootLayout, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
