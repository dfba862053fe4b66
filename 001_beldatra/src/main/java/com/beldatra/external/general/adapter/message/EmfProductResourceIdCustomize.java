/*
 * Customization hook for converting between resource IDs and FDNs, with an initialization step.
 */
package com.beldatra.external.general.adapter.message;

public interface EmfProductResourceIdCustomize{
	/**
	 * 初始化用户接口
	 */
	public void initialize();
	
    public String resourceId2Fdn(String oid);

    public String fdn2ResourceId(String fdn);
}
