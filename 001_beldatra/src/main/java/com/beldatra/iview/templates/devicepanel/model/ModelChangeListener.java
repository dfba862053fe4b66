package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelItem;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyComponent;

import java.util.EventListener;

/**
 * Listener for changes in the device panel model. The parent arrays hold the items whose data
 * changed.
 */
public interface ModelChangeListener extends EventListener {
    
    /**
     * 温度发生变化时调用此方法
     * @param parent DevicePanelItem[]
     */
    public void temperatureChanged(DevicePanelItem[] parent);
    
    /**
     * 状态发生变化时调用此方法
     * @param parent DevicePanelItem[]
     */
    public void stateChanged(DevicePanelItem[] parent);
    
    /**
     * 进度信息发生变化时调用此方法
     * @param parent DevicePanelItem[]
     */
    public void progressChanged(DevicePanelItem[] parent);
    
    /**
     * 告警发生变化时调用此方法
     * @param parent DevicePanelItem[]
     */
    public void alarmChanged(DevicePanelItem[] parent);
    /**
     * 告警颜色发生变化时调用此方法
     */
    public void alarmColorChanged();
    
    /**
     * 状态颜色发生变化时调用此方法
     */
    public void stateColorChanged(int[] stateValue);
    
    /**
     * 模型发生变化时调用此方法
     * @param added DevicePanelComponent
     * @param addedTo EmptyComponent
     */
    public void componentAdded(DevicePanelComponent added, EmptyComponent addedTo);

    /**
     * 模型发生变化时调用此方法
     * @param removed DevicePanelComponent
     * @param removeFrom EmptyComponent
     */
    public void componentRemoved(DevicePanelComponent removed, EmptyComponent removeFrom);

    /**
     * 告警图标发生变化时调用此方法
     * @param parent DevicePanelItem[]
     */
    public void userIconsAdded(DevicePanelItem[] parent);
    /**
     * 告警图标发生变化时调用此方法
     * @param parent DevicePanelItem[]
     */
    public void userIconsRemoved(DevicePanelItem[] parent);
    
    /**
     * 模型发生变化时调用此方法
     * @param visibilityChanged DevicePanelComponent
     */
    public void componentVisibiltyChanged(DevicePanelComponent visibilityChanged);
    
    
    /**
     * 模型发生变化时调用此方法
     */
    public void modelChanged();
    
}
