package com.beldatra.iview.framework.util.groupexec;

/**
 * <p>
 * This will create threads that can be inserted in to the Thread Pool.
 * </p>
 *
 */
public interface GroupTask {

  /**
   * Runs the task's work on a pool thread; dependents start only after it returns normally.
   */
  void execute();

  /**
   * <p>
   * This will returns the Group Task Name use to illustrate the user.
   * </p>
   *
   * @return String
   */
  String getPrefix();
}
