/*
 * A progress panel that keeps no state: every getter returns 0 and every setter or increment does
 * nothing, so callers can report progress when nothing is displayed.
 */
package com.beldatra.iview.framework;

class CmdProgressPanel implements IProgressPanel {

    public int getCurrentValue() {
        return 0;
    }

    public int getIncrementSteps() {
        return 0;
    }

    public int getMaxValue() {
        return 0;
    }

    public void incrementValue(int predicateValue) {

    }

    public void setCurrentValue(int value) {

    }

    public void setIncrementSteps(int incrementSteps) {

    }

    public void setIndeterminate() {

    }

    public void setMaxValue(int maxValue) {

    }

}
