package com.beldatra.iview.templates.textmenu;

import com.beldatra.iview.util.IFileStateChecker;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

/**
 * Right-click menu of a text component: wires the Copy, Select all, Clear, Find and Save items of
 * this package to the component and shows them on the popup trigger.
 */
public class TextMenuHandler
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(TextMenuHandler.class, "IVIEW");

    /**
     * The text component the menu works on.
     */
    private JTextComponent textComponent = null;

    /**
     * The right-click menu; callers may add their own items to it.
     */
    private JPopupMenu popupMenu = new JPopupMenu();

    private CopyMenuItem copyItem = null;

    private SelectAllMenuItem selectAllItem = null;

    private ClearMenuItem clearItem = null;

    /**
     * Null when the handler was built without a visible find item.
     */
    private FindMenuItem findItem = null;

    private SaveMenuItem saveItem = null;

    /**
     * Shows the menu on the platform's popup trigger (press on some platforms, release on others)
     * and on the popup-trigger click that GlobalRightClickHandler sends for the context-menu key.
     */
    private MouseListener popupListener = new MouseAdapter()
    {
        @Override
        public void mouseClicked(MouseEvent e)
        {
            checkPopup(e);
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            checkPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            checkPopup(e);
        }
    };

    /**
     * @param textComponent
     *            the text component the menu works on, not null
     * @param parentFrame
     *            owner of the find dialog
     * @param findVisible
     *            whether the Find item is offered
     */
    public TextMenuHandler(JTextComponent textComponent, JFrame parentFrame, boolean findVisible)
    {
        // Checked at once, since the menu items and the mouse listener are all bound to this
        // component.
        if (textComponent == null)
        {
            throw new IllegalArgumentException("init TextMenuHandler failed: textComponent is null.");
        }
        this.textComponent = textComponent;

        copyItem = new CopyMenuItem(textComponent);
        selectAllItem = new SelectAllMenuItem(textComponent);
        clearItem = new ClearMenuItem(textComponent);
        saveItem = new SaveMenuItem(textComponent);

        // The menu order is Copy, Select all, Clear, Find if offered, Save. Positions given to
        // addMenuComponent count these items.
        popupMenu.add(copyItem);
        popupMenu.add(selectAllItem);
        popupMenu.add(clearItem);
        // The find item is always built when visible, because it also binds Ctrl+F and F3 on the
        // text component.
        if (findVisible)
        {
            findItem = new FindMenuItem(parentFrame, textComponent);
            popupMenu.add(findItem);
        }
        popupMenu.add(saveItem);

        // The same listener object is removed again in cleanupWhileOSGIExit.
        textComponent.addMouseListener(popupListener);
    }

    /**
     * Shows the menu when the event is the popup trigger. Copy needs a selection; the other items
     * need some text.
     */
    private void checkPopup(MouseEvent e)
    {
        // After cleanup the component is null, so a late event shows nothing.
        if (!e.isPopupTrigger() || textComponent == null)
        {
            return;
        }
        // Any content counts as text, whitespace included.
        boolean hasText = textComponent.getDocument().getLength() > 0;
        // Copy needs a selection that is not empty.
        copyItem.setEnabled(textComponent.getSelectionStart() != textComponent.getSelectionEnd());
        selectAllItem.setEnabled(hasText);
        clearItem.setEnabled(hasText);
        saveItem.setEnabled(hasText);
        if (findItem != null)
        {
            findItem.setEnabled(hasText);
        }
        ScreenToolKit.showPopupMenu(popupMenu, e);
    }

    /**
     * Drops the find dialog so that the next search builds a new one (e.g. after a style change).
     */
    public void reinitializefindDialog()
    {
        if (findItem != null)
        {
            findItem.setFindDialogNull();
        }
    }

    /**
     * Adds a component at the end of the menu.
     * 
     * @param comp
     *            the menu component
     */
    public void addMenuComponent(Component comp)
    {
        popupMenu.add(comp);
    }

    /**
     * Adds a component at the given position of the menu; positions past the end (e.g.
     * Integer.MAX_VALUE) append.
     * 
     * @param comp
     *            the menu component
     * @param position
     *            index in the menu
     */
    public void addMenuComponent(Component comp, int position)
    {
        int count = popupMenu.getComponentCount();
        int index = position;
        // Positions past the end append; negative positions insert at the top.
        if (index > count)
        {
            index = count;
        }
        if (index < 0)
        {
            index = 0;
        }
        popupMenu.insert(comp, index);
    }

    /**
     * Removes a component from the menu.
     * 
     * @param comp
     *            the menu component
     */
    public void removeMenuComponent(Component comp)
    {
        popupMenu.remove(comp);
    }

    /**
     * @param checker
     *            the checker handed to the save file chooser
     */
    public void setFileStateChecker(IFileStateChecker checker)
    {
        saveItem.setFileStateChecker(checker);
    }

    /**
     * @param scrollPane
     *            the scroll pane of the text component, used by the find dialog
     */
    public void setScrollPane(JScrollPane scrollPane)
    {
        // Without a Find item the scroll pane is not kept.
        if (findItem != null)
        {
            findItem.setScrollPane(scrollPane);
        }
    }

    /**
     * @param defaultFileName
     *            the file name first offered by Save
     */
    public void setDefaultSaveFileName(String defaultFileName)
    {
        saveItem.setDefaultFileName(defaultFileName);
    }

    /**
     * Detaches the menu from the text component and releases its items.
     */
    public void cleanupWhileOSGIExit()
    {
        LOGGER.trace("TextMenuHandler cleanup");
        if (textComponent != null)
        {
            textComponent.removeMouseListener(popupListener);
        }
        // The find dialog is dropped before the items are taken out of the menu.
        reinitializefindDialog();
        // Closes the menu in case it is showing.
        popupMenu.setVisible(false);
        popupMenu.removeAll();
        // Nulled last; after this, popup triggers are ignored and the menu has no items.
        textComponent = null;
    }
}
