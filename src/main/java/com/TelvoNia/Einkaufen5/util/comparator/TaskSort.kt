/*
 * Provides four orderings for tasks: stored sort order, crossed-off state, name and owning task
 * list id, with the two text keys going through a shared locale-aware collator. Companion helpers
 * wrap one comparator as it is or negated, or chain constants so each later one only breaks ties
 * left by earlier ones.
 */
package com.TelvoNia.Einkaufen5.util.comparator

import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import java.text.Collator
import java.util.Locale

enum class TaskSort : Comparator<DsTask> {
    TASK_LIST_ITEM_SORT_ORDER_SORT {
        override fun compare(o1: DsTask, o2: DsTask): Int = o1.sortOrder.compareTo(o2.sortOrder)
    },

    TASK_LIST_ITEM_CHECKED_OFF_SORT {
        // false sorts before true, so open tasks precede crossed-off ones; wrap it with
        // thenByDescending to list crossed-off tasks first.
        override fun compare(o1: DsTask, o2: DsTask): Int = o1.isCrossedOff.compareTo(o2.isCrossedOff)
    },

    TASK_LIST_ITEM_NAME_SORT {
        override fun compare(o1: DsTask, o2: DsTask): Int = collator.compare(o1.name, o2.name)
    },

    TASK_LIST_ITEM_TASK_LISTS_ID_SORT {
        // The list id is compared as text, so tasks from the same list end up next to each other.
        override fun compare(o1: DsTask, o2: DsTask): Int = collator.compare(o1.taskListId, o2.taskListId)
    };

    companion object {
        var collator: Collator = Collator.getInstance(Locale.getDefault())

        private fun compareForward(comparator: Comparator<DsTask>, p0: DsTask, p1: DsTask) = comparator.compare(p0, p1)
        private fun compareReversed(comparator: Comparator<DsTask>, p0: DsTask, p1: DsTask) = (comparator.compare(p0, p1) * -1)
        private fun compareAll(items: Array<out TaskSort>, p0: DsTask, p1: DsTask): Int {
            for (comparator in items) {
                val result = comparator.compare(p0, p1)

                if (result != 0) {
                    return result
                }
            }

            return 0
        }

        fun thenBy(other: Comparator<DsTask>): Comparator<DsTask> = Comparator { p0, p1 -> compareForward(other, p0, p1) }

        fun thenByDescending(other: Comparator<DsTask>): Comparator<DsTask> = Comparator { p0, p1 -> compareReversed(other, p0, p1) }

        fun chainOf(vararg multiOptions: TaskSort): Comparator<DsTask> = Comparator { p0, p1 ->
            compareAll(multiOptions, p0, p1)
        }
    }
}
