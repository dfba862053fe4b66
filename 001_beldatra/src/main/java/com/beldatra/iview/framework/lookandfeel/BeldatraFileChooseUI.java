package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.pluginmanagement.spi.DefaultResourceReader;
import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FileChooserFilter;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.OpenFileChooser;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.SaveFileChooser;
import com.beldatra.iview.util.SaveFolderChooser;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.plaf.metal.MetalFileChooserUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * The UI for the FileChooserDialog
 */
public class BeldatraFileChooseUI extends MetalFileChooserUI {
    /**
     * Shared by every chooser instance; supplies the accessibility description pattern, the
     * encoding label text and the "auto" encoding entry.
     */
    static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/util/Res");

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            DefaultResourceReader.class, "IVIEW");

    private static final int MIN_SIZE = 60;

    /**
     * Read once at class load, so a change of remote mode later in the session does not reach this
     * class.
     */
    private static boolean isRemote = CloudSopEnv.isRemote();

    private static final int PRE_SIZE = 150;

    /**  GBK Encoding code Constant.  */
    private static final String GBK_ENCODING = "GBK";
    /**  UTF_ENCODING Encoding code Constant.  */
    private static final String UTF_ENCODING = "UTF-8";
    /**  ISO_ENCODING Encoding code Constant.  */
    private static final String ISO_ENCODING = "ISO-8859-1";
    /**
     * Kept apart from the superclass chooser so the size, encoding and remote-folder logic can
     * test the concrete chooser subclass.
     */
    JFileChooser fileChooser = null;
    /**
     * objects which is different from the Metal FileChooseUI.
     */
    private JComboBox encodingFilter = null;

    /**
     * create BeldatraFileChooseUI object by parent JFileChooser.
     *
     * @param filechooser the parent JFileChooser.
     */
    public BeldatraFileChooseUI(JFileChooser filechooser) {
        super(filechooser);
    }

    /**
     * create BeldatraFileChooseUI object by parent JFileChooser.
     *
     * @param c the parent JFileChooser.
     * @return the ui object.
     */
    public static ComponentUI createUI(JComponent c) {
        return new BeldatraFileChooseUI((JFileChooser) c);
    }

    /**
     * to check is directory selected.
     *
     * @return if it is directory selected.
     */
    public boolean isDirectorySelected() {
        return super.isDirectorySelected();
    }
    /**
     * get the selected directory from base method,
     * override it to change the access permission.
     *
     * @return File - selected directory.
     */
    public File getDirectory() {
        return super.getDirectory();
    }
    /*
     * Listener for the file list focus event. The accessible description
     * will be modified according to the focus changed.
     */
    private static class FileListFocusListener implements FocusListener {
        /** put the JList from this UI.*/
        JList list = null;
        /**
         * create FileListFocusListener object.
         * @param list The JList to be focused.
         */
        public FileListFocusListener(JList list) {
            this.list = list;
        }
        /**
         * focusGained method.
         *
         * @param e the parent FocusEvent.
         */
        public void focusGained(FocusEvent e) {
            // The model size is the total used in the "n of m" description; an empty list gives
            // nothing to announce.
            int size = list.getModel().getSize();
            // nothing to describe if no resource is available in the list
            if (size == 0) {
                return;
            }

            int index = list.getSelectedIndex();

            AccessibleContext context = list.getAccessibleContext();

            if (null != context) { // get the highlighted item
                // With no selection the lead (highlighted) row is announced instead; a selected
                // item clears the description so it is not read out twice.
                if (index == -1) {
                    index = list.getLeadSelectionIndex();
                    Accessible accessibleChild = context.getAccessibleChild(index);
                    if (accessibleChild != null) {
                        String highlightedItemName = accessibleChild
                        .getAccessibleContext().getAccessibleName();
                        String rowDesc = res.getString("notselected_desc");
                        Object[] msgArgs = new Object[2];
                        // Made one-based for speech: lead index 0 in a list of 12 gives arguments
                        // "1" and "12".
                        msgArgs[0] = String.valueOf(index + 1);
                        msgArgs[1] = String.valueOf(size);
                        String count = MessageFormat.format(rowDesc, msgArgs);
                        context.setAccessibleDescription(null
                                                         == highlightedItemName ? "" : highlightedItemName + " " + count);
                    }
                } else {
                    context.setAccessibleDescription("");
                }
            }
        }
        /**
         * focus Lost method.
         *
         * @param e the parent FocusEvent.
         */
        public void focusLost(FocusEvent e) {
            if (null != list.getAccessibleContext()) {
                list.getAccessibleContext().setAccessibleDescription("");
            }
        }
    };
    
    /**
     * BeldaTraFilterComboBoxModel to change the models.
     *
     */
    protected class BeldaTraFilterComboBoxModel extends FilterComboBoxModel {
        private static final long serialVersionUID = 1L;

        /**
         * create BeldaTraFilterComboBoxModel object.
         */
        protected BeldaTraFilterComboBoxModel() {
            super();
        }

        /**
         * setSelectedItem method.
         *
         * @param filter the parent object.
         */
        public void setSelectedItem(Object filter) {
            // A null selection is ignored, so the combo never clears the chooser's filter.
            if (filter != null) {
                getFileChooser().setFileFilter((FileFilter) filter);
                // Runs after the new filter is set, because processResetFileName reads the current
                // filter's description.
                setFileName(processResetFileName());
                // The -1, -1 range tells listeners the whole selection changed, not a single
                // entry.
                fireContentsChanged(this, -1, -1);
            }
        }
    }

    protected FilterComboBoxModel createFilterComboBoxModel() {
        return new BeldaTraFilterComboBoxModel();
    }

    /**
     * Rewrites the typed name's extension to match the current filter. The extension is taken from
     * a filter description as the text between its last "." and its last ")"; "Text (*.txt)" gives
     * ".txt". The rename happens only when the name already ends in an extension that some
     * choosable filter lists, and only when the system property isFileExtensionChange is "true".
     * Otherwise the name comes back unchanged, and null stays null.
     */
    public String processResetFileName() {
        String fileName = getFileName();
        String fileDescription = null;
        String extension = null;
        FileFilter[] filters = getFileChooser().getChoosableFileFilters();
        String strCurrFtExtension = null;
        int lastIndexStart = 0;
        int lastIndexEnd = 0;
        if (fileName == null) {
            return fileName;
        }
        int lastIndexOf = CommonUtil.getLastIndexOf(fileName, ".");
        if (lastIndexOf == -1) {
            return fileName;
        }
        strCurrFtExtension = fileName.substring(lastIndexOf);
        for (int i = 0; i < filters.length; i++) {
            fileDescription = filters[i].getDescription();
            lastIndexStart = CommonUtil.getLastIndexOf(fileDescription, ".");
            lastIndexEnd = CommonUtil.getLastIndexOf(fileDescription, ")");
            // Descriptions without a "." or ")" carry no extension and are skipped.
            if ((lastIndexStart == -1) || (lastIndexEnd == -1)) {
                continue;
            }
            extension = fileDescription.substring(lastIndexStart, lastIndexEnd);
            // The first filter matching the typed extension ends the loop, whatever the outcome
            // below.
            if (extension.equalsIgnoreCase(strCurrFtExtension)) {
                fileDescription = getFileChooser().getFileFilter()
                    .getDescription();
                lastIndexStart = CommonUtil.getLastIndexOf(fileDescription, ".");
                lastIndexEnd = CommonUtil.getLastIndexOf(fileDescription, ")");
                if ((lastIndexStart == -1) || (lastIndexEnd == -1)) {
                    return fileName;
                }

                extension = fileDescription.substring(lastIndexStart,
                                                      lastIndexEnd);
                // Boolean.getBoolean reads a JVM system property; when it is absent the result is
                // false and names are never rewritten.
                boolean isExtensionChange = Boolean.getBoolean("isFileExtensionChange");
                if (!strCurrFtExtension.equalsIgnoreCase(extension)
                    && isExtensionChange) {
                    strCurrFtExtension = extension;
                    // Keeps everything before the last dot: "report.csv" under a "(*.txt)" filter
                    // becomes "report.txt".
                    fileName = fileName.substring(0, lastIndexOf)
                        + strCurrFtExtension;
                }
                return fileName;
            }
        }
        return fileName;

    }

    /**
     * Install all the components which will be used in the JFileChooser.
     * Override the method to fix the size of the directory combo box.
     *
     * @param fc The JFileChooser to install the components into
     */
    public void installComponents(JFileChooser fc) {
        fileChooser = fc;

        // The components must exist before fixJdkBug can read the superclass's directory combo
        // box.
        super.installComponents(fc);

        // A failed width adjustment is only logged, so the chooser still opens with the default
        // combo sizes.
        try {
            try {
                fixJdkBug();
            } catch (Exception e) {
                throw new ImapClientException(
                    e.getMessage());
            }
        } catch (ImapClientException exception) {
            LOGGER.error("Exception occured in installComponents.");
        }

    }

    /**
     * @see javax.swing.plaf.metal.MetalFileChooserUI#getMinimumSize(javax.
     *      swing.JComponent)
     */
    @SuppressWarnings("unchecked")
    public Dimension getMinimumSize(JComponent c) {
        Dimension dim = super.getMinimumSize(c);
        if ((fileChooser instanceof SaveFileChooser)
            && ((SaveFileChooser) fileChooser).isEncodingEnabled()) {
            // Adds 30 pixels of height for the extra encoding row added in addControlButtons.
            dim = new Dimension(dim.width, dim.height + 30);
        } else if ((fileChooser instanceof OpenFileChooser)
                   && ((OpenFileChooser) fileChooser).isEncodingEnabled()) {
            dim = new Dimension(dim.width, dim.height + 30);
        } else if (fileChooser instanceof SaveFolderChooser) {
            // Folder choosers are made 30 pixels shorter than the base minimum.
            dim = new Dimension(dim.width, dim.height - 30);
        }
        return dim;
    }

    /**
     * Install listeners for the FileChooser.
     *
     * @param fc The JFileChooser.
     */
    @SuppressWarnings("unchecked")
    protected void installListeners(JFileChooser fc) {
        super.installListeners(fc);
        fc.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {

                if (e.getPropertyName().equals(
                    JFileChooser.APPROVE_BUTTON_MNEMONIC_CHANGED_PROPERTY)) {
                    doApproveButtonMnemonicChanged(e);
                }
            }
        });
    }

    /**
     * doApproveButtonMnemonicChanged method.
     * @param e the parent PropertyChangeEvent.
     */
    private void doApproveButtonMnemonicChanged(PropertyChangeEvent e) {
        // The approve button is a private superclass field, reached by reflection by name; a
        // mnemonic of 0 means none and leaves the button unchanged.
        Object field = ReflectionUtilities.getFieldByObject(this,
                      "approveButton");

        JButton button = (JButton) field;
        if (getFileChooser().getApproveButtonMnemonic() != 0) {
            button.setMnemonic(getFileChooser().getApproveButtonMnemonic());
        }

    }

    /**
     * Fix the minimum and preferred width of the directoryComboBox.
     *
     * @throws ImapClientException If problems on reflection...
     */
    private void fixJdkBug() throws ImapClientException {
        try {
            // Reads the private directoryComboBox field of MetalFileChooserUI and pins its minimum
            // width at 60 and preferred width at 150; the heights are kept.
            Class<?> clazz = ReflectionUtilities
                .forName("javax.swing.plaf.metal.MetalFileChooserUI");
            Field fld = ReflectionUtilities.getDeclaredField(clazz,
                    "directoryComboBox");

            FortifyTools.setFieldAccessible(fld);
            JComboBox comp = (JComboBox) ReflectionUtilities.fieldGet(fld,
                    this);

            Dimension dim = comp.getMinimumSize();
            dim.width = MIN_SIZE;
            comp.setMinimumSize(dim);

            dim = comp.getPreferredSize();
            dim.width = PRE_SIZE;
            comp.setPreferredSize(dim);

        } catch (Exception ex) {
            throw new ImapClientException(ex);
        }
    }

    /** to listen the event when the file type is changed.*/
    private class FileTypeListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                JComboBox filtypeCombo = (JComboBox) e.getSource();
                // Rebuilds the encoding choices whenever a new file type is picked, so the
                // encoding list always matches the selected filter.
                String[] encodingValues = getEncodingValues(
                        (FileFilter) filtypeCombo.getSelectedItem());
                encodingFilter.setModel(new DefaultComboBoxModel(encodingValues));
                if (encodingValues.length > 1) {
                    //Enable the encoding combobox only when there is
                    //more than one encoding to choose from
                    encodingFilter.setEnabled(true);
                } else {
                    //Disable the encoding combobox when there is
                    //no choice of encoding
                    encodingFilter.setEnabled(false);
                }
            }
        }
    }
    /**
     * Creates the details view panel for the <code>JFileChooser</code>.
     * @param c jfilechooser
     * @return The details view component.
     * Override it to set the table UI and the table header renderer.
     * @see MetalFileChooserUI#createDetailsView(JFileChooser)
     */
    protected JPanel createDetailsView(JFileChooser c) {
        JPanel panel = super.createDetailsView(c);
        // Walks panel → JScrollPane → JViewport → JTable, the nesting the superclass builds; any
        // other layout is silently skipped.
        setFilePaneUI(panel);
        return panel;
    }
    /**
     * set File Pane UI for the detail table header.
     * @param panel jpanel
     */
    private void setFilePaneUI(JPanel panel){
        Component panelComp = null;
        Component tempComp = null;
        Component tableComp = null;
        int panelCompNumber = panel.getComponentCount();
        for (int i = 0; i < panelCompNumber; i++) {
            panelComp = panel.getComponent(i);
            if (panelComp instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane) panelComp;
                int scrollPaneCompNumber = scrollPane.getComponentCount();
                for (int j = 0; j < scrollPaneCompNumber; j++) {
                    tempComp = scrollPane.getComponent(j);
                    if (tempComp instanceof JViewport) {
                        JViewport viewPort = (JViewport) tempComp;
                        int viewPortCompNumber = viewPort.getComponentCount();
                        for (int k = 0; k < viewPortCompNumber; k++) {
                            tableComp = viewPort.getComponent(k);
                            if (tableComp instanceof JTable) {
                                JTable table = (JTable) tableComp;
                                // Replaces the table's UI before the header renderer is wrapped
                                // below.
                                table.setUI(new BasicTableUI());

                                JTableHeader tableHeader = table
                                        .getTableHeader();
                                if (null != tableHeader) {
                                    // A focusable header lets keyboard users reach column headers,
                                    // whose names the wrapping renderer then announces.
                                    tableHeader.setFocusable(true); // set the
                                    // table header as focusable

                                    /**
                                     * Set the head name as accessible name
                                     * when a header cell has the focus. The
                                     * head name will be got by
                                     * TableCellRenderer of the table header.
                                     */
                                    TableCellRenderer origRenderer = tableHeader
                                            .getDefaultRenderer();
                                    FileTableRenderer newRenderer = new FileTableRenderer(
                                            origRenderer);
                                    tableHeader.setDefaultRenderer(newRenderer);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    @Override
    protected JPanel createList(JFileChooser jfilechooser) {
        JPanel panel = super.createList(jfilechooser);
        // set the listener for the list
        Component panelComp = null;
        Component tempComp = null;
        Component tableComp = null;

        int panelCompNumber = panel.getComponentCount();
        for (int i = 0; i < panelCompNumber; i++) {
            panelComp = panel.getComponent(i);
            if (panelComp instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane) panelComp;
                int scrollPaneCompNumber = scrollPane.getComponentCount();
                for (int j = 0; j < scrollPaneCompNumber; j++) {
                    tempComp = scrollPane.getComponent(j);
                    if (tempComp instanceof JViewport) {
                        JViewport viewPort = (JViewport) tempComp;
                        int viewPortCompNumber = viewPort.getComponentCount();
                        for (int k = 0; k < viewPortCompNumber; k++) {
                            tableComp = viewPort.getComponent(k);
                            if (tableComp instanceof JList) {
                                JList list = (JList) tableComp;
                                // Same panel → scroll pane → viewport walk as setFilePaneUI, here
                                // finding the file JList to attach the accessibility listeners.
                                list.addFocusListener(new FileListFocusListener(
                                        list));
                                list.addListSelectionListener(new FileListSelectionListener(list));
                            }
                        }
                    }
                }
            }
        }

        return panel;
    }

    /**
     * get file name for the table header.
     */
    private class FileTableRenderer implements TableCellRenderer {
        /**object from default from the table item.*/
        TableCellRenderer defaultRender = null;

        FileTableRenderer(TableCellRenderer aRender) {
            defaultRender = aRender;
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            Component comp = defaultRender.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);

            // Only the focused header cell sets the accessible name, so the header announces the
            // column that has focus.
            if (hasFocus) {
                table.getTableHeader().getAccessibleContext()
                        .setAccessibleName(value.toString());
            }

            return comp;
        }
    }

    @Override
    protected void addControlButtons() {
        // The encoding row is added only for open or save choosers that enable encoding; all
        // others get the standard Metal layout.
        if (((fileChooser instanceof SaveFileChooser)
             && ((SaveFileChooser) fileChooser).isEncodingEnabled())
            || ((fileChooser instanceof OpenFileChooser)
                && ((OpenFileChooser) fileChooser).isEncodingEnabled())) {
            JPanel bottomPanel = super.getBottomPanel();
            /* The panel at index 2 contains the file type label and combo;
             * the encoding label and combo are added after it
             */

            Object type = null;
            // Depends on the bottom panel's child order: the label from child 0 and the label and
            // file-type combo from child 2. A different order breaks the casts or picks the wrong
            // widgets.
            Component filetypeComp = bottomPanel.getComponent(0);
            Component filetypeLabel = null;
            JComboBox filtypeCombo = null;
            if (filetypeComp instanceof JPanel) {
                JPanel filter = (JPanel) filetypeComp;
                filetypeLabel = filter.getComponent(0);
            }
            Component filenameComp = bottomPanel.getComponent(2);
            Component filenameLabel = null;
            if (filenameComp instanceof JPanel) {
                JPanel filter = (JPanel) filenameComp;
                filenameLabel = filter.getComponent(0);
                filtypeCombo = (JComboBox) filter.getComponent(1);
                filtypeCombo.addItemListener(new FileTypeListener());
                type = filtypeCombo.getSelectedItem();
            }

            // The fallback width of 70 applies when either label is missing. Otherwise the wider
            // label is used, and 11 is added below so the encoding label lines up with them.
            int labelWidth = 70;
            if (null != filenameLabel && null != filetypeLabel) {
                labelWidth = filetypeLabel.getMaximumSize().width
                             > filenameLabel.getMaximumSize().width ? filetypeLabel
                             .getMaximumSize().width
                             : filenameLabel.getMaximumSize().width;
            }

            //Create panel
            JPanel encodingPanel = new JPanel();
            encodingPanel.setLayout(new BoxLayout(encodingPanel, BoxLayout.LINE_AXIS));
            Dimension verticalStrutDimension = new Dimension(1, 5);
            // A 5-pixel vertical gap separates the file-type row from the encoding row.
            bottomPanel.add(Box.createRigidArea(verticalStrutDimension));

            //Create label
            JLabel label = new JLabel(res.getString("encoding"));
            label.setToolTipText(label.getText());
            label.setPreferredSize(new Dimension(labelWidth + 11, 25));
            //Create combo box
            encodingFilter = new JComboBox();
            label.setLabelFor(encodingFilter);
            label.setDisplayedMnemonic('E');
            encodingFilter.setName("Encoding_ComboBox");
            // With no selected file type there are no encodings to list, so the combo stays empty
            // and disabled.
            if (null != type) {
                String[] encodingValues = getEncodingValues((FileFilter) type);
                encodingFilter.setModel(new DefaultComboBoxModel(encodingValues));
                if (encodingValues.length > 1) {
                    //Enable the encoding combobox only when there is
                    //more than one encoding to choose from
                    encodingFilter.setEnabled(true);
                } else {
                    //Disable the encoding combobox when there is
                    //no choice of encoding
                    encodingFilter.setEnabled(false);
                }
            } else {
                encodingFilter.setEnabled(false);
            }
            //Add label
            encodingPanel.add(label);
            //Add Combo
            encodingPanel.add(encodingFilter);
            bottomPanel.add(encodingPanel);
            //Add Button Panel
            bottomPanel.add(getButtonPanel());
        } else {
            super.addControlButtons();
        }
    }

    /**
     * To retrieve the supported encoding types for the selected file type.
     *
     * @param fileFilter - Selected FileFilter object.
     * @return String array of encoding types
     */
    private String[] getEncodingValues(FileFilter fileFilter) {
        // Non-FileChooserFilter filters fall back to locale encodings. A FileChooserFilter uses
        // its private fileType field, or the first of its filters when that field is null.
        String fileType = "";
        if (fileFilter instanceof FileChooserFilter) {
            FileChooserFilter filter = (FileChooserFilter) fileFilter;
            fileType = (String) ReflectionUtilities
                    .getFieldByObject(filter, "fileType");
            if (null == fileType) {
                LinkedList listValues = filter.getAllFilters();
                if (listValues.size() > 0) {
                    fileType = listValues.get(0).toString().trim();
                } else {
                    fileType = "";
                }
            }
        } else {
            return getLocaleBasedEncoding();
        }

        String locale = ResourceMng.getInstance().getLocaleString();
        String[] encodingValues = new String[0];
        // These formats get an empty list, which disables the encoding combo.
        if (fileType.equals("xls") || fileType.equals("xlsx")
            || fileType.equals("pdf") || fileType.equals("html")
            || fileType.equals("xml")) {
            encodingValues = new String[0];
            return encodingValues;
        } else {
            if (fileType.equals("txt")) {
                return getLocaleBasedEncoding();
            }
            if (fileType.equals("csv")) {
                encodingValues = new String[1];
                // csv offers one fixed encoding, GBK for the zh_CN locale and UTF-8 otherwise, so
                // the combo is disabled.
                if (locale.equalsIgnoreCase("zh_CN")) {
                    encodingValues[0] = GBK_ENCODING;
                } else {
                    encodingValues[0] = UTF_ENCODING;
                }
                return encodingValues;
            }
        }
        encodingValues = getLocaleBasedEncoding();
        return encodingValues;
    }

    private String directoryCompletePath = "";
    public void setFileName(String fileName) {
        // A remote folder chooser keeps the full path here but shows only the last name element in
        // the text field; getFileName returns that full path.
        if (isRemote
            && (fileChooser instanceof SaveFolderChooser)) {
            if (null == fileName) {
                super.setFileName(fileName);
            } else {
                directoryCompletePath = fileName;
                File file = new File(directoryCompletePath);
                super.setFileName(file.getName());
            }
        } else {
            super.setFileName(fileName);
        }
    }

    public String getFileName() {
        if (isRemote
            && (fileChooser instanceof SaveFolderChooser)) {
            return directoryCompletePath;
        } else {
            return super.getFileName();
        }
    }
    /**
     * set encoding value based on the locale.
     * @return string array.
     */
    private String[] getLocaleBasedEncoding() {
        String[] encodingValues = new String[0];
        String locale = ResourceMng.getInstance().getLocaleString();
        if (fileChooser instanceof SaveFileChooser) {
            // Save choosers offer UTF-8 only unless ISO-8859 is enabled. Otherwise they offer a
            // locale encoding and UTF-8. Open choosers also get an "auto" entry first.
            if (!((SaveFileChooser)fileChooser).isTxtSupportISO8859()) {
                return new String[]{UTF_ENCODING};
            } else {
                encodingValues = new String[2];
                if (locale.equalsIgnoreCase("zh_CN")) {
                    encodingValues[0] = GBK_ENCODING;
                } else {
                    encodingValues[0] = ISO_ENCODING;
                }
                encodingValues[1] = UTF_ENCODING;
            }
        } else {
            String autoEncoding = res.getString("auto");
            encodingValues = new String[3];
            encodingValues[0] = autoEncoding;
            if (locale.equalsIgnoreCase("zh_CN")) {
                encodingValues[1] = GBK_ENCODING;
            } else {
                encodingValues[1] = ISO_ENCODING;
            }
            encodingValues[2] = UTF_ENCODING;
        }
        return encodingValues;
    }

    /**
     * Returns the encoding selected in the encoding combo box, or the
     * default file encoding for save dialogs without that combo box.
     * @return the encoding type.
     */
    public String getEncodingType(){
        String encodeName = null;
        if (fileChooser instanceof SaveFileChooser) {
            // This default is overwritten whenever the encoding combo exists, even if it has
            // nothing selected, which gives null. Without the combo, non-save choosers return
            // null.
            encodeName = CommonUtil.getSystemProperty("file.encoding");
        }
        if (null != encodingFilter) {
            encodeName = (String)encodingFilter.getSelectedItem();
        }
        return encodeName;
    }

    @Override
    public void uninstallComponents(JFileChooser fc) {
        super.uninstallComponents(fc);
        // Clears the remembered remote path so a reinstalled UI does not return a stale folder.
        directoryCompletePath = "";
    }

    /*
     * Listener for the file list selection event. If an item is selected the
     * accessible description of the list is cleared.
     */
    private static class FileListSelectionListener implements ListSelectionListener {
        /** put the JList from this UI.*/
        JList list = null;
        /**
         * create FileListSelectionListener object.
         * @param list The JList to be selected.
         */
        public FileListSelectionListener(JList list) {
            this.list = list;
        }
        /**
         * valueChanged method.
         *
         * @param e the parent ListSelectionEvent.
         */
        public void valueChanged(ListSelectionEvent e) {
            int index = list.getSelectedIndex();
            // A real selection clears the "not selected" description set on focus.
            if(index != -1){
                list.getAccessibleContext().setAccessibleDescription("");
            }
        }
    };
}
