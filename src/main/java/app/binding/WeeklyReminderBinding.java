/*
 * Binds the weekly reminder screen, which holds an app bar and toolbar, a time picker, seven day
 * labels, a label for the next scheduled alarm, and two buttons. inflate builds the
 * frg_weekly_reminder layout and passes the root to bind. bind treats two guidelines and the
 * weekday scroll view as optional and every other view as required. It throws on the first
 * required view that is missing, naming its resource, but it stores null for any optional view
 * that is absent. Callers must therefore check the three nullable fields before using them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class WeeklyReminderBinding implements ViewBinding {
  /**
   * Unlike the other bindings, this field is named root, and getRoot returns it as a
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout root;

  /**
   * This can be null, because bind looks it up without a check and keeps whatever the lookup
   * returns.
   */
  @Nullable
  public final Guideline actWeeklyReminderGuideline;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnReschedule;

  @NonNull
  public final Button btnTurnOff;

  @Nullable
  public final Guideline frgWeeklyReminderGuideline;

  /**
   * This can be null as well, so code that scrolls the weekdays must first check whether the view
   * exists.
   */
  @Nullable
  public final HorizontalScrollView scrollViewWeekdays;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The seven day labels are bound in order, from tv_day_1 to tv_day_7, and all seven are
   * required.
   */
  @NonNull
  public final TextView tvDay1;

  @NonNull
  public final TextView tvDay2;

  @NonNull
  public final TextView tvDay3;

  @NonNull
  public final TextView tvDay4;

  @NonNull
  public final TextView tvDay5;

  @NonNull
  public final TextView tvDay6;

  @NonNull
  public final TextView tvDay7;

  @NonNull
  public final TextView tvNextScheduledAlarm;

  private WeeklyReminderBinding(@NonNull CoordinatorLayout rootView,
      @Nullable Guideline actWeeklyReminderGuideline, @NonNull AppBarLayout appbar,
      @NonNull Button btnReschedule, @NonNull Button btnTurnOff,
      @Nullable Guideline frgWeeklyReminderGuideline,
      @Nullable HorizontalScrollView scrollViewWeekdays, @NonNull TimePicker timePicker,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvDay1, @NonNull TextView tvDay2,
      @NonNull TextView tvDay3, @NonNull TextView tvDay4, @NonNull TextView tvDay5,
      @NonNull TextView tvDay6, @NonNull TextView tvDay7,
      @NonNull TextView tvNextScheduledAlarm) {
    this.root = rootView;
    this.actWeeklyReminderGuideline = actWeeklyReminderGuideline;
    this.appbar = appbar;
    this.btnReschedule = btnReschedule;
    this.btnTurnOff = btnTurnOff;
    this.frgWeeklyReminderGuideline = frgWeeklyReminderGuideline;
    this.scrollViewWeekdays = scrollViewWeekdays;
    this.timePicker = timePicker;
    this.toolbar = toolbar;
    this.tvDay1 = tvDay1;
    this.tvDay2 = tvDay2;
    this.tvDay3 = tvDay3;
    this.tvDay4 = tvDay4;
    this.tvDay5 = tvDay5;
    this.tvDay6 = tvDay6;
    this.tvDay7 = tvDay7;
    this.tvNextScheduledAlarm = tvNextScheduledAlarm;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static WeeklyReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates without a parent, so the root is left detached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeeklyReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the CoordinatorLayout root as the returned view for bind, even when it
    // is attached to parent just below.
    View root = inflater.inflate(R.layout.frg_weekly_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeeklyReminderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and its id is reported below.
    int id;
    missingId: {
      // This lookup does not use id, so if the guideline is missing, it neither stops bind nor
      // changes which id gets reported.
      Guideline actWeeklyReminderGuideline = ViewBindings.findChildViewById(rootView,
          R.id.act_weekly_reminder_guideline);

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_reschedule;
      Button btnReschedule = ViewBindings.findChildViewById(rootView, id);
      if (btnReschedule == null) {
        break missingId;
      }

      id = R.id.btn_turn_off;
      Button btnTurnOff = ViewBindings.findChildViewById(rootView, id);
      if (btnTurnOff == null) {
        break missingId;
      }

      // The second guideline is also optional and is passed on as null when the layout lacks it.
      Guideline frgWeeklyReminderGuideline = ViewBindings.findChildViewById(rootView,
          R.id.frg_weekly_reminder_guideline);

      // The weekday scroll view is optional too, and its absence does not raise an error.
      HorizontalScrollView scrollViewWeekdays = ViewBindings.findChildViewById(rootView,
          R.id.scroll_view_weekdays);

      id = R.id.time_picker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The days are checked in order, so if several labels are missing, only the lowest-numbered
      // one is reported.
      id = R.id.tv_day_1;
      TextView tvDay1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay1 == null) {
        break missingId;
      }

      id = R.id.tv_day_2;
      TextView tvDay2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay2 == null) {
        break missingId;
      }

      id = R.id.tv_day_3;
      TextView tvDay3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay3 == null) {
        break missingId;
      }

      id = R.id.tv_day_4;
      TextView tvDay4 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay4 == null) {
        break missingId;
      }

      id = R.id.tv_day_5;
      TextView tvDay5 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay5 == null) {
        break missingId;
      }

      id = R.id.tv_day_6;
      TextView tvDay6 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay6 == null) {
        break missingId;
      }

      id = R.id.tv_day_7;
      TextView tvDay7 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay7 == null) {
        break missingId;
      }

      id = R.id.tv_next_scheduled_alarm;
      TextView tvNextScheduledAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvNextScheduledAlarm == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only here, so a root of another type gets through
      // every lookup and then throws ClassCastException.
      return new WeeklyReminderBinding((CoordinatorLayout) rootView, actWeeklyReminderGuideline,
          appbar, btnReschedule, btnTurnOff, frgWeeklyReminderGuideline, scrollViewWeekdays,
          timePicker, toolbar, tvDay1, tvDay2, tvDay3, tvDay4, tvDay5, tvDay6, tvDay7,
          tvNextScheduledAlarm);
    }
    // For example, when the time picker is missing, id holds R.id.time_picker, so the message
    // names it even though the guidelines checked before it may also be missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
