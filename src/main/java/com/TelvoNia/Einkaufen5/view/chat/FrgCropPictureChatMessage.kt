package com.TelvoNia.Einkaufen5.view.chat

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
import app.chat.message.ChatMessageManager
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.PictureHandler
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.view.recipe.BitmapFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.takusemba.cropme.OnCropListener
import app.dialog3.DialogHelper
import java.io.File
import java.io.IOException

/**
 * Croping Screen for Chat-Pictures
 */
class FrgCropPictureChatMessage : BitmapFragment() {

    //region Member
    private var pictureUri: Uri? = null
    /**
     * Stays null until readArguments runs; onViewCreated stops setup when it is missing, so the
     * crop listener can rely on it being set.
     */
    private var documentChannel: String? = null
    /**
     * Read once when the fragment is constructed, not when a picture is sent.
     */
    private val accountId: String = SingletonApp.getInstance().userName
    private var pictureTakenByCamera: Boolean = false
    /**
     * Assigned only after a successful load in onViewCreated; the rotate buttons are wired before
     * that, so their handlers do nothing until it is assigned.
     */
    private lateinit var bitmap: Bitmap
    /**
     * Guards against sending the same crop twice; it is cleared on every failure path so the user
     * can retry.
     */
    private var saveInProgress = false

    private var _binding: FrgCropPictureBinding? = null
    private val binding: FrgCropPictureBinding
        get() = _binding!!
    //endregion

    //region ...

    /**
     * Reads the arguments passed to the fragment.
     */
    private fun readArguments() {
        arguments?.let {
            // The typed getParcelable overload exists only from API 33 on; older versions need the
            // untyped call.
            pictureUri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                it.getParcelable("uri")
            else
                it.getParcelable("uri", Uri::class.java)

            // Defaults to false when the key is absent, so the camera folder is then left
            // untouched.
            pictureTakenByCamera = it.getBoolean("isPictureTakenByCamera")
            documentChannel = it.getString("documentChannel")
        }
    }

    /**
     * Registers onClickListeners with the views
     */
    private fun bindClickListeners() {
        binding.toolbar.getBinding().cancelFrame.setOnClickListener {
            onBackClicked(it)
        }

        // The listener must be registered before the crop is started, or the result would be
        // lost; it is added once per view.
        binding.cropView.addOnCropListener(CropResultListener(this))

        binding.toolbar.getBinding().saveFrame.setOnClickListener {
            onCropClicked(it)
        }

        binding.ivRotateLeft.setOnClickListener {
            onRotateLeftClicked(it)
        }

        binding.ivRotateRight.setOnClickListener {
            onRotateRightClicked(it)
        }

    }

    //region ... onClicks ...

    /**
     * Fires if the back button has been clicked.
     *
     * @param view Reference to the clicked view.
     */
    private fun onBackClicked(view: View) {

        if (activity != null) {
            val navController = Navigation.findNavController(requireActivity(), R.id.act_main_container)
            navController.popBackStack()
        }

    }

    /**
     * Fires if the crop button has been clicked.
     *
     * @param view Reference to the clicked view.
     */
    private fun onCropClicked(view: View) {
        try {
            // When this check is true, cropping is refused and only the error dialog is shown.
            if (binding.cropView.isOffFrame()) {
                if (context != null)
                    DialogHelper.showInfoDialog(R.string.crop_image_error_title, R.string.crop_image_error_message, requireContext())
                return
            }
            binding.cropView.crop()

        } catch (ex: java.lang.Exception) {
            if (context != null)
                DialogHelper.showInfoDialog(R.string.crop_image_error_title, R.string.crop_image_error_message, requireContext())

            // Reset here too so a thrown crop does not leave later attempts blocked.
            saveInProgress = false
        }
    }

    /**
     * Rotates the picture 90 degrees counterclockwise
     *
     * @param view Reference to the clicked view
     */
    private fun onRotateLeftClicked(view: View) {
        // Keeps the rotated copy as the new source, so repeated clicks add up (two left turns give
        // 180 degrees).
        if (!::bitmap.isInitialized)
            return
        bitmap = rotate(bitmap, -90.0f)
        binding.cropView.setBitmap(bitmap)
    }

    /**
     * Rotates the picture 90 degrees clockwise
     *
     * @param view Reference to the clicked view
     */
    private fun onRotateRightClicked(view: View) {
        if (!::bitmap.isInitialized)
            return
        bitmap = rotate(bitmap, 90.0f)
        binding.cropView.setBitmap(bitmap)
    }
    //endregion

    /**
     * Shows the Crop-Title on the toolbar
     */
    private fun showCropTitle() {
        binding.toolbar.getBinding().title.setText(R.string.crop_picture_title)
    }

