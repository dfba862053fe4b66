/*
 * Draws the rear face of a shelf and routes every mouse, key and reordering action to the
 * DrawingPanel superclass with the shelf's behind flag switched on only for the length of that
 * call. On press and release it first drops the selection held by the front panel, so only one
 * face has a selected component at a time. It reaches the front panel through the device panel's
 * rear-shelf dialog. Escape disposes that dialog. The handlers all dereference shelf, so they rely
 * on clear not having run before them.
 */
package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.model.component.Shelf;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * <p>任务：描画後面板内容。</p>
 * <p>描述：描画後面板，设定选中组件为null。</p>
 *
 */
class BehindDrawingPanel extends DrawingPanel {

  private static final long serialVersionUID = 1L;
  /**
   * Holds the same shelf that is passed to the superclass, kept here so the handlers can toggle
   * its behind flag; transient, so it is not written when the panel is serialized.
   */
  transient Shelf shelf = null;
  /**
   * Set through setFrontDrawingPanel; keepOneSelected does not read it and asks the rear-shelf
   * dialog for the front panel instead.
   */
  private DrawingPanel frontDrawingPanel = null;
  /**
   * Computed once in the constructor and not refreshed, so it reflects the window that held the
   * device panel at construction time.
   */
  private String title = null;

  /**
   * Constructor.
   * @param shelf Shelf
   * @param devicePanel the parent panel
   */
  BehindDrawingPanel(final Shelf shelf, final DevicePanel devicePanel) {
    super(shelf, devicePanel);
    this.shelf = shelf;
    // Gives null when the device panel is not yet inside a JInternalFrame, JFrame or JDialog.
    title = this.getParentTitle(devicePanel);

    addKeyListener(new KeyAdapter() {

      /**
       * Key press.
       * @param ke KeyEvent
       */
      public void keyPressed(final KeyEvent ke) {
        // Escape is the only key acted on here; it closes the rear-shelf dialog owned by the
        // device panel, not just this panel.
        if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
          if (devicePanel != null) {
            devicePanel.getBehindShelfDialog().dispose();
          }
        }
      }
    });
  }

  public String getTitle() {
    return title;
  }

  /**
   * Gets the title.
   * @param panel the parent panel
   * @return the title
   */
  private String getParentTitle(final JPanel panel) {

    // Stays null when no ancestor is one of the three window types.
    String parentTitle = null;

    Container parent = panel.getParent();

    // Climbs from the panel's parent and stops at the first window-like ancestor; for a panel in a
    // scroll pane inside a JInternalFrame inside a JFrame, the internal frame is met first, so its
    // title wins.
    while (null != parent) {

      if (parent instanceof JInternalFrame) {
        parentTitle = ((JInternalFrame) parent).getTitle();
        break;
      } else if (parent instanceof JFrame) {
        parentTitle = ((JFrame) parent).getTitle();
        break;
      } else if (parent instanceof JDialog) {
        parentTitle = ((JDialog) parent).getTitle();
        break;
      } else {
        parent = parent.getParent();
      }
    }

    return parentTitle;
  }

  /**
   * Sets FrontPanel.
   * @param fdp the property value
   */
  protected void setFrontDrawingPanel(final DrawingPanel fdp) {
    this.frontDrawingPanel = fdp;
  }

  /**
   * Gets FrontPanel.
   * @return see above
   */
  protected DrawingPanel getFrontDrawingPanel() {
    return frontDrawingPanel;
  }

  /**
   * 選択鎖を一つに限って選択する（前面パネルとの調整）
   * 後面パネルは、選択鎖を一つに限って、選択する
   * @param event MouseEvent
   * @see javax.swing.event.MouseInputListener#mousePressed(MouseEvent)
   */
  public void mousePressed(final MouseEvent event) {
    // The front selection is cleared before the superclass handles the press, so the front
    // highlight is dropped before a rear component can be selected.
    keepOneSelected();
    //後面内部処理切り替え
    shelf.setBehindEnabled(true);
    // The behind flag is true only around this call and is reset to false right after it.
    super.mousePressed(event);
    shelf.setBehindEnabled(false);
  }

  /**
   * @see com.beldatra.iview.templates.devicepanel.view.DrawingPanel
   *   #keepOneSelected()
   */
  protected void keepOneSelected() {
    //後面内部処理切り替え
    shelf.setBehindEnabled(false);

    // Each guard returns with nothing changed except the behind flag, which has already been reset
    // to false.
    if (devicePanel == null) {
      return;
    }

    if (devicePanel.getBehindShelfDialog() == null) {
      return;
    }

    DrawingPanel fdp = devicePanel.getBehindShelfDialog().
        getFrontDrawingPanel();

    if (fdp == null) {
      return;
    }

    // The selected front component is drawn once more on the front panel's drawing graphics, then
    // the reference is dropped and the panel repainted.
    if (fdp.selectedComponent != null) {
      Graphics2D g2d = fdp.getDrawingGraphics();
      fdp.selectedComponent.draw(g2d);
      fdp.selectedComponent = null;
      fdp.repaint();
    }
  }

  /**
   * ○MouseReleased.
   * 再描画をする
   * @param event MouseEvent
   * @see javax.swing.event.MouseInputListener#mouseReleased(MouseEvent)
   */
  public void mouseReleased(final MouseEvent event) {

    // Release repeats the press sequence: clear the front selection, then run the superclass with
    // the flag on.
    keepOneSelected();
    //後面内部処理切り替え
    shelf.setBehindEnabled(true);
    super.mouseReleased(event);
    shelf.setBehindEnabled(false);
  }

  /**@param mouseEvent MouseEvent*/
  protected void progressRightClick(final MouseEvent mouseEvent) {
    //後面内部処理切り替え
    shelf.setBehindEnabled(true);
    // This and the handlers below use the same wrap, flag on, superclass call, flag off, but do
    // not clear the front selection.
    super.progressRightClick(mouseEvent);
    shelf.setBehindEnabled(false);
  }

  /**
   * ○MouseClick.
   * @param event the event
   */
  public void mouseClicked(final MouseEvent event) {
    //後面内部処理切り替え
    shelf.setBehindEnabled(true);
    super.mouseClicked(event);
    shelf.setBehindEnabled(false);
  }

  /**
   * ○MouseMoved.
   * @param event the event
   */
  public void mouseMoved(final MouseEvent event) {
    //後面内部処理切り替え
    shelf.setBehindEnabled(true);
    super.mouseMoved(event);
    shelf.setBehindEnabled(false);
  }

  /** 終了処理。 */
  void endTask() {
    // Only delegates; the references held here are released by clear, not by endTask.
    super.endTask();
  }

  /** 後面Panelのクリア処理。 */
  void clear() {
    // Drops the front panel, the shelf and the selection; any handler called afterwards
    // dereferences the null shelf.
    frontDrawingPanel = null;
    shelf = null;
    selectedComponent = null;
  }

  public Shelf getShelf() {
    return shelf;
  }

  /** 表示順に最後をキーに変える。*/
  protected void extentLastToFirst() {
    //選択コンポーネントが棚の場合、処理を行わない
    if (selectedComponent instanceof Shelf) {
      // Reordering is skipped when the shelf itself is selected, and the flag is left untouched in
      // that case.
      return;
    }

    //後面内部処理切り替え
    shelf.setBehindEnabled(true);
    super.extentLastToFirst();
    shelf.setBehindEnabled(false);
  }

  /** 表示順に最初をキーに変える。*/
  protected void extentFirstToLast() {
    //選択コンポーネントが棚の場合、処理を行わない
    if (selectedComponent instanceof Shelf) {
      return;
    }

    //後面内部処理切り替え
    shelf.setBehindEnabled(true);
    super.extentFirstToLast();
    shelf.setBehindEnabled(false);
  }

  /**Z値を前面に移動。*/
  protected void DepthHightToLower() {
    //後面内部処理切り替え
    shelf.setBehindEnabled(true);
    // Unlike the two extent methods, the depth moves have no check for a selected shelf.
    super.DepthHightToLower();
    shelf.setBehindEnabled(false);
  }

  /**前面に設定されたZ値を後ろに移動。*/
  protected void depthLowerToHight() {
    //後面内部処理切り替え
    shelf.setBehindEnabled(true);
    super.depthLowerToHight();
    shelf.setBehindEnabled(false);
  }

  /**key リリース*/
  protected void keyReleased() {
    //後面内部処理切り替え
    shelf.setBehindEnabled(true);
    // Key release runs the superclass logic in behind mode as well.
    super.keyReleased();
    shelf.setBehindEnabled(false);
  }
}
