/*
 * Builds Swing tree models of a device panel from component data. Each entry's type is resolved
 * through ConfigureUtilities, and the tree nests frames, then shelves or environment items, then
 * cards, ports and environment items, then buckled cards and ports, then ports. Each establish
 * method checks the data against its XML type, creates the component through ComponentFactory,
 * copies display settings onto it, attaches it with createTreeNode and recurses into children,
 * whose count must match the type's child positions. Where a type's own setting is absent, a
 * compatibility type named by getCompatabilityType supplies it. A null child becomes an empty
 * placeholder; a failing child either ends the build or, when a failedComponents map is passed, is
 * replaced by a placeholder and recorded in the map.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.datasource.DataSource;
import com.beldatra.iview.templates.devicepanel.model.component.BuckledCard;
import com.beldatra.iview.templates.devicepanel.model.component.Card;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyComponent;
import com.beldatra.iview.templates.devicepanel.model.component.EnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.FansEnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.Frame;
import com.beldatra.iview.templates.devicepanel.model.component.Port;
import com.beldatra.iview.templates.devicepanel.model.component.RegularEnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.RegularShelf;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.templates.devicepanel.model.xml.Color;
import com.beldatra.iview.templates.devicepanel.model.xml.Font;
import com.beldatra.iview.templates.devicepanel.model.xml.LabelFont;
import com.beldatra.iview.templates.devicepanel.model.xml.LabelPoint;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Rectangle;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ModelFactory
 */
public class ModelFactory {
    /** the logger */
    private static final IviewLoggerProxy LOGGER =
        IviewLoggerProxy.getLogger(ModelFactory.class, "IVIEW");

    /**
     * The default constructor
     */
    private ModelFactory() {
        // Only static factory methods exist here, so the private constructor keeps the class from
        // being instantiated from outside.
        super();
    }

    /**
     * The method routine will be used to create a device panel model and an l2
     * subFrame tree node
     *
     * @param subFrameData Device panel component data
     * @param frameData l3 frame component data
     * @param numberRule num rule 
     * @return Device panel model
     * @throws DataNotValidException DataNotValidException
     */
    public static DevicePanelTreeModel createComposeModel(
        SubFrameData[] subFrameData, ComponentData frameData, int numberRule)
        throws DataNotValidException {
        // Rejected before any node is created, so callers never receive a partially built model.
        if (subFrameData == null || subFrameData.length == 0) {
            throw new DataNotValidException("subFrame data is null", 1);
        }

        // find the first non-null subFrame data
        int index = 0;
        // The scan only proves that at least one entry is non-null. For example, {null, data}
        // stops with index 1, while {null, null} leaves index equal to the length and is rejected
        // below. The whole array, nulls included, is then handed to ComposeFrameModel.
        for (index = 0; index < subFrameData.length; index++) {
            if (subFrameData[index] != null) {
                break;
            }
        }

        if (index == subFrameData.length) {
            throw new DataNotValidException("subFrame data is null", 1);
        }

        // Only the root is built here; unlike the other factory methods, no frames are established
        // before the model takes the root node.
        DevicePanelComponent rootComponent = new RootComponent();
        DefaultMutableTreeNode rootTreeNode = new DefaultMutableTreeNode(
                rootComponent);
        rootComponent.setRelatedTreeNode(rootTreeNode);

        return new ComposeFrameModel(rootTreeNode, subFrameData, 
            frameData, numberRule);
    }

    /**
     * Creates a device panel model, collecting the components that fail to be built
     * @param dataSource the datasource
     * @param configureUtilities ConfigureUtilities
     * @param failedComponents  the faild component
     * @return the device panel model
     * @throws NullPointerException the NullPointerException
     */
    public static DevicePanelTreeModel createDevicePanelTreeModel(
        DataSource dataSource, ConfigureUtilities configureUtilities,
        Map<ComponentData, DefaultMutableTreeNode> failedComponents)
        throws NullPointerException {
        // This variant does not throw DataNotValidException: each frame that fails is caught in
        // getRootTreeNodeWithFailComp and recorded instead of ending the build.
        if (dataSource == null) {
            throw new NullPointerException("null pointer...");
        }
        // failedComponents is cleared and then filled by this call. On return it holds only
        // failures from this build, each keyed by the failing data and mapped to the tree node it
        // belongs under.
        DefaultMutableTreeNode rootTreeNode = getRootTreeNodeWithFailComp(
            dataSource, configureUtilities, failedComponents);

        return new DevicePanelTreeModel(rootTreeNode,
            dataSource, configureUtilities);
    }

    /**
     * The method routine will be used to create a device panel model
     *
     * @param dataSource Device panel component data
     * @param configureUtilities
     *            The configure utilities related with this module
     * @return Device panel model
     * @throws DataNotValidException
     *             The exception will be thrown when arguments are not valid
     */
    public static DevicePanelTreeModel createDevicePanelTreeModel(
        DataSource dataSource, ConfigureUtilities configureUtilities)
        throws DataNotValidException {
        // Any invalid frame or descendant ends the whole build with DataNotValidException, because
        // getRootTreeNode passes null for the failed-component map.
        if (dataSource == null) {
            throw new NullPointerException("null pointer...");
        }

        DefaultMutableTreeNode rootTreeNode = getRootTreeNode(dataSource,
            configureUtilities);
        return new DevicePanelTreeModel(rootTreeNode,
            dataSource, configureUtilities);
    }

    /**
     * The method routine will be used to create the tree node for the root tree
     * node.
     *
     * @param dataSource Device panel component data
     * @param configureUtilities
     *            The configure utilities related with this module
     * @return The root tree node of the tree which bound with a device panel
     *         model
     * @throws DataNotValidException
     *             The exception will be thrown when arguments are not valid
     */
    private static DefaultMutableTreeNode getRootTreeNode(
        DataSource dataSource, ConfigureUtilities configureUtilities)
        throws DataNotValidException {
        // The root component and its tree node refer to each other. Children later reach their
        // parent's component through getUserObject, so this link is made before any frame is
        // attached.
        DevicePanelComponent rootComponent = new RootComponent();
        DefaultMutableTreeNode rootTreeNode = new DefaultMutableTreeNode(
                rootComponent);
        rootComponent.setRelatedTreeNode(rootTreeNode);

        ComponentData[] frameDatas = dataSource.getComponentDatas();

        // A null array is an error, but an empty one simply yields a root with no children.
        if (frameDatas == null) {
            throw new DataNotValidException(
                "The component datas from data source is null");
        }

        // Frames are appended in array order. Passing null for failedComponents makes every
        // failure at any depth propagate out of this method.
        for (int i = 0; i < frameDatas.length; i++) {
            establishFrame(rootTreeNode, frameDatas[i], configureUtilities,
                null);
        }

        return rootTreeNode;
    }

    /**
     * Creates the root tree node, recording the components that fail to be built
     * @param dataSource dateSource
     * @param configureUtilities configura
     * @param failedComponents fail
     * @return the getRootTreeNode
     */
    private static DefaultMutableTreeNode getRootTreeNodeWithFailComp(
        DataSource dataSource, ConfigureUtilities configureUtilities,
        Map<ComponentData, DefaultMutableTreeNode> failedComponents) {
        DevicePanelComponent rootComponent = new RootComponent();
        DefaultMutableTreeNode rootTreeNode = new DefaultMutableTreeNode(
                rootComponent);
        rootComponent.setRelatedTreeNode(rootTreeNode);

        ComponentData[] frameDatas = dataSource.getComponentDatas();

        // Checked before clear so that a null map never reaches the loop; the same debug line is
        // logged whichever of the two was null.
        if (frameDatas == null || failedComponents == null) {
            LOGGER.debug("The component datas from data source is null");
            throw new NullPointerException(
                "framedata or failed component is null");
        }

        // Entries left from an earlier build that used the same map are dropped here.
        failedComponents.clear();

        // Every frame data entry is built under the root in order. An empty array builds no
        // frames.
        for (int i = 0; i < frameDatas.length; i++) {
            // A frame that fails as a whole is recorded against the root. When the failure was a
            // children-count mismatch, establishFrame has already removed the frame node it
            // appended, so the root keeps no half-built frame for that entry.
            try {
                establishFrame(rootTreeNode, frameDatas[i], configureUtilities,
                    failedComponents);
            } catch (DataNotValidException ex) {
                failedComponents.put(frameDatas[i], rootTreeNode);
            }
        }

        return rootTreeNode;
    }

