package com.beldatra.external.topo.adapter.message;

import com.beldatra.external.eam.client.outinterface.ILinkDeletion;
import com.beldatra.external.eam.client.outinterface.INeDeletion;
import com.beldatra.external.resource.client.emf.EmfTopoDeviceType;
import com.beldatra.external.resource.client.emf.EmfTopoElementIf;
import com.beldatra.external.resource.client.emf.EmfTopoElementType;
import com.beldatra.external.topo.adapter.message.filter.EmfTopoAbstractObjectFilter;
import com.beldatra.external.topo.adapter.message.filter.EmfTopoNodeFilterInterface;
import com.beldatra.external.topo.adapter.message.register.TopoObjPathChgListener;
import com.beldatra.external.topo.adapter.message.register.TopoPanelEventListener;
import com.beldatra.external.topo.data.EmfDayLightDate;
import com.beldatra.external.topo.data.EmfSSLPara;
import com.beldatra.external.topo.data.EmfTopoLinkInfo;
import com.beldatra.external.topo.data.EmfTopoNaviTreeNodeIf;
import com.beldatra.external.topo.data.EmfTopoNodeInfo;
import com.beldatra.external.topo.data.EmfTopoObjOffset;
import com.beldatra.external.topo.data.EmfTopoObjectInfo;
import com.beldatra.external.topo.data.EmfTopoSubmapInfo;
import com.beldatra.external.topo.data.EmfTopoViewInfo;
import com.beldatra.external.topo.data.EmfZoneInfo;
import com.beldatra.external.topo.dialog.common.EmfTopoPropertyDetailPanelIf;
import com.beldatra.external.topo.dialog.common.EmfTopoSelectObjectDialogIf;
import com.beldatra.imap.common.asn1.common.AsnDayLightRuleStruc;
import com.beldatra.iview.communicate.CommService;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.tree.DefaultTreeModel;

/**
 * Contract between the topology view and its callers, covering paths, extension registration,
 * filtering, link styling and view layout. It inherits the resource queries of
 * EmfTopoResInterface, so an implementation must provide both.
 */
public interface EmfTopoInterface extends EmfTopoResInterface {

	/**
	 * Returns the tree model of the physical submaps. The method name is spelled as it stands and
	 * implementers must match it exactly.
	 */
	DefaultTreeModel getPhyicalSubmapTreeModel();

	/**
	 * Returns the position of the last click in the topology view, as an AWT point.
	 */
	public Point getClickPosition();

	/**
	 * 根据资源ID返回与其相对应的IP，如果返回null则代表没有找到IP
	 * @param resourceID
	 * @return
	 */
	public String getIPByResourceID(String resourceID);

	/**
	 * 将topo对象添加到路径编辑的开始对象中去
	 * 
	 * @param objectID
	 */
	public boolean setPathStartPoint(int objectID);

	/**
	 * 将topo对象添加进路径编辑的终结对象中去
	 * 
	 * @param objectID
	 */
	public boolean setPathEndPoint(int objectID);

	/**
	 * 亮路径，失败返回-1，成功反回一个>=0的值作为路径的ID
	 * @param path 路径的对象列表
	 * @return
	 */
	int lightPath(LinkedList<EmfTopoObjectInfo> path);

	/**
	 * 判断传入的路径是否在拓扑中可以正确显示出来，如果可以则亮路径，和之前的亮路径接口的不同就在于亮路径时的可用性高
	 * @param path
	 * @param style
	 * @return
	 */
	int lightPath(LinkedList<EmfTopoObjectInfo> path, Map<Integer,Object> style);

	/**
	 * @param paths
	 * @param styles
	 * @return
	 */
	List<Integer> lightPath(List<List<EmfTopoObjectInfo>> paths, List<Map<Integer,Object>> styles);

	/**
	 * 批量熄灭路径
	 * @param pathIDs
	 */
	void slakePath(List<Integer> pathIDs);

	/**
	 * 
	 * @param pathID
	 * @param flag
	 */
	void selectPath(int pathID,boolean flag);
	
	/**
	 * 单个路径熄灭
	 * @param pathID
	 */
	void slakePath(int pathID);

	/**
	 * 获得路径的具体描述
	 * @param pathID
	 * @return
	 */
	LinkedList getPath(int pathID);

	/**
	 * 
	 * @param topoextendobj
	 *            初始化TOPO后得到的外部调用TOPO的接口
	 * @param sysObject
	 *            整个系统对象
	 */
	public boolean registerTopoFuncExtendHandle(TopoFuncExtend topoextendobj,
			String sysObject);

	/**
	 * 
	 * @param sysObject
	 *            系统对象的标识
	 * @return
	 */
	public boolean unregisterTopoFuncExtendHandle(String sysObject);

	/**
	 * 注册topo的扩展菜单
	 * 
	 * @param popupmenu
	 *            topo的扩展菜单接口
	 * @param sceneType TOPO场景的种类
	 * @param topoTypeID
	 *            TOPO类型ID
	 * @param catagoryID
	 *            TOPO类型大ID
	 * @param taskTypeIDs
	 *            任务类型ID
	 * @param isRightClick
	 *            是否为右单击菜单的扩展
	 * @return
	 */
	public boolean registerTopoExtendMenu(EmfTopoExtendMenuIf popupmenu,
			int sceneType,int topoTypeID, int catagoryID, int[] taskTypeIDs,
			boolean isRightClick);

	/**
	 * 注销topo的扩展菜单
	 * 
	 * @param popupmenu
	 * @return
	 */
	public boolean unregisterTopoExtendMenu(EmfTopoExtendMenuIf popupmenu);

	/**
	 * Single-layer form of the overload below. It takes one layer ID and has no module or
	 * whole-system scope.
	 */
	public boolean setLinkLayerVisible(int layerID, boolean visibleFlag);

	/**
	 * Attaches a caller panel to the topology under a module key. detachExtendPanel must be given
	 * the same module string to remove it.
	 */
	public boolean attachExtendPanel(JPanel panel, String module);

	/**
	 * Removes the panel that attachExtendPanel attached under this module key.
	 */
	public boolean detachExtendPanel(String module);

	/**
	 * 设置Topo拓扑中Link显示隐藏的接口 实现方法：此接口只是负责把相Link的层设为显示或隐藏状态
	 * 而Link具体是显示还是隐藏由Link的classID typeID两个属性和domain的附属关系经过过滤后 决定的
	 * 
	 * @param layerID
	 *            层号
	 * @param visibleFlag
	 *            true为显示Link false为隐藏Link
	 * @param moduleFlag
	 *            属于哪个模块 哪个模块调用这个接口就传入哪个模块的domianID
	 * @param forWholeSystem
	 *            如果为true则控制整个系统中的相应Link的显示隐藏，否则只控制属于本模块的Link的显示隐藏
	 * @return
	 */
	public boolean setLinkLayerVisible(int[] layerID, boolean visibleFlag,
			int moduleFlag, boolean forWholeSystem);

