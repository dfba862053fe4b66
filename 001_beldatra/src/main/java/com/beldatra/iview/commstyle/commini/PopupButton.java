package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.GlobalRightClickHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * This class is description of a button which contains two sub buttons. The button on the left side fires the registered action
 * listeners. If you click the button on the right side, it will popup a contextMenu, which can be setup for special use.
 *
 */
public class PopupButton extends JComponent implements Accessible {
    /**
     * Bundle from which the constructor reads the "menu_desc" name given to every PopupButton.
     */
    protected static final ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile("mainfrm/iview/commstyle/commini/Res");

    private static final long serialVersionUID = 1L;

    private JPopupMenu popup = null;
    private BorderlessButton btnLeft = null;
    private BorderlessButton btnRight = null;
    /**
     * One listener instance serves both sub buttons; mousePressed tells them apart by event
     * source.
     */
    private transient PopupButtonListener listener = new PopupButtonListener();

    /**
     * Lazily creates the accessible context of this component.
     *
     * @return the accessible context
     * @see JComponent#getAccessibleContext()
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {

            // Created on first request, so the constructor's call through setName builds it before
            // any other caller can.
            accessibleContext = new AccessiblePopupButton();

        }
        return accessibleContext;
    }

    /**
     * Accessible context of the PopupButton, reported as a push button.
     */
    protected class AccessiblePopupButton extends AccessibleJComponent {
        /**
         * Serialization version of this accessible context.
         */
        private static final long serialVersionUID = 1L;

        protected AccessiblePopupButton() {
            super();
        }

        /**
         * @return the push button role
         */
        @Override
        public AccessibleRole getAccessibleRole() {
            // Assistive technology sees the whole two-part component as a single push button.
            return AccessibleRole.PUSH_BUTTON;
        }

        /**
         * @return the state set of the JComponent, plus FOCUSED when this PopupButton owns the focus
         * @see JComponent.AccessibleJComponent#getAccessibleStateSet()
         */
        @Override
        public AccessibleStateSet getAccessibleStateSet() {
            // obtain the state set from JComponent
            AccessibleStateSet localAccessibleStateSet = super.getAccessibleStateSet();
            // if the focus of Component belonged PopupButton,state is focused,then add AccessibleState FOCUSED into the StateSet
            if (isFocusOwner()) {
                // The sub buttons never take focus, so the focus owner is this component itself.
                localAccessibleStateSet.add(AccessibleState.FOCUSED);
            }
            //return the current state of Component
            return localAccessibleStateSet;
        }

    }

    /**
     * Class constructor for the PopupButton without text, icon and popup menu.
     */
    public PopupButton() {
        // Delegates with a null text; setText passes it on to the left button.
        this(null);
    }

    /**
     * Class constructor for the PopupButton with a text.
     *
     * @param text
     */
    public PopupButton(String text) {
        this(text, null);
    }

    /**
     * Class constructor for the PopupButton: PopUpButton with a string and an icon
     *
     * @param text
     * @param icon
     */
    public PopupButton(String text, Icon icon) {
        this(text, icon, null);
    }

    /**
     * Focus Listener for this PopupButton
     *
     * @see java.awt.event.FocusListener
     */
    private transient FocusListner focusListner = new FocusListner();

    /**
     * Construct the PopupButton with specified text, iocn and popup menu
     *
     * @param text
     * @param icon
     * @param popup
     */
    public PopupButton(String text, Icon icon, JPopupMenu popup) {
        //creates new Buttons
        createButtons();
        //set the Text of btnLeft
        setText(text);
        //set the Icon of btnLeft
        setIcon(icon);
        //add the popupMenu to this button which would be opened by btnRight
        setPopup(popup);
        //layout the btnLeft and btnRight of this PopupButton
        refreshUI();
        //set the name of this component and of its buttons
        setName(res.getString("menu_desc"));
        //set the focus of this component be acceptable
        setFocusable(true);
        //add FocusListener
        addFocusListener(focusListner);
        //add KeyListner
        addKeyListener(getKeyListner());
        // Registers this component with the shared right-click handler that
        // performGlobalRightClick later asks to show the menu.
        GlobalRightClickHandler.getInstance().setMaskComponent(this);
    }

    /**
     * After called this method,the backGround of this component would be set to the Color passed as parameter
     *
     * @param bg
     * @see java.awt.Component#setBackground(Color)
     * @see javax.swing.AbstractButton#setBackground(Color)
     */
    @Override
    public void setBackground(Color bg) {
        // Propagated so the sub buttons do not paint their own background over this component's
        // colour.
        super.setBackground(bg);
        btnLeft.setBackground(bg);
        btnRight.setBackground(bg);
    }

