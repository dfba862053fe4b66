/*
 * Fetches topology node and resource details from remote topology and resource daemons over
 * synchronous messages, turns the decoded ASN structures into EMF topology objects, and filters
 * them through user permission checks. The public facade passes every call to a lazily created
 * manager. On construction, the manager resolves the communication and security modules from the
 * module manager and loads the physical view ID. Each lookup builds a request, sends it through
 * sendSyncMessage, decodes every returned packet with the utility class, then converts, matches
 * and rights-checks the result. stop drops the shared references and the manager instance, so the
 * next call rebuilds both and reloads the view ID.
 */
package com.beldatra.external.topo.adapter.mini;

import com.beldatra.base.framework.FortifyTools;
import com.beldatra.external.resource.client.basicType.NEType;
import com.beldatra.external.resource.client.basicType.ResourceClientUtil;
import com.beldatra.external.sm.adapter.message.EmfSecurityInterface;
import com.beldatra.external.topo.adapter.message.EmfResGlobalDefine;
import com.beldatra.external.topo.adapter.message.EmfTopoGlobal;
import com.beldatra.external.topo.adapter.message.EmfTopoGlobalDefine;
import com.beldatra.external.topo.adapter.message.EmfTopoResource;
import com.beldatra.external.topo.data.EmfTopoContainerInfo;
import com.beldatra.external.topo.data.EmfTopoNodeInfo;
import com.beldatra.external.topo.data.EmfTopoObjectInfo;
import com.beldatra.imap.common.asn1.common.ASNULList;
import com.beldatra.imap.common.asn1.common.AsnDistinguishedResource;
import com.beldatra.imap.common.asn1.common.AsnEnumTopoRecords;
import com.beldatra.imap.common.asn1.common.AsnResourceReq;
import com.beldatra.imap.common.asn1.common.AsnResourceRsp;
import com.beldatra.imap.common.asn1.common.AsnSeviceState;
import com.beldatra.imap.common.asn1.common.AsnViewTab;
import com.beldatra.imap.common.asn1.res.AsnResIfLoadResSubTypesAck;
import com.beldatra.imap.common.asn1.res.AsnResIfLoadResSubTypesAckSeqOf;
import com.beldatra.imap.common.asn1.res.AsnResIfLoadResSubTypesReq;
import com.beldatra.imap.common.asn1.res.AsnResSubTypeTab;
import com.beldatra.imap.common.asn1.topo.AsnMapIfLoadNodesAck;
import com.beldatra.imap.common.asn1.topo.AsnMapIfLoadNodesAckSeqOf;
import com.beldatra.imap.common.asn1.topo.AsnMapIfLoadNodesReq;
import com.beldatra.imap.common.asn1.topo.AsnMapIfLoadViewsAck;
import com.beldatra.imap.common.asn1.topo.AsnMapIfLoadViewsAckSeqOf;
import com.beldatra.imap.common.asn1.topo.AsnMapIfLoadViewsReq;
import com.beldatra.imap.common.asn1.topo.fromcommon.AsnNodeTab;
import com.beldatra.imap.common.asn1.topo.fromcommon.AsnTMKEY2SVAL;
import com.beldatra.imap.common.util.FortifyTool;
import com.beldatra.iview.communicate.CommManager;
import com.beldatra.iview.communicate.CommService;
import com.beldatra.iview.communicate.MSGHead;
import com.beldatra.iview.communicate.MSGPacketExt;
import com.beldatra.iview.communicate.MSGSyncReceiver;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import net.commustru.fstru.FStruDecoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

/**
 * Eagerly created singleton facade; it holds no state itself and hands each call to the inner
 * manager's current instance.
 */
public class EmfTopoMiniAdapter {
	private static EmfTopoMiniAdapter instance = new EmfTopoMiniAdapter();
	
	public static EmfTopoMiniAdapter getInstance() {
		return instance;
	}
	
	public EmfTopoObjectInfo getTopoObjectInfo(String resID)
	{
		// getInstance may build a fresh manager here, for example after stop, which re-resolves
		// modules and re-queries the physical view ID before this lookup runs.
		return EmfTopoMiniClientDataManager.getInstance().getTopoObjectInfo(resID);
	}
	
	public EmfTopoResource getResourceByID(String szID)
	{
		return EmfTopoMiniClientDataManager.getInstance().getResourceByID(szID);
	}
	