	/**
	 * <p>
	 * Description:<br/>
	 * 设置要显示的网元类型,目前只适用Nms webUI 需要先调用 setLinkLayerVisible(int layerID,boolean
	 * visibleFlag)或者 setLinkLayerVisible(int[] layerIDs, boolean
	 * visibleFlag,int moduleFlag,boolean forWholeSystem)
	 * </p>
	 * <p>
	 * 
	 * @param devTypes-----设备类型
	 *            ，请参考 typedefine.xml中的 filterNote devicegroup="2" devicetype 如=空，
	 *            devTypes=new String[]{""} 200，devTypes=new String[]
	 *            {"200"} TRS={200,29,10048,10306} Lamp={24}
	 *            TrafficCouner={5,25} Det={22,23} Camera={6,18}
	 *            autoDisBoard={10018,0,100}
	 *            </p>
	 * @param visibleFlag
	 *            ------true 显示 false隐藏
	 * @param moduleFlag
	 *            domianID ,参考EmfTopoResourceIf 的public static final int DOMAIN_细线
	 * @param doRefresh
	 *            true立即生效
	 * @return
	 */
	public boolean setDevTypeVisible(String[] devTypes, boolean visibleFlag,
			int moduleFlag, boolean doRefresh);

	/**
	 * <p>
	 * Description:<br/>
	 * 根据物理视图Container节点ID或者分组视图Zone节点ID过滤他们的叶子网元节点
	 * </p>
	 * 
	 * @param visableIDs
	 *            Topo视图中过滤后的物理Container节点ID或者Zone节点ID值，过滤只考虑Domian，
	 *            ClassID=ResourceConst.RESOURCE_ELEMENT.string，
	 *            TypeID=ResourceConst
	 *            .RESOURCE_CONTAINER.数值。树型过滤规则另作考虑，但要先递归叶结点的所有网元或分组节点，
	 *            并把非网元或分组节点去掉。可能包含子Map，子Map下节点的也要过滤 (包括链路依赖其节点进行计算)。
	 * 
	 * @return 过滤后的节点（包括 Container 和 Zone节点） 返回的是 EmfTopoNodeInfo 的列表
	 * 
	 **/
	public java.util.List filterTopoView(java.util.List visableIDs,
			int domianID);

	/**
	 * <p>
	 * Description:<br/>
	 * 根据Id过滤网元，分组和容器节点
	 * </p>
	 * 
	 * @param visableIDs
	 *            各种节点的ID列表。需要使用 EmfTopoNodeInfoIf 的常量 DELETE_ALL 或
	 *            DELETE_SUBMAP_ONLY 或 DELETE_ELEMENT_ONLY
	 * 
	 **/
	public void filterTopoObjectByID(java.util.List visableIDs);

	/**
	 * <p>
	 * Description:<br/>
	 * 取过滤条件条件树的过滤结果
	 * </p>
	 * 
	 * @return 拓扑内部传递给调用方的EmfTopoNodeInfoIf对象序列，EmfTopoNodeInfoIf的ResourceID
	 *         描述的是物理位置
	 **/

	public List getFilterRulesOnView();

	/**
	 * <p>
	 * 将过滤条件树中选中的值作为过滤条件进行拓扑对象的过滤
	 * </p>
	 * 
	 * @param id
	 *            System 对象的ID
	 * @param filter
	 */
	public boolean registerFilter(String id, EmfTopoAbstractObjectFilter filter);

	/**
	 * <p>
	 * Description:<br/>
	 * 取消前面过滤实现的隐藏功能
	 * </p>
	 * @param id
	 */
	public boolean unregisterFilter(String id);

	/**
	 * <p>
	 * Description:<br/>
	 * 按照系统按钮过滤条件显示
	 * </p>
	 * @param NodeInfoList 拓扑内部传递给调用方的EmfTopoNodeInfoIf对象列表
	 * 
	 **/
	public void updateObjVisibleByGeneralFilter(
			java.util.List NodeInfoList);

	/**
	 * <p>
	 * Description:<br/>
	 * 按照树结构过滤条件过滤
	 * </p>
	 * @param rootPath 树形选择器ID rootpath是过滤树的路径
	 * @param filterResult 拓扑内部传递给调用方的EmfTopoNodeInfoIf对象序列，
	 *            EmfTopoNodeInfoIf的ResourceID描述的是物理位置
	 **/
	public void updateObjVisibleByFilterTree(String rootPath, java.util.List filterResult);

	/**
	 * <p>
	 * Description:<br/>
	 * 得到当前未被隐藏的链路层号
	 * </p>
	 * @return
	 */
	public int[] getVisibleLinkLayers();

	/**
	 * 根据网元ID数组取得网元对象的方法 返回LinkList
	 * 
	 * @param resourceID
	 * @return
	 */
	public LinkedList getTopoNode(String[] resourceID);

	/**
	 * 根据网元ID取得这个网元对象的所有的关联链路
	 * 
	 * @param resourceID
	 * @return
	 */
	public LinkedList getLinksRelativeNE(String resourceID);
	
	/**
	 * 获得parentID节点下的所有子节点，注意仅仅只有直接的子节点，不包含子节点的子节点
	 * 
	 * @return
	 */
	public java.util.LinkedList getDirectNodeChildren(String parentID);

	
	/**
	 * <p>
	 * Description:<br/>
	 * 根据节点ID获得所有直接 Map节点。
	 * </p>
	 * @param parentID  null代表从中心节点
	 *			  开始找， 否则注意一下parentID不能错，不能为Container，否则将直接找不到子节点。
	 * @return 返回 EmfTopoNodeInfo 对象的列表。
	 */
	public java.util.LinkedList getDirectSubmapChildren(String parentID);
	
	/**
	 * 获得parentID节点下的所有子节点，注意仅仅只有直接的子节点，不包含子节点的子节点
	 */
	public java.util.LinkedList getAllNodeChildren(String parentID);
	
	/**
	 * 验证 parentID节点下的所有子节点，注意仅仅只有直接的子节点，不包含子节点的子节点 
	 * 验证parentID的domainID
	 * @param parentID 节点ID
	 * @return 返回 符合 parentID 的 domain 的所有直接子节点列表
	 */
	public java.util.LinkedList getAllNodeChildrenByDomain(String parentID,int domainID);
	
	/**
	 * parentID节点下的所有子Map(分组视图除外)，注意仅仅只有直接子Map，不包含所有子图
	 * @param parentID
	 * @return
	 */
	public java.util.LinkedList getAllSubmapChildren(String parentID);

	/**
	 * <p>
	 * Description:<br/>
	 * 改变某条链路颜色
	 * </p>
	 * 
	 * @param linkId
	 *            ： 链路id
	 * @param color
	 *            ：链路颜色
	 * @return ： true 执行成功， false 执行失败 若当前没有这样的链路返回失败
	 */
	public boolean setLinkColor(String linkId, Color color);

	/**
	 * 恢复链路颜色为默认颜色
	 * 
	 * @param linkId
	 * @return
	 */
	public boolean restoreLinkColor(String linkId);

	/**
	 * Frame 根据系统业务激活
	 * 
	 * @param ID
	 *            在xml文件中独立标识某一个扩展配置的ID
	 * @return
	 */
	public boolean registerTopoFrameActived(String ID);

	/**
	 * Frame 根据系统业务激活
	 * 
	 * @param typeID
	 *            设备类型ID,若为所有类型，使用EmfTopoResourceIf.COMMON_ACTIVED_ID
	 *            定义，目前只支持EmfTopoResourceIf.COMMON_ACTIVED_ID
	 * @param ID
	 *            在xml文件中独立标识某一个扩展配置的ID
	 * @return
	 */
	public boolean registerTopoFrameActived(int typeID, String ID,
			boolean isRightClick);

