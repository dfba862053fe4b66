/*
 * Modal dialog that lets the user choose which columns of an ExtendedTable are visible. While the
 * dialog is built, setListdata reads names, visibility and configurability from the table's
 * SortableTableModel. It adds one checkable tree node per configurable column under a root node,
 * and records every column's current visibility in show and each node's model column in index. On
 * OK the checked states are copied back through index into show, and that one array goes to the
 * table and to the model before the dialog closes; Cancel just closes it.
 */
package com.beldatra.iview.templates.extendedtable;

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

/**
 * @deprecated This class is no longer supported.
 */

@Deprecated
public class ShowColumnSetDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ShowColumnSetDialog.class, "IVIEW");

    private static final int PER_WIDTH = 380;
    private static final int PER_HEIGHT = 380;
    /**
     * Set far above any real click count, so double-clicking the tree never reaches the count that
     * expands or collapses a node.
     */
    private static final int TOGGLE_CLICK_NUM = 100;
    private static final Color SHADOW_COLOR = new Color(134, 134, 134);

    private ExtendedTable table = null;
    private SortableTableModel model = null;
    private JButton okButton = null;
    private JButton cancelButton = null;
    /**
     * Becomes true when setListdata meets a column that isn't configurable; the OK handler then
     * accepts a tree with nothing checked, since such columns keep their own visibility.
     */
    private boolean haveDisable = false;
    /**
     * index[k] is the model column of the k-th tree child; only as many leading entries as there
     * are tree children are filled.
     */
    private int index[] = null;
    /**
     * One visibility flag per model column, filled by setListdata and passed whole to the table
     * and the model on OK.
     */
    private boolean show[] = null;
    private FilterTreeTemplate columnTree = new FilterTreeTemplate();
    private DefaultMutableTreeNode columnTreeRootNode = null;

    private JPanel buttonPanel = new JPanel();

    public ShowColumnSetDialog(ExtendedTable table, JFrame parent) {

        // The owner is the frame found for the table, and true makes the dialog modal, so showing
        // it blocks until OK or Cancel disposes it.
        super(OptionPane.getFrameForComponent(table), true);

        this.table = table;
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        columnTreeRootNode = new DefaultMutableTreeNode(new FilterTreeCell(
                ExtendedTable.res.getString("Select_Column_Name")));
        // Any failure while building the dialog is wrapped in ImapClientException and only logged,
        // so construction still completes and the size below is still applied.
        try {
            try {
                jbInit();
            }
            catch (Exception excep) {
                throw new ImapClientException(excep);
            }

        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(), e);
        }
        this.setSize(PER_WIDTH, PER_HEIGHT);
    }

    private void jbInit() throws ImapClientException {
        try {
            columnTree.setShowsRootHandles(false);
            columnTree.setToggleClickCount(TOGGLE_CLICK_NUM);
            this.setTitle(ExtendedTable.res.getString("ShowColumnSetDialog_Title"));
            okButton = new JButton(ExtendedTable.res.getString("okButton"));
            cancelButton = new JButton(ExtendedTable.res.getString("cancelButton"));
            this.getContentPane().setLayout(new java.awt.BorderLayout());

            JPanel effectTypePanel = new JPanel(new GridBagLayout());

            JScrollPane listScrollPane = new JScrollPane();
            listScrollPane.getViewport().add(columnTree);
            JPanel containPanel = new JPanel(new java.awt.BorderLayout());
            containPanel.add(listScrollPane, BorderLayout.CENTER);
            containPanel.add(effectTypePanel, BorderLayout.SOUTH);
            // The etched titled border has no title text; the empty border adds 100 / 10 = 10
            // pixels of padding on each side.
            containPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(new EtchedBorder(0,
                    Color.white, SHADOW_COLOR), null), BorderFactory.createEmptyBorder(TOGGLE_CLICK_NUM / 10,
                    TOGGLE_CLICK_NUM / 10, TOGGLE_CLICK_NUM / 10, TOGGLE_CLICK_NUM / 10)));
            // Kept in a field because the OK handler writes the new visibility back into this
            // model.
            model = table.getSortableTableModel();
            setListdata(model.getColumnsName(), model.getColumnsVisible(), model.getColumnsConfigable());

            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 5));
            Dimension btnDimension = new Dimension(80, 21);
            okButton.setMaximumSize(btnDimension);
            okButton.setMinimumSize(btnDimension);
            okButton.setPreferredSize(btnDimension);
            cancelButton.setMaximumSize(btnDimension);
            cancelButton.setMinimumSize(btnDimension);
            cancelButton.setPreferredSize(btnDimension);
            okButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    okButtonMouseClicked(ae);
                }
            });
            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    canelButtonMouseClicked(ae);
                }
            });
            ScreenToolKit.setDefaultButtons(okButton, cancelButton);
            buttonPanel.add(okButton, null);
            buttonPanel.add(cancelButton, null);

            this.getContentPane().add(containPanel, BorderLayout.CENTER);
            this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
            this.setResizable(false);
            // Each time the dialog is activated, focus returns to the OK button.
            this.addWindowListener(new WindowAdapter() {
                @Override
                public void windowActivated(WindowEvent we) {
                    okButton.requestFocus();
                }
            });
        } catch (Exception ex) {
            throw new ImapClientException(ex);
        }
    }

    /**
     * Always reports true, whatever the user changed.
     */
    public boolean isModified() {
        return true;
    }

    /**
     * Example: columns A (configurable, visible), B (not configurable) and C (configurable,
     * hidden) give show = [true, B's flag, false], index = [0, 2] and two tree nodes, A checked
     * and C unchecked; B never appears in the tree.
     */
    public void setListdata(String[] colnames, boolean[] isVisible, boolean[] colsConfigable) {
        // Old nodes are dropped first, so a second call rebuilds the list; with no names the root
        // is left empty and not reinstalled, and show and index keep their earlier arrays.
        columnTreeRootNode.removeAllChildren();
        if (colnames == null || colnames.length == 0) {
            return;
        }
        DefaultMutableTreeNode tmpNode;
        FilterTreeCell tmpTreeCell;
        String columnname = null;
        boolean isSelected = true;
        // Both arrays are sized by the configurability array, while the loop stops at the shorter
        // of the names and visibility arrays.
        this.show = new boolean[colsConfigable.length];
        this.index = new int[colsConfigable.length];
        int i = 0;
        int cellStatus = 0;
        tmpTreeCell = null;
        tmpNode = null;
        for (int ind = 0; ind < colnames.length && ind < isVisible.length; ind++) {
            // A column that can't be configured keeps its current visibility and gets no node, so
            // the user can't change it here.
            if (!colsConfigable[ind]) {
                this.haveDisable = true;
                this.show[ind] = isVisible[ind];
            } else {
                columnname = colnames[ind];
                isSelected = isVisible[ind];
                if (isSelected) {
                    cellStatus = 1;
                    this.show[ind] = true;
                    // Both branches record the column in index in the same order as nodes are
                    // added, which lets the OK handler map a child's position back to its model
                    // column.
                    this.index[i] = ind;
                    i++;
                } else {
                    cellStatus = 0;
                    this.show[ind] = false;
                    this.index[i] = ind;
                    i++;
                }

                tmpTreeCell = new FilterTreeCell(columnname, cellStatus);
                tmpNode = new DefaultMutableTreeNode(tmpTreeCell);
                columnTreeRootNode.add(tmpNode);
                // Only checked nodes go through FilterTreeTemplate.refreshUp, and only after they
                // are attached to the root.
                if (isSelected) {
                    FilterTreeTemplate.refreshUp(tmpNode);
                }
            }
        }
        ((DefaultTreeModel) columnTree.getModel()).setRoot(columnTreeRootNode);
    }

    private void okButtonMouseClicked(ActionEvent actionEvnt) {
        // When the root cell's state is 0 and every column is configurable, a message is shown and
        // the dialog stays open with nothing changed.
        if (((FilterTreeCell) columnTreeRootNode.getUserObject()).getState() == 0
                && !haveDisable) {
            OptionPane.showMessageDialog(this, ExtendedTable.res.getString("ShowColumnSetDialog_noselect"));
            return;
        }
        int count = columnTreeRootNode.getChildCount();
        DefaultMutableTreeNode tempNode = null;
        FilterTreeCell tempTreeCell = null;
        boolean isSelected = false;

        for (int in = 0; in < count; in++) {
            tempNode = (DefaultMutableTreeNode) columnTreeRootNode.getChildAt(in);
            tempTreeCell = (FilterTreeCell) tempNode.getUserObject();
            isSelected = tempTreeCell.getState() != 0;

            // Any nonzero cell state counts as visible; the child's position picks its model
            // column from index, and columns without a node keep the value setListdata put in
            // show.
            this.show[this.index[in]] = isSelected;
        }

        table.setColumnShowingEnable(this.show);
        model.setColumnsVisible(this.show);
        this.dispose();
    }

    private void canelButtonMouseClicked(ActionEvent event) {
        this.dispose();
    }
}
