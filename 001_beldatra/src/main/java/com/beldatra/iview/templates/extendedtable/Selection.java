package com.beldatra.iview.templates.extendedtable;

/**
 * A selected cell (row, column) of the {@link DiscontinueSelectionModel}.
 */
public class Selection {

	private final int row;

	private final int column;

	/**
	 * @param row the row index
	 * @param column the column index
	 */
	public Selection(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Selection)) {
			return false;
		}
		Selection other = (Selection) obj;
		return row == other.row && column == other.column;
	}

	@Override
	public int hashCode() {
		// Same rule as HashCell: (2, 5) gives 67. The fields are final, so the hash of a stored
		// selection never changes.
		return 31 * row + column;
	}
}
