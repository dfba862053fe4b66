/*
 * Modal dialog that shows a paged table's columns as a checkbox tree and writes the user's choice
 * of visible columns back to the table. The constructor builds the root node, then jbInit lays out
 * the tree and buttons and fills the tree with setListdata, using the model's allColumnInfoList.
 * OK turns the checked state of each child node into a boolean array that lines up with the
 * model's column list. It applies that array with setColumnShowingEnable, saves the model's config
 * file and closes the dialog. Cancel only closes it. The table's model must be a PagedTableModel,
 * because every step casts to it.
 */
package com.beldatra.iview.templates.pagedtable;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.filtertree.FilterTreeCell;
import com.beldatra.iview.templates.filtertree.FilterTreeTemplate;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ShowColumnSetDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private static final IviewLoggerProxy LOGGER =
            IviewLoggerProxy.getLogger(ShowColumnSetDialog.class, "IVIEW");
    /**
     * Given to setToggleClickCount, so a node would expand or collapse only after this many
     * clicks; in practice, clicking never toggles nodes in this dialog.
     */
    private static final int UNABLE_CLICK_COUNT = 100;
    /**
     * table.
     */
    private PagedTable table = null;
    /**
     * okButton.
     */
    private JButton okButton = null;

    /**
     * cancelButton.
     */
    private JButton cancelButton = null;

    /**
     * columnTree.
     */
    private FilterTreeTemplate columnTree = new FilterTreeTemplate();
    /**
     * columnTreeRootNode.
     */
    private DefaultMutableTreeNode columnTreeRootNode = null;

    /* UI components */
    private JPanel buttonPanel = new JPanel();

    /**
     * Constructor for ShowColumnSetDialog.
     * @param table PagedTable
     * @param parent JFrame
     */
    public ShowColumnSetDialog(PagedTable table, JFrame parent) {

        // Modal over the parent frame, so the caller blocks in setVisible until the dialog is
        // disposed.
        super(parent, true);
        this.table = table;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The root cell's state is read when OK is pressed; a state of 0 there means no column is
        // checked.
        columnTreeRootNode =
                new DefaultMutableTreeNode(new FilterTreeCell(PagedTable.res.
                        getString("Select_Column_Name")));

        // Any failure while building the UI, including a model that is not a PagedTableModel, is
        // logged here; the dialog is still sized and returned, so it may be only partly built.
        try {
            try {
                jbInit();
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        setSize(380, 380);
    }

    /**
     * isModified.
     * @return boolean
     */
    public boolean isModified() {
        // Returns true in every case, whatever the user changed.
        return true;
    }

    private void jbInit() throws ImapClientException {
        try {
            columnTree.setShowsRootHandles(false);
            columnTree.setToggleClickCount(UNABLE_CLICK_COUNT);
            setTitle(PagedTable.res.getString("ShowColumnSetDialog_Title"));
            okButton = new JButton(PagedTable.res.getString("okButton"));
            cancelButton =
                    new JButton(PagedTable.res.getString("cancelButton"));

            getContentPane().setLayout(new BorderLayout());

            /* create UI componetes */
            JPanel effectTypePanel = new JPanel(new GridBagLayout());

            JScrollPane listScrollPane = new JScrollPane();
            // The tree becomes the scroll pane's view, so a long column list scrolls instead of
            // stretching the fixed-size dialog.
            listScrollPane.getViewport().add(columnTree);

            /* add sub panel to contain */
            JPanel containPanel = new JPanel(new BorderLayout());
            containPanel.add(listScrollPane, BorderLayout.CENTER);
            containPanel.add(effectTypePanel, BorderLayout.SOUTH);
            containPanel.setBorder(
            BorderFactory.createCompoundBorder(
            new TitledBorder(
            new EtchedBorder(
            EtchedBorder.RAISED,
            Color.white,
            new Color(134, 134, 134)),
            null),
            BorderFactory.createEmptyBorder(10, 10, 10, 10)));
            // The tree is filled before the buttons are wired, from the model's full column list,
            // which includes hidden columns.
            setListdata(((PagedTableModel) table.
                  getModel()).allColumnInfoList);

            /* construct button panel */
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 5));
            

            // The same 80x21 size is set as minimum, maximum and preferred, so FlowLayout draws
            // both buttons the same size whatever their label length.
            Dimension btnDim = new Dimension(80, 21);
            okButton.setMaximumSize(btnDim);
            okButton.setMinimumSize(btnDim);
            okButton.setPreferredSize(btnDim);
            cancelButton.setMaximumSize(btnDim);
            cancelButton.setMinimumSize(btnDim);
            cancelButton.setPreferredSize(btnDim);

            // attach listeners
            okButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent okButtonActionEvent){
                	okButtonMouseClicked(okButtonActionEvent);
                }
              });
            cancelButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent cancelBtnActionEvent){
                	canelButtonMouseClicked(cancelBtnActionEvent);
                }
              });
            ScreenToolKit.setDefaultButtons(okButton, cancelButton);
            buttonPanel.add(okButton, null);
            buttonPanel.add(cancelButton, null);

            getContentPane().add(containPanel, BorderLayout.CENTER);
            getContentPane().add(buttonPanel, BorderLayout.SOUTH);
            setResizable(false);

            // Each time the dialog is activated, focus goes back to the OK button.
            this.addWindowListener(new WindowAdapter() {
               public void windowActivated(WindowEvent windowEvnt) {
                  okButton.requestFocus();
               }
            });

        } catch (Exception exptn) {
            throw new ImapClientException(exptn);
        }
    }

    /**
     * Rebuilds the tree from a list of ColumnInfo. Clearing the root first means repeated calls
     * replace the nodes instead of adding to them. On a null list the method returns after
     * clearing and does not call setRoot.
     */
    public void setListdata(ArrayList columnInfoList) {
        columnTreeRootNode.removeAllChildren();
        if (columnInfoList == null) {
            return;
        }
        FilterTreeCell tempTreeCell = null;
        int status = 0; // 1: checked, 0: unchecked
        boolean isSelected = false;
        ColumnInfo columnInfo = null;
        DefaultMutableTreeNode tempNode = null;
        int columnInfoListSize = columnInfoList.size();
        for (int i = 0; i < columnInfoListSize; i++) {
            columnInfo = (ColumnInfo) columnInfoList.get(i);
            // When the model shows a row-number column, entry 0 is that column and gets no node,
            // so the tree has one child fewer than the list; okButtonMouseClicked puts that slot
            // back.
            if (i == 0 && ((PagedTableModel) table.getModel()).
                isShowRowNOColumn()) {
                continue;
            }
            // A visible column becomes state 1 (checked) and a hidden one becomes 0, matching the
            // comment on status.
            isSelected = columnInfo.getVisible();
            if (isSelected) {
                status = 1;
            } else {
                status = 0;
            }
            tempTreeCell = new FilterTreeCell(columnInfo.getColumnName(),
                    status);
            tempNode = new DefaultMutableTreeNode(tempTreeCell);
            columnTreeRootNode.add(tempNode);
            if (isSelected) {
                // refreshUp is called only for checked nodes, and only after the add, so the node
                // already has the root as its parent.
                FilterTreeTemplate.refreshUp(tempNode);
            }
        }
        ((DefaultTreeModel) columnTree.getModel()).setRoot(
                columnTreeRootNode);
    }

    private void okButtonMouseClicked(ActionEvent event) {
        // user did not select anything
        if (((FilterTreeCell) columnTreeRootNode.getUserObject()).
            getState() == 0) {
            OptionPane.showMessageDialog(this, PagedTable.res.getString(
                    "ShowColumnSetDialog_noselect"));
            return;
        }

        final int count = columnTreeRootNode.getChildCount();
        DefaultMutableTreeNode tempNode = null;
        FilterTreeCell tempTreeCell = null;
        // One flag per tree child, in list order; any nonzero state counts as shown, not just 1.
        boolean[] bColunmShowing = new boolean[count];
        for (int i = 0; i < count; i++) {
            tempNode = (DefaultMutableTreeNode) columnTreeRootNode.
                    getChildAt(i);
            tempTreeCell = (FilterTreeCell) tempNode.getUserObject();
            boolean isSelected = false;
            if (tempTreeCell.getState() != 0) {
                isSelected = true;
            } else {
                isSelected = false;
            }
            bColunmShowing[i] = isSelected;
        }

        boolean[] bShowing = null;

        // Example: a list of 5 ColumnInfo entries with a row-number column gives 4 tree children;
        // bShowing gets length 5, slots 1 to 4 are copied from the tree, and slot 0 is forced
        // true, so the row-number column is always kept.
        if (((PagedTableModel) table.getModel()).isShowRowNOColumn()) {
            bShowing = new boolean[count + 1];
            System.arraycopy(bColunmShowing, 0, bShowing, 1, count);
            bShowing[0] = true;
        } else {
            bShowing = bColunmShowing;
        }

        // Visibility is applied to the table before the config is written, and the dialog is
        // disposed only after both steps.
        table.setColumnShowingEnable(bShowing);
        ((PagedTableModel)table.getModel()).writeConfigFile();        
        this.dispose();
    }

    /**
     * Closes without touching the table or the config file, so checkbox changes are dropped.
     */
    private void canelButtonMouseClicked(ActionEvent event) {
        this.dispose();
    }

}