	/**
	 * 注册Frame激活接口
	 * 
	 * @param typeID
	 *            设备类型ID,若为所有类型，使用EmfTopoResourceIf.COMMON_ACTIVED_ID
	 *            定义，目前只支持EmfTopoResourceIf.COMMON_ACTIVED_ID
	 * @param catetoryID
	 *            设备大类ID
	 * @param ID
	 *            在xml文件中独立标识某一个扩展配置的ID
	 * @return
	 */
	public boolean registerTopoFrameActived(int typeID, int catetoryID,
			String ID, boolean isRightClick);

	/**
	 * 反注册Frame激活接口
	 * 
	 * @param ID
	 *            在xml文件中独立标识某一个扩展配置的ID
	 * @return
	 */
	public boolean unregisterTopoFrameActived(String ID);

	/**
	 * Frame 根据系统业务激活
	 * 
	 * @param typeID
	 *            ,设备类型ID,若为所有类型，使用EmfTopoResourceIf.COMMON_ACTIVED_ID 定义，
	 *            目前只支持EmfTopoResourceIf.COMMON_ACTIVED_ID
	 * @param ID
	 *            ,在xml文件中独立标识某一个扩展配置的ID
	 * @return
	 */
	public boolean unregisterTopoFrameActived(int typeID, String ID);

	/**
	 * 反注册Frame激活接口
	 * 
	 * @param typeID
	 *            ,设备类型ID,若为所有类型，使用EmfTopoResourceIf.COMMON_ACTIVED_ID 定义，
	 *            目前只支持EmfTopoResourceIf.COMMON_ACTIVED_ID
	 * @param catetoryID
	 *            ,设备大类ID
	 * @param ID
	 *            ,在xml文件中独立标识某一个扩展配置的ID
	 * @return
	 */
	public boolean unregisterTopoFrameActived(int typeID, int catetoryID,
			String ID);

	/**
	 * 注册Popuemenu激活接口
	 * 
	 * @param typeIDs
	 *            TOPO ID 数组
	 * @param dataID
	 *            在xml文件中独立标识某一个扩展配置的ID
	 * @param isRightClick
	 *            是否为右击激活
	 * @return
	 */
	public boolean registerPopupmenu(int sceneID, int[] typeIDs, String dataID,
			boolean isRightClick);

	/**
	 * 注册Popuemenu激活接口
	 * 
	 * @param catetoryID
	 *            TOPO 类别ID
	 * @param typeIDs
	 *            TOPO ID 数组
	 * @param dataID
	 *            在xml文件中独立标识某一个扩展配置的ID
	 * @param isRightClick
	 *            是否为右击激活
	 * @return
	 */
	public boolean registerPopupmenu(int sceneID, int catetoryID,
			int[] typeIDs, String dataID, boolean isRightClick);

	/**
	 * 注册Popuemenu激活接口
	 * 
	 * @param typeIDs
	 *            TOPO ID 数组
	 * @param dataID
	 *            在xml文件中独立标识某一个扩展配置的ID
	 * @param isRightClick
	 *            是否为右击激活
	 * @return
	 */
	public boolean registerPopupmenu(int sceneID, int classID, int catetoryID,
			int[] typeIDs, String dataID, boolean isRightClick);

	/**
	 * 反注册Popuemenu激活接口
	 * @param dataID
	 *            在xml文件中独立标识某一个扩展配置的ID
	 * @return
	 */
	public boolean unregisterPopupmenu(String dataID);

	/**
	 * 
	 * @param typeID
	 *            TOPO ID
	 * @param dataID
	 *            在xml文件中独立标识某一个扩展配置的ID
	 * @return
	 */
	public boolean unregisterPopupmenu(int typeID, String dataID);

	/**
	 * 
	 * @param typeID
	 *            TOPO ID
	 * @param catalogID
	 *            TOPO 类别ID
	 * @param dataID
	 *            在xml文件中独立标识某一个扩展配置的ID
	 * @return
	 */
	public boolean unregisterPopupmenu(int typeID, int catalogID, String dataID);

	/**
	 * 注册激活TOPO网元,分组对象时的业务扩展
	 * 
	 * @param ID
	 *            在xml文件中独立标识某一个扩展配置的ID
	 * @return
	 */
	public boolean registerSelectOnObject(String ID);

	/**
	 * 注册激活TOPO网元,分组对象时的业务扩展
	 * 
	 * @param sceneID
	 *            设备的类型ID.若为所有类型，使用EmfTopoResourceIf.COMMON_ACTIVED_ID定义
	 * @param ID
	 *            在xml文件中独立标识某一个扩展配置的ID
	 * @return
	 */
	public boolean registerSelectOnObject(int sceneID, String ID,
			boolean isRightClick);

	/**
	 * 注册激活TOPO网元,分组对象时的业务扩展
	 * 
	 * @param sceneID
	 *            设备的类型ID.若为所有类型，使用EmfTopoResourceIf.COMMON_ACTIVED_ID定义
	 * @param catetoryID
	 *            设备大类ID
	 * @param ID
	 *            在xml文件中独立标识某一个扩展配置的ID
	 * @return
	 */
	public boolean registerSelectOnObject(int sceneID, int catetoryID, String ID,
			boolean isRightClick);

	/**
	 * 注册激活TOPO网元,分组对象时的业务扩展
	 * 
	 * @param id
	 *            在xml文件中独立标识某一个扩展配置的ID
	 * @return
	 */
	public boolean unregisterSelectOnObject(String id);

	/**
	 * 注册激活TOPO网元,分组对象时的业务扩展
	 * 
	 * @param sceneID
	 *            设备的类型ID.若为所有类型，使用EmfTopoResourceIf.COMMON_ACTIVED_ID定义
	 * @param id
	 *            在xml文件中独立标识某一个扩展配置的ID
	 * @return
	 */
	public boolean unregisterSelectOnObject(int sceneID, String id);

	/**
	 * 注册激活TOPO网元,分组对象时的业务扩展
	 * 
	 * @param sceneID
	 *            设备的类型ID.若为所有类型，使用EmfTopoResourceIf.COMMON_ACTIVED_ID定义.
	 * @param catetoryID
	 *            设备大类 ID
	 * @param id
	 *            在xml文件中独立标识某一个扩展配置的ID
	 * @return
	 */
	public boolean unregisterSelectOnObject(int sceneID, int catetoryID,
			String id);

	/**
	 * 注册双击TOPO对象业务扩展
	 * 
	 * @param key
	 *            topo对象标识ID,该值由第三方自定义。
	 * @param elementID
	 *            ResourceConst 中定义的元素ID如标识AlarmLogFrame.xml:
	 *            ResourceConst.RESOURCE_ALARMLOG.intValue()。
	 * @param managerIDs
	 *            ActiveXManager名称. 如标识AlarmLogFrame.xml，则为: "". 目前该参数未使用
	 * @return
	 */
	public boolean registerDCOnObject(String key, int elementID,
			int[] managerIDs);

	/**
	 * 注册双击TOPO对象业务扩展
	 * 
	 * @param sceneID
	 *            拓扑层对象类型ID
	 * @param id
	 *            在xml文件中标识一个扩展配置块的ID,同一个扩展配置块可被注册到多个业务扩展点上。
	 * @param classID
	 *            设备的类型ID.若为所有类型，使用EmfTopoResourceIf.COMMON_ACTIVED_ID定义
	 * @param typeIDs
	 * @param isRightClick
	 */
	public boolean registerDCOnObject(int sceneID, String id, int classID,
			int[] typeIDs, boolean isRightClick);

