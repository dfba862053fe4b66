package com.beldatra.iview.util.exutils;

import com.beldatra.iview.util.IviewTimer;

/**
 * <p>Title: IviewTimerNullImp</p>
 * <p>Description: NullObject mode, do nothing.</p>
 */
public class IviewTimerNullImp implements IviewTimer
{
    /**
     * Singleton instance.
     */
    private static volatile IviewTimerNullImp instance = null;
    
    /**
     * Get single instance.
     * 
     * @return single instance.
     */
    public static IviewTimerNullImp getInsance() {
        // The field is volatile, so the double-checked creation never shows a half-built instance
        // to other threads.
        if(null == instance) {
            synchronized(IviewTimerNullImp.class) {
                if(null == instance) {
                    instance = new IviewTimerNullImp();
                }
            }
        }
        return instance;
    }
    
	/**
	 * @inheritDoc
	 */
	public void logTime(String operateName) {
		//Do nothing.
	}

	/**
	 * @inheritDoc
	 */
	public void resetTime(String operateName) {
		//Do nothing.
	}

	/**
	 * @inheritDoc
	 */
	public void endTime(String operateName) {
		//Do nothing.
	}
	
}
