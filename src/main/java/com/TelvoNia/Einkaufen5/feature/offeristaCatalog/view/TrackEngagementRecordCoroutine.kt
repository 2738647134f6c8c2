/*
 * Sends one usage record to the server. The record is built from the given type and duration plus
 * the current user name, serialised to JSON, encrypted, and then posted through the web service.
 * Because execute is a suspend function, it must be called from a coroutine.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view

import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService
import com.TelvoNia.Einkaufen5.model.webCalls.DsToServerEngagementRecord
import com.TelvoNia.Einkaufen5.util.PayloadCrypto
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp

class TrackEngagementRecordCoroutine(
    private val type: String,
    private val duration: Int,
    private val webService: ListerWebService
) {

    /**
     * Sends one engagement record for the current user, encrypted with the server's public key (the setting lister.server.publicKey, else the embedded one).
     */
    suspend fun execute() {
        // The version is fixed at 1, and userChannel takes the name of the signed-in user from
        // SingletonApp.
        val dsToServerEngagementRecord =
            DsToServerEngagementRecord(
                duration = duration,
                type = type,
                userChannel = SingletonApp.getInstance().getUserName(),
                version = 1
            )

        // Serialises the record with the shared JsonMapper instance.
        val serialized = JsonMapper.getInstance().writeValueAsString(dsToServerEngagementRecord)

        // The property is read again on every execute, so setting it affects later calls.
        val publicKey = System.getProperty("lister.server.publicKey") ?:
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjMMT8tkpqDzNk526c0ADpNy0mwmYIres7sn3C3HpKlqnOY/PjWRyd0OP44rm0guRwLFbVhfGnJGbD94o+0srvEGTBJInBa1nWtExvOWJsVBoa1sfZIQKGuSTd6ScqCXYYyqsFLYd/QsaBP69dBt5nqkj3sQtyl+b7acjTKK5d7YEcdt+im3H1BEJTKLoKKMMminlhCku88q0j4GKIoAjiNe4N7yrCNQa24kfvvIk6/ad6IwSlBfkLanSnr42HrmgWeye7o+bI6c89UynpSV8PisgBE7hL78cmip7/vCjrefUXVgconRfJ9pZkMK9g2KxTFishoamfyXbZYLAm1dSUwIDAQAB"

        // When encryption returns null, the record is dropped without being posted and without any
        // error.
        val encryptedPayload =
            PayloadCrypto.encryptMessage(serialized, publicKey)
                ?: return

        // Nothing here catches exceptions, so anything thrown by the post reaches the caller, and
        // the response is not inspected.
        webService.postEngagementRecord(encryptedPayload)
    }


}
