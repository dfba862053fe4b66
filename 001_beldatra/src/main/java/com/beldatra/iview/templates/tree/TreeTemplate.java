package com.beldatra.iview.templates.tree;

import com.beldatra.iview.templates.utils.GenericListener;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Class with the customisable TreeTemplate JTree for the modules to use. This
 * customisable class will help the templates to exhibit similar look and feel
 * where ever re-used.
 */
public class TreeTemplate extends JTree {

  /**
   * Index for identifying the Empty state of the ClipBoard.
   */
  protected static final int CLIP_BOARD_EMPTY = 0;

  /**
   * Index for identifying that the Cut nodes are still available in clip board.
   */
  protected static final int CLIP_BOARD_WITH_A_CUT_NODES = 1;

  /**
   * Index for identifying that the copied nodes are still available in clip
   * board.
   */
  protected static final int CLIP_BOARD_WITH_A_COPIED_NODES = 2;

  /**
   * Explicit serialVersionUID for Serializable Interface.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Default constructor which constructs a default root node on the JTree.
   */
  public TreeTemplate() {
    // Like the manager constructor, this one starts with an empty DefaultMutableTreeNode root,
    // so the model is a DefaultTreeModel and the add, remove and paste casts hold.
    super(new DefaultMutableTreeNode());
  }

