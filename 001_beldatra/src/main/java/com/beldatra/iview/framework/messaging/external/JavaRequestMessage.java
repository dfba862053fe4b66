/*
 * A request message that gets a freshly generated id when it is built; it adds key names for the
 * target module, reply destination, application name and extra arguments, plus the option-style
 * strings "-serverName", "-clientType" and "-miniMode 0".
 */
package com.beldatra.iview.framework.messaging.external;

public class JavaRequestMessage extends RequestMessage {

    private static final long serialVersionUID = 1L;

    public static final String TARGETMODULEID = "TargetModuleId";
    public static final String REPLYDESTINATIONSERVER = "ReplyDestinationServer";
    public static final String REPLYDESTINATIONMODULE = "ReplyDestinationModule";
    public static final String APPLICATIONNAME = "ApplicationName";
    public static final String ADDITIONAL_ARGS = "AdditionalArgs";
    public static final String CMD_SERVER_NAME = "-serverName";
    public static final String CLIENT_TYPE = "-clientType";
    public static final String CMD_MINI_DEFAULT = "-miniMode 0";

}
