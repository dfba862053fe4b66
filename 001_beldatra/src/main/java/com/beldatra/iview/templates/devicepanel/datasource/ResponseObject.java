/*
 * Declares no methods, so any class can implement it as a marker type.
 */
package com.beldatra.iview.templates.devicepanel.datasource;

public interface ResponseObject {
}
