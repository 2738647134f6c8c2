/*
 * Lets the user crop a picture given by Uri and stores the result as their profile picture and in
 * every group's pictures. onViewCreated reads the arguments and checks the Uri. It then sets up
 * the toolbar and listeners, loads and compresses the bitmap and hands it to the crop view. Save
 * calls crop() on the crop view, and its result comes back through CropResultListener. The
 * listener checks the encoded size, saves the picture through CouchbaseProfiles and
 * GroupRepository, flags the previous back-stack entry and pops back. The bitmap field, which the
 * rotate buttons replace, and the processing flag are shared between the UI handlers and the
 * listener.
 */
package com.TelvoNia.Einkaufen5.view.settings

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import app.binding.FrgCropPictureBinding
import app.dialog3.DialogHelper
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.PictureHandler
import com.TelvoNia.Einkaufen5.view.recipe.BitmapFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.takusemba.cropme.OnCropListener
import group.GroupRepository
import java.io.File
import java.io.IOException
import app.userprofile.CouchbaseProfiles

/**
 * Fragment to crop user picture.
 */
class FrgCropPictureUserAccount : BitmapFragment() {
    /**
     * Working bitmap shown in the crop view; each rotation replaces it, so rotations build on one
     * another.
     */
    private lateinit var bitmap: Bitmap
    /**
     * When true, getBitmap empties the app's external Pictures directory after loading.
     */
    private var pictureTakenByCamera = false
    /**
     * From the "uri" argument; when it or its encoded path is null, onViewCreated stops before
     * adding any listeners.
     */
    private var pictureUri: Uri? = null
    private var _binding: FrgCropPictureBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the !! throws outside that window.
     */
    private val binding get() = _binding!!

    /**
     * Guards against handling a crop result twice; reset only on the size rejection, a failed
     * profile save and a failed crop call, so after one save it stays true.
     */
    private var processing: Boolean = false
    /**
     * Only read in onSuccess, which can only run after readArguments found a bundle: without one
     * pictureUri stays null and no listener is added.
     */
    private lateinit var userId: String

