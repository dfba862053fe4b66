/*
 * Stand-in for a printer: a print service that writes each print job as a PostScript file
 * (job-1.ps, job-2.ps, ..., numbered on from the jobs already there) into the folder named by the
 * system property standin.printer.dir (default: printer-out in the working folder).
 * FilePrinterLookup registers it with javax.print.
 */
package com.beldatra.standin.printer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import sun.print.PSStreamPrintService;

/**
 * A print service that the JDK's printer job drives like a PostScript stream printer; each job
 * gets a file of its own.
 */
public class FilePrinter extends PSStreamPrintService
{
    /** Name shown in the print dialog. */
    public static final String NAME = "File Printer";

    private int jobCount;

    private OutputStream current;

    /** Creates the printer; no file is opened before the first job. */
    public FilePrinter()
    {
        // StreamPrintService would hand this stream out from getOutputStream; the override below
        // returns a job file instead.
        super(OutputStream.nullOutputStream());
    }

    /** The folder the jobs are written to. */
    public static File getOutputDirectory()
    {
        return new File(System.getProperty("standin.printer.dir", "printer-out"));
    }

    /** Called once at the start of each job: closes the previous job's file and opens the next. */
    @Override
    public synchronized OutputStream getOutputStream()
    {
        try
        {
            if (null != current)
            {
                current.close();
            }
            File dir = getOutputDirectory();
            dir.mkdirs();
            File job;
            do
            {
                job = new File(dir, "job-" + (++jobCount) + ".ps");
            }
            while (job.exists());
            current = new FileOutputStream(job);
            return current;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String getName()
    {
        return NAME;
    }

    @Override
    public String toString()
    {
        return NAME;
    }
}