	/**
	 * 注册双击TOPO对象业务扩展
	 * 
	 * @param typeID
	 *            拓扑层对象类型ID
	 * @param id
	 *            在xml文件中标识一个扩展配置块的ID,同一个扩展配置块可被注册到多个业务扩展点上。
	 * @param domainID
	 *            模块ID，依据ModuleConst。
	 * @return
	 */
	public boolean registerDCOnObject(int sceneID, int typeID, String id,
			int domainID, int[] typeIDs, boolean isRightClick);

	/**
	 * 注销双击TOPO对象业务扩展
	 * 
	 * @param id
	 *            topo对象标识ID,该值由第三方自定义。
	 * @return
	 */
	public boolean unregisterDCOnObject(String id);

	/**
	 * 注销双击TOPO对象业务扩展
	 * 
	 * @param sceneID
	 *            ResourceConst 中定义的元素ID如标识AlarmLogFrame.xml:
	 *            ResourceConst.RESOURCE_ALARMLOG.intValue()。
	 * @param id
	 *            在xml文件中独立标识某一个扩展配置的ID,同一个扩展配置可被注册到多个双击事件中
	 * @return
	 */
	public boolean unregisterDCOnObject(int sceneID, String id);

	/**
	 * 注销双击TOPO对象业务扩展
	 * 
	 * @param sceneID
	 *            ResourceConst 中定义的元素ID如标识AlarmLogFrame.xml:
	 *            ResourceConst.RESOURCE_ALARMLOG.intValue()。
	 * @param catetoryID
	 *            设备类别ID
	 * @param id
	 *            在xml文件中独立标识某一个扩展配置的ID,同一个扩展配置可被注册到多个双击事件中
	 * @return
	 */
	public boolean unregisterDCOnObject(int sceneID, int catetoryID, String id);

	/**
	 * Checks whether the given node carries the named state string.
	 */
	public boolean hasTopoNodeState(EmfTopoNodeInfo parentNode, String state);

	/**
	 * Adds the named state to the node. isDeeps selects whether the state also goes to the nodes
	 * beneath it.
	 */
	public boolean addTopoNodeState(EmfTopoNodeInfo parentNode, String state,
			boolean isDeeps);

	/**
	 * Removes the named state from the node. Unlike addTopoNodeState, it takes no depth flag.
	 */
	public boolean removeTopoNodeState(EmfTopoNodeInfo parentNode, String state);

	/**
	 * 根据视图id和网元类别获取所有对方在本视图中的所有对象
	 * @param viewID 视图ID
	 * @return 获取到的内容列表
	 */
	public LinkedList getAllObjectInView(String viewID,int classID);

	/**
	 * 根据视图id和网元类别获取所有对方在本视图中的所有对象
	 * @param viewID
	 * @param classID
	 * @return
	 */
	public LinkedList getAllObjectInViewByDomain(String viewID,int classID,int domainID);

	/***
	 * 设置某些拓扑对象为被选中对象
	 * <p>
	 * Description:<br/>
	 * 
	 * </p>
	 * @return void
	 * @param selectedIds
	 */
	public void setSelectedObjects(String[] selectedIds, boolean isReNav);

	/***
	 * <p>
	 * Description:<br/>
	 * 得到菜单首次创建基视图的ID 如没有基视图创建返回null
	 * </p>
	 * @return
	 */
	public String getBaseViewID();

	/**
	 * 获取根子图ID
	 * @return
	 */
	public String getBaseViewRootSubmapID();

	/**
	 * 获取当前显示的视图id，返回null代表没有显示的视图
	 * 
	 * @return
	 */
	public String getCurrentViewID();

	/**
	 * Registers a physical-tree extension handle under an ID. Unregister it later with the same
	 * ID.
	 */
	public boolean registerTopoPhyTreeFuncExtendHandle(
			TopoPhyTreeFuncExtend phyTreeFuncExtend, String id);

	/**
	 * Removes the physical-tree extension handle registered under this ID.
	 */
	public boolean unregisterTopoPhyTreeFuncExtendHandle(String id);

	/**
	 * 
	 * @param index 要为菜单第几项添加，如果值为-1，则将该菜单添加到菜单的最后
	 * @param typeDomain
	 *            设备的类型域ID
	 * @param typeIDs
	 *            设备的类型ID
	 * @param ID
	 *            在xml文件中独立标识某一个扩展配置的ID
	 * @param iseable  是否启用
	 * @return
	 */
	public boolean registerPopupmenuOnPhyTree(int index, int typeDomain,
			int[] typeIDs, String ID, boolean iseable);
	/**
	 * 
	 * @param typeDomain 
	 * @param typeID
	 * @param classIDs
	 * @param ID
	 * @param iseable
	 * @return
	 */
	public boolean registerPopupmenuOnPhyTree(int index, int typeDomain,
										  int typeID, int[] classIDs, String ID, boolean iseable);

	/**
	 * Two-argument unregister keyed by typeID and ID. The three-argument overload below also takes
	 * typeDomain, to match a registration made with both.
	 */
	public boolean unregisterPopupmenuOnPhyTree(int typeID, String ID);
	/**
	 * <p><b>Description:反注册菜单</b><br/>
	 * 需要与注册的时候同时指定typeDomain和typeID
	 * </p>
	 * @param typeDomain---对应老的模块中使用的typeID，对应满足了哪一个模块使用
	 * @param typeID---对应typedefine.xml中TypeID，一个大的相同类型设备的分类
	 * @param ID---xml中的一个模块，比如TopoPhyTreeManager.xml中的comMenuOnObject
	 * @return
	 */
	public boolean unregisterPopupmenuOnPhyTree(int typeDomain, int typeID,
			String ID);

	/**
	 * 
	 * @param typeDomain 
	 * @param ID
	 *            在xml文件中独立标识某一个扩展配置的ID
	 * @return
	 */
	public boolean registerSelectObjectOnPhyTree(int typeDomain, String ID,
			boolean isenable);
	/**
	 * 
	 * @param typeDomain
	 * @param typeID
	 * @param ID
	 * @return
	 */
	public boolean registerSelectObjectOnPhyTree(int typeDomain, int typeID,
			String ID, boolean isenable);
	
	/**
	 * 
	 * @param typeDomain
	 * @param id
	 *            在xml文件中独立标识某一个扩展配置的ID
	 * @return
	 */
	public boolean unregisterSelectObjectOnPhyTree(int typeDomain, String id);
	/**
	 * <p><b>Description:</b><br/>
	 * 反注册监听器的时候需要typeDomain和typeID
	 * </p>
	 * @param typeDomain
	 * @param typeID
	 * @param id
	 * @return
	 */
	public boolean unregisterSelectObjectOnPhyTree(int typeDomain, int typeID,
			String id);

