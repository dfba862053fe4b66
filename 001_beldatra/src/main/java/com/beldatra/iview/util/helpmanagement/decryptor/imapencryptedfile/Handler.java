/*
 * Opens file URLs by wrapping the JDK file handler's connection in this package's
 * FileURLConnection, and turns platform separators in URL specs into '/'.
 */
package com.beldatra.iview.util.helpmanagement.decryptor.imapencryptedfile;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public class Handler extends sun.net.www.protocol.file.Handler {
    @Override
    protected void parseURL(URL u, String spec, int start, int limit) {
        // Where the separator is '\', "C:\help\a.htm" is parsed as "C:/help/a.htm"; where it is
        // '/', the replace changes nothing.
        super.parseURL(u, spec.replace(File.separatorChar, '/'), start, limit);
    }

    @Override
    public synchronized URLConnection openConnection(URL u) throws IOException {
        // Passing a null proxy sends both overloads through the one wrapping path.
        return openConnection(u, null);
    }

    @Override
    public synchronized URLConnection openConnection(URL u, Proxy p) throws IOException {
        return new FileURLConnection(super.openConnection(u, p));
    }
}
