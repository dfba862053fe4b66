package com.beldatra.iview.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.KeyStroke;

/**
 * Reusable methods to support user interface and screen operations.
 *
 */
public class ScreenUIToolKit
{
    static final String ActionMapKey = "ActionMapKey";
    static final KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false);
    static final KeyStroke escapeKeyStroke= KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,false);
    
    /**
     * One shared action serves both ENTER and ESCAPE bindings; it tells them apart only by whether
     * the source button has an ENTER entry in its focused-window input map.
     */
    static final Action action = new AbstractAction()
    {
        private static final long serialVersionUID = 1L;

        // The event source must be an AbstractButton, which holds because this action is only put
        // in the action maps of the buttons passed to setDefaultButtons.
        public void actionPerformed(ActionEvent actionEvent)
        {
            AbstractButton sourceBtn =(AbstractButton) actionEvent.getSource();
            // the ENTER binding is ignored when nothing or a multi-line text component has the focus
            if(sourceBtn.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(enterKeyStroke)!=null)
            {
                // The root pane's parent is either a Window or a JInternalFrame; any other parent
                // leaves focusComp null, so ENTER does nothing.
                Object parent=sourceBtn.getRootPane().getParent();
                Component focusComp=null;
                if(parent!=null)
                {
                    if(parent instanceof Window)
                        focusComp=((Window)parent).getFocusOwner();
                    else if(parent instanceof JInternalFrame)
                        focusComp=((JInternalFrame)parent).getFocusOwner();
                }
                if(focusComp==null||focusComp instanceof TextArea||focusComp instanceof JEditorPane||focusComp instanceof JTextArea)
                    return;
            }
            // A button bound to both keys is treated as an ENTER button, so ESCAPE is also
            // suppressed while a multi-line text component has the focus.
            sourceBtn.doClick(20);
        }
    };

    /**
     * Lower bound on the shared width, so that a group of buttons with short labels is never
     * narrower than 80 pixels.
     */
    private static final int MIN_WIDTH = 80;

    private static final String ENTER  = "ENTER";
    private static final String ESCAPE = "ESCAPE";
    
    /**
     * This API binds the given buttons to the ENTER and ESCAPE keys of the window. If any button is null, it doesnot set the corresponding binding.
     * @param okButton      - Button to be clicked by pressing ENTER.
     * @param cancelButton  - Button to be clicked by pressing ESCAPE.
     */
    public static void setDefaultButtons(AbstractButton okButton, AbstractButton cancelButton)
    {
     
        if(okButton!=null)
        {
            // WHEN_IN_FOCUSED_WINDOW lets the key reach the button wherever the focus is in the
            // window; a later call with another button for the same key can replace this binding.
            okButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(enterKeyStroke,ActionMapKey);
            okButton.getActionMap().put(ActionMapKey, action);
        }
        if(cancelButton!=null)
        {
            cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke,ActionMapKey);
            cancelButton.getActionMap().put(ActionMapKey, action);
        }
    }
    
    /**
     * This API sets the same width to a group of buttons based on the width of the maximum width button
     * @param buttons    Buttons to be equalized in size
     * @param buttonHeight Height of the buttons in pixels
     */
    public static void setPreferredSizeofButtons(JButton buttons[], int buttonHeight)
    {
        if (buttons == null || buttons.length == 0)
        {
            return;
        }
        
        int dialogButtonsWidth = 0;
        int buttonWidth = 0;
        
        //get the biggest size button
        for (int buttonIndex = buttons.length - 1 ; buttonIndex >= 0 ; buttonIndex--)
        {
            // Every element must be non-null; a null entry throws before any button is resized.
            buttonWidth = buttons[buttonIndex].getPreferredSize().width;
            
            // Keeps the largest preferred width; for widths 60, 95 and 70 the result is 95.
            dialogButtonsWidth = (dialogButtonsWidth > buttonWidth) ? dialogButtonsWidth : buttonWidth;
        }
        
        //final BTN width calc
        dialogButtonsWidth = (dialogButtonsWidth > MIN_WIDTH) ? dialogButtonsWidth : MIN_WIDTH;
        
        //resize all buttons
        for (int buttonIndex = buttons.length - 1 ; buttonIndex >= 0 ; buttonIndex--)
        {
            // Every button gets a fresh Dimension, so later changes to one button's size do not
            // change the others.
            buttons[buttonIndex].setPreferredSize(new Dimension(dialogButtonsWidth, buttonHeight));
        }
    }
    
    /**
     * This API gets the given MouseEvent to display the popup at the mouse location. If the popup goes beyond the top-level window area, it gets re-adjusted to fit into it.
     * @param popupMenu - Popup menu to be displayed
     * @param me        - MouseEvent to display the popop at the mouse event location.
     */
    public static void showPopupMenu(JPopupMenu popupMenu, MouseEvent me)
    {
        // basic variable declarations
        int     axisX = 0;
        int     axisY = 0;
        int     width = 0;
        int     height = 0;
        Dimension dim = null;    //new dimension object
        
        //get the mouse click location
        axisX = me.getX();
        axisY = me.getY();
        
        //lay out the popup before reading its size
        popupMenu.pack();
        popupMenu.validate();
        
        dim = popupMenu.getSize();
        width = dim.width;
        height = dim.height;
        
        //or try getting pref dim if width/height = 0
        if (width == 0 || height == 0)
        {
            // Fallback for a popup that still has no size after packing.
            dim = popupMenu.getPreferredSize();
            width = dim.width;
            height = dim.height;
        }
        
        // gets the top-level parent and its size
        Component comp = me.getComponent();
        // Throws if the source component is not showing on screen.
        Point compAbsLoc = comp.getLocationOnScreen();
        Component parentFrame = comp;
        // Walks to the root of the hierarchy, which is taken to be the top-level window; its
        // insets are read below through a cast to Container.
        while(parentFrame.getParent() != null)
        {
            parentFrame = parentFrame.getParent();
        }
        Point mainAbsLoc = parentFrame.getLocationOnScreen();
        Dimension mainFrameDim = parentFrame.getSize();
        
        Insets insPopup = null;
        if(popupMenu.isBorderPainted())
        {
            // the border insets of the popup menu are taken into account
            insPopup = popupMenu.getBorder().getBorderInsets(popupMenu);
        }
        
        /* The insets of the top-level frame and a pane offset are needed
         * to calculate the boundary of the popup menu on the frame. */
        Insets insMainFrame = ((Container)parentFrame).getInsets();
        int paneOffset = 1;
        
        // calculates the bottom and right insets of the pop up
        int bottomInset = (insPopup == null ? 0 : insPopup.bottom) + insMainFrame.bottom + paneOffset;
        int rightInset  = (insPopup == null ? 0 : insPopup.right) + insMainFrame.right + paneOffset;
        
        //adjust to bottom-edge if it falls below the frame area
        if (compAbsLoc.y + axisY + height + bottomInset > mainAbsLoc.y + mainFrameDim.height)
        {
            // If the popup is taller than the frame, the result can be above the frame and even
            // negative; no lower bound is applied.
            axisY = (mainAbsLoc.y + mainFrameDim.height - height - bottomInset) - compAbsLoc.y;
        }
        
        //adjust to right-edge if it goes beyond the frame area
        if (compAbsLoc.x + axisX + width + rightInset > mainAbsLoc.x + mainFrameDim.width)
        {
            axisX = (mainAbsLoc.x + mainFrameDim.width - width - rightInset) - compAbsLoc.x;
        }   
        
        // displays the pop-up
        popupMenu.show(me.getComponent(), axisX, axisY);
    }
    
    /**
     * This API sets the given buttons as default buttons of the dialog. If any button is null, it doesnot set the corresponding default button.
     * @param component     - The  main component on which the buttons are placed
     * @param okButton      - Button to be made as default button by pressing ENTER.
     * @param cancelButton  - Button to be made as default button by pressing ESCAPE.
     */
    public static void setDefaultButtons(JComponent component,
                                         final AbstractButton okButton,
                                         final AbstractButton cancelButton)
    {
        
        if ( okButton != null )
        {
            okButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(enterKeyStroke,ActionMapKey);
            okButton.getActionMap().put(ActionMapKey, action);

            // The component is also bound under the default WHEN_FOCUSED condition, so the
            // component itself handles the key while it has the focus.
            component.getInputMap().put(KeyStroke.getKeyStroke(ENTER),
                                        ENTER);
            component.getActionMap().put(ENTER,
                                         new AbstractAction()
            {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    // doClick without a duration bypasses the multi-line text check that the
                    // shared action makes.
                    okButton.doClick();
                }
            });
        }
        if ( cancelButton != null )
        {
            cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke,ActionMapKey);
            cancelButton.getActionMap().put(ActionMapKey, action);

            component.getInputMap().put(KeyStroke.getKeyStroke(ESCAPE),
                                        ESCAPE);
            component.getActionMap().put(ESCAPE,
                                         new AbstractAction()
            {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    cancelButton.doClick();
                }
            });
        }
    }

    /**
     * Same as the single-component overload, but it shares one action per key among all
     * components. A null or empty array binds only the buttons, and a null element throws.
     */
    public static void setDefaultButtons(JComponent[] components,
                                         final AbstractButton okButton,
                                         final AbstractButton cancelButton)
    {
        if (okButton != null)
        {
            okButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(enterKeyStroke,ActionMapKey);
            okButton.getActionMap().put(ActionMapKey, action);
            if(components !=null && components.length >0)
            {
                AbstractAction abstractAction =
                    new AbstractAction()
                    {
                    private static final long serialVersionUID = 1L;

                        public void actionPerformed(java.awt.event.ActionEvent evt)
                        {
                            okButton.doClick();
                        }
                    };
                 for (int i = 0; i < components.length; i++)
                {
                    components[i].getInputMap().put(KeyStroke.getKeyStroke(ENTER),
                                                ENTER);
                    components[i].getActionMap().put(ENTER, abstractAction);
                }
            }
        }
        if (cancelButton != null)
        {
            cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke,ActionMapKey);
            cancelButton.getActionMap().put(ActionMapKey, action);
            if(components !=null && components.length >0)
            {
                AbstractAction abstractAction =
                    new AbstractAction()
                    {
                    private static final long serialVersionUID = 1L;

                        public void actionPerformed(java.awt.event.ActionEvent evt)
                        {
                            cancelButton.doClick();
                        }
                    };
                 for (int i = 0; i < components.length; i++)
                {
                    components[i].getInputMap().put(KeyStroke.getKeyStroke(ESCAPE),
                                                ESCAPE);
                    components[i].getActionMap().put(ESCAPE, abstractAction);
                }
            }
        }
    }
    
    /**
     * This API positions the given component locate to the center of the screen.
     * @param comtoLocate Component to be located center of the screen.
     */
    public static void centerLocateToScreen(Component comtoLocate)
    {
        ScreenToolKit.centerLocateToScreen(comtoLocate);
    }
    
    /**
     * This API positions the given component locate to the center of the given container (parentComp)
     * @param comtoLocate Component to be located
     * @param parentComp  Container to which the component to be located.
     */
    public static void centerLocate(Component comtoLocate, Container parentComp)
    {
        if((null == comtoLocate) || (null == parentComp))
           return;
        
        Container viewable = null;
        // The loop does not stop at the first match, so with nested viewports the outermost one is
        // used.
        for(Container scrollSrc=parentComp.getParent(); scrollSrc!=null; scrollSrc=scrollSrc.getParent())
        {
            if(scrollSrc instanceof JViewport)
            {
                viewable = (JViewport)scrollSrc;
            }
        }
        
        if(null == viewable)
        {
            viewable = parentComp;
        }
        
        Point point = viewable.getLocationOnScreen();
        Point pos   = new Point();
        
        // Centers using the current sizes; a component that is not yet sized (width 0) lands with
        // its top-left corner at the center.
        pos.x = point.x + ((viewable.getWidth()/2)-(comtoLocate.getWidth()/2));
        pos.y = point.y + ((viewable.getHeight()/2)-(comtoLocate.getHeight()/2));
        
        comtoLocate.setLocation(pos);
    }
}
