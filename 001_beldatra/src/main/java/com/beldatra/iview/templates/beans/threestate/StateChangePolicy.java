package com.beldatra.iview.templates.beans.threestate;

/**
 * 三方选择框项状态变更接口。
 * <p>
 * 应用该接口实现对第三方选择框的项状态变化策略和预定状态的转变，即于用户点击项显示框时，显示预定状态。
 * </p>
 * @see ThreeStateCombo
 */
public interface StateChangePolicy {
    /**
     * Returns the next state.
     * 
     * @param current the current selected state
     * @return the next state
     * @see ItemState
     */
    public ItemState next(ItemState current);

}
