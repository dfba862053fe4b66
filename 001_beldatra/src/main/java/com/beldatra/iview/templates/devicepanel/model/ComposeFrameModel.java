package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.datasource.SourceChangeListener;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.Frame;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <code>ComposeFrameModel</code> is the class used to describe information of a compound frame.
 *
 */

public class ComposeFrameModel extends DevicePanelTreeModel {
    private static final long serialVersionUID = 1L;
    //name of logger
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ComposeFrameModel.class, "IVIEW");
    //Value of frame region extension width
    private final static int FRAMEARE_EXTEND_WIDTH = 12;
    //Value of frame region extension hight
    private final static int FRAMEARE_EXTEND_HIGHT = 14;
    //sub frames model of the composite frame 
    private transient SubFrameData[] subFrameData = null;
    //rectangle of the frame
    private Rectangle frameRectangle = null;
    //device panel data
    private transient ComponentData frameData = null;
    //number ruler of shelf
    private int numberRuler = 1;

    /**
     * In <code>ComposeFrameModel</code> constructor, the inputs are assigned for the object
     * and the model is initialized.
     * 
     * @param rootNode default mutable tree node object's root
     * @param subFrameDatas all sub frames in compound frame
     * @param frameData all data of frame
     * @param numberRule represents ruler's ID 
     * @throws com.beldatra.iview.templates.devicepanel.model.DataNotValidException if data is not valid
     */
    public ComposeFrameModel(DefaultMutableTreeNode rootNode, SubFrameData[] subFrameDatas, ComponentData frameData,
                             int numberRule) throws DataNotValidException {
        super(rootNode);
        subFrameData = subFrameDatas;
        this.frameData = frameData;
        numberRuler = numberRule;
        try {
            initializeModel(rootNode);
        } catch (DataNotValidException e) {
            throw e;
        } catch (Exception ex) {
            LOGGER.error("initializeModel error the detail exception is:");
            //print debug information
            LOGGER.trace( ex.getMessage(), ex);
            throw new DataNotValidException(ex);
        }
    }

    /**
     * Initializes composite frame's device panel
     * @param rootNode root tree node
     * @throws DataNotValidException exception is thrown when initialization is failed
     */
    private void initializeModel(DefaultMutableTreeNode rootNode) throws DataNotValidException {
        // Order matters: labels and configuration come first, bounds need frameData sizes, and the
        // frame node needs frameRectangle and configureUtilities set by the earlier steps.
        installListenerForSubFrame(subFrameData, sourceChangeListener);
        calculateSubFrameLabel(subFrameData, numberRuler);
        configureUtilities = createConfigureUtilities(subFrameData);
        calculateSubFrameBound(subFrameData);
        createFrameNode(rootNode, subFrameData, frameData);
        //adjust the component positions to absolute coordinates
        DevicePanelComponent rootComponent = (DevicePanelComponent) rootNode.getUserObject();
        // Children are built with positions relative to their parents, so the root is converted to
        // absolute coordinates last.
        rootComponent.adjustToAbsaluteCordination(0, 0);
    }

    /**
    * Adds listeners for given source in sub frames and this source is map between viewModel and 
    * data.
    * 
    * @param subFrameDatas all sub frames in compound frame
    * @param listener change of user action listener
    */
    private void installListenerForSubFrame(SubFrameData[] subFrameDatas, 
                                            SourceChangeListener listener) {
        if (subFrameDatas == null || subFrameDatas.length == 0) {
            return;
        }
        for (int i = 0; i < subFrameDatas.length; i++) {
            if (subFrameDatas[i] != null) {
                subFrameDatas[i].addDataSourceChangeListner(listener);
            }
        }
    }

    /**
    * Returns pop menu authorization.
    * 
    * @param subFrameNo sub frame number
    * @param devicePanelIndex index of device panel
    * @return the pop menu authorization or null if the sub frame is null
    */
    public PopupMenuAuthorization getPopupMenuAuthorization(int subFrameNo, int devicePanelIndex) {
        // subFrameNo is 1-based; 0 or a number above the array length throws
        // ArrayIndexOutOfBoundsException.
        SubFrameData subData = subFrameData[subFrameNo - 1];
        if (subData == null) {
            return null;
        }
        return subData.getPopupMenuAuthorization(devicePanelIndex);
    }

    /**
     * Returns configure utilities
     * @param subFrameNo sub frame number
     * @param devicePanelIndex index of device panel
     * @return configure utilities or null if the sub frame is null
     */
    public ConfigureUtilities getConfigureUtilities(int subFrameNo, int devicePanelIndex) {
        SubFrameData subData = subFrameData[subFrameNo - 1];
        if (subData == null) {
            return null;
        }
        return subData.getConfigureUtilities(devicePanelIndex);
    }

    /**
     * Remove listeners for given source in sub frames
     * 
     * @param subFrameDatas all sub frames in compound frame
     * @param listener change of user action listener
     */
    private void unInstallListenerForSubFrame(SubFrameData[] subFrameDatas, 
                                              SourceChangeListener listener) {
        if (subFrameDatas == null || subFrameDatas.length == 0) {
            return;
        }
        for (int i = 0; i < subFrameDatas.length; i++) {
            if (subFrameDatas[i] != null) {
                subFrameDatas[i].removeDataSourceChangeListener(listener);
            }
        }
    }

    /**
     * @param subFrameDatas all sub frames in compound frame
     * @param numberRule represents ruler's ID 
     */
    private void calculateSubFrameLabel(SubFrameData[] subFrameDatas, int numberRule) {
        //@@{0} scan the data order and reset the labels order of the sub frame
        int beginLabel = 0;
        //@@{1} label description :
        //    .<<<---------------start
        //    0: 1 2 3 <- 4 5 6
        //
        if (numberRule == 1) {
            for (int i = 0; i < subFrameDatas.length; i++) {
                if (subFrameDatas[i] != null) {
                    subFrameDatas[i].setLabel(String.valueOf(beginLabel));
                    beginLabel++;
                }
            }
        }
        //@@{2} label description :
        //    .<<<---------------start
        //    0: 3 2 1 -> 6 5 4
        //
        else {
            for (int i = subFrameDatas.length - 1; i >= 0; i--) {
                if (subFrameDatas[i] != null) {
                    subFrameDatas[i].setLabel(String.valueOf(beginLabel));
                    beginLabel++;
                }
            }
        }
    }

    /**
     * @param subFrameDatas all sub frames in compound frame
     * @return the new <code>ConfigureUtilities</code> object
     */
    private ConfigureUtilities createConfigureUtilities(SubFrameData[] subFrameDatas) {
        return new ConfigureUtilitiesEx(getSubConfigureUtilities(subFrameDatas));
    }

    /**
     * According to new data to set sub frames parameter changed.
     * @param newSubDatas Sub frame data that was changed
     * @return change result
     */
    public boolean changeData(SubFrameData[] newSubDatas) {
        if (newSubDatas == null || newSubDatas.length == 0) {
            return false;
        }
        int i = 0;
        // Data with only null entries is rejected before the current model is torn down, so the
        // old tree stays intact.
        for (i = 0; i < newSubDatas.length; i++) {
            if (newSubDatas[i] != null) {

                break;
            }
        }
        if (i == newSubDatas.length) {
            return false;
        }
        try {
            //@@{0} uninstall listeners for old subs.
            unInstallListenerForSubFrame(subFrameData, sourceChangeListener);

            //@@{4} delete old frame nodes
            DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) getRoot();

            int childCount = rootTreeNode.getChildCount();
            // Child nodes are destroyed before removal so each one's resources are released while
            // still attached.
            for (i = 0; i < childCount; i++) {
                destroyTreeNode((DefaultMutableTreeNode) rootTreeNode.getChildAt(i));
            }
            rootTreeNode.removeAllChildren();

            //@@{5} install listeners for new subs, and calculate new frame data
            subFrameData = newSubDatas;

            initializeModel(rootTreeNode);
            fireModelRefreshEvent();
            return true;

        } catch (Exception ex) {
            // The exception is wrapped only to log it; every failure during rebuild ends with
            // false, and the model may then be partly rebuilt.
            try { 
                throw new ImapClientException(ex);
            } catch (ImapClientException e) { 
                LOGGER.error("initializeModel error the detail exception is:");
                LOGGER.error( e.getMessage(), e);
                return false;
            }
        }
    }

    /**
     * Calculates width and height of all sub frames
     * @param subFrameDatas all sub frames in compound frame
     */
    private void calculateSubFrameBound(SubFrameData[] subFrameDatas) {

        // Like the label and listener steps, this method skips null entries; they take no space.
        int[] width = new int[subFrameDatas.length];
        int[] height = new int[subFrameDatas.length];
        int emptyShelfNumber = 0;
        int totalHeight = 0;
        int maxWidth = 0;
        for (int i = 0; i < subFrameDatas.length; i++) {
            if (subFrameDatas[i] == null) {
                continue;
            }
            Dimension size = subFrameDatas[i].getSubFrameSize();
            if (size != null) {
                width[i] = (int) size.getWidth();
                height[i] = (int) size.getHeight();
                totalHeight += height[i];
                // The widest sub frame plus one pixel sets the content width, e.g. widths 100 and
                // 120 give 121, unless the frame's own width is larger.
                if (maxWidth < width[i] + 1) {
                    maxWidth = width[i] + 1;
                }
            } else {
                //@@{1} this is empty shelf 
                width[i] = 0;
                height[i] = subFrameDatas[i].getEmptyShelfHeight();
                //@@{1.1} an empty shelf following a high shelf
                if (i > 0 && subFrameDatas[i - 1] != null && subFrameDatas[i - 1].isHighShelf()) {
                    //@@{1} make the separator hight to 0
                    height[i] = 0;
                }
                totalHeight += height[i];
                emptyShelfNumber++;

            }
        }
        double frameHeight = frameData.getSizeInCompositeFrame().getHeight();
        double frameWidth = frameData.getSizeInCompositeFrame().getWidth();
        //@@{2} set the frame height
        if (totalHeight > frameHeight) {
            // The frame grows to fit the stacked sub frames but never shrinks below its configured
            // size.
            frameHeight = totalHeight;
        }
        //@@{3} set the frame width
        if (maxWidth < (int) frameWidth) {
            maxWidth = (int) frameWidth;
        }
        //@@{4} set the empty shelf width
        if (emptyShelfNumber > 0) {
            for (int i = 0; i < subFrameDatas.length; i++) {
                // Empty shelves take the full content width so separators span the frame.
                if (width[i] == 0) {
                    width[i] = maxWidth;
                }
            }

        }
        //@@{5} set the frame rectangle
        frameRectangle =
                new Rectangle(maxWidth + (2 * FRAMEARE_EXTEND_WIDTH), 
                              (int) frameHeight + FRAMEARE_EXTEND_HIGHT);

        //@@{6} set the sub frame bound
        int tempHeight = FRAMEARE_EXTEND_HIGHT - 4;
        // Sub frames are stacked top to bottom in array order, each starting where the previous
        // one ended.
        for (int i = 0; i < subFrameDatas.length; i++) {
            if (subFrameDatas[i] == null) {
                continue;
            }
            subFrameDatas[i].setSubFrameBound(new Rectangle(FRAMEARE_EXTEND_WIDTH, 
                                                            tempHeight, width[i], height[i]));
            tempHeight += height[i];
        }
    }

    /**
     * get the sub frame configuration
     * @param subFrameDatas all sub frames in compound frame
     * @return ConfigureUtilities[] The sub configuration
     */
    private ConfigureUtilities[] getSubConfigureUtilities(SubFrameData[] subFrameDatas) {
        if (subFrameDatas == null) {
            return null;
        }
        Vector configUtilities = new Vector(subFrameDatas.length);
        DevicePanelTreeModel[] temp = null;
        for (int i = 0; i < subFrameDatas.length; i++) {
            if (subFrameDatas[i] != null) {
                temp = subFrameDatas[i].getModels();
                if (temp != null) {
                    for (int j = 0; j < temp.length; j++) {
                        if (temp[j] != null) {
                            // One configuration is collected per non-null model across all sub
                            // frames, in array order.
                            configUtilities.add(temp[j].configureUtilities);
                        }
                    }
                }
            }
        }
        ConfigureUtilities[] result = new ConfigureUtilities[configUtilities.size()];
        configUtilities.toArray(result);
        return result;
    }

    /**
     * Create a frame node and adds it to a specific parent tree node.
     *
     * @param parentNode parent tree node
     * @param subFrameDatas all sub frames in compound frame
     * @param frameData data of frame
     * @exception DataNotValidException exception is thrown when the frame node is failed to be 
     *                                  created
     */
    private void createFrameNode(DefaultMutableTreeNode parentNode, 
                                 SubFrameData[] subFrameDatas, ComponentData frameData) throws DataNotValidException {
        
            Frame frame = (Frame) ComponentFactory.createDevicePanelComponent(Frame.class, 
                                                                                           frameData, 
                                                                                           frameRectangle);

            //@@{1} set tool tip and background of the frame
            frame.setToolTipText(frameData.info);
            frame.setBackground(configureUtilities.getBackground());
            //@@{3} Initializes device panel for Frame
            ModelFactory.createTreeNode(parentNode, frame, 
                                        parentNode.getChildCount());
            DefaultMutableTreeNode frameTreeNode = frame.getRelatedTreeNode();
            for (int i = 0; i < subFrameDatas.length; i++) {
                if (subFrameDatas[i] != null) {
                    // Sub frame nodes become children of the frame node, which sits under the
                    // given parent.
                    subFrameDatas[i].createSubFrameNode(frameTreeNode);
                }
            } 
    }

    /**
    * Uninstall all listeners
    */
    @Override
    public void endTask() {
        unInstallListenerForSubFrame(subFrameData, sourceChangeListener);
        // Clearing the listener after removal means a later changeData would install a null
        // listener.
        sourceChangeListener = null;
        DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) getRoot();
        destroyTreeNode(rootTreeNode);
    }

    /**
     * Add component.
     * 
     * @param parentId id of the parent tree node
     * @param data config data
     * @param childIndex specific index of children
     */
    @Override
    protected void addComponent(String parentId, ComponentData data, 
                                int childIndex) {
        DefaultMutableTreeNode parentTreeNode = findTreeNode(parentId);
        // The root cannot take components directly, and the index must point at an existing child,
        // so appending at getChildCount() is rejected.
        if (parentTreeNode == null || parentTreeNode == getRoot()) {
            LOGGER.error("Can not find parentTreeNode with id of " + parentId);
            return;
        }
        if (childIndex < 0 || childIndex >= parentTreeNode.getChildCount()) {

            LOGGER.error("The child index of '" + childIndex + "' is out of bounds");
            return;
        }

        DevicePanelComponent parentComponent = (DevicePanelComponent) parentTreeNode.getUserObject();
        if (parentComponent instanceof Frame) {
            LOGGER.trace("The parentComponent is " + parentComponent);
            return;
        }
        if (parentComponent instanceof Shelf) {
            if (data == null) {
                return;
            }
            // Adding to a shelf rebuilds the whole model from the current sub frame data; data is
            // only checked for null, not inserted.
            changeData(subFrameData);  
        } else {
            LOGGER.trace( "The parentComponent is " + parentComponent);
        }
    }

    /**
     * Remove shelf component of treenode and calculate another shelfs.
     * 
     * @param treeNode device panel shelf to be removed
     * @param component device panel component to be removed
     * @exception DataNotValidException exception is thrown when remove shelf of treenode
     */
    @Override
    protected void removeComponet(DefaultMutableTreeNode treeNode, 
                                  DevicePanelComponent component) throws DataNotValidException {
        // Removal likewise rebuilds everything from the current sub frame data; the given node and
        // component are not used.
        changeData(subFrameData);
    }
}
