/*
 * Draws one shelf inside the emulational shelf dialog and keeps that drawing in step with the tree
 * model it listens to. On mouse release it finds the component under the cursor and redraws the
 * previous selection plainly. A fan item clicked outside its own area hands the selection to its
 * parent, and the selection then goes to the device panel's clickable hook; a right click opens a
 * popup menu. A double left click on the shelf flips between its front and rear views. The inner
 * ModelChangeHandler is registered by setEmuModel and removed by clear; it turns model events into
 * partial redraws limited to this shelf and to the side now shown. A child whose index is below
 * shelf.getFrontChildCount() is on the front side; any other index is on the rear.
 */
package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.devicepanel.model.DevicePanelTreeModel;
import com.beldatra.iview.templates.devicepanel.model.ModelChangeListener;
import com.beldatra.iview.templates.devicepanel.model.PopupMenuResponseObjectPair;
import com.beldatra.iview.templates.devicepanel.model.component.BuckledCard;
import com.beldatra.iview.templates.devicepanel.model.component.Card;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelItem;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyComponent;
import com.beldatra.iview.templates.devicepanel.model.component.EnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.FansEnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.templates.devicepanel.model.component.TemperatureEnvironmentItem;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Drawing panel of the emulational shelf dialog.
 */
class LmtEmulationalDrawingPanel extends DrawingPanel
{
    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            LmtEmulationalDrawingPanel.class, "IVIEW");

    // Shelf in emulational device panel.
    transient Shelf shelf = null;

    // TreeModel in emulatonal device panel.
    DevicePanelTreeModel emuModel = null;

    /**
     * Kept in a field so that clear can remove this same instance from the model; endTask sets it
     * to null afterwards.
     */
    private transient ModelChangeHandler modelChangeHandler = new ModelChangeHandler();

    void setEmuModel(DevicePanelTreeModel emuModel)
    {
        // Only clear removes the handler, and only from the model held at that moment, so each
        // model set here keeps its registration until then.
        this.emuModel = emuModel;
        if (emuModel != null)
        {
            emuModel.addModelChangeListener(modelChangeHandler);
        }
    }

    /**
     * 
     * @param shelf Shelf
     * @param devicePanel DevicePanel
     */
    LmtEmulationalDrawingPanel(Shelf shelf, DevicePanel devicePanel)
    {
        // The shelf goes to the base panel and is also kept here, because event handling compares
        // item owners against it and stops once clear has set it to null.
        super(shelf, devicePanel);
        this.shelf = shelf;

        // ESC key listener
        addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                // Escape disposes the whole emulational dialog, not only the selection; the null
                // check covers a panel built without a device panel.
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                {
                    if (null != devicePanel)
                    {
                        devicePanel.getEmulationalDialog().dispose();
                    }
                }
            }
        });
    }

    /**
     * At least one component selected.
     */
    @Override
    protected void keepOneSelected()
    {
        // Clears the selection on the emulational device panel's facility drawing panel: the
        // selected component is redrawn in its plain form, the reference is dropped and that panel
        // is repainted.
        if (devicePanel.getEmulationalDevicePanel().getFacilityDrawingPanel().selectedComponent != null)
        {
            Graphics2D g2d = devicePanel.getEmulationalDevicePanel()
                    .getFacilityDrawingPanel().getDrawingGraphics();
            devicePanel.getEmulationalDevicePanel().getFacilityDrawingPanel().selectedComponent.draw(g2d);
            devicePanel.getEmulationalDevicePanel().getFacilityDrawingPanel().selectedComponent = null;
            devicePanel.getEmulationalDevicePanel().getFacilityDrawingPanel().repaint();
            // This call owns the graphics it obtained, so it disposes it after the single plain
            // redraw.
            g2d.dispose();
        }
    }

    /**
     * Do something after MousePressed happen.
     * 
     * @param e MouseEvent
     */
    @Override
    public void mousePressed(MouseEvent e)
    {
        super.mousePressed(e);
        // The facility panel's selection is cleared only while the emulational dialog is visible.
        if (devicePanel.getEmulationalDialog().isVisible())
        {
            keepOneSelected();
        }
    }

    /**
     * mouseReleased. Override DrawingPanel's mouseReleased method.
     * 
     * @param e MouseEvent
     */
    @Override
    public void mouseReleased(MouseEvent e)
    {

        int x = e.getX();
        int y = e.getY();
        // Detect the current selected component.
        currentComponent = container.matchCurrentComponent(x, y);

        // A release over empty space or over a component that cannot be selected stops here, with
        // no selection change, no click hook and no popup menu.
        if (firstCheckComp())
        {
            return;
        }

        Graphics2D g2d = getDrawingGraphics();

        if (selectedComponent != null)
        {
            // Restore the last selected component.
            if (selectedComponent != currentComponent)
            {
                if (selectedComponent.isInCurrentPage())
                {
                    selectedComponent.draw(g2d);
                }
            }
        }
        // Fan items go through setSelComponent, which can redirect the selection to their parent;
        // every other component uses the base panel's selection logic.
        if (currentComponent instanceof FansEnvironmentItem)
        {
            FansEnvironmentItem fans = (FansEnvironmentItem)currentComponent;
            setSelComponent(e, g2d, fans);
        }
        else
        {
            progressSelectedComponent(g2d);
        }
        // The graphics is disposed before repaint so that all partial drawing is finished when the
        // panel refreshes.
        g2d.dispose();
        
        if (devicePanel.getEmulationalDialog().isVisible())
        {
            keepOneSelected();
        }
        repaint();

        // The hook is called only for a single click with a selection. Any exception it throws is
        // wrapped in ImapClientException and logged, so a failing handler never escapes the mouse
        // event. A ClickableEx hook also receives the component that was hit and the raw event.
        if (null == this.devicePanel.getClickable())
        {
            /* do nothing, */
        }
        else
        {
            if (null != selectedComponent)
            {
                if (e.getClickCount() == 1 && null != devicePanel.getClickable())
                {
                    try
                    {
                        try
                        {
                            this.devicePanel.getClickable().click(selectedComponent);
                            if (this.devicePanel.getClickable() instanceof ClickableEx)
                            {
                                ((ClickableEx)this.devicePanel.getClickable()).click(currentComponent, e);
                            }

                        }
                        catch (Exception ex)
                        {
                            throw new ImapClientException(ex);
                        }
                    }
                    catch (ImapClientException ex)
                    {
                        LOGGER.error(ex.getMessage(), ex);
                    }
                }
            }
        }

        // A popup needs a right button, a single click, a component under the cursor, and that
        // component allowing a popup at the exact point.
        if (SwingUtilities.isRightMouseButton(e))
        {
            if (e.getClickCount() == 1)
            {
                if (null != currentComponent)
                {
                    if (currentComponent.isPopupMenuAllowed(e.getX(), e.getY()))
                    {
                        showPopupMenu(e.getX(), e.getY());
                    }
                }
            }
        }

    }

    /**
     * set selected component.
     * 
     * @param e MouseEvent
     * @param g2d Graphics2D
     * @param fans FansEnvironmentItem
     */
    private void setSelComponent(MouseEvent e, Graphics2D g2d, FansEnvironmentItem fans)
    {
        // Inside the fan's own area the fan is selected normally. Anywhere else, the component on
        // the fan's parent tree node becomes the selection and is drawn highlighted.
        if (fans.isInArea(e.getX(), e.getY()))
        {
            progressSelectedComponent(g2d);
        }
        else
        {
            DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode)fans.getRelatedTreeNode()
                    .getParent();
            DevicePanelComponent parentComponent = (DevicePanelComponent)parentTreeNode.getUserObject();
            selectedComponent = parentComponent;
            selectedComponent.setIsSelected(true);
            selectedComponent.selectedShapedDraw(g2d);
        }
    }

    /**
     * Whether the current component is missing or not selectable.
     */
    private boolean firstCheckComp()
    {
        // Returns true when the release must be ignored: nothing was hit, or the hit component is
        // not selectable.
        if (null == currentComponent)
        {
            return true;
        }

        if (false == currentComponent.isSelectable())
        {
            return true;
        }
        return false;
    }

    /**
     * Show popup menu.
     * 
     * @param x int
     * @param y int
     */
    @Override
    protected void showPopupMenu(int x, int y)
    {

        // With no model set there is no way to look up menus, so no popup is shown.
        if (null == this.getEmuModel())
        {
            return;
        }

        // The menu is looked up by the selected component's popup reference name, but it is built
        // for the component under the cursor.
        PopupMenuResponseObjectPair pair = this.getEmuModel().getConfigureUtilities()
                .getPopupMenuResponseObjectPair(this.selectedComponent.getPopupMenuReferrenceName());
        if (null != pair)
        {
            // When an authorization object exists, the menu passes through it together with its
            // action listener; otherwise the raw menu is used.
            if (null != devicePanel.getPopupMenuAuthorization())
                currentPopupMenu = devicePanel.getPopupMenuAuthorization()
                    .authorizePopupMenu(pair.getPopupMenu(currentComponent),
                            pair.getActionListener(), selectedComponent);
            if (null == devicePanel.getPopupMenuAuthorization())
                currentPopupMenu = pair.getPopupMenu(currentComponent);

        }
        else
        {
            // When no menu is configured, only the authorization object can still supply one, and
            // it receives null for both the menu and the listener.
            if (null != devicePanel.getPopupMenuAuthorization())
            {
                currentPopupMenu = devicePanel.getPopupMenuAuthorization()
                        .authorizePopupMenu(null, null, selectedComponent);
            }
        }
        if (null != currentPopupMenu)
        {
            currentPopupMenu.show(this, x, y);
        }
    }

    /**
     * @param e MouseEvent
     */
    @Override
    public void mouseClicked(MouseEvent e)
    {
        super.mouseClicked(e);
        // The hit test is repeated here instead of reusing the value left by mouseReleased.
        this.currentComponent = container.matchCurrentComponent(e.getX(), e.getY());

        // The test is equality, so the left button must be the only modifier: a shift-click fails
        // because the modifiers then also hold SHIFT_MASK.
        boolean bClickedLeftMouse = e.getModifiers() == InputEvent.BUTTON1_MASK;
        // clicked double times by the left mouse
        if (bClickedLeftMouse && null != currentComponent && e.getClickCount() % 2 == 0)
        {
            if (currentComponent instanceof Shelf)
            {
                switchFrontBack();
            }
        }
    }

    /**
     * switchFrontBack.
     */
    private synchronized void switchFrontBack()
    {

        // The shelf flips only when its tree node has more children than it has front children,
        // meaning at least one rear child exists. With 10 children and 8 front children it
        // toggles; with 8 and 8 nothing happens.
        if (shelf.getRelatedTreeNode().getChildCount() > shelf.getFrontChildCount())
        {
            shelf.setBehindEnabled(!shelf.getBehindEnabled());
            LOGGER.debug("the shelf is behind panel ? " + shelf.getBehindEnabled());

            Graphics2D g2d = getDrawingGraphics();

            // After the side changes, the shelf is redrawn, marked selected and drawn highlighted,
            // so the selection always sits on the shelf after a flip.
            this.shelf.draw(g2d);
            this.shelf.setIsSelected(true);
            shelf.selectedShapedDraw(g2d);

            g2d.dispose();

            this.repaint();

            // Set the new title of the EmulationalShelfDialog.
            devicePanel.updateEmulationalDialogTitle();
        }
    }


    /**
     * Clear the resource.
     */
    @Override
    void endTask()
    {
        // The base cleanup runs first, then the listener is removed from the model, and only then
        // is the handler reference dropped.
        super.endTask();
        this.clear();

        modelChangeHandler = null;
    }

    /**
     * clear the handle.
     */
    void clear()
    {
        if (null != this.emuModel)
        {
            // The listener is removed before the model reference is cleared; the event paths that
            // check for a null shelf return early once this has run.
            this.emuModel.removeModelChangeListener(modelChangeHandler);
            this.emuModel = null;
        }
        this.shelf = null;
        this.container = null;
    }

    /**
     * 
     * @return Shelf
     */
    Shelf getShelf()
    {
        return shelf;
    }

    /**
     * 
     * @return DevicePanelTreeModel
     */
    DevicePanelTreeModel getEmuModel()
    {
        return emuModel;
    }

    /**
     * Get the shelf which the component is located.
     * 
     * @return Shelf, Shelf.
     * @param component DevicePanelComponent, DevicePanelComponent.
     * 
     */
    public Shelf getOwnerShelf(DevicePanelComponent component)
    {

        // Finds the shelf that owns a component by walking the model's path from the root. The
        // node at index 2 must hold a Shelf; for root, node, shelf, card the path has four nodes
        // and entry 2 is the shelf. A path shorter than three nodes, or a non-shelf at index 2,
        // gives null and logs the path at debug level. A model must have been set.
        Shelf shelfUnit = null;
        TreeNode treeNode = component.getRelatedTreeNode();
        TreeNode[] treeNodes = this.getEmuModel().getPathToRoot(treeNode);
        // The third node on the path is expected to hold the shelf.
        if (null != treeNodes && treeNodes.length > 2)
        {
            DefaultMutableTreeNode relTreeNode = (DefaultMutableTreeNode)treeNodes[2];
            if (relTreeNode.getUserObject() instanceof Shelf)
            {
                shelfUnit = (Shelf)relTreeNode.getUserObject();
            }
            else
            {
                for (int i = 0; i < treeNodes.length; i++)
                {
                    LOGGER.debug("don't get shelf in path:" + treeNodes[i]);
                }
            }
        }
        else
        {
            for (int i = 0; null != treeNodes && i < treeNodes.length; i++)
            {
                LOGGER.debug("don't get shelf in path" + treeNodes[i]);
            }
        }
        return shelfUnit;
    }

    /**
     * processComponentAddedRemovedEvent.
     */
    private synchronized DrawingPanel processComponentAddedRemovedEvent(
            DevicePanelComponent component)
    {

        // Always returns this panel. The redraw happens only when the component belongs to this
        // shelf, so events for other shelves in the same model change nothing here.
        Graphics2D g2d = getDrawingGraphics();
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)component.getRelatedTreeNode()
                .getParent();

        // The parent is read before the owner check, so the component must already sit in the tree
        // under a parent node.
        DevicePanelComponent parent = (DevicePanelComponent)treeNode.getUserObject();

        if (getOwnerShelf(component) != shelf)
        {
            g2d.dispose();
            return this;
        }

        checkType(component, g2d, parent);

        g2d.dispose();
        return this;
    }

    /**
     * Redraws the component's parent when the component lies on the side now shown. Four cases are
     * tried in order: a BuckledCard parent is judged by the grandparent's index; a Card or
     * EnvironmentItem is judged by its own index; an EmptyComponent is judged by its own index; a
     * Card parent is judged by the parent's index. With a front child count of 8, a card at index
     * 9 is redrawn only while the rear side is shown.
     */
    private void checkType(DevicePanelComponent component, Graphics2D g2d, DevicePanelComponent parent)
    {
        if (!shelf.getBehindEnabled())
        {
            if (parent instanceof BuckledCard
                    && parent.getParent().getIndexInNotCompose() < shelf.getFrontChildCount())
            {
                parent.draw(g2d);
            }
            else if ((component instanceof Card || component instanceof EnvironmentItem)
                    && component.getIndexInNotCompose() < shelf.getFrontChildCount())
            {
                parent.draw(g2d);
            }
            else if (component instanceof EmptyComponent
                    && component.getIndexInNotCompose() < shelf.getFrontChildCount())
            {
                parent.draw(g2d);
            }
            else if (parent instanceof Card && parent.getIndexInNotCompose() < shelf.getFrontChildCount())
            {
                parent.draw(g2d);
            }
        }
        else
        {
            if (shelf.getBehindEnabled())
            {
                if (parent instanceof BuckledCard
                        && parent.getParent().getIndexInNotCompose() >= shelf.getFrontChildCount())
                {
                    parent.draw(g2d);
                }
                else if ((component instanceof Card || component instanceof EnvironmentItem)
                        && component.getIndexInNotCompose() >= shelf.getFrontChildCount())
                {
                    parent.draw(g2d);
                }
                else if (component instanceof EmptyComponent
                        && component.getIndexInNotCompose() >= shelf.getFrontChildCount())
                {
                    parent.draw(g2d);
                }
                else if (parent instanceof Card && parent.getIndexInNotCompose() >= shelf.getFrontChildCount())
                {
                    parent.draw(g2d);
                }
            }
        }
    }

    /**
     * processStateTemperatureChangedEvent.
     * 
     * @param items DevicePanelItem[]
     */
    private void processStateTemperatureChangedEvent(DevicePanelItem[] items)
    {
        // The loop ends as soon as clear has set shelf to null, since no owner check is possible
        // after that.
        for (int i = 0; i < items.length; i++)
        {
            if (shelf == null)
            {
                return;
            }
            // Each temperature item receives the device panel's temperature model before it is
            // drawn.
            if (items[i] instanceof TemperatureEnvironmentItem)
            {
                ((TemperatureEnvironmentItem)items[i]).setTemperatureModel(this.devicePanel
                        .getTemperatureModel());
            }
            Graphics2D g2d = getDrawingGraphics();

            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)items[i].getRelatedTreeNode()
                    .getParent();

            DevicePanelComponent parent = (DevicePanelComponent)treeNode.getUserObject();
            // Items are drawn only when their direct parent is a Shelf with this shelf's ID and
            // their side matches the side now shown.
            if (parent instanceof Shelf && ResourceUtil.areEquals(parent.getID(), shelf.getID()))
            {
                if (shelf.getBehindEnabled() == items[i].getBehindEnabled())
                {
                    if (items[i] instanceof TemperatureEnvironmentItem)
                    {
                        // The only items drawn here are temperature items.
                        items[i].draw(g2d);
                        g2d.dispose();
                    }
                }
            }
        }
        repaint();
    }

    /**
     * update the state of device panel Item.
     * 
     * @param items DevicePanelItem[]
     */
    private synchronized void processStateAlarmChangedEvent(DevicePanelItem[] items)
    {

        // Alarm and state changes are drawn on the emulational device panel's drawing panel, so
        // both must exist; otherwise the event is dropped with a debug message.
        if (null == this.devicePanel.getEmulationalDevicePanel()
                || null == this.devicePanel.getEmulationalDevicePanel().getDrawingPanel())
        {

            LOGGER.debug("getEmulationalShelfDialog is null");
            return;
        }
        Graphics2D g2d = this.devicePanel.getEmulationalDevicePanel().getDrawingPanel().getDrawingGraphics();
        // One graphics object serves every item, and it is disposed either at the end or when the
        // shelf is found cleared partway through the loop.
        for (int i = 0; i < items.length; i++)
        {
            if (shelf == null)
            {
                g2d.dispose();
                return;
            }
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)items[i].getRelatedTreeNode()
                    .getParent();
            DevicePanelComponent parent = (DevicePanelComponent)treeNode.getUserObject();

            if (getOwnerShelf(items[i]) != shelf)
            {
                // Items of another shelf are skipped. g2d stays open for later items.
                continue;
            }

            if (!shelf.getBehindEnabled())
            {
                // Only the side now shown is drawn; items on the hidden side are skipped until a
                // flip redraws the shelf.
                drawFrontBoard(items, g2d, i, parent);
            }
            else
            {
                if (shelf.getBehindEnabled())
                {
                    drawRearBoard(items, g2d, i, parent);
                }
            }
            // The selection is highlighted again after each item is drawn, because the item may
            // cover it. A selected Shelf is not redrawn here.
            if (null != selectedComponent && !(selectedComponent instanceof Shelf))
            {
                selectedComponent.setIsSelected(true);
                selectedComponent.selectedShapedDraw(g2d);
            }
        }
        repaint();
        g2d.dispose();

    }

    /**
     * Draw the item when it belongs to the front side of the shelf.
     * 
     * @param items DevicePanelItem[]
     * @param g2d Graphics2D
     * @param i index of the item
     * @param parent parent component of the item
     */
    private void drawFrontBoard(DevicePanelItem[] items, Graphics2D g2d, int i, DevicePanelComponent parent)
    {
        // Uses the same four cases as checkType, but draws the changed item itself rather than its
        // parent, and only for front-side positions.
        if (parent instanceof BuckledCard
                && parent.getParent().getIndexInNotCompose() < shelf.getFrontChildCount())
        {
            items[i].draw(g2d);
        }
        else if ((items[i] instanceof Card || items[i] instanceof EnvironmentItem)
                && items[i].getIndexInNotCompose() < shelf.getFrontChildCount())
        {
            items[i].draw(g2d);
        }
        else if (items[i] instanceof EmptyComponent
                && items[i].getIndexInNotCompose() < shelf.getFrontChildCount())
        {
            items[i].draw(g2d);
        }
        else if (parent instanceof Card && parent.getIndexInNotCompose() < shelf.getFrontChildCount())
        {
            items[i].draw(g2d);
        }
    }

    /**
     * Draw the item when it belongs to the rear side of the shelf.
     * 
     * @param items DevicePanelItem[]
     * @param g2d Graphics2D
     * @param i index of the item
     * @param parent parent component of the item
     */
    private void drawRearBoard(DevicePanelItem[] items, Graphics2D g2d, int i, DevicePanelComponent parent)
    {
        // Mirrors drawFrontBoard with the opposite comparison, so an index equal to the front
        // child count already counts as rear.
        if (parent instanceof BuckledCard
                && parent.getParent().getIndexInNotCompose() >= shelf.getFrontChildCount())
        {
            items[i].draw(g2d);
        }
        else if ((items[i] instanceof Card || items[i] instanceof EnvironmentItem)
                && items[i].getIndexInNotCompose() >= shelf.getFrontChildCount())
        {
            items[i].draw(g2d);
        }
        else if (items[i] instanceof EmptyComponent
                && items[i].getIndexInNotCompose() >= shelf.getFrontChildCount())
        {
            items[i].draw(g2d);
        }
        else
            if (parent instanceof Card && parent.getIndexInNotCompose() >= shelf.getFrontChildCount())
            {
                items[i].draw(g2d);
            }
    }

    /**
     * process the event which fired after the user icons added or removed.
     * 
     * @param items DevicePanelItem[]
     */
    private void processUserIconUpdated(DevicePanelItem[] items)
    {
        // Redraws only when the emulational drawing panel and its graphics exist; a missing panel
        // is only traced.
        EmulationalDevicePanel emulationalDevicePanel = devicePanel.getEmulationalDevicePanel();
        if (null == emulationalDevicePanel || null == emulationalDevicePanel.getDrawingPanel())
        {
            LOGGER.trace("getEmulationalShelfDialog is null");
            return;
        }
        Graphics2D g2d = emulationalDevicePanel.getDrawingPanel().getDrawingGraphics();
        if (null == g2d)
        {
            return;
        }
        for (int i = 0; i < items.length; i++)
        {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)items[i].getRelatedTreeNode()
                    .getParent();
            DevicePanelComponent parent = (DevicePanelComponent)treeNode.getUserObject();

            // Only Card items cause a redraw, and it is their parent that is drawn, so the icon is
            // painted together with its surroundings.
            if (items[i] instanceof Card)
            {
                parent.draw(g2d);
            }
        }
        repaint();
        g2d.dispose();
    }


    /**
     * Inner listener that ties model events to this panel; it reads the outer shelf, device panel
     * and drawing helpers directly.
     */
    class ModelChangeHandler implements ModelChangeListener
    {

        /**
         * modelChanged.
         */
        @Override
        public void modelChanged()
        {

            // Structural and alarm colour changes redraw the whole container instead of single
            // items.
            getContainer().draw(getDrawingGraphics());
            repaint();
        }

        /**
         * alarmColorChanged
         */
        @Override
        public void alarmColorChanged()
        {
            getContainer().draw(getDrawingGraphics());
            repaint();
        }

        /**
         * userIconsAdded
         * 
         * @param items DevicePanelItem[]
         */
        @Override
        public void userIconsAdded(DevicePanelItem[] items)
        {

            processUserIconUpdated(items);
            repaint();
        }

        /**
         * userIconsRemoved
         * 
         * @param items DevicePanelItem[]
         */
        @Override
        public void userIconsRemoved(DevicePanelItem[] items)
        {

            processUserIconUpdated(items);
            repaint();
        }

        /**
         * alarmChanged.
         * 
         * @param items DevicePanelItem[], DevicePanelItem[].
         */
        @Override
        public void alarmChanged(DevicePanelItem[] items)
        {
            processStateAlarmChangedEvent(items);
        }

        /**
         * componentAdded
         * 
         * @param component DevicePanelComponent
         * @param emptyComponent EmptyComponent
         */
        @Override
        public void componentAdded(DevicePanelComponent component, EmptyComponent emptyComponent)
        {
            // Redraws around the new component. If the selection was the empty slot that the
            // component replaced, the selection moves to the component, to its selectable parent,
            // or to nothing when the component is its own selectable parent.
            DrawingPanel emulationDrawingPanel = processComponentAddedRemovedEvent(component);
            if (null != emulationDrawingPanel)
            {
                if (emulationDrawingPanel.getSelectedComponent() == emptyComponent)
                {
                    Graphics2D g2d = emulationDrawingPanel.getDrawingGraphics();
                    if (component.isSelectable())
                    {
                        emulationDrawingPanel.setSelectedComponent(component);
                        component.setIsSelected(true);

                        component.selectedShapedDraw(g2d);

                    }
                    else
                    {
                        DevicePanelComponent component1 = component.getSelectableParentComponent();
                        if (component1 == component)
                        {
                            emulationDrawingPanel.setSelectedComponent(null);
                        }
                        else
                        {
                            emulationDrawingPanel.setSelectedComponent(component1);
                            component1.setIsSelected(true);

                            component1.selectedShapedDraw(g2d);
                        }

                    }
                    g2d.dispose();
                }
                // If an empty slot is still selected and the next component is a card occupying
                // two slots, the slot is redrawn plainly and that card becomes the selection.
                if (emulationDrawingPanel.selectedComponent instanceof EmptyComponent)
                {
                    Graphics2D g2d = emulationDrawingPanel.getDrawingGraphics();
                    emulationDrawingPanel.currentComponent = emulationDrawingPanel.selectedComponent
                            .getNextComponent();
                    if (null != emulationDrawingPanel.currentComponent)
                    {
                        if (emulationDrawingPanel.currentComponent instanceof Card)
                        {
                            Card card = (Card)emulationDrawingPanel.currentComponent;
                            if (card.getOccupiedTwoSlots())
                            {
                                emulationDrawingPanel.selectedComponent.draw(g2d);
                                emulationDrawingPanel.selectedComponent = card;
                                emulationDrawingPanel.selectedComponent.selectedShapedDraw(g2d);
                            }
                        }
                    }
                    g2d.dispose();
                }
                repaint();
                // Focus is taken only while the parent window is active, so a background update
                // does not pull focus.
                if (devicePanel.isParentActivated())
                {
                    emulationDrawingPanel.grabFocus();
                }
            }
        }

        /**
         * componentRemoved.
         * 
         * @param component
         *            DevicePanelComponent.
         * @param emptyComponent
         *            EmptyComponent.
         */
        @Override
        public void componentRemoved(DevicePanelComponent component, EmptyComponent emptyComponent)
        {
            // The redraw is done around the empty component that now takes the removed component's
            // place.
            DrawingPanel emulationDrawingPanel = processComponentAddedRemovedEvent(emptyComponent);

            // Removing the component with this shelf's ID closes the dialog when it is showing,
            // since there is nothing left to show.
            if(ResourceUtil.areEquals(shelf.getID() , component.getID()))
            {  
                 EmulationalShelfDialog dlg = devicePanel.getEmulationalDialog();  
                 if (dlg.isShowing())
                 {
                    dlg.dispose();
                 }
            }
                
            if (null != emulationDrawingPanel)
            {
                // A removed selection moves to the empty slot when that slot is selectable and
                // visible; otherwise it moves to the slot's selectable parent, or to nothing when
                // the slot is its own selectable parent.
                if (emulationDrawingPanel.getSelectedComponent() == component)
                {
                    Graphics2D g2d = emulationDrawingPanel.getDrawingGraphics();
                    if (emptyComponent.isSelectable() && emptyComponent.isVisibleAllowed())
                    {
                        emulationDrawingPanel.setSelectedComponent(emptyComponent);
                        emptyComponent.setIsSelected(true);

                        emptyComponent.selectedShapedDraw(g2d);

                    }
                    else
                    {
                        DevicePanelComponent component1 = emptyComponent.getSelectableParentComponent();
                        if (component1 != emptyComponent)
                        {
                            emulationDrawingPanel.setSelectedComponent(component1);
                            component1.setIsSelected(true);

                            component1.selectedShapedDraw(g2d);
                        }
                        else
                        {
                            emulationDrawingPanel.setSelectedComponent(null);
                        }
                    }
                    g2d.dispose();
                }
                // A selection whose tree node is already gone is dropped; any other selection is
                // highlighted again after the redraw.
                if (emulationDrawingPanel.getSelectedComponent() != null)
                {
                    DefaultMutableTreeNode treeNode = emulationDrawingPanel.getSelectedComponent()
                            .getRelatedTreeNode();
                    if (treeNode == null)
                    {
                        emulationDrawingPanel.setSelectedComponent(null);
                    }
                    else
                    {
                        emulationDrawingPanel.getSelectedComponent().setIsSelected(true);
                        emulationDrawingPanel.getSelectedComponent().selectedShapedDraw(emulationDrawingPanel.getDrawingGraphics());
                    }
                }
                emulationDrawingPanel.repaint();
                if (devicePanel.isParentActivated())
                {
                    emulationDrawingPanel.grabFocus();
                }
            }
        }

        /**
         * StateProgressChanged.
         * 
         * @param arrDevicePanelItem DevicePanelItem[], DevicePanelItem[].
         */
        @Override
        public void progressChanged(DevicePanelItem[] arrDevicePanelItem)
        {
        }

        /**
         * stateChanged.
         * 
         * @param arrDevicePanelItem DevicePanelItem[], DevicePanelItem[].
         */
        @Override
        public void stateChanged(DevicePanelItem[] arrDevicePanelItem)
        {
            // State changes are drawn exactly like alarm changes.
            processStateAlarmChangedEvent(arrDevicePanelItem);
        }

        /**
         * stateColorChanged.
         * 
         * @param arrInt int[], int[].
         */
        @Override
        public void stateColorChanged(int[] arrInt)
        {
            // Every value is passed to the container's utilities first, and then a single full
            // redraw shows all of them.
            for (int i = 0; i < arrInt.length; i++)
            {
                getContainer().updateUtilities(arrInt[i]);
            }
            getContainer().draw(getDrawingGraphics());
            repaint();
        }


        /**
         * temperatureChanged
         * 
         * @param arrDevicePanelItem DevicePanelItem
         */
        @Override
        public void temperatureChanged(DevicePanelItem[] arrDevicePanelItem)
        {
            // Temperature changes are drawn only for temperature items whose parent is this shelf.
            processStateTemperatureChangedEvent(arrDevicePanelItem);
        }

        /**
         * componentVisibiltyChanged(DevicePanelComponent removedComponent).
         * 
         * @param removedComponent DevicePanelComponent, DevicePanelComponent.
         */
        @Override
        public void componentVisibiltyChanged(DevicePanelComponent removedComponent)
        {
        }
    }

}
