/*
 * Renames a task within a task list; unlike the category, shop and unit rename callbacks, its
 * status is non-null.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

interface TaskRenameCallback {
    fun renameTask(
        taskListId: String,
        newTaskName: String,
        taskId: String
    ): EnumReturnValue
}
