/*
 * Binds the view_overview_shopping_list_view_weekly_reminder layout, whose root is a LinearLayout,
 * to typed fields for two Buttons, a nested ConstraintLayout, two ImageViews and a TextView.
 * Either inflate overload builds the tree and passes its root to bind, so both paths apply the
 * same checks. bind resolves the six children by id in constructor order and throws on the first
 * one absent, naming it by resource name. Only when all six exist is the root cast and the binding
 * built. Callers reach the views through public final fields, each set once in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class WeeklyReminderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  /**
   * Found by id below the root, so unlike the root-layout fields of the other bindings it is a
   * child and not rootView itself.
   */
  @NonNull
  public final ConstraintLayout viewOverviewShoppingListWeeklyReminderConstraintLayout;

  @NonNull
  public final ImageView viewOverviewShoppingListWeeklyReminderIvAlarm;

  @NonNull
  public final ImageView viewOverviewShoppingListWeeklyReminderIvCircle;

  @NonNull
  public final TextView viewOverviewShoppingListWeeklyReminderTv;

  private WeeklyReminderViewBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk,
      @NonNull ConstraintLayout viewOverviewShoppingListWeeklyReminderConstraintLayout,
      @NonNull ImageView viewOverviewShoppingListWeeklyReminderIvAlarm,
      @NonNull ImageView viewOverviewShoppingListWeeklyReminderIvCircle,
      @NonNull TextView viewOverviewShoppingListWeeklyReminderTv) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.viewOverviewShoppingListWeeklyReminderConstraintLayout = viewOverviewShoppingListWeeklyReminderConstraintLayout;
    this.viewOverviewShoppingListWeeklyReminderIvAlarm = viewOverviewShoppingListWeeklyReminderIvAlarm;
    this.viewOverviewShoppingListWeeklyReminderIvCircle = viewOverviewShoppingListWeeklyReminderIvCircle;
    this.viewOverviewShoppingListWeeklyReminderTv = viewOverviewShoppingListWeeklyReminderTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeeklyReminderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent, so the inflated root gets no layout
    // params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeeklyReminderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    // Adding the view after inflation, rather than passing attachToRoot true, keeps the return
    // value as the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.view_overview_shopping_list_view_weekly_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeeklyReminderViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.view_overview_shopping_list_weekly_reminder_constraint_layout;
      ConstraintLayout viewOverviewShoppingListWeeklyReminderConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewOverviewShoppingListWeeklyReminderConstraintLayout == null) {
        break missingId;
      }

      id = R.id.view_overview_shopping_list_weekly_reminder_iv_alarm;
      ImageView viewOverviewShoppingListWeeklyReminderIvAlarm = ViewBindings.findChildViewById(rootView, id);
      if (viewOverviewShoppingListWeeklyReminderIvAlarm == null) {
        break missingId;
      }

      id = R.id.view_overview_shopping_list_weekly_reminder_iv_circle;
      ImageView viewOverviewShoppingListWeeklyReminderIvCircle = ViewBindings.findChildViewById(rootView, id);
      if (viewOverviewShoppingListWeeklyReminderIvCircle == null) {
        break missingId;
      }

      id = R.id.view_overview_shopping_list_weekly_reminder_tv;
      TextView viewOverviewShoppingListWeeklyReminderTv = ViewBindings.findChildViewById(rootView, id);
      if (viewOverviewShoppingListWeeklyReminderTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all six lookups
      // have passed.
      return new WeeklyReminderViewBinding((LinearLayout) rootView, btnCancel, btnOk,
          viewOverviewShoppingListWeeklyReminderConstraintLayout,
          viewOverviewShoppingListWeeklyReminderIvAlarm,
          viewOverviewShoppingListWeeklyReminderIvCircle,
          viewOverviewShoppingListWeeklyReminderTv);
    }
    // Each lookup assigns id right before it runs, which is what lets this single handler report
    // whichever view failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
