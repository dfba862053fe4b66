/*
 * Builds a Swing view of a device tree model: each top-level child of the model root gets a
 * drawing panel inside a scroll pane. When there are two or more, the scroll panes go into a
 * tabbed pane, and an optional legend sits beside them. Model events reach the inner
 * ModelChangeHandler, which routes them to process methods that draw onto each panel's offscreen
 * graphics and then repaint. Shelf slots beyond a shelf's front child count form the behind side,
 * shown in a behind shelf dialog. The isBehind flag, flipped by switchFrameDirection, picks which
 * side the main panels show.
 */
package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.devicepanel.DevicePanelConstants;
import com.beldatra.iview.templates.devicepanel.model.ConfigureUtilities;
import com.beldatra.iview.templates.devicepanel.model.DevicePanelTreeModel;
import com.beldatra.iview.templates.devicepanel.model.EmulationalListener;
import com.beldatra.iview.templates.devicepanel.model.ModelChangeListener;
import com.beldatra.iview.templates.devicepanel.model.PopupMenuAuthorization;
import com.beldatra.iview.templates.devicepanel.model.PopupMenuResponseObjectPair;
import com.beldatra.iview.templates.devicepanel.model.component.BuckledCard;
import com.beldatra.iview.templates.devicepanel.model.component.Card;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelItem;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyComponent;
import com.beldatra.iview.templates.devicepanel.model.component.EnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.Frame;
import com.beldatra.iview.templates.devicepanel.model.component.Port;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.templates.devicepanel.model.component.TemperatureEnvironmentItem;
import com.beldatra.iview.util.helpmanagement.CSH;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Keeps drawingPanels and scrollDrawingPanels as parallel arrays whose index equals the frame's
 * position among the root's children. getDrawingPanel, getDrawingPanelEx and getScrollDrawingPanel
 * all turn a component's tree path into that index, so the arrays must be rebuilt whenever the
 * model changes.
 */
public class DevicePanel extends JPanel implements DevicePanelConstants
{
    private static final long serialVersionUID = 1L;
    /**
     * Used only for debug messages when a lookup fails or a component is skipped.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DevicePanel.class, "IVIEW");

    /**
     * Point size of the serif font that getDrawingComponent sets on the frame tabs; the tab-row
     * measurement in AssistantTabbedPaneUI reads the pane's font, so it depends on this size.
     */
    private static final int TAB_FONT = 12;
    
    
    /**
     * Created by jInit only when the legend is visible and set to null by endTask, so code outside
     * jInit has to check it for null.
     */
    public LegendPanel legendPanel = null;

    /**
     * Comes from the model in jInit rather than being built here, so refreshModel moves this same
     * object from the old model to the new one.
     */
    protected transient EmulationalListener emulationalListener = null;

    /**
     * Scroll bar width
     */
    protected static final int SCROLLBAR_WIDTH = 24;

    /**
     * Replaced by refreshModel and set to null by endTask; equipBox, the lookups and the event
     * handlers all read the current value.
     */
    protected DevicePanelTreeModel devicePanelTreeModel = null;
    
    /**
     * Only stored and returned here; this class never reads it to build or filter a menu.
     */
    protected transient PopupMenuAuthorization popupMenuAuthorization = null;
    
    /**
     * Only stored and returned here for other classes; endTask clears it.
     */
    protected transient Clickable clickable = null;

    /**
     * One entry per root child, filled by getDrawingComponent: a FacilityDrawingPanel for facility
     * frames, otherwise a FrontDrawingPanel.
     */
    protected DrawingPanel[] drawingPanels = null;

    /**
     * Same length and order as drawingPanels; entry i wraps drawingPanels[i].
     */
    protected JScrollPane[] scrollDrawingPanels = null;

    /**
     * Registered on the model in jInit, moved to the new model by refreshModel and removed by
     * endTask.
     */
    protected transient ModelChangeListener modelChangeListener = 
                    new ModelChangeHandler();

    
    /**
     * Added to the tabbed pane when tabs are built; endTask also removes it from the legend panel.
     */
    protected transient FocusListener focusListener = new FocusHandler();
    /**
     * Added to the tabbed pane only; each tab switch hides both shelf dialogs and repaints the
     * newly selected panel.
     */
    protected transient ChangeListener changeListener = new ChangeHandler();

    /**
     * Null when the model root has a single child, and after refreshModel detaches it. Several
     * methods branch on null to tell the single-frame layout from the tabbed one.
     */
    protected JTabbedPane drawingComponentTabbedPane = null;

    /**
     * Created with the legend panel and put between the drawing component and the legend by
     * equipBox.
     */
    protected LegendDividerPanel legendDividerPanel = null;

    
    /**
     * Maps each drawing panel to its scroll pane, so setTreeNodeSelected can find the tab that
     * holds a panel. It is filled in getDrawingComponent and emptied by refreshModel.
     */
    protected Hashtable scrollPaneTable = 
                            new Hashtable(8);

    
    /**
     * Which side the main panels show: false for front, true for behind. switchFrameDirection sets
     * it and refreshModel resets it. getDrawingPanel, drawItems and processProgressChangedEvent
     * compare item behind flags against it.
     */
    protected boolean isBehind = false;

    /**
     * Shows the side of one shelf that the main panels don't show. It is created in jInit and set
     * to null by endTask, so later calls that reach it throw.
     */
    private BehindShelfDialog behindShelfDialog = null;

    /**
     * Passed to the dialog by setBehindDialogIsModal; in this file the dialog's own isModal()
     * result decides how it is shown.
     */
    private boolean isBehindDialogModal = true;

    /**
     * This panel's emulational view; updateEmulationalDialog puts it into the shared dialog.
     */
    private EmulationalDevicePanel emuPanel = null;

    /**
     * Static, so every DevicePanel shares one dialog, and each jInit reassigns it from
     * EmulationalShelfDialog.getInstance. Hiding it on a tab switch or on refreshModel affects all
     * panels.
     */
    private static EmulationalShelfDialog emulationalShelfDialog = null;

    /**
     * Passed to each drawing panel through setIsComposeFrame, and to behind panels before they are
     * put in the dialog.
     */
    private boolean isComposePanel = false;

    /**
     * Plain text holders with a setter and getter; nothing else in this file reads them.
     */
    private String legendToolTipOpenApMsg = null;

    private String legendToolTipCloseApMsg = null;

    /**
     * When false, the component handlers don't grab focus for the drawing panel, and endTask skips
     * refocusing a dialog window.
     */
    private boolean parentActivated = true; // when parent actived or not 
    
    /**
     * Kept within 0 to 2 by setTemperatureModel and pushed onto each temperature item every time a
     * temperature event arrives.
     */
    private int temperatureModel = 0;   

    /**
     * getDrawingComponent hands this menu to each new drawing panel. During construction it is
     * still null, so a menu set later only reaches panels rebuilt by refreshModel.
     */
    private JPopupMenu popupMenu = null;

    /**
     * Only the five-argument constructor changes it, before jInit; the other paths keep true and
     * so always build the legend.
     */
    private boolean isLegendPanelVisible = true;
    
    /**
     * Holds behind-side action listeners. It is separate from the inherited listenerList, which
     * holds the legend listeners.
     */
    private EventListenerList behidListeners = new EventListenerList();

    /**
     * Creates a device panel with the alarm legend allowed.
     * 
     * @param mainFrame
     *            Frame object.
     * @param model
     *            DevicePanelTreeModel object.
     */
    public DevicePanel(JFrame mainFrame, DevicePanelTreeModel model)
    {
        // Unlike the panel-size constructors, this path doesn't set a panel size, so the model's
        // configure utilities keep whatever size they already hold.
        this(mainFrame,model,true);
    }
    /**
     * Creates a device panel with a visible legend panel.
     * 
     * @param mainFrame
     *            Frame object.
     * @param model
     *            DevicePanelTreeModel object.
     * @param panelSize
     *            Dimension object.
     * @param isComposePanel
     *            boolean value.
     */
    public DevicePanel(JFrame mainFrame, DevicePanelTreeModel model, Dimension panelSize,
                       boolean isComposePanel)
    {
        // Fixes the legend panel as visible and forwards everything else.
        this(mainFrame,model, panelSize, isComposePanel, true); 
    }


    
    /**
     * Creates a device panel.
     * @param mainFrame
     *            Frame object.
     * @param model
     *            DevicePanelTreeModel object.
     * @param panelSize
     *            Dimension object.
     * @param isComposePanel
     *            boolean value.
     * @param isLegendPanelVisible
     *            boolean value.
     */
    public DevicePanel(JFrame mainFrame, DevicePanelTreeModel model, Dimension panelSize,
                       boolean isComposePanel, boolean isLegendPanelVisible)
    {
        // Must be assigned before jInit, which reads it to decide whether to build the divider and
        // legend panel.
        this.isLegendPanelVisible = isLegendPanelVisible;
        if (model == null)
        {
            throw new IllegalArgumentException("The device panel tree model is null");
        }
        // The size goes into the model's configure utilities rather than a field here because
        // getDrawingComponent and the tab-row measurement both read it back from the model.
        model.getConfigureUtilities().setPanelSize(panelSize);
        this.isComposePanel = isComposePanel;
        
        jInit(mainFrame,model);
    }


    /**
     * Creates a device panel.
     * 
     * @param mainFrame
     *            Frame object.
     * @param model
     *            DevicePanelTreeModel object.
     * @param isAlarmLegendAllowed
     *            boolean value.
     */
    public DevicePanel(JFrame mainFrame, DevicePanelTreeModel model,
                       boolean isAlarmLegendAllowed)
    {
        if (model == null)
        {
            throw new IllegalArgumentException("The device panel tree model is null");
        }
     
        // Assigns a static field, so the setting applies to every LegendPanel, not only the one
        // this panel creates.
        LegendPanel.isVisibleAllowed = isAlarmLegendAllowed;
        jInit(mainFrame, model);
    }

    /**
     * The order matters. The model is stored first because equipBox reads it. Both dialogs and the
     * emulational panel exist before equipBox, because later lookups compare against their drawing
     * panels. setName runs last because it walks the arrays that equipBox fills.
     */
    private void jInit(JFrame mainFrame, DevicePanelTreeModel model)
    {
        this.devicePanelTreeModel = model;

        this.behindShelfDialog = new BehindShelfDialog(mainFrame, this);
        // Reassigns the static shared dialog; every new device panel points it at the instance
        // returned for its own main frame.
        emulationalShelfDialog = EmulationalShelfDialog.getInstance(mainFrame);

        this.emuPanel = new EmulationalDevicePanel(this);

        if (this.isLegendPanelVisible)
        {
            this.legendDividerPanel = new LegendDividerPanel(this);
            this.legendPanel = new LegendPanel(this);
            // must set the legend Panel focusable and request focus
            this.legendDividerPanel.setFocusable(true);
            
            // Runs on a component not yet added to this panel.
            this.legendPanel.requestFocusInWindow();
        }

        // From here on the model pushes item, color and structure changes into ModelChangeHandler,
        // which draws onto the panels built by equipBox below.
        this.devicePanelTreeModel.addModelChangeListener(this.modelChangeListener);
        this.emulationalListener = model.getEmulationalListener();
                    // Builds drawingPanels, scrollDrawingPanels and the layout; nothing that uses
                    // those arrays may run before this call.
                    equipBox();
        
        // Calls the setName override, which also names the drawing panels, scroll panes, legend
        // parts and emulational panel from this base name.
        this.setName("Devicepanel");

    }

    /**
     * This function can get the EmuaationalListener.
     * 
     * @return EmuaationalListener objer.
     */
    public EmulationalListener getEmulationalListener()
    {
        return this.emulationalListener;
    }

