/*
 * Builds a menu item that opens a find dialog for one text component, and also handles Ctrl+F and
 * F3 pressed inside that component. Every public constructor funnels into one private constructor,
 * which checks the component and wires the action listener, the accelerator and the key listener.
 * The dialog is created on first use by showFindDialog or findNext and then reused.
 * setFindDialogNull drops it so the next use builds a fresh one, picking up the scroll pane last
 * given to setScrollPane.
 */
package com.beldatra.iview.templates.textmenu;

import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class FindMenuItem extends JMenuItem
{
    private static final long serialVersionUID = 1L;

    /**
     * Shared by the menu action, Ctrl+F and F3; null until first use or after setFindDialogNull.
     */
    private FindDialog dialog = null;
    
    /**
     * Handed to a dialog only inside initFindDialog, so a value set after the dialog exists is
     * ignored until the dialog is rebuilt.
     */
    private JScrollPane scrollPane = null;

    /**
     * Constructs a FindMenuItem with the default "Find" text.
     * 
     * @param textComponent
     *            the text component which the FindMenuItem will search.
     */
    public FindMenuItem(javax.swing.text.JTextComponent textComponent)
    {
        // No owner is passed, so initFindDialog later takes the Frame branch with a null owner;
        // casting null to Frame succeeds.
        this(ResUtil.getString("TextMenuHandler_Find"), 'F', null,
             textComponent);
    }

    /**
     * @param parentWindow
     *            The main window.
     * @param textComponent
     */
    public FindMenuItem(java.awt.Frame parentWindow,
                        javax.swing.text.JTextComponent textComponent)
    {
        this(ResUtil.getString("TextMenuHandler_Find"), 'F', parentWindow,
             textComponent);
    }

    public FindMenuItem(javax.swing.text.JTextComponent textComponent,
                        Dialog parentWindow)
    {
        // Reaches the main constructor through the private Dialog-first overload, which only
        // reorders the arguments.
        this(parentWindow, textComponent, 'F', ResUtil.getString("TextMenuHandler_Find"));
    }

    /**
     * @param text
     * @param mnemonic
     * @param parentWindow
     * @param textComponent
     */
    public FindMenuItem(String text,
                        char mnemonic,
                        Frame parentWindow,
                        JTextComponent textComponent)
    {
        this(text, textComponent, mnemonic, parentWindow);
    }

    /**
     * @param parentWindow
     * @param textComponent
     * @param mnemonic
     * @param text
     */
    private FindMenuItem(Dialog parentWindow,
                        JTextComponent textComponent,
                        char mnemonic, 
                        String text)
    {
        this(text, textComponent, mnemonic, parentWindow);
    }

    /**
     * @param text
     * @param textComponent
     *            the text component from which to find text.
     * @param mnemonic
     * @param parentWindow
     *            main frame of the iView program.
     */
    private FindMenuItem(String text,
                         final JTextComponent textComponent,
                         char mnemonic,
                         final Window parentWindow)
    {
        super(text);

        // The component is checked before any listener is attached, so a failed construction
        // leaves nothing wired to a missing search target.
        if (textComponent == null)
        {
            throw new IllegalArgumentException("init FindMenuItem failed: textComponent is null.");
        }

        setMnemonic(mnemonic);
        addActionListener(new FindActionListener(parentWindow, textComponent));
        // The key listener below handles the same Ctrl+F stroke when the text component has
        // keyboard focus.
        setAccelerator(KeyStroke.getKeyStroke("ctrl F"));
        setName("TextMenuHandler_Find");

        // The anonymous listener captures parentWindow and textComponent, which is why both
        // parameters are final, and it uses the same lazily built dialog as the menu action.
        textComponent.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent keyEvent)
            {
                if (keyEvent.isControlDown()
                    && keyEvent.getKeyCode() == KeyEvent.VK_F)
                {
                    showFindDialog(parentWindow,
                                   textComponent);
                    keyEvent.consume();
                }
                else if(keyEvent.getKeyCode() == KeyEvent.VK_F3)
                {
                    // F3 is matched whatever the modifiers, so Shift+F3 also runs findNext;
                    // Ctrl+F3 reaches here too, because the first branch needs VK_F.
                    findNext(parentWindow,
                            textComponent);
                    keyEvent.consume();
                }
            }
            
            @Override
            public void keyReleased(KeyEvent keyEvent)
            {
                // The release of F3 is consumed as well, so neither half of the stroke is passed
                // on as unconsumed.
                if(keyEvent.getKeyCode() == KeyEvent.VK_F3)
                {
                    keyEvent.consume();
                }
            }

			
        });
    }

    /**
     * Action listener for the FindMenuItem.
     */
    private final class FindActionListener implements ActionListener
    {
        private Window parentWindow = null;

        private JTextComponent textComponent = null;

        /**
         * @param parentWindow
         * @param textComponent
         */
        public FindActionListener(Window parentWindow,
                                  JTextComponent textComponent)
        {
            this.parentWindow = parentWindow;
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
            showFindDialog(parentWindow, textComponent);
        }
    }

    /**
     * @param parentWindow
     * @param textComponent
     */
    private void showFindDialog(Window parentWindow, JTextComponent textComponent)
    {
        // Later calls reopen the same instance instead of building a new one.
        if (dialog == null)
        {
            initFindDialog(parentWindow, textComponent);
        }
        // Positioned on every showing, not only when created.
        ScreenToolKit.centerLocateToScreen(dialog);
        dialog.setVisible(true);
    }
    
    /**
     * @param parentWindow
     * @param textComponent
     */
    private void findNext(Window parentWindow,JTextComponent textComponent)
    {
        if(null == dialog)
        {
            initFindDialog(parentWindow, textComponent);
        }
        // Works even if the dialog was never shown, because it is built silently first.
        dialog.getFindCommand().findNext();
    }

    /**
     * @param parentWindow
     * @param textComponent
     */
    private void initFindDialog(Window parentWindow, JTextComponent textComponent)
    {
        // Any owner that is not a Dialog, including null, is cast to Frame; the public
        // constructors accept only Frame, Dialog or null, so the cast cannot fail.
        if (parentWindow instanceof Dialog)
        {
            dialog = new FindDialog(ResUtil.getString("FindDialogTitle"), (Dialog)parentWindow, true, textComponent);
        }
        else
        {
            dialog = new FindDialog((java.awt.Frame) parentWindow,
                    ResUtil.getString("FindDialogTitle"),
                    true,
                    textComponent);
        }
		dialog.setScrollPane(scrollPane);
    }

    /**
     * Sets the dialog <code>dialog</code> to <code>null</code>.
     */
    void setFindDialogNull()
    {
        // The next showFindDialog or findNext builds a new dialog with the current scrollPane.
        dialog = null;
    }

	/**
	 * @param scrollPane
	 */
	final void setScrollPane(JScrollPane scrollPane)
	{
		this.scrollPane = scrollPane;
	}
}
