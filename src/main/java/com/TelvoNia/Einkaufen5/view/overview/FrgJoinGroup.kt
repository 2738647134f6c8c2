/*
 * Joins the signed-in user to a group from an invite link and waits for the group to arrive
 * through local replication before showing it. onViewCreated reads the invite code and, when sync
 * is enabled, joinGroup checks server maintenance and signs in with stored credentials.
 * JoinGroupAuthListener obtains an ID token, which sendJoinRequest posts together with the code.
 * The reply carries the Base64 group id, stored in groupId, and a Runnable on the main-thread
 * handler then polls every 500 ms until the group document loads locally; updateGroupUi then
 * registers the member, fills the screen and adds the profile to the group. The view binding is
 * shared state that onDestroyView nulls, so UI steps check it first.
 */
package com.TelvoNia.Einkaufen5.view.overview

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.webCalls.FirebaseAuthCalls
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.webCalls.DsInformGroupMembersHandlerRequest
import com.TelvoNia.Einkaufen5.model.webCalls.DsJoinGroupHandlerRequest
import com.TelvoNia.Einkaufen5.util.ActivityOrientationResolver
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ObjectEncoder
import com.TelvoNia.Einkaufen5.util.ServerMaintenanceStatusChecker2
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeMain
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeServerMaintenance
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitMain
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitServerMaintenance
import com.TelvoNia.Einkaufen5.view.misc.ActServerMaintenance
import com.couchbase.lite.Document
import com.couchbase.lite.ReplicatorActivityLevel
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.binding.JoinGroupBinding
import app.chat.message.ChatMessageManager
import app.dialog3.DialogHelper
import callbacks.AuthCallback
import group.GroupRepository
import store.GroupLocalStore
import app.userprofile.CouchbaseProfiles
import strings.loadStaticString
import java.io.IOException
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FrgJoinGroup : Fragment() {

    /**
     * Holds the "v" query parameter of the launching URI; it stays null when the argument or the
     * parameter is absent, yet onTokenResult dereferences it with !!.
     */
    private var inviteCode: String? = null
    /**
     * Set only from the decoded join response; loadGroupDocument requires it with !!, so polling
     * and loading must not start before sendJoinRequest has stored it.
     */
    private var groupId: String? = null
    private var binding: JoinGroupBinding? = null

    /**
     * Bound to the main looper, so every poll runs on the UI thread, and
     * removeCallbacksAndMessages(null) in onDestroyView drops all pending polls in one call.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Created lazily and then reused, so every repost schedules the same instance.
     */
    private var pollRunnable: Runnable? = null
    /**
     * Read once when the fragment object is constructed; joinGroup and informGroupMembers read
     * userName from the singleton again instead of using this value.
     */
    private val currentUserId = SingletonApp.getInstance().userName

    /**
     * Throws once onDestroyView has cleared the binding, which is why callers test binding for
     * null before using it.
     */
    private fun requireBinding(): JoinGroupBinding = binding!!

    private fun updateTitle() {
        if (binding != null) {
            requireBinding().toolbar.setTitle(R.string.join_group_title)
        }
    }

    private fun setupToolbar() {
        updateTitle()
    }

    /**
     * For a URI whose query is v=abc, inviteCode becomes "abc"; requireArguments throws if the
     * fragment was created without arguments.
     */
    private fun readUriArguments() {
        val uriString = requireArguments().getString("uri")
        val uri = uriString?.toUri()
        if (uri != null) {
            this.inviteCode = uri.getQueryParameter("v")
        }
    }

    /**
     * Each call creates and initialises its own GroupRepository; the result is null while the
     * group has not been replicated to the local database.
     */
    private fun loadGroupDocument(): Document? {
        val groupRepo = GroupRepository(requireContext())
        groupRepo.init()
        return groupRepo.getGroupDocument(groupId!!)
    }

    private fun loadGroup(): DsGroup? {
        // A null here is what pollSyncStatus reads as "not synced yet"; otherwise the document is
        // fetched a second time and its JSON is mapped onto DsGroup.
        loadGroupDocument() ?: return null

        return JsonMapper.mapper.readValue(loadGroupDocument()!!.toJSON(), DsGroup::class.java)
    }
    
    private fun postGroupUpdate() {
        // Does nothing when the fragment is no longer attached, because activity is then null.
        activity?.runOnUiThread { updateGroupUi(this) }
    }
    
    /**
     * Works through the fragment passed in: the local store is prepared first, the member is
     * registered, the screen is updated only while a view exists, and then the current profile is
     * added to the group; oldProfile!! throws if no profile is stored.
     */
    private fun updateGroupUi(group: FrgJoinGroup) {
        group.prepareLocalData()
        val dsGroup = group.loadGroup() ?: return
        group.registerGroupMember(dsGroup)
        if (group.binding != null) {
            group.requireBinding().progressBar.visibility = View.GONE
            group.requireBinding().button.visibility = View.VISIBLE

            // The localized format string receives the group name as its only argument.
            group.requireBinding().textView.text = String.format(group.getString(R.string.join_group_new_group), dsGroup.name)
        }

        val couchbaseProfiles = CouchbaseProfiles(group.requireContext())
        couchbaseProfiles.init()
        val oldProfile = couchbaseProfiles.getProfile(group.currentUserId)
        val groupRepo = GroupRepository(group.requireContext())
        groupRepo.init()
        // The profile bitmap is copied into the group only when adding the member succeeds and a
        // bitmap exists; the list holds just this one group.
        if (groupRepo.addMember(dsGroup, oldProfile!!) == EnumReturnValue.SUCCESS) {
            val profileBitmap = couchbaseProfiles.getProfileBitmap(group.currentUserId)
            if (profileBitmap != null) {
                val groups = ArrayList<DsGroup>()
                groups.add(dsGroup)
                groupRepo.updateGroupBitmaps(group.currentUserId, profileBitmap, groups)
            }
        }
    }

    /**
     * Stops with a failure dialog when the current user has no local profile, since the later
     * steps depend on it.
     */
    private fun joinGroup() {
        val couchbaseProfiles = CouchbaseProfiles(requireContext())
        couchbaseProfiles.init()

        val oldProfile = couchbaseProfiles.getProfile(SingletonApp.getInstance().userName)

        if (oldProfile == null) {
            if (activity != null) {
                DialogHelper.showActionFailedDialog(
                    requireActivity(), "vY0VUzsi"
                )
            }
            return
        }
        if (binding != null) {
            requireBinding().textView.setText(R.string.check_internet_connection)
        }

        // The coroutine is tied to the view lifecycle, so it is cancelled if the view is destroyed
        // while the maintenance status is still pending.
        viewLifecycleOwner.lifecycleScope.launch {
            when (ServerMaintenanceStatusChecker2.getInstance().getStatus()) {
                true -> {
                    // This screen is popped from navigation before the maintenance screen matching
                    // the current orientation is opened.
                    requireActivity().findNavController(R.id.act_main_container).popBackStack()
                    startActivity(
                        Intent(
                            context, ActivityOrientationResolver.resolveOrientationActivity(
                                requireContext(),
                                ActServerMaintenance::class.java,
                                ActLandscapeServerMaintenance::class.java,
                                ActReversePortraitServerMaintenance::class.java
                            )
                        )
                    )
                }
                false -> {
                    val auth = FirebaseAuthCalls()
                    // The listener receives the fragment itself and reads its state later, when
                    // the sign-in completes.
                    auth.signInWithStoredCredentials(requireContext(), JoinGroupAuthListener(this@FrgJoinGroup))
                }
            }
        }
    }
    
    /**
     * The listener holds the fragment directly. Its callbacks may arrive after the view is gone,
     * which is why it checks activity before showing dialogs.
     */
    private class JoinGroupAuthListener(private val group: FrgJoinGroup) : AuthCallback {
        override fun onSignInSuccess(result: AuthResult) {
            // getIdToken(false) asks Firebase for the current token without forcing a refresh.
            result.user!!.getIdToken(false).addOnCompleteListener { task: Task<GetTokenResult?> ->
                onTokenResult(group, result, task)
            }
        }

        override fun onSignInFailure(e: Exception) {
            if (group.activity != null) {
                DialogHelper.showErrorDialogLogged(
                    e.localizedMessage ?: "Error",
                    group.requireActivity()
                )
            }
        }

        private fun onTokenResult(
            group: FrgJoinGroup,
            result: AuthResult,
            task: Task<GetTokenResult?>
        ) {
            // A failed token task is logged to Crashlytics and shown as an error dialog only while
            // an activity is attached.
            if (!task.isSuccessful) {
                task.exception?.also {
                    FirebaseCrashlytics.getInstance().recordException(it)
                    it.printStackTrace()
                }
                if (group.activity != null) {
                    DialogHelper.showErrorDialogLogged(
                        task.exception?.localizedMessage ?: "Error",
                        group.requireActivity()
                    )
                }
                return
            }

            val token = task.result?.token
            // A null or empty token, or a screen closed in the meantime, silently ends the join. No
            // dialog is shown and no request is sent.
            if (!token.isNullOrEmpty()) {
                val settings = AppSettings.getInstance(group.context ?: return)
                // The Firebase uid is saved to settings before the join request is sent.
                settings.setUuid(result.user!!.uid)
                group.sendJoinRequest(
                    DsJoinGroupHandlerRequest(
                        group.inviteCode!!, token, result.user!!.uid, 1
                    )
                )
            }
        }

        /**
         * Left empty because the token is fetched in onSignInSuccess instead.
         */
        override fun onTokenReceived(result: AuthResult, task: Task<GetTokenResult>) {
        }
    }

    /**
     * The request travels as Base64-encoded JSON; if encoding yields null, a failure dialog is
     * shown and no call is made.
     */
    private fun sendJoinRequest(request: DsJoinGroupHandlerRequest) {
        val webService = ListerApiClient.getRetrofit().create(ListerWebService::class.java)
        val base64DsObject = ObjectEncoder.toBase64Json(request)

        if (base64DsObject == null) {
            DialogHelper.showActionFailedDialog(
                requireActivity(), "ZT3VYmK3"
            )
            return
        }

        webService.joinGroup(base64DsObject).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                try {
                    // Retrofit gives a null body for non-success HTTP status codes, so those
                    // responses also end in the failure dialog; string() can throw the IOException
                    // caught below.
                    val b64GroupId = response.body()?.string()
                    if (b64GroupId == null) {
                        if (activity != null) {
                            DialogHelper.showActionFailedDialog(
                                requireActivity(), "NVQHbuE0"
                            )
                        }
                        return
                    }
                    // The body is the group id in Base64; the decoded bytes become groupId, which
                    // loadGroupDocument uses from now on.
                    groupId = String(Base64.decode(b64GroupId, Base64.DEFAULT))
                    if (binding != null) {
                        requireBinding().textView.setText(R.string.join_group_syncing)
                    }
                    // Reuses the existing Runnable so that a repeated response does not create a
                    // second one.
                    if (pollRunnable == null) {
                        createPollRunnable()
                    }
                    // The first status check runs 500 ms after the join response arrives, giving
                    // replication a chance to start, unless the view is gone by then.
                    if (binding != null) handler.postDelayed(pollRunnable!!, 500L)
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }

            // Reached on network or conversion errors; the dialog needs an attached activity,
            // while logging happens either way.
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                if (activity != null) {
                    DialogHelper.showActionFailedDialog(
                        requireActivity(), "YlCCvmbF"
                    )
                }
                FirebaseCrashlytics.getInstance().recordException(t)
                t.printStackTrace()
            }
        })
    }
    
    /**
     * Used for the member notification, whose outcome is neither shown nor retried.
     */
    private class EmptyJoinCallback : Callback<ResponseBody?> {
        override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        }
        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        }
    }

    /**
     * Loads and then saves the current user's local group store, ahead of reading the joined group
     * in updateGroupUi.
     */
    private fun prepareLocalData() {
        val localStore = GroupLocalStore(currentUserId, requireContext())
        localStore.loadLocal()
        localStore.saveLocal()
    }

    private fun createPollRunnable() {
        pollRunnable = Runnable { runPoll(this) }
    }
    
    /**
     * Called by the Runnable on the main looper with the fragment it was created in.
     */
    private fun runPoll(group: FrgJoinGroup) {
        group.pollSyncStatus()
    }
    
    // Re-checks every 500 ms until the replicator is idle and the joined group is available locally.
    private fun pollSyncStatus() {
        if (pollRunnable == null) {
            createPollRunnable()
        }

        val couchbaseManager = CouchbaseManager.getInstance(requireContext())
        // When no replicator exists yet, the database is initialised and the check is retried
        // later without reading any status.
        if (couchbaseManager.replicator == null) {
            SingletonApp.getInstance().initCouchbaseDatabase()
            handler.postDelayed(pollRunnable!!, 500L)
            return
        }

        // A null status also differs from IDLE, so it leads to another retry rather than to
        // loading.
        val status = CouchbaseManager.getInstance(requireContext()).replicator?.status?.activityLevel
        if (status != ReplicatorActivityLevel.IDLE) {
            handler.postDelayed(pollRunnable!!, 500L)
            return
        }

        // Replication can be idle before this group's document has arrived, so a missing group
        // keeps the poll going.
        loadGroup() ?: run {
            handler.postDelayed(pollRunnable!!, 500L)
            return
        }
        
        postGroupUpdate()
    }
    
    /**
     * Posts a chat entry for the current user in the group; only when that returns SUCCESS is a
     * fresh sign-in done to get a token for notifying the other members. A null group or id throws
     * here.
     */
    private fun registerGroupMember(dsGroup: DsGroup?) {
        val chatManager = ChatMessageManager(dsGroup?.id!!, requireContext())
        chatManager.initCouchHelper()

        val sendResult = chatManager.sendEntry(currentUserId)
        if (sendResult == EnumReturnValue.SUCCESS) {
            FirebaseAuthCalls().signInWithStoredCredentials(requireContext(), object : AuthCallback {
                override fun onSignInSuccess(result: AuthResult) {
                    result.user!!.getIdToken(false).addOnCompleteListener { tokenTask: Task<GetTokenResult?> ->
                        if (!tokenTask.isSuccessful) {
                            tokenTask.exception?.also {
                                FirebaseCrashlytics.getInstance().recordException(it)
                                it.printStackTrace()
                            }
                            if (activity != null) {
                                DialogHelper.showErrorDialogLogged(tokenTask.exception?.localizedMessage ?: "Error", requireActivity())
                            }
                            return@addOnCompleteListener
                        }

                        // A null token ends the notification silently, with no dialog.
                        tokenTask.result?.token?.let {
                            informGroupMembers(it, dsGroup)
                        }
                    }
                }

                override fun onSignInFailure(e: Exception) {
                    if (activity != null) {
                        DialogHelper.showErrorDialogLogged(e.localizedMessage ?: "Error", requireActivity())
                    }
                }

                override fun onTokenReceived(result: AuthResult, task: Task<GetTokenResult>) {}
            })
        }
    }

    private fun informGroupMembers(token: String, dsGroup: DsGroup?) {
        val groupMemberList = HashSet<String>()
        // Every member except the current user gets notified.
        for (user in dsGroup!!.groupMembers) {
            // Members are compared by the hash of the current userName; in a three-member group
            // that includes the current user, two ids are collected, and the set drops duplicates.
            if (user.hashedUserId != UtilHash.hashUserId(
                    SingletonApp.getInstance().userName
                )
            ) {
                groupMemberList.add(user.hashedUserId)
            }
        }

        if (groupMemberList.isNotEmpty()) {
            // The join is done by now: the members are told even if the screen was closed meanwhile.
            val couchbaseProfiles = CouchbaseProfiles(SingletonApp.getInstance())
            couchbaseProfiles.init()
            // Uses the application singleton as context so the profile can be read while the
            // fragment is detached; !! throws if no profile is stored.
            val userProfile = couchbaseProfiles.getProfile(currentUserId)!!

            val request = DsInformGroupMembersHandlerRequest(
                String.loadStaticString(),
                dsGroup.id,
                dsGroup.name,
                groupMemberList,
                1,
                0,
                0,
                userProfile.email,
                userProfile.name,
                token,
                userProfile.id,
                1
            )

            val webService = ListerApiClient.getRetrofit().create(ListerWebService::class.java)
            val base64DsObject = ObjectEncoder.toBase64Json(request)
            if (base64DsObject != null) {
                // Fire-and-forget: EmptyJoinCallback ignores both response and failure.
                webService.informGroupMembersAboutNewChatMessage(base64DsObject).enqueue(EmptyJoinCallback())
            } else if (activity != null) {
                DialogHelper.showActionFailedDialog(requireActivity(), "wBfO41Tx")
            }
        }
    }

    /**
     * Registered only while a view exists; the button stays hidden until updateGroupUi shows it.
     */
    private fun setupCloseButton() {
        if (binding != null) {
            requireBinding().button.setOnClickListener { view: View -> navigateToMain(this, view) }
        }
    }
    
    /**
     * Finishes the hosting activity, then starts the main activity variant chosen for the current
     * orientation.
     */
    private fun navigateToMain(group: FrgJoinGroup, view: View) {
        if (group.activity != null) {
            group.requireActivity().finish()
        }
        group.startActivity(
            Intent(
                group.context, ActivityOrientationResolver.resolveOrientationActivity(
                    group.requireContext(),
                    ActMain::class.java,
                    ActLandscapeMain::class.java,
                    ActReversePortraitMain::class.java
                )
            )
        )
    }

    override
    fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the binding lives until onDestroyView
        // clears it.
        binding = JoinGroupBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override
    fun onDestroyView() {
        super.onDestroyView()
        // The sync poll stops with the view; a new view joins and polls again from onViewCreated.
        handler.removeCallbacksAndMessages(null)
        this.binding = null
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The invite code has to be read before joinGroup runs, since the token callback sends it.
        this.readUriArguments()
        this.setupToolbar()
        NavigationBarAnimator.hideNavigation(requireActivity())
        this.setupCloseButton()

        // Without sync, no join is attempted and the screen is not tracked; only the sync sign-up
        // dialog appears.
        if (!AppSettings.getInstance(requireContext()).isUsingSync) {
            DialogHelper.showSyncSignUpDialog(requireActivity())
        } else {
            this.joinGroup()

            val tracker = AnalyticsTracker.getInstance()
            tracker?.trackScreen("Join group")
        }
    }
}
