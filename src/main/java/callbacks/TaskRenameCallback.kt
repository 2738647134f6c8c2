package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

interface TaskRenameCallback {
    fun saveInDb(
        taskListId: String,
        newTaskName: String,
        taskId: String
    ): EnumReturnValue
}
