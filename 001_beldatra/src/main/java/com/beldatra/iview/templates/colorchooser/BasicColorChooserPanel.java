/*
 * Colour chooser panel with a 6x8 grid of fixed basic colours and a 2x8 grid of custom colours,
 * each under a label with a mnemonic. The superclass constructor calls buildChooser, which creates
 * both grids and preselects a cell. This constructor then installs the panel into both grids and
 * listens for the chooser's "set the color" property. selectInitColor looks for the model's colour
 * in the basic grid, then the custom grid, and falls back to basic cell (0,0). Colours are read
 * and written through the chooser's selection model.
 */
package com.beldatra.iview.templates.colorchooser;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.colorchooser.colorgrid.ColorGridTable;
import com.beldatra.iview.templates.colorchooser.colorgrid.CustomColorGridTable;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.JLabel;

/**
 * BasicColorChooser with basic color and recently color.
 */
public final class BasicColorChooserPanel extends AbstractColorChooserPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Loaded once with the class; supplies the Basic_Colors and Custom_Colors label texts.
	 */
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/templates/colorchooser/Res");

	private static final int DEFAULT_COMPONENT_WIDTH = 200;

	private static final int DEFAULT_GRID_HEIGHT = 21;

	private static final int SPACE_HEIGHT = 10;

	private static final int ROW_GRID_NUM = 8;

	private static final int CUSTOM_ROW_COUNT = 2;

	private static final int BASIC_ROW_COUNT = 6;

	private static final int DEFUALT_LABEL_HEIGHT = 16;
	private JLabel basicLabel;
	private JLabel customLabel;
	private ColorGridTable basicColorTable;
	private CustomColorGridTable customColorTable;
	/**
	 * Initialised only after the superclass constructor returns, so buildChooser must not use it.
	 */
	private HashSet colorGridTables = new HashSet(2);

	public BasicColorChooserPanel(ColorChooser chooser) {
		super(chooser);
		chooser.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Ignored until buildChooser has created the basic table; then it re-selects the
				// matching cell and focuses the basic grid.
				if (evt.getPropertyName().equals("set the color") && basicColorTable != null) {
					selectInitColor();
					basicColorTable.requestFocus();
				}
			}
		});
		// Runs after super(), when buildChooser has already created both grids.
		installChooserPanel();
	}

	public void addColorGridTable(ColorGridTable colorGrid) {
		this.colorGridTables.add(colorGrid);
	}

	public void removeColorGridTable(ColorGridTable colorGrid) {
		this.colorGridTables.remove(colorGrid);
	}

	public HashSet getColorGridTables() {
		return this.colorGridTables;
	}

	public void setChooserColor(Color color) {
		if (getColorSelectionModel() != null) {
			getColorSelectionModel().setSelectedColor(color);
		}
	}

	public Color getChooserColor() {
		Color color = null;
		if (getColorSelectionModel() != null) {
			color = getColorSelectionModel().getSelectedColor();
		}
		return color;
	}

	/**
	 * Nothing to refresh, so the superclass's dirty-flag update before painting does no work here.
	 */
	protected void updateChooser() {
	}

	protected void buildChooser() {
		// Children go in this order: basic label, basic grid, spacer, custom label, custom grid.
		setLayout(new SmartGridLayout(1, 5));
		basicLabel = new JLabel(res.getString("Basic_Colors"));
		basicLabel.setPreferredSize(new Dimension(DEFAULT_COMPONENT_WIDTH, DEFUALT_LABEL_HEIGHT));
		add(basicLabel);

		basicColorTable = new ColorGridTable(BASIC_ROW_COUNT, ROW_GRID_NUM);
		initBasicColorTable();
		// Runs while customColorTable is still null, so only the basic grid is searched, falling
		// back to (0,0).
		selectInitColor();

		// 21 px per row: 126 px for the basic grid, 42 px for the custom grid.
		basicColorTable.setPreferredSize(new Dimension(DEFAULT_COMPONENT_WIDTH, DEFAULT_GRID_HEIGHT * BASIC_ROW_COUNT));
		add(basicColorTable);
		basicLabel.setDisplayedMnemonic('B');
		basicLabel.setLabelFor(basicColorTable);

		// 10 px blank spacer; customLabel is then reassigned to the real caption.
		customLabel = new JLabel(" ");
		customLabel.setPreferredSize(new Dimension(DEFAULT_COMPONENT_WIDTH, SPACE_HEIGHT));
		add(customLabel);

		customLabel = new JLabel(res.getString("Custom_Colors"));
		customLabel.setPreferredSize(new Dimension(DEFAULT_COMPONENT_WIDTH, DEFUALT_LABEL_HEIGHT));
		add(customLabel);

		customColorTable = new CustomColorGridTable(CUSTOM_ROW_COUNT, ROW_GRID_NUM);
		customColorTable.setPreferredSize(new Dimension(DEFAULT_COMPONENT_WIDTH, DEFAULT_GRID_HEIGHT
				* CUSTOM_ROW_COUNT));
		add(customColorTable);
		customLabel.setDisplayedMnemonic('C');
		customLabel.setLabelFor(customColorTable);

		addComponents(customColorTable);
		addComponents(basicColorTable);
	}
	
	CustomColorGridTable getCustomColorChooserTable() {
		return customColorTable;
	}

	/*
	 * Install this panel into the color grid tables.
	 */
	private void installChooserPanel() {
		basicColorTable.installChooserPanel(this);
		basicColorTable.setName("BasicColorChooserPanel_basicColorTable");
		customColorTable.installChooserPanel(this);
		customColorTable.setName("BasicColorChooserPanel_customColorTable");
	}

	/**
	 * Uses white when the model has no colour. The basic grid is scanned column by column, and the
	 * custom grid row by row; the first match is selected.
	 */
	private void selectInitColor() {
		Color tempColor = getChooserColor() == null ? Color.white : getChooserColor();
		int tableColumnCount = basicColorTable.getColumnCount();
		int tableRowCount = basicColorTable.getRowCount();
		for (int col = 0; col < tableColumnCount; ++col) {
			for (int row = 0; row < tableRowCount; ++row) {
				// Every basic cell is filled, so getValueAt is non-null. Color.equals compares
				// RGBA, so e.g. red (255,0,0) selects row 1, column 0.
				if (basicColorTable.getValueAt(row, col).equals(tempColor)) {
					basicColorTable.setSelInfo(row, col);
					return;
				}
			}
		}

		// True during construction, before the custom grid exists.
		if (null == customColorTable) {
			basicColorTable.setSelInfo(0, 0);
			return;
		}

		int customColorRowCount = customColorTable.getRowCount();
		int customColorColCount = customColorTable.getColumnCount();
		for (int row = 0; row < customColorRowCount; ++row) {
			for (int col = 0; col < customColorColCount; ++col) {
				// Custom cells may be empty, hence the null check.
				if ((null != customColorTable.getValueAt(row, col))
						&& (customColorTable.getValueAt(row, col).equals(tempColor))) {
					customColorTable.requestFocus();
					customColorTable.setSelInfo(row, col);
					return;
				}
			}
		}
		// No match in either grid.
		basicColorTable.setSelInfo(0, 0);
	}

	private void initBasicColorTable() {
		// Arguments are row, column, red, green, blue; 000 is an octal literal equal to 0.
		basicColorTable.setColor(0, 0, 255, 128, 128);
		basicColorTable.setColor(0, 1, 255, 255, 128);
		basicColorTable.setColor(0, 2, 128, 255, 128);
		basicColorTable.setColor(0, 3, 000, 255, 128);
		basicColorTable.setColor(0, 4, 128, 255, 255);
		basicColorTable.setColor(0, 5, 000, 128, 255);
		basicColorTable.setColor(0, 6, 255, 128, 192);
		basicColorTable.setColor(0, 7, 255, 128, 255);

		basicColorTable.setColor(1, 0, 255, 000, 000);
		basicColorTable.setColor(1, 1, 255, 255, 000);
		basicColorTable.setColor(1, 2, 128, 255, 000);
		basicColorTable.setColor(1, 3, 000, 255, 64);
		basicColorTable.setColor(1, 4, 000, 255, 255);
		basicColorTable.setColor(1, 5, 000, 128, 192);
		basicColorTable.setColor(1, 6, 128, 128, 192);
		basicColorTable.setColor(1, 7, 255, 000, 255);

		basicColorTable.setColor(2, 0, 128, 64, 64);
		basicColorTable.setColor(2, 1, 255, 128, 64);
		basicColorTable.setColor(2, 2, 000, 255, 000);
		basicColorTable.setColor(2, 3, 000, 128, 128);
		basicColorTable.setColor(2, 4, 000, 64, 128);
		basicColorTable.setColor(2, 5, 128, 128, 255);
		basicColorTable.setColor(2, 6, 128, 000, 64);
		basicColorTable.setColor(2, 7, 255, 000, 128);

		basicColorTable.setColor(3, 0, 128, 000, 000);
		basicColorTable.setColor(3, 1, 255, 128, 000);
		basicColorTable.setColor(3, 2, 000, 128, 000);
		basicColorTable.setColor(3, 3, 000, 128, 64);
		basicColorTable.setColor(3, 4, 000, 000, 255);
		basicColorTable.setColor(3, 5, 000, 000, 160);
		basicColorTable.setColor(3, 6, 128, 000, 128);
		basicColorTable.setColor(3, 7, 128, 000, 255);

		basicColorTable.setColor(4, 0, 64, 000, 000);
		basicColorTable.setColor(4, 1, 128, 64, 000);
		basicColorTable.setColor(4, 2, 000, 64, 000);
		basicColorTable.setColor(4, 3, 000, 64, 64);
		basicColorTable.setColor(4, 4, 000, 000, 128);
		basicColorTable.setColor(4, 5, 000, 000, 64);
		basicColorTable.setColor(4, 6, 64, 000, 64);
		basicColorTable.setColor(4, 7, 64, 000, 128);

		basicColorTable.setColor(5, 0, 000, 000, 000);
		basicColorTable.setColor(5, 1, 128, 128, 000);
		basicColorTable.setColor(5, 2, 128, 128, 64);
		basicColorTable.setColor(5, 3, 128, 128, 128);
		basicColorTable.setColor(5, 4, 64, 128, 128);
		basicColorTable.setColor(5, 5, 192, 192, 192);
		basicColorTable.setColor(5, 6, 64, 000, 64);
		basicColorTable.setColor(5, 7, 255, 255, 255);
	}

}
