/*
 * Provides the content of the emulation shelf dialog and keeps that dialog in step with it. The
 * constructor installs a placeholder drawing panel over an empty 10 by 10 shelf. setDrawingPanel
 * swaps in a panel and draws its shelf, then sizes and places the device panel's
 * EmulationalShelfDialog. It also titles the dialog from the shelf tooltip, registers this panel
 * with the dialog and shows it. notifyEmulationalPanelClose does nothing once drawingPanel is
 * null, so it has to run before endTask, which nulls it.
 */
package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.model.EmulationalListener;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * <p> 説明 Emulational </p>
 *
 */
class EmulationalDevicePanel extends JPanel {

  /** Serial ID. */
  private static final long serialVersionUID = 1L;

  /** デバッグ用のロギング設定。 */
  private static final IviewLoggerProxy LOGGER =
    IviewLoggerProxy.getLogger(EmulationalDevicePanel.class, "IVIEW");

  /* ~ datas */
  /** ダイアログの高さの外部拡張数. */
  private static final int EMULATE_EXTEND_HEIGHT = 33;
  /** ダイアログのwidthの外部拡張数. */
  private static final int EMULATE_EXTEND_WIDTH = 8;

  //資源ファイル
  private transient ResPropertiesBundle res =
    ResPropertiesBundle.getInstance();

  //デバイスパネル
  private DevicePanel devicePanel = null;

  /* ~ properties */
  /** エミュレーション描画パネル. */
  private LmtEmulationalDrawingPanel drawingPanel;

  /** 描画パネル. */
  private FacilityDrawingPanel facilityDrawingPanel = null;

  //現在のSIZE
  private Dimension dimension = new Dimension();

  /**
   * <p> Constructor. </p>
   *
   * @param devicePanel DevicePanel
   */
  EmulationalDevicePanel(final DevicePanel devicePanel) {
    // Every trace message is logged at debug level.
    traceMessage("EmulationalDevicePanel()", "building...");

    //レイアウタ
    setLayout(new BorderLayout());

    this.devicePanel = devicePanel;
    // Placeholder, replaced by setDrawingPanel.
    drawingPanel = new LmtEmulationalDrawingPanel(new Shelf(
          new ComponentData("", "", "", null),
          new Rectangle(0, 0, 10, 10)),
          devicePanel);
  }

  /**
   * <p> 包括的な情報 </p>
   * (メソッド名)endTask.
   * 処理を終了します。<br>
   *
   * <p> final </p>
   */
  final void endTask() {
    traceMessage("endTask()", "");
    if (drawingPanel != null) {
      drawingPanel.endTask();
    }
    //エミュレーションパネルが閉じた状態にします。
    DevicePanelComponent.isOpenEmulational = false;
    if (facilityDrawingPanel != null) {
      facilityDrawingPanel.clear();
    }
    drawingPanel = null;
    facilityDrawingPanel = null;
  }

  /**
   * エミュレーション用シェルフダイアログが閉じた事を通知します。
   * これは、クライアントの事象リスナに、通知します。
   */
  final void notifyEmulationalPanelClose() {
    traceMessage("notifyEmulationalPanelClose()",
      "drawingPanel=" + drawingPanel + ", devicePanel=" + devicePanel);
    // Both references are required; after endTask the drawing panel is null and no notification is
    // sent.
    if (devicePanel != null
        && drawingPanel != null) {
      EmulationalListener listener =
        devicePanel.getEmulationalListener();
      if (listener != null) {
        listener.closeEmulationalPanel(drawingPanel.getShelf());
      }
    }
  }

  /**
   * @return FacilityDrawingPanel
   */
  final FacilityDrawingPanel getFacilityDrawingPanel() {
    return facilityDrawingPanel;
  }

  /**
   * @param fdp FacilityDrawingPanel
   */
  final void setFacilityDrawingPanel(final FacilityDrawingPanel fdp) {
    traceMessage("setFacilityDrawingPanel()", "fdp=" + fdp);
    this.facilityDrawingPanel = fdp;
  }

  /**
   * 描画客体に必要なパネル客体を接続して、パネルへの調整を行う
   * 引数の描画パネルで指定された描画領域で描画する
   * @param dp LmtEmulationalDrawingPanel
   */
  final void setDrawingPanel(final LmtEmulationalDrawingPanel dp) {
    // Defaults to centring the dialog on screen.
    setDrawingPanel(dp, true);
  }

