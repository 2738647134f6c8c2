/*
 * Holds typed references to every required view of the Christmas theme prompt layout, whose root
 * is a LinearLayout, so callers need no repeated id lookups. Inflating through either overload, or
 * handing a ready view to bind, leads to the same seven id lookups in a fixed order. An instance
 * exists only if all seven succeed; otherwise the first absent id is named in the thrown
 * exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.button.MaterialButton;
import com.jetradarmobile.snowfall.SnowfallView;

public final class EnableChristmasThemeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivChristmasTree;

  @NonNull
  public final SnowfallView snowfallView;

  @NonNull
  public final TextView tvChristmasDesign;

  /**
   * Bound to the view with id R.id.view_overview_shopping_list_weekly_reminder_constraint_layout
   * inside this layout; the field name mirrors that id.
   */
  @NonNull
  public final ConstraintLayout viewOverviewShoppingListWeeklyReminderConstraintLayout;

  private EnableChristmasThemeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnOk, @NonNull Guideline guideline, @NonNull ImageView ivChristmasTree,
      @NonNull SnowfallView snowfallView, @NonNull TextView tvChristmasDesign,
      @NonNull ConstraintLayout viewOverviewShoppingListWeeklyReminderConstraintLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.guideline = guideline;
    this.ivChristmasTree = ivChristmasTree;
    this.snowfallView = snowfallView;
    this.tvChristmasDesign = tvChristmasDesign;
    this.viewOverviewShoppingListWeeklyReminderConstraintLayout = viewOverviewShoppingListWeeklyReminderConstraintLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnableChristmasThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnableChristmasThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when attaching is requested. A non-null parent still
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.view_overview_shopping_list_enable_christmas_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnableChristmasThemeBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.guideline;
      // A Guideline is a view too, so a layout lacking this id fails binding just as a missing
      // button would.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_christmas_tree;
      ImageView ivChristmasTree = ViewBindings.findChildViewById(rootView, id);
      if (ivChristmasTree == null) {
        break missingId;
      }

      id = R.id.snowfallView;
      SnowfallView snowfallView = ViewBindings.findChildViewById(rootView, id);
      if (snowfallView == null) {
        break missingId;
      }

      id = R.id.tv_christmas_design;
      TextView tvChristmasDesign = ViewBindings.findChildViewById(rootView, id);
      if (tvChristmasDesign == null) {
        break missingId;
      }

      // Last lookup. If it fails, id holds this constant and every earlier view was already found.
      id = R.id.view_overview_shopping_list_weekly_reminder_constraint_layout;
      ConstraintLayout viewOverviewShoppingListWeeklyReminderConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewOverviewShoppingListWeeklyReminderConstraintLayout == null) {
        break missingId;
      }

      // The root cast comes after all lookups. A root that is not a LinearLayout but has all seven
      // children throws ClassCastException instead of the missing-view exception.
      return new EnableChristmasThemeBinding((LinearLayout) rootView, btnCancel, btnOk, guideline,
          ivChristmasTree, snowfallView, tvChristmasDesign,
          viewOverviewShoppingListWeeklyReminderConstraintLayout);
    }
    // getResourceName turns the int id into a readable resource name for the message. The thrown
    // type is NullPointerException whichever view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