    /**
     * The method routine will be used to create and establish frame tree node
     *
     * @param parentTreeNode
     *            Tree node that the parent of the subFrame node
     * @param frameData
     *            The subFrame data related with the subFrame node
     * @param configureUtilities
     *            The configure utilities related with this module
     * @param failedComponents map the faild comp
     * @throws DataNotValidException
     *             The exception will be thrown when arguments are not valid
     */
    private static void establishFrame(DefaultMutableTreeNode parentTreeNode,
        ComponentData frameData, ConfigureUtilities configureUtilities,
        Map<ComponentData, DefaultMutableTreeNode> failedComponents)
        throws DataNotValidException {
        // Unlike the lower levels, a null frame entry is not turned into an empty component; it is
        // rejected.
        if (frameData == null) {
            throw new DataNotValidException(
                "The frame data can not be null");
        }

        // The data's type string selects the XML definition. It must exist and be a FrameType,
        // otherwise the data is rejected, with the parent node carried in the exception.
        ComponentType componentType = configureUtilities.getComponentType(
                frameData.type);

        if (componentType == null) {
            StringBuffer message = new StringBuffer(
                    "Can not find a frame node in XML file with the component data: '");
            message.append(frameData.toString()).append("'");
            throw new DataNotValidException(message.toString(), frameData,
                parentTreeNode);
        }

        if (!(componentType instanceof FrameType)) {
            StringBuffer message = new StringBuffer(
                    "The component data of '");
            message.append(frameData.toString()).append(
                "' can not match a frame type in XML file");
            throw new DataNotValidException(message.toString(), frameData,
                parentTreeNode);
        }

        FrameType frameType = (FrameType) componentType;
        // A compatibility type is used only when it is named, found and is itself a FrameType.
        // Otherwise compatabiltyCompType stays null and every fallback below takes the frame
        // type's own value.
        String compatabiltyType = configureUtilities.getCompatabilityType(frameData.type);
        FrameType compatabiltyCompType = null;
        if (compatabiltyType != null) {
            ComponentType compatabileType = configureUtilities.getComponentType(
                compatabiltyType);
            if (null != compatabileType
                    && compatabileType instanceof FrameType) {
                compatabiltyCompType = (FrameType) compatabileType;
            }
        }

        // Width and height come from the compatibility type only when one exists and the frame
        // type defines no child positions. For example, a frame type with zero positions and a
        // compatibility frame of 800 by 600 gives a frame bound of 0, 0, 800, 600.
        boolean isCompChildSize = (compatabiltyCompType != null)
                                      && (frameType.getChildPositionTypes().length == 0);
        int frameHeight = isCompChildSize ? compatabiltyCompType.getFrameHeight()
                                          : frameType.getFrameHeight();
        int frameWidth = isCompChildSize ? compatabiltyCompType.getFrameWidth()
                                         : frameType.getFrameWidth();
        Rectangle frameBound = new Rectangle(0, 0, frameWidth, frameHeight);
        // The component class falls back to the compatibility type only when the frame type's
        // class text is null.
        Class componentClass = (compatabiltyCompType != null)
                                   && (frameType.getComponentClassText() == null)
            ? compatabiltyCompType.getComponentClass()
            : frameType.getComponentClass();
        // ComponentFactory instantiates the resolved class with the data and the bound; the cast
        // requires that class to produce a Frame.
        Frame frame = (Frame) ComponentFactory.createDevicePanelComponent(componentClass,
                frameData, frameBound);

        frame.setToolTipText(frameData.info);
        frame.setUserObject(frameData.userObject);
        frame.setBackground(configureUtilities.getBackground());

        // An empty popup menu reference is replaced by the compatibility type's reference when
        // there is one; a non-empty reference from the frame type always wins.
        String popupMenuRef = frameType.getPopupMenuRef();
        if (popupMenuRef.length() == 0 && null != compatabiltyCompType) {
            popupMenuRef = compatabiltyCompType.getPopupMenuRef();
        }
        frame.setPopupMenuReferrenceName(popupMenuRef);
        // Area height comes from the frame type alone, with no compatibility fallback.
        frame.setAreaHeight(frameType.getAreaHeight());

        // Passing the current child count makes createTreeNode append, so the frame becomes the
        // parent's last child. The removal below depends on that position.
        createTreeNode(parentTreeNode, frame, parentTreeNode.getChildCount());

        ChildPositionType[] childPositionTypes = frameType.getChildPositionTypes();

        // Children must line up one to one with the position types taken from the frame type, not
        // the compatibility type. For example, three positions need a children array of exactly
        // three entries, any of which may be null. A null array or any other length fails.
        if ((frameData.children == null)
                || (frameData.children.length != childPositionTypes.length)) {
            StringBuffer message = new StringBuffer("The frame data of '");
            message.append(frameData.toString()).append(
                "' does not accord with the frame node in XML file, ").append(
                "because their children length are not the same");
            // The frame appended above is the last child, so removing index count minus one undoes
            // it before the exception leaves.
            parentTreeNode.remove(parentTreeNode.getChildCount() - 1);
            throw new DataNotValidException(message.toString(), frameData,
                parentTreeNode);
        }

        DefaultMutableTreeNode frameTreeNode = frame.getRelatedTreeNode();

        // Child i is built with position type i. In the usual flow the frame node's child count
        // equals i at each step, so children are appended in order.
        for (int i = 0; i < frameData.children.length; i++) {
            try {
                establishEnvironmentItemAndShelf(frameTreeNode,
                    frameData.children[i], childPositionTypes[i],
                    frameTreeNode.getChildCount(), configureUtilities,
                    failedComponents);
            } catch (DataNotValidException ex) {
                // With no map, the failure is rethrown and ends the build.
                if (null == failedComponents) {
                    throw ex;
                }

                // The placeholder uses index i and the configure utilities, so it gets the frame
                // background. If the failing child had already appended its own node at i,
                // createTreeNode reuses that node and only replaces its user object with the
                // placeholder.
                createEmptyComponent(frameTreeNode, childPositionTypes[i], i,
                    configureUtilities);
                failedComponents.put(frameData.children[i], frameTreeNode);
            }
        }
    }

