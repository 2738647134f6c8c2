/*
 * Shows a group chat in a RecyclerView, drawing each DsChatMessage as one of five row kinds: own
 * text, own picture, others' text, others' picture, or a join/leave notice. getItemViewType picks
 * a layout resource id from the message flags, onCreateViewHolder inflates the matching binding
 * for that id, and onBindViewHolder fills it from the shared chatMessages list. Picture rows load
 * their image through ChatMessageManager, so initController has to run before they bind.
 * updateMessages swaps the list contents and replays a DiffUtil result that was computed
 * beforehand, and tapping a picture opens a full-screen image activity.
 */
package app.chat

import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.ChatEntryExitMessageBinding
import app.binding.ChatMyPictureRowBinding
import app.binding.RowChatMyMessageBinding
import app.binding.RowChatTheirMessageBinding
import app.binding.RowChatTheirPictureBinding
import app.chat.message.ChatMessageManager
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsChatMessage
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroupMember
import com.TelvoNia.Einkaufen5.util.ActivityOrientationResolver
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeFullScreenImage
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitFullScreenImage
import com.TelvoNia.Einkaufen5.view.allItems.ActFullScreenImage
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ChatAdapter constructor(
    private val chatMessages: MutableList<DsChatMessage>,
    private val dsGroup: DsGroup,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built once from the adapter's context and reused for every row inflated in
     * onCreateViewHolder.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    //@formatter:off
    class MyPictureViewHolder(private val binding: ChatMyPictureRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun getBinding(): ChatMyPictureRowBinding { return binding }
    }

    class MyMessageViewHolder(private val binding: RowChatMyMessageBinding) : RecyclerView.ViewHolder(binding.root) {
        fun getBinding(): RowChatMyMessageBinding { return binding }
    }

    class TheirMessageViewHolder(private val binding: RowChatTheirMessageBinding) : RecyclerView.ViewHolder(binding.root) {
        fun getBinding(): RowChatTheirMessageBinding { return binding }
    }

    class EntryExitViewHolder(private val binding: ChatEntryExitMessageBinding) : RecyclerView.ViewHolder(binding.root) {
        fun getBinding(): ChatEntryExitMessageBinding { return binding }
    }

    class TheirPictureViewHolder(private val binding: RowChatTheirPictureBinding) : RecyclerView.ViewHolder(binding.root) {
        fun getBinding(): RowChatTheirPictureBinding { return binding }
    }
    //@formatter:on

    private lateinit var ctrChatMessage: ChatMessageManager

    /**
     * The layout resource ids double as view types: getItemViewType returns one and
     * onCreateViewHolder switches on it, so each id maps to exactly one view holder class.
     */
    companion object {
        //@formatter:off
        @LayoutRes private val layoutMyMessage: Int = R.layout.row_chat_my_message
        @LayoutRes private val layoutMyPicture: Int = R.layout.row_chat_my_picture
        @LayoutRes private val layoutTheirMessage: Int = R.layout.row_chat_their_message
        @LayoutRes private val layoutTheirPicture: Int = R.layout.row_chat_their_picture
        @LayoutRes private val layoutEntryExit: Int = R.layout.row_chat_entry_exit_message
        //@formatter:on
    }

    // Colors are assigned to group members by their position in the member list
    private val userColors = intArrayOf(
        R.color.blue_300,
        R.color.teal_300,
        R.color.green_300,
        R.color.lime_300,
        R.color.amber_300,
        R.color.indigo_300
    )

    /**
     * @param userId Id of the user whose name gets colored
     * @return The color of the user, the colors repeat after the sixth member
     **/
    @ColorInt
    private fun colorFor(userId: String): Int {
        // Members are matched by hashedUserId, so the raw id is hashed with the same helper before
        // the loop.
        val hashedUserId = UtilHash.hashUserId(userId)

        // colorIndex counts the members before the match and wraps from 5 back to 0, so the third
        // member gets color 2 and the seventh (index 6) gets color 0. If no member matches, the
        // loop runs to the end and the index is the member count modulo 6; for example, 4 members
        // give color 4.
        var colorIndex = 0
        for (dsGroupMember in dsGroup.groupMembers) {
            if ((dsGroupMember as DsGroupMember).hashedUserId == hashedUserId) {
                break
            }
            colorIndex++
            if (colorIndex > 5) {
                colorIndex = 0
            }
        }

        // The index always stays within 0..5, which matches the six entries of userColors.
        return ContextCompat.getColor(context, userColors[colorIndex])
    }

    private fun formatTime(timestamp: Long): String {
        // The timestamp is treated as seconds and multiplied by 1000 for the millisecond API, so
        // 60 becomes 60000 ms. The flags show both date and time with an abbreviated month.
        return DateUtils.formatDateTime(
            context, timestamp * 1000L,
            DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
        )
    }

    override fun getItemCount() = chatMessages.size

    /**
     * A join or leave notice wins over every other flag. Otherwise isMine picks mine or theirs,
     * and isPicture == 1 picks picture over text.
     */
    override fun getItemViewType(position: Int): Int {
        if (chatMessages[position].isEntry == 1 || chatMessages[position].isExit == 1) {
            return layoutEntryExit
        }

        if (chatMessages[position].isMine) {
            if (chatMessages[position].isPicture == 1)
                return layoutMyPicture
            else
                return layoutMyMessage
        } else {
            if (chatMessages[position].isPicture == 1)
                return layoutTheirPicture
            else
                return layoutTheirMessage
        }
    }

    /**
     * Must run before any picture row binds. ctrChatMessage is lateinit, and an access before this
     * point throws inside onBindViewHolder, where the catch only records the error and leaves the
     * row unfilled.
     */
    fun initController() {
        ctrChatMessage = ChatMessageManager(context)
        ctrChatMessage.initCouchHelper()
    }

    /**
     * result has to come from diffing the current contents of chatMessages against newList, for
     * example with ChatDiffCallback. Otherwise the positions it dispatches would not match the
     * list.
     */
    fun updateMessages(
        oldList: List<DsChatMessage>,
        newList: List<DsChatMessage>,
        result: DiffUtil.DiffResult
    ) {
        chatMessages.clear()
        chatMessages.addAll(newList)
        // The list is refilled before dispatching, so any rebinds that the diff triggers read the
        // new messages.
        result.dispatchUpdatesTo(this)
    }

    /**
     * The row is filled according to the holder's concrete class. Any exception in a row is caught
     * at the end, so one bad message cannot crash the list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        try {
            if (holder is MyMessageViewHolder) {
                holder.getBinding().chatMessage.text = chatMessages[pos].chatMessage
                holder.getBinding().time.text = formatTime(chatMessages[pos].timestamp)

            } else if (holder is MyPictureViewHolder) {
                // Only the first attachment is shown. An empty list or a null blob throws here and
                // lands in the catch, leaving the picture unset.
                val list = ctrChatMessage.loadAttachments(chatMessages[pos])
                Glide.with(context).load(list[0].second!!.content).into(holder.getBinding().picture)

                // The listener reads the position at click time because the row may have moved
                // since binding. NO_POSITION means the holder is detached or waiting for an
                // update, so the tap is ignored.
                holder.getBinding().picture.setOnClickListener { v: View ->
                    val position = holder.bindingAdapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    // Looks up the stored document for the message so its id can go out as the
                    // "documentName" extra, together with the first attachment's name.
                    val document = ctrChatMessage.findDocument(chatMessages[position])!!
                    val intent = Intent(
                        context,
                        ActivityOrientationResolver.resolveOrientationActivity(
                            context,
                            ActFullScreenImage::class.java,
                            ActLandscapeFullScreenImage::class.java,
                            ActReversePortraitFullScreenImage::class.java
                        )
                    )
                    intent.putExtra("documentName", document.id)
                    intent.putExtra("attachmentName", list[0].first)
                    context.startActivity(intent)
                }

                holder.getBinding().time.text = formatTime(chatMessages[pos].timestamp)

            } else if (holder is TheirMessageViewHolder) {
                holder.getBinding().tvUserName.text = chatMessages[pos].userName
                // Each sender's name is colored by their place in the group member list, so a
                // sender keeps the same color across rows.
                holder.getBinding().tvUserName.setTextColor(colorFor(chatMessages[pos].userId))
                holder.getBinding().tvChatMessage.text = chatMessages[pos].chatMessage
                holder.getBinding().tvTime.text = formatTime(chatMessages[pos].timestamp)

            } else if (holder is TheirPictureViewHolder) {
                // Same flow as for own pictures: Glide loads the first attachment, and a tap opens
                // the full-screen viewer for the row's current position.
                val list = ctrChatMessage.loadAttachments(chatMessages[pos])
                Glide.with(context).load(list[0].second!!.content).into(holder.getBinding().picture)

                holder.getBinding().picture.setOnClickListener { v: View ->
                    val position = holder.bindingAdapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    val document = ctrChatMessage.findDocument(chatMessages[position])!!

                    val intent = Intent(
                        context,
                        ActivityOrientationResolver.resolveOrientationActivity(
                            context,
                            ActFullScreenImage::class.java,
                            ActLandscapeFullScreenImage::class.java,
                            ActReversePortraitFullScreenImage::class.java
                        )
                    )
                    intent.putExtra("documentName", document.id)
                    intent.putExtra("attachmentName", list[0].first)
                    context.startActivity(intent)
                }

                holder.getBinding().time.text = formatTime(chatMessages[pos].timestamp)

            } else if (holder is EntryExitViewHolder) {
                // isEntry is checked first, as in getItemViewType, and userName fills the
                // placeholder of the join or leave string.
                if (this.chatMessages[pos].isEntry == 1) {
                    holder.getBinding().text.text =
                        String.format(context.getString(R.string.user_joined_group), this.chatMessages[pos].userName)
                } else if (this.chatMessages[pos].isExit == 1) {
                    holder.getBinding().text.text =
                        String.format(context.getString(R.string.user_left_group), this.chatMessages[pos].userName)
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

    }

    /**
     * The else branch covers layoutTheirMessage and any unknown type, so every viewType gets a
     * holder. Rows are inflated with parent for layout params but not attached to it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            layoutMyMessage -> {
                val binding = RowChatMyMessageBinding.inflate(inflater, parent, false)
                return MyMessageViewHolder(binding)
            }

            layoutMyPicture -> {
                val binding = ChatMyPictureRowBinding.inflate(inflater, parent, false)
                return MyPictureViewHolder(binding)
            }

            layoutEntryExit -> {
                val binding = ChatEntryExitMessageBinding.inflate(inflater, parent, false)
                return EntryExitViewHolder(binding)
            }

            layoutTheirPicture -> {
                val binding = RowChatTheirPictureBinding.inflate(inflater, parent, false)
                return TheirPictureViewHolder(binding)
            }

            else -> {
                val binding = RowChatTheirMessageBinding.inflate(inflater, parent, false)
                return TheirMessageViewHolder(binding)
            }
        }
    }
}
