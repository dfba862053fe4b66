/*
 * Forwards print setup calls by reflection to static methods of a print class that is named only
 * as a string. Each method casts the reflective result to the expected print type, and returns
 * null when the call yields null.
 */
package com.beldatra.iview.util.adapter;

import com.beldatra.iview.util.ReflectionUtilities;

import java.awt.print.PageFormat;

import javax.print.attribute.PrintRequestAttributeSet;

public class PrintSupporterAdapter 
{
	public static PrintRequestAttributeSet getPrintRequestAttributeSet()
	{
		Object o=ReflectionUtilities.callStaticMethod("com.beldatra.iview.templates.print.PrintSupportor", "getPrintRequestAttributeSet", null, null);
		if(null!=o)
		{
			return (PrintRequestAttributeSet) o;
		}
		else
		{
			return null;
		}
		
	}
	
	public static PageFormat setupPage(
			PrintRequestAttributeSet printRequestAttributeSet) 
	{
		// This is the only call that takes arguments. The type array names
		// PrintRequestAttributeSet, and the value array carries the caller's set in the same
		// position.
		Object o=ReflectionUtilities.callStaticMethod("com.beldatra.iview.templates.print.PrintSupportor", "setupPage", new Class[]{PrintRequestAttributeSet.class}, new Object[]{printRequestAttributeSet});
		if(null!=o)
		{
			return (PageFormat) o;
		}
		else
		{
			return null;
		}
	}
	
	public static PageFormat getPageFormat()
	{
	
		Object o=ReflectionUtilities.callStaticMethod("com.beldatra.iview.templates.print.PrintSupportor", "getPageFormat", null, null);
		if(null!=o)
		{
			return (PageFormat) o;
		}
		else
		{
			return null;
		}
	}

}
