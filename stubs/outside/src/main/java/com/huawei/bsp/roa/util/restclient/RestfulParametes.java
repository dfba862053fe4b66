/*
 * Stand-in for the platform REST client's RestfulParametes: headers and body of one request.
 */
package com.huawei.bsp.roa.util.restclient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP headers and raw body of one REST request.
 */
public class RestfulParametes {

    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    private String rawData;

    /**
     * Set an HTTP header; a later value for the same name replaces the earlier one.
     *
     * @param name header name
     * @param value header value
     */
    public void putHttpContextHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * @param rawData request body
     */
    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}
