/*
 * Stand-in for the platform REST client's Restful: a client built by RestfulFactory. The
 * callers in this tree only create it and never send a request through it.
 */
package com.huawei.bsp.roa.util.restclient;

import org.eclipse.jetty.util.ssl.SslContextFactory;

/**
 * An HTTPS REST client: the SSL settings and the name of the option file it was built from.
 */
public final class Restful {

    private final SslContextFactory sslContextFactory;

    private final String optionFile;

    Restful(SslContextFactory sslContextFactory, String optionFile) {
        this.sslContextFactory = sslContextFactory;
        this.optionFile = optionFile;
    }
}
