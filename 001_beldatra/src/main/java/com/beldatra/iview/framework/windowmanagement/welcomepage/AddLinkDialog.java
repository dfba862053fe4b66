package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.windowmanagement.welcomepage.CategorySettings.Category;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.templates.textfield.CharInputTextField;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * <code>AddLinkDialog</code> creates a dialog basically used for selecting
 * links from a list of links.
 */
public class AddLinkDialog extends JDialog {
	/** {@link #NORMAL_BUTTON} indicates the button type. */
	public static final int NORMAL_BUTTON = 0;
	/** {@link #DRAGGABLE_BUTTON} indicates the button type. */
	public static final int DRAGGABLE_BUTTON = 1;
	/** {@link #WORKBENCH_BUTTON} indicates the button type. */
	public static final int WORKBENCH_BUTTON = 2;

	private static final long serialVersionUID = 1L;
	
	/** {@link #res} indicates the resource bundle. */
	private static ResourceBundle res = ResourceMng
			.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/framework/windowmanagement/welcomepage/Res");

	/** {@link #DIALOG_WIDTH} indicates the width. */
	private static final int DIALOG_WIDTH = 425;
	/** {@link #DIALOG_HEIGHT} indicates the height. */
	private static final int DIALOG_HEIGHT = 330;
	/** {@link #BUTTON_WIDTH} indicates the width value for buttons. */
	private static final int BUTTON_WIDTH = 80;
	/** {@link #BUTTON_HEIGHT} indicates the height value for buttons. */
	private static final int BUTTON_HEIGHT = 21;
	/** {@link #SB_INITIAL_CAPACITY} indicates the initial capacity of the selected button lists. */
	private static final int SB_INITIAL_CAPACITY = 1;
	/** {@link #PIXEL} indicates the pixel value. */
	private static final int PIXEL = 12;
	/** {@link #ARRAY_CAPACITY} indicates the capacity of array. */
	private static final int ARRAY_CAPACITY = 10;
	/** {@link #MAX_TEXT_LENGTH} indicates the maximum text length of a button. */
	private static final int MAX_TEXT_LENGTH = 127;
	/** {@link #MIN_TEXT_LENGTH} indicates the minimum text length of a button. */
	private static final int MIN_TEXT_LENGTH = 1;
	/** {@link #btnCreate} holds the reference of a button for creation. */
	private JButton btnCreate = null;
	/** {@link #tree} holds the link tree. */
	private JTree tree = null;
	/** {@link #selectedButtons} holds the list of selected buttons. */
	private ArrayList<WelcomeTextButton> selectedButtons;
	/** {@link #model} holds the tree model. */
	private TreeModel model = null;
	/** {@link #listedWBid} is the id of listed workbench button. */
	private String listedWBid;
	/** {@link #buttonCount} holds the number of buttons. */
	private int buttonCount;
	/** {@link #searchTxtField} is the text field used for searching. */
	private CharInputTextField searchTxtField = null;
	private List<WelcomeTextButton> buttonList = null;

