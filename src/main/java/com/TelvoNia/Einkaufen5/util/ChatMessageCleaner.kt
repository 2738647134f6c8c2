/*
 * Deletes locally stored chat messages that are older than two weeks. It fetches all messages and
 * compares each second-based timestamp with the current time. For each expired message it rebuilds
 * the Couchbase document id from the message id and channels, then deletes the document if it is
 * found.
 */
package com.TelvoNia.Einkaufen5.util

import android.content.Context
import app.chat.message.ChatMessageManager
import com.TelvoNia.Einkaufen5.model.datastructures.DsChatMessage
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ChatMessageCleaner {

    companion object {
        /**
         * In seconds, to match currentTimeSeconds and the message timestamps.
         */
        private const val TWO_WEEKS_SECONDS = 14 * 24 * 60 * 60 // 1209600
    }

    fun deleteOldChatMessages(context: Context){

        try {

            val alarmTimeCalculator = AlarmTimeCalculator.getInstance()

            // Current time in seconds
            val now: Long = alarmTimeCalculator.currentTimeSeconds()

            val couchbaseManager: CouchbaseDocuments = CouchbaseManager.getInstance(context).getCouchHelper()
            val chatMessageManager = ChatMessageManager(context)

            // Get chat messages
            val allChatMessages: List<DsChatMessage> =
                chatMessageManager.fetchChatMessages()

            // A message expires only when its timestamp plus two weeks is strictly below now. For
            // example, now 2,000,000 and timestamp 700,000 give 1,909,600 < 2,000,000, so that
            // message is deleted; a message exactly two weeks old is kept.
            for (i in allChatMessages.indices) {

                // Check if message is older than two weeks
                if (allChatMessages[i].timestamp + TWO_WEEKS_SECONDS < now) {

                    // Delete Chat message
                    val uniqueDocIdChat =
                        couchbaseManager.createHashDocumentId(
                            allChatMessages[i].id,
                            allChatMessages[i].channels, "chatMessage"
                        )

                    // A null id or a document that no longer exists is skipped silently.
                    if (uniqueDocIdChat != null) {
                        val chatDoc =
                            couchbaseManager.getDocument(uniqueDocIdChat, context)

                        if (chatDoc != null) {
                            couchbaseManager.deleteDocument(
                                chatDoc,
                                context
                            )
                        }
                    }

                }

            }

        }catch (e: Exception){
            // One try wraps the whole loop, so the first exception stops all remaining deletions.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }
}