    /**
     * Sets up the toolbar
     */
    private fun setupToolbar() {
        showCropTitle()
    }
    //endregion

    //region ... OVERRIDES

    override fun getBitmap(): Bitmap? {
        // Fallback decode from the raw path, used when there is no context or the oriented load
        // throws.
        var bitmap: Bitmap? =
            BitmapFactory.decodeFile(pictureUri?.encodedPath)

        try {
            if (context != null)
                // Replaces the fallback with a bitmap that has the picture's orientation applied.
                bitmap = PictureHandler.loadOrientedBitmap(pictureUri, requireContext())

            // If the picture comes from the camera, the camera folder must be cleared.
            if (pictureTakenByCamera) {
                // Deletes every file under the app's external Pictures folder, not just this
                // picture, after the bitmap is already in memory.
                val file = File("${this.requireContext().getExternalFilesDir(null)}/Pictures")
                // The list() result is asserted non-null; a missing folder throws a
                // NullPointerException, which the IOException handler does not catch.
                for (fileName in file.list()!!) {
                    File(file.absolutePath + "/" + fileName).delete()
                }
            }
        } catch (ex: IOException) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
        }

        return bitmap
    }

    override fun setBitmap(bitmap: Bitmap) {
        binding.cropView.setBitmap(bitmap)
    }

    /**
     * Receives the result of cropping the picture.
     */
    class CropResultListener(
        private val message: FrgCropPictureChatMessage
    ) : OnCropListener {

        /**
         * Called when the bitmap is cropped successfully.
         *
         * @param bitmap cropped bitmap
         */
        override fun onSuccess(bitmap: Bitmap) {

            // Don't allow to save picture two times.
            if (message.saveInProgress)
                // A second success callback while a send is running is ignored.
                return

            message.saveInProgress = true

            // Check if picture is too big.
            var bitmapStream = PictureHandler.toUploadStream(bitmap)
            // Size limit of 250000 bytes on the upload stream; anything larger is rejected before
            // any chat write.
            if (bitmapStream.available() > 250000) {
                if (message.context != null)
                    DialogHelper.showInfoDialog(R.string.picture_too_big, R.string.picture_too_big_message, message.requireContext())

                message.saveInProgress = false
                return
            }

            // Add the picture to the chat.
            val messageHelper = ChatMessageManager(message.documentChannel!!, message.requireContext())
            messageHelper.initCouchHelper()

            if (messageHelper.sendPicture(this.message.accountId, bitmap) != EnumReturnValue.SUCCESS) {
                if (message.activity != null)
                    DialogHelper.showActionFailedDialog(
                        message.requireActivity(),
                        "DIIq187P"
                    )

                message.saveInProgress = false
                return
            }

            // Signal the parent fragment, that the picture has been added.
            if (message.activity != null) {
                val navController = Navigation.findNavController(message.requireActivity(), R.id.act_main_container)
                if (navController.previousBackStackEntry != null) {
                    val previousBackStackEntry = navController.previousBackStackEntry
                    val savedStateHandle = previousBackStackEntry?.savedStateHandle
                    // Tells the previous screen through its saved state that a picture was added;
                    // skipped when there is no previous entry.
                    savedStateHandle?.set("chat_picture_added", true)
                }
                // saveInProgress is not reset on success because the fragment leaves the screen.
                navController.popBackStack()
            }
        }

        /**
         * Called when cropping the picture failed.
         *
         * @param e exception
         */
        override fun onFailure(e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            if (message.activity != null)
                // Unlike the other failure paths, saveInProgress is not touched here.
                DialogHelper.showActionFailedDialog(message.requireActivity(), "Uu4LhMcm")
        }
    }
    //endregion

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FrgCropPictureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view is not held; binding must not be used after
        // this.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read arguments
        readArguments()

        // Important arguments missing? Close fragment!
        if (documentChannel == null) {
            // Setup stops here, leaving toolbar and buttons unwired, so crop and rotate cannot run
            // without a channel.
            DialogHelper.showActionFailedDialog(
                requireActivity(),
                "jUq3El8t"
            )
            return
        }

        if (pictureUri == null) {
            DialogHelper.showActionFailedDialog(
                requireActivity(),
                "dUwxEqPx"
            )
            return
        }

        // Setup toolbar and click listeners
        setupToolbar()
        bindClickListeners()

        // Load initial picture
        val loadedBitmap = getBitmap()
        if (loadedBitmap == null) {
            DialogHelper.showActionFailedDialog(
                requireActivity(),
                "h3sq83pC"
            )
            return
        }
        // The loaded bitmap is compressed before it becomes the working copy that rotation
        // operates on.
        bitmap = compressToLimit(loadedBitmap)
        setBitmap(bitmap)

        AnalyticsTracker.getInstance()?.trackScreen("Crop picture - Chat")
    }
}
