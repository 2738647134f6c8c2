/*
 * Shows the signed-in user's account settings: it loads the profile picture and name from the
 * local Couchbase Lite database, and lets the user rename themselves, replace the picture, change
 * or reset the password, or delete the account. To replace the picture, the user picks a source in
 * a dialog, then either the photo picker or the camera (after a permission check) supplies an
 * image, and the navigation graph hands that image to a crop screen. While the camera runs, its
 * target Uri is held in pictureUri, which is saved and restored across recreation. Password change
 * and account deletion go through Firebase Auth, which signs in with the stored email first and
 * reauthenticates when Firebase demands a recent login. After a successful deletion, the profile
 * is deleted locally, and a replication listener waits for that document to be pushed, then stops
 * Couchbase, closes the database and restarts the process.
 */
package com.TelvoNia.Einkaufen5.view.settings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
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
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.util.Pair
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsUserProfile
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.ActivityOrientationResolver
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.DocumentAttachments
import com.TelvoNia.Einkaufen5.util.PictureHandler
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.TelvoNia.Einkaufen5.util.ToastHelper
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeFullScreenImage
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitFullScreenImage
import com.TelvoNia.Einkaufen5.view.allItems.ActFullScreenImage
import com.TelvoNia.Einkaufen5.view.settings.dialogs.CredentialsDialog
import com.TelvoNia.Einkaufen5.view.settings.dialogs.DeleteAccountDialog
import com.TelvoNia.Einkaufen5.view.settings.dialogs.MessageDialog
import com.TelvoNia.Einkaufen5.view.settings.dialogs.ResetPasswordDialog
import app.binding.FrgUserAccountBinding
import app.dialog3.DialogHelper
import app.userprofile.CouchbaseProfiles
import callbacks.EmailListener
import callbacks.PasswordCallback
import callbacks.PasswordChangeListener
import group.GroupRepository
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.couchbase.lite.Blob
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.ListenerToken
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.processphoenix.ProcessPhoenix
import java.io.IOException

/**
 * Shows the logged in user's account: profile picture and user name, and allows
 * changing the user name, the profile picture and the password or deleting the account.
 */
class FrgUserAccount : Fragment() {
    companion object {
        /**
         * Both the current and the new password must reach this length before Firebase is
         * contacted; a 7-character entry in either field only shows the enter_password toast.
         */
        private const val PASSWORD_MIN_LENGTH = 8
    }

    /**
     * FileProvider Uri that the camera writes into. The TakePicture result reports only a Boolean,
     * so the callback forwards this stored value; it is also saved in onSaveInstanceState and
     * restored in onViewCreated, so it survives recreation while the camera app is in front.
     */
    private var pictureUri: Uri? = null
    /**
     * Filled by loadProfile and refreshed before the picture source dialog; its id goes to the
     * crop screen under "id", and a failed lookup leaves null, which is passed on as a null id.
     */
    private var currentProfile: DsUserProfile? = null
    private var _binding: FrgUserAccountBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the !! assertion.
     */
    private val binding get() = _binding!!
    /**
     * Token from observeReplication, removed as soon as the pushed profile document is seen, so
     * the listener stops reacting before the database is closed.
     */
    private var replicationListener: ListenerToken? = null
    /**
     * Read once when the fragment is constructed; it is the prefix of the document and attachment
     * ids used below, for example "<userId>::userProfile" and "<userId>::large".
     */
    private val userId = SingletonApp.getInstance().userName

