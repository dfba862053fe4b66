package com.beldatra.iview.communicate;

/**
 * Class Name: CommandTraceInfo
 * 
 * Description: <B>账单处理指令的调用信息</B>
 * 
 * Function List: <B>无</B>
 * 
 */
public class CommandTraceInfo
{
	/** 指令码 */
	private int cmdCode = Integer.MIN_VALUE;

	/** 指令属于哪个模块的 */
	private String cmdModuleId = "";

	/** 指令的描述信息 */
	private String cmdDesc = "";

	/**
	 * 构造函数
	 * 
	 * @param cmdId
	 *            指令码
	 * @param cmdModuleId
	 *            模块Id
	 * @param cmdDesc
	 *            指令描述
	 */
	public CommandTraceInfo(int cmdId, String cmdModuleId, String cmdDesc)
	{
		this.cmdCode = cmdId;
		this.cmdModuleId = cmdModuleId;
		this.cmdDesc = cmdDesc;
	}

	/**
	 * 获取指令码
	 * 
	 * @return 指令码
	 */
	public int getCmdCode()
	{
		return cmdCode;
	}

	/**
	 * 获取模块信息
	 * 
	 * @return 模块信息
	 */
	public String getCmdModuleId()
	{
		return cmdModuleId;
	}

	/**
	 * 获取描述信息
	 * 
	 * @return 描述信息
	 */
	public String getCmdDesc()
	{
		return cmdDesc;
	}

	/**
	 * 返回打印信息
	 * 
	 * @return 打印信息
	 */
	public String toString()
	{
		// Output has the form "CMDDESC=<desc>; MODULENAME=<module>". The command code is not
		// included.
		StringBuffer buf = new StringBuffer(16);
		buf.append("CMDDESC=");
		buf.append(cmdDesc);
		buf.append("; MODULENAME=");
		buf.append(cmdModuleId);
		return buf.toString();
	}
}
