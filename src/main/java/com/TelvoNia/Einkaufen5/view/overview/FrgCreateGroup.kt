/*
 * Builds a new shopping group from a name the user types and, optionally, copies an existing
 * group's data into it. onViewCreated reads the document channel from the arguments, fills the
 * spinner with a "no group" placeholder followed by the stored groups, and starts the arrow
 * animations. Saving runs through these steps in order: a sync check, an optional
 * notification-permission prompt, submitGroup, a Firebase sign-in that yields an ID token, and a
 * Retrofit create-group call. On a 200 response the selected group's categories, shops, units,
 * items, barcodes and prices are copied into the new channel and the group is stored locally.
 * While the view is resumed, a coroutine watches the server maintenance status and leaves for a
 * maintenance activity when that status is set.
 */
package com.TelvoNia.Einkaufen5.view.overview

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.price.PriceController
import com.TelvoNia.Einkaufen5.controller.webCalls.FirebaseAuthCalls
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupBarcode
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupPrice
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupShop
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupUnit
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroupMember
import com.TelvoNia.Einkaufen5.model.datastructures.EnumCategoryReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShopReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUnitReceiverChoice
import com.TelvoNia.Einkaufen5.model.webCalls.DsCreateGroupHandlerRequest
import com.TelvoNia.Einkaufen5.model.webCalls.DsCreateGroupHandlerResponseToDevice
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.ActivityOrientationResolver
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.JsonParser
import com.TelvoNia.Einkaufen5.util.ObjectEncoder
import com.TelvoNia.Einkaufen5.util.ServerMaintenanceStatusChecker2
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.comparator.AttachmentComparator
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeServerMaintenance
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitServerMaintenance
import com.TelvoNia.Einkaufen5.view.misc.ActServerMaintenance
import com.TelvoNia.Einkaufen5.view.settings.dialogs.OkSkipDialog
import com.TelvoNia.Einkaufen5.view.settings.dialogs.MessageDialog
import com.couchbase.lite.Blob
import com.google.android.gms.tasks.Task
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.IOException
import java.util.Collections

import kotlinx.coroutines.launch

import com.TelvoNia.Einkaufen5.controller.management.adapter.GroupSpinnerAdapter
import app.dialog3.DialogHelper
import app.barcodes.BarcodeManager
import callbacks.AuthCallback
import callbacks.DoneCallback
import callbacks.SyncListener
import app.category.CategoryController
import app.binding.FrgCreateGroupBinding
import app.dialog2.CreateGroupDialog
import group.GroupRepository
import app.userprofile.CouchbaseProfiles
import shop.ShopController
import strings.getDefaultString
import app.unit.UnitController

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps state that lives across async callbacks: the channel read from the arguments, the spinner
 * choice captured at submit time, the progress dialog, and six looping animator sets that stop
 * through the animationsActive flag.
 */
class FrgCreateGroup : Fragment() {

    /**
     * Set only by readDocumentChannel; submitGroup and sendCreateGroupRequest read it, so the
     * fragment must be opened with a "documentChannel" argument or those reads throw.
     */
    private lateinit var documentChannel: String
    /**
     * Non-null only between onCreateView and onDestroyView; the fragment instance outlives its
     * view, so the binding is cleared there to drop the view references.
     */
    private var binding: FrgCreateGroupBinding? = null
    /**
     * Throws a NullPointerException when used outside the view's lifetime, so callbacks that might
     * run after onDestroyView must not touch it.
     */
    private val requireBinding get() = binding!!

    //location in spinner
    private var selectedGroupPosition: Int = 0
    /**
     * Assigned in submitGroup from the spinner and read later in copyGroupData; because it is
     * lateinit, copyGroupData depends on submitGroup having run first.
     */
    private lateinit var selectedGroup: DsGroup

    /**
     * Each of the three start and three end arrows has its own set, so stopAnimations can end them
     * one by one; they stay null until the blink phase finishes.
     */
    private var animatorSet1Start: AnimatorSet? = null
    private var animatorSet2Start: AnimatorSet? = null
    private var animatorSet3Start: AnimatorSet? = null
    private var animatorSet1End: AnimatorSet? = null
    private var animatorSet2End: AnimatorSet? = null
    private var animatorSet3End: AnimatorSet? = null
    /**
     * Read by every animator set's end listener before it restarts itself; once stopAnimations
     * sets it to false, no set restarts, and nothing in the class sets it back to true.
     */
    private var animationsActive: Boolean = true