    /**
     * Runs two independent try blocks, the picture first and the name second, so an exception
     * while showing the picture does not stop the name from loading; it is called from
     * onViewCreated and again after a successful rename.
     */
    private fun loadProfile() {
        try {
            val documentName = "$userId::userProfile"
            val couchManager = CouchbaseManager.getInstance(requireContext())
            val couchbaseHelper = couchManager.couchHelper

            // A missing profile document returns from the whole method, so the name block below is
            // skipped as well and edtName keeps its current text.
            val doc = couchbaseHelper.getDocument(documentName, requireContext()) ?: return

            // Both attachment getters are merged into one list, and the lookup below searches the
            // combined result for the large picture.
            val list = arrayListOf<Pair<String, Blob>>()
            list.addAll(couchbaseHelper.getAttachments(doc))
            list.addAll(couchbaseHelper.getAllAttachments(doc))

            if (list.isNotEmpty()) {
                // The blob stored under "<userId>::large" is the picture shown here; its byte
                // content is what Glide decodes.
                val index = DocumentAttachments.indexOfAttachment(list, "$userId::large")
                val blob = list[index].second!!

                // Glide.with(this) ties the request to the fragment's lifecycle; the CustomTarget
                // swaps the default avatar for the loaded drawable only once decoding has
                // finished.
                Glide.with(this)
                    .asDrawable()
                    .load(blob.content)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?,
                        ) {
                            binding.ivProfile.setImageDrawable(resource)
                            binding.ivProfileDefault.visibility = View.GONE
                        }

                        // No placeholder is set on clear, so the image view keeps the last
                        // drawable it received.
                        override fun onLoadCleared(placeholder: Drawable?) = Unit
                    })
            } else {
                // With no attachments at all, the grey account_circle avatar is shown in place of
                // a picture; the context check avoids requireContext throwing after detach.
                if (context != null) {
                    // Show tinted default avatar
                    val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.account_circle)

                    if (drawable != null) {
                        DrawableCompat.setTint(drawable, ContextCompat.getColor(requireContext(), R.color.grey_600))
                        binding.ivProfileDefault.setImageDrawable(drawable)

                        // The grey tint is set on the drawable and also as the view's tint list,
                        // so the image view's own tint cannot override the colour.
                        ImageViewCompat.setImageTintList(
                            binding.ivProfileDefault,
                            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.grey_600)),
                        )
                        binding.ivProfileDefault.visibility = View.VISIBLE
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are recorded in Crashlytics and printed, and the screen stays usable with
            // whatever it already shows.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        try {
            // A new CouchbaseProfiles instance is created and initialised for each lookup; the
            // same pattern recurs in every handler below.
            val profileManager = CouchbaseProfiles(requireContext())
            profileManager.init()
            currentProfile = profileManager.getProfile(userId)
            // A null profile or name passes null to setText, which leaves the field empty.
            binding.edtName.setText(currentProfile?.name)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Registered as a field so the launcher exists before the fragment is started, as the Activity
     * Result API requires; a null Uri means the user left the picker without choosing.
     */
    private val pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(
            ActivityResultContracts.PickVisualMedia(),
        ) { uri: Uri? ->
            uri?.let {
                navigateToCrop(it, false)
            } ?: run {
                Toast.makeText(requireContext(), getString(R.string.no_image_selected), Toast.LENGTH_SHORT).show()
            }
        }

    /**
     * The camera writes into the Uri given at launch, so on success the stored pictureUri, not a
     * result value, is sent to the crop screen with isPictureTakenByCamera set to true.
     */
    private val takePictureLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(
            ActivityResultContracts.TakePicture(),
        ) { success ->
            if (success) {
                navigateToCrop(pictureUri, true)
            } else {
                Toast.makeText(requireContext(), getString(R.string.no_image_taken), Toast.LENGTH_SHORT).show()
            }
        }

    /**
     * Grant opens the camera directly; denial only shows a long snackbar and starts no retry.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted ->
            if (isGranted) {
                launchCamera()
            } else {
                SnackbarHelper.showLongSnackbar(getString(R.string.permission_denied), binding.root)
            }
        }

    private fun setupClickListeners() {
        // Opens the full-screen image activity that matches the current orientation, passing the
        // same document and attachment names that loadProfile reads.
        binding.ivProfile.setOnClickListener {
            val documentName = "$userId::userProfile"
            val targetActivity: Class<*> = ActivityOrientationResolver.resolveOrientationActivity(
                requireContext(),
                ActFullScreenImage::class.java,
                ActLandscapeFullScreenImage::class.java,
                ActReversePortraitFullScreenImage::class.java,
            )

            val intent = Intent(context, targetActivity).apply {
                putExtra("documentName", documentName)
                putExtra("attachmentName", "$userId::large")
            }
            startActivity(intent)
        }

        // Re-reads the profile before the dialog so that navigateToCrop later sends an up-to-date
        // id.
        binding.ivCameraBackground.setOnClickListener {
            val profileManager = CouchbaseProfiles(requireContext())
            profileManager.init()
            currentProfile = profileManager.getProfile(userId)
            showPictureSourceDialog()
        }

        // Saves the edited name. The profile must exist (the !! throws otherwise), the text is
        // trimmed, for example " Anna " becomes "Anna", and only a SUCCESS result reloads the
        // screen, renames the user in groups and confirms; any other result shows nothing.
        binding.textInputLayoutName.setEndIconOnClickListener {
            binding.edtName.text?.let {
                val profileManager = CouchbaseProfiles(requireContext())
                profileManager.init()
                val profile = profileManager.getProfile(userId)!!

                val edtName = binding.edtName.text.toString().trim()
                val couchbaseProfiles = CouchbaseProfiles(requireContext())
                couchbaseProfiles.init()

                // The name is written through a second, separately initialised CouchbaseProfiles
                // instance, using the profile read just above.
                val codeDsUserProfiles = couchbaseProfiles.updateName(edtName, profile)

                if (codeDsUserProfiles == EnumReturnValue.SUCCESS) {
                    // Reloading refreshes the picture and the name field from the database after
                    // the update.
                    loadProfile()

                    // Also update name in groups
                    val groupRepository = GroupRepository(requireContext())
                    groupRepository.init()
                    // Group membership entries are matched by profile.id and receive the same
                    // trimmed name that was stored in the profile.
                    groupRepository.renameMember(profile.id, edtName)

                    ToastHelper.showToast(R.layout.toast_blue_checkmark, requireContext())
                    KeyboardHelper.hideKeyboard(requireActivity())
                    binding.edtName.clearFocus()
                }
            }
        }

        // Edit password
        binding.btnEditPassword.setOnClickListener {
            // The listener below runs the password change: a length check, then signIn if Firebase
            // has no current user, then updatePassword, with reauthentication when Firebase asks
            // for a recent login.
            CredentialsDialog.newInstance(
                object : PasswordChangeListener {
                    override fun onPasswordChange(
                        currentPassword: String,
                        newPassword: String?,
                    ) {
                        // newPassword is asserted non-null here; if either password is below
                        // PASSWORD_MIN_LENGTH, only a toast is shown.
                        if (newPassword!!.length < PASSWORD_MIN_LENGTH || currentPassword.length < PASSWORD_MIN_LENGTH) {
                            context?.let {
                                Toast.makeText(context, it.getString(R.string.enter_password), Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            changePassword(currentPassword, newPassword)
                        }
                    }

                    // Without a Firebase user, signIn runs first and calls back into this method
                    // on success, which then finds a current user and moves on to
                    // applyNewPassword.
                    private fun changePassword(
                        currentPassword: String,
                        newPassword: String,
                    ) {
                        val firebaseAuth = FirebaseAuth.getInstance()
                        if (firebaseAuth.currentUser == null) {
                            // Not signed in with Firebase yet
                            signIn(currentPassword, newPassword)
                        } else {
                            applyNewPassword(currentPassword, newPassword)
                        }
                    }

                    // Calls Firebase updatePassword and sorts the result into four cases: recent
                    // login required, success, failure with a message, and failure without one.
                    private fun applyNewPassword(
                        currentPassword: String,
                        newPassword: String,
                    ) {
                        val firebaseAuth = FirebaseAuth.getInstance()
                        val user = firebaseAuth.currentUser
                        if (user == null) {
                            Toast.makeText(context, "Error - user is null", Toast.LENGTH_SHORT).show()
                        } else {
                            // A sign-in or reauthentication that ends after the user left
                            // the screen changes nothing.
                            val appContext = context?.applicationContext ?: return
                            // A FirebaseAuthRecentLoginRequiredException leads to reauthenticate,
                            // which calls this method again once it succeeds; the exception is
                            // still recorded in Crashlytics.
                            user.updatePassword(newPassword)
                                .addOnCompleteListener { taskPasswordUpdate ->
                                    if (taskPasswordUpdate.exception != null && taskPasswordUpdate.exception is FirebaseAuthRecentLoginRequiredException) {
                                        // Reauthenticate user.
                                        FirebaseCrashlytics.getInstance().recordException(taskPasswordUpdate.exception!!)
                                        // Reauthentication starts only while the fragment is
                                        // attached, because reauthenticate reads requireContext.
                                        if (context != null) {
                                            reauthenticate(currentPassword, newPassword)
                                        }
                                    } else if (taskPasswordUpdate.isSuccessful) {
                                        // Store password locally.
                                        AppPreferences.getInstance(appContext).cipher = newPassword

                                        // Save profile.
                                        val profileManager = CouchbaseProfiles(appContext)
                                        profileManager.init()
                                        val profile = profileManager.getProfile(userId)!!
                                        // After the new password is stored in preferences under
                                        // cipher, the profile is read and written back unchanged.
                                        profileManager.saveProfile(profile)

                                        // appContext is captured before the call, so these toasts
                                        // can still be shown when the listener fires after the
                                        // fragment has detached.
                                        Toast.makeText(appContext, R.string.password_was_updated, Toast.LENGTH_SHORT).show()
                                    } else if (taskPasswordUpdate.exception != null && taskPasswordUpdate.exception!!.message != null) {
                                        Toast.makeText(appContext, taskPasswordUpdate.exception!!.message, Toast.LENGTH_SHORT).show()
                                    } else {
                                        Toast.makeText(appContext, R.string.password_was_not_updated, Toast.LENGTH_SHORT).show()
                                    }
                                }
                        }
                    }

                    // Builds an email credential from the email stored in preferences and the
                    // current password the user typed, reauthenticates, and on success retries
                    // applyNewPassword.
                    private fun reauthenticate(
                        currentPassword: String,
                        newPassword: String,
                    ) {
                        // Show info message to user
                        Toast.makeText(context, R.string.one_moment_please, Toast.LENGTH_SHORT).show()

                        val firebaseAuth = FirebaseAuth.getInstance()

                        val user = firebaseAuth.currentUser
                        if (user == null) {
                            Toast.makeText(context, "Error - user is null", Toast.LENGTH_SHORT).show()
                        } else {
                            // The stored email is asserted non-null.
                            val email = AppPreferences.getInstance(requireContext()).email!!
                            val credential =
                                EmailAuthProvider
                                    .getCredential(email, currentPassword)

                            user.reauthenticate(credential).addOnCompleteListener { task ->
                                if (task.isSuccessful) {
                                    applyNewPassword(currentPassword, newPassword)
                                } else {
                                    // A failed reauthentication is reported as a wrong password
                                    // whatever the cause, and its exception is recorded.
                                    context?.let { Toast.makeText(it, R.string.wrong_password, Toast.LENGTH_SHORT).show() }

                                    if (task.exception != null) {
                                        FirebaseCrashlytics.getInstance().recordException(task.exception!!)
                                    }
                                }
                            }
                        }
                    }

                    // Signs in with the stored email and the current password the user typed, so
                    // that Firebase gets a current user to update.
                    private fun signIn(
                        currentPassword: String,
                        newPassword: String,
                    ) {
                        // Show info message to user
                        Toast.makeText(context, R.string.one_moment_please, Toast.LENGTH_SHORT).show()

                        val firebaseAuth = FirebaseAuth.getInstance()
                        val email = AppPreferences.getInstance(requireContext()).email!!

                        firebaseAuth.signInWithEmailAndPassword(email, currentPassword).addOnCompleteListener {
                            if (it.isSuccessful) {
                                // Retry changing password again.
                                changePassword(currentPassword, newPassword)
                            } else if (context != null) {
                                // Show error message to user.
                                var strErrorMessage = "Error"
                                // Falls back to the plain text "Error" when the exception has no
                                // message or an empty one; otherwise the message is placed into
                                // the login_error string.
                                if (it.exception != null && it.exception!!.message != null &&
                                    it.exception!!.message!!.isNotEmpty()
                                ) {
                                    strErrorMessage = getString(R.string.login_error, it.exception!!.message)
                                }

                                if (context != null) {
                                    DialogHelper.showSimpleMessageDialog(strErrorMessage, requireContext())
                                }
                            }
                        }
                    }

                },
            ).show(childFragmentManager, CredentialsDialog::class.java.simpleName)
        }

        // Forgot password
        binding.btnForgotPassword.setOnClickListener {
            // Sends a Firebase password reset email to the address typed into the dialog.
            ResetPasswordDialog.create(
                object : EmailListener {
                    override fun onEmailEntered(emailAddress: String) {
                        // Checks the address against the platform's Patterns.EMAIL_ADDRESS, so an
                        // entry like "name@" is rejected before any request is sent.
                        if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
                            Toast.makeText(context, getString(R.string.info_enter_valid_email_address), Toast.LENGTH_SHORT).show()
                        } else {
                            val firebaseInstance = FirebaseAuth.getInstance()
                            // Makes Firebase write the reset email in the app's current language.
                            firebaseInstance.useAppLanguage()

                            firebaseInstance.sendPasswordResetEmail(
                                emailAddress,
                            ).addOnCompleteListener { task ->
                                if (task.isSuccessful) {
                                    Toast.makeText(context, R.string.reset_password_email_was_sent, Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(context, R.string.reset_password_email_could_not_be_sent, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                },
            ).show(childFragmentManager, ResetPasswordDialog::class.java.simpleName)
        }

        // Delete account
        binding.btnDeleteAccount.setOnClickListener {
            // Account deletion first counts the user's groups, then asks for the password, signs
            // in, reauthenticates and deletes the Firebase user before deleting the local profile.
            val groupRepository = GroupRepository(requireContext())
            groupRepository.init()

            val groups = groupRepository.getAllGroups()
            // More than one group blocks deletion with a message to leave them manually; zero or
            // one group lets it continue.
            if (groups.size > 1) {
                if (context != null) {
                    DialogHelper.showSafeMessageDialog(R.string.leave_all_groups_manually_first, requireContext())
                }

                return@setOnClickListener
            }

            DeleteAccountDialog.newInstance(
                object : PasswordCallback {
                    override fun onPasswordEntered(password: String) {
                        // A blank or whitespace-only password is rejected before any Firebase
                        // call.
                        if (password.trim().isEmpty()) {
                            Toast.makeText(context, R.string.wrong_password, Toast.LENGTH_LONG).show()
                        } else {
                            // Show dialog. Loading data...
                            val dialogProgress = MessageDialog.newInstance()
                            // The progress dialog cannot be cancelled by the user; it is dismissed
                            // in the branches below that end the flow.
                            dialogProgress.isCancelable = false
                            dialogProgress.showNow(childFragmentManager, "dialog")

                            // Authenticate with 'password'.
                            val firebaseAuth = FirebaseAuth.getInstance()
                            val email = AppPreferences.getInstance(requireContext()).email!!

                            // Signing in with the typed password confirms it and makes sure there
                            // is a current Firebase user to reauthenticate and delete.
                            firebaseAuth.signInWithEmailAndPassword(
                                email,
                                password,
                            ).addOnCompleteListener { task ->
                                if (task.isSuccessful) {
                                    // Reauthenticate
                                    val user = firebaseAuth.currentUser

                                    if (user == null) {
                                        Toast.makeText(context, "Error - user is null", Toast.LENGTH_SHORT).show()
                                    } else {
                                        val email = AppPreferences.getInstance(requireContext()).email!!
                                        val credential =
                                            EmailAuthProvider
                                                .getCredential(email, password)

                                        // The same email and password are used again for
                                        // reauthentication, because Firebase requires a recent
                                        // login before delete.
                                        user.reauthenticate(credential).addOnCompleteListener { reauthTask ->
                                            if (reauthTask.isSuccessful) {
                                                // Delete user
                                                user.delete().addOnCompleteListener { taskUserDelete ->
                                                    // Close dialog
                                                    dialogProgress.dismiss()

                                                    // observeReplication is started before the local
                                                    // profile is deleted, so its listener is already
                                                    // registered when the deletion is pushed to the
                                                    // server.
                                                    if (taskUserDelete.isSuccessful) {
                                                        // Synchronize actions with server...
                                                        observeReplication()

                                                        // Now delete profile
                                                        val profileManager = CouchbaseProfiles(requireContext())
                                                        profileManager.init()
                                                        val profile = profileManager.getProfile(userId)!!
                                                        // Any result other than SUCCESS only shows a plain
                                                        // "Error" toast; the Firebase account has already
                                                        // been deleted at this point.
                                                        val codeDsUserProfiles = profileManager.deleteProfile(profile)

                                                        if (codeDsUserProfiles != EnumReturnValue.SUCCESS) {
                                                            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show()
                                                        }
                                                    } else {
                                                        // A failed delete records the exception and shows
                                                        // its message.
                                                        if (taskUserDelete.exception != null) {
                                                            FirebaseCrashlytics.getInstance().recordException(taskUserDelete.exception!!)
                                                            Toast.makeText(context, taskUserDelete.exception!!.message, Toast.LENGTH_SHORT).show()
                                                        }
                                                    }
                                                }
                                            } else {
                                                dialogProgress.dismiss()
                                                Toast.makeText(context, R.string.wrong_password, Toast.LENGTH_SHORT).show()

                                                if (reauthTask.exception != null) {
                                                    FirebaseCrashlytics.getInstance().recordException(reauthTask.exception!!)
                                                    reauthTask.exception!!.printStackTrace()
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Close dialog
                                    dialogProgress.dismiss()

                                    // A failed sign-in, usually a wrong password, shows Firebase's
                                    // own message.
                                    if (task.exception != null) {
                                        FirebaseCrashlytics.getInstance().recordException(task.exception!!)
                                        Toast.makeText(context, task.exception!!.message, Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        }

                    }
                },
            ).show(childFragmentManager, DeleteAccountDialog::class.java.simpleName)
        }
    }

    /**
     * Tints the back arrow white and makes it pop the back stack of the nav controller hosted in
     * act_main_container.
     */
    private fun setupToolbar() {
        // Show back button
        if (activity != null) {
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.arrow_left)
            drawable?.setTint(ContextCompat.getColor(requireContext(), R.color.white))

            binding.toolbar.navigationIcon = drawable

            binding.toolbar.setNavigationOnClickListener {
                requireActivity().findNavController(
                    R.id.act_main_container,
                ).popBackStack()
            }
        }
    }

    private fun setupUi() {
        setupToolbar()
    }

    /**
     * Positive button opens the photo picker restricted to images; negative button goes through
     * the camera permission check. Both paths end in navigateToCrop.
     */
    private fun showPictureSourceDialog() {
        if (context == null) return
        val builder = MaterialAlertDialogBuilder(
            requireContext(),
            ThemeDialogStyles.getThemeDialogStyle(requireContext()),
        )

        builder.setTitle(R.string.picture_question_mark)

        builder.setPositiveButton(R.string.from_device_storage) { dialog, _ ->
            dialog.dismiss()
            pickImageLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }

        builder.setNegativeButton(R.string.with_camera) { dialog, _ ->
            dialog.dismiss()
            checkCameraPermission()
        }

        builder.show()
    }

    /**
     * The dialog has only an OK button, which asks for the camera permission again; closing it
     * some other way does nothing more.
     */
    private fun showCameraRationale() {
        if (context == null) return
        val builder = MaterialAlertDialogBuilder(
            requireContext(),
            ThemeDialogStyles.getThemeDialogStyle(requireContext()),
        )

        builder.setMessage(getString(R.string.permission_take_picture))

        builder.setPositiveButton(getString(android.R.string.ok)) { _, _ ->
            requestCameraPermission()
        }

        builder.show()
    }

    private fun requestCameraPermission() {
        requestPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    /**
     * Creates an image file, wraps it in a FileProvider Uri, stores that Uri in pictureUri and
     * only then launches the camera, so the result callback can find it. An IOException is
     * recorded, and no camera is launched.
     */
    private fun launchCamera() {
        val photoFile =
            try {
                PictureHandler.createImageFile(requireContext())
            } catch (e: IOException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                null
            }

        photoFile?.let { file ->
            val photoUri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.fileprovider",
                file,
            )
            this.pictureUri = photoUri
            photoUri?.let {
                takePictureLauncher.launch(it)
            }
        }
    }

    /**
     * Three outcomes: an already granted permission opens the camera, a previous denial shows the
     * rationale dialog first, and otherwise the permission is requested; with no activity
     * attached, nothing happens.
     */
    private fun checkCameraPermission() {
        if (context == null) return

        when {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA,
            ) == PackageManager.PERMISSION_GRANTED -> {
                launchCamera()
            }
            activity != null && ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                Manifest.permission.CAMERA,
            ) -> {
                // User has denied permission but has not checked 'Never ask again'
                showCameraRationale()
            }

            activity != null -> {
                requestCameraPermission()
            }
        }
    }

    /**
     * Passes the image Uri, the camera flag and the profile id to the crop screen through the
     * navigation action; a navigation failure is recorded with the userId and shown as a long
     * toast.
     */
    private fun navigateToCrop(
        uri: Uri?,
        isPictureTakenByCamera: Boolean,
    ) {
        try {
            val bundle = Bundle()
            bundle.putBoolean("isPictureTakenByCamera", isPictureTakenByCamera)
            // The Uri may be null when pictureUri was not set before the camera result arrived; it
            // is stored as is.
            bundle.putParcelable("uri", uri)
            bundle.putString("id", currentProfile?.id)

            NavHostFragment.findNavController(this).navigate(
                R.id.action_frg_user_account_to_frg_crop_picture_user_account,
                bundle,
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("userId = $userId")
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            Toast.makeText(context, "Error! Please contact support. User Account.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Shows a non-cancellable progress dialog and listens to document replication until the
     * deleted profile document has been pushed, then shuts Couchbase down and restarts the
     * process.
     */
    private fun observeReplication() {
        // Show dialog. Loading data...
        val dialogProgress = MessageDialog.newInstance()
        dialogProgress.isCancelable = false
        dialogProgress.showNow(childFragmentManager, "dialog")

        val couchbaseManager = CouchbaseManager.getInstance(requireContext())
        val replicator = couchbaseManager.replicator

        replicationListener =
            replicator?.addDocumentReplicationListener { replication ->
                // Only dismiss dialog once the user profile document was replicated
                if (replication.isPush) {
                    for (document in replication.documents) {
                        if (document.id == "$userId::userProfile") {
                            // The listener is removed and the replicator stopped before the
                            // database is closed, so no further events arrive during shutdown.
                            replicationListener?.remove()
                            CouchbaseManager.getInstance(requireContext()).replicator?.stop()
                            dialogProgress.dismiss()
                            try {
                                val couchbaseManager =
                                    CouchbaseManager.getInstance(requireContext())

                                // Stop replication
                                couchbaseManager.stop(requireContext())

                                val couchbaseManager2 =
                                    CouchbaseManager.getInstance(requireContext())
                                // The manager is fetched again from the singleton before closing
                                // its database; a CouchbaseLiteException is recorded, and the
                                // restart still happens.
                                couchbaseManager2.database.close()
                            } catch (e: CouchbaseLiteException) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                                e.printStackTrace()
                            }

                            // Restart the app process
                            if (context != null) {
                                // ProcessPhoenix restarts the whole app process, so the app starts
                                // fresh after the account has been deleted.
                                ProcessPhoenix.triggerRebirth(requireContext())
                            }
                        }
                    }
                }

                // Checked on every replication event, whether or not the profile document was part
                // of it; any replicator error closes the progress dialog and shows the failure
                // dialog.
                if (replication.replicator.status.error != null) {
                    // Close dialog
                    dialogProgress.dismiss()

                    // Show error dialog
                    if (activity != null) {
                        DialogHelper.showActionFailedDialog(requireActivity(), "f2BmEaL1")
                    }
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching to the container; the fragment manager adds the returned root
        // view itself.
        _binding = FrgUserAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view hierarchy is no longer held; callbacks that run
        // later and read binding will throw.
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the camera target Uri across recreation, so a camera result that arrives after a
        // restart still finds it.
        outState.putParcelable("pictureUri", pictureUri)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the deprecated untyped getParcelable, which works on all API levels; a null bundle
        // or a missing key leaves pictureUri unchanged.
        @Suppress("DEPRECATION")
        savedInstanceState?.getParcelable<Uri>("pictureUri")?.let { pictureUri = it }

        // All three calls use binding, which onCreateView has already set; loadProfile fills the
        // name field before its save listener is attached.
        setupUi()
        loadProfile()
        setupClickListeners()

        // Track analytics
        AnalyticsTracker.getInstance()?.trackScreen("User account")
    }
}
