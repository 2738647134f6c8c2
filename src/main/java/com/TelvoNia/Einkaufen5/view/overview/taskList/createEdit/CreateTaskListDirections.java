/*
 * Supplies the navigation action from task-list creation to the task destination; the directions
 * carry an action id and no arguments.
 */
package com.TelvoNia.Einkaufen5.view.overview.taskList.createEdit;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.TelvoNia.Einkaufen5.R;

public class CreateTaskListDirections {
  /**
   * The private constructor leaves only the static factory usable.
   */
  private CreateTaskListDirections() {
  }

  @CheckResult
  @NonNull
  public static NavDirections toTask() {
    return new ActionOnlyNavDirections(R.id.action_frg_create_task_list_to_frg_task);
  }
}