	/**
	 * 
	 * @param typeDomain
	 *            类型ID，依据typedefine.xml通过配置工具配置完成对设备类型的定义，由无线开发人自行定义与你的业务有关的类型ID
	 * @param id
	 *            topo对象标识ID,该值由第三方自定义。
	 * @param typeID
	 *            link的类型ID，依据typedefine.xml通过配置工具配置完成对link类型的定义，由无线开发人自行定义与你的业务有关的类型ID
	 * @param classIDs
	 *            类别ID
	 * @param isEnable
	 *            是否可用
	 * @return
	 */
	public boolean registerDCObjectOnPhyTree(int typeDomain, String id,
			int typeID, int[] classIDs, boolean isEnable);

	/**
	 * 
	 * @param typeDomain
	 *            类型ID，依据typedefine.xml通过配置工具配置完成对设备类型的定义，由无线开发人自行定义与你的业务有关的类型ID
	 * @param typeID
	 *            link的类型ID，依据typedefine.xml通过配置工具配置完成对link类型的定义，由无线开发人自行定义与你的业务有关的类型ID
	 * @param id
	 *            topo对象标识ID,该值由第三方自定义。
	 * @param domainID
	 *            domainID 模块ID，依据ModuleConst。
	 * @param classIDs
	 *            类别ID
	 * @param isEnable
	 *            是否可用
	 */
	public boolean registerDCObjectOnPhyTree(int typeDomain, int typeID,
			String id, int domainID, int[] classIDs, boolean isEnable);

	/**
	 * 注销双击TOPO对象业务扩展
	 * 
	 * @param typeID
	 *            设备类型ID
	 * @param id
	 *            在xml文件中独立标识某一个扩展配置的ID,同一个扩展配置可被注册到多个双击事件中
	 * @return
	 */
	public boolean unregisterDCObjectOnPhyTree(int typeID, String id);

	/**
	 * 注销双击TOPO对象业务扩展
	 * 
	 * @param typeID
	 *            设备类型ID
	 * @param classID
	 *            类别ID
	 * @param id
	 *            在xml文件中独立标识某一个扩展配置的ID,同一个扩展配置可被注册到多个双击事件中
	 * @return
	 */
	public boolean unregisterDCObjectOnPhyTree(int typeID, int classID,
			String id);

	/**
	 * 这方法专门为不喜欢使用样式管理而又需要分屏的模块所用，如需要先执行一次
	 * registerTopoResourceManager方法或者需要视图存在
	 * 
	 * @param panel
	 * @param pnlID
	 * @return
	 */
	public boolean locateTopoView(JPanel panel, int pnlID);

	/**
	 * Returns the customisation manager of the topology.
	 */
	public EmfTopoCustomizeIf getEmfTopoCustomizeManager();

	/**
	 * 根据节点ID得到该节点的父节点
	 * @param OID
	 * @return 返回LinkedList
	 */
	public java.util.LinkedList getParentsInfoByID(final String OID);
	
	/**
	 * 得到LinkList（保持不变）
	 * @param linkId
	 * @return
	 */

	public java.util.LinkedList getLink(String linkId);

	/**
	 * 得到LinkList（保持不变）
	 * @param fromId
	 * @param toId
	 * @return
	 */
	public java.util.LinkedList getLink(String fromId, String toId);
	
	/**
	 * <p><b>Description:</b><br/>根据网元的key得到linklist
	 * </p>
	 * @param fromId 起始网元
	 * @return ：EmfTopoLinkInfo的List格式
	 */
	public java.util.LinkedList getLinkBaseInfo(String fromId);

	/**
	 * <p><b>Description:</b><br/>根据网元的key得到linklist
	 * @param linkIds
	 * @return ：EmfTopoLinkInfo的List格式
	 */
	public List<EmfTopoLinkInfo> getLink(List<String> linkIds);

	/**
	 * <p><b>Description:</b><br/>根据端口信息得到link信息
	 * </p>
	 * @param fromId 开始网元
	 * @param toId 接入网元
	 * @return 开始链路
	 */
	public java.util.LinkedList getLinkBaseInfo(String fromId, String toId);

	/**
	 * <p><b>Description:</b><br/>根据端口信息得到link信息
	 * </p>
	 * @param fromIDs main 开始网元
	 * @param toIDs cco 接入网元
	 * @return 开始链路
	 */
	public java.util.LinkedList getLinkBaseInfo(String[] fromIDs, String[] toIDs);
	
	/**
	 * <p><b>Description:</b><br/>根据typeID得到所有的link信息
	 * @param typeIDs
	 * @return
	 */
	public List<EmfTopoLinkInfo> getLinkByTypeID(int[] typeIDs);

	/**
	 * <p><b>Description:</b><br/>根据classID得到所有的link信息
	 * @param classIDs
	 * @return
	 */
	public List<EmfTopoLinkInfo> getLinkByClassID(int[] classIDs);
	
	/**
	 * Registers a listener for a statistics panel at a position, under a registration ID.
	 * Unregistering takes only the position, so one position holds one registration.
	 */
	public void registerStatInfoPnl(int position,TopoPanelEventListener listener,String regID);
	/**
	 * Unregisters by position alone, not by the regID used when registering.
	 */
	public void unregisterStatInfoPnl(int position);
	/**
	 * Looks up zone data by zone ID.
	 */
	public EmfZoneInfo getZoneInfo(String zoneID);
	
	/**一次性生成type对应的topoTree树
	 * <p><b>Description:</b><br/>
	 * </p>
	 * @param typeIDs 设备的类型TOPO类型ID，请使用typedefine.xml中定义的值
	 * @return DefaultTreeModel 的list列表，和EmfTopoNodeInfo是对应的
	 */
	public DefaultTreeModel[] getTopoTreeModel(int[] typeIDs);

	/**创建带条件的type对应的topoTree树
	 * <p><b>Description:</b><br/>
	 * </p>
	 * @param typeIDs 设备的类型TOPO类型ID，请使用typedefine.xml中定义的值
	 * @param condition-----目前只用到key EmfTopoObjConditionFilter.logic-----!注意：
	 *                参看EmfTopoObjConditionFilter.tree和EmfTopoObjConditionFilter.tree_ZONE
	 *                （也就是 <treeExpandFilter id="ResourceTreeModelBuilder_Device_Filter"
	 *                <treeExpandFilter id="ResourceTreeModelBuilder_Zone_Filter"
	 *                两种，需要和typedefine.xml业务结合考虑{
	 *                如树上需要 显示包含 10048des_controller,2100TRS,10306zone_controller? 
	 *                
	 *                这个时候需要写为 int[] typeIDsOnActiveTree
	 *                =ResourceConst.LIST_TRANSPORT, 如树需要显示除了10048des_controller,2100TRS的：
	 *                int[] typeIDsOnActiveTree =
	 *                ResourceConst.LIST_TRANSPORT-new
	 *                int[]{10048,ResourceConst.RESOURCE_DEVICE_TRS} } 
	 *                /(根据typedefine.xml 包含直接2100TRS59，间接10306zone_controllernew
	 *                int[]{ResourceConst.RESOURCE_DEVICE_ZONE_CONTROLLER}=ResourceConst.LIST_TRANSPORT-new
	 *                int[]{EmfTopoTrSContorllerInfoIf.
	 *                RESOURCE_DEVICE_DES_CONTROLLER,
	 *                ResourceConst.RESOURCE_DEVICE_TRS} 3.如边缘树上需要频闪仪：
	 *                int[] typeIDsOnActiveTree =ResourceConst.LIST_ELEC
	 * 
	 * @return DefaultTreeModel 的list列表，和EmfTopoNodeInfo是对应的
	 */
	public DefaultTreeModel[] getTopoTreeModel(final int[] typeIDs,
			final HashMap condition);

