package com.beldatra.iview.framework;

import com.beldatra.iview.util.CommonUtil;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * ProgressPanel
 */ 
public class ProgressPanel extends JPanel implements IProgressPanel {

    private static final long serialVersionUID = 1L;

    private JProgressBar progressBar = new JProgressBar();

    private int incrementSteps = 1;

    private int iMaxValue = 10;

    private int currentValue = 0;

    /**
     * -1 marks not yet read; the value is cached for the JVM after first use.
     */
    private static int preLoadingTime = -1;

    private static int cleanTime = -1;

    public ProgressPanel() {
        super();
        progressBar.setStringPainted(true);
        setLayout(new BorderLayout());
        add(progressBar, BorderLayout.CENTER);
    }

    /**
     * set value.
     * 
     * @param value
     */
    public void setCurrentValue(final int value) {
        // The bar updates on the event thread later, so this is safe to call from loader threads;
        // currentValue is not changed here.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                progressBar.setValue(value);
            }
        });
    }

    /**
     * get value.
     * 
     * @return int
     */
    public int getCurrentValue() {
        return currentValue;
    }

    /**
     * increase value.
     * 
     * @param units
     */
    public synchronized void incrementValue(int units) {
        // Example: step 2 and units 3 add 6; the value is not clamped to the maximum.
        currentValue += (incrementSteps * units);
        setCurrentValue(currentValue);
    }

    /**
     * set max value.
     * 
     * @param value
     */
    public void setMaxValue(int value) {
        iMaxValue = value;
        progressBar.setMaximum(iMaxValue);
    }

    /**
     * get max value.
     * 
     * @return int
     */
    public int getMaxValue() {
        return iMaxValue;
    }

    /**
     * set increment steps.
     * 
     * @param steps
     */
    public void setIncrementSteps(int steps) {
        incrementSteps = steps;
    }

    /**
     * get increment steps.
     * 
     * @return int
     */
    public int getIncrementSteps() {
        return incrementSteps;
    }

    /**
     * set the progress bar to mode indeterminate.
     */
    public void setIndeterminate() {
        progressBar.setIndeterminate(true);
        progressBar.setStringPainted(false);
    }

    /**
     * Get the rate of preloading.
     * 
     * @return the rate value, e.g. 20(0.2 * 100).
     */
    public static int getPreLoadingTime() {
        if (preLoadingTime > -1) {
            return preLoadingTime;
        }
        String preLoadVal = System.getProperty("iview.preload.ratio", "0");
        // Ratio scaled to percent and truncated, e.g. "0.25" gives 25. A negative ratio stays
        // negative and is not cached, so it is re-read each call.
        preLoadingTime = (int) (CommonUtil.parseDouble(preLoadVal) * 100);
        return preLoadingTime;
    }

    /**
     * Get the rate for parsing bean.
     * 
     * @return the rate of loading, e.g. 70(100 - 0.3 * 100).
     */
    public static int getLoadTime() {
        // Remainder of 100 percent, e.g. pre 20 and clean 10 give 70; it can go negative when the
        // sum exceeds 100.
        return 100 - (getPreLoadingTime() + getCleanTime());
    }

    /**
     * Get the rate for cleaning data.
     * 
     * @return the rate of loading, e.g. 10(0.1*100).
     */
    public static int getCleanTime() {
        if (cleanTime > -1) {
            return cleanTime;
        }
        String cleanVal = System.getProperty("iview.postload.ratio", "0");
        cleanTime = (int) (CommonUtil.parseDouble(cleanVal) * 100);
        return cleanTime;
    }

    /**
     * Judge whether the smooth loading interface is enabled.<br>
     * 
     * @return boolean,
     * [true] means there is preloading and cleaning procedures, [false] vice versa.
     */
    public static boolean isSmoothLoadingEnabled() {
        // Enabled only if at least one property is set, neither percent is negative, and their sum
        // is at most 100.
        boolean isSmoothLoad = System.getProperty("iview.preload.ratio") != null
                || System.getProperty("iview.postload.ratio") != null;
        if (isSmoothLoad) {
            int preLoadTime = getPreLoadingTime();
            int postLoadTime = getCleanTime();
            if (preLoadTime < 0 || postLoadTime < 0) { // Check if the preLoadTime or the
                // postLoadTime is illegal.
                isSmoothLoad = false;
            } else {
                isSmoothLoad = preLoadTime + postLoadTime <= 100;
            }
        }
        return isSmoothLoad;
    }

}
