/*
 * Renders each table header cell as one shared panel: a centred label holding the header text and
 * a sort icon, with a filter icon on its right. Sort state lives in a table keyed by model column
 * index that holds at most one entry, so only one column shows a direction at a time.
 * setSelectedColumn toggles that entry and clearSortFlag empties it. Every render call sets each
 * icon, the text, the border and the filter icon's visibility again, because the same panel is
 * returned for every column.
 */
package com.beldatra.iview.templates.extendedtable;

import com.beldatra.iview.templates.basictable.filter.FilterConstants;
import com.beldatra.iview.templates.beans.TableProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class SortButtonRenderer extends JButton implements TableCellRenderer {

    /**
     * State codes returned by getState and stored as values in state; NONE means the column has no
     * entry.
     */
    public static final int NONE = 0;
    public static final int DOWN = 1;
    public static final int UP = 2;
    private static final long serialVersionUID = 1L;
    private ImageIcon sortableIcon;
    private ImageIcon upSortedIcon;
    private ImageIcon downSortedIcon;
    private JLabel iconLabel;
    /**
     * Column given to setPressedColumn; -1 means none.
     */
    private int pushedColumn;
    private Hashtable<Integer, Integer> state;
    private JPanel topPanel;
    private JLabel filterIconLbl;

    /**
     * An icon that can't be found is null, so the label then shows its text alone.
     */
    public SortButtonRenderer() {
        sortableIcon = createImageIcon("sortable.gif");
        upSortedIcon = createImageIcon("upsorted.gif");
        downSortedIcon = createImageIcon("downsorted.gif");

        iconLabel = new JLabel();

        // Header panel that passes its foreground colour on to its children
        topPanel = new JPanel(new BorderLayout()) {
            private static final long serialVersionUID = 1L;

            @Override
            public void setForeground(Color fg) {
                int count = getComponentCount();
                for (int i = 0; i < count; i++) {
                    Component comp = getComponent(i);
                    comp.setForeground(fg);
                }
                super.setForeground(fg);
            }
        };

        filterIconLbl = new JLabel(FilterConstants.EMPTY_FILTER_ICON);

        pushedColumn = -1;
        state = new Hashtable<Integer, Integer>(20);

        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconLabel.setVerticalAlignment(SwingConstants.CENTER);
        iconLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        filterIconLbl.setBorder(FilterConstants.FILTER_ICON_BORDER);
        filterIconLbl.setName("SortableTableHeaderRenderer_FilterIconLabel");
        Dimension dimension = new Dimension(15, 10);
        filterIconLbl.setMinimumSize(dimension);
        filterIconLbl.setPreferredSize(dimension);

        topPanel.removeAll();
        topPanel.add(iconLabel, BorderLayout.CENTER);
        topPanel.add(filterIconLbl, BorderLayout.EAST);

        LookAndFeel.installBorder(topPanel, "TableHeader.cellBorder");

    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        boolean isTableSortable = false;
        boolean isColumnSortable = false;
        boolean isTableFilterable = false;
        boolean isColumnFilterable = false;

        // Table sortability and filterability are read only when the table implements
        // TableProperties; otherwise they stay false.
        if (table instanceof TableProperties) {
            TableProperties properties = (TableProperties) table;
            isTableSortable = properties.getSortable();
            isTableFilterable = properties.isDataFilterEnabled();
            isColumnFilterable = properties.isColumnFiltarable(column);
        }

        // Sort state is looked up by model column so it stays with a column the user drags, while
        // the filter queries below use the view index.
        int modelColIndex = table.convertColumnIndexToModel(column);
        TableModel model = table.getModel();
        if (model instanceof SortableTableModel) {
            isColumnSortable = ((SortableTableModel) model).isColumnSortable(modelColIndex);
        }

        // The sort icon is hidden only when a known flag says no, so a plain table with a plain
        // model still shows sort icons. Example: with state {2 = DOWN}, model column 2 shows the
        // down icon and the other sortable columns show the neutral one.
        if ((isTableSortable == false && table instanceof TableProperties)
                || (isColumnSortable == false && model instanceof SortableTableModel)) {
            iconLabel.setIcon(null);
        } else {
            Object obj = state.get(modelColIndex);
            if (obj != null) {
                if (((Integer) obj).intValue() == DOWN) {
                    iconLabel.setIcon(downSortedIcon);
                } else {
                    iconLabel.setIcon(upSortedIcon);
                }
            } else {
                iconLabel.setIcon(sortableIcon);
            }
        }

        iconLabel.setText((value == null) ? "" : value.toString());

        // The filter icon needs both the table and the column to allow filtering, and switches to
        // the non-empty icon while the column has a filter.
        if (isTableFilterable && isColumnFilterable) {
            boolean filtered = ((TableProperties) table).isColumnFiltered(column);
            filterIconLbl.setIcon(filtered ? FilterConstants.NON_EMPTY_FILTER_ICON
                    : FilterConstants.EMPTY_FILTER_ICON);
            filterIconLbl.setVisible(true);
        } else {
            filterIconLbl.setVisible(false);
        }
        Border bordr = null;
        // A focused header cell also gives the whole table header its text as the accessible name.
        if (hasFocus == true) {
            bordr = UIManager.getBorder("TableHeader.focusCellBorder");
            table.getTableHeader().getAccessibleContext().setAccessibleName(iconLabel.getText());
        } else {
            bordr = UIManager.getBorder("TableHeader.cellBorder");
        }

        topPanel.setBorder(bordr);
        Insets insets = topPanel.getInsets();
        insets.top = 1;
        insets.bottom = 0;
        topPanel.getAccessibleContext().setAccessibleParent(null);
        topPanel.getAccessibleContext().setAccessibleName(iconLabel.getText());
        return topPanel;
    }

    public void setPressedColumn(int col) {
        pushedColumn = col;
    }

    /**
     * Negative columns are ignored. A column with no entry, or with UP, becomes DOWN, DOWN becomes
     * UP, and any other column's entry is cleared: selecting 3 gives {3 = DOWN}, again gives {3 =
     * UP}, then selecting 5 gives {5 = DOWN}.
     */
    public void setSelectedColumn(int col) {
        if (col < 0) {
            return;
        }
        Integer value = null;
        Object obj = state.get(col);
        if (obj == null) {
            value = DOWN;
        } else if (((Integer) obj).intValue() == DOWN) {
            value = UP;
        } else {
            value = DOWN;
        }
        state.clear();

        state.put(col, value);
    }

    /**
     * Returns NONE when there is no entry, DOWN for a DOWN entry and UP for any other stored
     * value.
     */
    public int getState(int col) {
        int retValue = UP;
        Object obj = state.get(col);

        if (obj == null) {
            retValue = NONE;
        } else {
            if (((Integer) obj).intValue() == DOWN) {
                retValue = DOWN;
            }
        }

        return retValue;
    }

    /**
     * Afterwards every sortable column renders the neutral sortable icon.
     */
    public void clearSortFlag() {
        setPressedColumn(-1);
        state.clear();
    }

    /**
     * @param path String
     * @return ImageIcon
     */
    private ImageIcon createImageIcon(String path) {

        // The path is relative, so it is resolved first against the runtime class's package and
        // then against this class's own, which matters for a subclass in another package; null
        // comes back when neither finds it.
        URL imgURl = getClass().getResource(path);
        if (imgURl == null) {
            imgURl = SortButtonRenderer.class.getResource(path);
        }
        if (null != imgURl) {
            return new ImageIcon(imgURl);
        } else {
            return null;
        }
    }
}