    /**
     * A non-cancelable "one moment" dialog that is shown before sign-in; every failure or success
     * path in the auth and network callbacks dismisses it.
     */
    private var progressDialog: MessageDialog? = null
    /**
     * Registered as a property initializer, so it exists before the fragment reaches the started
     * state, as the activity result API requires; the result goes to
     * onNotificationPermissionResult.
     */
    private val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            onNotificationPermissionResult(granted)
        }


    //region onCreate
    //################################################################
    //onCreate
    //################################################################
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated with attachToParent false because the fragment manager adds the returned root
        // to the container itself.
        binding = FrgCreateGroupBinding.inflate(inflater, container, false)

        return requireBinding.root
    }
    //endregion

    //region onDestroy
    //################################################################
    //onDestroyView
    //################################################################
    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so the view is already torn down; any later use of requireBinding
        // throws instead of reaching a destroyed view.
        binding = null
    }
    //endregion

    //region onPause
    //################################################################
    //onPause
    //################################################################
    override fun onPause() {
        super.onPause()
        // Ends the looping animator sets so they do not keep restarting while the fragment is not
        // visible.
        stopAnimations()
    }
    //endregion

    //region onViewCreated
    //################################################################
    //onViewCreated
    //################################################################
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first because submitGroup and the network callbacks read documentChannel.
        readDocumentChannel()
        setupHeader()
        // Gives the spinner its adapter before setupButtons makes Save clickable, so selectedItem
        // in submitGroup always has at least the placeholder entry at position 0.
        loadGroupsIntoSpinner()
        setupButtons()
        startAlphaAnimations()
        // Shows the info dialog at most once per view creation, and only when the preference does
        // not suppress it.
        showFirstUseDialog()
        // Starts a coroutine tied to the view lifecycle, so it is cancelled with the view.
        careAboutServerMaintenanceStatus()

        // getInstance may return null, and in that case the safe call skips tracking.
        AnalyticsTracker.getInstance()?.trackScreen("Create group")
    }
    //endregion

    //region startAlphaAnimations
    //################################################################
    //startAlphaAnimations
    //################################################################
    private fun startAlphaAnimations() {
        // Each AlphaAnimation fades from fully visible to invisible in 150 ms. With repeatCount 5
        // and REVERSE it plays 6 passes (1→0, 0→1, and so on), which takes 900 ms and ends back at
        // full opacity, so each arrow blinks three times.
        val anim1 = AlphaAnimation(1.0f, 0.0f)
        anim1.duration = 150
        anim1.interpolator = LinearInterpolator()
        anim1.repeatCount = 5

        // REVERSE makes every second pass run from 0 back to 1 instead of jumping to 1, which is
        // why the sixth pass leaves the arrow visible.
        anim1.repeatMode = Animation.REVERSE

        val anim3 = AlphaAnimation(1.0f, 0.0f)
        anim3.duration = 150
        anim3.interpolator = LinearInterpolator()
        anim3.repeatCount = 5

        anim3.repeatMode = Animation.REVERSE

        val anim2 = AlphaAnimation(1.0f, 0.0f)
        anim2.duration = 150
        anim2.interpolator = LinearInterpolator()
        anim2.repeatCount = 5

        anim2.repeatMode = Animation.REVERSE

        val anim4 = AlphaAnimation(1.0f, 0.0f)
        anim4.duration = 150
        anim4.interpolator = LinearInterpolator()
        anim4.repeatCount = 5
        anim4.repeatMode = Animation.REVERSE

        val anim5 = AlphaAnimation(1.0f, 0.0f)
        anim5.duration = 150
        anim5.interpolator = LinearInterpolator()
        anim5.repeatCount = 5
        anim5.repeatMode = Animation.REVERSE

        val anim6 = AlphaAnimation(1.0f, 0.0f)
        anim6.duration = 150
        anim6.interpolator = LinearInterpolator()
        anim6.repeatCount = 5
        anim6.repeatMode = Animation.REVERSE

        // Once the blinking is over, switch to the looping fade sequences
        anim6.setAnimationListener(object : Animation.AnimationListener {
            // All six blink animations share the same duration and start together, so the end of
            // anim6 marks the end of the whole blink phase; only this one listener starts the
            // looping sequences, so they start once.
            override fun onAnimationEnd(arg0: Animation) {
                startAnimatorSequences()
            }

            override fun onAnimationRepeat(arg0: Animation) {
                //Empty
            }

            override fun onAnimationStart(arg0: Animation) {
                //Empty
            }
        })

        // The start arrows are listed from 3 down to 1, but they all begin in the same frame, so
        // the order of these calls does not stagger them.
        requireBinding.arrow3Start.startAnimation(anim3)
        requireBinding.arrow2Start.startAnimation(anim2)
        requireBinding.arrow1Start.startAnimation(anim1)
        requireBinding.arrow1End.startAnimation(anim4)
        requireBinding.arrow2End.startAnimation(anim5)
        requireBinding.arrow3End.startAnimation(anim6)
    }
    //endregion

    //region startAnimatorSequences
    //################################################################
    //startAnimatorSequences
    //################################################################
    private fun startAnimatorSequences() {

        //Start
        val start1Fade0 = ObjectAnimator.ofFloat(requireBinding.arrow3Start, "alpha", 0.0f)
        // A single-value ObjectAnimator animates from the property's current alpha to 0, so this
        // fade-out continues from wherever the preceding fade-in ended.
        start1Fade0.duration = 1500
        // The two-value form always begins at 0, so every loop restarts the arrow from invisible
        // no matter what alpha it was left at.
        val start1Fade1 = ObjectAnimator.ofFloat(requireBinding.arrow3Start, "alpha", 0.0f, 1.0f)
        start1Fade1.duration = 1500
        val start2Fade0 = ObjectAnimator.ofFloat(requireBinding.arrow2Start, "alpha", 0.0f)
        start2Fade0.duration = 1500
        val start2Fade1 = ObjectAnimator.ofFloat(requireBinding.arrow2Start, "alpha", 0.0f, 1.0f)
        start2Fade1.duration = 1500
        val start3Fade0 = ObjectAnimator.ofFloat(requireBinding.arrow1Start, "alpha", 0.0f)
        start3Fade0.duration = 1500
        val start3Fade1 = ObjectAnimator.ofFloat(requireBinding.arrow1Start, "alpha", 0.0f, 1.0f)
        start3Fade1.duration = 1500

        // Fade-in then fade-out, played one after the other, gives one 3000 ms pulse per arrow per
        // cycle.
        val startSequence1 = listOf(start1Fade1, start1Fade0)
        val startSequence2 = listOf(start2Fade1, start2Fade0)
        val startSequence3 = listOf(start3Fade1, start3Fade0)


        // Start delays of 500, 750 and 1000 ms offset the three start arrows by 250 ms each, with
        // arrow3Start first and arrow1Start last; the end arrows below use the same delays in the
        // order 1, 2, 3.
        animatorSet1Start = AnimatorSet().apply {
            startDelay = 500
            playSequentially(startSequence1)
            addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // The delay is cleared before restarting so that only the first run waits.
                        // Every later cycle restarts at once, which keeps the initial 250 ms
                        // offsets between the arrows for as long as they loop.
                        animatorSet1Start?.startDelay = 0
                        // Restarts the set through the field rather than the listener argument;
                        // the flag check is what lets stopAnimations end the loop, because end()
                        // also fires this listener.
                        if (animationsActive) animatorSet1Start?.start()
                    }
                }
            )
        }

        animatorSet2Start = AnimatorSet().apply {
            this.startDelay = 750
            playSequentially(startSequence2)
            addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        animatorSet2Start?.startDelay = 0
                        if (animationsActive) animatorSet2Start?.start()
                    }
                }
            )
        }

        animatorSet3Start = AnimatorSet().apply {
            this.startDelay = 1000
            playSequentially(startSequence3)
            addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        animatorSet3Start?.startDelay = 0
                        if (animationsActive) animatorSet3Start?.start()
                    }
                }
            )
        }

        // The three start sets begin in the same call, so their only relative offset comes from
        // the different startDelay values.
        animatorSet1Start?.start()
        animatorSet2Start?.start()
        animatorSet3Start?.start()

        //End
        val end1Fade0 = ObjectAnimator.ofFloat(requireBinding.arrow1End, "alpha", 0.0f)
        end1Fade0.duration = 1500
        val end1Fade1 = ObjectAnimator.ofFloat(requireBinding.arrow1End, "alpha", 0.0f, 1.0f)
        end1Fade1.duration = 1500
        val end2Fade0 = ObjectAnimator.ofFloat(requireBinding.arrow2End, "alpha", 0.0f)
        end2Fade0.duration = 1500
        val end2Fade1 = ObjectAnimator.ofFloat(requireBinding.arrow2End, "alpha", 0.0f, 1.0f)
        end2Fade1.duration = 1500
        val end3Fade0 = ObjectAnimator.ofFloat(requireBinding.arrow3End, "alpha", 0.0f)
        end3Fade0.duration = 1500
        val end3Fade1 = ObjectAnimator.ofFloat(requireBinding.arrow3End, "alpha", 0.0f, 1.0f)
        end3Fade1.duration = 1500

        // Same fade-in then fade-out pairing as the start arrows, applied to the three end arrows.
        val endSequence1 = listOf(end1Fade1, end1Fade0)
        val endSequence2 = listOf(end2Fade1, end2Fade0)
        val endSequence3 = listOf(end3Fade1, end3Fade0)


        // Mirrors the start sets; each end set restarts itself with no delay after its first run,
        // as long as animationsActive is true.
        animatorSet1End = AnimatorSet().apply {
            startDelay = 500
            playSequentially(endSequence1)
            addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        animatorSet1End?.startDelay = 0
                        if (animationsActive) animatorSet1End?.start()
                    }
                }
            )
        }

        animatorSet2End = AnimatorSet().apply {
            this.startDelay = 750
            playSequentially(endSequence2)
            addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        animatorSet2End?.startDelay = 0
                        if (animationsActive) animatorSet2End?.start()
                    }
                }
            )
        }

        animatorSet3End = AnimatorSet().apply {
            this.startDelay = 1000
            playSequentially(endSequence3)
            addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        animatorSet3End?.startDelay = 0
                        if (animationsActive) animatorSet3End?.start()
                    }
                }
            )
        }

        animatorSet1End?.start()
        animatorSet2End?.start()
        animatorSet3End?.start()
    }
    //endregion

    //region stopAnimations
    //################################################################
    //stopAnimations
    //################################################################
    private fun stopAnimations() {
        // Cleared before any end() call because AnimatorSet.end() runs onAnimationEnd
        // synchronously; with the flag still true, each listener would start its set again right
        // away.
        animationsActive = false

        // end() jumps each set to its final values, so the arrows are left at alpha 0 from the
        // fade-out step; sets that are still null are skipped.
        animatorSet1End?.end()
        animatorSet2End?.end()
        animatorSet3End?.end()

        animatorSet1Start?.end()
        animatorSet2Start?.end()
        animatorSet3Start?.end()
    }
    //endregion

    //region readDocumentChannel()
    //################################################################
    //readDocumentChannel
    //################################################################
    private fun readDocumentChannel() {
        // With no arguments bundle, nothing is assigned and documentChannel stays uninitialized;
        // with a bundle that lacks the key, the !! throws here.
        this.arguments?.let {
            documentChannel = it.getString("documentChannel")!!
        }
    }
    //endregion

    //region onSaveClicked
    //################################################################
    //onSaveClicked
    //################################################################
    private fun onSaveClicked() {
        // Hides the keyboard and stops the arrows before any dialog or navigation that may follow.
        KeyboardHelper.hideKeyboard(requireActivity())
        stopAnimations()

        // Creating a group requires sync. A user without it only sees a message, and confirming it
        // goes to the not-signed-in account screen; no group is submitted.
        if (!AppPreferences.getInstance(requireContext()).isUsingSync()) {
            if (context != null) {
                DialogHelper.showMessageDialogWithOk(
                    R.string.sign_up_for_group_feature,
                    requireContext(),
                    object : DoneCallback {
                        override fun onDone() {
                            // Runs later from the dialog callback, so it relies on the fragment
                            // still being attached to its nav controller at that moment.
                            findNavController().navigate(R.id.action_frg_create_group_to_frg_user_account_not_signed_in)
                        }
                    }
                )
            }
        } else {

            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU) on; on older
            // versions the group is submitted straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Only when the permission is missing does the user see the explanation dialog
                    // first; otherwise submission goes ahead without a prompt.
                    showNotificationPermissionDialog()
                } else {
                    submitGroup()
                }
            } else {
                submitGroup()
            }
        }
    }
    //endregion

    //region onNotificationPermissionResult
    //################################################################
    //onNotificationPermissionResult
    //################################################################
    private fun onNotificationPermissionResult(granted: Boolean) {
        // The group is submitted whether or not the permission was granted; a refusal only adds a
        // toast saying chat notifications are off.
        if (granted) {
            submitGroup()
        } else {
            submitGroup()
            Toast.makeText(
                requireContext(),
                getString(R.string.chat_message_notifications_turned_off),
                Toast.LENGTH_LONG
            ).show()
        }
    }
    //endregion

    //region showNameError
    //################################################################
    //showNameError
    //################################################################
    private fun showNameError() {
        // Sets the error on the name field, which shows the message to the user; submitGroup
        // returns right after this, so no request is sent.
        requireBinding.nameInput.error = getString(R.string.enter_a_name)
    }
    //endregion

    //region showNotificationPermissionDialog
    //################################################################
    //showNotificationPermissionDialog
    //################################################################
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun showNotificationPermissionDialog() {
        // The dialog's two SyncListener callbacks lead to two paths: onSyncStarted goes through
        // the permission check and request, and onSyncFinished submits without asking.
        val dialog = OkSkipDialog.newInstance(object : SyncListener {
            override fun onSyncStarted() {
                ensureNotificationPermission()
            }

            override fun onSyncFinished() {
                // This path submits without ever calling the permission launcher.
                submitGroup()
            }
        })
        // Added to the child fragment manager, so the dialog is tied to this fragment rather than
        // to the activity.
        dialog.show(childFragmentManager, OkSkipDialog::class.java.simpleName)
    }
    //endregion

    //region showFirstUseDialog
    //################################################################
    //showFirstUseDialog
    //################################################################
    private fun showFirstUseDialog() {
        // Reads the stored preference on every view creation; the dialog itself decides whether
        // that preference gets set.
        if (!AppPreferences.getInstance(requireContext()).isNeverShowGroupInfoAgain()
        ) {
            CreateGroupDialog
                .newInstance()
                .show(childFragmentManager, "dialog")
        }
    }
    //endregion

    //region ensureNotificationPermission()
    //################################################################
    //ensureNotificationPermission
    //################################################################
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun ensureNotificationPermission() {
        // Checked again here because the permission may have been granted while the dialog was
        // open; in that case submission goes ahead with no request.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            if (activity != null) {
                // shouldShowRequestPermissionRationale is true after an earlier refusal that was
                // not permanent, so an extra explanation is shown before the system prompt.
                // Otherwise the system prompt is launched directly. When activity is null, neither
                // branch runs and nothing is submitted.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                ) {
                    showNotificationRationale()
                } else {
                    requestNotificationPermission()
                }
            }
        } else {
            // The permission is already granted, so the group is submitted without any prompt.
            submitGroup()
        }
    }
    //endregion

    //region showNotificationRationale()
    //################################################################
    //showNotificationRationale
    //################################################################
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun showNotificationRationale() {
        // Returns quietly when the fragment is detached, because requireContext would throw.
        if (context == null) {
            return
        }

        // The dialog has only an OK button, and that button launches the system request;
        // onNotificationPermissionResult then submits the group.
        MaterialAlertDialogBuilder(
            requireContext(),
            ThemeDialogStyles.getThemeDialogStyle(requireContext())
        )
            .setMessage(getString(R.string.permission_group_chat_notif))
            .setPositiveButton(getString(android.R.string.ok)) { _, _ ->
                requestNotificationPermission()
            }
            .show()
    }
    //endregion

    //region requestNotificationPermission()
    //################################################################
    //requestNotificationPermission
    //################################################################
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun requestNotificationPermission() {
        // The answer comes back asynchronously through the launcher registered in the property
        // initializer, not through a return value.
        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
    //endregion

    //region submitGroup
    //################################################################
    //submitGroup
    //################################################################
    private fun submitGroup() {

        //Username
        val couchProfiles = CouchbaseProfiles(requireContext())
        // The profile must exist for the current user name. If it is missing, a failure dialog
        // with a fixed code string is shown and submission stops before any spinner, name or
        // network work.
        couchProfiles.init()
        couchProfiles.getProfile(SingletonApp.getInstance().userName)
            ?: run {
                if (activity != null) {
                    DialogHelper.showActionFailedDialog(requireActivity(), "KWdcpLKN")
                }

                return
            }

        //Item position
        selectedGroupPosition = requireBinding.spinner.selectedItemPosition

        //Item selected
        selectedGroup = requireBinding.spinner.selectedItem as DsGroup

        // A null text returns silently, while a text that is empty after trim gets the field error
        // below. For example, "  Family  " becomes "Family", and "   " becomes "" and is rejected.
        val name = requireBinding.nameInput.text?.let { editable ->
            editable.toString().trim()
        } ?: run {
            return
        }

        if (name.isEmpty()) {
            //Name is empty
            showNameError()

            return
        }


        // From here on, every exit path of the auth and network callbacks must dismiss this
        // dialog, because it cannot be cancelled by the user.
        progressDialog = MessageDialog.newInstance()
        progressDialog?.let {
            it.isCancelable = false
        }
        // showNow commits the fragment transaction synchronously, so the dialog is already added
        // when setMessageResource runs on the next line.
        progressDialog?.showNow(
            childFragmentManager,
            "dialog"
        )
        progressDialog?.setMessageResource(R.string.one_moment_please)

        val callback =
            object : AuthCallback {
                // On sign-in success, the ID token comes from getIdToken(false), which returns the
                // cached Firebase token unless it has expired; the request is only sent from
                // inside the token listener.
                override fun onSignInSuccess(result: AuthResult) {
                    result.user?.run {
                        // The outer run and the this?. guard only pass the token task through; all
                        // the work is done in the completion listener.
                        getIdToken(false).run {
                            this?.addOnCompleteListener { task ->
                                if (!task.isSuccessful) {
                                    task.exception?.let {
                                        FirebaseCrashlytics.getInstance().recordException(it)
                                        it.printStackTrace()
                                    }
                                    progressDialog?.dismiss()
                                    if (activity != null) {
                                        DialogHelper.showErrorDialogLogged(
                                            task.exception?.localizedMessage ?: "Error",
                                            requireActivity()
                                        )
                                    }
                                } else {
                                    // A null result, null token or empty token only dismisses the
                                    // progress dialog, with no message to the user.
                                    val result2 = task.result as GetTokenResult?
                                    result2?.token?.let { token ->
                                        if (token.isNotEmpty()) {
                                            // Stores the signed-in Firebase uid before the request
                                            // is sent, so the preference is updated even when the
                                            // server call later fails.
                                            AppPreferences.getInstance(requireContext())
                                                .setUuid(result.user?.uid)

                                            // The id sent with the request is the document
                                            // channel, two colons and a fresh random id; for
                                            // example, channel "c1" gives "c1::" followed by the
                                            // generated id, so each save produces a new value.
                                            sendCreateGroupRequest(
                                                DsCreateGroupHandlerRequest(
                                                    documentChannel + "::" + UtilHash.generateRandomId(),
                                                    name,
                                                    token,
                                                    result.user!!.uid,
                                                    1
                                                )
                                            )
                                        } else {
                                            progressDialog?.dismiss()
                                        }
                                    } ?: run {
                                        progressDialog?.dismiss()
                                    }
                                }
                            }
                        }
                }
            }

            override fun onTokenReceived(
                result: AuthResult,
                task: Task<GetTokenResult>
            ) {
            }

            // Any sign-in failure dismisses the progress dialog and shows the exception's message,
            // or "Error" when it has none.
            override fun onSignInFailure(e: Exception) {
                progressDialog?.dismiss()
                // Like the other error paths, this one checks activity first.
                // requireActivity throws if the fragment is detached.
                if (activity != null) {
                    DialogHelper.showErrorDialogLogged(
                        e.localizedMessage ?: "Error",
                        requireActivity()
                    )
                }
            }
        }

        // Starts the whole async chain; nothing after this call waits for it, and results arrive
        // only through the callback.
        FirebaseAuthCalls().signInWithStoredCredentials(
            requireContext(),
            callback
        )
    }
    //endregion

    //region sendCreateGroupRequest
    //################################################################
    //sendCreateGroupRequest
    //################################################################
    private fun sendCreateGroupRequest(requestBody: DsCreateGroupHandlerRequest) {
        // A new service proxy is created on every save from the shared Retrofit instance returned
        // by ListerApiClient.
        val service =
            ListerApiClient
                .getRetrofit()
                .create(
                    ListerWebService::class.java
                )

        // A null result means the request could not be encoded; the progress dialog is dismissed
        // and a failure dialog is shown without any network call.
        val encodedString = ObjectEncoder.toBase64Json(requestBody)

        if (encodedString == null) {
            progressDialog?.dismiss()
            if (activity != null) {
                DialogHelper.showActionFailedDialog(requireActivity(), "3PueWVVJ")
            }

            return
        }

        // enqueue sends the call asynchronously; either onFailure or onResponse will run later,
        // after the fragment may already be detached, hence the activity checks below.
        val call = service.createGroup(encodedString)
        call.enqueue(
            object : Callback<ResponseBody> {
                override fun onFailure(
                    call: Call<ResponseBody>,
                    t: Throwable
                ) {
                    progressDialog?.dismiss()
                    if (activity != null) {
                        DialogHelper.showActionFailedDialog(requireActivity(), "7EoDJhvT")
                    }
                }

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    try {
                        // Any status other than exactly 200, including other 2xx codes, is treated
                        // as a failure and nothing is copied or stored.
                        if (response.code() != 200) { //Server Error
                            progressDialog?.dismiss()
                            if (activity != null) {
                                DialogHelper.showActionFailedDialog(requireActivity(), "r5LHKYqt")
                            }

                            return
                        }

                        // The copy runs before the response body is decoded, using
                        // requestBody.channels as the target. It returns true only when a real
                        // group was chosen in the spinner, and that result picks which repository
                        // call follows.
                        val usenDate = copyGroupData(requestBody.channels)

                        // The body is read as a string once and decoded into the response type; an
                        // IOException while reading it falls into the catch below.
                        val answer =
                            JsonParser
                                .decodeToClass(
                                    response.body()?.string()!!,
                                    DsCreateGroupHandlerResponseToDevice::class.java
                                ) as DsCreateGroupHandlerResponseToDevice

                        //Insert
                        val groupRepository = GroupRepository(requireContext())
                        groupRepository.init()

                        // When data was copied, addGroup only registers the group. With the
                        // placeholder selected, createGroupAndSync is used instead and also
                        // receives a context.
                        val insertResult: EnumReturnValue = if (usenDate) {
                            groupRepository.addGroup(
                                documentChannel,
                                answer
                            )
                        } else {
                            groupRepository.createGroupAndSync(
                                documentChannel,
                                answer,
                                requireContext()
                            )
                        }

                        // Only SUCCESS closes the screen by popping the main container's back
                        // stack; any other return value shows a failure dialog and keeps the user
                        // on this screen.
                        when (insertResult) {
                            EnumReturnValue.SUCCESS -> {
                                progressDialog?.dismiss()
                                if (activity != null) {
                                    requireActivity().findNavController(R.id.act_main_container)
                                        .popBackStack()
                                }
                            }
                            else -> {
                                progressDialog?.dismiss()
                                if (activity != null) {
                                    DialogHelper.showActionFailedDialog(requireActivity(), "vz0CyQ8v")
                                }
                            }
                        }
                    } catch (e2: IOException) {
                        // Only IOException is caught here; the crash report and a failure dialog
                        // replace the success path.
                        FirebaseCrashlytics.getInstance().recordException(e2)
                        e2.printStackTrace()
                        progressDialog?.dismiss()
                        if (activity != null) {
                            DialogHelper.showActionFailedDialog(requireActivity(), "CsBUyKrN")
                        }
                    }
                }
            }
        )
    }
    //endregion

    //region copyGroupData
    //################################################################
    //copyGroupData
    //################################################################
    private fun copyGroupData(newGroupChannel: String): Boolean {
        // Position 0 is the "no group" placeholder added by loadGroupsIntoSpinner, so no copy
        // happens and the caller falls through to createGroupAndSync.
        if (selectedGroupPosition == 0) {
            return false
        }

        // selectedGroup was captured in submitGroup when Save was pressed, so a later change of
        // the spinner does not affect which group is copied.
        val previousChannel = selectedGroup.channels

        // copyShops runs only when copyCategories returns "categories", and the copyCategories
        // shown here always returns that value, so shops are always copied right after categories.
        when (copyCategories(previousChannel, newGroupChannel)) {
            "categories" -> copyShops(previousChannel, newGroupChannel)
        }
        // Units, items, barcodes and prices follow in a fixed order; each copy catches errors per
        // record, so one bad record does not stop the others.
        copyUnits(previousChannel, newGroupChannel)
        copyItems(previousChannel, newGroupChannel)
        copyBarcodes(previousChannel, newGroupChannel)
        copyPrices(previousChannel, newGroupChannel)

        return true
    }
    //endregion

    //region loadGroupsIntoSpinner
    //################################################################
    //loadGroupsIntoSpinner
    //################################################################
    private fun loadGroupsIntoSpinner() {
        // Loads every stored group, then places a placeholder at index 0 so that position 0 always
        // means "start with empty data".
        val groupRepository = GroupRepository(requireContext())
        groupRepository.init()

        val itemList =
            groupRepository.getAllGroups().toMutableList()

        //addDummy into first position
        itemList.add(
            0,
            DsGroup(
                emptySet<DsGroupMember>(),
                String.getDefaultString(),
                getString(R.string.no_group_empty_data_set),
                String.getDefaultString(),
                String.getDefaultString()
            )
        )

        // With no stored groups, the list still holds the placeholder, so the spinner is never
        // empty.
        setupGroupSpinner(itemList)
    }
    //endregion

    //region setupGroupSpinner
    //################################################################
    //setupGroupSpinner
    //################################################################
    private fun setupGroupSpinner(groups: List<DsGroup>) {
        // Uses separate row layouts for the closed spinner and the dropdown, both showing their
        // text in row_spinner_tv.
        val adapter = GroupSpinnerAdapter(
                requireContext(),
                R.layout.row_spinner,
                R.layout.row_spinner_dropdown,
                R.id.row_spinner_tv,
                groups
            )

        requireBinding.spinner.adapter = adapter
    }
    //endregion

    //region setupButtons
    //################################################################
    //setupButtons
    //################################################################
    private fun setupButtons() {
        // The toolbar is a custom view with its own binding; cancel and save are frames in that
        // binding, not menu items.
        requireBinding.toolbar.getBinding().cancelFrame.setOnClickListener {
            onBackClicked()
        }

        requireBinding.toolbar.getBinding().saveFrame.setOnClickListener {
            onSaveClicked()
        }
    }
    //endregion

    //region onBackClicked
    //################################################################
    //onBackClicked
    //################################################################
    private fun onBackClicked() {
        // Stops the animations before leaving so their listeners do not keep restarting them while
        // the screen is being closed.
        stopAnimations()

        if (activity != null) {
            (requireActivity()).findNavController(R.id.act_main_container).popBackStack()
        }
    }
    //endregion

    //region setTitleNewGroup
    //################################################################
    //setTitleNewGroup
    //################################################################
    private fun setTitleNewGroup() {
        requireBinding.toolbar.getBinding().title.setText(R.string.new_group)
    }
    //endregion

    //region setupHeader
    //################################################################
    //setupHeader
    //################################################################
    private fun setupHeader() {
        setTitleNewGroup()
        // Passes the shadow view and the hosting activity to ThemeHelper, so requireActivity must
        // succeed at this point in onViewCreated.
        ThemeHelper.hideShadowIfDark(requireBinding.shadowView, requireActivity())
    }
    //endregion


    //region copyCategories
    //################################################################
    //copyCategories
    //################################################################
    private fun copyCategories(
        selectedGroupChannel: String,
        newGroupChannel: String
    ): String {
        // Both controllers are reset before use; the source controller is read with the ALL
        // choice, and the target controller receives each category through restoreBackupCategory.
        val selectedGroupCtg = CategoryController(
            selectedGroupChannel,
            requireContext()
        )
        selectedGroupCtg.reset()

        val categories = selectedGroupCtg.fetchCategories(EnumCategoryReceiverChoice.ALL)
        val count = categories.size

        val newGroupCtg = CategoryController(
            newGroupChannel,
            requireContext()
        )
        newGroupCtg.reset()

        // Iterates by index over the snapshot size taken above; with an empty source the loop does
        // nothing and the method still returns "categories".
        for (i in 0 until count) {
            try {
                // The GENERAL category is recreated with its fixed id and a default name instead
                // of the source name; every other category keeps its own id and name.
                if (categories[i].id == "GENERAL") {
                    newGroupCtg.restoreBackupCategory(
                        DsBackupCategory(
                            "GENERAL",
                            String.getDefaultString()
                        )
                    )
                } else {
                    // A null id or name makes !! throw; the catch below records it and the loop
                    // moves on to the next category.
                    newGroupCtg.restoreBackupCategory(
                        DsBackupCategory(
                            categories[i].id!!,
                            categories[i].name!!
                        )
                    )
                }
            } catch (e: Exception) {
                // Each failure is reported to Crashlytics and printed, then skipped, so a partly
                // copied set of categories is possible.
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }

        return "categories"
    }
    //endregion

    //region copyUnits
    //################################################################
    //copyUnits
    //################################################################
    private fun copyUnits(selectedGroupChannel: String, newGroupChannel: String) {
        // Same pattern as copyCategories: the units are read from the source channel with the ALL
        // choice and restored one by one into the new channel.
        val selectedGroupUnit = UnitController(selectedGroupChannel, requireContext())
        selectedGroupUnit.initialize()
        val units = selectedGroupUnit.listUnitsByChoice(EnumUnitReceiverChoice.ALL)
        val count = units.size

        val newGroupUnit = UnitController(newGroupChannel, requireContext())
        newGroupUnit.initialize()

        for (j in 0 until count) {
            try {
                // GENERAL is restored with a default name, and other units keep their id and name;
                // a failing unit is recorded and skipped.
                if (units[j].id == "GENERAL") {
                    newGroupUnit.restoreBackupUnit(
                        DsBackupUnit(
                            "GENERAL",
                            String.getDefaultString()
                        )
                    )
                } else {
                    newGroupUnit.restoreBackupUnit(
                        DsBackupUnit(
                            units[j].id,
                            units[j].name
                        )
                    )
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }
    //endregion

    //region copyShops
    //################################################################
    //copyShops
    //################################################################
    private fun copyShops(selectedGroupChannel: String, newGroupChannel: String) {
        // Shops keep their category lists during the copy, which is why categories are copied
        // first in copyGroupData.
        val selectedGroupShop = ShopController(selectedGroupChannel, requireContext())
        selectedGroupShop.resetShops()

        val shops = selectedGroupShop.loadShops(EnumShopReceiverChoice.ALL)
        val count = shops.size

        val newGroupShop = ShopController(newGroupChannel, requireContext())
        newGroupShop.resetShops()


        for (i in 0 until count) {
            try {
                // As with categories and units, GENERAL gets a default name while keeping its
                // source categories.
                if (shops[i].id == "GENERAL") {
                    newGroupShop.restoreShop(
                        DsBackupShop(
                            shops[i].categories,
                            "GENERAL",
                            String.getDefaultString()
                        ))
                } else {
                    newGroupShop.restoreShop(
                        DsBackupShop(
                            shops[i].categories,
                            shops[i].id,
                            shops[i].name
                        )
                    )
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }
    //endregion

    //region copyItems
    //################################################################
    //copyItems
    //################################################################
    private fun copyItems(selectedGroupChannel: String, newGroupChannel: String) {
        // Item controllers come from the factory with the ITEM type; initializeLists must run
        // before allItems is read.
        val selectedGroupItem =
            ItemControllerFactory.createController(
                EnumItemType.ITEM,
                selectedGroupChannel,
                requireContext()
            )
        selectedGroupItem.initializeLists()
        val items = selectedGroupItem.allItems
        val count = items.size

        val newGroupItem =
            ItemControllerFactory.createController(
                EnumItemType.ITEM,
                newGroupChannel,
                requireContext()
            )
        newGroupItem.initializeLists()

        for (i in 0 until count) {
            // Each item's document id is a hash of the item id, the source channel and "item"; a
            // null id or missing document skips the item through continue without logging.
            try {
                //Get item document
                val channelId =
                    CouchbaseManager
                        .getInstance(requireContext())
                        .couchHelper
                        .createHashDocumentId(
                            items[i].id,
                            selectedGroupChannel,
                            "item"
                        )
                        ?: continue

                val itemDocument =
                    CouchbaseManager
                        .getInstance(requireContext())
                        .couchHelper
                        .getDocument(
                            channelId,
                            requireContext()
                        )
                        ?: continue

                //Get image(s)
                val listsToSort = mutableListOf<Pair<String, Blob>>()

                // The results of getAttachments and getAllAttachments on the same document are
                // both appended to one list before sorting.
                listsToSort +=
                    CouchbaseManager
                        .getInstance(requireContext())
                        .couchHelper
                        .getAttachments(itemDocument)

                listsToSort +=
                    CouchbaseManager
                        .getInstance(requireContext())
                        .couchHelper
                        .getAllAttachments(
                            itemDocument
                        )


                // Sort by attachment name
                Collections.sort(
                    listsToSort,
                    AttachmentComparator.ascending(AttachmentComparator.chain(AttachmentComparator.ATTACHMENT_NAME_SORT))
                )

                //Convert to string
                val imagesAsStrings = mutableListOf<String>()
                // Each attachment's blob content is Base64-encoded without line breaks and turned
                // into a UTF-8 string. An image that throws IOException is left out, so an item
                // can be restored with fewer images than its source.
                for (itemImageAttachment in listsToSort) {
                    try {
                        // The sort just above orders images by attachment name in ascending order;
                        // for example, names "b" and "a" end up as "a", "b", so the string list
                        // follows that order.
                        imagesAsStrings.add(
                            String(
                                Base64.encode(
                                    itemImageAttachment.second!!.content,
                                    Base64.NO_WRAP
                                ),
                                charset = Charsets.UTF_8
                            )
                        )
                    } catch (e: IOException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
                }


                //Restore item
                newGroupItem.importBackupItem(
                    DsBackupItem(
                        items[i].barcodes,
                        items[i].dsItemCategory,
                        items[i].id,
                        items[i].name,
                        imagesAsStrings,
                        items[i].dsItemUnit
                    ),
                    false
                )
            } catch (e: Exception) {
                // Any other exception for an item, including one from the import, is recorded and
                // the loop continues with the next item.
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }
    //endregion

    //region copyPrices
    //################################################################
    //copyPrices
    //################################################################
    private fun copyPrices(selectedGroupChannel: String, newGroupChannel: String) {
        // Every price field is copied unchanged, including the item and shop references, so those
        // references point at ids that the earlier copy steps recreated under the same ids.
        val selectedGroupPrice = PriceController(selectedGroupChannel, requireContext())
        selectedGroupPrice.initialize()
        val prices = selectedGroupPrice.getAllPrices()
        val count = prices.size

        val newGroupPrice = PriceController(newGroupChannel, requireContext())
        newGroupPrice.initialize()

        for (j in 0 until count) {
            try {
                // A failing price is recorded and skipped, and the remaining prices are still
                // restored.
                newGroupPrice.restorePrice(
                    DsBackupPrice(
                        prices[j].id,
                        prices[j].isDeal,
                        prices[j].dsPriceItem,
                        prices[j].priceInHundredths,
                        prices[j].dsPriceShop,
                        prices[j].timestamp
                    )
                )
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }
    //endregion

    //region copyBarcodes
    //################################################################
    //copyBarcodes
    //################################################################
    private fun copyBarcodes(selectedGroupChannel: String, newGroupChannel: String) {
        // Barcodes are copied with their item reference after the items exist in the new channel;
        // each one is restored on its own, and failures are recorded and skipped.
        val selectedGroupBarcode = BarcodeManager(selectedGroupChannel, requireContext())
        selectedGroupBarcode.initialize()
        val barcodes = selectedGroupBarcode.getAllBarcodes()
        val count = barcodes.size

        val newGroupBarcode = BarcodeManager(newGroupChannel, requireContext())
        newGroupBarcode.initialize()

        for (j in 0 until count) {
            try {
                newGroupBarcode.restoreBackupBarcode(
                    DsBackupBarcode(
                        barcodes[j].barcode,
                        barcodes[j].id,
                        barcodes[j].dsBarcodeItem
                    )
                )
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }
    //endregion

    //region careAboutServerMaintenanceStatus
        //################################################################
        //careAboutServerMaintenanceStatus
        //################################################################
        private fun careAboutServerMaintenanceStatus() {
            // Uses the view's lifecycle owner rather than the fragment's, so the coroutine ends
            // with the view and cannot outlive the binding.
            viewLifecycleOwner.lifecycleScope.launch {
                // repeatOnLifecycle runs the block each time the view reaches RESUMED and cancels
                // it when the view drops below that state, so the check is repeated after every
                // resume.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    // getStatus is called inside the coroutine; when it returns false, the block
                    // simply finishes until the next resume.
                    if (
                        ServerMaintenanceStatusChecker2
                            .getInstance()
                            .getStatus()
                    ) {
                        // isAdded guards requireActivity and requireContext, which would throw if
                        // the fragment had been detached while the status was being checked.
                        if (isAdded) {
                            //Back to main menu
                            requireActivity()
                                .findNavController(R.id.act_main_container)
                                .popBackStack()

                            // The back stack is popped first, and then a maintenance activity is
                            // started; ActivityOrientationResolver picks one of the portrait,
                            // landscape or reverse-portrait classes for the current orientation.
                            startActivity(
                                Intent(
                                    requireContext(),
                                    ActivityOrientationResolver.resolveOrientationActivity(
                                        requireContext(),
                                        ActServerMaintenance::class.java,
                                        ActLandscapeServerMaintenance::class.java,
                                        ActReversePortraitServerMaintenance::class.java
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
        //endregion
    }
