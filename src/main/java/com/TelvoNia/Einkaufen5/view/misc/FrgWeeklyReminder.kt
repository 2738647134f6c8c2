/*
 * Lets the user pick one of seven day buttons and a time, then schedules a one-shot wake-up
 * broadcast to BroadcastReceiverWeeklyReminder and stores the day number, hour and minute in
 * AppSettings. The buttons are labelled starting with today, and AlarmTimeCalculator converts
 * between a button index and the stored day number. On view creation, labels are set, a stored
 * alarm is restored by clicking its button in code, and the status line is rebuilt from the same
 * settings. Turning off cancels the broadcast, clears the settings and the notification and
 * disables MyBootReceiver; rescheduling cancels, re-arms, stores and re-enables it.
 */
package com.TelvoNia.Einkaufen5.view.misc

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation

import app.binding.WeeklyReminderBinding

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.LanguageChecker
import com.TelvoNia.Einkaufen5.util.service.BroadcastReceiverWeeklyReminder
import com.TelvoNia.Einkaufen5.util.service.MyBootReceiver

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.TextStyle
import java.time.temporal.TemporalAdjusters
import java.util.Locale

/**
 * A [Fragment] subclass that allows to set up a weekly reminder.
 */
class FrgWeeklyReminder : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that window.
     */
    private var binding: WeeklyReminderBinding? = null
    private val getBinding get() = binding!!

    /**
     * Display index 1..7 of the highlighted day button, where 1 is today; -1 until a button is
     * clicked.
     */
    private var selectedDay = -1
    /**
     * Day number set by computeAlarmDay just before scheduling; it reaches DayOfWeek.of in
     * formatScheduleText, so it must be 1 (Monday) to 7 (Sunday).
     */
    private var alarmDayOfWeek = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding =
            WeeklyReminderBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drop the binding so the fragment does not keep the destroyed view hierarchy alive.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners must be attached before restoreDaySelection, because restoring works by
        // performClick on a day button; updateStatusText runs last to show what is stored.
        setupTimePicker()
        setupListeners()
        setDayLabels()
        restoreDaySelection()
        updateStatusText()

        val analytics = AnalyticsTracker.getInstance()
        analytics?.trackScreen("Weekly reminder")
    }

    private fun setupToolbar() {
        // Reached through setupTimePicker; skipped when the fragment is not attached.
        if (activity == null) return

        val arrow = ContextCompat.getDrawable(requireContext(), R.drawable.arrow_left)
        arrow?.setTint(ContextCompat.getColor(requireContext(), R.color.white))
        getBinding.toolbar.navigationIcon = arrow

        // The back arrow pops this screen off the main container's navigation stack.
        getBinding.toolbar.setNavigationOnClickListener {
            val navController = Navigation.findNavController(requireActivity(), R.id.act_main_container)
            navController.popBackStack()
        }
    }

    /**
     * Modifies the [timePicker] depending on the device's time format.
     */
    private fun setupTimePicker() {
        // Matches the picker's 12/24-hour mode to the device setting.
        getBinding.timePicker.setIs24HourView(DateFormat.is24HourFormat(context))
        setupToolbar()
    }

    private fun setupListeners() {
        // All day buttons follow one pattern: highlight the tapped one, reset the other six, and
        // record its display index in selectedDay. For example, tapping tvDay3 leaves selectedDay
        // = 3, meaning two days after today.
        if (context == null) return

        getBinding.tvDay1.setOnClickListener {
            getBinding.tvDay1.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            getBinding.tvDay1.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.custom_primary_color))
            resetDayColors(getBinding.tvDay1)
            selectedDay = 1
        }
        getBinding.tvDay2.setOnClickListener {
            getBinding.tvDay2.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            getBinding.tvDay2.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.custom_primary_color))
            resetDayColors(getBinding.tvDay2)
            selectedDay = 2
        }
        getBinding.tvDay3.setOnClickListener {
            getBinding.tvDay3.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            getBinding.tvDay3.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.custom_primary_color))
            resetDayColors(getBinding.tvDay3)
            selectedDay = 3
        }
        getBinding.tvDay4.setOnClickListener {
            getBinding.tvDay4.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            getBinding.tvDay4.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.custom_primary_color))
            resetDayColors(getBinding.tvDay4)
            selectedDay = 4
        }
        getBinding.tvDay5.setOnClickListener {
            getBinding.tvDay5.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            getBinding.tvDay5.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.custom_primary_color))
            resetDayColors(getBinding.tvDay5)
            selectedDay = 5
        }
        getBinding.tvDay6.setOnClickListener {
            getBinding.tvDay6.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            getBinding.tvDay6.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.custom_primary_color))
            resetDayColors(getBinding.tvDay6)
            selectedDay = 6
        }
        getBinding.tvDay7.setOnClickListener {
            getBinding.tvDay7.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            getBinding.tvDay7.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.custom_primary_color))
            resetDayColors(getBinding.tvDay7)
            selectedDay = 7
        }

        // Reschedule always cancels and replaces the current alarm with the picked day and time.
        getBinding.btnReschedule.setOnClickListener {
            scheduleReminder()
        }

        // Turning off also disables the boot receiver so MyBootReceiver no longer runs after a
        // reboot; DONT_KILL_APP keeps the running process alive while the component state changes.
        getBinding.btnTurnOff.setOnClickListener {
            cancelAlarm()
            getBinding.tvNextScheduledAlarm.text = resources.getString(R.string.reminder_is_turned_off)
            val receiver = ComponentName(requireContext(), MyBootReceiver::class.java)
            requireContext().packageManager.setComponentEnabledSetting(
                receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP,
            )
        }
    }

    /**
     * Resets all DayOfWeek TextViews text color and background color except the one which is selected.
     * @param tv The Textview which must not change color.
     */
    private fun resetDayColors(tv: TextView) {
        // Buttons are matched by view id, so the ids must differ; the passed view keeps whatever
        // colours its click handler just set.
        if (context == null) return

        if (getBinding.tvDay1.id != tv.id) {
            getBinding.tvDay1.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_87_black))
            getBinding.tvDay1.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.white))
        }
        if (getBinding.tvDay2.id != tv.id) {
            getBinding.tvDay2.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_87_black))
            getBinding.tvDay2.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.white))
        }
        if (getBinding.tvDay3.id != tv.id) {
            getBinding.tvDay3.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_87_black))
            getBinding.tvDay3.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.white))
        }
        if (getBinding.tvDay4.id != tv.id) {
            getBinding.tvDay4.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_87_black))
            getBinding.tvDay4.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.white))
        }
        if (getBinding.tvDay5.id != tv.id) {
            getBinding.tvDay5.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_87_black))
            getBinding.tvDay5.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.white))
        }
        if (getBinding.tvDay6.id != tv.id) {
            getBinding.tvDay6.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_87_black))
            getBinding.tvDay6.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.white))
        }
        if (getBinding.tvDay7.id != tv.id) {
            getBinding.tvDay7.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_87_black))
            getBinding.tvDay7.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.white))
        }
    }

    private fun restoreDaySelection() {
        // -1 is the default when no reminder has been stored.
        val alarmDay =
            AppSettings.getInstance(requireContext()).getInt(
                "weekly_reminder_active_alarm_day_of_week",
                -1,
            )

        // Only a valid stored day counts as an active reminder; anything else falls back to the
        // defaults below.
        if (AlarmTimeCalculator.getInstance().isValidIsoDay(alarmDay)) {
            // Button n shows today plus n-1 days, so the stored day becomes a position relative to
            // today; for example, a Friday reminder opened on a Wednesday belongs on tvDay3.
            val uiDay = AlarmTimeCalculator.getInstance().toDisplayIndex(alarmDay, LocalDate.now().dayOfWeek)
            // performClick runs the same listener as a tap, so highlighting and selectedDay are
            // restored together; an index outside 1..7 clicks nothing and selectedDay stays
            // unchanged.
            when (uiDay) {
                1 -> getBinding.tvDay1.performClick()
                2 -> getBinding.tvDay2.performClick()
                3 -> getBinding.tvDay3.performClick()
                4 -> getBinding.tvDay4.performClick()
                5 -> getBinding.tvDay5.performClick()
                6 -> getBinding.tvDay6.performClick()
                7 -> getBinding.tvDay7.performClick()
            }
            // The time picker takes the stored hour and minute alongside the restored day.
            getBinding.timePicker.hour = AppSettings.getInstance(requireContext()).getInt(
                "weekly_reminder_active_alarm_hour",
                -1,
            )
            getBinding.timePicker.minute = AppSettings.getInstance(requireContext()).getInt(
                "weekly_reminder_active_alarm_minute",
                -1,
            )
        } else {
            // With no stored reminder, preselect the fifth button, four days from today, at 07:00.
            getBinding.tvDay5.performClick()
            getBinding.timePicker.hour = 7
            getBinding.timePicker.minute = 0
        }
    }

    /**
     * Hebrew and Arabic get fixed labels per weekday; every other language uses the default
     * locale's short day name.
     */
    private fun getDayLabel(
        @Suppress("LocalVariableName", "PropertyName") _tempDateTime: DayOfWeek,
    ) = when {
        LanguageChecker.isHebrew() -> {
            when (_tempDateTime) {
                DayOfWeek.SUNDAY -> "א"
                DayOfWeek.MONDAY -> "ב"
                DayOfWeek.TUESDAY -> "ג"
                DayOfWeek.WEDNESDAY -> "ד"
                DayOfWeek.THURSDAY -> "ה"
                DayOfWeek.FRIDAY -> "ו"
                DayOfWeek.SATURDAY -> "ש"
            }
        }

        LanguageChecker.isArabic() -> {
            when (_tempDateTime) {
                DayOfWeek.SUNDAY -> "الأحد"
                DayOfWeek.MONDAY -> "الاثنين"
                DayOfWeek.TUESDAY -> "يوم الثلاثاء"
                DayOfWeek.WEDNESDAY -> "الأربعاء"
                DayOfWeek.THURSDAY -> "يوم الخميس"
                DayOfWeek.FRIDAY -> "جمعة"
                DayOfWeek.SATURDAY -> "السبت"
            }
        }

        else -> _tempDateTime.getDisplayName(TextStyle.SHORT, Locale.getDefault())
    }

    private fun setDayLabels() {
        val today = LocalDate.now().dayOfWeek

        val textViews =
            listOf(
                getBinding.tvDay1,
                getBinding.tvDay2,
                getBinding.tvDay3,
                getBinding.tvDay4,
                getBinding.tvDay5,
                getBinding.tvDay6,
                getBinding.tvDay7,
            )

        // DayOfWeek.plus wraps past Sunday, so when today is a Friday the labels read Fri, Sat,
        // Sun, Mon, Tue, Wed, Thu.
        textViews.forEachIndexed { indexTv, tv ->
            val tempDateTime = today.plus(indexTv.toLong())
            val label = getDayLabel(tempDateTime)
            tv.text = label
        }
    }

    private fun getHour(): Int {
        return getBinding.timePicker.hour
    }

    private fun getMinute(): Int {
        return getBinding.timePicker.minute
    }

    private fun computeAlarmDay() {
        // Needs selectedDay and today's weekday; scheduleReminder calls it before reading
        // alarmDayOfWeek.
        this.alarmDayOfWeek =
            AlarmTimeCalculator.getInstance().toIsoDayFromDisplayIndex(selectedDay, LocalDate.now().dayOfWeek)
    }

    private fun cancelAlarm() {
        // Uses the same receiver intent and request code 4 as scheduleReminder, so this
        // PendingIntent refers to the scheduled alarm and cancelling it removes that alarm.
        val cancelIntentAlarm = Intent(requireContext(), BroadcastReceiverWeeklyReminder::class.java)
        val cancelPIntentAlarm =
            PendingIntent.getBroadcast(
                context,
                4,
                cancelIntentAlarm,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT,
            )

        val alarmManager = requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(cancelPIntentAlarm)

        // With all three keys cleared, updateStatusText and restoreDaySelection both treat the
        // reminder as off.
        AppSettings.getInstance(requireContext()).clearPreference(
            "weekly_reminder_active_alarm_day_of_week",
        )
        AppSettings.getInstance(requireContext()).clearPreference("weekly_reminder_active_alarm_hour")
        AppSettings.getInstance(requireContext()).clearPreference("weekly_reminder_active_alarm_minute")

        val notificationManager =
            requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Also removes any notification with id 1001 that is currently shown.
        notificationManager.cancel(1001)
    }

    private fun formatScheduleText(
        dayOfWeek: Int,
        hour: Int,
        minute: Int,
    ): String {
        // nextOrSame keeps today when the weekday matches, even if the time has already passed;
        // only the weekday and time of this value are shown, never its date.
        val nextAlarmTime =
            LocalDateTime.now()
                .with(
                    TemporalAdjusters.nextOrSame(
                        DayOfWeek.of(dayOfWeek),
                    ),
                )
                .withHour(hour)
                .withMinute(minute)
        val daysList = resources.getStringArray(R.array.day_of_week_list)

        // ordinal is 0 for Monday, so the day_of_week_list array must start with Monday.
        val day = daysList[nextAlarmTime.dayOfWeek.ordinal]

        // Hour and minute are zero-padded, so 7 and 5 become 07 and 05 in the message.
        return String.format(
            getString(R.string.reminder_next_scheduled_reminder),
            day,
            String.format("%02d", nextAlarmTime.hour),
            String.format("%02d", nextAlarmTime.minute),
        )
    }

    private fun scheduleReminder() {
        // Cancelling first clears the old alarm and stored values before new ones are written.
        cancelAlarm()

        val intent =
            Intent(requireContext(), BroadcastReceiverWeeklyReminder::class.java)
        // Built the same way as the one in cancelAlarm, so a later cancel finds this alarm.
        val pendingIntent =
            PendingIntent.getBroadcast(
                context,
                4,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT,
            )

        computeAlarmDay()
        // The time is read from the picker at the moment of scheduling.
        val hour = getHour()
        val minute = getMinute()

        // The delay is added to the wall clock because RTC_WAKEUP expects an absolute
        // currentTimeMillis time.
        val millisInFuture = AlarmTimeCalculator.getInstance().millisUntilNextDayTime(alarmDayOfWeek, hour, minute, true)
        val alarmTime = System.currentTimeMillis() + millisInFuture

        val alarmManager = requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // setAndAllowWhileIdle sets a single non-repeating alarm that wakes the device and may
        // fire while it is idle in Doze.
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent)

        // Store active alarm details.
        AppSettings.getInstance(requireContext()).setInt(
            "weekly_reminder_active_alarm_day_of_week",
            alarmDayOfWeek,
        )
        AppSettings.getInstance(requireContext()).setInt("weekly_reminder_active_alarm_hour", hour)
        AppSettings.getInstance(requireContext()).setInt(
            "weekly_reminder_active_alarm_minute",
            minute,
        )

        // Show active alarm to user.
        getBinding.tvNextScheduledAlarm.text =
            formatScheduleText(alarmDayOfWeek, hour, minute)

        // Receiver to set alarms once the phone gets rebooted.
        val receiver = ComponentName(requireContext(), MyBootReceiver::class.java)
        // Enabled after every schedule, mirroring the disable in the turn-off handler.
        requireContext().packageManager.setComponentEnabledSetting(
            receiver,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP,
        )
    }

    private fun updateStatusText() {
        val alarmDay =
            AppSettings.getInstance(requireContext()).getInt(
                "weekly_reminder_active_alarm_day_of_week",
                -1,
            )
        val alarmHour =
            AppSettings.getInstance(requireContext()).getInt(
                "weekly_reminder_active_alarm_hour",
                -1,
            )
        val alarmMinute =
            AppSettings.getInstance(requireContext()).getInt(
                "weekly_reminder_active_alarm_minute",
                -1,
            )

        // All three keys must be present and the day valid before the status line shows a
        // schedule; otherwise it says the reminder is off.
        if (AlarmTimeCalculator.getInstance().isValidIsoDay(alarmDay) && alarmHour != -1 && alarmMinute != -1) {
            getBinding.tvNextScheduledAlarm.text = formatScheduleText(alarmDay, alarmHour, alarmMinute)
        } else {
            getBinding.tvNextScheduledAlarm.text = resources.getString(R.string.reminder_is_turned_off)
        }
    }
}
