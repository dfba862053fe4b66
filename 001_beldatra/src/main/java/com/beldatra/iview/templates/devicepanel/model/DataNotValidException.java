/*
 * Checked exception for invalid device panel data. It carries an int category and, through one
 * constructor, the offending ComponentData and its parent tree node.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;

import javax.swing.tree.DefaultMutableTreeNode;

public class DataNotValidException extends Exception{
    
	private static final long serialVersionUID = 1L;
	
	/**
	 * Category codes are read back through getExceptionType; constructors without an explicit code
	 * use UNKNOWN_EXCEPTION.
	 */
	public static final int UNKNOWN_EXCEPTION = 0;
    
    public static final int NULL_EXCEPTION = 1;
    
    public static final int CHILDCOUNTNOTEQUAL_EXCEPTION = 2;
    
    public static final int NOT_SUPPORT_EXCEPTION = 3;

    private final int type;
    
    /**
     * Transient, so it is not serialized and reads back as null after deserialization.
     */
    private transient ComponentData cmpData = null;
    
    private DefaultMutableTreeNode parentNode = null;

    /**
     * 构造函数
     * @param msg String
     */
    public DataNotValidException(String msg) {
        super(msg);
        type = UNKNOWN_EXCEPTION;
    }
    
    public DataNotValidException(Exception e) {
        // Only the wrapped exception's toString text is kept as the message; the exception itself
        // is not set as the cause.
        super(e.toString());
        type = UNKNOWN_EXCEPTION;
    }
    
    public DataNotValidException(String msg, int excpType) {
        super(msg);
        this.type = excpType;
    }
    
    public DataNotValidException(Exception e, int excpType) {
        super(e.toString());
        this.type = excpType;
    }
    
    public DataNotValidException(String msg, ComponentData cmpData, DefaultMutableTreeNode parentNode) {
        super(msg);
        this.type = UNKNOWN_EXCEPTION;
        this.cmpData = cmpData;
        this.parentNode = parentNode;
    }
    
    public ComponentData getComponentData(){
        return cmpData;
    }
    
    public DefaultMutableTreeNode getDefaultMutableTreeNode() {
        return parentNode;
    }
    
    public int getExceptionType(){
        return type;
    }

}
