/*
 * Wraps a connection opened by the JDK file protocol handler and forwards almost every
 * URLConnection call to it, so headers, flags, lengths and properties come from the wrapped
 * connection. getInputStream is the one call that changes what is read: it hands the raw file
 * stream to DecrypterFactory.DefaultDecryptStream and returns that stream. The Handler in this
 * package builds one instance around each connection it opens, so file URLs opened through that
 * handler are read through this wrapper. URLConnection methods not overridden here, such as
 * setConnectTimeout, act on this object's inherited state and never reach the wrapped connection.
 */
package com.beldatra.iview.util.helpmanagement.decryptor.imapencryptedfile;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.helpmanagement.decryptor.DecrypterFactory;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.security.Permission;
import java.util.Map;

import sun.net.www.MessageHeader;

public class FileURLConnection extends sun.net.www.protocol.file.FileURLConnection {
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(FileURLConnection.class, "IVIEW");
    /**
     * The target of every forwarded call. It is set once in the constructor and is null when the
     * given connection is not a file protocol connection, so the forwarding methods then have
     * nothing to call.
     */
    private final sun.net.www.protocol.file.FileURLConnection urlConnection;

    protected FileURLConnection(URLConnection urlConnection) {
        // The superclass gets no URL and no file; this object answers through urlConnection
        // instead of its own inherited fields.
        super(null, null);
        // Any other connection type leaves the field null instead of failing the cast.
        if (urlConnection instanceof sun.net.www.protocol.file.FileURLConnection) {
            this.urlConnection = (sun.net.www.protocol.file.FileURLConnection) urlConnection;
        } else {
            this.urlConnection = null;
        }
    }

    public void addRequestProperty(String key, String value) {
        this.urlConnection.addRequestProperty(key, value);
    }

    public boolean canCache() {
        return this.urlConnection.canCache();
    }

    public void close() {
        this.urlConnection.close();
    }

    public String getContentType() {
        return this.urlConnection.getContentType();
    }

    public Map getRequestProperties() {
        return this.urlConnection.getRequestProperties();
    }

    public String getRequestProperty(String key) {
        return this.urlConnection.getRequestProperty(key);
    }

    // Calls the wrapped connection's setContentLength via reflection; failures are only logged.
    protected void setContentLength(int contentlength) {
        Method method = null;
        try {
            try {
                // Looks up the method on the wrapped connection's runtime class with an Integer
                // parameter, then makes it accessible so a non-public declaration can still be
                // invoked.
                method = ReflectionUtilities.getDeclaredMethod(this.urlConnection.getClass(), "setContentLength", Integer.class);
                method.setAccessible(true);
                // Boxes the int so it matches the Integer parameter type used in the lookup.
                ReflectionUtilities.methodInvoke(method, this.urlConnection, new Integer(contentlength));
            } catch (Exception e2) {
                // Any Exception from the lookup or the invocation is rewrapped here so that the
                // outer catch reduces it to one error log line.
                throw new ImapClientException(e2);
            }
        } catch (ImapClientException e) {
            LOGGER.error("set Content Length is error");
        }
    }

    public void connect() throws IOException {
        this.urlConnection.connect();
    }

    public int getContentLength() {
        return this.urlConnection.getContentLength();
    }

    public String getHeaderField(int i) {
        return this.urlConnection.getHeaderField(i);
    }

    public String getHeaderField(String name) {
        return this.urlConnection.getHeaderField(name);
    }

    public String getHeaderFieldKey(int i) {
        return this.urlConnection.getHeaderFieldKey(i);
    }

    /**
     * Synchronized on this wrapper. Each call asks the wrapped connection for its stream and wraps
     * it in a new DefaultDecryptStream, so two calls give two separate wrapper objects.
     */
    public synchronized InputStream getInputStream() throws IOException {
        return new DecrypterFactory.DefaultDecryptStream(this.urlConnection.getInputStream());
    }

    public long getLastModified() {
        return this.urlConnection.getLastModified();
    }

    public Permission getPermission() throws IOException {
        return this.urlConnection.getPermission();
    }

    public MessageHeader getProperties() {
        return this.urlConnection.getProperties();
    }

    public void setContentType(String contenttype) {
        this.urlConnection.setContentType(contenttype);
    }

    public void setProperties(MessageHeader properties) {
        this.urlConnection.setProperties(properties);
    }

    public void setRequestProperty(String key, String value) {
        this.urlConnection.setRequestProperty(key, value);
    }

    public boolean getAllowUserInteraction() {
        return this.urlConnection.getAllowUserInteraction();
    }

    public Object getContent() throws IOException {
        return this.urlConnection.getContent();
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

    public boolean getDefaultUseCaches() {
        return this.urlConnection.getDefaultUseCaches();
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

    public long getHeaderFieldDate(String name, long Default) {
        return this.urlConnection.getHeaderFieldDate(name, Default);
    }

    public int getHeaderFieldInt(String name, int Default) {
        return this.urlConnection.getHeaderFieldInt(name, Default);
    }

    public Map getHeaderFields() {
        return this.urlConnection.getHeaderFields();
    }

    public long getIfModifiedSince() {
        return this.urlConnection.getIfModifiedSince();
    }

    /**
     * Writes go straight to the wrapped connection's stream, with none of the wrapping that reads
     * get.
     */
    public OutputStream getOutputStream() throws IOException {
        return this.urlConnection.getOutputStream();
    }

    /**
     * Answers with the wrapped connection's URL, since the superclass was built without one.
     */
    public URL getURL() {
        return this.urlConnection.getURL();
    }

    public boolean getUseCaches() {
        return this.urlConnection.getUseCaches();
    }

    public void setAllowUserInteraction(boolean allowUserInteraction) {
        this.urlConnection.setAllowUserInteraction(allowUserInteraction);
    }

    public void setDefaultUseCaches(boolean defaultuseCaches) {
        this.urlConnection.setDefaultUseCaches(defaultuseCaches);
    }

    public void setDoInput(boolean doInput) {
        this.urlConnection.setDoInput(doInput);
    }

    public void setDoOutput(boolean dooutput) {
        this.urlConnection.setDoOutput(dooutput);
    }

    public void setIfModifiedSince(long ifModifiedSince) {
        this.urlConnection.setIfModifiedSince(ifModifiedSince);
    }

    public void setUseCaches(boolean useCaches) {
        this.urlConnection.setUseCaches(useCaches);
    }

    public String toString() {
        return this.urlConnection.toString();
    }
}
