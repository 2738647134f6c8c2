package callbacks

import android.os.Bundle

/**
 * A brochure row's store was tapped to be made a favourite, or the brochure itself to be opened.
 */
interface CompanyListener {
    fun onCompanySelected(companyId: Int, companyTitle: String)

    fun onCompanyDataReady(bundle: Bundle)
}
