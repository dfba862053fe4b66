/*
 * Right-click menu for a table that shows an inner popup menu, either the caller's or an empty one
 * of its own, with an info item placed first. show expects a JTable and works out the row and
 * column under the point. Only when both hit a cell does it set the info item's text and open the
 * inner menu there.
 */
package com.beldatra.iview.templates.extendedtable;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * TablePopupMenu <b>功能简述：</b>表格右键弹出菜单类
 */
public class TablePopupMenu extends JPopupMenu {
    private static final long serialVersionUID = 1L;
    private int selectedRowIndex = -1;
    private int selectedColIndex = -1;
    private JPopupMenu popupmenu = new JPopupMenu();
    private JMenuItem infor = new JMenuItem();

    /**
     * @param userPopupMenu
     */
    public TablePopupMenu(JPopupMenu userPopupMenu) {
        if(userPopupMenu != null) {
            popupmenu = userPopupMenu;
        }

        popupmenu.insert(infor, 0);
    }

    public TablePopupMenu() {
        popupmenu.insert(infor, 0);
    }

    /**
     * (non-Javadoc)
     * @see javax.swing.JPopupMenu#show(java.awt.Component, int, int)
     */
    @Override
    public void show(Component component, int pointX, int pointY) {
        JTable table = (JTable) component;
        selectedRowIndex = table.rowAtPoint(new Point(pointX, pointY));

        // A point outside every row or column opens nothing, and the item's text stays as it was.
        if(selectedRowIndex == -1) {
            return;
        } else {
            selectedColIndex = table.columnAtPoint(new Point(pointX, pointY));
            if(selectedColIndex == -1) {
                return;
            }

            infor.setText(getTableCellInfo(table, selectedColIndex, selectedRowIndex));
            popupmenu.show(table, pointX, pointY);
        }
    }

    private String getTableCellInfo(JTable t, int col, int row) {
        return null;
    }
}