	public void stop()
	{
		// After this call, the next facade call creates a new manager instead of reusing the
		// stopped one.
		EmfTopoMiniClientDataManager.getInstance().stop();
	}
	
	/**
	 * Owns the remote conversation: module references and the physical view ID are static and
	 * shared by every request, while the instance is a lazily created singleton that stop
	 * discards.
	 */
	private static class EmfTopoMiniClientDataManager
	{
		private static final IviewLoggerProxy logger = IviewLoggerProxy.getLogger(EmfTopoMiniClientDataManager.class, 
		    	"Commom");
		/**
		 * Supplies the user ID put into each request and performs the per-resource
		 * management-right checks.
		 */
		private static EmfSecurityInterface securityInterface;

		private static CommManager commManager;

		/**
		 * Carries every synchronous request sent by sendSyncMessage; it is null until the
		 * constructor resolves it and again after stop.
		 */
		private static CommService commService;
		
		private static EmfTopoMiniClientDataManager instance = null;
		
		/**
		 * Non-container nodes are accepted by disposeNodeData only when their view ID equals this
		 * value, so it must be loaded before node lookups run.
		 */
		private static int physicViewId;
		
		/**
		 * One timeout value passed unchanged to every synchronous request this class sends.
		 */
		private int loginTimeout = 180000;
		
		/**
		 * Synchronized with clearInstance so that a stop racing with a lookup cannot produce two
		 * managers at once.
		 */
		public static synchronized EmfTopoMiniClientDataManager getInstance()
		{
			if(instance == null)
			{
				instance = new EmfTopoMiniClientDataManager();
			}
			
			return instance;
		}
		
		/**
		 * If module resolution throws, the exception is only logged: the static references keep
		 * their previous values and initPhysicViewId is not run.
		 */
		private EmfTopoMiniClientDataManager()
		{
			ModuleManager moduleMgr;
			try {
				moduleMgr = Main.instance().getModuleManager();
				commManager = (CommManager)moduleMgr.getLocalReference("communicateservice");
				commService = commManager.getCommService();
	        	securityInterface = 
	        		(EmfSecurityInterface)moduleMgr.getLocalReference("com.beldatra.adapter.message.sm");
	        	
	        	// Must run after securityInterface and commService are assigned, because it sends
	        	// a request carrying the user ID.
	        	initPhysicViewId();
			} catch (ModuleManagementException e) {
				logger.error("", e);
			}
		}
		/**
		 * 根据FDN获取拓扑对象信息
		 */
		public EmfTopoObjectInfo getTopoObjectInfo(String resID)
		{
			if (resID == null || resID.length() == 0)
			{
				logger.debug("FDN is null or empty !");
				return null;
			}
			//取得指定视图下的拓扑对象信息
			AsnMapIfLoadNodesReq oReq = new AsnMapIfLoadNodesReq();
			
			// Every topology request is tagged with the current user's ID so the daemon answers
			// within that user's scope.
			oReq.iUserID = BigInteger.valueOf(securityInterface.getUserID());
			oReq.iRecNum = new AsnEnumTopoRecords(4);
			
			// The node query is keyed by the object ID string sent as bytes; disposeNodeData later
			// compares the same string against node IDs and device IDs.
			oReq.strObjID = FortifyTool.stringToBytes(resID);
			
			//发送同步消息，进行业务请求
			MSGPacketExt[] oMsg = sendSyncMessage(
					EmfTopoGlobalDefine.TOPO_DAEMON_ID, 
					1, 
					EmfTopoGlobal.TOPO_CMD_LOAD_NODES, 
					oReq,
					loginTimeout);
			
			//返回的消息为空
			if (oMsg == null || oMsg.length == 0)
			{
				logger.debug("The message form AS is empty or null !");
				return null;
			}
			
			//处理节点信息
			return disposeNodeData(oMsg, resID);
		}
		
