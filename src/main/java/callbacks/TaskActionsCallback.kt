package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsTask

interface TaskActionsCallback {
    fun onIsModified()

    fun onTaskAdded(dsTask: DsTask)
}
