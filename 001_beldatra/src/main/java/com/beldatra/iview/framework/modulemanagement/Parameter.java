package com.beldatra.iview.framework.modulemanagement;

/**
*  
* The Parameter class. It provided a container for the parameter information.
 */
public class Parameter {
    /**
     * Member variable parameter type.
     */
    private String paramType = "String";    
    /**
     * Member variable parameter value.
     */
    private String paramValue = null;

    /**
     * Constructs a parameter object.
     */
    public Parameter() {
    }
    
    /**
     * Constructs a parameter object.
     * @param type the parameter type.
     * @param value the parameter value.
     */
    public Parameter(String type, String value) {
        paramType = type;
        paramValue = value;
    }
    /**
     * Get the parameter type.
     * @return the parameter type.
     */
    public String getParamType() {
        return paramType;        
    }
    /**
     * Set the parameter type.
     * @param type the parameter type.
     */
    public void setParamType(String type) {
        paramType = type;        
    }
    /**
     * Get the parameter value.
     * @return the parameter value.
     */
    public String getParamValue() {
        return paramValue;        
    }
    /**
     * Set the parameter value.
     * @param value the parameter value.
     */
    public void setParamValue(String value) {
        paramValue = value;        
    }
}
