/*
 * Declares the suspend Retrofit calls for offer listings, search, location and brochure content.
 * Every call returns the raw response, so callers must check the status and parse the body
 * themselves. A non-2xx status therefore does not throw; only transport failures do. The paths
 * begin with a slash, so they resolve against the host root and ignore any path in the base URL.
 */
package app.network

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface OffersApi {
    /**
     * The defaults fix layout version 4, a popularity-descending sort and the brochure type, while
     * limit and visible_from are passed through as the strings given.
     */
    @GET("/offers")
    suspend fun fetchLatest(
        @Query("geo") latLon: String,
        @Query("layout_version") layoutVersion: String = "4",
        @Query("limit") limit: String,
        @Query("sort") sort: String = "popularity,desc",
        @Query("type") type: String = "brochure",
        @Query("visible_from") visibleFrom: String,
        @Query("with_company") withCompany: Boolean = true) : Response<ResponseBody>

    /**
     * Each list element becomes a repeated company_id parameter: listOf(3, 7) gives
     * company_id=3&company_id=7, and an empty list adds no parameter at all.
     */
    @GET("/offers")
    suspend fun fetchFavorites(
        @Query("geo") latLon: String,
        @Query("layout_version") layoutVersion: String = "4",
        @Query("limit") limit: String,
        @Query("sort") sort: String = "popularity,desc",
        @Query("type") type: String = "brochure",
        @Query("with_company") withCompany: Boolean = true,
        @Query("company_id") companyIds: List<Int>
    ) : Response<ResponseBody>

    @GET("/offers")
    suspend fun fetchSelectedIndustry(
        @Query("geo") latLon: String,
        @Query("layout_version") layoutVersion: String = "4",
        @Query("limit") limit: String,
        @Query("sort") sort: String = "popularity,desc",
        @Query("type") type: String = "brochure",
        @Query("with_company") withCompany: Boolean = true,
        @Query("industry_id") industryIds: List<Int>,
    ) : Response<ResponseBody>

    /**
     * When industryIds is null, Retrofit omits industry_id, so the results are not filtered by
     * industry.
     */
    @GET("/offers")
    suspend fun fetchThisWeeksHits(
        @Query("geo") latLon: String,
        @Query("layout_version") layoutVersion: String = "4",
        @Query("limit") limit: String,
        @Query("sort") sort: String = "popularity,desc",
        @Query("type") type: String = "brochure",
        @Query("with_company") withCompany: Boolean = true,
        @Query("industry_id") industryIds: List<Int>? = null
    ) : Response<ResponseBody>

    @GET("/offers")
    suspend fun searchOffers(
        @Query("geo") latLon: String,
        @Query("layout_version") layoutVersion: String = "4",
        @Query("limit") limit: String,
        @Query("sort") sort: String = "popularity,desc",
        @Query("type") type: String = "brochure",
        @Query("with_company") withCompany: Boolean = true,
        @Query("search") searchTerm: String,
        @Query("industry_id") industryIds: List<Int>? = null
    ) : Response<ResponseBody>

    @GET("/location")
    suspend fun fetchLocation(): Response<ResponseBody>

    /**
     * Retrofit rejects a null path value with an exception before any request is sent.
     */
    @GET("/offers/brochures/{number}")
    suspend fun fetchCatalogContent(
        @Path("number") number: Int?,
        @Query("geo") latLon: String,
        @Query("layout_version") layoutVersion: String = "4",
        @Query("with_company") withCompany: Boolean = true
    ) : Response<ResponseBody>
}
