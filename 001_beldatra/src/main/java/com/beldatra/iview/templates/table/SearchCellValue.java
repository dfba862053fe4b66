package com.beldatra.iview.templates.table;

/**
 * Position of a table cell found by a search: row and column. Two values are equal when both
 * match.
 */
public class SearchCellValue {

  private final int row;

  private final int col;

  /**
   * @param row the row index
   * @param col the column index
   */
  public SearchCellValue(int row, int col) {
    this.row = row;
    this.col = col;
  }

  /**
   * @return the row index
   */
  public int getRow() {
    return row;
  }

  /**
   * @return the column index
   */
  public int getCol() {
    return col;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Null and other types are unequal.
    if (!(obj instanceof SearchCellValue)) {
      return false;
    }
    SearchCellValue other = (SearchCellValue) obj;
    return row == other.row && col == other.col;
  }

  @Override
  public int hashCode() {
    // Equal cells give equal hashes, e.g. (1, 2) gives 33. Different cells can collide: (0, 31)
    // and (1, 0) both give 31.
    return 31 * row + col;
  }

  @Override
  public String toString() {
    return "(" + row + ", " + col + ")";
  }
}
