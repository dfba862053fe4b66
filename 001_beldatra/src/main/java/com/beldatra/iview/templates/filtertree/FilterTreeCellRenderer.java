/*
 * Draws each row of a filter tree. When the row's node is a DefaultMutableTreeNode holding a
 * FilterTreeCell, it returns one shared panel with a checkbox, an optional user-icon label and a
 * text label, all reset on every call. Otherwise it uses the default label renderer. The checkbox
 * icon comes from the cell's three-valued state and its editable flag, and the text colors come
 * from the selection and the cell's own colors. Cells with a hidden checkbox also use the default
 * renderer, with the cell's uncheckable icons swapped in for that one call.
 */
package com.beldatra.iview.templates.filtertree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * <p>
 * Title: Filtertree
 * </p>
 * <p>
 * Description: this Class is the Renderer for the each Node in the tree.
 * </p>
 */

public class FilterTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by every renderer instance; BeldatraFocusBorder paints its four lines in this color.
	 */
	private static Color focusBorderColor = new Color(153, 153, 204);

	/**
	 * Field initializers run before the constructor body, so these are already loaded when the
	 * constructor passes them to the default renderer; each is null if its resource is not found.
	 */
	protected Icon closedIcon = createImageIcon("closed.gif");
	protected Icon leafIcon = createImageIcon("leaf.gif");
	protected Icon openedIcon = createImageIcon("opened.gif");

	/**
	 * Padding of 3 pixels on the right, put around the user icon only when the cell supplies one.
	 */
	protected Insets in = new Insets(0, 0, 0, 3);

	private JCheckBox checkBox = new JCheckBox();

	private JLabel label = new JLabel();
	private JLabel labelForUserIcon = new JLabel();
	private JPanel panel = new JPanel();

	/**
	 * Each icon is taken from the UIManager key "FilterTree." plus the first argument, for example
	 * "FilterTree.allSelectIcon", and only otherwise from the named gif resource.
	 */
	private Icon noneSelectIcon = createImageIcon("noneSelectIcon", "none.gif");
	private Icon allSelectIcon = createImageIcon("allSelectIcon", "all.gif");
	private Icon partSelectIcon = createImageIcon("partSelectIcon", "part.gif");

	private Icon noneSelectIcon_notEditable = createImageIcon("noneSelectIcon_notEditable", "none_n.gif");
	private Icon allSelectIcon_notEditable = createImageIcon("allSelectIcon_notEditable", "all_n.gif");
	private Icon partSelectIcon_notEditable = createImageIcon("partSelectIcon_notEditable", "part_n.gif");

	public FilterTreeCellRenderer() {

		setLeafIcon(leafIcon);
		setClosedIcon(closedIcon);
		setOpenIcon(openedIcon);

		panel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setBackground(getBackgroundNonSelectionColor());

		// A fixed 20-pixel checkbox matches FilterTreeEventHandler, which decides a press hit the
		// checkbox by looking up the row 20 pixels further left.
		checkBox.setPreferredSize(new java.awt.Dimension(20, 20));
		checkBox.setBorderPainted(false);
		checkBox.setBackground(getBackgroundNonSelectionColor());

		labelForUserIcon.setOpaque(true);
		labelForUserIcon.setBackground(getBackgroundNonSelectionColor());
		label.setOpaque(true);
		label.setBackground(getBackgroundNonSelectionColor());
		panel.setBackground(getBackgroundNonSelectionColor());

		panel.add(checkBox);
		panel.add(labelForUserIcon);
		// A select icon wider than 12 pixels gets an extra spacer with 4 pixels on each side,
		// placed between the user icon and the text label.
		if (12 < allSelectIcon.getIconWidth()) {
			JLabel emptylabel = new JLabel();
			emptylabel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
			panel.add(emptylabel);
		}
		panel.add(label);
	}

	/**
	 * The same panel, labels and checkbox serve every row, so each property this method changes
	 * has to be set on every call, or the previous row's value would show.
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		boolean isSelected = sel;
		if (value instanceof DefaultMutableTreeNode) {
			// give back users object.
			Object obj = ((DefaultMutableTreeNode) value).getUserObject();
			if (obj instanceof FilterTreeCell) {
				FilterTreeCell cell = (FilterTreeCell) obj;

				// set toString representation of element instead of the
				// whole node value if we have it.
				label.setText(cell.getFilterObject() == null ? "" : cell.getFilterObject().toString());
				final int state = cell.getState();
				// The tree's enabled flag is passed on so a subclass can return a different icon
				// for a disabled tree.
				final Icon userIcon = cell.getUserIcon(expanded, leaf, tree.isEnabled());
				labelForUserIcon.setIcon(userIcon);

				if (null != labelForUserIcon.getIcon()) {
					labelForUserIcon.setBorder(BorderFactory.createEmptyBorder(in.top, in.left, in.bottom, in.right));
				} else {
					labelForUserIcon.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				}
				// display the "node" checkbox by the state of node.
				switch (state) {
					case FilterTreeCell.NONE_SELECT:
						checkBox.setSelected(false);
						if (cell.isEditable()) {
							checkBox.setIcon(noneSelectIcon);
						} else {
							checkBox.setIcon(noneSelectIcon_notEditable);
						}
						break;
					case FilterTreeCell.ALL_SELECT:
						checkBox.setSelected(true);
						if (cell.isEditable()) {
							checkBox.setIcon(allSelectIcon);
						} else {
							checkBox.setIcon(allSelectIcon_notEditable);
						}
						break;
					case FilterTreeCell.PART_SELECT:
						checkBox.setSelected(false);
						if (cell.isEditable()) {
							checkBox.setIcon(partSelectIcon);
						} else {
							checkBox.setIcon(partSelectIcon_notEditable);
						}
						break;
					default:
						break;
				}

				label.setEnabled(tree.isEnabled());

				// A row is drawn as selected if the tree selects it or if the cell's own selected
				// flag is set, even while the tree has no selection there.
				if (false == isSelected) {
					isSelected = cell.getSelectedState(); // in some case it maybe not be selected.
				}
				setCellColor(cell, isSelected);

				panel.setToolTipText(cell.getToolTipText());
				// The label width is the text's pixel width plus 3, and the height is 20 unless
				// the user icon is taller; for example, a 32-pixel icon gives a height of 32.
				final int width;
				width = label.getFontMetrics(label.getFont()).stringWidth(label.getText()) ;
				int height = 20;
				if (null != userIcon) {
					height = Math.max(height, userIcon.getIconHeight());
				}
				label.setPreferredSize(new Dimension(width + 3, height));
				if (hasFocus) {
					label.setBorder(focusBorder);
				} else {
					label.setBorder(emptyBorder);
				}

				// The panel takes the label text as its accessible name, because its children are
				// not announced on their own.
				if (!cell.isHideCheckbox()) {
					panel.getAccessibleContext().setAccessibleName(label.getText());
					panel.getAccessibleContext().setAccessibleDescription("");
					return panel;
				} else {
					// These icons are set on the shared renderer only while this row is drawn,
					// and the previous icons are put back afterwards.
					final Icon previousLeafIcon = getLeafIcon();
					final Icon previousOpenIcon = getOpenIcon();
					final Icon previousClosedIcon = getClosedIcon();
					if (cell.getUncheckableLeafIcon() != null) {
						setLeafIcon(cell.getUncheckableLeafIcon());
					}
					if (cell.getUncheckableOpenedIcon() != null) {
						setOpenIcon(cell.getUncheckableOpenedIcon());
					}
					if (cell.getUncheckableClosedIcon() != null) {
						setClosedIcon(cell.getUncheckableClosedIcon());
					}

					// The possibly widened isSelected is passed on, so a hidden-checkbox row also
					// honors the cell's own selected flag.
					Component comp = super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
					setLeafIcon(previousLeafIcon);
					setOpenIcon(previousOpenIcon);
					setClosedIcon(previousClosedIcon);
					comp.getAccessibleContext().setAccessibleName(cell.getToolTipText());
					if (comp instanceof JLabel) {
						((JLabel) comp).setToolTipText(cell.getToolTipText());
					}
					return comp;
				}
			}
		}
		// Reached for nodes that are not DefaultMutableTreeNode or whose user object is not a
		// FilterTreeCell.
		return super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
	}


	/**
	 * Declared after the methods but still set during construction, before the constructor body
	 * runs; a UIManager border under "Filtertree.focusborder" is used before the built-in one.
	 */
	private Border focusBorder = getFocusBorder();
	private Border emptyBorder = BorderFactory.createEmptyBorder(0, 0, 0, 0);

	private Border getFocusBorder() {
		Border border = UIManager.getBorder("Filtertree.focusborder");
		if (null != border) {
			return border;
		}
		return new BeldatraFocusBorder();
	}

	/**
	 * These setters replace only the editable icons; the not-editable variants stay as loaded, and
	 * the change shows from the next call that renders a row.
	 */
	public void setNoneSelectIcon(Icon icon) {
		noneSelectIcon = icon;
	}

	public void setAllSelectIcon(Icon icon) {
		allSelectIcon = icon;
	}

	public void setPartSelectIcon(Icon icon) {
		partSelectIcon = icon;
	}

	/**
	 * Precedence: a non-editable cell is always grey text; otherwise the cell's own color for the
	 * current selection state is used if set, else the renderer's default text color.
	 */
	private void setCellColor(FilterTreeCell cell, boolean isSelected) {
		if (isSelected) {
			label.setBackground(getBackgroundSelectionColor());
		} else {
			label.setBackground(getBackgroundNonSelectionColor());
		}

		if (!cell.isEditable()) {
			label.setForeground(Color.gray);
		} else if (isSelected) {
			if (null != cell.getSelectionForeColor()) {
				label.setForeground(cell.getSelectionForeColor());
			} else {
				label.setForeground(getTextSelectionColor());
			}
		} else {
			if (null != cell.getForeColor()) {
				label.setForeground(cell.getForeColor());
			} else {
				label.setForeground(getTextNonSelectionColor());
			}
		}
	}

	/**
	 * border drawn around the label of the focused cell.
	 */
	private class BeldatraFocusBorder extends AbstractBorder {

		private static final long serialVersionUID = 1L;

		protected Insets focusBorderInsets = new Insets(0, 1, 0, 2);

		/**
		 * The current color and the translation are restored at the end, so the caller's Graphics
		 * is left as it was; the top and left lines stop one pixel short of the far corners.
		 */
		public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
			Color Color = graphics.getColor();
			graphics.translate(x, y);
			graphics.setColor(focusBorderColor);
			graphics.drawLine(width - 1, 0, width - 1, height - 1);
			graphics.drawLine(1, height - 1, width - 1, height - 1);
			graphics.drawLine(0, 0, width - 2, 0);
			graphics.drawLine(0, 0, 0, height - 2);
			graphics.translate(-x, -y);
			graphics.setColor(Color);
		}

		/**
		 * Both overloads report 1 pixel left and 2 right, so the label's text shifts slightly when
		 * focus arrives.
		 */
		public Insets getBorderInsets(Component c) {
			return focusBorderInsets;
		}

		public Insets getBorderInsets(Component c, Insets insets) {
			insets.set(0, 1, 0, 2);
			return insets;
		}
	}

	/**
	 * private function to get the image icon from uidefaults or set a default value.
	 */
	private ImageIcon createImageIcon(String defaultKey, String value) {
		Icon imgIcon = UIManager.getIcon("FilterTree." + defaultKey);
		if (null != imgIcon) {
			return (ImageIcon) imgIcon;
		}
		return createImageIcon(value);
	}

	/**
	 * private function to get the image icon.
	 */
	private ImageIcon createImageIcon(String path) {
		// getClass() resolves the name relative to the runtime class, which may be a subclass in
		// another package; the second lookup falls back to this class's package.
		URL imgURl = getClass().getResource(path);
		if (imgURl == null) {
			imgURl = FilterTreeCellRenderer.class.getResource(path);
		}
		if (null != imgURl) {
			return new ImageIcon(imgURl);
		} else {
			return null;
		}
	}
}
