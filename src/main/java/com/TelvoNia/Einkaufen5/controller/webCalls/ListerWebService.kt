/*
 * Declares the server's Retrofit endpoints, resolved against the base URL of the Retrofit instance
 * that creates the service. Methods returning Call do nothing until the caller enqueues or
 * executes them, whereas suspend methods run inside a coroutine and return the Response directly.
 * Most requests send one String as the body or as a query parameter, and form-encoded ones send
 * named fields.
 */
package com.TelvoNia.Einkaufen5.controller.webCalls

import com.TelvoNia.Einkaufen5.model.datastructures.DsPromoCodeResponse
import com.TelvoNia.Einkaufen5.model.datastructures.DsWebcallParentCashbackDealPreview
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Interface used to communicate with server via Retrofit
 */
interface ListerWebService {
    /**
     * A relative path without a leading slash is appended to the base URL's path.
     */
    @POST("LookUpBarcode/")
    suspend fun lookUpBarcode(@Body base64EncodedString: String): Response<ResponseBody>

    /**
     * Each argument becomes a query parameter, so lat 52.5 and lon 13.4 add lat=52.5&lon=13.4 to
     * the URL.
     */
    @GET("fetchWeatherForecast/")
    suspend fun fetchWeatherForecast(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("lang") lang: String,
        @Query("version") version: Int,
        @Query("secret") secret: String,
    ): Response<ResponseBody>

    @POST("AuthHandler/")
    fun authenticate(
        @Body base64EncodedString: String,
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("CashbackDealsProvider/")
    fun getCashbackDeals(
        @Field("queryType") queryType: String,
        @Field("version") version: String,
    ): Call<DsWebcallParentCashbackDealPreview>

    /**
     * A leading slash makes the path resolve from the host root and drops any path in the base
     * URL.
     */
    @POST("/postEngagementRecord/v1/")
    suspend fun postEngagementRecord(@Body base64String: String): Response<ResponseBody>

    /**
     * The String goes into the URL as the payload query parameter, resolved from the host root.
     */
    @GET("/getEngagementStats/v1/")
    suspend fun getEngagementStats(@Query("payload") base64String: String): Response<ResponseBody>

    @POST("ExitGroupHandler/")
    fun exitGroup(
        @Body base64EncodedString: String,
    ): Call<ResponseBody>

    @POST("JoinGroupHandler/")
    fun joinGroup(
        @Body base64EncodedString: String,
    ): Call<ResponseBody>

    @POST("/postNotificationCatalogOpening/v1/")
    suspend fun postNotificationCatalogOpening(@Body base64String: String): Response<ResponseBody>

    @POST("UpdateBrokenDocument/")
    fun updateBrokenDocument(
        @Body base64EncodedString: String,
    ): Call<ResponseBody>

    /**
     * The function informs the group members that this client has posted a new chat messgae
     */
    @POST("InformGroupMembersAboutNewChatMessageHandler/")
    fun informGroupMembersAboutNewChatMessage(
        @Body base64EncodedString: String,
    ): Call<ResponseBody>

    @POST("FcmRegIdHandler/")
    fun registerFcmRegId(
        @Body base64EncodedString: String,
    ): Call<ResponseBody>

    /**
     * Retrieves the newest catalogs for a country and language
     */
    @FormUrlEncoded
    @POST("CatalogsProvider/")
    fun getCatalogs(
        @Field("location") latLon: String,
        @Field("isoCountryCode") isoCountryCode: String,
        @Field("version") version: String,
        @Field("queryType") queryType: String,
    ): Call<ResponseBody>

    /**
     * The language is passed as the lang query parameter of a relative GET.
     */
    @GET("getTipOfTheWeek/")
    suspend fun getTipOfTheWeek(@Query("lang") language: String): Response<ResponseBody>

    /**
     * This will create the group on the server and register it with firebase
     */
    @POST("CreateGroupHandler/")
    fun createGroup(
        @Body base64EncodedString: String,
    ): Call<ResponseBody>

    /**
     * Fetches a respective promo-code.
     */
    @FormUrlEncoded
    @POST("PromoCodeHandler/")
    fun getPromoCode(
        @Field("promoCode") promoCode: String,
    ): Call<DsPromoCodeResponse>
}
