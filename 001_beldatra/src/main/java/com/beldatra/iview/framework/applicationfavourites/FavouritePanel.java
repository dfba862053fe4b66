/*
 * Shows the user's favourite menu entries in two panes: a folder tree on the left of a shared
 * split pane, and a three-column table (function, menu path, application) on the right.
 * refreshPanel(folder) rebuilds the table from FavouriteStateMgr's ordered folder list and that
 * folder's buttons. When the root is shown it lists the user folders first, and it keeps the tree
 * selection in step. Mouse, keyboard, popup-menu and drag-and-drop handlers on both views create,
 * rename, delete, copy, paste and reorder folders and buttons through FavouriteStateMgr,
 * FavouriteUI and FavouriteParser, then call refreshPanel to redraw. The selected folder, folder
 * count, copy buffer, tree table and split pane are static, so every instance shares them.
 * initializeFolders must run before the views are used so the root sits at index 0 of the folder
 * list.
 */
package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CheckBoxMenuItem;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IComminiProperties;
import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.exresource.MenuSet;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.GlobalRightClickHandler;
import com.beldatra.iview.framework.applicationmanagement.AppMenuItemProperties;
import com.beldatra.iview.framework.applicationmanagement.AppPopupMenuManager;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.templates.extendedtable.EditableRenderer;
import com.beldatra.iview.templates.filtertreetable.TreeTableModel;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.Parameter;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

public class FavouritePanel extends JPanel {

	/**
	 * One split pane shared by every instance; each constructor and init() replace its left and
	 * right components, so whichever panel was built or initialised last owns what it shows.
	 */
	static JSplitPane splitpane = new JSplitPane();

	private static final long serialVersionUID = 1L;

	/**
	 * Display name of the root folder. initializeFolders adds it to FavouriteStateMgr's folder
	 * list first, and handlers compare tree and table values against it with equals to tell the
	 * root from user folders.
	 */
	private static String myfavourite = FavouriteConst.getString("myfavourite");

	/**
	 * Folder the table shows or that an action works on. It is static so popup listeners, drop
	 * handling and the static accessors all see one value; several handlers swap it for the length
	 * of an action, e.g. the tree's paste restores the previous value after pasteMultiple.
	 */
	private static String selectedFol = myfavourite;

	/**
	 * Table row that updateTable scrolls into view; importData sets it to the drop row so the
	 * moved button stays visible, and folder deletion resets it to 0.
	 */
	private static int scrollRectTo = 0;

	/**
	 * Number of user folders below the root. In the root view, table rows 0 to noOfUserFolders-1
	 * are folders and buttons follow, so drop, key and right-click handling compare row numbers
	 * against it. It rises on create and load, falls on delete, and the new-folder action caps it
	 * at 20.
	 */
	private static int noOfUserFolders = 0;

	private static TreeTable treeTable = null;

	/**
	 * Button picked with Copy; a non-null value is what enables every Paste menu item, while
	 * buttonsToCopy holds the whole multi-row copy.
	 */
	private static FavouriteButton buttonToCopy = null;

	private final static IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(FavouritePanel.class);

	/**
	 * Local-JVM object-reference flavor for FavouriteButton, so a drag inside this JVM hands over
	 * the button instance itself; getCurrentFolder relies on this by comparing with ==.
	 */
	private static final String MIME_TYPE = "application/x-java-jvm-local-objectref;class=" + FavouriteButton.class.getName();

	/**
	 * Built lazily by getDragAndDropPanelDataFlavor; importData reads the field directly, so
	 * canImport must already have run and created it.
	 */
	private static DataFlavor dragAndDropPanelDataFlavor = null;

	private static final int TABLE_WIDTH = 780; // table width

	private static final int TABLE_HEIGHT = 600; // Table height

	private static final int ROWHEIGHT = 30;

	/**
	 * updateTable shrinks the viewport to fit up to this many rows; beyond that the height is
	 * fixed at TABLE_HEIGHT and the table scrolls.
	 */
	private static final int TABLE_VISIBLE_MAXROW = 16; // visible max row in the table

	/**
	 * Set by the validateName helpers when they have already shown the invalid-character error, so
	 * callers show the generic cannot-create error only while it is false; each validateName
	 * clears it first.
	 */
	protected boolean invalidChar = false;

	JTable table = null;

	/**
	 * Scratch holder for the last folder node created before it is added under the tree root.
	 */
	private transient TreeNode node0 = null;

	private ImageIcon folIcon = (ImageIcon) ResourceMng.getInstance().getIconDirect("portal/folderIcon.png");

	private transient TreeTableViewModel treemodel = null;

	private transient TableCellRenderer cellrender = null;

	private JPanel treePanel = null;

	/**
	 * Filled by Copy with one slot per selected row. Rows that are folders or disabled buttons
	 * leave null slots, which pasteMultiple skips but still counts against the maximum.
	 */
	private FavouriteButton[] buttonsToCopy = null;

	private Point popupPoint = null;

	private JScrollPane scrollPane = null;

	private JPanel tablePanel = null;

	/**
	 * True from a press or drag until the release or exportDone; while it is set the renderer does
	 * not reset the table cursor, so repaints keep the drag cursor.
	 */
	private boolean isDrag = false;

	private DefaultTableModel dataModel = null;

	/**
	 * Point size for table text; readFavouritePanelSettings may replace this 12 with the
	 * configured size, and the renderer reads it on every cell.
	 */
	private float fontSize = 12.0f;

	/** Refreshing to avoid the recursive call to refreshPanel */
	private boolean isRefreshing = false;

	public FavouritePanel() {
		this(new Dimension(FloatingAppPanel.FLOAT_PANEL_WIDTH, FloatingAppPanel.FLOAT_PANEL_HEIGHT));
	}

