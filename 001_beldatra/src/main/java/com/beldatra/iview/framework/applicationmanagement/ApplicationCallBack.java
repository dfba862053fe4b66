package com.beldatra.iview.framework.applicationmanagement;

/**
 * This interface defines the callbacks that are invoked on application lifecycle events.
 *                                  
 */

public interface ApplicationCallBack{


  /**
   * This method will be called once the launching of an application is complete
   * 
   * @param appId
   *          It is a String. It is Id of application.
   */
  void applicationLaunched(String appId);


  /**
   * This method will be called when an application is activated
   * 
   * @param appId
   *          It is a String. It is Id of application
   */

  void applicationActivated(String appId);


  /**
   * This method will be called when an application is deactivated
   * 
   * @param appId
   *          It is a String. It is Id of application
   */
  void applicationDeactivated(String appId);

  /**
   * This method will be called before loading a application
   * 
   * @param appId
   *          It is a String. It is Id of application
   */

  void applicationStarting(String appId);

}
