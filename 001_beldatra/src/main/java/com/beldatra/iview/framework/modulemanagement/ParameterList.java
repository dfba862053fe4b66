package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.Vector;

/**
 * The parameter list.
 */
public class ParameterList {
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(ParameterList.class, "IVIEW");
    /**
     * Member variable parameter vector.
     */
    private Vector parameters = null;
    /**
     * Check if the parameter list is empty;
     * @return true if empty; false otherwise.
     */
    public boolean isEmpty() {
        if (null == parameters) {
            return true;
        }
        if (parameters.size() == 0) {
            return true;
        }
        return false;
    }
    /**
     * Add a parameter to the list.
     * @param param the parameter.
     */
    public void addParameter(Parameter param) {
        if (null == parameters) {
            parameters = new Vector(10);
        }
        parameters.add(param);
    }
    /**
     * Get a parameter from the list.
     * @param index the parameter index.
     * @return the parameter.
     */
    public Parameter getParameter(int index) {
        if (null == parameters) {
            return null;
        } else {
            // An index outside the list is logged and yields null rather than throwing, so callers
            // must check for null.
            if (index < 0 || index >= parameters.size()) {
                LOGGER.error("The index is out of range " + index);
                return null;
            } else {
                return (Parameter) parameters.get(index);
            }
        }
    }
    /**
     * Get the parameter count
     * @return the count of the parameters.
     */
    public int getParamCount() {
        if (null == parameters) {
            return 0;
        }
        return parameters.size();
    }
    /**
     * Get the parameter vector
     * @return the vector of the parameters.
     */
    public Vector getParameters() {
        return parameters;
    }
}
