package com.beldatra.imap12.util;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 
 * @hidden
 */
@Deprecated
public class InmOptionPane extends JOptionPane {

    /**
     * Returned by getMaxCharactersPerLineCount, which the look and feel uses to wrap long string
     * messages at 60 characters.
     */
    public static final int MAX_CHAR_PER_LINE_COUNT = 60;

    private static final long serialVersionUID = 1L;

    public InmOptionPane(Object msg) {
        // -1 is JOptionPane.PLAIN_MESSAGE, so a bare message gets no icon.
        this(msg, -1);
    }

    public InmOptionPane(Object message, int msgType) {
        // -1 is JOptionPane.DEFAULT_OPTION, the look and feel's single default button.
        this(message, msgType, -1);
    }

    public InmOptionPane(Object message, int msgType, int optionType) {
        this(message, msgType, optionType, null);
    }

    public InmOptionPane(Object message, int msgType, int optionType, Icon icon) {
        this(message, msgType, optionType, icon, null);
    }

    public InmOptionPane(Object message, int messageType, int optType,
            Icon icon, Object[] options) {
        this(message, messageType, optType, icon, options, null);
    }

    public InmOptionPane(Object msg, int msgType, int optType, Icon icon, Object[] optionsArr,
            Object initialVal) {
        // Fields are assigned directly instead of through setters, so no property change events
        // fire before a UI is installed.
        message = msg;
        options = optionsArr;
        initialValue = initialVal;

        this.icon = icon;

        setMessageType(msgType);
        setOptionType(optType);
        // UNINITIALIZED_VALUE means "no choice yet", which stays distinct from the null set when
        // the window is closed.
        value = UNINITIALIZED_VALUE;
        inputValue = UNINITIALIZED_VALUE;

        // Must come last: the UI builds its child components from the message, options, icon and
        // types set above, and createDialog reads child 1 of that layout.
        updateUI();
    }

    /**
     * Returns user's input on string input dialog box.
     * 
     * @param msg
     *            Message to assign to string input dialog box
     * 
     * @return the user's input on string input dialog box
     * 
     */
    public static String showInputDialog(Object msg) {
        return showInputDialog(null, msg);
    }

    /**
     * Returns user's input on string input dialog box.
     * 
     * @param parentCompt
     *            Component that parent to string input dialog box
     * @param message
     *            Message to assign to string input dialog box
     * 
     * @return the user's input on string input dialog box
     * 
     */
    public static String showInputDialog(Component parentCompt, Object message) {
        // 3 is JOptionPane.QUESTION_MESSAGE.
        return showInputDialog(parentCompt, message, "Input", 3);
    }

    /**
     * Returns user's input on string input dialog box.
     * 
     * @param parent
     *            the parent <code>Component</code> for dialog
     * @param message
     *            the <code>Object</code> to display
     * @param title
     *            the title string for dialog
     * @param msgType
     *            the type of message to be displayed: <code>ERROR_MESSAGE</code>,
     *            <code>INFORMATION_MESSAGE</code>, <code>WARNING_MESSAGE</code>,
     *            <code>QUESTION_MESSAGE</code>, or <code>PLAIN_MESSAGE</code>
     * 
     * @return the user's input on string input dialog box
     * 
     * @see #showInputDialog(java.awt.Component, java.lang.Object, java.lang.String, int,
     *      javax.swing.Icon, java.lang.Object[], java.lang.Object)
     */
    public static String showInputDialog(Component parent, Object message,
            String title, int msgType) {
        // With no selection values the input component is a text field, so the result is a String
        // or null.
        return (String) showInputDialog(parent, message, title, msgType, null, null, null);
    }