    /**
     * set the name of this component and of its buttons, it will stand for making sure the right Locator of this component
     *
     * @param name
     * @see java.awt.Component#setName(String)
     */
    @Override
    public void setName(String name) {
        // The name is reused as the accessible name and as a prefix for the sub buttons, e.g. "X"
        // gives "X_btnLeft" and "X_btnRight".
        super.setName(name);
        getAccessibleContext().setAccessibleName(name);
        //set the Button name of the left side of this popupButton
        btnLeft.setName(name + "_btnLeft");
        //set the Button name of the Right side of this popupButton
        btnRight.setName(name + "_btnRight");

    }

    /**
     * Get the right side button of this compoennt
     *
     * @return the right side button
     */
    public AbstractButton getRightButton() {
        return btnRight;
    }

    /**
     * Get the left side button of this component
     *
     * @return the left side button
     */
    public AbstractButton getLeftButton() {
        return btnLeft;
    }

    /**
     * Set the text of the button which is the button on the left side (as other GUI component's setText method )
     *
     * @param text
     */
    public void setText(String text) {
        btnLeft.setText(text);
    }

    /**
     * Get the text of the button on the left side , (not the whole text of this component)
     *
     * @return
     */
    public String getText() {
        return btnLeft.getText();
    }

    /**
     * Set the status (enable or disable) of this component.Actually it set the status of the button on the left side and right side of this component
     *
     * @param isEnabled
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        // Both sub buttons follow this state; the mouse and focus listeners also check it and do
        // nothing while disabled.
        super.setEnabled(isEnabled);
        btnLeft.setEnabled(isEnabled);
        btnRight.setEnabled(isEnabled);
    }

    /**
     * Set the icon of this component , actually, it set the icon of the button of the left side.
     *
     * @param icon
     */
    public void setIcon(Icon icon) {
        btnLeft.setIcon(icon);
    }

    /**
     * Get the icon of this component
     *
     * @return the icon of this component
     */
    public Icon getIcon() {
        return btnLeft.getIcon();
    }

    /**
     * set the popup menu of this component
     *
     * @param pop
     */
    public void setPopup(JPopupMenu pop) {
        // May be null; showPopupMenu then does nothing.
        popup = pop;
    }

    /**
     * Get the popup menu of this component
     *
     * @return
     */
    public JPopupMenu getPopup() {
        return popup;
    }

    /**
     * Add action listener for this PopupButton
     *
     * @param actionListener
     */
    public void addActionListener(ActionListener actionListener) {
        // Only the left button fires action listeners; the right button only opens the popup.
        btnLeft.addActionListener(actionListener);
    }

    public void removeActionListener(ActionListener actionListener) {
        btnLeft.removeActionListener(actionListener);
    }

    /**
     * Add the button on the left side and right side of the component. Note : this method will call super.removeAll() first.
     */
    public void refreshUI() {
        // Clears any earlier children before the two buttons are added again in the same places.
        super.removeAll();
        setBorder(null);
        setLayout(new BorderLayout());
        add(btnLeft, BorderLayout.CENTER);
        add(btnRight, BorderLayout.EAST);
        btnLeft.addMouseListener(listener);
        // Only the width of 12 matters; BorderLayout stretches the EAST child to the container's
        // height.
        btnRight.setPreferredSize(new Dimension(12, 1));
        btnRight.addMouseListener(listener);
        // Lays out immediately so the buttons have bounds even before the parent validates.
        doLayout();
    }

    /**
     * create a new Button for btnLeft and btnRight of this compoennt
     */
    private void createButtons() {
        //if the left button of this compoennt is null, create a new one
        if (btnLeft == null) {
            //create a new Button for the left side of this compoennt
            btnLeft = new BorderlessButton()
            {
                /**
                 * Field serialVersionUID.
                 */

                private static final long serialVersionUID = 1L;
                // the focus is kept by the PopupButton itself

                @Override
                public boolean isFocusable() {
                    // Focus stays on the PopupButton, so its key and focus listeners receive the
                    // events instead of the sub button.
                    return false;
                }
            };
            btnLeft.setMargin(new Insets(0, 0, 0, 0));
        }

        //if the btnRight has not been initialized, create a new one
        if (btnRight == null) {
            btnRight = new BorderlessButton()
            {
                /**
                 * Field serialVersionUID.
                 */

                private static final long serialVersionUID = 1L;
                // the focus is kept by the PopupButton itself

                @Override
                public boolean isFocusable() {
                    // Same as the left button: keyboard focus stays on the enclosing component.
                    return false;
                }

                @Override
                public void paint(Graphics graphics) {
                    // The arrow is drawn after the normal button painting so it sits on top of it.
                    super.paint(graphics);
                    int pointX;
                    int pointY;
                    Polygon polygon = new Polygon();
                    //get the width of the button on the right side of this component
                    int width = getWidth();
                    //get the pointY of the polygon on the right button of this component
                    pointY = (getHeight() - 2) / 2;
                    //get the pointX of the polygon on the right button of this component
                    pointX = (width - 4) / 2;
                    //if the button has been pushed, the pointX will increase by 1
                    if (isSelected()) {
                        // Shifts the arrow one pixel right while selected, as a pressed effect.
                        pointX++;
                    }
                    // downward arrow
                    polygon.addPoint(pointX, pointY);
                    polygon.addPoint(pointX + 2, pointY + 2);
                    polygon.addPoint(pointX + 4, pointY);
                    // A style colour gives an outlined arrow; without one the arrow is filled.
                    Color iconColor = UIManager.getColor("popupButton.iconColor");
                    if (null != iconColor) {
                        //draw icon line with the style's icon color
                        graphics.setColor(iconColor);
                        graphics.drawLine(pointX, pointY, pointX + 2, pointY + 2);
                        graphics.drawLine(pointX + 2, pointY + 2, pointX + 4, pointY);
                    } else {
                        //enabled or not
                        if (!isEnabled()) {
                            // While enabled, the arrow keeps the colour the graphics context
                            // already holds from super.paint.
                            graphics.setColor(UIManager.getColor("Button.disabledText"));
                        }
                        //no icon color in the style, draw a filled arrow
                        graphics.fillPolygon(polygon);
                        graphics.drawPolygon(polygon);
                    }

                }
            };
        }
    }