		/**
		 * 初始化物理视图ID
		 */
		public void initPhysicViewId()
		{
			//取得系统视图下的视图数据
			AsnMapIfLoadViewsReq oSysViewReq = new AsnMapIfLoadViewsReq();
			
			oSysViewReq.iUserID = BigInteger.valueOf(securityInterface.getUserID());
			oSysViewReq.iRecNum = new AsnEnumTopoRecords(11);
			oSysViewReq.iObjID = BigInteger.valueOf(3001L);
			
			//发送同步消息，进行业务请求
			MSGPacketExt[] oSysViewMsg = sendSyncMessage(
					EmfTopoGlobalDefine.TOPO_DAEMON_ID, 
					1, 
					EmfTopoGlobal.TOPO_CMD_LOAD_VIEWS, 
					oSysViewReq,
					loginTimeout);
			
			//返回的消息为空时，给物理视图赋默认值101
			if (oSysViewMsg == null || oSysViewMsg.length == 0)
			{
				logger.debug("The message form AS is empty or null !");
				physicViewId = 101;
				return ;
			}
			
			AsnMapIfLoadViewsAck oViewData = new AsnMapIfLoadViewsAck();
			// Only the first packet is decoded. If its data is empty or cannot be decoded, the ack
			// stays as constructed.
			EmfTopoCommonUtil.getDecoderData(oSysViewMsg[0],oViewData);
			
			AsnMapIfLoadViewsAckSeqOf oViewVector = oViewData.aViewSet;
			//取第一个视图作为物理视图
			if(oViewVector.size()>0){
				// The daemon's ordering decides which view counts as physical, because only index
				// 0 is read.
				AsnViewTab oTab = (AsnViewTab)oViewVector.get(0);
				physicViewId = oTab.iViewID.intValue();
			}
		}
		
		/**
		 * 发送同步消息
		 * 
		 * @param iProcID	目的ProcID
		 * @param iTaskMgrID	目的任务管理器ID
		 * @param iCmdCode	业务码
		 * @param oData	消息内容
		 * @param iTimeout	超时时间
		 * @return	发送结果
		 */
		public MSGPacketExt[] sendSyncMessage(int iProcID, int iTaskMgrID, 
				int iCmdCode, FStruct oData,int iTimeout) {

			MSGHead oHead = new MSGHead();
			oHead.receiverProcID = (char) iProcID;
			oHead.receiverModule = (byte) iTaskMgrID;
			oHead.msgType = 6;
			oHead.cmdCode = (char) iCmdCode;

			MSGSyncReceiver oRecv = new MSGSyncReceiver();
			int iRet = commService.sendMessage(oHead, oData, oRecv, iTimeout);

			MSGPacketExt[] oRetData = null;
			if (iRet == 0) {
				oRetData = oRecv.getResults();
			}
			return oRetData;
		}

		/**
		 * 根据szID查询资源信息
		 * 
		 * @param szID
		 *            资源ID
		 * @return 资源对象
		 */
		public EmfTopoResource getResourceByID(String szID)
		{
			EmfTopoResource oResult = null;
			AsnDistinguishedResource oTmp = null;
			if (szID == null || szID.length() == 0)
			{
				logger.debug("The szID is empty or null !");
				return null;
			}
			{
				AsnResourceReq oReq = new AsnResourceReq();
				oReq.res = new AsnDistinguishedResource();
				logger.debug("The szID is " + szID);
				oReq.res.resDN = FortifyTool.stringToBytes(szID);
				oReq.iFlag = BigInteger.valueOf(1L); 
				
				MSGPacketExt[] oMsg = sendSyncMessage(
						EmfResGlobalDefine.RES_DAEMON_ID, 
						EmfResGlobalDefine.RES_DAEMON_TASKMGR_ID, 
						EmfResGlobalDefine.RES_CMD_GET_RESOURCE_PROPERTY, 
						oReq,
						loginTimeout);
				
				// Returns null on an empty reply, any empty packet, a decode failure, or a
				// non-zero result code, so oTmp being non-null means every packet succeeded.
				oTmp = EmfTopoCommonUtil.getAsnDistinguishedResourceFromMsg(oMsg);
				if (oTmp != null){
					EmfTopoResource oResource = new EmfTopoResource();
					EmfTopoCommonUtil.asn1DistToEmfTopoResourceWithOutSubType(oTmp, oResource);
					// The subtype table is queried even when the reply carried no subtype, but the
					// name is stored only when both the reply's subtype and a matching name exist.
					String subtypeName = getResSubTypesNameByType(oResource.maintype, oResource.subtype);
					if (oTmp.subtype != null && subtypeName != null)
	            	{
	            		oResource.subtypeName = subtypeName;
	            	}
					oResult = oResource;
				}			
			}
			// Rights are checked against the ID copied from resDN, not the szID argument, though
			// both normally hold the same name.
			if (oResult != null && !checkUserManagable(oResult.szId)){
				oResult = null;
			}		
			return oResult;
		}
		
