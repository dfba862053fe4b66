/*
 * Checked exception with only a message string, which the constructor hands unchanged to
 * Exception, so callers must catch or declare it.
 */
package com.beldatra.iview.templates.print.tools;

public class UnsupportedPDFHeaderException extends Exception {
    /**
     * serialVersionUID可以确保序列化时候得类版本一致
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param s 异常字符
     */
    public UnsupportedPDFHeaderException(String s) {
        super(s);
    }
}