    private KeyListener getKeyListner() {
        return new KeyAdapter() {
            public void keyPressed(KeyEvent ke) {
                // The context-menu key and Enter both open the global right-click menu; the event
                // is consumed so no other listener handles it.
                if (GlobalRightClickHandler.isRightClickPopupMenuKey(ke)) {
                    performGlobalRightClick();
                    ke.consume();
                    return;
                }
                if (KeyEvent.VK_ENTER == ke.getKeyCode()) {
                    performGlobalRightClick();
                    ke.consume();
                    return;
                }
            }
        };
    }

    private void performGlobalRightClick() {
        // Needs the component to be showing, otherwise AWT throws IllegalComponentStateException.
        Point location = btnRight.getLocationOnScreen();
        // Centre of the right button on screen: at (100, 50) with size 12 x 20 this gives (106,
        // 60).
        int x = location.x + btnRight.getWidth() / 2;
        int y = location.y + btnRight.getHeight() / 2;

        GlobalRightClickHandler.getInstance().showPopupMenu(this, x, y);
    }

    /**
     * Show the popup menu.
     */
    public void showPopupMenu() {
        if (popup == null) {
            return;
        }
        // Opens just below the component, aligned with its left edge.
        popup.show(this, 0, getHeight());
    }

    /**
     * Mouse listener of the left and right buttons.
     */
    private class PopupButtonListener extends MouseAdapter {
        /**
         * shows the popup menu when the right button is pressed.
         *
         * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
         */
        @Override
        public void mousePressed(MouseEvent mouseEvent) {
            // A disabled component ignores presses on either sub button.
            if (!isEnabled()) {
                return;
            }
            //if the source of this mouseEvent is the right side button of this PopupButton
            if (mouseEvent.getSource() == btnRight) {
                //show the popup menu of this PopupButton
                showPopupMenu();
            }

        }

        /**
         * do the event mouseEntered.
         *
         * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseEntered(MouseEvent mouseEvent) {
            // Borders are painted only while hovered or focused, which keeps the buttons flat
            // otherwise.
            if (!isEnabled()) {
                return;
            }
            //paint the border of btnLeft while mouse enter
            btnLeft.setBorderPainted(true);
            //paint the border of btnRight while mouse enter
            btnRight.setBorderPainted(true);
        }

        /**
         * hides the borders while mouse exit
         *
         * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseExited(MouseEvent mouseEvent) {
            // Checks the enabled state here too, so borders shown before the component was
            // disabled stay painted.
            if (!isEnabled()) {
                return;
            }
            //hide the border of btnLeft while mouse exit
            btnLeft.setBorderPainted(false);
            //hide the border of btnRight while mouse exit
            btnRight.setBorderPainted(false);
        }
    }

    /**
     * Shows the borders of the buttons while this component has the focus.
     */
    private class FocusListner implements FocusListener {

        /**
         * @param event
         * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
         */
        public void focusGained(FocusEvent event) {
            // Focus shows the same borders as hovering, marking the component for keyboard users.
            if (!isEnabled()) {
                return;
            }
            btnLeft.setBorderPainted(true);
            btnRight.setBorderPainted(true);

        }

        /**
         * @param event
         * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
         */
        public void focusLost(FocusEvent event) {
            // Ignored while disabled, matching focusGained.
            if (!isEnabled()) {
                return;
            }
            btnLeft.setBorderPainted(false);
            btnRight.setBorderPainted(false);
        }

    }
}
