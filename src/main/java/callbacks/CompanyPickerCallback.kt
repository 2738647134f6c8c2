/*
 * Delivers a picked company's id and title, or a Bundle describing a new shop.
 */
package callbacks

import android.os.Bundle

interface CompanyPickerCallback {
    fun onResultReceived(companyId: Int, companyTitle: String)

    fun onNewShopCreated(bundle: Bundle)
}
