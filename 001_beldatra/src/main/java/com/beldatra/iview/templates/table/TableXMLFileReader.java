/*
 * Reads a table description XML file, checks it, and copies its common column properties,
 * per-column properties and mouse callbacks into a TableStyleInformation kept in the public field
 * theTableStyleInformation. readXMLFile, called directly or through getTableInfoFromXML, fills
 * that object and the validity flag; isInformationValid and saveInformation read them afterwards.
 * saveInformation passes the object to an ITableStyleInterface manager, such as
 * TableStyleInformationManager, which writes it to its file. Failures while reading or saving are
 * logged and reported as a false return.
 */
package com.beldatra.iview.templates.table;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.table.xml.BackgroundColor;
import com.beldatra.iview.templates.table.xml.ColumnHeaderCallbacks;
import com.beldatra.iview.templates.table.xml.ColumnProperty;
import com.beldatra.iview.templates.table.xml.CommonColumnProperties;
import com.beldatra.iview.templates.table.xml.ForegroundColor;
import com.beldatra.iview.templates.table.xml.IViewTable;
import com.beldatra.iview.templates.table.xml.IViewTableCallbacks;
import com.beldatra.iview.templates.table.xml.IViewTableProperties;
import com.beldatra.iview.templates.table.xml.IndividualColumnProperties;
import com.beldatra.iview.templates.table.xml.TableCallbacks;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * @brief This class lets you read the table xml files and save the style
 *        information through a style manager
 */
public class TableXMLFileReader {

    // ===================================================================
    // --
    // -- Properties and Attributes
    // --
    // ===================================================================

    // IViewLoggerProxy
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(TableXMLFileReader.class, "IVIEW");

    /**
     * Only named in the trace message written when the style object reports reflection errors;
     * this class never opens it.
     */
    private static final String DEBUG_TRACER_FILE = "./table_xml_traces.txt";

    /**
     * Like the trace file, this error file is only named in the log message, not written here.
     */
    private static final String ERROR_MESSAGE_FILE = "./table_xml_errors.err";

    /** @brief The internal style information object */
    public TableStyleInformation theTableStyleInformation = null;

    /** @brief Status of the style information that was read from the XML file */
    private boolean validity = false;

