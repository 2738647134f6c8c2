/*
 * Returns an integer status with a DsServerMaintenanceHeadsUpMessage, or reports failure with no
 * details at all.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsServerMaintenanceHeadsUpMessage

interface MaintenanceCallback {
    fun onResult(status: Int, dsServerMaintenanceHeadsUpMessage: DsServerMaintenanceHeadsUpMessage)

    fun onFailure()
}
