/*
 * Parses jar URLs and opens them through a JarURLConnection wrapped around the JDK jar handler's
 * connection. parseURL picks one of three paths: a spec starting with "jar:" is checked by
 * parseAbsoluteSpec and kept as written, a bare "#ref" reuses the context URL's file, and any
 * other spec is resolved by parseContextSpec. In that last case, canonizeString then cleans the
 * entry path after "!/".
 */
package com.beldatra.iview.util.helpmanagement.decryptor.imapencryptedjar;

import com.beldatra.iview.util.CommonUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;


public class Handler extends sun.net.www.protocol.jar.Handler {

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        return new JarURLConnection(u, super.openConnection(u));
    }

    // Returns the index just after the last "!/" separator, or -1 if there is none.
    private int indexOfBangSlash(String spec) {
        int index = spec.length();
        // Scans backwards, and a '!' not followed by '/' moves the search one place left. In
        // "a.jar!/b!c" the '!' at 8 is skipped and 6 is returned.
        while ((index = spec.lastIndexOf('!', index)) != -1) {
            if (index != spec.length() - 1 && spec.charAt(index + 1) == '/') {
                return index + 1;
            } else {
                index--;
            }
        }
        return -1;
    }

    @Override
    protected void parseURL(URL u, String spec, int start, int limit) {
        String file = null;
        String ref = null;
        boolean isRelative = false;
        // Only a '#' at or after limit counts as a fragment; one sitting exactly at start means
        // the spec is only a fragment.
        int refPos = spec.indexOf('#', limit);
        isRelative = refPos == start;
        if (refPos > -1) {
            ref = spec.substring(refPos + 1, spec.length());
            if (isRelative) {
                file = u.getFile();
            }
        }
        boolean isAbsoluteSpec = false;
        if (spec.length() >= 4) {
            isAbsoluteSpec = spec.substring(0, 4).equalsIgnoreCase("jar:");
        }
        spec = spec.substring(start, limit);
        if (isAbsoluteSpec) {
            file = parseAbsoluteSpec(spec);
        } else if (!isRelative) {
            file = parseContextSpec(u, spec);
            int bangSlash = 0;
            bangSlash = indexOfBangSlash(file);
            // bangSlash points at the '/', so fileUrl ends with '!' and relPath starts with '/'.
            // For "file:/a.jar!/x/../y" this gives "file:/a.jar!" and "/x/../y", which canonizes
            // to "/y".
            String fileUrl = file.substring(0, bangSlash);
            String relPath = file.substring(bangSlash);
            relPath = canonizeString(relPath);
            file = fileUrl + relPath;
        }
        // file is set on every path, either from the spec or from the context URL. ref stays null
        // when no '#' follows limit.
        setURL(u, "jar", "", -1, file, ref);
    }

    /**
     * Removes "." and ".." segments from the entry path ("!/a/./b/../c" becomes "!/a/c"); the
     * first segment ("!") is kept. Stands for the JDK 8 ParseUtil.canonizeString.
     */
    private static String canonizeString(String path) {
        String[] parts = path.split("/", -1);
        java.util.LinkedList<String> segments = new java.util.LinkedList<String>();
        for (int i = 0; i < parts.length; i++) {
            boolean last = (i == parts.length - 1);
            if (".".equals(parts[i]) || "..".equals(parts[i])) {
                // The size() > 1 check keeps the first segment, so ".." cannot climb above it. A
                // "." or ".." in last place adds an empty segment to keep the trailing slash, so
                // "/a/b/.." gives "/a/".
                if ("..".equals(parts[i]) && segments.size() > 1) {
                    segments.removeLast();
                }
                if (last) {
                    segments.add("");
                }
            } else {
                segments.add(parts[i]);
            }
        }
        return String.join("/", segments);
    }

    private String parseAbsoluteSpec(String spec) {
        int index = -1;
        if ((index = indexOfBangSlash(spec)) == -1) {
            throw new NullPointerException("no !/ in spec");
        }
        try {
            // Only validates the part before "!/"
            new URL(spec.substring(0, index - 1));
        } catch (MalformedURLException e) {
            throw new NullPointerException("invalid url: " + spec + " (" + e + ")");
        }
        return spec;
    }

    private String parseContextSpec(URL url, String spec) {
        String ctxFile = url.getFile();
        // A leading '/' replaces the whole entry path: "/other.html" against
        // "file:/a.jar!/dir/p.html" gives "file:/a.jar!/other.html".
        if (CommonUtil.checkStartsWith(spec, "/")) {
            int bangSlash = 0;
            bangSlash = indexOfBangSlash(ctxFile);
            if (bangSlash == -1) {
                throw new NullPointerException("malformed " + "context url:" + url + ": no !/");
            }
            ctxFile = ctxFile.substring(0, bangSlash);
        }
        // Otherwise the spec replaces the last segment, so "img.png" against the same context
        // gives "file:/a.jar!/dir/img.png".
        if (!ctxFile.endsWith("/") && !CommonUtil.checkStartsWith(spec, "/")) {
            int lastSlash = ctxFile.lastIndexOf('/');
            if (lastSlash == -1) {
                throw new NullPointerException("malformed context " + "url:" + url);
            }
            ctxFile = ctxFile.substring(0, lastSlash + 1);
        }
        return (ctxFile + spec);
    }

}
