package com.beldatra.iview.templates.utils;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.util.HashMap;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Utilities;

/**
 *  This class is Text Area Cell Renderer, it will render table cells.
 *
 */
public class TextAreaCellRenderer extends JTextArea
                                  implements TableCellRenderer
{

	protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	/**
     * The serial version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * The property value for the table row height
     */
    private static final String PROP_TABLE_ROW_HEIGHT = "_table_row_height_";

    /**
     * The default row height of the table
     */
    private static final int DEFAULT_HEIGHT = 22;

    /**
     * The Iview logger
     */
    private static final IviewLoggerProxy LOGGER =
    		IviewLoggerProxy.getLogger(TextAreaCellRenderer.class, "IVIEW");

    /**
     * The boolean variable to contain a flag to check the same row height of the table.
     */
    private boolean bSameRowHeight = false;

    /**
     * The boolean variable to contain a flag to check whether the tool tip needs to be displayed. 
     */
    private boolean showToolTip = false;

    /**
     * Creates a wrapping, opaque renderer without a focus border.
     */
    public TextAreaCellRenderer()
    {
        setOpaque(true);
        setBorder(noFocusBorder);
        setLineWrap(true);
        setWrapStyleWord(true);
        String version = CommonUtil.getSystemProperty("java.version");
        // older JDKs need the i18n property for correct text layout
        if (version.indexOf("1.5") != -1 || version.indexOf("1.4") != -1)
        {
            getDocument().putProperty("i18n", Boolean.TRUE);
        }
    }

    /**
     * Method to set true if the tool tip needs to be displayed.
     * @param showToolTip the showToolTip
     */
    public void setShowToolTip(boolean showToolTip) {
        this.showToolTip = showToolTip;
    }

    /**
     * Method to set the bSame to denote same row height
     * @param bSame the bSame to set
     */
    public void setSameRowHeight(boolean bSame) {
        this.bSameRowHeight = bSame;
    }

    /**
     * gets the flag whether the row height is same.
     * @return bSameRowHeight the bSameRowHeight 
     */
    public boolean isSameRowHeight() {
        return bSameRowHeight;
    }

    /**
     * The color to contain the unselected foreground
     */
    private Color unselectedForeground = null;

    /**
     * The color to contain the unselected background
     */
    private Color unselectedBackground = null;

    /**
     * This method sets the foreground
     * @param color the foreground color to set
     */
    @Override
    public void setForeground(Color color) 
    {
        super.setForeground(color);
        // Only colors set from outside count as the unselected colors. A null color means the
        // table's own color is used.
        unselectedForeground = color;
    }

    /**
     * This method sets the background
     * @param color the background to set
     */
    @Override
	public void setBackground(Color color)
    {
        super.setBackground(color);
        unselectedBackground = color;
    }
     
    /**
     * Overrides <code>JComponent.updateUI</code>. 
     */
    @Override
    public void updateUI() {
        super.updateUI();
        invalidate();
        // Clearing both colors after a look-and-feel change makes unselected cells follow the
        // table's colors again.
        setForeground(null);
        setBackground(null);
    }
    
    /**
     * Resets the foreground and background colors of this component
     * to the table's foreground and background colors, and sets the
     * font to that specified by the table.
     *
     * @param tableComp        represents the instance of the jtable
     * @param value             an object representing the value of the cell
     * @param isCellSelected    True if the cell is selected
     * @param hasFocus          True if the cell exhibits focus
     * @param row               The row index of the cell to the render
     * @param col               The column index of the cell to the render
     * @return This method returns this renderer
     */
    @Override
    public Component getTableCellRendererComponent(JTable tableComp, Object value, boolean isCellSelected,
                                                   boolean hasFocus, int row, int col)
    {
        if (isCellSelected)
        {
            // Colors go through super here. The overrides would otherwise record the selection
            // colors as the unselected ones.
            super.setForeground(tableComp.getSelectionForeground());
            super.setBackground(tableComp.getSelectionBackground());
        } else {
            super.setForeground((unselectedForeground != null)
                                ? unselectedForeground
                                : tableComp.getForeground());
            super.setBackground((unselectedBackground != null)
                                ? unselectedBackground
                                : tableComp.getBackground());
        }
        
        setFont(tableComp.getFont());

        if (hasFocus)
        {
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            if (tableComp.isCellEditable(row, col))
            {
                // An editable cell with focus takes the look-and-feel focus colors, replacing both
                // the selection colors and the unselected colors.
                super.setForeground(UIManager.getColor
                                    ("Table.focusCellForeground"));
                super.setBackground(UIManager.getColor
                                    ("Table.focusCellBackground"));
            }
        } else {
            setBorder(noFocusBorder);
        }

        if(showToolTip)
        {
            if(value != null && value.toString().length() != 0)
            {
                setToolTipText(value.toString());
            }
            else
            {
                setToolTipText(null);
            }
        }        
        
        // Wrapping is set again on every render, so it holds even if it was changed between calls.
        setLineWrap(true);
        setWrapStyleWord(true);
        // A null value is shown and measured as empty text. When tool tips are on, it also clears
        // the tip.
        if(null == value) {
        	value = "";
        }
       
        String text = value.toString();
        // Carriage returns are removed, so a CRLF pair counts as one line break. The measured
        // height then matches the visible lines.
        text = text.replaceAll("\r", "");
        setValue(text);
        
        // The cell's height is stored on the table first, so the row height below is the maximum
        // over every column of this row that has been rendered so far, not only this cell.
        HashMap heightMap = setLineHeightToMap(tableComp, row, col, value);        
        
        int oldH = tableComp.getRowHeight(row);
        // No row is ever set below 22, even for empty cells.
        int newH = DEFAULT_HEIGHT;
        for (int c = tableComp.getColumnCount() - 1; c >= 0; c--)
        {
            Object rowHeight = heightMap.get(new RowColumn(row, c));
            if(null != rowHeight) {
            	newH = Math.max(newH, ((Integer)rowHeight).intValue());
            }
        }
        // In same-height mode the tallest cached cell of any row is used, so rows agree.
        if(bSameRowHeight)
        {
            for (Object h : heightMap.values())
            {
                newH = Math.max(newH, ((Integer)h).intValue());
            }
        }
        // Row height is set only when it changes. Setting it makes the table lay out and repaint
        // again, which renders the cells again. When nothing changed, this guard ends that cycle.
        if (newH != oldH)
        {
            // With a shared height, every row of the table takes the maximum of all rows. Per-row
            // mode changes only this row.
            if(bSameRowHeight)
            {
                tableComp.setRowHeight(newH);
            }
            else
            {
                tableComp.setRowHeight(row, newH);
            }
        }
        Color back = getBackground();
        // The renderer paints its own background only when its color differs from the table's
        // background or the table is not opaque.
        boolean colorMatch = (back != null)
            && back.equals(tableComp.getBackground()) && tableComp.isOpaque();
        setOpaque(!colorMatch);

        return this;
    }

    private HashMap setLineHeightToMap(
    		JTable tableComp, int row, int col, Object value) {
        int maxLengthPerLine =
        	tableComp.getColumnModel().getColumn(col).getWidth();

        // The insets come from the border chosen above for focus or no focus. The border must be
        // set before this call, or the height uses the wrong insets.
        Insets insets =
        	getBorder() != null? getBorder().getBorderInsets(this):
        		new Insets(0, 0, 0, 0);
        
        // Example: a 100 px column with 1 px insets each side gives 100 - 1 - 1 - 1 = 97 px for
        // text. A width of 0 or less is left as it is.
        if (maxLengthPerLine > 0) {
            maxLengthPerLine =
            	maxLengthPerLine - insets.left - insets.right - 1;
        }
        // Example: a preferred height of 16 with top and bottom insets of 1 gives 16 + 1 + 1 + 1 =
        // 19. The 22 floor then applies.
        int height = getPreferredHeight(value.toString(),
        		maxLengthPerLine) + insets.top + insets.bottom + 1;
        // The map is kept as a client property of the table, so all renderers of one table share
        // it. Entries are added or overwritten here and never removed.
        HashMap heightMap =(HashMap) tableComp.getClientProperty(
        		PROP_TABLE_ROW_HEIGHT);
        if (null == heightMap) {
            heightMap = new HashMap(10);
            tableComp.putClientProperty(PROP_TABLE_ROW_HEIGHT, heightMap);
        }
        
        // This replaces any earlier height for the same cell, so the value stays current when the
        // text or the column width changes.
        heightMap.put(new RowColumn(row, col), height);
        return heightMap;
    }
    
    /**
     * Method to have apporiate cell size for the text area.
     * @param text text
     * @param maxWidthPerLine the max width per line
     * @return the int height
     */
    private int getPreferredHeight(String text, int maxWidthPerLine) {

        try {
            // The width is fixed to the column's inner width before measuring. The wrapped line
            // count, and so the preferred height, then follows the column, not the text's
            // unwrapped width.
            setSize(maxWidthPerLine, DEFAULT_HEIGHT);
            // Asking for a row end makes the text view lay out at the size just set before the
            // preferred size is read. A failure is only logged, and the height is still returned.
            Utilities.getRowEnd(this,0);
        } catch (BadLocationException e) {
            LOGGER.debug("Exception while getting row end ");
        }

        return getPreferredSize().height;
    }

    /**
     * Method to set value.
     * @param value the object value to set
     */
    protected void setValue(Object value) 
    {
        Document doc = getDocument();
        if ( doc instanceof AbstractDocument)
        {
           ((AbstractDocument) doc).putProperty("i18n", Boolean.TRUE);
        }

        setText((value == null) ? "" : value.toString());
    }

    /**
     * Class RowColumn
     *
     */
    private class RowColumn
    {
        /**
         * Private variable - the row index to contain the row 
         */
        private int row = -1;
        /**
         * Private variable - the column index to containt the column
         */
        private int column = -1;

        /**
         * Creates a key for the given cell.
         * @param rowValue int representing the row value
         * @param columnValue int representing the column value
         */
        public RowColumn(final int rowValue, final int columnValue)
        {
            row = rowValue;
            column = columnValue;
        }
        
        /**
         * public method override
         * @return hashcode
         */
        @Override
        public int hashCode()
        {
            // Keys equal by row and column always have equal hashes, as HashMap lookups require.
            return row * column;
        }

        /**
         * public method override
         * @param obj the object
         * @return boolean true if object is rowcolumn, false otherwise
         */
        @Override
        public boolean equals(Object obj)
        {
            if(false == (obj instanceof RowColumn))
            {
                return false;
            }
            else
            {
                RowColumn rcObj = (RowColumn) obj;
                return row == rcObj.row && column == rcObj.column;
            }
        }
    }

    /**
     * (non-Javadoc)
     * @see java.awt.Component#getAccessibleContext()
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (null == accessibleContext) {
            accessibleContext = new AccessibleTextArea();
        }
        return accessibleContext;
    }

    /**
     * Accessible context that exposes the renderer as a non-editable label.
     */
    private class AccessibleTextArea
    extends JTextArea.AccessibleJTextArea {
        /**
         * Serial version ID.
         */
        private static final long serialVersionUID = 1L;

        private AccessibleTextArea() {
            super();
        }
        
        /**
         * (non-Javadoc)
         * @see javax.accessibility.Accessible#getAccessibleName()
         */
        @Override
        public String getAccessibleName() {
            String name = super.getAccessibleName();
            
            if (null == name) {
                // The accessible name is never null. An empty string stands in for it.
                return "";
            }
            return name;
        }
        
        /**
         * (non-Javadoc)
         * @see javax.accessibility.Accessible#getAccessibleDescription()
         */
        @Override
        public String getAccessibleDescription() {
            String desc = super.getAccessibleDescription();
            String name = super.getAccessibleName();
            // A description that only repeats the name is reported as empty.
            if ((null != name) && (null != desc) && name.equals(desc)) {
                return "";
            }
            return desc;
        }
        
        /**
         * (non-Javadoc)
         * @see javax.accessibility.Accessible#getAccessibleRole()
         */
        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.LABEL;
        }

        /**
         * To get the AccessibleStateSet of the object
         * @return the AccessibleStateSet of the object
         */
        @Override
        public AccessibleStateSet getAccessibleStateSet() {
            AccessibleStateSet states = super.getAccessibleStateSet();
            // The renderer only displays the cell, so assistive tools are not told it can be
            // edited.
            states.remove(AccessibleState.EDITABLE);
            return states;
        }
    }    
}
