/*
 * Secondary-status filter rule, built from explicit fields or by splitting an underscore-separated
 * switch into status name, filter type and optional value; match then compares incoming switches
 * against that name and value.
 */
package com.beldatra.external.topo.adapter.message.filter;

public class EmfTopoSecStatusFilterRule implements TopoFilterRule
{

	/**
	 * 过滤类型：静态规则
	 */
	public int filterType = -1;

	/**
	 * 状态名称：符合何种状态的对象
	 */
	public String statusName = null;

	/**
	 * 状态值
	 */
	public int statusValue = -1;

	/**
	 * 是否可见
	 */
	public boolean isVisible = false;

	/**
	 * 数组长度：1
	 */

	private static final int ARRAYLENGTH_1 = 1;

	/**
	 * 数组长度：3
	 */

	private static final int ARRAYLENGTH_3 = 3;

	/**
	 * 二级状态过滤规则
	 * 
	 * @param filterType
	 *            过滤类型：静态规则
	 * @param statusName
	 *            状态名称：未确认、未清除、..=
	 * @param statusValue
	 *            状态值
	 * @param isVisible
	 *            是否可见
	 */

	public EmfTopoSecStatusFilterRule(int filterType, String statusName, // sqlint:disable-public
			int statusValue, boolean isVisible)
	{
		this.filterType = filterType;
		this.statusName = statusName;
		this.statusValue = statusValue;
		this.isVisible = isVisible;
	}

	/**
	 * 二级状态过滤规则，由形如"前缀_状态名[_状态值]"的开关串解析
	 * 
	 * @param secSwitch
	 * @param isVisible
	 */
	public EmfTopoSecStatusFilterRule(String secSwitch, boolean isVisible)
	{
		// Blank or null input keeps the defaults: type -1, name null, value -1, not visible.
		if (secSwitch == null || "".equals(secSwitch.trim()))
		{
			return;
		}
		String[] subStr = secSwitch.split("_");
		// A switch with no underscore gives one part and is ignored, and the part before the first
		// underscore is never stored.
		if (subStr.length <= ARRAYLENGTH_1)
		{
			return;
		}
		if (subStr[1] != null)
		{
			statusName = subStr[1];
			// "Sec_Role" gives type 3 and "Sec_UnAckStatus" gives type 4; "Sec_Alarm_2" gives type
			// 1, name "Alarm" and value 2.
			if ("Role".equals(subStr[1]))
			{
				filterType = 3;
			}
			else if ("UnAckStatus".equals(subStr[1]) || "UnClearStatus".equals(subStr[1]))
			{
				filterType = 4;
			}
			else
			{
				if (subStr.length == ARRAYLENGTH_3 && subStr[2] != null)
				{
					filterType = 1;
				}
			}
		}
		if (subStr.length == ARRAYLENGTH_3 && subStr[2] != null)
		{
			// A non-numeric third part throws NumberFormatException, and four or more parts leave
			// the value at -1.
			statusValue = Integer.valueOf(subStr[2]);
		}
		this.isVisible = isVisible;
	}

	@Override
	public String toString()
	{
		return new StringBuffer().append(filterType).append(",").append(statusName)
				.append(",").append(statusValue).append("").// sqlint:disable-stringplus
				append(isVisible).toString();
	}

	/**
	 * 是否可见
	 */
	@Override
	public boolean isVisible()
	{
		return isVisible;
	}

	@Override
	public boolean match(String szSwitch)
	{
		if (szSwitch == null)
		{
			return false;
		}
		// Type 2 comes only from the four-argument constructor and compares the whole switch with
		// the name.
		switch (filterType)
		{
			case 2:
				return szSwitch.equals(statusName);
			default:
				if (statusValue != -1)
				{
					// The prefix is dropped during parsing, so a rule built from "Sec_Alarm_2"
					// matches "Alarm_2".
					return szSwitch.equals(statusName + "_" + statusValue);
				}
				else
				{
					// Without a value this is a prefix test, so name "Alarm" also matches
					// "AlarmLevel".
					return szSwitch.startsWith(statusName);
				}
		}
	}

}
