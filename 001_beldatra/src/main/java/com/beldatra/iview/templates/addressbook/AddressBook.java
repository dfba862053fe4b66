/*
 * Shows a modal dialog that lists stored address entries in a table and lets the user add, modify
 * or delete rows and then pick one. Each constructor builds the UI in jbInit, packs it and sets
 * button state; loadAddressInformation then swaps the empty table model for one read through the
 * static persistence handler from the static location. OK, a double left click, or Enter on the
 * table needs a selected row; it saves the whole model, hands the data and row index to an
 * optional AddressbookInterface and closes. Cancel, Escape and closing the window close the dialog
 * without saving. The handler and location are static, so every instance shares them.
 */
package com.beldatra.iview.templates.addressbook;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.persistencecombobox.DefaultPersistenceHandler;
import com.beldatra.iview.templates.persistencecombobox.PersistenceHandlerInterface;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 *Class function: address book class 
 */
public class AddressBook extends JDialog
{

	/* (non Javadoc) Logger for the class
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			AddressBook.class, "IVIEW");

	private static final long serialVersionUID = 8627564555415705422L;

	/**
	 * res
	 */
	private static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/templates/addressbook/Res");

	/**
	 * When the input address,choose the information to initialize the table.
	 */

	private static PersistenceHandlerInterface persistenceHandler = new DefaultPersistenceHandler();

	/**
	 * Passed unchanged to the persistence handler on every load and save; its meaning is up to
	 * that handler.
	 */
	private static Object persistenceLoaction = "./backendList";

	private JScrollPane jScrollPane1 = new JScrollPane();

	private JButton okButton = new JButton();

	private JButton cancelButton = new JButton();

	private JButton insertButton = new JButton();

	private JButton modifyButton = new JButton();

	private JButton delButton = new JButton();

	private JTable addressTable = null;

	private TitledBorder titledBorder1 = null;

	/**
	 * Optional callback; when it is null, OK only saves and closes, and callers read the choice
	 * through getSelectedRowData instead.
	 */
	private AddressbookInterface addressbookInterface = null;

	private GridBagLayout gridBagLayout1 = new GridBagLayout();

	/**
	 * Set true only by an OK that passed the selection check; cancel and window closing set it
	 * false, and getAddress reads it after the modal show returns.
	 */
	private boolean okButtonPressed = false;

	/**
	 * Constructor
	 */
	public AddressBook()
	{
		// The owner is a new, never-shown JDialog, so this dialog has no visible parent; it is
		// modal with an empty title until jbInit sets one.
		this(new JDialog(), "", true);
	}

