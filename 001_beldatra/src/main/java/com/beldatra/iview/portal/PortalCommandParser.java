/*
 * Finds the portal launch argument and decodes it into a PortalParam. getMatchedParam picks the
 * first argument matching either URL-style pattern, or joins a -cloudhexparams flag with the value
 * after it. parseParam then recognizes the same forms and builds a PortalParam, either from the
 * pattern groups or through hex, KEY=value and Base64 decoding. Failures are never thrown to
 * callers: they become null results plus messages kept in a static list until printAllLogs writes
 * them to the debug log.
 */
package com.beldatra.iview.portal;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PortalCommandParser is a command line parser.
 * 
 *
 */
public class PortalCommandParser {
    /**
     * ArrayList to store the logs which will be printed later at convenient point.
     */
    private static ArrayList<String> builder = new ArrayList<String>();
    /**
     * Pattern to match default launch parameters.
     */
    private static Pattern pattern1 = Pattern.compile(".*erip=(.*)&erport=(.*)&dsip=(.*)&dsport=(.*)&fun=(.*)&st=(.*)/");
    /**
     * Pattern to match custom launch parameters.
     */
    private static Pattern pattern2 = Pattern
            .compile(".*erip=(.*)&erport=(.*)&dsip=(.*)&dsport=(.*)&fun=(.*)&st=(.*)&app=(.*)/");
    /**
     * map object maps with key value pair of each param with it's respective value.
     */
    private static HashMap<String, String> map = new HashMap<String, String>(10);

    private static String ERIP = "ERIP";
    private static String ERPORT = "ERPORT";
    private static String DSIP = "DSIP";
    private static String DSPORT = "DSPORT";
    /**
     * Its value ends up as the func of the product PortalParam.
     */
    private static String CLIENTINFO = "CLIENTINSTANCE";
    private static String USERNAME = "USERNAME";
    private static String ST = "ST";
    private static String WEBSOCKETSERVERIP = "WEBSOCKETSERVERIP";
    private static String WEBSOCKETSERVERPORT = "WEBSOCKETSERVERPORT";
    private static String ERHOST = "ERHOST";
    private static String DSNATINFO = "DSNATINFO";
    /**
     * Stays null until printAllLogs assigns it, so the other methods only buffer strings and never
     * touch it.
     */
    private static IviewLoggerProxy LOGGER = null;

    /**
     * get matched command for parsing.
     * 
     * @param params
     * @return matched command.
     */
    public static String getMatchedParam(String[] params) {
        try {
            try {
                // A null array throws here and, like any other exception in the loop, ends up as a
                // buffered message and a null result through the two catch blocks.
                for (int i = 0; i < params.length; i++) {
                    Matcher matcher1 = pattern1.matcher(params[i]);
                    Matcher matcher2 = pattern2.matcher(params[i]);

                    // Either pattern is enough here because the whole argument is returned
                    // unchanged; parseParam decides which pattern applies.
                    if (matcher2.find() || matcher1.find()) {
                        return params[i];
                    } else if (matchCloudHexPara(params, i)) {
                        // The joined "-cloudhexparams <hex>" string is what parseParam later
                        // splits back on the space.
                        return params[i] + " " + params[i + 1];
                    }
                }
            } catch (Exception e) {
                ImapClientException imapClientException = new ImapClientException(e);
                throw imapClientException;
            }
        } catch (ImapClientException e) {
            addLogs("Exception occured while matching the parameters", "getMatchedParam");
        }
        return null;
    }