    /**
     * The method routine will be used to create and establish an environment
     * item or a shelf tree node
     *
     * @param parentTreeNode
     *            Tree node that the parent of the env-item or shelf node
     * @param data
     *            The component data related with the env-item or shelf
     * @param childPositionType
     *            Child position type defined in XML file
     * @param childIndex
     *            The child index of the new child with its parent
     * @param configureUtilities
     *            The configure utilities related with this module
     * @param failedComponents
     *            failedComponents
     * @throws DataNotValidException
     *             The exception will be thrown when arguments are not valid
     */
    static void establishEnvironmentItemAndShelf(
        DefaultMutableTreeNode parentTreeNode, ComponentData data,
        ChildPositionType childPositionType, int childIndex,
        ConfigureUtilities configureUtilities,
        Map<ComponentData, DefaultMutableTreeNode> failedComponents)
        throws DataNotValidException {
        // A null child is a legitimate empty slot. A placeholder sized by the position type is put
        // at childIndex and no error is raised.
        if (data == null) {
            createEmptyComponent(parentTreeNode, childPositionType, childIndex,
                configureUtilities);

            return;
        }

        // An unknown type is an error. A known type must be an EnvItemType or a ShelfType;
        // anything else is rejected further down.
        ComponentType componentType = configureUtilities.getComponentType(data.type);

        if (componentType == null) {
            StringBuffer message = new StringBuffer(
                    "Can not find a env-item or shelf node in XML file with the component data of '");
            message.append(data.toString()).append("'");
            throw new DataNotValidException(message.toString(), data,
                parentTreeNode);
        }

        // At this level environment items are leaves. They take their bound from the position
        // type, an icon sized to the created item, and a popup reference and font size from the
        // item type, with no compatibility lookup.
        if (componentType instanceof EnvItemType) {
            EnvItemType envItemType = (EnvItemType) componentType;
            EnvironmentItem envItem = (EnvironmentItem) ComponentFactory.createDevicePanelComponent(envItemType.getComponentClass(),
                    data, childPositionType.getBound());

            envItem.setToolTipText(data.info);
            envItem.setUserObject(data.userObject);
            envItem.setBackground(configureUtilities.getBackground());
            envItem.setImageIconUtilities(envItemType.getImageIconUtilities(
                    configureUtilities, envItem.getWidth(),
                    envItem.getHeight()));
            envItem.setPopupMenuReferrenceName(envItemType.getPopupMenuRef());
            envItem.setFontSize(envItemType.getFontSize());
            createTreeNode(parentTreeNode, envItem, childIndex);

            return;
        }

        if (!(componentType instanceof ShelfType)) {
            StringBuffer message = new StringBuffer(
                    "The component data of '");
            message.append(data.toString()).append(
                "' can not match a env-item or shelf type in XML file");
            throw new DataNotValidException(message.toString(), data,
                parentTreeNode);
        }

        ShelfType shelfType = (ShelfType) componentType;
        // Compatibility resolution mirrors the frame case but requires a ShelfType; see
        // isShelfCompTypeAndSetCompatabilty.
        String compatabiltyType = configureUtilities.getCompatabilityType(data.type);
        ShelfType compatabiltyCompType = isShelfCompTypeAndSetCompatabilty(
            configureUtilities, compatabiltyType);
        Class componentClass = (compatabiltyCompType != null)
                                   && (shelfType.getComponentClassText() == null)
            ? compatabiltyCompType.getComponentClass()
            : shelfType.getComponentClass();
        Shelf shelf = (Shelf) ComponentFactory.createDevicePanelComponent(componentClass,
                data, childPositionType.getBound());

        shelf.setToolTipText(data.info);
        shelf.setUserObject(data.userObject);

        // Regular shelves also get a slot begin value, slot position and slot visibility; other
        // shelf classes skip this step.
        checkRegShelfAndSetSlotPosition(data, childPositionType, shelfType,
            compatabiltyCompType, shelf);
        shelf.setSizeInCompositeFrame(data.getSizeInCompositeFrame());
        // With auto serial numbering off, the shelf label becomes the data's shelf number as text;
        // for example, shelf number 3 gives label "3". With it on, neither the flag nor the label
        // is touched here.
        if (!data.getIsAutoSerialNumber()) {
            shelf.setIsAutoNumber(data.getIsAutoSerialNumber());
            shelf.setLabel(String.valueOf(data.getShelfNumber()));
        }
        
        shelf.setBackground(configureUtilities.getBackground());

        // Label colours and fonts depend on whether the parent node's component reports
        // isIsFacility. False selects the emulational set from the configure utilities and true
        // the regular set. The cast requires the parent user object to be a DevicePanelComponent.
        if (!((DevicePanelComponent) parentTreeNode.getUserObject()).isIsFacility()) {
            shelf.setShelfLableColor(configureUtilities
                .getEmulationalShelfLableColor());
            shelf.setShelfLableFont(configureUtilities
                .getEmulationalShelfLableFont());
            shelf.setSlotLableColor(configureUtilities
                .getEmulationalSlotLableColor());
            shelf.setSlotLableFont(configureUtilities
                .getEmulationalSlotLableFont());
        } else {
            shelf.setShelfLableColor(configureUtilities.getShelfLableColor());
            shelf.setShelfLableFont(configureUtilities.getShelfLableFont());
            shelf.setSlotLableColor(configureUtilities.getSlotLableColor());
            shelf.setSlotLableFont(configureUtilities.getSlotLableFont());
        }

        // Same popup rule as for frames: an empty reference from the shelf type falls back to the
        // compatibility shelf's reference.
        String popupMenuRef = shelfType.getPopupMenuRef();
        boolean checkLengthAndType = popupMenuRef.length() == 0
                && null != compatabiltyCompType;
        if (checkLengthAndType) {
            popupMenuRef = compatabiltyCompType.getPopupMenuRef();
        }
        shelf.setPopupMenuReferrenceName(popupMenuRef);
        // Front child count comes from the shelf type only; the compatibility type's count is used
        // below just to split its position array.
        shelf.setFrontChildCount(shelfType.getFrontChildCount());
        // Environment item visibility falls back to the compatibility shelf only when the shelf
        // type's visibility text is null.
        boolean envItemVisible = (compatabiltyCompType != null)
                                     && (shelfType.getEnvironmentItemVisibleText() == null)
            ? compatabiltyCompType.isEnvironmentItemVisible()
            : shelfType.isEnvironmentItemVisible();
        shelf.setEnvironmentItemVisible(envItemVisible);
        shelf.setShelfName(data.getShelfName());
        // The shelf node is attached before its children are checked, so it stays in place if the
        // check below fails. The frame loop's placeholder for that index then reuses the node.
        createTreeNode(parentTreeNode, shelf, childIndex);

        ChildPositionType[] childPositionTypes = shelfType.getChildPositionTypes();

        // When a compatibility shelf exists, its back positions may be borrowed; see
        // checkCompBackChildAndSetPosType. Each back count is total positions minus front
        // positions.
        if (compatabiltyCompType != null) {
            ChildPositionType[] compChildPositionTypes = compatabiltyCompType.getChildPositionTypes();
            int compBackFrameChildcount = compChildPositionTypes.length
                                              - compatabiltyCompType.getFrontChildCount();
            int backFrameChildcount = childPositionTypes.length
                                          - shelfType.getFrontChildCount();
            childPositionTypes = checkCompBackChildAndSetPosType(data,
                shelfType, compatabiltyCompType, childPositionTypes,
                compChildPositionTypes, compBackFrameChildcount,
                backFrameChildcount);
        }

        // The shelf receives the final position array, possibly the merged one, before the
        // children count is verified against it.
        shelf.setChildPosition(childPositionTypes);

        // Children must match the final position array one to one; nulls are allowed, but a null
        // array or any other length fails.
        boolean checkChildValAndLength = (data.children == null)
                                             || (data.children.length != childPositionTypes.length);
        if (checkChildValAndLength) {
            StringBuffer message = new StringBuffer("The shelf data of '");
            message.append(data.toString()).append(
                "' does not accord with the shelf node in XML file, ").append(
                "because their children length are not the same");
            throw new DataNotValidException(message.toString(), data,
                parentTreeNode);
        }

        DefaultMutableTreeNode shelfTreeNode = shelf.getRelatedTreeNode();

        // Children are built in order with the shelf node's current child count as index, which
        // equals i as long as every earlier child added exactly one node.
        for (int i = 0; i < data.children.length; i++) {
            try {
                establishCardAndPort(shelfTreeNode, data.children[i],
                    childPositionTypes[i], shelfTreeNode.getChildCount(),
                    configureUtilities, failedComponents);
            } catch (DataNotValidException ex) {
                // With no map, a failure of one card, port or item ends the build.
                if (null == failedComponents) {
                    throw ex;
                }

                // The placeholder goes at the current child count, after every node already under
                // the shelf. It uses the overload without configure utilities, so no background is
                // set on it.
                createEmptyComponent(shelfTreeNode, childPositionTypes[i],
                    shelfTreeNode.getChildCount());
                failedComponents.put(data.children[i], shelfTreeNode);
            }
        }
    }

    /**
     * Merges back positions from the compatibility shelf when the shelf type has only front
     * positions and the data's extra children exactly match the compatibility back count. Example:
     * the shelf type has 4 positions, all front; the compatibility type has 6 with 2 front, so 4
     * back; data with 8 children gives 8 − 4 = 4, a match. The result is a new array of 8: the
     * shelf's 4 positions, then compatibility positions 2 to 5. In any other case the shelf type's
     * own array is returned.
     */
    private static ChildPositionType[] checkCompBackChildAndSetPosType(
        ComponentData data, ShelfType shelfType, ShelfType compatabiltyCompType,
        ChildPositionType[] childPositionTypes,
        ChildPositionType[] compChildPositionTypes, int compBackFrameChildcount,
        int backFrameChildcount) {
        boolean isCompBackChild = (compBackFrameChildcount > 0)
                                      && (backFrameChildcount == 0)
                                      && ((data.children.length
                                      - shelfType.getFrontChildCount())
                                      == compBackFrameChildcount);
        ChildPositionType[] types = childPositionTypes;
        if (isCompBackChild) {
            types = new ChildPositionType[shelfType.getFrontChildCount()
                                          + compBackFrameChildcount];
            // Because the shelf's back count is 0, its array length equals its front count, so
            // copying the whole array fills exactly the front slots.
            System.arraycopy(shelfType.getChildPositionTypes(), 0, types, 0,
                shelfType.getChildPositionTypes().length);

            // Compatibility positions are read from index front count onward, so only its back
            // positions are copied.
            for (int i = 0; i < compBackFrameChildcount; i++) {
                types[i + shelfType.getFrontChildCount()] = compChildPositionTypes[i
                    + compatabiltyCompType.getFrontChildCount()];
            }
        }
        return types;
    }

