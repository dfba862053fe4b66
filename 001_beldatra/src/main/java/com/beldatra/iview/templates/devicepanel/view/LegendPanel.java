/*
 * Builds a fixed-width side panel with one "Legend" tab that holds a two-column table of alarm and
 * state entries taken from the device panel's configuration. The constructor creates the table and
 * tab pane, and init fills the table through refreshLegendPanel before wrapping it in a scroll
 * pane and sizing the panel. refreshLegendPanel can be called again to replace the table model:
 * alarm rows come first, then the state rows flagged for legend display. Focus listeners can be
 * attached to and detached from the table and tab pane, and clear drops the panel's references.
 */
package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.DevicePanelUtil;
import com.beldatra.iview.templates.devicepanel.model.AlarmObject;
import com.beldatra.iview.templates.devicepanel.model.StateObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class LegendPanel extends JPanel {
	protected static final int LEGEND_WIDTH = 200;
	/**
	 * Static, so one flag governs every instance; when false, the next refresh of any panel lists
	 * no alarm rows.
	 */
	static boolean isVisibleAllowed = true;
	/**
	 * 该文件的序列化版本号
	 */
	private static final long serialVersionUID = 1L;
	private static final int VALUE_PREFER_WIDTH = 130;
	private static final int NAME_PREFER_WIDTH = 70;
	private static final int LEGEND_TABLE_ROW_HEIGHT = 30;
	private static final int LEGEND_MAX_SIZE = 2000;
	private static final int FONT_SIZE = 12;
	private transient ResPropertiesBundle res;
	private JTable legendTable;
	private JTabbedPane legendTabbedPane;
	private DevicePanel devicePanel = null;

	public LegendPanel(DevicePanel devicePanel) {
		res = ResPropertiesBundle.getInstance();
		legendTable = new JTable();
		legendTabbedPane = new JTabbedPane();
		// Must be assigned before init, because refreshLegendPanel reads this field and not the
		// init parameter.
		this.devicePanel = devicePanel;
		init(devicePanel);
	}

	private void init(DevicePanel devicePanel) {
		refreshLegendPanel();
		legendTabbedPane.setFont(new Font("Dialog", Font.PLAIN, FONT_SIZE));
		legendTabbedPane.setName("LegendPanel_legendTabbedPane");
		JScrollPane legendScrollPane = new JScrollPane(legendTable,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		legendScrollPane.setName("LegendPanel_legendScrollPane");
		legendTable.setName("LegendPanel_legendTable");
		legendTabbedPane.addTab(res.getString("Legend"), legendScrollPane);
		setLayout(new BorderLayout());
		add(legendTabbedPane, BorderLayout.CENTER);
		// 固定图例显示宽度
		Dimension divicePanelSize = devicePanel.getModel()
				.getConfigureUtilities().getPanelSize();
		// Width stays fixed at 200 and height follows the configured panel size; the maximum
		// height of 2000 and minimum of 0 let only the height flex in a layout.
		Dimension legendX = new Dimension(LEGEND_WIDTH, divicePanelSize.height);
		this.setPreferredSize(legendX);
		this.setMaximumSize(new Dimension(legendX.width, LEGEND_MAX_SIZE));
		this.setMinimumSize(new Dimension(legendX.width, 0));
	}

	public void refreshLegendPanel() {
		Object[] names = new Object[] { "value", "name" };
		StateObject[] stateObjects = devicePanel.getModel()
				.getConfigureUtilities().getAllStateObject();
		AlarmObject[] alarmObjects = devicePanel.getModel()
				.getConfigureUtilities().getAllAlarmObject();
		Object[][] values = (Object[][]) null;
		// Null arrays from the configuration become empty ones, so the counts and loops below
		// yield zero rows instead of failing.
		if (stateObjects == null) {
			stateObjects = new StateObject[0];
		}
		if (alarmObjects == null) {
			alarmObjects = new AlarmObject[0];
		}
		int alarmObjectLength = alarmObjects.length;
		// Forcing the count to zero hides every alarm row, either per configuration or through the
		// shared static flag.
		if ((!devicePanel.getModel().getConfigureUtilities()
				.isAllowedVisiableAlarmLegend()) || (!isVisibleAllowed)) {
			alarmObjectLength = 0;
		}
		int stateObjectsLength = 0;
		for (int i = 0; i < stateObjects.length; i++) {
			if (stateObjects[i].isAllowedDisplayLegend()) {
				stateObjectsLength++;
			}
		}
		// For example, with 3 alarms shown and 2 of 5 states flagged there are 5 rows: alarms fill
		// rows 0 to 2 and states fill rows 3 and 4.
		values = new Object[stateObjectsLength + alarmObjectLength][2];

		for (int i = 0; i < alarmObjectLength; i++) {
			ImageIcon alarmImageIcon = alarmObjects[i].getImageIcon();
			Color tempColor = alarmObjects[i].getColor();
			// The recolored icon is cached on the alarm object per color, so it is built once and
			// reused on later refreshes; if the color or icon is null, the plain icon is shown as
			// is.
			if ((tempColor != null) && (alarmImageIcon != null)) {
				ImageIcon tempIcon = alarmObjects[i]
						.getCustormIcon(tempColor);
				if (tempIcon == null) {
					tempIcon = DevicePanelUtil.getAlarmIconWithColar(
							alarmImageIcon, tempColor);
					alarmObjects[i].setCustormIcon(tempColor, tempIcon);
				}
				alarmImageIcon = tempIcon;
			}

			values[i][0] = alarmImageIcon;
			values[i][1] = alarmObjects[i].getName();
		}

		int j = 0;
		for (int i = 0; i < stateObjects.length; i++) {
			if (stateObjects[i].isAllowedDisplayLegend()) {
				// Column 0 holds a Color for state rows but an ImageIcon for alarm rows, and both
				// are drawn by the LegendCellRenderer set on that column.
				values[(j + alarmObjectLength)][0] = stateObjects[i].getColor();
				values[(j + alarmObjectLength)][1] = stateObjects[i].getName();

				j++;
			}
		}

		DefaultTableModel tableModel = new CellEditionNotEnabledTableModel(
				values, names);

		legendTable.setModel(tableModel);
		legendTable.setRowHeight(LEGEND_TABLE_ROW_HEIGHT);
		// A zero-size header hides the column titles.
		legendTable.getTableHeader().setPreferredSize(new Dimension(0, 0));
		legendTable.getColumnModel().getColumn(0)
				.setCellRenderer(new LegendCellRenderer());
		legendTable.setCellSelectionEnabled(true);
		// The value 0 is single selection in the list selection model.
		legendTable.setSelectionMode(0);
		TableColumnModel tableColumnModel = legendTable.getColumnModel();
		tableColumnModel.getColumn(0).setPreferredWidth(NAME_PREFER_WIDTH);
		tableColumnModel.getColumn(1).setPreferredWidth(VALUE_PREFER_WIDTH);
		legendTable.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent event) {
				// Hovering over the name column shows that row's name as the tooltip; the icon and
				// color column shows none.
				Point point = event.getPoint();

				int row = legendTable.rowAtPoint(point);
				int column = legendTable.columnAtPoint(point);
				if (column != 0) {
					legendTable.setToolTipText((String) legendTable.getValueAt(
							row, column));
				} else {
					legendTable.setToolTipText(null);
				}
			}
		});
	}

	JTabbedPane getLegendTabbedPane() {
		return legendTabbedPane;
	}

	void equipFocusListener(FocusListener focusListener) {
		legendTable.addFocusListener(focusListener);
		legendTabbedPane.addFocusListener(focusListener);
	}

	void unequipFocusListener(FocusListener focusListener) {
		legendTable.removeFocusListener(focusListener);
		legendTabbedPane.removeFocusListener(focusListener);
		// Each tab's component, the scroll pane, is also cleared of the listener.
		for (int i = 0; i < legendTabbedPane.getComponentCount(); i++)
			legendTabbedPane.getComponentAt(i).removeFocusListener(
					focusListener);
	}

	/**
	 * After this call the table, tab pane and device panel are gone, so refreshLegendPanel and the
	 * focus methods can no longer be used.
	 */
	public void clear() {
		legendTable = null;
		legendTabbedPane = null;
		devicePanel = null;
	}
}
