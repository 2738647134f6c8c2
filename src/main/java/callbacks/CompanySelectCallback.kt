/*
 * Delivers a selected company's id and title, or a Bundle for updating the list.
 */
package callbacks

import android.os.Bundle

interface CompanySelectCallback {
    fun onCompanySelected(companyId: Int, companyTitle: String)

    fun onUpdateShoppingList(bundle: Bundle)
}
