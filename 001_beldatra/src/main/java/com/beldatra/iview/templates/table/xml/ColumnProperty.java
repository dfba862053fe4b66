/*
 * Describes one table column as eight string attributes on an empty XML element: its name, its
 * current, minimum and maximum widths, whether it can be resized and sorted, and the renderer and
 * editor for its cells. The getters and setters wrap Attribute objects. marshal writes all eight
 * onto the element from the EmptyElement base, and the static unmarshal reads them back by name.
 * Widths and flags stay strings, and nothing here parses or range-checks them.
 */
package com.beldatra.iview.templates.table.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

public class ColumnProperty extends EmptyElement {

    public static final String _tagName = "ColumnProperty";
    private static final long serialVersionUID = 1L;
    /**
     * Unlike the other seven, sorting_allowed is declared IMPLIED, the DTD keyword for an optional
     * attribute, so a document may leave it out.
     */
    public Attribute sorting_allowed = new Attribute("sorting_allowed", "NMTOKEN", "IMPLIED", "");
    public Attribute maximum_column_width = new Attribute("maximum_column_width", "NMTOKEN", "REQUIRED", "");
    public Attribute minimum_column_width = new Attribute("minimum_column_width", "NMTOKEN", "REQUIRED", "");
    public Attribute column_name = new Attribute("column_name", "NMTOKEN", "REQUIRED", "");
    public Attribute column_width = new Attribute("column_width", "NMTOKEN", "REQUIRED", "");
    public Attribute column_resizable = new Attribute("column_resizable", "NMTOKEN", "REQUIRED", "");
    /**
     * The renderer and editor are CDATA rather than NMTOKEN, so their values may contain
     * characters, such as spaces, that an NMTOKEN value cannot.
     */
    public Attribute cell_renderer = new Attribute("cell_renderer", "CDATA", "REQUIRED", "");
    public Attribute cell_editor = new Attribute("cell_editor", "CDATA", "REQUIRED", "");

    public ColumnProperty() {
    }

    public ColumnProperty(boolean state) {
        super(state);
    }

    public String getSortingAllowed() {
        return sorting_allowed.getValue();
    }

    public void setSortingAllowed(String sortingAllowed) {
        sorting_allowed.setValue(sortingAllowed);
    }

    public String getMaximumColumnWidth() {
        return maximum_column_width.getValue();
    }

    public void setMaximumColumnWidth(String maximumColumnWidth) {
        maximum_column_width.setValue(maximumColumnWidth);
    }

    public String getMinimumColumnWidth() {
        return minimum_column_width.getValue();
    }

    public void setMinimumColumnWidth(String minimumColumnWidth) {
        minimum_column_width.setValue(minimumColumnWidth);
    }

    public String getColumnName() {
        return column_name.getValue();
    }

    public void setColumnName(String columnName) {
        column_name.setValue(columnName);
    }

    public String getColumnWidth() {
        return column_width.getValue();
    }

    public void setColumnWidth(String columnWidth) {
        column_width.setValue(columnWidth);
    }

    public String getColumnResizable() {
        return column_resizable.getValue();
    }

    public void setColumnResizable(String columnResizable) {
        column_resizable.setValue(columnResizable);
    }

    public String getCellRenderer() {
        return cell_renderer.getValue();
    }

    public void setCellRenderer(String cellRenderer) {
        cell_renderer.setValue(cellRenderer);
    }

    public String getCellEditor() {
        return cell_editor.getValue();
    }

    public void setCellEditor(String cellEditor) {
        cell_editor.setValue(cellEditor);
    }

    /**
     * Writes the attributes in declaration order. An attribute must appear both here and in
     * unmarshal to survive a write-then-read round trip.
     */
    @Override
    public Element marshal() {
        Element elem = super.marshal();
        elem.addAttribute(sorting_allowed.marshal());
        elem.addAttribute(maximum_column_width.marshal());
        elem.addAttribute(minimum_column_width.marshal());
        elem.addAttribute(column_name.marshal());
        elem.addAttribute(column_width.marshal());
        elem.addAttribute(column_resizable.marshal());
        elem.addAttribute(cell_renderer.marshal());
        elem.addAttribute(cell_editor.marshal());
        return elem;
    }

    /**
     * A null result from the base unmarshal is returned unchanged. Otherwise each of the eight
     * attributes, including the optional sorting_allowed, is copied from the element by its XML
     * name.
     */
    public static ColumnProperty unmarshal(Element elem) {
        ColumnProperty objColumnProperty = (ColumnProperty) EmptyElement.unmarshal(elem, new ColumnProperty());
        if (objColumnProperty != null) {
            objColumnProperty.sorting_allowed.setValue(elem.attributeValue("sorting_allowed"));
            objColumnProperty.maximum_column_width.setValue(elem.attributeValue("maximum_column_width"));
            objColumnProperty.minimum_column_width.setValue(elem.attributeValue("minimum_column_width"));
            objColumnProperty.column_name.setValue(elem.attributeValue("column_name"));
            objColumnProperty.column_width.setValue(elem.attributeValue("column_width"));
            objColumnProperty.column_resizable.setValue(elem.attributeValue("column_resizable"));
            objColumnProperty.cell_renderer.setValue(elem.attributeValue("cell_renderer"));
            objColumnProperty.cell_editor.setValue(elem.attributeValue("cell_editor"));
        }
        return objColumnProperty;
    }

    /**
     * Nothing is added to the list, so the method returns null, which this family of classes
     * treats as no errors. Required values and width ranges are not checked here.
     */
    @Override
    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        return errors.size() == 0 ? null : errors;
    }

    @Override
    public String get_TagName() {
        return ColumnProperty._tagName;
    }
}