		/**
		 * Loads the user's whole subtype table from the resource daemon and returns the first
		 * entry whose main and sub type IDs both match. Packets with empty data, undecodable data,
		 * or a non-zero return code are skipped, and null means no match in any usable packet.
		 */
		private String getResSubTypesNameByType(int iMainTypeID,int iSubTypeID)
	    {
			AsnResIfLoadResSubTypesReq oReq = new AsnResIfLoadResSubTypesReq();
			oReq.iUserID = BigInteger.valueOf(securityInterface.getUserID());		
			MSGPacketExt[] oMsg = sendSyncMessage(
					EmfResGlobalDefine.RES_DAEMON_ID, 
					EmfResGlobalDefine.RES_DAEMON_TASKMGR_ID, 
					EmfResGlobalDefine.RES_CMD_LOAD_SUBTYPES, 
					oReq,
					loginTimeout);
			
			if (oMsg == null || oMsg.length == 0)
			{
				return null;
			}
			
			for (int i = 0;i<oMsg.length;i++)
			{
				if (oMsg[i].getData() == null || oMsg[i].getData().length <= 0)
				{
					continue;
				}
		    	// A new collection is created for each packet, so matching only looks at the
		    	// current packet's entries.
		    	AsnResIfLoadResSubTypesAckSeqOf oResources = new AsnResIfLoadResSubTypesAckSeqOf();
		    	AsnResIfLoadResSubTypesAck oResp = new AsnResIfLoadResSubTypesAck();
		    	FStruDecoder oDec = new FStruDecoder(oMsg[i].getData());
		        try
		        {
		            oResp.deserialize(oDec);
		        }
		        catch (FStruException e)
		        {
		        	continue;
		        }
	        
		        int iRet = oResp.iReturnCode.intValue();
		        if(iRet != 0)
		        {
		        	logger.debug("get SubType date failed !");   
		        	continue;
		        }
		        if (oResp.aResSubTypeTab != null)
		        {
		        	oResources.addAll(oResp.aResSubTypeTab);
		        }
				//在本消息查到的子类型中查找匹配项
				AsnResSubTypeTab asnInfoTmp = null;		
				int iCount = oResources.size();
				for (int k = 0; k < iCount; k++)
				{
					asnInfoTmp = (AsnResSubTypeTab)oResources.get(k);		
					if (asnInfoTmp.iMainTypeID.intValue() == iMainTypeID && asnInfoTmp.iSubTypeID.intValue()==iSubTypeID)
					{					
						// The name bytes are decoded with the platform default charset.
						return new String(asnInfoTmp.strName);
					}
				}
			}
	    	return null;

	    }
		
		
		/**
		 * 验证管理权限
		 * 
		 */
		private boolean checkUserManagable(String strResId) {
			try {
	        	try {
	        		return securityInterface.checkUserManagable(strResId);
		        } catch (Exception e) {
		        	throw new ImapClientException(e);
				}
	        } 
	        catch (ImapClientException ee) {
	        	return false;
	        }
		}
		
		/**
		 * 处理节点信息
		 */
		private EmfTopoObjectInfo disposeNodeData(MSGPacketExt[] oMsg, String resID)
		{
			for(int i = 0;i<oMsg.length;i++)
			{
				
				AsnMapIfLoadNodesAck oNodeData = new AsnMapIfLoadNodesAck();
				// A packet with empty or undecodable data leaves oNodeSet as built by the ack's
				// constructor, so the size call below relies on that default.
				EmfTopoCommonUtil.getDecoderData(oMsg[i], oNodeData);
				AsnMapIfLoadNodesAckSeqOf oNodeVector = oNodeData.oNodeSet;
				logger.debug("NodeCount = " + oNodeVector.size());
				for(int j = 0;j<oNodeVector.size();j++)
				{					
					AsnNodeTab oTab = (AsnNodeTab)oNodeVector.get(j);
					EmfTopoObjectInfo topoObjectInfo = EmfTopoCommonUtil.disposeNewAsnNodeTab(oTab);
					
		        	String[] devNodeType =
		        		EmfTopoCommonUtil.resolveNodeType(new String(oTab.strNodeType));				
					if (devNodeType != null && topoObjectInfo != null)
					{
						//子网：按节点ID或设备ID匹配
						if(EmfTopoCommonUtil.isContainer(oTab.iLevel))
						{
							if(resID.equals(new String(oTab.strNodeID)) || resID.equals(String.valueOf(oTab.iDevID))){
								// Returning here also ends the scan, so a match that fails the
								// rights check gives null rather than letting the loop try later
								// nodes.
								return getObjectAfterCheckRight(topoObjectInfo, oTab, devNodeType);	
							}	
						}else
						{
							//根据物理视图的Id，返回物理视图下的节点
							if(oTab.iViewID == physicViewId){
								return getObjectAfterCheckRight(topoObjectInfo, oTab, devNodeType);
							}
						}
						//未匹配到时返回最后一个节点信息
						if(i == oMsg.length-1 && j == oNodeVector.size()-1)
						{
							return getObjectAfterCheckRight(topoObjectInfo, oTab, devNodeType);
						}				
					}
				}
				
			}
			return null;
		}
		
