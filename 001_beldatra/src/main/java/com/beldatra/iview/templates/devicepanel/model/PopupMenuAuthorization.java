package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;

import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

/**
 * 授权，根据两个参数，通过对componentType中popupMenuString相对应的菜单项进行筛选，确定JPopupMenu
 */
public interface PopupMenuAuthorization {
    
    //根据两个参数的类型和内容过滤可用的popupmenu授权
    public JPopupMenu authorizePopupMenu(JPopupMenu menu, ActionListener actionListener, DevicePanelComponent component);

}
