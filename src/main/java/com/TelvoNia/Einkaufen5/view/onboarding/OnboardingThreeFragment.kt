/*
 * Runs the third onboarding page, which plays a Lottie animation with timed fades and lets the
 * user pick a weekday and one of two reminder times. Save checks the notification permission on
 * Android 13 and newer, possibly through a notice dialog, an explanation dialog and the system
 * prompt. When allowed, it schedules a one-shot wake-up alarm for the chosen slot, stores its day,
 * hour and minute, and enables the boot receiver. Skip, denial and success all end in
 * finishOnboarding, which runs once per instance and either moves a tablet to page 3 or marks
 * onboarding done and opens the main activity. The handler exists only between onResume and
 * onPause, and the binding only between onCreateView and onDestroyView.
 */
package com.TelvoNia.Einkaufen5.view.onboarding

import android.Manifest
import android.animation.ValueAnimator
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.binding.Onboarding3Binding
import callbacks.SyncListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.TelvoNia.Einkaufen5.util.service.BroadcastReceiverWeeklyReminder
import com.TelvoNia.Einkaufen5.util.service.MyBootReceiver
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.settings.dialogs.OkSkipNoticeDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

class OnboardingThreeFragment : Fragment() {
    // Vars.
    private var messageShown = false
    /**
     * Makes sure the delayed fade tasks are posted once per pass through the first 10% of the
     * animation; it is cleared again once progress reaches 10%.
     */
    private var fadeStarted = false
    private var binding: Onboarding3Binding? = null
    /**
     * Display position 1..7 of the chosen day in the locale's week order, matching the card
     * numbers; 5 is used if no day card is tapped.
     */
    private var selectedDay = 5
    /**
     * Set by computeAlarmDayOfWeek just before scheduling; -1 means it has not been computed yet.
     */
    private var alarmDayOfWeek = -1 // Used only for scheduling the broadcast correctly.
    /**
     * 1 selects 07:00 in scheduleReminder and any other value selects 18:30; the second option
     * card sets 2.
     */
    private var reminderTimeOption = 1
    /**
     * Created in onResume and cleared in onPause, so delayed fades are posted only while the
     * fragment is resumed.
     */
    private var handler: Handler? = null

    // Runnables
    private val hideRunnable = Runnable { fadeOutHintView() }
    /**
     * Kept as fields so onPause can pass the same instances to removeCallbacks; a fresh lambda
     * there would not match the posted one.
     */
    private val fadeInRunnable = Runnable { fadeInMessage() }
    private val fadeOutRunnable = Runnable { fadeOutMessage() }

    // Permission Launcher for Android 13+ (TIRAMISU)
// This handles the result of requesting POST_NOTIFICATIONS permission
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        onPermissionResult(isGranted) // Pass result to helper function
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        binding = Onboarding3Binding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Undoes onResume. Cancelling the posted runnables here keeps them from calling getBinding
     * after onDestroyView has cleared the binding. The handler!! calls assume onResume ran first.
     */
    override fun onPause() {
        super.onPause()

        binding!!.lottie.pauseAnimation() // Pause animations.
        binding!!.lottie.removeAllUpdateListeners() // Re-added in onResume.
        handler!!.removeCallbacks(fadeInRunnable) // Clean up any pending delayed tasks.
        handler!!.removeCallbacks(fadeOutRunnable)
        handler!!.removeCallbacks(hideRunnable)

        handler = null // Dereference handler
    }

    /**
     * The listener is added again on each resume; removing it in onPause keeps listeners from
     * stacking up.
     */
    override fun onResume() {
        super.onResume()
        handler = Handler(Looper.getMainLooper()) // Handles tasks on the main (UI) thread
        binding!!.lottie.addAnimatorUpdateListener { animator: ValueAnimator ->
            onFadeAnimationUpdate(
                animator
            )
        } // Listens for animation progress to trigger the fade-in logic.
        binding!!.lottie.playAnimation() // Starts the Lottie animation.
    }

