package com.beldatra.iview.templates.print;

/**
 * A save/print output that reports when writing is finished and gives its format calculator.
 */
public interface SavePrintable {
    /**
     * Whether the output is finished.
     * @return true if finished
     */
    public boolean isOver();
    /**
     * Sets the status for data of tree .
     * @param over the status of over
     */
    public void setDataOver(boolean over);
    /**
     * Gets format calculator .
     * @return Format Calculator
     */
    public FormatCalculator getFormatCalculator();    
}// end of SavePrintable interface class
