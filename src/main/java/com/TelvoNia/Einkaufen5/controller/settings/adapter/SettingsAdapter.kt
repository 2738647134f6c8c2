/*
 * Feeds a settings screen's RecyclerView from a list of DsSettingsParent entries, choosing one of
 * fourteen row layouts for each entry by its runtime class. getItemViewType maps an entry to a
 * type constant, onCreateViewHolder inflates the matching binding into a holder, and
 * onBindViewHolder fills in the holder according to its class. Row clicks are not acted on here:
 * they are passed to the ViewTypeListener as integer codes, either a fixed code or the entry's own
 * type. The signed-in account row reads the user's profile document and its attachments from
 * Couchbase on every bind, and exceptions during binding are recorded to Crashlytics rather than
 * thrown.
 */
package com.TelvoNia.Einkaufen5.controller.settings.adapter

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.TextUtilsCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.binding.EmptySpaceItemBinding
import app.binding.IncludeHelpFooterBinding
import app.binding.RowSettingsHeaderBinding
import app.binding.RowSettingsHideAdsBinding
import app.binding.RowSettingsItemBinding
import app.binding.RowSettingsItemExternalLinkBinding
import app.binding.RowSettingsItemSupportAddContactBinding
import app.binding.RowSettingsItemSupportWhatsappBinding
import app.binding.RowSettingsItemUserAccountNotSignedInBinding
import app.binding.SettingsChristmasBinding
import app.binding.SettingsItemGreyedOutBinding
import app.binding.SettingsItemWithDescriptionBinding
import app.binding.SupportEmailItemBinding
import app.binding.UserAccountBinding
import callbacks.ViewTypeListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsChristmas
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsEmptySpace
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsFooter
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsHeader
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsHideAds
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsItemExternalLink
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsItemGreyedOut
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsItemSupportAddContact
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsItemSupportEmail
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsItemSupportWhatsApp
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsItemUserAccount
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsItemUserAccountNotSignedIn
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsItemWithDescription
import com.TelvoNia.Einkaufen5.model.datastructures.DsSettingsParent
import com.TelvoNia.Einkaufen5.model.datastructures.DsUserProfile
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.DatasetFixer
import com.TelvoNia.Einkaufen5.util.DigestErrorHandler
import com.TelvoNia.Einkaufen5.util.DocumentAttachments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.bumptech.glide.Glide
import com.couchbase.lite.Blob
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale

/**
 * The adapter keeps the given list as it is and never changes it, so the caller must call the
 * notify methods after editing it. userId builds the profile document and attachment keys, and
 * context is used for inflating, resources, preferences and Couchbase access.
 */
