package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Dialog that lists the open windows and lets the user pick one.
 */
public class WindowListDlg extends JDialog {
    /** For serialization. */
    private static final long serialVersionUID = 1L;
    /** Logger */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WindowListDlg.class, "IVIEW");

    /** Resouce bundle */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/windowmanagement/Res");

    /** Panel holding the window list. */
    private JPanel dialogPanel = new JPanel();
    /**
     * Holds the OK and Cancel buttons, laid out right-aligned along the bottom edge.
     */
    private JPanel buttonPanel = new JPanel();
    /**
     * Holds the prompt label, laid out left-aligned along the top edge.
     */
    private JPanel titlePanel = new JPanel();
    /** The OK button. */
    private JButton okBtn = new JButton();
    /** The Cancel button. */
    private JButton cancelBtn = new JButton();
    /** Scroll pane that contains the menu items. */
    private JScrollPane listScrollPane = new JScrollPane();
    /** List model. */
    private DefaultListModel model = new DefaultListModel();
    /** List that displays the menu items. */
    private JList winList = new JList(model);
    /** The layouts of the list panel and the content pane, respectively. */
    private BorderLayout dialogPanelLayout = new BorderLayout();
    /**
     * Set on the content pane, which holds the title, list and button panels.
     */
    private BorderLayout contentPaneLayout = new BorderLayout();
    /** A boolean value to indicate which button is clicked. */
    private boolean ok = false;
    /** id of selected window. */
    private int selectedWindowID = -1;

    /** Height of the ok and cancel buttons. */
    private static final int BUTTON_PREFERRED_HEIGHT = 21;

    /**
     * @param frame frame
     * @param title title
     * @param modal modal
     * This is a construct.
     */
    WindowListDlg(Frame frame, String title, boolean modal) {
        // Any failure while building the widgets is wrapped and logged only, so the dialog still
        // exists but may be missing widgets.
        super(frame, title, modal);
        try {
            try {
                jbInit();
                pack();
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException excep) {
            LOGGER.error(excep.getMessage(), excep);
        }
    }


    /**
     * This method initializes the whole of the dialog and layouts all widgets.
     *
     * @exception ImapClientException if any error occurs.
     */
    private void jbInit() throws ImapClientException {
        try {
            dialogPanel.setLayout(dialogPanelLayout);
            getContentPane().setLayout(contentPaneLayout);
            okBtn.setText(res.getString("OK"));
            okBtn.setName("WindowListDlg_okBtn");
            cancelBtn.setText(res.getString("CANCEL"));
            cancelBtn.setName("WindowListDlg_cancelBtn");
            JLabel label = new JLabel(res.getString("WindowListDlg_select_label"));

            titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            titlePanel.add(label);

            dialogPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
            getContentPane().add(titlePanel, BorderLayout.NORTH);
            getContentPane().add(dialogPanel, BorderLayout.CENTER);
            dialogPanel.add(listScrollPane, BorderLayout.CENTER);
            // The list goes into the viewport so it scrolls when there are more windows than fit.
            listScrollPane.getViewport().add(winList, null);
            getContentPane().add(buttonPanel, BorderLayout.SOUTH);
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(okBtn, null);
            buttonPanel.add(cancelBtn, null);

            winList.setName("WindowListDialog_winList");
            // Single selection keeps the OK action down to exactly one target window.
            winList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            winList.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent event) {
                    // A left-button double click acts like pressing OK on the item under the
                    // cursor.
                    if ((event.getClickCount() == 2) && (event.getButton() == MouseEvent.BUTTON1)) {
                        okBtn_actionPerformed();
                    }
                }
            });

            // Both buttons get the same preferred size at the fixed height of 21.
            ScreenToolKit.setPreferredSizeofButtons(new JButton[] {okBtn, cancelBtn}, BUTTON_PREFERRED_HEIGHT);
            ScreenToolKit.setDefaultButtons(okBtn, cancelBtn);
            okBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    okBtn_actionPerformed();
                }
            });
            cancelBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    cancelBtn_actionPerformed();
                }
            });
            // Closing with the title bar disposes the dialog, which also empties the list model;
            // ok keeps whatever value it had.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        } catch (Exception e) {
            throw new ImapClientException(e);
        }
    }

    /**
     * @param menuItemGroup menuItemGroup
     * Adds the given group of menu items into the list.
     */
    void addListData(Vector menuItemGroup) {
        // Sorts the caller's vector in place, so the caller sees the new order too; items are
        // appended after any already in the model.
        Collections.sort(menuItemGroup, new WindowManagerCheckBoxMenuItemComparator());
        Iterator iter = menuItemGroup.iterator();
        WindowManagerCheckBoxMenuItem btn = null;
        while (iter.hasNext()) {
            // Every element must be a WindowManagerCheckBoxMenuItem, or the cast throws
            // ClassCastException.
            btn = (WindowManagerCheckBoxMenuItem) iter.next();
            model.addElement(btn);
        }
    }

    /**
     * This action is for Cancel button. Just close the list dialog.
     *
     */
    final void cancelBtn_actionPerformed() {
        // Cleared before dispose so that showDialog reports a cancel.
        ok = false;
        dispose();
    }

    /**
     * This action is for OK button. After the OK button is clicked,
     * the window of corresponding the selected menu item will be
     * activated. If no item is selected,
     * a dialog will tell user and then return.
     *
     */
    final void okBtn_actionPerformed() {
        // Returns -1 when nothing is selected.
        int index = winList.getSelectedIndex();
        if (index < 0) {
            // no item is selected.
            OptionPane.showMessageDialog(this, res.getString("no_select_list"));
            // Returns with the dialog still open so the user can pick an item.
            return ;
        }
        WindowManagerCheckBoxMenuItem btn = (WindowManagerCheckBoxMenuItem) model.getElementAt(index);
        selectedWindowID = btn.getInternalFrameID();
        // A negative id means the item is not tied to an internal frame, for example the main
        // frame. It is activated here by clicking it, and the dialog is disposed first so it is
        // gone before the window comes forward.
        if (0 > selectedWindowID) {
            dispose();
            // if list item is mainframe
            btn.doClick();
        }

        // Record the fact that OK button is pressed.
        ok = true;
        // Disposing again after the main-frame branch only clears the model a second time.
        dispose();
    }

    /**
     * @param currentBtn current menu item to be hightlighted.
     * @return boolean true ok button is pressed.
     *                 false cancel button is pressed.
     * Shows the dialog.
     */
    boolean showDialog(WindowManagerCheckBoxMenuItem currentBtn) {
        if (null != currentBtn) {
            // Preselects and scrolls to the current window; nothing happens if the item is not in
            // the list.
            winList.setSelectedValue(currentBtn, true);
        }
        // For a modal dialog this call blocks until the dialog is disposed, so ok already holds
        // the button result when it is returned.
        show();
        return ok;
    }

    /**
     * This method clean the model's data.
     *
     * @see javax.swing.JDialog#dispose()
     */
    public void dispose() {
        // The model is emptied after every close, so addListData must be called again before each
        // showDialog.
        super.dispose();
        //Removes all data from list content.
        model.removeAllElements();
    }

    /**
     * Gets the selected window's id.
     *
     * @return the selected window's id. < 0 means mainframe.
     */
    public int getSelectedID() {
        // Keeps the last value set by OK; it stays -1 until OK succeeds at least once.
        return selectedWindowID;
    }

    /**
     * Orders menu items by their titles using the locale collator.
     */
    private class WindowManagerCheckBoxMenuItemComparator implements Comparator {
        /**
         * Default constructor.
         */
        public WindowManagerCheckBoxMenuItemComparator() {
            super();
        }

        /**
         * @param obj1 obj1
         * @param obj2 obj2
         * @return int display order.
         */
        public int compare(Object obj1, Object obj2) {
            WindowManagerCheckBoxMenuItem menuItem1 = (WindowManagerCheckBoxMenuItem) obj1;
            WindowManagerCheckBoxMenuItem menuItem2 = (WindowManagerCheckBoxMenuItem) obj2;
            // Uses the collator for the default locale, so titles sort in language order rather
            // than by raw char code.
            Collator localeCollator = Collator.getInstance();
            // toString turns an empty title into a single space, so the collator never gets null.
            return localeCollator.compare(menuItem1.toString(), menuItem2.toString());
        }
    }

}
