package com.beldatra.iview.framework.util.groupexec;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * This class is used for execute some method within a thread style.
 * </p>
 *
 */
public class GroupMember extends Thread {

  private GroupTask groupTask = null;

  /**
   * <p>
   * This enumerator type is used for indicating the state of this instance.
   * </p>
   *
   */
  public static enum State {
    /**
     * this indicates that the group task is a new one and not be executed yet.
     */
    NEW,
    /**
     * this indicates that the group task is already executed.
     */
    DONE
  }

  private State state = State.NEW;

  private Object EXECUTE_LOCK = new Object();

  private GroupMemberExecuter gme = null;

  private Set<GroupMember> dependsOnMembers = new HashSet<GroupMember>();

  private Set<GroupMember> dependentMembers = new HashSet<GroupMember>();

  /**
   * <p>
   * group task will be executed inside groupMemberExecuter.
   * </p>
   *
   * @param groupTask
   * @param gme
   */
  public GroupMember(GroupTask groupTask, GroupMemberExecuter gme) {
    this.groupTask = groupTask;
    this.gme = gme;
    // Registers itself with the executer at construction, so every member counts towards the
    // executer's finish count.
    gme.addGroupMember(this);
  }

  /**
   * <p>
   * This member will wait for the target to be finished before it is executed.
   * </p>
   *
   * @param target member this one depends on.
   * @return true if the dependency was added, false if it would be cyclic or self-referencing.
   */
  public boolean dependsOn(GroupMember target) {
    // The walk starts from the target's own dependencies, so the new edge is refused if the target
    // already reaches this member, which would make the two wait on each other forever.
    boolean cyclic = isTargetDependOnSource(this, target);
    if (!cyclic && this != target) {
      dependsOnMembers.add(target);
      target.addDependent(this);
      return true;
    }
    return false;
  }

  /**
   * Recursive walk over the depends-on graph of target; returns true when source is reachable. Has
   * no visited set, so shared sub-dependencies are walked once per path.
   */
  public boolean isTargetDependOnSource(GroupMember source, GroupMember target) {
    Set<GroupMember> depends = target.getDependence();
    if (null == depends) {
      return false;
    }
    for (GroupMember gm : depends) {
      if (source == gm) {
        return true;
      }
      boolean cyclic = isTargetDependOnSource(source, gm);
      if (cyclic) {
        return true;
      }
    }
    return false;
  }

  private void addDependent(GroupMember source) {
    dependentMembers.add(source);
  }

  private synchronized void removeDependsOn(GroupMember groupMember) {
    dependsOnMembers.remove(groupMember);
  }

  /**
   * <p>
   * The members that must be finished before this member can be executed.
   * </p>
   *
   * @return members this one depends on.
   */
  public Set<GroupMember> getDependence() {
    return dependsOnMembers;
  }

  /**
   * <p>
   * The members that depend on this member.
   * </p>
   *
   * @return members depending on this one.
   */
  public Set<GroupMember> getInvertedDependence() {
    return dependentMembers;
  }

  /**
   * <p>
   * Overrides the Thread method.
   * </p>
   *
   * {@inheritDoc}
   */
  @Override
  public void run() {
    String currName = Thread.currentThread().getName();
    try {
      // The thread takes the task prefix as its name while the task runs; the finally block
      // restores the pooled thread's old name even if execute throws.
      Thread.currentThread().setName(groupTask.getPrefix());
      try {
        groupTask.execute();
      } finally {
        if (!dependentMembers.isEmpty()) {
          // Runs before the finish report so dependents are already queued by the time the
          // executer's count can reach zero.
          notifyDependents();
        }
        // Reported even when the task throws, so the executer's count still reaches zero.
        gme.oneGroupMemberFinished(this);
      }
    } finally {
      Thread.currentThread().setName(currName);
    }

  }

  private void notifyDependents() {
    for (GroupMember dependent : dependentMembers) {
      // The edge must be removed first: a dependent only starts once its own depends-on set is
      // empty.
      dependent.removeDependsOn(this);
      dependent.execute();
    }
  }

  /**
   * <p>
   * Run the entire group task as a Thread that can be traversable.
   * </p>
   */
  public void execute() {
    // With several prerequisites, each finishing one calls this; only the call that finds the set
    // empty goes on, and the NEW to DONE switch under the lock lets it be submitted just once.
    if (dependsOnMembers.isEmpty()) {
      synchronized (EXECUTE_LOCK) {
        if (state.equals(State.NEW)) {
          // Set before submitting, so a second caller racing in sees DONE and does nothing.
          state = State.DONE;
          gme.executeGroupMember(this);
        }
      }
    }
  }

  /**
   * <p>
   * Overwrite the Object method.
   * </p>
   *
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    return groupTask.toString();
  }

}
