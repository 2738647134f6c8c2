/*
 * Stores a push registration token for one channel in the local Couchbase database. init must run
 * before register, because it sets the helper that every lookup and write uses. register rejects a
 * null or already stored token, derives a document name from a fresh random id, checks that
 * document and writes a DsFcm record into it. Failures while preparing the document travel as
 * exceptions whose message is an EnumReturnValue name.
 */
package fcm

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsFcm
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.Document

class FcmRegistrar (
    val documentChannel: String,
    val context: Context
){
    private lateinit var couchHelper: CouchbaseDocuments

    fun init(){
        val couchbaseManager = CouchbaseManager.getInstance(context)
        couchHelper = couchbaseManager.couchHelper
    }

    fun register(regToken: String?):EnumReturnValue{
        if(regToken == null){
            return EnumReturnValue.ERROR
        }

        if(couchHelper.getFcmToken(regToken, documentChannel,context) != null){
            return EnumReturnValue.EXISTS_ALREADY
        }

        val id = UtilHash.generateRandomId() ?: return EnumReturnValue.ERROR

        // getOrCreateDocument reports failure by throwing with the enum name as its message, so
        // for example Exception("EXISTS_ALREADY") becomes EnumReturnValue.EXISTS_ALREADY here.
        val document:Document = try{
            getOrCreateDocument(id)
        }catch (e:Exception){
            return EnumReturnValue.valueOf(e.message!!)
        }

        val fcm = buildFcm(id, regToken)

        return couchHelper.upsertFcmToken(fcm, document, context)
    }

    private fun getOrCreateDocument(id:String):Document{
        // A document id that cannot be derived is reported as ERROR through the same exception
        // path.
        val documentName = findDocumentId(id) ?: throw Exception("ERROR")

        val status = checkDocument(documentName)
        // Only these two statuses stop the write; any other result of the existence check lets the
        // document object be created.
        if(status == EnumReturnValue.ERROR || status == EnumReturnValue.EXISTS_ALREADY){
            throw Exception(status.name)
        }

        return getDocument(documentName)
    }

    private fun checkDocument(documentName:String):EnumReturnValue{
        return couchHelper.checkDocumentExists(documentName,context)
    }

    private fun findDocumentId(id:String):String?{
        return couchHelper.createHashDocumentId(
            id,
            documentChannel,
            "fcm"
        )
    }

    private fun getDocument(documentName: String):Document{
        return couchHelper.createDocumentObject(documentName)
    }

    private fun buildFcm(id:String, regToken: String):DsFcm{
        // The hashed user id is the hash of the channel; the random id is the record's id.
        return DsFcm(
            hashedUserId = UtilHash.hashUserInput(documentChannel),
            id = id,
            regToken = regToken,
            userId = documentChannel,
            timestamp = AlarmTimeCalculator.getInstance().currentTimeSeconds(),
            version = 1,
            channels = documentChannel
        )
    }
}
