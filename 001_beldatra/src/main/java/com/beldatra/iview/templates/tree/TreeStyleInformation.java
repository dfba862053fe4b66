package com.beldatra.iview.templates.tree;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * This is a java bean which stores the Style information of a Tree.
 */
public class TreeStyleInformation implements Serializable {

  /**
   * Explicit serialVersionUID for Serializable Interface.
   */
  private static final long serialVersionUID = 1L;

  /**
   * editable Tree mode flag.
   */
  protected boolean editable = false;

  /**
   * rootVisible flag
   */
  protected boolean rootVisible = true;

  /**
   * showsRootHandles flag
   */
  protected boolean showsRootHandles = false;

  /**
   * rowHeight for the Tree.
   */
  protected int rowHeight = 0;

  /**
   * visibleRowCount parameter for the Tree.
   */
  protected int visibleRowCount = 0;

  /**
   * backgroundColour parameter for the BackGround Colour.
   */
  protected Color backgroundColor = null;

  /**
   * defaultTreeCellEditorStyle bean object for the DefaultTreeCellEditor.
   */
  protected DefaultTreeCellEditorStyle defaultTreeCellEditorStyle = null;

  /**
   * defaultTreeCellRendererStyle bean object for the DefaultTreeCellRenderer.
   */
  protected DefaultTreeCellRendererStyle defaultTreeCellRendererStyle = null;

  /**
   * treeSelectionModelStyle bean object for the Tree selection Modes.
   */
  protected TreeSelectionModelStyle treeSelectionModelStyle = null;

  /**
   * Returns edittable of this Tree.
   * @return true if cells are editable; otherwise false.
   * @see #setEditable(boolean)
   */
  public boolean isEditable() {
    // Defaults to false, so a tree built from a fresh bean is not editable.
    return editable;
  }

  /**
   * Set the <code>editable<code> property of this <code>Tree<code>.
   * @param bEditable true if the cells should be editable; otherwise false.
   */
  public void setEditable(final boolean bEditable) {
    // The template also copies this flag into setInvokesStopCellEditing, so it governs whether an
    // interrupted edit is committed.
    editable = bEditable;
  }

  /**
   * Return the Backgrond color for this tree.
   * @return returns the Background color.
   */
  public Color getBackground() {
    // May be null. On a Swing component a null background means the colour is inherited from the
    // parent container.
    return backgroundColor;
  }

  /**
   * Set the BackGround color for the Tree JComponent.
   * @param background Background color
   */
  public void setBackground(final Color background) {
    backgroundColor = background;
  }

  /**
   * Return true if the Root if this Tree will be visible.
   * @return true if Root node will appear to be visible otherwise false.
   */
  public boolean isRootVisible() {
    // Defaults to true, so the root row is shown unless a saved style turns it off.
    return rootVisible;
  }

  /**
   * Set RootVisible property for this Tree.
   * @param bRootVisible true if root node will appear to be visible otherwise
   *        false.
   */
  public void setRootVisible(final boolean bRootVisible) {
    rootVisible = bRootVisible;
  }

  /**
   * Return true if the Root handle is to be shown.
   * @return True if the Root handle is to be shown, otherwise false.
   */
  public boolean isShowsRootHandles() {
    // Defaults to false, so top-level nodes get no expand handle unless a style sets it.
    return showsRootHandles;
  }

  /**
   * Set showsRootHandles property for root handle.
   * @param bShowsRootHandles true if the root handle of the Tree is to be shown.
   */
  public void setShowsRootHandles(final boolean bShowsRootHandles) {
    showsRootHandles = bShowsRootHandles;
  }

  /**
   * Returns the default height of a row in the tree.
   * @return rowHeight default height of the row in the tree.
   */
  public int getRowHeight() {
    // Defaults to 0. JTree treats a height of zero or less as "ask the renderer for each row's
    // height", so 0 gives variable row heights rather than empty rows.
    return rowHeight;
  }

  /**
   * Set rowHeight property of the Tree.
   * @param iRowHeight default height of the row in the tree.
   */
  public void setRowHeight(final int iRowHeight) {
    // No range check is made. Any value, including negatives, is passed straight to
    // JTree.setRowHeight.
    rowHeight = iRowHeight;
  }

  /**
   * Return the visibleRowCount property for this Tree.
   * @return visibleRowCount default visibleRowCount of the row in the tree.
   */
  public int getVisibleRowCount() {
    // Defaults to 0 and is passed unchanged to JTree.setVisibleRowCount. It only affects the
    // preferred viewport size, not how many rows exist.
    return visibleRowCount;
  }