  /**
   * Class by which log messages will be logged.
   */
  private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
      TreeTemplate.class, "IVIEW");

  /**
   * TreeEventHandler parameter of the TreeTemplate class.
   */
  protected ITreeEventHandler treeEventHandler = null;

  /**
   * Style information attribute
   */
  protected TreeStyleInformation treeStyleInfo = null;

  /**
   * ITreeStyleInterface type parameter of the TreeTemplate class.
   */
  protected ITreeStyleInterface manager = null;

  /**
   * ClipBoard To hold the Node during Cut/Copy and Paste
   */
  protected DefaultMutableTreeNode [] treeNodeClipBoard = null;

  /**
   * State of the clipBoard whether its has Nodes or not.
   */
  protected int treeNodeClipBoardTag = CLIP_BOARD_EMPTY;

  /**
   * Constructor for the TreeTemplates takes the Manager as one argument,
   * Creates the Template with the manager specified and applies the style to the
   * Tree creating.
   * @param manager Manager for this tree, which loads the information and
   *        provides to this Context class.
   * @throws ClassNotFoundException if object could not de-serialise.
   * @throws SecurityException if there are any security problems on the local
   *         file system.
   * @throws IOException if there is an I/O error.
   */
  public TreeTemplate(final ITreeStyleInterface manager) throws Exception {
    // The tree starts with an empty DefaultMutableTreeNode root, so the model is a
    // DefaultTreeModel with no sample nodes.
    super(new DefaultMutableTreeNode());

    try {
      // treeStyleInfo must be set before loadTreeStyleInformation, which reads only this field.
      // The manager is stored only if loading succeeded.
      this.treeStyleInfo = manager.loadInformation();
      this.manager = manager;
      this.loadTreeStyleInformation();
    } catch (final ClassNotFoundException cnfe) {
      // Each handler only logs and rethrows, so callers still see the original exception type.
      LOGGER.error(cnfe.toString());
      throw cnfe;
    } catch (final IOException ioe) {
      LOGGER.error(ioe.toString());
      throw ioe;
    } catch (final SecurityException se) {
      LOGGER.error(se.toString());
      throw se;
    } catch (final Exception e) {
      LOGGER.error(e.toString());
      throw e;
    }
  }

  /**
   * Loads the Tree Style To this JTree.
   * @throws NullPointerException is thrown when the style information or one of
   *         its style beans is null.
   */
  public void loadTreeStyleInformation() throws NullPointerException {
    this.setEditable(treeStyleInfo.isEditable());
    // This mirrors the editable flag, so an edit on an editable tree is committed, not discarded,
    // when editing is interrupted by a selection or tree change.
    this.setInvokesStopCellEditing(this.isEditable());
    this.setBackground(treeStyleInfo.getBackground());
    this.setRootVisible(treeStyleInfo.isRootVisible());
    this.setShowsRootHandles(treeStyleInfo.isShowsRootHandles());
    this.setRowHeight(treeStyleInfo.getRowHeight());
    this.setVisibleRowCount(treeStyleInfo.getVisibleRowCount());

    /* Applying style to the DefaultTreeCellRenderer associated with this Tree */
    final TreeStyleInformation.DefaultTreeCellRendererStyle treeCellRendererStyle =
      treeStyleInfo.getDefaultTreeCellRendererStyle();
    // The renderer must be installed before the editor below, because the editor is built from
    // getCellRenderer().
    final TemplateDefaultTreeCellRenderer defaultTreeCellRenderer =
      new TemplateDefaultTreeCellRenderer(treeCellRendererStyle);
    this.setCellRenderer(defaultTreeCellRenderer);

    /* Applying style to the DefaultTreeCellEditor associated with this Tree */
    final TreeStyleInformation.DefaultTreeCellEditorStyle treeCellEditorStyle = treeStyleInfo.getDefaultTreeCellEditorStyle();
    // The cast requires the current renderer to be a DefaultTreeCellRenderer. A
    // TemplateDefaultTreeCellRenderer that did not extend it would fail here with
    // ClassCastException.
    final DefaultTreeCellEditor defaultTreeCellEditor = new DefaultTreeCellEditor(this,
        (DefaultTreeCellRenderer) this.getCellRenderer());
    // treeCellEditorStyle is dereferenced without a check. A style without an editor bean throws
    // NullPointerException here, after the renderer has already been replaced.
    defaultTreeCellEditor.setFont(treeCellEditorStyle.getFont());
    defaultTreeCellEditor.setBorderSelectionColor(treeCellEditorStyle.getBorderSelectionColor());
    this.setCellEditor(defaultTreeCellEditor);

    /* Tree selection model attributes are assigned here */
    final TreeStyleInformation.TreeSelectionModelStyle treeSelectionModelStyle = treeStyleInfo.getTreeSelectionModelStyle();
    // The cast assumes the tree still has its default selection model. A custom model installed
    // earlier makes this throw ClassCastException.
    final DefaultTreeSelectionModel treeSelectionModel = (DefaultTreeSelectionModel) this.getSelectionModel();
    treeSelectionModel.setSelectionMode(treeSelectionModelStyle.getSelectionMode());
    // The same model object is set back. Its mode has already been changed in place.
    this.setSelectionModel(treeSelectionModel);

    // This runs last so the UI delegate picks up the new renderer, editor and row settings in one
    // refresh.
    this.updateUI();
  }

  /**
   * Sets the handler for the Tree events and registers the customizable
   * listeners that forward the events to it.
   * @param iTreeEventHandler takes instance of the ITreeEvent Handler object as
   *        a parameter and sets to the Tree Template.
   */
  public void setTreeEventHandler(final ITreeEventHandler iTreeEventHandler) {
    // Each call registers a fresh set of listeners without removing the earlier ones. Calling this
    // twice makes each event reach the handlers twice.
    this.treeEventHandler = iTreeEventHandler;
    setupCustomizableListeners();
  }

  /**
   * Returns Style information of this Tree.
   * @return Style information of this Tree.
   */
  public TreeStyleInformation getTreeStyleInformation() {
    return treeStyleInfo;
  }

  /**
   * Set the Style information of this Tree.
   * @param data Style information to be set.
   * @throws NullPointerException is thrown when the reference to
   *         TreeStyleInformation is null.
   */
  public void setTreeStyleInformation(final TreeStyleInformation data) throws NullPointerException {
    this.treeStyleInfo = data;
    // The new bean is applied immediately. A null bean throws NullPointerException, but the field
    // has already been replaced.
    loadTreeStyleInformation();
  }

  /**
   * The method add object to the tree under the parent node, where the object
   * will act as the child of the parent. The child node allows children by
   * default.
   * @param child parameter of type Object that `has to be addded to the tree as
   *        child node.
   * @return true if the Object added to the tree child node. If not, it will
   *         return false.
   * @throws NullPointerException if the parameter passed is null.
   */
  public boolean addObject(final Object child)
    throws NullPointerException {
    // The new node allows children and is scrolled into view. The parent comes from the current
    // selection.
    return this.addObject(child, true);
  }

  /**
   * The method adds the object as a child to the DefaultMutableTreeNode passed
   * as the parameter.
   * @param parent The DefaultMutableTreeNode type parameter into which the child
   *        object to be added
   * @param child of type Object that `has to be addded to the tree as child
   *        node.
   * @return boolean value true if the addition success. Otherwise false is
   *         returned.
   * @throws NullPointerException if any of the parameter passed is null
   */
  public boolean addObject(final DefaultMutableTreeNode parent, final Object child) {
    // The new child allows children and is scrolled into view.
    return this.addObject(parent, child, true, true);
  }

  /**
   * The method returns the parent node. If the selected node allows children it
   * is taken, else its parent is taken.
   * @return parent node
   * @throws NullPointerException if nothing is selected.
   */
  private DefaultMutableTreeNode getParentNode() throws NullPointerException {
    DefaultMutableTreeNode parent = null;
    // getSelectionPath returns null when nothing is selected, so the next line throws
    // NullPointerException.
    TreePath path = this.getSelectionPath();
    DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode) path.getLastPathComponent();

    // A selected node that cannot take children hands the new node to its own parent, so it
    // becomes a sibling. If that node is the root, the parent is null and the later insert fails.
    if (lastNode.getAllowsChildren()) {
      parent = lastNode;
    } else {
      parent = (DefaultMutableTreeNode) lastNode.getParent();
    }

    return parent;
  }

  /**
   * The method add object to the tree under the parent node, where the object
   * will act as the child of the parent. By default the child is made visible.
   * @param child of type Object that `has to be addded to the tree as child
   *        node.
   * @param allowsChildren whether the new child node allows children.
   * @return true if the Object added to the tree child node. If not, it will
   *         return false.
   * @throws NullPointerException if the parameter passed is null.
   */
  public boolean addObject(final Object child, final boolean allowsChildren)
    throws NullPointerException {
    DefaultMutableTreeNode parent = null;

    // The parent is resolved from the selection now, so a selection change between calls changes
    // where the node goes.
    parent = getParentNode();

    return this.addObject(parent, child, allowsChildren, true);
  }

  /**
   * The method add object to the tree under the parent node, where the object
   * will act as the child of the parent. By default the child is made visible.
   * @param parent Parent Node in which the child object is taken.
   * @param child of type Object that `has to be addded to the tree as child
   *        node.
   * @param allowsChildren whether the new child node allows children.
   * @return true if the Object added to the tree child node. If not, it will
   *         return false.
   * @throws NullPointerException if the parameter passed is null.
   */
  public boolean addObject(final DefaultMutableTreeNode parent, final Object child,
                           final boolean allowsChildren)  throws NullPointerException {
    return this.addObject(parent, child, allowsChildren, true);
  }

  /**
   * The method adds the object to the tree node.
   * @param parent Parent Node in which the child object is taken.
   * @param child of type Object that `has to be addded to the tree as child
   *        node.
   * @param allowsChildren whether the new child node allows children.
   * @param shouldBeVisible true to scroll the new node into view.
   * @return boolean value.true if the addition of node is successful. Otherwise,
   *         it will return the value true.
   * @throws NullPointerException if the parameters are of null types.
   */
  public boolean addObject(final DefaultMutableTreeNode parent, final Object child,
                           final boolean allowsChildren, final boolean shouldBeVisible)
    throws NullPointerException {
    // The node wraps child as its user object. This object is what paste later clones through
    // reflection.
    final DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child, allowsChildren);
    return this.addNode(parent, childNode, shouldBeVisible);
  }

  /**
   * The method adds the DefaultMutableTreeNode pass as the parameter to the tree
   * node.
   * @param child The node to be added to the tree
   * @return boolean value.true if the addition of node is successful. Otherwise,
   *         it will return the value true.
   * @throws NullPointerException if the parameter passed is of null type.
   */
  public boolean addNode(final DefaultMutableTreeNode child)
    throws NullPointerException {
    DefaultMutableTreeNode parent = null;

    // Uses the same selection rule as addObject. With no selection, this throws
    // NullPointerException.
    parent = getParentNode();

    return this.addNode(parent, child, true);
  }

  /**
   * The method adds the DefaultMutableTreeNode pass as parameter to the parent
   * node and it is visible type.
   * @param parent The parent node to which the node to be added
   * @param child The node to be added to the tree
   * @return boolean value.true if the addition of node is successful. Otherwise,
   *         it will return the value true.
   * @throws NullPointerException if the parameter passed is of null type.
   */
  public boolean addNode(final DefaultMutableTreeNode parent, final DefaultMutableTreeNode child)
    throws NullPointerException {
    return this.addNode(parent, child, true);
  }

  /**
   * The method adds the DefaultMutableTreeNode pass as parameter to the parent
   * node.
   * @param parent The parent node to which the node to be added
   * @param child The node to be added to the tree
   * @param shouldBeVisible true to scroll the new node into view.
   * @return true if addition is successful.
   * @throws NullPointerException if the parameters passed are of null types.
   */
  public boolean addNode(final DefaultMutableTreeNode parent,
                         final DefaultMutableTreeNode child,
                         final boolean shouldBeVisible)
    throws NullPointerException {
    // The model must be a DefaultTreeModel. Inserting through the model, not parent.add, fires the
    // insert event so the view updates.
    DefaultTreeModel model = (DefaultTreeModel) getModel();
    int index = 0;
    boolean retValue = false;

    /* Add the new node to parent as last in children list */
    index = parent.getChildCount();
    model.insertNodeInto(child, parent, index);

    /* make the node visible by scroll to the selected node */
    if (shouldBeVisible) {
      // The path is built from the inserted node, so any collapsed ancestors are expanded as well.
      this.scrollPathToVisible(new TreePath(child.getPath()));
    }
    // The method returns true whenever it returns at all. Failures surface as exceptions, never as
    // false.
    retValue = true;
    return retValue;
  }

  /**
   * The method removes the selected node from the tree.
   * @throws NullPointerException if the objects and values are not found as
   *         expected.
   * @throws IllegalArgumentException if the Selected nodes are not correct.
   */
  public void removeCurrentNode() throws NullPointerException,
                                          IllegalArgumentException {
    // This is null when nothing is selected, so the loop header throws NullPointerException.
    TreePath[] path = this.getSelectionPaths();
    try {
      for (int nodeCount = 0; nodeCount < path.length; nodeCount++) {
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path[nodeCount].getLastPathComponent();

        // Each path is removed in turn. Removing the root, which has no parent, makes the model
        // throw IllegalArgumentException, and paths already handled stay removed.
        removeTreeNode(selectedNode);
        this.updateUI();
      }
    } catch (final IllegalArgumentException iae) {
      LOGGER.error(iae.toString());
      throw iae;
    }

  }

  /**
   * This method will remove the node in the tree.
   * @param node Node which has to be removed from the specified parent node.
   * @throws NullPointerException if the parameter passed is of null type.
   * @throws IllegalArgumentException if the selected node could not removed from
   *         the tree.
   */
  public void removeTreeNode(final DefaultMutableTreeNode node) throws NullPointerException,
                                                                       IllegalArgumentException {
    try {
      final DefaultTreeModel model = (DefaultTreeModel) this.getModel();
      // Removing through the model fires the removal event. A node that is not in a tree makes
      // this throw IllegalArgumentException.
      model.removeNodeFromParent(node);
      this.updateUI();
    } catch (final IllegalArgumentException iae) {
      LOGGER.error(iae.toString());
      throw iae;
    }
  }

  /**
   * This method will copy the selected node in the tree into the internal
   * clipboard.
   * @throws NullPointerException if the objects and values are not found as
   *         expected.
   */
  public void copyTreeNode() throws NullPointerException {
    final TreePath[] path = this.getSelectionPaths();

    // The clipboard is replaced with the current selection, whatever it held before. With no
    // selection the array length read throws NullPointerException.
    treeNodeClipBoard = new DefaultMutableTreeNode[path.length];

    for (int nodeCount = 0; nodeCount < path.length; nodeCount++) {
      // References to the live nodes are stored, not copies. Cloning happens at paste time, so
      // later edits to these nodes show up in what gets pasted.
      treeNodeClipBoard[nodeCount] = (DefaultMutableTreeNode) path[nodeCount].getLastPathComponent();
      treeNodeClipBoardTag = CLIP_BOARD_WITH_A_COPIED_NODES;
    }
  }

  /**
   * This method will cut the selected node in the tree into the internal
   * clipboard.
   * @throws NullPointerException if the objects and values are not found as
   *         expected.
   */
  public void cutTreeNode() throws NullPointerException {
    final TreePath[] path = this.getSelectionPaths();
    try {
      // The clipboard holds the removed nodes themselves. Because they are only detached, paste
      // can insert the same objects again.
      treeNodeClipBoard = new DefaultMutableTreeNode[path.length];

      for (int nodeCount = 0; nodeCount < path.length; nodeCount++) {
        treeNodeClipBoard[nodeCount] = (DefaultMutableTreeNode) path[nodeCount].getLastPathComponent();
        treeNodeClipBoardTag = CLIP_BOARD_WITH_A_CUT_NODES;

        // The node is removed right after it is stored. If a removal fails, earlier nodes are
        // already gone and the remaining array slots stay null.
        removeTreeNode(treeNodeClipBoard[nodeCount]);
      }
    } catch (final IllegalArgumentException iae) {
      LOGGER.error(iae.toString());
      throw iae;
    }
  }

  /**
   * This method will paste the copied or cut node(s) in the clipboard based on
   * the status available in ClipBoard to the selected node in the tree
   * @param parent New Parent node to which the nodes to be copied.
   * @param shouldBeVisible true to scroll the pasted nodes into view.
   * @param bCutPasteClear to clear the contents of the cut buffer if cut/paste
   *        is done.
   * @throws NoSuchMethodException if the objects and values are not found as
   *         expected.
   * @throws IllegalAccessException if the objects and values are not found as
   *         expected.
   * @throws InvocationTargetException if the objects and values are not found as
   *         expected.
   */
  public void pasteTreeNode(final DefaultMutableTreeNode parent,
                            final boolean bCutPasteClear,
                            final boolean shouldBeVisible)
    throws NoSuchMethodException, IllegalAccessException,
    InvocationTargetException {
    try {
      // With an empty clipboard or a null parent, the call does nothing and throws nothing.
      if (null != treeNodeClipBoard &&
          treeNodeClipBoardTag != CLIP_BOARD_EMPTY &&
          null != parent) {
        int nodeCount = 0;
        // The count is taken once, so pasted nodes go after the existing children in clipboard
        // order. For example, with 3 existing children and 2 nodes, they go to indices 3 and 4.
        int childCount = parent.getChildCount();
        DefaultTreeModel model = (DefaultTreeModel) this.getModel();

        // Only a cut with clearing moves the original nodes. They can be inserted once, so the
        // clipboard is then marked empty.
        if ((treeNodeClipBoardTag == CLIP_BOARD_WITH_A_CUT_NODES) && (bCutPasteClear)) {
          for (nodeCount = 0; nodeCount < treeNodeClipBoard.length; nodeCount++) {
            model.insertNodeInto(treeNodeClipBoard[nodeCount], parent, (childCount + nodeCount));
            if (shouldBeVisible) {
              this.scrollPathToVisible(new TreePath(treeNodeClipBoard[nodeCount].getPath()));
            }
          }
          treeNodeClipBoardTag = CLIP_BOARD_EMPTY;
        } else {
          // Copies, and cuts pasted without clearing, insert deep clones. The clipboard stays
          // reusable because a node object can sit in only one place in the tree.
          for (nodeCount = 0; nodeCount < treeNodeClipBoard.length; nodeCount++) {
            DefaultMutableTreeNode node = cloneTreeNode(treeNodeClipBoard[nodeCount]);
            model.insertNodeInto(node, parent, (childCount + nodeCount));
            if (shouldBeVisible) {
              this.scrollPathToVisible(new TreePath(node.getPath()));
            }
          }
        }
      }
    } catch (final NoSuchMethodException nsme) {
      LOGGER.error(nsme.toString());
      throw nsme;
    } catch (final IllegalAccessException iae) {
      LOGGER.error(iae.toString());
      throw iae;
    } catch (final InvocationTargetException ite) {
      LOGGER.error(ite.toString());
      throw ite;
    }
  }

  /**
   * This method will paste the copied or cut node(s) in the clipboard to the
   * selected node in the tree
   * @throws NoSuchMethodException if the objects and values are not found as
   *         expected.
   * @throws IllegalAccessException if the objects and values are not found as
   *         expected.
   * @throws InvocationTargetException if the objects and values are not found as
   *         expected.
   * @throws NullPointerException if nothing is selected.
   */
  public void pasteTreeNode() throws NoSuchMethodException, IllegalAccessException,
    InvocationTargetException, NullPointerException {
    pasteTreeNode(true);
  }

  /**
   * This method will paste the copied or cut node(s) in the clipboard to the
   * selected node in the tree
   * @param bCutPasteClear to clear the contents of the cut buffer if cut/paste
   *        is done.
   * @throws NoSuchMethodException if the objects and values are not found as
   *         expected.
   * @throws IllegalAccessException if the objects and values are not found as
   *         expected.
   * @throws InvocationTargetException if the objects and values are not found as
   *         expected.
   * @throws NullPointerException if nothing is selected.
   */
  public void pasteTreeNode(final boolean bCutPasteClear) throws NoSuchMethodException,
    IllegalAccessException,
    InvocationTargetException, NullPointerException {
    TreePath path = this.getSelectionPath();
    DefaultMutableTreeNode parent = (DefaultMutableTreeNode) path.getLastPathComponent();
    // This overload never scrolls the pasted nodes into view. With no selection, the line above
    // throws NullPointerException.
    pasteTreeNode(parent, bCutPasteClear, false);
  }

  /**
   * This method will clone the node passed as the paramter.
   * @param treeNode Tree node to which the copy operation to be performed.
   * @return cloned DefaultMutableTreeNode from the specified
   *         DefaultMutableTreeNode.
   * @throws NoSuchMethodException if the objects and values are not found as
   *         expected.
   * @throws IllegalAccessException if the objects and values are not found as
   *         expected.
   * @throws InvocationTargetException if the objects and values are not found as
   *         expected.
   * @throws NullPointerException if null is the object type is passed as
   *         parameter.
   */
  private DefaultMutableTreeNode cloneTreeNode(final DefaultMutableTreeNode treeNode)
    throws NoSuchMethodException, IllegalAccessException,
    InvocationTargetException, NullPointerException {
    Object clonedUserObject = null;
    // DefaultMutableTreeNode.clone is shallow: it has no parent and no children, and it shares the
    // user object. The user object and the children are therefore copied separately below.
    DefaultMutableTreeNode clonedNode =
      (DefaultMutableTreeNode) treeNode.clone();

    try {
      // Every node's user object must offer a reflectively callable clone. A null user object
      // throws NullPointerException in cloneObject.
      clonedUserObject = cloneObject(treeNode.getUserObject());
      clonedNode.setUserObject(clonedUserObject);
    } catch (final NoSuchMethodException nsme) {
      LOGGER.error(nsme.toString());
      clonedUserObject = null;
      clonedNode = null;
      throw nsme;
    } catch (final IllegalAccessException iae) {
      LOGGER.error(iae.toString());
      clonedUserObject = null;
      clonedNode = null;
      throw iae;
    } catch (final InvocationTargetException ite) {
      LOGGER.error(ite.toString());
      clonedUserObject = null;
      clonedNode = null;
      throw ite;
    }
    // The children are cloned recursively, so the whole subtree is copied and the clone has no
    // shared nodes with the original.
    final Enumeration childEnum = treeNode.children();
    while (childEnum.hasMoreElements()) {
      final DefaultMutableTreeNode node = (DefaultMutableTreeNode) childEnum.nextElement();
      clonedNode.add(cloneTreeNode(node));
    }
    return clonedNode;
  }

  /**
   * This method will clone the object passed as the paramter.
   * @param obj Object to become a Clone Object
   * @return Clone Object.
   * @throws NoSuchMethodException if the objects and values are not found as
   *         expected.
   * @throws IllegalAccessException if the objects and values are not found as
   *         expected.
   * @throws InvocationTargetException if the objects and values are not found as
   *         expected.
   * @throws NullPointerException if null is the object type is passed as
   *         parameter.
   */
  private Object cloneObject(final Object obj) throws NoSuchMethodException, IllegalAccessException,
    InvocationTargetException, NullPointerException {
    Method method = null;
    final Class[] noArgs = new Class[0];
    try {
      // This looks up a no-argument method named clone on the object's runtime class.
      method = ReflectionUtilities.getMethod(obj.getClass(), "clone", noArgs);
    } catch (final NoSuchMethodException nsme) {
      LOGGER.error(nsme.toString());
      method = null;
      throw nsme;
    }

    try {
      // The same empty array serves as both the parameter type list and the argument list. Its
      // length is 0, so clone is called with no arguments.
      return ReflectionUtilities.methodInvoke(method, obj, (Object[]) noArgs);
    } catch (final IllegalAccessException iae) {
      LOGGER.error(iae.toString());
      throw iae;
    } catch (final InvocationTargetException ite) {
      LOGGER.error(ite.toString());
      throw ite;
    }
  }

  /**
   * Register all events, which are customizable.
   */
  private void setupCustomizableListeners() {
    /*
     * ---addTreeSelectionListener --- This listener to the tree component.This
     * listener is of type javax.swing.event.TreeSelectionListener.
     */
    final TreeSelectionListener treeSelectionListener =
      (TreeSelectionListener) GenericListener.create(TreeSelectionListener.class,
                                                     "valueChanged",
                                                     treeEventHandler,
                                                     "treeSelectionAction");

    // Each listener forwards the named listener method to the handler method with the paired name.
    // Listener methods not named here are not forwarded.
    this.addTreeSelectionListener(treeSelectionListener);
    /*
     * ---addTreeWillExpandListener --- This listener to the tree component.This
     * listener is of type javax.swing.event.TreeWillExpandListener.
     */
    final TreeWillExpandListener treeWillExpandListener =
      (TreeWillExpandListener) GenericListener.create(TreeWillExpandListener.class,
                                                      "treeWillExpand",
                                                      treeEventHandler,
                                                      "treeWillExpandAction");

    this.addTreeWillExpandListener(treeWillExpandListener);
    /*
     * ---addKeyListener --- This listener to the tree component. This listener
     * is of type java.awt.event.KeyListener.
     */
    final KeyListener keyListener =
      (KeyListener) GenericListener.create(KeyListener.class,
                                           "keyPressed",
                                           treeEventHandler,
                                           "keyAction");
    this.addKeyListener(keyListener);
    /*
     * ---addMouseListener --- This listener to the tree component. This listener
     * is of type java.awt.event.MouseListener.mouseEntered method
     */
    final MouseListener treeMouseEnteredListener =
      (MouseListener) GenericListener.create(MouseListener.class,
                                             "mouseEntered",
                                             treeEventHandler,
                                             "mouseEnteredAction");

    // Four separate mouse listeners are added, one per mouse event forwarded.
    this.addMouseListener(treeMouseEnteredListener);
    /*
     * ---addMouseListener --- This listener to the tree component. This listener
     * is of type java.awt.event.MouseListener.mousePressed method
     */
    final MouseListener treeMousePressedListener =
      (MouseListener) GenericListener.create(MouseListener.class,
                                             "mousePressed",
                                             treeEventHandler,
                                             "mousePressedAction");

    this.addMouseListener(treeMousePressedListener);
    /*
     * ---addMouseListener --- This listener to the tree component. This listener is
     * of type java.awt.event.MouseListener.mouseClicked method
     */
    final MouseListener treeMouseClickedListener =
      (MouseListener) GenericListener.create(MouseListener.class,
                                             "mouseClicked",
                                             treeEventHandler,
                                             "mouseClickedAction");
    this.addMouseListener(treeMouseClickedListener);
    /*
     * ---addMouseListener --- This listener to the tree component. This listener is
     * of type java.awt.event.MouseListener.mouseReleased method
     */
    final MouseListener treeMouseReleasedListener =
      (MouseListener) GenericListener.create(MouseListener.class,
                                             "mouseReleased",
                                             treeEventHandler,
                                             "mouseReleasedAction");
    this.addMouseListener(treeMouseReleasedListener);
  }

  /**
   * This method is used to search a node present in the tree using the given
   * search helper. If there is a selection, the search starts from each
   * selected node (or the parent of a selected leaf) until a match is found;
   * otherwise it starts from the root. If the node is not found this method
   * returns null.
   * @param obj Object is the object to retrieve the node containing it
   * @param shouldBeVisible true to select the found path and scroll it into
   *        view.
   * @param searchHelper Object of type ISearchHelper
   * @return TreePath found for the object.
   */
  public TreePath searchTreeNode(final Object obj,
                                 final boolean shouldBeVisible,
                                 final ISearchHelper searchHelper) {
    TreePath path = null;
    DefaultMutableTreeNode parent = null;
    TreePath[] selectedPaths = this.getSelectionPaths();

    if (null != selectedPaths) {
      for (int nodeCount = 0; nodeCount < selectedPaths.length; nodeCount++) {
        DefaultMutableTreeNode node =
          (DefaultMutableTreeNode) selectedPaths[nodeCount].getLastPathComponent();

        if (null != node) {
          // For a selected leaf the search starts at its parent, so that leaf's siblings are
          // searched too. A leaf root gives a null parent, which is passed to the search helper as
          // is.
          if (node.isLeaf()) {
            parent = (DefaultMutableTreeNode) node.getParent();
          } else {
            parent = node;
          }

          // The selected paths are tried in order, and the first non-null result wins.
          path = searchHelper.searchNode(parent, obj);

          if (null != path) {
            break;
          }
        }
      }
    } else {
      // With no selection, the search starts at the model root.
      parent = (DefaultMutableTreeNode) this.getModel().getRoot();
      path = searchHelper.searchNode(parent, obj);
    }

    // Setting the selection here replaces any previous selection, so the next search starts from
    // the found path.
    if (null != path && shouldBeVisible) {
      this.setSelectionPath(path);
      this.scrollPathToVisible(path);
    }

    return path;
  }

  /*
   * This method will expand the entire tree.
   */
  public void expandAllNodes() {
    // getRowCount is read again on every pass. Rows revealed by an expansion are reached later in
    // the same loop, so the whole tree ends up expanded.
    for (int row = 0; row < this.getRowCount(); row++) {
      this.expandRow(row);
    }
  }

  /*
   * This method will collapse the entire tree.
   */
  public void collapseAllNodes() {
    // Collapsing a row hides its descendants, so later rows shift up and the count shrinks. Each
    // row still visible is visited once.
    for (int row = 0; row < this.getRowCount(); row++) {
      this.collapseRow(row);
    }
  }
}