class SettingsAdapter(
    private val items: List<DsSettingsParent?>,
    private val userId: String,
    private val context: Context,
    val listener: ViewTypeListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Created once from the constructor context and shared by every call to onCreateViewHolder, so
     * rows are inflated with that context's theme.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * From Android 13 (TIRAMISU) the PackageInfoFlags overload is used and older releases use the
     * int-flag overload. Both pass no flags, so only the basic package data such as versionName is
     * filled in.
     */
    private fun getAppPackageInfo(context: Context): PackageInfo {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            context.packageManager.getPackageInfo(context.packageName, 0)
        }
    }

    /**
     * Builds the footer text as a fixed prefix, the installed versionName and a fixed suffix. It
     * is called on each footer bind, so the package lookup runs every time the footer scrolls into
     * view.
     */
    private fun buildVersionString(): String {
        val builder = StringBuilder()
        builder.append("Cartwise ")
        try {
            val pInfo = getAppPackageInfo(context)
            builder.append(pInfo.versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        builder.append(" © Cartwise Labs 2026")
        return builder.toString()
    }

    /**
     * Null entries in the list count too, so they take positions like any other entry.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Uses is-checks in a fixed order and returns the first match. A null entry fails every check
     * and, like any class not listed, falls through to TYPE_ITEM. The value returned here must
     * match a branch in onCreateViewHolder, or the row gets the generic item layout.
     */
    override fun getItemViewType(position: Int): Int {
        if (items[position] is DsSettingsItemUserAccount) {
            return TYPE_USER_ACCOUNT
        } else if (items[position] is DsSettingsItemUserAccountNotSignedIn) {
            return TYPE_USER_ACCOUNT_NOT_SIGNED_IN
        } else if (items[position] is DsSettingsHeader) {
            return TYPE_HEADER
        } else if (items[position] is DsSettingsEmptySpace) {
            return TYPE_EMPTY_SPACE
        } else if (items[position] is DsSettingsHideAds) {
            return TYPE_HIDE_ADS
        } else if (items[position] is DsSettingsFooter) {
            return TYPE_FOOTER
        } else if (items[position] is DsSettingsItemExternalLink) {
            return TYPE_EXTERNAL_LINK
        } else if (items[position] is DsSettingsItemSupportEmail) {
            return TYPE_SUPPORT_EMAIL
        } else if (items[position] is DsSettingsItemSupportAddContact) {
            return TYPE_SUPPORT_ADD_CONTACT
        } else if (items[position] is DsSettingsItemSupportWhatsApp) {
            return TYPE_SUPPORT_WHATSAPP
        } else if (items[position] is DsSettingsItemGreyedOut) {
            return TYPE_GREYED_OUT
        } else if (items[position] is DsSettingsItemWithDescription) {
            return TYPE_ITEM_WITH_DESCRIPTION
        } else if (items[position] is DsSettingsChristmas) {
            return TYPE_CHRISTMAS
        } else {
            return TYPE_ITEM
        }
    }

    /**
     * Fills a recycled or new holder for the entry at position, branching on the holder's class
     * rather than on the view type. Empty-space, email, add-contact, WhatsApp and Christmas
     * holders have no branch because their content is static or set when they are created. The
     * outer try makes sure any exception in a branch, including a failed cast or !!, is recorded
     * and leaves the row partly bound instead of crashing the list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            if (holder is UserAccountViewHolder) {
                // For example, a userId of "u1" reads document "u1::userProfile". If getDocument
                // returns null, the !! throws and the outer catch records it.
                val docId = "$userId::userProfile"
                val doc: Document = CouchbaseManager.getInstance(context).couchHelper.getDocument(docId, context)!!
                val attachmentsMap = ArrayList<Pair<String, Blob>>()

                // Attachments are gathered from two helpers into one list. If either call fails,
                // the profile is handed to DatasetFixer for repair and the bind stops, leaving the
                // row's previous content.
                try {
                    attachmentsMap.addAll(CouchbaseManager.getInstance(context).couchHelper.getAttachments(doc))
                    attachmentsMap.addAll(CouchbaseManager.getInstance(context).couchHelper.getAllAttachments(doc))
                } catch (e: Exception) {
                    DatasetFixer.fixUserProfile(context, docId)
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                    return
                }

                try {
                    var userAccount: DsUserProfile? = null
                    // When mapping fails with an IllegalArgumentException, userAccount stays null,
                    // so the checks below skip the name, picture, email and click setup for this
                    // bind.
                    try {
                        userAccount = JsonMapper.getMapper()
                            .readValue(doc.toJSON(), DsUserProfile::class.java)
                    } catch (e: IllegalArgumentException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        val message = e.message
                        // Only an IllegalArgumentException whose message names a missing digest
                        // causes the document to be re-uploaded through DigestErrorHandler. Other
                        // IllegalArgumentExceptions are just recorded.
                        if (message != null && message.contains("Failed to read content from database for digest: sha1-")) {
                            DigestErrorHandler.uploadDocument(doc, context)
                        }
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                        return
                    }

                    if (userAccount != null) {
                        // An empty name shows a placeholder string in the description colour. A
                        // real name uses the theme's title colour, and both colours are set on
                        // each bind so a recycled row never keeps the other state's colour.
                        if (userAccount.name.isEmpty()) {
                            holder.binding.nameText.setText(R.string.settings_no_user_profile_name)
                            holder.binding.nameText.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.description_text_color
                                )
                            )
                        } else {
                            holder.binding.nameText.setText(userAccount.name)
                            holder.binding.nameText
                                .setTextColor(
                                    ThemeAttributeResolver.resolveColorAttribute(
                                        context,
                                        R.attr.listerTitleColor
                                    )
                                )
                        }

                        try {
                            // With no attachments at all, the default account icon is shown. With
                            // some attachments, the small picture is looked up by the key
                            // "<userId>::small". If its blob or content is null, the image view is
                            // left unchanged.
                            if (attachmentsMap.size > 0) {
                                val pos = DocumentAttachments.indexOfAttachment(
                                    attachmentsMap, "$userId::small"
                                )
                                // If the lookup fails here, the exception is caught just below and
                                // logged, and the email and click setup that follow still run.
                                val blob: Blob? = attachmentsMap[pos].second
                                if (blob != null && blob.content != null) {
                                    Glide.with(context)
                                        .load(blob.content)
                                        .into(holder.binding.profileImage)
                                }
                            } else {
                                holder.binding.profileImage.setImageDrawable(
                                    ContextCompat
                                        .getDrawable(
                                            context,
                                            R.drawable.account_circle
                                        )
                                )
                            }
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                            e.printStackTrace()
                        }

                        // The email comes from AppPreferences, not from the profile document, and
                        // is placed into the localized format string.
                        holder.binding.emailText.text = String.format(
                            context.getString(R.string.signed_in_to_sync_with_email),
                            (AppPreferences.getInstance(context).email)
                        )
                        // Tapping the account row sends code 1 to the listener.
                        holder.binding.root.setOnClickListener { v: View? ->
                            listener.onViewTypeChanged(
                                1
                            )
                        }
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            } else if (holder is NotSignedInViewHolder) {
                // The sign-in button sends code 2. The listener is set again on every bind, which
                // replaces the previous one.
                holder.binding.btn.setOnClickListener { v: View? ->
                    listener.onViewTypeChanged(2)
                }
            } else if (holder is HeaderViewHolder) {
                // A value of 1 is ViewCompat.LAYOUT_DIRECTION_RTL, so header text is made bold
                // only when the default locale is right-to-left. The same check is repeated in the
                // branches below.
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
                    holder.binding.tv.setTypeface(
                        Typeface.create(
                            holder.binding.tv.typeface,
                            Typeface.BOLD
                        )
                    )
                }
                // The cast includes ?, but the !! then requires a non-null DsSettingsHeader at
                // this position.
                holder.binding.tv.text = (items[position] as DsSettingsHeader?)!!.name
            } else if (holder is ItemViewHolder) {
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
                    holder.binding.tv.typeface =
                        Typeface.create(holder.binding.tv.typeface, Typeface.BOLD)
                }

                holder.binding.tv.text = (items[position] as DsSettingsItem?)!!.name
            } else if (holder is GreyedOutViewHolder) {
                if (TextUtilsCompat
                        .getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL
                ) {
                    holder.binding.text.typeface =
                        Typeface.create(holder.binding.text.typeface, Typeface.BOLD)
                }

                // Unlike the other branches, the cast has no ?, so a null entry fails at the cast
                // itself. The outer catch handles that as well.
                holder.binding.text.text = (items[position] as DsSettingsItemGreyedOut).name
            } else if (holder is DescriptionViewHolder) {
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
                    holder.binding.text.typeface =
                        Typeface.create(holder.binding.text.typeface, Typeface.BOLD)
                }

                // Both the title and the description come from the same
                // DsSettingsItemWithDescription entry.
                holder.binding.text.text =
                    (items[position] as DsSettingsItemWithDescription?)!!.name

                holder.binding.description.text =
                    (items[position] as DsSettingsItemWithDescription?)!!
                        .description
            } else if (holder is ExternalLinkViewHolder) {
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
                    holder.binding.tv.typeface =
                        Typeface.create(holder.binding.tv.typeface, Typeface.BOLD)
                }
                holder.binding.tv.text = (items[position] as DsSettingsItemExternalLink?)!!
                    .name

                // Only the entry whose name equals the troubleshooting1 string is underlined. The
                // else branch clears the flag so that a recycled view that once showed that entry
                // does not stay underlined.
                if ((items[position] as DsSettingsItemExternalLink).name ==
                    context.getString(R.string.troubleshooting1)
                ) {
                    holder.binding.tv.paintFlags =
                        holder.binding.tv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                } else {
                    holder.binding.tv.paintFlags =
                        holder.binding.tv.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                }
            } else if (holder is HideAdsViewHolder) {
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
                    holder.binding.tv.typeface =
                        Typeface.create(holder.binding.tv.typeface, Typeface.BOLD)
                }

                // The label is a fixed resource and does not come from the entry.
                holder.binding.tv.setText(R.string.hide_ads)
            } else if (holder is FooterViewHolder) {
                // The footer's text is built fresh on each bind.
                holder.binding.tv.text = buildVersionString()
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Inflates the binding for viewType into parent without attaching it, as RecyclerView
     * requires. Unknown types fall back to the generic item row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: RecyclerView.ViewHolder? = null
        if (viewType == TYPE_USER_ACCOUNT) {
            val binding = UserAccountBinding.inflate(inflater, parent, false)
            view = UserAccountViewHolder(binding)
        } else if (viewType == TYPE_USER_ACCOUNT_NOT_SIGNED_IN) {
            val binding = RowSettingsItemUserAccountNotSignedInBinding.inflate(
                inflater,
                parent,
                false
            )
            view = NotSignedInViewHolder(binding)
        } else if (viewType == TYPE_HEADER) {
            val binding = RowSettingsHeaderBinding.inflate(inflater, parent, false)
            view = HeaderViewHolder(binding)
        } else if (viewType == TYPE_EMPTY_SPACE) {
            val binding = EmptySpaceItemBinding.inflate(inflater, parent, false)
            view = EmptySpaceViewHolder(binding)
        } else if (viewType == TYPE_HIDE_ADS) {
            val binding = RowSettingsHideAdsBinding.inflate(inflater, parent, false)
            view = HideAdsViewHolder(binding)
        } else if (viewType == TYPE_FOOTER) {
            val binding = IncludeHelpFooterBinding.inflate(inflater, parent, false)
            view = FooterViewHolder(binding)
        } else if (viewType == TYPE_SUPPORT_EMAIL) {
            val binding = SupportEmailItemBinding.inflate(inflater, parent, false)
            view = EmailViewHolder(binding)
        } else if (viewType == TYPE_SUPPORT_ADD_CONTACT) {
            val binding = RowSettingsItemSupportAddContactBinding.inflate(
                inflater,
                parent,
                false
            )
            view = AddContactViewHolder(binding)
        } else if (viewType == TYPE_SUPPORT_WHATSAPP) {
            val binding = RowSettingsItemSupportWhatsappBinding.inflate(inflater, parent, false)
            view = WhatsAppViewHolder(binding)
        } else if (viewType == TYPE_GREYED_OUT) {
            val binding = SettingsItemGreyedOutBinding.inflate(inflater, parent, false)
            view = GreyedOutViewHolder(binding)
        } else if (viewType == TYPE_ITEM_WITH_DESCRIPTION) {
            val binding = SettingsItemWithDescriptionBinding.inflate(inflater, parent, false)
            view = DescriptionViewHolder(binding)
        } else if (viewType == TYPE_CHRISTMAS) {
            val binding = SettingsChristmasBinding.inflate(inflater, parent, false)
            view = ChristmasViewHolder(binding)
        } else if (viewType == TYPE_EXTERNAL_LINK) {
            val binding = RowSettingsItemExternalLinkBinding.inflate(inflater, parent, false)
            view = ExternalLinkViewHolder(binding)
        } else {
            val binding = RowSettingsItemBinding.inflate(inflater, parent, false)
            view = ItemViewHolder(binding)
        }

        // Every branch above, including the else, assigns view, so this !! never throws.
        return view!!
    }

    /**
     * Plain holder that only exposes the binding. All of its content and its click handling are
     * set in onBindViewHolder.
     */
    class UserAccountViewHolder(val binding: UserAccountBinding) :
        RecyclerView.ViewHolder(
            binding.root
        )

    class NotSignedInViewHolder(val binding: RowSettingsItemUserAccountNotSignedInBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Has no click handling, so headers cannot be tapped.
     */
    class HeaderViewHolder(val binding: RowSettingsHeaderBinding) : ViewHolder(binding.root)

    /**
     * Inner so that the click handler can reach items and listener. The listener is set once when
     * the holder is created and reads layoutPosition at click time, so it always reports the entry
     * the row is showing at that moment.
     */
    inner class ItemViewHolder(val binding: RowSettingsItemBinding) :
        ViewHolder(
            binding.root
        ) {
        init {
            // Forwards the entry's own type field as the code, so what a row does is defined by
            // the data and not by the adapter.
            binding.root.setOnClickListener { v: View? ->
                val item = items[layoutPosition] as DsSettingsItem?
                listener.onViewTypeChanged(item!!.type)
            }
        }
    }

    inner class GreyedOutViewHolder(val binding: SettingsItemGreyedOutBinding) :
        ViewHolder(binding.root) {
        /**
         * Works like ItemViewHolder: the code sent is the greyed-out entry's own type, so these
         * rows can still be tapped.
         */
        init {
            binding.root.setOnClickListener { v: View? ->
                val item = items[layoutPosition] as DsSettingsItemGreyedOut?
                listener.onViewTypeChanged(item!!.type)
            }
        }
    }

    inner class DescriptionViewHolder(val binding: SettingsItemWithDescriptionBinding) :
        ViewHolder(
            binding.root
        ) {
        init {
            binding.root.setOnClickListener { v: View? ->
                val item = items[layoutPosition] as DsSettingsItemWithDescription?
                listener.onViewTypeChanged(item!!.type)
            }
        }
    }

    inner class ExternalLinkViewHolder(val binding: RowSettingsItemExternalLinkBinding) :
        ViewHolder(
            binding.root
        ) {
        /**
         * The code sent is the link entry's type, not the URL or name, so the listener has to
         * resolve the target from that type.
         */
        init {
            binding.root.setOnClickListener { v: View? ->
                val item = items[layoutPosition] as DsSettingsItemExternalLink?
                listener.onViewTypeChanged(item!!.type)
            }
        }
    }

    class FooterViewHolder(val binding: IncludeHelpFooterBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Sends TYPE_HIDE_ADS (10) as the click code, so that constant is both a view type and a
     * listener code.
     */
    inner class HideAdsViewHolder(val binding: RowSettingsHideAdsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { v: View? ->
                listener.onViewTypeChanged(TYPE_HIDE_ADS)
            }
        }
    }

    /**
     * The binding is not kept as a property because only the click listener set here uses it.
     */
    inner class EmailViewHolder(binding: SupportEmailItemBinding) : ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { v: View? ->
                listener.onViewTypeChanged(
                    40
                )
            }
        }
    }

    inner class AddContactViewHolder(binding: RowSettingsItemSupportAddContactBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Only the contactLayout child is clickable, not the whole row, unlike the other
            // support rows.
            binding.contactLayout.setOnClickListener { v: View? ->
                listener.onViewTypeChanged(41)
            }
        }
    }

    inner class WhatsAppViewHolder(binding: RowSettingsItemSupportWhatsappBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { v: View? ->
                listener.onViewTypeChanged(
                    42
                )
            }
        }
    }

    /**
     * The switch's starting state is read from AppPreferences only when the holder is created and
     * is never reset on bind. It is checked only when the stored theme is exactly "CHRISTMAS".
     */
    inner class ChristmasViewHolder(binding: SettingsChristmasBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // A click sends code 100 whatever the switch's new state is, so the listener has to
            // read or toggle the state itself.
            binding.switchWidget.setOnClickListener { v: View? ->
                listener.onViewTypeChanged(
                    100
                )
            }

            if (AppPreferences.getInstance(context).theme == "CHRISTMAS") {
                binding.switchWidget.isChecked = true
            }
        }
    }

    /**
     * Holds no reference to the binding, since the spacer row shows nothing and has no bind
     * branch.
     */
    class EmptySpaceViewHolder(binding: EmptySpaceItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * These constants are both the values returned by getItemViewType and the keys matched in
     * onCreateViewHolder, so each one must stay unique. They are kept apart from the fixed
     * listener codes 1, 2, 40, 41, 42 and 100, although TYPE_HIDE_ADS is also sent as a click
     * code.
     */
    companion object {
        // User account
        private const val TYPE_USER_ACCOUNT = 0

        // Not Signed in
        private const val TYPE_USER_ACCOUNT_NOT_SIGNED_IN = 1

        // header
        private const val TYPE_HEADER = 2

        // item
        private const val TYPE_ITEM = 3

        // has description
        private const val TYPE_ITEM_WITH_DESCRIPTION = 4

        // email support
        private const val TYPE_SUPPORT_EMAIL = 5

        // Add contact support
        private const val TYPE_SUPPORT_ADD_CONTACT = 6

        // WhatsApp support
        private const val TYPE_SUPPORT_WHATSAPP = 7

        // External Link
        private const val TYPE_EXTERNAL_LINK = 8

        // Empty space
        private const val TYPE_EMPTY_SPACE = 9

        // Hide Ads
        private const val TYPE_HIDE_ADS = 10

        // Footer
        private const val TYPE_FOOTER = 11

        // Christmas
        private const val TYPE_CHRISTMAS = 12

        // Greyed out
        private const val TYPE_GREYED_OUT = 13
    }
}
