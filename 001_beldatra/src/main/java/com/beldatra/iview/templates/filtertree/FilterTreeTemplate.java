package com.beldatra.iview.templates.filtertree;

import com.beldatra.iview.templates.tree.ITreeStyleInterface;
import com.beldatra.iview.templates.tree.TreeTemplate;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Provides a tree template which supports node check box.
 * 
 * <p>
 * This class provides the capabilities of tree template and basically supports
 * node check box in order to select node. You don't need to set any class of
 * cell render to this class if you need selection box. However, you also can
 * specify your cell render to replace the cell render in this class.
 * 
 * <p>
 * The cell render in this class is FilterTreeCellRenderer.
 * You can get node informations by call the method getUserObject in node,
 * specify node's renderer function by transforming user object to
 * FilterTreeCell.
 */
public class FilterTreeTemplate extends TreeTemplate {
	private static final long serialVersionUID = 1L;
	/**
	 * The default row hight of each tree row.
	 */
	private static final int DEFAULT_ROW_HIGHT = 20;

	public static final int RADIO_SELECT_NONE = 0; // none radio is selected
	public static final int RADIO_SELECT_FIRST = 1; // select the first child
												// radio
	public static final int RADIO_SELECT_LAST = -1; // select the last child
												// radio

	public static final int NOTIFY_PARENT_NODE = 0; // notify only the parent
												// node of a changed node
	public static final int NOTIFY_SUPERIOR_NODE = 1; // notify all superior
												// nodes of a changed node

	
	protected String keyString = "SPACE";
	protected String actionMapKey = "SPACE";
	/**
	 * The same renderer instance is kept so the icon setters below act on the renderer installed
	 * in the constructors.
	 */
	protected FilterTreeCellRenderer cellRenderer = new FilterTreeCellRenderer();
	/**
	 * Empty action bound to SPACE so the key maps to a handler that does nothing with the event.
	 */
	protected AbstractAction action = new AbstractAction() {
		private static final long serialVersionUID = 1L;
		@Override
		public void actionPerformed(ActionEvent e) {
		};
	};

	/**
	 * Whether more than one node can be selected.
	 * 
	 */
	private boolean multiSelectable = true;

	/**
	 * Enable / Disable linkage option.
	 * 
	 */
	private boolean linkageFlag = false;
	
	// policy of notifing nodes' state
	private int notifyPolicy = NOTIFY_PARENT_NODE;

	/**
	 * Create a FilterTree Panel from the style manager.
	 * 
	 * @param manager ITreeStyleInterface
	 */
	public FilterTreeTemplate(ITreeStyleInterface manager) throws Exception {
		// The event handler, renderer, row height and key binding are installed after the
		// superclass is built, so they replace whatever the style manager set up.
		super(manager);
		setTreeEventHandler(new FilterTreeEventHandler(this));
		setCellRenderer(cellRenderer);
		setShowsRootHandles(true);
		setRowHeight(DEFAULT_ROW_HIGHT);
		setKeyDefaultAction(KeyStroke.getKeyStroke(keyString), actionMapKey,
			action);
	}
 
	/**
	 * Create a commom FilterTree Panel.
	 * 
	 */
	public FilterTreeTemplate() {
		// Same setup as the manager constructor; keep the two in step when changing either.
		setTreeEventHandler(new FilterTreeEventHandler(this));
		setCellRenderer(cellRenderer);
		setShowsRootHandles(true);
		setRowHeight(DEFAULT_ROW_HIGHT);
		setKeyDefaultAction(KeyStroke.getKeyStroke(keyString), actionMapKey,
				action);
	}

	// notify node that state changed down
	public static void refreshDown(DefaultMutableTreeNode node, int iState) {
		// Defaults to giving a radio node's selection to its first eligible child.
		refreshDown(node, iState, RADIO_SELECT_FIRST);
	}

