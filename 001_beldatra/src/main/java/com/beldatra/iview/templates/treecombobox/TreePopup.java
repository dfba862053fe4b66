package com.beldatra.iview.templates.treecombobox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * PopUp using JTree is displayed in the JComboBox.
 * 
 */
public final class TreePopup extends JPopupMenu implements ComboPopup {

	private static final long serialVersionUID = 1L;

	/**
	 * The side length of square of expanded icon.
	 */
	private static final int EXPANDEDICON_SIDE = 20;

	/** our combo box */
	TreeComboBox comboBox = null;

	JScrollPane scrollPane;	

	/**
	 * Last selected path in tree.
	 */
	private TreePath lastTreePath = null;

	/**
	 * Rectangle for last selection row in tree.
	 */
	private Rectangle lastSelectionRowRec = null;

	/**
	 * Rectangle for current selection row in tree.
	 */
	private Rectangle selectionRowRec = null;

	/** Mouse listener to listen mouse down/up/drag etc */
	transient private MouseListener mouseListener = null;

	/** Mouse motion listener to listen mouse moving/dragging etc */
	transient private final MouseMotionListener mouseMotionListener = new MouseMotionAdapter() {
		// does nothing here...
	};

	/** Dummy list for convenient use */
	private final JList list = new JList();

