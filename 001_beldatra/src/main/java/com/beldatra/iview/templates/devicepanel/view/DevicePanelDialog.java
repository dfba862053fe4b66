package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.model.DevicePanelTreeModel;
import com.beldatra.iview.templates.devicepanel.model.PopupMenuAuthorization;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * デバイスパネルを表示するダイアログ．
 *
 */
public class DevicePanelDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  /* ~ datas */
  /** ダイアログのwidthの外部拡張数. */
  private static final int DIALOG_EXTERND_WIDTH = 34;
  /** ダイアログの高さの外部拡張数. */
  private static final int DIALOG_EXTERND_HEIGHT = 33;

  /** デバイスの客体. */
  private DevicePanel devicePanel = null;

  /* ~ others */
  /** ウインドウ客体. */
  private transient WindowListener windowListener = new WindowHandler();
  /** legend handler. */
  private transient LegendListener legendListener = new LegendHandler();
  //ComponentListener
  private transient ComponentListener componentListener = new ComponentHandler();

  /**デバイスの客体.
   * @return DevicePanel<br>デバイス
   */
  public DevicePanel getDevicePanel() {
    return devicePanel;
  }

  /**Constructor.
   * @param owner JFrameの客体
   * @param devicePanelTreeModel データ構造
   */
  public DevicePanelDialog(final JFrame owner,
      final DevicePanelTreeModel devicePanelTreeModel) {
    super(owner, ResPropertiesBundle.getInstance().getString("DeviceTitle"));

    //レイアウタ設定
    getContentPane().setLayout(new BorderLayout());

    // The owner frame is passed on to the DevicePanel, which uses it as the parent of the dialogs
    // it opens.
    devicePanel = new DevicePanel(owner, devicePanelTreeModel);
    getContentPane().add(devicePanel, BorderLayout.CENTER);

    //イベントリスナー登録
    addWindowListener(windowListener);
    addComponentListener(componentListener);
    devicePanel.addLegendListener(legendListener);

    // The size is set before setVisible, so the dialog first appears at its configured size.
    decideSize();
    setVisible(true);
  }

  /**
   * <p> メモ: 備考 </p>(メソッド名)getPopupMenuAuthorization.
   * ポップアップメニューの権限。<br>
   * @return <br>PopupMenuAuthorization
   */
  public PopupMenuAuthorization getPopupMenuAuthorization() {
    return devicePanel.getPopupMenuAuthorization();
  }

  /**
   * <p> メモ: 備考 </p>(メソッド名)setPopupMenuAuthorization.
   * ポップアップメニューの権限。<br>
   * @param pma 権限
   */
  public void setPopupMenuAuthorization(final PopupMenuAuthorization pma) {
    devicePanel.setPopupMenuAuthorization(pma);
  }

  /**
   * <p> メモ: 備考 </p>(メソッド名)getClickable.
   * クリック可能なインタフェース。<br>
   * @return <br>Clickable
   */
  public Clickable getClickable() {
    return devicePanel.getClickable();
  }

  /**
   * <p> メモ: 備考 </p>(メソッド名)setClickable.
   * クリック可能なインタフェース。<br>
   * @param clickable インタフェース
   */
  public void setClickable(final Clickable clickable) {
    devicePanel.setClickable(clickable);
  }

  /**
   * <p> メモ: 備考 </p>(メソッド名)refreshModel.
   * modelを更新。<br>
   * @param newModel 新データモデル
   */
  public void refreshModel(final DevicePanelTreeModel newModel) {
    devicePanel.refreshModel(newModel);
  }

  /**
   * <p> メモ: 備考 </p>(メソッド名)getCurrentSelectedComponent.
   * @return DevicePanelComponent
   * @deprecated 非推奨。
   */
  @Deprecated
  public DevicePanelComponent getCurrentSelectedComponent() {
    return devicePanel.getCurrentSelectedComponent();
  }

  /** ウインドウ閉鎖。 */
  public void windowClosing() {
    //イベントリスナの削除
    removeWindowListener(windowListener);
    removeComponentListener(componentListener);
    devicePanel.removeLegendListener(legendListener);
    windowListener = null;
    componentListener = null;
    legendListener = null;

    // removeAll is called before devicePanel.endTask, so the panel is detached from the dialog
    // before it is shut down.
    removeAll();
    devicePanel.endTask();
    dispose();
  }

  /** 仕様のサイズにセット. */
  private void decideSize() {
    Dimension size = devicePanel.getModel().getConfigureUtilities().getPanelSize();
    // The margins add room for the dialog frame; for example, a 600x400 panel gives a 634x433
    // dialog.
    setSize(size.width + DIALOG_EXTERND_WIDTH,
        size.height + DIALOG_EXTERND_HEIGHT);
  }

  /* ~ inner classes */
  /** Window handler. */
  private class WindowHandler extends WindowAdapter {

    /**@param wve WindowEvent
     * @see java.awt.event.WindowAdapter#windowClosing(WindowEvent)
     */
    public void windowClosing(final WindowEvent wve) {
      // Closing through the window button runs the same teardown as a direct call to
      // windowClosing().
      DevicePanelDialog.this.windowClosing();
    }
  }

  /** legend handler. */
  private class LegendHandler implements LegendListener {

    /**@param legendButtonWidth 事象のデータ
     * @see com.beldatra.iview.templates.devicepanel.view.LegendListener
     *   #legendExpanding(int)
     */
    public void legendExpanding(final int legendButtonWidth) {
      // The legend width is ignored; the only effect is showing or hiding the legend panel.
      devicePanel.legendPanel.setVisible(true);
    }

    /**@param legendButtonWidth 事象のデータ
     * @see com.beldatra.iview.templates.devicepanel.view.LegendListener
     *   #legendClosing(int)
     */
    public void legendClosing(final int legendButtonWidth) {
      devicePanel.legendPanel.setVisible(false);
    }
  }

  /** Component handler. */
  private class ComponentHandler extends ComponentAdapter {

    /**DevicePanelDialogのリサイズでは何もしない。
     * @param ce ComponentEvent
     * @see java.awt.event.ComponentAdapter
     *   #componentResized(ComponentEvent)
     */
    public void componentResized(final ComponentEvent ce) {
    }
  }
}
