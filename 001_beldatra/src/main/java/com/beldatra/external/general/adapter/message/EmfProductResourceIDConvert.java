/*
 * Singleton converter between resource IDs and FDN strings; both directions return the argument
 * unchanged, and initialize does nothing.
 */
package com.beldatra.external.general.adapter.message;

public final class EmfProductResourceIDConvert{
	private EmfProductResourceIDConvert(){
	}

	private static EmfProductResourceIDConvert instance = null;

	/**
	 * Creates the instance lazily on the first call.
	 */
	public static EmfProductResourceIDConvert getInstance(){
		if(null == instance){
			instance = new EmfProductResourceIDConvert();
		}
		return instance;
	}

	public String resourceId2Fdn(String oid){
		return oid;
	}

	public String fdn2ResourceId(String fdn){
		return fdn;
	}
	public void initialize(){
		
	}
	
}
