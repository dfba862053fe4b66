/*
 * Contract for a tree data source that the client reads in pages. Rows are flat indexes into the
 * current view and nodes are identified by string keys. Rows and keys convert both ways, and
 * expand, sort and refresh calls change the view. Several calls take a PageMapIndex. Printing has
 * its own row count, page loader and cleanup call. getId, close and refresh declare no checked
 * exceptions.
 */
package com.beldatra.iview.templates.pagingtree.csi;

import com.beldatra.iview.templates.pagingtree.client.PageMapIndex;

import java.util.List;

public interface ITreeService
{
	long getId();
	
	int getRowCount()throws Exception;
	
	int changeExpandState(int row, PageMapIndex pmi)throws Exception ;
	
	List<String> getKeys(int[] rowIndex) throws Exception;
	
	List<TreeViewNode> loadPage(int startRow, int endRow, PageMapIndex pmi) throws Exception;
	
	int loadByKey(String key, PageMapIndex pmi) throws Exception;
	
	int[] loadByKeys(String[] keys, PageMapIndex pmi) throws Exception;

    int getParentRow(int rowIndex) throws Exception;
    
    void close();
    
    void sort(String extentColName, boolean ascend) throws Exception;    
    
    void refresh(int row);
      
    List<TreeViewNode> getViewNodes(int[] rowIndex) throws Exception;
    
    /**
     * Takes any number of keys and returns one int per call result entry.
     */
    int[] getRows(String ... keys) throws Exception;
    
  //Methods for printing
    int initPrint()throws Exception;
    
	List<TreeViewNode> loadPrintPage(int startRow, int endRow)throws Exception;
	
	void clearPrintInfo() throws Exception;

	int showFirstChild(int row, boolean expand, PageMapIndex pmi) throws Exception;
	
	String getNextMatch(String prefix, int startRow) throws Exception;
}
