/*
 * Static helpers for Swing dialogs, configuration lookup and input checks. The config methods take
 * a file name and a colon-separated path, load the file through CommStyleManager and walk it area
 * by area and container by container. Each public entry point calls an Impl twin, catches the
 * CommonException it throws, logs it, and returns null or false. The error-dialog overloads all
 * end in showMessageDialog, which chooses a visible Dialog or Frame owner before building a
 * DetailMessageDlg.
 */
package com.beldatra.external.common.adapter.message.util;

import com.beldatra.imap.common.CommonException;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.templates.textfield.ipaddress.IPv6Address;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Common Utility Class 
 */
public class CommonUtilities {
	
	/**
	 * Version selectors for isValidIP; any other int makes it return false.
	 */
	public static final int IPV4=4;
	public static final int IPV6=6;
	//用于配置文件ROOT节点的键值
	public final static String ROOT="ROOT";
	
	/**
	 * Resource keys used by displayOperaResult, which formats them with the operation text.
	 */
	private static final String OPERATE_SUCCESS="OPERATE_SUCCESS";
	private static final String OPERATE_FAILD="OPERATE_FAILD";
	
	/**
	 * bind esc,enter default button
	 * @param dialog
	 * @param enterButton
	 * @param escButton
	 */
	public static void bindDefaultKeyActions(final JDialog dialog,final JButton enterButton, final JButton escButton) {
		// A null dialog makes the call a no-op, and a null button skips only its own key.
		if (null != dialog)
			{
			CommonLogger.debug("bind default keys");
			
			if (null != enterButton)
				{
				CommonLogger.debug("bind enter key");
				// Bound on key press, and at WHEN_IN_FOCUSED_WINDOW, so Enter fires whichever
				// child of the dialog has focus.
				KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0,false);
				dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(enter, "ENTER");
				dialog.getRootPane().getActionMap().put("ENTER", new AbstractAction(){

					public void actionPerformed(ActionEvent e) {
						// Focus moves to the button first, and the click is queued with
						// invokeLater so that it runs after the focus events posted by that
						// request.
						enterButton.requestFocusInWindow();
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								enterButton.doClick();
							}
						});
					}
				});
				}
			if (null != escButton)
				{
				CommonLogger.debug("bind esc key");
				KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
				dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
				dialog.getRootPane().getActionMap().put("ESCAPE", new AbstractAction(){

					public void actionPerformed(ActionEvent e) {
						// Escape clicks at once, with no change of focus.
						escButton.doClick();
					}
				});
				
				}
			}
		
	}
	/**
	 * 获取参数文件中的值
	 * @param sFile 文件
	 * @param sItemPath 配置项目
	 * @return
	 */
	public static String getConfigItem(String sFile,String sItemPath)
		{
		CommonLogger.debug(sFile+":"+sItemPath);
		// A null path returns null without loading the file.
		if (null != sItemPath)
			{
			try{
				return getConfigItemImpl(sFile,sItemPath);
			}
			catch(CommonException e){
				CommonLogger.error(sFile+":"+sItemPath,e);
				return null;
			}
			}
		return null;
		}
	
	private static String getConfigItemImpl(String sFile,String sItemPath) throws CommonException
		{
		try{
			CommStyleInfo	oStyleInfo = null;
			
			oStyleInfo = CommStyleManager.getInstance().getCommonStyleFile(sFile);
			
			// The path has the form area:container...:item; for example "ROOT:Net:Port" gives area
			// index 0, container "Net", then the item value "Port". A two-part path such as
			// "Area:Item" gives null, because getConfigElementImpl needs at least three parts.
			String[] itemPaths=sItemPath.split(":");
			DescContainer desc=getConfigElement(oStyleInfo, itemPaths);
			// When the file is not found, getConfigElement receives a null oStyleInfo and returns
			// null, so the result here is null as well.
			if (desc != null){
				return desc.getParasItemValue(itemPaths[itemPaths.length-1]);
			}
			return null;
		}catch(Exception e){
			throw new CommonException(e);
		}
	}
	
	/**
	 * 设置参数文件中的值
	 * @param sFile 文件
	 * @param sItemPath 配置项目
	 * @return
	 */
	public static boolean setConfigItem(String sFile,String sItemPath,String value) 
		{
		CommonLogger.debug(sFile+":"+sItemPath+":"+value);
		if (sItemPath == null){
			return false;
		}
		try{
			return setConfigItemImpl(sFile,sItemPath,value);
		}catch(CommonException e){
			CommonLogger.error(sFile+":"+sItemPath+"::"+value,e);
			return false;
		}
		
		}	
	
	private static boolean setConfigItemImpl(String sFile,String sItemPath,String value) 
																	throws CommonException
		{
		CommStyleInfo	oStyleInfo = null;
		boolean result=false;
		try{
			oStyleInfo = CommStyleManager.getInstance().getCommonStyleFile(sFile);
			String[] itemPaths=sItemPath.split(":");
			
			if (null != oStyleInfo)
				{
				DescContainer desc=getConfigElement(oStyleInfo, itemPaths);
				if (null != desc){
					// The last path segment is the item name; the file is written back only when
					// setParasItem reports success.
					result=desc.setParasItem(itemPaths[itemPaths.length-1], value);
					if (result)
						{
						CommonLogger.debug("write back:"+sFile+":"+sItemPath+":"+value);
						// An exception from writeBack is wrapped, and the public method then
						// returns false.
						oStyleInfo.writeBack();
						}
				}
			}
			return result;
		}
		catch(Exception e){
				throw new CommonException(e);
		}
		}
	public static DescContainer getConfigElement(String sFile,String sItemPath) 
		{
		if (sItemPath != null)
			{
			try{
			return getConfigElementImpl(sFile,sItemPath);}
			catch(CommonException e){
			  CommonLogger.error(sFile+":"+sItemPath,e);
			  return null;
		   }
		}
		    return null;
		}
	private static DescContainer getConfigElementImpl(String sFile,String sItemPath) throws CommonException
		{
		try{
				String path = sItemPath;
				//以免配置的项目为最后节点
				path += ":DUMMYSECTION";
				// The dummy segment is appended because getConfigElementImpl treats the last
				// segment as an item and skips it. "ROOT:Net" becomes three parts and returns
				// container "Net"; without the dummy it would have two parts and return null.
				String[] itemPaths = path.split(":");
				
				CommStyleInfo oStyleInfo = CommStyleManager.getInstance()
						.getCommonStyleFile(sFile);
				if (null == oStyleInfo)
					{
					//对应的文件没有找到，返回null
					return null;
					}
				return getConfigElement(oStyleInfo, itemPaths);
				}
		catch(Exception e){
			throw new CommonException(e);
		}
		}

	public static AreaDescContainer getConfigArea(String sFile,String sAreaName) 
		{
		if (null != sAreaName)
			{
			try{
			return getConfigAreaImpl(sFile,sAreaName);}
			catch(CommonException e){
			CommonLogger.error(sFile+":"+sAreaName,e);
			return null;
			}
			}
		return null;
		}
	
	private static AreaDescContainer getConfigAreaImpl(String sFile,String sAreaName) 
																throws CommonException
		{
		CommStyleInfo oStyleInfo = null;
		try{
	
			oStyleInfo = CommStyleManager.getInstance().getCommonStyleFile(sFile);
			if (null == oStyleInfo)
				{
				//对应的文件没有找到，返回null
				return null;
				}
			// ROOT selects the area at index 0 instead of looking an area up by name.
			if(ROOT.equals(sAreaName)){
				return oStyleInfo.getAreaDescContainer(0);
			}
			return oStyleInfo.getAreaDescContainer(sAreaName);
	
		}
		catch(Exception e){
			throw new CommonException(e);
			}
		
		}
	
	private static DescContainer getConfigElement(CommStyleInfo oStyleInfo,String[] sItemPath)
		{
		try{
			return getConfigElementImpl(oStyleInfo,sItemPath);
		}
		catch(CommonException e){
			CommonLogger.error(oStyleInfo+":"+Arrays.toString(sItemPath),e);
			return null;
		}
		}
	
	private static DescContainer getConfigElementImpl(CommStyleInfo oStyleInfo,String[] sItemPath) 
																				throws CommonException
		{
		try{
			if (null == oStyleInfo || null == sItemPath)
				{
				return null;
				}
			// At least three segments are required: area, first container, and a final segment
			// that is never walked.
			if (sItemPath.length	<= 2)
				{
				return null;
				}
			AreaDescContainer oArea = null;
			DescContainer oContainer = null;
			
			if (ROOT.equals(sItemPath[0]))
				{
				oArea = oStyleInfo.getAreaDescContainer(0);
				}
			else
				{
				oArea = oStyleInfo.getAreaDescContainer(sItemPath[0]);
				}
			if (null == oArea)
				{
				return null;
				}
	
			oContainer = oArea.getDescContainer(sItemPath[1]);
			// Walks segments 2 through length-2; once a lookup returns null, later segments are
			// skipped and null is returned.
			for (int i = 2; i < sItemPath.length - 1; i++)
				{
				if (oContainer != null)
					{
					oContainer = oContainer.getDescContainer(sItemPath[i]);
					}
				}
			return oContainer;
		}
		catch(Exception e){
			throw new CommonException(e);
		}
		}	
	
	/**
	 * set the waitCursor status (busy,or default) of the window holding the component.
	 * @param component
	 * @param isFrozen
	 */
	public static void setFrameFrozen(Component component, boolean isFrozen)
		{
		// A null component does nothing; a component is either a Window itself or is resolved to
		// its window ancestor.
		if (component != null)
			{
			Window window = null;
			if (component instanceof Window)
				{
				window = (Window) component;
				}
			else
				{
				window = SwingUtilities.getWindowAncestor(component);
				}
			// The instanceof test also rejects a null ancestor and any window that is not a
			// RootPaneContainer, so those calls change no cursor.
			if (window instanceof RootPaneContainer)
				{
				ScreenToolKit.setComponentCursorBusy((RootPaneContainer) window, isFrozen);
				}
	
			}
		}

	public static void showErrorDialog(String message)
		{
		showErrorDialog(null, message, null);
		}

	public static void showErrorDialog(Window wndParent, String message)
		{
		showErrorDialog(wndParent, message, null);
		}

	public static void showErrorDialog(String message, Object data)
		{
		showErrorDialog(null, message, data);
		}

	public static void showErrorDialog(Window wndParent, String message, Object data)
		{
		// The short overloads fill in a null parent or null detail, and use the "Error" resource
		// string as the title.
		showErrorDialog(wndParent, EmfCommonRes.getString("Error"), message, data);
		}

	public static void showErrorDialog(Window wndParent, String title, String message,
			Object detail)
		{
		// String[][] detail is shown as a table under two header columns; other detail is shown
		// through toString with style 0; with null detail the message goes to EmfOptionPane with a
		// null parent and no title argument.
		if (detail instanceof String[][])
			{
			String[] column =
				new String[] { EmfCommonRes.getString("OPER_OBJ"),
						EmfCommonRes.getString("REASON") };
			showErrorDialog(wndParent, title, message, column, (String[][]) detail);
			}
		else if (null != detail)
			{
			showMessageDialog(wndParent, 0, title, message, detail
					.toString());
			}
		else
			{
            EmfOptionPane.showErrorMessageDialog(null, message);
			}
		}

	public static void showErrorDialog(Window oParent, String title, String message,
			String[] column, String[][] data)
		{
		if (null != data && null != column)
			{
			// Row 0 holds the header and the data rows follow, so 2 data rows give a 3-row table;
			// arraycopy copies the row references. A null column or data array shows nothing.
			String[][] headedTable = new String[data.length + 1][column.length];
			headedTable[0] = column;
			System.arraycopy(data, 0, headedTable, 1, data.length);
			showMessageDialog(oParent, 0, title, message, headedTable);
			}
		}
	
	/**
	 * Same as the Window overload; a Dialog-typed argument selects this one at compile time.
	 */
	public static void showErrorDialog(Dialog oParent, String title, String message,
			String[] column, String[][] data)
		{
		if (null != data && null != column)
			{
			String[][] headedTable = new String[data.length + 1][column.length];
			headedTable[0] = column;
			System.arraycopy(data, 0, headedTable, 1, data.length);
			showMessageDialog(oParent, 0, title, message, headedTable);
			}
		}

	public static void showMessageDialog(Window oParent, int iStyle, String title, String message,
			Object detail)
		{
		// A null or hidden parent is replaced by the main frame; if the chosen owner is neither a
		// Dialog nor a Frame, the method returns with no dialog shown.
		Window tempParent=oParent;
		if (null == tempParent)
			{
			tempParent = FrameworkUtilities.getMainFrame();
			}
		else
			{
			if (!tempParent.isVisible())
				{
				tempParent = FrameworkUtilities.getMainFrame();
				}
			}
		DetailMessageDlg dlg = null;
		if (tempParent instanceof Dialog)
		{
			dlg = new DetailMessageDlg((Dialog)tempParent, title, message, iStyle, detail);
		}else if(tempParent instanceof Frame) {
			dlg = new DetailMessageDlg((Frame)tempParent, title, message, iStyle, detail);
		} else{
			return;
		}
		
		dlg.show();
		}
	
	public static boolean isValidEMail(String mail){
		boolean result=false;
		if (null != mail)
			{
			// The whole string must be: one or more non-'@' characters, '@', a run of word
			// characters, then any number of '.'-plus-word-character groups; a trailing dot fails.
			result=Pattern.matches("[^\\@]+@\\w+(\\.\\w+)*",mail);
			}
		return result;
	}
	/**
	 * check if a phone number is valid
	 * @param phone
	 * @return
	 */
	public static boolean isValidPhone(String phone){
		boolean result=false;
		if (null != phone)
			{
			String validChars="[0-9\\+\\-\\*\\#]*";
			// Allows digits and + - * #, with flat parenthesised groups in between; "12(34)5"
			// matches, letters or nested parentheses fail, and an empty string matches.
			result=Pattern.matches(validChars+"(\\("+validChars+"\\))*"+validChars,phone);
			}
		return result;
	}
	
	/**
	 * check if an IP address is valid as given version
	 * @param IP
	 * @param ver 
	 * @return
	 */
	public static boolean isValidIP(String IP,int ver){
		boolean result=false;
		if (IPV4==ver)
			{
			    result=IPv6Address.checkIPAddress(IP, IPv6Address.MODE_IPv4, false, false);
			}
		else if (IPV6==ver)
			{    
	            // IPv6 passes if any of the basic, IPv6-with-IPv4 or prefix modes accepts the
	            // string.
	            result=IPv6Address.checkIPAddress(IP, IPv6Address.MODE_BASIC,true,false)
	                 ||IPv6Address.checkIPAddress(IP, IPv6Address.MODE_IPv6_4,true,false)
	                 ||IPv6Address.checkIPAddress(IP, IPv6Address.MODE_PREFIX,true,false);
	                      
				}
		
		return result;
	}
	
	public static boolean isValidIPV4(String IP){
		return isValidIP(IP,IPV4);
	}
	
	public static boolean isValidIPV6(String IP){
		return isValidIP(IP,IPV6);
	}
	
	public static boolean isValidIP(String IP){
		// True when either the IPv4 or the IPv6 check accepts the string.
		return isValidIPV4(IP)||isValidIPV6(IP);
	}
	
	/**
	 * 判断用于是否文件合法文件，此文件必须存在
	 * @param sfile
	 * @return
	 */
	public static boolean isValidFile(String sfile)
		{
		boolean result=false;
		if (null != sfile)
			{
			File file=new File(sfile);
			// Only existence is tested, so a directory path also returns true.
			result=file.exists();
			file=null;
			}

		return result;
		}

	public static String displayOperaResult(String opera,boolean isSuccess){
		String key="";
		if (isSuccess)
			{
			key=OPERATE_SUCCESS;
			}
		else
			{
			key=OPERATE_FAILD;
			}
		// The operation text is passed as an argument to the success or failure resource string.
		return EmfCommonRes.getString(key, opera);
	}

}
