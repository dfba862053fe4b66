/*
 * Listener for resource update notices: processResUpdateEvent receives one of the codes below
 * together with an untyped payload. Each literal equals a notify code in EmfResGlobalDefine; for
 * example, 0x061f is RES_CMD_NOTIFY_MOD_ATTRIBUTE.
 */
package com.beldatra.external.topo.adapter.message;

public interface EmfResUpdateInterface
{
	public static final char RES_NOTICE_ADD     = 0x0602; 
    public static final char RES_NOTICE_MOD	= 0x0606; 
    public static final char RES_NOTICE_DEL	= 0x0604; 
    public static final char RES_NOTICE_SYNC_MANUALLY 	= 0x060a;	
    public static final char RES_NOTICE_ADD_TREE = 0x0608;
    public static final char RES_NOTICE_MOD_ATTRIBUTE = 0X061f;
    public static final char RES_CMD_NOTIFY_BATCH_MOD_ATTR = 0X0624;
    
    public void processResUpdateEvent(int eventNotice, Object oData);
}