	/**
	 * Order matters: getTablePanel must create the table before getTreeTable runs, because
	 * getTreeTable sizes the tree header from the table header's preferred width. Both panes go
	 * into the static split pane, and the font size is read last, before anything is rendered.
	 */
	public FavouritePanel(Dimension dim) {
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 20));
		this.setLayout(new BorderLayout());
		this.setForeground(Color.white);
		this.setBackground(Color.white);
		this.setOpaque(false);
		splitpane.setRightComponent(getTablePanel());
		getTreeTable();
		splitpane.setLeftComponent(treePanel);
		splitpane.setDividerSize(8);

		this.setOpaque(false);

		this.setSize(dim);
		readFavouritePanelSettings();

	}

	/**
	 * Method for tree creation
	 */
	private void getTreeTable() {

		// Builds the left pane: a TreeTable over TreeTableViewModel with FavTreecolRender for
		// Parameter cells, single selection and sorting, plus the mouse and key listeners below.
		// refreshPanel and the tree's paste action treat tree row i as folder-list entry i once
		// expandAllNodes has run.
		JScrollPane scroll = new JScrollPane();
		treeTable = new TreeTable();
		treemodel = new TreeTableViewModel();
		cellrender = new FavTreecolRender(treeTable, treemodel);

		treePanel = new JPanel(); // Creating panel for tree and setting the
									// size
		treePanel.setSize(230, FloatingAppPanel.FLOAT_PANEL_HEIGHT);
		treePanel.setLayout(new BorderLayout());

		treeTable.setDefaultRenderer(Parameter.class, cellrender);
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroll.setPreferredSize(new Dimension(230, 384));
		treeTable.setFocusTraversalKeysEnabled(false);// To handle tab key
														// ,directionaal keys
														// etc
		treeTable.setFillsViewportHeight(true);
		treePanel.setBackground(Color.white);
		treeTable.addMouseListener(getTreeTableMouseListener());
		addKeyListenerForTreeTable();
		treeTable.getTableHeader().setReorderingAllowed(false);
		treeTable.getTableHeader().setFocusable(false);
		// Reads the right-hand table's header width, so table must already exist here; the tree
		// header is fixed at 30 px high.
		treeTable.getTableHeader().setPreferredSize(new Dimension(table.getTableHeader().getPreferredSize().width, 30));
		treeTable.getTableHeader().setOpaque(false);
		scroll.getViewport().add(treeTable);

		treeTable.setTreeTableModel(treemodel);
		treeTable.setView(0);
		treePanel.add(scroll, BorderLayout.CENTER);
		treeTable.setShowGrid(false);
		treeTable.setBackground(Color.WHITE);
		treeTable.setSortable(true);
		treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // for
																			// single
																			// row
																			// selection

	}

	/**
	 * To add keyListner for tree table to make use of tab key ,directional keys
	 * etc
	 */
	private void addKeyListenerForTreeTable() {
		treeTable.addKeyListener(new KeyListenerTreeTable());
	}

	/**
	 * Keyboard handling for the folder tree: Enter opens the selected folder, Delete removes an
	 * empty user folder after confirmation, and a plain typed letter jumps to the next folder
	 * starting with it.
	 */
	private class KeyListenerTreeTable extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent e) {
			// Any Ctrl combination is consumed in the listener, so the tree table's own Ctrl key
			// bindings never run.
			if (e.isControlDown()) {
				e.consume();
				return;
			}
			// Enter takes the folder from the tree's current selection and shows it; with no
			// selection, selectedFol keeps its old value and that folder is redisplayed.
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				JTree tree = treeTable.getTree();
				updateSelFolderFromLastSelectedComponent(tree);
				refreshPanel(selectedFol);
				e.consume();

			}

		}

		private void updateSelFolderFromLastSelectedComponent(JTree tree) {
			Object lastSelectedPathComponent = tree.getLastSelectedPathComponent();
			if (lastSelectedPathComponent != null) {
				selectedFol = lastSelectedPathComponent.toString();
			}
		}

		@Override
		public void keyReleased(KeyEvent releaseKeyEvt) {

			// Delete acts on key release. When the selected node is the root folder the handler
			// returns at once, so the root is not removed this way.
			if (releaseKeyEvt.getKeyCode() == KeyEvent.VK_DELETE) {
				String releaseKeyCurFolder = myfavourite;
				Object lastSelectedPathComponent = treeTable.getTree().getLastSelectedPathComponent();
				if (lastSelectedPathComponent != null) {
					if (lastSelectedPathComponent.toString().equals(releaseKeyCurFolder)) {
						return;
					} else {
						releaseKeyCurFolder = lastSelectedPathComponent.toString();
					}
				}
				// A folder that still holds buttons is not deleted: it is opened so the user sees
				// what it contains, then an error explains why.
				if (FavouriteStateMgr.getInstance().getButtonCountInFolder(releaseKeyCurFolder) > 0) {
					selectedFol = releaseKeyCurFolder;
					refreshPanel(selectedFol);
					FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("cannotDeleteFolder"), FloatingAppPanel
							.getInstance());
					return;
				}

				int releaseKeyconfirmDialog = FavouriteMsgDialog.showConfDialog(FavouriteConst.getString("FavouriteMsg.Confirm"), FavouriteConst.getString("DeleteFolder"),
						FloatingAppPanel.getInstance());
				// On OK the folder menu, tree child, folder-list entry and counter are all
				// removed, then the view returns to the root.
				if (releaseKeyconfirmDialog == JOptionPane.OK_OPTION) {
					// ok option

					selectedFol = releaseKeyCurFolder;
					// remove all the children here
					for (int i = 0; i < FavouriteStateMgr.getInstance().getButtonCountInFolder(selectedFol); i++) {
						FavouriteButton btn = FavouriteStateMgr.getInstance().getFolderButton(selectedFol, i);
						FavouriteStateMgr.getInstance().removeButtonFromFolder(selectedFol, btn);
						FavouriteUI.getInstance().delFavourite(btn.getDescContainer());
					}

					FavouriteStateMgr.getInstance().removeFolderMenu(selectedFol);
					// Tree row 0 is the root, so the child index is the selected row minus one;
					// e.g. selecting the second user folder (tree row 2) removes child 1.
					treemodel.getFavroot().children.remove(treeTable.getSelectedRow() - 1);
					noOfUserFolders--;
					treemodel.refreshModel();
					FavouriteStateMgr.getInstance().removeFromVal(selectedFol);
					selectedFol = myfavourite;
					scrollRectTo = 0;
					treeTable.expandAllNodes();
					refreshPanel(myfavourite);
					// Deferred so the root row is selected only after the model refresh and node
					// expansion have been handled.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							treeTable.changeSelection(0, 0, false, false);
						}
					});

				}
			}

		}

		@Override
		public void keyTyped(KeyEvent e) {
			// Type-ahead over folders: scans the folder list from the selected row, wrapping to 0
			// after the end, and selects the first other folder whose name starts with the typed
			// character, compared in lower case. E.g. with folders root, Alpha, Beta and Alpha
			// selected, typing b checks Alpha, then Beta, and selects row 2; a letter no folder
			// starts with checks each entry once and changes nothing.
			boolean noModifierKeys = !e.isAltDown() && !e.isShiftDown() && !e.isControlDown();
			if (noModifierKeys) {
				char ch = e.getKeyChar();
				ArrayList< ? > val = FavouriteStateMgr.getInstance().getVal();
				int count = 0;
				char typedChar = ' ';
				char folderInitialChar = ' ';
				int treeLength = val.size();
				int index = treeTable.getSelectedRow();
				while (count < treeLength) {
					typedChar = CommonUtil.convertStrToLowerCase(String.valueOf(ch)).charAt(0);
					folderInitialChar = CommonUtil.convertStrToLowerCase(val.get(index).toString()).charAt(0);
					if (folderInitialChar == typedChar && index != treeTable.getSelectedRow()) {
						JTree tree = treeTable.getTree();
						treeTable.changeSelection(index, 0, false, false);
						updateSelFolderFromLastSelectedComponent(tree);
						e.consume();
						break;
					}
					count++;
					// Wraps the index back to 0 after the last entry while entries remain
					// unchecked, so exactly treeLength entries are examined.
					if (index + 1 == val.size() && count < val.size()) {
						index = -1;
					}
					index++;

				}
			}

		}
	}

	/**
	 * Mouse listener for Tree
	 * @return
	 */
	private MouseListener getTreeTableMouseListener() {
		// A left click opens the folder under the tree selection. A right click (AWT sets
		// META_MASK for the right button) builds and shows the folder popup. Exceptions from the
		// refresh are rewrapped as ImapClientException and only logged.
		return (new MouseListener() {
			public void mouseClicked(final MouseEvent e) {
				TreeTable currentTable = (TreeTable) e.getSource();

				if (SwingUtilities.isLeftMouseButton(e)) {
					try {

						try {
							JTree tree = currentTable.getTree();
							Object lastSelectedPathComponent = tree.getLastSelectedPathComponent();
							if (lastSelectedPathComponent != null) {
								selectedFol = lastSelectedPathComponent.toString();
							}

							refreshPanel(selectedFol);
						} catch (Exception ex) {
							throw new ImapClientException(ex.getMessage());
						}
					} catch (ImapClientException ex) {
						LOGGER.error("No Node to click");
					}
				} else if ((e.getModifiers() & Event.META_MASK) != 0) {
					JPopupMenu folderMenu = getFolderMenu(e);
					ScreenToolKit.showPopupMenu(folderMenu, e);
				}
			}

			/**
			 * Method to show the popup menu for favourite panel
			 * @param event
			 * @return
			 */
			private JPopupMenu getFolderMenu(final MouseEvent event) {
				// Selects the row under the pointer first so the menu acts on the clicked folder.
				// The root gets New Folder and Paste; a user folder gets Paste, Delete and Rename;
				// a click below the last row (crow == -1) gives an empty menu.
				JPopupMenu popupMenu = new JPopupMenu();
				JMenuItem newFolder = new JMenuItem(FavouriteConst.getString("newFolder"));
				JMenuItem delFolder = new JMenuItem(FavouriteConst.getString("delFolder"));
				JMenuItem renameFolder = new JMenuItem(FavouriteConst.getString("renameFolder"));

				renameFolder.setName("Rename");
				renameFolder.setMnemonic('R');

				delFolder.setName("Delete");
				delFolder.setMnemonic('D');
				TreeTable currentTable = (TreeTable) event.getSource();
				Point pt = event.getPoint();
				int col = currentTable.columnAtPoint(pt);
				int crow = currentTable.rowAtPoint(pt);
				currentTable.changeSelection(crow, col, false, false);
				JTree tree = currentTable.getTree();
				String curFolder = myfavourite;
				Object lastSelectedPathComponent = tree.getLastSelectedPathComponent();
				if (lastSelectedPathComponent != null) {
					curFolder = lastSelectedPathComponent.toString();
					delFolder.setEnabled(true);
					if (curFolder.equals(myfavourite)) {
						delFolder.setEnabled(false);
					}
				}
				// For a user folder, Delete's enabled state comes from checkForVisibility on the
				// folder held in selectedFol, which is true when that folder is missing, empty, or
				// has a visible button.
				if (!curFolder.equals(myfavourite)) {
					boolean isAnyButtonVisible = checkForVisibility(selectedFol);
					delFolder.setEnabled(isAnyButtonVisible);
				}
				newFolder.setName("New Folder");
				newFolder.setMnemonic('N');
				newFolder.addActionListener(new NewFolderTreeTableActionListener());
				JMenuItem pastefavItem = new JMenuItem(FavouriteConst.getString("pasteFavourites"));
				pastefavItem.setName("Paste");
				pastefavItem.setMnemonic('P');
				pastefavItem.setEnabled(true);
				// Paste is enabled only once a Copy has set buttonToCopy.
				if (buttonToCopy == null) {
					pastefavItem.setEnabled(false);
				}
				pastefavItem.addActionListener(new ActionListener() {
					public void actionPerformed(final ActionEvent e) {
						// Tree row numbers index the folder list directly, so the selected row
						// gives the target folder. selectedFol is swapped only for the paste and
						// then restored, so the table keeps its folder context.
						if (null != buttonsToCopy) {
							String tempSelectedFolder = selectedFol;
							int selectedRow = treeTable.getSelectedRow();
							String selectedTreeFolder = FavouriteStateMgr.getInstance().getValElementAt(selectedRow);
							selectedFol = selectedTreeFolder;
							pasteMultiple();
							selectedFol = tempSelectedFolder;
						}
					}
				});

				delFolder.addActionListener(new DeleteFolderFavItemActionListener(tree, crow));
				renameFolder.addActionListener(new RenameFolderFavItemActListener(tree, crow));
				if (curFolder.equals(myfavourite) && crow != -1) {
					popupMenu.add(newFolder);
					popupMenu.add(pastefavItem);
				} else {
					if (crow != -1) {
						popupMenu.add(pastefavItem);
						popupMenu.add(delFolder);
						popupMenu.add(renameFolder);
					}
				}
				return popupMenu;
			}

			public void mouseReleased(final MouseEvent event) {
			}

			public void mousePressed(final MouseEvent event) {
			}

			public void mouseExited(final MouseEvent event) {
			}

			public void mouseEntered(final MouseEvent event) {
			}
		});
	}

	/**
	 * Creates a folder: asks for a name, validates it, then adds the folder in places that must
	 * stay in step. These are the tree root's children, the favourites menu, FavouriteStateMgr's
	 * folder list and folder map, and the saved state.
	 */
	private class NewFolderTreeTableActionListener implements ActionListener {
		public void actionPerformed(final ActionEvent e) {

			// At most 20 user folders; a request beyond that only shows an info dialog.
			if (noOfUserFolders >= 20) {
				FavouriteMsgDialog.showInfoDialog(FavouriteConst.getString("FavouriteMsg.Info"), FavouriteConst.getString("LimitExceeded"), FloatingAppPanel.getInstance());
				return;

			} else {
				String folderName = FavouriteMsgDialog.showInputDialog(FloatingAppPanel.getInstance(), FavouriteConst.getString("enterFolderName"), FavouriteConst
						.getString("folderSelect"), JOptionPane.DEFAULT_OPTION, null, null, null);
				// A null name means the input dialog was cancelled.
				if (folderName == null) {
					LOGGER.debug("Operation cancelled");
					return;
				}
				folderName = folderName.trim();
				boolean isNameValid = validateName(folderName);
				if (!isNameValid) {
					if (!invalidChar) {
						FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("cannotCreateFolder"), FloatingAppPanel
								.getInstance());
					}
					return;
				}
				// creating the new nodes here
				node0 = new TreeNode(folderName); // Create node
				treemodel.getFavroot().addChild(node0);
				noOfUserFolders++;
				int position = 0;
				// Counts the JMenu children already in the favourites menu, so the new folder menu
				// goes right after the existing folder menus and before plain items; e.g. with two
				// folder menus it is inserted at index 2.
				final Component[] mnuComp = FavouriteParser.getInstance().getFavMenu().getMenuComponents();
				for (final Component mnu : mnuComp) {
					if (mnu instanceof JMenu) {
						position++;
					}
				}
				final JMenu menu = new JMenu(folderName);
				FavouriteParser.getInstance().removeNoneMenu();
				FavouriteParser.getInstance().getFavMenu().insert(menu, position);
				// The first folder menu also gets a separator right after it, splitting folder
				// menus from the item entries below.
				if (position == 0) {
					JSeparator separator = new JSeparator();
					FavouriteParser.getInstance().getFavMenu().add(separator, position + 1);
				}
				// The visible item count comes from screen height: e.g. a 1080 px screen gives
				// (1080 - 50) / 23 = 44.
				final MenuScroller scroller = MenuScroller.setScrollerFor(menu, ((ScreenToolKit.getScreenHeight() - 50) / 23), 200);
				scroller.setIsSystemMenu(true);
				// An empty folder menu shows a disabled None entry as a placeholder.
				final JMenuItem noItem = new JMenuItem(FavouriteConst.getString("None"));
				menu.add(noItem);
				noItem.setEnabled(false);

				FavouriteParser.getInstance().validateFavMenu();
				FavouriteStateMgr.getInstance().addToVal(folderName);
				FavouriteStateMgr.getInstance().addButtonToFolder(folderName, null);
				treemodel.refreshModel();
				// The view returns to the root, where the new folder now appears as a row, and the
				// root row is selected after pending events.
				refreshPanel(myfavourite);
				selectedFol = myfavourite;
				FavouriteStateMgr.getInstance().saveState();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						treeTable.changeSelection(0, 0, false, false);
					}
				});

			}
		}

		/**
		 * A valid name is non-empty, at most 255 characters, not already in the folder list, and
		 * free of * " ? , / | < >. Only the character case shows its own error dialog and sets
		 * invalidChar; the other failures leave the message to the caller.
		 */
		private boolean validateName(final String folderName) {
			final String inval = "*\"?,/|<>";
			invalidChar = false;
			final char[] invalid = inval.toCharArray();

			if (null == folderName || folderName.length() <= 0 || FavouriteStateMgr.getInstance().isValContains(folderName) || folderName.length() > 255) {
				return false;
			} else {
				for (int i = 0; i < invalid.length; i++) {
					int temp = folderName.indexOf(invalid[i]);
					if (temp != -1) {
						FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("InvalidStr"), FloatingAppPanel.getInstance());
						invalidChar = true;
						return false;
					}

				}
				return true;

			}

		}

	}

	/**
	 * Renames the folder at tree row crow, which is child crow - 1 of the tree root because row 0
	 * is the root.
	 */
	private class RenameFolderFavItemActListener implements ActionListener {
		private final JTree tree;
		private final int crow;

		private RenameFolderFavItemActListener(JTree tree, int crow) {
			this.tree = tree;
			this.crow = crow;
		}

		public void actionPerformed(final ActionEvent e) {
			String curFolder = myfavourite;
			Object lastSelectedPathComponent = tree.getLastSelectedPathComponent();
			if (lastSelectedPathComponent != null) {
				curFolder = lastSelectedPathComponent.toString();
			}
			String folderName = FavouriteMsgDialog.showInputDialog(FloatingAppPanel.getInstance(), FavouriteConst.getString("enterFolderName"), FavouriteConst
					.getString("folderRename"), JOptionPane.DEFAULT_OPTION, null, null, curFolder);
			if (folderName == null) {
				LOGGER.debug("Operation cancelled");
				return;
			}
			folderName = folderName.trim();
			boolean isNameValid = validateName(folderName);
			if (!isNameValid) {
				// Keeping the same name fails validation, because the name is already listed; that
				// case returns without an error.
				if (folderName.equals(curFolder)) {
					return;
				}
				if (!invalidChar) {
					FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("cannotCreateFolder"), FloatingAppPanel
							.getInstance());
				}
				return;
			} else {
				// Renames in FavouriteStateMgr first, then the tree node and the folder list, all
				// keyed by the old name in selectedFol, before selectedFol switches to the new
				// name.
				selectedFol = curFolder;
				FavouriteStateMgr.getInstance().renameFolder(selectedFol, folderName);
				treemodel.getFavroot().children.get(crow - 1).name = folderName;
				treemodel.refreshModel();
				FavouriteStateMgr.getInstance().renameVal(selectedFol, folderName);
				selectedFol = folderName;
				refreshPanel(folderName);
				// Once the tree has been rebuilt, searches rows 0 to noOfUserFolders for the node
				// whose text equals the new selected folder and selects it.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JTree currentTree = treeTable.getTree();
						for (int i = 0; i <= noOfUserFolders; i++) {
							TreePath pathForRow = currentTree.getPathForRow(i);
							Object lastPathComponent = pathForRow.getLastPathComponent();
							if (lastPathComponent != null) {
								String select = lastPathComponent.toString();
								if (select.equals(getSelectedFolder())) {
									treeTable.changeSelection(i, 0, false, false);
									break;
								}
							}
						}
					}
				});

			}

		}

		/**
		 * This is for the name validation before renaming the folder
		 * @param folderName
		 * @return
		 */
		private boolean validateName(final String folderName) {

			String invalStr = "*\"?,/|<>";
			invalidChar = false;
			char[] invalid = invalStr.toCharArray();

			boolean isInvalid = null == folderName || folderName.length() <= 0 || FavouriteStateMgr.getInstance().isValContains(folderName) || folderName.length() > 255;
			if (isInvalid) {
				return false;
			} else {
				for (int i = 0; i < invalid.length; i++) {
					int temp = folderName.indexOf(invalid[i]);
					if (temp != -1) {
						FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("InvalidStr"), FloatingAppPanel.getInstance());
						invalidChar = true;
						return false;
					}

				}
				return true;

			}
		}

	}

	/**
	 * Deletes the folder at tree row crow under the same rules as the Delete key: a folder with
	 * buttons is opened and refused, and any other folder needs confirmation.
	 */
	private class DeleteFolderFavItemActionListener implements ActionListener {
		private final JTree tree;
		private final int crow;

		private DeleteFolderFavItemActionListener(JTree tree, int crow) {
			this.tree = tree;
			this.crow = crow;
		}

		public void actionPerformed(final ActionEvent actionEvt) {
			String favPanelCurFolder = myfavourite;
			Object lastSelectedPathComponent = tree.getLastSelectedPathComponent();
			if (lastSelectedPathComponent != null) {
				favPanelCurFolder = lastSelectedPathComponent.toString();
			}
			if (FavouriteStateMgr.getInstance().getButtonCountInFolder(favPanelCurFolder) > 0) {
				selectedFol = favPanelCurFolder;
				refreshPanel(selectedFol);
				FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("cannotDeleteFolder"), FloatingAppPanel
						.getInstance());
				return;
			}

			int confirmFavPanelMsgDialog = FavouriteMsgDialog.showConfDialog(FavouriteConst.getString("FavouriteMsg.Confirm"), FavouriteConst.getString("DeleteFolder"),
					FloatingAppPanel.getInstance());
			if (confirmFavPanelMsgDialog == JOptionPane.OK_OPTION) {
				// ok option

				selectedFol = favPanelCurFolder;
				// remove all the children here
				for (int i = 0; i < FavouriteStateMgr.getInstance().getButtonCountInFolder(selectedFol); i++) {
					FavouriteButton btn = FavouriteStateMgr.getInstance().getFolderButton(selectedFol, i);
					FavouriteStateMgr.getInstance().removeButtonFromFolder(selectedFol, btn);
					FavouriteUI.getInstance().delFavourite(btn.getDescContainer());
				}

				FavouriteStateMgr.getInstance().removeFolderMenu(selectedFol);
				// crow is a tree row and row 0 is the root, hence crow - 1 as the child index.
				treemodel.getFavroot().children.remove(crow - 1);
				noOfUserFolders--;
				treemodel.refreshModel();
				FavouriteStateMgr.getInstance().removeFromVal(selectedFol);
				selectedFol = myfavourite;
				scrollRectTo = 0;
				treeTable.expandAllNodes();
				refreshPanel(myfavourite);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						treeTable.changeSelection(0, 0, false, false);
					}
				});

			}
		}
	}

	/**
	 * Right-hand table listing folders and buttons. Every column's class is FavouriteButton, so
	 * HyperLinkRender draws all cells. init sets up multi-row selection, drops onto or between
	 * rows, a custom UI for starting drags and painting drop lines, and keyboard handling.
	 */
	private class FavoriteTable extends JTable {

		private static final long serialVersionUID = 1L;

		FavoriteTable(TableModel dm) {
			super(dm);
			init();

		}

		private void init() {

			LOGGER.trace("begin to initilize favourite table ");
			// Rows are 30 px high with 5 px of vertical intercell spacing.
			setIntercellSpacing(new Dimension(0, 5));
			setShowGrid(false);
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			setFillsViewportHeight(true);

			setRowHeight(ROWHEIGHT);
			setPreferredScrollableViewportSize(new Dimension(TABLE_WIDTH, TABLE_HEIGHT));
			// Auto-resize is off and the three columns start at 260 px, so header double-click
			// fitting decides any other width and a horizontal scroll bar can appear.
			setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			getTableHeader().setOpaque(false);
			TableColumn column = null;
			column = getColumnModel().getColumn(0);
			column.setPreferredWidth(260);
			column.setWidth(260);
			column.setResizable(true);
			column = getColumnModel().getColumn(1);
			column.setPreferredWidth(260);
			column.setWidth(260);
			column.setResizable(true);
			column = getColumnModel().getColumn(2);
			column.setPreferredWidth(260);
			column.setWidth(260);
			column.setResizable(true);
			HyperLinkRender render = new HyperLinkRender();
			setDefaultRenderer(FavouriteButton.class, render);
			// The renderer also listens to the table's mouse events, to track drags and to handle
			// clicks and popups.
			addMouseListener(render);
			addMouseMotionListener(render);
			setDropMode(DropMode.ON_OR_INSERT_ROWS);
			setTransferHandler(new FavouriteTransferHandler());

			getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// Row 0 is preselected, and the focus listener below selects row 0 again whenever the
			// focused table has rows but no selection.
			getSelectionModel().setSelectionInterval(0, 0);
			this.addKeyListener(new FavouriteTableKeyListener());
			addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
					if (focusOwner instanceof JTable) {
						JTable currentTable = (JTable) focusOwner;
						int rowCount = currentTable.getRowCount();
						int rowSelected = currentTable.getSelectedRow();
						if (rowCount != 0 && rowSelected == -1) {
							currentTable.setRowSelectionInterval(0, 0);
						}
					}

				}

			});

			setFocusTraversalKeysEnabled(false);// To handle tab key
												// ,directionaal keys etc
			LOGGER.trace("end to initilize favourite table ");

		}

		/**
		 * Method to perform GlobalRightClick
		 */
		private void performGlobalRightClick() {
			// Places the global context menu at the centre of the rendered button in the selected
			// cell rather than the cell centre. x is the cell's x plus half the button width, y is
			// the cell's vertical middle, and both are converted to screen coordinates. Column 0
			// of the selected row must hold a FavouriteButton for the cast to succeed.
			int row = table.getSelectedRow();
			int col = table.getSelectedColumn();
			FavouriteButton favouriteButton = (FavouriteButton) table.getValueAt(row, 0);
			int buttonWidth = favouriteButton.getWidth();
			Rectangle cellRect = table.getCellRect(row, col, false);
			Point point = new Point(cellRect.x + buttonWidth / 2, cellRect.y + cellRect.height / 2);
			SwingUtilities.convertPointToScreen(point, table);
			int pointX = point.x;
			int pointY = point.y;
			GlobalRightClickHandler.getInstance().showPopupMenu(table, pointX, pointY);
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * javax.swing.JComponent#processKeyBinding(javax.swing.KeyStroke,
		 * java.awt.event.KeyEvent, int, boolean)
		 */
		@Override
		protected boolean processKeyBinding(KeyStroke stroke, KeyEvent evt, int condition, boolean pressed) {
			// Tab and Shift+Tab move focus out of the table instead of between cells; other
			// strokes use the normal bindings.
			if (evt.getKeyCode() == KeyEvent.VK_TAB && !evt.isShiftDown() && !evt.isControlDown() && pressed) {
				transferFocus();
				return true;
			} else if (evt.getKeyCode() == KeyEvent.VK_TAB && evt.isShiftDown() && pressed) {
				transferFocusBackward();
				return true;
			} else {
				return super.processKeyBinding(stroke, evt, condition, pressed);
			}
		}

		/**
		 * Enter runs or opens the selected row, Delete removes the selection, the context-menu key
		 * opens the global menu, and plain letters do type-ahead.
		 */
		private class FavouriteTableKeyListener extends KeyAdapter {
			@Override
			public void keyPressed(KeyEvent ke) {
				// Enter on a button row runs the button through processClick. On a folder row the
				// cast throws and the catch opens that folder and selects tree row row + 1, since
				// tree row 0 is the root. The check after the try then opens the folder again and
				// records it in selectedFol.
				if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
					Object source = ke.getSource();
					if (source instanceof JTable) {
						JTable currentTable = (JTable) source;

						int row = currentTable.getSelectedRow();
						String selectedVal = currentTable.getValueAt(row, 0).toString();
						FavouriteButton favouriteButton = null;
						try {
							try {
								favouriteButton = (FavouriteButton) currentTable.getValueAt(row, 0);
								if (null != favouriteButton) {
									favouriteButton.processClick(favouriteButton);
								}
							} catch (Exception ex) {
								throw new ImapClientException(ex.getMessage());
							}
						} catch (ImapClientException ex) {
							if (FavouriteStateMgr.getInstance().isValContains(selectedVal)) {
								refreshPanel(selectedVal);
								treeTable.changeSelection(row + 1, 0, false, false);
							}

						}
						if (FavouriteStateMgr.getInstance().isValContains(selectedVal)) {
							refreshPanel(selectedVal);
							selectedFol = selectedVal;

						}
						ke.consume();
					}
				}

			}

			/**
			 * Key-triggered context menu: rows above noOfUserFolders use the button-centred
			 * position, and other rows use the cell centre.
			 */
			private void performGlobalRightClick(KeyEvent ke) {
				Object source = ke.getSource();
				if (source instanceof JTable) {
					int row = table.getSelectedRow();
					int col = table.getSelectedColumn();

					if (row > noOfUserFolders) {
						FavoriteTable.this.performGlobalRightClick();
					} else {
						Rectangle cellRect = table.getCellRect(row, col, false);
						Point point = new Point(cellRect.x + cellRect.width / 2, cellRect.y + cellRect.height / 2);
						SwingUtilities.convertPointToScreen(point, table);
						int pointX = point.x;
						int pointY = point.y;
						GlobalRightClickHandler.getInstance().showPopupMenu(table, pointX, pointY);
					}
				}
				ke.consume();
			}

			@Override
			public void keyReleased(KeyEvent ke) {
				// Delete acts on key release, and only when the selection includes an enabled
				// button or a folder; otherwise the key is consumed and nothing happens.
				// deleteComplex always runs on the event thread, queued there when needed.
				if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
					Object source = ke.getSource();
					if (source instanceof JTable) {

						int[] selectedRows = table.getSelectedRows();
						boolean needToDelete = false;
						boolean containsFolder = false;
						ArrayList< ? > val = FavouriteStateMgr.getInstance().getVal();
						for (int i = 0; i < selectedRows.length; i++) {
							Object obj = table.getValueAt(selectedRows[i], 0);
							if (obj instanceof FavouriteButton) {
								FavouriteButton fb = (FavouriteButton) obj;
								if (fb.isEnabled()) {
									needToDelete = true;
								}
							}
							if (val.contains(obj)) {
								containsFolder = true;
							}

						}
						if (!needToDelete && !containsFolder) {
							ke.consume();
							return;
						}
						if (SwingUtilities.isEventDispatchThread()) {
							deleteComplex();
						} else {
							SwingUtilities.invokeLater(new DeleteComplexRunnable());
						}

					}

				} else if (GlobalRightClickHandler.isRightClickPopupMenuKey(ke)) {
					performGlobalRightClick(ke);
				}
			}

			private class DeleteComplexRunnable implements Runnable {
				public void run() {
					deleteComplex();
				}
			}

			@Override
			public void keyTyped(KeyEvent ke) {
				// Type-ahead over table rows: starting at the selected row (0 if none), it scans
				// each row once, wrapping at the end, for a first letter equal to the typed one in
				// lower case. It selects the first match on another row that is not a disabled
				// button. If the current row matches while several rows are selected, row and
				// index are reset to -1, so the scan restarts at row 0 and any match, the current
				// row included, becomes the single selection.
				boolean noModifierKeys = !ke.isAltDown() && !ke.isShiftDown() && !ke.isControlDown();
				if (noModifierKeys) {
					Object source = ke.getSource();
					if (source instanceof JTable) {
						JTable currentTable = (JTable) source;

						int row = currentTable.getSelectedRow() == -1 ? 0 : currentTable.getSelectedRow();
						char ch = ke.getKeyChar();
						int count = 0;
						char typedChar = ' ';
						char folderInitialChar = ' ';
						int treeLength = dataModel.getRowCount();
						typedChar = CommonUtil.convertStrToLowerCase(String.valueOf(ch)).charAt(0);
						int index = row;
						while (count < treeLength) {
							folderInitialChar = CommonUtil.convertStrToLowerCase(dataModel.getValueAt(index, 0).toString()).charAt(0);
							if (folderInitialChar == typedChar) {
								boolean isDisabled = false;
								if (index != row) {
									Object obj = dataModel.getValueAt(index, 0);
									if (obj instanceof FavouriteButton) {
										FavouriteButton fb = (FavouriteButton) obj;
										if (!fb.isEnabled()) {
											isDisabled = true;
										}
									}
									if (!isDisabled) {
										currentTable.changeSelection(index, 0, false, false);
										ke.consume();
										break;
									}
									// a disabled match is skipped without counting it
									index = (index + 1) % treeLength;
									continue;
								} else {
									if (currentTable.getSelectedRowCount() > 1) {
										row = -1;
										index = -1;
									}
								}
							}
							count++;
							if (index + 1 == treeLength && count < treeLength) {
								index = -1;
							}
							index++;
						}
					}
				}
			}

		}

		/**
		 * Ctrl+F1 moves the mouse over the selected cell so that its tooltip
		 * is shown.
		 * @see javax.swing.JTable#processKeyEvent(KeyEvent )
		 */
		protected void processKeyEvent(java.awt.event.KeyEvent event) {
			// The Robot moves the real pointer 60 px right of the cell's top-left corner in screen
			// coordinates; with no selected cell the key falls through to normal handling.
			if (!event.isConsumed() && (event.getKeyCode() == java.awt.event.KeyEvent.VK_F1) && event.isControlDown()) {
				try {
					Robot robot = new Robot();
					int row = getSelectedRow();
					int col = getSelectedColumn();
					if (col != -1 && row != -1) {
						TableCellRenderer tableCellRenderer = getCellRenderer(row, col);
						Component cellRender = tableCellRenderer.getTableCellRendererComponent(this, getValueAt(row, col), isCellSelected(row, col), false, row, col);
						if (null != cellRender) {
							Rectangle cellRect = getCellRect(row, col, true);
							Point point2 = new Point(cellRect.x, cellRect.y);
							SwingUtilities.convertPointToScreen(point2, this);
							LOGGER.debug("mouse event is fired on  to show tooltip ");
							robot.mouseMove(point2.x + 60, point2.y);
							event.consume();
							return;
						}
					}
				} catch (AWTException ex) {
					LOGGER.error("exception while dispatching tooltip issue");
				}
			}
			super.processKeyEvent(event);
		}

		/**
		 * Installs FixedTableUI on every look-and-feel change, so the custom drag start and
		 * drop-line painting survive UI updates.
		 */
		public void updateUI() {
			setUI(new FixedTableUI());
		}

		/**
		 * Tooltip per cell: a button's function name, otherwise the cell's own string. An empty
		 * string gives no tooltip, so the blank menu-path and application cells of folder rows
		 * show none.
		 */
		public String getToolTipText(MouseEvent e) {
			Point point = e.getPoint();
			int col = columnAtPoint(point);
			int row = rowAtPoint(point);

			if (row < table.getRowCount() && row >= 0) {
				try {
					try {
						Object value = table.getValueAt(row, col);
						if (value instanceof FavouriteButton) {
							FavouriteButton button = (FavouriteButton) value;
							return button.getFunctionName();
						} else if (null != value) {
							String tooltip = (String) (value);
							return (tooltip.length() == 0) ? null : tooltip;
						}

					} catch (Exception ex) {
						throw new ImapClientException(ex.getMessage());
					}

				} catch (ImapClientException ex) {
					LOGGER.error("Exception caught while showing tooltip");
				}
			}
			return super.getToolTipText();
		}
	}

	/**
	 * Renders every table cell by looking at column 0's object. Buttons get an icon and their
	 * function name, folder names get the folder icon, and default buttons and folders holding one
	 * are bold. It also computes a preferred width that just fits the icon and text, which
	 * isPointInPreferredSize uses to make only that area clickable. As the table's mouse listener
	 * it handles clicks, popups and drag tracking.
	 */
	private class HyperLinkRender extends EditableRenderer implements MouseListener, MouseMotionListener {

		private static final long serialVersionUID = 1L;

		private Rectangle actaulRect = new Rectangle();

		private Rectangle iconRect = new Rectangle();

		private Rectangle textRect = new Rectangle();

		private int colval = -1;

		private ImageIcon favIcon = new ImageIcon(FavouritePanel.class.getResource("exresource/default_favourite.png"));

		public Component getTableCellRendererComponent(final JTable table, Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {

			// Recorded before the superclass call, because setValue decides the folder icon from
			// colval and is given no column.
			colval = column;

			Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			setFont(getFont().deriveFont(Font.PLAIN, fontSize));

			Object obj = table.getValueAt(row, 0);
			if (obj instanceof FavouriteButton) {
				FavouriteButton button = (FavouriteButton) obj;
				// Columns 1 and 2 follow the row's button enabled state; column 0 gets it from
				// setValue.
				if (column > 0) {
					comp.setEnabled(button.isEnabled());

				}
				// Default-button emphasis applies only while the default-open-window feature is
				// on: an enabled default button is bold, and in column 0 so is a folder name whose
				// folder holds the default button.
				if (FavouriteStateMgr.getInstance().isDefaultOpenWindowEnable()) {
					if (button.isEnabled() && button.isButtonDefault(button)) {
						setFont(getFont().deriveFont(Font.BOLD, fontSize));
					}
				}
			} else {
				if (FavouriteStateMgr.getInstance().isContainsDefaultButton(null == value ? "" : value.toString())) {
					if (colval == 0) {
						setFont(getFont().deriveFont(Font.BOLD, fontSize));
					}
				}

			}

			// Lays the label out inside the cell minus margins and insets to learn the icon and
			// text rectangles; the preferred width is their sum plus 5, e.g. a 25 px icon and 120
			// px of text give 150 px.
			final int mw = table.getColumnModel().getColumnMargin(), rh = table.getRowMargin();
			final int moduleWidth = table.getColumnModel().getColumn(column).getWidth(), moduleHeight = table.getRowHeight(row);
			final Insets insets = getInsets();
			actaulRect.x = insets.left;
			actaulRect.y = insets.top;
			actaulRect.width = moduleWidth - mw - insets.right - actaulRect.x;
			actaulRect.height = moduleHeight - rh - insets.bottom - actaulRect.y;
			SwingUtilities.layoutCompoundLabel(this, getFontMetrics(getFont()), getText(), getIcon(), getVerticalAlignment(), getHorizontalAlignment(), getVerticalTextPosition(),
					getHorizontalTextPosition(), actaulRect, iconRect, textRect, getIconTextGap());
			final int width = iconRect.width + textRect.width + 5;
			setPreferredSize(new Dimension(width, getPreferredSize().height));
			// Enabled cells are transparent unless selected, in which case they take the
			// look-and-feel selection colours; disabled cells are transparent with no border.
			if (isEnabled()) {
				if (!isDrag) {
					table.setCursor(Cursor.getDefaultCursor());
				}
				if (comp instanceof JComponent) {
					setBorder(null);
					((JComponent) comp).setOpaque(false);
				}

				if (isSelected) {
					((JComponent) comp).setOpaque(true);
					comp.setForeground(UIManager.getColor("Table.selectionForeground"));
					comp.setBackground(UIManager.getColor("Table.selectionBackground"));
				} else {

					comp.setForeground(table.getForeground());
					comp.setBackground(table.getBackground());
				}

			} else {
				setBorder(null);
				((JComponent) comp).setOpaque(false);
			}
			return comp;
		}

		public void setValue(Object obj) {
			Object value = obj;

			// A button shows its own image scaled to 25x25 when it is executable and has one,
			// otherwise the default favourite icon, with a 7 px left indent.
			if (value instanceof FavouriteButton) {
				FavouriteButton button = (FavouriteButton) value;
				setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));
				setIconTextGap(5);
				ImageIcon image = button.getImage();
				if (button.isExecutable() && null != image) {
					Image icon = (image.getImage().getScaledInstance(25, 25, Image.SCALE_SMOOTH));
					image = new ImageIcon(icon);
					setIcon(image);
				} else {
					setIcon(favIcon);
				}
				setText(button.getFunctionName());
				setEnabled(button.isEnabled());
			} else {

				// Null values render as empty text; a value naming a known folder gets the folder
				// icon, but only in column 0.
				if (value == null) {
					value = "";
				}
				setText(value.toString());
				setIcon(null);
				if (FavouriteStateMgr.getInstance().isValContains(value.toString())) {
					if (colval == 0) {
						setIcon(folIcon);
					}
				}
				setEnabled(true);
			}

		}

		public void mouseMoved(MouseEvent event) {
		}

		/**
		 * A double left click runs the clicked row's button, or on a folder row, where the cast
		 * throws, opens the folder and selects tree row crow + 1. A right click on an enabled
		 * button shows the button menu, and on a folder the ClassCastException path shows the
		 * folder menu. A plain single click makes the clicked row the only selection, leaving Ctrl
		 * and Shift clicks to the table.
		 */
		public void mouseClicked(final MouseEvent event) {
			JTable currentTable = (JTable) event.getSource();
			Point pt = event.getPoint();

			int crow = currentTable.rowAtPoint(pt);
			if (crow <= currentTable.getRowCount() && crow >= 0) {

				String selectedVal = currentTable.getValueAt(crow, 0).toString();
				FavouriteButton favouriteButton = null;

				if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2) {
					try {
						try {
							favouriteButton = (FavouriteButton) currentTable.getValueAt(crow, 0);
							if (null != favouriteButton) {
								favouriteButton.processClick(favouriteButton);
							}
						} catch (Exception ex) {
							throw new ImapClientException(ex.getMessage());
						}
					} catch (ImapClientException ex) {
						if (FavouriteStateMgr.getInstance().isValContains(selectedVal)) {
							refreshPanel(selectedVal);
							selectedFol = selectedVal;
							treeTable.changeSelection(crow + 1, 0, false, false);
						}

					}
				} else if ((event.getModifiers() & Event.META_MASK) != 0) {
					try {

						favouriteButton = (FavouriteButton) currentTable.getValueAt(crow, 0);
						boolean checkFavBtnEnabled = null != favouriteButton && favouriteButton.isEnabled();
						if (checkFavBtnEnabled) {
							selectTableRows(crow);
							JPopupMenu popupMenu = getDeletePopupMenu(favouriteButton);
							ScreenToolKit.showPopupMenu(popupMenu, event);
						}
					} catch (ClassCastException ex) {
						if (FavouriteStateMgr.getInstance().isValContains(selectedVal)) {
							selectTableRows(crow);
							JPopupMenu popupMenu = getFolderPopupMenu(event, selectedVal);
							ScreenToolKit.showPopupMenu(popupMenu, event);
						}
					}
				} else {
					if (!event.isControlDown() && !event.isShiftDown()) {
						currentTable.setRowSelectionInterval(crow, crow);
					}
				}
			}

		}

		/**
		 * A right click keeps an existing multi-selection when the clicked row is part of it, only
		 * moving the anchor; otherwise it selects the clicked row alone. E.g. with rows 2-4
		 * selected, a right click on 3 keeps all three, and one on 6 selects only 6.
		 */
		private void selectTableRows(int row) {
			int[] selectedRows = table.getSelectedRows();
			boolean isSelected = false;
			for (int i = 0; i < selectedRows.length; i++) {
				if (selectedRows[i] == row) {
					isSelected = true;
					break;

				}
			}
			if (!isSelected) {
				table.changeSelection(row, 0, false, false);
			} else {
				table.getSelectionModel().setAnchorSelectionIndex(row);
			}
		}

		/**
		 * Method display the popup menu for the favourite buttons
		 * @param button
		 * @return
		 */
		private JPopupMenu getDeletePopupMenu(final FavouriteButton button) {
			// Button menu: Copy (left out when a multi-row selection includes a folder), Delete
			// and Rename. A Default check box is added only when the default-open-window feature
			// is on and exactly one row is selected.
			JPopupMenu popupMenu = new JPopupMenu();
			JMenuItem delete = new JMenuItem(FavouriteConst.getString("DeleteFavourites"));

			JMenuItem rename = getRenameMenuItem(button);
			JMenuItem copy = new JMenuItem(FavouriteConst.getString("CopyFavourites"));
			copy.setName("Copy");
			copy.setMnemonic('C');
			copy.addActionListener(new ActionListener() {

				public void actionPerformed(final ActionEvent e) {
					// Copy records the clicked button plus one slot per selected row, leaving
					// folder rows and disabled buttons null; e.g. three selected rows whose middle
					// button is disabled give b1, null, b3.
					buttonToCopy = button;
					int[] selectedRow = table.getSelectedRows();
					if (null != selectedRow && selectedRow.length >= 1) {
						buttonsToCopy = new FavouriteButton[selectedRow.length];
						for (int i = 0; i < selectedRow.length; i++) {
							Object fb = table.getValueAt(selectedRow[i], 0);
							if ((fb instanceof FavouriteButton) && ((FavouriteButton) fb).isEnabled()) {
								buttonsToCopy[i] = (FavouriteButton) fb;
							}
						}
					}

				}
			});

			delete.setName("Delete");
			delete.setMnemonic('D');
			delete.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// Any non-empty selection is deleted through deleteComplex on the event
					// thread.
					int row = table.getSelectedRowCount();
					if (row >= 1) {
						if (SwingUtilities.isEventDispatchThread()) {
							deleteComplex();
						} else {
							SwingUtilities.invokeLater(new DeleteComplexRunnable());
						}
					}
				}

			});

			final CheckBoxMenuItem defaultMenu = new CheckBoxMenuItem();
			defaultMenu.setText((FavouriteConst.getString("Defaultmenu")));
			defaultMenu.setName("default_Button");
			defaultMenu.setMnemonic('F');
			defaultMenu.setSelected(button.isButtonDefault(button));

			defaultMenu.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ie) {
					if (ie.getSource() == defaultMenu) {
						LOGGER.info(" default menu state is changed for  button " + button + " and is selected :" + defaultMenu.isSelected());
						// Resets defaults through FavouriteStateMgr first, then marks this button
						// if the box is checked, saves the state, and repaints so the bold text
						// updates.
						FavouriteStateMgr.getInstance().resetDefaultButton();
						if (defaultMenu.isSelected()) {
							button.setIsDefault(true);
							FavouriteStateMgr.getInstance().updateDescForDefaultButton(button);
						}
						FavouriteStateMgr.getInstance().saveState();
						if (null != table) {
							table.repaint();
						}

					}

				}
			});

			if (getSelectType() != 1) {
				popupMenu.add(copy);
			}
			popupMenu.add(delete);
			popupMenu.add(rename);
			boolean checkSelectTypeAndAddPopup = getSelectType() != 1 && FavouriteStateMgr.getInstance().isDefaultOpenWindowEnable();
			if (checkSelectTypeAndAddPopup) {
				if (table.getSelectedRowCount() == 1) {
					popupMenu.add(defaultMenu);
				}
			}

			return popupMenu;
		}

		public void mouseDragged(final MouseEvent e) {

			isDrag = true;
		}

		public void mouseExited(final MouseEvent event) {
		}

		public void mouseEntered(final MouseEvent event) {
		}

		/**
		 * A press already counts as a drag start; release clears it, and so does exportDone after
		 * a drop.
		 */
		public void mousePressed(final MouseEvent e) {

			isDrag = true;
		}

		public void mouseReleased(final MouseEvent e) {

			isDrag = false;
		}

	}

	public TreeTableModel getTreeModel() {
		return treemodel;

	}

	/**
	 * Each call wraps the shared table in a new scroll pane; showing that pane refreshes the view
	 * to the root folder.
	 */
	public JScrollPane getScrollPane() {
		final JScrollPane pane = new JScrollPane(table);
		pane.addComponentListener(new ComponentAdapter() {
			public void componentShown(final ComponentEvent me) {
				refreshPanel();
			}
		});
		return pane;
	}

	/**
	 * @return the splitpane
	 */
	public JSplitPane getSplitPane() {
		return splitpane;
	}

	/**
	 * Reads fontsize from the FavouritePanelSettings block of the portal style; a missing block or
	 * value, or text that is not a number, keeps the current size.
	 */
	private void readFavouritePanelSettings() {
		final CommStyleInfo info = CommStyleManager.getInstance().getCommonStyleFromDefaultAndProductStyle("conf/mainfrm/app/portalstyleConfig");

		if (null != info) {
			try {
				final DescContainer desc = info.getAreaDescContainer(0).getDescContainer("FavouritePanelSettings");
				if (null != desc) {
					final String sizePara = desc.getParasItemValue("fontsize");
					if (null != sizePara) {
						fontSize = Float.parseFloat(sizePara);
					}
				}
			} catch (NumberFormatException e) {
				LOGGER.debug("Excetpion while reading the font size from configuration " + e);
			}
		}
	}

	/**
	 * Loads folders from the user's favourites style file. The root name is added to the folder
	 * list first, so it sits at index 0 and user folders follow in file order. Each child of My
	 * Favourites typed JMenu becomes a folder; entries without a type count as JMenuItem and are
	 * skipped. Commas in stored folder names become four spaces, and a missing area block returns
	 * after only the root is added.
	 */
	public void initializeFolders() {
		FavouriteStateMgr.getInstance().addToVal(myfavourite);
		final CommStyleManager mgr = CommStyleManager.getInstance();
		final CommStyleInfo styleInfo = mgr.getUserCommonStyleFile("favourites");

		if (null != styleInfo) {
			final AreaDescContainer areaDesc = styleInfo.getAreaDescContainer(0);

			if (null == areaDesc) {
				LOGGER.debug("areaDesc is null");
				return;
			}
			final DescContainer favDesc = areaDesc.getDescContainer("My Favourites");
			if (favDesc != null) {
				final int folderCount = favDesc.getDescContainerCount();
				for (int i = 0; i < folderCount; i++) {
					String type = "";
					type = favDesc.getDescContainer(i).getParasItemValue("type");
					if (null == type) {
						type = "JMenuItem";
					}
					if (type.equals("JMenu")) {
						String folder = favDesc.getDescContainer(i).getDescName();
						folder = folder.replaceAll(",", "    ");
						FavouriteStateMgr.getInstance().addToVal(folder);
						node0 = new TreeNode(folder);
						noOfUserFolders++;
						treemodel.getFavroot().addChild(node0);
					}

				}

			}
		}
	}

	/**
	 * Drops the static tree table, empties the shared tree root and clears the copy buffer;
	 * treeTable must be built again before refreshPanel or init run, since both use it.
	 */
	public void removeAllNodes() {
		treeTable = null;
		TreeTableViewModel.setTreeRootasEmpty();
		buttonToCopy = null;
		buttonsToCopy = null;
	}

	/**
	 * Puts this panel's tree and table panes back into the shared split pane, detaching each from
	 * any current parent first. It then expands every tree node so tree rows line up with the
	 * folder list again.
	 */
	void init() {

		if (treePanel.getParent() != null) {
			treePanel.getParent().remove(treePanel);
		}
		splitpane.setLeftComponent(treePanel);
		splitpane.setContinuousLayout(true);

		if (tablePanel.getParent() != null) {
			tablePanel.getParent().remove(tablePanel);
		}
		tablePanel.setBackground(Color.white);
		tablePanel.setOpaque(true);
		splitpane.setRightComponent(tablePanel);
		treeTable.expandAllNodes();
	}

	/**
	 * Built once; the panel starts hidden and refreshPanel makes it visible on first display.
	 */
	private JPanel getTablePanel() {
		if (null == tablePanel) {
			tablePanel = new JPanel();
			tablePanel.setLayout(new GridBagLayout());// Panel for table
			tablePanel.setBorder(BorderFactory.createEtchedBorder());
			tablePanel.setOpaque(false);
			tablePanel.setVisible(false);

			createTable();// craete the table
			final JScrollPane pane = new JScrollPane(table);
			table.setOpaque(false);
			table.getTableHeader().setReorderingAllowed(false);
			table.getTableHeader().setOpaque(false);
			final JTableHeader header = table.getTableHeader();
			header.setResizingAllowed(true);

			// A double left click on a header border sets the column found by getResizingColumn to
			// the width from getPreferredWidthForContent, if resizing is allowed.
			header.addMouseListener(new MouseAdapter() {
				public void mouseClicked(final MouseEvent e) {

					if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {

						TableColumn column = getResizingColumn(e);
						if (column != null && header.getResizingAllowed() && column.getResizable()) {
							int perferredWidth = getPreferredWidthForContent(column);
							column.setPreferredWidth(perferredWidth);
						}
					}
				}

			});

			table.getTableHeader().setPreferredSize(new Dimension(table.getWidth(), ROWHEIGHT));
			// Keeps the header as wide as the table after resizes; the first resize event only
			// sets the flag.
			table.addComponentListener(new ComponentAdapter() {
				boolean firstTime = false;

				public void componentResized(final ComponentEvent e) {
					if (firstTime)
						table.getTableHeader().setPreferredSize(new Dimension(e.getComponent().getWidth(), ROWHEIGHT));
					else
						firstTime = true;
				}
			});

			pane.getViewport().setOpaque(false);
			pane.setOpaque(false);
			pane.setBorder(BorderFactory.createEtchedBorder());
			final GridBagConstraints gbConst = new GridBagConstraints();
			gbConst.gridx = 0;
			gbConst.gridy = 0;
			gbConst.weightx = 1.0;
			gbConst.weighty = 1.0;
			gbConst.fill = GridBagConstraints.BOTH;
			gbConst.anchor = GridBagConstraints.NORTH;
			tablePanel.add(pane, gbConst);
			table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// A right click in the empty area below the last row offers only Paste, into the
			// current folder.
			table.addMouseListener(new MouseAdapter() {
				public void mouseClicked(final MouseEvent event) {
					Point pt = event.getPoint();
					int rowAtPoint = table.rowAtPoint(pt);
					if (rowAtPoint == -1 && (event.getModifiers() & Event.META_MASK) != 0) {
						JPopupMenu folderMenu = getFolderMenu(event);
						ScreenToolKit.showPopupMenu(folderMenu, event);
					}
				}

				private JPopupMenu getFolderMenu(final MouseEvent event) {
					JPopupMenu popupMenu = new JPopupMenu();
					JMenuItem pastefav = getTablePasteMenuItem();
					popupMenu.add(pastefav);
					return popupMenu;
				}
			});

		}
		return tablePanel;
	}

	/**
	 * More than one copied slot pastes through pasteMultiple; a single copy goes through
	 * handlePasteForMultipeButtons; both paste into selectedFol.
	 */
	private JMenuItem getTablePasteMenuItem() {
		JMenuItem pasteFavMenuItem = new JMenuItem(FavouriteConst.getString("pasteFavourites"));
		pasteFavMenuItem.setName("Paste");
		pasteFavMenuItem.setMnemonic('P');
		pasteFavMenuItem.setEnabled(true);

		if (buttonToCopy == null) {
			pasteFavMenuItem.setEnabled(false);
		}

		pasteFavMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				if (null != buttonsToCopy && buttonsToCopy.length > 1) {
					pasteMultiple();
				} else if (null != buttonToCopy) {
					handlePasteForMultipeButtons();
				}
			}

		});
		return pasteFavMenuItem;
	}

	/**
	 * Pastes buttonToCopy into selectedFol unless that folder already holds it (index other than
	 * -1), which shows an already-added error instead.
	 */
	private void handlePasteForMultipeButtons() {
		int bIndex = FavouriteStateMgr.getInstance().getButtonInFolder(selectedFol, buttonToCopy);
		if (bIndex == -1) {
			handlePasteButtonNotExist();
		} else {
			handlePasteOperationButtonAlreadyExist();
		}
	}

	/**
	 * Handle paste operation when button already exists
	 */
	private void handlePasteOperationButtonAlreadyExist() {
		final FloatingAppPanel instance = FloatingAppPanel.getInstance();
		FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("alreadyAdded"), instance);
	}

	/**
	 * While the default feature is on, a true isDefault parameter is removed from the button's own
	 * descriptor before FavouriteUI adds it, so the copy is not added as a default button.
	 */
	private void handlePasteButtonNotExist() {
		DescContainer desc = buttonToCopy.getDescContainer();
		if (FavouriteStateMgr.getInstance().isDefaultOpenWindowEnable()) {
			String isDefault = desc.getParasItemValue("isDefault");
			if (Boolean.valueOf(isDefault)) {
				desc.removeParasItem(desc.getParasItem("isDefault"));
			}
		}
		FavouriteUI.getInstance().addFavourite(desc, selectedFol);
		refreshPanel(selectedFol);
	}

	/**
	 * Width of the widest content plus padding. Text widths come from a plain JLabel's default
	 * font metrics. Column 0 measures each button's function name plus 45 px for the icon, while
	 * folder rows keep their name because the cast fails. The header title's width is a minimum
	 * and 15 px is added, e.g. a widest name of 120 px in column 0 gives 165 and then 180.
	 */
	protected int getPreferredWidthForContent(TableColumn preferredColumn) {
		int colMaxWidth = 0;
		int prefCol = table.convertColumnIndexToView(preferredColumn.getModelIndex());
		TableCellRenderer rend = null;
		Object value = null;
		JLabel colLabel = new JLabel();
		FontMetrics fm = colLabel.getFontMetrics(colLabel.getFont());
		int rowCount = table.getRowCount();
		for (int prefRow = 0; prefRow < rowCount; prefRow++) {
			rend = table.getCellRenderer(prefRow, prefCol);
			value = table.getValueAt(prefRow, prefCol);

			// The renderer is run for each row before measuring; the returned component is not
			// used here.
			rend.getTableCellRendererComponent(table, value, false, false, prefRow, prefCol);
			if (prefCol == 0) {
				try {

					FavouriteButton fb = (FavouriteButton) table.getValueAt(prefRow, prefCol);
					value = fb.getFunctionName();
				} catch (ClassCastException e) {
					LOGGER.trace("Class cast exception while calculation width");
				}

			}
			int width = fm.stringWidth(value.toString());
			colMaxWidth = Math.max(width, colMaxWidth);
		}

		if (prefCol == 0) {
			colMaxWidth = colMaxWidth + 45;// for frist column to consider the
											// icon;
		}
		int headerWidth = fm.stringWidth(table.getColumnName(prefCol));
		colMaxWidth = Math.max(headerWidth, colMaxWidth);
		return colMaxWidth + 15;
	}

	/**
	 * Finds the column whose border (right border in left-to-right layout) is under the pointer;
	 * points more than 3 px inside a header cell give null. E.g. with 260 px columns, x = 518 in
	 * column 1 lies outside the shrunk span 263-517 and right of its midpoint 390, so column 1 is
	 * returned; x = 262 gives column 0, and x = 2 gives index -1 and null.
	 */
	protected TableColumn getResizingColumn(final MouseEvent resizeColMouseEvt) {
		if (resizeColMouseEvt == null) {
			throw new IllegalArgumentException("e is null.");
		}
		final Point point = resizeColMouseEvt.getPoint();

		int resizableCol = table.getTableHeader().columnAtPoint(point);

		if (resizableCol == -1) {
			return null;
		}

		final JTableHeader resTabHeader = table.getTableHeader();
		final Rectangle rectangle = resTabHeader.getHeaderRect(resizableCol);

		rectangle.grow(-3, 0);
		if (rectangle.contains(point)) {
			return null;
		}

		final int midPoint = rectangle.x + rectangle.width / 2;
		int resizableColIndex = 0;

		if (resTabHeader.getComponentOrientation().isLeftToRight()) {
			resizableColIndex = point.x < midPoint ? resizableCol - 1 : resizableCol;
		} else {
			resizableColIndex = point.x < midPoint ? resizableCol : resizableCol - 1;
		}
		if (resizableColIndex == -1) {
			return null;
		}
		return resTabHeader.getColumnModel().getColumn(resizableColIndex);
	}

	/**
	 * Built once and registered with GlobalRightClickHandler through setMaskComponent.
	 */
	private void createTable() {
		if (table == null) {
			final String[] columNames = new String[] { FavouriteConst.getString("function"), FavouriteConst.getString("menupath"), FavouriteConst.getString("application") };
			table = new FavoriteTable(getFavouriteTableModel(columNames));
			GlobalRightClickHandler.getInstance().setMaskComponent(table);

		}
	}

	/**
	 * Read-only model; refreshPanel appends the rows and clears them through the data vector.
	 */
	private TableModel getFavouriteTableModel(final Object[] columnNames) {
		if (null == dataModel) {
			dataModel = new DefaultTableModel(columnNames, 0) {
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(final int row, final int column) {
					return false;
				}

				// All three view columns report FavouriteButton, so HyperLinkRender, registered
				// for that class, draws every cell, plain strings included.
				public Class getColumnClass(final int col) {
					switch (col) {
					case 0:
						return FavouriteButton.class;

					case 1:
						return FavouriteButton.class;

					case 2:
						return FavouriteButton.class;

					default:
						return String.class;
					}
				}
			};
		}

		return dataModel;

	}

	/**
	 * Brings the button to the front of this panel's z-order when it is a child not already at
	 * index 0.
	 */
	public void setSelected(FavouriteButton button) {
		int index = getComponentZOrder(button);
		if (index > 0) {
			setComponentZOrder(button, 0);
		}
	}

	public void refreshPanel() {
		refreshPanel(myfavourite);
	}

	/**
	 * Rebuilds the table for one folder. It expands the tree and selects the tree row whose
	 * folder-list index matches the folder, then clears the table rows. For the root it lists user
	 * folders (list entries from 1 on) with blank columns, then adds the folder's visible buttons,
	 * and updateTable resizes the viewport. E.g. the root with folders Alpha and Beta and three
	 * visible buttons gives rows Alpha, Beta, then the three buttons.
	 */
	public void refreshPanel(final String foldername) {

		if (isRefreshing) {
			return;
		}
		isRefreshing = true;
		treeTable.expandAllNodes();
		final ArrayList< ? > val = FavouriteStateMgr.getInstance().getVal();
		for (int i = 0; i < val.size(); i++) {
			if (CommonUtil.isEquals(val.get(i), foldername)) {
				treeTable.changeSelection(i, 0, false, false);
				break;
			}
		}
		final Object[] columnData = new Object[1];

		table.clearSelection();

		// Rows are cleared through the data vector directly, without firing model events;
		// updateTable's revalidate and repaint show the new content.
		dataModel.getDataVector().clear();

		if (foldername.equals(myfavourite)) {
			final int folderCount = FavouriteStateMgr.getInstance().valSize();
			for (int x = 1; x < folderCount; x++) {
				Object[] columnVal = { FavouriteStateMgr.getInstance().getValElementAt(x), "", "" }; // Adding
																										// an
																										// empty
																										// string
																										// to
																										// show
																										// empty
																										// entry
																										// for
																										// 2
																										// columns
																										// as
																										// this
																										// is
																										// done
																										// deliberatly
																										// for
																										// folders
				dataModel.addRow(columnVal);
			}
		}

		final FavouriteStateMgr instance = FavouriteStateMgr.getInstance();
		int count = instance.getButtonCountInFolder(foldername);

		// With no buttons the table still shows any folder rows, and the guard is released before
		// returning.
		if (0 == count) {

			updateTable();
			tablePanel.setVisible(true);
			requestFocusInWindow();
			isRefreshing = false;
			return;
		}

		tablePanel.setVisible(true);
		// A true result means the refresh was abandoned because the thread was interrupted or the
		// login flag is off. checkActionAndSetButtonState has already released the guard, and the
		// table stays as built so far, without updateTable.
		boolean checkAndRefreshFavPanel = refreshFavouritePanel(foldername, columnData, instance, count);
		if (checkAndRefreshFavPanel) {
			return;
		}

		updateTable();
		isRefreshing = false;
	}

	/**
	 * Walks the folder's buttons in order and adds a row for each visible button whose
	 * application, popup menu manager and menu item can all be resolved; the others are skipped.
	 * Each added button gets its position among the added buttons via setXIndex and is marked for
	 * commit. At button index 200 the walk stops and returns false, so the caller still finishes
	 * the refresh.
	 */
	private boolean refreshFavouritePanel(String foldername, Object[] columnData, FavouriteStateMgr instance, int count) {
		int index = 0;
		FavouriteButton button = null;
		Application application = null;
		AppPopupMenuManager popupMenuManager = null;
		AppMenuItemProperties menuItem = null;
		for (int j = 0; j < count; j++) {
			button = instance.getFolderButton(foldername, j);
			if (null != button) {
				String appId = button.getAppId();
				String menuid = button.getMenuID();
				application = ApplicationManager.getInstance().getApplication(appId);
				if (null != application) {
					popupMenuManager = application.getPopupMenuManager();
					if (null != popupMenuManager) {
						menuItem = popupMenuManager.getAppMenuItemProperties(menuid, true);
						if (null != menuItem) {
							String menuPath = getMenupath(menuItem);

							if (j >= 200) {
								LOGGER.trace("Maximum nuber of favourtes are reached ");
								return false;
							}
							// Authority errors, any Throwable included, are logged for that
							// button, and it is still added if its current visibility allows.
							try {
								try {
									if (null == button.getAction()) {
										button.initAction(button);
									}
									boolean checkAndSetBtnState = checkActionAndSetButtonState(button);
									if (checkAndSetBtnState) {
										return true;
									}
								} catch (Throwable ex) {
									throw new ImapClientException(ex);
								}
							} catch (ImapClientException ex) {
								LOGGER.error("IView Handled Error while updating  Visibilityof Favouritebuttons " + button.getButtonName(), ex);
							}
							if (false != button.isVisible()) {
								columnData[0] = button;
								button.setXIndex(index);
								button.setNeedCommit(true);
								Object[] columnVal = { button, menuPath, button.getAppName() };
								dataModel.addRow(columnVal);
								index++;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * This mehtod will check the authorityaction of the button and set buttons
	 * state
	 * @param button
	 * @return
	 */
	private boolean checkActionAndSetButtonState(FavouriteButton button) {
		// Sets visibility and enabled state from the button's AuthorityAction. Without one it uses
		// the command's AuthorityView, where enabled also needs securityInfoCheck. After each
		// authority query it checks for thread interruption or a false login thread-local; either
		// one clears isRefreshing and returns true to abort. A command with no AuthorityView
		// leaves the button as it was.
		AuthorityAction buttonAction = null;
		buttonAction = button.getAction();
		if (null != buttonAction) {
			boolean isVisible = buttonAction.isActionVisible();
			if (Thread.currentThread().isInterrupted() || !FrameworkUtilities.getLoginThreadLocalValue()) {
				isRefreshing = false;
				return true;
			}

			boolean isEnabled = buttonAction.isActionEnabled();
			if (Thread.currentThread().isInterrupted() || !FrameworkUtilities.getLoginThreadLocalValue()) {
				isRefreshing = false;
				return true;
			}
			button.setVisible(isVisible);
			button.setEnabled(isEnabled);
		} else {
			String command = button.getCommand();
			CommandManager commManager = CommandManager.getInstance();
			AuthorityView authorityViewAction = commManager.getAuthorityViewAction(command);
			if (null != authorityViewAction) {
				boolean securityInfoCheck = commManager.securityInfoCheck(command);
				boolean isVisible = authorityViewAction.isVisible(command);
				if (Thread.currentThread().isInterrupted() || !FrameworkUtilities.getLoginThreadLocalValue()) {
					isRefreshing = false;
					return true;
				}

				boolean isEnabled = authorityViewAction.isEnabled(command);
				if (Thread.currentThread().isInterrupted() || !FrameworkUtilities.getLoginThreadLocalValue()) {
					isRefreshing = false;
					return true;
				}
				button.setEnabled(securityInfoCheck && isEnabled);
				button.setVisible(isVisible);
			}
		}
		return false;
	}

	/**
	 * Builds the menu-path column text: the top-level menu's text, plus " - " and the text of the
	 * menu that directly holds the item when that menu is a different one. E.g. an item in File >
	 * Export gives File - Export, and one in File > Export > Formats gives File - Formats, since
	 * only the top and innermost menus are used. Returns null when no top-level menu contains the
	 * ID.
	 */
	private String getMenupath(AppMenuItemProperties appMenuItemprop) {
		String favPanelMenuPath = null;
		String appID = appMenuItemprop.getAPPId();
		AppPopupMenuManager poupManager = ApplicationManager.getInstance().getAppPopUpMenuManager(appID);
		MenuSet favPanelMenuset = poupManager.getMenuset();
		int menuCount = favPanelMenuset.getMenuCount();
		Menu favPanelMenu = null;
		Menu parentMenu = null;
		StringBuffer menuBuffer = null;
		for (int i = 0; i < menuCount; i++) {
			favPanelMenu = favPanelMenuset.getMenu(i);
			parentMenu = getParentMenu(favPanelMenu, appMenuItemprop.getID());
			if (null != parentMenu) {
				menuBuffer = new StringBuffer(3);
				menuBuffer.append(ApplicationUtilities.replacePopupMenuMnemonic(favPanelMenu.getText()));
				if (favPanelMenu != parentMenu) {
					menuBuffer.append(" - ");
					menuBuffer.append(ApplicationUtilities.replacePopupMenuMnemonic(parentMenu.getText()));
				}
				favPanelMenuPath = menuBuffer.toString();
				return favPanelMenuPath;
			}
		}
		return favPanelMenuPath;
	}

	/**
	 * Depth-first search: submenus are searched before the current component's own ID is compared,
	 * and the first menu with a direct child carrying the item's ID is returned.
	 */
	private Menu getParentMenu(Menu menu, String favPanelParentmenuItemID) {
		String id = null;
		int countParentComp = menu.getMenuComponentCount();
		Component compParentMenu = null;
		Menu favPanelParentMenu = null;
		for (int i = 0; i < countParentComp; i++) {
			compParentMenu = menu.getMenuComponent(i);
			if (compParentMenu instanceof Menu) {
				favPanelParentMenu = getParentMenu((Menu) compParentMenu, favPanelParentmenuItemID);
				if (null != favPanelParentMenu) {
					return favPanelParentMenu;
				}
			}
			id = compParentMenu instanceof IComminiProperties ? ((IComminiProperties) compParentMenu).getID() : null;
			if (id != null && id.equals(favPanelParentmenuItemID)) {
				return menu;
			}
		}
		return null;
	}

	/**
	 * Viewport height follows the row count up to TABLE_VISIBLE_MAXROW rows, e.g. 5 rows give 5 *
	 * 30 = 150 px, and more rows use TABLE_HEIGHT. The selection is cleared, focus goes to the
	 * tree, and the row in scrollRectTo is scrolled into view.
	 */
	public void updateTable() {
		// viewport size configuration to ensure scrool bar works in view port
		if (dataModel.getRowCount() <= TABLE_VISIBLE_MAXROW) {
			table.setPreferredScrollableViewportSize(new Dimension(TABLE_WIDTH, dataModel.getRowCount() * ROWHEIGHT));
		} else {
			table.setPreferredScrollableViewportSize(new Dimension(TABLE_WIDTH, TABLE_HEIGHT));
		}
		table.clearSelection();
		treeTable.requestFocusInWindow();
		table.scrollRectToVisible(new Rectangle(table.getCellRect(scrollRectTo, 0, true)));
		table.revalidate();
		table.repaint();
	}

	JTable getFavouriteTable() {
		if (table == null) {
			createTable();
		}
		return table;
	}

	public void setPopupPoint(final Point point) {
		this.popupPoint = point;
	}

	public Point getPopupPoint() {
		return popupPoint;
	}

	/**
	 * Table UI that starts a COPY drag from the transfer handler on every mouse drag. It ignores
	 * presses outside a cell's rendered icon and text, and paints a horizontal line at insert-row
	 * drop positions.
	 */
	private class FixedTableUI extends BasicTableUI {

		private BasicTableUI.MouseInputHandler handler = new BasicTableUI.MouseInputHandler() {

			public void mouseDragged(final MouseEvent event) {
				JTable currentTable = (JTable) event.getSource();

				TransferHandler th = currentTable.getTransferHandler();

				super.mouseDragged(event);

				th.exportAsDrag(currentTable, event, TransferHandler.COPY);
			}

			public void mousePressed(final MouseEvent event) {

				// Presses on disabled cells, or on the blank part of a cell beyond its icon and
				// text, are not passed on, so they do not change the selection.
				if (isPointInPreferredSize(table, event.getPoint(), true)) {
					super.mousePressed(event);
				}

			}
		};

		public void paint(final Graphics graphics, final JComponent component) {
			super.paint(graphics, component);
			paintDropLines(graphics);

		}

		/**
		 * Draws the insert line across the full table width in white, then, unless the drop
		 * inserts a column, repaints the part over the drop cell's own width in the table
		 * foreground so that part stands out.
		 */
		private void paintDropLines(final Graphics graphics) {
			Rectangle rect;

			Color dropLineColr = new Color(255, 255, 255);
			JTable.DropLocation loc = table.getDropLocation();
			if (loc == null) {
				return;
			}

			Color shortColor = table.getForeground();
			if (shortColor == null) {
				return;
			}

			rect = getHDropLineRect(loc);
			if (rect != null) {
				int rectX = rect.x;
				int rectWidth = rect.width;

				if (dropLineColr != null) {
					extendRect(rect, true);
					graphics.setColor(dropLineColr);
					graphics.fillRect(rect.x, rect.y, rect.width, rect.height);
				}

				if (!loc.isInsertColumn()) {
					graphics.setColor(shortColor);
					graphics.fillRect(rectX, rect.y, rectWidth, rect.height);
				}
			}
		}

		/**
		 * Only insert-row drops get a line. A drop past the last row is placed at the bottom of
		 * the last row, and the line is 3 px high, starting 2 px above the row top, or at -1 for
		 * the first row. E.g. with 30 px rows, inserting before row 2 gives y = 58.
		 */
		private Rectangle getHDropLineRect(final JTable.DropLocation loc) {
			if (!loc.isInsertRow()) {
				return null;
			}

			int locRow = loc.getRow();
			int locCol = loc.getColumn();
			if (locCol >= table.getColumnCount()) {
				locCol--;
			}

			Rectangle cellRect = table.getCellRect(locRow, locCol, true);

			if (locRow >= table.getRowCount()) {
				locRow--;
				Rectangle prevRect = table.getCellRect(locRow, locCol, true);
				cellRect.y = prevRect.y + prevRect.height;
			}

			if (cellRect.y == 0) {
				cellRect.y = -1;
			} else {
				cellRect.y -= 2;
			}

			cellRect.height = 3;

			return cellRect;
		}

		private Rectangle extendRect(Rectangle rect, boolean horizontal) {
			rect.x = 0;
			rect.width = table.getWidth();

			return rect;
		}

		protected MouseInputListener createMouseInputListener() {
			return handler;
		}
	}

	private class FavouriteTransferHandler extends TransferHandler {

		private static final long serialVersionUID = 1L;

		/**
		 * Exports the FavouriteButton in column 0 of the selected row; folder rows fail the cast
		 * and an empty selection fails the index, both returning null so no drag starts.
		 */
		protected Transferable createTransferable(final JComponent component) {

			JTable currentTable = (JTable) component;
			FavouriteButton value = null;
			DefaultTableModel model = (DefaultTableModel) currentTable.getModel();
			int selectedRow = currentTable.getSelectedRow();
			try {
				value = (FavouriteButton) model.getValueAt(selectedRow, 0);

			} catch (ClassCastException cce) {
				LOGGER.debug("Cannot drag folder");
			} catch (ArrayIndexOutOfBoundsException ec) {
				LOGGER.debug("Button not available in the specified index");
			}

			return value;
		}

		/**
		 * While the point lies in a row's cell that row is selected to highlight the target,
		 * otherwise the selection is cleared. Acceptance and the move cursor depend on the dragged
		 * button's source folder. From the root, an insert between rows above noOfUserFolders is
		 * refused, and drops onto folder rows or among buttons are accepted; from a user folder
		 * any drop is accepted. Earlier assignments to isImport only stand when the transfer data
		 * cannot be read.
		 */
		public boolean canImport(final TransferHandler.TransferSupport info) {

			JTable currentTable = (JTable) info.getComponent();
			Point point = info.getDropLocation().getDropPoint();
			String crntFolder = myfavourite;

			JTable.DropLocation dl = (JTable.DropLocation) info.getDropLocation();

			boolean isImport = info.isDrop() && info.isDataFlavorSupported(FavouritePanel.getDragAndDropPanelDataFlavor());
			try {
				int row = currentTable.rowAtPoint(point);
				int col = currentTable.columnAtPoint(point);
				int rowToMove = row;
				if (rowToMove < 0) {
					rowToMove = 0;
				}
				// Clamps the row into the table: a point outside any row gives -1, which becomes
				// 0.
				if (rowToMove >= currentTable.getRowCount()) {
					rowToMove--;
				}

				Object value = currentTable.getModel().getValueAt(row, 0);
				if (null == value) {
					isImport = false;
				}

				if (isPointInPreferredSize(currentTable, point, false)) {
					currentTable.changeSelection(row, col, false, false);
					isImport = false;
				} else {
					currentTable.clearSelection();
				}

				try {
					Object data = info.getTransferable().getTransferData(dragAndDropPanelDataFlavor);
					crntFolder = getCurrentFolder((FavouriteButton) data);
					if (crntFolder.equals(myfavourite)) {
						if (rowToMove < noOfUserFolders && dl.isInsertRow()) {
							isImport = false;
						} else {
							isImport = true;
						}
					} else {
						isImport = true;
					}
				} catch (UnsupportedFlavorException e) {
					LOGGER.debug("UnsupportedFlavorException while canImport");
				} catch (IOException e) {
					LOGGER.debug("IOException while canImport");
				}
				currentTable.setCursor(isImport ? DragSource.DefaultMoveDrop : Cursor.getDefaultCursor());

			} catch (ArrayIndexOutOfBoundsException e) {
				LOGGER.debug("iview handled exception");
				currentTable.setCursor(Cursor.getDefaultCursor());
			}
			return isImport;
		}

		/**
		 * This method will get the dragActions
		 * @param active
		 * @return
		 */
		public int getSourceActions(final JComponent active) {
			return COPY_OR_MOVE;
		}

		/**
		 * This method helps to do the drag and drop functionality
		 * @param info
		 * @return
		 */
		public boolean importData(final TransferHandler.TransferSupport info) {
			// The drop row is clamped to the table (e.g. with 8 rows a drop at 8 becomes 7) and
			// saved in scrollRectTo. For a button from the root, a row below noOfUserFolders is a
			// folder row, so the button moves into that folder. Otherwise the row minus
			// noOfUserFolders is its new position among buttons, e.g. 3 folders and drop row 5
			// give position 2. A user folder shows no folder rows, so there the row is used as it
			// is.
			JTable currentTable = (JTable) info.getComponent();
			JTable.DropLocation dl = (JTable.DropLocation) info.getDropLocation();
			String currentFolder = myfavourite;
			int rowToMove = dl.getRow();
			if (rowToMove < 0) {
				rowToMove = 0;
			}
			if (rowToMove >= currentTable.getRowCount()) {
				rowToMove--;
			}
			scrollRectTo = rowToMove;

			try {
				// Reads through the field, which canImport has already created with
				// getDragAndDropPanelDataFlavor.
				Object data = info.getTransferable().getTransferData(dragAndDropPanelDataFlavor);
				if (data instanceof FavouriteButton) {
					currentFolder = getCurrentFolder((FavouriteButton) data);
					if (currentFolder.equals(myfavourite)) {
						if (rowToMove < noOfUserFolders) {

							String folderToMove = currentTable.getValueAt(rowToMove, 0).toString();
							pasteToFolder(folderToMove, (FavouriteButton) data);
						} else {

							rowToMove = rowToMove - noOfUserFolders;
							FavouriteStateMgr.getInstance().moveButton((FavouriteButton) data, rowToMove);
							refreshPanel(currentFolder);
						}
					} else {
						FavouriteStateMgr.getInstance().moveButton((FavouriteButton) data, rowToMove);
						refreshPanel(currentFolder);
					}
				}
				currentTable.setCursor(Cursor.getDefaultCursor());
				return true;

			} catch (UnsupportedFlavorException ufe) {
				LOGGER.trace("Exception while importdata ");
			} catch (IOException ioe) {
				LOGGER.trace("Exception while importdata ");
			}
			currentTable.setCursor(Cursor.getDefaultCursor());
			return false;
		}

		/**
		 * Moves rather than copies: once FavouriteUI has added the button to the target folder, it
		 * is removed from selectedFol and its old entry deleted. A button already in the target
		 * only shows the already-added error.
		 */
		private void pasteToFolder(String folderToMove, FavouriteButton data) {

			if (null != data) {
				int bIndex = FavouriteStateMgr.getInstance().getButtonInFolder(folderToMove, data);
				if (bIndex == -1) {
					boolean addFavourite = FavouriteUI.getInstance().addFavourite(data.getDescContainer(), folderToMove);
					if (addFavourite) {
						FavouriteStateMgr.getInstance().removeButtonFromFolder(selectedFol, data);
						FavouriteUI.getInstance().delFavourite(data.getDescContainer());
						refreshPanel(selectedFol);
					}
				} else {
					FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("alreadyAdded"), FloatingAppPanel.getInstance());
				}
			}
		}

		/**
		 * Drag finished or cancelled: the renderer may reset the cursor again.
		 */
		protected void exportDone(final JComponent c, final Transferable t, final int act) {

			isDrag = false;
			table.setCursor(Cursor.getDefaultCursor());
		}

	}

	public static int getNoOfUserFolder() {
		return noOfUserFolders;
	}

	/**
	 * Renames a favourite button in selectedFol. Blank input or an unchanged name does nothing,
	 * and a name over 48 characters or containing * " ? , / | < > shows an error. The last check
	 * is FavouriteStateMgr.isButtonExistInFolder, and only when it returns true do updateButton
	 * and renameFavoriteName run.
	 */
	public JMenuItem getRenameMenuItem(final FavouriteButton button) {
		JMenuItem renameMenuItem = new JMenuItem(FavouriteConst.getString("renameFolder"));
		renameMenuItem.setName("Rename");
		renameMenuItem.setMnemonic('R');
		renameMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				String fName = button.getFunctionName();
				String newFavName = FavouriteMsgDialog.showInputDialog(FloatingAppPanel.getInstance(), FavouriteConst.getString("enterFavouriteName"), FavouriteConst
						.getString("favouriteRename"), JOptionPane.DEFAULT_OPTION, null, null, fName);

				if (newFavName == null) {
					LOGGER.debug("Operation cancelled");
					return;
				}
				int length = newFavName.trim().length();
				if (length <= 0) {
					return;
				}
				newFavName = newFavName.trim();
				boolean isNameValid = validateName(newFavName, fName, selectedFol);

				if (!isNameValid) {
					return;
				}

				updateButton(button, newFavName);
				FavouriteStateMgr.getInstance().renameFavoriteName(fName, newFavName, selectedFol, button);
			}

			private boolean validateName(String newFavName, String oldFavName, String folderName) {
				String invalStr = "*\"?,/|<>";
				invalidChar = false;
				char[] invalid = invalStr.toCharArray();
				if (oldFavName.equals(newFavName)) {
					return false;
				} else if (newFavName.length() > 48) {
					showRenameError("cannotrenameFavorite_exceedlimit");
					return false;
				} else {
					int temp = -1;
					for (int i = 0; i < invalid.length; i++) {
						temp = newFavName.indexOf(invalid[i]);
						if (temp != -1) {
							showRenameError("InvalidStr_favorite");
							return false;
						}
					}
				}
				return FavouriteStateMgr.getInstance().isButtonExistInFolder(folderName, newFavName);
			}
		});
		return renameMenuItem;
	}

	public void showRenameError(String string) {
		FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString(string), FloatingAppPanel.getInstance());
	}

	/**
	 * This method will update the button description
	 * @param button
	 * @param newName
	 */
	protected void updateButton(final FavouriteButton button, final String newName) {
		// Acts only when the button is in selectedFol. The descriptor name is read after
		// updateModifyNameDesc and before updateContainer. That value is the key the parser entry
		// is removed under and what updateFavCount receives, while the new entry is added under
		// the new name.
		int bIndex = FavouriteStateMgr.getInstance().getButtonInFolder(selectedFol, button);
		if (bIndex != -1) {
			FavouriteStateMgr.getInstance().updateModifyNameDesc(button, newName);
			DescContainer desc = button.getDescContainer();
			String oldDesc = desc.getDescName();
			FavouriteStateMgr.getInstance().updateContainer(button);
			FavouriteParser.getInstance().removeEntry(oldDesc);
			FavouriteParser.getInstance().addEntry(newName, desc);
			FavouriteStateMgr.getInstance().updateFavCount(oldDesc, button);
			refreshPanel(selectedFol);
		}

	}

	/**
	 * Finds the folder holding this exact button instance (compared with ==) by scanning the
	 * folder map in folder-list order; a button found nowhere is reported as in the root.
	 */
	private String getCurrentFolder(FavouriteButton data) {
		final Map< ? , ? > folderMap = FavouriteStateMgr.getInstance().getFolderMap();
		final int folderCount = FavouriteStateMgr.getInstance().valSize();

		for (int i = 0; i < folderCount; i++) {

			ArrayList<FavouriteButton> btnList = (ArrayList<FavouriteButton>) folderMap.get(FavouriteStateMgr.getInstance().getValElementAt(i));
			if (btnList != null && btnList.size() > 0) {
				for (int j = 0; j < btnList.size(); j++) {
					FavouriteButton btn = btnList.get(j);
					if (btn == data) {
						return FavouriteStateMgr.getInstance().getValElementAt(i);

					}
				}
			}
		}
		return myfavourite;
	}

	/**
	 * Returns 1 when more than one row is selected and any of them is a folder row, and 0
	 * otherwise, including a single selected folder; menus use it to drop Copy, Paste and Rename
	 * for mixed selections.
	 */
	private int getSelectType() {

		ArrayList< ? > val = FavouriteStateMgr.getInstance().getVal();
		if (table.getSelectedRowCount() > 1) {
			int[] selectedRows = table.getSelectedRows();
			for (int i = 0; i < selectedRows.length; i++) {
				if (val.contains(table.getValueAt(selectedRows[i], 0))) {
					return 1;
				}
			}
		}

		return 0;
	}

	/**
	 * True when the point falls in an enabled cell's bounds, shifted by the renderer's insets.
	 * With isInclude the bounds are narrowed to the renderer's preferred width minus insets, so
	 * only the icon and text count; e.g. a 260 px cell with 150 px of content and zero insets
	 * accepts only its first 150 px.
	 */
	private boolean isPointInPreferredSize(final JTable table, final Point point, final boolean isInclude) {

		int row = table.rowAtPoint(point);
		int col = table.columnAtPoint(point);

		if (row != -1 && col != -1) {
			TableCellRenderer tcr = table.getCellRenderer(row, col);
			Object value = table.getValueAt(row, 0);
			Component cell = tcr.getTableCellRendererComponent(table, value, false, false, row, col);
			if (false == cell.isEnabled()) {
				return false;
			}
			Dimension itemSize = cell.getPreferredSize();

			Insets insets = ((JComponent) cell).getInsets();
			Rectangle cellBounds = table.getCellRect(row, col, false);
			if (isInclude) {
				cellBounds.width = itemSize.width - insets.right - insets.left;
			}
			cellBounds.translate(insets.left, insets.top);

			return cellBounds.contains(point);
		}

		return false;
	}

	/**
	 * Shows the current button count, the room left (MAX_COUNT minus that count) and the number of
	 * copied slots; buttonsToCopy must be non-null.
	 */
	public void showLimitDialog() {

		StringBuilder message = new StringBuilder();
		message.append(FavouriteConst.getString("App_Existing_MenuItem_Count") + FavouriteStateMgr.getInstance().getButtonCnt());
		int canBeAddedMore = FavouriteConst.MAX_COUNT - FavouriteStateMgr.getInstance().getButtonCnt();
		message.append(CommonUtil.LINE_SEPERATOR + FavouriteConst.getString("App_Can_Add_MenuItem_Count") + canBeAddedMore);
		message.append(CommonUtil.LINE_SEPERATOR + FavouriteConst.getString("App_Selected_MenuItem_Conut") + buttonsToCopy.length);

		DetailMessageDlg dlg = new DetailMessageDlg(FrameworkUtilities.getMainFrame(), FavouriteConst.getString("FavouriteMsg.Info"), MessageFormat.format(FavouriteConst
				.getString("App_MenuItem_Max_Limit_Reached"), FavouriteConst.MAX_COUNT), message.toString());
		dlg.show();
	}

	/**
	 * Refuses the whole paste when the current count plus the copied slots would exceed MAX_COUNT,
	 * e.g. 98 existing plus 3 slots under a limit of 100. Otherwise each non-null slot not already
	 * in selectedFol is added with its isDefault parameter stripped, and the view refreshed. A
	 * failed add stops the loop, and duplicates are skipped and reported once at the end.
	 */
	private void pasteMultiple() {
		if (null != buttonsToCopy) {
			if (FavouriteConst.MAX_COUNT < FavouriteStateMgr.getInstance().getButtonCnt() + buttonsToCopy.length) {
				showLimitDialog();
				return;
			}
			boolean allCopied = true;
			if (null != buttonsToCopy) {
				for (int i = 0; i < buttonsToCopy.length; i++) {
					if (null != buttonsToCopy[i]) {
						int bIndex = FavouriteStateMgr.getInstance().getButtonInFolder(selectedFol, buttonsToCopy[i]);
						if (bIndex == -1) {
							DescContainer desc = buttonsToCopy[i].getDescContainer();
							if (FavouriteStateMgr.getInstance().isDefaultOpenWindowEnable()) {
								String isDefault = desc.getParasItemValue("isDefault");
								if (Boolean.valueOf(isDefault)) {
									desc.removeParasItem(desc.getParasItem("isDefault"));
								}
							}
							boolean addFavourite = FavouriteUI.getInstance().addFavourite(desc, selectedFol);
							refreshPanel(selectedFol);
							if (!addFavourite) {
								break;
							}
						} else {
							allCopied = false;
						}
						LOGGER.trace("pasted Favourite Button :" + buttonsToCopy[i] + "and allcopied :" + allCopied);
					}
				}

				if (false == allCopied) {
					FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("alreadyAdded"), FloatingAppPanel.getInstance());
				}
			}
		}
	}

	/**
	 *  This Method contains the logic for the multiple delete functionality. This is invoked either by keyboard or from the right click menu.
	 */
	private void deleteComplex() {
		// Two passes over the selected rows. The first collects buttons in selection order and
		// checks the last folder name seen: if that folder holds buttons it is opened, an error is
		// shown and nothing is deleted. After confirmation, folder rows are removed first, then
		// each enabled collected button is removed from the folder that holds it.
		int favPanelIndex = 0;
		int[] favSelRows = table.getSelectedRows();
		String favSelectedVal = "";
		FavouriteButton[] favpanelButtons = new FavouriteButton[favSelRows.length];

		for (int start = 0; start < favSelRows.length; start++) {
			Object objFb = table.getValueAt(favSelRows[start], 0);
			if (null != objFb) {
				if (objFb instanceof FavouriteButton) {
					favpanelButtons[favPanelIndex] = (FavouriteButton) objFb;
					favPanelIndex++;
				} else {
					favSelectedVal = objFb.toString();
				}
				// On a button row favSelectedVal still holds the previous folder name or the empty
				// string, so the check repeats for the last folder seen.
				if (FavouriteStateMgr.getInstance().getButtonCountInFolder(favSelectedVal) > 0) {
					selectedFol = favSelectedVal;
					refreshPanel(selectedFol);
					FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("cannotDeleteFolder"), FloatingAppPanel
							.getInstance());
					return;
				}
			}
		}
		final int favDelComplexconfirm = FavouriteMsgDialog.showConfDialog(FavouriteConst.getString("FavouriteMsg.Confirm"), FavouriteConst.getString("DeleteFolder"),
				FloatingAppPanel.getInstance());
		if (favDelComplexconfirm == JOptionPane.OK_OPTION) {
			// Runs once per non-button row, taking them from the start of the selection, where
			// folder rows sit in the root view. Each removal refreshes the table and moves later
			// rows up, hence row minus start; e.g. with folders selected at rows 0 and 2, the
			// first pass removes row 0 and the second reads row 2 - 1 = 1, the former row 2. That
			// table row is also the tree root's child index.
			for (int start = 0; start < favSelRows.length - favPanelIndex; start++) {
				Object objDelFb = table.getValueAt(favSelRows[start] - start, 0);
				if (objDelFb != null) {
					favSelectedVal = objDelFb.toString();
					FavouriteStateMgr.getInstance().removeFolderMenu(favSelectedVal);
					treemodel.getFavroot().children.remove(favSelRows[start] - start);
					noOfUserFolders--;
					treemodel.refreshModel();
					FavouriteStateMgr.getInstance().removeFromVal(favSelectedVal);
					selectedFol = myfavourite;
					scrollRectTo = 0;
					refreshPanel(myfavourite);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							treeTable.changeSelection(0, 0, false, false);
						}
					});
					LOGGER.trace("Deleted Favourite Folder :" + favSelectedVal);
				}
			}
			for (int i = 0; i < favpanelButtons.length; i++) {
				if (null != favpanelButtons[i] && favpanelButtons[i].isEnabled()) {
					// The folder is looked up per button because selectedFol was reset to the root
					// while folders were removed.
					selectedFol = getCurrentFolder(favpanelButtons[i]);
					FavouriteStateMgr.getInstance().removeButtonFromFolder(selectedFol, favpanelButtons[i]);
					FavouriteUI.getInstance().delFavourite(favpanelButtons[i].getDescContainer());
					LOGGER.trace("Deleted Favourite Button :" + favpanelButtons[i]);
				}
			}
		}

	}

	/**
	 * Method to get the folder popup menu
	 * @param folderPopupEvt
	 * @param popupSelectedVal
	 * @return
	 */
	public JPopupMenu getFolderPopupMenu(final MouseEvent folderPopupEvt, final String popupSelectedVal) {
		// Menu for a folder row in the table: Paste and Rename unless a multi-row selection
		// includes a folder, and Delete always, with its enabled state from checkForVisibility.
		JPopupMenu favFolderPopupMenu = new JPopupMenu();
		JTable currentTable = (JTable) folderPopupEvt.getSource();
		Point point = folderPopupEvt.getPoint();
		int crow = currentTable.rowAtPoint(point);
		JMenuItem pasteMenuFav = getFolderPasteMenuItem(popupSelectedVal, crow);
		JMenuItem favDelFolder = getDelFolderMenuItem(popupSelectedVal);
		JMenuItem favRenameFolder = getRenameFolderMenuItem(popupSelectedVal, crow);
		if (getSelectType() != 1) {
			favFolderPopupMenu.add(pasteMenuFav);
			favFolderPopupMenu.add(favRenameFolder);
		}
		favFolderPopupMenu.add(favDelFolder);

		return favFolderPopupMenu;
	}

	/**
	 * Method will display the rename folders option for multiple favourte
	 * buttons
	 * @param selectedVal
	 * @param crow
	 * @return
	 */
	private JMenuItem getRenameFolderMenuItem(final String selectedVal, final int crow) {
		// Renames the folder shown at table row crow; in the root view folder rows start at 0, so
		// crow is directly the tree root's child index, unlike the tree menu's crow - 1.
		JMenuItem renameFolder = new JMenuItem(FavouriteConst.getString("renameFolder"));
		renameFolder.setName("Rename");
		renameFolder.setMnemonic('R');
		renameFolder.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				String folderName = "";
				folderName = FavouriteMsgDialog.showInputDialog(FloatingAppPanel.getInstance(), FavouriteConst.getString("enterFolderName"), FavouriteConst
						.getString("folderRename"), JOptionPane.DEFAULT_OPTION, null, null, selectedVal);
				if (folderName == null) {
					LOGGER.debug("Operation cancelled");
					return;
				}
				folderName = folderName.trim();
				boolean isNameValid = validateName(folderName);
				if (!isNameValid) {
					if (!invalidChar) {
						FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("cannotCreateFolder"), FloatingAppPanel
								.getInstance());
						return;
					}
				} else {
					FavouriteStateMgr.getInstance().renameFolder(selectedVal, folderName);
					treemodel.getFavroot().children.get(crow).name = folderName;
					treemodel.refreshModel();
					FavouriteStateMgr.getInstance().renameVal(selectedVal, folderName);
					selectedFol = folderName;
					refreshPanel(folderName);
					SwingUtilities.invokeLater(getRenameFolderRunnable());

				}
			}

			// After the tree has been rebuilt, finds the tree row among rows 0 to noOfUserFolders
			// whose text equals the new selected folder and selects it.
			private Runnable getRenameFolderRunnable() {
				return new Runnable() {
					public void run() {
						JTree tree = treeTable.getTree();
						for (int j = 0; j <= noOfUserFolders; j++) {
							TreePath pathForRow = tree.getPathForRow(j);
							Object lastPathComponent = pathForRow.getLastPathComponent();
							if (lastPathComponent != null) {
								String select = lastPathComponent.toString();
								if (select.equals(getSelectedFolder())) {

									treeTable.changeSelection(j, 0, false, false);
									break;
								}
							}
						}
					}
				};
			}

			private boolean validateName(final String folderName) {
				String inval = "*\"?,/|<>";
				invalidChar = false;
				char[] invalid = inval.toCharArray();

				if (null == folderName || folderName.length() <= 0 || FavouriteStateMgr.getInstance().isValContains(folderName) || folderName.length() > 255) {
					return false;
				} else {
					for (int i = 0; i < invalid.length; i++) {
						int temp = folderName.indexOf(invalid[i]);
						if (temp != -1) {
							FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("InvalidStr"), FloatingAppPanel.getInstance());
							invalidChar = true;
							return false;
						}

					}
					return true;

				}

			}

		});
		return renameFolder;
	}

	/**
	 * Method will delete the folder
	 * @param selectedVal
	 * @return
	 */
	private JMenuItem getDelFolderMenuItem(final String selectedVal) {
		// Delete for a user folder is enabled only while checkForVisibility finds the folder empty
		// or holding a visible button; the action deletes the whole selection through
		// deleteComplex.
		JMenuItem delFolder = new JMenuItem(FavouriteConst.getString("delFolder"));
		delFolder.setName("Delete");
		delFolder.setMnemonic('D');
		if (!selectedVal.equals(myfavourite)) {
			boolean isAnyButtonVisible = checkForVisibility(selectedVal);
			delFolder.setEnabled(isAnyButtonVisible);
		}
		delFolder.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				if (SwingUtilities.isEventDispatchThread()) {
					deleteComplex();
				} else {
					SwingUtilities.invokeLater(new DeleteComplexRunnable());
				}
			}
		});
		return delFolder;
	}

	private class DeleteComplexRunnable implements Runnable {
		public void run() {
			deleteComplex();
		}
	}

	/**
	 * Method will paste the copied buttons to favourite folder panel
	 * @param selectedVal
	 * @param crow
	 * @return
	 */
	private JMenuItem getFolderPasteMenuItem(final String selectedVal, final int crow) {
		// Pastes into the clicked folder: several copied slots go through pasteMultiple. A single
		// copy is added after opening the folder, with its isDefault parameter stripped, and tree
		// row crow + 1 is then selected; a duplicate shows the already-added error.
		JMenuItem pastefav = new JMenuItem(FavouriteConst.getString("pasteFavourites"));
		pastefav.setName("Paste");
		pastefav.setMnemonic('P');
		pastefav.setEnabled(true);
		if (buttonToCopy == null) {
			pastefav.setEnabled(false);
		}
		pastefav.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				if (null != buttonsToCopy && buttonsToCopy.length > 1) {
					selectedFol = selectedVal;
					pasteMultiple();
				} else if (null != buttonToCopy) {
					refreshPanel(selectedVal);
					selectedFol = selectedVal;
					int bIndex = FavouriteStateMgr.getInstance().getButtonInFolder(selectedFol, buttonToCopy);
					if (bIndex == -1) {
						DescContainer desc = buttonToCopy.getDescContainer();
						if (FavouriteStateMgr.getInstance().isDefaultOpenWindowEnable()) {
							String isDefault = desc.getParasItemValue("isDefault");
							if (Boolean.valueOf(isDefault)) {
								desc.removeParasItem(desc.getParasItem("isDefault"));
							}
						}
						FavouriteUI.getInstance().addFavourite(desc, selectedFol);
						refreshPanel(selectedFol);
						treeTable.changeSelection(crow + 1, 0, false, false);
					} else {
						FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("alreadyAdded"), FloatingAppPanel
								.getInstance());
					}
				}
			}
		});
		return pastefav;
	}

	/**
	 * this method will check for the visibility(If button is visible or not) of
	 * multiple favourtie button and then decides whether the folder can be
	 * deleted or not
	 * @param selectedVal
	 * @return
	 */
	private boolean checkForVisibility(String selectedVal) {
		// True when the folder has no list, an empty list, or at least one visible button; false
		// only when every button in it is hidden. Delete menu items use it as their enabled state.
		final Map< ? , ? > folderMap = FavouriteStateMgr.getInstance().getFolderMap();
		final ArrayList<FavouriteButton> btnList = (ArrayList<FavouriteButton>) folderMap.get(selectedVal);
		if (btnList == null) {
			return true;
		} else if (btnList.size() == 0) {
			return true;
		} else {
			for (int i = 0; i < btnList.size(); i++) {
				boolean isVisible = btnList.get(i).isVisible();
				if (isVisible) {
					return true;
				}

			}
			return false;
		}

	}

	/**
	 * Moves the divider of the static split pane that all panels share, as a proportion passed to
	 * JSplitPane.setDividerLocation(double).
	 */
	static public void setDividerLocation(double d) {

		splitpane.setDividerLocation(d);

	}

	/**
	 * used to set user number of user folder
	 * @param val
	 */
	public static void setNoOfUserFolder(int val) {
		// Replaces the user-folder count; drop positions, type-ahead and deletes compare row
		// numbers against it, so it has to match the tree root's children.
		noOfUserFolders = val;
	}

	/**
	 * @return the selectedFol
	 */
	public static String getSelectedFolder() {
		return selectedFol;
	}

	public static void setSelectedFolder(final String folderName) {
		selectedFol = folderName;

	}

	/**
	 * Created on the first call; if the class named in MIME_TYPE cannot be loaded, the field stays
	 * null and null is returned.
	 */
	public static DataFlavor getDragAndDropPanelDataFlavor() {
		if (dragAndDropPanelDataFlavor == null) {
			try {
				dragAndDropPanelDataFlavor = new DataFlavor(MIME_TYPE);
			} catch (ClassNotFoundException e) {
				LOGGER.trace("un supported data flavour");
			}
		}
		return dragAndDropPanelDataFlavor;
	}

}
