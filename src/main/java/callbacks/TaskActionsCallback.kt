/*
 * Clears all tasks, or reports one changed DsTask to the implementer.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsTask

interface TaskActionsCallback {
    fun onClearTasks()

    fun onTaskChanged(dsTask: DsTask)
}
