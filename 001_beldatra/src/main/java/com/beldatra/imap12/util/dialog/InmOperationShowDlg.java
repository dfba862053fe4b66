/*
 * Shows a result dialog with an information icon and message, Close and detail buttons, and a
 * hidden read-only table of result rows. The constructor stores the message and the row Vector,
 * then jbInit builds and lays out the components and extraInit builds the table model and texts.
 * jbInit must run first, because extraInit fills the table and text area that jbInit configured.
 * The detail and hide-detail buttons toggle the table panel and the dialog height, and Close
 * clears the row Vector and disposes the dialog. Column titles and button texts come from the
 * resource bundle held by InmOperationShowMgr.
 */
package com.beldatra.imap12.util.dialog;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * 该类向上层隐藏内部实现细节，向用户展示操作结果信息
 * 
 * @deprecated 不再使用
 */
@Deprecated
public class InmOperationShowDlg extends JDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * 日志类 <code>LOGGER</code>
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
        InmOperationShowDlg.class, "IVIEW");
    
    private JPanel tablePnl = new JPanel();
    private JTable table = new JTable();
    /**
     * Rows for the table, each expected to be a Vector of three cells in column order; it is
     * replaced by an empty Vector when null and is cleared on Close.
     */
    private Vector vcData = null;
    private DefaultTableModel tableModel = null;
    /**
     * Column titles also serve as column identifiers: extraInit looks the columns up by these
     * strings to set their widths.
     */
    private String colOperObj = InmOperationShowMgr.res.getString("OPER_OBJ");
    private String colOperResult = InmOperationShowMgr.res
        .getString("OPER_RES");
    private String colReason = InmOperationShowMgr.res.getString("REASON");
    private JPanel topPnl = new JPanel();
    private JButton detailBtn = new JButton();
    private GridBagLayout gridBagLayout6 = new GridBagLayout();
    private JPanel btnPnl = new JPanel();
    private JButton closeBtn = new JButton();
    private JButton noDetailBtn = new JButton();
    private JPanel infoPnl = new JPanel();
    private GridBagLayout gridBagLayout7 = new GridBagLayout();
    private JLabel iconLbl = new JLabel();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    /**
     * Message shown above the buttons; when it is null, extraInit shows the bundle's OPER_OVER
     * text instead.
     */
    private String infoStr = null;
    private JScrollPane infoScrllPn = new JScrollPane();
    private JTextArea infoTextArea = new JTextArea();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Construct the dialog
     * @param parentFrame 
     * @param title 
     * @param infoStr 
     * @param vcData 
     * @param isModal 
     */
    public InmOperationShowDlg(Frame parentFrame, String title,
        String infoStr, Vector vcData, boolean isModal)
    {
        super(parentFrame, title, isModal);
        this.infoStr = infoStr;
        this.vcData = vcData;
        // Any exception from jbInit or extraInit is wrapped, caught just below and only logged at
        // trace level, so the constructor still returns a dialog that may be only partly built.
        try
        {
            try
            {
                jbInit();
                extraInit();
            }
            catch (Exception ex)
            {
                throw new ImapClientException(ex);
            }
        }
        catch (ImapClientException ex)
        {
            InmOperationShowDlg.LOGGER.trace(ex.getMessage(), ex);
        }
    }

    /**
     * jbinit
     * @throws ImapClientException
     */
    private void jbInit() throws ImapClientException
    {
        try
        {
            // 350x160 is the compact size with the table hidden; the two detail handlers switch
            // between this size and 350x320.
            this.setSize(350, 160);
            this.setName("_Window_Result");
            this.iconLbl.setMaximumSize(new Dimension(40, 40));
            this.iconLbl.setMinimumSize(new Dimension(30, 30));
            this.iconLbl.setPreferredSize(new Dimension(30, 30));
            this.iconLbl.setRequestFocusEnabled(false);
            this.iconLbl.setIcon((ImageIcon)UIManager
                .get("OptionPane.informationIcon"));
            JPanel parentPnl = new JPanel();
            parentPnl.setLayout(new GridBagLayout());
            this.tablePnl.setLayout(new GridBagLayout());
            this.table.setName("_Table_DetailInfo");
            // With auto-resize off, the columns keep the widths set in extraInit and the table can
            // grow wider than its scroll pane.
            this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            this.table.getTableHeader().setReorderingAllowed(false);
            parentPnl.setMaximumSize(new Dimension(32767, 32767));
            //BEGIN 添加GridBagLayout布局
            this.topPnl.setLayout(this.gridBagLayout3);
            //END
            this.detailBtn.setName("_Button_DetailInfo");
            this.detailBtn.setMaximumSize(new Dimension(135, 22));
            this.detailBtn.setMinimumSize(new Dimension(110, 22));
            this.detailBtn.setNextFocusableComponent(this.closeBtn);
            this.detailBtn.setPreferredSize(new Dimension(115, 22));
            this.detailBtn.setRequestFocusEnabled(false);
            this.detailBtn.setToolTipText("");
            this.detailBtn.setText(InmOperationShowMgr.res.getString("DETAIL_1"));
            this.detailBtn
                .addActionListener(new java.awt.event.ActionListener()
                {
                    public void actionPerformed(java.awt.event.ActionEvent e)
                    {
                        detailBtnActionPerformed(e);
                    }
                });
            // With no rows there is nothing to list, so the detail button starts disabled and the
            // table panel cannot be opened.
            if (null == this.vcData || this.vcData.size() == 0)
            {
                this.detailBtn.setEnabled(false);
            }
            this.btnPnl.setLayout(this.gridBagLayout6);
            this.closeBtn.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    closeBtnActionPerformed(e);
                }
            });
            this.closeBtn.setName("_Button_Close");
            this.closeBtn.setText(InmOperationShowMgr.res.getString("CLOSE"));
            this.closeBtn.setPreferredSize(new java.awt.Dimension(83, 22));
            this.closeBtn.setMnemonic('o');
            this.closeBtn.setSelected(true);
            this.closeBtn.setMinimumSize(new java.awt.Dimension(83, 22));
            this.closeBtn.setNextFocusableComponent(this.detailBtn);
            this.closeBtn.setMaximumSize(new java.awt.Dimension(83, 22));
            this.closeBtn.requestFocus();
            this.noDetailBtn
                .addActionListener(new java.awt.event.ActionListener()
                {
                    public void actionPerformed(java.awt.event.ActionEvent e)
                    {
                        noDetailBtnActionPerformed(e);
                    }
                });
            this.noDetailBtn.setName("_Button_NoDetailInfo");
            this.noDetailBtn
                .setText(InmOperationShowMgr.res.getString("DETAIL_2"));
            this.noDetailBtn.setPreferredSize(new Dimension(115, 22));
            this.noDetailBtn.setMinimumSize(new Dimension(110, 22));
            this.noDetailBtn.setMaximumSize(new Dimension(135, 22));
            this.noDetailBtn.setVisible(false);
            this.infoPnl.setMinimumSize(new java.awt.Dimension(300, 100));
            this.infoPnl.setRequestFocusEnabled(false);
            this.infoPnl.setMaximumSize(new java.awt.Dimension(32676, 32676));
            this.infoPnl.setLayout(this.gridBagLayout7);
            this.tablePnl.setMaximumSize(new java.awt.Dimension(32767, 32767));
            this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            // This makes the dialog modal whatever isModal value the constructor received.
            this.setModal(true);
            this.infoTextArea.setName("_TextArea_ResultInfo");
            this.infoTextArea.setWrapStyleWord(true);
            this.infoTextArea.setLineWrap(true);
            this.infoTextArea.setRequestFocusEnabled(false);
            this.infoTextArea.setBorder(BorderFactory.createEmptyBorder());
            this.infoTextArea.setEditable(false);
            // Read-only, borderless and painted with the label background, the text area looks
            // like a wrapping label but can still scroll a long message.
            this.infoTextArea.setBackground(UIManager
                .getColor("Label.background"));
            this.infoScrllPn.setMaximumSize(new java.awt.Dimension(500, 500));
            this.infoScrllPn.setMinimumSize(new java.awt.Dimension(250, 60));
            this.infoScrllPn.setPreferredSize(new java.awt.Dimension(250, 60));
            this.infoScrllPn.setRequestFocusEnabled(false);
            this.infoScrllPn.setBorder(null);
            this.btnPnl.setRequestFocusEnabled(false);

            this.getContentPane().add(parentPnl);
            // Row 1 of parentPnl holds the table panel with 160 pixels of internal height padding;
            // showing details grows the dialog by the same 160 pixels, from 160 to 320.
            parentPnl.add(this.tablePnl, new GridBagConstraints(0, 1, 1, 1,
                1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 160));
            JScrollPane operScrollPane = new JScrollPane();
            this.tablePnl.add(operScrollPane, new GridBagConstraints(0, 0, 1,
                1, 1.0, 2.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

            // Row 0 holds the message area and the buttons: infoPnl (icon and scrolling text) sits
            // above btnPnl.
            parentPnl.add(this.topPnl, new GridBagConstraints(0, 0, 1, 1, 1.0,
                1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
            this.topPnl.add(this.infoPnl, new GridBagConstraints(0, 0, 1, 1,
                1.0, 1.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
            this.infoPnl.add(this.iconLbl, new GridBagConstraints(0, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(15, 10, 0, 10), 0, 0));
            this.infoPnl.add(this.infoScrllPn, new GridBagConstraints(1, 0, 1,
                1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(12, 5, 10, 5), 0, 0));
            this.topPnl.add(this.btnPnl, new GridBagConstraints(0, 1, 1, 1,
                1.0, 0.0, GridBagConstraints.SOUTHEAST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 10, 0), 0, 0));
            this.btnPnl.add(this.detailBtn, new GridBagConstraints(1, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
                new Insets(0, 0, 10, 10), 0, 0));
            this.btnPnl.add(this.closeBtn, new GridBagConstraints(2, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
                new Insets(0, 10, 10, 10), 0, 0));
            // noDetailBtn shares grid cell (1,0) with detailBtn, left of closeBtn at gridx 2;
            // visibility decides which of the two occupies the cell.
            this.btnPnl.add(this.noDetailBtn, new GridBagConstraints(1, 0, 1,
                1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
                new Insets(0, 0, 10, 10), 0, 0));
            this.infoScrllPn.getViewport().add(this.infoTextArea, null);
            operScrollPane.getViewport().add(this.table, null);
            // The table starts hidden; detailBtnActionPerformed reveals it.
            this.tablePnl.setVisible(false);
            this.noDetailBtn.setVisible(false);
        }
        catch (Exception err)
        {
            throw new ImapClientException(err);
        }
    }

    /**
     * 设置并显示数据
     */
    private void extraInit()
    {
        //构造表头，由于该类不允许直接从用外部传递(保护了一下)
        Vector vcColumn = new Vector();
        // The order of these three names fixes the column order, so each row Vector must list
        // object, result and reason in that order.
        vcColumn.addElement(this.colOperObj);
        vcColumn.addElement(this.colOperResult);
        vcColumn.addElement(this.colReason);
        // A null row Vector is replaced with an empty one, so the model gets no null data and
        // Close still has a Vector to clear.
        if (null == this.vcData)
        {
            InmOperationShowDlg.LOGGER.trace("The input data is null !");
            this.vcData = new Vector();
        }
        //用这种方式创建表格数据模型，防止向用户提供修改表格的机会
        this.tableModel = new DefaultTableModel(this.vcData, vcColumn)
        {
            /**
             * tableModel
             */
            private static final long serialVersionUID = 1L;

            //表格设置为不可编辑
            public boolean isCellEditable(int row, int col)
            {
                // Every cell is read-only, so users can view the result rows but not change them.
                return false;
            }
        };
        this.table.setModel(this.tableModel);
        if (null == this.infoStr)
        {
            this.infoTextArea.setText(InmOperationShowMgr.res
                .getString("OPER_OVER"));
        }
        else
        {
            this.infoTextArea.setText(this.infoStr);
        }
        //设置表格属性
        TableColumn objTC = this.table.getColumn(this.colOperObj);
        // getColumn finds each column by its header string. The object column prefers 130 pixels,
        // the reason column 180 and the result column needs at least 50, so the columns take at
        // least 360 pixels in a 350-pixel dialog and the scroll pane can scroll sideways.
        TableColumn resultTC = this.table.getColumn(this.colOperResult);
        TableColumn reasonTC = this.table.getColumn(this.colReason);
        objTC.setMaxWidth(1000);
        objTC.setMinWidth(60);
        objTC.setPreferredWidth(130);
        resultTC.setMaxWidth(1000);
        resultTC.setMinWidth(50);
        reasonTC.setMaxWidth(1500);
        reasonTC.setMinWidth(100);
        reasonTC.setPreferredWidth(180);
        //[p]用户体验
        this.closeBtn.requestFocus();
        // Focus is requested once now and again from the event queue, which runs after the current
        // work on the event dispatch thread, when the dialog may already be on screen and able to
        // take focus.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                closeBtn.requestFocus();
            }
        });
    }

    /**
     * 关闭按钮点击事件
     */
    private void closeBtnActionPerformed(ActionEvent event)
    {
        // This empties the Vector the caller passed in; InmOperationShowMgr passes a new Vector
        // built for each call, so its InmOperResultVector is left unchanged.
        if (null != this.vcData)
        {
            this.vcData.clear();
        }
        // dispose matches the DISPOSE_ON_CLOSE behaviour set for the window's close box.
        this.dispose();
    }

    /**
     * 详细信息按钮点击事件
     */
    private void detailBtnActionPerformed(ActionEvent event)
    {
        // Grows the dialog by 160 pixels to make room for the table panel, and swaps detailBtn for
        // noDetailBtn in the shared grid cell.
        this.setSize(350, 320);
        this.tablePnl.setVisible(true);
        this.noDetailBtn.setVisible(true);
        this.detailBtn.setVisible(false);
        // validate lays the panels out again after the visibility changes, so the table panel gets
        // its space now and not at some later layout.
        this.validate();
        this.repaint();
    }

    /**
     * no detail button
     * @param event
     */
    private void noDetailBtnActionPerformed(ActionEvent event)
    {
        // Reverses detailBtnActionPerformed: the size goes back to 350x160, the table is hidden
        // and detailBtn is shown again.
        this.setSize(350, 160);
        this.tablePnl.setVisible(false);
        this.noDetailBtn.setVisible(false);
        this.detailBtn.setVisible(true);
        this.validate();
        this.repaint();
    }
}