	public TreePopup(JComboBox comboBox) {
		super();
		this.comboBox = (TreeComboBox) comboBox;

		this.comboBox.addKeyListener(new TreeComboBoxKeyListener());
		if (null != UIManager.getColor("com.beldatra.iview.aui2laf.combobox.focused.border.color1")) {
			setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, UIManager.getColor("com.beldatra.iview.aui2laf.combobox.focused.border.color1")));
		} else {
			setBorder(BorderFactory.createLineBorder(Color.black));
		}

		setLayout(new BorderLayout());

		setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());

		JTree tree = this.comboBox.getTree();
		if (tree != null) {
			scrollPane = new JScrollPane(tree);
			scrollPane.setBorder(null);
			add(scrollPane, BorderLayout.CENTER);

			// cancel the selection color for node, do drawing by self
			tree.setUI(new ComboBoxTreeUI());

			if (tree.getCellRenderer() instanceof DefaultTreeCellRenderer) {
				((DefaultTreeCellRenderer) tree.getCellRenderer())
						.setBorderSelectionColor((Color) UIManager
								.get("ComboBox.selectionBackground"));
			}

		} else {
			// for safe
			JList treePopupList = new JList();
			treePopupList.setName("TreePopup_list");
			treePopupList.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					togglePopup();
				}
			});
			scrollPane = new JScrollPane(treePopupList);
			add(scrollPane, BorderLayout.CENTER);
		}

		super.setName("TreePopup");
		scrollPane.setName("TreePopup_scrollPane");
	}

	/**
	 * Show the popup component.
	 * <p>
	 */
	public void show() {
		// Width follows the combo's current width; height comes from the combo setting, 200 by
		// default.
		setPreferredSize(new Dimension(comboBox.getSize().width, comboBox
				.getPopupMenuHeight()));

		Object selectedObj = comboBox.getSelectedItem();
		JTree tree = comboBox.getTree();
		if (tree != null) {
			// Assumes the selected item is a TreePath, as TreeComboBox stores it.
			if ((selectedObj != null)) {
				TreePath tp = (TreePath) selectedObj;
				tree.scrollPathToVisible(tp);
				comboBox.getTree().setSelectionPath(tp);
				// do paint selection area
				repaintSelectionAreas();
			}
			show(comboBox, 0, comboBox.getHeight());
			// Focus moves to the tree so its key listener handles Enter, Home, End and space while
			// open.
			tree.requestFocus();
		} else {
			show(comboBox, 0, comboBox.getHeight());
		}
	}

	/**
	 * Hide the popup component.
	 * <p>
	 */
	public void hide() {
		setVisible(false);
		// Property change lets the combo UI track popup visibility, since hide bypasses the
		// JPopupMenu path.
		comboBox.firePropertyChange("popupVisible", true, false);
	}

	/**
	 * Implementation for ComboPopup.getList()
	 * <p>
	 * <p>
	 * return a list ref.
	 */
	public JList getList() {
		// Unused placeholder list returned only to satisfy the ComboPopup contract.
		return list;
	}

	/**
	 * Implementation for ComboPopup.getMouseMotionListener()
	 * <p>
	 * <p>
	 * return a mouse motion listener.
	 * 
	 * @return a mouse motion listener
	 */
	public MouseMotionListener getMouseMotionListener() {
		return mouseMotionListener;
	}

	/**
	 * Implementation for ComboPopup.getKeyListener()
	 * <p>
	 * <p>
	 * return a key listener.
	 * 
	 * @return a key listener
	 */
	public KeyListener getKeyListener() {
		// No key listener is given to the combo UI; keys are handled by TreeComboBoxKeyListener
		// and the tree's own listener.
		return null;
	}

	/**
	 * Implementation for ComboPopup.uninstallingUI()
	 * <p>
	 */
	public void uninstallingUI() {
		// nothing to clean up
	}

	/**
	 * Implementation for ComboPopup.getMouseListener()
	 * <p>
	 * <p>
	 * return a mouse listener.
	 * 
	 * @return a mouse listener
	 */
	public MouseListener getMouseListener() {
		if (mouseListener == null) {
			mouseListener = new InvocationMouseHandler();
		}
		return mouseListener;
	}

	protected void firePopupMenuWillBecomeVisible() {
		super.firePopupMenuWillBecomeVisible();
		comboBox.firePopupMenuWillBecomeVisible();
	}

	protected void firePopupMenuWillBecomeInvisible() {
		super.firePopupMenuWillBecomeInvisible();
		comboBox.firePopupMenuWillBecomeInvisible();
	}

	protected void firePopupMenuCanceled() {
		super.firePopupMenuCanceled();
		comboBox.firePopupMenuCanceled();
	}

	private void togglePopup() {
		if (isVisible()) {
			hide();
		} else {
			show();
		}
	}

	/**
	 * Mouse handler that toggles the popup when the combo is pressed.
	 */
	private class InvocationMouseHandler extends MouseAdapter {

		public void mousePressed(MouseEvent mouseEvent) {
			if (!SwingUtilities.isLeftMouseButton(mouseEvent)
					|| !comboBox.isEnabled()) {
				return;
			}

			// An editable combo gives focus to its editor component when the editor accepts it;
			// otherwise the combo takes focus if enabled to.
			if (comboBox.isEditable()) {
				reqFocus();
			} else if (comboBox.isRequestFocusEnabled()) {
				comboBox.requestFocus();
			}
			togglePopup();
		}

		private void reqFocus() {
			Component editComp = comboBox.getEditor().getEditorComponent();
			if (!(editComp instanceof JComponent)
					|| ((JComponent) editComp).isRequestFocusEnabled()) {
				editComp.requestFocus();
			}
		}
	}

	/**
	 * Get rectangle of row selection area of specified treePath.
	 * <p>
	 * <code>treePath</code> : the specified TreePath.
	 * <p>
	 * 
	 * @return rectangle of row selection area of specified treePath.
	 */
	private Rectangle rowSelectionArea(TreePath treePath) {

		Rectangle rec = comboBox.getTree().getPathBounds(treePath);
		if (rec != null && comboBox.getRootPane() != null) {
			// The row band spans the root pane width from x=0 so the fill covers the whole row,
			// not just the node label.
			return new Rectangle(0, rec.y, comboBox.getRootPane().getWidth(),
					rec.height);
		}
		return null;
	}

	/**
	 * Draw rectangle of row selection area of last treePath and current one.
	 * <p>
	 */
	private void repaintSelectionAreas() {
		JTree tree = comboBox.getTree();
		if (selectionRowRec != null) {
			tree.repaint(selectionRowRec);
		}
		if (lastSelectionRowRec != null) {
			tree.repaint(lastSelectionRowRec);
		}
	}

	/**
	 * Region repaints of the popup itself are ignored.
	 */
	public void repaint(Rectangle r) {
	}

	/**
	 * Tree UI used in the popup: handles mouse and keyboard selection of
	 * nodes and draws the row selection area of the selected node.
	 */
	private class ComboBoxTreeUI extends MetalTreeUI {
		/**
		 * Set treeComboBoxSelectionListener invalid.
		 * <p>
		 * When this value is false, treeComboBoxSelectionListener will not
		 * set the selected item of the combo.
		 */
		private boolean confirmSelection = true;

		/**
		 * Mouse motion listener of the tree: moves the tree selection with
		 * the mouse.
		 */
		private MouseMotionListener treeMouseMotionListener = new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent mouseEvent) {
				// don't select if the mouse move
				confirmSelection = false;
				TreePath treePath = tree.getClosestPathForLocation(mouseEvent
						.getPoint().x, mouseEvent.getPoint().y);
				// Reference comparison only: an equal but distinct TreePath instance still resets
				// the selection.
				if (treePath != lastTreePath && treePath != null) {
					tree.setSelectionPath(treePath);
				}
				confirmSelection = true;
			}
		};

		/**
		 * Mouse listener of the tree: selects the clicked node and closes the
		 * popup.
		 */
		private MouseListener treeSelectListener = new MouseAdapter() {
			public void mousePressed(MouseEvent mouseEvent) {
				// Only a press whose click count equals the configured count selects; with a count
				// of 2 the first press of a double click is ignored.
				if (mouseEvent.getClickCount() == comboBox
						.getSeletClickCount()) {
					TreePath treePath = tree.getClosestPathForLocation(
							mouseEvent.getPoint().x, mouseEvent.getPoint().y);
					if (treePath == null) {
						return;
					}

					// select tree node here.
					if (overExpandedIcon(treePath, mouseEvent.getPoint().x,
							mouseEvent.getPoint().y)) {
						return;
					} else {
						comboBox.setSelectedItem(treePath);
						togglePopup();// closePopup
						// Clearing the menu selection path closes any popup menus still open with
						// this one.
						MenuSelectionManager defaultManager = MenuSelectionManager
								.defaultManager();
						defaultManager.clearSelectedPath();
					}
				}
			}
		};

		/**
		 * Detect whether the specified point is over icon expanded of treePath.
		 * <p>
		 * <code>treePath</code> : the specified tree path.<br>
		 * <code>posX</code> : x coordinate of specified point.<br>
		 * <code>posY</code> : y coordinate of specified point.<br>
		 * <p>
		 * 
		 * @return whether the specified point is over the expanded icon of
		 *         specified tree path.
		 */
		private boolean overExpandedIcon(TreePath treePath, int posX, int posY) {
			boolean overExpandedIcon = false;
			// Assumes every node is a DefaultMutableTreeNode; any other TreeNode type fails this
			// cast.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath
					.getLastPathComponent();
			// This leaf detection method has restricted using.
			if (node.isLeaf()) {
				return false;
			}
			Rectangle treePathRec = tree.getPathBounds(treePath);
			if (treePathRec != null) {

				// The handle is taken as a square of EXPANDEDICON_SIDE just left of the row
				// bounds: for bounds at x=40 it covers x 20 to 39.
				Rectangle expandedIconRec = new Rectangle(treePathRec.x
						- EXPANDEDICON_SIDE, treePathRec.y, EXPANDEDICON_SIDE,
						treePathRec.height);
				if (expandedIconRec.contains(posX, posY)) {
					overExpandedIcon = true;
				}
			}
			return overExpandedIcon;
		}

		/**
		 * Selection listener of the tree: remembers the selected path and
		 * passes it to the combo.
		 */
		private TreeSelectionListener treeComboBoxSelectionListener = new TreeSelectionListener() {
			/**
			 * Set the selection action of tree of the combo.
			 * 
			 * <p>
			 * <code>event</code> : method parameter
			 * 
			 * @see javax.swing.event.TreeSelectionListener#valueChanged(TreeSelectionEvent)
			 */
			public void valueChanged(TreeSelectionEvent event) {
				if (tree.getSelectionPath() != null) {
					lastTreePath = tree.getSelectionPath();
					// draw row selection area of current selected tree node.
					if (comboBox.isFillSelectionRow()) {
						selectionRowRec = rowSelectionArea(lastTreePath);
						repaintSelectionAreas();
					}

					if (confirmSelection) {
						comboBox.setSelectedItem(lastTreePath);

						if (tree.isVisible()) {
							tree.scrollPathToVisible(lastTreePath);
						}
					}
				}
			}
		};

		/**
		 * Selection keyboard listener for navigating tree nodes.
		 * <p>
		 * Enter selects the current node and closes the popup, space toggles
		 * the popup, Home and End select the first and last rows.
		 * </p>
		 */
		private KeyListener treeKeyListener = new KeyAdapter() {
			/**
			 * Invoke when a key has been pressed.
			 * 
			 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
			 * @param keyEvent
			 *            java.awt.event.KeyEvent
			 */
			public void keyPressed(KeyEvent keyEvent) {
				switch (keyEvent.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					comboBox.setSelectedItem(tree.getSelectionPath());
					togglePopup();
					MenuSelectionManager defaultManager = MenuSelectionManager
							.defaultManager();
					defaultManager.clearSelectedPath();
					break;
				case KeyEvent.VK_HOME:
					comboBox.setSelectedItem(tree.getPathForRow(0));
					break;
				case KeyEvent.VK_END:
					comboBox.setSelectedItem(tree.getPathForRow(tree.getRowCount() - 1));
					// When the tree has no rows the index is -1 and getPathForRow returns null,
					// which clears the combo selection.
					break;
				case KeyEvent.VK_SPACE:
					togglePopup();
					defaultManager = MenuSelectionManager
							.defaultManager();
					defaultManager.clearSelectedPath();
					break;

				default:
					break;
				}				
			}
		};

		/**
		 * Override paint to draw the representative of selected node in combo.
		 * <p>
		 * <code>graphics</code> : method parameter.
		 * <p>
		 * <code>component</code> : method parameter.
		 * 
		 * @see javax.swing.plaf.metal.MetalTreeUI#paint(Graphics,JComponent)
		 */
		public void paint(Graphics graphics, JComponent component) {

			if (comboBox.isFillSelectionRow()) {

				graphics.setColor((Color) UIManager
						.get("ComboBox.selectionBackground"));
				if (selectionRowRec != null) {
					graphics.fillRect(selectionRowRec.x, selectionRowRec.y,
							selectionRowRec.width, selectionRowRec.height);

					// remember last rectangle.
					lastSelectionRowRec = selectionRowRec;
				}
			}
			// The fill is drawn before the tree itself so node labels and icons paint on top of
			// it.
			super.paint(graphics, component);
		}

		/**
		 * Override installListeners to install user's listeners.
		 * 
		 * @see javax.swing.plaf.metal.MetalTreeUI#installListeners()
		 */
		protected void installListeners() {
			super.installListeners();
			tree.addMouseListener(treeSelectListener);
			tree.addMouseMotionListener(treeMouseMotionListener);
			tree.addKeyListener(treeKeyListener);
			tree.getSelectionModel().addTreeSelectionListener(
					treeComboBoxSelectionListener);
		}

		/**
		 * Override uninstallListeners to uninstall user's listeners.
		 * 
		 * @see javax.swing.plaf.metal.MetalTreeUI#uninstallListeners()
		 */
		protected void uninstallListeners() {
			super.uninstallListeners();
			tree.removeMouseListener(treeSelectListener);
			tree.removeMouseMotionListener(treeMouseMotionListener);
			tree.removeKeyListener(treeKeyListener);
			tree.getSelectionModel().removeTreeSelectionListener(
					treeComboBoxSelectionListener);
		}
	}

	/**
	 * Key listener of the combo: typed characters select the next matching
	 * tree node, Home and End select the first and last rows.
	 */
	private class TreeComboBoxKeyListener extends KeyAdapter {
		public void keyTyped(KeyEvent keyEvent) {

			JTree tree = comboBox.getTree();

			// Typed keys only act while the combo itself holds focus, not the open tree, which has
			// its own key listener.
			if (tree != null && tree.getRowCount() > 0
					&& comboBox.hasFocus()) {
				// Return in case of stamping function key to get other way a
				// select.
				if (keyEvent.isAltDown() || keyEvent.isControlDown()
						|| keyEvent.isMetaDown()) {
					return;
				}
				boolean isStartingFromSelection = true;

				char keyChar = keyEvent.getKeyChar();

				int startIndex;
				char[] ch = new char[1];
				ch[0] = keyChar;
				String prefix = new String(ch);
				// getMinSelectionRow is -1 with no selection, so the search then starts at row 0;
				// otherwise it starts one row after the selection so repeated typing of the same
				// key cycles through matches.
				startIndex = tree.getMinSelectionRow() + 1;
				if (startIndex < 0 || startIndex >= tree.getRowCount()) {
					isStartingFromSelection = false;
					startIndex = 0;
				}

				TreePath treePath = tree.getNextMatch(prefix, startIndex,
						Position.Bias.Forward);
				if (treePath != null) {
					tree.setSelectionPath(treePath);
				} else if (isStartingFromSelection) {
					treePath = tree.getNextMatch(prefix, 0,
							Position.Bias.Forward);
					if (treePath != null) {
						tree.setSelectionPath(treePath);
					}
				}

			}
		}

		public void keyPressed(KeyEvent keyEvent) {

			JTree tree = comboBox.getTree();

			if (tree != null && tree.getRowCount() > 0
					&& comboBox.hasFocus()) {
				switch (keyEvent.getKeyCode()) {
				case KeyEvent.VK_END:
					comboBox.setSelectedItem(tree.getPathForRow(tree.getRowCount() - 1));
					break;
				case KeyEvent.VK_HOME:
					comboBox.setSelectedItem(tree.getPathForRow(0));
					break;
				default:
					break;
				}
			}
		}
	}
}
