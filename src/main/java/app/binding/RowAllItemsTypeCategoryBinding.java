/*
 * Wraps one inflated category row and holds typed references to its plus icon, its chevron, the
 * frames around both, and two text views. A caller gets an instance from inflate, which builds the
 * view tree and passes its root to bind, or calls bind directly on a view it inflated itself. bind
 * looks up each child by id in a fixed order and stops at the first one it cannot find. The
 * constructor is private and only bind calls it, after every check has passed, so a finished
 * binding never holds a null view.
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

public final class RowAllItemsTypeCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout plusIconFrame;

  @NonNull
  public final ImageView chevronIcon;

  @NonNull
  public final FrameLayout chevronIconFrame;

  @NonNull
  public final ImageView plusIcon;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of looking up
   * a child.
   */
  @NonNull
  public final ConstraintLayout rowRootLayout;

  @NonNull
  public final TextView categoryNameText;

  @NonNull
  public final TextView progressText;

  private RowAllItemsTypeCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayoutPlusIcon, @NonNull ImageView ivChevron,
      @NonNull FrameLayout rowAllItemsTypeCategoryFrameLayoutChevronIcon,
      @NonNull ImageView rowAllItemsTypeCategoryIvPlusIcon,
      @NonNull ConstraintLayout rowAllItemsTypeCategoryRootLayout, @NonNull TextView tvCatName,
      @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.plusIconFrame = frameLayoutPlusIcon;
    this.chevronIcon = ivChevron;
    this.chevronIconFrame = rowAllItemsTypeCategoryFrameLayoutChevronIcon;
    this.plusIcon = rowAllItemsTypeCategoryIvPlusIcon;
    this.rowRootLayout = rowAllItemsTypeCategoryRootLayout;
    this.categoryNameText = tvCatName;
    this.progressText = tvProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAllItemsTypeCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAllItemsTypeCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent goes in as false even when the caller wants the row attached, because
    // LayoutInflater would otherwise return the parent and bind needs the row root. The parent is
    // still passed so the root's layout params are built for that container.
    View root = inflater.inflate(R.layout.row_all_items_type_category, parent, false);
    if (attachToParent) {
      // This only runs when attachToParent is true, and a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAllItemsTypeCategoryBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and its id is reported below.
    int id;
    missingId: {
      id = R.id.frame_layout_plus_icon;
      FrameLayout plusIconFrame = ViewBindings.findChildViewById(rootView, id);
      if (plusIconFrame == null) {
        break missingId;
      }

      id = R.id.iv_chevron;
      ImageView chevronIcon = ViewBindings.findChildViewById(rootView, id);
      if (chevronIcon == null) {
        break missingId;
      }

      id = R.id.row_all_items_type_category_frame_layout_chevron_icon;
      FrameLayout chevronIconFrame = ViewBindings.findChildViewById(rootView, id);
      if (chevronIconFrame == null) {
        break missingId;
      }

      id = R.id.row_all_items_type_category_iv_plus_icon;
      ImageView plusIcon = ViewBindings.findChildViewById(rootView, id);
      if (plusIcon == null) {
        break missingId;
      }

      // This cast is unchecked, so a root that is not a ConstraintLayout throws ClassCastException
      // before the two text views are looked up.
      ConstraintLayout rowRootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_cat_name;
      TextView categoryNameText = ViewBindings.findChildViewById(rootView, id);
      if (categoryNameText == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      return new RowAllItemsTypeCategoryBinding((ConstraintLayout) rootView, plusIconFrame,
          chevronIcon, chevronIconFrame, plusIcon, rowRootLayout, categoryNameText, progressText);
    }
    // For example, if only the chevron image is absent, id still holds R.id.iv_chevron, and the
    // message ends with its full resource name in package:id/iv_chevron form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
