/*
 * Shows a recipe picture for cropping and rotating, then stores the cropped result on the recipe's
 * document. onViewCreated reads the uri, document id and channel arguments, stops with an error
 * dialog if any is missing, and loads the picture into cropView. A camera picture's files are
 * deleted right after it is decoded. A CropResultListener, registered with the other listeners,
 * takes the crop button's result: it checks the encoded size, adds the bitmap to the recipe through
 * OverviewRecipeController and pops back.
 * The listener and the fragment share the isSaving flag, which stops a second save.
 */
package com.TelvoNia.Einkaufen5.view.recipe

import android.content.Context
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
import com.TelvoNia.Einkaufen5.controller.overview.OverviewRecipeController
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.PictureHandler
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.takusemba.cropme.OnCropListener
import java.io.File
import java.io.IOException

/**
 * Crop a recipe picture.
 */
class FrgCropPictureRecipe : BitmapFragment() {
    /**
     * This is set in onViewCreated only after all arguments are present and decoding succeeds. The
     * rotate handlers read it and replace it with the rotated copy.
     */
    private lateinit var bitmap: Bitmap

    private var documentChannel: String? = null
    private var isSaving = false
    private var pictureUri: Uri? = null
    private var documentId: String? = null

    /*
    If a picture was taken by camera we have to delete it!
     */
    private var isPictureTakenByCamera = false

    /**
     * Non-null only between onCreateView and onDestroyView, so getBinding throws outside that
     * window.
     */
    private var binding: FrgCropPictureBinding? = null

    private fun getBinding(): FrgCropPictureBinding {
        return binding!!
    }

