package com.beldatra.iview.portal;

import java.io.Serializable;

/**
 * PortalParam is a command line entry.
 *
 */
public class PortalParam implements Serializable {
    /**
     * default command type.
     */
    public static final int DEFAULT_COMMAND_TYPE = 1;
    /**
     * custom command type.
     */
    public static final int CUSTOM_COMMAND_TYPE = 2;

    /**
     * Set by both constructors that take username, web server and client-info values.
     */
    public static final int PRODUCT_COMMAND_TYPE = 3;
    /**
     * serial version uid.
     */
    private static final long serialVersionUID = -1561671535424608764L;
    /**
     * IP_TYPE
     */
    private static final char IP_TYPE = 'i';
    /**
     * PORT_TYPE
     */
    private static final char PORT_TYPE = 'p';
    /**
     * FUNC_TYPE
     */
    private static final char FUNC_TYPE = 'f';
    /**
     * ST_TYPE
     */
    private static final char ST_TYPE = 'c';
    /**
     * APP_TYPE
     */
    private static final char APP_TYPE = 'a';

    /**
     * These codes are not handled by isParamEquals, so passing them always gives false there.
     */
    private static final char WEB_SERVER_IP = 'w';
    private static final char WEB_SERVER_PORT = 's';
    private static final char USERNAME = 'u';

    /**
     * IP of DataServer
     */
    private String ip;
    /**
     * port of DataServer
     */
    private String port;
    /**
     * function of the call.
     */
    private String func;
    /**
     * key parameter passed by user.
     */
    private String st;
    /**
     * user name of user to be logged in.
     */
    private String userName = "";

    /**
     * erip and erport stay "" for the four- and five-argument constructors and for the host/NAT
     * constructor.
     */
    private String erip = "";

    private String erport = "";
    /**
     * IP of WEB Server
     */
    private String web_ip = "";
    /**
     * Port of WEB Server
     */
    private String web_port = "";
    /**
     * Types of command params.
     */
    private int type = DEFAULT_COMMAND_TYPE;
    /**
     * name of app.
     */
    private String app = "";
    /**
     * Host of ERServer
     */
    private String erHost = "";
    /**
     * NAT Info of DataServer
     */
    private String dsNatInfo = "";

    /**
     * Default constructor type is DEFAULT_COMMAND_TYPE.
     * 
     * @param ip
     * @param port
     * @param func
     * @param cookie
     */
    public PortalParam(String ip, String port, String func, String cookie) {
        this.type = DEFAULT_COMMAND_TYPE;
        this.ip = ip;
        this.port = port;
        this.func = func;
        this.st = cookie;
    }

    /**
     * Custom constructor type is CUSTOM_COMMAND_TYPE.
     * 
     * @param ip
     * @param port
     * @param func
     * @param cookie
     * @param app
     */
    public PortalParam(String ip, String port, String func, String cookie, String app) {
        this.type = CUSTOM_COMMAND_TYPE;
        this.ip = ip;
        this.port = port;
        this.func = func;
        this.st = cookie;
        this.app = app;
    }

    /**
     * Default form with the ER address: the type is DEFAULT_COMMAND_TYPE and dsip and dsport
     * become ip and port.
     */
    public PortalParam(String erip, String erport, String dsip, String dsport, String func, String st) {
        this(dsip, dsport, func, st);
        this.erip = erip;
        this.erport = erport;

    }

    /**
     * @param erip
     * @param erport
     * @param dsip
     * @param dsport
     * @param func
     * @param st
     * @param app
     */
    public PortalParam(String erip, String erport, String dsip, String dsport, String func, String st, String app) {
        // Custom form with the ER address: the type is CUSTOM_COMMAND_TYPE and app is kept.
        this(dsip, dsport, func, st, app);
        this.erip = erip;
        this.erport = erport;
    }

