package com.beldatra.iview.templates.table;

public interface SearchStrategy {

  boolean isReachesEntireTable();

  int initSearchRows();

  boolean isReachesHome();

  int getStartRow();

  int getTableRowCount();

  boolean isSearchCompleteTable();

  boolean isReachesEnd();

  /**
   * Gets the start row and last row indices to search as an array.
   */
  int[] getStartAndEndRowIndices(int row);

  /**
   * Returns -1 when no further page is left; populatesData stops on that value.
   */
  int getNextPageRow();

  void searchMatchesForNextPage(String searchFor, int row);

  void handleNoCase(String searchFor);

  void initializeRows();

  void populateAndFindMatch(String searchFor);

}