    /**
     * Only RegularShelf instances are changed. The slot position comes from the shelf type; if
     * that is null and a compatibility shelf exists, from the compatibility shelf; and if the
     * result is still null, from the data.
     */
    private static void checkRegShelfAndSetSlotPosition(ComponentData data,
        ChildPositionType childPositionType, ShelfType shelfType,
        ShelfType compatabiltyCompType, Shelf shelf) {
        if (shelf instanceof RegularShelf) {
            RegularShelf rf = (RegularShelf) shelf;
            rf.setSlotBeginValue(data.getSlotBeginValue());
            String slotPosition = (compatabiltyCompType != null)
                                      && (shelfType.getSlotPosition() == null)
                ? compatabiltyCompType.getSlotPosition()
                : shelfType.getSlotPosition();
            if (null != slotPosition) {
                rf.setSlotPosition(slotPosition);
            } else {
                rf.setSlotPosition(data.getSlotPosition());
            }
            // Slot visibility comes from the position type, not from the shelf type.
            rf.setShowLot(childPositionType.isSlotVisible());
        }
    }

    /**
     * Returns the ShelfType named by compatabiltyType, or null when the name is null, unknown or
     * names a non-shelf type.
     */
    private static ShelfType isShelfCompTypeAndSetCompatabilty(
        ConfigureUtilities configureUtilities, String compatabiltyType) {
        ShelfType compatabiltyCompType = null;
        if (compatabiltyType != null) {
            ComponentType compatabileType = configureUtilities.getComponentType(compatabiltyType);
            if (null != compatabileType
                    && compatabileType instanceof ShelfType) {
                compatabiltyCompType = (ShelfType) compatabileType;
            }
        }
        return compatabiltyCompType;
    }

    /**
     * The method routine will be used to create and establish a card or port
     * tree node
     *
     * @param parentTreeNode
     *            Tree node that the parent of the card or port node
     * @param data
     *            The data related with the card or port
     * @param childPositionType
     *            Child position type defined in XML file
     * @param childIndex
     *            The child index of the new child with its parent
     * @param configureUtilities
     *            The configure utilities related with this module
     * @param failedComponents
     *            The failedComponents related with this module
     * @throws DataNotValidException
     *             The exception will be thrown when arguments are not valid
     */
    static void establishCardAndPort(DefaultMutableTreeNode parentTreeNode,
        ComponentData data, ChildPositionType childPositionType, int childIndex,
        ConfigureUtilities configureUtilities,
        Map<ComponentData, DefaultMutableTreeNode> failedComponents)
        throws DataNotValidException {
        // Cards, ports and environment items share one position array under a shelf, so this
        // method dispatches on the resolved type. A null entry becomes a placeholder without
        // background.
        if (data == null) {
            createEmptyComponent(parentTreeNode, childPositionType, childIndex);

            return;
        }

        ComponentType componentType = configureUtilities.getComponentType(data.type);

        if (componentType == null) {
            StringBuffer message = new StringBuffer(
                "Can not find a card, port");
            message.append(" or  EnvironmentItem type node in XML file with the component data of '");
            message.append(data.toString()).append("'");
            throw new DataNotValidException(message.toString(), data,
                parentTreeNode);
        }

        // Environment items at this level are built by makeEnvItemComponent, which also handles
        // draw names and fan slot settings.
        if (componentType instanceof EnvItemType) {
            makeEnvItemComponent(parentTreeNode, data, childPositionType,
                childIndex, configureUtilities, componentType);

            return;
        }

        // A port placed directly here gets its bound through getReversedBound, which changes the
        // bound only when the parent node holds a Card.
        if (componentType instanceof PortType) {
            Rectangle direBound = getReversedBound(childPositionType,
                    parentTreeNode);
            createPort(parentTreeNode, data, (PortType) componentType,
                direBound, childIndex, configureUtilities, childPositionType);

            return;
        }

        // Anything that is neither an environment item, a port nor a card is rejected.
        if (!(componentType instanceof CardType)) {
            StringBuffer message = new StringBuffer(
                "The component data of '");
            message.append(data.toString()).append(
                "' can not match a  card or port type in XML file");
            throw new DataNotValidException(message.toString(), data,
                parentTreeNode);
        }

        CardType cardType = (CardType) componentType;
        String compatabiltyType = configureUtilities.getCompatabilityType(data.type);
        // Returns a CardType only when the compatibility name resolves to one, otherwise null.
        CardType compatabiltyCompType = checkCompTypeAndSetCompatabiltyCompType(
            configureUtilities, compatabiltyType);
        Class componentClass = (compatabiltyCompType != null)
                                   && (cardType.getComponentClassText() == null)
            ? compatabiltyCompType.getComponentClass()
            : cardType.getComponentClass();
        Card card = (Card) ComponentFactory.createDevicePanelComponent(componentClass,
                data, childPositionType.getBound());

        card.setToolTipText(data.info);
        card.setUserObject(data.userObject);
        card.setBackground(configureUtilities.getBackground());
        // Starts at 1 and keeps that value unless the card's shape and the position's direction
        // match a case in checkAndSetCardReversedBasedOnDirection.
        int isCardReversed = 1;
        String direction = childPositionType.getDirection();
        // Width and height are read from the created card, so they reflect the bound given to
        // ComponentFactory.
        int cardHeight = card.getHeight();
        int cardWidth = card.getWidth();

        isCardReversed = checkAndSetCardReversedBasedOnDirection(
            isCardReversed, direction, cardHeight, cardWidth);

        checkCardTypeAndSetImgIconUtils(configureUtilities, cardType,
            compatabiltyCompType, card, isCardReversed, cardHeight, cardWidth);

        String popupMenuRef = cardType.getPopupMenuRef();
        boolean checkLengthAndType = popupMenuRef.length() == 0
                && null != compatabiltyCompType;
        if (checkLengthAndType) {
            popupMenuRef = compatabiltyCompType.getPopupMenuRef();
        }
        card.setPopupMenuReferrenceName(popupMenuRef);
        // Slot visibility and slot label come from the position type.
        card.setShowLot(childPositionType.isSlotVisible());
        card.setSlotLabel(childPositionType.getSlotLabel());
        // Occupying two slots falls back to the compatibility card only when the card type's
        // occupied-slot text is null.
        boolean isCompatabiltyOccupiedTwoSlots = (compatabiltyCompType != null)
                                                     && (cardType.getOccupiedSlotText() == null)
            ? compatabiltyCompType.isOccupiedTwoSlots()
            : cardType.isOccupiedTwoSlots();
        card.setOccupiedTwoSlots(isCompatabiltyOccupiedTwoSlots);

        // Each of the following label settings uses the card type's value, unless that value is
        // null and a compatibility card exists; then the compatibility value is used. A label
        // point or label font that is still null after this leaves the card's current setting
        // untouched.
        String drawLabelOnImageText = (compatabiltyCompType != null)
                                          && (cardType.getDrawLabelOnImageText() == null)
            ? compatabiltyCompType.getDrawLabelOnImageText()
            : cardType.getDrawLabelOnImageText();
        card.setDrawLabelOnImageText(drawLabelOnImageText);

        String labelDirection = (compatabiltyCompType != null)
                                    && (cardType.getLabelDirection() == null)
            ? compatabiltyCompType.getLabelDirection()
            : cardType.getLabelDirection();
        card.setLabelDirection(labelDirection);

        LabelPoint cardLabelPoint = (compatabiltyCompType != null)
                                        && (cardType.getLabelPoint() == null)
            ? compatabiltyCompType.getLabelPoint() : cardType.getLabelPoint();
        if (null != cardLabelPoint) {
            card.setLabelX(cardLabelPoint.getXText());
            card.setLabelY(cardLabelPoint.getYText());
        }

        LabelFont cardLabelFont = (compatabiltyCompType != null)
                                      && (cardType.getLabelFont() == null)
            ? compatabiltyCompType.getLabelFont() : cardType.getLabelFont();
        if (null != cardLabelFont) {
            setCardFont(configureUtilities, card, cardLabelFont);
        }
        // The compose image is requested one pixel smaller than the card in each dimension; for
        // example, 39 by 99 for a 40 by 100 card. Whether it is null decides the label handling in
        // setCardLabel.
        ImageIconUtilities composeImage = checkIconUtilsAndSetComposeImg(
            configureUtilities, cardType, compatabiltyCompType, cardHeight,
            cardWidth);
        setCardLabel(cardType, compatabiltyCompType, card, composeImage);
        // The card node is attached before the children check, so it stays under the shelf if that
        // check fails.
        createTreeNode(parentTreeNode, card, childIndex);

        // Child positions come from the compatibility card only when the card type defines none.
        // With no positions at all the card is a leaf, and any children in its data are ignored.
        ChildPositionType[] childCardPositionTypes = cardType.getChildPositionTypes();
        boolean isExistcompatabiltyCompType = (compatabiltyCompType != null)
                && (childCardPositionTypes.length == 0);
        ChildPositionType[] childComponentPositionTypes = null;
        if (isExistcompatabiltyCompType) {
            childComponentPositionTypes = compatabiltyCompType.getChildPositionTypes();
        }
        ChildPositionType[] childPositionTypes = (isExistcompatabiltyCompType)
            ? childComponentPositionTypes : childCardPositionTypes;

        if (childPositionTypes.length == 0) {
            return;
        }

        // When positions exist, the children array must be non-null and of the same length; null
        // entries are allowed.
        boolean checkChildrenValAndLength = (data.children == null)
                                                || (data.children.length != childPositionTypes.length);
        if (checkChildrenValAndLength) {
            StringBuffer message = new StringBuffer("The card data of '");
            message.append(data.toString()).append(
                "' does not accord with the card node in XML file, ").append(
                "because their children length are not the same");
            throw new DataNotValidException(message.toString(), data,
                parentTreeNode);
        }

        DefaultMutableTreeNode cardTreeNode = card.getRelatedTreeNode();

        // Children are buckled cards, ports or nulls, each built at the card node's current child
        // count.
        for (int i = 0; i < data.children.length; i++) {
            try {
                establishBuckledCardAndPort(cardTreeNode, data.children[i],
                    childPositionTypes[i], cardTreeNode.getChildCount(),
                    configureUtilities, failedComponents);
            } catch (DataNotValidException ex) {
                // With no map, any failure below the card ends the build.
                if (null == failedComponents) {
                    throw ex;
                }

                createEmptyComponent(cardTreeNode, childPositionTypes[i],
                    cardTreeNode.getChildCount());
                failedComponents.put(data.children[i], cardTreeNode);
            }
        }
    }