    /**
     * parse params.
     * 
     * @param params
     * @return PortalParam.
     */
    public static PortalParam parseParam(String... params) {

        try {
            try {
                for (int i = 0; i < params.length; i++) {
                    Matcher matcher1 = pattern1.matcher(params[i]);
                    Matcher matcher2 = pattern2.matcher(params[i]);

                    // pattern2 must be tried first. In pattern1, st=(.*) can also absorb an
                    // &app=... tail, so a custom argument would otherwise be read as a default one
                    // with the app text inside the key.
                    if (matcher2.find()) {
                        return parseCustomParam(matcher2);
                    } else if (matcher1.find()) {
                        return parseDefaultParam(matcher1);
                    } else if (params[i].indexOf("cloudhexparams") != -1) {
                        // A bare flag argument is joined with the next argument. An argument that
                        // merely contains cloudhexparams, such as the joined string from
                        // getMatchedParam, is passed as is and split on its space.
                        if (params[i].equals("-cloudhexparams")) {
                            String param = params[i] + " " + params[i + 1];
                            return parseCustomizedProductParam(param);
                        } else {
                            return parseCustomizedProductParam(params[i]);
                        }

                    }
                }
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            addLogs("Exception occured while parsing the parameters", "parseParam");
        }
        return null;
    }

    /**
     * parse customized product params having ERHOST and DSNAT info.
     * 
     * @param param
     * @return PortalParam.
     */
    private static PortalParam parseCustomizedProductParam(String param) {
        String erHost = null;
        String dsNatInfo = null;
        String dsPort = null;
        String username = null;
        String key = null;
        String websocketserverip = null;
        String websocketserverport = null;
        String clientInfo = null;

        String[] params = param.split(" "); // get the params string array
        // Only the second space-separated token is decoded, as hex pairs turned into characters,
        // and then read as comma-separated KEY=value entries; a string with fewer than two tokens
        // throws and gives a null result.
        popuplateMap(decodeHexDecimal(params[1]));

        // Missing keys become empty strings through parseNull, and an empty USERNAME decodes to an
        // empty name.
        erHost = parseNull(map.get(ERHOST));
        dsNatInfo = parseNull(map.get(DSNATINFO));
        dsPort = parseNull(map.get(DSPORT));
        username = parseNull(map.get(USERNAME));
        username = decodeBase64Params(username);
        key = parseNull(map.get(ST));
        websocketserverip = parseNull(map.get(WEBSOCKETSERVERIP));
        websocketserverport = parseNull(map.get(WEBSOCKETSERVERPORT));
        clientInfo = parseNull(map.get(CLIENTINFO));
        return new PortalParam(erHost, dsNatInfo, dsPort, username, key, websocketserverip, websocketserverport,
                clientInfo);
    }

    /**
     * parse default param.
     * 
     * @param matcher
     * @return PortalParam
     */
    private static PortalParam parseDefaultParam(Matcher matcher) {
        String erip = null;
        String erport = null;
        String serverIp = null;
        String port = null;
        String func = null;
        String key = null;

        // Groups are greedy, so with find each value runs to the last possible delimiter. For
        // erip=h1&erport=1&dsip=h2&dsport=2&fun=a%20b&st=k/ this gives h1, 1, h2, 2, func "a b"
        // and key k.
        erip = matcher.group(1);
        erport = matcher.group(2);
        serverIp = matcher.group(3);
        port = matcher.group(4);
        func = decodeParams(matcher.group(5));
        key = matcher.group(6);
        return new PortalParam(erip, erport, serverIp, port, func, key);
    }

    /**
     * populate into map.
     * 
     * @param str
     */
    private static void popuplateMap(String str) {
        // The static map is never cleared, so a key absent from this input keeps any value stored
        // by an earlier call.
        String[] split = str.split(",");
        int len = split.length;
        for (int i = 0; i < len; i++) {
            splitFun(split[i]);
        }
    }

    /**
     * split func.
     * 
     * @param string
     */
    private static void splitFun(String string) {
        // Only the text between the first and second equals sign is kept: "ST=ab" stores ab,
        // "USERNAME=abc=" stores abc, and "ST=" or "ST" store nothing. The key is trimmed but the
        // value is not; dropped trailing Base64 padding is not required by the java.util.Base64
        // decoder.
        String[] split = string.split("=");
        if (split.length > 1) {
            String key = split[0].trim();
            map.put(key, split[1]);
        }
    }

    /**
     * parse null.
     * 
     * @param str
     * @return string
     */
    private static String parseNull(String str) {
        if (null == str) {
            return "";
        }
        return str;
    }

    /**
     * parse custom param.
     * 
     * @param matcher
     * @return PortalParam
     */
    private static PortalParam parseCustomParam(Matcher matcher) {
        String erip = null;
        String erport = null;
        String serverIp = null;
        String port = null;
        String func = null;
        String key = null;
        String app = null;

        erip = matcher.group(1);
        erport = matcher.group(2);
        serverIp = matcher.group(3);
        port = matcher.group(4);
        func = decodeParams(matcher.group(5));
        key = matcher.group(6);
        app = decodeParams(matcher.group(7));

        return new PortalParam(erip, erport, serverIp, port, func, key, app);
    }

    /**
     * decode params.
     * 
     * @param str
     * @return result string.
     */
    private static String decodeParams(String str) {
        String result = "";
        try {
            // Turns %XX escapes into UTF-8 characters and + into spaces. A malformed escape throws
            // IllegalArgumentException, which is not caught here and reaches parseParam's catch,
            // giving a null result.
            result = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            addLogs("while decoding the parameter exception occured", "decodeParams");
        }
        return result;
    }

    /**
     * decode params base64.
     * 
     * @param str
     * @return decoded string.
     */
    private static String decodeBase64Params(String str) {
        /**
         * The utility to decode the base64 encoded string to plain text.
         */
        try {
            // Invalid Base64 is logged and yields an empty name rather than failing the whole
            // parse.
            byte[] result = Base64.getDecoder().decode(str);
            return new String(result, Charset.forName("UTF-8"));
        } catch (IllegalArgumentException e) {
            addLogs("Parsing failed", "decodeBase64Params");
            return "";
        }
    }

    /**
     * decode hex decimal.
     * 
     * @param arg
     * @return hex decimal string.
     */
    private static String decodeHexDecimal(String arg) {
        StringBuffer decodeHexStr = new StringBuffer("");
        String str = "";
        int len = arg.length();
        // Reads two hex digits per character, so "4142" becomes "AB". An odd length or a non-hex
        // digit throws, which parseParam turns into a logged null result.
        for (int i = 0; i < len; i += 2) {
            str = arg.substring(i, i + 2);
            int decimal = Integer.parseInt(str, 16);
            decodeHexStr = decodeHexStr.append((char) decimal);
        }
        return decodeHexStr.toString();
    }

    /**
     * match whether the request has valid cloud hex arguments.
     * 
     * @param csopParams
     * @param index
     * @return boolean flag after matching.
     */
    private static boolean matchCloudHexPara(String[] csopParams, int index) {
        boolean result = false;
        String cloudsopmode = "-cloudhexparams";
        String modeVal = "";
        // The flag is compared exactly and case-sensitively. If it is the last argument, reading
        // the next one throws and getMatchedParam returns null.
        if (csopParams[index].equals(cloudsopmode)) {
            modeVal = csopParams[index + 1].trim();
            if (modeVal.length() == 0) {
                return result;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * add logs in arraylist.
     * 
     * @param message
     *            , methodName
     */
    private static void addLogs(String message, String methodName) {
        // The method name is prefixed with no separator, so entries read like "parseParamException
        // occured while parsing the parameters".
        StringBuilder strBuilder = new StringBuilder(methodName);
        strBuilder.append(message);
        builder.add(strBuilder.toString());
    }

    /**
     * print all logs to debug file.
     */
    public static void printAllLogs() {
        LOGGER = IviewLoggerProxy.getLogger(PortalCommandParser.class, "IVIEW");
        // Writes the buffered entries in insertion order at debug level and then empties the list,
        // so a second call logs nothing new.
        if (false == builder.isEmpty()) {
            for (int i = 0; i < builder.size(); i++) {
                LOGGER.debug(builder.get(i));
            }
            builder.clear();
        }
    }
}