	/**创建带过滤条件的type对应的topoTree树，可返回多个treeModel
	 * <p><b>Description:</b><br/>
	 * </p>
	 * @param typeIDs 设备的类型TOPO类型ID，请使用typedefine.xml中定义的值
	 * @param topoTreeModelExtendFilter 这个参数含有业务IDsFilter和业务ClassIDsFilter，allowMap等信息
	 * @return 多个树组成的DefaultTreeModel，按typeIDs顺序排列
	 */
	public DefaultTreeModel[] getTopoTreeModel(final int[] typeIDs, final EmfTopoTreeModelFilter topoTreeModelExtendFilter);

	/**创建分组
	 * <p><b>Description:</b><br/>
	 * </p>
	 * @param fromIDs 起始网元
	 * @param toIDs 接入网元
	 * @param grpID 分组id (在非分层拓扑界面创建分组时，为界面索引)
	 * @param grpName 分组名
	 * @return 是否成功
	 */
	public boolean groupLinks(String[] fromIDs, String[] toIDs, String grpID, String grpName);
	
	
	/**
	 * 删除分组
	 * @param grpID  分组id （在非分层拓扑界面中删除分组时，为界面索引）
	 */
	public void removeGroup(String grpID);
	
	/**
	 * Returns a Hashtable of object types for one device type and a set of class IDs. The class
	 * IDs are passed as strings here, while most other methods use int arrays.
	 */
	public Hashtable getObjectType(final int devTypeID,final String[] classIDs);

	/**
	 * <P>Description: </br>
	 * 设置拓扑导航分屏是否显示(true or false)
	 * </P>
	 */
	public void setTopoNaviPanelShow(boolean isShow);
	/**
	 * <P>Description: </br>
	 * 获取拓扑导航分屏是否显示标志(true or false)
	 * </P>
	 * @return 获取拓扑导航分屏是否显示(true or false)
	 */
	public boolean getTopoNaviPanelShowFlag();

	/**
	 * <P>Description: </br>
	 * 设置拓扑过滤分屏是否显示(true or false)
	 * </P>
	 */
	public void setFilterTreePanelShow(boolean isShow);
	/**
	 * <P>Description: </br>
	 * 获取拓扑过滤分屏是否显示标志(true or false)
	 * </P>
	 * @return 获取拓扑过滤分屏是否显示(true or false)
	 */
	public boolean getFilterTreePanelShowFlag();
	/**
	 * 获取拓扑导航树面板
	 */
	public JPanel getTopoNaviTreePnl();

	/**
	 *  批量设置设备时区<p>
	 * <p>
	 * Description:<br/>
	 * 给定多个设备的ID，设置对应设备的时区为用户选择的项
	 * </p>
	 * @param resourceIDs 要设置时区的设备ID列表
	 */
	public void timeZoneBatchSetting(String[] resourceIDs);

	/**
	 * 拓扑打开过的视图的集合List<TopoViewInfoIf>
	 * @return 没有则返回空指针，否则返回所有的视图
	 */
	public List getCurOpenedViewInfo();

	/**
	 * <p>
	 * Description:<br/>
	 * 当物理视图图层加载完节点以后，注册过TopoObjPathChgListener的接口将被触发
	 * </p>
	 * @param listener
	 */
	public void registerTopoObjPathChgListener(TopoObjPathChgListener listener);

	/**
	 * <p>
	 * Description:<br/>
	 * 反注册 registerTopoObjPathChgListener，listener 
	 * </p>
	 * @param listener
	 */
	public void unregisterTopoObjPathChgListener(TopoObjPathChgListener listener);

	/**
	 * 设置topo拓扑的左侧面板
	 * @param component
	 */
	public void setTopoLeftPanel(JComponent component);

	/**
	 * 重置topo拓扑的左侧面板
	 */
	public void resetTopoLeftPanel();

	/**
	 * 获取通信接口
	 * @return
	 */
	public CommService getCommService();

	/**
	 * 根据其他平台的资源ID来获取对应的ResourceInfo
	 * @param resourceID
	 */
	public EmfTopoObjectInfo getTopoObjectInfoByResourceID(String resourceID);


	/**
	 * 添加path的相关监听，若有多个则会依次刷新其中的数据
	 * @param listener
	 */
	public void addTopoPathListener(EmfTopoPathListener listener);

	/**
	 * 移除path的相关监听
	 */
	public void removeTopoPathListener();

	/**
	 * <p>
	 * Description:<br/>
	 * 定位到TOPO网元，如果此网元是容器节点，则只能定位其本身的位置，子节点的位置也是相对于它自身的位置。
	 * 如果此网元是一个link端点，则定位到其父节点上
	 * </p>
	 * @param resourceID 网元ID
	 * @param viewID layer的ID
	 */

	public void locateNode(String resourceID, String viewID);

	/**
	 * <p>Sets the current <code>Cursor</code> used in topo work.</p>
	 * @param cursor
	 */
	public void setViewCursor(Cursor cursor);

	/**
	 * <p>This method put the status name used by links
	 * @param linkID The ID of link
	 * @param portOwner The owner of port, but its value so carefor adn it's just valuated sometimes for test driven this design, and you must make 
	 * sure this value available, for example you can use the relative physial node ID's one involved in element extend close to its index
	 * @param statusType The type of link port status, which fit for the customized port status which appended to links, last reference on <code>ILinkPort.Status</code> and this type is begin at 257 and above.
	 * @param statusName The visible status name, which you can find component to display from its out layer that is <code>IViewerLink</code> with <code>IViewerPort</code>
	 */
	public void addLinkPortStatusName(String linkID,String portOwner,int statusType,String statusName);

	/**
	 * <p>This method used for removing status name of link port information set or query from out interface</p>
	 * @param linkID This is link ID that binded to status name
	 * @param portOwner This is identity for links many sides
	 * @param statusType This status type format like <code>IViewerPort.Status.VALUE</code>, customized status type please refer to method <i>addPortStatusName</i>
	 * @param statusName The name for describe for port status type, refer to <code>IViewerLink.addPortStatus</code>
	 */
	public void removeLinkPortStatusName(String linkID,String portOwner,int statusType,String statusName);

	/**
	 * <p>
	 * Description:<br/>
	 * 根据portOwner和statusType移除所有相同的了状态名称描述。
	 * </p>
	 * @param linkID
	 * @param portOwner
	 * @param statusType
	 */
	public void removeLinkPortStatusName(String linkID,String portOwner,int statusType);

	/**
	 * <p>This method used for do the element position from double clicked</p>
	 * @return This return the node's point in topo
	 */
	public Point2D doSelPosition();

	/**
	 * 注册详细属性panel
	 * @param typeID Topo对象类型id
	 * @param typeIDs Topo对象的子类型id
	 * @param panel 详细属性panel
	 */
	public boolean registerPropertyDetailPanel(int typeID, int[] typeIDs,
			EmfTopoPropertyDetailPanelIf panel);

	/**
	 * 注销详细属性panel
	 */
	public boolean unRegisterPropertyDetailPanel(EmfTopoPropertyDetailPanelIf panel);

	/**
	 * <p>
	 * Description:<br/>
	 * 注册路径扩展
	 * </p>
	 * @param type
	 * @param extend 
	 * @return
	 */
	public boolean registerPathEvent(int type, PathFuncExtend extend);

