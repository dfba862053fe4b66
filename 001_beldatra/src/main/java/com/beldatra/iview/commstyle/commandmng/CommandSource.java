/*
 * Links a Swing button to the command manager by listening for the button's action events and
 * handing each one, with this object as the source, to CommandManager.invoke. It also carries an
 * optional ICommandProcessor and disables the button when CommandManager's authority check rejects
 * it.
 */
package com.beldatra.iview.commstyle.commandmng;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.AbstractButton;

/**
 * 命令发起者
 */
public class CommandSource implements ActionListener
{
    protected AbstractButton button = null; // 按键

    // 调用命令的对象
    private ICommandProcessor commandProcessor = null;

    /**
     * 
     * 返回命令按键
     *
     * @return AbstractButton 按键
     */
    public AbstractButton getButton()
    {
        return this.button;
    }

    /**
     * 构造函数
     * @param b 关联某个按钮
     */
    public CommandSource(AbstractButton b)
    {
        super();
        this.button = b;
        // A button that already has an Action attached gets no listener, so its clicks never reach
        // this source.
        if (this.button != null && this.button.getAction() == null)
        {
            EventListener[] listens = button.getListeners(ActionListener.class);
            // Removing earlier CommandSource listeners leaves at most one such listener per
            // button, so one click is not invoked twice.
            for (int i = 0; i < listens.length; ++i)
            {
                if (listens[i] instanceof CommandSource)
                {
                    button.removeActionListener((ActionListener)listens[i]);
                }
            }
            this.button.addActionListener(this);
            // The authority check runs after registration; it can disable the button but never
            // enables it.
            this.setEnable();
        }
    }

    /**
     * 
     * 设置是否可用
     *
     */
    protected void setEnable()
    {
        if (!CommandManager.getInstance().checkAuthorityAction(this.button))
        {
            this.button.setEnabled(false);
        }
    }

    /**
     * 
     * 获取命令名称
     *
     * @return String 命令名称
     */
    public String getCommand()
    {
        return this.button.getActionCommand();
    }

    /**
     * 
     * 设置按键的使用状态
     *
     * @param b true 使用；false 否
     */
    public void setEnabled(boolean b)
    {
        if (!CommandManager.getInstance().checkAuthorityAction(this.button))
        {
            this.button.setEnabled(b);
        }

    }

    /**
     * 
     * 设置具体的处理命令的对象
     *
     * @param processor 处理具体命令的对象
     * @return boolean 是否设置成功
     */
    public boolean setCommandProcessor(ICommandProcessor processor)
    {
        this.commandProcessor = processor;
        // The processor is stored as given, null included, and the result is always true.
        return true;
    }

    /**
     * 
     * 获取具体的处理命令的对象
     *
     * @return ICommandProcessor 处理具体命令的对象
     */
    public ICommandProcessor getCommandProcessor()
    {
        return this.commandProcessor;
    }

    /**
     * 处理具体的命令
     */
    public void actionPerformed(ActionEvent evt)
    {
        CommandManager.getInstance().invoke(this, evt);
    }
}
