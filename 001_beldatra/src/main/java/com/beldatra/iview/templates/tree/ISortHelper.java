/*
 * Declares computing a sorted index order for node objects, in either direction.
 */
package com.beldatra.iview.templates.tree;

import java.util.ArrayList;

public interface ISortHelper
{
    ArrayList getSortedNodes(Object [] nodes, boolean sortOrder);
}//end interface