	// notify node that state changed down
	public static void refreshDown(DefaultMutableTreeNode node, int iState,
			int radioSelectChoice) {
		// partly selected state is not passed down
		if (iState == 2)
			return;
		// Nodes whose user object is not a FilterTreeCell are left untouched, and so are their
		// children.
		Object obj = node.getUserObject();
		if (obj instanceof FilterTreeCell) {
			FilterTreeCell treeCell = (FilterTreeCell) obj;
			DefaultMutableTreeNode childTreeNode = null;
			int iChildCount = node.getChildCount();
			// Radio handling applies only when selecting a radio node with at least two children;
			// with one child or when deselecting, the state is copied down to every child.
			if (treeCell.isRadio() == true && iChildCount >= 2 && iState == 1) {
				switch (radioSelectChoice) {
				// if select the last one
				case RADIO_SELECT_LAST:
					boolean hasFound = false;
					// Walks from the last child so the first eligible child met is the last one;
					// every other child is deselected.
					for (int i = iChildCount - 1; i >= 0; i--) {
						childTreeNode = (DefaultMutableTreeNode) node
								.getChildAt(i);
						// Children with a hidden checkbox are skipped as candidates and deselected
						// instead; their user object is cast without a check.
						if (childTreeNode != null && hasFound == false
								&& ((FilterTreeCell) childTreeNode
										.getUserObject()).isHideCheckbox() == false) {
							refreshDown(childTreeNode, iState, radioSelectChoice);
							hasFound = true;
						} else {
							// DESELECTED state
							refreshDown(childTreeNode,
									0,
									radioSelectChoice);
						}
					}
					// partly selected state
					treeCell.changeState(2);
					// The parent is recomputed from its children, so its state is settled here
					// instead of by the caller.
					refreshUp(node);
					break;
				// if not select any elements
				case RADIO_SELECT_NONE:
					// Every child is deselected, so the radio node itself ends up deselected.
					for (int i = 0; i < iChildCount; i++) {
						childTreeNode = (DefaultMutableTreeNode) node
								.getChildAt(i);
						if (childTreeNode != null) {
							// DESELECTED state
							refreshDown(childTreeNode,
									0,
									radioSelectChoice);
						}
					}
					// DESELECTED state
					treeCell.changeState(0);
					refreshUp(node);
					break;
				// select the first one
				case RADIO_SELECT_FIRST:
				// Any unknown choice value behaves like RADIO_SELECT_FIRST.
				default:
					hasFound = false;
					for (int i = 0; i < iChildCount; i++) {
						childTreeNode = (DefaultMutableTreeNode) node
								.getChildAt(i);
						if (childTreeNode != null && hasFound == false
								&& ((FilterTreeCell) childTreeNode
										.getUserObject()).isHideCheckbox() == false) {
							refreshDown(childTreeNode, iState, radioSelectChoice);
							hasFound = true;
						} else {
							// DESELECTED state
							refreshDown(childTreeNode,
									0,
									radioSelectChoice);
						}
					}
					// partly selected state
					treeCell.changeState(2);
					refreshUp(node);
					break;
				}
			} else {
				// Non-radio case: the node takes the new state first, then each child gets the
				// same state recursively.
				treeCell.changeState(iState);
				DefaultMutableTreeNode child = null;
				for (int i = 0; i < iChildCount; i++) {
					child = (DefaultMutableTreeNode) node.getChildAt(i);
					if (child != null)
						refreshDown(child, iState, radioSelectChoice);
				}
			}
		}
	};

