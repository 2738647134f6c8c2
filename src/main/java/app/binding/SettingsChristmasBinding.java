/*
 * Gives typed access to the six views of the view_settings_christmas layout under a LinearLayout
 * root: a guideline, a tree image, a snowfall view, a switch, a text view and a ConstraintLayout.
 * Both inflate overloads inflate that layout and pass its root to bind. bind looks up all six IDs
 * in a fixed order and builds the holder only when each one is found; otherwise it throws for the
 * first gap. The holder only stores references and sets no state on the views.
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
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jetradarmobile.snowfall.SnowfallView;

public final class SettingsChristmasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A Guideline only positions other views inside a ConstraintLayout and draws nothing, yet it is
   * still required, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivChristmasTree;

  /**
   * Typed as SnowfallView, so the layout must declare that class for this ID, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final SnowfallView snowfallView;

  @NonNull
  public final SwitchMaterial switchWidget;

  @NonNull
  public final TextView tvChristmasDesign;

  /**
   * Found by R.id.view_overview_shopping_list_weekly_reminder_constraint_layout under this root,
   * and it must be a ConstraintLayout; the field name follows that ID.
   */
  @NonNull
  public final ConstraintLayout viewOverviewShoppingListWeeklyReminderConstraintLayout;

  private SettingsChristmasBinding(@NonNull LinearLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView ivChristmasTree, @NonNull SnowfallView snowfallView,
      @NonNull SwitchMaterial switchWidget, @NonNull TextView tvChristmasDesign,
      @NonNull ConstraintLayout viewOverviewShoppingListWeeklyReminderConstraintLayout) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ivChristmasTree = ivChristmasTree;
    this.snowfallView = snowfallView;
    this.switchWidget = switchWidget;
    this.tvChristmasDesign = tvChristmasDesign;
    this.viewOverviewShoppingListWeeklyReminderConstraintLayout = viewOverviewShoppingListWeeklyReminderConstraintLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsChristmasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsChristmasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is this layout's LinearLayout root,
    // even when parent is given.
    View root = inflater.inflate(R.layout.view_settings_christmas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsChristmasBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Order is guideline, tree image, snowfall, switch, text, container; for example, with both
    // the switch and the text missing, the message names only switch_widget.
    missingId: {
      id = R.id.guideline;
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

      id = R.id.switch_widget;
      SwitchMaterial switchWidget = ViewBindings.findChildViewById(rootView, id);
      if (switchWidget == null) {
        break missingId;
      }

      id = R.id.tv_christmas_design;
      TextView tvChristmasDesign = ViewBindings.findChildViewById(rootView, id);
      if (tvChristmasDesign == null) {
        break missingId;
      }

      id = R.id.view_overview_shopping_list_weekly_reminder_constraint_layout;
      ConstraintLayout viewOverviewShoppingListWeeklyReminderConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewOverviewShoppingListWeeklyReminderConstraintLayout == null) {
        break missingId;
      }

      return new SettingsChristmasBinding((LinearLayout) rootView, guideline, ivChristmasTree,
          snowfallView, switchWidget, tvChristmasDesign,
          viewOverviewShoppingListWeeklyReminderConstraintLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
