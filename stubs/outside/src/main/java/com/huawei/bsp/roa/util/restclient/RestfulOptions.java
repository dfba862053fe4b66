/*
 * Stand-in for the platform REST client's RestfulOptions: per-request options.
 */
package com.huawei.bsp.roa.util.restclient;

/**
 * Options of one REST request.
 */
public class RestfulOptions {

    private int restTimeout;

    /**
     * @param restTimeout request timeout in milliseconds
     */
    public void setRestTimeout(int restTimeout) {
        this.restTimeout = restTimeout;
    }
}
