/*
 * Checked exception that carries only a message text passed by its caller.
 */
package com.beldatra.iview.commstyle.commini;

public class ClassNotAllowedException extends Exception {

    private static final long serialVersionUID = 1L;

    public ClassNotAllowedException(String str) {
        super(str);
    }
}
