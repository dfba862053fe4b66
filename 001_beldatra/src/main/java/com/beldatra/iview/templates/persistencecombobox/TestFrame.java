/*
 * Shows a small dialog holding a PersistenceCombox, whose items are loaded from a location at
 * startup and stored again when the window closes. The Browse button opens an AddressBook, and
 * this dialog is registered as its AddressbookInterface. The AddressBook then calls back into
 * inputValue, which rebuilds the combo items, and into inputSelectedRow, which selects an item and
 * stores it at once. All handlers work on the static combox built in jbInit.
 */
package com.beldatra.iview.templates.persistencecombobox;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.addressbook.AddressBook;
import com.beldatra.iview.templates.addressbook.AddressbookInterface;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;

public class TestFrame extends JDialog implements AddressbookInterface
{
	static ResourceBundle res
    = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/persistencecombobox/Res");
	
	/**
	 * Static, so every TestFrame shares one combo box; each construction replaces it in jbInit,
	 * and the handlers use whichever one was built last.
	 */
	static PersistenceCombox combox=null;

	private final static IviewLoggerProxy LOGGER
    = IviewLoggerProxy.getLogger(
    		TestFrame.class,  "IVIEW");
	
	private static final long serialVersionUID = 1L;
	private AddressBook addressbook = null;
	private JButton browseButton = new JButton();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	
	/**
	 * Location given to PersistenceCombox; persistenceLoaction2 below goes to AddressBook instead.
	 */
	private Object persistenceLoaction="./src/tempttt.txt";
	private Object persistenceLoaction2="./src/backendttt";

	public TestFrame() {
		try
		{
			try
			{
				// jbInit runs first so combox exists before the AddressBook, which gets this
				// dialog as its owner, is created.
				jbInit();
				addressbook = new AddressBook(this, "AddressBook", true);
			}
			catch(Exception e)
			{
				// The cause is kept, and the outer catch rethrows it, so construction
				// fails instead of leaving addressbook null.
				throw new ImapClientException(e);
			}
		}
		catch(ImapClientException ex)
		{			
			LOGGER.error("Exception ocurred while executing init().");
			throw new IllegalStateException("Exception ocurred while executing init().", ex);
		}
		
	}

	private void jbInit() throws ImapClientException
	{
		try {
			this.setSize(new Dimension(512, 91));
			this.setTitle("TestBackEndSwicth");
			this.getContentPane().setLayout(gridBagLayout1);
			combox=new PersistenceCombox(persistenceLoaction);
			combox.loadInfo();

			addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					this_windowClosing(e);
				}
			});

			// 初始化browseButton
			browseButton.setText(res.getString("Browse"));

			// 增加browseButton事件监听器
			browseButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					browseButton_actionPerformed(e);
				}
			});

			// weightx 1.0 on the combo and 0.0 on the button mean extra width goes only to the
			// combo when the dialog is resized.
			this.getContentPane().add(
					combox,
					new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
							GridBagConstraints.SOUTH,
							GridBagConstraints.HORIZONTAL,
							new Insets(34, 11, 35, 1), 266, 12));
			this.getContentPane().add(
					browseButton,
					new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
							new Insets(33, 10, 36, 16), 5, 5));
		} catch (Exception e) {
			throw new ImapClientException(e);
		}
	}

	// 对话框关闭操作的处理方法
	void this_windowClosing(WindowEvent e) {
		try
		{
			try
			{
				// Failures are only logged, so the dialog still closes when storing fails.
				combox.storeInfo();
			}
			catch(Exception exc)
			{
				throw new ImapClientException(exc);
			}

		}
		catch(ImapClientException ex)
		{			
			LOGGER.error("Exception ocurred while executing windowClosing().");
		}
	}

	// 处理browseButton的ActionListener，打开地址簿
	void browseButton_actionPerformed(ActionEvent e) {
		
		// Set through a static call, so it applies to AddressBook as a whole, and before the
		// addresses are loaded.
		AddressBook.setPersistenceLoaction(persistenceLoaction2);
		addressbook.setInterface(this);
		addressbook.loadAddressInformation();
		addressbook.setLocationRelativeTo(this);
		int selectedIndex=combox.getSelectedIndex();
		JTable addresstable=addressbook.getAddressTable();
		// -1 means nothing is selected, so no row is preselected; otherwise the combo index is
		// used as a table row, since inputValue adds items in row order.
		if(selectedIndex!=-1)
			{
			addresstable.setRowSelectionInterval(selectedIndex,selectedIndex);
			}
		addressbook.show();
	}

	@Override
	public void inputValue(Vector vctData,int index) {

		// Cleared first, so null or empty data leaves the combo empty with no selection instead of
		// keeping the old items.
		combox.removeAllItems();
		Vector rowdata=null;
		if(null==vctData||0==vctData.size())
			return;
		// Only column 0 of each row becomes an item; rows [[a, x], [b, y]] with index 1 give items
		// a and b, with b selected.
		for(int i = 0; i < vctData.size(); i++) {
			rowdata = (Vector)vctData.get(i);
			combox.addItem(rowdata.get(0));
		}
		combox.setSelectedIndex(index);
		}

	@Override
	public void inputSelectedRow(int row) {
		try
		{
			try
			{
				// The selection is set before storeInfo so the stored state includes the chosen
				// row; errors are logged, not rethrown.
				combox.setSelectedIndex(row);
				combox.storeInfo();
			}
			catch(Exception exc)
			{
				throw new ImapClientException(exc);
			}
		}
		catch(ImapClientException ex)
		{
			LOGGER.error("Exception ocurred while executing inputSelectedRow().");
		}
	}

}