	// notify node that state changed up
	public static void refreshUp(DefaultMutableTreeNode node) {
		// Null means nothing to propagate; recursion also ends at the root, whose parent is null.
		if (node == null) {
			return;
		}
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
		Object obj = null;
		int iLastState; // the state of nodes that will automatic syn.
		int iTempState; // temp state
		DefaultMutableTreeNode child = null;
		if (parent != null) {
			obj = parent.getUserObject();
			if (obj instanceof FilterTreeCell) {
				FilterTreeCell cellObj = (FilterTreeCell) obj;
				int iChildCount = parent.getChildCount();
				// if the node has been changed to selected or partly selected state,
				// change others to be deselected state 
				if (cellObj.isRadio() == true
						&& (((FilterTreeCell) node.getUserObject()).getState() == 1 || ((FilterTreeCell) node
								.getUserObject()).getState() == 2)) {
					for (int i = 0; i < iChildCount; i++) {
						child = (DefaultMutableTreeNode) parent.getChildAt(i);
						if (child != node && child != null) {
							if (child.getUserObject() instanceof FilterTreeCell) {
								refreshDown(child,
										0);
							}
						}
					}
				}
				
				// -1 means no state collected yet; the loop gives the parent the shared child
				// state, or 2 if any child is partly selected or two children differ. Example:
				// children 1, 1, 0 give 2; children 0, 0 give 0.
				iLastState = -1;
				child = null;
				for (int i = 0; i < iChildCount; i++) {
					child = (DefaultMutableTreeNode) parent.getChildAt(i);
					iTempState = -1;
					if (child != null
							&& child.getUserObject() instanceof FilterTreeCell) {
						iTempState = ((FilterTreeCell) child.getUserObject())
								.getState();
					}
					// A child without a FilterTreeCell stops the scan; if it is the first child,
					// the parent keeps its state.
					if (iTempState == -1) {
						break;
					}
					if (iLastState == -1) {
						iLastState = iTempState;
					} else if (2 == iTempState
							|| iLastState != iTempState) {
						iLastState = 2;
						break;
					}
				}
				if (iLastState != -1) {
					cellObj.changeState(iLastState);
				}
				// Recurses so every ancestor is recomputed up to the root.
				refreshUp(parent);
			}
		}
	}

	/**
	 * Add a listener used to listen the changed node in tree. If you need to
	 * add listener, you can get the changed node by instance of FilterTreeCell
	 * 
	 * @param nccl
	 *            NodeCheckChangeListener
	 */
	public void addNodeCheckChangeListener(NodeCheckChangeListener nccl) {
		listenerList.add(NodeCheckChangeListener.class, nccl);
	}

	/**
	 * Remove a listener of changed node.
	 * 
	 * @param nccl
	 *            NodeCheckChangeListener
	 */
	public void removeNodeCheckChangeListener(NodeCheckChangeListener nccl) {
		listenerList.remove(NodeCheckChangeListener.class, nccl);
	}

