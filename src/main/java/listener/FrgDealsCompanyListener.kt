package listener

import android.os.Bundle
import callbacks.CompanyListener

/**
 * The deals screen's side of [CompanyListener]: favourite a store, open a brochure.
 */
interface FrgDealsCompanyListener : CompanyListener {
    fun onFavoriteStore(companyId: Int, companyTitle: String)

    fun onOpenCatalog(bundle: Bundle)

    override fun onCompanySelected(companyId: Int, companyTitle: String) = onFavoriteStore(companyId, companyTitle)

    override fun onCompanyDataReady(bundle: Bundle) = onOpenCatalog(bundle)
}