    /**
     * Labels and listeners are set once per created view, before the first onResume starts the
     * animation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDayLabels()
        setClickListeners()

        val analytics = Analytics.getInstance()
        // getInstance can return null, and then the screen view is not tracked.
        if (analytics != null) {
            analytics.trackScreen("Onboarding 3")
        }
    }

    /**
     * Fade in - Animation Logic
     */
    private fun onFadeAnimationUpdate(animation: ValueAnimator) {
        // Fade in swipe hint on init view.
        if (animation.animatedFraction >= 0.0f && animation.animatedFraction <= 0.10f && !fadeStarted) {
            //  Set fading started to avoid multiple invoction of the code.
            fadeStarted = true
            // Fade in.
            binding!!.lottie.animate()
                .alpha(1f)
            // Schedule the message fade in/out and the hint fade out.
            if (handler != null) {
                // Delays in ms are counted from when the animation enters its first 10%. The
                // message fades in at 1.5 s and out at 9 s, and the Lottie hint fades out at 10 s;
                // each fade takes 2 s. If the handler is null nothing is posted, but fadeStarted
                // is still set.
                handler!!.postDelayed(fadeInRunnable, 1500)
                handler!!.postDelayed(fadeOutRunnable, 9000)
                handler!!.postDelayed(hideRunnable, 10000)
            }
        }
        // Clearing the flag once progress reaches 10% lets the fades be scheduled again when
        // progress comes back into the first 10% on a restart or repeat.
        if (animation.animatedFraction >= 0.10f && fadeStarted) {
            // Reset flag after it's passed this to avoid issues when returning
            fadeStarted = false
        }
    }

    /* ------------------------------------------------------------------------------------------*/

    /**
     * Sets weekday labels based on localized order
     */
    private fun setDayLabels() {
        // Get Locale Week
        val firstDayOfWeek = AlarmTimeCalculator.getInstance().getFirstDayOfWeek()
        // Label i (0-based) shows the first weekday advanced by i days, so card n shows the day at
        // display position n, the same index that selectedDay stores. For example, with a Monday
        // start, card 7 reads Sunday.
        val tvDays = listOf(
            binding!!.include10.tvDay1,
            binding!!.include10.tvDay2,
            binding!!.include10.tvDay3,
            binding!!.include10.tvDay4,
            binding!!.include10.tvDay5,
            binding!!.include10.tvDay6,
            binding!!.include10.tvDay7
        )

        tvDays.forEachIndexed { i, day ->
            day.text = firstDayOfWeek.plus(i.toLong()).getDisplayName(TextStyle.SHORT, Locale.getDefault())
        }
    }

    private fun setClickListeners() {
        // set day click listeners
        binding!!.include10.cardDay1.setOnClickListener { v -> onDay1Clicked(v) }
        binding!!.include10.cardDay2.setOnClickListener { v -> onDay2Clicked(v) }
        binding!!.include10.cardDay3.setOnClickListener { v -> onDay3Clicked(v) }
        binding!!.include10.cardDay4.setOnClickListener { v -> onDay4Clicked(v) }
        binding!!.include10.cardDay5.setOnClickListener { v -> onDay5Clicked(v) }
        binding!!.include10.cardDay6.setOnClickListener { v -> onDay6Clicked(v) }
        binding!!.include10.cardDay7.setOnClickListener { v -> onDay7Clicked(v) }

        // Cards also clickable.
        binding!!.include10.cardOption1.setOnClickListener { v -> onOptionOneClicked(v) }
        binding!!.include10.cardOption2.setOnClickListener { v -> onOptionTwoClicked(v) }

        binding!!.include10.btnSave.setOnClickListener { v -> onSaveClicked(v) }

        binding!!.include10.btnSkip.setOnClickListener { v -> onSkipClicked(v) }
    }