    /**
     * This function can get MouseWheelHandler.
     * 
     * @param scrollPane object.
     * 
     * @return MouseWheelHandler object.
     * @deprecated
     */
    @Deprecated
    public MouseWheelHandler getMouseWheelHandler(JScrollPane scrollPane)
    {
        // Builds a new handler bound to the given pane each time it is called; nothing here keeps
        // or registers it.
        return new MouseWheelHandler(scrollPane); 
    }


    /**
     * This function can get the PopupMenuAuthorization.
     * 
     * @return PopupMenuAuthorization object.
     */
    public PopupMenuAuthorization getPopupMenuAuthorization()
    {
        return this.popupMenuAuthorization;
    }

    /**
     * This function can set the PopupmenuAuthorization "point".
     * 
     * @param ppa
     *            PopupMenuAuthorization object.
     */
    public void setPopupMenuAuthorization(PopupMenuAuthorization ppa)
    {
        this.popupMenuAuthorization = ppa;
    }

    /**
     * This function can get Clickable object.
     * 
     * @return Clickable object.
     */
    public Clickable getClickable()
    {
        return this.clickable;
    }

    
    /**
     * This function can set Clickable object.
     * 
     * @param clickable
     *            Clickable object.
     */
    public void setClickable(Clickable clickable)
    {
        this.clickable = clickable;
    }

    /**
     * This function can get popup menu by device panel component.
     * 
     * @param component
     *            DevicePanelComponent object.
     * @return pop-up menu.
     */
    public JPopupMenu getPopupMenu(DevicePanelComponent component)
    {
        // Returns null for a null component, and also when the configure utilities hold no pair
        // under the component's popup reference name.
        if (component == null)
            return null;
       
        // The menu is looked up by the component's popup reference name, so components sharing a
        // name share one pair; the pair then builds the menu for the given component.
        PopupMenuResponseObjectPair pair = 
            getModel().getConfigureUtilities().
            getPopupMenuResponseObjectPair(component.getPopupMenuReferrenceName());
        
        if (pair != null)
        {
            return pair.getPopupMenu(component);
        }
        
        return null;
    }

    /**
     * This function replaces the model of the device panel and rebuilds its content.
     * 
     * @param model
     *            DevicePanelTreeModel object.
     */
    public void refreshModel(DevicePanelTreeModel model)
    {
        // Moves the listeners to the new model first, then tears down the old view. That means
        // detaching the tab listeners, hiding both dialogs, and emptying and ending each old
        // drawing panel. It ends the old model, then rebuilds the layout while the panel is
        // hidden.
        if (model == null)
        {
            throw new IllegalArgumentException("The device panel tree model is null");
        }

        // The old model stops sending events here before it is ended; otherwise its late events
        // would draw into panels that are being torn down.
        this.devicePanelTreeModel.removeModelChangeListener(this.modelChangeListener);
        this.devicePanelTreeModel.removeEmulationalListener(this.emulationalListener);

        //add listener
        model.addModelChangeListener(this.modelChangeListener);
        model.addEmulationalListener(this.emulationalListener);
        // Clearing the field lets getDrawingComponent decide afresh; if the new model has one
        // frame, it stays null and the single-frame branches apply.
        if (drawingComponentTabbedPane != null)
        {
            drawingComponentTabbedPane.removeFocusListener(focusListener);
            drawingComponentTabbedPane.removeChangeListener(changeListener);
            drawingComponentTabbedPane = null;
        }
        
        if (behindShelfDialog.isVisible())
        {
            behindShelfDialog.setVisible(false);
        }
        
        if (emulationalShelfDialog.isVisible())
        {
            emulationalShelfDialog.setVisible(false);
        }

        // Still the old arrays here; equipBox below replaces both with arrays sized for the new
        // model.
        for (int i = 0; i < drawingPanels.length; i++)
        {
            scrollDrawingPanels[i].getViewport().setView(null);
            drawingPanels[i].endTask();
        }
        
        // Drops the old panel-to-scroll-pane pairs so tab lookups can't find panels from the old
        // model.
        scrollPaneTable.clear();
        this.setVisible(false);
        this.devicePanelTreeModel.endTask();
        this.devicePanelTreeModel = model;
        // A new model always starts on the front side.
        this.isBehind = false;
        // Removes the old box before equipBox adds a new one under a fresh BorderLayout.
        this.removeAll();
        equipBox();
        this.setVisible(true);
    }

    
    /**
     * This function can locate the child component by their parent component ID
     * and child component index.
     * 
     * @param parentID
     *            String object.
     * @param childIndex
     *            int value.
     */
    public void locate(String parentID, int childIndex)
    {
        // The parent must exist in the model, and childIndex must lie in 0 to childCount minus 1.
        // For a parent with 4 children, 0 to 3 are accepted and 4 throws.
        if (parentID == null)
            throw new IllegalArgumentException("The parentID is null.");
        
        DefaultMutableTreeNode treeNode = 
            this.devicePanelTreeModel.findTreeNode(parentID);
        
        if (treeNode == null)
        {
            throw new IllegalArgumentException("can't find the node of " + parentID);
        }

        if (childIndex < 0 || childIndex >= treeNode.getChildCount())
        {
            throw new IllegalArgumentException("childIndex isn't in the valid range.");
        }
        
        DefaultMutableTreeNode childTreeNode = 
            (DefaultMutableTreeNode)treeNode.getChildAt(childIndex);
        
        if (childTreeNode != null)
        {
            setTreeNodeSelected(childTreeNode);
        }
        else
        {
            throw new IllegalArgumentException("The childTreeNode is null");
        }
    }

    /**
     * This function can change the component with selected style.
     * 
     * @param treeNode
     *            DefaultMutableTreeNode object.
     */
    private void setTreeNodeSelected(DefaultMutableTreeNode treeNode)
    {
        // A null node does nothing; locate(String) passes null when the ID isn't found.
        if (treeNode != null)
        {
            DevicePanelComponent component = 
                (DevicePanelComponent)treeNode.getUserObject();
            
            // Components that refuse selection are logged and left alone, so the current selection
            // stays as it is.
            if (false == component.isSelectable())
            {
                LOGGER.debug("Component is not selectable.");
                return;
            }
            // Unlike getDrawingPanel, this lookup can create a new BehindDrawingPanel for a slot
            // on the hidden side of a shelf that the dialog doesn't show yet.
            DrawingPanel drawingPanel = getDrawingPanelEx(component);
            
            // When behind-side listeners are registered, they are told first, with the owning
            // shelf as source. The panel is then looked up again so that any change the listeners
            // make to the side shown is picked up.
            if (drawingPanel instanceof BehindDrawingPanel)
            {
             	if (this.getBehidListeners().getListenerCount() > 0)
                {
             		//action performance start.
             		this.fireBehidActionListener((Shelf)drawingPanel.getContainer());
             		//target changed.
             		drawingPanel = getDrawingPanelEx(component);
             	}
            }
            
            setTreeNodeSelected(component, drawingPanel);
        }
    }

    /**
     * This function can change the component with selected style.
     * 
     * @param component
     *            DevicePanelComponent object.
     * @param drawingPanel
     *            DrawingPanel object.
     */
    private void setTreeNodeSelected(DevicePanelComponent component, 
                                     DrawingPanel drawingPanel)
    {
        // Scrolls so the component's start Y is at the top, but only when the vertical scroll bar
        // is enabled; frames and shelves are the only components that yield a scroll pane.
        JScrollPane jScrollPane = getScrollDrawingPanel(component);
        
        if (jScrollPane != null && jScrollPane.getVerticalScrollBar().isEnabled())
        {
            jScrollPane.getVerticalScrollBar().setValue(component.getStartY());
        }
               
        if (drawingPanel != null)
        {
            // Drawing goes to the panel's offscreen graphics; the repaint at the end puts it on
            // screen.
            Graphics2D graphics = drawingPanel.getDrawingGraphics();

            // The panel whose scroll pane names the tab to select. It differs from drawingPanel
            // for emulational and behind panels, which don't sit in a tab themselves.
            DrawingPanel frontDrawingPanel = drawingPanel;
            // An emulational panel is handed to the emulational view, and the tab lookup uses that
            // view's panel instead.
            if(drawingPanel instanceof LmtEmulationalDrawingPanel)
            {
                LmtEmulationalDrawingPanel behindPanel = (LmtEmulationalDrawingPanel)drawingPanel;
                this.emuPanel.setDrawingPanel(behindPanel);

                frontDrawingPanel = this.emuPanel.getDrawingPanel();
            }
            
            // Behind panel: when it is already the dialog's panel, the shelf is redrawn with its
            // behind flag set only for that draw, and the dialog is shown. Otherwise the new panel
            // is put into the dialog but the dialog isn't shown by this call.
            if (drawingPanel instanceof BehindDrawingPanel)
            {
                if (drawingPanel == this.behindShelfDialog.getDrawingPanel())
                {
                    ((Shelf)drawingPanel.getContainer()).setBehindEnabled(true);
                    drawingPanel.getContainer().draw(graphics);
                    ((Shelf)drawingPanel.getContainer()).setBehindEnabled(false);
                    
                    // A modal setVisible(true) blocks until the dialog closes, so it is deferred
                    // with invokeLater; this lets the selection drawing and tab change below
                    // finish first.
                    if (this.behindShelfDialog.isModal())
                    {
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                behindShelfDialog.setVisible(true);
                            }
                        });
                    }
                    else
                    {
                        this.behindShelfDialog.setVisible(true);
                    }
                }
                else
                {
                    BehindDrawingPanel behindPanel = 
                        (BehindDrawingPanel)drawingPanel;
                    
                    // The panel gets the compose setting before going into the dialog, the same as
                    // the main panels.
                    behindPanel.setIsComposeFrame(isComposePanel);
                    // The front panel is passed only when it is a FrontDrawingPanel; facility
                    // front panels aren't handed to the dialog.
                    if (behindPanel.getFrontDrawingPanel() instanceof FrontDrawingPanel)
                    {
                        this.behindShelfDialog.setFrontDrawingPanel(
                            (FrontDrawingPanel)behindPanel.getFrontDrawingPanel());
                    }  
                    
                    this.behindShelfDialog.setDrawingPanel(behindPanel);
                }
                
