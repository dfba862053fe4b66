/*
 * Extends the row-range dialog with a third row holding a read-only file path and a "..." button
 * that opens a save chooser offering csv, html, txt and xls filters. The path starts as the
 * history directory, or the default save path when there is none, joined with the given file name.
 * On OK the name gets a default .txt when it has no extension, and its extension is mapped to one
 * of the four format codes. Only then does the parent check the row range and close. Callers use
 * showWithConfirm and then read the file name, rows, format and whether the chooser was approved.
 */
package com.beldatra.external.common.adapter.message.util;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FileChooser;
import com.beldatra.iview.util.FileChooserFilter;
import com.beldatra.iview.util.SaveFileChooser;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class EmfSelectSaveAsOptionDialog extends EmfSelectPrintRangeDialog {
    private final static IviewLogger LOGGER = IviewLogger.getLogger(EmfSelectSaveAsOptionDialog.class);

    public static final int TXTFORMAT = 0;
    public static final int HTMLFORMAT = 1;
    public static final int CVSFORMAT = 2;
    public static final int XLSFORMAT = 3;

    protected JLabel pathLabel;
    protected JTextField pathInputer;
    protected JButton pathChooser;
    /**
     * Holds the same four filters offered in the chooser; getFileFilter searches it to preselect
     * the filter that matches the current extension.
     */
    protected HashSet fileFilterSet;

    /**
     * True when the last chooser use ended with approval and false when it was dismissed; stays
     * false if the chooser was never opened.
     */
    private boolean checkRepeat = false;
    /**
     * Set only by doOK once the extension is recognised, so it keeps its default of txt until
     * then.
     */
    private int nfileFormat = 0; /*0: txt, 1: html, 2: csv, 3: xls*/

    public EmfSelectSaveAsOptionDialog(Component owner, int minValue, int maxValue, String filename) {
        // The parent constructor has already built the two range rows and its listeners, so the
        // path row added below becomes the third row at gridy 2.
        super(owner, minValue, maxValue);

        pathInputer = new JTextField();
        pathChooser = new JButton();

        fileFilterSet = new HashSet();

        setTitle(CommonResource.getString("COMMON_DIALOG_SAVE_OPTION"));

        fileFilterSet.add(FileChooser.CSV_FILECHOOSERFILTER);
        fileFilterSet.add(FileChooser.HTML_FILECHOOSERFILTER);
        fileFilterSet.add(FileChooser.TXT_FILECHOOSERFILTER);
        fileFilterSet.add(FileChooser.XLS_FILECHOOSERFILTER);

        String pathStr = CommonResource.getString("COMMON_DIALOG_FILE_NAME");
        pathLabel = new JLabel(pathStr + ":");//save path row

        String absoluteRootPath = FileChooser.getHistoryDir() != null ? FileChooser.getHistoryDir() : CommonUtil
                .getDefaultSavePath();

        // Puts a separator between the directory and the file name when the directory lacks a
        // trailing one.
        if (!absoluteRootPath.endsWith(File.separator)) {
            absoluteRootPath += File.separator;
        }

        pathInputer.setText(absoluteRootPath + filename);
        // The field is not editable, so the path changes only through the chooser or the extension
        // fixes in doOK.
        pathInputer.setEditable(false);

        pathChooser.setMaximumSize(new Dimension(29, 21));
        pathChooser.setMinimumSize(new Dimension(29, 21));
        pathChooser.setPreferredSize(new Dimension(29, 21));
        pathChooser.setText("...");

        JPanel pathPanel = new JPanel(new BorderLayout(4, 4));

        pathPanel.add(pathInputer, BorderLayout.CENTER);
        pathPanel.add(pathChooser, BorderLayout.EAST);

        addProperty(pathLabel, pathPanel);

        // The dialog is resized for the extra row and centred again, because the parent centred it
        // at its smaller size.
        setSize(350, 180);
        ScreenToolKit.centerLocateToScreen(this);

        setChildUIName();
        addChildListeners();
    }

    private void setChildUIName() {
        String className = getClass().getName();

        pathLabel.setName(className + ".pathLabel");
        pathInputer.setName(className + ".pathInputer");
        pathChooser.setName(className + ".pathChooser");
    }

    private void addChildListeners() {
        pathChooser.addActionListener(this);
        pathInputer.addFocusListener(this);
        pathChooser.addFocusListener(this);
    }

    public String getFileName() {
        return pathInputer.getText();
    }

    /**
     * Reads from the parent's result array, which is null after a cancel, so call this and
     * getEndRow only after showWithConfirm returned true.
     */
    public int getStartRow() {
        return super.getResult()[0];
    }

    public int getEndRow() {
        return super.getResult()[1];
    }

    public int getFileFormat() {
        return nfileFormat;
    }

    public boolean hasCheckRepeat() {
        return checkRepeat;
    }

    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();

        // The chooser button is handled here and the event still passes to the parent, which acts
        // on the OK and Cancel button texts.
        if (object == pathChooser) {
            doChoosePath();
        }

        super.actionPerformed(event);
    }

    public String getFileFormatName() {
        switch (nfileFormat) {
        case TXTFORMAT:
            return "txt";
        case HTMLFORMAT:
            return "html";
        case CVSFORMAT:
            return "csv";
        case XLSFORMAT:
            return "xls";
        // Not reached while the field holds one of the four codes, which are all doOK ever stores.
        default:
            return "";
        }
    }

    protected void doOK() {
        String mFileName = pathInputer.getText();

        if (mFileName == null || mFileName.length() == 0) {
            String message = CommonResource.getString("COMMON_DIALOG_INPUTFILENAME");
            EmfOptionPane.showMessageDialog(this, message);
            return;
        }

        // Only the name after the last separator is checked for a dot, so a dot in a directory
        // name does not count as an extension; e.g. a path ending in "reports.v2" + separator +
        // "summary" gets ".txt" appended.
        String mName = mFileName.substring(mFileName.lastIndexOf(System.getProperty("file.separator")));

        if (0 > mName.indexOf(".")) {
            mFileName += ".txt";
        }

        pathInputer.setText(mFileName);

        // The extension after the last dot is compared in lower case, so ".TXT" is accepted as
        // well.
        String extendFileName = mFileName.substring(mFileName.lastIndexOf(".") + 1);

        extendFileName = extendFileName.toLowerCase(Locale.US);

        if (extendFileName.equals("txt")) {
            nfileFormat = TXTFORMAT;
        } else if (extendFileName.equals("html")) {
            nfileFormat = HTMLFORMAT;
        } else if (extendFileName.equals("csv")) {
            nfileFormat = CVSFORMAT;
        } else if (extendFileName.equals("xls")) {
            nfileFormat = XLSFORMAT;
        } else {
            // An unsupported extension is not rejected outright: ".txt" is appended and the
            // message shown, so e.g. "data.doc" becomes "data.doc.txt" and a second OK accepts it
            // as text.
            mFileName = mFileName + ".txt";
            pathInputer.setText(mFileName);

            String message = CommonResource.getString("COMMON_DIALOG_INPUTFILENAME");
            EmfOptionPane.showMessageDialog(this, message);
            return;
        }

        // The range check runs last, so the format code is already updated even when the parent
        // then rejects the rows.
        super.doOK();
    }

    protected void doChoosePath() {
        SaveFileChooser chooser = new SaveFileChooser();

        chooser.setTitle(getTitle());

        // Only the four format filters are offered, so the user must pick one of them.
        chooser.setAcceptAllFileFilterUsed(false);

        chooser.addChoosableFileFilter(FileChooser.CSV_FILECHOOSERFILTER);
        chooser.addChoosableFileFilter(FileChooser.HTML_FILECHOOSERFILTER);
        chooser.addChoosableFileFilter(FileChooser.TXT_FILECHOOSERFILTER);
        chooser.addChoosableFileFilter(FileChooser.XLS_FILECHOOSERFILTER);

        // Preselects the current path and, when its extension matches a known filter, that filter
        // as well.
        chooser.setSelectedFile(new File(pathInputer.getText()));

        FileFilter fileFilter = getFileFilter(pathInputer.getText());

        if (fileFilter != null) {
            chooser.setFileFilter(fileFilter);
        }

        int returnVal = chooser.showSaveDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String fileName = chooser.getSelectFilePath();
            String usedFilter;

            FileFilter filter = chooser.getFileFilter();

            if (filter instanceof FileChooserFilter) {
                FileChooserFilter fileChooserFilter = (FileChooserFilter)filter;
                // The first extension listed by the chosen filter becomes the suffix, e.g. "out"
                // saved under a filter whose first entry is "csv" becomes "out.csv"; for any other
                // filter type the suffix is empty and nothing is appended.
                usedFilter = (String)fileChooserFilter.getAllFilters().get(0);
                usedFilter = "." + usedFilter;
            } else {
                usedFilter = "";
            }

            // The name is lowercased for the comparison but the suffix is not, so the suffix
            // matches only if the filter's entry is written in lower case.
            if (!fileName.toLowerCase(Locale.US).endsWith(usedFilter)) {
                fileName += usedFilter;
            }

            pathInputer.setText(fileName);

            checkRepeat = true;
        } else {
            checkRepeat = false;
        }
    }

    /**
     * Get the FileChooser filter according to the file name suffix
     * 
     * @param filename The full path file name
     * @return The file Filter matched with the file name, if return null,
     *         means there are no supporting fileFilter
     */
    private FileFilter getFileFilter(String filename) {
        // Unlike doOK, the match here is case-sensitive, so e.g. "report.CSV" leads to no filter
        // being preselected.
        int index = filename.lastIndexOf(".");

        if (index == -1) {
            return null;
        }

        String extender = filename.substring(index + 1);

        FileChooserFilter tmpFileFilter;
        LinkedList fileFilterList;
        ListIterator fileFilter;
        Iterator fileFilterSetIterator = fileFilterSet.iterator();

        // HashSet iteration order is unspecified, so if two filters listed the same extension
        // either one could be returned.
        while (fileFilterSetIterator.hasNext()) {
            tmpFileFilter = (FileChooserFilter)fileFilterSetIterator.next();
            fileFilterList = tmpFileFilter.getAllFilters();
            fileFilter = fileFilterList.listIterator();

            while (fileFilter.hasNext()) {
                if (extender.equals((String)fileFilter.next())) {//equal
                    return tmpFileFilter;
                }
            }
        }

        return null;
    }

    public boolean showWithConfirm() {
        setVisible(true);

        // The result is read right after setVisible; a null array means Cancel or a window close,
        // so false is returned then.
        return super.getResult() != null;
    }
}
