/*
 * Searches the whole, unpaged table in blocks anchored at a row given by the command. totalRows is
 * fixed at construction as the last row index, and getNextPageRow hands the command's last
 * searched bound back as the next anchor.
 */
package com.beldatra.iview.templates.table;

public class FullTableSearch extends DefaultSearchStrategy {

	public FullTableSearch(SearchCommand cd) {
		super(cd);

		totalRows = cmd.getTableComponent().getRowCount() - 1;
		direction = cmd.getTableFindDlg().getDirection();
	}

	

	public int[] getStartAndEndRowIndices(int rowIndex) {

		int row = rowIndex;
		int rows[] = { -1, -1 };

		// direction 2: searching down; blocks of 400 rows are searched at a time
		if (direction == 2) {
			rows[0] = row;
			// The bounds are inclusive, so a block covers up to 401 rows, for example 0..400, cut
			// off at totalRows below.
			rows[1] = row + 400;
		} else {

			// populated data in reverse order
			if (cmd.getStartSearchedRow() == -1
					&& row < 400) {
				row = 400;
			}

			rows[0] = (row - 400);
			rows[1] = row;

			if (rows[0] < startRow) {
				rows[0] = startRow;
			}

		}

		if (rows[1] > totalRows) {
			rows[1] = totalRows;
		}
		return rows;
	}

	public int getNextPageRow() {

		int row = -1;
		if (direction == 2) {
			row = cmd.getPreviousSearchedRow();
		} else if (direction == 1) {
			row = cmd.getStartSearchedRow();
		}
		return row;
	}

	public void searchMatchesForNextPage(String searchFor, int row) {
		cmd.populatesData(searchFor, cmd.getTableComponent(), row);
	}



	public int getStartRow() {
		return 0;
	}

	public int getTableRowCount() {
		return totalRows;
	}

	public void handleNoCase(String searchFor) {
		
	}

}
