/*
 * Modal dialog that collects a server name, an IP address and a port, checks them, and writes them
 * as columns 0, 1 and 2 of a row in a caller-supplied JTable whose model must be an
 * AddressBookModel. Each constructor stores the table and the add/modify flag first, then jbInit
 * builds the layout, wires the buttons and runs the three field initializers, which in modify mode
 * prefill from the table's selected row. On OK the fields are checked in a fixed order: name, IP,
 * port, then duplicates against every table row. The first failure shows an error, focuses the
 * offending field and returns with the dialog still open. On success a blank row is inserted when
 * adding, the three values are written, and the dialog is disposed.
 */
package com.beldatra.iview.templates.addressbook;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.IntegerDocument;
import com.beldatra.iview.templates.textfield.ValidCharDocument;
import com.beldatra.iview.templates.textfield.ipaddress.IPAddressTextField;
import com.beldatra.iview.templates.textfield.ipaddress.InValideIPAddressException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Being modal, the dialog blocks the caller's setVisible(true) until OK or Cancel disposes it, so
 * the caller can read the table right afterwards.
 */
public class AddressBookDlg extends JDialog {

	/**
	 * The Constant serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The LOGGER.
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(AddressBookDlg.class,
			"IVIEW");

	/**
	 * The RESOURCE.
	 */
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/templates/addressbook/Res");

	/**
	 * The Constant MINI_PORT.
	 */
	private static final int MINI_PORT = 1;

	/**
	 * The Constant MAX_PORT.
	 */
	private static final int MAX_PORT = 65535;

	/**
	 * The dialog layout.
	 */
	private GridBagLayout dialogLayout = null;

	/**
	 * The server name label.
	 */
	private JLabel serverNameLabel = null;

	/**
	 * The server name field.
	 */
	private JTextField serverNameField = null;

	/**
	 * The server ip label.
	 */
	private JLabel serverIpLabel = null;

	/**
	 * The server ip field.
	 */
	private IPAddressTextField serverIpField = null;

	/**
	 * The server port label.
	 */
	private JLabel serverPortLabel = null;

	/**
	 * The server port field.
	 */
	private JTextField serverPortField = null;

	/**
	 * The ok button.
	 */
	private JButton okButton = null;

	/**
	 * The cancel button.
	 */
	private JButton cancelButton = null;

	/**
	 * The is modify.
	 */
	private boolean isModify = false;

	/**
	 * The address table.
	 */
	private JTable addressTable = null;

	/**
	 * The server info pane.
	 */
	private JPanel serverInfoPane = new JPanel();

	/**
	 * the serverInfoGridBagLayout.
	 */
	private GridBagLayout serverInfoGridBagLayout = new GridBagLayout();

