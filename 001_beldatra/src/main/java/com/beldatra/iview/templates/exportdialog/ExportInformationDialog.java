/*
 * Shows a modal dialog that reports the results of a batch of file exports. It has a wrapped
 * message at the top, a read-only sortable table with one row per ExportFileInfo, and an OK
 * button. The constructor stores the list and the message, then init lays out the content pane in
 * a GridBagLayout and calls addTablePanel to fill the table. The file name and path columns are
 * drawn as blue underlined links; a single left click, or Enter on the selected cell, opens the
 * exported file or its folder through OpenFileHandler. A resize listener keeps the dialog at least
 * 500 by 300 and rewraps the message to fit the new width.
 */
package com.beldatra.iview.templates.exportdialog;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.extendedtable.EditableRenderer;
import com.beldatra.iview.templates.extendedtable.ExtendedTable;
import com.beldatra.iview.templates.extendedtable.SortableTableModel;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.tools.OpenFileHandler;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

/**
 * The message component, the shared constraints object and the table are kept in fields because
 * the resize listener replaces the message component after construction. The dialog is modal and
 * is disposed either by the OK button or by closing the window.
 */
public class ExportInformationDialog extends JDialog {

    /**
     * Dialog serialized version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Set as the preferred, minimum and maximum size, so the OK button stays at this fixed size.
     */
    private static final Dimension DEFAULT_BUTTON_SIZE = new Dimension(80, 21);

    /**
     * Lower bound for the scroll pane's preferred height; the table's own preferred height is
     * clamped into the range 96 to 144 pixels.
     */
    private static final int MIN_DETAIL_INFO_HEIGHT = 96;

    private static final int MAX_DETAIL_INFO_HEIGHT = 144;

    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/templates/dialog/Res");
    private static ResourceBundle resUtil = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/util/Res");

    /**
     * Margin taken off each side of the dialog width when working out how many message characters
     * fit on one line.
     */
    private static int dialogComponentWidth = 50;

    private JPanel exportInfoPanel = new JPanel();
    /**
     * Never shown itself; it only supplies the message component, and it is rebuilt through
     * updateUI whenever the line length changes on resize.
     */
    private OptionPane tempPane = null;
    /**
     * Child 0 of tempPane that currently sits at grid row 1 of the content pane. It is replaced on
     * every resize, so the old one has to be removed before the new one is added.
     */
    private Component messagePane;

    /**
     * Reused by every add call in this class; each section creates a fresh instance before filling
     * it in.
     */
    private GridBagConstraints constraints = null;

    private Container rootContainer = null;

    private ExtendedTable exportInfoTable = null;

    private SortableTableModel exportModel = null;

    private JButton okButton = new JButton();

    private JScrollPane scrollPane = new JScrollPane();

    /**
     * Read only once, by addTablePanel, which copies its values into model rows, so later changes
     * to the list never reach the table.
     */
    private transient List<ExportFileInfo> infoList = null;

    private JPanel buttonPanel = new JPanel();

    /**
     * construction
     */
    public ExportInformationDialog(JFrame owner, String title, List<ExportFileInfo> expInfo, String message) {
        super(owner);
        setTitle(title);
        // Must be set before init runs, because init iterates this list through addTablePanel.
        this.infoList = expInfo;

        tempPane = new OptionPane(message, 1);
        setSize(500, 300);
        init();
    }

    /**
     * Same steps as the frame-owned constructor, used when the owner is another dialog.
     */
    public ExportInformationDialog(JDialog owner, String title, List<ExportFileInfo> expInfo, String message) {
        super(owner);
        setTitle(title);
        this.infoList = expInfo;

        tempPane = new OptionPane(message, 1);
        setSize(500, 300);
        init();
    }

    /**
     * init method for export information dialog
     */
    private void init() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setModal(true);
        setSize(500, 300);
        setResizable(true);
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // (re)set the maxCharacters for the message pane
                int minWidthWhenShowDetail = 500;
                int minHeightWhenShowDetail = 300;
                int currentWidth = getWidth();
                int currentHeight = getHeight();
                // Enforces a minimum size of 500 by 300; for example, 400 by 350 becomes 500 by
                // 350. Each setSize call raises another resize event, which then passes all three
                // checks and only rewraps the message.
                if (currentWidth < minWidthWhenShowDetail && currentHeight < minHeightWhenShowDetail) {
                    ExportInformationDialog.this.setSize(minWidthWhenShowDetail, minHeightWhenShowDetail);
                } else if (currentWidth < minWidthWhenShowDetail) {
                    ExportInformationDialog.this.setSize(minWidthWhenShowDetail, currentHeight);
                } else if (currentHeight < minHeightWhenShowDetail) {
                    ExportInformationDialog.this.setSize(currentWidth, minHeightWhenShowDetail);
                }