                frontDrawingPanel = 
                    ((BehindDrawingPanel)drawingPanel).getFrontDrawingPanel();
            }
            else
            {
                drawingPanel.getContainer().draw(graphics);
            }

            // Clears any earlier selection on the panel before the new component is marked and
            // outlined.
            drawingPanel.keepOneSelected();

            drawingPanel.setSelectedComponent(component);

            // Draws the selection style over the container that was just redrawn.
            component.selectedShapedDraw(graphics);

            graphics.dispose();

            if (drawingComponentTabbedPane != null)
            {
                // Finds the tab through scrollPaneTable; a panel with no entry gives index -1.
                int i = drawingComponentTabbedPane.
                         indexOfComponent((JComponent)scrollPaneTable.get(frontDrawingPanel));
                drawingComponentTabbedPane.setSelectedIndex(i);
            }
            drawingPanel.repaint();
            graphics.dispose();
        }  
    }

    /**
     * This function locates the component with the given ID and shows it
     * with the selected style.
     * 
     * @param componentID
     *            String object.
     */
    public void locate(String componentID)
    {
        // A null or unknown ID yields a null node, which setTreeNodeSelected ignores.
        DefaultMutableTreeNode treeNode = 
                this.devicePanelTreeModel.findTreeNode(componentID);
        setTreeNodeSelected(treeNode);
    }

    /**
     * This function can update the component on the components.
     * 
     * @param componentID
     *            String object.
     * @param isFacility
     *            boolean value.
     */
    public void updateComponent(String componentID, boolean isFacility)
    {
        // true redraws through the main model and panels; false looks the ID up in the emulational
        // dialog's model.
        if(isFacility)
        {
            updateDevicePanelComponent(componentID);
        }
        else
        {
            updateEmulationalDevicePanelComponent(componentID);
        }
    }

    
    /**
     * Redraws one component of the emulational dialog's shelf, but only if it sits on the side
     * that shelf currently shows.
     */
    private void updateEmulationalDevicePanelComponent(String componentID)
    {       
        DefaultMutableTreeNode treeNode = null;
        DevicePanelComponent parentComponent = null;
        DevicePanelComponent component = null;
        Shelf shelf = null;
        LmtEmulationalDrawingPanel emulationalDrawingPanel = null;
        
        try
        {
            // Any exception while reaching the dialog's panel or its model, for example one not
            // yet set, becomes an ImapClientException. The outer catch then ends the method
            // quietly.
            try
            {
                emulationalDrawingPanel =
                      emulationalShelfDialog.getEmulationalDevicePanel().getDrawingPanel();
    
                treeNode = emulationalDrawingPanel.emuModel.findTreeNode(componentID);
            }
            catch (Exception e)
            {
                throw new ImapClientException(e.getMessage());
            }
        }
        catch (ImapClientException e)
        {
            return;
        }
        
        if (treeNode == null)
        {
            LOGGER.debug("EmulationalDevicePanel Component "
                    + componentID + " didn't find, update failed.");
            return;
        }
        
        // Takes the node's parent, assuming the found node isn't the model root.
        DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode)treeNode.getParent();
        parentComponent = (DevicePanelComponent)parentTreeNode.getUserObject();
        
        component = (DevicePanelComponent)treeNode.getUserObject();
        shelf = emulationalDrawingPanel.shelf;
        
        Graphics2D graphics = emulationalDrawingPanel.getDrawingGraphics();
        // Keeps the selected flag on the component being redrawn when it is the panel's current
        // selection.
        if (emulationalDrawingPanel.getSelectedComponent() == component)
        {
            component.setIsSelected(true);
        }
        
        if (emulationalShelfDialog != null)
        {
            // Skips components owned by another shelf; only the shelf shown in this emulational
            // panel is redrawn.
            if (shelf != emulationalDrawingPanel.getOwnerShelf(component))
            {
                return;
            }
            
            // On the front side, only components in slots below the front child count are drawn.
            // With a front child count of 10, a card at index 3 is redrawn and one at index 12
            // isn't. A buckled card's child is tested by its grandparent's index, and a card's
            // child by its parent's index.
            if(!shelf.getBehindEnabled())
            {
                if( parentComponent instanceof BuckledCard &&
                    parentComponent.getParent().getIndexInNotCompose() < shelf.getFrontChildCount())
                {
                    component.updateDraw(graphics);
                }
                else if (component instanceof Card
                        && component.getIndexInNotCompose() < shelf.getFrontChildCount())
                {
                    component.updateDraw(graphics);
                }
                else if (component instanceof EmptyComponent
                        && component.getIndexInNotCompose() < shelf.getFrontChildCount())
                {
                    component.updateDraw(graphics);
                }
                else if(parentComponent instanceof Card
                        && parentComponent.getIndexInNotCompose() < shelf.getFrontChildCount())
                {
                    component.updateDraw(graphics);
                }
                else if(component instanceof Shelf || component instanceof EnvironmentItem)
                {
                    // Shelves and environment items are redrawn regardless of slot index.
                    component.updateDraw(graphics);
                }
            }
            else if(shelf.getBehindEnabled())
            {
                // Behind side: the same tests as the front side, with the comparison reversed, so
                // only slots at or beyond the front child count are drawn.
                if( parentComponent instanceof BuckledCard && 
                    parentComponent.getParent().getIndexInNotCompose() >= shelf.getFrontChildCount())
                {
                    component.updateDraw(graphics);
                }
                else if (component instanceof Card
                        && component.getIndexInNotCompose() >= shelf.getFrontChildCount())
                {
                    component.updateDraw(graphics);
                }
                else if (component instanceof EmptyComponent
                        && component.getIndexInNotCompose() >= shelf.getFrontChildCount())
                {
                    component.updateDraw(graphics);
                }
                else if(parentComponent instanceof Card
                        && parentComponent.getIndexInNotCompose() >= shelf.getFrontChildCount())
                {
                    component.updateDraw(graphics);
                }
                else if(component instanceof Shelf  || component instanceof EnvironmentItem)
                {
                    component.updateDraw(graphics);
                }
            }
        
            graphics.dispose();
            emulationalDrawingPanel.repaint();
        }
    }

    
    /**
     * Looks the component up in the main model and redraws it on its panel, but only when the
     * panel's container shows the same side as the component's behind flag.
     */
    private void updateDevicePanelComponent(String componentID)
    {
        DrawingPanel drawingPanel = null;
        DefaultMutableTreeNode treeNode = 
                this.devicePanelTreeModel.findTreeNode(componentID);
        
        if (treeNode == null)
        {
            LOGGER.debug("DevicePanel Component "
                    + componentID + " didn't find, update failed.");
            return;
        }
        
        DevicePanelComponent component = 
            (DevicePanelComponent)treeNode.getUserObject();
        
        // Null when the component is in a slot on the other side of a shelf that the behind dialog
        // doesn't show; then nothing is drawn.
        drawingPanel = getDrawingPanel(component);
        
        if(null != drawingPanel)
        {
            if (drawingPanel.getSelectedComponent() == component)
            {
                component.setIsSelected(true);
            }
            
            Graphics2D graphics = drawingPanel.getDrawingGraphics();
           
            if (drawingPanel.getContainer().getBehindEnabled() ==
                component.getBehindEnabled())
            {
                // Facility ports and buckled cards return here without drawing or repainting.
                if ((component instanceof Port
                   || component instanceof BuckledCard)
                        && component.isIsFacility())
                {
                    return;
                }
                component.updateDraw(graphics);
            }
            
            graphics.dispose();
            drawingPanel.repaint();
        }
    }

    /**
     * This function can get the legend tabbed pane.
     * 
     * @return Legend JtabbedPane object.
     */
    public JTabbedPane getLegendTabbedPane()
    {
        // Throws when the legend wasn't built or endTask has cleared it.
        return this.legendPanel.getLegendTabbedPane();
    }

    public LegendPanel getLegendPanel()
    {
    	return this.legendPanel;
    }
    
    /**
     * This function always returns null.
     * 
     * @return null.
     */
    public DevicePanelComponent getCurrentSelectedComponent()
    {
        return null;
    }
    /**
     * add legendListener.
     * 
     * @param legendListener
     *            object.
     */
    public void addLegendListener(LegendListener legendListener)
    {
        if(legendListener != null)
        {
            // Legend listeners go into the listenerList inherited from JComponent, and null is
            // ignored. fireLegendExpandingEvent and fireLegendClosingEvent read them back.
            this.listenerList.add(LegendListener.class, legendListener);
        }
    }
    
    /**
     * remove legendListener.
     * 
     * @param legendListener
     *            object.
     */
    public void removeLegendListener(LegendListener legendListener)
    {
        this.listenerList.remove(LegendListener.class, legendListener);
    }
    
    
    /**
     * Zero without tabs. Otherwise it is the measured tab-area height plus 9 plus the row count;
     * for example, a 24 pixel tab area with 2 rows gives 24 + 9 + 2 = 35.
     */
    public int getExtraHeight()
    {
        int extraHeight = 0;

        if (drawingComponentTabbedPane != null)
        {
            // A fresh UI object is built only to measure the tab rows; it is never installed on
            // the tabbed pane.
            AssistantTabbedPaneUI ui = new AssistantTabbedPaneUI();
            extraHeight += ui.getTabExtraHeight() + 9 + ui.getRowCount();
        }
        
        return extraHeight;
    }
    
    /**
     * This function can end Task
     */
    public void endTask()
    {
        if (drawingComponentTabbedPane != null)
        {
            drawingComponentTabbedPane.removeFocusListener(focusListener);
            drawingComponentTabbedPane.removeChangeListener(changeListener);
        }

        if (this.legendPanel != null)
        {
            this.legendPanel.unequipFocusListener(this.focusListener);
            this.legendPanel.clear();
            this.legendPanel = null;
        }
        
        // Uses the arrays built by the last equipBox; they stay filled after endTask.
        for (int i = 0; i < drawingPanels.length; i++)
        {
            drawingPanels[i].endTask();
        }
        
        if (this.legendDividerPanel != null)
        {
            this.legendDividerPanel.endTask();
            this.legendDividerPanel = null;
        }

        if (this.behindShelfDialog != null)
        {
            this.behindShelfDialog.endTask();
            this.behindShelfDialog = null;
        }
        
        if (this.emuPanel != null)
        {
            // The emulational dialog is shared, so it is disposed and the emulational panel ended
            // only while the dialog holds this panel's own view; another device panel's content is
            // left alone.
            if (this.emuPanel == this.emulationalShelfDialog.getEmulationalDevicePanel())
            {
                if (this.emulationalShelfDialog.isShowing())
                {
                    this.emulationalShelfDialog.dispose();
                }
    
                this.emuPanel.endTask();
                this.emuPanel = null;
            }
        }
        
        if (this.devicePanelTreeModel != null)
        {
            this.devicePanelTreeModel.removeModelChangeListener(this.modelChangeListener);
            this.devicePanelTreeModel.removeEmulationalListener(this.emulationalListener);
            this.devicePanelTreeModel.endTask();
        }

        this.devicePanelTreeModel = null;

        this.modelChangeListener = null;
        this.emulationalListener = null;
        this.clickable = null;
        this.popupMenuAuthorization = null;

        this.focusListener = null;
        this.changeListener = null;
        
        //make the devicepanel's parent actived again. 
        if (true == this.isParentActivated())
        {
            final KeyboardFocusManager manager = 
                                 KeyboardFocusManager.getCurrentKeyboardFocusManager();
            
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    if (manager.getFocusedWindow() instanceof Dialog)    
                    {
                        manager.getFocusedWindow().requestFocus();
                    }
                }
            });
        }

    }

    /**
     * @return the device panel tree model.
     */
    public DevicePanelTreeModel getModel()
    {
        return this.devicePanelTreeModel;
    }

    /**
    * This function can get behindShellDialog in devicePanel.
     * @return the behind shelf dialog.
    */
    public BehindShelfDialog getBehindShelfDialog()
    {
        return this.behindShelfDialog;
    }
    
    /**
     * @return whether the behind side is shown.
     */
    public boolean getIsBehind()
    {
        return this.isBehind;
    }
    
    /**
     * @param isBehind
     * @deprecated
     */
    @Deprecated
    public void setIsBehind(boolean isBehind)
    {
        this.isBehind = isBehind;
    }
    
    /**
     * @return EmulationalDevicePanel.
     */
    EmulationalDevicePanel getEmulationalDevicePanel()
    {
        return this.emuPanel;
    }
    
    /**
     * Reads the flat listener array in class-listener pairs from the end, so the listener added
     * last is told first; each one gets the value 200.
     */
    void fireLegendExpandingEvent()
    {
        Object[] listeners = this.listenerList.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == LegendListener.class)
            {
                ((LegendListener)listeners[i + 1]).legendExpanding(200);
            }
        }
    }
    
    /**
     * Same pair walk as the expanding event, calling legendClosing with 200.
     */
    void fireLegendClosingEvent()
    {
        Object[] listeners = this.listenerList.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == LegendListener.class)
            {
                ((LegendListener)listeners[i + 1]).legendClosing(200);
            }
        }
    }
    
    /**
     * Lays out a horizontal box with the drawing component first, then, when the legend is
     * visible, the divider and a vertical box holding the legend. The box fills the center of a
     * BorderLayout.
     */
    protected void equipBox()
    {
        Box b = Box.createHorizontalBox();
        ConfigureUtilities configureUtilities = 
            this.devicePanelTreeModel.getConfigureUtilities();
        Color background = configureUtilities.getBackground();
        b.setBackground(background);
        // getDrawingComponent is not a plain getter: each call rebuilds both panel arrays and,
        // with several frames, a new tabbed pane.
        b.add(getDrawingComponent());
        if (this.isLegendPanelVisible)
        {
            b.add(this.legendDividerPanel);
            Box vb = Box.createVerticalBox();
            vb.add(this.legendPanel);
            b.add(vb);
        }
        
        
        this.setLayout(new BorderLayout());
        this.add(b, BorderLayout.CENTER);
    }

    
    /**
     * Returns the internal array itself, so callers see any later rebuild only by calling again.
     */
    public JScrollPane[] getScrollDrawingPanels()
    {
        return scrollDrawingPanels;
    }

    /**
     * @return drawingComponentTabbedPane, or the single scroll pane if there is only one frame
     */
    public JComponent getDrawingComponent()
    {
        // The first loop makes and draws one panel per root child. The second fixes each panel's
        // size to its dimension plus 10 pixels of height and wraps it in a scroll pane. One frame
        // returns its scroll pane directly; more frames return a tabbed pane.
        DefaultMutableTreeNode roottree = 
                (DefaultMutableTreeNode)this.devicePanelTreeModel.getRoot();
        
        int childCount = roottree.getChildCount();
        
        // A root with no frames throws, so every panel array built here has at least one entry.
        if (childCount < 1)
        {
            throw new IllegalArgumentException("Data Error : device panel tree model has no frame");
        }
        
        drawingPanels = new DrawingPanel[childCount];
        scrollDrawingPanels = new JScrollPane[childCount];        
        DefaultMutableTreeNode treeNode = null;
        DevicePanelComponent component = null;
        boolean isFacility = false;
        
        for (int i = 0; i < childCount; i++)
        {
            treeNode = (DefaultMutableTreeNode)roottree.getChildAt(i);
            component = (DevicePanelComponent)treeNode.getUserObject();
            
            isFacility = component.isIsFacility();
            
            if (isFacility)
            {
                // Facility frames get a FacilityDrawingPanel; all other frames get a
                // FrontDrawingPanel.
                drawingPanels[i] = new FacilityDrawingPanel(component, this);
            }
            else
            {
                drawingPanels[i] = new FrontDrawingPanel(component, this);
            }
            
            drawingPanels[i].setIsComposeFrame(isComposePanel);
            // During construction the menu field is still null, so only a menu set before
            // refreshModel reaches the panels.
            if (this.getPopupMenu() != null)
            {
                drawingPanels[i].setDevicePanelPopupMenu(this.getPopupMenu());
            }
            Graphics2D graphics = drawingPanels[i].getDrawingGraphics();
            // Draws the whole frame into the panel's offscreen graphics right away, so the panel
            // has content before any model event arrives.
            component.draw(graphics);
            graphics.dispose();
        }

        Dimension panelSize = this.devicePanelTreeModel.getConfigureUtilities().getPanelSize();
        
        Dimension dimension = null;

        for (int i = 0; i < drawingPanels.length; i++)
        {
            
            // The cast follows the kind of each drawing panel built in the first loop.
            if (drawingPanels[i] instanceof FacilityDrawingPanel)
            {
                dimension = ((FacilityDrawingPanel)drawingPanels[i]).getDimension();
            }
            else
            {
                dimension = ((FrontDrawingPanel)drawingPanels[i]).getDimension();
            }
            
            // Preferred, maximum and minimum size are all set to the same value, so layouts can't
            // stretch the panel. A 600 by 400 dimension becomes 600 by 410.
            Dimension drawingPanelSize =
                new Dimension(dimension.width,dimension.height + 10);
            
            drawingPanels[i].setPreferredSize(drawingPanelSize);
            drawingPanels[i].setMaximumSize(drawingPanelSize);
            drawingPanels[i].setMinimumSize(drawingPanelSize);
            
            scrollDrawingPanels[i] = new JScrollPane(drawingPanels[i],
                                                     JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                     JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            // Lets setTreeNodeSelected turn a drawing panel back into its scroll pane when
            // choosing a tab.
            scrollPaneTable.put(drawingPanels[i], scrollDrawingPanels[i]);
        }
        
        if (drawingPanels.length > 1)
        {
            drawingComponentTabbedPane = new JTabbedPane();

            for (int i = 0; i < drawingPanels.length; i++)
            {
                // Each tab is titled with its frame container's type string.
                drawingComponentTabbedPane.add(drawingPanels[i].getContainer().getType(),
                                               scrollDrawingPanels[i]);
            }
            
            drawingComponentTabbedPane.addFocusListener(focusListener);
            drawingComponentTabbedPane.addChangeListener(changeListener);
            //The tab font type is SERIF.
            drawingComponentTabbedPane.setFont(new Font(Font.SERIF, Font.PLAIN, TAB_FONT));    
            drawingComponentTabbedPane.setBorder(null);
            // The tab pane's preferred width adds room for the vertical scroll bar; an 800 by 500
            // panel size gives 824 by 500.
            drawingComponentTabbedPane.setPreferredSize(new Dimension(panelSize.width
                                                                      + SCROLLBAR_WIDTH,
                                                                      panelSize.height));   
            
            
            
            return drawingComponentTabbedPane;
        }
        else
        {
            // With one frame, the tab field stays null and this scroll pane gets the
            // scroll-bar-padded size instead.
            Dimension scrollPaneSize =
                new Dimension(panelSize.width + SCROLLBAR_WIDTH,panelSize.height);
            scrollDrawingPanels[0].setPreferredSize(scrollPaneSize);
            
            return scrollDrawingPanels[0];
        }
    }

    /**
     * @return DrawingPanels
     */
    public JPanel[] getDrawingPanels()
    {
        // Returns a copy of the array, so callers can't replace entries, though the panels
        // themselves are shared.
        JPanel[] panels = new JPanel[drawingPanels.length];
        
        System.arraycopy(drawingPanels, 0, panels, 0, drawingPanels.length);
        
        return panels;
    }

    /**
     * Decides whether an update is drawn now. Without tabs, every panel counts except a dialog's
     * panel while that dialog is hidden. With tabs, only the selected tab's panel counts, plus a
     * dialog's panel while its dialog is visible.
     */
    protected boolean isDrawingPanelEnabled(DrawingPanel drawingPanel)
    {
        if (drawingComponentTabbedPane == null)
        {
            if (drawingPanel == this.behindShelfDialog.getDrawingPanel()
                && !this.behindShelfDialog.isVisible())
            {
                return false;
            }
            
            if (drawingPanel == this.emuPanel.getDrawingPanel()
                    && !this.emulationalShelfDialog.isVisible())
            {
                return false;
            }
            
            return true;
        }
        else
        {
            
            // A visible behind dialog counts first, ahead of the selected-tab check.
            if (drawingPanel == this.behindShelfDialog.getDrawingPanel()
                        && this.behindShelfDialog.isVisible())
            {
                return true;
            }
            else if (drawingPanel == getCurrentDrawingPanelFromTabPane())
            {
                return true;
            }
            
            if (drawingPanel == this.emuPanel.getDrawingPanel()
                    && this.emulationalShelfDialog.isVisible())
            {
                return true;
            }
            return false;
        }
    }


    /**
     * This function can change all the component state when the alarms
     * occur,devices;cardoff utilities are change.
     * 
     * @param statesArray
     *            array object.
     */
    protected void processStateAlarmChangedEvent(DevicePanelItem[] statesArray)
    {
        DrawingPanel drawingPanel = null;
        Graphics2D graphics = null;
        
        boolean isFrontBoard = false;
        
        // Each item is drawn only when it maps to a panel, that panel is enabled and the item is
        // on the current page.
        for (int i = 0; i < statesArray.length; i++)
        {
            drawingPanel = getDrawingPanel(statesArray[i]);
            
            if(drawingPanel != null && isDrawingPanelEnabled(drawingPanel)
               && statesArray[i].isInCurrentPage())
            {
            
                graphics = drawingPanel.getDrawingGraphics();

                // A card's state bar is redrawn when the item's behind flag differs from the side
                // shown and the panel isn't the dialog's. For example, with isBehind false, a
                // behind-enabled card on a main panel gives true.
                isFrontBoard = (isBehind != statesArray[i].getBehindEnabled()) && (drawingPanel != 
                    this.behindShelfDialog.getDrawingPanel());
            
                // drawItems disposes the graphics itself, so no dispose follows here.
                drawItems(statesArray[i], isFrontBoard, graphics);
            }
        }
        
        DevicePanelComponent selectedComp = null;

        //repaint the selected module.
        for (int i = 0; i < drawingPanels.length; i++)
        {
            if (drawingPanels[i] != null)
            {
                selectedComp = drawingPanels[i].getSelectedComponent();
                
                if (selectedComp != null 
                        && selectedComp.isInCurrentPage())
                {
                    // Frames and shelves are not outlined again here.
                    if(!(selectedComp instanceof Frame)
                        && !(selectedComp instanceof Shelf))
                    {
                        graphics = drawingPanels[i].getDrawingGraphics();
                        selectedComp.selectedShapedDraw(graphics);
                        graphics.dispose();
                    }
                }
            
                 drawingPanels[i].repaint();
            }
        }
                
        //behindShelf Dialog.
        if (this.behindShelfDialog != null && this.behindShelfDialog.isVisible())
        {
            selectedComp = this.behindShelfDialog.getDrawingPanel().getSelectedComponent();
            if (selectedComp != null && !(selectedComp instanceof Shelf))
            {
                graphics = this.behindShelfDialog.getDrawingPanel().getDrawingGraphics();
                selectedComp.setIsSelected(true);
                selectedComp.selectedShapedDraw(graphics);
                graphics.dispose();
            }
            this.behindShelfDialog.getDrawingPanel().repaint();
        }
    }
    
    /**
     * This function draws one item on the drawing panel and disposes the graphics.
     * 
     * @param devicePanelItem
     *            item to draw.
     * @param isFrontBoard
     *            whether the shelf state bar is drawn for a card.
     * @param graphics
     *            graphics .
     */
    private void drawItems(DevicePanelItem devicePanelItem, boolean isFrontBoard, Graphics2D graphics)
    {		
		//Update Alarm
		if (devicePanelItem.isIsFacility())
		{					
		    // Facility items are drawn only when their behind flag matches the side shown;
		    // non-facility items are always drawn.
		    if (this.isBehind == devicePanelItem.getBehindEnabled())
		    {						
			    devicePanelItem.draw(graphics);
		    }
		}
		else
		{
		    devicePanelItem.draw(graphics);
		}
		if (devicePanelItem instanceof Card)
		{	
			// Assumes a card's parent node holds a Shelf; the state bar is measured from that
			// shelf's bounds.
			DefaultMutableTreeNode shelfTreeN = (DefaultMutableTreeNode) devicePanelItem
					.getRelatedTreeNode().getParent();
		
			Shelf shelf = (Shelf) shelfTreeN.getUserObject();
			
			// The bar is inset 20 pixels on each side and starts 4 pixels below the shelf top, 12
			// pixels high. A shelf at (100, 50) with width 300 gives a bar at (120, 54) sized 260
			// by 12.
			int x = shelf.bound.x + 20;				
			int width = shelf.getWidth() - (2 * 20);
			int y = shelf.bound.y + 5 - 1;											
			int height = 12; // frontboard status bar height						
			if (isFrontBoard)
			{
				shelf.drawStateBar(graphics, x, y, width, height);
			}					
		}
		// Disposes the caller's graphics, so callers must not draw with it afterwards.
		graphics.dispose();
    }

    
    /**
     * This function can change all the component color.
     * 
     * @param states
     *            Int object.
     */
    private void processStateColorChagedEvent(int[] states)
    {
        DrawingPanel dp = null;
        int length = drawingPanels.length;
        
        for (int i = 0; i < length; i++)
        {
            dp = drawingPanels[i];
            
            if (null != dp)
            {
                 // Each legend state code is applied to the container of each main panel before
                 // the whole container is redrawn once.
                 for (int j = 0; j < states.length; j++)
                 {
                     dp.getContainer().updateUtilities(states[j]);
                 }
                 
                 dp.getContainer().draw(dp.getDrawingGraphics());
                
                 dp.repaint();
            }
        }
    
        // Runs only when a legend exists, so panels without a legend still get the recolor.
        if (getLegendPanel() != null)
        {
            getLegendPanel().refreshLegendPanel();
        }
    }

    /**
     * This function redraws all the drawing panels.
     * 
     * @param alarmColorChanged
     *            boolean value.
     */
    private void processModelChagedEvent(boolean alarmColorChanged)
    {
        DrawingPanel dp = null;
        int length = drawingPanels.length;
        DevicePanelComponent selectedComp = null;
        Graphics2D graphics2D = null;

        for (int i = 0; i < length; i++)
        {
            dp = drawingPanels[i];
            
            if (null != dp)
            {
                selectedComp = dp.getSelectedComponent();
                graphics2D = dp.getDrawingGraphics();
                
                dp.getContainer().draw(graphics2D);

                if (selectedComp != null && selectedComp.isInCurrentPage())
                {
                    selectedComp.selectedShapedDraw(graphics2D);
                }
                
                graphics2D.dispose();
                
                dp.repaint();
            }      
        }
        
        //process behindShelfDialog content.
        if (this.behindShelfDialog != null)
        {
            // The dialog's panel is assumed to be a BehindDrawingPanel; its shelf is null until a
            // behind panel with a shelf has been set.
            dp = this.behindShelfDialog.getDrawingPanel();
            selectedComp = dp.getSelectedComponent();
            graphics2D = dp.getDrawingGraphics();
            
            Shelf behindShelf = ((BehindDrawingPanel)dp).getShelf();
    
            if (null != behindShelf)
            {
                // The behind flag is set only for this draw so the shelf paints its back slots,
                // then reset so the main panels keep drawing the front.
                behindShelf.setBehindEnabled(true);
                behindShelf.draw(graphics2D);
                if (selectedComp != null && selectedComp.isInCurrentPage())
                {
                    selectedComp.selectedShapedDraw(graphics2D);
                }
                behindShelf.setBehindEnabled(false);
            }
            
            graphics2D.dispose();

            dp.repaint();
        }
        
        //refresh the legend panel.
        if (alarmColorChanged && getLegendPanel() != null)
        {
        	getLegendPanel().refreshLegendPanel();
        }
    }
    
    /**
     * This function can update the User Icon.
     * 
     * @param itemsArray
     *            DevicePanelItem object.
     */
    private void processUserIconUpdated(DevicePanelItem[] itemsArray)
    {
        DrawingPanel drawingPanel = null;
        Graphics2D graphics2D = null;
        for (int i = 0; i < itemsArray.length; i++)
        {
            drawingPanel = getDrawingPanel(itemsArray[i]);
            
            if(null != drawingPanel && itemsArray[i].isInCurrentPage())
            {
                graphics2D = drawingPanel.getDrawingGraphics();
                
                DefaultMutableTreeNode parentTreeNode = 
                            (DefaultMutableTreeNode)itemsArray[i].getRelatedTreeNode().getParent();
                
                DevicePanelComponent parent = 
                    (DevicePanelComponent)parentTreeNode.getUserObject();

                // A shelf parent on a behind panel is drawn with its behind flag set for the
                // duration of the draw.
                updateDrawingPanel(graphics2D, drawingPanel, parent);
                
                setSelection(drawingPanel);
                
                // Unlike the other handlers, this runs whether or not the behind dialog is
                // visible.
                setBehindDialogSelection();
            }
        }
    }

    /**
     * This function can change the selected graphic style in the BehindShelfDialog.
     */
    private void setBehindDialogSelection()
    {
        // Shelves are skipped, so a selected shelf in the dialog gets no outline; the dialog panel
        // is repainted in every case.
        DevicePanelComponent dialogSelectedComp = 
            this.behindShelfDialog.getDrawingPanel().getSelectedComponent();
        
        if (null != dialogSelectedComp)
        {
            if (!(dialogSelectedComp instanceof Shelf))
            {
                Graphics2D graphics2D = this.behindShelfDialog.getDrawingPanel().getDrawingGraphics();
                dialogSelectedComp.setIsSelected(true);
                dialogSelectedComp.selectedShapedDraw(graphics2D);
                graphics2D.dispose();
            }
        }
        this.behindShelfDialog.getDrawingPanel().repaint();
    }

    /**
     * This function can change the selected graphic style.
     * @param drawingPanel
     *             DrawingPanel object.
     */
    private void setSelection(DrawingPanel drawingPanel)
    {
        // Frames and shelves are skipped, and so is any selection not on the current page; the
        // panel is repainted in every case.
        DevicePanelComponent selectedComponent = drawingPanel.getSelectedComponent();
        
        if (null != selectedComponent 
                && selectedComponent.isInCurrentPage())
        {
            if(!(selectedComponent instanceof Frame)
                    && !(selectedComponent instanceof Shelf))
            {
                Graphics2D graphics = drawingPanel.getDrawingGraphics();
                selectedComponent.selectedShapedDraw(graphics);
                graphics.dispose();
            }
        }
         
        drawingPanel.repaint();
    }

    /**
     * This function can update the drawing panel.
     * @param graphics2D
     *              Graphics2D object.
     * @param drawingPanel
     *              <code>DrawingPanel</code>object.
     * @param parent
     *              <code>DevicePanelComponent</code>object.
     */
    private void updateDrawingPanel(Graphics2D graphics2D, DrawingPanel drawingPanel,
                                    DevicePanelComponent parent)
    {
        // Only a shelf drawn on a behind panel needs its behind flag set; every other case is a
        // plain draw of the parent.
        if (drawingPanel instanceof BehindDrawingPanel)
        {
            if (parent instanceof Shelf)
            {
                ((Shelf)parent).setBehindEnabled(true);
                parent.draw(graphics2D);
                ((Shelf)parent).setBehindEnabled(false);
            }
            else
            {
                parent.draw(graphics2D);
            }
        }
        else
        {
            parent.draw(graphics2D);
        }
    }

    /**
     * This function will be called when drawing progress bar on card
     * @param items .
     */
    protected void processProgressChangedEvent(DevicePanelItem[] items)
    {
        DrawingPanel drawingPanel = null;
        Graphics2D graphics2D = null;

        // An item is drawn only on an enabled panel, on the current page and on the side now
        // shown. Its panel is repainted whenever one was found, even if nothing was drawn.
        for (int i = 0; i < items.length; i++)
        {   
           drawingPanel = getDrawingPanel(items[i]);
           
            if(drawingPanel != null && isDrawingPanelEnabled(drawingPanel)
                    &&items[i].isInCurrentPage())
            {
                graphics2D = drawingPanel.getDrawingGraphics();

                if (isBehind == items[i].getBehindEnabled())
                {
                    items[i].draw(graphics2D);
                }
                
                graphics2D.dispose();
            }
            
            repaintOnNullCheckDrawingPanel(drawingPanel);
        
        }
        
        // Outlines are drawn again on every main panel after the item draws, the same as in the
        // alarm handler.
        DevicePanelComponent selectedComponent = null;
        for (int i = 0; i < drawingPanels.length; i++)
        {
            if (drawingPanels[i] != null)
            {
                selectedComponent = drawingPanels[i].getSelectedComponent();

                if (selectedComponent != null 
                        && selectedComponent.isInCurrentPage())
                {
                    if(!(selectedComponent instanceof Frame)
                            && !(selectedComponent instanceof Shelf))
                    {
                        graphics2D = drawingPanels[i].getDrawingGraphics();
                        selectedComponent.selectedShapedDraw(graphics2D);
                        graphics2D.dispose();
                    }
                }
            
                drawingPanels[i].repaint();
            }
        }

        //behindShelf Dialog.
        if (this.behindShelfDialog != null && this.behindShelfDialog.isVisible())
        {
            selectedComponent = this.behindShelfDialog.getDrawingPanel().getSelectedComponent();

            // Outlines the dialog's selected slot, skipping shelves, before the dialog panel is
            // repainted.
            nullCheckSelectedComponent(selectedComponent);
            
            this.behindShelfDialog.getDrawingPanel().repaint();
        }
    }

    /**This one is used to optimize the processProgressChangedEvent
     * 
     * @param drawingPanel
     *            Selected drawingPanel.
     */
    private void repaintOnNullCheckDrawingPanel(DrawingPanel drawingPanel)
    {
        // Repaints whenever the panel is non-null, whether or not it was enabled for drawing.
        if (drawingPanel != null)
        {
            drawingPanel.repaint();
        }
    }
    
    /**This function draws the selected style of the slot in the behind shelf dialog.
     * @param selectedComponent
     *            slot
     */
    private void nullCheckSelectedComponent(DevicePanelComponent selectedComponent)
    {        
        // Forces the selected flag on and draws the outline on the behind dialog's panel only.
        if (selectedComponent != null && !(selectedComponent instanceof Shelf))
        {
            Graphics2D graphics2D = this.behindShelfDialog.getDrawingPanel().getDrawingGraphics();
            selectedComponent.setIsSelected(true);
            selectedComponent.selectedShapedDraw(graphics2D);
            graphics2D.dispose();
        }
    }

    /**
     * This function applies the temperature model to the items and redraws them.
     * 
     * @param items
     *            changed items.
     */
    private void processStateTemperatureChangedEvent(DevicePanelItem[] items)
    {
        DrawingPanel drawingPanel = null;
        Graphics2D graphics2D = null;

        for (int i = 0; i < items.length; i++)
        {
            // The current temperature model is pushed onto every temperature item, including items
            // that aren't drawn below.
            if (items[i] instanceof TemperatureEnvironmentItem)
            {
                ((TemperatureEnvironmentItem)items[i]).setTemperatureModel(temperatureModel);
            }
            
            drawingPanel = getDrawingPanel(items[i]);
            
            if(drawingPanel != null && isDrawingPanelEnabled(drawingPanel)
                    &&items[i].isInCurrentPage())
            {
                graphics2D = drawingPanel.getDrawingGraphics();
                items[i].draw(graphics2D);
                graphics2D.dispose();
            }
        }
        
        // Here the dialog's selected component is outlined without the shelf exclusion the other
        // handlers use.
        if (this.behindShelfDialog.isVisible())
        {
            DevicePanelComponent selectedComponent = 
                this.behindShelfDialog.getDrawingPanel().getSelectedComponent();
            
            if (selectedComponent != null)
            {
                graphics2D = this.behindShelfDialog.getDrawingPanel().getDrawingGraphics();
                selectedComponent.selectedShapedDraw(graphics2D);
                graphics2D.dispose();
            }
            
            this.behindShelfDialog.getDrawingPanel().repaint();
        }
    }

    /**
     * This function can change all the component add/remove state.
     * 
     * @param newComponent
     *            DevicePanelComponent object.
     * @return the drawing panel of the component, or null.
     */
    protected DrawingPanel processComponentAddedRemovedEvent(
                                            DevicePanelComponent newComponent)
    {
        // Redraws the parent of the added, removed or changed component, so the whole enclosing
        // container is refreshed. It returns the panel, which may be null, so the caller can fix
        // the selection on it.
        DrawingPanel drawingPanel = null;
        Graphics2D graphics2D = null;
        drawingPanel = getDrawingPanel(newComponent);
        
        // When the component isn't on the current page, nothing is drawn but the panel is still
        // returned.
        if (drawingPanel != null && newComponent.isInCurrentPage())
        {
            graphics2D = drawingPanel.getDrawingGraphics();
            
            DefaultMutableTreeNode parentTreeNode = 
                (DefaultMutableTreeNode)newComponent.getRelatedTreeNode().getParent();
            
            DevicePanelComponent parent = (DevicePanelComponent)parentTreeNode.getUserObject();
            
            if (drawingPanel instanceof BehindDrawingPanel)
            {
                if (parent instanceof Shelf)
                {
                    ((Shelf)parent).setBehindEnabled(true);
                    parent.draw(graphics2D);
                    ((Shelf)parent).setBehindEnabled(false);
                }
                else
                {
                    parent.draw(graphics2D);
                }
            }
            else
            {
                parent.draw(graphics2D);
            }
            
            graphics2D.dispose();
        }
        
        return drawingPanel;
    }

    /**
     * This function can get jscrollPane object.
     * 
     * @param component
     *            DevicePanelComponent object.
     * @return jscrollPane Object.
     */
    protected JScrollPane getScrollDrawingPanel(DevicePanelComponent component)
    {
        // Walks the component's path to the root; the frame's index among the root's children
        // picks the scroll pane. Only a frame (path length 2) or a shelf directly under a frame
        // (length 3) gets a pane. A path root, frame 1, shelf gives scrollDrawingPanels[1].
        TreeNode relatedTreeNode = component.getRelatedTreeNode();
        TreeNode[] pth = this.devicePanelTreeModel.getPathToRoot(relatedTreeNode);
        
        if (pth == null || pth.length < 2)
        {
            return null;
        }
        int dex = pth[0].getIndex(pth[1]);
        JScrollPane returnScrollPane = null;
        
        // An index outside the array is caught, logged and treated as no scroll pane.
        try
        {
            try
            {
                returnScrollPane = scrollDrawingPanels[dex];
            }
            catch (Exception ex)
            {
                throw new ImapClientException(ex);
            }
        }
        catch (ImapClientException ex)
        {
            LOGGER.debug("don't get JScrollPane");
        }
        
        if (returnScrollPane == null ||
            (pth.length != 3 && pth.length != 2))
        {
            return null;
        }
        else
        {
            return returnScrollPane;
        }
    }

    
    /**
     * This function can get returns  DrawingPanel.
     * 
     * @param component
     *            DevicePanelComponent object.
     * @return DrawingPanel.
     */
    public DrawingPanel getDrawingPanel(DevicePanelComponent component)
    {
        // A frame or a shelf gets its frame's main panel. Deeper nodes are judged by the slot at
        // pth[3]: a slot on the side now shown, or any slot of a facility shelf, maps to the main
        // panel. A slot on the other side maps to the behind dialog only when the dialog shows
        // that shelf; otherwise the result is null.
        TreeNode tn = component.getRelatedTreeNode();
        
        TreeNode[] pth = this.devicePanelTreeModel.getPathToRoot(tn);
        
        if (pth == null || pth.length < 2)
        {
            return null;
        }
        
        int dex = pth[0].getIndex(pth[1]);
        
        DrawingPanel drawingPanel = drawingPanels[dex];
        
        if (pth.length != 3 && pth.length != 2)
        {
            // Assumes the node at depth 2 holds a Shelf. Ports and other parts deeper than the
            // slot use the index of their slot at pth[3].
            DefaultMutableTreeNode shelfTree = 
                (DefaultMutableTreeNode)pth[2];
            
            Shelf shelf = (Shelf)shelfTree.getUserObject();
            
            // With a front child count of 8 and isBehind false, slot 5 maps to the main panel,
            // while slot 9 moves on to the dialog check.
            if ((!isBehind
                && pth[2].getIndex(pth[3]) < shelf.getFrontChildCount())
                || (isBehind
                    && pth[2].getIndex(pth[3]) >= shelf.getFrontChildCount()))
            {
                return drawingPanel;
            }
            else if ((pth[2].getIndex(pth[3]) < shelf.getRelatedTreeNode()
                    .getChildCount()) && shelf.isIsFacility())
            {
                return drawingPanel;
            }
            else if ((!isBehind
                && pth[2].getIndex(pth[3]) >= shelf.getFrontChildCount())
                || (isBehind
                    && pth[2].getIndex(pth[3]) < shelf.getFrontChildCount()))
            {
                if (((BehindDrawingPanel)
                       behindShelfDialog.getDrawingPanel()).getShelf() == shelf)     
                {
                    return (BehindDrawingPanel)behindShelfDialog.getDrawingPanel();
                }
            }

        }
        else
        {
            return drawingPanel;
        }
        
        return null;
    }


    /**
     * This function can get the DrawingPanel within the tab pane.
     * @return DrawingPanel object.
     */
    protected DrawingPanel getCurrentDrawingPanelFromTabPane()
    {
        // Requires the tabbed pane; with a single frame the field is null and this throws. Each
        // tab's scroll pane must hold a DrawingPanel as its view.
        JScrollPane scollPane = (JScrollPane)drawingComponentTabbedPane.getSelectedComponent();
        
       return (DrawingPanel)scollPane.getViewport().getView();

   }

    /**
     * Forwards mouse wheel events to the parent when the scroll pane can't scroll.
     * @deprecated
     */
    @Deprecated
    class MouseWheelHandler implements MouseWheelListener
    {
       @Deprecated
       private JScrollPane scrollPanel = null;
       /** 
        * @param scollerPanel scollerPanel.
        * @deprecated
        */
       @Deprecated
       public MouseWheelHandler(JScrollPane scollerPanel)
       {
           this.scrollPanel = scollerPanel;
       }
      /**
       * This function handles the mouse wheel event. 
       * @param mouseWheelEvent 
       * @deprecated
       */
       @Deprecated
       public void mouseWheelMoved(MouseWheelEvent mouseWheelEvent)
       {
           // When wheel scrolling is on and the view is taller than the viewport, the scroll pane
           // keeps the event. Otherwise it is sent to the pane's parent so the enclosing container
           // scrolls.
           if (this.scrollPanel.isWheelScrollingEnabled()
               && (this.scrollPanel.getViewport().getView().getHeight()
               > this.scrollPanel.getViewport().getHeight()))
           {
               return;
           }
           else
           {
               this.scrollPanel.getParent().dispatchEvent(mouseWheelEvent);
           }
       }
    }
    /**
     * This class implemment of the interface  ModelChangeListener.
     */
    class ModelChangeHandler implements ModelChangeListener              
    {
        /**
         * This function is called with the states of the components occur
         * changes.This function can change the card state and environment
         * state.
         * 
         * @param states
         *            Array object.
         */
        public void stateChanged(DevicePanelItem[] states)
        {
            // Item state changes and alarm changes share the same routine.
            processStateAlarmChangedEvent(states);
        }

        /**
         * This function will be called when drawing progress bar on card
         * @param items .
         */
        public void progressChanged(DevicePanelItem[] items)
        {
            processProgressChangedEvent(items);
        }
        
        /**
         * This function can change all the alarm color components state  when the filter
         * status,alarm on state,alarm color are change.
         */
        public void alarmChanged(DevicePanelItem[] items)
        {
            processStateAlarmChangedEvent(items);
        }

        /**
         * This function can change all the alarm color components state 
         * when the alarm  color are change.
         */
        public void alarmColorChanged()
        {
            // true makes processModelChagedEvent refresh the legend as well.
            processModelChagedEvent(true);
        }

        /**
         * This function redraws all the drawing panels when the model changes.
         */
        public void modelChanged()
        {
            // A structural model change redraws everything but leaves the legend as it is.
            processModelChagedEvent(false);
        }

        /**
         * This function can change all the legend color components state when
         * the legends have been change.
         * 
         * @param states Int object.
         */
        public void stateColorChanged(int[] states)
        {
            processStateColorChagedEvent(states);
        }


        /**
         * This function can process user Icon added to the DevicePanelItem
         * @param items which added with user Icon, support multiple items.
         */
        public void userIconsAdded(DevicePanelItem[] items)
        {
            processUserIconUpdated(items);
        }
        
        
        /**
         * This function can process user Icon remove from the DevicePanelItem
         * @param items which removed with user Icon, support multiple items.
         */
        public void userIconsRemoved(DevicePanelItem[] items)
        {
            processUserIconUpdated(items);
        }

        
        /**
         * This function can change all the temperate  components state when
         * the temperate value been change.
         * 
         * @param items changed items.
         */
        public void temperatureChanged(DevicePanelItem[] items)
        {
            processStateTemperatureChangedEvent(items);
        }


        /**
         * This function can change all the component state when a component
         * has been added.
         * 
         * @param newComponent added component.
         * @param emptyComponent replaced empty component.
         */
        public void componentAdded(DevicePanelComponent newComponent,
                                   EmptyComponent emptyComponent)
        {
            // When the slot's empty component was selected, the selection moves to the new
            // component if it is selectable. Otherwise it moves to its nearest selectable parent,
            // or is cleared when that lookup returns the component itself.
            DrawingPanel drawingPanel = null;
            
            Graphics2D graphics = null;
            
            drawingPanel = processComponentAddedRemovedEvent(newComponent);
            
            if (drawingPanel == null)
                return;
             if (drawingPanel.getSelectedComponent() == emptyComponent)
            {
                graphics = drawingPanel.getDrawingGraphics();
                if (newComponent.isSelectable())
                {
                    drawingPanel.setSelectedComponent(newComponent);
                    newComponent.setIsSelected(true);
                    
                    newComponent.selectedShapedDraw(graphics); 
                }
                else
                {
                    DevicePanelComponent parentComponent = 
                                        newComponent.getSelectableParentComponent();
                    
                    if (parentComponent == newComponent)
                    {
                        drawingPanel.setSelectedComponent(null);
                    }
                    else
                    {
                        drawingPanel.setSelectedComponent(parentComponent);
                        parentComponent.setIsSelected(true);
                        // A shelf outlined on a behind panel is drawn with its behind flag set
                        // just for the outline.
                        if (drawingPanel instanceof BehindDrawingPanel
                                && parentComponent instanceof Shelf)
                        {
                            ((Shelf)parentComponent).setBehindEnabled(true);
                            parentComponent.selectedShapedDraw(graphics);
                            ((Shelf)parentComponent).setBehindEnabled(false);
                        }
                        else
                        {
                            parentComponent.selectedShapedDraw(graphics);
                        }
                    }
                }
                
                graphics.dispose();
            }
            
            // If the selection is still an empty component, its next component is checked. When
            // that is a card taking two slots, the empty slot is redrawn plainly and the selection
            // moves to the card.
            if (drawingPanel.selectedComponent instanceof EmptyComponent)
            {
                graphics = drawingPanel.getDrawingGraphics();
                drawingPanel.currentComponent = drawingPanel.selectedComponent.getNextComponent();
                
                if (drawingPanel.currentComponent != null
                    && drawingPanel.currentComponent instanceof Card)
                {
                    Card card = (Card)drawingPanel.currentComponent;
                    
                    if (card.getOccupiedTwoSlots())
                    {
                        drawingPanel.selectedComponent.draw(graphics);       
                        drawingPanel.selectedComponent = card;
                        drawingPanel.selectedComponent.selectedShapedDraw(graphics);
                    }
                }
                
                graphics.dispose();
            }

            drawingPanel.repaint();
            // Focus moves to the panel only while the parent window is marked active.
            if (isParentActivated())
            {
                drawingPanel.grabFocus();
            }
        }

        /**
         * This function can change all the component state when a component
         * has been set which visible or behindVisble.
         * 
         * @param removedComponent
         *            component.
         */
        public void componentVisibiltyChanged(DevicePanelComponent removedComponent)
        {
            // The changed component's parent is redrawn. Then a selection whose tree node is gone
            // is cleared, and a selection still in the tree is outlined again.
            DrawingPanel drawingPanel = null;
            DefaultMutableTreeNode currentTreeNode = null;
            drawingPanel = processComponentAddedRemovedEvent(removedComponent);
            
            if (drawingPanel != null)
            {
                DevicePanelComponent selectedComp = drawingPanel.getSelectedComponent();
                
                if (null != selectedComp)
                {
                    currentTreeNode = selectedComp.getRelatedTreeNode();
                    
                    if (currentTreeNode == null)
                    {
                        drawingPanel.setSelectedComponent(null);
                    }
                    else
                    {
                        selectedComp.setIsSelected(true);
                        selectedComp.selectedShapedDraw(drawingPanel.getDrawingGraphics());
                    }
                }

                // The behind dialog is hidden when the changed component is the shelf the dialog
                // shows.
                if (behindShelfDialog.isVisible()
                    && removedComponent instanceof Shelf
                    && behindShelfDialog.getDrawingPanel().getContainer() == removedComponent)
                {
                    behindShelfDialog.setVisible(false);
                }

                drawingPanel.repaint();
                
                if (isParentActivated())
                {
                    drawingPanel.grabFocus();
                }
            }
                        
        }

        /**
         * This function can change all the component state when a component
         * has been remove.
         * 
         * @param removedComponent
         *            component.
         * @param emptyComponent
         *            empty component taking its place.
         */
        public void componentRemoved(DevicePanelComponent removedComponent,
                                        EmptyComponent emptyComponent)
        {
            // The parent of the empty component now filling the slot is redrawn. If the removed
            // component was selected, the selection moves to that empty component when it is
            // selectable and visible-allowed, else to its selectable parent, else it is cleared.
            DrawingPanel drawingPanel = null;
            Graphics2D graphics = null;
            drawingPanel = processComponentAddedRemovedEvent(emptyComponent);
            
            if (drawingPanel != null)
            {
                if (drawingPanel.getSelectedComponent() == removedComponent)
                {
                    graphics = drawingPanel.getDrawingGraphics();
                    if (emptyComponent.isSelectable() && emptyComponent.isVisibleAllowed())
                    {
                        drawingPanel.setSelectedComponent(emptyComponent);
                        emptyComponent.setIsSelected(true);
                        
                        emptyComponent.selectedShapedDraw(graphics);
                    }
                    else
                    {
                        DevicePanelComponent parent = 
                            emptyComponent.getSelectableParentComponent();
                        
                        if (parent == emptyComponent)
                        {
                            drawingPanel.setSelectedComponent(null);
                        }
                        else
                        {
                            drawingPanel.setSelectedComponent(parent);
                            parent.setIsSelected(true);
                            
                            checkInstance(drawingPanel, graphics, parent);
                        }
                    }
                    graphics.dispose();
                }

                // A selection somewhere else is checked too: cleared if its tree node is gone,
                // outlined again otherwise.
                DevicePanelComponent seleComponent = drawingPanel.getSelectedComponent();
                setSeleComponent(drawingPanel, seleComponent);
                setDialogVisibility(removedComponent);
                
                drawingPanel.repaint();
                
                setDrawingPanelFocus(drawingPanel);
            }
        }
        /**
         * This function draws the selected style of the parent. 
         * @param drawingPanel 
         * @param g2d 
         * @param parent 
         */
        private void checkInstance(DrawingPanel drawingPanel, Graphics2D g2d, DevicePanelComponent parent)
        {
            // Sets a shelf's behind flag only when it is outlined on a behind panel, and resets it
            // right after.
            if (drawingPanel instanceof BehindDrawingPanel
                && parent instanceof Shelf)
            {
                ((Shelf)parent).setBehindEnabled(true);
                parent.selectedShapedDraw(g2d);
                ((Shelf)parent).setBehindEnabled(false);
            }
            else
            {
                parent.selectedShapedDraw(g2d);
            }
        }
        /**
         * This function  can set the selected component. 
         * @param drawingPanel 
         * @param seleComponent
         */
        private void setSeleComponent(DrawingPanel drawingPanel, DevicePanelComponent seleComponent)
        {
            // A null tree node means the component has left the model, so it can't stay selected.
            if (null != seleComponent)
            {
                DefaultMutableTreeNode currentTreeNode2 = seleComponent.getRelatedTreeNode();
                
                if (currentTreeNode2 == null)
                {
                    drawingPanel.setSelectedComponent(null);
                }
                else 
                {
                    seleComponent.setIsSelected(true);
                    seleComponent.selectedShapedDraw(drawingPanel.getDrawingGraphics());
                }
            }
        }
        /**
         * This function  can set the dialogvisibility. 
         * @param removedComponent
         */
        private void setDialogVisibility(DevicePanelComponent removedComponent)
        {
            // Hides the behind dialog only when it is visible and shows the removed shelf itself.
            if (behindShelfDialog.isVisible()
                && removedComponent instanceof Shelf
                && behindShelfDialog.getDrawingPanel().getContainer() == removedComponent)
            {
                behindShelfDialog.setVisible(false);
            }
        }
     /**
      * This function can grab the focus. 
      * @param drawingPanel
      */
        private void setDrawingPanelFocus(DrawingPanel drawingPanel)
        {
            // Grabs focus only while the parent window is marked active.
            if (isParentActivated())
            {
                drawingPanel.grabFocus();
            }
        }
    }

    
    /**
     * This class implemment focus adapter class.
     */
    class FocusHandler extends FocusAdapter     
    {
        /**
         * Passes the focus to the only drawing panel when there are no tabs.
         * 
         * @param e
         *            event object.
         */
        public void focusGained(FocusEvent e)
        {
            // Without tabs, focus is passed on to the only drawing panel; with tabs, nothing
            // happens.
            if (DevicePanel.this.drawingComponentTabbedPane == null)
            {
                DevicePanel.this.drawingPanels[0].requestFocus();
            }
        }
    }


    /**
     * Tab change listener
     */
    class ChangeHandler implements ChangeListener
    {
        /**
         * This function activites the pane of the tab.
         * 
         * @param e ChangeEvent object.
         */
        public void stateChanged(ChangeEvent e)
        {
            //If the bebinShelfDialog is shown, here will make it hidden.
            behindShelfDialog.setVisible(false);

            // The emulational dialog is shared, so a tab switch in any device panel hides it for
            // all of them.
            emulationalShelfDialog.setVisible(false);
            // Assumes tabs exist, which holds because this listener is added only to the tabbed
            // pane.
            getCurrentDrawingPanelFromTabPane().repaintAgain();
        }
    }

    /**
     * AssistantTabbedPaneUI
     * This class is only for the Tab
     * Customize the tab
     */
    class AssistantTabbedPaneUI extends BasicTabbedPaneUI
    {
        /**
         * Set by the layout's calculate in the constructor and read by getExtraHeight; both stay 0
         * when there are no tabs.
         */
        int tabExtraHeight = 0;
        int rowCount = 0;
        
        AssistantTabbedPaneUI()
        {
            // Sets the inherited tabPane field directly instead of installing the UI, so the
            // measurement reads the real pane's tabs and font.
            this.tabPane = drawingComponentTabbedPane;
            this.tabInsets = new Insets(0, 0, 0, 0);
            AssistantTabbedPaneLayout layout = new AssistantTabbedPaneLayout();
            layout.calculate();
        }
        /**
         * This function returns the tabextraheight
         * 
         * @return extraheight
         */
        int getTabExtraHeight()
        {
            return tabExtraHeight;
        }
        /**
         * This function returns the rowcount
         * 
         * @return rowCount
         */
        int getRowCount()
        {
            return rowCount;
        }
        /**
         * This function is used to get the tab area insets
         * It returns extra space between tabArea and tab 
         */
        protected Insets getTabAreaInsets(int tabPlacement)
        {
            // Zero insets keep the measured tab area exactly as high as the rows themselves.
            return new Insets(0, 0, 0, 0);
        }
        
        /**
         * Customize the tab. 
         * to adjust tab height Class
         */
        class AssistantTabbedPaneLayout extends TabbedPaneLayout
        {
            /**
             * This function is to calculate the tabExtraHeight according to the tabPlacement
             */
            void calculate()
            {
                int tabPlacement = TOP;
                // Rows are wrapped against the configured panel width, not the pane's current
                // on-screen width.
                int width = devicePanelTreeModel.getConfigureUtilities().getPanelSize().width;

                // Uses the tab pane's font, the 12-point serif set in getDrawingComponent.
                FontMetrics metrics = getFontMetrics();
                int tc = tabPane.getTabCount();
                tabExtraHeight = 0;
                rowCount = 0;
                if (tc > 0)
                {
                    rowCount = 1;
                    int nameWidth = 0;
                    int tabWidth = 0;
                    int maxTabHeight = calculateMaxTabHeight(tabPlacement);
                    for (int i = 0; i < tc; i++)
                    {
                        tabWidth = calculateTabWidth(tabPlacement, i, metrics);

                        // wrap to a new row when the tab doesn't fit into the panel width
                        if (nameWidth != 0 && (nameWidth + tabWidth) > width)
                        {
                            rowCount++;
                            nameWidth = 0;
                        }
                        nameWidth += tabWidth;
                    }
                    // The tab-area height for the counted rows, using the tallest tab.
                    tabExtraHeight = calculateTabAreaHeight(tabPlacement, rowCount, maxTabHeight);
                }
            }
        };
    }
    
    /**
     * Switches the frame between its front and behind side.
     * 
     * @param dpc
     * 
     * @return 1 if switched to behind, 0 if switched to front, -1 otherwise.
     */
    public int switchFrameDirection(DevicePanelComponent dpc)
    {
        // Returns -1 for anything that isn't a frame, or for a frame with no shelf holding more
        // children than its front child count. Otherwise it flips the side shown: isBehind becomes
        // the opposite of the frame's old flag, and the result is 1 for behind and 0 for front.
        int result = -1;

        if ((dpc == null) || !(dpc instanceof Frame))
        {
            return -1;
        }

        boolean temp = false;
        int size = dpc.getRelatedTreeNode().getChildCount();
        int i = 0;
        for (; i < size; i++)
        {
            DefaultMutableTreeNode childTreeNode 
                                    = (DefaultMutableTreeNode)dpc.getRelatedTreeNode()
                                                                 .getChildAt(i);
            DevicePanelComponent childComponent = (DevicePanelComponent)childTreeNode
                                                                   .getUserObject();
            if (childComponent instanceof Shelf)
            {
                Shelf shelf = (Shelf)childComponent;

                // A shelf with 12 children and a front child count of 10 has a behind side, so the
                // frame can switch.
                if (shelf.getRelatedTreeNode().getChildCount() > shelf
                                                           .getFrontChildCount())
                {
                    temp = true;

                    break;
                }
            }
        }

        if (!temp)
        {
            return -1;
        }

        // One frame's switch sets the panel-wide flag, which all later lookups and item draws use.
        this.isBehind = !dpc.getBehindEnabled();

        if (dpc.getBehindEnabled())
        {
            dpc.setBehindEnabled(false);
            result = 0;
        }
        else
        {
            dpc.setBehindEnabled(true);
            result = 1;
        }

        //add shelf in the dialog or not.
        if (this.getBehidListeners().getListenerCount() > 0)
        {
            this.setOnBehindFrame(this.isBehind, (Frame)dpc);
        }

        // The frame is redrawn on its own main panel so the new side appears at once.
        DrawingPanel drawingPanel = this.getDrawingPanel(dpc);
        if (null != drawingPanel)
        {
            Graphics2D graphics2D = drawingPanel.getDrawingGraphics();
            dpc.draw(graphics2D);
            drawingPanel.repaint();
            graphics2D.dispose();
        }

        return result;
    }
    
    /**
     * This function can open the emulational shelf.
     * 
     * @param component
     *            shelf component.
     */
    public void openEmulationalShelf(DevicePanelComponent component)
    {
        // Anything other than a shelf is ignored. The cast assumes a shelf's panel is a
        // FacilityDrawingPanel; any other panel type throws.
        if (!(component instanceof Shelf))
        {
            return;
        }
        
        FacilityDrawingPanel drawingPanel = 
            (FacilityDrawingPanel)getDrawingPanel(component);

        if (drawingPanel != null)
        {
            drawingPanel.openEmulationShelf(component);
        }
    }
    
    /**
     * Update the emulational dialog title according to the tooltips.
     */
    public void updateEmulationalDialogTitle()
    {
        emulationalShelfDialog.updateTitle();
    }
    
    /**
     * set the message of legend tooltip in open emulation panel
     * 
     * @param msg string of legend tooltip.
     */   
    public void setLegendToolTipOpenApMsg(String msg)
    {
    	this.legendToolTipOpenApMsg = msg;
    }
    
    /**
     * get the message of legend tooltip in open emulation panel
     * 
     *  @return String object of message
     */
    protected String getLegendToolTipOpenApMsg()
    {
    	return this.legendToolTipOpenApMsg;
    }
    
    /**
     * set the message of legend tooltip in close emulation panel
     * 
     * @param msg string of legend tooltip.
     */
    public void setLegendToolTipCloseApMsg(String msg)
    {
    	this.legendToolTipCloseApMsg = msg;
    }

    /**
     * get the message of legend tooltip in close emulation panel
     * 
     * @return String object of gend tooltip.
     */
    protected String getLegendToolTipCloseApMsg()
    {
    	return this.legendToolTipCloseApMsg;
    }
    /**
     * @return isParentActivated.
     */
    
    public boolean isParentActivated()
    {
        return this.parentActivated;
    }
    /**
     * @param isActivated 
     */
    public void setParentActivated(boolean isActivated)
    {
        this.parentActivated = isActivated;
    }
    /**
     * @param dialogHelpID 
     */
    public void setEmulationalDialogHelpID(String dialogHelpID)
    {
        // A null ID is ignored. The first ID for the dialog's root pane goes through
        // enableHelpKey; once an ID is set, enableHelp is used instead.
        if (dialogHelpID == null)
        {
            return;
        }
        
        JComponent frame = emulationalShelfDialog.getRootPane();
        if (CSH.getHelpIDString(frame) == null)
        { 
            HelpManager.getInstance().enableHelpKey(frame, dialogHelpID);
        }
        else
        {
            HelpManager.getInstance().enableHelp(frame, dialogHelpID);
        }
    }
    /**
     * Get the reference of emulationalShelfDialog.
     * @return emulationalShelfDialog
     */
    public EmulationalShelfDialog getEmulationalDialog()
    {
    	return emulationalShelfDialog;
    }
   
    /**
     * update the whole dialog. use updateTitle only if only need update the title.
     */
    public void updateEmulationalDialog()
    {  	        
        // Puts this panel's emulational view into the shared dialog, then takes the size and title
        // from that view and lays the dialog out again.
        emulationalShelfDialog.setEmulationalDevicePanel(this.emuPanel);
        emulationalShelfDialog.setSize(this.emuPanel.getParentDimension());
        emulationalShelfDialog.setTitle(this.emuPanel.getTitleFromTooltip());
        emulationalShelfDialog.validate();
        emulationalShelfDialog.repaint();
    }
    
    /**
     * Set the Pop-up menu. 
     * 
     * @param menu menu
     */
    public void setPopupMenu(JPopupMenu menu) 
    {
        this.popupMenu = menu; 
    }
    
    /** 
     * Get Popup Menu.
     * @return JPopupMenu
     */
    public JPopupMenu getPopupMenu() 
    { 
        return this.popupMenu; 
    }

    /**
     * Set the temperature model; unknown values fall back to 0.
     * 
     * @param temperatureModel
     *            0, 1 or 2
     */
    public void setTemperatureModel(int temperatureModel)
    {
        // Only 0, 1 and 2 are kept; any other value, such as 3 or -1, becomes 0.
        if (temperatureModel == 0 
             || temperatureModel == 1
             || temperatureModel == 2 )
        {
            this.temperatureModel = temperatureModel;
        }
        else 
        {
            this.temperatureModel = 0;
        }
        
    }

    /**
     * @return temperature Model.
     */
    public int getTemperatureModel()
    {
        return this.temperatureModel;
    }

    /**
    * @param isModal 
    */
   public void setBehindDialogIsModal(boolean isModal)
   {
       // Applied to the existing dialog. That dialog's own isModal() result decides in
       // setTreeNodeSelected whether showing it is deferred.
       this.isBehindDialogModal = isModal;
       if (this.behindShelfDialog != null)
       {
           this.behindShelfDialog.setModal(this.isBehindDialogModal);
       }
   }
   
   /**
     * This function can get DrawingPanel object, creating a behind drawing
     * panel when needed.
     * 
     * @param component
     *            DevicePanelComponent object.
     * @return DrawingPanel object.
     */
   private DrawingPanel getDrawingPanelEx(DevicePanelComponent component)
    {
        // Same path rules as getDrawingPanel, except one case. A slot on the hidden side of a
        // shelf the dialog doesn't show gets a new BehindDrawingPanel linked to the frame's main
        // panel, and it is not put into the dialog here.
        TreeNode relatedTreeNode = component.getRelatedTreeNode();
        TreeNode[] pth = this.devicePanelTreeModel.getPathToRoot(relatedTreeNode);
        
        if (pth == null || pth.length < 2)
        {
            return null;
        }
        
        int dex = pth[0].getIndex(pth[1]);
        
        DrawingPanel drawingPanel = drawingPanels[dex];
        
        if (pth.length != 3 && pth.length != 2)
        {
            DefaultMutableTreeNode shelfTree = (DefaultMutableTreeNode)pth[2];
            
            Shelf shelf = (Shelf)shelfTree.getUserObject();
            
            if ((this.isBehind
                && pth[2].getIndex(pth[3]) >= shelf.getFrontChildCount())
                || (!isBehind
                    && pth[2].getIndex(pth[3]) < shelf.getFrontChildCount()))
            {
                return drawingPanel;
            }
            else if ((pth[2].getIndex(pth[3]) < shelf.getRelatedTreeNode()
                    .getChildCount()) && shelf.isIsFacility())
            {
                return drawingPanel;
            }
            else if ((!isBehind
                && pth[2].getIndex(pth[3]) >= shelf.getFrontChildCount())
                || (isBehind
                    && pth[2].getIndex(pth[3]) < shelf.getFrontChildCount()))
            {
                // Assumes the dialog's panel is a BehindDrawingPanel; the cast throws for any
                // other type.
                if (((BehindDrawingPanel)
                       behindShelfDialog.getDrawingPanel()).getShelf() == shelf)     
                {
                    return (BehindDrawingPanel)behindShelfDialog.getDrawingPanel();
                }
                else
                {
                    BehindDrawingPanel behindDrawingPanel = 
                        new BehindDrawingPanel(shelf, this);
                    
                    behindDrawingPanel.setFrontDrawingPanel(drawingPanel);

                    return behindDrawingPanel;

                }
            }

        }
        else
        {
            return drawingPanel;
        }
        
        return null;
    }
   
   /**
    * Adds an action Listener to behidListeners. The listener will receive behidListeners
    * from all shelfs in device panel .
    * 
    * @param actionListener action listener
    */
   public synchronized void addBehidActionListener(ActionListener actionListener)
   {
       // These methods are synchronized on this panel, so adding, removing and reading behind
       // listeners take the same lock.
       this.behidListeners.add(ActionListener.class, actionListener);
   }

   /**
    * Removes an action listener from behidListeners. The listener will no longer receive behidListeners
    * from all shelfs in device panel .
    * 
    * @param actionListener action listener
    */
   public synchronized void removeBehidActionListener(ActionListener actionListener)
   {
       this.behidListeners.remove(ActionListener.class, actionListener);
   }
   
   /**
    * Returns the list of the action listeners registered for the behind side.
    * 
    * @return the listener list
    */
   final synchronized EventListenerList getBehidListeners()
   {
       return this.behidListeners;
   }

   /**
    * set the shelfs in developPanel show in the behid shelf dialog.
    * 
    * @param isOnBehindFrame
    * @param frame
    */
   private synchronized void setOnBehindFrame(boolean isOnBehindFrame, Frame frame)
   {
       // The flag goes to each shelf directly under the frame; other children are skipped.
       for(int i=0; i < frame.getRelatedTreeNode().getChildCount(); i++)
       {
           DefaultMutableTreeNode childTreeNode 
           = (DefaultMutableTreeNode)frame.getRelatedTreeNode().getChildAt(i);
           
           DevicePanelComponent childComponent 
           = (DevicePanelComponent)childTreeNode.getUserObject();
           if (childComponent instanceof Shelf)
           {
               Shelf shelf = (Shelf)childComponent;
               shelf.setOnBehindFrame(isOnBehindFrame);
           }           
       }

   }
   /**
    * Sets the name of this panel and of its sub components.
    * @param name
    */
   public void setName(final String name)
   {
       // Each part is named from the base name plus its index, for example
       // Devicepanel_drawingPanels_0 and Devicepanel_scrollDrawingPanels_1. Both arrays must
       // already exist, which is why jInit calls this only after equipBox.
       super.setName(name);
       
       int count = this.drawingPanels.length;
       // Only the initial capacity; the buffer grows as needed for longer names.
       StringBuffer tempName = new StringBuffer(35);

       //set drawingPanels name.
       tempName.append(name).append("_drawingPanels_");
       for(int i = 0; i < count; i++)
       {
           if (this.drawingPanels[i] != null)
           {
               this.drawingPanels[i].setName(tempName.toString() + i);
           }
       }
       
       count = this.scrollDrawingPanels.length;
       tempName = new StringBuffer(45);
       //set scrollDrawingPanels name.
       tempName.append(name).append("_scrollDrawingPanels_");
       for(int i = 0; i < count; i++)
       {
           if (this.scrollDrawingPanels[i] != null)
           {
               this.scrollDrawingPanels[i].setName(tempName.toString() + i);
           }
       }
       
       if (this.legendDividerPanel != null)
       {
           this.legendDividerPanel.setName(name + "_legendDividerPanel");
       }

       if (this.legendPanel != null)
       {
           this.legendPanel.setName(name + "_legendPanel");
       }
       
       if (this.emuPanel != null)
       {
           this.emuPanel.setName(name + "_emuPanel");
       }
   }
   
   
   /**
    * Notifies the behind action listeners with the given shelf as source.
    * 
    * @param newComponent
    *                 - the shelf
    */
   private void fireBehidActionListener(Shelf newComponent)
   {
       // Guaranteed to return a non-null array
       Object[] listeners = this.getBehidListeners().getListenerList();
       ActionEvent event = null;

       // Process the listeners first to last, notifying  
       // those that are interested in this event
       for (int i = 0; i < listeners.length; i += 2)
       {
           // Listeners are told first to last, the opposite of the legend events. Each one gets a
           // new ActionEvent whose source is the shelf, with id 1 and an empty command.
           if (listeners[i] == ActionListener.class)
           {
               event = new ActionEvent(newComponent, 1, "");
               ((ActionListener)listeners[i + 1]).actionPerformed(event);
           }
       }
   }
}