    /**
     * Shows a dialog requesting input from the user
     * parented to the <code>parent</code> component. The input value will be
     * initialized to <code>initialSelectionValue</code>.
     * The dialog displays the given icon (or the default icon for the message type),
     * the title, and buttons labeled OK and CANCEL.
     * If <code>selectionValues</code> is an
     * <code>Object[]</code> then a <code>combo</code> box is used
     * and <code>selectionValues</code>.toString() is displayed for
     * each value in the <code>combo</code> box.
     * If <code>selectionValues</code> is <code>null</code>
     * then a <code>TextField</code> is used for
     * input.
     * In either case, as the user enters a value, the
     * method <code>setInputValue(value)</code> is invoked on the
     * <code>JOptionPane</code> instance.
     * <code>getInputValue</code> will return the new value.
     * 
     * @return user's input, or <code>null</code> meaning the user cancelled the input
     * 
     * @param parent
     *            the parent <code>Component</code> for dialog
     * @param message
     *            the <code>Object</code> to display
     * @param title
     *            the title string for dialog
     * @param msgType
     *            an integer designating the kind of message this is, primarily used to
     *            determine the icon from the pluggable Look and Feel:
     *            <code>JOptionPane.ERROR_MESSAGE</code>, <code>JOptionPane.INFORMATION_MESSAGE</code>,
     *            <code>JOptionPane.WARNING_MESSAGE</code>, <code>JOptionPane.QUESTION_MESSAGE</code>,
     *            or <code>JOptionPane.PLAIN_MESSAGE</code>
     * @param icon
     *            the Icon image to display in the dialog
     * @param selectionValues
     *            an array of <code>Object</code>s that gives the possible selections
     * @param initialSelectionValue
     *            the value used to initialize the input field
     */
    public static Object showInputDialog(Component parent, Object message,
            String title, int msgType, Icon icon,
            Object[] selectionValues, Object initialSelectionValue) {

        // Options are null, so the look and feel supplies the OK and Cancel buttons.
        final InmOptionPane optionPane = new InmOptionPane(message, msgType,
                JOptionPane.OK_CANCEL_OPTION, icon, null, null);

        // These are set before createDialog, so the dialog is packed around the input field or
        // combo box.
        optionPane.setSelectionValues(selectionValues);
        optionPane.setWantsInput(true);
        optionPane.setInitialSelectionValue(initialSelectionValue);

        final JDialog dialog = optionPane.createDialog(parent, title);

        optionPane.selectInitialValue();
        // Blocks until the dialog is hidden, because createDialog builds a modal dialog.
        dialog.show();

        Object value = optionPane.getInputValue();

        // The input value stays unset when the user cancels or closes the window, and this is
        // reported as null.
        if (value == JOptionPane.UNINITIALIZED_VALUE) {
            value = null;
        }

        return value;
    }

