package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commandmng.CommandSource;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * 
 * <tt>StartupCommand</tt> class is used for supporting multiple startup commands to AP.
 */
class StartupCommand {

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(StartupCommand.class, "IVIEW");

    /**
     * An enumeration representing the type of Startup command.
     * 
     */
    public enum StartupCommandType {
        COMMAND, ACTION, EXECUTABLE
    }

    private StartupCommandType type = null;

    private String value = null;

    /**
     * True unless the constructor argument says otherwise.
     */
    private boolean isBlankFrame = true;

    StartupCommand(StartupCommandType type, String value, boolean isBlank) {
        this.type = type;
        this.value = value;
        this.isBlankFrame = isBlank;
    }

    /**
     * returns Startup command type
     * 
     * @return Startup command type
     */
    public StartupCommandType getType() {
        return type;
    }

    /**
     * returns value associated with the Startup command.
     * 
     * It can be command id / file name /class name depending on type.
     * 
     * @return value associated with the Startup command.
     */
    public String getValue() {
        return value;
    }

    /**
     * returns boolean to decide whether blank frame is needed to be created or not.
     * 
     * @return true if a blank frame is needed.
     */
    public boolean isBlankFrame() {
        return isBlankFrame;
    }

    /**
     * Instantiates the action class named by the value and performs it through a virtual button source, if the
     * action is enabled and visible.
     */
    public void invokeStartupCommand() {
        // The button exists only to carry the action command and serve as the command source.
        JButton virtualButton = new JButton();
        virtualButton.setActionCommand(getValue());

        CommandSource virtualSource = new CommandSource(virtualButton);
        ActionEvent event = new ActionEvent(virtualSource, ActionEvent.ACTION_PERFORMED, null);

        // The action class named by value is instantiated per call, so each invocation uses a
        // fresh instance.
        AuthorityAction action = initActionClass(virtualButton);

        if (null != action) {
            // A disabled or hidden action is skipped silently, with no log entry.
            if ((false == action.isActionEnabled()) || (false == action.isActionVisible())) {
                return;
            }
            action.actionPerformed(event);
        } else {
            LOGGER.trace("Action class is null");
        }
    }

    /**
     * Initializes Action Class.
     */
    @SuppressWarnings("unchecked")
    private AuthorityAction initActionClass(JComponent source) {

        // Returns null when value is null or when loading, instantiating, casting or setting the
        // source fails.
        AuthorityAction actionClass = null;
        if (null != value) {
            try {
                try {
                    Class klass = null;

                    klass = ReflectionUtilities.forName(value);
                    actionClass = (AuthorityAction) ReflectionUtilities.newInstance(klass);
                    actionClass.setSource(source);
                } catch (Throwable e) {
                    throw new ImapClientException(e);
                }
            } catch (ImapClientException ex) {
                LOGGER.error("Class is not initialized :" + ex);
                actionClass = null;
            }
        }
        return actionClass;
    }
}
