package com.beldatra.iview.templates.statusbar;

import javax.swing.BoundedRangeModel;

/**
 * Класс StopCommand организует операцию остановки для waitingframe.
 */
public interface IStopCommand {
    /**
     * Call if you want to stop the action that the waiting frame represents.
     */
    void stop();
    /**
     * gets the model of the progress indicator.
     * @return Объект.
     * @see javax.swing.BoundedRangeModel
     */
    BoundedRangeModel getModel();
}