    /**
     * @param erip
     * @param erport
     * @param ip
     * @param port
     * @param username
     * @param cookie
     * @param web_ip
     * @param web_port
     * @param clientInfo
     */
    public PortalParam(String erip, String erport, String ip, String port, String username, String cookie,
            String web_ip, String web_port, String clientInfo) {
        this.type = PRODUCT_COMMAND_TYPE;
        this.erip = erip;
        this.erport = erport;
        this.ip = ip;
        this.port = port;
        this.st = cookie;
        this.userName = username;
        this.web_ip = web_ip;
        this.web_port = web_port;
        // Client info is stored in func, so getFunc returns it for the product form.
        this.func = clientInfo;
    }

    /**
     * Host/NAT product form: ip stays null here while erip and erport stay "", so isEqualsPortIp
     * can match only on a null ip.
     */
    public PortalParam(String erHost, String dsNatInfo, String dsPort, String username, String cookie, String web_ip,
            String web_port, String clientInfo) {
        this.type = PRODUCT_COMMAND_TYPE;
        this.erHost = erHost;
        this.dsNatInfo = dsNatInfo;
        // Only the port is set; the data server address comes from dsNatInfo.
        this.port = dsPort;
        this.st = cookie;
        this.userName = username;
        this.web_ip = web_ip;
        this.web_port = web_port;
        this.func = clientInfo;
    }

    /**
     * @return erport
     */
    public String getErport() {
        return erport;
    }

    /**
     * @return erip
     */
    public String getErip() {
        return erip;
    }

    /**
     * Getter method for attribute type.
     * 
     * @return type.
     */
    public int getType() {
        return type;
    }

    /**
     * Getter method for attribute ip.
     * 
     * @return ip.
     */
    public String getIp() {
        return ip;
    }

    /**
     * Getter method for attribute port.
     * 
     * @return port.
     */
    public String getPort() {
        return port;
    }

    /**
     * Getter method for attribute func.
     * 
     * @return func.
     */
    public String getFunc() {
        return func;
    }

    /**
     * Getter method for attribute web_ip.
     * 
     * @return web_ip.
     */
    public String getWebIP() {
        return web_ip;
    }

    /**
     * Getter method for attribute web_port.
     * 
     * @return web_port.
     */
    public String getWebPort() {
        return web_port;
    }

    /**
     * Getter method for attribute userName.
     * 
     * @return userName.
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Getter method for attribute app.
     * 
     * @return app.
     */
    public String getApp() {
        return app;
    }

    /**
     * Getter method for attribute st.
     * 
     * @return st.
     */
    public String getCookie() {
        return st;
    }

    /**
     * To check equivalence of Portal Parameter.
     * 
     * @param obj
     * @return boolean.
     */
    public boolean isEqualsPortIp(Object obj) {
        if (obj != null && (obj instanceof PortalParam)) {
            PortalParam other = (PortalParam) obj;
            // Compares ip and port only; the type, function, key and app are ignored.
            return (isParamEquals(other.getIp(), IP_TYPE) && isParamEquals(other.getPort(), PORT_TYPE));
        }
        return false;
    }

    /**
     * method for equality check.
     * 
     * @param paramValue
     * @param type
     * @return boolean.
     */
    public boolean isParamEquals(String paramValue, char type) {
        switch (type) {
            case APP_TYPE:
                return isParamStringEquals(getApp(), paramValue);
            case ST_TYPE:
                return isParamStringEquals(getCookie(), paramValue);
            case FUNC_TYPE:
                return isParamStringEquals(getFunc(), paramValue);
            case IP_TYPE:
                return isParamStringEquals(getIp(), paramValue);
            case PORT_TYPE:
                return isParamStringEquals(getPort(), paramValue);
            default:
                break;
        }
        return false;
    }

    /**
     * method to check string equality.
     * 
     * @param str
     * @param paramValue
     * @return boolean.
     */
    private boolean isParamStringEquals(String str, String paramValue) {
        if (paramValue == null) {
            return false;
        }
        // paramValue is tested against the stored value, so a null stored field never matches, and a null
        // argument always gives false.
        return paramValue.equals(str);
    }

    /**
     * method to return erHost.
     * 
     * @return erHost.
     */
    public String getERHost() {
        return erHost;
    }

    /**
     * method to return dsNatInfo.
     * 
     * @return dsNatInfo.
     */
    public String getDSNatInfo() {
        return dsNatInfo;
    }

}