    /**
     * Returns the CardType named by compatabiltyType, or null when the name is null, unknown or
     * not a card type.
     */
    private static CardType checkCompTypeAndSetCompatabiltyCompType(
        ConfigureUtilities configureUtilities, String compatabiltyType) {
        CardType compatabiltyCompType = null;
        if (compatabiltyType != null) {
            ComponentType compatabileType = configureUtilities.getComponentType(compatabiltyType);
            compatabiltyCompType = checkCompatibleTypeAndSetCompType(
                compatabiltyCompType, compatabileType);
        }
        return compatabiltyCompType;
    }

    /**
     * Takes the compatibility card's compose image only when the card type has no compose icon.
     * Either source may return null, which setCardLabel treats as no compose image.
     */
    private static ImageIconUtilities checkIconUtilsAndSetComposeImg(
        ConfigureUtilities configureUtilities, CardType cardType,
        CardType compatabiltyCompType, int cardHeight, int cardWidth) {
        boolean isCompatabiltyComposeImageIconUtilities = (compatabiltyCompType != null)
                && (cardType.getComposeIcon() == null);
        ImageIconUtilities composeImage = null;
        if (isCompatabiltyComposeImageIconUtilities) {
            composeImage = compatabiltyCompType.getComposeImageIconUtilities(
                configureUtilities, cardWidth - 1, cardHeight - 1);
        } else {
            composeImage = cardType.getComposeImageIconUtilities(
                configureUtilities, cardWidth - 1, cardHeight - 1);
        }
        return composeImage;
    }

    /**
     * The icon source follows the icon render setting: the compatibility card when the card type's
     * is null, else the card type. The icon is sized to the full card, unlike the compose image,
     * and receives the reversed state.
     */
    private static void checkCardTypeAndSetImgIconUtils(
        ConfigureUtilities configureUtilities, CardType cardType,
        CardType compatabiltyCompType, Card card, int isCardReversed,
        int cardHeight, int cardWidth) {
        boolean isCompatabiltyImageIconUtilities = (compatabiltyCompType != null)
                && (cardType.getIconRender() == null);
        if (isCompatabiltyImageIconUtilities) {
            ImageIconUtilities imageIconUtilities = compatabiltyCompType.getImageIconUtilities(
                configureUtilities, cardWidth, cardHeight, isCardReversed);
            card.setImageIconUtilities(imageIconUtilities);
        } else {
            card.setImageIconUtilities(cardType.getImageIconUtilities(
                    configureUtilities, cardWidth, cardHeight,
                    isCardReversed));
        }
    }

    /**
     * Keeps the incoming value, which is null from its only caller, unless the resolved type is a
     * CardType.
     */
    private static CardType checkCompatibleTypeAndSetCompType(
        CardType compatabiltyCompType, ComponentType compatabileType) {
        CardType compType = compatabiltyCompType;
        if (null != compatabileType && compatabileType instanceof CardType) {
            compType = (CardType) compatabileType;
        }
        return compType;
    }

    /**
     * Maps card shape and position direction to a state. Taller than wide with "2" gives 2; wider
     * than tall with "1" gives 3; wider than tall with "2" gives 4. For example, a card 20 wide by
     * 100 tall with "2" yields 2, while a square card or a null direction keeps the incoming 1.
     */
    private static int checkAndSetCardReversedBasedOnDirection(
        int cardReversedState, String direction, int cardHeight, int cardWidth) {
        int reversedState = cardReversedState;
        if (cardHeight > cardWidth && "2".equals(direction)) {
            reversedState = 2;
        } else if (cardHeight < cardWidth
                 && "1".equals(direction)) {
            reversedState = 3;
        } else if (cardHeight < cardWidth && "2".equals(direction)) {
            reversedState = 4;
        }
        return reversedState;
    }

    /**
     * A compose image replaces the text label entirely, so the label is hidden and emptied.
     * Otherwise visibility and text each fall back to the compatibility card when the card type's
     * text is null, and a hidden label is also emptied.
     */
    private static void setCardLabel(CardType cardType,
        CardType compatabiltyCompType, Card card,
        ImageIconUtilities composeImage) {
        if (composeImage != null) {
            card.setComposeImageIconUtilities(composeImage);
            card.setLabelVisible(false);
            card.setLabel("");
        } else {
            boolean islabelVisible = (compatabiltyCompType != null)
                                         && (cardType.getLabelVisibleText() == null)
                ? compatabiltyCompType.isLabelVisible()
                : cardType.isLabelVisible();

            if (islabelVisible) {
                String labeltext = (compatabiltyCompType != null)
                                       && (cardType.getLabelText() == null)
                    ? compatabiltyCompType.getLabelText()
                    : cardType.getLabelText();
                card.setLabel(labeltext);
                card.setLabelVisible(true);
            } else {
                card.setLabel("");
                card.setLabelVisible(false);
            }
        }
    }

    /**
     * Font and colour are applied independently, so a bad colour does not affect a font that
     * converted. Parse problems are logged at trace level, and the card keeps its previous
     * setting.
     */
    private static void setCardFont(ConfigureUtilities configureUtilities,
        Card card, LabelFont cardLabelFont) {
        Font xmlFont = cardLabelFont.getFont();

        if (null != xmlFont) {
            try {
                // A NumberFormatException from the conversion is caught, leaving the card's font
                // unchanged.
                java.awt.Font font = configureUtilities.xmlFont2Font(xmlFont);
                card.setLableFont(font);
            } catch (NumberFormatException e) {
                LOGGER.trace("Exception while converting to font.", e);
            }
        }

        Color xmlColor = cardLabelFont.getColor();

        if (null != xmlColor) {
            try {
                // Each channel text is parsed as a decimal int. A non-numeric channel fails in
                // parseInt; a number outside 0 to 255, such as 300, makes the Color constructor
                // throw IllegalArgumentException.
                java.awt.Color color = new java.awt.Color(Integer.parseInt(xmlColor
                            .getRText()),
                        Integer.parseInt(xmlColor.getGText()),
                        Integer.parseInt(xmlColor.getBText()));
                card.setLableFontColor(color);
            } catch (NumberFormatException formatException) {
                LOGGER.trace("Exception while creating the color.",
                    formatException);
            } catch (IllegalArgumentException argumentException) {
                LOGGER.trace("Exception while creating the color.",
                    argumentException);
            }
        }
    }

