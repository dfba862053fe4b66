package com.beldatra.iview.templates.statusbar;

/**
 * Класс для контроля и измения модели data в status bar item.
 */
public interface IModelChangeListener {
    /**Обновление модели. **/
    void modelChanged();
}