  /**
   * Set the visibleRowCount property for this Tree.
   * @param iVisibleRowCount number of rows that a tree will display.
   */
  public void setVisibleRowCount(final int iVisibleRowCount) {
    visibleRowCount = iVisibleRowCount;
  }

  /**
   * Method to return the DefaultTreeCell Editor Style bean object.
   * @return DefaultTreeCellEditorStyle bean for the Tree cells.
   */
  public DefaultTreeCellEditorStyle getDefaultTreeCellEditorStyle() {
    // Null by default. loadTreeStyleInformation dereferences it, so a stored style without an
    // editor bean fails there with NullPointerException.
    return defaultTreeCellEditorStyle;
  }

  /**
   * Method to set the bean object for the Default TreeCell Editor Style.
   * @param treeCellEditorStyle DefaultTreeCellEditorStyle to be set.
   */
  public void setDefaultTreeCellEditorStyle(final DefaultTreeCellEditorStyle treeCellEditorStyle) {
    defaultTreeCellEditorStyle = treeCellEditorStyle;
  }

  /**
   * Methos to return the bean object of the DefaultTreeCellRendererStyle.
   * @return DefaultTreeCellRendererStyle bean for the Tree cell renderer.
   */
  public DefaultTreeCellRendererStyle getDefaultTreeCellRendererStyle() {
    // Null by default. It is handed as is to the template renderer when the style is applied.
    return defaultTreeCellRendererStyle;
  }

  /**
   * Method to set the Default TreeCell Renderer Style bean object.
   * @param treeCellRendererStyle defaultTreeCellRendererStyle to be set.
   */
  public void setDefaultTreeCellRendererStyle(final DefaultTreeCellRendererStyle treeCellRendererStyle) {
    defaultTreeCellRendererStyle = treeCellRendererStyle;
  }

  /**
   * Method to return the treeSelectionModelStyle bean object.
   * @return TreeSelectionModelStyle bean for the treeSelectionModel.
   */
  public TreeSelectionModelStyle getTreeSelectionModelStyle() {
    // Null by default. loadTreeStyleInformation reads the selection mode from it, so a null bean
    // fails there with NullPointerException.
    return treeSelectionModelStyle;
  }

  /**
   * Method to set the treeSelectionModelStyle bean object.
   * @param selectionModelStyle treeSelectionModelStyle object to be set.
   */
  public void setTreeSelectionModelStyle(final TreeSelectionModelStyle selectionModelStyle) {
    treeSelectionModelStyle = selectionModelStyle;
  }

  /**
   * This is a java bean which stores the Style information of the
   * DefaultTreeCellRenderer class. On any changes made to the defalts on this
   * renderer has to be reflected here in this bean. They might not have effect
   * unless they are consiered during the setup for any of the Trees.
   */
  public static class DefaultTreeCellRendererStyle implements Serializable {

    /**
     * Explicit serialVersionUID for Serializable Interface.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Path of the icon for the leaf node for the DefaultTreeCellRenderer.
     */
    protected String leafIconPath = null;

    /**
     * Path of the icon for the closed node for the DefaultTreeCellRenderer.
     */
    protected String closedIconPath = null;

    /**
     * Path of the icon for the open node for the DefaultTreeCellRenderer.
     */
    protected String openIconPath = null;

    /**
     * Font of the DefaultTreeCellRenderer.
     */
    protected Font font = null;

    /**
     * TextSelectionColor for the DefaultTreeCellRenderer.
     */
    protected Color textSelectionColor = null;

    /**
     * TextNonSelectionColor for the DefaultTreeCellRenderer.
     */
    protected Color textNonSelectionColor = null;

    /**
     * BackGroundSelectionColor for the DefaultTreeCellRenderer.
     */
    protected Color backgroundSelectionColor = null;

    /**
     * BackGroundNonSelectionColor for the DefaultTreeCellRenderer.
     */
    protected Color backgroundNonSelectionColor = null;

    /**
     * BorderSelectionColor for the DefaultTreeCellRenderer.
     */
    protected Color borderSelectionColor = null;

    /**
     * BackGround Color for DefaultTreeCellRenderer.
     */
    protected Color backgroundColor = null;

    /**
     * Getter Method to retrieve the leafIconPath parameter of this style
     * object.
     * @return Path for the Leaf icon of the DefaultTreeCellRenderer.
     */
    public String getLeafIcon() {
      // Returns the stored path string only. Turning it into an icon is up to whoever applies the
      // style.
      return leafIconPath;
    }

    /**
     * Setter Method to set the leafIconPath parameter of this style
     * object.
     * @param iconPath to set the Path for the Leaf icon of the
     *        DefaultTreeCellRenderer.
     */
    public void setLeafIcon(final String iconPath) {
      leafIconPath = iconPath;
    }

