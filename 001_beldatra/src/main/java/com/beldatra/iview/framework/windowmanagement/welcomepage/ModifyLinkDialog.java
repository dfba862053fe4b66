/*
 * Shows a modal dialog that edits the name, description and icon of one welcome-page button by
 * writing into that button's description container. The constructor captures the button and its
 * container, and init builds the input panel and then the button panel, packs and centres the
 * dialog. Each edit to a text field passes through a document listener that ends in
 * enableModifyByValue, so Modify is enabled only while the trimmed name is non-empty. modifyButton
 * writes back only the fields that differ from the values captured at build time and sets the
 * flags that callers read after the dialog closes. Cancel or closing the window nulls
 * modifiedButton instead.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.CharInputTextField;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class ModifyLinkDialog extends JDialog {
	
	/**
	 * Bundle holding the dialog's label, button and default-icon texts, loaded once and shared by
	 * every instance.
	 */
	protected static final ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/windowmanagement/welcomepage/Res");
	/**
	 * Serilizable object ID.
	 */
	private static final long serialVersionUID = 1L;
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ModifyLinkDialog.class, "IVIEW");
	/**
	 * Applied in init before pack(), which then resizes the dialog to its components' preferred
	 * sizes.
	 */
	private static final int DIALOG_WIDTH = 330;
	private static final int DIALOG_HEIGHT = 170;
	private static final int COMPONENT_WIDTH = 80;
	/**
	 * The component height.
	 */
	static final int COMPONENT_HEIGHT = 21;
	/**
	 * The label width.
	 */
	static final int LABEL_WIDTH = 78;
	/**
	 * Minimum length given to CharInputTextField for the description, so it may be left empty; the
	 * name uses MIN_TEXT_LENGTH of 1, and both fields are capped at MAX_TEXT_LENGTH.
	 */
	private static final int MIN_TEXT_LENGTH_DES = 0;
	private static final int MAX_TEXT_LENGTH = 127;
	private static final int MIN_TEXT_LENGTH = 1;
	/**
	 * Keys under which the values are read from and written to the description container.
	 */
	private static final String PARA_NAME = "name";
	private static final String PARA_DESCRIPTION = "description";
	private static final String PARA_ICON = "icon";
	/**
	 * Button object.
	 */
	protected WelcomeTextButton modifiedButton = null;
	/**
	 * The button description.
	 */
	DescContainer desc = null;
	/**
	 * The button modified atrribute.
	 */
	boolean buttonModified = false;
	/**
	 * Characters the name field refuses, passed to setInvalidChars; the description field has no
	 * such set.
	 */
	private String invalidStr = "*\"?/|<>";
	private CharInputTextField nameText = null;
	private CharInputTextField descriptionText = null;
	private JTextField iconText = null;
	/**
	 * Set only by modifyButton when the icon text differs from its baseline; buttonModified covers
	 * any of the three fields.
	 */
	private boolean iconModified = false;
	/**
	 * Baselines captured at the end of createInputPanel; modifyButton compares against them and
	 * moves them forward after each write.
	 */
	private String nameTextOld = "";
	private String descriptionTextOld = "";
	private String iconTextOld = "";
	private JButton btnModify = null;
	
	/**
	 * Constructor.
	 * 
	 * @param owner
	 *            The Owner of the frame.
	 * @param btn
	 *            The modified button.
	 */
	public ModifyLinkDialog(final WelcomeTextButton btn, final Window owner, final String title) {
		super(owner, title);
		this.modifiedButton = btn;
		// The container is captured once; modifyButton writes straight into this same object
		// rather than into a copy.
		desc = btn.getDescContainer();
	}
	
	/**
	 * Initialize the dialog.
	 */
	protected void init() {
		// Modal, so once shown, the caller waits until modifyButton, Cancel or the close box
		// disposes the dialog and can then read isButtonModified and getModifiedButton.
		setModal(true);
		setSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
		// The input panel must be built first: it sets the text fields and their baselines, while
		// the button panel creates btnModify, which the field listeners use on later edits.
		final JPanel inputPanel = createInputPanel();
		final JPanel buttonPanel = createButtonPanel();
		getContentPane().add(inputPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setResizable(false);
		pack();
		ScreenToolKit.centerLocateToScreen(this);
	}
	
	/**
	 * Create the input panel.
	 * 
	 * @return Input panel.
	 */
	protected JPanel createInputPanel() {
		// Input Panel
		final JPanel inputPanel = new JPanel(new GridBagLayout());
		inputPanel.setName("Modify_Link_Dlg_panel");
		final JLabel name = new JLabel(res.getString("ModifyLink_Dialog_Name"));
		name.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		name.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		name.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		final JLabel description = new JLabel(res.getString("ModifyLink_Dialog_Description"));
		description.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		description.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		description.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		final JLabel executionPath = new JLabel(res.getString("ModifyLink_Dialog_ExecutablePath"));
		executionPath.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		executionPath.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		executionPath.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		final JLabel icon = new JLabel(res.getString("ModifyLink_Dialog_Icon"));
		icon.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		icon.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		icon.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
		// The stored name may be a resource key; when the root is a CommStyleInfo and the lookup
		// finds a string, the field shows the resolved text instead.
		String nameStr = desc.getParasItemValue(PARA_NAME);
		final XmlObject info = desc._getRootParent();
		if (info instanceof CommStyleInfo) {
			final String nameRes = ((CommStyleInfo) info).getResString(nameStr);
			if (nameRes != null) {
				nameStr = nameRes;
			}
		}
		// A missing value becomes empty so that trim() below cannot fail.
		nameStr = null == nameStr ? "" : nameStr;
		nameText = new CharInputTextField(MIN_TEXT_LENGTH, MAX_TEXT_LENGTH, "");
		// Only the name is trimmed on display; the description is shown exactly as stored.
		nameText.setText(nameStr.trim());
		nameText.setTooltipEnabled(true);
		nameText.setName("ModifyLink_Dialog_nameText");
		nameText.setInvalidChars(invalidStr);
		nameText.setMinimumSize(new Dimension(210, COMPONENT_HEIGHT));
		nameText.setPreferredSize(new Dimension(210, COMPONENT_HEIGHT));
		nameText.setMaximumSize(new Dimension(210, COMPONENT_HEIGHT));
		// The name field uses validateName rather than the shared change listener because enabling
		// Modify depends on what the name contains.
		nameText.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(final DocumentEvent event) {
				validateName(event);
			}
			
			public void insertUpdate(final DocumentEvent docEvent) {
				validateName(docEvent);
			}
			
			public void removeUpdate(final DocumentEvent docEvent) {
				validateName(docEvent);
			}
		});
		String descriptionStr = desc.getParasItemValue(PARA_DESCRIPTION);
		if (info instanceof CommStyleInfo) {
			final String descriptionRes = ((CommStyleInfo) info).getResString(descriptionStr);
			if (descriptionRes != null) {
				descriptionStr = descriptionRes;
			}
		}
		descriptionStr = null == descriptionStr ? "" : descriptionStr;
		descriptionText = new CharInputTextField(MIN_TEXT_LENGTH_DES, MAX_TEXT_LENGTH, "");
		descriptionText.setText(descriptionStr);
		descriptionText.setTooltipEnabled(true);
		descriptionText.setName("ModifyLink_Dialog_descriptionText");
		descriptionText.setMinimumSize(new Dimension(210, COMPONENT_HEIGHT));
		descriptionText.setPreferredSize(new Dimension(210, COMPONENT_HEIGHT));
		descriptionText.setMaximumSize(new Dimension(210, COMPONENT_HEIGHT));
		descriptionText.getDocument().addDocumentListener(getDocumentChangeListener());
		String iconStr = modifiedButton.getImagePath();
		// With no image path on the button, the field shows the bundle's default-icon text.
		iconStr = null == iconStr ? res.getString("Default_Icon") : iconStr;
		iconText = new JTextField(iconStr);
		iconText.setName("ModifyLink_Dialog_iconText");
		iconText.setMinimumSize(new Dimension(185, COMPONENT_HEIGHT));
		iconText.setPreferredSize(new Dimension(185, COMPONENT_HEIGHT));
		iconText.setMaximumSize(new Dimension(185, COMPONENT_HEIGHT));
		// The caret is put at 0 so a long path shows its start; the field is read-only, so only
		// the chooser button changes it.
		iconText.setCaretPosition(0);
		iconText.setEditable(false);
		iconText.getDocument().addDocumentListener(getDocumentChangeListener());
		final JPanel namePanel = new JPanel();
		namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
		namePanel.add(name);
		namePanel.add(Box.createRigidArea(new Dimension(3, 1)));
		namePanel.add(nameText);
		namePanel.add(Box.createRigidArea(new Dimension(3, 1)));
		namePanel.add(getStarMarkLabel());
		final JPanel descriptionPanel = new JPanel();
		descriptionPanel.setLayout(new BoxLayout(descriptionPanel, BoxLayout.X_AXIS));
		descriptionPanel.add(description);
		descriptionPanel.add(Box.createRigidArea(new Dimension(3, 1)));
		descriptionPanel.add(descriptionText);
		final JPanel iconPanel = new JPanel();
		iconPanel.add(icon);
		iconPanel.add(Box.createRigidArea(new Dimension(3, 1)));
		iconPanel.add(iconText);
		iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.X_AXIS));
		final JButton iconchooserBtn = new JButton("...");
		iconchooserBtn.setPreferredSize(new Dimension(20, 20));
		iconchooserBtn.setMaximumSize(new Dimension(20, 20));
		iconchooserBtn.setMinimumSize(new Dimension(20, 20));
		iconchooserBtn.setName("ExecutableLink_Dialog_iconchooserBtn");
		iconchooserBtn.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				// The chooser opens at the current path; a null or empty result means nothing was
				// picked and the field is left alone.
				final String fileName = WelcomeUtilities.showFileChooser(iconText.getText());
				if (null != fileName && fileName.length() > 0) {
					iconText.setText(fileName);
					iconText.setToolTipText(modifiedButton.getImagePath());
					setModifyButtonEnabled(true);
				}
			}
		});
		iconPanel.add(Box.createRigidArea(new Dimension(3, 1)));
		iconPanel.add(iconchooserBtn);
		inputPanel.add(namePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(12, 12, 3, 12), 0, 0));
		inputPanel.add(descriptionPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 12), 0, 0));
		inputPanel.add(iconPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 12), 0, 0));
		// Captured after the fields are filled, so a field the user never touches compares equal
		// in modifyButton. The name baseline is the trimmed, resolved text, so an unchanged
		// localized name is not written back over its key.
		this.nameTextOld = nameText.getText();
		this.descriptionTextOld = descriptionText.getText();
		this.iconTextOld = iconText.getText();
		return inputPanel;
	}
	
	/**
	 * This method creates a document listener that enables the Modify button on
	 * any change.
	 * 
	 * @return The document listener.
	 */
	DocumentListener getDocumentChangeListener() {
		// Shared by the description and icon fields; any insert, remove or attribute change asks
		// to enable Modify, and the name check then has the final say.
		return new DocumentListener() {
			public void changedUpdate(final DocumentEvent event) {
				setModifyButtonEnabled(true);
			}
			
			public void insertUpdate(final DocumentEvent event) {
				setModifyButtonEnabled(true);
			}
			
			public void removeUpdate(final DocumentEvent event) {
				setModifyButtonEnabled(true);
			}
		};
	}
	
	/**
	 * This method sets the button of Modify to enabled.
	 * 
	 * @param enabled
	 *            True if enable, false otherwise.
	 */
	void setModifyButtonEnabled(final boolean enabled) {
		// The first call is always overridden by enableModifyByValue, so the result depends only
		// on the name, whatever the argument. Example: editing the description while the name is "
		// " still leaves Modify disabled.
		btnModify.setEnabled(enabled);
		enableModifyByValue(nameText.getText());
	}
	
	/**
	 * This method invokes to enabled or disabled the Modify button according to
	 * user action on name text field.
	 * 
	 * @param documentEvent
	 *            Document event
	 */
	private void validateName(final DocumentEvent documentEvent) {
		// Reads the document's whole text; if getText throws, nameStr stays null and Modify is
		// disabled.
		final Document document = documentEvent.getDocument();
		String nameStr = null;
		try {
			nameStr = document.getText(0, document.getLength());
		} catch (final BadLocationException ex) {
			LOGGER.trace(ex.getMessage());
		}
		enableModifyByValue(nameStr);
	}
	
	/**
	 * This method validate the value of name and set ok button enabled or
	 * disabled.
	 *
	 * @param name
	 *            The name string.
	 */
	private void enableModifyByValue(final String name) {
		// Whitespace counts as empty: "  " trims to length 0 and gives false, while " a " gives
		// true.
		final boolean enable = null != name && name.trim().length() > 0;
		btnModify.setEnabled(enable);
	}
	
	/**
	 * Get the button panel.
	 *
	 * @return The default button panel.
	 */
	private JPanel createButtonPanel() {
		// Button panel.
		final JPanel btnPanel = new JPanel();
		btnPanel.setName("Modify_Link_Dlg_btn_panel");
		final JPanel btnModifyPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		btnModify = new JButton(res.getString("ModifyLink_Dialog_Modify"));
		btnModify.setMnemonic('M');
		btnModify.setName("Modify_Link_Dlg_Modify_Btn");
		btnModify.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				modifyButton();
			}
		});
		btnModify.setPreferredSize(new Dimension(COMPONENT_WIDTH, COMPONENT_HEIGHT));
		// Starts disabled, so the dialog cannot be submitted until some field has been edited.
		btnModify.setEnabled(false);
		final JButton btnCancel = new JButton(res.getString("ModifyDialog_Cancel"));
		btnCancel.setName("Executable_Link_Dlg_CANCEL_Btn");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				// A null modifiedButton tells callers of getModifiedButton that the dialog was
				// cancelled; buttonModified keeps whatever value it had.
				modifiedButton = null;
				removeAll();
				dispose();
			}
		});
		// Closing from the title bar takes the same path as Cancel.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent evt) {
				modifiedButton = null;
				removeAll();
				dispose();
			}
		});
		btnCancel.setPreferredSize(new Dimension(COMPONENT_WIDTH, COMPONENT_HEIGHT));
		final FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);
		flowLayout.setHgap(4);
		btnModifyPanel.setLayout(flowLayout);
		btnModifyPanel.add(btnModify);
		btnModifyPanel.add(btnCancel);
		final GridBagLayout layout = new GridBagLayout();
		btnPanel.setLayout(layout);
		btnPanel.add(btnModifyPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_END,
				GridBagConstraints.HORIZONTAL, new Insets(5, 17, 7, 17), 0, 0));
		ScreenToolKit.setDefaultButtons(btnModify, btnCancel);
		return btnPanel;
	}
	
	/**
	 * The Modify button action.
	 * 
	 * @return True if modifying correctly, false otherwise.
	 */
	protected boolean modifyButton() {
		// The duplicate check runs only when the trimmed name really changed. On a clash a message
		// is shown, nothing is written, and the dialog stays open with false returned.
		final String newname = nameText.getText().trim();
		if (!nameTextOld.equals(newname) && isButtonExist(newname)) {
			OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), getButtonExistMsg(), 1);
			return false;
		}
		// Each field is written only when it differs from its baseline, and that baseline is
		// updated at once so a repeated press does not write it again.
		if (!ResourceUtil.areEquals(nameTextOld, newname)) {
			desc.setParasItem(PARA_NAME, newname, true);
			nameTextOld = newname;
			buttonModified = true;
		}
		final String description = descriptionText.getText();
		if (!ResourceUtil.areEquals(descriptionTextOld, description)) {
			desc.setParasItem(PARA_DESCRIPTION, description, true);
			descriptionTextOld = description;
			buttonModified = true;
		}
		final String icon = iconText.getText();
		if (!ResourceUtil.areEquals(iconTextOld, icon)) {
			desc.setParasItem(PARA_ICON, icon, true);
			iconTextOld = icon;
			buttonModified = true;
			// The icon has its own flag as well as buttonModified, readable by subclasses through
			// isIconModified.
			iconModified = true;
		}
		// On success the dialog closes with modifiedButton still set, unlike the cancel path.
		dispose();
		return true;
	}
	
	/**
	 * This method checks whether a button with the new name already exists.
	 * 
	 * @param newButtonName
	 *            The new button name.
	 * @return True if a button with this name exists, false otherwise.
	 */
	protected boolean isButtonExist(final String newButtonName) {
		// Returns false here, so the clash branch of modifyButton is taken only when a subclass
		// overrides this method.
		return false;
	}
	
	/**
	 * This method get the error message when modifying button which the new
	 * name is exist.
	 * 
	 * @return The error message.
	 */
	protected String getButtonExistMsg() {
		// Empty here; it is shown only on the clash branch, which requires isButtonExist to return
		// true.
		return "";
	}
	
	/**
	 * Get the modified button.
	 * 
	 * @return The modified button.
	 */
	public WelcomeTextButton getModifiedButton() {
		// Null after Cancel or the close box, otherwise the button passed to the constructor.
		return modifiedButton;
	}
	
	/**
	 * This is method check whether button is modified.
	 * 
	 * @return True, if button is modified else False
	 */
	public boolean isButtonModified() {
		// True only if modifyButton wrote at least one of name, description or icon.
		return buttonModified;
	}
	
	/**
	 * Check whether the icon is modified.
	 * 
	 * @return The icon modified.
	 */
	protected final boolean isIconModified() {
		return iconModified;
	}
	
	/**
	 * This method displays star[*] symbol.
	 * 
	 * @return - JLabel instance with '*' symbol
	 */
	private JLabel getStarMarkLabel() {
		// The red asterisk marks the name as required, matching its minimum length of 1 and the
		// empty-name check on Modify.
		final JLabel markLabel = new JLabel("*");
		markLabel.setForeground(Color.RED);
		return markLabel;
	}
}