	/**
	 * <p>
	 * Description:<br/>
	 * 注销路径扩展
	 * </p>
	 * @param type
	 * @return
	 */
	public boolean unregisterPathEvent(int type);

	/**
	              * <p>
	              * Description:<br/>
	              * 获取topo的双击处理触发的类名和参数。
	              * </p>
	              * @param typeID
	              * @param typeID2
	              * @return
	 */
	public String getDoubleClickProcessPara(String typeID, int typeID2);
	
	/**
	 * <p>
	 * Description:<br/>
	 * 获取默认的snmp参数
	 * </p>
	 * @return
	 */
	public java.util.LinkedList selectDefaultSNMPParam();
	/**根据视图ID，查询某个视图
	 * <p>
	 * Description:<br/>
	 * </p>
	 * @param viewID
	 * @return
	 */
	public EmfTopoViewInfo getViewByID(String viewID);

	/**
	 * Returns every view as a raw List. Element type is not stated in the signature; getViewByID
	 * returns EmfTopoViewInfo.
	 */
	public List getAllView();

	/**
	 * 获取某个视图的类型
	 */
	public int getViewTypeByID(String submapID);

	/**
	 * <p>
	 * 返回对话框的接口
	 * 接口使用注意：
	 * 对话框主法由TOPO层管理，返回来的弹出框默认就只有一个OK按钮和一个Cancel按钮，
	 * 根据业务选择配制ShowListener来处理当点击默认OK按钮时候的数据返回
	 * </p>
	 * @param owner
	 * @param title
	 * @param modal
	 * @param selfViewID
	 * @return
	 */
	public EmfTopoSelectObjectDialogIf getTopoSelectSubmapDialog(Window owner,
			String title, boolean modal,String selfViewID);

	/**
	 * 获取设备的SSL参数
	 * @param devID
	 * @return
	 */
	public EmfSSLPara getDevSSLPara(String devID);

	/**
	 * 获取设备的SSL参数
	 * @param devIDs
	 * @return
	 */
	public Map getDevSSLPara(List devIDs);

	/**
	 * 设置拓扑导航的分割线位置，大于1的整数表示分割线位置是绝对的，
	 * （所以要求传递的值为非负整数），否则表示分割线的位置为百分比
	 * 的比例位置。
	 * @param ratio {0<ratio<1}
	 */
	public void setNaviTreeDividerLocation(double ratio);

	/**
	 * 设置拓扑导航的分割线位置，大于1的整数表示分割线位置是绝对的，
	 * （所以要求传递的值为非负整数），否则表示分割线的位置为百分比
	 * 的比例位置。（0什么效果也没有，原封不动返回）
	 * @param location 绝对像素点{0< location < naviTreePnl.getWidth()}
	 */
	public void setNaviTreeDividerLocation(int location);
	/**
	 * 设置过滤树分割线的位置，大于1的整数表示分割线位置是绝对的，
	 * （所以要求传递的值为非负整数），否则表示分割线的位置为百分比
	 * 的比例位置。
	 * @param ratio {0<ratio<1}
	 */
	public void setFilterTreeDividerLocation(double ratio);

	/**
	 * 设置过滤树分割线的位置，大于0的整数表示分割线位置是绝对的
	 *（所以要求传递的值为非负整数），否则表示分割线的位置为百分比
	 * 的比例位置。
	 * @param location
	 */
	public void setFilterTreeDividerLocation(int location) ;

	/**
	 * 是否本地化链路样式管理器，若本地化则不会响应服务端链路样式通知，默认false
	 * @param b
	 */
	public void makeLocalLinkStyleSet(boolean b);

	/**
	 * <p>
	 * Description:<br/>
	 * 通知拓扑刷该链路的样式，接口依赖公用业务层的演变结果。
	 * </p>
	 * @param linkIDs  通知刷新的链路ID条目
	 */
	public void noticeRefreshLinkStyle(List linkIDs);

    /**
     * <p>
     * Description:<br/>
     * 同步具体子图到父图的坐标，调用前必须有本地化子图坐标
     * </p>
     * @param childSumbapIDs 传递本地化子图ID
     */
    public void synchronizeTopoPostions(final List childSumbapIDs);
    
    /**
	 * <p>
	 * Description:<br/>
	 * 其他模块中嵌入的拓扑是否显示自动发现面板，只有逻辑交换机的tab中嵌入代码可以调用此借口
	 * </p>
	 * @param show ： true 显示， false 不显示
	 */
	public void setShowDeviceAutoDiscoveryPanel(boolean show);
	
	/**
     * <p>
     * Description:<br/>
     * 判断是否是子图节点
     * </p>
     * @param nodeID
     * @return
     */
	public boolean isFrameNode(String nodeID);
	
	/**
	 *  注册一个版本基本属性可编辑接口，允许注册多个，topo内部初始化调用然后注册
	 * <p><b>Description:</b><br/>
	 * </p>
	 * @param domainID
	 * @param customizeTypeID
	 * @param editable
	 * @return
	 */
	public boolean registerBasicAttrEditable(int domainID,int customizeTypeID,EmfTopoBasicAttrEditableIf editable);
	
	/**
	 * <p>
	 * Description:<br/>
	 * 反注册基本属性可编辑接口
	 * </p>
	 * @param domainID
	 * @param customizeTypeID
	 * @return
	 */
	public boolean unregisterBasicAttrEditable(int domainID,int customizeTypeID);
	
	
    /**
     * <p>
     * Description:<br/>
     * 返回安全状态名和对应状态名的图片
     * </p>
     * @param data
     */
	public boolean setLinkSecStatusImage(Map<String,Image> data);
	
	/**
     * <p>
     * Description:<br/>
     * 注册安全状态信息提示工厂实现
     * </p>
     * @param factory 安全状态提示信息工厂实现
     * @return true 成功， false 失败
     */
    public boolean registerSecStatusToolTip(EmfTopoSecStatusToolTipFactory factory);
    
    /**
     * <p>
     * Description:<br/>
     * 反注册安全状态信息提示工厂实现
     * </p>
     * @param factory 安全状态提示信息工厂实现
     * @return true 成功， false 失败
     */
    public boolean unregisterSecStatusToolTip(EmfTopoSecStatusToolTipFactory factory);
    
    /**
     * 
     * <p><b>Description:</b><br/>
     * 定位链路
     * </p>
     * @param fromId 开始网元id
     * @param toId 接入网元id
     */
    public void locateLink(String fromId, String toId);
    
    
    /**
     * <p><b>Description:</b><br/>
     * 查找拓扑状态接口
     * </p>
     * @param mapID 视图id
     * @param nodeIDs 网元id数组
     * @param attributes 信息类型如：emfalarmstatus等，数组
     * @param onlyQueryEleInModule 是否只查询网元较值在模块中，如果为true只查询网元在mapID中，否则查询所有接口值未null
     * @return
	 */
	public boolean updateNodesStates(String mapID, String[] nodeIDs, String[] attributes,
			boolean[] onlyQueryEleInModule);
    /**
     * <p><b>Description:</b><br/>
     * 查找拓扑状态接口，这个接口是把topo的查询与业务隔离开的一个过度接口，这个接口的实现不会调用核心交互，使用myfullinfo。
     * 而updateNodesStates(String mapID, String[] nodeIDs, String[] attributes,boolean[] onlyQueryEleInModule);
     * 这个接口会再需要的时候会调用交互查询。
     * </p>
     * @param classID
     * @param resourceIDs 网元id数组
     * @param mapID
     * @param onlyQueryEleInModule 是否只查询网元较值在模块中，如果为true只查询网元在mapID中，否则查询所有接口值未null
     * @return
	 */
	public boolean updateNodesStates(int classID, String[] resourceIDs, String[] mapID, boolean[] onlyQueryEleInModule);

