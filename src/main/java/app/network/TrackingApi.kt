/*
 * Declares the tracking calls as Retrofit Call objects, which the caller must execute or enqueue;
 * nothing is sent until then. Each tracking method posts its event model as the request body to
 * the trackings path, which resolves relative to the base URL, and the response body is discarded.
 */
package app.network

import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaTrackBrochureClick
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaTrackBrochureImpression
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaTrackBrochurePageClickout
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaTrackBrochurePageDuration
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaTrackBrochurePageView
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface TrackingApi {
    @POST("trackings")
    fun trackImpression(
        @Body trackingData: DsOfferistaTrackBrochureImpression
    ):  Call<Void>

    @POST("trackings")
    fun trackPageView(
        @Body trackingData: DsOfferistaTrackBrochurePageView
    ): retrofit2.Call<Void>

    @POST("trackings")
    fun trackPageDuration(
        @Body trackingData: DsOfferistaTrackBrochurePageDuration
    ): retrofit2.Call<Void>

    @POST("trackings")
    fun trackPageClickout(
        @Body trackingData: DsOfferistaTrackBrochurePageClickout
    ): retrofit2.Call<Void>

    @POST("trackings")
    fun trackClick(
        @Body trackingData: DsOfferistaTrackBrochureClick
    ): retrofit2.Call<Void>

    /**
     * An absolute Url replaces the base URL entirely, so these requests can reach any host while
     * still passing through the client's interceptors.
     */
    @GET
    fun fetchUrl(
        @Url url: String
    ): Call<Void>

    @GET
    fun fetchRawUrl(
        @Url url: String
    ): Call<Void>
}