	/**
	 * Instantiates a new address book dlg.
	 *
	 * @param addrTable
	 *            the addr table
	 * @param isModify
	 *            whether an existing row is modified
	 * @deprecated
	 */
	@Deprecated
	public AddressBookDlg(JTable addrTable, boolean isModify) {
		// Owner is the main frame and the title comes from the resource bundle; the other
		// constructor takes the title and uses the currently active frame as owner.
		super(FrameworkUtilities.getMainFrame(), res.getString("IpSetDlgTitle"), true);

		// Any setup exception is wrapped, then caught at once and logged, so construction never
		// throws; a failure leaves a partly built dialog.
		try {
			try {
				// Must run before jbInit because the field initializers read addressTable and
				// isModify; a null table fails here, is logged, and jbInit is skipped.
				setAddressTable(addrTable);
				setIsModify(isModify);
				jbInit();
				pack();
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Instantiates a new address book dlg.
	 *
	 * @param addressTable
	 *            the address table
	 * @param title
	 *            the dialog title
	 * @param isModify
	 *            whether an existing row is modified
	 */
	public AddressBookDlg(JTable addressTable, String title, boolean isModify) {
		super(FrameworkUtilities.getCurrentActiveFrame(), title, true);

		try {
			try {
				setAddressTable(addressTable);
				setIsModify(isModify);
				jbInit();
				pack();
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException clientException) {
			LOGGER.error(clientException.getMessage(), clientException);
		}
	}

	/**
	 * General initialization.
	 *
	 * @throws ImapClientException
	 *             the imap client exception
	 */
	private void jbInit() throws ImapClientException {
		try {

			// The fixed preferred sizes, together with the 319x150 content size and
			// setResizable(false), give the dialog one fixed look.
			Dimension labelSize = new Dimension(91, 21);
			Dimension fieldSize = new Dimension(130, 21);
			Dimension buttonSize = new Dimension(80, 21);
			dialogLayout = new GridBagLayout();
			serverNameLabel = new JLabel(res.getString("Name"));
			serverNameLabel.setName("AddressBookDlg_serverNameLabel");
			serverNameField = new JTextField("");
			serverNameField.setName("AddressBookDlg_serverNameField");
			serverIpLabel = new JLabel(res.getString("IP"));
			serverIpLabel.setName("AddressBookDlg_serverIpLabel");

			serverIpField = new IPAddressTextField();
			serverIpField.setName("AddressBookDlg_serverIpField");
			serverPortLabel = new JLabel(res.getString("Port"));
			serverPortLabel.setName("AddressBookDlg_serverPortLabel");
			serverPortField = new JTextField();
			serverPortField.setName("AddressBookDlg_serverPortField");

			okButton = new JButton(res.getString("OK"));
			okButton.setName("AddressBookDlg_okButton");

			cancelButton = new JButton(res.getString("Cancel"));
			cancelButton.setName("AddressBookDlg_cancelButton");
			serverNameLabel.setPreferredSize(labelSize);
			serverNameField.setPreferredSize(fieldSize);

			serverIpLabel.setPreferredSize(labelSize);
			serverIpField.setPreferredSize(fieldSize);

			serverPortLabel.setPreferredSize(labelSize);
			serverPortField.setPreferredSize(fieldSize);

			okButton.setPreferredSize(buttonSize);
			cancelButton.setPreferredSize(buttonSize);

			getContentPane().setLayout(dialogLayout);
			serverInfoPane.setName("AddressBookDlg_serverInfoPane");
			serverInfoPane.setLayout(serverInfoGridBagLayout);

			// Inside serverInfoPane the labels take column 0 and the fields span columns 1 to 3 on
			// rows 0 to 2. The content pane places that panel on row 1 across two columns and the
			// two buttons side by side on row 2.
			serverInfoPane.add(serverNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			serverInfoPane.add(serverIpLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			serverInfoPane.add(serverPortLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 6), 0, 0));

			serverInfoPane.add(serverNameField, new GridBagConstraints(1, 0, 3, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 6), 0, 0));
			serverInfoPane.add(serverIpField, new GridBagConstraints(1, 1, 3, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 6), 0, 0));
			serverInfoPane.add(serverPortField, new GridBagConstraints(1, 2, 3, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 6), 0, 0));
			getContentPane().add(okButton, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(13, 0, 10, 10), 0, 0));
			getContentPane().add(cancelButton, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(13, 10, 10, 0), 0, 0));
			getContentPane().add(serverInfoPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.SOUTH,
					GridBagConstraints.BOTH, new Insets(10, 20, 0, 20), 0, 0));
			ScreenToolKit.centerLocateToScreen(this);
			ScreenToolKit.setDefaultButtons(okButton, cancelButton);

			((JPanel) getContentPane()).setPreferredSize(new Dimension(319, 150));
			setResizable(false);

