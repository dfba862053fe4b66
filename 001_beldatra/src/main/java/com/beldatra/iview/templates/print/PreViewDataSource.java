/*
 * Declares the source of preview page data and printing, plus one shared ServerBreak exception.
 */
package com.beldatra.iview.templates.print;

import java.util.Collection;

/**
 * 
 * the preview data supply interface
 * 
 */
public  interface PreViewDataSource {
	/**
	 * Interface fields are implicitly static and final, so every implementer sees this one
	 * instance.
	 */
	public RuntimeException SERVER_BREAK = new ServerBreak() ;
	
	public Collection getPreviewPageData(int endPage, int pageIndex)  ;
	
	public static class ServerBreak extends RuntimeException{
		private static final long serialVersionUID = 1L;

		public ServerBreak(){
			super() ;
		}
	}
	
	//print the data
	public void print() ;
}
