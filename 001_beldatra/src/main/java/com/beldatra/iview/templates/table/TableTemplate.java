package com.beldatra.iview.templates.table;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.utils.MouseClickActions;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This class provides the toolkit for a typical implementation of java swing <CODE>javax.swing.JTable</CODE> in i-view framework.
 * As the <CODE>javax.swing.JTable</CODE> external behavior is affected by the underlying <CODE>javax.swing.table.TableModel</CODE>,
 * sorting, freezing and filtering require the table model to be derived from
 * <CODE>com.beldatra.iview.templates.table.TableTemplateModel</CODE>.<P>
 * <B>To achieve selected rows copy</B>,press <B>ctrl-c</B>.Data in the selected columns of each row will be copied to the clipboard without column headers.
 * This data will be in a tab delimited format and rows separated by a newline.This can be pasted into spreedsheets such as Microsoft Excel.<P>
 * @see com.beldatra.iview.templates.table.TableTemplateModel
 */

public class TableTemplate extends JTable {

  private static final long serialVersionUID = 1L;
  /**
   * The bundle is shared by all tables and set to null by cleanupWhileOSGIExit.
   */
  public static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/table/Res");
  /**
   * Character used as a column delimiter for data copied to the clipboard.
   */
  public static final char columnDelimiter = '\t';
  /**
   * Character used as a row delimiter for data copied to the clipboard.
   */
  public static final char rowDelimiter = '\n';

  /**
   *
   * The Logger
   */
  private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(TableTemplate.class, "IVIEW");

  private static final int ROW_HEIGHT = 20;
  /**
   * This icon is unsorted initially.
   */
  public static final ImageIcon CAN_SORT_ICON = new ImageIcon(TableTemplate.class.getResource("sortable.gif"));
  /**
   * This icon indicates that table sorted ascending column by column.
   */
  public static final ImageIcon ASCENDING_ICON = new ImageIcon(TableTemplate.class.getResource("upsorted.gif"));
  /**
   * This icon indicates that table sorted descending column by column.
   */
  public static final ImageIcon DESCENDING_ICON = new ImageIcon(TableTemplate.class.getResource("downsorted.gif"));

  /**
   * This is a view column index, or -1 before any sort; updateTableHeaderIcons sets it and the
   * Enter key handler reads it.
   */
  int currentlySortedOn = -1;

  private TableStyleInformation theTableStyleInformation = null;
  /**
   * The listener is kept in a field so that the same instance can be removed when the table is
   * unfrozen.
   */
  private transient ViewportListener viewportListener = new ViewportListener();
  private transient IDataSorter defaultSorter = new DefaultSorter();

  private transient IDataSorter customSorter = null;

  /**
   * Helper used for saving and printing the table data.
   */
  private transient SaveAndPrintFile saveAndPrintFile = null;

  /**
   * pop-menu that is shown if the table header is right clicked.
   */
  private JPopupMenu commonPopupMenu = null;
  private JMenuItem columnMenuItem = null;

  private JFrame mainFrame = FrameworkUtilities.getMainFrame();

  private boolean isShowConfig = true;

  private TableColumn temp[] = null;

  /**
   * Default constructor to initialize the table .
   * This creates a table with no rows and no columns.
   * Sets the default row height and registers the default listeners.
   */
  public TableTemplate() {
    super();
    this.setRowHeight(ROW_HEIGHT);
    registerListeners();
  }

  /**
   * Creates a table with numRow rows and numCol columns.
   *
   * @param numRow int number of rows
   * @param numCol int number of columns
   */
  public TableTemplate(int numRow, int numCol) {
    super(numRow, numCol);
    this.setRowHeight(ROW_HEIGHT);
    registerListeners();
  }

  /**
   * Constructor to initialize the table with unique configuration .
   *
   * @param manager Instance of i-view,which impl <CODE>ITableStyleInterface</CODE>
   * @see com.beldatra.iview.templates.table.ITableStyleInterface
   */
  public TableTemplate(ITableStyleInterface manager) throws ClassCastException, ClassNotFoundException, IOException, SecurityException {
    // The table starts with one column and no rows; setInformation then rebuilds the model and
    // columns from the loaded configuration.
    super(0, 1);
    this.setRowHeight(ROW_HEIGHT);
    try {
      //----Retrieving current configuration.
      setInformation(manager.loadInformation());
    }
    catch (ClassCastException castExp) {
      LOGGER.error("Error while loading persisted object: " + castExp);
      throw castExp;
    }
    catch (ClassNotFoundException cnf) {
      LOGGER.error("Error while loading persisted object: " + cnf);
      throw cnf;
    }
    catch (IOException ioe) {
      LOGGER.error("Error while loading persisted object: " + ioe);
      throw ioe;
    }
    catch (SecurityException se) {
      LOGGER.error("Error while loading persisted object: " + se);
      throw se;
    }
    catch (Exception e) {
      LOGGER.error("Error while loading persisted object: " + e);
      // Checked exceptions named in the signature are rethrown unchanged; anything else is wrapped
      // so callers see an IllegalArgumentException.
      throw new IllegalArgumentException("Error while loading persisted object");
    }
    registerListeners();
  }