			// Action buttons
			okButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					okButton_actionPerformed(e);
				}
			});

			cancelButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					cancelButton_actionPerformed(e);
				}
			});

			// input rules and initial values of the fields
			initNameTextField();
			// Each initializer installs its Document before setting text, because setDocument
			// replaces the field's contents and text set earlier would be lost.
			initIpTextField();
			initServerPortTextFild();

			addWindowListener(new WindowAdapter() {
				@Override
				public void windowOpened(WindowEvent e) {
				}

			});
		} catch (Exception e) {
			// Wrapping lets the constructors' single catch log any setup failure.
			throw new ImapClientException(e);
		}
	}

	/**
	 * Ok button_action performed.
	 *
	 * @param e
	 *            the e
	 */
	public void okButton_actionPerformed(ActionEvent e) {
		String serverName = this.serverNameField.getText();
		String serverIP = delSpace(serverIpField.getText());
		String serverPortStr = serverPortField.getText();

		serverName = CommonUtil.getNormalizedString(serverName);

		if ("".equals(serverName) || serverName.length() == 0) {
			OptionPane.showMessageDialog(this, res.getString("nameIsNull"), res.getString("errorDlg"),
					JOptionPane.ERROR_MESSAGE);
			serverNameField.requestFocus();
			serverNameField.selectAll();
			return;
		}

		// charAt(0) cannot fail here because the empty name was rejected just above; a name
		// starting or ending with '.' is refused.
		if ((serverName.charAt(0) == '.') || (CommonUtil.checkEndsWith(serverName, "."))) {
			OptionPane.showMessageDialog(this, res.getString("invalidname"), res.getString("errorDlg"),
					JOptionPane.ERROR_MESSAGE);
			serverNameField.requestFocus();
			serverNameField.selectAll();
			return;
		}

		if ((serverIP == null) || ("".equals(serverIP.trim())) || ("...".equals(serverIP))
				|| ("0.0.0.0".equals(serverIP))) {
			OptionPane.showMessageDialog(this, res.getString("inputipmsg"), res.getString("errorDlg"),
					JOptionPane.ERROR_MESSAGE);
			serverIpField.requestFocus();
			serverIpField.selectAll();
			return;
		}

		// getValue is called only as a check and its result is discarded; any exception means the
		// address is invalid or not all four parts are filled.
		try {
			try {
				serverIpField.getValue();
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error("IP address entered is not correct OR It is not fully entered in all four fields");
			OptionPane.showMessageDialog(this, res.getString("ipIsInvalid"), res.getString("errorDlg"),
					JOptionPane.ERROR_MESSAGE);
			serverIpField.requestFocus();
			serverIpField.selectAll();
			return;
		}

		// The cast holds only because initServerPortTextFild installed an IntegerDocument built
		// with bounds 1 and 65535, which isInRange checks.
		IntegerDocument serverPortTextDoc = (IntegerDocument) serverPortField.getDocument();

		if (!serverPortTextDoc.isInRange(serverPortStr)) {
			OptionPane.showMessageDialog(this, res.getString("inputportmsg"), res.getString("errorDlg"),
					JOptionPane.ERROR_MESSAGE);
			serverPortField.requestFocus();
			serverPortField.selectAll();
			return;
		}

		// Each row is checked for a full match of name, IP and port, then for a name match alone.
		// Adding a full match gives exisServer, and any name match gives exisName. When modifying,
		// a full match on the selected row means nothing changed, so the dialog just closes. A
		// name match is allowed only on the selected row, so editing row 2 "srvA" with a new port
		// passes, while reusing another row's name fails.
		int rowCount = addressTable.getRowCount();

		for (int i = 0; i < rowCount; i++) {

			if (serverIP.equals(addressTable.getValueAt(i, 1)) && serverPortField.getText().equals(
					addressTable.getValueAt(i, 2)) && serverName.equals(addressTable.getValueAt(i, 0))) {
				if (isModify == false) {
					OptionPane.showMessageDialog(this, res.getString("exisServer"), res.getString("errorDlg"),
							JOptionPane.ERROR_MESSAGE);
					return;
				} else {
					if (addressTable.getSelectedRow() == i) {
						dispose();
						return;
					}
				}
			}
			if (serverName.equals(addressTable.getValueAt(i, 0)) && isModify == false) {
				OptionPane.showMessageDialog(this, res.getString("exisName"), res.getString("errorDlg"),
						JOptionPane.ERROR_MESSAGE);
				serverNameField.requestFocus();
				serverNameField.selectAll();
				return;
			} else if (serverName.equals(addressTable.getValueAt(i, 0)) && isModify == true) {
				if (i != addressTable.getSelectedRow()) {
					OptionPane.showMessageDialog(this, res.getString("exisName"), res.getString("errorDlg"),
							JOptionPane.ERROR_MESSAGE);
					serverNameField.requestFocus();
					serverNameField.selectAll();
					return;
				}

			}
		}

		int selectedRow = addressTable.getSelectedRow();
		// When adding, any active cell edit is committed before insertRow shifts the rows, so the
		// edited value stays in its own row.
		if (isModify == false) {
			// 取消编辑单元格
			int editColumn = addressTable.getEditingColumn();
			int editRow = addressTable.getEditingRow();

			if ((editColumn != -1) || (editRow != -1)) {
				TableCellEditor editor = addressTable.getCellEditor(editRow, editColumn);
				editor.stopCellEditing();
			}
			((AddressBookModel) addressTable.getModel()).insertRow(selectedRow);
		}

		// Target row is selectedRow, or 0 when nothing is selected: the freshly inserted row when
		// adding, or the selected row when modifying.
		addressTable.setValueAt(serverNameField.getText(), (selectedRow < 0) ? 0 : selectedRow, 0);
		addressTable.setValueAt(delSpace(serverIpField.getText()), (selectedRow < 0) ? 0 : selectedRow, 1);
		addressTable.setValueAt(serverPortField.getText(), (selectedRow < 0) ? 0 : selectedRow, 2);

		dispose();
	}

	/**
	 * Cancel button_action performed.
	 *
	 * @param e
	 *            the e
	 */
	public void cancelButton_actionPerformed(ActionEvent e) {
		// Closes without touching the table.
		dispose();
	}

	/**
	 * Inits the name text field.
	 */
	private void initNameTextField() {
		// The name document is built with a 50-character limit and these characters as invalid;
		// the space character is among them.
		final String invalidChar = "`~!@#$%^&*()\":;?/\\,|{}[]<> '";
		int maxInputLength = 50;
		ValidCharDocument nameDocument = new ValidCharDocument(maxInputLength, invalidChar);

		serverNameField.setDocument(nameDocument);
		// In modify mode the name is prefilled from column 0 of the selected row. With no
		// selection each of the three initializers shows this message and leaves its field at its
		// default.
		if (isModify) {
			int selectedRow = addressTable.getSelectedRow();
			if (selectedRow < 0) {
				OptionPane.showMessageDialog(this, res.getString("inputipmsg"), res.getString("errorDlg"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// get the server name.
			serverNameField.setText((String) addressTable.getValueAt(selectedRow, 0));
		}
	}

	/**
	 * Inits the ip text field.
	 */
	private void initIpTextField() {
		if (isModify) {
			// get the server IP.

			int selectedRow = addressTable.getSelectedRow();
			if (selectedRow < 0) {
				OptionPane.showMessageDialog(this, res.getString("inputipmsg"), res.getString("errorDlg"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			String ipStr = (String) addressTable.getValueAt(selectedRow, 1);
			ipStr = delSpace(ipStr);
			String ipStr1 = "0";
			String ipStr2 = "0";
			String ipStr3 = "0";
			String ipStr4 = "0";
			int ipStrLengh1 = ipStr.indexOf(".");

			if (ipStrLengh1 != -1) {
				ipStr1 = ipStr.substring(0, ipStrLengh1);
			}

			String leftIP = ipStr.substring(ipStrLengh1 + 1);
			int ipStrLengh2 = leftIP.indexOf(".");
			if (ipStrLengh2 != -1) {
				ipStr2 = leftIP.substring(0, ipStrLengh2);
			}

			leftIP = leftIP.substring(ipStrLengh2 + 1);
			int ipStrLengh3 = leftIP.indexOf(".");
			if (ipStrLengh3 != -1) {
				ipStr3 = leftIP.substring(0, ipStrLengh3);
			}
			// The fourth part is taken only when all three dots were found; otherwise it stays
			// "0".
			if (ipStrLengh1 != -1 && ipStrLengh2 != -1 && ipStrLengh3 != -1) {
				ipStr4 = leftIP.substring(ipStrLengh3 + 1);
			}
			ArrayList ipList = new ArrayList(4);
			ipList.clear();
			ipList.add(ipStr1);
			ipList.add(ipStr2);
			ipList.add(ipStr3);
			ipList.add(ipStr4);

			// A rejected value is only logged at trace level, and the field keeps its earlier
			// content.
			try {
				serverIpField.setValue(ipList);
			} catch (InValideIPAddressException e) {
				LOGGER.trace("error = IPAddressTextField  setValue ( ArrayList value ) ");
				LOGGER.trace(e.getMessage(), e);
			}
		}
	}

	/**
	 * Del space.
	 *
	 * @param str
	 *            the str
	 * @return the string
	 */
	public String delSpace(String str) {
		// Copies each segment between successive ' ' characters, then the tail after the last one,
		// so only plain spaces are removed. For example "1 2. 3" gives "12.3", "" gives "", and a
		// null string throws.
		int len = str.length();
		StringBuffer result = new StringBuffer(16);
		int preindex = -1;
		for (int index = 0; index < len; index++) {
			index = str.indexOf(' ', index);
			if (index != -1) {
				result.append(str.substring(preindex + 1, index));
				preindex = index;
			} else {
				break;
			}
		}
		result.append(str.substring(preindex + 1, len));
		return result.toString();
	}

	/**
	 * Inits the server port text fild.
	 */
	private void initServerPortTextFild() {
		// The port accepts 1 to 65535, the tooltip reads "(1~65535)", and new entries start at
		// "9999". In modify mode that is replaced by column 2 of the selected row.
		IntegerDocument portDocument = new IntegerDocument(MINI_PORT, MAX_PORT);
		serverPortField.setDocument(portDocument);
		StringBuffer tooltip = new StringBuffer(16);
		tooltip.append('(').append(MINI_PORT).append('~').append(MAX_PORT).append(')');
		serverPortField.setToolTipText(tooltip.toString());
		serverPortField.setText("9999");
		if (isModify) {
			// get the server port.
			int selectedRow = addressTable.getSelectedRow();
			if (selectedRow < 0) {
				OptionPane.showMessageDialog(this, res.getString("inputipmsg"), res.getString("errorDlg"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			serverPortField.setText((String) addressTable.getValueAt(selectedRow, 2));
		}
	}

	/**
	 * Sets the address table.
	 *
	 * @param addressTable
	 *            the new address table
	 */
	public void setAddressTable(JTable addressTable) {
		// Also sets the component name on the caller's table, so the passed table is renamed.
		this.addressTable = addressTable;
		this.addressTable.setName("AddressBookDlg_addressTable");
	}

	/**
	 * Sets the checks if is modify.
	 *
	 * @param isModify
	 *            the new checks if is modify
	 */
	public void setIsModify(boolean isModify) {
		// Read by the field initializers during jbInit and by the OK handler; changing it after
		// construction does not refill the fields.
		this.isModify = isModify;
	}
}
