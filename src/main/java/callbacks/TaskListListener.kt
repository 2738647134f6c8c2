package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList

interface TaskListListener {
    fun onTaskListEdit(list: DsTaskList)

    fun onTaskListDelete(list: DsTaskList)

    fun onTaskListSelected(list: DsTaskList)
}
