/*
 * Handles the deals screen's SearchCallback events by acting directly on the FrgDeals fragment it
 * holds. Those events cover navigation (the bottom navigation fades out first), info dialogs,
 * location permission requests, achievement feedback and savings target edits. Each savings edit
 * is parsed, compared with the stored target, and written after a 500 ms delay in a coroutine job
 * kept on the fragment, one job per field, so a newer edit cancels the pending one. After a write
 * the target is read back to decide on confetti, and an analytics event is sent.
 */
package com.TelvoNia.Einkaufen5.view.deals

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.fragment.NavHostFragment

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.SavingsTargetRepository
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.helper.MascotAnimator
import com.TelvoNia.Einkaufen5.model.datastructures.DsSavingsTarget
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics

import dialog.MessageDialog

import callbacks.SearchCallback

import permissions.LocationPermissions

import java.math.BigInteger

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Reads the fragment's jobs, scopes, binding and document channel directly. Most handlers call
 * requireContext or requireActivity, which throw when the fragment is not attached, so calls
 * belong to the fragment's attached lifetime.
 */
class DealsCatalogListener(private val deals: FrgDeals) : SearchCallback {
  override fun onLocationClicked() {
    // Content is added only when permission is already held. Otherwise the rationale dialog or the
    // system request for coarse and fine location is shown, and what follows a grant is left to
    // the launcher's result handling.
    if (!LocationPermissions.hasPermission(deals.activity)) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(
          deals.requireActivity(),
          Manifest.permission.ACCESS_FINE_LOCATION,
        )
      ) {
        deals.showPermissionDialog()
        return
      }
      deals.permissionLauncher
        .launch(
          arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
          ),
        )
      return
    }
    deals.addContent(true)
  }

  override fun setSavedAmount(savedAmount: String?) {
    // A null result means null or unparsable input and ends silently. Empty input arrives here as
    // 0, and -1 marks a value outside the Long range.
    val amount: Long = parseAmount(savedAmount) ?: return

    if (amount == -1L) {
      Toast.makeText(
        deals.requireContext(),
        R.string.savings_target_number_too_large,
        Toast.LENGTH_LONG,
      ).show()
      return
    }

    val previousTarget = readSavingsTarget()
    // If the typed value already equals the stored one, any pending write is cancelled instead of
    // starting a new one. Example: stored 100, typing 1000 then back to 100 within 500 ms drops
    // the pending write of 1000.
    if (previousTarget?.amountSaved == amount) {
      deals.updateSavedAmountJob?.cancel()
      return
    }

    // The job is stored on the fragment so the next edit of the same field can cancel it.
    deals.updateSavedAmountJob =
      launchSavingsUpdate(
        currentJob = deals.updateSavedAmountJob,
        scope = deals.mScopUpdateAmountSaved,
        amountSaved = amount,
      )
  }

  override fun openTarget(target: String?) {
    if (target == null) return

    val previousTarget = readSavingsTarget()
    // Same check as for amounts: returning to the stored name cancels a pending rename.
    if (previousTarget?.name == target) {
      deals.updateNameJob?.cancel()
      return
    }

    deals.updateNameJob =
      launchSavingsUpdate(
        currentJob = deals.updateNameJob,
        scope = deals.mScopUpdateName,
        name = target,
      )
  }

  override fun setRequiredAmount(requiredAmount: String?) {
    val amount: Long = parseAmount(requiredAmount) ?: return

    if (amount == -1L) {
      Toast.makeText(
        deals.requireContext(),
        R.string.savings_target_number_too_large,
        Toast.LENGTH_LONG,
      ).show()
      return
    }

    val previousTarget = readSavingsTarget()
    // Returning to the stored required amount cancels a pending write of it.
    if (previousTarget?.amountRequired == amount) {
      deals.updateRequiredAmountJob?.cancel()
      return
    }

    deals.updateRequiredAmountJob =
      launchSavingsUpdate(
        currentJob = deals.updateRequiredAmountJob,
        scope = deals.mScopUpdateAmountRequired,
        amountRequired = amount,
      )
  }

  override fun onNewItemClicked() {
    val activity = deals.requireActivity()
    NavigationBarAnimator.fadeOutNavigation(activity)
    NavHostFragment.findNavController(deals).navigate(R.id.action_deals_to_frg_pep_talk)
  }

  override fun onScanClicked() {
    val activity = deals.requireActivity()
    NavigationBarAnimator.fadeOutNavigation(activity)
    NavHostFragment.findNavController(deals)
      .navigate(R.id.action_deals_to_frg_user_account_not_signed_in)

    val tracker = AnalyticsTracker.getInstance()
    // getInstance may return null, so the event is sent only when a tracker exists.
    tracker?.sendEvent("Navigate", "Deals to sign up via top usage")
  }

  override fun onSettingsClicked() {
    val activity = deals.requireActivity()
    NavigationBarAnimator.fadeOutNavigation(activity)
    NavHostFragment.findNavController(deals).navigate(R.id.action_deals_to_frg_user_forum)
  }

  override fun onHelpClicked() {
    // Any exception from loading the strings or showing the dialog is recorded in Crashlytics and
    // swallowed, so the click cannot crash the screen.
    try {
      val title = deals.requireContext().getString(R.string.savings_target_dialog_title)
      val message = deals.requireContext().getString(R.string.savings_target_dialog_message_1)
      val dialogMsg = dialog.MessageDialog(title, message)
      dialogMsg.show(deals.parentFragmentManager, "DialogSavings")
    } catch (e: Exception) {
      FirebaseCrashlytics.getInstance().recordException(e)
      e.printStackTrace()
    }
  }

  override fun showAchievement(achievementName: String) {
    val vm = deals.achievementsViewModel
    // The animation plays when there is no view model or the achievement is already unlocked.
    // Otherwise the device vibrates and a sound plays. Unknown names fall back to the open-catalog
    // animation.
    if (vm == null || vm.isAchievementUnlocked(achievementName)) {
      val anim =
        when (achievementName) {
          "saveSale" -> R.raw.anim_mascot_save_sale
          "clickThroughAllCatalogs" -> R.raw.anim_mascot_click_through_all_catalogs
          "openSearchView" -> R.raw.anim_mascot_open_search_view
          "favoriteStore" -> R.raw.anim_mascot_favorite_store
          "openNotification4_10" -> R.raw.anim_mascot_notification_car
          "deleteSearchOrder" -> R.raw.anim_mascot_delete_search_order
          "unfavoriteStore" -> R.raw.anim_mascot_unfavorite_store
          "openNotification11_50" -> R.raw.anim_mascot_notification_bike
          "clickNextCatalog" -> R.raw.anim_mascot_click_next_catalog
          "openSearchOrderView" -> R.raw.anim_mascot_open_search_order_view
          "openNotification1_3" -> R.raw.anim_mascot_notification_rocket
          "openNotification50plus" -> R.raw.anim_mascot_notification_envelopes
          else -> R.raw.anim_mascot_open_catalog
        }

      // Play animation
      val circleLottie = deals.binding.circleLottie
      val lottie = deals.binding.lottie
      val container = deals.binding.layoutMascot
      // The lambda lets the animator ask, whenever it calls it, whether the fragment is still
      // added.
      MascotAnimator.playMascotAnimation(
        circleLottie,
        lottie,
        container,
        anim,
        0L,
        { deals.isAdded },
      )
    } else {
      // Play vibration
      val vibrator =
        if (Build.VERSION.SDK_INT >= 31) {
          // From API 31 the vibrator comes from VibratorManager. Older versions use the deprecated
          // VIBRATOR_SERVICE lookup.
          val vibratorManager =
            deals.requireContext().getSystemService(
              Context.VIBRATOR_MANAGER_SERVICE,
            ) as VibratorManager
          vibratorManager.defaultVibrator
        } else {
          @Suppress("DEPRECATION")
          deals.requireContext().getSystemService(
            Context.VIBRATOR_SERVICE,
          ) as Vibrator
        }

      if (vibrator.hasVibrator()) {
        // A single 500 ms pulse at the device's default strength, skipped on hardware without a
        // vibrator.
        vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
      }

      // Play sound
      val audioRes = R.raw.audio_mascot_you_got_this
      // An android.resource URI built from the package name and the raw resource id lets ExoPlayer
      // load the bundled audio.
      val audioUri =
        "android.resource://${deals.requireContext().packageName}/$audioRes".toUri()

      // A new player is built on each call, and the listener releases it when playback ends or
      // fails.
      val exoPlayer: Player = ExoPlayer.Builder(deals.requireContext()).build()
      exoPlayer.addListener(
        object : Player.Listener {
          override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) exoPlayer.release()
          }

          override fun onPlayerError(error: androidx.media3.common.PlaybackException) {
            exoPlayer.release()
          }
        },
      )
      val mediaItem = MediaItem.fromUri(audioUri)
      exoPlayer.setMediaItem(mediaItem)
      exoPlayer.prepare()
      exoPlayer.play()
    }
  }

  override fun onRestoreState(bundle: Bundle) {
    // Puts the current document channel into the caller's bundle, which is changed in place, then
    // navigates to the show-all catalog destination with it.
    bundle.putString("documentChannel", deals.mDocumentChannel)
    val activity = deals.requireActivity()
    NavigationBarAnimator.fadeOutNavigation(activity)
    NavHostFragment.findNavController(deals).navigate(
      R.id.action_deals_to_frg_catalog_show_all, bundle,
    )
  }

  override fun onLoginClicked() {
    try {
      val title = deals.requireContext().getString(R.string.savings_target_dialog_title)
      val message = deals.requireContext().getString(R.string.savings_target_dialog_message_2)
      val dialogMsg = dialog.MessageDialog(title, message)
      dialogMsg.show(deals.parentFragmentManager, "DialogSavings")
    } catch (e: Exception) {
      FirebaseCrashlytics.getInstance().recordException(e)
      e.printStackTrace()
    }
  }

  override fun onLogoutClicked() {
    val activity = deals.requireActivity()
    NavigationBarAnimator.fadeOutNavigation(activity)
    NavHostFragment.findNavController(deals).navigate(
      R.id.action_deals_to_frg_offerista_catalog_search_order,
    )
  }

  override fun onSyncClicked() {
    try {
      val title = deals.requireContext().getString(R.string.savings_target_dialog_title)
      val message = deals.requireContext().getString(R.string.savings_target_dialog_message_3)
      val dialogMsg = dialog.MessageDialog(title, message)
      dialogMsg.show(deals.parentFragmentManager, "DialogSavings")
    } catch (e: Exception) {
      FirebaseCrashlytics.getInstance().recordException(e)
      e.printStackTrace()
    }
  }

  override fun openSearch(searchTerm: String?) {
    // Check Permission
    if (!LocationPermissions.hasPermission(deals.activity)) {
      val snackbar =
        Snackbar.make(
          deals.binding.snackbar,
          R.string.gps_needed_2,
          Snackbar.LENGTH_LONG,
        ).setBackgroundTint(
          ContextCompat.getColor(
            deals.requireContext(),
            R.color.dark_theme_list_background,
          ),
        )
      snackbar
        .setAction(deals.requireContext().getText(R.string.change)) { onChangeGpsClick(deals, it) }
        .setActionTextColor(
          ThemeAttributeResolver.resolveColorAttribute(
            deals.requireContext(),
            com.takusemba.cropme.R.attr.colorAccent,
          ),
        )
        .show()

      return
    }

    val activity = deals.requireActivity()
    NavigationBarAnimator.fadeOutNavigation(activity)

    // Arguments for the search destination. The hint is put as a CharSequence so its spans are
    // kept.
    val bundle =
      Bundle().apply {
        putString("documentChannel", deals.mDocumentChannel)
        putString("navigation", "fromDealsWithCatalogOfferText")
        putString("name", searchTerm)
        putCharSequence("hint", deals.spannedHints)
      }

    NavHostFragment.findNavController(deals).navigate(
      R.id.action_deals_to_frg_offerista_catalog_search,
      bundle,
    )
  }

  // <editor-fold desc="Private Methods">
  private fun calculateProgress(savingsTarget: DsSavingsTarget): Float {
    // Returns the percentage saved, for example 50 of 200 gives 25f. A required amount of 0
    // divides to Infinity, or to NaN when 0 is also saved.
    val amountSavedFloat = savingsTarget.amountSaved?.toFloat()
    val amountRequiredFloat = savingsTarget.amountRequired?.toFloat()

    if (amountRequiredFloat == null || amountSavedFloat == null) return 0f

    return (amountSavedFloat / amountRequiredFloat) * 100
  }

  private fun readSavingsTarget(): DsSavingsTarget? {
    // A fresh repository is built on each read, and initCouchHelper must run before
    // getSavingsTarget.
    val repo =
      SavingsTargetRepository(
        deals.mDocumentChannel,
        deals.requireContext(),
      )
    repo.initCouchHelper()

    return repo.getSavingsTarget()
  }

  private fun parseAmount(paramAmount: String?): Long? {
    try {
      if (paramAmount == null) return null
      // Empty input becomes 0, so clearing the field stores zero rather than being ignored.
      if (paramAmount.isEmpty()) return 0

      // Removes all dots and commas
      val amount = paramAmount.replace(".", "").replace(",", "")

      // Text that is not an integer, such as "12a", makes BigInteger throw NumberFormatException,
      // which the catch below turns into null.
      val res = BigInteger(amount)

      // A 20-digit input like 99999999999999999999 exceeds Long.MAX_VALUE (9223372036854775807),
      // so -1 is returned.
      return if (res <= BigInteger.valueOf(Long.MAX_VALUE) &&
        res >= BigInteger.valueOf(
          Long.MIN_VALUE,
        )
      ) {
        res.toLong()
      } else {
        // -1 marks an amount outside the range of Long
        -1
      }
    } catch (e: NumberFormatException) {
      FirebaseCrashlytics.getInstance().recordException(e)
      e.printStackTrace()
      return null
    }
  }

  private fun launchSavingsUpdate(
    currentJob: kotlinx.coroutines.Job?,
    scope: kotlinx.coroutines.CoroutineScope,
    name: String? = null,
    amountRequired: Long? = null,
    amountSaved: Long? = null,
  ): kotlinx.coroutines.Job {
    // Cancelling the previous job means only the last edit within the delay window gets written.
    currentJob?.cancel()

    return scope.launch {
      // If the job is cancelled during this wait, nothing below runs.
      delay(500)

      // Stops when isAddedAndAlive is false after the wait, before requireContext is reached.
      if (!deals.isAddedAndAlive()) return@launch

      val repo =
        SavingsTargetRepository(deals.mDocumentChannel, deals.requireContext())
      repo.initCouchHelper()

      // Each caller passes one non-null field, and the other two arguments stay null.
      val result = repo.createSavingsTarget(name, amountRequired, amountSaved)
      // A failed write shows a toast but does not stop the confetti check or the analytics below.
      if (result != EnumReturnValue.SUCCESS) {
        Toast.makeText(
          deals.requireContext(),
          R.string.savings_target_not_saved,
          Toast.LENGTH_LONG,
        ).show()
      }

      // Play Confetti
      val target = readSavingsTarget()
      if (target == null) {
        return@launch
      } else {
        // Confetti fires only for saved-amount edits that reach 100 percent. For example, saved
        // 200 of 200 gives 100f. Renaming a target that has already been reached does not fire it.
        if (calculateProgress(target) >= 100f && amountSaved != null) {
          deals.binding.konfettiView.start(FrgDeals.createConfettiParty())

          val tracker = AnalyticsTracker.getInstance()
          tracker?.sendEvent("savings target", "reached target")
        }
      }

      // Analytics here:
      when {
        // The first non-null field decides the event, so each write sends exactly one of the
        // three.
        name != null -> {
          val tracker = AnalyticsTracker.getInstance()
          tracker?.sendEvent("savings target", "update target")
        }
        amountRequired != null -> {
          val tracker = AnalyticsTracker.getInstance()
          tracker?.sendEvent("savings target", "update required amount")
        }
        amountSaved != null -> {
          val tracker = AnalyticsTracker.getInstance()
          tracker?.sendEvent("savings target", "update saved amount")
        }
      }
    }
  }

  companion object {
    /**
     * Applies the same rationale-or-request choice as onLocationClicked, without adding content
     * when permission is already present.
     */
    private fun onChangeGpsClick(deals: FrgDeals, view: android.view.View) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(
          deals.requireActivity(),
          Manifest.permission.ACCESS_FINE_LOCATION,
        )
      ) {
        deals.showPermissionDialog()
        return
      }
      deals.permissionLauncher
        .launch(
          arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
          ),
        )
    }
  }
  // </editor-fold>
}
