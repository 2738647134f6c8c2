/*
 * Shows the picture attachments of one recipe's Couchbase document in a list and lets the user add
 * a picture from device storage or the camera. onViewCreated reads the arguments, builds the
 * controller and resolves the document name, fills the RecyclerView once, and then registers a
 * document change listener that rebuilds the list and diffs it into the adapter. To add a picture,
 * showPictureSourceDialog opens either the photo picker or the camera permission check, and
 * launchCamera writes the photo to a FileProvider URI kept in pictureUri. Both the picker and the
 * camera results end in navigateToCrop. savedLayoutState carries the list's scroll position from
 * onPause to the next listener refresh.
 */
package com.TelvoNia.Einkaufen5.view.recipe

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.OverviewRecipeController
import com.TelvoNia.Einkaufen5.controller.recipe.adapter.RecipeAttachmentAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.PictureHandler
import com.TelvoNia.Einkaufen5.util.SwipeRefreshHelper
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.TelvoNia.Einkaufen5.util.comparator.AttachmentComparator
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.couchbase.lite.Blob
import com.couchbase.lite.ListenerToken
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.binding.FrgRecipePictureBinding
import callbacks.AttachmentCallback
import diff.AttachmentDiffCallback
import app.dialog3.DialogHelper

import java.io.IOException
import java.util.Collections

/**
 * Shows the pictures attached to a recipe and lets the user add new ones
 * from the device storage or the camera.
 */
class RecipePicturesFragment : Fragment() {

    /**
     * Set only by readArguments from the "documentChannel" and "id" arguments, so reading them
     * before onViewCreated, or when no arguments were passed, throws.
     */
    private lateinit var documentChannel: String
    private lateinit var recipeId: String
    private lateinit var ctrOverviewRecipe: OverviewRecipeController

    /**
     * Non-null only between onCreateView and onDestroyView, so the binding getter's !! throws
     * outside that window.
     */
    private var _binding: FrgRecipePictureBinding? = null
    /**
     * Written in onPause and used once by the next document change refresh, which then clears it.
     */
    private var savedLayoutState: Parcelable? = null

    // This inits the photo picker.
    private val pickMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(
            ActivityResultContracts.PickVisualMedia()
        ) { uri: Uri? ->

            onImagePicked(uri)

        }

    /**
     * TakePicture reports only whether the camera wrote to the given URI, so the URI itself is
     * kept in pictureUri for the result handler.
     */
    private val takePictureLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(
            ActivityResultContracts.TakePicture()
        ) { success ->

            onTakePictureResult(success)

        }

    /**
     * Launched from requestCameraPermission; its result decides between opening the camera and
     * showing a snackbar.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->

            onPermissionResult(granted)

        }

    /**
     * Couchbase document id resolved from recipeId; it keys every document read and the change
     * listener.
     */
    private lateinit var documentName: String

    /**
     * Stays null when initRecyclerView returns early because the document is missing, and in that
     * case every listener refresh is skipped.
     */
    private var attachmentAdapter: RecipeAttachmentAdapter? = null

    /**
     * Target of the camera capture, set in launchCamera before launch. It is saved in
     * onSaveInstanceState because the fragment may be recreated while the camera app is in front.
     */
    private var pictureUri: Uri? = null

    private var documentChangeToken: ListenerToken? = null

    private val binding get() = _binding!!

    /**
     * A null URI means the picker closed without a selection, so the user only gets a toast.
     */
    private fun onImagePicked(uri: Uri?) {

        if (uri == null) {
            Toast.makeText(requireContext(), getString(R.string.no_image_selected), Toast.LENGTH_SHORT).show()
            return
        }

        navigateToCrop(uri, isPictureTakenByCamera = false)
    }

