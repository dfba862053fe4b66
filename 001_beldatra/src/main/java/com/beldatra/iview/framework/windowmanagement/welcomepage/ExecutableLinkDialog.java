/*
 * Modal Swing dialog that collects a name, description, command path, icon path and, when editing,
 * a target workbench for a welcome-page button that runs an external command. The create
 * constructor starts with empty fields, and on confirm builds a new button from a fresh
 * description tree made by getExeDesc. The modify constructor preloads the fields from an existing
 * button's description container, and on confirm writes only the changed values back to that
 * button. Callers read the outcome after the modal dialog returns through getImageButton,
 * isButtonModified, modifiedWorkbench and isIconModified. Cancel or close sets imageButton to
 * null.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.lookandfeel.skin.TooltipListCellRenderer;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.templates.textfield.CharInputTextField;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FileChooser;
import com.beldatra.iview.util.OpenFileChooser;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Executable link configuration dialog.
 * Create executable buttons or modify executable link button info.
 */
public class ExecutableLinkDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Fallback start folder for the executable file chooser, used when the command field holds no
     * path with a separator.
     */
    private static final String USER_DIR = CommonUtil.getSystemProperty("user.dir");
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ExecutableLinkDialog.class, "IVIEW");

    /**
     * Every visible string and error message in the dialog comes from this bundle, looked up by
     * key.
     */
    private static final ResourceBundle RES = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile("mainfrm/iview/framework/windowmanagement/welcomepage/Res");

    /**
     * The width and height are applied in jbInit but then replaced by pack(), which sizes the
     * dialog from the components' preferred sizes.
     */
    private static final int DIALOG_WIDTH = 330;
    private static final int DIALOG_HEIGHT = 200;
    private static final int COMPONENT_WIDTH = 80;
    private static final int COMPONENT_HEIGHT = 21;
    private static final int LABEL_WIDTH = 74;
    private static final int TEXT_WIDTH = 210;
    /**
     * Passed to both CharInputTextField instances as their upper limit; the name uses
     * MIN_TEXT_LENGTH 1 and the description uses MIN_TEXT_LENGTH_DES 0.
     */
    private static final int MAX_TEXT_LENGTH = 127;
    private static final int MIN_TEXT_LENGTH_DES = 0;
    private static final int MIN_TEXT_LENGTH = 1;
    private static final int MARGINS_BORDER = 12;
    /**
     * Also reused in the button-panel insets (CHOOSER_BTN_SIZE - 3 = 17 px left gap).
     */
    private static final int CHOOSER_BTN_SIZE = 20;

    /**
     * parameter name.
     */
    private static final String PARA_NAME = "name";
    /**
     * parameter description.
     */
    private static final String PARA_DESCRIPTION = "description";
    /**
     * parameter icon.
     */
    private static final String PARA_ICON = "icon";
    /**
     * parameter cmd.
     */
    private static final String PARA_COMMAND = "command";
    /**
     * parameter workbenchid.
     */
    private static final String PARA_WORKBENCH = "workbenchid";
    /**
     * parameter PARA_EXECUTABLE.
     */
    private static final String PARA_EXECUTABLE = "isExecutable";
    /**
     * parameter serialnumber.
     */
    private static final String PARA_SERIAL = "serialnumber";
    /**
     * parameter isSelected.
     */
    private static final String PARA_SELECTED = "isSelected";

    /**
     * The four input fields are created by the get*Panel methods during jbInit, so they stay null
     * until the constructor has run.
     */
    protected CharInputTextField nameText = null; 
    protected CharInputTextField descriptionText = null;
    protected JTextField executionPathText = null;
    protected JTextField iconText = null;

    protected JTextArea infoLabel = null;

    /**
     * In modify mode this is the button being edited, and in create mode it holds the newly built
     * button after a successful confirm. It is null after cancel, so getImageButton returning null
     * means nothing was done.
     */
    private WelcomeTextButton imageButton = null;
    /**
     * the value of name comes from the imageButton.
     */
    private String name = "";
    /**
     * the value of description comes from the imageButton.
     */
    private String description = "";
    /**
     * the value of command comes from the imageButton.
     */
    private String command = "";
    /**
     * the value of icon comes from the imageButton.
     */
    private String icon = "";

    /**
     * modify link button, which is visible in modify link dialog.
     */
    private JButton btnModify = null; 
    /**
     * create link button, which is visible in create link dialog.
     */
    private JButton btnCreate = null;
    /**
     * test commend button.
     */
    private JButton btnTest = null;
    /**
     * Draggable button.
     */
    private boolean draggable = false;

    /**
     * The old value of name.
     */
    private String nameTextOld = "";
    /**
     * The old value of description.
     */
    private String descriptionTextOld = "";
    /**
     * The old value of icon.
     */
    private String iconTextOld = "";
    /**
     * Set true if icon modified.
     */
    private boolean iconModified = false;
    /**
     * The old value of work bench.
     */
    private String wbenchOld = "";
    /**
     * The old value of executable part.
     */
    private String executionPathOld = "";
    /**
     * Button modified flag.
     */
    private boolean buttonModified = false;
    /**
     * Workbenches available on this dialog.
     */
    private transient WorkbenchCombo[] workbenchCombo = null;
    /**
     * Keep the modified workbench info of this button.
     */
    private transient WorkbenchCombo buttonWBModified = null;
    /**
     * This is the combo box that holds the workbench list.
     */
    private JComboBox workbenchList = null;

    /**
     * Check whether the filepath is permitted or not.
     * 
     * @param filePath
     *            The file full path.
     * @param showError
     *            If true, show a modal error message dialog when permission denied. If false, the
     *            function will return a boolean value only, no dialog error.
     * @return If return true means no network(shared network folder via \\ or //) is in the
     *         filepath. else return false.
     */
    public static boolean checkPermittedPath(String filePath, final boolean showError) {
        // Returns true unless the path begins with a double backslash or a double slash. Example:
        // "\\\\host\\share\\a.exe" gives false and, if showError is set, a message box;
        // "C:\\tools\\a.exe" gives true.
        boolean flag = true;

        String path = CommonUtil.getNormalizedString(filePath);
        // A path that normalizes to null is treated as allowed.
        if (null == path) {
            return true;
        }
        // The backslash prefix is tested on the normalized string, while the slash prefix is
        // tested on the raw argument.
        if (CommonUtil.checkStartsWith(path, "\\\\") || CommonUtil.checkStartsWith(filePath, "//")) {
            flag = false;
            if (showError) {
                OptionPane.showMessageDialog(null, RES.getString("ExecutableLink_Dialog_BadLink"));
            }
        }
        return flag;

    }

    /**
     * Create an executable link button.
     * 
     * @param owner
     *            The owner of this dialog.
     * @param draggable
     *            Draggable button or not.
     * @param title
     *            Title of this dialog.
     */
    public ExecutableLinkDialog(final Window owner, final boolean draggable, final String title) {
        // Create mode leaves workbenchCombo and imageButton null, so no workbench row is built and
        // all text fields start from the empty defaults.
        super(owner);
        setModal(true);
        String customTitle = title;
        if (null == customTitle) {
            customTitle = RES.getString("Create_Executable_Link");
        }
        this.setTitle(customTitle);
        this.draggable = draggable;
        // true selects the Create button for the button row instead of Modify.
        jbInit(true);
    }

    /**
     * Modify an executable link button.
     * 
     * @param owner
     *            The owner of this dialog.
     * @param imageWelcomeTextButton
     *            The button to be modified.
     * @param title
     *            Title of this dialog.
     * @param workBenches
     *            The workbenches available to be moved to.
     */
    public ExecutableLinkDialog(
            final Window owner,
            final WelcomeTextButton imageWelcomeTextButton,
            final String title,
            final WorkbenchCombo[] workBenches) {
        // The workbench array must be stored before jbInit, because createInputPanel only adds the
        // workbench row when it is non-null.
        super(owner);
        this.workbenchCombo = workBenches;
        setModal(true);
        imageButton = imageWelcomeTextButton;
        String customTitle = title;
        if (null == customTitle) {
            customTitle = RES.getString("Modify_Executable_Link");
        }
        this.setTitle(customTitle);
        // Each parameter missing from the container returns null and leaves the matching field at
        // "", so the text field starts empty.
        String nameStr = imageWelcomeTextButton.getDescContainer().getParasItemValue(PARA_NAME);
        if (null != nameStr) {
            name = nameStr;
        }
        String descStr = imageWelcomeTextButton.getDescContainer().getParasItemValue(PARA_DESCRIPTION);
        if (null != descStr) {
            description = descStr;
        }
        String iconStr = imageWelcomeTextButton.getDescContainer().getParasItemValue(PARA_ICON);
        if (null != iconStr) {
            icon = iconStr;
        }
        String commandStr = imageWelcomeTextButton.getDescContainer().getParasItemValue(PARA_COMMAND);
        if (null != commandStr) {
            command = commandStr;
        }
        // false puts the Modify button in the button row; Create is still built but never added.
        jbInit(false);
    }

    /**
     * Initial UI.
     * 
     * @param createLink
     *            Create dialog or modify dialog.
     */
    private void jbInit(final boolean createLink) {
        this.setName("WelcomePage_executableLinkDlg");
        this.setSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
        // The input panel must be built first, because createButtonPanel reads executionPathText
        // to set the Test button's initial state.
        JPanel inputPanel = createInputPanel();
        // A read-only, wrapped, unfocusable, transparent text area in the label font is used so a
        // long hint can wrap over several lines.
        infoLabel = new JTextArea(RES.getString("Executable_Link_Info"));
        infoLabel.setFont((Font) UIManager.get("Label.font"));
        infoLabel.setOpaque(false);
        infoLabel.setMargin(new Insets(MARGINS_BORDER, MARGINS_BORDER, 7, 3));
        infoLabel.setEditable(false);
        infoLabel.setLineWrap(true);
        infoLabel.setWrapStyleWord(true);
        infoLabel.setFocusable(false);
        infoLabel.setSize(100, 48);
        infoLabel.setPreferredSize(new Dimension(100, 48));
        infoLabel.setName("ExecutableLink_Dialog_InfoLabel");
        JPanel btnPanel = createButtonPanel(createLink);
        this.getContentPane().add(inputPanel, BorderLayout.NORTH);
        this.getContentPane().add(infoLabel, BorderLayout.CENTER);
        this.getContentPane().add(btnPanel, BorderLayout.SOUTH);
        this.setResizable(false);
        // pack() sizes the dialog from its preferred sizes, and only afterwards is it centered, so
        // centering uses the final size.
        this.pack();
        ScreenToolKit.centerLocateToScreen(this);
    }

    /**
     * Create input panel.
     * 
     * @return Input panel.
     */
    private JPanel createInputPanel() {
        // A single-column grid in this order: name (row 0), description (row 1), command (row 2),
        // icon (row 3), and the workbench (row 4) only in modify mode.
        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setName("Executable_Link_Dlg_panel");
        inputPanel.add(getNamePanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(MARGINS_BORDER, MARGINS_BORDER, 0, MARGINS_BORDER), 0, 0));
        inputPanel.add(getDescriptionPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, MARGINS_BORDER, 0, MARGINS_BORDER), 0, 0));
        inputPanel.add(getExecutionPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, MARGINS_BORDER, 0, MARGINS_BORDER), 0, 0));
        inputPanel.add(getIconPanel(), new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, MARGINS_BORDER, 0, MARGINS_BORDER), 0, 0));
        if (null != workbenchCombo) {
            inputPanel.add(getWorkbenchPanel(), new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL, new Insets(5, MARGINS_BORDER, 10, MARGINS_BORDER), 0, 0));
        }
        return inputPanel;
    }

    /**
     * Enable 'test' button if the command field is not empty.
     * 
     * @param documentEvent
     *            The document event.
     */
    private void validateCommand(final DocumentEvent documentEvent) {
        // Reads the whole command text from the changed document rather than from the field.
        Document document = documentEvent.getDocument();
        String commandStr = null;
        try {
            commandStr = document.getText(0, document.getLength());
        } catch (BadLocationException ex) {
            // should not happen
            LOGGER.trace(ex.getMessage(), ex);
        }
        // Unlike the initial check in createButtonPanel, the text is not trimmed here, so a
        // command made only of spaces also enables Test.
        boolean enable = null != commandStr && commandStr.length() > 0;
        // This also refreshes Create/Modify, whose final state depends only on whether the name is
        // blank.
        setModifyButtonEnabled(true);
        btnTest.setEnabled(enable);
    }

    /**
     * Enable 'modify' button if the name field is not empty.
     * 
     * @param documentEvent
     *            The document event.
     */
    private void validateName(final DocumentEvent documentEvent) {
        // Fires on every edit of the name field, keeping Create/Modify enabled exactly while the
        // name contains a non-space character.
        Document document = documentEvent.getDocument();
        String nameStr = null;
        try {
            nameStr = document.getText(0, document.getLength());
        } catch (BadLocationException ex) {
            // should not happen
            LOGGER.trace(ex.getMessage(), ex);
        }
        enableModifyByValue(nameStr);
    }

    /**
     * Enable 'modify' button if the name field is not empty.
     * 
     * @param nameStr
     *            The name value.
     */
    private void enableModifyByValue(String nameStr) {
        // Trims before testing, so "   " disables the buttons and " a " enables them. Both buttons
        // are updated, though only one of them is shown.
        boolean enable = null != nameStr && nameStr.trim().length() > 0;
        btnModify.setEnabled(enable);
        btnCreate.setEnabled(enable);
    }

    /**
     * Test command is executable or not.
     */
    protected void testCommand() {
        // A network-style path stops here with an error message, and nothing runs.
        if (false == checkPermittedPath(executionPathText.getText(), true)) {
            return;
        }
        // Runs the raw field text, untrimmed, as typed or as picked in the chooser.
        CommonUtil.executeCommand(executionPathText.getText());
    }

    /**
     * Create button panel.
     * 
     * @param createLink
     *            Create dialog or modify dialog.
     * @return Button panel.
     */
    private JPanel createButtonPanel(final boolean createLink) {
        JPanel btnPanel = new JPanel();
        btnPanel.setName("Executable_Link_Dlg_btn_panel");
        JPanel btnCreatePanel = new JPanel();
        JPanel btnTestPanel = new JPanel();
        // Test runs the current command so the user can try it before saving the link.
        btnTest = new JButton(RES.getString("ExecutableLink_Dialog_Test"));
        btnTest.setName("Executable_Link_Dlg_Test_Btn");
        btnTest.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                ExecutableLinkDialog.this.testCommand();
            }
        });
        btnTest.setPreferredSize(new Dimension(COMPONENT_WIDTH, COMPONENT_HEIGHT));
        String commandStr = executionPathText.getText();
        // Starts enabled only when the preloaded command has non-space text; in create mode that
        // text is "", so Test starts disabled.
        boolean enable = null != commandStr && commandStr.trim().length() > 0;
        btnTest.setEnabled(enable);
        btnCreate = new JButton(RES.getString("TreeDialog_Create"));
        btnCreate.setName("Executable_Link_Dlg_Create_Btn");
        btnCreate.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                ExecutableLinkDialog.this.createExeButton();
            }
        });
        btnCreate.setPreferredSize(new Dimension(COMPONENT_WIDTH, COMPONENT_HEIGHT));
        // Both confirm buttons start disabled. The first edit to name, description, command, icon
        // or workbench re-enables them through setModifyButtonEnabled, provided the name is not
        // blank.
        btnCreate.setEnabled(false);
        btnModify = new JButton(RES.getString("ModifyLink_Dialog_Modify"));
        btnModify.setName("Modify_Link_Dlg_Modify_Btn");
        btnModify.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                ExecutableLinkDialog.this.modifyButton();
            }
        });
        btnModify.setPreferredSize(new Dimension(COMPONENT_WIDTH, COMPONENT_HEIGHT));
        btnModify.setEnabled(false);
        JButton btnCancel = new JButton(RES.getString("TreeDialog_Cancel"));
        btnCancel.setName("Executable_Link_Dlg_CANCEL_Btn");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // Clearing imageButton is how callers of getImageButton tell a cancel apart from a
                // confirm.
                ExecutableLinkDialog.this.imageButton = null; // should return null;
                ExecutableLinkDialog.this.removeAll();
                ExecutableLinkDialog.this.dispose();
            }
        });
        // Closing through the window frame takes the same path as Cancel.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                ExecutableLinkDialog.this.imageButton = null; // should return null;
                ExecutableLinkDialog.this.removeAll();
                ExecutableLinkDialog.this.dispose();
            }
        });
        btnCancel.setPreferredSize(new Dimension(COMPONENT_WIDTH, COMPONENT_HEIGHT));
        btnTestPanel.add(btnTest);
        FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);
        flowLayout.setHgap(4);
        btnCreatePanel.setLayout(flowLayout);
        // Only the button that matches the mode is placed in the panel.
        btnCreatePanel.add(createLink ? btnCreate : btnModify);
        btnCreatePanel.add(btnCancel);
        GridBagLayout layout = new GridBagLayout();
        btnPanel.setLayout(layout);
        btnPanel.add(btnTestPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, new Insets(5, 4, 7, MARGINS_BORDER), 0, 0));
        btnPanel.add(btnCreatePanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_END,
                GridBagConstraints.HORIZONTAL, new Insets(5, CHOOSER_BTN_SIZE - 3, 7, 8), 0, 0));
        // The visible confirm button and Cancel are passed to ScreenToolKit.setDefaultButtons.
        ScreenToolKit.setDefaultButtons(createLink ? btnCreate : btnModify, btnCancel);
        return btnPanel;
    }

    /**
     * Do modification to the imageButton.
     */
    private void modifyButton() {
        // A network-style command aborts the whole modification and keeps the dialog open, with no
        // field applied.
        if (false == checkPermittedPath(executionPathText.getText(), true)) {
            return;
        }

        DescContainer desc = imageButton.getDescContainer();
        String newname = nameText.getText().trim();
        // The trimmed name is validated, and the second argument tells WelcomeManager whether it
        // differs from the name the dialog started with. If validation fails, the message is shown
        // and the dialog stays open.
        ButtonValidationInfo info = WelcomeManager.validateInfo(newname, !(nameTextOld.equals(newname)));
        if (!info.isSuccess()) {
            OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), info.getErrMessage(), 1);
            return;
        }
        newname = null == newname ? "" : newname;
        // Each field is compared with its baseline, and only a difference is written to the
        // button. The baseline is then advanced and buttonModified is set, so a field left
        // unchanged does not mark the button modified.
        if (!ResourceUtil.areEquals(nameTextOld, newname)) {
            imageButton.setFullName(newname);
            nameTextOld = newname;
            buttonModified = true;
        }

        String newdescription = descriptionText.getText();
        if (!ResourceUtil.areEquals(descriptionTextOld, newdescription)) {
            imageButton.setDescription(newdescription);
            descriptionTextOld = newdescription;
            buttonModified = true;
        }

        String newicon = iconText.getText();
        // The icon also sets iconModified, so callers can tell an image change apart from other
        // edits.
        if (!ResourceUtil.areEquals(iconTextOld, newicon)) {
            imageButton.setImagePath(newicon);
            iconTextOld = newicon;
            buttonModified = true;
            iconModified = true;
        }

        String newcommand = executionPathText.getText();
        if (!ResourceUtil.areEquals(executionPathOld, newcommand)) {
            imageButton.setCommand(newcommand);
            executionPathOld = newcommand;
            buttonModified = true;
        }

        // Without a workbench list, the move step is skipped entirely.
        if (null != workbenchCombo) { // null when there is no workbench to move to.
            Object workbench = workbenchList.getSelectedItem();
            if (null != workbench) {
                WorkbenchCombo combo = (WorkbenchCombo) workbench;
                // Moving is recorded by writing the new workbenchid into the button's description
                // container. The chosen entry is then kept for modifiedWorkbench().
                if (!ResourceUtil.areEquals(combo.getId(), wbenchOld)) {
                    desc.setParasItem(PARA_WORKBENCH, combo.getId(), true);
                    buttonModified = true;
                    wbenchOld = combo.getId();
                    buttonWBModified = combo;
                }
            }
        }
        // The dialog closes only when every step above has passed. imageButton still refers to the
        // edited button.
        dispose();
    }

    /**
     * @return true if button modified otherwise false.
     */
    public boolean isButtonModified() {
        return buttonModified;
    }

    /**
     * Enable modify button.
     * 
     * @param enable
     *            The enablement setting.
     */
    private void setModifyButtonEnabled(final boolean enable) {
        // The enable value is overwritten right away by enableModifyByValue, so the result depends
        // only on whether the name field holds non-space text.
        btnModify.setEnabled(enable);
        enableModifyByValue(nameText.getText());
    }

    /**
     * @return The imageButton.
     */
    public WelcomeTextButton getImageButton() {
        return imageButton;
    }

    /**
     * Create executable button.
     */
    protected void createExeButton() {
        // Create mode validates the trimmed name with the "name changed" flag always true, because
        // there is no previous name to compare against.
        if (false == checkPermittedPath(executionPathText.getText(), true)) {
            return;
        }
        ButtonValidationInfo info = WelcomeManager.validateInfo(nameText.getText().trim(), true);
        if (!info.isSuccess()) {
            OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), info.getErrMessage(), 1);
            return;
        }
        // The untrimmed field texts are stored, and the serial number is Integer.MAX_VALUE, saved
        // as the string "2147483647".
        imageButton = createButton(getExeDesc(nameText.getText(), descriptionText.getText(),
                executionPathText.getText(), iconText.getText(), Integer.MAX_VALUE));
        dispose();
    }

    /**
     * @param nameArg
     *            The name.
     * @param descriptionArg
     *            The description.
     * @param commandArg
     *            The command.
     * @param iconArg
     *            The icon.
     * @param serialNumber
     *            The serial number.
     * @return The description container.
     */
    public static DescContainer
            getExeDesc(final String nameArg, final String descriptionArg, final String commandArg, final String iconArg,
                    final int serialNumber) {
        // Builds a fresh four-level tree: CommStyleInfo holds an AreaDescContainer, which holds a
        // "welcomebuttonsetting" container, which holds one container named after the button. Each
        // level holds a single child.
        CommStyleInfo info = new CommStyleInfo();
        AreaDescContainer areaDescContainer = new AreaDescContainer();
        DescContainer descContainer = new DescContainer("welcomebuttonsetting");
        DescContainer desc = new DescContainer(nameArg);

        desc.setParasItem(PARA_NAME, nameArg, true);
        desc.setParasItem(PARA_DESCRIPTION, descriptionArg, true);
        desc.setParasItem(PARA_ICON, iconArg, true);
        desc.setParasItem(PARA_COMMAND, commandArg, true);
        // Every link built here is flagged executable and selected, as the literal "true".
        desc.setParasItem(PARA_EXECUTABLE, "true", true);
        desc.setParasItem(PARA_SERIAL, "" + serialNumber, true);
        desc.setParasItem(PARA_SELECTED, "true", true);

        descContainer.addDescContainer(desc);
        areaDescContainer.addDescContainer(descContainer);
        info.addAreaDescContainer(areaDescContainer);
        // Walks index 0 at each level, which is the per-button container created above because
        // each level has exactly one child.
        return info.getAreaDescContainer(0).getDescContainer(0).getDescContainer(0);
    }

    /**
     * Create button.
     * 
     * @param descContainer
     *            Description container.
     * @return The welcome text button.
     */
    private WelcomeTextButton createButton(final DescContainer descContainer) {
        // The draggable flag from the create constructor picks the button class. In both branches
        // initializeButton must be called before the button is returned.
        if (draggable) {
            DraggableButton drgButton = new DraggableButton(descContainer);
            drgButton.initializeButton();
            return drgButton;
        }
        // Non-draggable buttons use the default icon size from ConfigUtilities.
        WelcomeTextButton button = new WelcomeTextButton(descContainer, ConfigUtilities.getDefaultIconSize());
        button.initializeButton();
        return button;
    }

    /**
     * Create name panel.
     * 
     * @return Name panel.
     */
    private JPanel getNamePanel() {
        JLabel nameLbl = new JLabel(RES.getString("ExecutableLink_Dialog_Name"));
        nameLbl.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        nameLbl.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        nameLbl.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));

        nameText = new CharInputTextField(MIN_TEXT_LENGTH, MAX_TEXT_LENGTH, "");
        // In modify mode the stored name is trimmed before display.
        nameText.setText(name.trim());
        nameText.setTooltipEnabled(true);
        nameText.setName("ExecutableLink_Dialog_nameText");
        nameText.setMinimumSize(new Dimension(TEXT_WIDTH, COMPONENT_HEIGHT));
        nameText.setPreferredSize(new Dimension(TEXT_WIDTH, COMPONENT_HEIGHT));
        nameText.setMaximumSize(new Dimension(TEXT_WIDTH, COMPONENT_HEIGHT));
        // The listener is attached after setText, so filling in the initial name does not call
        // validateName while btnModify and btnCreate are still null. The button panel is built
        // later in jbInit.
        nameText.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(final DocumentEvent documentEvent) {
                ExecutableLinkDialog.this.validateName(documentEvent);
            }

            public void insertUpdate(final DocumentEvent documentEvent) {
                ExecutableLinkDialog.this.validateName(documentEvent);
            }

            public void removeUpdate(final DocumentEvent documentEvent) {
                ExecutableLinkDialog.this.validateName(documentEvent);
            }
        });
        JPanel namePanel = new JPanel();
        namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
        namePanel.add(nameLbl);
        namePanel.add(Box.createRigidArea(new Dimension(3, 1)));
        namePanel.add(nameText);
        // The baseline is taken from the field after trimming, so a name that differed only by
        // surrounding spaces does not count as changed when the dialog is confirmed unchanged.
        nameTextOld = nameText.getText(); // get the original old name
        return namePanel;
    }

    /**
     * Create description panel.
     * 
     * @return Description panel.
     */
    private JPanel getDescriptionPanel() {
        JLabel descriptionLbl = new JLabel(RES.getString("ExecutableLink_Dialog_Description"));
        descriptionLbl.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        descriptionLbl.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        descriptionLbl.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        // MIN_TEXT_LENGTH_DES is 0, so an empty description is allowed.
        descriptionText = new CharInputTextField(MIN_TEXT_LENGTH_DES, MAX_TEXT_LENGTH, "");
        descriptionText.setText(description);
        descriptionText.setTooltipEnabled(true);
        descriptionText.setName("ExecutableLink_Dialog_descriptionText");
        descriptionText.setMinimumSize(new Dimension(TEXT_WIDTH, COMPONENT_HEIGHT));
        descriptionText.setPreferredSize(new Dimension(TEXT_WIDTH, COMPONENT_HEIGHT));
        descriptionText.setMaximumSize(new Dimension(TEXT_WIDTH, COMPONENT_HEIGHT));
        // Editing the description only refreshes the confirm button; its enabled state still
        // depends on the name alone.
        descriptionText.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(final DocumentEvent documentEvent) {
                ExecutableLinkDialog.this.setModifyButtonEnabled(true);
            }

            public void insertUpdate(final DocumentEvent documentEvent) {
                ExecutableLinkDialog.this.setModifyButtonEnabled(true);
            }

            public void removeUpdate(final DocumentEvent documentEvent) {
                ExecutableLinkDialog.this.setModifyButtonEnabled(true);
            }
        });
        JPanel descriptionPanel = new JPanel();
        descriptionPanel.setLayout(new BoxLayout(descriptionPanel, BoxLayout.X_AXIS));
        descriptionPanel.add(descriptionLbl);
        descriptionPanel.add(Box.createRigidArea(new Dimension(3, 1)));
        descriptionPanel.add(descriptionText);
        // The baseline for the comparison in modifyButton.
        descriptionTextOld = descriptionText.getText(); // get the original old
                                                        // description
        return descriptionPanel;
    }

    /**
     * Create workbench list panel.
     * 
     * @return Workbench panel.
     */
    private JPanel getWorkbenchPanel() {
        JLabel workbench = new JLabel(RES.getString("Button_Move"));
        workbench.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        workbench.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        workbench.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));

        // Only reached when createInputPanel found a workbench array, so this check always passes
        // here.
        if (null != workbenchCombo) {
            // Building the combo from an array selects its first entry by default. If
            // WorkbenchCombo.getSelected finds none, wbenchOld stays "", and confirming counts as
            // a move whenever that first entry's id differs from "".
            workbenchList = new JComboBox<>(workbenchCombo);
            WorkbenchCombo selectedCombo = WorkbenchCombo.getSelected(workbenchCombo);
            if (null != selectedCombo) {
                workbenchList.setSelectedItem(selectedCombo);
                // The preselected workbench's id becomes the baseline, so confirming without
                // changing the selection writes no workbenchid.
                wbenchOld = selectedCombo.getId();
            }
            workbenchList.setRenderer(new TooltipListCellRenderer(workbenchList));
            workbenchList.setName("ModifyLink_Dialog_descriptionText");
            workbenchList.setMinimumSize(new Dimension(TEXT_WIDTH, COMPONENT_HEIGHT));
            workbenchList.setPreferredSize(new Dimension(TEXT_WIDTH, COMPONENT_HEIGHT));
            workbenchList.setMaximumSize(new Dimension(TEXT_WIDTH, COMPONENT_HEIGHT));
            // Any selection change re-evaluates the confirm button.
            workbenchList.addItemListener(new ItemListener() {
                public void itemStateChanged(final ItemEvent itemEvent) {
                    ExecutableLinkDialog.this.setModifyButtonEnabled(true);
                }
            });
        }

        JPanel workbenchPanel = new JPanel();
        workbenchPanel.setLayout(new BoxLayout(workbenchPanel, BoxLayout.X_AXIS));
        workbenchPanel.add(workbench);
        workbenchPanel.add(Box.createRigidArea(new Dimension(3, 1)));
        workbenchPanel.add(workbenchList);

        return workbenchPanel;
    }

    /**
     * Create executable path panel.
     * 
     * @return Executable path settings panel.
     */
    private JPanel getExecutionPanel() {
        JLabel executionPath = new JLabel(RES.getString("ExecutableLink_Dialog_ExecutablePath"));
        executionPath.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        executionPath.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        executionPath.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        // The field is narrower than TEXT_WIDTH to leave room for the gap and chooser button: 185
        // + 3 + 20 = 208 px, close to the 210 px text rows.
        executionPathText = new JTextField(command);
        executionPathText.setName("ExecutableLink_Dialog_command");
        executionPathText.setMinimumSize(new Dimension(185, COMPONENT_HEIGHT));
        executionPathText.setPreferredSize(new Dimension(185, COMPONENT_HEIGHT));
        executionPathText.setMaximumSize(new Dimension(185, COMPONENT_HEIGHT));
        JPanel executionPathPanel = new JPanel();
        executionPathPanel.setLayout(new BoxLayout(executionPathPanel, BoxLayout.X_AXIS));
        executionPathPanel.add(executionPath);
        executionPathPanel.add(Box.createRigidArea(new Dimension(3, 1)));
        executionPathPanel.add(executionPathText);
        executionPathPanel.add(Box.createRigidArea(new Dimension(3, 1)));
        JButton pathchooserBtn = new JButton("...");
        pathchooserBtn.setPreferredSize(new Dimension(CHOOSER_BTN_SIZE, CHOOSER_BTN_SIZE));
        pathchooserBtn.setMaximumSize(new Dimension(CHOOSER_BTN_SIZE, CHOOSER_BTN_SIZE));
        pathchooserBtn.setMinimumSize(new Dimension(CHOOSER_BTN_SIZE, CHOOSER_BTN_SIZE));
        pathchooserBtn.setName("ExecutableLink_Dialog_pathchooserBtn");
        executionPathPanel.add(pathchooserBtn);
        pathchooserBtn.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent actionEvent) {
                ExecutableLinkDialog.this.pathchooserBtnAction();
            }
        });
        // Attached after the constructor has filled in the initial command, so that text does not
        // trigger validateCommand before the buttons exist.
        executionPathText.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(final DocumentEvent documentEvent) {
                ExecutableLinkDialog.this.validateCommand(documentEvent);
            }

            public void insertUpdate(final DocumentEvent documentEvent) {
                ExecutableLinkDialog.this.validateCommand(documentEvent);
            }

            public void removeUpdate(final DocumentEvent documentEvent) {
                ExecutableLinkDialog.this.validateCommand(documentEvent);
            }
        });
        // The baseline for the command comparison in modifyButton.
        executionPathOld = executionPathText.getText(); // get the original path
        return executionPathPanel;
    }

    /**
     * Execute path action.
     */
    private void pathchooserBtnAction() {
        String pathText = executionPathText.getText();
        String directoryPath = USER_DIR;
        pathText = CommonUtil.getNormalizedString(pathText);

        // Seeds the chooser from the field only when the text contains a separator past its first
        // character. Example: "C:\\tools\\run.bat" has its last backslash at index 8, so the whole
        // text is used; "run.bat" or "/x" (slash at index 0) fall back to USER_DIR.
        if (null != pathText && pathText.trim().length() != 0) {
            File filepathFile = new File(pathText);
            if (null != filepathFile.getName()
                    && (CommonUtil.getLastIndexOf(pathText, "\\") > 0 || pathText.lastIndexOf("/") > 0)) {
                directoryPath = pathText;

            } else {
                directoryPath = USER_DIR;
            }
        }

        // Reached only when USER_DIR is null and the field gave no usable path.
        if (directoryPath == null) {
            throw new IllegalArgumentException("user.dir is null");
        }

        String fileName = null;

        OpenFileChooser fileChooser = new OpenFileChooser(directoryPath);

        fileChooser.setName("ExecutionPath_fileChooser");

        // The all-files filter stays available next to the batch and executable filters, so any
        // file can be chosen.
        fileChooser.setAcceptAllFileFilterUsed(true); // Keep the all-files filter

        fileChooser.addChoosableFileFilter(FileChooser.BAT_FILECHOOSERFILTER);
        fileChooser.addChoosableFileFilter(FileChooser.EXE_FILECHOOSERFILTER);

        if (fileChooser.showDialog(FrameworkUtilities.getMainFrame(),
                RES.getString("ExecutableLink_Dialog_Select")) == JFileChooser.APPROVE_OPTION) {
            if (null != fileChooser.getSelectedFile()) {
                fileName = fileChooser.getSelectedFile().getPath();
            }
        } else {
            // Cancel or close leaves fileName null, so the field keeps its old text.
            fileName = null;
        }

        if (null != fileName && fileName.length() > 0) {
            // setText fires validateCommand, which updates the Test and confirm buttons.
            executionPathText.setText(fileName);
            executionPathText.setToolTipText(fileName);
        }

    }

    /**
     * Create icon settings panel.
     * 
     * @return Icon settings panel.
     */
    private JPanel getIconPanel() {
        JLabel iconLbl = new JLabel(RES.getString("ExecutableLink_Dialog_Icon"));
        iconLbl.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        iconLbl.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        iconLbl.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));

        // In modify mode the button's current image path replaces the icon parameter read in the
        // constructor.
        if (null != imageButton) {
            icon = imageButton.getImagePath();
        }
        // An empty or missing icon falls back to "default.gif", which in create mode also becomes
        // the baseline.
        if (icon == null || icon.length() == 0) {
            icon = "default.gif";
        }

        iconText = new JTextField(icon);
        iconText.setName("ExecutableLink_Dialog_iconText");
        iconText.setMinimumSize(new Dimension(185, COMPONENT_HEIGHT));
        iconText.setPreferredSize(new Dimension(185, COMPONENT_HEIGHT));
        iconText.setMaximumSize(new Dimension(185, COMPONENT_HEIGHT));

        // Scrolls the field to its start so the beginning of a long path is visible.
        iconText.setCaretPosition(0);

        JPanel iconPanel = new JPanel();
        iconPanel.add(iconLbl);
        iconPanel.add(Box.createRigidArea(new Dimension(3, 1)));
        iconPanel.add(iconText);

        // The listener is attached after the field was created with its initial text, so that text
        // fires no event.
        iconText.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(final DocumentEvent e) {
                ExecutableLinkDialog.this.setModifyButtonEnabled(true);
            }

            public void insertUpdate(final DocumentEvent e) {
                ExecutableLinkDialog.this.setModifyButtonEnabled(true);
            }

            public void removeUpdate(final DocumentEvent e) {
                ExecutableLinkDialog.this.setModifyButtonEnabled(true);
            }
        });

        iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.X_AXIS));
        JButton iconchooserBtn = new JButton("...");
        iconchooserBtn.setPreferredSize(new Dimension(CHOOSER_BTN_SIZE, CHOOSER_BTN_SIZE));
        iconchooserBtn.setMaximumSize(new Dimension(CHOOSER_BTN_SIZE, CHOOSER_BTN_SIZE));
        iconchooserBtn.setMinimumSize(new Dimension(CHOOSER_BTN_SIZE, CHOOSER_BTN_SIZE));
        iconchooserBtn.setName("ExecutableLink_Dialog_iconchooserBtn");
        iconchooserBtn.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // A chosen file replaces the icon text, and an empty or cancelled choice leaves it
                // unchanged.
                String fileName = WelcomeUtilities.showFileChooser(ExecutableLinkDialog.this.iconText.getText());
                if (null != fileName && fileName.length() > 0) {
                    ExecutableLinkDialog.this.iconText.setText(fileName);
                    // In create mode the tooltip shows the chosen file; in modify mode it shows
                    // the button's current image path, which changes only after a confirm.
                    if (null == ExecutableLinkDialog.this.imageButton) {
                        ExecutableLinkDialog.this.iconText.setToolTipText(fileName);
                    } else {
                        ExecutableLinkDialog.this.iconText.setToolTipText(ExecutableLinkDialog.this.imageButton
                                .getImagePath());
                    }
                    ExecutableLinkDialog.this.setModifyButtonEnabled(true);
                }
            }
        });
        iconPanel.add(Box.createRigidArea(new Dimension(3, 1)));
        iconPanel.add(iconchooserBtn);
        // Taken after the default.gif fallback, so in modify mode an empty icon that was shown as
        // "default.gif" is reported as changed only if the user edits it.
        iconTextOld = iconText.getText(); // get the original old icon
        return iconPanel;

    }

    /**
     * This will return the modified workbench info for this button.
     * 
     * @return The workbench.
     */
    public WorkbenchCombo modifiedWorkbench() {
        // Non-null only after a confirm in modifyButton that changed the workbench selection.
        return buttonWBModified;
    }

    /**
     * @return Icon modification.
     */
    protected final boolean isIconModified() {
        // True once modifyButton has written a new image path to the button.
        return iconModified;
    }
}
