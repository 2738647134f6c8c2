/*
 * Shows one group's chat: it reads the group and user IDs from the navigation arguments, builds
 * the toolbar and the input row, and starts a ChatMessageManager whose callback pushes diffed
 * message lists into a ChatAdapter on the main thread. Text messages are sent through the manager.
 * On success, a Firebase sign-in and ID token lead to a Base64 JSON request asking the web service
 * to notify the other members. Pictures come from the device picker or the camera and go to a crop
 * screen, whose "chat_picture_added" result triggers the same member notification. onViewCreated
 * must run loadGroupArguments first, because dsGroup, userId and documentChannel are lateinit and
 * nearly every later step reads them; onPause and onResume pause and resume receiving and clear or
 * set the viewed group chat in AppPreferences.
 */
package com.TelvoNia.Einkaufen5.view.chat

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.ChatAdapter
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.webCalls.FirebaseAuthCalls
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService
import com.TelvoNia.Einkaufen5.model.datastructures.DsChatMessage
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.webCalls.DsInformGroupMembersHandlerRequest
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.ActivityOrientationResolver
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.ObjectEncoder
import com.TelvoNia.Einkaufen5.util.PictureHandler
import com.TelvoNia.Einkaufen5.util.ServerMaintenanceStatusChecker2
import com.TelvoNia.Einkaufen5.util.StringHasher
import com.TelvoNia.Einkaufen5.util.SwipeRefreshHelper
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeServerMaintenance
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitServerMaintenance
import com.TelvoNia.Einkaufen5.view.misc.ActServerMaintenance
import app.binding.ChatFragmentBinding
import app.chat.message.ChatMessageManager
import app.dialog3.DialogHelper
import callbacks.AuthCallback
import callbacks.ChatMessageListCallback
import com.google.android.gms.tasks.Task
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.AuthResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.auth.GetTokenResult
import group.GroupRepository
import java.io.File
import java.io.IOException
import kotlinx.coroutines.launch
import groupread.GroupReadTracker
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import app.userprofile.CouchbaseProfiles
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import extensions.getDefaultString