    	/**
    	 * check right if the topo object is a security object
    	 * @return the object, or null if the user has no right on it
    	 */
    	private EmfTopoObjectInfo getObjectAfterCheckRight(EmfTopoObjectInfo topoObjectInfo, 
    			AsnNodeTab oTab, String[] devNodeType){
    		if( isNeedCheck(Integer.valueOf(devNodeType[1]),Integer.valueOf(devNodeType[2]))){
    			if(checkUserManagable(new String(oTab.strNodeID))){
            		return topoObjectInfo;
    			}else{
    				logger.debug("The TopoObject is no right !" + new String(oTab.strNodeID));
    				return null;
    			}
			}else{
				logger.debug("The TopoObject is not securey object !" + new String(oTab.strNodeID));
				return topoObjectInfo;
			}
    	}
    	
    	/**
    	 * 
    	 * @param iDevTypeID
    	 * @param iDevVersionID

    	 * @return the boolean value of true means security is needed. 
    	 */
    	public static boolean isNeedCheck(int iDevTypeID,int iDevVersionID) {
    		int typeID = ResourceClientUtil.getInstance().getResouceClientInterface().getNeTypeByDevTypeAndDevVersionID(
    				iDevTypeID, iDevVersionID);
    		NEType neType =ResourceClientUtil.getInstance().getResouceClientInterface().getNEType(typeID);
    		if(neType == null){
    			return false;
    		}
    		String value = neType.getProperty("regist-to-security");
    		boolean registToSecurity = true;
    		if (value == null) {
    			registToSecurity = false;
    		} else {
    			int iRegistToSecurity = Integer.parseInt(value);
    			registToSecurity = iRegistToSecurity == 0 ? false : true;
    		}
    		return registToSecurity;
    	}
		
    	/**
    	 * Nulls the shared static module references before dropping the singleton, so a new
    	 * getInstance must run the constructor again to restore them.
    	 */
    	public void stop() {
    		securityInterface = null;
    		commManager = null;
    		commService = null;
			clearInstance();
		}
    	
    	public static synchronized void clearInstance(){
    		instance = null;
    	}
		
	}
	
	/**
	 * Stateless helpers for decoding reply packets and converting topology records and identifiers
	 * into EMF objects and string IDs.
	 */
	private static class EmfTopoCommonUtil {
		private static final IviewLoggerProxy logger
		  = IviewLoggerProxy.getLogger(EmfTopoCommonUtil.class, "Commom");
		
		// -----------------------------------------------------
	    // 常用常量
	    // -----------------------------------------------------

	    /**
	     * 通信状态掩码（低半字节）
	     */
	    private static final int COMM_STATUS_MASK = 0x0F;
	
	    /**
	     * EMF子网ID的前缀。
	     */
	    private static final String EMF_SUBMAPID_PROFIX = "S";

	    /**
	     * 拓扑中子网ID规则
	     */
	    private static final String SUBMAP_ID_PATTERN = "S*-*\\d+";
	    
	    /**
	     * A node whose level equals this value is treated as a subnet container rather than a
	     * device or management node.
	     */
	    public static final int CONTAINER_TYPE = 255;
	    
	    /**
	     * Converts a list of BigInteger role codes into an int array; an empty or null list gives
	     * null, not an empty array.
	     */
	    public static int[] getRoleType(ASNULList roleList) {
	    	int[] roleType = null;
	    	if (roleList!=null && roleList.size()>0) {
		    	roleType = new int[roleList.size()];
		    	for (int i = 0;i<roleList.size();i++){
		    		roleType[i] = ((BigInteger)roleList.get(i)).intValue();
		    	}	    		
	    	}
	    	return roleType;
	    }