	// handle the listeners, fire the event when tree state changed.
	public void fireNodeCheckChanged(TreePath path, FilterTreeCell cell, int newState, int oldState) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		NodeCheckChangeEvent event = null;
		event = new NodeCheckChangeEvent(this, path, cell, newState, oldState);
		// The listener list stores class and listener in pairs, so the loop steps by two from the
		// end, notifying the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == NodeCheckChangeListener.class) {
				((NodeCheckChangeListener) listeners[i + 1])
						.nodeCheckChanged(event);
			}
		}
	}

	
	/**
	 * <pre>
	 * To get the tree of all unchecked nodes from node.
	 * 
	 * <b>* The unchecked nodes means all the nodes which state is "unselected" and "undetermined".</b>
	 * </pre>
	 * 
	 * @param node
	 *            : node from which all unchecked nodes to be retrieved.
	 * @return TreeNode : all unchecked nodes or null if the node holds no FilterTreeCell
	 * 
	 */
	public static TreeNode getAllUnCheckedNodes(final DefaultMutableTreeNode node) {
		// Returns null for a node without a FilterTreeCell; a null node throws.
		if (node.getUserObject() instanceof FilterTreeCell) {
			return unCheckedTreeNode(node);
		}
		return null;
	}

	/**
	 * <pre>
	 * To get the tree of unchecked nodes start with node.
	 * 
	 * * <b>The unchecked nodes means all the nodes which state is "unselected" and "undetermined".</b>
	 * </pre>
	 * 
	 * @param node
	 *            : root node
	 * @return DefaultMutableTreeNode : unchecked tree node
	 */
	public static DefaultMutableTreeNode unCheckedTreeNode(
			DefaultMutableTreeNode node) {
		DefaultMutableTreeNode clonedNode = null;
		Object child = null;
		Object childUserObjct = null;
		DefaultMutableTreeNode tempNode = null;
		if (node.getUserObject() instanceof FilterTreeCell
				&& ((FilterTreeCell) node.getUserObject()).getState() != 1) {
			// clone is shallow: the copy shares the user object and starts without children, so
			// only matching children are added below.
			clonedNode = (DefaultMutableTreeNode) node.clone();
			Enumeration es = node.children();
			while (es.hasMoreElements()) {
				child = es.nextElement();
				if (child instanceof DefaultMutableTreeNode) {
					childUserObjct = ((DefaultMutableTreeNode) child)
							.getUserObject();
					if (childUserObjct instanceof FilterTreeCell
							&& ((FilterTreeCell) childUserObjct).getState() != 1) {
						tempNode = unCheckedTreeNode((DefaultMutableTreeNode) child);
						if (tempNode != null) {
							clonedNode.add(tempNode);
						}
					}
				}
			}
		}
		return clonedNode;
	}

	/**
	 * <pre>
	 * To get the tree of all checked nodes from node.
	 * 
	 * <b>* The checked nodes means nodes which are "selected" and "undetermined".</b>
	 * </pre>
	 * 
	 * @param treeNode
	 *            : node from which all selected nodes to be retrieved.
	 * @return TreeNode : all checked nodes or null if the node holds no FilterTreeCell
	 * 
	 */
	public static TreeNode getAllCheckedNodes(final DefaultMutableTreeNode treeNode) {
		if (treeNode.getUserObject() instanceof FilterTreeCell) {
			return checkedTreeNode(treeNode);
		}
		return null;
	}

	/**
	 * <pre>
	 * To get the tree of all checked nodes from root.
	 * 
	 * <b>The checked nodes means all the nodes which state is "selected" or "undetermined".</b>
	 * </pre>
	 * @param node
	 *            : root node
	 * @return DefaultMutableTreeNode : checked tree node
	 */
	public static DefaultMutableTreeNode checkedTreeNode(
			DefaultMutableTreeNode node) {
		DefaultMutableTreeNode clonedNode = null;
		Object child = null;
		Object childUserObjct = null;
		DefaultMutableTreeNode tempNode = null;
		if (node.getUserObject() instanceof FilterTreeCell
				&& ((FilterTreeCell) node.getUserObject()).getState() != 0) {
			clonedNode = (DefaultMutableTreeNode) node.clone();
			Enumeration es = node.children();
			while (es.hasMoreElements()) {
				child = es.nextElement();
				if (child instanceof DefaultMutableTreeNode) {
					childUserObjct = ((DefaultMutableTreeNode) child)
							.getUserObject();
					if (childUserObjct instanceof FilterTreeCell
							&& ((FilterTreeCell) childUserObjct).getState() != 0) {
						tempNode = checkedTreeNode((DefaultMutableTreeNode) child);
						if (tempNode != null) {
							clonedNode.add(tempNode);
						}
					}
				}
			}
		}
		return clonedNode;
	}
	
	/**
	 * <pre>
	 * To get the tree of all unchecked nodes of root node.
	 * 
	 * <b>* The unchecked nodes means all the nodes which state is "unselected" and "undetermined".</b>
	 * </pre>
	 * 
	 * @return TreeNode : all unchecked nodes or null if the root holds no FilterTreeCell
	 */
	public TreeNode getAllUnCheckedNodes() {
		// Assumes the model root is a DefaultMutableTreeNode; any other root type throws
		// ClassCastException.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel()
				.getRoot();
		return getAllUnCheckedNodes(root);
	}

	/**
	 * <pre>
	 * To get the tree of all checked nodes of root node.
	 * 
	 * <b>* The checked nodes means nodes which are "selected" and "undetermined".</b>
	 * </pre>
	 * 
	 * @return TreeNode : all checked nodes or null if the root holds no FilterTreeCell
	 * 
	 */
	public TreeNode getAllCheckedNodes() {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		return getAllCheckedNodes(root);
	}

	/**
	 * Set the image showed when all children of the tree node were not
	 * selected.
	 * 
	 * @param noneSelect
	 *            : Icon
	 * 
	 */
	public void setNoneSelectIcon(Icon noneSelect) {
		cellRenderer.setNoneSelectIcon(noneSelect);
	}

	/**
	 * Set the image showed when all children of the tree node were selected.
	 * 
	 * @param allSelect
	 *            : Icon
	 * 
	 */
	public void setAllSelectIcon(Icon allSelect) {
		cellRenderer.setAllSelectIcon(allSelect);
	}

	/**
	 * Set the image showed when part children of the tree node were selected.
	 * 
	 * @param partSelect
	 *            : Icon
	 * 
	 */
	public void setPartSelectIcon(Icon partSelect) {
		cellRenderer.setPartSelectIcon(partSelect);
	}

	/**
	 * Set the image showed when the tree node is the end node.
	 * 
	 * @param leaf
	 *            : Icon
	 * 
	 */
	public void setUncheckableLeafIcon(Icon leaf) {
		cellRenderer.setLeafIcon(leaf);
	}

	/**
	 * Set the image showed when the tree node is open.
	 * 
	 * @param opened
	 *            : Icon
	 * 
	 */
	public void setUncheckableOpenedIcon(Icon opened) {
		cellRenderer.setOpenIcon(opened);
	}

	/**
	 * Set the image showed when the tree node is closed.
	 * 
	 * @param closed
	 *            : Icon
	 * 
	 */
	public void setUncheckableClosedIcon(Icon closed) {
		cellRenderer.setClosedIcon(closed);
	}

	/**
	 * Set key default action
	 * 
	 * @param key
	 *            : KeyStroke
	 * @param actionMapKey
	 *            : Object
	 * @param action
	 *            : Action
	 */
	public void setKeyDefaultAction(KeyStroke key, Object actionMapKey,	Action action) {
		getInputMap().put(key, actionMapKey);
		getActionMap().put(actionMapKey, action);
	}

	/**
	 * Set whether the tree is multi-selectable
	 * 
	 * @param b
	 *            : boolean
	 */
	public void setMultiSelectable(boolean b) {
		multiSelectable = b;
	}

	/**
	 * Sets whether the tree is linkage style
	 * 
	 * @param b
	 *            : boolean
	 */
	public void setLinkageFlag(boolean b) {
		linkageFlag = b;
	}

	/**
	 * Gets whether the tree is multi-selectable.
	 * 
	 * @return boolean
	 */
	public boolean getMultiSelectable() {
		return multiSelectable;
	}

	/**
	 * Gets whether the tree is linkage style
	 * 
	 * @return boolean
	 */
	public boolean isLinkageFlag() {
		return linkageFlag;
	}

	/**
	 * Set TreeNode Editable or Not
	 * 
	 * @param node
	 *            : DefaultMutableTreeNode
	 * @param isEditable
	 *            : boolean
	 */
	public void setNodeEditable(DefaultMutableTreeNode node, boolean isEditable) {
		if (node == null)
			return;
		if (node.getUserObject() instanceof FilterTreeCell) {
			FilterTreeCell cell = (FilterTreeCell) node.getUserObject();
			if (cell.isEditable() != isEditable) {
				cell.setEditable(isEditable);
				// Revalidates and repaints only when the flag really changes.
				validate();
				repaint();
			}
		}
	}
	/**
	 * Gets TreeNode Editable or Not
	 * 
	 * @param node
	 *            : DefaultMutableTreeNode
	 * @return boolean
	 */
	public boolean getNodeEditable(DefaultMutableTreeNode node) {
		if (node == null)
			return false;
		if (node.getUserObject() instanceof FilterTreeCell) {
			FilterTreeCell cell = (FilterTreeCell) node.getUserObject();
			return cell.isEditable();
		}
		return false;
	}

	
	/**
	 * Sets the tree notify policy. please reference static constants itself of 
	 * class.
	 * 
	 * @param policy : one of the NOTIFY_SUPERIOR_NODE or NOTIFY_PARENT_NODE.
	 * @Exception IllegalArgumentException : throw this excetpion when set wrong 
	 *  policy.
	 */
	public void setNotifyPolicy(int policy){
		// Values other than the two NOTIFY constants are rejected so notifyPolicy always holds one
		// of them.
		if(policy != NOTIFY_PARENT_NODE && policy != NOTIFY_SUPERIOR_NODE)
			throw new IllegalArgumentException("policy must be one of the " +
				"'NOTIFY_SUPERIOR_NODE' or 'NOTIFY_PARENT_NODE'.");
		this.notifyPolicy = policy;
	}
	
	/**
	 * Gets the tree notify policy. please reference static constants itself of 
	 * class.
	 * 
	 * @return int
	 */
	public int getNotifyPolicy() {
		return notifyPolicy;
	}
}
