/*
 * Renders table header cells as a single shared JButton whose icon shows the sort state. The
 * constructor applies the UIManager table-header colours, font and border and starts in the
 * sortable state. setSortOrder switches the icon and stored order for codes 0 to 2. Because one
 * instance paints every column that uses it, the icon and order are shared by all those columns.
 */
package com.beldatra.iview.templates.table;

import com.beldatra.iview.framework.lookandfeel.button.BeldatraButtonWithouBGUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class SortHeaderRenderer extends JButton implements TableCellRenderer{
       public final static int CAN_SORT = 0;
     public final static int ASCENDING = 1;
     public final static int DESCENDING = 2;
     /**
      * Icons are loaded relative to TableTemplate's class, so the image files must sit in that
      * class's package.
      */
     public final static ImageIcon CAN_SORT_ICON = new ImageIcon(TableTemplate.class.getResource("sortable.gif"));
     public final static ImageIcon ASCENDING_ICON = new ImageIcon(TableTemplate.class.getResource("upsorted.gif"));
     public final static ImageIcon DESCENDING_ICON = new ImageIcon(TableTemplate.class.getResource("downsorted.gif"));

	private static final long serialVersionUID = 1L;
	/**
	 * Starts at -1, but the constructor sets it to CAN_SORT before the renderer can be used.
	 */
	private int sortOrder = -1;
	
     public SortHeaderRenderer()
     {
         setLookAndFeel();
         setHorizontalTextPosition(LEFT);
         setIcon(CAN_SORT_ICON);
         sortOrder = CAN_SORT;
     }
  public Component getTableCellRendererComponent(JTable tbl, Object value, boolean isSelected, boolean hasFocus, int row, int column)
     {
         // The same button is reconfigured and returned for every cell, so the text, UI and border
         // are overwritten on each call.
         JButton header = this;
         header.setText(value != null ? value.toString() : "");
         header.setUI(new BeldatraButtonWithouBGUI());
         Border border = null;
         if(hasFocus)
         {
             border = UIManager.getBorder("TableHeader.focusCellBorder");
             // When the cell has focus, the header's accessible name is set to this cell's text.
             tbl.getTableHeader().getAccessibleContext().setAccessibleName(header.getText());
         } else
         {
             border = UIManager.getBorder("TableHeader.cellBorder");
         }
         header.setBorder(border);
         return header;
     }

     public int getSortOrder()
     {
         return sortOrder;
     }

     public void setSortOrder(int order)
     {
         // Codes other than 0, 1 and 2 match no case, so the icon and sortOrder stay as they were.
         switch(order)
         {
         case 0:
             setIcon(CAN_SORT_ICON);
             sortOrder = CAN_SORT;
             break;

         case 1:
             setIcon(ASCENDING_ICON);
             sortOrder = ASCENDING;
             break;

         case 2:
             setIcon(DESCENDING_ICON);
             sortOrder = DESCENDING;
             break;
         }
     }

     private void setLookAndFeel()
     {
         setBorder((Border)UIManager.get("TableHeader.cellBorder"));
         setBackground((Color)UIManager.get("TableHeader.background"));
         setForeground((Color)UIManager.get("TableHeader.foreground"));
         setFont((Font)UIManager.get("TableHeader.font"));
     }
}
