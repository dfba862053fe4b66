/*
 * Wraps an HTML file so it can be printed as text/html read through a Reader. getPrintData opens a
 * new buffered reader on the file each time it is called, or returns null if the file cannot be
 * opened.
 */
package com.beldatra.iview.templates.print;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;

import javax.print.DocFlavor;

/**
 *  The  html  package
 */
final class HtmlScriptObject implements  ScriptObject {
       
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ScriptObject.class,"IVIEW");

    
    
    private File htmlFile = null;
    
    HtmlScriptObject(File htmlFile){
    	this.htmlFile = htmlFile; 
    }
    
    public DocFlavor getDocFlavor() {
        return DocFlavor.READER.TEXT_HTML ;
    }

    /**
     * The returned reader is not closed here, so the caller owns it and must close it.
     */
    public Object getPrintData() {
    	
    	Reader readerPrintData = null ; 
    	try {
			readerPrintData = new BufferedReader( new FileReader(htmlFile)) ;
		} catch (FileNotFoundException e) {
			// A missing file is only logged at trace level, and null is then returned.
			LOGGER.trace(e.getMessage(), e) ;
		}
    	
        return readerPrintData ;
    }

    

   
}
