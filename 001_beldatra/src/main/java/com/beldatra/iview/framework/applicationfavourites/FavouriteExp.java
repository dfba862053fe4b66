package com.beldatra.iview.framework.applicationfavourites;

/**
 * Checked failure of a favourite operation; the reason is kept in its own field rather than in the
 * Exception message.
 */
public final class FavouriteExp extends Exception{
    
    /**
     * The serial version uid.
     */
    private static final long serialVersionUID = 1L;

    /**
     * the reason of the exception.
     */
    private String msg = null;
    
    /**
     * The Favourite exception constructor.
     *
     */
    public FavouriteExp(final String string) {
        this.setMsg(string);
    }
    /**
     * Set the message string.
     * @param msg [T] message string.
     *         
     */
    public void setMsg(final String msg) {
        this.msg = msg;
    }
    
    /**
     * Get the message string.
     * @return String
     */
    public String getMsg() {
        return this.msg;
    }

}
