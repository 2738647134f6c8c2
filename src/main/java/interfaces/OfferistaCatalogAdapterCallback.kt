package interfaces

import android.os.Bundle

/**
 * What a row of the show-all brochure list tells its screen: the brochure was tapped to be opened
 * (its arguments in the bundle), or its store's favourite mark was tapped.
 */
interface OfferistaCatalogAdapterCallback {
    fun onCompanyPickResult(bundle: Bundle)

    fun onFavoriteClick(companyId: Int, companyTitle: String)
}