	    /**
	     * 资源类型解析：
	     * 资源类型由4部分组成。
	     * @param szType 原始字符串
	     * @return 返回解析后的字符串数组 if null, 就可以认为解析失败
	     */
	    public static String[] resolveNodeType(String szType)
	    {
	        // A type string such as "a:b:c:d:e" yields five parts and is accepted, while "a:b:c"
	        // is rejected; a null argument would throw, because split is called before any check.
	        String[] oType = szType.split(":");
	        	if (oType.length < 4) {
	        		return null;
	        	}

	        return oType;
	    }
	    
	    /**
	     * 根据指针，获取消息对象
	     */
	    public static void getDecoderData(MSGPacketExt oMsg,FStruct oAsnObject)
		{
			byte[] oBytes = oMsg.getData();
			if(oBytes == null || oBytes.length == 0)
			{
				return;
			}
	    	FStruDecoder oDec = new FStruDecoder(oBytes);
	        try
	        {
	        	oAsnObject.deserialize(oDec);
	        }
	        catch (FStruException e)
	        {
	        	logger.error("", e);
	        }		
		}
	    
	    /**
	     * 判断某个节点是否是容器
	     * @param objectType 容器类型码
	     * @return 返回是否是容器
	     */
	    public static boolean isContainer(int objectType){

	    	return objectType == CONTAINER_TYPE;
	    }

	    /**
	     * Builds a container or node record from one topology entry. Without any status entry, the
	     * poll status defaults to 1. The view ID defaults to 101 when the entry carries -1. null
	     * is returned when the node type has fewer than four parts.
	     */
	    public static EmfTopoObjectInfo disposeNewAsnNodeTab(AsnNodeTab oTab)
		{
			int iCommStatus = 1;
			byte iPollStatus = 1;
			//设置状态
			if(oTab.oStatus != null && oTab.oStatus.size() > 0)
			{
				AsnSeviceState asnCommState = (AsnSeviceState)oTab.oStatus.get(0);
				iCommStatus = asnCommState.iStatus.intValue();
				// Only the low nibble of the first status entry is kept; for example, a status of
				// 0x23 gives a poll status of 3.
				iPollStatus = (byte)EmfTopoCommonUtil.getValue(COMM_STATUS_MASK, iCommStatus);
			}
			
			int iViewID = 101;
			if(oTab.iViewID != -1){
				iViewID = oTab.iViewID; 
			}
			//添加资源类型的拼装
			String szDevNodeType = new String(oTab.strNodeType);
			String[] devNodeType = EmfTopoCommonUtil.resolveNodeType(szDevNodeType);	
			if(devNodeType == null)
				return null;
			int[] roleType = EmfTopoCommonUtil.getRoleType(oTab.iRoleType);
			// The fix-flag value is used both as the numeric object ID and, with the S prefix, as
			// the container's EMF ID.
			int iObjectID =  oTab.iFixFlag.value.intValue();
			//如果是子网
			if (EmfTopoCommonUtil.isContainer(oTab.iLevel))
			{ 
				EmfTopoContainerInfo containerInfo = 
					new EmfTopoContainerInfo(
							new String(oTab.strLabel),
							EmfTopoCommonUtil.convertTopoSubnetObjID2EmfObjID(iObjectID),
							EmfTopoCommonUtil.convertTopoSubnetObjID2EmfObjID(EmfTopoCommonUtil.sIDBytesToID(oTab.strParentSubmapID)),
							new String(oTab.strComment),
							oTab.iPosX,
							oTab.iPosY,
							iPollStatus, iObjectID, oTab.iDaemoniProcID, String.valueOf(iViewID), 
							3, 
							oTab.iDevID,
							devNodeType[0],
							devNodeType[1],
							devNodeType[2],
							devNodeType[3],
							new String(oTab.strDevIP) );
				
				containerInfo.isSrc = disposeOriginOfAsnKey2Val(oTab);
				return containerInfo;
			} else {
			//如果是网管节点或设备节点
				EmfTopoNodeInfo nodeInfo = new EmfTopoNodeInfo(new String(oTab.strLabel),
					new String(oTab.strNodeAlias),new String(oTab.strNodeID),
					EmfTopoCommonUtil.getParentID(oTab.strParentSubmapID), 
					new String(oTab.strComment),
					oTab.iPosX,
					oTab.iPosY,iPollStatus, 
					iObjectID, 
					oTab.iDevID, 
					devNodeType[0], devNodeType[1], devNodeType[2], devNodeType[3],
					new String(oTab.strDevIP),
					oTab.iDaemoniProcID, 
					String.valueOf(iViewID), EmfTopoCommonUtil.getRoleType(roleType), 0);
				// The level is passed on even for non-containers, leaving it to the node object to
				// decide what it means.
				nodeInfo.setContainerMainNode(oTab.iLevel);
				
				nodeInfo.isSrc = disposeOriginOfAsnKey2Val(oTab);
				return nodeInfo;
			}
		}

