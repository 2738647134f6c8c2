/*
 * Lists group members with their name, email and a small profile picture taken from the group
 * document's attachments. loadAttachments reads the group document through GroupRepository and
 * collects its regular and additional attachments into one list. onBindViewHolder then searches
 * that list with each member's "<hashedUserId>::small" key. loadAttachments has to run before rows
 * bind because attachments is lateinit; an earlier access throws, and the catch in
 * onBindViewHolder records it.
 */
package app.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import app.binding.GroupMemberRowBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroupMember
import com.TelvoNia.Einkaufen5.util.DocumentAttachments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.bumptech.glide.Glide
import com.couchbase.lite.Blob
import com.google.firebase.crashlytics.FirebaseCrashlytics
import group.GroupRepository

class MemberAdapter constructor(
    private val members: List<DsGroupMember>,
    private val dsGroup: DsGroup,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    //@formatter:off
    class MemberViewHolder(private val binding: GroupMemberRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun getBinding(): GroupMemberRowBinding { return binding }
    }
    //@formatter:on

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    //@formatter:off
    private lateinit var attachments: MutableList<Pair<String, Blob>>
    //@formatter:on

    fun loadAttachments() {

        // Collect the attachments of the group document
        val groupRepository = GroupRepository(context)
        groupRepository.init()
        // Without a group document the method returns before attachments is assigned, so
        // attachments stays uninitialized or keeps the list from an earlier call.
        val groupDoc = groupRepository.getGroupDocument(dsGroup.id) ?: return

        // A fresh list on each call stops repeated loads from piling up duplicate entries.
        attachments = ArrayList()

        attachments.addAll(CouchbaseManager.getInstance(context).couchHelper.getAttachments(groupDoc))
        attachments.addAll(CouchbaseManager.getInstance(context).couchHelper.getAdditionalAttachments(groupDoc))

    }

    override fun getItemCount() = members.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        try {
            if (holder is MemberViewHolder) {
                // An empty name falls back to a placeholder string resource, so recycled rows
                // never keep an old name.
                if (members[pos].userName.isNotEmpty()) {
                    holder.getBinding().tvName.text = members[pos].userName

                } else {
                    holder.getBinding().tvName.setText(R.string.no_user_name_entered)
                }

                holder.getBinding().tvEmail.text = members[pos].userEmail

                // For a member whose hashedUserId is abc, the key searched is "abc::small", and -1
                // means no attachment has that key.
                val attachmentIndex = DocumentAttachments.indexOfAttachment(attachments, "${members[pos].hashedUserId}::small")

                // With no match the row shows the default account icon and returns, which skips
                // the Glide load.
                if (attachmentIndex == -1) {
                    holder.getBinding().ivProfile.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.account_circle))
                    return
                }

                Glide.with(context).load(attachments[attachmentIndex].second!!.content).into(holder.getBinding().ivProfile)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = GroupMemberRowBinding.inflate(inflater, parent, false)
        return MemberViewHolder(binding)
    }

}
