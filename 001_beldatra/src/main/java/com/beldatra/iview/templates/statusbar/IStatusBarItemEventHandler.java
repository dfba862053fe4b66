package com.beldatra.iview.templates.statusbar;

import java.awt.event.MouseEvent;

/**
 * Этот интерфейс используется для объектов,
 * отвечающих за StatusBarItem event.
 */
public interface IStatusBarItemEventHandler {

    /**
     * Щелчок.
     * @param evt мышиный event
     */
    void mouseClickedAction(final MouseEvent evt);

    /**
     * Нажатие.
     * @param evt мышиный event
     */
    void mousePressedAction(final MouseEvent evt);

    /**
     * Отпустить.
     * @param evt мышиный event
     */
    void mouseReleasedAction(final MouseEvent evt);

    /**
     * Enter.
     * @param evt мышиный event
     */
    void mouseEnteredAction(final MouseEvent evt);
}
