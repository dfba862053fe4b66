package com.beldatra.iview.framework.windowmanagement.welcomepage.exception;

/**
 * <p>
 * <strong>This class should used to throw the exception when there has an exception on button info operation.</strong>
 * </p>
 */
public class ButtonInfoException extends Exception{
    
    /**
     * Generated serial version id.
     * 
     */
    private static final long serialVersionUID = 5324433031605038029L;

    /**
     * <p>
     * Construct this class.
     * </p>
     * 
     * @param error
     *            Error message of this exception.
     */
    public ButtonInfoException(String error) {
        // Carries only a message; no cause is chained.
        super(error);
    }
}
