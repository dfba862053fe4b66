package com.beldatra.iview.templates.statusbar;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;

/**
 * class описывает свойства текста.
 */
public class MessageStyleInfo {
    /**Шрифт.*/
    public Font messageFont;
    /**Цвет.*/
    public Color messageColor;
    /**Иконка.*/
    public Icon messageIcon;
    /**Мерцает.*/
    public boolean bFlash;
    /**Расположение.*/
    public int iLayout;

    /**Пустой конструктор.*/
    public MessageStyleInfo() {

    }

    /**
     * Конструктор.
     * @param msgIcon Иконка.
     * @param msgColor Цвет шрифта.
     * @param msgFont Шрифт.
     * @param flash Мерцает.
     * @param layOut Расположение.
     */
    public MessageStyleInfo(final Icon msgIcon, final Color msgColor, final Font msgFont, final boolean flash, final int layOut) {
        // Stores the given references as they are; no field is checked for null.
        messageIcon = msgIcon;
        messageColor = msgColor;
        messageFont = msgFont;
        // The flag and layout value are only stored here; how they are applied depends on the code
        // that reads them.
        bFlash = flash;
        iLayout = layOut;
    }
}
