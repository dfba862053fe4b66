package com.beldatra.iview.templates.basictable.filter;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Dialog that lets the user build a custom filter: a list of conditions (column, operator,
 * value) joined by AND or OR; lines left without a value are ignored. Conditions with several
 * values (from the multi-value list) and nested groups of the current filter are kept as they
 * are.
 */
public class CustomFilterDlg extends JDialog {

	private static final long serialVersionUID = 1L;

	private static final int GAP = 4;

	private static final int DIALOG_WIDTH = 560;

	private static final int DIALOG_HEIGHT = 300;

	private static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile("mainfrm/iview/templates/basictable/Res");

	private final Filterable filterModel;

	private final Map<Integer, Object> columnNames;

	private final boolean comboEditable;

	private final int modelColIndex;

	private final Collection<Object> columnValues;

	private final List<ConditionRow> rows = new ArrayList<ConditionRow>(4);

	/**
	 * children of the initial filter that the dialog does not edit
	 */
	private final List<FilterElement> keptElements = new ArrayList<FilterElement>(2);

	private final JPanel rowsPanel = new JPanel(new GridBagLayout());

	private final JComboBox groupCombo = new JComboBox(Operators.GroupOperator.values());

	private final JPanel groupPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, GAP, GAP));

	private boolean okPressed = false;

	private FilterElement filterElement = null;

	/**
	 * @param values the distinct values of the column the dialog is opened for
	 * @param modelCol the model index of that column
	 * @param model the filterable table model
	 * @param columnNames the filterable columns: model index to header value
	 * @param comboEditable whether values may be typed as well as chosen
	 */
	public CustomFilterDlg(Collection<Object> values, int modelCol, Filterable model,
			Map<Integer, Object> columnNames, boolean comboEditable) {
		super(FrameworkUtilities.getMainFrame(), res.getString("Custom_Filter"), true);
		this.columnValues = values;
		this.modelColIndex = modelCol;
		this.filterModel = model;
		this.columnNames = columnNames;
		this.comboEditable = comboEditable;
		initUI();
	}

	private void initUI() {
		groupCombo.setRenderer(new ResourceRenderer());
		groupPanel.add(new JLabel(res.getString("CustomFilter_Match")));
		groupPanel.add(groupCombo);

		JPanel rowsHolder = new JPanel(new BorderLayout());
		rowsHolder.add(rowsPanel, BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(rowsHolder);
		scroll.setBorder(BorderFactory.createEtchedBorder());

		JButton addBtn = new JButton(res.getString("CustomFilter_Add"));
		addBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A new line starts on the column the dialog was opened for.
				addRow(modelColIndex, null, null);
				layoutRows();
			}
		});
		JButton okBtn = new JButton(res.getString("Btn_OK"));
		okBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// okPressed and filterElement are set only here. Cancel, Escape or closing the
				// window leave isOKPressed false.
				filterElement = buildFilter();
				okPressed = true;
				dispose();
			}
		});
		JButton cancelBtn = new JButton(res.getString("Btn_Cancel"));
		cancelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		getRootPane().setDefaultButton(okBtn);
		// Escape acts like Cancel.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		getRootPane().getActionMap().put("cancel", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, GAP, GAP));
		buttons.add(addBtn);
		buttons.add(okBtn);
		buttons.add(cancelBtn);

		JPanel content = new JPanel(new BorderLayout(GAP, GAP));
		content.setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
		content.add(groupPanel, BorderLayout.NORTH);
		content.add(scroll, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Hides the choice of the operator that joins the conditions; AND is used then.
	 * @param hide true to hide it
	 */
	public void setHideAdvanceOptPopup(boolean hide) {
		groupPanel.setVisible(!hide);
	}

	/**
	 * Fills the dialog from the current filter. Without a filter one empty condition on the column
	 * is shown.
	 * @param root the current filter, may be null
	 */
	public void initializeConditions(DefaultFilterElement root) {
		// Clearing lets a second call replace the lines instead of appending to them.
		rows.clear();
		keptElements.clear();
		if (null != root) {
			if (root.isCondition()) {
				addCondition(root);
			} else {
				if (null != root.getGroupOperator()) {
					groupCombo.setSelectedItem(root.getGroupOperator());
				}
				for (int i = 0; i < root.getChildCount(); i++) {
					addCondition(root.getChildAt(i));
				}
			}
		}
		// At least one line is always shown.
		if (rows.isEmpty()) {
			addRow(modelColIndex, null, null);
		}
		layoutRows();
	}

	private void addCondition(FilterElement element) {
		// Only single-value conditions on a listed column become editable lines. Groups,
		// multi-value conditions and unknown columns are kept unchanged and re-added on OK.
		if (element.isCondition() && !element.getCondOperator().isMultiValue()
				&& columnNames.containsKey(element.getColumnIndex())) {
			addRow(element.getColumnIndex(), element.getCondOperator(), element.getCondValue());
		} else {
			keptElements.add(element);
		}
	}

	/**
	 * @return true if the dialog was closed with OK
	 */
	public boolean isOKPressed() {
		return okPressed;
	}

	/**
	 * @return the filter built when OK was pressed; null when it has no condition
	 */
	public FilterElement getFilterElement() {
		return filterElement;
	}

	private FilterElement buildFilter() {
		// While the choice is hidden, AND is used whatever the combo holds.
		Operators.GroupOperator groupOp = groupPanel.isVisible()
				? (Operators.GroupOperator) groupCombo.getSelectedItem()
				: Operators.GroupOperator.GROUP_OP_AND;
		DefaultFilterElement root = new DefaultFilterElement(groupOp);
		for (ConditionRow row : rows) {
			DefaultFilterElement cond = row.toFilterElement();
			if (null != cond) {
				root.add(cond);
			}
		}
		for (FilterElement kept : keptElements) {
			// Kept DefaultFilterElements are cloned, so the new root does not share those nodes
			// with the filter the dialog was filled from. Kept elements follow the edited lines.
			root.add(kept instanceof DefaultFilterElement
					? (FilterElement) ((DefaultFilterElement) kept).clone() : kept);
		}
		// Null when no line has a value and nothing was kept.
		return root.getChildCount() == 0 ? null : root;
	}

	private void addRow(int column, Operators.Operator op, Object value) {
		rows.add(new ConditionRow(column, op, value));
	}

	private void layoutRows() {
		// The whole grid is rebuilt on every change: titles in row 0, then one row per condition.
		rowsPanel.removeAll();
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(GAP, GAP, 0, GAP);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridy = 0;
		String[] titles = {res.getString("CustomFilter_Column"), res.getString("CustomFilter_Operator"),
				res.getString("CustomFilter_Value")};
		for (int i = 0; i < titles.length; i++) {
			gc.gridx = i;
			rowsPanel.add(new JLabel(titles[i]), gc);
		}
		for (ConditionRow row : rows) {
			gc.gridy++;
			gc.gridx = 0;
			// Extra width is split 3:2:5 among column, operator and value. The remove button keeps
			// its own size.
			gc.weightx = 0.3;
			rowsPanel.add(row.columnCombo, gc);
			gc.gridx = 1;
			gc.weightx = 0.2;
			rowsPanel.add(row.operatorCombo, gc);
			gc.gridx = 2;
			gc.weightx = 0.5;
			rowsPanel.add(row.valueCombo, gc);
			gc.gridx = 3;
			gc.weightx = 0;
			rowsPanel.add(row.removeBtn, gc);
		}
		rowsPanel.revalidate();
		rowsPanel.repaint();
	}

	/**
	 * Renders an entry by its model column name or by the display name of an operator.
	 */
	private final class ResourceRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			Object text = value;
			if (value instanceof Operators.Operator) {
				text = res.getString(((Operators.Operator) value).getResourceKey());
			} else if (value instanceof Operators.GroupOperator) {
				text = res.getString(((Operators.GroupOperator) value).getResourceKey());
			} else if (value instanceof Integer) {
				text = columnNames.get(value);
			}
			return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		}
	}

	/**
	 * One condition line: column, operator, value and a remove button.
	 */
	private final class ConditionRow {

		/**
		 * The items are model column indexes, shown by name through ResourceRenderer.
		 */
		private final JComboBox columnCombo = new JComboBox(columnNames.keySet().toArray());

		private final JComboBox operatorCombo = new JComboBox();

		private final JComboBox valueCombo = new JComboBox();

		private final JButton removeBtn = new JButton(res.getString("CustomFilter_Remove"));

		ConditionRow(int column, Operators.Operator op, Object value) {
			ResourceRenderer renderer = new ResourceRenderer();
			columnCombo.setRenderer(renderer);
			operatorCombo.setRenderer(renderer);
			valueCombo.setEditable(comboEditable);
			// The listener is added only after the first fill. Otherwise selecting the column
			// would refill the combos and lose the given operator and value.
			columnCombo.setSelectedItem(column);
			fillColumn(column);
			if (null != op) {
				operatorCombo.setSelectedItem(op);
			}
			if (null != value) {
				// On a non-editable combo, a value that is not in the list is not selected.
				valueCombo.setSelectedItem(value);
			}
			columnCombo.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					Object selected = columnCombo.getSelectedItem();
					if (selected instanceof Integer) {
						fillColumn((Integer) selected);
					}
				}
			});
			removeBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Removing the last line leaves none. OK then keeps only the kept elements, or
					// gives null.
					rows.remove(ConditionRow.this);
					layoutRows();
				}
			});
		}

		private void fillColumn(int column) {
			operatorCombo.removeAllItems();
			for (Operators.Operator op : filterModel.getFilterOperatorList(column)) {
				// Multi-value operators are not offered. Such conditions go through keptElements
				// instead.
				if (!op.isMultiValue()) {
					operatorCombo.addItem(op);
				}
			}
			valueCombo.removeAllItems();
			// The column the dialog was opened for uses the values passed in. Other columns ask
			// the model.
			Collection<Object> values = (column == modelColIndex && null != columnValues)
					? columnValues : filterModel.getFilterColumnValues(column);
			if (null != values) {
				for (Object value : values) {
					valueCombo.addItem(value);
				}
			}
			for (Object added : filterModel.getAddedColumnValueList(column)) {
				valueCombo.addItem(added);
			}
			// Starts with no value, so a new line or a changed column is ignored on OK until a
			// value is chosen.
			valueCombo.setSelectedItem(null);
		}

		DefaultFilterElement toFilterElement() {
			Object column = columnCombo.getSelectedItem();
			Object op = operatorCombo.getSelectedItem();
			// An editable combo is read from its editor, which can return typed text instead of
			// the list item.
			Object value = valueCombo.isEditable() ? valueCombo.getEditor().getItem()
					: valueCombo.getSelectedItem();
			if (valueCombo.isEditable() && null != value && null != valueCombo.getSelectedItem()
					&& value.toString().equals(valueCombo.getSelectedItem().toString())) {
				// keep the typed-over value object when its text was not changed
				value = valueCombo.getSelectedItem();
			}
			// a line left without a value is not a condition
			if (!(column instanceof Integer) || !(op instanceof Operators.Operator) || null == value
					|| value.toString().length() == 0) {
				return null;
			}
			Object name = columnNames.get(column);
			// The name is null when the column is missing from the map.
			return new DefaultFilterElement((Integer) column, (Operators.Operator) op, value,
					null == name ? null : name.toString());
		}
	}
}
