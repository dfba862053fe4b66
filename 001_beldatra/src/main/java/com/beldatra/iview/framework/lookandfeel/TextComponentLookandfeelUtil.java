/*
 * Keeps text component backgrounds in step with changes to editable or enabled, and shows the
 * caret in read-only text components while they have focus. propertyChange is given each property
 * event together with an inactive and an active color. A background set from outside is saved in
 * client properties. A background that propertyChange sets itself is marked with the
 * "changeEditor" flag so that it is not saved as well. One shared focus listener, attached and
 * detached by the two listener methods, shows and hides the caret. The system property
 * TextComponent.readonlycursorsupport, read once when the class loads, can switch the caret
 * behaviour off.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.util.CommonUtil;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Look and feel helpers for text components: background handling and read only cursor support.
 */
public class TextComponentLookandfeelUtil {
    private static final String BACKGROUND_COLOR = "backGroundColor";
    private static final String EDITABLE = "editable";
    private static final String ENABLED = "enabled";
    private static final String BACKGROUND = "background";
    /**
     * Defaults to on; only the system property, read at class load, changes it.
     */
    private static boolean readOnlyTextCompCursorSupport = true;
    private static FocusListener caretVisibleFocusListener  ;

    static {
        String textComponentDisabiltySupport = CommonUtil.getSystemProperty("TextComponent.readonlycursorsupport");
        if(null != textComponentDisabiltySupport){
            // Boolean.valueOf yields true only for "true" in any letter case; any other value
            // turns support off.
            readOnlyTextCompCursorSupport = Boolean.valueOf(textComponentDisabiltySupport).booleanValue();
        }
        // A single listener instance is shared by every component it is added to.
        caretVisibleFocusListener = new  FocusAdapter(){
            @Override
            public void focusGained(FocusEvent fe) {
                if(fe.getSource() instanceof JTextComponent){
                    JTextComponent field = (JTextComponent)fe.getSource();
                    // Only read-only components have their caret forced visible; editable ones
                    // keep their caret's own behaviour.
                    if(readOnlyTextCompCursorSupport && !field.isEditable()){
                        field.getCaret().setVisible(true);
                    }
                    // Repaints on every focus change, whether or not the caret was changed.
                    field.repaint();
                }
            }
            @Override
            public void focusLost(FocusEvent fe) {
                if(fe.getSource() instanceof JTextComponent){
                    JTextComponent field = (JTextComponent)fe.getSource();
                    if(readOnlyTextCompCursorSupport && !field.isEditable()){
                        field.getCaret().setVisible(false);
                    }
                    field.repaint();
                }
            }
        };
    }

    /**
     * property change method.
     *
     * @param evt the event
     * @param inactiveBackground background 1
     * @param activeBackground background 2
     */
    public static synchronized void propertyChange(PropertyChangeEvent evt, Color inactiveBackground,
                                                   Color activeBackground) {
        // A null property name, which reports several properties changing at once, is ignored.
        String prop = evt.getPropertyName();

        if (prop == null) {
            return;
        }

        JComponent editor = (JComponent) evt.getSource();

        if (prop.equals(EDITABLE) || prop.equals(ENABLED)) {
            // Marks the setBackground calls below as this method's own. The background events they
            // fire hit the early return for this flag and do not overwrite the saved color.
            editor.putClientProperty("changeEditor", Boolean.TRUE);
            // Both editable and enabled carry a Boolean, so false for either one counts as
            // inactive.
            boolean isEnabled = ((Boolean) evt.getNewValue()).booleanValue();
            if (isEnabled == false) {
                handleEditorBackGroundColor(inactiveBackground, editor);
                // Text fields get an extra check: a background still equal to the active color is
                // switched to the inactive color.
                if (editor.getUIClassID().equals("TextFieldUI")) {
                    Color oldBackgroundColor = editor.getBackground();

                    if (oldBackgroundColor.equals(activeBackground)) {
                        editor.setBackground(inactiveBackground);
                    }
                }
            } else {
                // On reactivation, an externally set color is restored; only components without
                // one get the active color.
                if (editor.getClientProperty(BACKGROUND_COLOR) != null) {
                    editor.setBackground((Color) editor.getClientProperty(BACKGROUND_COLOR));
                } else {
                    // The active background is applied only when no stored color exists.
                    editor.setBackground(activeBackground);
                }
            }
            // Cleared so that later outside background changes are saved again.
            editor.putClientProperty("changeEditor", Boolean.FALSE);
        } else {
            if (prop.equals(BACKGROUND)) {
                if (editor.getClientProperty("changeEditor") != null &&
                                ((Boolean) editor.getClientProperty("changeEditor")).booleanValue()) {
                    return;
                }
                // Records that the background was set from outside, so disabling keeps that color
                // instead of using the inactive one.
                editor.putClientProperty("changeBackground", Boolean.TRUE);

                Color backGroundColor = (Color) evt.getNewValue();

                editor.putClientProperty(BACKGROUND_COLOR, backGroundColor);
            }
        }
    }

    /**
     * handle the editor background color.
     *
     * @param inactiveBackground the inactive background
     * @param editor the editor component
     */
    private static void handleEditorBackGroundColor(Color inactiveBackground, JComponent editor) {
        // Keeps a saved outside color when the component becomes inactive; otherwise the inactive
        // color is applied.
        if (editor.getClientProperty("changeBackground") != null &&
                        ((Boolean) editor.getClientProperty("changeBackground")).booleanValue()) {
            editor.setBackground((Color) editor.getClientProperty(BACKGROUND_COLOR));
        } else {
            editor.setBackground(inactiveBackground);
        }
    }

    /**
     *  check to see if the user has enabled read only cursor support
     * .
     * @return boolean
     */
    public static boolean isReadOnlyTextCompCursorSupported(){
        return readOnlyTextCompCursorSupport ;
    }
    
    /**
     * add the component focus event listener to the cursorcomponent.
     * @param component JComponent
     */
    public static void addMotorDisabiltyListeners(JComponent component){
        // Components that are not text components are ignored and get no listener.
        if(component instanceof JTextComponent){
             component.addFocusListener(caretVisibleFocusListener);
        }
    }
   
    /**
     * remove the component focus event listener to the cursorcomponent.
     * @param component JComponent
     */
    public static void removeMotorDisabiltyListeners(JComponent component){
        if(component instanceof JTextComponent){
             component.removeFocusListener(caretVisibleFocusListener);
        }
    }
    
}