    /**
     * A false result means no photo was written, so pictureUri is not forwarded.
     */
    private fun onTakePictureResult(success: Boolean) {

        if (!success) {
            Toast.makeText(requireContext(), getString(R.string.no_image_taken), Toast.LENGTH_SHORT).show()
            return
        }

        // Passes the URI stored by launchCamera, which is possibly restored from saved state after
        // the fragment was recreated.
        navigateToCrop(pictureUri, isPictureTakenByCamera = true)
    }

    /**
     * This is reached after the system permission dialog, from both the direct request and the
     * rationale dialog's OK button.
     */
    private fun onPermissionResult(granted: Boolean) {

        if (granted) {
            launchCamera()
        } else {
            SnackbarHelper.showLongSnackbar(
                getString(R.string.permission_denied),
                binding.root
            )
        }
    }

    /**
     * The theme colours are applied only while attached, but setupRefresh is always called.
     */
    private fun setupSwipeRefresh() {
        if (activity != null) {
            binding.swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
                ThemeAttributeResolver.resolveColorAttribute(requireContext(), R.attr.listerSwipeRefreshLayoutBackground)
            )
            binding.swipeRefreshLayout.setColorSchemeColors(
                ThemeAttributeResolver.resolveColorAttribute(requireContext(), R.attr.listerSwipeRefreshLayoutProgressBar)
            )
        }
        SwipeRefreshHelper.setupRefresh(requireActivity(), binding.swipeRefreshLayout)
    }

    private fun addDocumentChangeListener() {

        // Reloads the attachments whenever the document changes, until onDestroyView removes it.
        documentChangeToken = CouchbaseManager
            .getInstance(requireContext())
            .database.defaultCollection
            .addDocumentChangeListener(documentName) {
                // Rebuilds the list the same way initRecyclerView does. Any exception is logged to
                // Crashlytics instead of thrown, so a single failed read does not break the
                // listener.
                try {
                    val attachments: ArrayList<Pair<String, Blob>> = ArrayList()
                    val doc = CouchbaseManager
                        .getInstance(requireContext())
                        .database.defaultCollection
                        .getDocument(documentName)

                    // A null document leaves the current list unchanged.
                    if (doc != null) {
                        attachments.addAll(
                            CouchbaseManager.getInstance(requireContext())
                                .couchHelper.getAttachments(doc)
                        )

                        attachments.addAll(
                            CouchbaseManager.getInstance(requireContext())
                                .couchHelper.getAllAttachments(doc)
                        )

                        // Adapt Datasource to human readable order.
                        Collections.sort(
                            attachments,
                            AttachmentComparator.descending(AttachmentComparator.chain(AttachmentComparator.ATTACHMENT_NAME_SORT))
                        )

                        // The adapter is null when the initial load found no document, so changes
                        // are ignored until the view is rebuilt.
                        if (attachmentAdapter != null) {
                            // Diffs the adapter's current list against the new one with move
                            // detection. For example, old [b, a] and new [c, b, a] give one
                            // insertion at position 0.
                            val diffResult = DiffUtil.calculateDiff(
                                AttachmentDiffCallback(attachmentAdapter?.attachments!!, attachments),
                                true
                            )
                            // An empty first argument is passed together with the full new list
                            // and its diff.
                            attachmentAdapter?.updateAttachments(emptyList(), attachments, diffResult)

                            // Restore the scroll position saved in onPause.
                            if (binding.recyclerView.layoutManager != null) {
                                // Applies the position once; the next line clears it, so later
                                // refreshes keep whatever scroll the user has.
                                binding.recyclerView.layoutManager!!.onRestoreInstanceState(savedLayoutState)
                                savedLayoutState = null
                            }
                        }
                    }
                } catch (e: Exception) {
                    // The document name is logged before the exception so the report identifies
                    // which recipe failed.
                    FirebaseCrashlytics.getInstance()
                        .log("FrgRecipePicture doc name = $documentName  probably not downloaded because of attachment !?")
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }
    }

    /**
     * Builds the list from the current document state; later updates arrive only through
     * addDocumentChangeListener.
     */
    private fun initRecyclerView() {

        // LayoutManager
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(false)

        // Both helper results are appended before sorting, and nothing here removes an entry
        // returned by both.
        val attachments: ArrayList<Pair<String, Blob>> = ArrayList()
        // Returns after the layout manager is set but before an adapter exists, leaving
        // attachmentAdapter null.
        val doc = CouchbaseManager
            .getInstance(requireContext())
            .database.defaultCollection
            .getDocument(documentName) ?: return

        attachments.addAll(
            CouchbaseManager.getInstance(requireContext())
                .couchHelper.getAttachments(doc)
        )

        attachments.addAll(
            CouchbaseManager.getInstance(requireContext())
                .couchHelper.getAllAttachments(doc)
        )

        // Adapt Datasource to human readable order.
        Collections.sort(
            attachments,
            AttachmentComparator.descending(AttachmentComparator.chain(AttachmentComparator.ATTACHMENT_NAME_SORT))
        )

        // Specify an adapter
        attachmentAdapter = RecipeAttachmentAdapter(
            documentName,
            attachments,
            requireContext(),
            object : AttachmentCallback {
                // The document is read once for addAttachment and read again afterwards, so the
                // save uses the state after the add. The save runs even when the add returned
                // ERROR.
                override fun onAttachmentSelected(attachmentName: String) {
                    val doc = CouchbaseManager
                        .getInstance(requireContext())
                        .couchHelper.getDocument(documentName, requireContext())
                    val `val` = ctrOverviewRecipe.addAttachment(attachmentName, doc)

                    val updatedDoc = CouchbaseManager
                        .getInstance(requireContext())
                        .couchHelper.getDocument(documentName, requireContext())
                    ctrOverviewRecipe.saveRecipeDocument(updatedDoc)

                    // Wenn fehlschlägt.
                    if (`val` == EnumReturnValue.ERROR) {
                        // Zeigt ein Dialog an, dass die letzte Aktion fehlgeschlagen ist.
                        if (activity != null) {
                            // Shown only while attached, since requireActivity would throw
                            // otherwise.
                            DialogHelper.showActionFailedDialog(requireActivity(), "bSxtjgza")
                        }
                    }
                }
            }
        )

        binding.recyclerView.adapter = attachmentAdapter

    }

    /**
     * The order matters: the controller needs documentChannel, loadDocumentName needs the
     * controller, and the list and listener need documentName.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        readArguments()
        initController()
        loadDocumentName()

        // SwipeRefresh
        setupSwipeRefresh()

        // RecyclerView
        initRecyclerView()

        // CouchbaseDoc change listener.
        addDocumentChangeListener()

        // Log views
        AnalyticsTracker.getInstance()?.trackScreen("Recipe - Pictures")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the fragment manager adds the returned root itself.
        _binding = FrgRecipePictureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The listener is removed together with the binding so that no callback reaches the nulled
        // binding.
        documentChangeToken?.remove()
        _binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // pictureUri is restored from its string form, the counterpart of onSaveInstanceState.
        savedInstanceState?.getString("pictureUri")?.let { pictureUri = Uri.parse(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // pictureUri is stored only when set; a null URI adds no key.
        pictureUri?.let { outState.putString("pictureUri", it.toString()) }
    }

    override fun onPause() {
        super.onPause()

        // Save state.
        if (binding.recyclerView.layoutManager != null) {
            // The scroll position is kept here because the next listener refresh replaces the
            // adapter's data and would otherwise lose it.
            savedLayoutState = binding.recyclerView.layoutManager!!.onSaveInstanceState()
        }
    }

    private fun initController() {
        // Needs documentChannel, so readArguments must have run first.
        ctrOverviewRecipe = OverviewRecipeController(documentChannel, requireContext())
        ctrOverviewRecipe.init()
    }

    /**
     * The positive button opens the storage picker and the negative button opens the camera; both
     * dismiss the dialog first.
     */
    fun showPictureSourceDialog() {
        if (activity == null) return

        val builder = MaterialAlertDialogBuilder(
            requireContext(),
            ThemeDialogStyles.getThemeDialogStyle(requireContext())
        )

        builder.setTitle(R.string.picture_question_mark)

        builder.setPositiveButton(R.string.from_device_storage) { dialog: DialogInterface, _: Int ->

            dialog.dismiss()
            // ImageOnly limits the picker to images, and its result goes to onImagePicked.
            pickMediaLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )

        }

        builder.setNegativeButton(R.string.with_camera) { dialog: DialogInterface, _: Int ->

            dialog.dismiss()
            // The camera path always goes through the permission check, which opens the camera
            // directly once the permission is held.
            checkCameraPermission()

        }

        builder.show()
    }

    private fun checkCameraPermission() {

        if (activity == null) return

        // There are three outcomes: already granted opens the camera, a denial that needs
        // explaining shows the rationale, and otherwise the system request is shown.
        if (
            ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), android.Manifest.permission.CAMERA)) {
                showCameraPermissionRationale()
                return
            }

            requestCameraPermission()

        } else {
            launchCamera()
        }
    }

    /**
     * Only the OK button requests the permission; dismissing the dialog any other way requests
     * nothing.
     */
    private fun showCameraPermissionRationale() {

        if (activity == null) return

        val builder = MaterialAlertDialogBuilder(
            requireContext(),
            ThemeDialogStyles.getThemeDialogStyle(requireContext())
        )

        builder.setMessage(getString(R.string.permission_take_picture))
        builder.setPositiveButton(
            getString(android.R.string.ok)
        ) { _: DialogInterface?, _: Int ->
            requestCameraPermission()
        }

        builder.show()
    }

    private fun launchCamera() {

        try {

            val photoFile = PictureHandler.createImageFile(requireContext())

            // If no file could be created, the method returns without any message and the camera
            // is not opened.
            if (photoFile == null) {
                return
            }

            // The authority string must match the FileProvider authority declared for the app, or
            // getUriForFile throws.
            val uri = FileProvider.getUriForFile(
                requireContext(),
                requireContext().packageName + ".fileprovider",
                photoFile
            )
            // Stored before launching because the result callback reads it to continue to
            // cropping.
            pictureUri = uri

            if (uri != null) {
                takePictureLauncher.launch(uri)
            }

        } catch (e: IOException) {
            FirebaseCrashlytics
                .getInstance()
                .recordException(e)

            e.printStackTrace()
        }
    }

    private fun requestCameraPermission() {
        requestPermissionLauncher.launch(android.Manifest.permission.CAMERA)
    }

    /**
     * The !! throws if the controller finds no document for recipeId.
     */
    private fun loadDocumentName() {
        // Get doc name
        documentName = ctrOverviewRecipe.getRecipeDocumentName(recipeId)!!
    }

    /**
     * When arguments is null, nothing is set, and the later lateinit reads throw.
     */
    private fun readArguments() {
        arguments?.let {
            documentChannel = it.getString("documentChannel")!!
            recipeId = it.getString("id")!!
        }
    }

    /**
     * The crop screen receives the URI, its source, and the recipe id and channel needed to reopen
     * this recipe's data.
     */
    private fun navigateToCrop(uri: Uri?, isPictureTakenByCamera: Boolean) {

        val bundle = Bundle()
        bundle.putBoolean("isPictureTakenByCamera", isPictureTakenByCamera)
        bundle.putParcelable("uri", uri)
        bundle.putString("id", recipeId)
        bundle.putString("documentChannel", documentChannel)

        NavHostFragment.findNavController(this)
            .navigate(
                R.id.action_frg_recipe_to_frg_crop_picture_recipe,
                bundle
            )
    }

    companion object {
        /**
         * The given bundle should carry the "documentChannel" and "id" strings that readArguments
         * requires.
         */
        fun newInstance(args: Bundle?): Fragment {
            val fragment = RecipePicturesFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
