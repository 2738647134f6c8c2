/*
 * Exposes the live mutable task list and applies an old list, a new list and their DiffUtil
 * result.
 */
package callbacks

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask

interface TaskListCallback {
    fun getTasks(): MutableList<DsTask>

    fun updateTasks(
        oldList: List<DsTask>,
        newList: List<DsTask>,
        result: DiffUtil.DiffResult
    )
}
