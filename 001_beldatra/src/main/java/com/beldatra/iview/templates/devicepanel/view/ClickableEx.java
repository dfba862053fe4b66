package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;

import java.awt.event.MouseEvent;

/**
 * Interface:ClickableExは、MouseEventを受け取るためにClickableを拡張する。
 * このインターフェースは、MouseEventを受け取るClickメソッドとDoubleClickメソッド、
 * およびGetDoubleClickTimeメソッドを追加する。
 *
 */
public interface ClickableEx extends Clickable {

   /**
   * 装置パネルのユーザーがComponentをクリックする時，呼び出される．
   * @param component クリックされたComponent
   * @param mouseEvent 物理的なmouseEvent
   */
  void click(DevicePanelComponent component, MouseEvent mouseEvent);

  /**
   * 装置パネルのユーザーがComponentをダブルクリックする時，呼び出される．
   * @param component ダブルクリックされたComponent
   * @param mouseEvent 物理的なmouseEvent
   */
  void doubleClick(DevicePanelComponent component, MouseEvent mouseEvent);

  /**
   * DoubleClickの判定に使用する時間。
   * @return ミリ秒単位，DoubleClickTime
   */
  int getDoubleClickTime();
}