    /*
    Observer to the bitmap result
     */
    inner class CropResultListener(private val account: FrgCropPictureUserAccount) : OnCropListener {
        override fun onFailure(e: Exception) {
            // Shows the dialog only while the fragment is still attached to an activity.
            if (account.activity != null) {
                DialogHelper.showActionFailedDialog(
                    requireActivity(),
                    "gPHOQ1UW"
                )
            }
        }

        override fun onSuccess(bitmap: Bitmap) {
            // The CropResultListener is added once per view; this flag lets only one crop result
            // save at a time.
            if (!account.processing) {
                account.processing = true
                // Check file size is not to big
                val imageStream = PictureHandler.toUploadStream(bitmap)
                // Treats available() as the encoded byte size; for example 300000 is over 250000,
                // so a dialog is shown and nothing is saved.
                if (imageStream.available() > 250000) {
                    if (context != null) {
                        DialogHelper.showInfoDialog(
                            R.string.picture_too_big,
                            R.string.picture_too_big_message,
                            requireContext()
                        )
                    }
                    // Cleared so the user can crop a smaller area and try again.
                    account.processing = false
                    return
                }
                // Save to Database
                val couch = CouchbaseProfiles(requireContext())
                // init() runs before the profile store is saved to or read from.
                couch.init()
                if (couch.saveProfilePicture(bitmap, userId) == EnumReturnValue.SUCCESS) {
                    // The stored picture is read back, so the groups get the saved version. If
                    // nothing comes back, the method returns with processing still true and the
                    // screen stays open.
                    val bitmapSave = couch.getProfileBitmap(userId) ?: return
                    // Save to database - groups
                    val repo = GroupRepository(requireContext())
                    repo.init()
                    val allGroups: List<DsGroup> = repo.getAllGroups()
                    // Passes the full group list, so every group gets the user's new bitmap.
                    repo.updateGroupBitmaps(userId, bitmapSave, allGroups)
                } else {
                    if (context != null) {
                        DialogHelper.showInfoDialog(
                            R.string.crop_image_error_title,
                            R.string.crop_image_error_message,
                            requireContext()
                        )
                    }
                    // Cleared so another save can be tried after the error dialog.
                    account.processing = false
                    return
                }
                // Navigate back
                if (account.activity != null) {
                    val navController = Navigation.findNavController(
                        requireActivity(),
                        R.id.act_main_container
                    )
                    // Sets "settings_picture_added" on the previous screen's saved state, so that
                    // screen can tell a picture was stored.
                    if (navController.previousBackStackEntry != null) {
                        navController.previousBackStackEntry
                            ?.savedStateHandle
                            ?.set(
                                "settings_picture_added",
                                true
                            )
                    }
                    // Only reached after a successful save, so cancel and this path both leave the
                    // screen.
                    navController.popBackStack()
                }
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FrgCropPictureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here makes binding throw if it is used after the view is gone.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first: the pre-check below reads pictureUri, which only readArguments sets.
        readArguments()
        // Pre checks
        if (pictureUri == null || pictureUri!!.encodedPath == null) {
            // Returns before initUi and setClickListeners, so the toolbar and crop view get no
            // handlers.
            DialogHelper.showActionFailedDialog(
                requireActivity(),
                "p9UFZzOO"
            )
            return
        }
        initUi()
        setClickListeners()

        // Loading also deletes the camera's temporary files when pictureTakenByCamera is set.
        val bitmapOrigin = getBitmap()
        if (bitmapOrigin == null) {
            DialogHelper.showActionFailedDialog(
                requireActivity(),
                "alfghNIF"
            )
            return
        }
        // On the early returns above bitmap is never initialised, so the rotate buttons do
        // nothing.
        bitmap = compressToLimit(bitmapOrigin)
        setBitmap(bitmap)

        AnalyticsTracker.getInstance()?.trackScreen("Crop picture - user account")
    }

    private fun readArguments() {
        val args = arguments ?: return
        // Read arguments
        pictureUri = if (Build.VERSION.SDK_INT >= 33) {
            args.getParcelable(
                "uri",
                Uri::class.java
            )
        } else {
            args.getParcelable("uri")
        }
        // A missing key reads as false, so temporary files are kept.
        pictureTakenByCamera = args.getBoolean("isPictureTakenByCamera")
        // Throws if the "id" argument is absent.
        userId = args.getString("id")!!
    }

    private fun setClickListeners() {
        // Toolbar
        binding.toolbar.getBinding().cancelFrame.setOnClickListener { v -> navigateBack(v) }
        // Save only starts the crop; the result or failure arrives through the CropResultListener
        // added next.
        binding.toolbar.getBinding().saveFrame.setOnClickListener { v -> cropImage(v) }
        // Added on each view creation, once per view.
        binding.cropView.addOnCropListener(CropResultListener(this))

        // Rotate button
        binding.ivRotateLeft.setOnClickListener { v -> rotateLeft(v) }
        binding.ivRotateRight.setOnClickListener { v -> rotateRight(v) }
    }

    private fun navigateBack(v: View) {
        if (activity != null) {
            Navigation.findNavController(
                requireActivity(),
                R.id.act_main_container
            ).popBackStack()
        }
    }

    /**
     * crop() exceptions show the error dialog and clear processing, so saving can be retried.
     */
    private fun cropImage(v: View) {
        try {
            binding.cropView.crop()
        } catch (e: Exception) {
            if (context != null) {
                DialogHelper.showInfoDialog(
                    R.string.crop_image_error_title,
                    R.string.crop_image_error_message,
                    requireContext()
                )
            }
            processing = false
        }
    }

    private fun rotateLeft(v: View) {
        if (!::bitmap.isInitialized) return
        // Replaces the field and the crop view's bitmap, so crop() works on the rotated image.
        bitmap = rotate(bitmap, -90f)
        binding.cropView.setBitmap(bitmap)
    }

    private fun rotateRight(v: View) {
        if (!::bitmap.isInitialized) return
        bitmap = rotate(bitmap, 90f)
        binding.cropView.setBitmap(bitmap)
    }

    private fun setupToolbar() {
        binding.toolbar.getBinding().title.setText(R.string.crop_picture_title)
    }

    private fun initUi() {
        setupToolbar()
    }

    override fun getBitmap(): Bitmap? {
        // First attempt: decode straight from the encoded path. This is replaced by the oriented
        // load when a context exists, and kept if that load throws IOException.
        var bitmapOrigin: Bitmap? = BitmapFactory.decodeFile(pictureUri?.encodedPath)

        try {
            if (context != null) {
                bitmapOrigin = PictureHandler.loadOrientedBitmap(pictureUri, requireContext())
            }
            // Delete temp picture on camera usage
            if (pictureTakenByCamera) {
                // Deletes every entry in the external Pictures directory, not just the picture
                // loaded here.
                val path = File(requireContext().getExternalFilesDir(null).toString() + "/Pictures")
                for (date in path.list()!!) {
                    File(path.absolutePath + "/" + date).delete()
                }
            }
        } catch (e: IOException) {
            // The error is only logged, and the bitmap decoded from the path, possibly null, is
            // returned.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return bitmapOrigin
    }

    override fun setBitmap(bitmap: Bitmap) {
        // Called by onViewCreated with the compressed bitmap.
        binding.cropView.setBitmap(bitmap)
    }
}