    /**
     * Builds an environment item under a shelf or card. Unlike the shelf-level branch, regular
     * items also get a draw name from the label text for their type, and fan items take slot
     * settings.
     */
    private static void makeEnvItemComponent(DefaultMutableTreeNode parentTreeNode,
        ComponentData data, ChildPositionType childPositionType, int childIndex,
        ConfigureUtilities configureUtilities, ComponentType componentType) {
        EnvItemType envItemType = (EnvItemType) componentType;
        EnvironmentItem envItem = (EnvironmentItem) ComponentFactory.createDevicePanelComponent(envItemType.getComponentClass(),
                data, childPositionType.getBound());

        envItem.setToolTipText(data.info);
        envItem.setUserObject(data.userObject);

        // The draw name is looked up by the created item's type, not by the data's type string.
        if (envItem instanceof RegularEnvironmentItem) {
            ((RegularEnvironmentItem) envItem).setDrawName(
                configureUtilities.getLabelText(envItem.getType()));
        }

        envItem.setBackground(configureUtilities.getBackground());
        envItem.setImageIconUtilities(envItemType.getImageIconUtilities(
                configureUtilities, envItem.getWidth(), envItem.getHeight()));
        envItem.setPopupMenuReferrenceName(envItemType.getPopupMenuRef());
        envItem.setFontSize(envItemType.getFontSize());
        createTreeNode(parentTreeNode, envItem, childIndex);

        // Fan items copy slot label colour and font from a parent Shelf, which were set on the
        // shelf before its children were built. Under any other parent these settings are left
        // alone.
        if (envItem instanceof FansEnvironmentItem) {
            ((FansEnvironmentItem) envItem).setSlotBeginValue(
                data.getSlotBeginValue());

            DevicePanelComponent parentComponent = (DevicePanelComponent) parentTreeNode.getUserObject();

            if (parentComponent instanceof Shelf) {
                Shelf parentShelf = (Shelf) parentComponent;
                envItem.setSlotLableColor(parentShelf.getSlotLableColor());
                envItem.setSlotLableFont(parentShelf.getSlotLableFont());
            }
        }
    }

    /**
     * The method routine will be used to create and establish a buckled-card
     * or port tree node
     *
     * @param parentTreeNode
     *            Tree node that the parent of the buckled-card or port node
     * @param data
     *            The data related with the buckled-card or port
     * @param childPositionType
     *            Child position type defined in XML file
     * @param childIndex
     *            The child index of the new child with its parent
     * @param configureUtilities
     *            The configure utilities related with this module
     * @param failedComponents Map of failed components
     * @throws DataNotValidException
     *             The exception will be thrown when arguments are not valid
     */
    static void establishBuckledCardAndPort(DefaultMutableTreeNode parentTreeNode,
        ComponentData data, ChildPositionType childPositionType, int childIndex,
        ConfigureUtilities configureUtilities,
        Map<ComponentData, DefaultMutableTreeNode> failedComponents)
        throws DataNotValidException {
        // A null entry becomes a placeholder positioned by getReversedBuckleBound against the
        // parent card.
        if (data == null) {
            createEmptyComponent(parentTreeNode, childPositionType, childIndex);

            return;
        }

        ComponentType componentType = configureUtilities.getComponentType(data.type);

        if (componentType == null) {
            StringBuffer message = new StringBuffer(
                    "The component data of '");
            message.append(data.toString()).append(
                "' can not match a buckled-card or port type in XML file");
            throw new DataNotValidException(message.toString(), data,
                parentTreeNode);
        }

        // Ports under a card are positioned by getReversedBound against the parent card's
        // direction.
        if (componentType instanceof PortType) {
            Rectangle direBound = getReversedBound(childPositionType,
                    parentTreeNode);
            createPort(parentTreeNode, data, (PortType) componentType,
                direBound, childIndex, configureUtilities, childPositionType);

            return;
        } else {
            // Anything that is neither a port nor a BuckledCardType is rejected.
            if (!(componentType instanceof BuckledCardType)) {
                StringBuffer message = new StringBuffer(
                        "The component data of '");
                message.append(data.toString()).append(
                    "' can not match a buckled-card or port type in XML file");
                throw new DataNotValidException(message.toString(), data,
                    parentTreeNode);
            }
        }

        BuckledCardType buckledCardType = (BuckledCardType) componentType;
        String compatabiltyType = configureUtilities.getCompatabilityType(data.type);
        BuckledCardType compatabiltyCompType = checkCompTypeAndSetCompatablity(
            configureUtilities, compatabiltyType);
        // The buckled card's own bound is adjusted against the parent card before being handed to
        // ComponentFactory.
        Rectangle direBound = getReversedBound(childPositionType,
                parentTreeNode);
        Class componentClass = (compatabiltyCompType != null)
                                   && (buckledCardType.getComponentClassText() == null)
            ? compatabiltyCompType.getComponentClass()
            : buckledCardType.getComponentClass();
        BuckledCard buckledCard = (BuckledCard) ComponentFactory.createDevicePanelComponent(componentClass,
                data, direBound);

        buckledCard.setToolTipText(data.info);
        buckledCard.setUserObject(data.userObject);
        buckledCard.setBackground(configureUtilities.getBackground());
        boolean isCompatabiltyOccupiedTwoSlots = (compatabiltyCompType != null)
                                                     && (buckledCardType.getOccupiedSlotText() == null)
            ? compatabiltyCompType.isOccupiedTwoSlots()
            : buckledCardType.isOccupiedTwoSlots();
        buckledCard.setOccupiedTwoSlots(isCompatabiltyOccupiedTwoSlots);
        // Buckle width, buckle height and extends direction come from the buckled card type alone,
        // with no compatibility fallback.
        buckledCard.setBuckleWidth(buckledCardType.getBuckleWidth());
        buckledCard.setBuckleHeight(buckledCardType.getBuckleHeight());
        buckledCard.setExtendsDirection(
            buckledCardType.getExtendsDirectionText());

        // Starts at 1; checkDirectionAndSetCardReversed may change it based on the position's
        // shape and direction.
        int isCardReversed = 1;
        isCardReversed = checkDirectionAndSetCardReversed(childPositionType,
            isCardReversed);
        checkCompIconAndSetImgIconUtil(configureUtilities, buckledCardType,
            compatabiltyCompType, buckledCard, isCardReversed);

        // An empty popup reference falls back to the compatibility type's reference when there is
        // one.
        String popupMenuRef = buckledCardType.getPopupMenuRef();
        boolean checkPopupMenuLengthAndCompType = popupMenuRef.length() == 0
                && null != compatabiltyCompType;
        if (checkPopupMenuLengthAndCompType) {
            popupMenuRef = compatabiltyCompType.getPopupMenuRef();
        }
        buckledCard.setPopupMenuReferrenceName(popupMenuRef);

        // Visibility permission falls back to the compatibility type only when the buckled card
        // type's text is null.
        boolean visibleAllowed = (compatabiltyCompType != null)
                                  && (buckledCardType.getVisibleAllowedText() == null)
            ? compatabiltyCompType.isVisibleAllowed()
            : buckledCardType.isVisibleAllowed();

        buckledCard.setVisibleAllowed(visibleAllowed);
        // Attached before the children check, so the node stays under the card if that check
        // fails.
        createTreeNode(parentTreeNode, buckledCard, childIndex);

        // Positions fall back to the compatibility type only when the buckled card type has none.
        // With no positions the buckled card is a leaf.
        ChildPositionType[] childPositionTypes = (compatabiltyCompType != null)
                && (buckledCardType.getChildPositionTypes().length == 0)
            ? compatabiltyCompType.getChildPositionTypes()
            : buckledCardType.getChildPositionTypes();

        if (childPositionTypes.length == 0) {
            return;
        }

        boolean checkChildrenValAndLength = (data.children == null)
                                                || (data.children.length != childPositionTypes.length);
        if (checkChildrenValAndLength) {
            StringBuffer message = new StringBuffer(
                "The buckled-card data of '");
            message.append(data.toString()).append(
                "' does not accord with the card node in XML file, ").append(
                "because their children length are not the same");
            throw new DataNotValidException(message.toString(), data,
                parentTreeNode);
        }

        DefaultMutableTreeNode buckledCardTreeNode = buckledCard.getRelatedTreeNode();

        // Children here may only be ports or nulls. establishPort takes no map, so its failures
        // surface here and are handled by this loop.
        for (int i = 0; i < data.children.length; i++) {
            try {
                establishPort(buckledCardTreeNode, data.children[i],
                    childPositionTypes[i], buckledCardTreeNode.getChildCount(),
                    configureUtilities);
            } catch (DataNotValidException ex) {
                if (null == failedComponents) {
                    throw ex;
                }

                // The placeholder goes at the current child count and has no background.
                createEmptyComponent(buckledCardTreeNode,
                    childPositionTypes[i], buckledCardTreeNode.getChildCount());
                failedComponents.put(data.children[i], buckledCardTreeNode);
            }
        }
    }

