package com.beldatra.iview.templates.print;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 
 * 
 * support Mixed-style paper type print
 * such as print Landscape and Portrait type at
 * the same time,and support the so called
 * Mixed-style  Paper type ,this case , i have to 
 * wrap the pageFormat  and printable into one ,
 * prepare to let the printjob to make the wrap
 * printable to spooler  to print out.
 * in fact we supply the implement for java Pageable 
 * technology.
 * 
 * @see BookPage
 */
public class PageableTool  implements Pageable {

	private LinkedList bookPageLinkedList = new LinkedList();
        
    /**
     * The total is summed again on every call, so a PrintableTool section that reports a different
     * page count later changes the result.
     */
    public int getNumberOfPages() {
    	int totalPageCount = 0 ;
    	Iterator iterator = bookPageLinkedList.iterator();
    	BookPage bookPage = null; 
    	while(iterator.hasNext()){
    		bookPage = (BookPage) iterator.next() ;
    		totalPageCount+= bookPage.getPageCount();
    	}
        return totalPageCount;
    }
       
    public PageFormat getPageFormat(int pageIndex) {
    	BookPage bookPage = getBookPage(pageIndex) ;
        return bookPage.getPageFormat();
    }
       
    public Printable getPrintable(int pageIndex) {
    	BookPage bookPage = getBookPage(pageIndex) ;
        return bookPage.getPrintable();
    }

    
    /**
     * append another pageformat section to it.
     * @param  printable
     * @param pf
     * @param pageCount
     * 						the totalCount User want to print .
     * 						it is useful only when the printable 
     * 						do not implements PrintableTool
     */
    public void append(Printable printable,PageFormat pf, int pageCount) {
    	// Sections are printed in the order they are appended.
    	BookPage bookPage = new BookPage(printable ,pf , pageCount) ;
    	bookPageLinkedList.add(bookPage) ;
    }
    
    
    /**
     * page index start from 0
     * @param index
     * @return the section holding the given page
     */
    private BookPage getBookPage(int index){
    	//clamp the index into the valid page range
    	int pageIndex = index ;
    	// The index is clamped into [0, total-1], so an out-of-range request returns the first or
    	// last section instead of failing. With no pages at all, total-1 is -1 and the loop
    	// returns the last section, or null when the list is empty, which makes the getters fail.
    	int totalPageCount = getNumberOfPages() ;
    	if(pageIndex < 0) {
			pageIndex = 0 ;
		}else if(pageIndex >= totalPageCount) {
			pageIndex = totalPageCount - 1 ;
		}
    	
    	BookPage bookPage = null;
    	int summingPageCount  = 0 ;
    	Iterator iterator = bookPageLinkedList.iterator();
    	while(iterator.hasNext()){
    		bookPage = (BookPage) iterator.next() ;
    		summingPageCount += bookPage.getPageCount();
    		// Sections are matched by running total. For counts 3 and 2, index 4 gives 3 and then
    		// 5 > 4, so the second section is returned.
    		if(pageIndex < summingPageCount) {
				break ;
			}
    	}
    	return bookPage ;
    }
    
      
    /**
     * inner class for keep the paperformat and printabl details
     */
    private static class BookPage {
    	private Printable printable = null;
    	private PageFormat pageFormat = null ;
    	private int pageCount = 0 ;
    	
    	BookPage(Printable printable, PageFormat pageFormat, 
    				int pageCount){
    		this.printable = printable ;
    		this.pageFormat = pageFormat ;
    		//null do not have any page
    		if(null == printable){
    			this.pageCount = 0 ;
    		}else{
    			this.pageCount = pageCount ;
    		}
    	}
    	
    	final Printable getPrintable(){
    		return printable ;
    	}
    	
    	final PageFormat getPageFormat(){
    		return pageFormat ;
    	}
    	
    	final int getPageCount() {
    		// A PrintableTool reports its own count, so the pageCount passed in is ignored for it.
    		if(printable instanceof PrintableTool){
    			PrintableTool  printableTool = (PrintableTool) printable ;
    			return printableTool.getPageCount() ;
    		}
    		return pageCount ;
    	}
    }
}
