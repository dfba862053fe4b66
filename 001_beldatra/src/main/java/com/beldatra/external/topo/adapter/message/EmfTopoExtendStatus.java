/*
 * Holds a small map of status values under int or String keys, where a missing key reads back as
 * -1. Callers set, read, merge or copy values. Each copy gets its own map, so a later change to
 * one instance never shows in another.
 */
package com.beldatra.external.topo.adapter.message;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.HashMap;

public class EmfTopoExtendStatus implements Cloneable {
	private static final IviewLoggerProxy logger =
		IviewLoggerProxy.getLogger(EmfTopoExtendStatus.class, "TM");
	private HashMap statusMap = new HashMap(4);

	// 清除状态
	public void clear() {
		this.statusMap.clear();
	}

	// 设置某项状态
	public void setStatus(int key, int statusVal) {
		// Passing -1 removes an int key, so getStatus then returns -1 again. The String overload
		// below has no such rule and stores -1 as a value.
		if (statusVal == -1) // 表示删除
			this.statusMap.remove(key);
		else
			this.statusMap.put(key, statusVal);
	}

	public boolean isEmpty() {
		return this.statusMap.isEmpty();
	}

	public void setStatus(String key, int val) {
		this.statusMap.put(key, val);
	}

	public int getStatus(int key) {
		// Keys are boxed to Integer, so int key 4 and the String "4" are separate entries.
		Integer val = (Integer) this.statusMap.get(key);
		if (val == null)
			return -1;

		return val.intValue();
	}

	public int getStatus(String key) {
		Integer val = (Integer) this.statusMap.get(key);
		if (val == null)
			return -1;

		return val.intValue();
	}

	public void setStatus(EmfTopoExtendStatus oExtendStatus) {
		if (oExtendStatus == null || oExtendStatus.isEmpty())
			return;

		this.statusMap.putAll(oExtendStatus.statusMap);
	}

	public EmfTopoExtendStatus cloneExtendStatus() {
		EmfTopoExtendStatus extendStatus = null;
		try {
			extendStatus = (EmfTopoExtendStatus) super.clone();
			// 浅拷贝会共用同一个map，这里给副本分配独立的map
			extendStatus.statusMap = new HashMap(4);
		} catch (CloneNotSupportedException ex) {
			extendStatus = new EmfTopoExtendStatus();
		}

		extendStatus.statusMap.putAll(this.statusMap);
		return extendStatus;
	}

	public HashMap getAllExtendStatus() {
		return (HashMap) statusMap.clone();
	}

	public Object clone() {
		try {
			super.clone();
		} catch (CloneNotSupportedException e) {
			logger.debug("", e);
		}
		// The super.clone() call above only tests cloning. The returned copy comes from
		// cloneExtendStatus, which gives it its own map.
		return cloneExtendStatus();
	}

	public String toString() {
		if (isEmpty()) {
			return "none";
		}
		return this.statusMap.toString();
	}

}
