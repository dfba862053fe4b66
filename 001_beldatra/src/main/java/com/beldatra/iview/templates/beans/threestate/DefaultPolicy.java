package com.beldatra.iview.templates.beans.threestate;

/**
 * 三方选择框默认的项状态变化策略。
 * <p>
 * 项状态转换的默认顺序（对于左键点击）：<br>
 * 未选状态  →  选中状态  →  不选状态  →  未选状态  ......
 * </p>
 * @see ItemState
 * @see ThreeStateCombo
 */
public class DefaultPolicy implements StateChangePolicy {

    /**
     * The default states of the three-state combobox item.
     */
    private ItemState[] itemStates = new ItemState[4];
    
    /**
     * Constructs the three-state combobox default policy.
     */
    public DefaultPolicy() {
        // Slot 3 repeats the first state so next() can return itemStates[i + 1] without wrapping;
        // the cycle is original, selected, unselected, original.
        itemStates[0] = ItemState.ORIGINAL_STATE;
        itemStates[1] = ItemState.SELECTED_STATE;
        itemStates[2] = ItemState.UNSELECTED_STATE;
        itemStates[3] = ItemState.ORIGINAL_STATE; // considering looping
    }

    /**
     * Returns the next state.
     * 
     * @param current the current state
     * @return the next state
     * @see StateChangePolicy#next(ItemState)
     */
    public ItemState next(ItemState current) {
        int i = 0;
        for (; i < 3; i++) {
            if (current == itemStates[i]) {
                break;
            }
        }
        // A state not found in slots 0..2 leaves i at 3, so any unknown or null state maps to
        // index 4 and throws ArrayIndexOutOfBoundsException.
        return itemStates[i + 1];
    }

}