    /**
     * Brings up an informational message dialog
     * titled "Message".
     */
    public static void showMessageDialog(Component parent, Object message) {
        showMessageDialog(parent, message, "Message", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Brings up a dialog that displays a message using a default
     * icon determined by the <code>messageType</code> parameter.
     * 
     * @param owner
     *            the <code>Component</code> to find the frame
     * @param message
     *            the <code>Object</code> to display
     * @param title
     *            the title string for dialog
     * @param msgType
     *            the type of message to be displayed: <code>ERROR_MESSAGE</code>
     *            or <code>INFORMATION_MESSAGE</code>
     * @param icon
     *            the icon to display in the dialog
     * 
     */
    public static void showMessageDialog(Component owner, Object message,
            String title, int msgType, Icon icon) {

        showOptionDialog(owner, message, title, JOptionPane.DEFAULT_OPTION, msgType, icon,
                null, null);
    }

    /**
     * Brings up a dialog that displays a message with the given title, using a
     * default icon determined by the <code>messageType</code> parameter.
     * 
     * @param parent
     *            the parent <code>Component</code> for the dialog
     * @param message
     *            the <code>Object</code> to display
     * @param title
     *            the title string for dialog
     * @param messageType
     *            the type of message to be displayed: <code>ERROR_MESSAGE</code>,
     *            <code>INFORMATION_MESSAGE</code>, <code>WARNING_MESSAGE</code>,
     *            <code>QUESTION_MESSAGE</code>, or <code>PLAIN_MESSAGE</code>
     * 
     */
    public static void showMessageDialog(Component parent, Object message,
            String title, int messageType) {

        showMessageDialog(parent, message, title, messageType, null);
    }

    /**
     * Brings up a dialog with the options <i>Yes</i>, <i>No</i>
     * and <i>Cancel</i>; with the title <b>Select an Option</b>.
     * 
     * @return the users selection
     */
    public static int showConfirmDialog(Component owner, Object msg) {
        return showConfirmDialog(owner, msg, "Select an Option", JOptionPane.YES_NO_CANCEL_OPTION);
    }

    /**
     * Brings up a dialog where the number of choices is determined
     * by the <code>optionType</code> parameter.
     * 
     * @param parent
     *            the parent <code>Component</code> for the dialog
     * @param msg
     *            the <code>Object</code> to display
     * @param title
     *            the title string for dialog
     * @param optionType
     *            an integer designating the options available on the dialog:
     *            <code>YES_NO_OPTION</code>, or <code>YES_NO_CANCEL_OPTION</code>
     * 
     * @return an integer indicating the option selected by the user
     */
    public static int showConfirmDialog(Component parent, Object msg, String title,
            int optionType) {
        return showConfirmDialog(parent, msg, title, optionType, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * Brings up a dialog where the number of choices is determined
     * by the <code>optionType</code> parameter, where the
     * <code>messageType</code>
     * parameter determines the icon to display.
     * The <code>messageType</code> parameter is primarily used to supply
     * a default icon from the Look and Feel.
     * 
     * @param parent
     *            the parent <code>Component</code> for the dialog
     * @param message
     *            the <code>Object</code> to display
     * @param title
     *            the title string for dialog
     * @param optionType
     *            an integer designating the options available on the dialog:
     *            <code>YES_NO_OPTION</code>, or <code>YES_NO_CANCEL_OPTION</code>
     * @param msgType
     *            an integer designating the kind of message this is, primarily used to
     *            determine the icon from the pluggable Look and Feel: <code>ERROR_MESSAGE</code>,
     *            <code>INFORMATION_MESSAGE</code>, <code>WARNING_MESSAGE</code>, <code>QUESTION_MESSAGE</code>,
     *            or <code>PLAIN_MESSAGE</code>
     * 
     * @return an int indicating the option selected by the user
     */
    public static int showConfirmDialog(Component parent, Object message,
            String title, int optionType, int msgType) {
        return showConfirmDialog(parent, message, title, optionType, msgType, null);
    }

    /**
     * Brings up a dialog where the number of choices is determined
     * by the <code>optionType</code> parameter, where the
     * <code>messageType</code>
     * parameter determines the icon to display.
     * The <code>messageType</code> parameter is primarily used to supply
     * a default icon from the look and feel.
     * 
     * @param parent
     *            the parent <code>Component</code> for the dialog
     * @param message
     *            the <code>Object</code> to display
     * @param title
     *            the title string for dialog
     * @param optionType
     *            an integer designating the options available on the dialog:
     *            <code>YES_NO_OPTION</code>, or <code>YES_NO_CANCEL_OPTION</code>
     * @param messageType
     *            an integer designating the kind of message this is, primarily used to
     *            determine the icon from the pluggable Look and Feel: <code>ERROR_MESSAGE</code>,
     *            <code>INFORMATION_MESSAGE</code>, <code>WARNING_MESSAGE</code>, <code>QUESTION_MESSAGE</code>,
     *            or <code>PLAIN_MESSAGE</code>
     * @param icon
     *            the icon to display in the dialog
     * 
     * @return an integer indicating the option selected by the user
     */
    public static int showConfirmDialog(Component parent,
            Object message, String title, int optionType, int messageType, Icon icon) {

        return showOptionDialog(parent, message, title, optionType, messageType, icon,
                null, null);
    }

    /**
     * Brings up a dialog with a specified icon, where the initial
     * choice is determined by the <code>initialValue</code> parameter and
     * the number of choices is determined by the <code>optionType</code> parameter.
     * <p>
     * if <code>optionType</code> is <code>YES_NO_OPTION</code>,
     * or <code>YES_NO_CANCEL_OPTION</code>
     * and the <code>options</code> parameter is <code>null</code>,
     * then the options are
     * supplied by the look and feel.
     * <p>
     * The <code>messageType</code> parameter is primarily used to supply
     * a default icon from the look and feel.
     * 
     * @param parent
     *            the parent <code>Component</code> for the dialog
     * @param message
     *            the <code>Object</code> to display
     * @param title
     *            the title string for dialog
     * @param optionType an integer designating the options available on the dialog: <code>YES_NO_OPTION</code>,
     *            <code>YES_NO_CANCEL_OPTION</code>,
     *            or <code>OK_CANCEL_OPTION</code>
     * @param msgType an integer designating the kind of message this is, primarily used to
     *            determine the icon from the pluggable Look and Feel: <code>ERROR_MESSAGE</code>,
     *            <code>INFORMATION_MESSAGE</code>, <code>WARNING_MESSAGE</code>, <code>QUESTION_MESSAGE</code>,
     *            or <code>PLAIN_MESSAGE</code>
     * @param icon
     *            the icon to display in the dialog
     * @param options
     *            an array of objects indicating the possible choices the user can make; if the objects
     *            are components, they are rendered properly; non-<code>String</code> objects are
     *            rendered using their <code>toString</code> methods; if this parameter is
     *            <code>null</code>, the options are determined by the Look and Feel
     * @param initValue
     *            the object that represents the default selection for the dialog;
     *            only meaningful if <code>options</code> is used; can be <code>null</code>
     * @return an integer indicating the option chosen by the user,
     *         or <code>CLOSED_OPTION</code> if the user closed the dialog
     */
    public static int showOptionDialog(Component parent, Object message,
            String title, int optionType, int msgType, Icon icon,
            Object[] options, Object initValue) {
        InmOptionPane optPane = new InmOptionPane(message, msgType, optionType, icon, options,
                initValue);

        // Sets the default button that selectInitialValue gives focus to.
        optPane.setInitialValue(initValue);

        JDialog dialog = optPane.createDialog(parent, title);

        optPane.selectInitialValue();
        dialog.show();

        // This is null when the window was closed. Otherwise it is the chosen option object, or an
        // Integer when the look and feel supplied the buttons.
        Object selectedVal = optPane.getValue();

        if (selectedVal == null) {
            return JOptionPane.CLOSED_OPTION;
        }

        // Without custom options the look and feel stores an Integer such as YES_OPTION, which is
        // returned as is. Any other value counts as closed.
        if (options == null) {
            if (selectedVal instanceof Integer) {
                return ((Integer) selectedVal).intValue();
            }

            return JOptionPane.CLOSED_OPTION;
        }

        // With custom options the result is the index of the chosen option. For example, options
        // {"A", "B"} with "B" clicked returns 1. An unmatched value returns CLOSED_OPTION.
        int maxCounter = options.length;

        for (int index = 0; index < maxCounter; index++) {
            if (CommonUtil.isEquals(options[index], selectedVal)) {
                return index;
            }
        }

        return JOptionPane.CLOSED_OPTION;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.JOptionPane#createDialog(java.awt.Component, java.lang.String)
     */
    @Override
    public JDialog createDialog(Component parent, String title) {

        // Only a Frame or a Dialog comes back, so the else branch always casts a Dialog.
        final Window window = getWindowForComponent(parent);

        final JDialog dlg;

        if (window instanceof Frame) {
            // Modal, which makes dialog.show() in the callers wait for the user.
            dlg = new JDialog((Frame) window, title, true);
        } else {
            dlg = new JDialog((Dialog) window, title, true);
        }

        dlg.setResizable(false);
        
        final Container contentPane = dlg.getContentPane();
        contentPane.setLayout(new BorderLayout());
        // Adds an empty 12-pixel border on all four sides of the pane.
        final int borderGap = 12;
        setBorder(BorderFactory.createEmptyBorder(borderGap, borderGap, borderGap, borderGap));
        
        // Assumes the look and feel puts the button row at child index 1. If that child is not a
        // JPanel, the buttons keep their default size and name.
        final Component buttonArea = getComponent(1);
        
        if (buttonArea instanceof JPanel) {
            Component component = null;
            final int buttonCount = ((JPanel) buttonArea).getComponentCount();
            for (int i = 0; i < buttonCount; i++) {
                component = ((JPanel) buttonArea).getComponent(i);
                // Every button gets a fixed 80x21 size and a name from its position. For example,
                // the second button is "InmOptionPane_Button_1".
                if (component instanceof JButton) {
                    ((JButton) component).setPreferredSize(new Dimension(80, 21));
                    ((JButton) component).setName("InmOptionPane_Button_" + i);
                }
            }
        }
        
        contentPane.add(this, BorderLayout.CENTER);
        // Pack only after the pane is added, so the dialog size fits its content.
        dlg.pack();

        // Centre after pack, because centring needs the final size.
        ScreenToolKit.centerLocateToScreen(dlg);

        dlg.addWindowListener(new WindowAdapter() {

            // The initial value is selected only on the first activation. Later reactivations
            // leave focus where the user put it.
            private boolean gotFocus = false;

            @Override
            public void windowClosing(WindowEvent we) {
                // A null value means the window was closed. showOptionDialog maps it to
                // CLOSED_OPTION and showInputDialog returns null.
                InmOptionPane.this.setValue(null);
            }

            @Override
            public void windowActivated(WindowEvent windowEvent) {
                if (!gotFocus) {
                    selectInitialValue();
                    gotFocus = true;
                }
            }
        });

        // Setting a value or an input value hides and disposes the dialog, which returns control
        // from show().
        this.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent event) {
                if (dlg.isVisible()
                        && (event.getSource() == InmOptionPane.this)
                        && "value".equals(event.getPropertyName()) || ("inputValue")
                                .equals(event.getPropertyName())) {
                    dlg.setVisible(false);
                    dlg.dispose();
                }
            }
        });

        return dlg;
    }

    /**
     * 得到某个《父窗体》, 上述函数参数中中 Component: parentCompt
     */
    public static Frame getFrameForComponent(Component parentCompt) {
        return JOptionPane.getFrameForComponent(parentCompt);
    }

    /**
     * Maximum number of characters per line in the message.
     */
    @Override
    public int getMaxCharactersPerLineCount() {
        // Overrides JOptionPane's default so messages wrap at MAX_CHAR_PER_LINE_COUNT.
        return MAX_CHAR_PER_LINE_COUNT;
    }

    /**
     * <p>
     * Returns the specified component's toplevel <code>Frame</code> or
     * <code>Dialog</code>.
     * </p>
     * 
     * @param parent
     *            the <code>Component</code> to check for a <code>Frame</code>
     *            or
     *            <code>Dialog</code>
     * @return the <code>Frame</code> or <code>Dialog</code> that contains the
     *         component,
     *         or the default frame if the component is <code>null</code>,
     *         or does not have a valid <code>Frame</code> or <code>Dialog</code>
     *         parent
     */
    static Window getWindowForComponent(Component parent) {
        if (parent == null) {
            // A null parent, or a chain with no Frame or Dialog, falls back to the shared root
            // frame.
            return getRootFrame();
        }

        if ((parent instanceof Frame) || (parent instanceof Dialog)) {
            return (Window) parent;
        }

        // Walks up the parent chain until it reaches a Frame or a Dialog.
        return getWindowForComponent(parent.getParent());
    }
}
