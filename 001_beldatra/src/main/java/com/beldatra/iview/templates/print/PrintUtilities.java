/*
 * Stores a single static PrintService; each add replaces the last, and get returns null before any
 * add.
 */
package com.beldatra.iview.templates.print;

import javax.print.PrintService;

public class PrintUtilities {
    private static PrintService webPrintService = null;

    public static void addWebPrintService(PrintService printService) {
        webPrintService = printService;
    }

    public static PrintService getWebPrintService() {
        return webPrintService;
    }
}
