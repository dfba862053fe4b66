package com.beldatra.iview.framework.util.groupexec;

import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.modulemanagement.PreemtedException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * This is an combination task that control the entire group task to be run.
 *
 */
public class GroupMemberExecuter {

  private final static IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(GroupMemberExecuter.class, "IVIEW");

  Set<GroupMember> groupMembers = new HashSet<GroupMember>();

  /**
   * -1 until execute sets it to the member count; a count of zero means every member reported
   * finished.
   */
  volatile int needExecuteCount = -1;

  private ThreadPoolExecutor tpe = null;

  private String appId = "";

  /**
   * <p>
   * Constructor for that control the association between the group member.
   * </p>
   *
   * @param tpe - thread pool running the group members
   */
  public GroupMemberExecuter(ThreadPoolExecutor tpe) {
    if (tpe == null) {
      throw new IllegalArgumentException();
    }
    this.tpe = tpe;
  }

  /**
   * <p>
   * Constructor for that control the association between the group member.
   * </p>
   *
   * @param tpe - thread pool running the group members
   * @param appId - Application Id
   */
  public GroupMemberExecuter(ThreadPoolExecutor tpe, String appId) {
    this(tpe);
    this.appId = appId;
  }

  /**
   * <p>
   * Adds a group member to the set of members run by this executer.
   * </p>
   *
   * @param groupMember - GroupMember
   */
  public void addGroupMember(GroupMember groupMember) {
    groupMembers.add(groupMember);
  }

  /**
   * <p>
   * Execute group member as Thread.
   * </p>
   *
   * @param groupMember - GroupMember
   */
  public void executeGroupMember(GroupMember groupMember) {
    // skip when the pool is shutting down or already shut down
    if (!tpe.isShutdown() && !tpe.isTerminating() && !tpe.isTerminated()) {
      tpe.execute(groupMember);
    }
  }

  /**
   * <p>
   * This will run the entire group task that should be executed in Thread style.
   * </p>
   *
   * @throws Exception
   */
  public synchronized void execute() throws Exception {
    Iterator<GroupMember> it = groupMembers.iterator();
    // Members must all be added before this call; later ones are not counted.
    needExecuteCount = groupMembers.size();
    LOGGER.debug("total members in executor:" + needExecuteCount);
    // With no appId the loop runs on the callback flag alone; with one, the app's entry in the
    // failed map must be true, and a missing entry fails the unboxing.
    boolean isAppFailed = true;
    if (!appId.equals("")) {
      isAppFailed = ModuleManager.getAppFailedMap().get(appId);
    }
    while (ModuleManager.callBackFlag && isAppFailed) {
      if (it.hasNext()) {
        // Only members with no pending dependencies start here; the rest are started by their
        // prerequisites as those finish.
        it.next().execute();
      } else if (breakCondition()) {
        // if executed group count decreased to 0 then all the group are executed and finished.
        LOGGER.trace("All group members are finished!!!");
        break;
      } else {
        try {
          // Releases the monitor so oneGroupMemberFinished can decrement the count and wake this
          // loop.
          this.wait();
        } catch (InterruptedException e) {
          LOGGER.trace(e.getMessage(), e);
        }
      }
    }
    // The loop also stops when the callback flag is cleared; that case is reported as preemption
    // rather than a normal return.
    if (!ModuleManager.callBackFlag) {
      throw new PreemtedException("Logout Directly is called in LoadThread");
    }
  }

  /**
   * <p>
   * One group member of Thread is finished as exclusive access.
   * </p>
   *
   * @param groupMember - GroupMember
   */
  public synchronized void oneGroupMemberFinished(GroupMember groupMember) {
    // Synchronized with execute, so the decrement and the wait check cannot interleave.
    needExecuteCount--;
    LOGGER.debug("GroupMember is finished: and current count:" + needExecuteCount);
    if (breakCondition()) {
      this.notifyAll();
    }
  }

  private boolean breakCondition() {
    return needExecuteCount == 0;
  }

  /**
   * <p>
   * This will returns the that current execution app Id.
   * </p>
   *
   * @return String
   */
  public String getAppId() {
    return appId;
  }

}
