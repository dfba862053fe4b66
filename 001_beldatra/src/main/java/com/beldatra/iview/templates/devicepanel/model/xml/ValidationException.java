/*
 * Unchecked signal that TypeDescriptor.validate uses to stop at its first error.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

public class ValidationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

}