    /**
     * Getter Method to retrieve the closedIconPath parameter of this style
     * object.
     * @return Path for the Closed icon of the DefaultTreeCellRenderer.
     */
    public String getClosedIcon() {
      return closedIconPath;
    }

    /**
     * Setter Method to set the closedIconPath parameter of this style
     * object.
     * @param iconPath to set the Path for the Closed icon of the
     *        DefaultTreeCellRenderer.
     */
    public void setClosedIcon(final String iconPath) {
      closedIconPath = iconPath;
    }

    /**
     * Getter Method to retrieve the openIconPath parameter of this style
     * object.
     * @return Path for the open icon of the DefaultTreeCellRenderer.
     */
    public String getOpenIcon() {
      return openIconPath;
    }

    /**
     * Setter Method to set the openIconPath parameter of this style
     * object.
     * @param iconPath to set the Path for the open icon of the
     *        DefaultTreeCellRenderer.
     */
    public void setOpenIcon(final String iconPath) {
      openIconPath = iconPath;
    }

    /**
     * Getter Method to get the font parameter of this style object.
     * @return Font of the renderer
     */
    public Font getFont() {
      return font;
    }

    /**
     * Setter Method to set the font parameter of this style object.
     * @param editingFont Font of the renderer
     */
    public void setFont(final Font editingFont) {
      // Despite the parameter name, this is the renderer font, not the editor font.
      font = editingFont;
    }

    /**
     * Getter Method to get the textSelectionColor parameter.
     * @return the TextSelection colur of the DefaultTreeCellRenderer.
     */
    public Color getTextSelectionColor() {
      return textSelectionColor;
    }

    /**
     * Setter Method to set the textSelectionColor parameter.
     * @param selectionColor TextSelectionColor to be set on the
     *        DefaultTreeCellRenderer.
     */
    public void setTextSelectionColor(final Color selectionColor) {
      textSelectionColor = selectionColor;
    }

    /**
     * Getter Method to retrieve the textNonSelectionColor parameter of
     * this style object.
     * @return the textNonSelectionColor attribute of the
     *         DefaultTreeCellRenderer object.
     */
    public Color getTextNonSelectionColor() {
      return textNonSelectionColor;
    }

    /**
     * Setter Method to set the textNonSelectionColor parameter of
     * this style object.
     * @param nonSelectionColor the textNonSelectionColor attribute to be be set
     *        on the DefaultTreeCellRenderer object.
     */
    public void setTextNonSelectionColor(final Color nonSelectionColor) {
      textNonSelectionColor = nonSelectionColor;
    }

    /**
     * Setter method to set the backgroundSelectionColor parameter to be set on
     * the DefaultTreeCellRenderer object.
     * @param selectionBackground the backgroundColor attribute to be set on
     *        the DefaultTreeCellRenderer object
     */
    public void setBackgroundSelectionColor(final Color selectionBackground) {
      // The setter comes before the getter here; both touch only backgroundSelectionColor.
      backgroundSelectionColor = selectionBackground;
    }

    /**
     * Getter method to get the backgroundSelectionColor parameter of the
     * DefaultTreeCellRenderer object.
     * @return the backgroundSelectionColor parameter of the
     *         DefaultTreeCellRenderer object.
     */
    public Color getBackgroundSelectionColor() {
      return backgroundSelectionColor;
    }

    /**
     * Getter method to get the BackGround Colour for this
     * DefaultTreeCellRenderer.
     * @return BackGround Color for DefaultTreeCellRenderer.
     */
    public Color getBackground() {
      return backgroundColor;
    }

    /**
     * Setter method to set the BackGround Colour for this
     * DefaultTreeCellRenderer.
     * @param background BackGround Colour to be set for the
     *        DefaultTreeCellRenderer.
     */
    public void setBackground(final Color background) {
      // This is a separate field from the outer bean's backgroundColor. It applies to the renderer
      // only.
      backgroundColor = background;
    }

    /**
     * Setter method to set the backgroundNonSelectionColor parameter to be on the
     * DefaultTreeCellRenderer object.
     * @param nonSelectionBackground the backgroundNonSelectionColor attribute to
     *        be set on the DefaultTreeCellRenderer object
     */
    public void setBackgroundNonSelectionColor(final Color nonSelectionBackground) {
      backgroundNonSelectionColor = nonSelectionBackground;
    }