	/**
	 * Constructor
	 * 
	 * @param dlg
	 *            JDialog the dialog that creates this frame
	 * @param title
	 *            String title of the Dialog
	 * @param modal
	 *            boolean should be modal?
	 */
	public AddressBook(JDialog dlg, String title, boolean modal)
	{
		super(dlg, title, modal);
		// Setup failures are wrapped, logged and swallowed, so the constructor always returns,
		// possibly with a partly built dialog.
		try
		{
			try
			{
				jbInit();
				pack();
				// Must run after jbInit because it reads addressTable; with the empty model jbInit
				// creates, OK, Modify and Delete start disabled and Cancel gets focus.
				setOKbuttonrequestFocus();
			}
			catch (Exception excep)
			{

				throw new ImapClientException(excep);

			}
		}
		catch (ImapClientException ex)
		{

			LOGGER.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Constructor
	 * 
	 * @param frame
	 * @param title
	 *            String title of the Dialog
	 */
	public AddressBook(JFrame frame, String title)
	{
		// Same setup as the dialog-owner constructor, but always modal with the given frame as
		// owner.
		super(frame, title, true);
		try
		{
			try
			{
				jbInit();
				pack();
				setOKbuttonrequestFocus();
			}
			catch (Exception ex)
			{

				throw new ImapClientException(ex);

			}
		}
		catch (ImapClientException ex)
		{

			LOGGER.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Set the AddressbookInterface.
	 * 
	 * @param addressbookInterface
	 *            The addressbook interface to set.
	 */
	public void setInterface(AddressbookInterface addressbookInterface)
	{
		this.addressbookInterface = addressbookInterface;
	}

	/**
	 * @return the AddressTable
	 */
	public JTable getAddressTable()
	{
		return addressTable;
	}

	/**
	 * get the address book information 
	 * 
	 * @return Vector
	 */
	public static Vector getAddress()
	{
		// The dialog is modal, so show blocks until one of the handlers calls dispose; only then
		// is okButtonPressed read.
		AddressBook addressbook = new AddressBook();
		addressbook.loadAddressInformation();
		addressbook.setModal(true);
		addressbook.show();

		Vector selectedRow = null;

		// The table keeps its selection after dispose, so the chosen row can still be read; the
		// result is null after cancel or close, or if a cell was still being edited.
		if (addressbook.okButtonPressed)
			selectedRow = addressbook.getSelectedRowData();

		return selectedRow;
	}

	/**
	 * reads the configurations from file and initialise the table 			
	 */
	public void loadAddressInformation()
	{
		try
		{

			try
			{
				// The handler's result is cast to AddressBookModel; any other type throws, gets
				// wrapped and logged, and leaves the current model in place, as does a null
				// result.
				AddressBookModel addressBookModel = (AddressBookModel) persistenceHandler
						.loadPersistenceInformation(getPersistenceLoaction());
				if (addressBookModel != null)
					addressTable.setModel(addressBookModel);
				// Button state is recomputed because the loaded model may now have rows.
				setOKbuttonrequestFocus();
			}
			catch (Exception ex)
			{

				// Throw a new ImapClientException wrapping the actual exception.
				throw new ImapClientException(ex);

			}
		}
		catch (ImapClientException ex)
		{

			LOGGER.error(ex.getMessage(), ex);
		}

	}

	/**
	 * add listeners to different components of the frame
	 * 
	 * @throws ImapClientException
	 */
	private void jbInit() throws ImapClientException
	{
		try
		{
			AddressBookModel addressBookModel = new AddressBookModel();

			// Starts with an empty model so the dialog works even if loadAddressInformation is
			// never called or fails.
			addressTable = new JTable(addressBookModel);
			addressTable.setName("AddressBook_addressTable");
			addressTable.getTableHeader().setReorderingAllowed(false);

			addressTable.addMouseListener(new MouseAdapter()
			{

				// Double click just like "Ok" button works when table was clicked.
				public void mouseClicked(MouseEvent e)
				{
					// Routes to the same handler as OK, so a double click also runs the selection
					// check, save and close.
					if (e.getClickCount() == 2
							&& SwingUtilities.isLeftMouseButton(e))
						okButtonActionPerformed();
				}
			});

			titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(
					Color.white, new Color(148, 145, 140)),
					res.getString("AddressBook"));
			this.getContentPane().setLayout(gridBagLayout1);
			jScrollPane1.setBorder(titledBorder1);
			jScrollPane1.setName("AddressBook_jScrooPan1");

			// The same 80 by 21 size is set as minimum, maximum and preferred so all five buttons
			// stay that exact size under layouts with fill NONE.
			Dimension fixDimension = new Dimension(80, 21);

			okButton.setMaximumSize(fixDimension);
			okButton.setMinimumSize(fixDimension);
			okButton.setPreferredSize(fixDimension);
			okButton.setText(res.getString("OK"));
			okButton.setName("AddressBook_okButton");
			okButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					okButtonActionPerformed();
				}
			});

			cancelButton.setMaximumSize(fixDimension);
			cancelButton.setMinimumSize(fixDimension);
			cancelButton.setPreferredSize(fixDimension);
			cancelButton.setText(res.getString("Cancel"));
			cancelButton.setName("AddressBook_cancelButton");
			cancelButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					cancelButtonActionPerformed();
				}
			});

			insertButton.setMaximumSize(fixDimension);
			insertButton.setMinimumSize(fixDimension);
			insertButton.setPreferredSize(fixDimension);
			insertButton.setText(res.getString("Add"));
			insertButton.setName("AddressBook_insertButton");
			insertButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					insertButtonActionPerformed();
				}
			});
			insertButton.setMnemonic('A');

			modifyButton.setMaximumSize(fixDimension);
			modifyButton.setMinimumSize(fixDimension);
			modifyButton.setPreferredSize(fixDimension);
			modifyButton.setText(res.getString("Modify"));
			modifyButton.setName("AddressBook_modifyButton");
			modifyButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					modifyButtonActionPerformed();
				}
			});
			modifyButton.setMnemonic('M');

			delButton.setMaximumSize(fixDimension);
			delButton.setMinimumSize(fixDimension);
			delButton.setPreferredSize(fixDimension);
			delButton.setText(res.getString("Delete"));
			delButton.setName("AddressBook_delButton");
			delButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					delButtonActionPerformed();
				}
			});
			delButton.setMnemonic('D');

			this.setTitle(res.getString("AddressBook"));

			this.addWindowListener(new WindowAdapter()
			{

				public void windowClosing(WindowEvent e)
				{
					thisWindowClosing();
				}
			});

			JPanel rightPanel = new JPanel(new GridBagLayout());
			rightPanel.setName("AddressBook_rightPanel");
			// The buttons stack in one column; only the delete button has weighty 1.0, so spare
			// vertical space falls below it and the three stay at the top.
			rightPanel.add(insertButton, new GridBagConstraints(0, 0, 1, 1,
					0.0, 0.0, GridBagConstraints.NORTH,
					GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));
			rightPanel.add(modifyButton, new GridBagConstraints(0, 1, 1, 1,
					0.0, 0.0, GridBagConstraints.NORTH,
					GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
			rightPanel.add(delButton, new GridBagConstraints(0, 2, 1, 1, 0.0,
					1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
					new Insets(5, 0, 0, 0), 0, 0));

			JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			bottomPanel.setName("AddressBook_bottomPanel");
			bottomPanel.add(okButton);
			bottomPanel.add(cancelButton);

			// fill the frame
			this.getContentPane().add(
					jScrollPane1,
					new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));
			this.getContentPane().add(
					rightPanel,
					new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
							GridBagConstraints.CENTER,
							GridBagConstraints.VERTICAL, new Insets(0, 0, 0,
									0), 0, 0));
			// Placed only in column 0, so the OK and Cancel pair centers under the table rather
			// than under the button column.
			this.getContentPane().add(
					bottomPanel,
					new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.NONE,
							new Insets(0, 0, 0, 0), 0, 0));

			ScreenToolKit.centerLocateToScreen(this);

			ScreenToolKit.setDefaultButtons(okButton, cancelButton);

			// getInputMap without an argument is the table's focused map, so these bindings fire
			// only while the table has focus; Enter here replaces JTable's own move-to-next-row
			// action.
			final String enter = "ENTER";
			final String escape = "ESCAPE";
			/**
			 * Handle key events on table, not on JFrame! (to avoid key stroke conflicts)
			 */
			addressTable.getInputMap().put(KeyStroke.getKeyStroke(enter),
					enter);
			addressTable.getActionMap().put(enter, new AbstractAction()
			{
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent evt)
				{
					okButtonActionPerformed();
				}
			});

			addressTable.getInputMap().put(KeyStroke.getKeyStroke(escape),
					escape);
			addressTable.getActionMap().put(escape, new AbstractAction()
			{
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent evt)
				{
					cancelButtonActionPerformed();
				}
			});

			((JPanel) this.getContentPane()).setPreferredSize(new Dimension(
					450, 230));

			// Together with the fixed 450 by 230 content size, the dialog keeps a single layout.
			setResizable(false);

			jScrollPane1.getViewport().add(addressTable, null);

		}
		catch (Exception e)
		{

			/**
			 * Wrapping the actual exception into ImapClientException.
			 */
			throw new ImapClientException(e);

		}
	}

	/**
	 * 1) Create an object of AddressBookDlg for registration. 
	 * 2) Revalidate and repaint the addressTable of addressBook.
	 */
	private void insertButtonActionPerformed()
	{

		// Only the table is passed, with false here and true in modifyButtonActionPerformed; the
		// table is refreshed after show returns.
		AddressBookDlg addressBookDlg = new AddressBookDlg(addressTable, res
				.getString("IpSetDlgTitle"), false);
		addressBookDlg.setLocationRelativeTo(this);		
		addressBookDlg.show();
		addressTable.revalidate();
		addressTable.repaint();
		// Adding the first entry to an empty book enables OK, Modify and Delete and moves focus to
		// OK.
		setOKbuttonrequestFocus();

	}

	/**
	 * To Call up a 'Modify' dialog on choosing a list entry and to apply changed data to the list.
	 */
	private void modifyButtonActionPerformed()
	{
		int selectedRow = addressTable.getSelectedRow();
		int rowCount = addressTable.getRowCount();

		// -1 means no row is selected; the upper bound also rejects a selection index beyond the
		// current row count.
		if (selectedRow == -1 || selectedRow >= rowCount)
		{
			// No selection was done
			OptionPane.showMessageDialog(this, res.getString("notselect"), res
					.getString("errorDlg"), JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			// No row index is passed, only the table holding the current selection, with true
			// instead of the add dialog's false.
			AddressBookDlg addressBookDlg = new AddressBookDlg(addressTable, res
					.getString("IpSetModifyDlgTitle"), true);
			addressBookDlg.setLocationRelativeTo(this);			
			addressBookDlg.show();

			addressTable.revalidate();
			addressTable.repaint();

			setOKbuttonrequestFocus();
		}
	}

	/**
	 * Delete an entry from AddressBook
	 */
	private void delButtonActionPerformed()
	{

		int selectedRow = addressTable.getSelectedRow();
		int rowCount = addressTable.getRowCount();

		if (selectedRow == -1 || selectedRow >= rowCount)
		{
			// No selection was done
			OptionPane.showMessageDialog(this, res.getString("notselect"), res
					.getString("errorDlg"), JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			((AddressBookModel) addressTable.getModel())
					.removeRow(addressTable.getSelectedRow());

			addressTable.revalidate();
			addressTable.repaint();
			setOKbuttonrequestFocus();
		}
	}

	/**
	 * 1) Save the changes made on pressing "Ok" button
	 * 2) Pass the selected row to the addressbook interface, if one is set
	 */
	private void okButtonActionPerformed()
	{
		// Fetched before the selection check but used only on the success path, where the whole
		// data vector and the row index go to the callback.
		Vector tableData = ((AddressBookModel) addressTable.getModel())
				.getTableData();
		int row = addressTable.getSelectedRow();
		int rowCount = addressTable.getRowCount();

		if (row == -1 || row >= rowCount)
		{
			OptionPane.showMessageDialog(this, res.getString("notselect"), res
					.getString("errorDlg"), JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			// Set before saving, so getAddress still returns the row if the save fails, since
			// saveAddressInformation logs errors instead of throwing.
			okButtonPressed = true;
			// The whole model is saved, not just the chosen row, so adds, edits and deletes
			// persist only through OK.
			saveAddressInformation();
			if (null != addressbookInterface)
				addressbookInterface.inputValue(tableData, row);
			dispose();
		}
	}

	/**
	 * Cancel the Addressbook 
	 */
	private void cancelButtonActionPerformed()
	{
		// Nothing is saved, so edits from this session are lost once the dialog is gone;
		// getAddress builds a new instance each time.
		dispose();
		okButtonPressed = false;
	}

	/**
	 * Obtain the data of selected row by user. 
	 *
	 * @return Vector the row data if any is selected.	
	 */
	public Vector getSelectedRowData()
	{

		try
		{

			try
			{
				int selectedRow = addressTable.getSelectedRow();

				// Returns null while a cell editor is active or nothing is selected, e.g.
				// selecting row 2 and still typing in it gives null.
				if (addressTable.getEditingColumn() != -1 || -1 == selectedRow)
					return null;
				return ((AddressBookModel) addressTable.getModel())
						.getRowData(selectedRow);
			}
			catch (Exception ex)
			{

				// Throw a new ImapClientException wrapping the actual exception.
				throw new ImapClientException(ex);

			}

		}
		catch (ImapClientException ex)
		{

			LOGGER.error(ex.getMessage(), ex);
			return null;
		}

	}

	/**
	 * Save the table setting to the persistence location
	 */

	public void saveAddressInformation()
	{

		try
		{

			try
			{
				// Errors are only logged; the user gets no message and the dialog still closes.
				persistenceHandler.savePersistenceInformation(
						addressTable.getModel(), getPersistenceLoaction());
			}
			catch (Exception ex)
			{

				// Throw a new ImapClientException wrapping the actual exception.
				throw new ImapClientException(ex);

			}
		}
		catch (ImapClientException ex)
		{

			LOGGER.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Closing the window behaves like Cancel: no save and okButtonPressed stays false.
	 */
	private void thisWindowClosing()
	{
		dispose();
		okButtonPressed = false;

	}

	/**
	 * Enables OK, Modify and Delete when the model has at least one row, regardless of selection;
	 * with 3 rows and none selected OK is enabled and pressing it shows the not-selected error.
	 */
	private void setOKbuttonrequestFocus()
	{
		boolean isSelectedRows = false;
		if (addressTable.getModel().getRowCount() > 0)
			isSelectedRows = true;
		okButton.setEnabled(isSelectedRows);
		modifyButton.setEnabled(isSelectedRows);
		delButton.setEnabled(isSelectedRows);
		if (isSelectedRows)
			okButton.requestFocus(true);
		else
			cancelButton.requestFocus(true);
	}

	/**
	 * Shared by all instances; the same handler does both loading and saving.
	 */
	public static PersistenceHandlerInterface getPersistenceHandler()
	{
		return persistenceHandler;
	}

	/**
	 * Affects every later load and save of all instances, so set it before loadAddressInformation
	 * for the new handler to be used.
	 */
	public static void setPersistenceHandler(
			PersistenceHandlerInterface phip)
	{
		persistenceHandler = phip;
	}

	/**
	 * Shared location read by both loadAddressInformation and saveAddressInformation.
	 */
	public static Object getPersistenceLoaction()
	{
		return persistenceLoaction;
	}

	/**
	 * Handed to the handler as is, so its type must match what the current handler expects.
	 */
	public static void setPersistenceLoaction(Object persistenceLoactionp)
	{
		persistenceLoaction = persistenceLoactionp;
	}
}
