package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;

/**
 * <p> Description: Clickable Interface</p>
 *
 */
public interface Clickable {

  /**
   * この方法のインプリメンテーションは、装置パネルのユーザーがComponentを
   * クリックする時，呼び出される．
   * @param component 送信のComponent
   */
  void click(DevicePanelComponent component);

  /**
   * この方法のインプリメンテーションは、装置パネルのユーザーがComponentを
   * ダブルクリックする時，呼び出される．
   * @param component 送信のComponent
   */
  void doubleClick(DevicePanelComponent component);
}
