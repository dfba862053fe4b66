/*
 * A fixed-size dialog showing the rear face of a shelf inside a scroll pane. The constructor
 * installs a placeholder panel over an empty 10 by 10 shelf, so drawingPanel is never null when
 * setDrawingPanel ends the old panel. setDrawingPanel hides the dialog, swaps in the new panel,
 * draws its shelf in behind mode, sizes the window to the shelf within a 640 by 480 cap, centres
 * it and shows it again. The dialog also carries the front panel that BehindDrawingPanel reads
 * when clearing the other face's selection.
 */
package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * <p>後面の棚を表示するダイアログ。</p>
 *
 */
class BehindShelfDialog extends JDialog {

  private static final long serialVersionUID = 1L;
  /**
   * Height added to the shelf height in setDrawingPanel before the cap is applied.
   */
  private static final int EXTEND_HEIGHT = 33;
  private static final int EXTEND_WIDTH = 8;
  //資源ファイル
  private transient ResPropertiesBundle res = ResPropertiesBundle.getInstance();
  //後面描画パネル
  private BehindDrawingPanel drawingPanel = null;
  //前面描画パネル
  private FrontDrawingPanel frontDrawingPanel = null;
  //後面主画面の横の長さ
  private final int DEFAULT_WIDTH = 640;
  //後面主画面の縦の長さ
  private final int DEFAULT_HEIGHT = 480;

  /**
   * Front drawing panel.
   * @return see above
   */
  FrontDrawingPanel getFrontDrawingPanel() {
    return frontDrawingPanel;
  }

  /**
   * Constructor.
   * @param owner JFrame
   * @param devicePanel the parent panel
   */
  BehindShelfDialog(
      final JFrame owner, final DevicePanel devicePanel) {
    // This resource title is replaced a few lines later by one prefixed with the parent window's
    // title.
    super(owner, ResPropertiesBundle.getInstance().getString("BehindTitle"));
    this.setResizable(false);
    getContentPane().setLayout(new BorderLayout());
    // Placeholder panel, replaced by the first call to setDrawingPanel.
    drawingPanel = new BehindDrawingPanel(
        new Shelf(
        new ComponentData("", "", "", null),
        new Rectangle(0, 0, 10, 10)),
        devicePanel);

    // A null parent title turns into the text "null" through string concatenation.
    setTitle(drawingPanel.getTitle() + "-" + res.getString("BehindTitle"));
  }

  /**
   * 描画客体に必要なパネル客体を接続して、パネルへの調整を行う
   * 引数の描画パネルで指定された描画領域で描画する
   * @param dp BehindDrawingPanel
   */
  void setDrawingPanel(final BehindDrawingPanel dp) {

    // Hidden first, so the content swap and resize are not seen half done.
    setVisible(false); //まず初めに、画面を隠す

    this.getContentPane().removeAll(); //すべてのパネルを削除
    // The old panel is ended before its reference is overwritten, which leaves no other way to
    // reach it.
    drawingPanel.endTask(); //古いパネルの終了処理

    drawingPanel = dp; //新しいパネルの抽出

    // Assumes the new panel's container is a Shelf; any other type throws ClassCastException.
    Shelf behindShelf = (Shelf) drawingPanel.getContainer(); //棚を取り出す

    // The shelf is drawn in behind mode, and the flag is cleared again once drawing is done.
    behindShelf.setBehindEnabled(true);
    Graphics2D g2d = drawingPanel.getDrawingGraphics(); //描画用のグラフィックスを取得する

    behindShelf.draw(g2d);
    g2d.dispose();

    behindShelf.setBehindEnabled(false);
    //棚のサイズ（幅、高さ）にセットする（画像でスクロール）
    drawingPanel.setPreferredSize(new Dimension(
          behindShelf.getWidth(), behindShelf.getHeight()));
    // The preferred and minimum sizes both match the shelf, so a shelf larger than the window
    // scrolls instead of shrinking.
    drawingPanel.setMinimumSize(new Dimension(
          behindShelf.getWidth(), behindShelf.getHeight()));

    JScrollPane drawingPanelScrollPane = new JScrollPane(drawingPanel);
    getContentPane().add(drawingPanelScrollPane, BorderLayout.CENTER);

    // For a 700 by 300 shelf the width is min(640, 708) = 640 and the height min(480, 333) = 333.
    int width = Math.min(DEFAULT_WIDTH,
        behindShelf.getWidth() + EXTEND_WIDTH);
    int height = Math.min(DEFAULT_HEIGHT,
        behindShelf.getHeight() + EXTEND_HEIGHT);

    setSize(width, height);

    setTitle(drawingPanel.getTitle() + "-" + res.getString("BehindTitle"));

    // Centring runs after setSize, so the final size is the one that gets centred.
    ScreenToolKit.centerLocateToScreen(this);

    // setVisible(true) on a modal dialog blocks until it closes, so it is deferred to the event
    // queue and this method returns first.
    if (isModal()) {
      SwingUtilities.invokeLater(
          new Runnable() {
            public void run() {
              BehindShelfDialog.this.setVisible(true);
            }
          });
      return;
    }

    setVisible(true);
  }

  /**
   * FrontPanelを設定。
   * @param fdp 表面の棚を描くパネル
   */
  void setFrontDrawingPanel(final FrontDrawingPanel fdp) {
    this.frontDrawingPanel = fdp;
  }

  /**
   * 描画パネルを取り出す。
   * @return 描画パネル
   */
  DrawingPanel getDrawingPanel() {
    return drawingPanel;
  }

  /**
   * 描画パネルの処理を終了し、ダイアログを破棄する。
   */
  void endTask() {
    // Ends the drawing panel, drops the front panel reference, then disposes the dialog.
    if (drawingPanel != null) {
      drawingPanel.endTask();
    }

    this.frontDrawingPanel = null;
    this.dispose();
  }

  /** 後面Dialogのクローズ処理。 */
  public void windowClosing() {
    ((BehindDrawingPanel) getDrawingPanel()).clear();
  }
}
