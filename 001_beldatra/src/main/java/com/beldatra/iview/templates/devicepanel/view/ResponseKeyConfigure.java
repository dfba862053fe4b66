package com.beldatra.iview.templates.devicepanel.view;

/**
 * 键盘响应配置接口
 */
@Deprecated
public interface ResponseKeyConfigure
{
    /**
     * 初始化键值配置关键字 返回初始化得到的键值配置关键字结构
     */
    @Deprecated
    KeyConfigure initKeyResponseConfigure();
}
