/*
 * Base Swing action for task entries: it carries only an optional display name and does nothing
 * when fired, so subclasses override actionPerformed.
 */
package com.beldatra.iview.templates.multitaskdialog.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class TaskAction extends AbstractAction {
    
    private static final long serialVersionUID = 1L;

    public TaskAction(){
        
    }
    public TaskAction(String text) {
        super(text);
    }
    /**
     * Invoked when an action occurs.
     * 
     * @param e the event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        
    }

}