    ///////////////////////////////////////
    // Click Listeners
    ///////////////////////////////////////
    private fun onDay1Clicked(view: View) {
        // Change colors between black  and white.
        binding!!.include10.tvDay1.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.white
            )
        )
        // The tapped day is highlighted first, then updateDaySelection resets the other six, so
        // exactly one day card looks selected.
        binding!!.include10.cardDay1.setCardBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.custom_primary_color
            )
        )

        // Reset all the other items.
        updateDaySelection(binding!!.include10.tvDay1)
        // The value stored is the card's position, not a weekday constant; computeAlarmDayOfWeek
        // converts it later.
        selectedDay = 1
    }

    private fun onDay2Clicked(view: View) {
        // Change colors between black  and white.
        binding!!.include10.tvDay2.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.white
            )
        )
        binding!!.include10.cardDay2.setCardBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.custom_primary_color
            )
        )

        // Reset all the other items.
        updateDaySelection(binding!!.include10.tvDay2)
        selectedDay = 2
    }

    /**
     * Skip ends onboarding without asking for permission or scheduling an alarm. finishOnboarding
     * still stores the date and moves on.
     */
    private fun onSkipClicked(view: View) {
        finishOnboarding()
    }

    private fun onDay3Clicked(view: View) {
        binding!!.include10.tvDay3.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.white
            )
        )
        binding!!.include10.cardDay3.setCardBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.custom_primary_color
            )
        )

        // Reset all the other items.
        updateDaySelection(binding!!.include10.tvDay3)
        selectedDay = 3
    }

    private fun onDay4Clicked(view: View) {
        // Change colors between black  and white.
        binding!!.include10.tvDay4.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.white
            )
        )
        binding!!.include10.cardDay4.setCardBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.custom_primary_color
            )
        )

        // Reset all the other items.
        updateDaySelection(binding!!.include10.tvDay4)
        selectedDay = 4
    }

    private fun onDay5Clicked(view: View) {
        binding!!.include10.tvDay5.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.white
            )
        )
        binding!!.include10.cardDay5.setCardBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.custom_primary_color
            )
        )

        // Reset all the other items.
        updateDaySelection(binding!!.include10.tvDay5)
        selectedDay = 5
    }

    private fun onDay6Clicked(view: View) {
        // Change colors between black  and white.
        binding!!.include10.tvDay6.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.white
            )
        )
        binding!!.include10.cardDay6.setCardBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.custom_primary_color
            )
        )


        // Reset all the other items.
        updateDaySelection(binding!!.include10.tvDay6)
        selectedDay = 6
    }

    private fun onDay7Clicked(view: View) {
        binding!!.include10.tvDay7.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.white
            )
        )
        binding!!.include10.cardDay7.setCardBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.custom_primary_color
            )
        )

        // Reset all the other items.
        updateDaySelection(binding!!.include10.tvDay7)
        selectedDay = 7
    }

    /**------------------------------ Cards ----------------------------------------------------*/
    private fun onOptionOneClicked(view: View) {
        // The two option cards mirror each other: the tapped one gets the highlight colors and the
        // other one is reset.
        binding!!.include10.tvOption1.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
        binding!!.include10.cardOption1.setCardBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.custom_primary_color
            )
        )
        binding!!.include10.tvOption2.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.text_color_87_black
            )
        )
        binding!!.include10.cardOption2.setCardBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.grey_200
            )
        )

        // Option 1 maps to 07:00 in scheduleReminder.
        reminderTimeOption = 1
    }

    private fun onOptionTwoClicked(view: View) {
        binding!!.include10.tvOption2.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
        binding!!.include10.cardOption2.setCardBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.custom_primary_color
            )
        )
        binding!!.include10.tvOption1.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.text_color_87_black
            )
        )
        binding!!.include10.cardOption1.setCardBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.grey_200
            )
        )

        // Any value other than 1 maps to 18:30.
        reminderTimeOption = 2
    }

    private fun onSaveClicked(view: View) {
        // Check for Permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Only do this check for API level >= 33 (TIRAMISU)
            // Check if permission is already granted
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission is NOT granted: explain first, then ask.
                showRationaleDialog()
            } else {
                // Permission is already granted. You can proceed with scheduling the alarm.
                scheduleReminder()
                // Scheduling comes first, so the alarm and its stored settings exist before
                // finishOnboarding can finish the activity.
                finishOnboarding()
            }
        } else {
            // Android versions before Tiramisu (API 33) don't require this runtime permission.
            // You can directly proceed with scheduling the alarm.
            scheduleReminder()
            finishOnboarding()
        }
    }

    private fun scheduleReminder() {
        // Schedule the weekly reminder broadcast.
        val alarmIntent = Intent(requireContext(), BroadcastReceiverWeeklyReminder::class.java)

        // A fixed request code means every save targets the same PendingIntent, which
        // FLAG_CANCEL_CURRENT cancels before a new one is created. FLAG_IMMUTABLE gives the
        // explicit mutability that Android 12 and newer require.
        val requestCode: Int = 4

        /* Disallow mutation to fix Safe Behaviour */
        val pendingIntent = PendingIntent.getBroadcast(
            context, requestCode, alarmIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // First: compute the day-of-week code
        computeAlarmDayOfWeek()

        // Determine hour/minute from chosen option (7:00 or 18:30)
        val (hour, minute) = if (reminderTimeOption != 1) {
            // The hour uses the 24-hour clock, so 18 and 30 mean 6:30 in the evening.
            18 to 30  // 06:30 PM
        } else {
            7 to 0    // 07:00 AM
        }

        val scheduler = AlarmTimeCalculator.getInstance()
        // Compute the delay in milliseconds until the next occurrence of hour/minute on that day_alarm
        val delayMillis = scheduler.millisUntilNextDayTime(alarmDayOfWeek, hour, minute)
        // The delay is turned into absolute wall-clock time, as RTC_WAKEUP expects. For example, a
        // delay of 3,600,000 ms fires one hour from now.
        val triggerAt = System.currentTimeMillis() + delayMillis

        // Schedule the alarm
        val am = requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The alarm may fire while the device is idle but is not exact, so delivery can be
        // deferred. It fires once, and this fragment never sets it again.
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)

        // store the last scheduled day/hour/minute
        AppSettings.getInstance(requireContext()).setInt(
            "weekly_reminder_active_alarm_day_of_week",
            alarmDayOfWeek
        )
        // All three values are written only after the alarm has been set, under the same keys each
        // time, so a new save overwrites the previous slot.
        AppSettings.getInstance(requireContext()).setInt(
            "weekly_reminder_active_alarm_hour",
            hour
        )
        AppSettings.getInstance(requireContext()).setInt(
            "weekly_reminder_active_alarm_minute",
            minute
        )

        // Enable MyBootReceiver().
        val myBootReceiverRecipient = ComponentName(
            requireContext(),
            MyBootReceiver::class.java
        )
        // DONT_KILL_APP keeps the component state change from killing the app process. The
        // receiver is enabled only on paths that schedule the alarm.
        requireContext().packageManager.setComponentEnabledSetting(
            myBootReceiverRecipient,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    /////////////////////////////////////
    // Permissions
    /////////////////////////////////////
    // Helper to request permission. Encapsulates the launcher call.
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun requestNotificationPermission() {
        // The result comes back later through the launcher callback, onPermissionResult.
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun showRationaleDialog() {
        // onSyncStarted goes on to the permission check, and onSyncFinished turns reminders off
        // and ends onboarding. Which of the notice dialog's actions calls which is up to
        // OkSkipNoticeDialog.
        val okSkippoticeDialog = OkSkipNoticeDialog.newInstance(object : SyncListener {
            override fun onSyncStarted() {
                checkNotificationPermission()
            }

            override fun onSyncFinished() {
                showReminderOffToast()
                finishOnboarding()
            }
        })
        val fm = childFragmentManager
        // Shown with childFragmentManager, so the notice dialog belongs to this fragment and its
        // listener can call back into it.
        okSkippoticeDialog.show(fm, OkSkipNoticeDialog::class.java.simpleName)
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun showPermissionDeniedDialog() {
        // Explains why the notification permission is needed before asking again.
        if (context != null) {
            // Only a positive action is set; dismissing this dialog returns to the page without
            // scheduling or finishing.
            val builder = MaterialAlertDialogBuilder(
                requireContext(),
                ThemeDialogStyles.getThemeDialogStyle(requireContext())
            )
            builder.setMessage(getString(R.string.permission_sync_notif))
                .setPositiveButton(getString(android.R.string.ok)) { _, _ ->
                    requestNotificationPermission() // User explicitly confirms, now we ask the system.
                }

            builder.show()
        }
    }

    // listen for POST_NOTIFICATIONS permission result
    private fun onPermissionResult(isGranted: Boolean) {
        // Both outcomes finish onboarding; only a grant schedules the alarm and enables the boot
        // receiver.
        if (isGranted) {
            // User GRANTED the permission: schedule the alarm.
            scheduleReminder()
            finishOnboarding()
        } else {
            // User DENIED the permission: do not schedule the alarm, inform the user.
            showReminderOffToast()
            finishOnboarding()
        }
    }

    /////////////////////
    // Helper Functions
    ////////////////////
    private fun fadeInMessage() {
        // Alpha is set to 0 before the card becomes visible, so it does not appear at full opacity
        // before the 2 s fade starts.
        binding!!.cardviewNotification.setAlpha(0f)
        binding!!.cardviewNotification.visibility = View.VISIBLE
        binding!!.cardviewNotification.animate()
            .alpha(1f)
            .setDuration(2000)
    }

    private fun showReminderOffToast() {
        // Show a short message that reminders are off.
        val toast = Toast.makeText(requireContext(), R.string.weekly_reminder_turned_off, Toast.LENGTH_SHORT)
        toast.show()
    }

    private fun computeAlarmDayOfWeek() {
        // compute the real trigger day
        var scheduler = AlarmTimeCalculator.getInstance()
        // The display position is converted using the same first weekday that setDayLabels used,
        // so the alarm falls on the day whose label was tapped.
        alarmDayOfWeek = scheduler.toIsoDayFromDisplayIndex(selectedDay, scheduler.getFirstDayOfWeek())
    }

    /**
     * Views are compared by id, so the tapped day is skipped and the other six get the unselected
     * colors. This relies on the seven day TextViews having distinct ids.
     */
    private fun updateDaySelection(tv: TextView) {
        // Reset all the other items.
        if (binding!!.include10.tvDay1.id != tv.id) {
            binding!!.include10.tvDay1.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.text_color_87_black
                )
            )
            binding!!.include10.cardDay1.setCardBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.grey_200
                )
            )
        }

        if (binding!!.include10.tvDay2.id != tv.id) {
            binding!!.include10.tvDay2.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.text_color_87_black
                )
            )
            binding!!.include10.cardDay2.setCardBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.grey_200
                )
            )
        }

        if (binding!!.include10.tvDay3.id != tv.id) {
            binding!!.include10.tvDay3.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.text_color_87_black
                )
            )
            binding!!.include10.cardDay3.setCardBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.grey_200
                )
            )
        }

        if (binding!!.include10.tvDay4.id != tv.id) {
            binding!!.include10.tvDay4.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.text_color_87_black
                )
            )
            binding!!.include10.cardDay4.setCardBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.grey_200
                )
            )
        }

        if (binding!!.include10.tvDay5.id != tv.id) {
            binding!!.include10.tvDay5.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.text_color_87_black
                )
            )
            binding!!.include10.cardDay5.setCardBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.grey_200
                )
            )
        }

        if (binding!!.include10.tvDay6.id != tv.id) {
            binding!!.include10.tvDay6.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.text_color_87_black
                )
            )
            binding!!.include10.cardDay6.setCardBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.grey_200
                )
            )
        }

        if (binding!!.include10.tvDay7.id != tv.id) {
            binding!!.include10.tvDay7.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.text_color_87_black
                )
            )
            binding!!.include10.cardDay7.setCardBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.grey_200
                )
            )
        }
    }

    /////////////////////////////////////////////////////////////
    // Helpers
    //////////////////////////////////////////////////////////////
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun checkNotificationPermission() {
        // NOw check for permission.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // If the fragment has no activity, nothing happens and the page stays open.
            if (activity != null) {
                val permissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.POST_NOTIFICATIONS
                )
                // True when the user has denied before and the system still allows another
                // request, so an explanation comes first. Otherwise the system prompt is launched
                // directly, and after a permanent denial it reports denied at once.
                if (permissionRationale) {
                    showPermissionDeniedDialog()
                } else {
                    requestNotificationPermission()
                }
            }
        } else {
            // The permission is already granted
            scheduleReminder()
            // Same path as an already-granted permission in onSaveClicked.
            finishOnboarding()
        }
    }

    private fun finishOnboarding() {
        // Prevent multiple executions.
        if (messageShown) return
        // The flag is set before any side effect, so a second call, such as a double tap on Skip,
        // returns at once. The date is stored as LocalDate text in ISO yyyy-MM-dd form.
        messageShown = true

        // Store the current date as the last displayed date.
        AppSettings.getInstance(requireContext()).setString(
            "weekly_reminder_last_date_message_shown",
            LocalDate.now().toString()
        )

        // On tablets the host must be ActOnboarding, or the cast throws. Page 3 is shown, and
        // onboarding is not marked finished here. On phones it is marked finished and ActMain
        // replaces this activity.
        if (resources.getBoolean(R.bool.isTablet)) {
            val actOnboarding = requireActivity() as ActOnboarding
            actOnboarding.showPage(3)
        } else {
            // Save status, that user completed onboarding procedure.
            AppSettings.getInstance(requireContext())
                .setOnboardingFinished()

            val intent = Intent(activity, ActMain::class.java)
            startActivity(intent)
            // Finishing the host keeps Back in ActMain from returning to onboarding.
            requireActivity().finish()
        }
    }

    /////////////////////////////////////////////////////////////
    // Lottie Logic
    /////////////////////////////////////////////////////////////
    // Returns the binding; only valid between onCreateView and onDestroyView.
    private fun getBinding(): Onboarding3Binding {
        return binding!!
    }

    // Fade Out Shake Hint view
    private fun fadeOutHintView() {
        // Undoes the fade to alpha 1 that onFadeAnimationUpdate started on the Lottie view.
        getBinding().lottie.animate()
            .alpha(0f)
            .setDuration(2000)
    }

    /**
     *  Fades out the reminder message at the end of the animation
     */
    private fun fadeOutMessage() {
        // Only alpha reaches 0; visibility stays VISIBLE, so the card still takes up layout space.
        getBinding().cardviewNotification.animate()
            .alpha(0f)
            .setDuration(2000)
    }

    companion object {
        /**
         * @return A new instance of fragment OnboardingThreeFragment.
         */
        fun newInstance(): Fragment = OnboardingThreeFragment()
    }
}