    /**
     * The icon source switches on the icon file name: the compatibility type when the buckled card
     * type's name is null. The icon is sized to the created buckled card, whose bound already went
     * through getReversedBound.
     */
    private static void checkCompIconAndSetImgIconUtil(
        ConfigureUtilities configureUtilities, BuckledCardType buckledCardType,
        BuckledCardType compatabiltyCompType, BuckledCard buckledCard,
        int isCardReversed) {
        boolean isCompatableIcon = (compatabiltyCompType != null)
                && (buckledCardType.getIconFileName() == null);
        if (isCompatableIcon) {
            buckledCard.setImageIconUtilities(compatabiltyCompType.getImageIconUtilities(
                    configureUtilities, buckledCard.getWidth(),
                    buckledCard.getHeight(), isCardReversed));
        } else {
            buckledCard.setImageIconUtilities(buckledCardType.getImageIconUtilities(
                    configureUtilities, buckledCard.getWidth(),
                    buckledCard.getHeight(), isCardReversed));
        }
    }

    /**
     * Same mapping as for cards, but judged from the position bound instead of the created
     * component. Narrower than tall with "2" gives 2, wider with "1" gives 3, wider with "2" gives
     * 4. For example, a position 30 wide by 10 tall with "1" yields 3; equal sides keep the
     * incoming 1.
     */
    private static int checkDirectionAndSetCardReversed(
        ChildPositionType childPositionType, int cardReversedState) {
        int reversedState = cardReversedState;
        if (childPositionType.getBound().width < childPositionType.getBound().height
                 && "2".equals(childPositionType
                    .getDirection())) {
            reversedState = 2;
        } else if (childPositionType.getBound().width > childPositionType.getBound().height
                 && "1"
                    .equals(childPositionType.getDirection())) {
            reversedState = 3;
        } else if (childPositionType.getBound().width > childPositionType.getBound().height
                 && "2".equals(childPositionType
                    .getDirection())) {
            reversedState = 4;
        }
        return reversedState;
    }

    /**
     * Returns the BuckledCardType named by compatabiltyType, or null when the name is null,
     * unknown or not a buckled card type.
     */
    private static BuckledCardType checkCompTypeAndSetCompatablity(
        ConfigureUtilities configureUtilities, String compatabiltyType) {
        BuckledCardType compatabiltyCompType = null;
        if (compatabiltyType != null) {
            ComponentType compatabileType = configureUtilities.getComponentType(compatabiltyType);
            if (null != compatabileType
                    && compatabileType instanceof BuckledCardType) {
                compatabiltyCompType = (BuckledCardType) compatabileType;
            }
        }
        return compatabiltyCompType;
    }

    /**
     * The method routine will be used to create and establish a port tree node
     *
     * @param parentTreeNode
     *            Tree node that the parent of the port node
     * @param data
     *            The data related with the port
     * @param childPositionType
     *            Child position type defined in XML file
     * @param childIndex
     *            The child index of the new child with its parent
     * @param configureUtilities
     *            The configure utilities related with this module
     * @throws DataNotValidException
     *             The exception will be thrown when arguments are not valid
     */
    static void establishPort(DefaultMutableTreeNode parentTreeNode,
        ComponentData data, ChildPositionType childPositionType, int childIndex,
        ConfigureUtilities configureUtilities) throws DataNotValidException {
        // Ports are the deepest level. A null entry becomes a placeholder, and anything that is
        // not a PortType is rejected.
        if (data == null) {
            createEmptyComponent(parentTreeNode, childPositionType, childIndex);

            return;
        }

        ComponentType componentType = configureUtilities.getComponentType(data.type);

        if (componentType == null) {
            StringBuffer message = new StringBuffer(
                    "The component data of '");
            message.append(data.toString()).append(
                "' can not match a port type in XML file");
            throw new DataNotValidException(message.toString(), data,
                parentTreeNode);
        }

        if (!(componentType instanceof PortType)) {
            StringBuffer message = new StringBuffer(
                    "The component data of '");
            message.append(data.toString()).append(
                "' can not match a port type in XML file");
            throw new DataNotValidException(message.toString(), data,
                parentTreeNode);
        }

        PortType portType = (PortType) componentType;
        // Uses getReversedBuckleBound, which handles a BuckledCard parent itself and defers to
        // getReversedBound for a Card parent.
        Rectangle direBound = getReversedBuckleBound(childPositionType,
                parentTreeNode);

        createPort(parentTreeNode, data, portType, direBound, childIndex,
            configureUtilities, childPositionType);
    }

    /**
     * Shared by every level that can hold ports; the caller has already chosen the bound. A
     * compatibility PortType supplies the class, icon, slot font and colour settings wherever the
     * port type's own entry is null, and the popup reference when the port type's is empty.
     */
    private static void createPort(DefaultMutableTreeNode parentTreeNode,
        ComponentData data, PortType portType, Rectangle bound, int childIndex,
        ConfigureUtilities configureUtilities, ChildPositionType childPositionType) {
        String compatabiltyType = configureUtilities.getCompatabilityType(data.type);
        PortType compatabiltyCompType = null;
        if (compatabiltyType != null) {
            ComponentType compatabileType = configureUtilities.getComponentType(compatabiltyType);
            if (null != compatabileType && compatabileType instanceof PortType) {
                compatabiltyCompType = (PortType) compatabileType;
            }
        }

        Class portClass = (compatabiltyCompType != null)
                              && (portType.getComponentClassText() == null)
            ? compatabiltyCompType.getComponentClass()
            : portType.getComponentClass();
        Port port = (Port) ComponentFactory.createDevicePanelComponent(portClass,
                data, bound);

        port.setToolTipText(data.info);
        port.setUserObject(data.userObject);
        port.setBackground(configureUtilities.getBackground());
        port.setSlotLabel(childPositionType.getSlotLabel());
        // Slot label text and its position come from the position type, not the port type.
        port.setSlotLabelPosition(childPositionType.getSlotPosition());

        boolean isCompatableIcon = (compatabiltyCompType != null)
                && (portType.getIconFileName() == null);
        // The icon receives the parent component's direction, so the cast requires the parent
        // node's user object to be a DevicePanelComponent.
        if (isCompatableIcon) {
            port.setImageIconUtilities(compatabiltyCompType.getImageIconUtilities(
                    configureUtilities, port.getWidth(), port.getHeight(),
                    ((DevicePanelComponent) parentTreeNode.getUserObject()).getComponentDirection()));
        } else {
            port.setImageIconUtilities(portType.getImageIconUtilities(
                    configureUtilities, port.getWidth(), port.getHeight(),
                    ((DevicePanelComponent) parentTreeNode.getUserObject()).getComponentDirection()));
        }

        // The slot font falls back to the compatibility port only when the port type's slot font
        // is null; if both are null no slot font or colour is set.
        LabelFont portSlotFont = (compatabiltyCompType != null)
                                     && (portType.getPortSlotFont() == null)
            ? compatabiltyCompType.getPortSlotFont()
            : portType.getPortSlotFont();

        if (null != portSlotFont) {
            Font xmlFont = portSlotFont.getFont();

            if (null != xmlFont) {
                try {
                    // A NumberFormatException from the conversion leaves the port's slot font
                    // unchanged.
                    java.awt.Font font = configureUtilities.xmlFont2Font(xmlFont);
                    port.setSlotLabelFont(font);
                } catch (NumberFormatException e) {
                    LOGGER.trace("Exception while converting to font.", e);
                }
            }

            Color xmlColor = portSlotFont.getColor();

            if (null != xmlColor) {
                // Each channel is parsed as a decimal int. A non-numeric text or a value outside 0
                // to 255 is caught below, and the slot colour is left unchanged.
                try {
                    java.awt.Color color = new java.awt.Color(Integer.parseInt(xmlColor
                                .getRText()),
                            Integer.parseInt(xmlColor.getGText()),
                            Integer.parseInt(xmlColor.getBText()));
                    port.setSlotLabelFontColor(color);
                } catch (NumberFormatException formatException) {
                    LOGGER.trace("Exception while creating the port color.",
                        formatException);
                } catch (IllegalArgumentException argumentException) {
                    LOGGER.trace("Exception while creating the color.",
                        argumentException);
                }
            }
        }
        // Colour offset, rendered colour and filter degree are taken together from one source,
        // chosen by whether the port type's icon base colour is null. This runs after the icon
        // utilities were set above, because it reads them back through getImageIconUtilities.
        boolean isCompatableBaseColor = (compatabiltyCompType != null)
                && (portType.getIconBaseColor() == null);
        if (isCompatableBaseColor) {
            port.getImageIconUtilities().setRendedColorOffset(compatabiltyCompType.getColorOffset());
            port.getImageIconUtilities().setRendedColor(compatabiltyCompType.getIconBaseColor());
            port.getImageIconUtilities().setFilteDegree(compatabiltyCompType.getFilteDegree());
        }else {
            port.getImageIconUtilities().setRendedColorOffset(portType.getColorOffset());
            port.getImageIconUtilities().setRendedColor(portType.getIconBaseColor());
            port.getImageIconUtilities().setFilteDegree(portType.getFilteDegree());
        }
        String popupMenuRef = portType.getPopupMenuRef();
        if (popupMenuRef.length() == 0 && null != compatabiltyCompType){
            popupMenuRef = compatabiltyCompType.getPopupMenuRef();
        }
        port.setPopupMenuReferrenceName(popupMenuRef);
        // The port node is attached only after it is fully configured; no further checks follow.
        createTreeNode(parentTreeNode, port, childIndex);
    }