                int currentWdth = ExportInformationDialog.this.getWidth();
                // Child 1 of the message component is used as the icon; its width is removed from
                // the space left for text, with dialogComponentWidth taken off on each side.
                int iconWidth = ((JComponent) messagePane).getComponent(1).getWidth();
                // For example, a 600 pixel dialog with a 32 pixel icon leaves 600 - 32 - 2 * 50 =
                // 468 pixels for text.
                int availableWidthForMessage = currentWdth - iconWidth - dialogComponentWidth * 2;
                String messageString = (String) tempPane.getMessage();
                int tlChrsInMesg = messageString.length();
                // Pixel width of the whole message in the component's current font. The message
                // must be non-empty, because this width is used as the divisor below.
                int stringWidthForMessage = messagePane.getGraphics().getFontMetrics().stringWidth(messageString);

                // chars/widthOfAvailableSpace = chars/stringWidth;
                // maxCharactersPerLineCount = chars
                int maxCharsPerLine = availableWidthForMessage * tlChrsInMesg / stringWidthForMessage;
                // Scales the character count by the ratio of available pixels to needed pixels. A
                // 40 character message that is 240 pixels wide gives 468 * 40 / 240 = 78
                // characters per line; any result under 60 is raised to 60.
                if (maxCharsPerLine < 60) {
                    maxCharsPerLine = 60;
                }
                tempPane.setMaxCharactersPerLineCount(maxCharsPerLine);
                constraints = new GridBagConstraints();
                constraints.gridx = 0;
                constraints.gridy = 1;
                constraints.gridwidth = 1;
                constraints.insets = new Insets(12, 12, 12, 12);
                constraints.anchor = GridBagConstraints.WEST;
                // The component is removed and read again from child 0 after updateUI rather than
                // reused, so that the component built for the new line length goes into the same
                // grid cell.
                rootContainer.remove(messagePane);
                tempPane.updateUI();
                messagePane = tempPane.getComponent(0);
                rootContainer.add(messagePane, constraints);
                // Revalidating makes the GridBagLayout lay out the replacement component.
                rootPane.revalidate();
            }
        });
        // Centers the dialog using the 500 by 300 size set above.
        ScreenToolKit.centerLocateToScreen(this);
        rootContainer = this.getContentPane();
        rootContainer.setLayout(new GridBagLayout());

        // option pane
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.insets = new Insets(12, 12, 12, 12);
        constraints.anchor = GridBagConstraints.WEST;
        // Row 1 holds the message at its preferred size, anchored to the west edge.
        messagePane = tempPane.getComponent(0);
        rootContainer.add(messagePane, constraints);

        // Fills exportInfoPanel so it is complete before it is added at row 2.
        addTablePanel();

        // add detail information panel

        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        // Only this row has weights and BOTH fill, so all extra width and height gained by
        // resizing goes to the table.
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTH;
        rootContainer.add(exportInfoPanel, constraints);

        // add buttons

        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.setName("ExportInformationDialog_buttonPanel");
        okButton.setText(res.getString("okButton.text"));
        okButton.setName("ExportInformationDialog_okButton");
        okButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
        okButton.setMaximumSize(DEFAULT_BUTTON_SIZE);
        okButton.setMinimumSize(DEFAULT_BUTTON_SIZE);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButtonActionPerformed();
            }
        });
        buttonPanel.add(okButton, BorderLayout.EAST);

        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        // The button panel stretches across the dialog, and because the button is placed at
        // BorderLayout.EAST it stays at the right edge.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(12, 12, 11, 11);
        constraints.anchor = GridBagConstraints.CENTER;

        rootContainer.add(buttonPanel, constraints);

        // remember the location on close and focus the OK button on activation
        this.addWindowListener(new WindowAdapter() {
            // Fires after dispose, whether the dialog was closed by OK or by the close box, and
            // stores where the dialog was.
            public void windowClosed(WindowEvent windowEvent) {
                ScreenToolKit.saveDialogLocation(windowEvent.getComponent());
            }

            public void windowActivated(WindowEvent windowEvent) {
                // Gives focus to OK each time the dialog becomes active.
                okButton.requestFocus();
            }
        });
        ScreenToolKit.setDefaultButtons(okButton, okButton);
    }

    /**
     * Delegates to JDialog.show, which for a modal dialog blocks until the dialog is hidden.
     */
    public void show() {
        super.show();
    }

    private void okButtonActionPerformed() {
        // Hiding the dialog ends the modal wait; dispose then triggers windowClosed, which saves
        // the location.
        this.setVisible(false);
        this.dispose();
    }

    /**
     * add detail information table
     */

    private void addTablePanel() {
        // A 1 by 1 grid lets the single scroll pane fill the whole panel.
        exportInfoPanel.setLayout(new GridLayout(1, 1));
        exportInfoPanel.setName("ExportInformationDialog_ExportInfoPanel");
        String[] columnNames = { res.getString("File_Name"), // $NON-NLS-N$
                res.getString("Status"), // $NON-NLS-N$
                res.getString("Information"), res.getString("File_Path") };// $NON-NLS-N$// $NON-NLS-N$
        // The model starts with no rows, and every cell is read-only, so clicks open links instead
        // of starting edits.
        exportModel = new SortableTableModel(columnNames, 0) {

            private static final long serialVersionUID = 1L;

            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };

        Vector<String> rowData = new Vector<String>();

        // Adds one row per ExportFileInfo, in list order: the full file name, the status, the
        // summary, and the directory part of the file name. An empty list gives an empty table.
        Iterator<ExportFileInfo> iterator = infoList.iterator();
        ExportFileInfo exportInfo = null;
        while (iterator.hasNext()) {
            exportInfo = iterator.next();
            rowData = new Vector<String>();
            rowData.add(exportInfo.getExport_FileName());
            rowData.add(exportInfo.getExport_status());
            rowData.add(exportInfo.getExport_summary());
            String filename = exportInfo.getExport_FileName();
            // The path is everything before the last separator; for example, /out/a.csv gives
            // /out. Each file name must contain File.separator, because an index of -1 makes
            // substring throw.
            int begin = filename.lastIndexOf(File.separator);
            String filePath = filename.substring(0, begin);
            rowData.add(filePath);

            exportModel.addRow(rowData);
        }

        exportInfoTable = new ExtendedTable(exportModel) {
            private static final long serialVersionUID = 1L;

            public JToolTip createToolTip() {
                MultiRowToolTip tip = new MultiRowToolTip();
                // Tooltips wrap to at most 10 lines.
                tip.setMaxLineNumber(10);
                tip.setComponent(this);
                return tip;
            }

            public String getToolTipText(MouseEvent mouseEvent) {
                String tip = null;
                // The inherited tip only decides whether a tip is shown at all; its text is then
                // replaced by the value of the cell under the mouse.
                tip = super.getToolTipText(mouseEvent);
                if (tip != null) {
                    int row = rowAtPoint(new Point(mouseEvent.getX(), mouseEvent.getY()));
                    int col = columnAtPoint(new Point(mouseEvent.getX(), mouseEvent.getY()));
                    tip = exportInfoTable.getValueAt(row, col).toString();
                    int columnIndex = exportInfoTable.convertColumnIndexToModel(col);
                    // In the file name column the tip shows only the last path element, matching
                    // the text the HyperLinkRenderer draws; other columns show the full value.
                    // Model indexes are used so this still holds after columns are dragged.
                    if (columnIndex == 0) {
                        String text = tip;
                        int begin = text.lastIndexOf(File.separator);
                        tip = text.substring(begin + 1);
                    }
                    if (columnIndex == 3) {
                        String text = tip;
                        tip = text;
                    }
                }
                return tip;
            }
        };
        exportInfoTable.setSortable(true);

        FilePathRenderer filePathLink = new FilePathRenderer();
        TextRenderer textRenderer = new TextRenderer();
        HyperLinkRenderer hLink = new HyperLinkRenderer();

        Mousemotion mouseMotion = new Mousemotion();
        Mouselistner mouseListner = new Mouselistner();

        exportInfoTable.addMouseListener(mouseListner);
        exportInfoTable.addMouseMotionListener(mouseMotion);

        // get column 1 of table and set it to use hyperlink
        exportInfoTable.getColumnModel().getColumn(0).setCellRenderer(hLink);

        // Set file path cell renderer to be link
        exportInfoTable.getColumnModel().getColumn(3).setCellRenderer(filePathLink);
        // The status and information columns share one plain text renderer.
        exportInfoTable.getColumnModel().getColumn(2).setCellRenderer(textRenderer);
        exportInfoTable.getColumnModel().getColumn(1).setCellRenderer(textRenderer);

        // All four columns can be sorted, and the click count set below means one click sorts.
        for (int iColumn = 0; iColumn < 4; ++iColumn) {
            exportInfoTable.getSortableTableModel().setColumnSortable(iColumn);
        }

        // Columns 0 to 2 get a preferred width of 120 pixels, and the path column gets 121.
        for (int iColumn = 0; iColumn < 3; ++iColumn) {
            exportInfoTable.getColumnModel().getColumn(iColumn).setPreferredWidth(120);
        }
        exportInfoTable.getColumnModel().getColumn(3).setPreferredWidth(121);

        Dimension dimension = exportInfoTable.getPreferredSize();
        // Clamps the scroll pane's preferred height: a table 200 pixels tall is shown in 144
        // pixels with a scroll bar, and one 40 pixels tall still gets 96.
        if (dimension.height < MIN_DETAIL_INFO_HEIGHT) {
            dimension.height = MIN_DETAIL_INFO_HEIGHT;
        }
        if (dimension.height > MAX_DETAIL_INFO_HEIGHT) {
            dimension.height = MAX_DETAIL_INFO_HEIGHT;
        }

        this.exportInfoTable.setSortableClickCount(1); // one click sorting.
        exportInfoTable.refurbishTable();

        exportInfoTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent keyEvent) {
                // Enter opens the selected cell's link the same way a click does. Consuming the
                // event stops JTable's own Enter key binding from also moving the selection.
                if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
                    Object source = keyEvent.getSource();
                    if (source instanceof JTable) {
                        openHyperLink();
                        keyEvent.consume();
                    }
                }
            }
        });

        JScrollPane scrPane = new JScrollPane(exportInfoTable);
        scrPane.setPreferredSize(dimension);

        exportInfoPanel.add(scrPane);

    }

    /**
     * Keyboard counterpart of Mouselistner.mouseClicked with the same branches, but it acts on the
     * selected cell instead of the clicked one. Column checks use model indexes, while values are
     * read with view indexes.
     */
    private void openHyperLink() {
        int rowAt = exportInfoTable.getSelectedRow();
        int column = exportInfoTable.getSelectedColumn();
        int columnIndex = exportInfoTable.convertColumnIndexToModel(column);
        String value = (String) exportInfoTable.getValueAt(rowAt, column);
        // If the file name no longer exists on disk, an error dialog built from the OpenFail texts
        // is shown instead of an attempt to open it.
        if (columnIndex == 0) {
            if (value == null || value.length() == 0) {
                return;
            }

            String text = value;
            File file = new File(text);
            if (file.exists()) {
                String[] str = { text };
                OpenFileHandler.openFilesAfterSave(FrameworkUtilities.getMainFrame(), str);
            } else {
                String errMsg = "";
                String fileState = PrintSupportor.res.getString("file");

                errMsg = PrintSupportor.res.getString("OpenFail") + ' ' + fileState
                        + PrintSupportor.res.getString("OpenFailReason");
                OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), errMsg);
            }
        } else if (columnIndex == 3) {
            // For the path column, the full file name is read from model column 0 of the same row
            // and passed to openFolderAfterSave. Names longer than 255 characters get the
            // LongFolderName error instead.
            int firstColumn = exportInfoTable.convertColumnIndexToView(0);
            value = (String) exportInfoTable.getValueAt(rowAt, firstColumn);
            if (value == null || value.length() == 0) {
                return;
            }

            String filepath = value;
            if (filepath.length() > 255) {
                OptionPane.showErrorDialog(null, resUtil.getString("LongFolderName"));
                return;
            }
            OpenFileHandler.openFolderAfterSave(FrameworkUtilities.getMainFrame(), filepath);
        }
    }

    /**
     * table cell renderer
     */
    private class HyperLinkRenderer extends EditableRenderer {
        /**
         * renderer serialized version UID
         */
        private static final long serialVersionUID = 1L;

        public HyperLinkRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // Shows only the part after the last separator, or the whole text when there is no
            // separator (-1 + 1 = 0). The full name stays in the model so it can be used for
            // opening.
            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value != null && value != "") {
                String text = (String) value;
                int begin = text.lastIndexOf(File.separator);
                String filename = text.substring(begin + 1);
                ((JLabel) component).setText(filename);
                Font original = getFont();
                Map attributes = original.getAttributes();
                // Underlines the text by deriving a font whose attribute map adds UNDERLINE_ON to
                // the renderer's current attributes.
                attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
                ((JLabel) component).setFont(original.deriveFont(attributes));
                // Blue is set only on unselected rows; selected rows keep the colour the base
                // renderer gave them.
                if (!isSelected) {
                    ((JLabel) component).setForeground(Color.BLUE);
                }
            }
            return component;
        }
    }

    private class FilePathRenderer extends EditableRenderer {
        /**
         * renderer serialized version UID
         */
        private static final long serialVersionUID = 1L;

        public FilePathRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // Uses the same link styling as the file name column but keeps the full directory
            // text.
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value != null && value != "") {
                String text = (String) value;
                Font original = getFont();
                Map attributes = original.getAttributes();
                attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
                ((JLabel) comp).setFont(original.deriveFont(attributes));

                if (!isSelected) {
                    ((JLabel) comp).setForeground(Color.BLUE);
                }
            }
            return comp;
        }
    }

    private class TextRenderer extends EditableRenderer {
        /**
         * renderer serialized version UID
         */
        private static final long serialVersionUID = 1L;

        public TextRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Unselected, non-empty cells get black text; selected cells keep the base renderer's
            // colour.
            if (value != null && value != "" && !isSelected) {
                ((JLabel) comp).setForeground(Color.BLACK);
            }
            return comp;
        }
    }

    /**
     * mouse motion listener, listener for mouse move to change the cursor icon
     */
    private class Mousemotion extends MouseMotionAdapter {
        public Mousemotion() {
        }

        /**
         * Sets the hand cursor over non-empty cells of the file name and path columns and the
         * default cursor everywhere else. This is checked on every move, so leaving a link resets
         * the cursor.
         */
        public void mouseMoved(MouseEvent event) {
            int rowAt = exportInfoTable.rowAtPoint(event.getPoint());
            int columnAt = exportInfoTable.columnAtPoint(event.getPoint());
            int columnIndex = exportInfoTable.convertColumnIndexToModel(columnAt);
            String value = (String) exportInfoTable.getValueAt(rowAt, columnAt);
            if (columnIndex == 0 || columnIndex == 3) {
                if (value == null || value.length() == 0) {
                    exportInfoTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                exportInfoTable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            } else {
                exportInfoTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    /**
     * listen mouse action on clicking, listener for click It opens the hyperlink if click the file name or file path
     */
    private class Mouselistner extends MouseAdapter {
        public Mouselistner() {
        }

        /**
         * Acts only on a single left click; double clicks and other buttons do nothing. Model
         * column 0 opens the file and model column 3 opens the folder, matching what openHyperLink
         * does for Enter.
         */
        public void mouseClicked(MouseEvent event) {
            int rowAt = exportInfoTable.rowAtPoint(event.getPoint());
            int columnAt = exportInfoTable.columnAtPoint(event.getPoint());
            int columnIndex = exportInfoTable.convertColumnIndexToModel(columnAt);
            String value = (String) exportInfoTable.getValueAt(rowAt, columnAt);
            if (SwingUtilities.isLeftMouseButton(event)) {
                int count = event.getClickCount();
                if (count == 1) {
                    if (columnIndex == 0) {
                        if (value == null || value.length() == 0) {
                            return;
                        }

                        String text = value;
                        File file = new File(text);
                        if (file.exists()) {
                            String[] str = { text };
                            OpenFileHandler.openFilesAfterSave(FrameworkUtilities.getMainFrame(), str);
                        } else {
                            String errMsg = "";
                            String fileState = PrintSupportor.res.getString("file");

                            errMsg = PrintSupportor.res.getString("OpenFail") + ' ' + fileState
                                    + PrintSupportor.res.getString("OpenFailReason");
                            OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), errMsg);
                        }
                    } else if (columnIndex == 3) {
                        // Finds where model column 0 currently sits in the view, since columns may
                        // have been reordered, and uses that row's full file name as the folder
                        // argument.
                        int firstColumn = exportInfoTable.convertColumnIndexToView(0);
                        value = (String) exportInfoTable.getValueAt(rowAt, firstColumn);
                        if (value == null || value.length() == 0) {
                            return;
                        }

                        String filepath = value;
                        if (filepath.length() > 255) {
                            OptionPane.showErrorDialog(null, resUtil.getString("LongFolderName"));
                            return;
                        }
                        OpenFileHandler.openFolderAfterSave(FrameworkUtilities.getMainFrame(), filepath);
                    }
                }
            }
        }
    }
}
