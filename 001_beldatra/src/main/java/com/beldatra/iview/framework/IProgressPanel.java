/*
 * Progress bar contract: current and maximum values, increments scaled by a step count, and an
 * indeterminate mode.
 */
package com.beldatra.iview.framework;

/**
 * IProgressPanel
 * 
 * <b>Class used to progress bar.</b><br>
 */

public interface IProgressPanel {
	
    void setCurrentValue(int value);

    int getCurrentValue();

    void incrementValue(int units);

    void setMaxValue(int maxValue);

    int getMaxValue();

    void setIncrementSteps(int steps);

    int getIncrementSteps();

    void setIndeterminate();
}
