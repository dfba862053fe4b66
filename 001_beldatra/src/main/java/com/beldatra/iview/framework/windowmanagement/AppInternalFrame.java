/*
 * An empty public class in the window management package, with no members.
 */
package com.beldatra.iview.framework.windowmanagement;

public class AppInternalFrame 
{
}