    /**
     * Gets all arguments of this fragment.
     */
    private fun readArguments() {
        val arguments = arguments

        if (arguments != null) {
            // From API 33 on, the typed getParcelable overload is used. Older releases fall back
            // to the untyped one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                pictureUri = arguments.getParcelable("uri")
            } else {
                pictureUri = arguments.getParcelable("uri", Uri::class.java)
            }

            isPictureTakenByCamera = arguments.getBoolean("isPictureTakenByCamera")

            documentId = arguments.getString("id")
            documentChannel = arguments.getString("documentChannel")
        }
    }

    /**
     * Fetches a document from couchbase.
     *
     * @param name Name of the document to fetch.
     * @param context Context needed.
     *
     * @return Document or null
     */
    private fun loadDocument(name: String, context: Context): Document? {
        // The context parameter is passed to getDocument, but the manager instance always comes
        // from requireContext(), so the fragment must be attached.
        return CouchbaseManager.getInstance(requireContext()).couchHelper.getDocument(name, context)
    }

    /**
     * Binds all listener.
     */
    private fun bindListeners() {
        getBinding().toolbar.getBinding().cancelFrame.setOnClickListener { view -> onBackClicked(view)}
        getBinding().toolbar.getBinding().saveFrame.setOnClickListener { view -> onCropClicked(view)}

        getBinding().ivRotateLeft.setOnClickListener { view -> onRotateLeftClicked(view)}
        getBinding().ivRotateRight.setOnClickListener { view -> onRotateRightClicked(view)}

        getBinding().cropView.addOnCropListener(CropResultListener(this))
    }

    /**
     * Pops backstack when arrow back is clicked.
     *
     * @param v Current view.
     */
    private fun onBackClicked(v: View) {
        if (activity != null) {
            Navigation.findNavController(requireActivity(), R.id.act_main_container).popBackStack()
        }
    }

    private fun onRotateLeftClicked(view: View) {
        // Each tap rotates a further 90 degrees from the current bitmap, so four taps return to
        // the start. The result is pushed to cropView so the next crop sees it.
        if (!::bitmap.isInitialized) return
        bitmap = rotate(bitmap, -90f)
        getBinding().cropView.setBitmap(bitmap)
    }

    private fun onRotateRightClicked(view: View) {
        if (!::bitmap.isInitialized) return
        bitmap = rotate(bitmap, 90f)
        getBinding().cropView.setBitmap(bitmap)
    }

    /**
     * This holds the fragment itself so its callbacks can read documentChannel and documentId and
     * update isSaving.
     */
    class CropResultListener(val recipe: FrgCropPictureRecipe) : OnCropListener {
        override fun onFailure(e: Exception) {
            // The callback may arrive after the fragment has detached, so the dialog is shown only
            // while an activity is attached.
            if (recipe.activity != null) {
                DialogHelper.showActionFailedDialog(recipe.requireActivity(), "IV4ycnTB")
            }
        }

        override fun onSuccess(bitmap: Bitmap) {
            // The flag is cleared when the picture is rejected as too big here, when the recipe
            // document cannot be looked up or loaded, or when starting the crop throws. A
            // successful save leaves it set.
            if (!recipe.isSaving) {
                recipe.isSaving = true

                // Check if bitmap is not too big
                val pair = PictureHandler.toUploadStream(bitmap)
                // Pictures whose upload stream reports more than 250000 available bytes are
                // refused with an info dialog. Clearing the flag lets the user rotate or crop
                // again and retry.
                if (pair.available() > 250000) {
                    if (recipe.context != null) {
                        DialogHelper.showInfoDialog(R.string.picture_too_big, R.string.picture_too_big_message, recipe.context!!)
                    }
                    recipe.isSaving = false
                    return
                }

                // documentChannel and documentId were checked for null in onViewCreated before the
                // crop button was bound, so the `!!` holds here.
                val controller = OverviewRecipeController(recipe.documentChannel!!, recipe.requireContext())
                controller.init()

                val docName = controller.getRecipeDocumentName(recipe.documentId!!)
                if (docName != null) {
                    val document = recipe.loadDocument(docName, recipe.requireContext())

                    if (document != null) {
                        controller.addRecipePicture(bitmap, document)

                        // After addRecipePicture, the document name is looked up and loaded again.
                        // saveRecipeDocument then gets a freshly loaded copy rather than the one
                        // that was just passed in.
                        val docName2 = controller.getRecipeDocumentName(recipe.documentId!!)
                        if (docName2 != null) {
                            val document2 = recipe.loadDocument(docName2, recipe.requireContext())

                            if (document2 != null) {
                                controller.saveRecipeDocument(document2)

                                // The screen is popped only when every lookup and load succeeded.
                                // Otherwise the user stays on the crop view without a message.
                                if (recipe.activity != null) {
                                    Navigation.findNavController(recipe.requireActivity(), R.id.act_main_container).popBackStack()
                                }
                                return
                            }
                        }
                    }
                }
                recipe.isSaving = false
            }
        }
    }

    /**
     * On crop clicked.
     *
     * @param v Current view.
     */
    private fun onCropClicked(v: View) {
        try {
            getBinding().cropView.crop()
        } catch (ex: Exception) {
            // If starting the crop throws, an info dialog is shown and isSaving is cleared so
            // another attempt is possible.
            if (context != null) {
                DialogHelper.showInfoDialog(R.string.crop_image_error_title, R.string.crop_image_error_message, requireContext())
            }
            isSaving = false
        }
    }

    /**
     * Sets the title of the toolbar.
     */
    private fun setTitleText() {
        getBinding().toolbar.getBinding().title.setText(R.string.crop_picture_title)
    }

    /**
     * Initializes the view.
     */
    private fun initView() {
        setTitleText()
    }

    override fun getBitmap(): Bitmap? {
        // The file is first decoded straight from the uri path. If the fragment is attached, this
        // is replaced by PictureHandler's oriented version.
        var newBitmap: Bitmap? = BitmapFactory.decodeFile(pictureUri!!.encodedPath)

        try {
            if (context != null) {
                newBitmap = PictureHandler.loadOrientedBitmap(pictureUri, requireContext())
            }

            // For camera pictures, every file in the app's external "Pictures" folder is deleted
            // once the bitmap is in memory. The returned bitmap does not depend on those files
            // anymore.
            if (isPictureTakenByCamera) {
                val path = File(requireContext().getExternalFilesDir(null).toString() + "/Pictures")
                val list = path.list()!!

                for (i in list.indices) {
                    val myFile = File(path.absolutePath + "/" + list[i])
                    myFile.delete()
                }
            }
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return newBitmap
    }

    override fun setBitmap(bitmap: Bitmap) {
        getBinding().cropView.setBitmap(bitmap)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FrgCropPictureBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        readArguments()

        // The three required arguments are checked in turn. The first one missing shows a failure
        // dialog with its own code and stops setup, so no listeners are bound and no bitmap is
        // loaded.
        if (documentChannel == null) {
            DialogHelper.showActionFailedDialog(requireActivity(), "Yw3ZEb4U")
            return
        }

        if (pictureUri == null) {
            DialogHelper.showActionFailedDialog(requireActivity(), "2mXNfXHh")
            return
        }

        if (documentId == null) {
            DialogHelper.showActionFailedDialog(requireActivity(), "wBZe33Vu")
            return
        }

        initView()
        bindListeners()

        // Listeners are bound just above; if decoding fails the bitmap field stays unset, which
        // the rotate handlers check.
        val tempBitmap = getBitmap()
        if (tempBitmap != null) {
            this.bitmap = compressToLimit(tempBitmap)
            setBitmap(this.bitmap)
        } else {
            DialogHelper.showActionFailedDialog(requireActivity(), "lvQ4ScMM")
            return
        }

        val tracker = AnalyticsTracker.getInstance()
        tracker?.trackScreen("Crop picture - Recipe")
    }
}
