/*
 * Stand-in for the platform REST client's RestfulFactory: builds Restful clients.
 */
package com.huawei.bsp.roa.util.restclient;

import org.eclipse.jetty.util.ssl.SslContextFactory;

/**
 * Factory of REST clients.
 */
public final class RestfulFactory {

    private RestfulFactory() {
    }

    /**
     * @param sslContextFactory SSL settings of the HTTPS connections
     * @param optionFile name of the client option file, e.g. "restclient.json"
     * @param <T> type of the response bodies the caller expects
     * @return a new HTTPS client
     */
    public static <T> Restful createHttpsRest(SslContextFactory sslContextFactory, String optionFile) {
        return new Restful(sslContextFactory, optionFile);
    }
}
