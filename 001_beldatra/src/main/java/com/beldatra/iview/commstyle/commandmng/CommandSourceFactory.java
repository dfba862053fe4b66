package com.beldatra.iview.commstyle.commandmng;

import javax.swing.AbstractButton;

/**
 * 命令发起者工厂
 */
public interface CommandSourceFactory
{
    /**
     * 
     * 创建命令发起者
     * @param button 真实的产生事件的目标对象
     * @return CommandSource 命令发起者
     */
    CommandSource newCommandSource(AbstractButton button);
}