	/**
     * <p>
     * Description:<br/>
     * 取得选择的图元节点
     * </p>
     * @return
     */
    public EmfTopoElementIf getSelectNode();
    
    /**
     * 返回背景颜色
     * @param skinID 皮肤ID
     * @return
     */
    public Color getBackgroundColorBySkinID(String skinID);
    /**
     * <p>
     * Description:<br/>
     * 取得一个父节点的可视子节点数量
     * </p>
     * @param nodeID
     * @param nodeFilter
     * @return
     */
    public int getNodeChildrenCount(String nodeID, EmfTopoNodeFilterInterface nodeFilter);
    /**
     * <p>
     * Description:<br/>
     * 取出一个节点下的第一个子节点，依赖API的效率。
     * </p>
     * @param parentID
     * @param nodeFilter
     * @return
     */
    public EmfTopoNodeInfo getFirstNodeChildren(String parentID, EmfTopoNodeFilterInterface nodeFilter);

    /**
     * <p>
     * Description:<br/>
     * 获取选中设备的扩展属性
     * </p>
     * @param deviceID
     * @return 如果失败返回null，如果成功返回一个不为null的设备扩展属性map，如果一个扩展属性也没有找到将返回一个size=0的map
     */
    public Map<String, Integer> getSelectedDevExtendStatus(final String deviceID);

    /**
     * Refreshes the topology currently shown. The name begins with a capital letter as it stands,
     * and implementers must match it.
     */
    public void RefreshCurrentTopo();

    /**
     *
     * <p><b>Description:</b><br/>
     * 根据设备类型从公共图片索引表设备图片轮廓大小的图片
     * </p>
     * @param type 产品类型typeID
     * @param status 产品状态数组
     * @param classID 类型ID instanceof object classID
     * @return 产品在大纲视图中的大小图片的hashmap，key="small" 表示小图片，key="big"是大图片
     */
	public HashMap<String, ImageIcon> getImageByType(int type, String[] status,int classID);
	
	/**
     * <p>
     * Description:<br/>
     * 设置切换接口面板的显示状态，默认是可用状态
     * </p>
     * @return
     */
	public boolean setSwitchViewPanelEnable(boolean enable);
	
	/**topo校正节点相对physicalsubmap物理全局经纬度
	 * <p>
	 * Description:<br/>
	 * ODH附加方法
	 * </p>
	 * @return
	 */
	public boolean setSubnetCoordinate(List<EmfTopoObjOffset> offsets);
	
	/**
	 * <p>
	 * Description:<br/>
	 * 获取拓扑Evpfm构件中需要使用的删除业务的删除网元构件接口。
	 * </p>
	 * @return
	 */
	public INeDeletion getPlatformDefaultNeDeletion();
	
	/**
	 * <p>
	 * Description:<br/>
	 * 获取拓扑Evpfm构件中需是用的删除业务的删除链路构件接口
	 * </p>
	 * @return
	 */
	public ILinkDeletion getPlatformDefaultLinkDeletion();
	
	/**
	 * Returns the module name of this topology instance.
	 */
	public String getModuleName();
	
	/**
	 * Looks up submap data by submap ID.
	 */
	public EmfTopoSubmapInfo getSubmapInfoByID(String submapID);
	
	/**
	 * <p>
	 * Description:<br/>
	 * 获取设备类型(包含完备的链路类型集合和与之对应的链路部件类型，用于生成链路部件对象)
	 * </p>
	 * @param elementType
	 * @return
	 */
	public EmfTopoDeviceType getDeviceType(EmfTopoElementType elementType);

	/**
	 * @param info
	 * @return
	 */
	AsnDayLightRuleStruc transDayLightDateToAsn(EmfDayLightDate info);
	
	/**
     * 获取当前根据语言导入的相应的属性
     *
     * @param key 属性的Key值，不能为空
     * @return 返回String字符串如果属性不存在则返回null
     */
    public String getString(String key);
    
    /**
     * 获取对应的图片图标
     *
     * @param path 图片的路径
     */
    public ImageIcon getImageIcon(String path);
    
    /**
	 * <p>
	 * Description:<br/>
	 * 获取系统是否支持IPV6显示
	 * </p>
	 * @return
	 */
	public boolean getIsSupportIPV6();
	
	/**
	 * Returns an AWT Image for a path. getImageIcon is the Swing-icon counterpart.
	 */
	public Image getImage(String path);
	
	/**
	 * Finds the navigation-tree nodes in a view that match a structured path. Several matches come
	 * back as a LinkedList.
	 */
	public LinkedList<EmfTopoNaviTreeNodeIf> findNaviTreeNodesInView(final String currentViewID,final String structuredPath);
	/**
	 * Finds one container node in a view's navigation tree by container ID.
	 */
	public EmfTopoNaviTreeNodeIf findContainerInView(final String currentViewID,final String containerID);
	/**
	 * Returns the root navigation-tree node of the given view.
	 */
	public EmfTopoNaviTreeNodeIf getRootNodeInView(final String currentViewID);
	
	/**
	 * 获取分组的起始网元ID和终止网元ID
	 * @param typeDomainID
	 * @param typeIDs
	 * @return
	 */
	public List<String[]> getGroupLinkInfo(final int typeDomainID, final String[] typeIDs);
	
	/**
	 * <p><b>Description:</b><br/>
	 * 分组定位
	 * </p>
	 * @param typeDomainID
	 * @param typeID
	 * @param fromIDs
	 * @param toIDs
	 * @param groupName
	 * @param viewID
	 * @return
	 */
	public boolean groupLinksByLocate(final int typeDomainID, final String typeID, final String[] fromIDs,final String[] toIDs, final String groupName, final String viewID);

	
	/**
	 * <p><b>Description:</b><br/>
	 * 批量判断是否在物理根图已打开视图上
	 * </p>
	 * @param nodeIDs
	 * @return null：不在视图上，非null：在视图上
	 */
	public boolean[] isExpandedOnCurrentMap(String []nodeIDs);
	
	/**
	 * 根据子图ID获取对应的产品FDN
	 * @param subID
	 * @return
	 */
	public String getProductFDNBySubmapID(final String subID);
	
	/**
	 * Restyles paths already lit. pathIDs and styles are matched by position, and the returned
	 * array holds one flag per path ID.
	 */
	public boolean[] resetPathStyle(int[] pathIDs,List<Map> styles);
	
		/**
	 * <p><b>Description:</b><br/>
	 * 通过新建设备面板直接创建网元，新增参数后的接口
	 * </p>
	 * @param typeDomain
	 * @param attrs
	 */
	public void createDevice(final int typeDomain, final Map<String, Object> attrs);

	/**
	 * 批量过滤开始
	 */
	public void beginBatchFilte();
	/**
	 * 批量过滤结束
	 */
	public void endBatchFilte();
   }