  /**
   * Sets the drawing panel.
   * 描画客体に必要なパネル客体を接続して、パネルへの調整を行う
   * 引数の描画パネルで指定された描画領域で描画する
   * @param dp LmtEmulationalDrawingPanel
   * @param locateCenter ダイアログを画面の中央に配置するか否か
   */
  final void setDrawingPanel(
      final LmtEmulationalDrawingPanel dp,
      final boolean locateCenter) {

    traceMessage("setDrawingPanel()", "panel=" + dp);

    // The previous drawing panel is removed from the layout, but it is not ended here.
    this.removeAll(); //すべてのパネルを削除

    drawingPanel = dp; //新しいパネルの抽出

    Shelf behindShelf = (Shelf) drawingPanel.getContainer(); //棚を取り出す
    Graphics2D g2d = drawingPanel.getDrawingGraphics(); //描画用のグラフィックスを取得する
    behindShelf.draw(g2d);
    g2d.dispose();

    this.add(drawingPanel, BorderLayout.CENTER); //パネルの中央に、描画パネルを登録する

    EmulationalShelfDialog esd = devicePanel.getEmulationalDialog();
    // The dialog is the shelf size plus margins with no upper cap; a 200 by 100 shelf gives 208 by
    // 133.
    dimension = new Dimension(behindShelf.getWidth() + EMULATE_EXTEND_WIDTH,
          behindShelf.getHeight() + EMULATE_EXTEND_HEIGHT);
    esd.setSize(dimension);

    //ダイアログの場所
    Point point = esd.getLocation();
    if (locateCenter) { //ダイアログを画面の中央に、設定します。
      ScreenToolKit.centerLocateToScreen(esd);
    } else { //画面からはみ出さないように調整して、設定します。
      // x is reset only when the whole dialog sits off the left edge: at x = -300 with width 208
      // the right edge is at -92, so x becomes 0, while x = -100 is kept. y is reset to 0 whenever
      // it is negative.
      if (point.x + dimension.width < 0) {
        point.x = 0;
      }
      if (point.y < 0) {
        point.y = 0;
      }
      esd.setLocation(point);
    }

    //タイトルセット
    esd.setTitle(getTitleFromTooltip());

    // Registers this panel with the dialog before it is validated and shown.
    esd.setEmulationalDevicePanel(this);
    esd.validate();
    esd.setVisible(true);
  }

  /**
   * 描画パネルを取り出す。
   * @return 描画パネル
   */
  final LmtEmulationalDrawingPanel getDrawingPanel() {
    return drawingPanel;
  }

  /**
   * ツールチップからタイトルを作成して返します。
   * @return String
   */
  final String getTitleFromTooltip() {
    // Each failed lookup returns null, and that null is then passed to the dialog's setTitle.
    if (drawingPanel == null) {
      traceMessage("getTitleFromTooltip()", "drawingPanel is null.");
      return null;
    }

    Shelf shelf = (Shelf) drawingPanel.getContainer();
    if (shelf == null) {
      traceMessage("getTitleFromTooltip()", "shelf is null.");
      return null;
    }

    String tooltip = shelf.getToolTipText();
    if (tooltip == null) {
      traceMessage("getTitleFromTooltip()", "tooltip is null.");
      return null;
    }
    StringBuffer strbuf = new StringBuffer(res.getString("EmulationalPanel"));
    // Keeps the text up to and including the first space after the last colon; "Rack:1 Slot:3
    // main" gives "Rack:1 Slot:3 ". If no space follows the last colon, indexOf returns -1 and the
    // kept part is empty.
    strbuf.append(" - ").append(tooltip.substring(0,
          tooltip.indexOf(' ', tooltip.lastIndexOf(':')) + 1));
    // The face label is added only when the node has more children than the front count; its
    // wording follows the current behind flag.
    if (shelf.getRelatedTreeNode().getChildCount() > shelf.getFrontChildCount()) {
      strbuf.append(' ').append(
          res.getString(shelf.getBehindEnabled() ? "BehindTitle" : "FrontTitle"));
    }
    return strbuf.toString();
  }

  /**
   * get dimension.
   * @return dimension Dimension
   */
  public Dimension getParentDimension() {
    // Holds the size computed by the last setDrawingPanel, and is 0 by 0 before the first call.
    return dimension;
  }

  /**
   * The method name is ignored; only the message is logged.
   */
  private static void traceMessage(final String method, final String message) {
    LOGGER.debug(message);
  }
}
