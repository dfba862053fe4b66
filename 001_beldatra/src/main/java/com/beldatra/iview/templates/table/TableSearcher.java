package com.beldatra.iview.templates.table;

import com.beldatra.imap12.util.InmLengthLimitPasswordField;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
 * Contains helper methods to search for matching string across all the columns of a table.
 *
 */
class TableSearcher {

	/**
	 * Represents the direction in which searching should be performed, while searching reverse.
	 */
	static final int DIRECTION_UP = 1;

	/**
	 * Represents the direction in which searching should be performed, while searching forward.
	 */
	static final int DIRECTION_DOWN = 2;

	/**
	 * Indicates a search that wraps around once an end of the table is reached.
	 */
	static final int WRAP_SEARCH = 3;

	/**
	 * The possibility for <code>searchMatchingString()</code> that it couldn't find any match.
	 */
	static final SearchCellValue NOT_FOUND = new SearchCellValue(-1, -1);

	/** logger is used to log the messages */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			TableSearcher.class, "IVIEW");

	/**
	 * Starting from the current position, takes the next (or previous) stored match position from
	 * <code>findCommand</code> in the given direction and returns the first one whose cell satisfies
	 * the criterion given by <code>matchCase</code> and <code>matchWholeWord</code>.
	 * The criterion list is as follows.<br> <ul> <li>If the cell contains <code>null</code>, then it is
	 * ignored as no match is found in it.</li>
	 * <li>If <code>matchCase</code> and <code>matchWholeWord</code> are both <code>false</code>, the stored
	 * position is accepted as it is.</li>
	 * <li>If <code>matchCase</code> is <code>true</code> and <code>matchWholeWord</code> <code>false</code>, then the cell
	 * must contain <code>searchFor</code> as a substring with respect to case.</li>
	 * <li>If <code>matchCase</code> is <code>false</code> and <code>matchWholeWord</code> <code>true</code> , then a match will
	 * be declared only if the cell equals to the string <code>searchFor</code>, ignoring case.</li>
	 * <li>If <code>matchCase</code> is <code>true</code> and <code>matchWholeWord</code> <code>true</code> , a match will be
	 * declared only if the cell equals to the string <code>searchFor</code> quite literally</li> </ul>
	 * Cells whose renderer is a <code>JCheckBox</code> are skipped.
	 * 
	 * @param findCommand
	 *            Contains the positions of the matches found earlier.
	 * @param searchFor
	 *            the string that should be searched in the cells.
	 * @param table
	 *            the table whose columns are to be searched
	 * @param matchCase if while searching the search logic should exactly (literally) match the <code>searchFor</code> pattern
	 *            against any substring of the table cell string.
	 * @param matchWholeWord if the whole cell content should equal the <code>searchFor</code> string.
	 * @param currentPosition the current position from which searching starts.
	 * @param direction <code>DIRECTION_UP</code> searches backwards, any other value searches forwards.
	 * @return SearchCellValue indicating the cell where a match was found, if no match is found <code>NOT_FOUND</code>
	 *         will be returned
	 */
	static SearchCellValue searchMatchingString(SearchCommand findCommand, String searchFor,
			JTable table, boolean matchCase, boolean matchWholeWord, SearchCellValue currentPosition,
			int direction) {

		// Only DIRECTION_UP selects the backward walk; DIRECTION_DOWN, WRAP_SEARCH and any other
		// value fall through to the forward walk.
		if (direction == DIRECTION_UP) {
			return searchUp(findCommand, searchFor, table, matchCase, matchWholeWord, currentPosition);

		}
		return searchDown(findCommand, searchFor, table, matchCase, matchWholeWord, currentPosition);

	}

	/**
	 * Search up in table
	 */
	private static SearchCellValue searchUp(SearchCommand findCommand, String searchFor,
			JTable table, boolean matchCase, boolean matchWholeWord, SearchCellValue currentPosition) {

		// Each pass asks findCommand for the stored match before the given position, so the loop
		// relies on getPreviousPosition eventually returning NOT_FOUND; it is the only way out
		// other than an accepted cell.
		SearchCellValue result = null;
		int currentRow = 0;
		int currentCol = 0;
		boolean found = false;

		TableCellRenderer cellRenderer = null;

		do {

			// currentPosition is never advanced inside this loop, so every pass asks for the same
			// previous position; a rejected cell is fetched again on the next pass unless
			// findCommand itself moves on.
			result = getDataFromMemory(findCommand, currentPosition, DIRECTION_UP);

			if (result.equals(NOT_FOUND)) {
				return NOT_FOUND;
			}
			currentRow = result.getRow();
			currentCol = result.getCol();

			// The renderer check runs even when found is true, so a matching cell drawn by a
			// JCheckBox renderer is still rejected.
			found = searchLogic(currentRow, currentCol, table, matchCase, matchWholeWord, searchFor);
			cellRenderer = table.getCellRenderer(currentRow, currentCol);

			// a cell that doesn't match or whose renderer is JCheckBox is not
			// highlighted, continue with the next one
		} while ((null != cellRenderer && (cellRenderer instanceof JCheckBox)) || !found);

		// A fresh SearchCellValue is returned rather than result, so callers never share the
		// instance handed out by findCommand.
		return new SearchCellValue(currentRow, currentCol);
	}

	/**
	 * Search Down in table
	 */
	private static SearchCellValue searchDown(SearchCommand findCommand, String searchFor,
			JTable table, boolean matchCase, boolean matchWholeWord, SearchCellValue currentPosition) {

		// Mirrors searchUp with getNextPosition; the loop ends only on NOT_FOUND or on an accepted
		// cell.
		SearchCellValue result = null;
		int currentRow = 0;
		int currentCol = 0;
		boolean found = false;

		TableCellRenderer cellRenderer = null;

		while (true) {

			// currentPosition is not updated between passes, so progress past a rejected cell
			// depends on what getNextPosition returns for the same argument.
			result = getDataFromMemory(findCommand, currentPosition, DIRECTION_DOWN);
			if (result.equals(NOT_FOUND)) {
				return NOT_FOUND;
			} 
			// After the NOT_FOUND return above, this condition is always true.
			if (false == result.equals(NOT_FOUND)) {

				currentRow = result.getRow();
				currentCol = result.getCol();

				found = searchLogic(currentRow, currentCol, table, matchCase, matchWholeWord, searchFor);
				cellRenderer = table.getCellRenderer(currentRow, currentCol);

				// a cell that doesn't match or whose renderer is JCheckBox is not
				// highlighted, continue with the next one
				if ((null != cellRenderer && (cellRenderer instanceof JCheckBox)) || !found) {
					continue;
				}
				
				return new SearchCellValue(currentRow, currentCol);
			}
		}
	}

	/**
	 * Checks whether the given cell satisfies the match case and match whole word criterion.
	 */
	private static boolean searchLogic(int currentRow, int currentCol, JTable table,
			boolean matchCase, boolean matchWholeWord, String searchFor) {
		// Rows are used as given, but the view column is converted to the model index so that
		// moved columns read the right value; row order is not converted.
		String content = null;

		try {
			try {
				// With neither option set the stored position is accepted without reading the
				// cell, because the stored matches were already found by a case-insensitive
				// substring test.
				if (false == matchCase && false == matchWholeWord) {
					return true;
				}
				int modelCol = table.convertColumnIndexToModel(currentCol);
				Object object = table.getModel().getValueAt(currentRow, modelCol);

				// if null, continue to consider the next cell
				if (null == object) {
					// A null cell counts as no match, so the caller moves on to the next stored
					// position.
					return false;
				}

				// For tree cells only the last path component is compared, the same text the
				// populating search used.
				if (object instanceof TreePath) {
					content = ((TreePath) object).getLastPathComponent().toString();
				} else if (object instanceof String) {
					content = (String) object;
				} else {
					content = object.toString();
				}
				// Whole-word takes priority: with both options set, the entire content must equal
				// searchFor with case; with matchWholeWord alone, case is ignored.
				if (matchWholeWord) {
					if (performSearchMatchEntireCellContents(searchFor, content, matchCase)) {
						return true;
					}
					return false;
				} else if (matchCase) {
					if (!performSearch(content, searchFor, matchCase, false)) {
						return false;
					}
					return true;

				}
			} catch (Exception ex) {
				// Any runtime failure, such as an index out of range after the model changed, is
				// wrapped and then logged below, and the cell counts as no match.
				throw new ImapClientException(ex.getMessage());
			}
		} catch (ImapClientException ex) {
			LOGGER.error("while searching Exception occured");
		}
		// Reached after a logged exception; the method has already returned on every other path.
		return false;
	}

	/**
	 * Any direction other than DIRECTION_UP or DIRECTION_DOWN yields NOT_FOUND without touching
	 * findCommand.
	 */
	private static SearchCellValue getDataFromMemory(SearchCommand findCommand, SearchCellValue currentPosition, int direction) {
		if (direction == DIRECTION_DOWN) {
			return findCommand.getNextPosition(currentPosition);

		} else if (direction == DIRECTION_UP) {
			return findCommand.getPreviousPosition(currentPosition);
		}
		return NOT_FOUND;
	}

	/**
	 * This method performs the actual search. It checks whether the <code>searchFor</code> is present
	 * as a substring of <code>content</code>, ignoring case. If <code>matchCase</code> is set, the found
	 * substring must also literally equal <code>searchFor</code>.
	 * 
	 * @param content the content in one of the column cells against which the search should be performed.
	 * @param searchFor the substring that is to be searched in <code>content</code>
	 * @param matchCase tells whether the search should be case sensitive or not.
	 * @param matchWholeWord not used by this method.
	 * @return <code>true</code> if match is found else <code>false</code> .
	 */
	private static boolean performSearch(String content, String searchFor, boolean matchCase, boolean matchWholeWord) {

		String subString = null;

		// Negative when searchFor is longer than content, so the loop below does not run and the
		// result is false; for example, content "ab" and searchFor "abc" give -1.
		int searchEnd = content.length() - searchFor.length();

		// Each window has the length of searchFor; for example, content "Alarm" and searchFor "ar"
		// test "Al", "la", "ar" and "rm", with i from 0 to 3.
		for (int i = 0; i <= searchEnd; i++) {

			subString = content.substring(i, i + searchFor.length());
			// A case-insensitive hit with matchCase set does not end the search, so a later window
			// can still match exactly; for example, "AR ar" with searchFor "ar".
			if (ResourceUtil.areEqualsIgnoreCase(subString, searchFor)) {
				if (!matchCase) {
					// no more checking is required. We surely have our match
					return true;
				} else {
					// subString should literally match searchFor
					if (isMatchCaseSearch(searchFor, subString)) {
						return true;
					}

				}
			}
		}
		return false;
	}

	/**
	 * Method to chk the match case search
	 */
	private static boolean isMatchCaseSearch(String searchFor, String comparingString) {
		if (searchFor.equals(comparingString)) {
			return true;
		}
		return false;
	}

	/**
	 * In this case no substring search is performed, but the whole word is compared, that is if two equal length strings
	 * compared for inequality or equality.
	 */
	private static boolean performSearchMatchEntireCellContents(String searchFor, String content, boolean matchCase) {

		// The case-insensitive comparison runs first; when it succeeds, the exact-case test runs
		// only if matchCase is set.
		if (ResourceUtil.areEqualsIgnoreCase(searchFor, content)) {
			if (matchCase) {
				if (!isMatchCaseSearch(searchFor, content)) {

					return false;
				}
			}
			//String ignore case search is over.
			if (false == isMatchEntireCellContents(searchFor, content)) {

				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Check whether the length of the search string and content are equal
	 */
	private static boolean isMatchEntireCellContents(String searchFor, String content) {
		if (searchFor.length() == content.length()) {
			return true;
		}
		return false;
	}

	/**
	 * Helper method to search the matching string through the table, and populate a SearchCommand object with the
	 * indices of all the matches it finds. For TreePath values the last path component is searched.
	 * 
	 * @param findCommand the entity that is to be updated upon each occurrence of the match
	 * @param searchFor the string that should be matched with the table cell values.
	 * @param table the JTable to search in.
	 * @param currentPosition the current position from which search should be performed. Following rows and columns after this
	 *            are to be considered only.
	 */
	static void searchMatchingString(SearchCommand findCommand, String searchFor, JTable table,
			SearchCellValue currentPosition) {

		String content = null;
		TableModel model = table.getModel();
		int rowCount = model.getRowCount();
		// The column count comes from the view and the row count from the model; columns are
		// converted to the model index, but rows are used as given.
		int colCount = table.getColumnCount();
		int currentRow = currentPosition.getRow();
		int currentCol = currentPosition.getCol();
		String subStr = null;
		// The search starts at currentPosition's column only in its first row; after each row
		// currentCol is reset to 0, so later rows are scanned from column 0.
		for (int row = currentRow; row < rowCount; row++) {

			for (int col = currentCol; col < colCount; col++) {

				try {
					try {
						int modelCol = table.convertColumnIndexToModel(col);
						Object modelValueObj = model.getValueAt(row, modelCol);
						if (null != modelValueObj) {

							if (modelValueObj instanceof TreePath) {
								content = ((TreePath) modelValueObj).getLastPathComponent().toString();
							} else if (modelValueObj instanceof String) {
								content = (String) modelValueObj;
							} else {
								content = modelValueObj.toString();
							}

							// With an empty searchFor every cell that is not null matches at i =
							// 0.
							int searchEnd = content.length() - searchFor.length();

							for (int i = 0; i <= searchEnd; i++) {

								subStr = content.substring(i, i + searchFor.length());
								if (ResourceUtil.areEqualsIgnoreCase(subStr, searchFor)) {
									// Each cell is added at most once, because the loop stops at
									// its first match, and positions are added in row-major order
									// starting from currentPosition.
									findCommand.addData(new SearchCellValue(row, col));
									break;
								}
							}
						}
					} catch (Exception ex) {
						// The exception is wrapped and then logged, so one failing cell is skipped
						// and the scan goes on with the next cell.
						throw new ImapClientException(ex);

					}
				} catch (ImapClientException ex) {

					LOGGER.error("while searching Exception occured" + ex);

				}

			}
			currentCol = 0;
		}
	}
	
	/**
	 * Searches the rows from <code>currentRow</code> to <code>lastRow</code> for cells containing
	 * <code>searchFor</code>, ignoring case, and adds each match to <code>findCommand</code>.
	 * Excluded, hidden and password columns are skipped.
	 * 
	 * @return the row index of every match found
	 */
	static List<Integer> searchMatchingStringWithCount(SearchCommand findCommand, String searchFor, JTable table,
			int currentRow, int lastRow) {
		// lastRow is inclusive, and the scan is also bounded by the model's row count, so a
		// lastRow past the end is cut short.
		LOGGER.debug("started populates data from: " + currentRow + ":to" + lastRow);

		// The list holds one entry per matching cell, so a row with matches in two columns appears
		// twice.
		List<Integer> matches = new ArrayList<Integer>(10);
		String content = null;
		TableModel model = table.getModel();
		int tableLength = model.getRowCount();
		int colCount = table.getColumnCount();
		String subString = null;
		// The excluded indexes are compared with view column indexes, not model indexes.
		int [] excludeCol = findCommand.getExcludeCol();
		for (int row = currentRow ; row <= lastRow && row < tableLength; row++) {
			for (int col = 0; col < colCount; col++) {
				try {
					try {
						// need to convert the cell value w.r.t the model index,
						// because of column sorting
						int modelCol = table.convertColumnIndexToModel(col);
						
						if(null != excludeCol && excludeCol.length > 0) {
							boolean isExlude = false;
							for(int i =0; i < excludeCol.length; i++) {
								if(excludeCol[i] == col) {
									isExlude = true;
									break;
								}
							}
							
							if(isExlude) {
								// This continue moves on to the next column and leaves the try;
								// cells skipped this way are not logged.
								continue;
							}
						}
						//Fetch the shown columns data alone.
						if(table.getColumnModel().getColumn(col).getWidth() > 0) {
							Object obj = model.getValueAt(row, modelCol);
							if (null == obj) {
								continue;
							}
							// Password field values are never searched, so their text cannot show
							// up as a match.
							if(obj instanceof InmLengthLimitPasswordField) {
								continue;
							}
							if (obj instanceof TreePath) {
								content = ((TreePath) obj).getLastPathComponent().toString();
							} else if (obj instanceof String) {
								content = (String) obj;
							} else {
								content = obj.toString();
							}
							int searchEnd = content.length() - searchFor.length();
							for (int i = 0; i <= searchEnd; i++) {
								subString = content.substring(i, i + searchFor.length());
								if (ResourceUtil.areEqualsIgnoreCase(subString, searchFor)) {
									findCommand.addData(new SearchCellValue(row, col));
									matches.add(row);
									break;
								}
							}
						}
					} catch (Exception ex) {
						throw new ImapClientException(ex);
					}
				} catch (ImapClientException ex) {
					LOGGER.error("while searching Exception occured" + ex);
				}
			}
		}
		return matches;
	}
}
