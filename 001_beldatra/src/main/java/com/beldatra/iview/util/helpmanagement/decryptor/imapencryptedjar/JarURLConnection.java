/*
 * Wraps a connection opened by the JDK jar protocol handler and forwards the URLConnection calls
 * to it. getInputStream is the exception: it passes the entry's stream through
 * DecrypterFactory.DefaultDecryptStream. The Handler in this package builds one instance around
 * each connection it opens, so jar URLs resolved by that handler are read through this wrapper.
 * Setters change the wrapped connection's state, not the fields this class inherits from
 * URLConnection. URLConnection methods not overridden here, such as setConnectTimeout, act only on
 * those inherited fields and never reach the wrapped connection.
 */
package com.beldatra.iview.util.helpmanagement.decryptor.imapencryptedjar;

import com.beldatra.iview.util.helpmanagement.decryptor.DecrypterFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.Permission;
import java.util.Map;

public class JarURLConnection extends URLConnection {
    /**
     * The target of every forwarded call. It is fixed in the constructor and is null when the
     * given connection is not a jar protocol connection, so the forwarding methods then have
     * nothing to call.
     */
    private final sun.net.www.protocol.jar.JarURLConnection urlConnection;

    public JarURLConnection(URL url, URLConnection urlConnection) throws MalformedURLException, IOException {
        // Sets the URL held in the inherited URLConnection fields, although getURL answers from
        // the wrapped connection instead.
        super(url);
        // Any other connection type leaves the field null instead of failing the cast.
        if (urlConnection instanceof sun.net.www.protocol.jar.JarURLConnection) {
            this.urlConnection = (sun.net.www.protocol.jar.JarURLConnection) urlConnection;
        } else {
            this.urlConnection = null;
        }
    }

    public void addRequestProperty(String key, String value) {
        this.urlConnection.addRequestProperty(key, value);
    }

    /**
     * The wrapped connection does the connecting, and this object's inherited connected flag is
     * left unchanged.
     */
    public void connect() throws IOException {
        this.urlConnection.connect();
    }

    public boolean getAllowUserInteraction() {
        return this.urlConnection.getAllowUserInteraction();
    }

    public Object getContent() throws IOException {
        return this.urlConnection.getContent();
    }

    public int getContentLength() {
        return this.urlConnection.getContentLength();
    }

    public String getContentType() {
        return this.urlConnection.getContentType();
    }

    public boolean getDefaultUseCaches() {
        return this.urlConnection.getDefaultUseCaches();
    }

    public String getHeaderField(String name) {
        return this.urlConnection.getHeaderField(name);
    }

    /**
     * Unlike the file wrapper, this method is not synchronized. Each call wraps the wrapped
     * connection's stream in a new DefaultDecryptStream.
     */
    public InputStream getInputStream() throws IOException {
        return new DecrypterFactory.DefaultDecryptStream(this.urlConnection.getInputStream());
    }

    public Permission getPermission() throws IOException {
        return this.urlConnection.getPermission();
    }

    public Map getRequestProperties() {
        return this.urlConnection.getRequestProperties();
    }

    public String getRequestProperty(String key) {
        return this.urlConnection.getRequestProperty(key);
    }

    public boolean getUseCaches() {
        return this.urlConnection.getUseCaches();
    }

    public void setAllowUserInteraction(boolean isAllowUserInteraction) {
        this.urlConnection.setAllowUserInteraction(isAllowUserInteraction);
    }

    public void setDefaultUseCaches(boolean defaultUseCaches) {
        this.urlConnection.setDefaultUseCaches(defaultUseCaches);
    }

    public void setIfModifiedSince(long ifModifiedSince) {
        this.urlConnection.setIfModifiedSince(ifModifiedSince);
    }

    public void setRequestProperty(String key, String value) {
        this.urlConnection.setRequestProperty(key, value);
    }

    public void setUseCaches(boolean useCaches) {
        this.urlConnection.setUseCaches(useCaches);
    }

    public Object getContent(Class[] classes) throws IOException {
        return this.urlConnection.getContent(classes);
    }

    public String getContentEncoding() {
        return this.urlConnection.getContentEncoding();
    }

    public long getDate() {
        return this.urlConnection.getDate();
    }

    public boolean getDoInput() {
        return this.urlConnection.getDoInput();
    }

    public boolean getDoOutput() {
        return this.urlConnection.getDoOutput();
    }

    public long getExpiration() {
        return this.urlConnection.getExpiration();
    }

    public String getHeaderField(int key) {
        return this.urlConnection.getHeaderField(key);
    }

    public long getHeaderFieldDate(String name, long Default) {
        return this.urlConnection.getHeaderFieldDate(name, Default);
    }

    public int getHeaderFieldInt(String name, int Default) {
        return this.urlConnection.getHeaderFieldInt(name, Default);
    }

    public String getHeaderFieldKey(int n) {
        return this.urlConnection.getHeaderFieldKey(n);
    }

    public Map getHeaderFields() {
        return this.urlConnection.getHeaderFields();
    }

    public long getIfModifiedSince() {
        return this.urlConnection.getIfModifiedSince();
    }

    public long getLastModified() {
        return this.urlConnection.getLastModified();
    }

    /**
     * Writes skip the DefaultDecryptStream wrapping that reads get.
     */
    public OutputStream getOutputStream() throws IOException {
        return this.urlConnection.getOutputStream();
    }

    /**
     * Returns the wrapped connection's URL rather than the constructor argument. The package's
     * Handler passes the same URL object to both.
     */
    public URL getURL() {
        return this.urlConnection.getURL();
    }

    public void setDoInput(boolean doInput) {
        this.urlConnection.setDoInput(doInput);
    }

    public void setDoOutput(boolean doOutput) {
        this.urlConnection.setDoOutput(doOutput);
    }

    public String toString() {
        return this.urlConnection.toString();
    }
}