class FrgChat : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so requireBinding only works between those
     * two calls; callbacks that can fire later either check activity or are bound to
     * viewLifecycleOwner.
     */
    private var binding: ChatFragmentBinding? = null
    /**
     * Created once by setupChatMessageManager, whose isInitialized guard stops a recreated view
     * from building a second manager; onPause, onResume and onDestroyView all call into it, so it
     * has to exist before the first pause.
     */
    private lateinit var ctrChatMessage: ChatMessageManager
    /**
     * Nulled in onPause and rebuilt lazily by setupRecyclerView on the next list update, so it can
     * be null between a pause and the first message change after resuming.
     */
    private var chatAdapter: ChatAdapter? = null

    lateinit var rootView: View
    private lateinit var dsGroup: DsGroup      // needed to inform group members about new chat message
    private lateinit var userId: String
    /**
     * Holds the same value as dsGroup.id. It is the channel handed to ChatMessageManager and the
     * crop screen, and the source of the notification ID.
     */
    private lateinit var documentChannel: String
    /**
     * The content URI the camera writes into. It is saved in onSaveInstanceState and restored in
     * onCreate, so the TakePicture result can still find it if the fragment was recreated while
     * the camera app was in front.
     */
    private var pictureUri: Uri? = null
    /**
     * Application context captured in sendMessageToMembers. informGroupMembers runs after
     * asynchronous sign-in and token callbacks and opens CouchbaseProfiles with it instead of
     * requiring an attached fragment; if it is null, informGroupMembers stops.
     */
    private var appContext: Context? = null
    /**
     * Handle from KeyboardVisibilityEvent, unregistered and cleared in onDestroyView so the
     * listener does not keep scrolling a destroyed view.
     */
    private var keyboardUnregistrar: Unregistrar? = null
    /**
     * A fragment field rather than view state, so once set it stays set across view recreation,
     * and observeServerMaintenance starts the maintenance screen once per fragment instance.
     */
    private var maintenanceShown = false

    /**
     * Assigned by inflateInputLayout; setupInputListeners and observeServerMaintenance read these
     * three views, so the stub must be inflated before either runs.
     */
    private lateinit var editText: EditText
    private lateinit var ivCamera: View
    private lateinit var ivSendMessage: View

    /**
     * All three launchers are registered during construction, because registerForActivityResult
     * must be called before the fragment is created; their results arrive later and route to the
     * crop screen, a toast or a snackbar.
     */
    private val pickMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                // A null URI means the picker was closed without a choice, which leads to the
                // toast below.
                navigateToCropPicture(uri, documentChannel, isPictureTakenByCamera = false)
            } else {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.no_image_selected),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    private val takePictureLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                // TakePicture only reports a success flag, so the image location is taken from
                // pictureUri, which launchCamera sets before launching.
                navigateToCropPicture(pictureUri, documentChannel, isPictureTakenByCamera = true)
            } else {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.no_image_taken),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                launchCamera()
            } else {
                // The snackbar is anchored to the binding root, so this needs the view to still
                // exist when the permission result arrives.
                SnackbarHelper.showLongSnackbar(
                    getString(R.string.permission_denied),
                    requireBinding().root
                )
            }
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null on first creation; after recreation it is the camera target from the previous
        // instance.
        pictureUri = savedInstanceState?.getParcelable("pictureUri")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("pictureUri", pictureUri)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = ChatFragmentBinding.inflate(inflater, container, false)
        rootView = binding!!.root

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first: it fills dsGroup, userId and documentChannel, which the following calls
        // read. Arguments carrying "id" and "userId" are a precondition.
        loadGroupArguments()
        // Marks the group read as soon as the chat is shown, keyed by the userId just loaded.
        markGroupRead(dsGroup.id)
        // Builds the toolbar and inflates the input stub, which provides the views that
        // setupInputListeners needs on the next line.
        setupViews()
        setupInputListeners()
        // Runs after setupInputListeners, so the keyboard listener registered there has to check
        // that ctrChatMessage is initialized.
        setupChatMessageManager()
        // Removes any pending notification for this chat, using the same hash-based ID as
        // toNotificationId.
        cancelNotification(documentChannel)
        setupSwipeRefresh()
        // Depends on viewLifecycleOwner, which only exists once the view has been created.
        observePictureAdded()
        NavigationBarAnimator.hideNavigation(requireActivity())
        observeServerMaintenance()
        AnalyticsTracker.getInstance()?.trackScreen("Chat")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Receiving is paused both here and in onPause and is resumed only in onResume.
        ctrChatMessage.pauseReceiving()
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = null
        // Drops the view binding so the destroyed view hierarchy is not held by the fragment.
        binding = null
    }

    override fun onPause() {
        super.onPause()

        ctrChatMessage.pauseReceiving()
        // Removes the stored viewed group chat, undoing setActiveGroup from onResume.
        clearPictureCache()
        // Drops the adapter; the next updateMessages callback rebuilds it through
        // setupRecyclerView.
        chatAdapter = null
    }

    override fun onResume() {
        super.onResume()

        ctrChatMessage.resumeReceiving()
        // Stores this group as the one being viewed while the chat is in the foreground.
        setActiveGroup(dsGroup.id)
    }

    private fun loadGroupArguments() {
        // With no arguments bundle the block is skipped and the lateinit fields stay unset; a
        // missing "id" or "userId" key fails at its !!.
        arguments?.let { safeArgs ->
            val id = safeArgs.getString("id")!!

            // Get group for ID
            val groupRepository = GroupRepository(requireContext())
            // The repository is initialised before getGroup is called.
            groupRepository.init()
            dsGroup = groupRepository.getGroup(id)

            // The chat channel is the group ID itself.
            documentChannel = dsGroup.id

            userId = safeArgs.getString("userId")!!
        }
    }

    /**
     * Inflates the ViewStub containing the chat input UI and initializes its views.
     * Called from [setupViews].
     */
    private fun inflateInputLayout() {
        // onCreateView inflates a fresh layout each time, so this stub is inflated once per view;
        // a ViewStub removes itself from its parent when inflated and cannot be inflated a second
        // time.
        val inputLayout = rootView.findViewById<ViewStub>(R.id.frg_chat_viewStub_input_layout)
        // The cast requires the stub's layout to have a ConstraintLayout as its root.
        val inflated = inputLayout.inflate() as ConstraintLayout
        editText = inflated.findViewById(R.id.include_chat_message_edt)
        ivCamera = inflated.findViewById(R.id.include_chat_message_ib_camera)
        ivSendMessage = inflated.findViewById(R.id.include_chat_message_ib_send_message)
    }

    /**
     * Initializes and configures the main chat [RecyclerView].
     *
     * Retrieves chat messages from [ctrChatMessage] and binds them to a [ChatAdapter].
     * Does nothing if the adapter already exists.
     *
     * @see ChatAdapter
     * @see ctrChatMessage
     */
    private fun setupRecyclerView() {
        // Keeps repeated list updates from creating a new adapter and resetting the list; it
        // rebuilds only after onPause has cleared the adapter.
        if (chatAdapter != null) return

        val layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        requireBinding().recyclerView.apply {
            this.layoutManager = layoutManager
            // The list's size may change with its contents, so a fixed size is not assumed.
            setHasFixedSize(false)
        }

        val chatMessages = ctrChatMessage.chatMessages
        // The adapter gets the manager's current message list and the group at the moment it is
        // built.
        chatAdapter = ChatAdapter(chatMessages, dsGroup, requireContext())
        chatAdapter?.initController()

        // Set adapter
        requireBinding().recyclerView.adapter = chatAdapter
    }

    /**
     * Wires up all click listeners, focus listeners, text watchers, and the keyboard
     * visibility listener for the chat input UI.
     */
    private fun setupInputListeners() {
        // send chat message
        ivSendMessage.setOnClickListener {
            // The text is trimmed before sending, and the field is cleared right after the click,
            // whatever the send result.
            sendChatMessage(editText.text.toString().trim())
            editText.setText(String.getDefaultString())
        }

        // Select picture to send in chat
        ivCamera.setOnClickListener {
            showPictureSourceDialog()
        }

        // Scroll to last element if edit text gets focus
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                try {
                    // Jumps to the newest message when the input gains focus; with an empty list
                    // the position is -1, and any exception thrown here is reported to Crashlytics
                    // instead of crashing.
                    requireBinding().recyclerView.scrollToPosition(ctrChatMessage.chatMessages.size - 1)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The camera button is hidden while the field contains text and shown again when
                // it is empty, so an image can only be chosen from an empty input.
                if (editText.text.isNotEmpty()) {
                    ivCamera.visibility = View.GONE
                } else {
                    ivCamera.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // When the keyboard opens, scroll down
        try {
            // Registers only while attached to an activity; the returned Unregistrar is kept so
            // onDestroyView can remove the listener.
            if (activity != null) keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(requireActivity()) { visible ->
                if (visible) {
                    try {
                        // The keyboard can open before setupChatMessageManager has run or before
                        // any message exists, so both are checked before scrolling to the last
                        // index.
                        if (::ctrChatMessage.isInitialized && ctrChatMessage.chatMessages.isNotEmpty()) {
                            requireBinding().recyclerView.scrollToPosition(ctrChatMessage.chatMessages.size - 1)
                        }
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            // Registration failures are reported and otherwise ignored, leaving the chat usable
            // without keyboard-driven scrolling.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Initialises the [ChatMessageManager] and attaches a real-time listener
     * for incoming chat messages.
     *
     * Called once from [onViewCreated].
     *
     * @see ChatMessageManager
     * @see ChatMessageManager.initCouchHelper
     * @see ChatMessageManager.startReceiving
     */
    private fun setupChatMessageManager() {
        // A recreated view reuses the existing manager instead of starting a second receiver.
        if (::ctrChatMessage.isInitialized) return

        val chatContext = requireContext()

        val paramChatMessageListCallback = object : ChatMessageListCallback {
            override fun getMessages(): List<DsChatMessage> {
                val copyList = mutableListOf<DsChatMessage>()

                // Returns a new list of copied messages, so what the manager treats as the old
                // list is a separate snapshot and not the live list.
                ctrChatMessage.chatMessages.forEach { copyList.add(it.copy()) }
                return copyList
            }

            override fun updateMessages(
                oldList: List<DsChatMessage>,
                newList: List<DsChatMessage>,
                diff: DiffUtil.DiffResult
            ) {
                // Posting to the main looper keeps RecyclerView access on the UI thread, whichever
                // thread the manager calls this from.
                Handler(Looper.getMainLooper()).post {
                    // Creates the adapter on the first update, and again after onPause has nulled
                    // it, before the diff is applied.
                    setupRecyclerView()
                    chatAdapter?.updateMessages(oldList, newList, diff)
                    // Example: after an update to 12 messages the list scrolls to index 11, the
                    // newest message.
                    requireBinding().recyclerView.scrollToPosition(newList.size - 1)
                }
            }
        }

        // The callback above reads ctrChatMessage lazily, so assigning the property here before
        // any update arrives is enough.
        ctrChatMessage = ChatMessageManager(documentChannel, chatContext, paramChatMessageListCallback)
        // The Couchbase helper is initialised before receiving starts; startReceiving is given the
        // current userId.
        ctrChatMessage.initCouchHelper()
        ctrChatMessage.startReceiving(userId)
    }

    /**
     * Cancels the notification associated with the given chat.
     *
     * @param chatId The chat identifier whose hash is used as the notification ID.
     */
    private fun cancelNotification(chatId: String) {
        // Skipped when the fragment is detached, since the system service is obtained from the
        // activity.
        if (activity != null) {
            val notificationManager =
                requireActivity().getSystemService(AppCompatActivity.NOTIFICATION_SERVICE) as NotificationManager
            // The ID is the StringHasher hash of the chat ID, so only a notification posted under
            // that same hash is cancelled.
            val notificationId = toNotificationId(chatId)

            notificationManager.cancel(notificationId)
        }
    }

    /**
     * Sends the given chat message and, on success, notifies all group members.
     *
     * @param chatMessage The text of the message to send.
     */
    private fun sendChatMessage(chatMessage: String) {
        val resultSendingMessage = ctrChatMessage.sendChatMessage(userId, chatMessage)

        if (resultSendingMessage == EnumReturnValue.SUCCESS) {
            // 0 marks a text message; picture messages take the crop-screen path with 1.
            sendMessageToMembers(chatMessage, 0)
        }
    }

    /**
     * Clears the stored currently viewed group chat.
     */
    private fun clearPictureCache() {
        val prefs = AppPreferences.getInstance(requireContext())
        prefs.removeViewedGroupChat()
    }

    /**
     * Stores the given group as the currently viewed group chat.
     */
    private fun setActiveGroup(activeGroup: String) {
        val prefs = AppPreferences.getInstance(requireContext())
        prefs.setCurrentViewedGroupChat(activeGroup)
    }

    /**
     * Notifies all group members of a new chat message.
     *
     * Builds a [DsInformGroupMembersHandlerRequest] and sends it to the web service,
     * which in turn notifies each group member of the new message.
     *
     * If no group members other than the sender are found, no request is sent.
     *
     * @param paramChatMessage The text of the message that was sent.
     * @param isPicture `1` if the message contains a picture, `0` otherwise.
     * @see ListerWebService.informGroupMembersAboutNewChatMessage
     */
    private fun sendMessageToMembers(paramChatMessage: String, isPicture: Int) {
        AnalyticsTracker.getInstance()?.sendEvent(
            "chatMessage_sent",
            "isPicture",
            isPicture.toString()
        )

        // Example: a 150-character message is sent as its first 100 characters plus "…", 101 in
        // all; a message of exactly 100 characters is sent unchanged.
        val chatMessage = if (paramChatMessage.length > CHAT_MESSAGE_CUT_OFF) {
            "${paramChatMessage.take(CHAT_MESSAGE_CUT_OFF)}…"
        } else {
            paramChatMessage
        }

        // Captured now, while the fragment is attached, for use in informGroupMembers after the
        // asynchronous calls below.
        appContext = requireContext().applicationContext
        val firebaseAuthCalls = FirebaseAuthCalls()
        firebaseAuthCalls
            .signInWithStoredCredentials(requireContext(),
                object : AuthCallback{
                    override fun onSignInSuccess(result: AuthResult) {
                        val user = result.user
                        // forceRefresh is false, so Firebase may return its cached token while it
                        // is still valid; if there is no user, nothing is sent.
                        user?.getIdToken(false)?.addOnCompleteListener { task ->
                            informGroupMembers(chatMessage, isPicture, task)
                        }
                    }

                    override fun onSignInFailure(e: Exception) {
                        // The sign-in result can arrive after the fragment has been detached; the
                        // error dialog is shown only while an activity is present.
                        val currentActivity = activity ?: return
                        DialogHelper
                            .showErrorDialogLogged(
                                e.localizedMessage ?: e.toString(),
                                currentActivity
                            )
                    }

                    // Left empty: the token is requested directly in onSignInSuccess instead.
                    override fun onTokenReceived(
                        result: AuthResult,
                        task: Task<GetTokenResult>
                    ) {
                    }
                }
            )
    }

    /**
     * Runs inside the token task's completion listener. It checks the token, collects the other
     * members' hashed IDs, loads the sender's profile, encodes the request and sends it with
     * Retrofit. Each missing piece ends the method without a request.
     */
    private fun informGroupMembers(
        chatMessage: String,
        isPicture: Int,
        task: Task<GetTokenResult>
    ) {
        // A failed token task is reported to Crashlytics, and no notification is sent.
        if (!task.isSuccessful) {
            task.exception?.let {
                FirebaseCrashlytics.getInstance().recordException(it)
                it.printStackTrace()
            }
            return
        }

        val firebaseToken = task.result?.token ?: return

        // Check if a group member exists other than the sender
        val listMembersToInform = dsGroup
            .groupMembers
            .mapNotNullTo(HashSet<String>()) { member ->
                if (member.hashedUserId != UtilHash.hashUserId(userId)) {
                    member.hashedUserId
                } else {
                    null
                }
            }

        // Example: members with hashes A, B and the sender's hash S give the set {A, B}; a group
        // whose only member is the sender gives an empty set, and no request is made. The HashSet
        // also merges duplicate hashes.
        if (listMembersToInform.isEmpty()) return

        // Get profile data of the informing user
        val couchbaseProfiles = CouchbaseProfiles(appContext ?: return)
        couchbaseProfiles.init()
        // The sender's email, name and ID in the request come from this local profile; without a
        // stored profile for userId nothing is sent.
        val dsProfile = couchbaseProfiles.getProfile(userId) ?: return

        // Tell list service to inform other group members
        val dsInformGroupMembersHandlerRequest = DsInformGroupMembersHandlerRequest(
            chatMessage,
            dsGroup.id,
            dsGroup.name,
            listMembersToInform,
            0,
            0,
            isPicture,
            dsProfile.email,
            dsProfile.name,
            firebaseToken,
            dsProfile.id,
            1
        )
        val listerWebService = ListerApiClient.getRetrofit().create(
            ListerWebService::class.java
        )

        // A null result means the request could not be encoded; the error dialog is shown only
        // while an activity is present, and the method returns.
        val encodedRequest = ObjectEncoder.toBase64Json(dsInformGroupMembersHandlerRequest)
        if (encodedRequest == null) {
            if (activity != null)
                DialogHelper
                    .showActionFailedDialog(
                        requireActivity(),
                        "EVoEnI7R"
                    )
            return
        }

        // Send message to other group members about new chat message
        val callback = object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                // Any status other than 200, including other 2xx codes, is shown as a failure; a
                // 200 response is not inspected further.
                if (response.code() != 200 && activity != null)
                    DialogHelper
                        .showActionFailedDialog(
                            requireActivity(),
                            "m2pI9Lgh"
                        )
            }

            // Transport failures show the error dialog when possible and are always reported to
            // Crashlytics.
            override fun onFailure(
                call: Call<ResponseBody>,
                t: Throwable
            ) {
                if (activity != null)
                    DialogHelper
                        .showActionFailedDialog(
                            requireActivity(),
                            "tV1saoda"
                        )

                FirebaseCrashlytics.getInstance().recordException(t)
                t.printStackTrace()
            }
        }
        // enqueue runs the call asynchronously; the callbacks above check activity because the
        // fragment may be gone by the time they run.
        listerWebService.informGroupMembersAboutNewChatMessage(encodedRequest).enqueue(callback)
    }

    private fun showPictureSourceDialog() {
        // Only shown while attached, since the builder needs a context and the theme style.
        if (context != null) {
            val builder = MaterialAlertDialogBuilder(
                requireContext(),
                ThemeDialogStyles.getThemeDialogStyle(requireContext())
            )

            builder.setTitle(R.string.picture_question_mark)

            // The positive button opens the device's image picker and the negative button takes
            // the camera path, which first checks the permission.
            builder.setPositiveButton(R.string.from_device_storage) { dialog, _ ->
                dialog.dismiss()
                pickMediaLauncher.launch(
                    PickVisualMediaRequest(
                        ActivityResultContracts.PickVisualMedia.ImageOnly
                    )
                )
            }

            builder.setNegativeButton(R.string.with_camera) { dialog, _ ->
                dialog.dismiss()
                startCameraWithPermission()
            }

            builder.show()
        }
    }

    private fun startCameraWithPermission() {
        val hasPermission = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.CAMERA
        )

        // Decision order: already granted opens the camera; a needed rationale shows an
        // explanatory dialog first; otherwise the system request is made directly.
        when {
            hasPermission == PackageManager.PERMISSION_GRANTED -> { launchCamera() }
            ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA) -> { showCameraRationale() }
            else -> { requestCameraPermission() }
        }
    }

    /**
     * Shows a rationale dialog explaining the camera permission before requesting it.
     */
    private fun showCameraRationale() {
        if (context != null) {
            val builder = MaterialAlertDialogBuilder(
                requireContext(),
                ThemeDialogStyles.getThemeDialogStyle(requireContext())
            )

            builder.setMessage(getString(R.string.permission_take_picture))
            // The dialog only offers OK, which leads to the system permission request.
            builder.setPositiveButton(getString(android.R.string.ok)) {
                    _, _ -> requestCameraPermission()
            }

            builder.show()
        }
    }

    private fun requestCameraPermission() {
        requestPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    private fun launchCamera() {
        // An IOException while creating the image file is reported, and the camera is not started.
        val photoFile: File? = try {
            PictureHandler.createImageFile(requireContext())
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            null
        }

        photoFile?.also {
            // The authority is the package name plus ".fileprovider" and must match the
            // FileProvider declared for the app, or getUriForFile fails.
            val photoUri: Uri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.fileprovider",
                it
            )
            // Stored before launch so both the TakePicture result and onSaveInstanceState can see
            // the camera's target.
            pictureUri = photoUri
            pictureUri?.let { takePictureLauncher.launch(it) }
        }
    }

    /**
     * Returns the binding; only valid between [onCreateView] and [onDestroyView].
     */
    private fun requireBinding(): ChatFragmentBinding {
        // Throws a NullPointerException if called outside the view's lifetime.
        return binding!!
    }

    /**
     * Observes the "chat_picture_added" result of the crop picture screen and, when a picture was
     * successfully added, sends a notification message to all group members.
     */
    private fun observePictureAdded() {
        val navController = findNavController()
        // Without a current back stack entry there is no saved state to watch for the crop result.
        if (navController.currentBackStackEntry == null) return

        navController
            .currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<Boolean>("chat_picture_added")
            ?.observe(viewLifecycleOwner) { pictureAdded ->
                onPictureAddedResult(navController, pictureAdded)
            }
    }

    /**
     * Handles the picture-taken result: clears the saved state handle key and, if a picture was
     * added, notifies all group members via [sendMessageToMembers].
     *
     * @param pictureAdded `true` if the crop picture screen confirmed a picture was saved.
     */
    private fun onPictureAddedResult(navController: NavController, pictureAdded: Boolean) {
        // The key is removed before acting, so the result is not left in the saved state to be
        // delivered again when a later view observes anew.
        navController.currentBackStackEntry?.savedStateHandle?.remove<Boolean>("chat_picture_added")

        if (pictureAdded) {
            val hasPictureInList = 1
            // The text is empty and the picture flag is 1, so the notification marks a picture,
            // and the analytics event records isPicture as "1".
            sendMessageToMembers(String.getDefaultString(), hasPictureInList)
        }
    }

    private fun setupToolbar() {
        // The menu is added before the toolbar becomes the support action bar.
        setupMenu()

        (activity as AppCompatActivity).setSupportActionBar(requireBinding().toolbar)
        // The toolbar title is the group's name.
        requireBinding().toolbar.title = dsGroup.name

        val navigationIcon = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.arrow_left
        )
        // The back arrow is tinted white before it is placed on the toolbar.
        navigationIcon?.setTint(ContextCompat.getColor(requireContext(), R.color.white))

        requireBinding().toolbar.navigationIcon = navigationIcon

        requireBinding().toolbar.setNavigationOnClickListener {
            // The keyboard is hidden before popping the activity's main navigation container, so
            // it does not stay open over the previous screen.
            KeyboardHelper.hideKeyboard(requireActivity())
            requireActivity().findNavController(R.id.act_main_container).popBackStack()
        }
    }

    private fun setupMenu() {
        val menuHost: MenuHost = requireActivity()
        // Bound to viewLifecycleOwner at RESUMED, so the menu is present only while the view is
        // resumed and is removed with the view, which keeps recreated views from stacking
        // duplicate menus.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_group_chat, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when(menuItem.itemId) {
                    R.id.menu_group_chat_show_members -> {
                        val bundle = Bundle()
                        // The member list screen receives the group ID under the same "id" key
                        // this fragment reads in loadGroupArguments.
                        bundle.putString("id", dsGroup.id)

                        findNavController().navigate(R.id.action_frg_chat_to_frg_group_member_list,
                            bundle)
                    }
                    else -> {}
                }

                return true
            }

        },
            viewLifecycleOwner,
            Lifecycle.State.RESUMED)
    }

    private fun setupViews() {
        setupToolbar()
        inflateInputLayout()
        // The shadow view is hidden when ThemeHelper decides the dark theme applies.
        ThemeHelper.hideShadowIfDark(requireBinding().shadowView, requireActivity())
    }

    /**
     * Colours the swipe refresh layout and hands it to [SwipeRefreshHelper].
     */
    private fun setupSwipeRefresh() {
        if (context != null) {
            // The spinner background and arrow colours come from theme attributes, so they follow
            // the active theme.
            requireBinding().swipeRefresh.setProgressBackgroundColorSchemeColor(
                ThemeAttributeResolver.resolveColorAttribute(requireContext(), R.attr.listerSwipeRefreshLayoutBackground)
            )
            requireBinding().swipeRefresh.setColorSchemeColors(
                ThemeAttributeResolver.resolveColorAttribute(requireContext(), R.attr.listerSwipeRefreshLayoutProgressBar)
            )

            SwipeRefreshHelper.setupRefresh(
                requireActivity(),
                requireBinding().swipeRefresh
            )
        }
    }

    /**
     * Checks the server maintenance status each time the view of this fragment reaches
     * [Lifecycle.State.RESUMED].
     *
     * On maintenance detection the method:
     * 1. Sets [maintenanceShown] so the maintenance screen is only started once.
     * 2. Disables all chat input elements so the user cannot interact while the flag is set.
     * 3. Navigates to [ActServerMaintenance] (or its landscape / reverse-portrait variant,
     *    resolved dynamically by [ActivityOrientationResolver]).
     */
    private fun observeServerMaintenance() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The block restarts each time the view reaches RESUMED and is cancelled when it drops
            // below, so the status is checked again on every return to the chat.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (maintenanceShown) return@repeatOnLifecycle

                val serverMaintenance = ServerMaintenanceStatusChecker2.getInstance().getStatus()
                // isAdded keeps the fragment from starting the activity after it has been
                // detached.
                if (serverMaintenance && isAdded) {
                    // Set before the inputs are disabled and the activity started, so later
                    // resumes return early.
                    maintenanceShown = true

                    // Disable chat input views
                    editText.isEnabled = false
                    ivCamera.isEnabled = false
                    ivSendMessage.isEnabled = false

                    // Navigate to server maintenance activity
                    val intent = Intent(
                        requireContext(),
                        ActivityOrientationResolver.resolveOrientationActivity(
                            requireContext(),
                            ActServerMaintenance::class.java,
                            ActLandscapeServerMaintenance::class.java,
                            ActReversePortraitServerMaintenance::class.java,
                            )
                    )
                    // The target class is whichever of the three maintenance activities
                    // ActivityOrientationResolver picks for the current orientation.
                    startActivity(intent)
                }
            }
        }
    }

    private fun navigateToCropPicture(
        uri: Uri?,
        documentChannel: String,
        isPictureTakenByCamera: Boolean
    ) {
        val couchbaseProfiles = CouchbaseProfiles(requireContext())
        couchbaseProfiles.init()
        // A stored profile for userId is required; its email, ID and name go to the crop screen.
        val dsProfile = couchbaseProfiles.getProfile(userId)
        val bundle = Bundle().apply {
            // The URI can be null on the camera path if pictureUri was not restored.
            putParcelable("uri", uri)
            putBoolean("isPictureTakenByCamera", isPictureTakenByCamera)
            putString("userEmail", dsProfile!!.email)
            putString("userId", dsProfile.id)
            putString("userName", dsProfile.name)
            putString("documentChannel", documentChannel)
        }

       // The crop screen later reports back through the "chat_picture_added" key that
       // observePictureAdded watches.
       findNavController().navigate(
           R.id.action_frg_chat_to_frg_crop_picture_chat_message,
           bundle)
    }

    /**
     * Marks the given group as read for the current user.
     *
     * @param groupId The ID of the group to mark as read.
     */
    private fun markGroupRead(groupId: String) {
        val groupReadTracker = GroupReadTracker(userId, requireContext())
        // The tracker is initialised before markRead is called.
        groupReadTracker.init()
        groupReadTracker.markRead(groupId)
    }

    /**
     * Derives a stable integer notification ID from a [StringHasher] hash.
     *
     * @param uniqueString The string to convert (e.g. the document channel).
     * @return Integer hash suitable for use as an Android notification ID.
     */
    private fun toNotificationId(uniqueString: String): Int = StringHasher.hash(uniqueString)

    /**
     * CHAT_MESSAGE_CUT_OFF limits only the notification text sent to the web service;
     * sendChatMessage passes the full text to the manager.
     */
    companion object {
        /**
         * Maximum number of characters of a chat message sent along to inform the group members.
         * Longer messages are truncated and suffixed with an ellipsis.
         */
        private const val CHAT_MESSAGE_CUT_OFF = 100
    }
}
