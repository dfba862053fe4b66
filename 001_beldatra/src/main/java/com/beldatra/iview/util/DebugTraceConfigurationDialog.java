/*
 * A Swing dialog, kept as one shared instance per owner frame, that copies the settings of
 * DebugTracer into its controls each time it is shown and writes them back when OK is pressed.
 * getInstance creates or replaces the instance, setVisible(true) refreshes the controls through
 * loadSettings, OK closes the dialog only when applySettings succeeds, and Cancel just disposes of
 * it. The combo box position is the shared index into LEVELS and LEVEL_NAMES. Each text is looked
 * up in a resource bundle, with an English default when the lookup fails.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Dialog (opened with Ctrl+Alt+Shift+L) that shows and changes the settings of {@link DebugTracer}:
 * whether tracing is on, the trace level, whether the trace is shown on the console and the trace
 * file.
 */
public final class DebugTraceConfigurationDialog extends OptionPaneDialog
{
    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            DebugTraceConfigurationDialog.class, "IVIEW");

    private static final String RES_NAME = "mainfrm/iview/util/Res";

    private static final String KEY_PREFIX = "DebugTraceConfigurationDialog.";

    private static final int BUTTON_HEIGHT = 23;

    private static final int FILE_FIELD_COLUMNS = 30;

    /** Trace levels in the order of the level combo box. */
    private static final int[] LEVELS = {DebugTracer.DETAIL_TRACE, DebugTracer.DEBUG_TRACE,
        DebugTracer.WARNING_TRACE, DebugTracer.SOFTWARE_ERROR, DebugTracer.EXCEPTION};

    /**
     * Pairs of resource key suffix and default text. They must keep the length and order of
     * LEVELS, because combo index i stands for LEVELS[i] in both loadSettings and applySettings.
     */
    private static final String[][] LEVEL_NAMES = {{"detail", "Detail"}, {"debug", "Debug"},
        {"warning", "Warning"}, {"softwareError", "Software error"}, {"exception", "Exception"}};

    /**
     * Accessed only inside the synchronized getInstance.
     */
    private static DebugTraceConfigurationDialog instance = null;

    private final JCheckBox enableDebugBox = new JCheckBox();

    private final JComboBox<String> levelCombo = new JComboBox<String>();

    private final JCheckBox displayBox = new JCheckBox();

    private final JTextField fileField = new JTextField(FILE_FIELD_COLUMNS);

    private final JButton okButton = new JButton();

    private final JButton cancelButton = new JButton();

    private DebugTraceConfigurationDialog(JFrame owner)
    {
        super(owner, getText("title", "Debug Trace Configuration"), true);
        init();
    }

    /**
     * The dialog, made again when the owner frame has changed.
     * @param owner owner frame
     * @return the dialog
     */
    public static synchronized DebugTraceConfigurationDialog getInstance(JFrame owner)
    {
        // The owner is compared by identity. For example, getInstance(frameA) followed by
        // getInstance(frameB) disposes of frameA's dialog and returns a new one owned by frameB.
        if (null == instance || instance.getOwner() != owner)
        {
            if (null != instance)
            {
                instance.dispose();
            }
            instance = new DebugTraceConfigurationDialog(owner);
        }
        return instance;
    }

    private void init()
    {
        // Disposing only releases the native window. The instance field still holds the dialog,
        // and a later setVisible(true) shows it again.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        enableDebugBox.setText(getText("enableDebug", "Enable debug trace"));
        enableDebugBox.setName("DebugTraceConfigurationDialog_enableDebug");
        // Items are added in LEVEL_NAMES order, so combo index i matches LEVELS[i].
        for (int i = 0; i < LEVEL_NAMES.length; i++)
        {
            levelCombo.addItem(getText(LEVEL_NAMES[i][0], LEVEL_NAMES[i][1]));
        }
        levelCombo.setName("DebugTraceConfigurationDialog_level");
        displayBox.setText(getText("showOnScreen", "Show trace on console"));
        displayBox.setName("DebugTraceConfigurationDialog_showOnScreen");
        fileField.setName("DebugTraceConfigurationDialog_traceFile");

        JPanel settings = new JPanel(new GridBagLayout());
        settings.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(3, 0, 3, 6);
        c.gridx = 0;
        c.gridy = 0;
        // The one constraints object is reused for every add, so gridwidth, fill and gridx carry
        // over. Each row sets them back explicitly.
        c.gridwidth = 2;
        settings.add(enableDebugBox, c);
        c.gridy = 1;
        c.gridwidth = 1;
        settings.add(new JLabel(getText("level", "Trace level:")), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        settings.add(levelCombo, c);
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.NONE;
        settings.add(displayBox, c);
        c.gridy = 3;
        c.gridwidth = 1;
        settings.add(new JLabel(getText("traceFile", "Trace file:")), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Only the trace file field takes extra width, so the labels and check boxes keep their
        // preferred sizes.
        c.weightx = 1.0;
        settings.add(fileField, c);

        okButton.setText(getText("ok", "OK"));
        okButton.setName("DebugTraceConfigurationDialog_ok");
        cancelButton.setText(getText("cancel", "Cancel"));
        cancelButton.setName("DebugTraceConfigurationDialog_cancel");
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // When applySettings fails, the dialog stays open and the user's input is kept for
                // correction.
                if (applySettings())
                {
                    dispose();
                }
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        ScreenToolKit.setPreferredSizeofButtons(new JButton[] {okButton, cancelButton}, BUTTON_HEIGHT);
        ScreenToolKit.setDefaultButtons(okButton, cancelButton);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.setBorder(BorderFactory.createEmptyBorder(0, 6, 6, 6));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(settings, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Sizing happens here, once every component has been added.
        pack();
    }

    /**
     * Shows the current settings of the tracer each time the dialog is shown.
     */
    @Override
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            // Runs before the dialog is displayed. The controls then show any tracer change made
            // elsewhere, and edits discarded with Cancel do not reappear.
            loadSettings();
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }

    private void loadSettings()
    {
        enableDebugBox.setSelected(DebugTracer.isEnableDebug());
        int level = DebugTracer.getTraceLogLevel();
        // Finds the combo index of the tracer's level. If the level matches no entry, the combo
        // keeps whatever it showed before.
        for (int i = 0; i < LEVELS.length; i++)
        {
            if (LEVELS[i] == level)
            {
                levelCombo.setSelectedIndex(i);
                break;
            }
        }
        displayBox.setSelected(DebugTracer.isDisplayMode());
        String fileName = DebugTracer.getOutputFileName();
        // A tracer without a file name shows an empty field instead of null.
        fileField.setText(null == fileName ? "" : fileName);
    }

    /**
     * Hands the settings of the dialog to the tracer.
     * @return false when the trace file could not be set, so the dialog stays open
     */
    private boolean applySettings()
    {
        int index = levelCombo.getSelectedIndex();
        // The index is -1 when nothing is selected, and the level is then left unchanged.
        if (index >= 0)
        {
            DebugTracer.setTraceLogLevel(LEVELS[index]);
        }
        // The level and the enable flag are applied before the file step. They stay in effect even
        // if that step fails and the dialog remains open.
        DebugTracer.setEnableDebug(enableDebugBox.isSelected());

        String fileName = fileField.getText().trim();
        String oldFileName = DebugTracer.getOutputFileName();
        try
        {
            // A blank field or an unchanged name leaves the tracer's file alone, so clearing the
            // field does not remove a file already set. For example, an old name "trace.log" and a
            // field holding " trace.log " trim to equal strings, so nothing is called.
            if (fileName.length() > 0 && !fileName.equals(oldFileName))
            {
                DebugTracer.setOutputFileName(fileName);
            }
            // Console mode is set only when it differs, and only after the file step. If
            // setOutputFileName throws, the display change is skipped as well.
            if (displayBox.isSelected() != DebugTracer.isDisplayMode())
            {
                DebugTracer.setDisplayMode(displayBox.isSelected());
            }
        }
        catch (IOException e)
        {
            LOGGER.error("Failed to apply the trace settings: " + e.getMessage());
            // The message names the trimmed file name the user entered.
            OptionPane.showMessageDialog(this, getText("fileError", "The trace file cannot be used:")
                    + " " + fileName);
            return false;
        }
        // The logged level is the combo index, not the LEVELS value.
        LOGGER.debug("Trace settings changed: enable=" + enableDebugBox.isSelected() + ", level="
                + index + ", console=" + displayBox.isSelected() + ", file=" + fileName);
        return true;
    }

    /**
     * Looks up KEY_PREFIX plus the key, for example "DebugTraceConfigurationDialog.ok". A null
     * bundle or a missing key falls back to the default text. The method is static, so the
     * constructor can use it in its super call.
     */
    private static String getText(String key, String defaultText)
    {
        try
        {
            ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(RES_NAME);
            if (null != res)
            {
                return res.getString(KEY_PREFIX + key);
            }
        }
        catch (MissingResourceException e)
        {
            LOGGER.debug("No text for " + KEY_PREFIX + key);
        }
        return defaultText;
    }
}