    /**
     * Reads the table style information from the given XML file.
     * 
     * @param fileName
     *            Name of the XML file
     * @return TRUE if the information read is valid
     */
    public boolean readXMLFile(String fileName) throws IOException {
        // The outer try exists so that every non-NumberFormatException failure, once wrapped by
        // the inner handler, ends in one place: validity is set false and the method returns
        // normally.
        try {
            IViewTable theInputDoc = null;
            try {
                // fetch the absolute path of the file
                String name = CommonUtil.getAbsolutePath(fileName);

                // Create an File object using this name
                File file = new File(name);

                // The absolute path is turned into a file URL because unmarshal takes a URL here;
                // an unreadable or malformed file shows up as an exception from unmarshal and ends
                // as a false return.
                URL inputURL = file.toURL();
                theInputDoc = IViewTable.unmarshal(inputURL);

                // validity is stored before any property is copied, so a document that fails
                // isValid leaves theTableStyleInformation untouched from any earlier call.
                validity = theInputDoc.isValid();

                // The getters below assume each nested section and the callback sections are
                // present; a missing one gives a NullPointerException, which the generic catch
                // turns into a false result.
                if (validity) {
                    IViewTableProperties tableProperties = theInputDoc
                            .getIViewTableProperties();
                    CommonColumnProperties commonColumnProperties = tableProperties
                            .getCommonColumnProperties();
                    BackgroundColor backgroundColor = commonColumnProperties
                            .getBackgroundColor();
                    ForegroundColor foregroundColor = commonColumnProperties
                            .getForegroundColor();
                    IndividualColumnProperties columnProperties = tableProperties
                            .getIndividualColumnProperties();
                    ColumnProperty[] eachColumnProperty = columnProperties
                            .getColumnProperty();
                    IViewTableCallbacks callbacks = theInputDoc
                            .getIViewTableCallbacks();
                    ColumnHeaderCallbacks headerCallbacks = callbacks
                            .getColumnHeaderCallbacks();
                    TableCallbacks tableCallbacks = callbacks.getTableCallbacks();

                    // The count comes from getColumnPropertyCount, not from the array length, so
                    // the loop below relies on the array holding at least that many entries. Each
                    // per-column array is a parallel list indexed by column position.
                    int columnCount = columnProperties.getColumnPropertyCount();
                    String labels[] = new String[columnCount];
                    String preferredWidth[] = new String[columnCount];
                    String minWidth[] = new String[columnCount];
                    String maxWidth[] = new String[columnCount];
                    String colResizable[] = new String[columnCount];
                    String cellRenderer[] = new String[columnCount];
                    String cellEditor[] = new String[columnCount];
                    String sortingAllowed[] = new String[columnCount];

                    // Copies each column's settings as raw strings; for example, with three column
                    // properties the arrays each get three entries, in the order of the document.
                    for (int i = 0; i < columnCount; ++i) {
                        labels[i] = eachColumnProperty[i].getColumnName();
                        preferredWidth[i] = eachColumnProperty[i].getColumnWidth();
                        minWidth[i] = eachColumnProperty[i]
                                .getMinimumColumnWidth();
                        maxWidth[i] = eachColumnProperty[i]
                                .getMaximumColumnWidth();
                        colResizable[i] = eachColumnProperty[i]
                                .getColumnResizable();
                        cellRenderer[i] = eachColumnProperty[i].getCellRenderer();
                        cellEditor[i] = eachColumnProperty[i].getCellEditor();
                        sortingAllowed[i] = eachColumnProperty[i]
                                .getSortingAllowed();
                    }

                    // The field is replaced here, before the setters run, so a
                    // NumberFormatException thrown by a later setter leaves this partly filled
                    // object in place while validity becomes false.
                    theTableStyleInformation = new TableStyleInformation();

                    // Extract the table header details from theInputDoc and put
                    // them in the TableStyleInformation object
                    if (null != backgroundColor) {
                        // Colours are stored as three strings in red, green, blue order, and only
                        // when the element exists; otherwise the object keeps its own default.
                        String[] background = {backgroundColor.getR(),
                                backgroundColor.getG(), backgroundColor.getB()};
                        theTableStyleInformation.setBackgroundColor(background);
                    }
                    if (null != foregroundColor) {
                        String[] foreground = {foregroundColor.getR(),
                                foregroundColor.getG(), foregroundColor.getB()};
                        theTableStyleInformation.setForegroundColor(foreground);
                    }
                    // Every action is a two-element array of object name then function name, read
                    // from the table callbacks for cell clicks and from the header callbacks for
                    // header clicks.
                    String[] clickAction = {tableCallbacks.getClickActionObject(),
                            tableCallbacks.getClickActionFunction()};
                    String[] doubleClickAction = {
                            tableCallbacks.getDoubleClickActionObject(),
                            tableCallbacks.getDoubleClickActionFunction()};
                    String[] rightClickAction = {
                            tableCallbacks.getRightClickActionObject(),
                            tableCallbacks.getRightClickActionFunction()};
                    String[] clickOnHeaderAction = {
                            headerCallbacks.getClickActionObject(),
                            headerCallbacks.getClickActionFunction()};
                    String[] doubleClickOnHeaderAction = {
                            headerCallbacks.getDoubleClickActionObject(),
                            headerCallbacks.getDoubleClickActionFunction()};
                    String[] rightClickOnHeaderAction = {
                            headerCallbacks.getRightClickActionObject(),
                            headerCallbacks.getRightClickActionFunction()};

                    theTableStyleInformation
                            .setColumnAutoResizeAllowed(commonColumnProperties
                                    .getColumnAutoresize());
                    theTableStyleInformation
                            .setHorizontalLinesVisible(commonColumnProperties
                                    .getHorizontalLinesVisible());
                    theTableStyleInformation
                            .setVerticalLinesVisible(commonColumnProperties
                                    .getVerticalLinesVisible());
                    theTableStyleInformation.setRowHeight(commonColumnProperties
                            .getRowHeight());
                    theTableStyleInformation.setRowMargin(commonColumnProperties
                            .getRowMargin());
                    theTableStyleInformation
                            .setRowSelectionAllowed(commonColumnProperties
                                    .getRowSelectionAllowed());
                    theTableStyleInformation
                            .setMultipleRowSelectionAllowed(commonColumnProperties
                                    .getMultipleRowSelectionAllowed());
                    theTableStyleInformation
                            .setColumnSelectionAllowed(commonColumnProperties
                                    .getColumnSelectionAllowed());
                    // The column count is set before the per-column arrays so that each array set
                    // next matches the declared number of columns.
                    theTableStyleInformation.setColumnCount(columnCount);
                    theTableStyleInformation.setColumnLabels(labels);
                    theTableStyleInformation
                            .setPreferredColumnWidths(preferredWidth);
                    theTableStyleInformation.setMinimumColumnWidths(minWidth);
                    theTableStyleInformation.setMaximumColumnWidths(maxWidth);
                    theTableStyleInformation.setSortingAllowed(sortingAllowed);
                    theTableStyleInformation.setColumnResizeAllowed(colResizable);
                    theTableStyleInformation.setMouseClickAction(clickAction);
                    theTableStyleInformation
                            .setDoubleClickAction(doubleClickAction);
                    theTableStyleInformation.setRightClickAction(rightClickAction);
                    theTableStyleInformation
                            .setMouseClickOnHeaderAction(clickOnHeaderAction);
                    theTableStyleInformation
                            .setDoubleClickOnHeaderAction(doubleClickOnHeaderAction);
                    theTableStyleInformation
                            .setRightClickOnHeaderAction(rightClickOnHeaderAction);
                    theTableStyleInformation.setModel(commonColumnProperties
                            .getModel());
                    theTableStyleInformation.setCellRenderer(cellRenderer);
                    theTableStyleInformation.setCellEditor(cellEditor);

                    // A reflection error is only traced, not treated as failure: validity stays
                    // true and the object is still returned to the caller.
                    if (theTableStyleInformation.isReflectionError()) {
                        LOGGER
                                .trace("Errors were encountered while reading the XML file. However, the style information object has been created. Check the Log files ("
                                        + DEBUG_TRACER_FILE
                                        + "  and  "
                                        + ERROR_MESSAGE_FILE
                                        + ") for mode details");
                    }
                }
            } catch (NumberFormatException nfe) {
                // A NumberFormatException, such as a width or height string that is not a number,
                // is handled here and never reaches the wrapping handler below.
                LOGGER.error(nfe.getMessage(), nfe);
                validity = false;
                LOGGER.error("Exception while reading style information object: "
                        + nfe);
            } catch (Exception e) {
                // Any other exception, including the IOException from reading the file, is wrapped
                // so the outer catch can handle all of them the same way.
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            // Resets validity even if the document itself passed isValid, so isInformationValid
            // reflects the whole read, not only the schema check.
            validity = false;
            LOGGER.error("Exception while reading style information object: "
                    + e);
        }

        // Return whether the style information read is valid
        return validity;
    }

    /**
     * @brief Gives the status of the style information that was read from the
     *        XML file.
     * @return status of the style information that was read from the XML file.
     */
    public boolean isInformationValid() {
        // Returns the result of the most recent readXMLFile call, or false if none has run.
        return validity;
    }

    /**
     * This function is for saving the internal information to a file
     * 
     * @param manager
     *            Function handlers for writing the information to some
     *            location on the disk.
     * @return This function returns TRUE if the information was successfully
     *         saved to a file and returns FALSE, if some errors were
     *         encountered during the writing process.
     */
    public boolean saveInformation(ITableStyleInterface manager) {
        // Saving needs both a manager and a style object; it checks only that an object exists,
        // not the validity flag. The non-short-circuit & evaluates both null tests, which has no
        // side effect here.
        boolean saveFlag = (null != manager & null != theTableStyleInformation);
        if (saveFlag) {
            try {
                try {
                    // With TableStyleInformationManager this serialises the object to its file and
                    // throws NullPointerException when no file name was set; that also ends up as
                    // a false return.
                    manager.saveInformation(theTableStyleInformation);
                } catch (Exception e) {
                    // Wrapping lets the following catch log every failure from the manager the
                    // same way and turn it into a false return.
                    throw new ImapClientException(e);
                }
            } catch (ImapClientException e) {
                saveFlag = false;
                LOGGER
                        .error("Exception while saving style information object: "
                                + e);
            }
        }
        return saveFlag;
    }

    /**
     * fetch the properties from the xml file and return a table information
     * object
     * 
     * @return The style information object, or null if the information read is
     *         not valid
     */
    public TableStyleInformation getTableInfoFromXML(String filename) {
        boolean isValid = false;
        try {
            // IOException is caught for the declared signature; failures inside readXMLFile are
            // already logged there and returned as false.
            isValid = this.readXMLFile(filename);
        } catch (IOException ex) {
            LOGGER.error(ex.getMessage(), ex);
            isValid = false;
        }
        // Returns the field only on a valid read, so callers never get a stale or partly filled
        // object through this method; on failure they get null.
        if (isValid) {
            return this.theTableStyleInformation;
        }
        return null;
    }
}