    /**
     * Getter method to get the backgroundNonSelectionColor parameter to be on the
     * DefaultTreeCellRenderer object.
     * @return the backgroundNonSelectionColor parameter to be on the
     *         DefaultTreeCellRenderer object.
     */
    public Color getBackgroundNonSelectionColor() {
      return backgroundNonSelectionColor;
    }

    /**
     * Setter method to set the borderSelectionColor parameter of the
     * DefaultTreeCellRenderer object.
     * @param borderColor the borderSelectionColor attribute to be set on the
     *        DefaultTreeCellRenderer object.
     */
    public void setBorderSelectionColor(final Color borderColor) {
      borderSelectionColor = borderColor;
    }

    /**
     * Getter method to get the borderSelectionColor parameter of the
     * DefaultTreeCellRenderer object.
     * @return the borderSelectionColor parameter of the DefaultTreeCellRenderer
     *         object.
     */
    public Color getBorderSelectionColor() {
      return borderSelectionColor;
    }
  }

  /**
   * This is a java bean which stores the Style information of the
   * TreeSelectionModel class. On any changes made to the defalts on this model
   * has to be reflected here in this bean. They might not have effect unless
   * they are consiered during the setup for any of the Trees.
   */
  public static class TreeSelectionModelStyle implements Serializable {

    /**
     * Only one path using this flag can be selected at a time.
     */
    public static final int SINGLE_TREE_SELECTION = 1;

    /**
     * The contiguous flag defines selection of contiguous paths
     */
    public static final int CONTIGUOUS_TREE_SELECTION = 2;

    /**
     * The discontiguous flag defines selection of discontiguous paths.
     */
    public static final int DISCONTIGUOUS_TREE_SELECTION = 4;

    /**
     * Explicit serialVersionUID for Serializable Interface.
     */
    private static final long serialVersionUID = 1L;

    /***
     * Selection mode of the TreeSelectionModel to be used for TreeSelection. It
     * may be CONTIGUOUS_TREE_SELECTION, SINGLE_TREE_SELECTION, or
     * DISCONTIGUOUS_TREE_SELECTION
     */
    private int selectionMode = 0;

    /**
     * Getter Method to retrieve the selectionMode parameter of
     * treeSelectionModelStyle object.
     * @return Selection mode to be used in the tree
     */
    public int getSelectionMode() {
      // Defaults to 0, which is none of the three constants above. The value is passed straight to
      // DefaultTreeSelectionModel.setSelectionMode, which treats an unknown mode as discontiguous
      // selection.
      return selectionMode;
    }

    /**
     * Setter Method to set the selectionMode parameter of treeSelectionModelStyle
     * object.
     * @param selectionMode to set the Selection mode to be used in the tree
     */
    public void setSelectionMode(final int selectionMode) {
      // The value is not checked against the constants. Use 1, 2 or 4, which match the values of
      // the TreeSelectionModel constants of the same names.
      this.selectionMode = selectionMode;
    }
  }

  /**
   * This is a java bean which stores the Style information of the
   * DefaultTreeCellEditor class. On any changes made to the defalts on this
   * editor has to be reflected here in this bean. They might not have effect
   * unless they are consiered during the setup for any of the Trees.
   */
  public static class DefaultTreeCellEditorStyle implements Serializable {

    /**
     * Explicit serialVersionUID for Serializable Interface.
     */
    private static final long serialVersionUID = 1L;

    /**
     * BorderSelectionColor for the DefaultTreeCellEditor.
     */
    private Color borderSelectionColor = null;

    /**
     * Font of the Editor attribute.
     */
    private Font font = null;

    /**
     * Getter Method to retrieve the borderSelectionColor parameter of
     * DefaultTreeCellEditorStyle.
     * @return the border colour of the Editor
     */
    public Color getBorderSelectionColor() {
      return borderSelectionColor;
    }

    /**
     * Setter Method to set the borderSelectionColor parameter of
     * DefaultTreeCellEditorStyle.
     * @param cBorderSelectionColor to set the border colour of the Editor
     */
    public void setBorderSelectionColor(final Color cBorderSelectionColor) {
      // This colour is copied onto DefaultTreeCellEditor when the style is applied. Null is passed
      // through unchanged.
      borderSelectionColor = cBorderSelectionColor;
    }

    /**
     * Getter Method to retrieve the font parameter of DefaultTreeCellEditorStyle.
     * @return the font of the Editor
     */
    public Font getFont() {
      return font;
    }

    /**
     * Setter Method to set the font parameter of DefaultTreeCellEditorStyle.
     * @param editingFont to set the font of the Editor
     */
    public void setFont(final Font editingFont) {
      // This font is copied onto DefaultTreeCellEditor when the style is applied. Null is passed
      // through unchanged.
      font = editingFont;
    }
  }
}
