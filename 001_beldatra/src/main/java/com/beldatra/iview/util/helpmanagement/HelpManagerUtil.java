/*
 * Coordinates online help through lock files, per-port data files and salted UDP messages to
 * localhost, and also rewrites help URLs and merges help maps. Every lock and data path derives
 * from LIB, chosen once at class load. The start lock is taken exclusively by addStartWriteLock
 * and the onlinehelp lock shared by addReadLock; each stays held by an open channel kept in fields
 * until the matching remove method closes it. putSalt appends SALT to outgoing messages, and
 * isValidId and filtSalt check and strip that suffix on received bytes.
 */
package com.beldatra.iview.util.helpmanagement;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.helpmanagement.xml.Map;
import com.beldatra.iview.util.helpmanagement.xml.MapID;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HelpManagerUtil {
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(HelpManagerUtil.class, "IVIEW");

    /**
     * Single shared instance; startFile is an instance field while the channels are static, so all
     * callers share lock state through this object.
     */
    private static final HelpManagerUtil INSTANCE = new HelpManagerUtil();

    /**
     * Appended to every outgoing message and expected as the suffix of received bytes; isValidId
     * needs at least SALT.length() bytes.
     */
    private static final String SALT = "<SALT_PLACEHOLDER>";
    /**
     * LIB must stay declared before DEFAULT_DIR, START_LOCK_FILE and LOCK_FILE_NAME, because
     * static fields initialize in textual order and those paths read it.
     */
    private static final String LIB = getLibPath();
    static final String DEFAULT_DIR = LIB + "/filelock/onlinehelp/";
    private static final String START_LOCK_FILE = DEFAULT_DIR + "start.lock";
    /**
     * Holds the channel whose exclusive lock from addStartWriteLock stays in force until
     * removeStartWriteLock closes it.
     */
    private static FileChannel startFileChannel = null;
    private static final String LOCK_FILE_NAME = LIB + "/filelock/onlinehelp.lock";
    /**
     * read and fileChannel keep the shared lock from addReadLock alive; removeReadLock closes
     * both.
     */
    private static RandomAccessFile read = null;
    private static FileChannel fileChannel = null;
    private static final File HELP_DIR = CommonUtil.getAbsoluteFile("./help");
    private RandomAccessFile startFile = null;

    private HelpManagerUtil() {
    }

    /**
     * Returns "./lib" only when both lock files already exist under ./lib relative to the working
     * directory; otherwise it uses "../lib" without checking that it exists.
     */
    private static String getLibPath() {
        File startLock = new File("./lib/filelock/onlinehelp/start.lock");
        File onlinehelpLock = new File("./lib/filelock/onlinehelp.lock");
        if (startLock.exists() && onlinehelpLock.exists()) {
            return "./lib";
        }
        return "../lib";
    }

    public static HelpManagerUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Example: src "abc" gives the bytes of "abc" followed by the bytes of SALT, encoded with the
     * platform default charset.
     */
    byte[] putSalt(String src) {
        return (src + SALT).getBytes();
    }

    /**
     * Decodes the first length minus SALT.length() bytes as UTF-8; if "abc" plus SALT was
     * received, length is 3 + SALT.length() and the result is "abc". Call isValidId first, since a
     * length below SALT.length() gives a negative count and the String constructor throws.
     */
    String filtSalt(byte[] dest, int length) {
        String str = new String(dest, 0, (length - SALT.length()), Charset.forName("UTF-8"));
        return str;
    }

    /**
     * True only when the last SALT.length() of the first length bytes decode to exactly SALT; a
     * null array or a too short length gives false without decoding.
     */
    boolean isValidId(byte[] dest, int length) {
        if (null != dest && length >= SALT.length()) {
            return SALT.equals(getSalt(dest, length));
        }
        return false;
    }

    private String getSalt(byte[] dest, int length) {
        return new String(dest, (length - SALT.length()), SALT.length(), Charset.forName("UTF-8"));
    }

    /**
     * Write the time str to the online help lock folder. Filename is [port].dat
     * 
     * @param port
     *            port the file is named after
     * @param timeStr
     *            time string
     */
    void writeTimeStrToFile(int port, String timeStr) {

        // A failed mkdirs is only logged and the write is still attempted; port 8000, for example,
        // writes DEFAULT_DIR + "8000.dat".
        File file = CommonUtil.getAbsoluteFile(DEFAULT_DIR);
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
            if (!mkdirs) {
                LOGGER.error("dir creation failed.");
            }
        }
        LOGGER.debug("writing the dat file");
        CommonUtil.writeStrToFile(DEFAULT_DIR + port + ".dat", timeStr);
    }

    /**
     * A missing [port].dat file is not an error; a failed delete is only logged.
     */
    void deleteFile(int port) {
        LOGGER.debug("deleting  the dat file");
        String fileName = DEFAULT_DIR + port + ".dat";
        File tmpFile = CommonUtil.getAbsoluteFile(fileName);
        if (tmpFile.exists()) {
            boolean isDeleted = tmpFile.delete();
            if (!isDeleted) {
                LOGGER.error("Failed to delete the file " + fileName);
            }
        }
    }

    /**
     * Get the written time str from the online help lock folder
     * 
     * @return the written time string
     */
    String getTimeStrFromFile(int port) {
        return CommonUtil.getStrFromFile(DEFAULT_DIR + port + ".dat");
    }

    /**
     * True only when getStrFromFile returns a string equal to timeStr; a null result gives false.
     */
    boolean checkTimeEqual(String timeStr, int port) {
        String tmpStr = getTimeStrFromFile(port);
        if (null == tmpStr) {
            return false;
        }
        return tmpStr.equals(timeStr);
    }

    /**
     * The && short-circuits, so no start lock is tried when the ./help directory is missing; on
     * success the lock stays held.
     */
    boolean preCheckConf() {
        if (HELP_DIR.exists() && addStartWriteLock()) {
            return true;
        }
        return false;
    }

    /**
     * A missing start.lock counts as success without taking any lock. Otherwise lock() blocks
     * until this process holds an exclusive lock on the whole file; on any failure the error is
     * logged, removeStartWriteLock closes whatever was opened, and false is returned.
     */
    boolean addStartWriteLock() {
        File file = CommonUtil.getAbsoluteFile(START_LOCK_FILE);
        if (!file.exists()) {
            return true;
        }
        try {
            try {
                startFile = FortifyTools.createRadomFile(file, "rw");
                startFileChannel = startFile.getChannel();

                FileLock fl = startFileChannel.lock();
                if (null != fl && fl.isValid()) {
                    return true;
                }
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        removeStartWriteLock();
        LOGGER.error("Failed to add file lock at file:lib/filelock/onlinehelp/start.lock");
        return false;
    }

    /**
     * Closing the channel releases its lock. Channel and file are closed in separate try blocks so
     * a failure on one still lets the other close, and each is nulled only after its close
     * succeeds.
     */
    void removeStartWriteLock() {
        try {
            try {
                if (null != startFileChannel) {
                    startFileChannel.close();
                    startFileChannel = null;
                }
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        try {
            try {
                if (null != startFile) {
                    startFile.close();
                    startFile = null;
                }
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
    }

    /**
     * A missing onlinehelp.lock also counts as success. Otherwise a shared lock over the whole
     * file is tried without waiting; tryLock returns null when another process holds an
     * overlapping exclusive lock, which leads to cleanup and false. Read-only access suffices
     * because a shared lock needs only a readable channel.
     */
    boolean addReadLock() {
        File file = CommonUtil.getAbsoluteFile(LOCK_FILE_NAME);
        if (!file.exists()) {
            return true;
        }
        try {
            try {
                read = FortifyTools.createRadomFile(file, "r");
                fileChannel = read.getChannel();
                // true means shared
                FileLock fl = fileChannel.tryLock(0, Long.MAX_VALUE, true);
                if (null != fl && fl.isValid()) {
                    return true;
                }
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        removeReadLock();
        LOGGER.error("Failed to add file lock at file:lib/filelock/onlinehelp.lock");
        return false;
    }

    /**
     * Same two-step close as removeStartWriteLock, but failures here are logged at debug level
     * only.
     */
    void removeReadLock() {

        try {
            if (null != fileChannel) {
                fileChannel.close();
                fileChannel = null;
            }
        } catch (IOException ex) {
            LOGGER.debug(ex.getMessage(), ex);
        }
        try {
            if (null != read) {
                read.close();
                read = null;
            }
        } catch (IOException ex) {
            LOGGER.debug(ex.getMessage(), ex);
        }
    }

    /**
     * Binds a throwaway socket to an ephemeral localhost port for this one message and closes it
     * in finally; any error is logged, never thrown to the caller.
     */
    public void sendMsg(String msg, int port) {
        DatagramSocket client = null;
        try {
            try {
                client = new DatagramSocket(new InetSocketAddress("localhost", 0));
                sendMsg(client, msg, port);
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            } finally {
                if (null != client) {
                    client.close();
                }
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
    }

    /**
     * Sends the salted message to the given local port.
     */
    void sendMsg(DatagramSocket dSocket, String helpID, int port) {
        try {
            try {
                byte[] data = HelpManagerUtil.getInstance().putSalt(helpID);
                byte[] buf = new byte[1024];
                System.arraycopy(data, 0, buf, 0, data.length);
                dSocket.send(new DatagramPacket(buf, data.length, CommonUtil.getInetAddressByName("127.0.0.1"), port));
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
    }

    public void sendExitCmdToPort(String confirmInfo, int port) {
        // The fixed prefix is joined directly to confirmInfo, with no separator between them.
        String msg = "mainprogramexitwithconfirm" + confirmInfo;
        sendMsg(msg, port);
    }

    /**
     * Replace Hedex IP as specified and port with selected applications port.
     * 
     */
    static String replaceHedexIPandPort(String url) {
        String modifiedURL = url;
        String ipAddress = getSysProperty("hedexWebIP");
        String portNumber = getSysProperty("hedexWebPort");
        if (null == ipAddress || null == portNumber) {
            return modifiedURL;
        }
        URL urlObj = null;
        String hostName = null;
        try {
            // get the current host address ip v4 or ipv6
            urlObj = new URL(url);
        } catch (MalformedURLException ex) {
            LOGGER.trace(ex.getMessage());
            return modifiedURL;
        }
        if (null != urlObj) {
            hostName = urlObj.getHost();
        }
        try {
            Object hostObj = CommonUtil.getInetAddressByName(hostName);
            Object hedexIPObj = CommonUtil.getInetAddressByName(ipAddress);
            // An IPv6 address standing in for an IPv4 host needs brackets in a URL; String.replace
            // swaps every occurrence of the host text, not only the one in the authority.
            if (hostObj instanceof Inet4Address && hedexIPObj instanceof Inet6Address) {
                String hedexIPAddress = ((Inet6Address) hedexIPObj).getHostAddress();
                String ipv6Address = '[' + hedexIPAddress + ']';
                modifiedURL = modifiedURL.replace(hostName, ipv6Address);
            } else {
                modifiedURL = modifiedURL.replace(hostName, ipAddress);
            }
        } catch (UnknownHostException ex) {
            // When resolution fails the host is kept, but the port is still rewritten below.
            LOGGER.trace("Failed to replace the IP set by Hedex" + ex.getMessage());
        }
        // With no explicit port getPort returns -1, so the search text is "-1/" and the port part
        // is normally left as it is.
        if (null != urlObj) {
            String portName = String.valueOf(urlObj.getPort());
            modifiedURL = modifiedURL.replace(portName + '/', portNumber + '/');
        }

        LOGGER.trace("Replaced url = " + modifiedURL);
        return modifiedURL;
    }

    private static final String getSysProperty(String name) {
        return System.getProperty(name);
    }

    /**
     * This method will replace certain param property and its value for Hedex
     * context.
     * 
     * @param key
     * @param value
     * @param webhost
     * @return modified target URL
     */
    static String setHedexParamProperty(String key, String value, String webhost) {
        // Three cases, with key "lang" and value "en": "h?lang=zh&a=1" becomes "h?lang=en&a=1",
        // with every match rewritten; "h?a=1" becomes "h?lang=en&a=1", with the new pair put
        // first; and "h" becomes "h?lang=en".
        String webHostURL = webhost;
        webHostURL = CommonUtil.getNormalizedString(webHostURL);
        Matcher matcherStr = Pattern.compile("([\\?&]" + key + "=([^&$]*))").matcher(webHostURL);
        boolean isKey = false;
        StringBuffer strWebhost = new StringBuffer();
        String str = "";
        while (matcherStr.find()) {
            isKey = true;
            // group(1) target property and its value
            // group(2) target property value, the tail of group(1)
            str = matcherStr.group(1);
            // group(2) is the old value at the end of group(1), so cutting its length keeps
            // "?lang=" or "&lang=" before the new value; quoteReplacement keeps any $ or \ in
            // value literal.
            str = str.substring(0, str.length() - matcherStr.group(2).length()) + value;
            matcherStr.appendReplacement(strWebhost, Matcher.quoteReplacement(str));
        }
        if (isKey) { // such property is exist
            matcherStr.appendTail(strWebhost);
            return strWebhost.toString();
        }
        int index = webHostURL.indexOf('?');
        if (-1 != index) { // query exists but without such property
            StringBuffer strTemp = new StringBuffer();
            String srtFirst = webHostURL.substring(0, index + 1);
            strTemp.append(srtFirst);
            strTemp.append(key + '=' + value);
            String strLast = webHostURL.substring(index + 1, webHostURL.length());
            strTemp.append('&' + strLast);
            return strTemp.toString();
        }
        // no query yet
        webHostURL = webHostURL + '?' + key + '=' + value;
        return webHostURL;
    }

    /**
     * Close the stream. Then delete the pointed file
     * 
     * @param file
     * @param in
     */
    static void closeStream(File file, BufferedReader in) {
        // The file is deleted only when reader is non-null and closes without error; with a null
        // reader nothing is closed or deleted.
        BufferedReader reader = in;
        try {
            if (null != reader) {
                reader.close();
                reader = null;
                boolean ret = file.delete();
                if (!ret) {
                    LOGGER.debug("Failed to delete temp file.");
                }
            }
        } catch (IOException e) {
            LOGGER.trace(e.getMessage(), e);
        }
    }

    /**
     * Merge map IDs from second to source. A map ID whose target already exists in source
     * with a different value causes a RuntimeException.
     * 
     * @param source
     * @param second
     */
    static void mergeHelpMap(Map source, Map second) {
        // Items of second are visited in order and null entries are skipped. An entry that
        // source.contains already is left alone; any other entry is added, unless source.getChild
        // already finds its target, which throws RuntimeException. Entries added before the throw
        // remain in source.
        MapID[] childItems = second.getMapID();
        MapID secondMapID = null;
        String text = null;
        for (int i = 0; i < childItems.length; i++) {
            secondMapID = childItems[i];
            if (secondMapID != null) {
                text = secondMapID.getTarget();
                // filter the duplicate and different values
                if (!source.contains(secondMapID)) {
                    if (null != source.getChild(text)) {
                        throw new RuntimeException("There has wrong with the toc files: duplicate text = \"" + text
                                + "\" with different values");
                    }
                    source.addMapID(secondMapID);
                }
            }
        }

    }
}
