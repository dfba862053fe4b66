package com.beldatra.iview.templates.print;

import javax.print.DocFlavor;

/**
 * Abstracted Engine for Loading a file and generating the printable object.
 */
/*default*/ interface ScriptObject {

    /**
     * the document flavor for the printData
     * 
     * @return the document flavor
     */
    DocFlavor getDocFlavor();

    /**
     * print data for the printer of printerJob
     * 
     * @return the print data
     */
    Object getPrintData();
}