	    /**
	     * 处理origin属性
	     * @param oTab
	     * @return boolean
	     */
	    private static boolean disposeOriginOfAsnKey2Val(AsnNodeTab oTab) {
			boolean isSrc = true;
			if (oTab.asnKey2Val != null && oTab.asnKey2Val.size() > 0) {
				Enumeration e = oTab.asnKey2Val.elements();
				AsnTMKEY2SVAL map;
				while(e.hasMoreElements()) {
					map = (AsnTMKEY2SVAL)e.nextElement();
					if(Arrays.equals("Origin".getBytes(), map.asnKey)) {
						try {
							String typeStr = new String(map.asnVal);
							int type = Integer.parseInt(typeStr);
							if(type == 2) {
								isSrc = false;
							}
						} catch (NumberFormatException ex) {
							logger.error("convert to Integer occur error.",ex);
						}
						break;
					}
				}
			}
			return isSrc;
		}

		/**
	     * 参数转AsnDistinguishedResource对象.
	     * @param oMsg 消息包
	     * @return AsnDistinguishedResource对象
	     */
	    public static AsnDistinguishedResource getAsnDistinguishedResourceFromMsg(
	            MSGPacketExt oMsg[])
	    {
	    	if (oMsg == null || oMsg.length == 0){
	    		logger.trace("RET_EMPTY_MESSAGE_ERROR");
				return null;
			}
	    	
	    	
	    	// One response object is reused for every packet in turn, so after the loop it holds
	    	// the last packet's decoded data.
	    	AsnResourceRsp oResp = new AsnResourceRsp();
	        for(int i = 0;i<oMsg.length;i++){

	        	byte[] oBytes = oMsg[i].getData();
	        	if (oBytes == null || oBytes.length == 0) {
	        		// One empty packet aborts the whole reply with null, even if earlier packets
	        		// decoded fine.
	        		return null;
				}
	        	       

		        FStruDecoder oDec = new FStruDecoder(oBytes);
		        try
		        {
		            oResp.deserialize(oDec);
		        }
		        catch (FStruException e)
		        {
		        	logger.error("", e);
		            return null;
		        }

		        int iRet = oResp.result.intValue();
		        if(iRet != 0)
		        {
		            return null;
		        } 
	        }
	        
	        
	        // The result comes from the last packet only; earlier packets serve only to confirm
	        // success.
	        return oResp.resinfo.res;
	    }
	    
		/**
	     * 拓扑子网ID转为Emf的字符串ID
	     * @param topoSubnetObjID 拓扑ID
	     * @return Emf字符串ID
	     */
	    public static String convertTopoSubnetObjID2EmfObjID(int topoSubnetObjID)
	    {
	    	return EMF_SUBMAPID_PROFIX + topoSubnetObjID;
	    }

