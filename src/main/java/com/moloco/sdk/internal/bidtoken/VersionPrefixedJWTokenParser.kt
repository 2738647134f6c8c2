/*
 * Reads the exp claim from a bid token shaped prefix:header.payload.signature by
 * Base64url-decoding its JSON payload on the IO dispatcher; any exception becomes Result.Failure
 * with code -1.
 */
package com.moloco.sdk.internal.bidtoken

import android.util.Base64

import com.moloco.sdk.internal.ApiError
import com.moloco.sdk.internal.Result

import kotlinx.coroutines.withContext

import org.json.JSONObject

internal class VersionPrefixedJWTokenParser() : BidTokenSource {
    override suspend fun fetchBidToken(token: String): Result<BidTokenData, ApiError> {
        return withContext(ioDispatcher()) {
            try {
                // Takes the second colon-separated part, then its second dot-separated segment; a
                // missing separator throws IndexOutOfBounds, caught below.
                val decodedJwt =
                    Base64.decode(
                        token.split(':')[1].split(".")[1],
                        Base64.URL_SAFE,
                    ).decodeToString()
                val jsonObject = JSONObject(decodedJwt)

                val exp = jsonObject.getLong("exp")
                Result.Success(BidTokenData(exp))
            } catch (e: Exception) {
                Result.Failure(ApiError(e.toString(), -1))
            }
        }
    }
}