  /**
   * Constructor to initialize the table with unique configuration .
   *
   * @param info the style information to apply, must not be null
   * @see com.beldatra.iview.templates.table.TableStyleInformation
   */
  public TableTemplate(TableStyleInformation info) {
    super(0, 1);
    this.setRowHeight(ROW_HEIGHT);
    // The check runs after the superclass constructor, because super(...) has to be the first
    // statement in a Java constructor.
    if (info == null) {
      LOGGER.error("table style information object is null");
      throw new NullPointerException("table style information object is null");
    }
    setInformation(info);
    registerListeners();
  }

  /* (non-Javadoc)
   * @see javax.swing.JTable#setModel(javax.swing.table.TableModel)
   */
  public void setModel(TableModel model) {
    // The model is given a reference back to this table before it is installed, so sorting,
    // filtering and freezing in the model can reach the view.
    if ((model != null) && (model instanceof TableTemplateModel)) {
      ((TableTemplateModel) model).setTable(this);
    }
    super.setModel(model);
  }

  /**
   * Gets the information object for this table.
   * @return TableStyleInformation instance
   */
  public TableStyleInformation getInformation() {
    return theTableStyleInformation;
  }

  /**
   * This method applies the given information to the table
   * @param information TableStyleInformation instance
   */
  public void setInformation(TableStyleInformation information) {
    theTableStyleInformation = information;

    //----We are going to set everything once again. ----//
    int columnCount = theTableStyleInformation.getColumnCount();

    TableModel tempModel = theTableStyleInformation.getModel();
    //----If table model is null then creates a default TableTemplateModel.
    if (tempModel == null) {
      tempModel = new TableTemplateModel(0, columnCount);
    }
    setModel(tempModel);
    TableColumnModel tcModel = this.getColumnModel();


    //----Set the background and foreground colors.----//
    if (theTableStyleInformation.getBackgroundColor() != null) {
      setBackground(theTableStyleInformation.getBackgroundColor());
    }
    if (theTableStyleInformation.getForegroundColor() != null) {
      setForeground(theTableStyleInformation.getForegroundColor());
    }
    setShowHorizontalLines(theTableStyleInformation.isHorizontalLinesVisible());
    setShowVerticalLines(theTableStyleInformation.isVerticalLinesVisible());
    //----RowHeight in table style information must be greater than zero----//
    int rowHeight = theTableStyleInformation.getRowHeight();
    if (rowHeight > 0) {
      setRowHeight(rowHeight);
    }
    //----Row Margin in table style information must be greater than zero----//
    int rowMargin = theTableStyleInformation.getRowMargin();
    if (rowMargin > 0) {
      setRowMargin(rowMargin);
    }

    setRowSelectionAllowed(theTableStyleInformation.isRowSelectionAllowed());
    setColumnSelectionAllowed(theTableStyleInformation.isColumnSelectionAllowed());

    boolean multipleRowSelection = theTableStyleInformation.isMultipleRowSelectionAllowed();
    // Allowing multiple rows still limits the selection to one contiguous block, since
    // SINGLE_INTERVAL_SELECTION is used rather than multiple-interval selection.
    getSelectionModel().setSelectionMode(multipleRowSelection ? ListSelectionModel.SINGLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
    boolean resizeMode = theTableStyleInformation.isColumnAutoResizeAllowed();
    setAutoResizeMode(resizeMode ? JTable.AUTO_RESIZE_ALL_COLUMNS : JTable.AUTO_RESIZE_OFF);

    int preferredWidth[] = theTableStyleInformation.getPreferredColumnWidths();
    int minWidth[] = theTableStyleInformation.getMinimumColumnWidths();
    int maxWidth[] = theTableStyleInformation.getMaximumColumnWidths();
    boolean columnResizable[] = theTableStyleInformation.isColumnResizeAllowed();
    boolean sortableColumns[] = theTableStyleInformation.isSortingAllowed();

    TableCellRenderer[] cellRenderer = theTableStyleInformation.getCellRenderer();
    TableCellEditor[] cellEditor = theTableStyleInformation.getCellEditor();
    //----Column identifiers of a DefaultTableModel are taken from the configured labels.
    String[] columnNames = theTableStyleInformation.getColumnLabels();
    if(tempModel instanceof DefaultTableModel){
    ((DefaultTableModel)tempModel).setColumnIdentifiers(columnNames);
    }
    int columnsAdded = tcModel.getColumnCount();
    TableColumn tmpColumn = null;
    SortHeaderRenderer sortHeaderRenderer = null;
    for (int i = 0; i < columnCount; i++) {
      if (i >= columnsAdded) {
        tmpColumn = new TableColumn();
        tcModel.addColumn(tmpColumn);
      }
      else {
        tmpColumn = tcModel.getColumn(i);
      }
      // The per-column arrays are indexed up to columnCount - 1 with no length or null check here,
      // so each must hold at least getColumnCount() entries.
      tmpColumn.setHeaderValue(columnNames[i]);
      tmpColumn.setResizable(columnResizable[i]);
      if ((cellRenderer != null) && (cellRenderer[i] != null)) {
        tmpColumn.setCellRenderer(cellRenderer[i]);
      }
      if ((cellEditor != null) && (cellEditor[i] != null)) {
        tmpColumn.setCellEditor(cellEditor[i]);
      }
      tmpColumn.setPreferredWidth(preferredWidth[i]);
      tmpColumn.setMinWidth(minWidth[i]);
      tmpColumn.setMaxWidth(maxWidth[i]);
      // A sort header renderer is only installed when the model is a TableTemplateModel, because
      // sorting is carried out by that model.
      if ((sortableColumns[i]) && (tempModel instanceof TableTemplateModel)) {
        sortHeaderRenderer = new SortHeaderRenderer();
        tmpColumn.setHeaderRenderer(sortHeaderRenderer);
      }
    }

    ///removing the surplus columns from columnCount up to the old column count
    if (columnsAdded > columnCount) {
      // Columns are removed from the end backwards so the indices of those not yet removed stay
      // valid; for example, going from 5 columns to 3 removes index 4, then index 3.
      for (int i = columnsAdded - 1; i >= columnCount; i--) {
        tcModel.removeColumn(tcModel.getColumn(i));
      }
    }

    // Every call adds a new pair of mouse listeners to the table and its header, so applying
    // information twice makes each click reach the actions twice.
    MouseClickActions mouseAction = new MouseClickActions(theTableStyleInformation.getMouseClickAction(),
        theTableStyleInformation.getDoubleClickAction(),
        theTableStyleInformation.getRightClickAction());
    mouseAction.setSource(this);
    addMouseListener(mouseAction);

    MouseClickActions mouseClickOnHeaderAction = new MouseClickActions(theTableStyleInformation.getMouseClickOnHeaderAction(),
        theTableStyleInformation.getDoubleClickOnHeaderAction(),
        theTableStyleInformation.getRightClickOnHeaderAction());
    mouseClickOnHeaderAction.setSource(this);
    getTableHeader().addMouseListener(mouseClickOnHeaderAction);
    this.updateUI();
    return ;
  }

  public void setShowConfig(boolean isShowConfig) {
    this.isShowConfig = isShowConfig;
  }

  public boolean isShowConfig() {
    return isShowConfig;
  }

  /**
   * Registers default listeners used by this table:mouse listeners for events such as sort icon clicked,double clicked ecc
   */
  protected void registerListeners() {

    getTableHeader().setFocusable(true);

    String[] tmpArrayDblClk = new String[]{"com.beldatra.iview.templates.table.DefaultListeners", "tableHeaderDoubleClicked"};

    String[] tmpArrayClk = new String[]{"com.beldatra.iview.templates.table.DefaultListeners", "tableHeaderClicked"};
    String[] tmpArrayRtClk = new String[]{"com.beldatra.iview.templates.table.DefaultListeners", ""};

    saveAndPrintFile = new SaveAndPrintFile(this);

    getTableHeader().addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // The configuration popup only opens for a TableTemplateModel, because
        // confirmVisibleColumn casts the model to that type.
        if (SwingUtilities.isRightMouseButton(e) && isShowConfig() && (getModel() instanceof TableTemplateModel)) {
          showCommonMenu(e);
        }
      }
    });

    getTableHeader().addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_ENTER && ke.getID() == KeyEvent.KEY_PRESSED) {
          // To Handle only on the table head key events with the enter on selected column to perform Sort
          // First Column should be Sorted in ascending order first time then it should be sorted in the descending order
          JTableHeader tableHeader = (JTableHeader) ke.getSource();
          // The header UI keeps the keyboard-selected column only in a non-public field, so it is
          // read by reflection; the value is a view index into the column model.
          int selectedColumnIndex = ((Integer) ReflectionUtilities.getFieldByObject(tableHeader.getUI(), "selectedColumnIndex")).intValue();
          TableColumnModel cm = tableHeader.getColumnModel();
          TableColumn tc = cm.getColumn(selectedColumnIndex);
          // The cast assumes the focused column carries a SortHeaderRenderer; a column configured
          // as not sortable has none, and sortRenderer is then null.
          SortHeaderRenderer sortRenderer = (SortHeaderRenderer) tc.getHeaderRenderer();
          boolean sortAscending = true;
          // Pressing Enter again on the column that is already sorted ascending (order 1) flips it
          // to descending; any other column starts ascending.
          if ((currentlySortedOn == selectedColumnIndex) && (sortRenderer.getSortOrder() == 1)) {
            sortAscending = false;
          }
          int[] iarraySelectedColumns = new int[1];
          iarraySelectedColumns[0] = selectedColumnIndex;
          sortTable(iarraySelectedColumns, sortAscending);
          return;
        }
      }
    });

    MouseClickActions mouseClickAction = new MouseClickActions(tmpArrayClk, tmpArrayDblClk, tmpArrayRtClk);
    mouseClickAction.setSource(this);
    getTableHeader().addMouseListener(mouseClickAction);
    ActionListener copyActionListener = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        copySelectedDataToClipboard();
      }
    };
    KeyStroke copyKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
    // Ctrl+C is bound only while the table has focus, and it replaces the default JTable copy
    // action for that keystroke.
    registerKeyboardAction(copyActionListener, "Copy", copyKeyStroke, TableTemplate.WHEN_FOCUSED);
  }

  private void showCommonMenu(MouseEvent e) {
    if (columnMenuItem == null || commonPopupMenu == null) {
      columnMenuItem = new JMenuItem(res.getString("Config"));
      columnMenuItem.setMnemonic('C');
      commonPopupMenu = new JPopupMenu();
      columnMenuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          configMenuItemAction();
        }
      });
      commonPopupMenu.add(columnMenuItem);
    }
    ScreenToolKit.showPopupMenu(commonPopupMenu, e);
  }

  private void configMenuItemAction() {
    confirmVisibleColumn();
    ShowColumnSetDialog configColumnDlg = new ShowColumnSetDialog(this, mainFrame);

    ScreenToolKit.centerLocateToScreen(configColumnDlg);
    configColumnDlg.show();
  }

  /**
   * This method is used to remove all rows from the table.
   */
  public void removeAllRows() {
    TableModel tmpModel = this.getModel();
    if (tmpModel instanceof TableTemplateModel) {
      TableTemplateModel ttm = (TableTemplateModel) tmpModel;
      // Freezing, filtering and sorting are cleared first so that the row indices removed below
      // refer to the model's unfiltered, unsorted rows.
      freezeTable(false);
      removeFilter();
      ttm.disableSorting();
      // Rows are removed from the last one to the first so each index stays valid after every
      // removal.
      for (int index = ttm.getRowCount() - 1; index >= 0; index--) {
        ttm.removeRow(index);
      }
    }
    else {
      LOGGER.warn("Model is not an instance of TableTemplateModel.Ignoring method call...");
    }
  }

  /**
   * Sorts the table providing the information,if first selected column should be sorted in ascending or descending order
   * @param selectedColumns an integer array containing the indices of table columns by which table needs to be sorted.
   * @param order Boolean value to indicate if first selected column should be sorted in ascending or descending order.
   */
  public void sortTable(int[] selectedColumns, boolean order) {
    TableModel tmpModel = this.getModel();
    if ((tmpModel instanceof TableTemplateModel) && verifySortRequest(selectedColumns)) {
      updateTableHeaderIcons(selectedColumns, order);
      // Column indices from the view are converted to model indices, because the user may have
      // reordered the columns.
      int modelIndices[] = new int[selectedColumns.length];
      for (int i = 0; i < selectedColumns.length; i++) {
        modelIndices[i] = this.convertColumnIndexToModel(selectedColumns[i]);
      }
      if (customSorter == null) {
        ((TableTemplateModel) tmpModel).sortTable(modelIndices, defaultSorter, order);
      }
      else {
        ((TableTemplateModel) tmpModel).sortTable(modelIndices, customSorter, order);
      }

      ///if we don't fire this event ,sorting  will not take effect

      this.tableChanged(new TableModelEvent(tmpModel));
      this.updateUI();
    }
    else {
      LOGGER.warn("Sort request cannot be fulfilled.Ignoring method call...");
    }
  }

  /**
   * Sorts this table using providing data sorter,which can be the implementation of DefaultSorter or CustomSorter
   * @param order Boolean value to indicate if first selected column should be sorted in ascending or descending order.
   * @param sorter A user defined custom sorter
   * @param selectedColumns an integer array containing the indices of table columns by which table needs to be sorted.
   */
  public void sortTable(int[] selectedColumns, IDataSorter sorter, boolean order) {
    TableModel tmpModel = this.getModel();
    if ((tmpModel instanceof TableTemplateModel) && verifySortRequest(selectedColumns)) {
      updateTableHeaderIcons(selectedColumns, order);
      int modelIndices[] = new int[selectedColumns.length];
      for (int i = 0; i < selectedColumns.length; i++) {
        modelIndices[i] = this.convertColumnIndexToModel(selectedColumns[i]);
      }
      ((TableTemplateModel) tmpModel).sortTable(modelIndices, sorter, order);

      ///if we don't fire this event ,sorting  will not take effect

      this.tableChanged(new TableModelEvent(tmpModel));
      this.updateUI();
    }
    else {
      LOGGER.warn("Sort request cannot be fulfilled. Ignoring method call...");
    }
  }

  private boolean verifySortRequest(int modelIndices[]) {
    boolean sortPossible = true;
    try {
      boolean[] sortableColumns = theTableStyleInformation.isSortingAllowed();
      for (int i = 0; i < modelIndices.length; i++) {
        // The view indices passed to sortTable are turned into model indices, as the configured
        // flags follow the model's columns. An index past the end of the array counts as sortable.
        int modelIndex = convertColumnIndexToModel(modelIndices[i]);
        if (modelIndex < sortableColumns.length) {
          sortPossible = sortPossible & sortableColumns[modelIndex];
        }
      }
    }
    catch (Exception ex) {
      ImapClientException ice = new ImapClientException(ex);
      sortPossible = false;
    }
    return sortPossible;
  }

  private void updateTableHeaderIcons(int[] selectedColumns, boolean order) {
    TableColumn tableColumn = null;
    TableColumnModel columnModel = this.getColumnModel();
    SortHeaderRenderer sortHeaderRenderer = null;
    TableCellRenderer displayLabel = null;
    int columnCount = columnModel.getColumnCount();
    for (int i = 0; i < columnCount; i++) {
      tableColumn = columnModel.getColumn(i);
      displayLabel = tableColumn.getHeaderRenderer();
      if ((displayLabel != null) && (displayLabel instanceof SortHeaderRenderer)) {
        sortHeaderRenderer = (SortHeaderRenderer) displayLabel;
        // Every sortable header is reset to unsorted (0) first, so only the primary sort column
        // shows an arrow.
        sortHeaderRenderer.setSortOrder(0);
      }
    }
    // Only the first selected column gets an icon and becomes currentlySortedOn. This step assumes
    // it has a SortHeaderRenderer.
    tableColumn = columnModel.getColumn(selectedColumns[0]);
    sortHeaderRenderer = (SortHeaderRenderer) tableColumn.getHeaderRenderer();
    // 1 marks ascending, 2 descending and 0 unsorted
    int order1 = order ? 1 : 2;
    sortHeaderRenderer.setSortOrder(order1);
    getTableHeader().repaint();
    currentlySortedOn = selectedColumns[0];
  }

  /**
   * Freezes or unfreezes the scrolling of this table.
   * @param freeze true to freeze and false to unfreeze
   * @return True on success,else false
   */
  public boolean freezeTable(boolean freeze) {
    boolean retVal = false;
    TableModel tmpModel = this.getModel();
    if (tmpModel instanceof TableTemplateModel) {
      Container thisParent = this.getParent();
      if (thisParent instanceof JViewport) {
        TableTemplateModel ttModel = (TableTemplateModel) tmpModel;
        JViewport viewport = (JViewport) thisParent;
        // A table inside a viewport is expected to be the view of a JScrollPane; the grandparent
        // is cast without a check.
        JScrollPane scroller = (JScrollPane) thisParent.getParent();
        if (freeze) {
          scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
          Rectangle viewRect = viewport.getViewRect();
          // The first row visible at the top edge of the viewport becomes the row where the scroll
          // lock starts.
          ttModel.setScrollLockStartRow(rowAtPoint(new Point(viewRect.x, viewRect.y)));
          setFrozenRowCount();
          // While frozen, the viewport listener recomputes the frozen row count whenever the
          // viewport changes, for example when it is resized.
          viewport.addChangeListener(viewportListener);
        }
        else {
          scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
          viewport.removeChangeListener(viewportListener);
        }
        ttModel.setScrollLock(freeze);
        retVal = true;
      }
      else {
        LOGGER.error("Parent of this table is not a viewport. can't freeze table scrolling");
        retVal = false;
      }
    }
    else {
      LOGGER.warn("Model is not an instance of TableTemplateModel. Ignoring method call...");
      retVal = false;
    }
    return retVal;
  }

  /**
   * Filters this table's data as per the specified filter.
   * @param filter A user defined filter by implementing ITableRowFilter
   * @see ITableRowFilter
   */
  public void applyFilter(ITableRowFilter filter) {
    TableModel tmpModel = this.getModel();
    if (tmpModel instanceof TableTemplateModel) {
      ((TableTemplateModel) tmpModel).setFilterEnabled(true, filter);
      ////required for the filter to take effect
      this.tableChanged(new TableModelEvent(tmpModel));
      this.updateUI();
    }
    else {
      LOGGER.warn("Model is not an instance of TableTemplateModel. Ignoring method call...");
    }
  }

  /**
   * Removes currently applied filter from the table.
   */
  public void removeFilter() {
    TableModel tmpModel = this.getModel();
    if (tmpModel instanceof TableTemplateModel) {
      ((TableTemplateModel) tmpModel).setFilterEnabled(false, null);
      ////required for the filter to take effect
      this.tableChanged(new TableModelEvent(tmpModel));
      this.updateUI();
    }
    else {
      LOGGER.warn("Model is not an instance of TableTemplateModel. Ignoring method call...");
    }
  }

  /**
   * Copies selected data in the table to system clipboard.
   */
  protected void copySelectedDataToClipboard() {
    String clipboardContents = getSelectedContents().toString();
    // An empty or whitespace-only selection leaves the existing clipboard contents untouched.
    if ( (clipboardContents == null) || ("".equals(clipboardContents.trim())) ) {
      return; //if no data,don't replace system clipboard.
    }
    StringSelection fillStrSel = new StringSelection(clipboardContents);
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(fillStrSel, fillStrSel);
  }

  private StringBuffer getSelectedContents() {
    StringBuffer clipboardContents = new StringBuffer(80);
    int selColCount = this.getSelectedColumnCount();
    int selRowCount = this.getSelectedRowCount();
    int selRows[] = this.getSelectedRows();
    int selCols[] = this.getSelectedColumns();

    //Decide if entire row selected,if yes then copy entire row data.
    if (getRowSelectionAllowed()) {
      //setting count of selected columns equal to the count of total number of columns
      selColCount = this.getColumnCount();
      selCols = new int[selColCount];
      //set the indices of all the columns from 0 to the total number of columns
      for (int col = 0; col < selColCount; col++) {
        selCols[col] = col;
      }
    }

    //Iterating through the selected rows
    for (int row = 0; row < selRowCount; row++) {
      for (int col = 0; col < selColCount; col++) {
        // A null cell value is appended as the text "null".
        clipboardContents.append(this.getValueAt(selRows[row], selCols[col]));
        if (col < (selColCount - 1)) { //every column except the last one will have a delimiter
          clipboardContents.append(columnDelimiter);
        }
      }
      // Every row, including the last, ends with a newline; 2 rows by 3 columns gives
      // "a\tb\tc\nd\te\tf\n".
      clipboardContents.append(rowDelimiter);
    }

    return clipboardContents;
  }

  /**
   * Change listener bound to viewport of this table.
   */
  private final class ViewportListener implements ChangeListener {
    public void stateChanged(ChangeEvent changeEvent) {
      setFrozenRowCount();
    }
  }

  /**
   * Sets frozen row count.
   */
  private void setFrozenRowCount() {
    TableModel tmpModel = this.getModel();
    if (tmpModel instanceof TableTemplateModel) {
      TableTemplateModel ttModel = (TableTemplateModel) tmpModel;
      // This is only called while the table sits in a viewport; freezeTable checks that before
      // registering the listener.
      Rectangle viewRect = ( (JViewport) this.getParent()).getViewRect();
      //Calculate the region start point on the last visible pixel (at the bottom left corner)
      Point regionStartPoint = new Point(viewRect.x, viewRect.y + viewRect.height - 1);
      //Get the upper limit
      int regionUpperLimit = rowAtPoint(regionStartPoint);
      //Set the lower limit or start row
      int regionLowerLimit = -1;
      // The first 10 pixel columns along the top edge are probed. The loop exits early once a
      // probe finds no row, which leaves regionLowerLimit at -1.
      for (int column = 0; column < 10; column++) {
        regionStartPoint.setLocation(viewRect.x + column, viewRect.y);
        regionLowerLimit = rowAtPoint(regionStartPoint);
        if (regionLowerLimit < 0) { //was a row not visible?
          break;
        }
      }
      if (regionLowerLimit < 0) { //was a row found?
        return;	//do not change
      }
      //Check if region has at least one row. If not,then adjust
      //the upper limit, so that region has one row
      if (regionUpperLimit <= regionLowerLimit) {
        // For example, with a view height of 200, row height 20 and row margin 1, the region gets
        // 200 / 21 = 9 more rows after the top row.
        regionUpperLimit = regionLowerLimit + (viewRect.height / (getRowHeight() + this.getRowMargin()) );
      }
      //Now calculate number of rows in region
      int regionSize = regionUpperLimit - regionLowerLimit + 1;
      //...and update the model
      ttModel.setFrozenRowCount(regionSize);
    }
    else {
      LOGGER.warn("Model is not an instance of TableTemplateModel.Ignoring method call...");
    }
  }

  /**
   * Performs resize of column for showing all characters of larger strings.
   * @param columnIndex Indicates on which column,this operation needs to be performed
   */
  public void resizeColumnWidthToFit(int columnIndex) {
    TableColumn column = this.getColumnModel().getColumn(columnIndex);
    column.sizeWidthToFit();
    this.updateUI();
  }

  /**
   * Sets the custom sorter to be used for sorting the data in this table
   * @param customSorter Any user defined custom sorter,implementing <CODE>IDataSorter</CODE>
   * @see IDataSorter
   */
  public void setCustomSorter(IDataSorter customSorter) {
    this.customSorter = customSorter;
  }

  /**
   * gets the custom sorter
   * @return A user defined custom sorter.
   */
  public IDataSorter getCustomSorter() {
    return this.customSorter;
  }

  ///----Methods added for the SaveAndPrintFile----///

  /**
   * Gets the saveAsFile
   * @return The SaveAndPrintFile instance used by this table.
   * @see com.beldatra.iview.templates.table.SaveAndPrintFile
   */

  public SaveAndPrintFile getSaveAsFile() {
    return saveAndPrintFile;
  }

  /**
   * Sets the title used when saving or printing the table.
   * @param szTitle
   */
  public void setFileTitle(String szTitle) {
    saveAndPrintFile.setTitle(szTitle);

  }

  /**
   * Saves all the rows and columns data of the table to the file.
   * @return True on success,else false
   */
  public boolean saveAs() {
    return saveAs("", "", "");
  }

  /**
   * Saves all the rows and columns data of the table to the file.
   * @param defaultFileName The default file name for the generated file shown at the File Choosing By User.
   * @return True on success,else false
   */
  public boolean saveAs(String defaultFileName) {
    return saveAs(defaultFileName, "");
  }

  /**
   * Saves all the rows and columns data of the table to the file.
   * @param defaultFileName The default file name for the generated file shown at the File Choosing By User.
   * @param szTitle The title of the table.
   * @return True on success,else false
   */
  public boolean saveAs(String defaultFileName, String szTitle) {
    // An empty table gives endRow -1, which fails the range check in saveMultiRows and returns
    // false.
    return saveMultiRows(defaultFileName, szTitle, "", "", 0, this.getRowCount() - 1);
  }

  /**
   * Saves all the rows and columns data of the table to the file.
   * @param szTitle The title of the table.
   * @param userDefine - The information that the user wants to show to the user.
   * @param summary - The after table information that the user wants to show to the user.
   * @return True on success,else false
   */
  public boolean saveAs(String szTitle, String userDefine, String summary) {
    return saveMultiRows(null, szTitle, userDefine, summary, 0, this.getRowCount() - 1);
  }

  /**
   * Saves the selected rows of given columns data of the table to the file.
   * @param defaultFileName The default file name for the generated file shown at the File Choosing By User.
   * @param szTitle The title of the table.
   * @param userDefine - The information that the user wants to show to the user.
   * @param summary - The after table information that the user wants to show to the user.
   * @return True on success,else false
   */
  public boolean saveSelectRows(String defaultFileName, String szTitle, String userDefine, String summary) {
    int[] rows = this.getSelectedRows();
    if ( (rows != null) && (rows.length > 0)) {
      return saveMultiRows(defaultFileName, szTitle, userDefine, summary, rows);
    }
    return false;
  }

  private boolean saveMultiRows(String defaultFileName, String szTitle, String userDefine, String summary, int[] rows) {
    // Stopping an active edit commits the value still in the editor, so the output includes it.
    stopCellEdit(); // stop editing so that the last edited value is included
    return saveAndPrintFile.saveFile(defaultFileName, szTitle, userDefine, summary, rows);
  }

  /**
   * Saves the given rows and columns data of the table to the file.
   * @param defaultFileName The default file name for the generated file shown at the File Choosing By User.
   * @param szTitle The title of the table.
   * @param userDefine - The information that the user wants to show to the user.
   * @param summary - The after table information that the user wants to show to the user.
   * @param startRow The first row to be saved.
   * @param endRow The last row to be saved.
   * @return True on success,else false
   */
  public boolean saveMultiRows(String defaultFileName, String szTitle, String userDefine, String summary, int startRow, int endRow) {
    int tmpRow = startRow;
    // The range is inclusive at both ends and must lie within the current view row count.
    // Otherwise nothing is saved and false is returned.
    if ( (tmpRow >= 0) && (endRow >= tmpRow) && (endRow < this.getRowCount()) ) {
      int[] rows = new int[endRow - tmpRow + 1];
      for (int i = 0; i < rows.length; i++) {
        rows[i] = tmpRow++;
      }
      return saveMultiRows(defaultFileName, szTitle, userDefine, summary, rows);
    }
    return false;
  }

  /**
   * Prints the table.
   *
   * @return True if the print operation is finished successfully,else false
   */
  public boolean printTable() {
    return printTable("", "", "");
  }

  /**
   * Prints the table.
   * @param szTitle
   * @param userDefine
   * @param summary
   * @return True if the print operation is finished successfully,else false
   */
  public boolean printTable(String szTitle, String userDefine, String summary) {
    // This is the last row index, not the row count; an empty table gives -1, and printMultiRows
    // then returns false.
    int rowCount = this.getRowCount() - 1;
    return printMultiRows(szTitle, userDefine, summary, 0, rowCount);
  }

  /**
   * Prints the selected rows of the table.
   *
   * @return True if the print operation is finished successfully,else false.
   */
  public boolean printSelectRows(String szTitle, String userDefine, String summary) {
    int[] rows = this.getSelectedRows();
    if ( (rows != null) && (rows.length > 0)) {
      return printMultiRows(szTitle, userDefine, summary, rows);
    }
    return false;
  }

  private boolean printMultiRows(String szTitle, String userDefine, String summary, int[] rows) {
    stopCellEdit(); // stop editing so that the last edited value is included
    return saveAndPrintFile.printFile(szTitle, userDefine, summary, rows);
  }

  public boolean printMultiRows(String szTitle, String userDefine, String summary, int startRow, int endRow) {
    int tmpRow = startRow;
    if ( (tmpRow >= 0) && (endRow >= tmpRow) && (endRow < this.getRowCount()) ) {
      int[] rows = new int[endRow - tmpRow + 1];
      for (int i = 0; i < rows.length; i++) {
        rows[i] = tmpRow++;
      }
      return printMultiRows(szTitle, userDefine, summary, rows);
    }
    return false;
  }

  private void stopCellEdit() {
    if (this.isEditing()) {
      this.getCellEditor().stopCellEditing();
    }
  }

  private void confirmVisibleColumn() {
    boolean[] ifVisible = ( (TableTemplateModel) this.getModel()).getColumnsVisible();
    String[] columnsName = ( (TableTemplateModel) this.getModel()).getColumnsName();
    TableColumnModel columnModel = this.getColumnModel();
    int count = columnModel.getColumnCount();
    Vector actualColumnsName = new Vector(count);
    for (int i = 0; i < count; i++) {
      TableColumn tableColumn = columnModel.getColumn(i);
      actualColumnsName.add(tableColumn.getHeaderValue());
    }
    // A model column counts as visible when some current header shows the same value as its name,
    // so duplicate names are all treated as visible.
    for (int i = columnsName.length - 1; i >= 0; i--) {
      if (actualColumnsName.contains(columnsName[i])) {
        ifVisible[i] = true;
      }
      else {
        ifVisible[i] = false;
      }
    }
    ( (TableTemplateModel) this.getModel()).setColumnsVisible(ifVisible);
  }

  public void setMainFrame(JFrame mainFrame) {
    this.mainFrame = mainFrame;
    saveAndPrintFile.setMainFrame(mainFrame);
  }

  public void setColumnShowingEnable(boolean[] bShowingColumum,int[] index) {
    TableColumnModel tableColumnModel = this.getColumnModel();
    temp = new TableColumn[tableColumnModel.getColumnCount()];
    int columnCount = tableColumnModel.getColumnCount();
    for (int i = 0; i < columnCount; i++) {
      // This stores a column only where index[i] equals i, and index must have at least as many
      // entries as there are columns. The temp array is not read anywhere in this class.
      if(i==index[i])
      temp[i] = tableColumnModel.getColumn(i);
    }
    setColumnShowingEnable(bShowingColumum);
  }

  public void setColumnShowingEnable(boolean[] bShowingColumum) {
    if (bShowingColumum == null || bShowingColumum.length == 0) {
      return;
    }

    TableColumnModel tableColumnModel = this.getColumnModel();
    //-----First remove every column in the table
    while (0 != tableColumnModel.getColumnCount()) {
      TableColumn tableColumn = tableColumnModel.getColumn(0);
      tableColumnModel.removeColumn(tableColumn);
    }
    String[] columnsName = ( (TableTemplateModel) this.getModel()).getColumnsName();
    if (theTableStyleInformation == null) {
      TableColumn tableColumn = null;
      for (int i = 0; i < bShowingColumum.length; i++) {
        if (bShowingColumum[i]) {
          // Each new column is bound to model column i, so the boolean array is indexed by model
          // column.
          tableColumn = new TableColumn(i);
          tableColumn.setHeaderValue(columnsName[i]);
          tableColumnModel.addColumn(tableColumn);
        }
      }
    }else {
      int preferredWidth[] = theTableStyleInformation.getPreferredColumnWidths();
      int minWidth[] = theTableStyleInformation.getMinimumColumnWidths();
      int maxWidth[] = theTableStyleInformation.getMaximumColumnWidths();
      boolean columnResizable[] = theTableStyleInformation.isColumnResizeAllowed();
      boolean sortableColumns[] = theTableStyleInformation.isSortingAllowed();
      TableCellRenderer[] cellRenderer = theTableStyleInformation.getCellRenderer();
      TableCellEditor[] cellEditor = theTableStyleInformation.getCellEditor();
      theTableStyleInformation.getColumnLabels();
      SortHeaderRenderer sortHeaderRenderer = null;
      TableColumn tableColumn = null;


      for (int i = 0; i < bShowingColumum.length; i++) {
        if (bShowingColumum[i]) {
          tableColumn = new TableColumn(i);
          tableColumn.setHeaderValue(columnsName[i]);
          // Unlike setInformation, every configured array here is checked for null and for length
          // before use.
          if((columnResizable != null) && (columnResizable.length > i)){
            tableColumn.setResizable(columnResizable[i]);
          }
          if ((cellRenderer != null) && (cellRenderer.length > i) && (cellRenderer[i] != null)) {
            tableColumn.setCellRenderer(cellRenderer[i]);
          }
          if ((cellEditor != null) && (cellEditor.length > i) && (cellEditor[i] != null)) {
            tableColumn.setCellEditor(cellEditor[i]);
          }
          if((preferredWidth != null) && (preferredWidth.length > i)){
            tableColumn.setPreferredWidth(preferredWidth[i]);
          }
          if((minWidth != null) && (minWidth.length > i)){
            tableColumn.setMinWidth(minWidth[i]);
          }
          if((maxWidth != null) && (maxWidth.length > i)){
            tableColumn.setMaxWidth(maxWidth[i]);
          }
          if ((sortableColumns != null) && (sortableColumns.length > i) && (sortableColumns[i])){
              sortHeaderRenderer = new SortHeaderRenderer();
              tableColumn.setHeaderRenderer(sortHeaderRenderer);
          }
          tableColumnModel.addColumn(tableColumn);
        }
      }
    }
    this.updateUI();
  }

  public int getSelectedRow() {
    // With no rows, -1 is returned even if the selection model still holds a stale index.
    return (getRowCount() == 0) ? -1 : super.getSelectedRow();
  }

  /**
   * Releases the resource bundle when the OSGi framework exits.
   */
  public static void cleanupWhileOSGIExit() {
    // After this, any TableTemplate built later, or the Config menu opened for the first time,
    // would fail when it reads res.
    res = null;
  }
}