	    /**
	     * 获取将AsnDistinguishedResource对应属性设置到EmfTopoResource
	     * 
	     * @param oAsnDRes AsnDistinguishedResource资源对象
	     * @param oResource EmfTopoResource资源对象
	     * @return EmfTopoResource资源对象，同oResource对象
	     */
	    public static EmfTopoResource asn1DistToEmfTopoResourceWithOutSubType(
	            AsnDistinguishedResource oAsnDRes, EmfTopoResource oResource)
	    {
	        // resDN is read without a null check, so the caller must pass a resource that carries
	        // it.
	        oResource.szId = new String(oAsnDRes.resDN);

	        if (oAsnDRes.label != null)
	        {
	            oResource.label = new String(oAsnDRes.label);
	           // The label is stored both in the field and as property "30", and later code may
	           // read either one.
	           oResource.setProperty("30", new String(oAsnDRes.label));
	        }

	        if (oAsnDRes.maintype != null)
	        {
	            oResource.maintype = oAsnDRes.maintype.intValue();
	        }

	        if (oAsnDRes.subtype != null)
	        {
	            oResource.subtype = oAsnDRes.subtype.intValue();
	        }

	        if (oAsnDRes.wholeLabel != null)
	        {
	            // maintype was just copied from the resource when present, so this branch sees the
	            // new value. For main type 1 the whole label is replaced by the short label, which
	            // may be null if the resource had none.
	            if(oResource.maintype != 1)
	            	oResource.wholeLabel = new String(oAsnDRes.wholeLabel);
	            else
		        	oResource.wholeLabel = oResource.label;
	        }
	        else if (oAsnDRes.label != null)
	        {
	            oResource.wholeLabel = new String(oAsnDRes.label);
	        }
	        return oResource;
	    }

	    /**
		 * 按掩码取出状态值
		 * 
		 * @param nMask
		 *            掩码
		 * @param nServiceStatus
		 *            服务状态
		 * @return 掩码位右移到最低位后的值
		 */
		public static int getValue(int nMask, int nServiceStatus)
		{
			if (1 == FortifyTools.isTrue(0 == nServiceStatus)
					|| 1 == FortifyTools.isTrue(0 == nMask)) {
				return 0;
			}
			long iMask = nMask;
			iMask = iMask & 0xFFFFFFFFL;
			long iValue = iMask & nServiceStatus;

			int iShift = 0;
			while ((iMask % 2) == 0)
			{
				iMask >>= 1;
				iShift++;

			}
			if (iShift > 0)
			{
				iValue >>= iShift;
			}
			return (int) iValue;
		}

		/**
		 * Turns int role codes into their decimal strings; null or empty input gives null instead
		 * of an empty vector.
		 */
		public static Vector getRoleType(int[] roleType){
			
			if(roleType == null || roleType.length == 0)
				return null;
			Vector roles = new Vector(roleType.length);
			for(int role : roleType){
				roles.add(Integer.toString(role));
			}
			return roles;
		}
		
		/**
	     * byte数组转String
	     * @param bytes byte数组
	     * @return 字符串，null=如果参数为空
	     */
	    public static String convertBytesToString(byte[] bytes)
	    {
	        if (bytes == null)
	        {
	            return null;
	        }
	        
	        return FortifyTool.bytesToString(bytes);
	    }
	    
	    /**
	     * 内部数据ID转为节点ID
	     * @param sID 内部数据ID
	     * @return 节点ID
	     */
	    public static int sIDBytesToID(byte[] sID)
	    {
	    	String str = convertBytesToString(sID);
	        if (str == null)
	        {
	            return -1;
	        }
	        Integer nID = convertEmfSubmapObjID2TopoOjectID(str);
	        
	        if (nID == null)
	        {
	            logger.error("convert sID to id exception:" + str);
	            return -1;
	        }

	        return nID.intValue();
	    }
	    
		/**
	     * Emf字符串ID转拓扑ID
	     */
	    public static Integer convertEmfSubmapObjID2TopoOjectID(String emfObjID)
	    {
	    	if (emfObjID == null || !emfObjID.matches(SUBMAP_ID_PATTERN))
	    	{
	    		return null;
	    	}
	    	
	    	try
	    	{
	    		if (emfObjID.indexOf(EMF_SUBMAPID_PROFIX) != -1)
	    		{
	    			return Integer.parseInt(emfObjID.substring(EMF_SUBMAPID_PROFIX.length()));
	    		}
	    		
	    		return Integer.parseInt(emfObjID);
	    	}
	    	catch (NumberFormatException e)
	    	{
	    		logger.error(e);
	    		return null;
	    	}
	    }    
	    
	    /**
	     * 内部数据ID转为父子网ID
	     * @param sID 内部数据ID
	     * @return 父子网ID
	     */
	    public static String getParentID(byte[] sID)
	    {
	    	// A failed parse produces "S-1" rather than null, so callers always receive a prefixed
	    	// string.
	    	return EmfTopoCommonUtil.EMF_SUBMAPID_PROFIX + sIDBytesToID(sID);
	    }
	    
	}
}
