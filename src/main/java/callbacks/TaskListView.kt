package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList

interface TaskListView {
    fun showTaskLists(newList: List<DsTaskList>)
}
