/*
 * Stand-in for a printer: makes the file-writing FilePrinter known to javax.print (registered in
 * META-INF/services/javax.print.PrintServiceLookup), as the default printer.
 */
package com.beldatra.standin.printer;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;

/**
 * Print service lookup that offers the one FilePrinter.
 */
public class FilePrinterLookup extends PrintServiceLookup
{
    private static final FilePrinter PRINTER = new FilePrinter();

    @Override
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes)
    {
        if ((null != flavor && !PRINTER.isDocFlavorSupported(flavor)) || !supports(attributes))
        {
            return new PrintService[0];
        }
        return new PrintService[] {PRINTER};
    }

    @Override
    public PrintService[] getPrintServices()
    {
        return new PrintService[] {PRINTER};
    }

    @Override
    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes)
    {
        return new MultiDocPrintService[0];
    }

    @Override
    public PrintService getDefaultPrintService()
    {
        return PRINTER;
    }

    /**
     * Checks only each attribute's category, not its value, so an unsupported value still yields
     * the printer; javax.print expects lookups to return only services that support the given
     * attributes themselves.
     */
    private static boolean supports(AttributeSet attributes)
    {
        if (null != attributes)
        {
            for (Attribute a : attributes.toArray())
            {
                if (!PRINTER.isAttributeCategorySupported(a.getCategory()))
                {
                    return false;
                }
            }
        }
        return true;
    }
}
