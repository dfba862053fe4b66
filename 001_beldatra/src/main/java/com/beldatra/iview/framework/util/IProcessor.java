package com.beldatra.iview.framework.util;

/**
 * Processor with a pre-processing and a post-processing step.
 */
public interface IProcessor
{
	/**
	 * Runs before the main step; the boolean reports its result.
	 */
	public boolean preProcess();
	
	public void postProcess();
}
