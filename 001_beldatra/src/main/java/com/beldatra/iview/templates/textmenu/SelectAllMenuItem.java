/*
 * Builds a menu item whose action moves focus to a given text component and selects all of its
 * text; a null component is rejected before any listener is attached.
 */
package com.beldatra.iview.templates.textmenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

/**
 * SelectAll menu item.
 */
public class SelectAllMenuItem extends JMenuItem
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor for SelectAllMenuItem
     * @param textComponent
     */
    public SelectAllMenuItem(JTextComponent textComponent)
    {
        this(ResUtil.getString("TextMenuHandler_Select_All"), 'A', textComponent);
    }

    /**
     * Constructor for SelectAllMenuItem
     * @param text
     * @param mnemonic
     * @param textComponent
     */
    public SelectAllMenuItem(String text,
                             char mnemonic,
                             JTextComponent textComponent)
    {
        super(text);

        if (textComponent == null)
        {
            throw new IllegalArgumentException("init SelectAllMenuItem failed: textComponent is null.");
        }

        setMnemonic(mnemonic);
        addActionListener(new SelectAllActionListener(textComponent));
        // The component name is the fixed resource key, whatever label text was passed in.
        setName("TextMenuHandler_Select_All");
    }

    /**
     * SelectAll ActionListener
     */
    private final class SelectAllActionListener implements ActionListener
    {
        private JTextComponent textComponent = null;

        /**
         * @param textComponent
         */
        public SelectAllActionListener(JTextComponent textComponent)
        {
            this.textComponent = textComponent;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Focus is requested first, so the text component rather than the menu that was just
            // clicked becomes the focus owner along with the new selection.
            textComponent.requestFocus();
            textComponent.selectAll();
        }
    }
}
