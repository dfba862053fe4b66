package com.beldatra.iview.commstyle.commandmng;

/**
 * 进程管理接口,在程序中为动态加载的进程定义一个实现此接口的类,并使用动态注册器添加到程序中.
 * 
 */
public interface IProcessManager
{
    /**
     * set if permission has been applied for to startup a process.
     *
     * @param exeId the execute file,command, which one can be check by caller uniquely
     * @return boolean whether the permission has been applied
     */
    boolean isProcessAllowed(String exeId);

    /**
     * add started process to monitory.
     *
     * @param exeid the execute file name, which one can be check by caller uniquely
     * @param process the process object upon return of Runtime.exec()
     */
    void addProcess(String exeid, Process process);

    /**
     * stop all the processes that are existed. If there are some processes that should be kept, you need check
     * processToBeKept in this method.
     */
    void stopAllProcess();
}
