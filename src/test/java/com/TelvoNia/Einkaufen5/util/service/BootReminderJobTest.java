package com.TelvoNia.Einkaufen5.util.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import com.TelvoNia.Einkaufen5.util.AppSettings;
import java.lang.reflect.Field;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Weekly reminder after a reboot: the boot broadcast has the stored day and time set as an alarm again. */
@RunWith(RobolectricTestRunner.class)
public class BootReminderJobTest {

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** WorkManager and AppSettings keep the first application they see for the process; this test starts both on its own. */
    @Before
    @After
    public void forgetProcessSingletons() throws Exception {
        clearStatic(WorkManagerImpl.class, "sDelegatedInstance");
        clearStatic(WorkManagerImpl.class, "sDefaultInstance");
        clearStatic(AppSettings.class, "instance");
    }

    @Test
    public void theBootBroadcastSetsTheStoredReminderAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the app process runs its work at once (Robolectric names no running process otherwise)
        WorkManager.initialize(context, new Configuration.Builder().setDefaultProcessName(context.getPackageName()).build());
        AppSettings settings = AppSettings.getInstance(context);
        settings.setInt("weekly_reminder_active_alarm_day_of_week", 3);
        settings.setInt("weekly_reminder_active_alarm_hour", 18);
        settings.setInt("weekly_reminder_active_alarm_minute", 45);

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (int i = 0; i < 600 && alarm == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        }
        assertNotNull(alarm);
        assertEquals(BroadcastReceiverWeeklyReminder.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        LocalDateTime at = LocalDateTime.ofInstant(Instant.ofEpochMilli(alarm.triggerAtTime), ZoneId.systemDefault());
        assertEquals(3, at.getDayOfWeek().getValue());
        assertEquals(18, at.getHour());
        assertEquals(45, at.getMinute());
    }
}