    /**
     * The method routine will be used to create and establish an empty
     * component
     *
     * @param parentTreeNode
     *            Tree node that the parent of the empty component node
     * @param childPositionType
     *            Child position type defined in XML file
     * @param childIndex
     *            The child index of the new child with its parent
     */
    static void createEmptyComponent(DefaultMutableTreeNode parentTreeNode,
        ChildPositionType childPositionType, int childIndex) {
        // Delegates with null configure utilities, so the placeholder never gets a background
        // colour.
        createEmptyComponent(parentTreeNode, childPositionType, childIndex,
            null);
    }

    /**
     * The method routine will be used to create and establish an empty
     * component
     *
     * @param parentTreeNode
     *            Tree node that the parent of the empty component node
     * @param childPositionType
     *            Child position type defined in XML file
     * @param childIndex
     *            The child index of the new child with its parent
     * @param configureUtilities
     *            The configure utilities related with this module
     */
    static void createEmptyComponent(DefaultMutableTreeNode parentTreeNode,
        ChildPositionType childPositionType, int childIndex,
        ConfigureUtilities configureUtilities) {
        Class emptyComponentClass = null;

        // The placeholder class comes from the position type. Its bound is adjusted for a
        // BuckledCard or Card parent just as a real child's would be.
        emptyComponentClass = childPositionType.getEmptyComponentClass();

        Rectangle bound = getReversedBuckleBound(childPositionType,
                parentTreeNode);

        EmptyComponent emptyComponent = ComponentFactory.createEmptyComponent(emptyComponentClass,
                bound);

        // Background is applied only to placeholders directly under a Frame, and only when
        // configure utilities were supplied, which the frame-level callers do.
        if ((parentTreeNode.getUserObject() instanceof Frame)
                && (configureUtilities != null)) {
            emptyComponent.setBackground(configureUtilities.getBackground());
        }

        // Popup reference, slot visibility and slot label all come from the position type, since
        // an empty slot has no component data.
        emptyComponent.setPopupMenuReferrenceName(childPositionType.getEmptyPopupMenuRef());
        emptyComponent.setShowLot(childPositionType.isSlotVisible());
        emptyComponent.setSlotLabel(childPositionType.getSlotLabel());
        createTreeNode(parentTreeNode, emptyComponent, childIndex);
    }

    /**
     * The method routine will be used to create and establish a tree node for
     * component
     *
     * @param parentTreeNode
     *            Tree node that the parent of the wanted-to-created component
     *            node
     * @param component
     *            The component that need to be created
     * @param childIndex
     *            The child index of the component with its parent
     */
    static void createTreeNode(DefaultMutableTreeNode parentTreeNode,
        DevicePanelComponent component, int childIndex) {
        // An index at or beyond the child count appends; for example, with 2 children an index of
        // 5 adds a third child at index 2. A smaller index reuses the node already there: only its
        // user object is replaced, and its existing children are kept.
        if (parentTreeNode.getChildCount() <= childIndex) {
            DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(
                    component);
            // The component and its node point at each other, which the establish methods rely on
            // when they call getRelatedTreeNode to attach children.
            component.setRelatedTreeNode(treeNode);
            parentTreeNode.add(treeNode);
        } else {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) parentTreeNode.getChildAt(childIndex);
            treeNode.setUserObject(component);
            component.setRelatedTreeNode(treeNode);
        }
    }

    /**
     * 
     * @param childPositionType
     *            The child position type related with the opposite child
     * @param treeNode
     *            The parent tree node or the child
     * @return Reverse the child direction for parent
     */
    private static Rectangle getReversedBound(
        ChildPositionType childPositionType, DefaultMutableTreeNode treeNode) {
        // Re-maps a child rectangle when the parent node holds a Card, using the card's component
        // direction. For any other parent, or a direction other than 2, 3 or 4, the rectangle
        // comes back unchanged. The Rectangle obtained from getBound is changed in place and
        // returned.
        Rectangle rect = childPositionType.getBound();

        if (treeNode.getUserObject() instanceof Card) {
            Card card = (Card) treeNode.getUserObject();

            if (card != null) {
                int direction = card.getComponentDirection();

                // Direction 2 mirrors both axes within the card. For a 100 by 40 card and a rect
                // at 10, 5 of size 20 by 10, y becomes 40 − 5 − 10 = 25 and x becomes 100 − 10 −
                // 20 = 70.
                if (direction == 2) {
                    rect.y = card.getHeight() - rect.y - rect.height;
                    rect.x = card.getWidth() - rect.x - rect.width;
                } else if (direction == 3) {
                    // Direction 3 swaps the axes and the size. The same rect gives y = 40 − 10 −
                    // 20 = 10, x = 5, width 10 and height 20. The old y is saved first because y
                    // is overwritten before x is set from it.
                    int rectY = rect.y;
                    rect.y = card.getHeight() - rect.x - rect.width;
                    rect.x = rectY;

                    int rectWidth = rect.width;
                    rect.width = rect.height;
                    rect.height = rectWidth;
                } else if (direction == 4) {
                    // Direction 4 swaps the other way: x = 100 − 5 − 10 = 85, y = 10, with width
                    // and height exchanged. The old x is saved first for the same ordering reason.
                    int rectX = rect.x;
                    rect.x = card.getWidth() - rect.y - rect.height;
                    rect.y = rectX;

                    int rectWidth = rect.width;
                    rect.width = rect.height;
                    rect.height = rectWidth;
                }
            }
        }

        return rect;
    }

    /**
     * Adjusts the bound for a BuckledCard parent with the same three direction formulas used for
     * cards, testing BuckledCard first. A Card parent is handled by getReversedBound, and any
     * other parent leaves the bound unchanged.
     */
    private static Rectangle getReversedBuckleBound(
        ChildPositionType childPositionType, DefaultMutableTreeNode treeNode) {
        Rectangle bound = childPositionType.getBound();
        Object userObj = treeNode.getUserObject();

        if (userObj instanceof BuckledCard) {
            BuckledCard bukcard = (BuckledCard) userObj;
            int direction = bukcard.getComponentDirection();

            if (direction == 2) {
                bound.y = bukcard.getHeight() - bound.y - bound.height;
                bound.x = bukcard.getWidth() - bound.x - bound.width;
            } else if (direction == 3) {
                int boundY = bound.y;
                bound.y = bukcard.getHeight() - bound.x - bound.width;
                bound.x = boundY;

                int boundWidth = bound.width;
                bound.width = bound.height;
                bound.height = boundWidth;
            } else if (direction == 4) {
                int boundX = bound.x;
                bound.x = bukcard.getWidth() - bound.y - bound.height;
                bound.y = boundX;

                int boundWidth = bound.width;
                bound.width = bound.height;
                bound.height = boundWidth;
            }
        } else if (userObj instanceof Card) {
            return getReversedBound(childPositionType, treeNode);
        }

        return bound;
    }

    /**
     * Creates a plain EmptyComponent at the given bound without attaching it to any tree node.
     */
    public static EmptyComponent createEmptyComponent(Rectangle bound) {
        return ComponentFactory.createEmptyComponent(EmptyComponent.class,
            bound);
    }

    /**
     * The root composite component of the tree model
     */
    private static class RootComponent extends DevicePanelComponent {
        /**
         * Default constructor
         */
        RootComponent() {
            // The root carries no device data of its own: it is built from fixed component data
            // and a zero-size bound, and serves only as the user object of the tree's root node.
            super(new ComponentData("", "", "", null),
                new Rectangle(0, 0, 0, 0));
        }
    }
}
