/*
 * Computes a display order for an array of tree children without moving them: the returned list
 * holds, at position k, the input index of the element to show k-th. Elements are compared by the
 * strings CommonUtil.convertStrToLowerCase returns for their toString values.
 */
package com.beldatra.iview.templates.tree;

import com.beldatra.iview.util.CommonUtil;

import java.util.ArrayList;

public class DefaultSortHelper implements ISortHelper
{    
	/* (non-Javadoc)
	 * @see com.beldatra.iview.templates.tree.ISortHelper#getSortedNodes(java.lang.Object[], boolean)
	 */
	public ArrayList getSortedNodes( Object[] nodes, boolean sortOrder)
    {
        Object temp = null;
        ArrayList order = new ArrayList(nodes.length);
        //default order                
        for(int i = 0; i < nodes.length; i++)
        {
            // The list starts as the identity order 0..n-1, so an empty array returns an empty
            // list.
            order.add(i,new Integer(i));
        }//end for
                
        for(int i = 0; i < nodes.length - 1; i++)
        {
            for(int j = i+1; j < nodes.length; j++)
            {                               
                int indexMin = ((Integer)order.get(i)).intValue();
                int indexMax = ((Integer)order.get(j)).intValue();

                int test = CommonUtil.convertStrToLowerCase(nodes[indexMin].toString())
                    .compareTo(CommonUtil.convertStrToLowerCase(nodes[indexMax].toString()));

                // When sortOrder is true, entries are swapped if the earlier one compares greater,
                // which gives ascending order; equal keys are never swapped. For example, b,a,c
                // ascending turns [0,1,2] into [1,0,2] at i=0, j=1.
                if(test > 0 && sortOrder == true || 
                        test < 0 && sortOrder == false)
                {
                    temp = order.get(i);
                    order.set(i, order.get(j));
                    order.set(j, temp);
                }//end if                
            }//end for
        }//end for

        return order;
    }//end method
}//end class
