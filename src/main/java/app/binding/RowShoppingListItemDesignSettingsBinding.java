/*
 * Binds the shopping-list item row used in design settings: a ConstraintLayout root holding a
 * check box, five FrameLayout wrappers, five ImageViews, a Guideline, four TextViews and a divider
 * View. bind walks these seventeen ids one by one, keeping the current one in id. It either builds
 * the binding from all the found views or, at the first null, throws a NullPointerException naming
 * that id. The inflate overloads only create the view tree and delegate to bind, so every field of
 * a returned binding is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class RowShoppingListItemDesignSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final FrameLayout frameLayoutCheckBox;

  @NonNull
  public final FrameLayout frameLayoutIvNote;

  @NonNull
  public final FrameLayout frameLayoutIvPicture;

  @NonNull
  public final FrameLayout frameLayoutIvRecipeNames;

  @NonNull
  public final FrameLayout frameLayoutIvScondooDeal;

  @NonNull
  public final ImageView ivDeal;

  @NonNull
  public final ImageView ivNote;

  @NonNull
  public final ImageView ivPicture;

  @NonNull
  public final ImageView ivRecipeNames;

  /**
   * A Guideline is a ConstraintLayout helper, yet it is still required here, so a layout without
   * this id fails bind.
   */
  @NonNull
  public final Guideline rowShoppingListItemHorizontalGuideline;

  @NonNull
  public final ImageView rowShoppingListItemIvScondooDeal;

  /**
   * Same object as root, set from the cast of rootView in bind rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvQty;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final View viewDivider;

  /**
   * There are nineteen parameters, with runs of the same type: five FrameLayouts, five ImageViews
   * and four TextViews. The argument order in bind must match exactly, since a swap inside a run
   * compiles yet wires the wrong view to a field.
   */
  private RowShoppingListItemDesignSettingsBinding(@NonNull ConstraintLayout root,
      @NonNull CheckBox checkBox, @NonNull FrameLayout frameLayoutCheckBox,
      @NonNull FrameLayout frameLayoutIvNote, @NonNull FrameLayout frameLayoutIvPicture,
      @NonNull FrameLayout frameLayoutIvRecipeNames,
      @NonNull FrameLayout frameLayoutIvScondooDeal, @NonNull ImageView ivDeal,
      @NonNull ImageView ivNote, @NonNull ImageView ivPicture, @NonNull ImageView ivRecipeNames,
      @NonNull Guideline rowShoppingListItemHorizontalGuideline,
      @NonNull ImageView rowShoppingListItemIvScondooDeal,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView tvName, @NonNull TextView tvPrice,
      @NonNull TextView tvQty, @NonNull TextView tvUnit, @NonNull View viewDivider) {
    this.root = root;
    this.checkBox = checkBox;
    this.frameLayoutCheckBox = frameLayoutCheckBox;
    this.frameLayoutIvNote = frameLayoutIvNote;
    this.frameLayoutIvPicture = frameLayoutIvPicture;
    this.frameLayoutIvRecipeNames = frameLayoutIvRecipeNames;
    this.frameLayoutIvScondooDeal = frameLayoutIvScondooDeal;
    this.ivDeal = ivDeal;
    this.ivNote = ivNote;
    this.ivPicture = ivPicture;
    this.ivRecipeNames = ivRecipeNames;
    this.rowShoppingListItemHorizontalGuideline = rowShoppingListItemHorizontalGuideline;
    this.rowShoppingListItemIvScondooDeal = rowShoppingListItemIvScondooDeal;
    this.rootLayout = rootLayout;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvQty = tvQty;
    this.tvUnit = tvUnit;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RowShoppingListItemDesignSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowShoppingListItemDesignSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the row itself as the value handed to bind, while passing the
    // parent still lets it supply layout params.
    View root = inflater.inflate(R.layout.row_shopping_list_item_design_settings, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowShoppingListItemDesignSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its id.
    int id;
    missingId: {
      // Lookup order decides the error. If iv_note and tv_price are both absent, the break at
      // iv_note comes first and only that id is reported.
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.frame_layout_check_box;
      FrameLayout frameLayoutCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutCheckBox == null) {
        break missingId;
      }

      id = R.id.frame_layout_iv_note;
      FrameLayout frameLayoutIvNote = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutIvNote == null) {
        break missingId;
      }

      id = R.id.frame_layout_iv_picture;
      FrameLayout frameLayoutIvPicture = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutIvPicture == null) {
        break missingId;
      }

      id = R.id.frame_layout_iv_recipe_names;
      FrameLayout frameLayoutIvRecipeNames = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutIvRecipeNames == null) {
        break missingId;
      }

      id = R.id.frame_layout_iv_scondoo_deal;
      FrameLayout frameLayoutIvScondooDeal = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutIvScondooDeal == null) {
        break missingId;
      }

      id = R.id.iv_deal;
      ImageView ivDeal = ViewBindings.findChildViewById(rootView, id);
      if (ivDeal == null) {
        break missingId;
      }

      id = R.id.iv_note;
      ImageView ivNote = ViewBindings.findChildViewById(rootView, id);
      if (ivNote == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      ImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.iv_recipe_names;
      ImageView ivRecipeNames = ViewBindings.findChildViewById(rootView, id);
      if (ivRecipeNames == null) {
        break missingId;
      }

      id = R.id.row_shopping_list_item_horizontal_guideline;
      Guideline rowShoppingListItemHorizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rowShoppingListItemHorizontalGuideline == null) {
        break missingId;
      }

      id = R.id.row_shopping_list_item_iv_scondoo_deal;
      ImageView rowShoppingListItemIvScondooDeal = ViewBindings.findChildViewById(rootView, id);
      if (rowShoppingListItemIvScondooDeal == null) {
        break missingId;
      }

      // The cast sits midway through the lookups. A missing child among the first twelve is
      // reported before a root that is not a ConstraintLayout can throw ClassCastException; a
      // missing child among the last five is reported only after the cast succeeds.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_qty;
      TextView tvQty = ViewBindings.findChildViewById(rootView, id);
      if (tvQty == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.view_divider;
      // View is the widest type, so any view with this id satisfies the lookup.
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new RowShoppingListItemDesignSettingsBinding((ConstraintLayout) rootView, checkBox,
          frameLayoutCheckBox, frameLayoutIvNote, frameLayoutIvPicture, frameLayoutIvRecipeNames,
          frameLayoutIvScondooDeal, ivDeal, ivNote, ivPicture, ivRecipeNames,
          rowShoppingListItemHorizontalGuideline, rowShoppingListItemIvScondooDeal, rootLayout,
          tvName, tvPrice, tvQty, tvUnit, viewDivider);
    }
    // id is assigned before every null check, so it always names the lookup that broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
