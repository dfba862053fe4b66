package com.beldatra.iview.framework.loginProcess;

/**
 * LoginProcess.
 */
public abstract class LoginProcess {

  /**
   * initializeAllPluginsSubsystemsAndJars.
   *
   * @param isFirstLogin the flag whether login for first
   */
  public abstract void initializeAllPluginsSubsystemsAndJars(boolean isFirstLogin);


  /**
   * postLoginProcess.
   */
  public abstract void postLoginProcess();

  /**
   * postLogoutProcess.
   */
  public abstract void postLogoutProcess();

}
