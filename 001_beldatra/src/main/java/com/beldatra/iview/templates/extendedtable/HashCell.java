package com.beldatra.iview.templates.extendedtable;

/**
 * A model cell (row, column) used as a key of the editable and unsaved cell tables of
 * {@link SortableTableModel}.
 */
public class HashCell {

    private int row;

    private int column;

    /**
     * Creates the cell (0, 0), to be set later.
     */
    public HashCell() {
    }

    /**
     * @param row the model row
     * @param column the model column
     */
    public HashCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    /**
     * Changing row or column changes the hash. A cell altered while it is a key in a hash table is
     * no longer found.
     */
    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HashCell)) {
            return false;
        }
        HashCell other = (HashCell) obj;
        return row == other.row && column == other.column;
    }

    @Override
    public int hashCode() {
        // Equal cells give equal hashes, for example (1, 2) gives 33. Different cells can collide:
        // (1, 0) and (0, 31) both give 31.
        return 31 * row + column;
    }
}
