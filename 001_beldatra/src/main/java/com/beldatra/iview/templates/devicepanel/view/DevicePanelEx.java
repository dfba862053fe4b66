/*
 * Extends DevicePanel so that it follows refreshes of its tree model. The constructor registers a
 * ModelRefreshHandler on the model. When a refresh fires, the handler pushes the stored panel size
 * into the new model, refreshes the legend and calls refreshModel. refreshModel moves the change
 * listener to the new model, then redraws each top-level frame node into the drawing panel at the
 * same index.
 */
package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.model.DevicePanelTreeModel;
import com.beldatra.iview.templates.devicepanel.model.ModelRefreshListener;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;

import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * DevicePanelEx クラス。
 *
 */
public class DevicePanelEx extends DevicePanel {

  /* ~ datas */
  private static final long serialVersionUID = 1L;

  /* ~ others */
  private transient ModelRefreshListener modelRefreshListener =
    new ModelRefreshHandler();

  /**
   * Kept so that each refreshed model is given the size this panel was built with.
   */
  private Dimension panelSize = null;

  /**
   * Constructor.
   * @param owner JFrameの客体
   * @param dptm Model
   * @param panelSize Size
   */
  public DevicePanelEx(final JFrame owner,
      final DevicePanelTreeModel dptm,
      final Dimension panelSize) {
    // The short constructor shows the legend panel by default.
    this(owner, dptm, panelSize, true);
  }

  /**
   * Constructor.
   * @param owner 親フレーム
   * @param model データモデル
   * @param panelSize the panel size
   * @param isLegendPannelVisible legendPanelの可視可否に設定するboolean値
   */
  public DevicePanelEx(final JFrame owner,
      final DevicePanelTreeModel model,
      final Dimension panelSize,
      final boolean isLegendPannelVisible) {
    super(owner, model, panelSize, true, isLegendPannelVisible);
    this.panelSize = panelSize;

    //modelRefreshListenerの登録
    devicePanelTreeModel.addModelRefreshListener(modelRefreshListener);
  }

  /**
   * <p> メモ: 備考 </p>(メソッド名)refreshModel.
   *
   * @param newModel 新データモデル
   */
  public void refreshModel(final DevicePanelTreeModel newModel) {
    // A null model is rejected before any listener is moved.
    if (newModel == null) {
      throw new IllegalArgumentException(
        "The device panel tree model is null");
    }
    //ModelChangeListener登録を減らす。
    devicePanelTreeModel.removeModelChangeListener(modelChangeListener);

    //ModelChangeListener登録
    newModel.addModelChangeListener(modelChangeListener);

    //EmulationListener登録
    newModel.addEmulationalListener(emulationalListener);

    devicePanelTreeModel = newModel;

    // The root's children are the frames; child i is drawn into drawingPanels[i], so a root with
    // two children updates drawingPanels[0] and drawingPanels[1].
    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)
        devicePanelTreeModel.getRoot();

    int frameNum = rootNode.getChildCount();

    // This check runs after the model field and listeners have been switched, so the exception
    // leaves the new model installed.
    if (frameNum < 1) {
      throw new IllegalArgumentException(
        "Data Error : device panel tree model has no frame");
    }

    DevicePanelComponent frame = null;
    for (int i = 0; i < frameNum; i++) {

      DefaultMutableTreeNode fnode =
        (DefaultMutableTreeNode) rootNode.getChildAt(i);

      frame = (DevicePanelComponent) fnode.getUserObject();

      // Rebinds the panel to the new frame while keeping the same device panel.
      drawingPanels[i].reinit(frame, drawingPanels[i].devicePanel);
      // The frame is drawn into the panel's drawing graphics, which are then disposed, and a
      // repaint shows the result.
      Graphics2D g2d = drawingPanels[i].getDrawingGraphics();
      frame.draw(g2d);
      g2d.dispose();
      drawingPanels[i].repaint();
    }
  }

  /* ~ inner classes */
  /** model refresh listener. */
  private class ModelRefreshHandler implements ModelRefreshListener {

    /**Refresh model.
     * @param treeModel the data model
     * @see com.beldatra.iview.templates.devicepanel.model.ModelRefreshListener
     *  #modelRefresh(DevicePanelTreeModel)
     */
    public void modelRefresh(final DevicePanelTreeModel treeModel) {
      // The size is set before refreshModel so the redraw works with this panel's dimensions.
      treeModel.getConfigureUtilities().setPanelSize(panelSize);
      if (legendPanel != null) {
        legendPanel.refreshLegendPanel();
      }
      refreshModel(treeModel);
    }
  }
}
