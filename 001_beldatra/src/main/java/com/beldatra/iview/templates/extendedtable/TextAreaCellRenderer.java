package com.beldatra.iview.templates.extendedtable;

import com.beldatra.iview.util.CommonUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * text area cell renderer.
 */
public class TextAreaCellRenderer extends JTextArea implements
        TableCellRenderer {

  /** no focus border. */
  protected static Border noFocusBorder =
      new EmptyBorder(1, 1, 1, 1);

  /**
   * serial version uid.
   */
  private static final long serialVersionUID = 1L;

  /**
   * prop-key of table row height.
   */
  private static final String PROP_TABLE_ROW_HEIGHT = "_table_row_height_";

  /**
   * default height for table row.
   */
  private static final int DEFAULT_HEIGHT = 22;

  /**
   * whether all rows of table are in same height.
   */
  private boolean bSameRowHeight = false;

  /**
   * font metrics.
   */
  private FontMetrics fontMetrics = null;

  /**
   * row height.
   */
  private int rowHeight = 0;

  /**
   * whether show value in tooltip or not.
   */
  private boolean showToolTip = false;

  /**
   * constructor of TextAreaCellRenderer.
   */
  public TextAreaCellRenderer() {
    setOpaque(true);
    setBorder(noFocusBorder);
    setLineWrap(true);
    setWrapStyleWord(true);

    // older Java versions need the i18n document property
    String javaVersion = CommonUtil.getSystemProperty("java.version");
    if (javaVersion == null) {
        throw new IllegalArgumentException("the version is null.");
    }
    // Substring matching also catches a "1.4" or "1.5" inside later version strings, for example
    // "1.8.0_151".
    if (javaVersion.indexOf("1.5") != -1 || javaVersion.indexOf("1.4") != -1) {
        getDocument().putProperty("i18n", Boolean.TRUE);
    }
  }


  /**
   * set show tooltip.
   *
   * @param isShowToolTip show tooltip or not.
   */
  public void setShowToolTip(boolean isShowToolTip) {
    showToolTip = isShowToolTip;
  }


  /**
   * set whether all rows of table are in same height.
   *
   * @param isSameRowHeight - whether all rows of table are in same height.
   */
  public void setSameRowHeight(boolean isSameRowHeight) {
    bSameRowHeight = isSameRowHeight;
  }

  /**
   * whether all rows of table are in same height.
   *
   * @return whether all rows of table are in same height.
   */
  public boolean isSameRowHeight() {
    return bSameRowHeight;
  }


  /**
   * the unSelectedForeground.
   */
  private Color unselectedForeground = null;

  /**
   * the unSelectedBackground.
   */
  private Color unselectedBackground = null;


  /**
   * set foreground color.
   *
   * @param color foreground color.
   */
  @Override
  public void setForeground(Color color) {
    super.setForeground(color);
    // The explicit colours are remembered separately, because rendering a selected cell overwrites
    // the component colours through super.
    unselectedForeground = color;
  }

  /**
   * set background color.
   *
   * @param bgColor background color.
   */
  @Override
  public void setBackground(Color bgColor) {
    super.setBackground(bgColor);
    unselectedBackground = bgColor;
  }

  /**
   * processing of the modification of look and
   * feel in UIManager.
   */
  @Override
  public void updateUI() {
    // Resetting to null after a look-and-feel change makes unselected cells take the table's
    // colours again.
    super.updateUI();
    invalidate();
    setForeground(null);
    setBackground(null);
  }


  /**
   * process the value for table.
   *
   * @param extTable table to display this TextAreaCellRenderer.
   * @param val value to be processed by TextAreaCellRenderer.
   * @param isSelected whether or not value is selected.
   * @param hasFocus whether or not value having focus.
   * @param row row in extTable for displayed val.
   * @param colmn column in extTable for displayed val.
   * @return processed value.
   */
  @Override
  public Component getTableCellRendererComponent(
      JTable extTable, Object val, boolean isSelected,
      boolean hasFocus, int row, int colmn) {

      if (isSelected) {
          super.setForeground(extTable.getSelectionForeground());
          super.setBackground(extTable.getSelectionBackground());
      } else {
          super.setForeground((unselectedForeground != null)
              ? unselectedForeground : extTable.getForeground());
          super.setBackground((unselectedBackground != null) ? unselectedBackground
              : extTable.getBackground());
      }

      setFont(extTable.getFont());

      if (hasFocus) {
          setFocusCellProperties(extTable, row, colmn);
      } else {
          setBorder(noFocusBorder);
      }

      if (showToolTip) {
        showToolTip(val);
      }

      setLineWrap(true);
      setWrapStyleWord(true);
      setValue(val);

      // The font metrics and line height are cached from the first table font seen. A later font
      // change is not picked up.
      if (fontMetrics == null) {
        fontMetrics =
              Toolkit.getDefaultToolkit().getFontMetrics(extTable.getFont());

        rowHeight = fontMetrics.getHeight();
      }

      // The wrap width is the column width minus 3 pixels, which leaves room for the border and
      // insets.
      int maxLengthPerLine =
          extTable.getColumnModel().getColumn(colmn).getWidth() - 3;

      int height = getPreferredHeight(val == null ? "" : val.toString(),
          maxLengthPerLine);

      // The map of preferred cell heights is stored on the table itself, so every column rendered
      // by this class adds to the same map. It is never cleared, and entries keep their old row
      // indexes after sorting or deleting rows.
      HashMap tableHeightMap =
          (HashMap) extTable.getClientProperty(PROP_TABLE_ROW_HEIGHT);

      if (tableHeightMap == null) {
          tableHeightMap = new HashMap(10);

          extTable.putClientProperty(PROP_TABLE_ROW_HEIGHT, tableHeightMap);
      }

      tableHeightMap.put(new RowColumn(row, colmn), height);

      int oldHght = extTable.getRowHeight(row);
      int newHght = DEFAULT_HEIGHT;

      // The row height is the tallest cached cell in the row, never less than DEFAULT_HEIGHT (22).
      for (int c = extTable.getColumnCount() - 1; c >= 0; c--) {
          newHght = setHeight(row, tableHeightMap, newHght, c);
      }

      // In same-height mode the tallest cached cell of any row is used, so rows agree.
      if (bSameRowHeight) {
          for (Object h : tableHeightMap.values()) {
              newHght = Math.max(newHght, ((Integer) h).intValue());
          }
      }

      // sets the highest
      if (newHght != oldHght) {
          // In same-height mode the tallest cell of all rows sets the height of every row.
          if (bSameRowHeight) {
              extTable.setRowHeight(newHght);
          } else {
              extTable.setRowHeight(row, newHght);
          }
      }

      Color back = getBackground();
      // The component stays non-opaque when it would paint the same colour as an opaque table,
      // which skips an extra fill.
      boolean colorMatch =
          (back != null) && back.equals(extTable.getBackground())
              && extTable.isOpaque();
      setOpaque(!colorMatch);

      return this;
    }


  /**
   * part of setting model,renderer to cell.
   *
   * @param row row of cell.
   * @param tableHeightMap map to hold column and row of table.
   * @param newHeight new Height to set.
   * @param column the specified column.
   * @return new Height .
   */
  private int setHeight(
      int row, HashMap tableHeightMap, int newHeight, int column) {

    Object heightObj = tableHeightMap.get(new RowColumn(row, column));

    int height = newHeight;

    if (heightObj != null) {
        height = Math.max(height, ((Integer) heightObj).intValue());
    }
    return height;
  }


  /**
   * Sets focus cell properties.
   *
   * @param extTable the table which contains cell to set.
   * @param row the row of the cell.
   * @param colmn the column of the cell.
   */
  private void setFocusCellProperties(JTable extTable, int row, int colmn) {
    setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));

    if (extTable.isCellEditable(row, colmn)) {
        super.setForeground(UIManager.getColor("Table.focusCellForeground"));
        super.setBackground(UIManager.getColor("Table.focusCellBackground"));
    }
  }


  /**
   * show tooltip.
   *
   * @param val value.
   */
  private void showToolTip(Object val) {
    if (val != null && val.toString().length() != 0) {
      setToolTipText(val.toString());
      return;
    }
    setToolTipText(null);
  }


  /**
   * process the content for table.
   *
   * @param text content.
   * @param maxWidthPerLine max width per line.
   * @return the appropriate height to display as content.
   */
  private int getPreferredHeight(String text, int maxWidthPerLine) {
    // Carriage returns are removed so that "\r\n" counts as one line break.
    String txt = text.replaceAll("\r", "");

    // count blank lines, collapsing them so tokenizing sees each paragraph once
    int cnt = 0;
    // Each repeated newline adds one blank line. Example: "a\n\n\nb" collapses to "a\nb" with cnt
    // 2.
    while (txt.indexOf("\n\n") != -1) {
        txt = txt.replaceFirst("\n\n", "\n");
        cnt++;
    }

    if (CommonUtil.checkStartsWith(txt, "\n")) {
        cnt++;
    }

    if (CommonUtil.checkEndsWith(txt, "\n")) {
        cnt++;
    }

    // The width of "-" is the estimate for one character, used to guess how many characters fit on
    // a line.
    int charLength = fontMetrics.stringWidth("-");

    int maySize = 0;
    int maxWidth = updateMaxWidth(maxWidthPerLine, charLength);
    maySize = (charLength <= 0) ? 1 : (maxWidth / charLength);
    StringTokenizer token = new StringTokenizer(txt, "\n");

    while (token.hasMoreTokens()) {
        String content = token.nextToken();
        int totalLength = fontMetrics.stringWidth(content);

        // count wrapped lines, breaking at the last space where possible
        while (totalLength > maxWidth && content.length() > 1) {
            int size = (content.length() > maySize) ? maySize : 0;
            int index = 0;
            boolean isLess = false;

            int length =
                fontMetrics.stringWidth(content.substring(0, size + index));

            while (length > maxWidth && (size + index) > 1) {
                index--;
                length -= fontMetrics.charWidth(content.charAt(size + index));
                isLess = true;
            }

            if (!isLess) {
                index = 0;

                // Grows the cut until it fills the line. Too little remaining text can run charAt
                // past the end of the string.
                while (length < maxWidth) {
                    length += fontMetrics.charWidth(content.charAt(size + index));
                    index++;
                }
            }

            if (length > maxWidth && (size + index) > 1) {
                index--;
                length -= fontMetrics.charWidth(content.charAt(size + index));
            }

            cnt++;

            // Where the cut falls inside a word, the line breaks after the last earlier space, as
            // word wrap does.
            if (content.charAt(size + index) != ' ') {
                int spaceIndex = -1;
                spaceIndex = content.substring(0, size + index).lastIndexOf(" ");

                if (spaceIndex != -1) {
                    totalLength -= fontMetrics.stringWidth(content
                            .substring(0, spaceIndex + 1));
                    content = content.substring(spaceIndex + 1);

                    continue;
                }
            }

            content = content.substring(size + index);
            totalLength -= length;
        }

        // The leftover text that fits on one line counts as one more line.
        cnt = updateContentRow(cnt, content);
    }

    // At least one line of height is returned, even for empty text.
    return ((cnt > 0) ? cnt : 1) * rowHeight;
  }


  /**
   * update max width.
   *
   * @param maxWidthPerLine maxWidthPerLine the specified max width per line.
   * @param charLength length of a char.
   * @return new max width.
   */
  private int updateMaxWidth(int maxWidthPerLine, int charLength) {
    int maxWidth = maxWidthPerLine;

    // The width is never smaller than one character, so the character estimate below is at least
    // 1.
    if (maxWidth < charLength) {
        maxWidth = charLength;
    }

    return maxWidth;
  }


  /**
   * processing of the rest of a row.
   *
   * @param cnt row-count
   * @param content content of cell.
   * @return new row-count.
   */
  private int updateContentRow(int cnt, String content) {
    int length = cnt;

    if (content.length() > 0) {
        length++;
    }

    return length;
  }


  /**
   * Sets the specified value from cell.
   *
   * @param objVal value to set.
   */
  protected void setValue(Object objVal) {
    setText((objVal == null) ? "" : objVal.toString());
  }

  /**
   * row - column.
   *
   */
  private class RowColumn {
    /**
     *  row.
     */
    private int row = -1;
    /**
     *  column.
     */
    private int column = -1;

    /**
     * constructor of RowColumn.
     *
     * @param row row.
     * @param column column.
     */
    public RowColumn(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * calculate the row * column.
     *
     * @return result.
     */
    @Override
    public int hashCode() {
        // Any cell in row 0 or column 0 hashes to 0. The map still stays correct because equals
        // compares both fields.
        return row * column;
    }


    /**
     * whether or not the row and the column of object is equals to Rowcolumn.this.
     *
     * @param rowColObj object to be judged.
     * @return true if two are equal.
     */
    @Override
    public boolean equals(Object rowColObj) {
        if (!(rowColObj instanceof RowColumn)) {
            return false;
        }

        RowColumn rowColumn = (RowColumn) rowColObj;

        return (row == rowColumn.row && column == rowColumn.column);
    }
  }
}
