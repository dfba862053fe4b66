/*
 * Builds a menu entry that erases all text in one given text component when chosen. The
 * constructors set the label, mnemonic and name, and register a private listener that keeps the
 * component and clears it on each action event.
 */
package com.beldatra.iview.templates.textmenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

/**
 * 用来清空文本区域内容的菜单项
 * 
 * 
 */
public class ClearMenuItem extends JMenuItem {

    /**
     * 序列化版本 UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param textComponent
     *            被操作的文本域 不能为空
     */
    public ClearMenuItem(JTextComponent textComponent) {
        // Takes its label from the resource key TextMenuHandler_Clear and uses 'R' as the default
        // mnemonic.
        this(ResUtil.getString("TextMenuHandler_Clear"), 'R', textComponent);
    }

    /**
     * @param text
     *            菜单显示文字
     * @param mnemonic
     *            助记符
     * @param textComponent
     *            被操作的文本域 不能为空
     */
    public ClearMenuItem(String text, char mnemonic, JTextComponent textComponent) {
        super(text);
        // A null component is rejected here, at construction, so the listener never has to check
        // it before clearing.
        if (textComponent == null) {
            throw new IllegalArgumentException(
                "init ClearMenuItem failed: textComponent is null.");
        }
        setMnemonic(mnemonic);
        addActionListener(new ClearActionListener(textComponent));
        // The component name stays the same even when a custom label is passed in.
        setName("TextMenuHandler_Clear");
    }

    /**
     * 监听此MenuItem的ActionEvent事件
     */
    private final class ClearActionListener implements ActionListener {
        /**
         * 此MenuItem监听的文本域
         */
        private JTextComponent textComponent = null;

        /**
         * @param textComponent
         *            被操作的文本域
         */
        public ClearActionListener(JTextComponent textComponent) {
            this.textComponent = textComponent;
        }

        /**
         * 当菜单点击时，清空被操作的文本域
         */
        public void actionPerformed(ActionEvent e) {
            // Replaces the entire content, not just any selected part.
            textComponent.setText("");
        }
    }
}
