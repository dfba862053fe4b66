package com.beldatra.iview.templates.print;

import java.util.Vector;

/**
 *	return data get and retrive data from .
 *	Iview server
 */
public interface IDataModel {
	
	/**
	 * 
	 * @param startIdx  the index in all pages
	 * @param endIdx	the index in all pages ,
	 * 					[0,1]means: only get the Vector
	 * 								in page 0
	 * @return the vectory where part of total data. and the 
	 * 	       vector index is page number.
	 * null means :wrong for want getted Page
	 */
	Vector getData(int startIdx, int endIdx) ;
	
	/**
	 * 
	 * @return the count of the data set 
	 */
	int getTotalCount() ;
	
	/**
	 *	
	 * @return the rows in one page 
	 */
	int getPageSize();
	
	
}
