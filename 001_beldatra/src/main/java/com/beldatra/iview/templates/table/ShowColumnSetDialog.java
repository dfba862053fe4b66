/*
 * Builds a modal dialog that lets the user choose which table columns are visible, shown as a tree
 * of checkable nodes under one root. The constructor creates the root node, then jbInit lays out
 * the tree, buttons and border and fills the tree from the table's TableTemplateModel through
 * setListdata. setListdata records the current visibility in show and maps each tree child to its
 * table column in index. okButtonMouseClicked reads those shared arrays back and writes the new
 * visibility to both the table and the model. Cancel simply disposes the dialog.
 */
package com.beldatra.iview.templates.table;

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

public class ShowColumnSetDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ShowColumnSetDialog.class, "IVIEW");

    // 不可点定数
    private static final int UNABLE_CLICK_COUNT = 100;

    // note1: this dialog is modal. 此对话框是模式的。

    // 父表格
    private TableTemplate table = null;

    // 表格的数据model
    private TableTemplateModel model = null;

    // ok 按钮
    private JButton okButton = null;

    // cancel 按钮
    private JButton cancelButton = null;

    // 标识变量，是否有不可编辑项
    private boolean haveDisable = false;

    // 树节点对应的可配置列在表格中的索引数组
    private int[] index = null;

    // 表示对应索引数组项是否显示
    private boolean[] show = null;

    // 按钮面板
    private JPanel buttonPanel = new JPanel();

    public ShowColumnSetDialog(TableTemplate table, JFrame parent) {
        // true makes the dialog modal, so a caller's setVisible(true) blocks until OK or Cancel
        // disposes it.
        super(parent, true);
        this.table = table;
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // The root must exist before jbInit, because setListdata clears it and adds the column
        // nodes to it.
        columnTreeRootNode = new DefaultMutableTreeNode(
                new FilterTreeCell(TableTemplate.res.getString("Select_Column_Name")));
        try {
            jbInit();
        } catch (ImapClientException e) {
            // A failure inside jbInit is only logged, so the dialog still opens, possibly only
            // partly built.
            LOGGER.error(e.getMessage(), e);
        }
        setSize(380, 380);
    }

    public boolean isModified() {
        return true;

    }

    private FilterTreeTemplate columnTree = new FilterTreeTemplate();

    private DefaultMutableTreeNode columnTreeRootNode = null;

    private void jbInit() throws ImapClientException {
        try {
            columnTree.setName("ShowColumnSetDialog_columnTree");
            columnTree.setShowsRootHandles(false);
            columnTree.setToggleClickCount(UNABLE_CLICK_COUNT);
            setTitle(TableTemplate.res.getString("ShowColumnSetDialog_Title"));
            okButton = new JButton(TableTemplate.res.getString("okButton"));
            okButton.setName("ShowColumnSetDialog_okButton");
            cancelButton = new JButton(TableTemplate.res.getString("cancelButton"));
            cancelButton.setName("ShowColumnSetDialog_cancelButton");
            getContentPane().setLayout(new BorderLayout());
            JPanel effectTypePanel = new JPanel(new GridBagLayout());
            effectTypePanel.setName("ShowColumnSetDialog_effectTypePanel");
            JScrollPane listScrollPane = new JScrollPane();
            listScrollPane.setName("ShowColumnSetDialog_listScrollPane");
            listScrollPane.getViewport().add(columnTree);
            JPanel containPanel = new JPanel(new BorderLayout());
            containPanel.setName("ShowColumnSetDialog_containPanel");
            containPanel.add(listScrollPane, BorderLayout.CENTER);
            containPanel.add(effectTypePanel, BorderLayout.SOUTH);
            containPanel.setBorder(BorderFactory.createCompoundBorder(
                    new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(134, 134, 134)),
                            null),
                    BorderFactory.createEmptyBorder(10, 10, 10, 10)));
            // The model is cached here because okButtonMouseClicked later writes the chosen
            // visibility back into it.
            model = (TableTemplateModel) table.getModel();
            setListdata(model.getColumnsName(), model.getColumnsVisible(), model.getColumnsConfigable());
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 5));
            Dimension buttonDimension = new Dimension(80, 21);
            okButton.setMaximumSize(buttonDimension);
            okButton.setMinimumSize(buttonDimension);
            okButton.setPreferredSize(buttonDimension);
            cancelButton.setMaximumSize(buttonDimension);
            cancelButton.setMinimumSize(buttonDimension);
            cancelButton.setPreferredSize(buttonDimension);
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    okButtonMouseClicked(e);
                }
            });
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    canelButtonMouseClicked(e);
                }
            });
            ScreenToolKit.setDefaultButtons(okButton, cancelButton);
            buttonPanel.add(okButton, null);
            buttonPanel.add(cancelButton, null);
            getContentPane().add(containPanel, BorderLayout.CENTER);
            getContentPane().add(buttonPanel, BorderLayout.SOUTH);
            setResizable(false);
            // Gives the OK button the focus each time the dialog becomes active.
            addWindowListener(new WindowAdapter() {
                public void windowActivated(WindowEvent e) {
                    okButton.requestFocus();
                }
            });

        } catch (Exception excep) {
            throw new ImapClientException(excep);
        }
    }

    public void setListdata(String[] colnames, boolean[] visible, boolean[] columnsConfigable) {
        columnTreeRootNode.removeAllChildren();
        // On null or empty names the method returns before reallocating show and index. They keep
        // their previous contents, or stay null if this is the first call.
        if ((colnames == null) || (colnames.length == 0)) {
            return;
        }
        FilterTreeCell tempTreeCell = null;
        String columnname = null;
        boolean isSelected = true;
        // Both arrays are sized by columnsConfigable, and the loop stops at the shorter of
        // colnames and visible. columnsConfigable therefore must be at least that long. Example:
        // names [A,B,C], visible [T,F,T], configable [T,F,T] gives children A and C, index [0,2,0]
        // with only the first two slots used, show [T,F,T] and haveDisable true.
        show = new boolean[columnsConfigable.length];
        index = new int[columnsConfigable.length];
        DefaultMutableTreeNode tempNode = null;
        int tempIndex = 0;
        for (int loopIndex = 0; loopIndex < colnames.length && loopIndex < visible.length; loopIndex++) {
            // A fixed column gets no tree node. Its current visibility is copied into show so that
            // OK writes it back unchanged.
            if (columnsConfigable[loopIndex] == false) {
                haveDisable = true;
                show[loopIndex] = visible[loopIndex];
                continue;
            }
            columnname = colnames[loopIndex];
            isSelected = visible[loopIndex];
            // 节点状态：1 为选中，0 为未选中
            int status = 0;
            if (isSelected) {
                status = 1;
                show[loopIndex] = true;
                // This index bookkeeping is the same in both branches, so every configurable
                // column gets exactly one slot, in tree order.
                index[tempIndex] = loopIndex;
                tempIndex++;
            } else {
                status = 0;
                show[loopIndex] = false;
                index[tempIndex] = loopIndex;
                tempIndex++;
            }
            tempTreeCell = new FilterTreeCell(columnname, status);
            tempNode = new DefaultMutableTreeNode(tempTreeCell);
            columnTreeRootNode.add(tempNode);
            // Only checked nodes are passed to refreshUp, and only after they are attached to the
            // root.
            if (isSelected) {
                FilterTreeTemplate.refreshUp(tempNode);
            }
        }
        ((DefaultTreeModel) columnTree.getModel()).setRoot(columnTreeRootNode);
    }

    private void okButtonMouseClicked(ActionEvent event) {
        // An empty selection is refused only when every column is configurable. When a fixed
        // column exists, the check is skipped.
        if (((FilterTreeCell) columnTreeRootNode.getUserObject()).getState() == 0
                && !haveDisable) {
            OptionPane.showMessageDialog(this, TableTemplate.res.getString("ShowColumnSetDialog_noselect"));
            return;
        }
        int count = columnTreeRootNode.getChildCount();
        DefaultMutableTreeNode tempNode = null;
        FilterTreeCell tmpTreeCell = null;
        for (int i = 0; i < count; i++) {
            tempNode = (DefaultMutableTreeNode) columnTreeRootNode.getChildAt(i);
            tmpTreeCell = (FilterTreeCell) tempNode.getUserObject();
            boolean isSelectd = false;
            if (tmpTreeCell.getState() != 0) {
                isSelectd = true;
            } else {
                isSelectd = false;
            }
            // Tree child i maps back to its table column through index[i]. Any non-zero node state
            // counts as shown.
            show[index[i]] = isSelectd;
        }
        // The same show array goes to the table and then to the model, and the dialog is disposed
        // only after both updates.
        table.setColumnShowingEnable(show);
        model.setColumnsVisible(show);
        dispose();
    }

    private void canelButtonMouseClicked(ActionEvent evt) {
        // Disposes without touching show, the table or the model, so nothing the user changed is
        // applied.
        dispose();
    }
}