	/**
	 * Creates a <code>AddLinkDialog</code> instance.
	 * 
	 * @param owner
	 *            the parent window.
	 * @param buttonList
	 *            the list of links.
	 * @param btnType
	 *            indicates normal button, workbench or draggable button type.
	 * @param title
	 *            the dialog title, or <code>null</code> for the default one.
	 */
	public AddLinkDialog(final Window owner,
			final List<WelcomeTextButton> buttonList, final int btnType, final String title) {
		super(owner);
		selectedButtons = new ArrayList<WelcomeTextButton>(SB_INITIAL_CAPACITY);
		this.listedWBid = null;
		setModal(true);
		setName("AddLinkDialog");
		// The workbench id is taken only for draggable lists; it stays null for every other type
		// or an empty list.
		if ((btnType == DRAGGABLE_BUTTON) && (null != buttonList)
				&& (buttonList.size() > 0)) {
			/*
			 * The workbench id of the first button is used for the whole list.
			 */
			WelcomeTextButton button = buttonList.get(0);
			if (button instanceof DraggableButton) {
				listedWBid = ((DraggableButton) button).getWorkbenchId();
			}
		}
		setTitle(title, btnType);
		setSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));

		// The tree panel is built before the button panel, but the selection listener uses
		// btnCreate; this is fine because events only come after both exist.
		final JPanel treePanel = createTreePanel(getTreeModel(buttonList));
		final JPanel btnPanel = createButtonPanel();

		// The minimum width fits both buttons and their spacing: 80 * 2 + 3 * 12 = 196 pixels.
		setMinimumSize(new Dimension(BUTTON_WIDTH * 2 + 3 * PIXEL,
				3 * PIXEL));

		getContentPane().add(Box.createVerticalStrut(PIXEL),
				BorderLayout.PAGE_START);
		getContentPane().add(Box.createHorizontalStrut(PIXEL),
				BorderLayout.LINE_START);
		getContentPane().add(treePanel, BorderLayout.CENTER);
		getContentPane().add(Box.createHorizontalStrut(PIXEL),
				BorderLayout.LINE_END);
		getContentPane().add(btnPanel, BorderLayout.PAGE_END);

		ScreenToolKit.centerLocateToScreen(this);
		// Closing is routed through the window listener in registerEvents, which clears the
		// selection before disposing.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		HelpManager mgr = HelpManager.getInstance();
		if (btnType == WORKBENCH_BUTTON) {
			mgr.enableHelpKey(this.getRootPane(),
					"iVIEW.WelcomePage.AddWorkbenchDialog");
		} else {
			mgr.enableHelpKey(this.getRootPane(),
					"iVIEW.WelcomePage.AddShortcutDialog");
		}
	}

	/**
	 * Sets the title for this dialog.
	 * 
	 * @param title
	 *            the title to set.
	 * @param buttonType
	 *            indicates normal or workbench button type.
	 */
	protected void setTitle(final String title, final int buttonType) {
		String dialogTitle = title;
		if (null == dialogTitle) {
			dialogTitle = res.getString("Create_Link");
			if (buttonType == WORKBENCH_BUTTON) {
				dialogTitle = res.getString("Add_Workbench_Link_Title");
			}
		}
		super.setTitle(dialogTitle);
	}

	/**
	 * Creates the tree panel.
	 * 
	 * @param treeModel
	 *            the <code>TreeModel</code> instance.
	 * @return the created tree panel.
	 */
	private JPanel createTreePanel(final TreeModel treeModel) {
		final BorderLayout layout = new BorderLayout();
		layout.setVgap(5);
		final JPanel treePanel = new JPanel(layout);
		treePanel.setName("Add__LInk_Dlg_tree_panel");

		tree = new JTree(treeModel);
		tree.setName("Add_LInk_Dlg_tree");
		tree.setRootVisible(false);
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			/**
			 * {@inheritDoc}
			 * 
			 * @see javax.swing.event.TreeSelectionListener
			 *      #valueChanged(javax.swing.event.TreeSelectionEvent)
			 */
			public void valueChanged(final TreeSelectionEvent event) {
				// A null lead path means the selection was cleared, so Create is disabled without
				// checking the paths.
				if (event.getNewLeadSelectionPath() == null) {
					btnCreate.setEnabled(false);
					return;
				}
				btnCreate.setEnabled(isAllSelectedButtonsEnabled());
			}
		});
		tree.setCellRenderer(new AddLinkCellRenderer());
		tree.setShowsRootHandles(true);

		final JScrollPane scrollPane = new JScrollPane(tree);
		// context searching tool
		JPanel searchPanel = new JPanel();
		searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.X_AXIS));

		JLabel searchLabel = new JLabel(res.getString("Search"));
		searchLabel.setName("AddLinkDialog_SearchLabel");
		searchLabel.setSize(50, 20);
		searchLabel.setPreferredSize(new Dimension(50, 20));
		searchTxtField = new CharInputTextField(MIN_TEXT_LENGTH,
				MAX_TEXT_LENGTH, "");
		searchTxtField.setTooltipEnabled(true);
		searchTxtField.addKeyListener(new KeyAdapter() {
			public void keyReleased(final KeyEvent keyEvent) {
				performSearch();
			}

			public void keyPressed(final KeyEvent keyEvent) {
				// Down arrow moves from the search field into the tree at its first visible row.
				if (KeyEvent.VK_DOWN == keyEvent.getKeyCode()) {
					tree.setSelectionRow(0);
					tree.requestFocus();
				}
			}
		});

		final JLabel shortcutInfoLbl = new JLabel(res.getString("ShortcutInfo"));
		shortcutInfoLbl.setName("AddLinkDialog_ShortcutInfoLabel");
		searchPanel.add(searchLabel);
		searchPanel.add(Box.createRigidArea(new Dimension(PIXEL, 20)));
		searchPanel.add(searchTxtField);
		searchPanel.add(Box.createRigidArea(new Dimension(2, 1)));
		searchPanel.add(getStarMarkLabel());
		treePanel.add(searchPanel, BorderLayout.NORTH);
		treePanel.add(scrollPane, BorderLayout.CENTER);
		treePanel.add(shortcutInfoLbl, BorderLayout.SOUTH);
		return treePanel;
	}

	/**
	 * Creates a label displays '*'. '*' required character input in red color.
	 * 
	 * @return the label for '*'.
	 */
	private JLabel getStarMarkLabel() {
		final JLabel markLabel = new JLabel("*");
		markLabel.setForeground(Color.RED);
		return markLabel;
	}

	/**
	 * Creates the button panel.
	 * 
	 * @return the created button panel.
	 */
	private JPanel createButtonPanel() {
		final JPanel btnPanel = new JPanel();
		final FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT,
				PIXEL / 3, PIXEL);
		btnPanel.setLayout(flowLayout);
		btnPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 8));
		btnPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		btnPanel.setName("Function_LInk_Dlg_btn_panel");

		btnCreate = new JButton(res.getString("TreeDialog_Create"));
		btnCreate.setMnemonic('C');
		btnCreate.setName("Function_LInk_Dlg_Create_Btn");
		btnCreate.setEnabled(false);
		btnCreate.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		
		final JButton btnCancel = new JButton(res.getString("TreeDialog_Cancel"));
		btnCancel.setName("Function_LInk_Dlg_CANCEL_Btn");
		btnCancel.addActionListener(new ActionListener() {
			/** {@inheritDoc} */
			public void actionPerformed(final ActionEvent e) {
				// Cancel leaves the selection list empty, so callers see no buttons chosen.
				selectedButtons.clear();
				tree.clearSelection();
				// After a search the model holds the pruned tree; it is rebuilt from the full list
				// so the dialog opens complete if shown again.
				if(searchTxtField.getText().trim().length() != 0){
					refreshDialog(buttonList);
					searchTxtField.setText("");
				}
				dispose();
			}
		});
		btnCancel.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));

		registerEvents();
		btnPanel.add(btnCreate);
		btnPanel.add(btnCancel);
		ScreenToolKit.setDefaultButtons(btnCreate, btnCancel);
		return btnPanel;
	}

	/**
	 * Creates a tree model from a list of buttons.
	 * 
	 * @param buttonListArg
	 *            the list of buttons.
	 * @return the generated tree model.
	 */
	private TreeModel getTreeModel(final List<WelcomeTextButton> buttonListArg) {
		buttonList = buttonListArg;
		buttonCount = 0;
		// A null list gives a null model, so the tree shows nothing; buttonCount stays 0.
		if (buttonListArg == null) {
			return null;
		}
		DefaultMutableTreeNode child;
		DefaultMutableTreeNode parent;
		final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
		parent = null;
		child = null;
		String category;
		boolean isFound;
		Object userObject;
		String categoryResName;
		final List<DefaultMutableTreeNode> childList = new ArrayList<DefaultMutableTreeNode>(
				ARRAY_CAPACITY);
		String userObjectName;
		for (final WelcomeTextButton button : buttonListArg) {
			// Hidden buttons are left out of the tree and of buttonCount.
			if (!button.isVisible()) {
				continue;
			}
			child = new DefaultMutableTreeNode(button);
			category = button.getCategory();
			categoryResName = button.getCategoryResName();
			if (null != category && 0 != category.length()) {
				final ArrayList<Category> parentNodes = CategorySettings
						.getInstance().getParentNodes(category);
				/*
				 * If the category has a known hierarchy, the button is placed
				 * under it; otherwise it is attached to a category node found
				 * in the tree or to a newly created one.
				 */
				if (0 < parentNodes.size()) {
					appendCategoryNodes(root, parentNodes, child);
					buttonCount++;
					continue;
				}
				isFound = false;
				userObject = null;
				// Breadth-first search over the whole tree, so a category with this name at any
				// depth is reused, not only a top-level one.
				for (final Enumeration enumeration = root
						.breadthFirstEnumeration(); enumeration
						.hasMoreElements();) {
					parent = (DefaultMutableTreeNode) enumeration.nextElement();
					userObject = parent.getUserObject();
					userObjectName = userObject.toString();
					if (userObject instanceof Category) {
						userObjectName = ((Category) userObject).getName();
					}
					if (!category.equals(userObjectName)) {
						continue;
					}
					isFound = true;
					break;
				}
				if (!isFound) {
					final Category addingCategory = CategorySettings
							.getInstance().getNewCatergory(category,
									categoryResName, null, Integer.MAX_VALUE);
					parent = new DefaultMutableTreeNode(addingCategory);
					final int insertIndex = getInsertIndex(child, parent);
					parent.insert(child, insertIndex);
					buttonCount++;
					root.add(parent);
				} else {
					final int insertIndex = getInsertIndex(child, parent);
					parent.insert(child, insertIndex);
					buttonCount++;
				}
				continue;
			}
			// Buttons without a category are kept aside and inserted under the root after the
			// loop, once all category nodes exist.
			childList.add(child);
			buttonCount++;
		}

		/*
		 * There is no category for the following buttons. Hence these buttons
		 * included in root.
		 */
		for (final DefaultMutableTreeNode childNode : childList) {
			root.insert(childNode, getInsertIndex(childNode, root));
		}

		// Merging runs after every node is placed, because categories with the same display text
		// can be created by different branches above.
		mergeSameDisplayCategories(root);
		model = new DefaultTreeModel(root);
		return model;
	}

	/**
	 * Method mergeSameDisplayCategories used to merge two same display text
	 * categories. used recursive method to do so.
	 * 
	 * @param root
	 *            DefaultMutableTreeNode object which all categories inserted
	 */
	private void mergeSameDisplayCategories(final DefaultMutableTreeNode root) {
		// Siblings are merged before descending so that children from merged duplicates are merged
		// again at the next level.
		mergeSameChildren(root);
		DefaultMutableTreeNode child = null;
		final Enumeration<?> enumeration = root.children();
		while (enumeration.hasMoreElements()) {
			child = (DefaultMutableTreeNode) enumeration.nextElement();
			if (child.isLeaf()) {
				continue;
			}
			// recursive call
			mergeSameDisplayCategories(child);
		}
	}

	/**
	 * Method mergeSameChildren used to merge same display categories.
	 * particular category should be presented just only one time. if it is
	 * found twice, then merge them into one.
	 * 
	 * @param root
	 *            the node whose category children are merged.
	 */
	private void mergeSameChildren(final DefaultMutableTreeNode root) {
		DefaultMutableTreeNode child1;
		DefaultMutableTreeNode child2;
		String text1;
		String text2;
		boolean equals;
		child1 = null;
		child2 = null;
		// Only non-leaf children, that is categories, are compared; the bound stops at the
		// second-to-last child because each child is compared only with those after it.
		for (int i = 0; i < root.getChildCount() - 1; i++) {
			child1 = (DefaultMutableTreeNode) root.getChildAt(i);
			if (child1.isLeaf()) {
				continue;
			}
			text1 = child1.toString();
			for (int j = i + 1; j < root.getChildCount(); j++) {
				child2 = (DefaultMutableTreeNode) root.getChildAt(j);
				if (child2.isLeaf()) {
					continue;
				}
				text2 = child2.toString();
				//check equals with ignore null character.
				equals = ResourceUtil.areEquals(text1, text2);
				if (equals) {
					// The later duplicate is emptied into the earlier one and removed, and j is
					// stepped back so the child that shifted into slot j is still checked.
					moveChildren(child2, child1);
					root.remove(j);
					j--;
				}
			}
		}
	}

	/**
	 * Method moveChildren used to move particular node children to another node
	 * object.
	 * 
	 * @param srcNode
	 *            DefaultMutableTreeNode object which one source node.
	 * @param destNode
	 *            DefaultMutableTreeNode object which one destination node.
	 */
	private void moveChildren(final DefaultMutableTreeNode srcNode,
			final DefaultMutableTreeNode destNode) {
		while (srcNode.getChildCount() > 0) {
			// Adding a node to another parent detaches it from the source, so the first child
			// changes each pass and the loop ends when the source is empty.
			destNode.add((DefaultMutableTreeNode) srcNode.getFirstChild());
		}
	}

	/**
	 * Appends nodes into the dialog's tree view.
	 * 
	 * @param root
	 *            root node to which the generated tree view attaches.
	 * @param parentNodes
	 *            node hierarchy which is used as root path in the tree view.
	 * @param child
	 *            node which is used as leaf node.
	 */
	private void appendCategoryNodes(final DefaultMutableTreeNode root,
			final ArrayList<Category> parentNodes,
			final DefaultMutableTreeNode child) {
		// Finds the deepest category node already in the tree that matches the front of the
		// hierarchy, so only the missing lower levels are created.
		DefaultMutableTreeNode node = getAvailableNode(root, parentNodes, 0);
		int index = 0;
		int insertIndex;
		if (null != node) {
			final TreeNode[] path = node.getPath();
			if (null != path) {
				// A path is root plus found nodes, so its length minus one is the number of
				// hierarchy levels that already exist and the first index to create. Example:
				// root, A, B gives 2, so creation starts at parentNodes[2].
				index = path.length - 1;
			}
		} else {
			// No matching first level means the whole hierarchy is built under the root from index
			// 0.
			node = root;
		}

		final int parentNodesCount = parentNodes.size();
		Category nodeCategory = null;
		DefaultMutableTreeNode addingNode;
		for (; index < parentNodesCount; index++) {
			nodeCategory = parentNodes.get(index);
			addingNode = new DefaultMutableTreeNode(nodeCategory);
			insertIndex = getInsertIndex(addingNode, node);
			node.insert(addingNode, insertIndex);
			node = addingNode;
		}
		insertIndex = getInsertIndex(child, node);
		node.insert(child, insertIndex);
	}

	/**
	 * Gets the available node from a parent note.
	 * 
	 * @param sourceNode
	 *            the parent node.
	 * @param parentNodes
	 *            the nodes which needs to find in parent node.
	 * @param parentNodeIndex
	 *            the parent node index.
	 * @return the available node.
	 */
	private DefaultMutableTreeNode getAvailableNode(
			final DefaultMutableTreeNode sourceNode,
			final ArrayList<Category> parentNodes, final int parentNodeIndex) {
		final Category searchCategory = parentNodes.get(parentNodeIndex);
		final String searchingNode = searchCategory.getName();
		String nodeName;
		DefaultMutableTreeNode foundNode = null;

		// Validating each node into a source node.
		for (int index = 0; index < sourceNode.getChildCount(); index++) {
			final DefaultMutableTreeNode node = (DefaultMutableTreeNode) sourceNode
					.getChildAt(index);
			// Fetching data from user object. The data can be displayed in the
			// tree.
			if (!node.isLeaf()) {
				final Object currUserObj = node.getUserObject();
				nodeName = currUserObj.toString();
				if (currUserObj instanceof Category) {
					final Category currCategory = (Category) node
							.getUserObject();
					nodeName = currCategory.getName();
				}
				// If the node is found in a source node, then find next node
				// from a parent node in a hierarchy order.
				if (nodeName.equals(searchingNode)) {
					// Goes deeper only while hierarchy entries remain; if the deeper search fails,
					// this node is still the deepest match.
					if ((parentNodeIndex + 1) < parentNodes.size()) {
						foundNode = getAvailableNode(node, parentNodes,
								parentNodeIndex + 1);
						if (null != foundNode) {
							return foundNode;
						}
					}
					foundNode = node;
					break;
				}
			}
		}
		return foundNode;
	}

	/**
	 * Gets the selected buttons from the dialog.
	 * 
	 * @return the selected buttons.
	 */
	ArrayList<WelcomeTextButton> getSelectedButtons() {
		return selectedButtons;
	}

	/**
	 * Registers event functions for create button and for the dialog.
	 */
	private void registerEvents() {
		btnCreate.addActionListener(new ActionListener() {
			/** {@inheritDoc} */
			public void actionPerformed(final ActionEvent e) {
				// The list is replaced, not filled, so an earlier returned list is left unchanged.
				selectedButtons = getSelectedTreeButtons();
				tree.clearSelection();
				if(searchTxtField.getText().trim().length() != 0){
					refreshDialog(buttonList);
					searchTxtField.setText("");
				}
				dispose();
			}
		});
		addWindowListener(new WindowAdapter() {
			/** {@inheritDoc} */
			public void windowClosing(final WindowEvent e) {
				selectedButtons.clear();
				tree.clearSelection();
				if(searchTxtField.getText().trim().length() != 0){
					refreshDialog(buttonList);
					searchTxtField.setText("");
				}
				dispose();
			}
		});
	}

	/**
	 * Checks whether at least one button is selected and all selected buttons
	 * are enabled.
	 * 
	 * @return <code>true</code> if all selected buttons are enabled,
	 *         otherwise <code>false</code>.
	 */
	private boolean isAllSelectedButtonsEnabled() {
		boolean hasOnlyEnabledButtons = true;
		boolean isButtonSelected = false;
		final TreePath treePaths[] = tree.getSelectionPaths();
		DefaultMutableTreeNode node = null;
		Object button = null;

		// getSelectionPaths returns null when nothing is selected; this method is only called
		// after the listener has seen a non-null lead path.
		for (int i = 0; i < treePaths.length; i++) {
			if (null == treePaths[i]) {
				continue;
			}
			node = (DefaultMutableTreeNode) treePaths[i]
					.getLastPathComponent();
			if (null == node) {
				continue;
			}
			button = node.getUserObject();
			if (null != button) {
				/*
				 * Selected category nodes are skipped.
				 */
				if (button instanceof WelcomeTextButton) {
					isButtonSelected = true;
					/* If any one button is disabled */
					if (button instanceof WorkbenchButton) {
						// A workbench button that is already selected counts as disabled, matching
						// how the renderer greys it out.
						if (((WorkbenchButton) button).isSelected()) {
							hasOnlyEnabledButtons = false;
							break;
						}
					}
					if (button instanceof DraggableButton) {
						if (!((DraggableButton) button).isEnabled()) {
							hasOnlyEnabledButtons = false;
							break;
						}
					}
				}
			}
		}
		return (isButtonSelected && hasOnlyEnabledButtons);
	}

	/**
	 * Gets the list of selected buttons.
	 * 
	 * @return the list of selected buttons.
	 */
	protected ArrayList<WelcomeTextButton> getSelectedTreeButtons() {
		final ArrayList<WelcomeTextButton> buttons = new ArrayList<WelcomeTextButton>(
				SB_INITIAL_CAPACITY);
		final TreePath treePaths[] = tree.getSelectionPaths();
		DefaultMutableTreeNode node = null;
		Object button = null;

		// As above, this assumes at least one selected path, which holds because Create is only
		// enabled then.
		for (int i = 0; i < treePaths.length; i++) {
			if (null == treePaths[i]) {
				continue;
			}
			node = (DefaultMutableTreeNode) treePaths[i]
					.getLastPathComponent();
			if (null == node) {
				continue;
			}
			button = node.getUserObject();
			if (null != button) {
				/*
				 * Selected category nodes are skipped.
				 */
				if (button instanceof WelcomeTextButton) {
					// Disabled buttons are dropped silently, so the result can be shorter than the
					// selection or empty.
					if (((WelcomeTextButton) button).isEnabled()) {
						buttons.add((WelcomeTextButton) button);
					}
				}
			}
		}
		return buttons;
	}

	/**
	 * Rebuilds the tree from the given list of buttons.
	 * 
	 * @param buttonList	the list of buttons to show.
	 */
	protected void refreshDialog(List<WelcomeTextButton> buttonList){
		tree.setModel(getTreeModel(buttonList));
		tree.revalidate();
		tree.updateUI();
		getContentPane().repaint();
	}
	
	/**
	 * This class describes the cell renderer of AddLinkDialog.
	 */
	private class AddLinkCellRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = 3435697327376458008L;

		/**
		 * Renders button nodes with their display name and greys out the
		 * buttons which can't be added.
		 * 
		 * @param tree
		 *            {@link JTree} instance
		 * @param value
		 *            represents the object value of the node
		 * @param sel
		 *            indicates that node is selected or not
		 * @param expanded
		 *            indicates that node is expanded or collapsed
		 * @param leaf
		 *            indicates that node is a child node or not
		 * @param row
		 *            represents row number of the node
		 * @param hasFocus
		 *            represents the focus of node
		 * @return the tree cell rendered component
		 * @see javax.swing.tree.DefaultTreeCellRenderer
		 *      #getTreeCellRendererComponent(javax.swing.JTree,
		 *      java.lang.Object, boolean, boolean, boolean, int, boolean)
		 */
		public Component getTreeCellRendererComponent(final JTree tree,
				final Object value, final boolean sel, final boolean expanded,
				final boolean leaf, final int row, final boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded,
					leaf, row, hasFocus);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			if(leaf && node.getUserObject() instanceof WelcomeTextButton) {
				// Retrieving the user object to get the button display name.
				WelcomeTextButton item = (WelcomeTextButton) node
						.getUserObject();
				setText(getDisplayName(item));
				/*
				 * If the button is not workbench, then the buttons
				 * enabled/disable state is handled.
				 */
				if(!(item instanceof WorkbenchButton)) {
					if (!item.isEnabled()) {
						if (!sel) {
							setEnabled(false);
							setDisabledIcon(getDefaultLeafIcon());
						} else {
							setForeground(new Color(163, 163, 163));
						}
					}
				} else {
					/*
					 * Disabling the workbench button if it is already selected.
					 */
					if (item.isSelected()) {
						if (!sel) {
							setEnabled(false);
							setDisabledIcon(getDefaultLeafIcon());
						} else {
							setForeground(new Color(163, 163, 163));
						}
					}
				} 
			}
			return this;
		}
	}

	/**
	 * Gets the display name of a button; a blank placeholder is used when the
	 * button has no full name.
	 * 
	 * @param item
	 *            <code>welcome text</code> button
	 * @return the display name for each button.
	 */
	private String getDisplayName(final WelcomeTextButton item) {
		String displayName = item.getFullName();
		if (null == displayName || displayName.trim().length() == 0) {
			// A blank run of spaces keeps the row wide enough to be seen and clicked when the full
			// name is empty.
			displayName = "          ";
		}
		return displayName;
	}

	/**
	 * Gets the listed workbench id.
	 * 
	 * @return the workbench id.
	 */
	final String getListedWBid() {
		return listedWBid;
	}

	/**
	 * Gets the number of buttons included in the dialog.
	 * 
	 * @return the number of buttons included in the dialog.
	 */
	final int getButtonCount() {
		return buttonCount;
	}

	/**
	 * This method provides the index at which the 'childNode' can be attached
	 * to 'parentNode' w.r.t serial number in the categoryproperties.
	 * 
	 * @param childNode
	 *            node which needs to be attached
	 * @param parentNode
	 *            node in which the child node needs to be attached.
	 * @return the index location.
	 */
	private int getInsertIndex(final DefaultMutableTreeNode childNode,
			final DefaultMutableTreeNode parentNode) {
		final CategorySettings settings = CategorySettings.getInstance();
		int serialNmuber = 0;
		if (childNode.getUserObject() instanceof WelcomeTextButton) {
			serialNmuber = ((WelcomeTextButton) childNode.getUserObject())
					.getSeqenceNumber();
		} else {
			// Any user object that is not a button is assumed to be a Category; another type would
			// fail this cast.
			final Category childCategory = (Category) childNode
					.getUserObject();
			final String childNodeName = childCategory.getName();
			serialNmuber = settings.findCategorySerialNumber(childNodeName);
		}
		int childCount = parentNode.getChildCount();
		DefaultMutableTreeNode siblingNode;
		String siblingName;
		Category siblingCategory;
		int siblingSerial;
		// Siblings are taken to be ordered by serial number: the child goes before the first
		// sibling with a larger serial, or right after the first with an equal one. Example:
		// siblings 1, 3, 5 and serial 4 give index 2; serial 3 gives index 2 as well.
		for (int index = 0; index < childCount; index++) {
			siblingNode = (DefaultMutableTreeNode) parentNode.getChildAt(index);
			if (siblingNode.getUserObject() instanceof WelcomeTextButton) {
				siblingSerial = ((WelcomeTextButton) siblingNode
						.getUserObject()).getSeqenceNumber();
			} else {
				siblingCategory = (Category) siblingNode.getUserObject();
				siblingName = siblingCategory.getName();
				siblingSerial = settings.findCategorySerialNumber(siblingName);
			}
			if (siblingSerial > serialNmuber) {
				childCount = index;
				break;
			}
			if (siblingSerial == serialNmuber) {
				childCount = index + 1;
				break;
			}
		}
		// When no sibling stops the scan, this is the child count, so the node is appended at the
		// end.
		return childCount;
	}

	/**
	 * Filters the tree by the text of the search field.
	 */
	private void performSearch() {
		// Clearing the search field restores the full tree, collapses everything and then expands
		// only the hidden root so the top-level categories show.
		if (searchTxtField.getText().trim().length() == 0) {
			refreshDialog(buttonList);                                                                   // initialize
			expandAll(false);
			tree.expandPath(new TreePath(model.getRoot()));
		} else {
			ArrayList<DefaultMutableTreeNode> matchNode = new ArrayList<DefaultMutableTreeNode>();
			ArrayList<DefaultMutableTreeNode> removeNode = new ArrayList<DefaultMutableTreeNode>();
			getTreeNode(searchTxtField.getText(), new TreePath(model.getRoot()), matchNode, removeNode);
			// Each removed leaf is detached, then every ancestor left without children is removed
			// too, stopping at the root, so no empty category folders stay visible.
			for (int i = 0; i < removeNode.size(); i++) {
				DefaultMutableTreeNode chknode = (DefaultMutableTreeNode) removeNode.get(i).getParent();
				chknode.remove(removeNode.get(i));
				while (chknode.getChildCount() == 0 && !chknode.isRoot()) {
					DefaultMutableTreeNode parent = (DefaultMutableTreeNode) chknode.getParent();
					parent.remove(chknode);
					chknode = parent;
				}
			}
			// An empty match list means every leaf was pruned; the tree is given no model rather
			// than an empty root.
			if (matchNode.isEmpty()) {                                                                         // not find matching result
				tree.setModel(null);
			} else {
				tree.setModel(model);
				expandAll(true);
			}
			// The filtered nodes were removed from the current model's nodes, so this rebuilds a
			// fresh unfiltered model into the field for the next keystroke; the tree keeps showing
			// the pruned model it was given above, and refreshDialog is not used here because it
			// would replace that view.
			getTreeModel(buttonList);
			tree.revalidate();
			tree.updateUI();
		}
	}

	/**
	 * Method used open all tree data in AddLinkDialog.
	 * 
	 * @param state	: state used to check the treeNode status expand or not
	 */
	private void expandAll(boolean state) {
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		expandAll(new TreePath(root), state);
	}
	/**
	 * Expands or collapses the given path and all paths below it.
	 */
	private void expandAll(TreePath parent, boolean state) {
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		// The child count is never negative, so this check always passes and leaves also reach the
		// expand or collapse step.
		if (node.getChildCount() >= 0) {
			TreeNode treeNode = null;
			TreePath path = null;
			for (Enumeration enumeration = node.children(); enumeration.hasMoreElements();) {
				treeNode = (TreeNode) enumeration.nextElement();
				path = parent.pathByAddingChild(treeNode);
				expandAll(path, state);
			}
		}

		// Children are handled before the parent, so collapsing ends with the parent collapsed.
		if (state) {
			tree.expandPath(parent);
		} else {
			tree.collapsePath(parent);
		}
	}

	/**
	 * Method to check for matching result with "value"
	 * 
	 * @param value	:  String to be checked for, if exist in search result
	 * @param curTreePath : path whose children are checked
	 * @param matchNode   : collects the matching leaf nodes
	 * @param removedNode : collects the leaf nodes that don't match
	 */
	private void getTreeNode(String value, TreePath curTreePath, ArrayList<DefaultMutableTreeNode> matchNode,
			ArrayList<DefaultMutableTreeNode> removedNode) {
		DefaultMutableTreeNode child;
		// Walks the model rather than the tree, so it works on the model that is about to be
		// pruned.
		int childCount = model.getChildCount(curTreePath.getLastPathComponent());
		TreePath searchPath;
		for (int index = 0; index < childCount; index++) {
			child = (DefaultMutableTreeNode) model.getChild(curTreePath.getLastPathComponent(), index);
			// Leaf nodes are assumed to hold a WelcomeTextButton; a category node with no children
			// would be a leaf and fail this cast. Matching is case-insensitive substring on the
			// full name.
			if (child.isLeaf() && !CommonUtil.convertStrToLowerCase(((WelcomeTextButton) child.getUserObject()).getFullName()).contains(CommonUtil.convertStrToLowerCase(value))) {
				removedNode.add(child);
			} else if (child.isLeaf()) {
				matchNode.add(child);
			}

			searchPath = curTreePath.pathByAddingChild(child);
			// Recursion also descends into leaves, where the child count is zero and nothing
			// happens.
			getTreeNode(value, searchPath, matchNode, removedNode);
		}
	}

}
