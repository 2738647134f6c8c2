package com.TelvoNia.Einkaufen5.view.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.app.AppCompatActivity;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.AppSettings;
import com.TelvoNia.Einkaufen5.util.service.BroadcastReceiverWeeklyReminder;
import java.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Weekly reminder: picking a day and time on FrgWeeklyReminder stores them and sets the alarm;
 * the alarm's broadcast posts the reminder notification and sets the next alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyReminderJobTest {

    @Test
    public void theReminderSetsAnAlarmThatPostsTheNotification() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrgWeeklyReminder fragment = new FrgWeeklyReminder();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();

        // the third day shown is the day after tomorrow
        root.findViewById(R.id.tv_day_3).performClick();
        TimePicker timePicker = root.findViewById(R.id.time_picker);
        timePicker.setHour(9);
        timePicker.setMinute(30);
        root.findViewById(R.id.btn_reschedule).performClick();

        AppSettings settings = AppSettings.getInstance(activity);
        assertEquals(LocalDate.now().plusDays(2).getDayOfWeek().getValue(),
                settings.getInt("weekly_reminder_active_alarm_day_of_week", -1));
        assertEquals(9, settings.getInt("weekly_reminder_active_alarm_hour", -1));
        // the screen names the next reminder's day and time
        String day = activity.getResources().getStringArray(R.array.day_of_week_list)[LocalDate.now().plusDays(2).getDayOfWeek().ordinal()];
        String shown = ((TextView) root.findViewById(R.id.tv_next_scheduled_alarm)).getText().toString();
        assertTrue(shown, shown.contains(day) && shown.contains("09:30"));

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(BroadcastReceiverWeeklyReminder.class.getName(), fired.getComponent().getClassName());

        new BroadcastReceiverWeeklyReminder().onReceive(activity, fired);

        NotificationManager notificationManager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notificationManager).getNotification(1001);
        assertNotNull(notification);
        assertEquals(activity.getString(R.string.notification_weekly_reminder_title),
                notification.extras.getString(Notification.EXTRA_TITLE));
        // the broadcast has set the following week's alarm
        assertNotNull(shadowOf(alarmManager).getNextScheduledAlarm());
    }
}
