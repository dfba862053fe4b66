/*
 * Provides a non-editable table whose cells hold Color values, drawn as swatches by
 * ColorGridTableCellRenderer and used as a swatch grid inside a BasicColorChooserPanel.
 * installChooserPanel registers the table with the panel. Choosing a cell by left mouse press or
 * the space key pushes that cell's color to the panel through setColor(Color), and an empty cell
 * counts as white. On gaining focus the table clears the selection of every other table registered
 * on the same panel and reselects its remembered cell, which focusLost and the renderer keep
 * current through setSelInfo.
 */
package com.beldatra.iview.templates.colorchooser.colorgrid;

import com.beldatra.iview.templates.colorchooser.BasicColorChooserPanel;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ColorGridTable extends JTable implements FocusListener, MouseListener {
	private static final long serialVersionUID = 1L;

	private static final int GRID_CELL_HEIGHT = 21;

	/**
	 * The remembered cell can hold -1 after focus is lost with no selection, and selectCell clamps
	 * it back to 0.
	 */
	protected int selectedRow = 0;

	protected int selectedCol = 0;

	private BasicColorChooserPanel basicColorChooserPanel = null;

	/**
	 * False from a left mouse press until its release, so that focus gained by the click does not
	 * reselect the old remembered cell over the clicked one.
	 */
	private boolean needSelect = true;

	public ColorGridTable(int rowCount, int colCount) {
		super(rowCount, colCount);
		init();
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	 
	public void setColor(int row, int column, int r, int g, int b) {
		Color color = new Color(r, g, b);
		setColor(row, column, color);
	}

	 
	public void setColor(int row, int column, Color color) {
		this.setValueAt(color, row, column);
	}

	 
	public void installChooserPanel(BasicColorChooserPanel basicColorChooserPanel) {
		this.basicColorChooserPanel = basicColorChooserPanel;
		basicColorChooserPanel.addColorGridTable(this);
	}

	 
	/**
	 * installChooserPanel must be called before the table can gain focus, because the panel's
	 * table list is read here without a null check.
	 */
	public void focusGained(FocusEvent e) {
		ColorGridTable colorGridTable = null;
		Iterator iterator = basicColorChooserPanel.getColorGridTables().iterator();
		
		while (iterator.hasNext()) {
			colorGridTable = (ColorGridTable) iterator.next();
			
			if (this != colorGridTable) {
				colorGridTable.clearSelection();
			}
		}
		
		if (needSelect) {
			selectCell();
		}
	}

	 
	/**
	 * getSelectedRow and getSelectedColumn return -1 when nothing is selected, and that value is
	 * stored as is.
	 */
	public void focusLost(FocusEvent e) {
		this.setSelInfo(getSelectedRow(), getSelectedColumn());
	}

	 
	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			needSelect = false;
			Point point = e.getPoint();
			int row = rowAtPoint(point);
			int column = columnAtPoint(point);
			Color color = (Color) this.getValueAt(row, column);

			if (color == null) {
				color = Color.white;
			}
			setColor(color);
		}
	}

	 
	public void mouseReleased(MouseEvent e) {
		needSelect = true;
	}

	 
	public void mouseEntered(MouseEvent e) {
	}

	 
	public void mouseExited(MouseEvent e) {
	}

	 
	public void mouseClicked(MouseEvent e) {
	}

	 
	public void setSelInfo(int row, int column) {
		this.selectedRow = row;
		this.selectedCol = column;
	}

	/**
	 * The renderer calls this to tell a move to a new cell apart from a repaint of the same cell.
	 */
	boolean isSelChanged(int row, int column) {
		return (row != this.selectedRow || column != this.selectedCol);
	}

	/**
	 * Before installChooserPanel has been called, this does nothing.
	 */
	void setColor(Color color) {
		if (basicColorChooserPanel != null) {
			this.basicColorChooserPanel.setChooserColor(color);
		}
	}

	Color getChooserColor() {
		Color color = null;
		
		if (basicColorChooserPanel != null) {
			color = basicColorChooserPanel.getChooserColor();
		}

		return color;
	}

	private void selectCell() {
		// For example, a remembered cell of (-1, -1) becomes (0, 0), so that focus always lands on
		// a real cell.
		selectedRow = selectedRow < 0 ? 0: selectedRow;
		selectedCol = selectedCol < 0 ? 0 : selectedCol;

		this.setRowSelectionInterval(selectedRow, selectedRow);
		this.setColumnSelectionInterval(selectedCol, selectedCol);
	}

	private void init() {
		setRowHeight(GRID_CELL_HEIGHT);
		// Grid lines drawn in the panel background color blend into the gaps between swatches.
		setGridColor((Color) UIManager.get("Panel.background")); 

		setCellSelectionEnabled(true);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setDefaultRenderer(Object.class, new ColorGridTableCellRenderer());
		addFocusListener(this);
		addMouseListener(this);

		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// The space key applies the selected cell's color, and a non-Color or empty value
				// counts as white, as with a mouse press.
				if (e.getKeyCode() == KeyEvent.VK_SPACE) {
					Object value = ColorGridTable.this.getValueAt(ColorGridTable.this.getSelectedRow(), ColorGridTable.this
							.getSelectedColumn());
					ColorGridTable.this.setColor(value instanceof Color ? (Color) value : Color.white);
				}
			}
		});
	}
}
