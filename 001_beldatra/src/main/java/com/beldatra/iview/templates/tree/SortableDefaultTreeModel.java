package com.beldatra.iview.templates.tree;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
* Tree Model which supports sort operations.
* <p> This class should be used together with an <code>ISortHelper</code> previously 
* implemented. A trivial sort helper is installed by default.
* @see ISortHelper
*/
public class SortableDefaultTreeModel extends DefaultTreeModel
{
    //<code>SortableDefaultTreeModel</code> serial version unique identifier field
    private static final long serialVersionUID = 1L;
    
    /**
     * Transient, so after deserialization the helper is null and sort keeps no order.
     */
    protected transient ISortHelper sortHelper = new DefaultSortHelper();    
    protected boolean ascendingOrder = false;
    /**
     * Holds whichever order list was last read or written; the per-parent lists live in
     * sortedOrder.
     */
    protected ArrayList sortOrder = new ArrayList(10);
    /**
     * Maps each sorted parent node to its list of model indexes in display order; a parent absent
     * from it shows children in model order.
     */
    protected Hashtable sortedOrder = new Hashtable(10);
    
    /**
    * Construct an empty <code>SortableDefaultTreeModel</code> 
    * with the default constructor
    */
    public SortableDefaultTreeModel()
    {
        super(new DefaultMutableTreeNode());
    }//end constructor

    /**
    * Creates a <code>SortableDefaultTreeModel</code> specifying the 
    * root of the tree.
    */    
    public SortableDefaultTreeModel(TreeNode root)
    {
        super(root);
    }//end constructor
	
    /**
     * Creates a <code>SortableDefaultTreeModel</code> specifying the 
     * root of the tree and whether leaf nodes are determined by
     * asking the nodes if they allow children.
     */    
    public SortableDefaultTreeModel(TreeNode root, boolean asksAllowsChildren)
    {
        super(root, asksAllowsChildren);
    }//end constructor
    
    /**
     * Sets the default helper class which will be used to perform 
     * sort operations on the nodes.
     * 
     * @param sortHelper Helper class that will be used to perform 
     * sort operations.
     */
    public void setSortHelper( ISortHelper sortHelper )
    {
        this.sortHelper = sortHelper;
    }//end method
    
    /**
     * Gets the helper class used to perform sort operations on the tree nodes.
     * 
     * @return ISortHelper Returns the helper class used to perform 
     * sort operations on the tree nodes
     */
    public ISortHelper getSortHelper()
    {
        return sortHelper;
    }//end method
    
    /**
     * Sets the order to use while sorting.
     * <CODE>ascendingOrder</CODE> indicate if ascending or descending 
     * order should be used while sorting.
     */
    public void setOrder( boolean ascendingOrder )
    {
        this.ascendingOrder = ascendingOrder;
    }//end method
    
    /**
     * Gets the order used<CODE>ascendingOrder</CODE> by the sort helper
     */
    public boolean getOrder()
    {
        return ascendingOrder;
    }//end method
    
    /**
    * Sort the children of this node and stores the order of them
    * for posterior method calls.
    * 
    * @param node The node object to be sorted
    */
    public void sort( DefaultMutableTreeNode node )
    {
        // getChildCount is not overridden, so counts match the underlying node.
        int nodeCount = getChildCount(node);
        
        Object [] children = new Object [nodeCount];            
            
        for (int count = 0; count < nodeCount; count ++)
        {                  
            // super.getChild reads model order, so the helper's indexes refer to real child
            // positions.
            children [count] = super.getChild(node, count);

            if (!(((DefaultMutableTreeNode)children [count]).isLeaf()))
            {
                // Children are sorted before the parent, recursing through every branch.
                sort((DefaultMutableTreeNode)children [count]);
            }//end if        
        }//end for
        
        if (sortHelper != null)
        {
            //this will return the order of the nodes
            //for posterior method calls.
            sortOrder = sortHelper.getSortedNodes(children, ascendingOrder);
            //Insert the list which contains the order of the nodes by the criteria
            //previously established.
            sortedOrder.put(node, sortOrder);                                  
        }//end if
    }//end method
    
    /**
     * Traverse recursively each branch of the tree setting an unsorted order.
     * @param node The node object to be unsorted.
     */
    public void unsort( DefaultMutableTreeNode node )
    {
        int nodeCount = getChildCount(node);
        Object [] children = new Object[nodeCount];
        
        for (int count = 0; count < nodeCount; count ++)
        {
            children [count] = super.getChild(node, count);
        
            if (!(((DefaultMutableTreeNode)children [count]).isLeaf()))
            {
                unsort((DefaultMutableTreeNode)children[count]);
            }//end if            
        }//end for
        
        //just in case unsort is called many times
        if (!sortedOrder.isEmpty())
        {
            sortedOrder.remove(node);
        }//end if
    }//end method
    
    /* (non-Javadoc)
     * @see javax.swing.tree.DefaultTreeModel#getIndexOfChild(java.lang.Object, java.lang.Object)
     */
    public int getIndexOfChild(Object parent, Object child)
    {
        Object listObject = null;
        int sortedPos = -1;
        
        // An empty table means nothing is sorted, so the default lookup is used.
        if (!sortedOrder.isEmpty())
        {
            int index = super.getIndexOfChild(parent, child);
            listObject = sortedOrder.get(parent);
            
            if (listObject != null)
            {
                sortOrder = (ArrayList)listObject;        
                int size = sortOrder.size();
                
                for (int count = 0; count < size; count ++)
                {
                    // Returns the display position holding the model index; e.g. order [2, 0, 1]
                    // maps model index 0 to position 1. Stays -1 if the index is absent.
                    if (((Integer)sortOrder.get(count)).intValue() == index)
                    {
                        sortedPos = count;
                        break;
                    }//end if
                }//end for
            }//if
            else
            {
                sortedPos = super.getIndexOfChild(parent, child);
            }//end else
        }//end if
        else
        {
            sortedPos = super.getIndexOfChild(parent, child);
        }//end else
        
        return sortedPos;
    }//end method
        
    /* (non-Javadoc)
     * @see javax.swing.tree.DefaultTreeModel#getChild(java.lang.Object, int)
     */
    public Object getChild(Object parent, int index)
    {
        Object retObject = null;
        Object listObject = null;
        
        if (!sortedOrder.isEmpty())
        {
            listObject = sortedOrder.get(parent);
            
            if (listObject != null)
            {
                sortOrder = (ArrayList)listObject;                                    
                // Translates a display position to a model index; e.g. order [2, 0, 1] with index
                // 0 returns model child 2.
                retObject = super.getChild(parent,((Integer)sortOrder.get(index)).intValue());           
            }//end if
            else
            {
                retObject = super.getChild(parent, index);
            }//end else
        }//end if
        else
        {
            retObject = super.getChild(parent, index);
        }//end else
        
        return retObject;
    }//end method
      
    /* (non-Javadoc)
     * @see javax.swing.tree.DefaultTreeModel#insertNodeInto(javax.swing.tree.MutableTreeNode, javax.swing.tree.MutableTreeNode, int)
     */    
    public void insertNodeInto(MutableTreeNode newChild, MutableTreeNode parent, int index)
    {
        Object listObject = null;        
                        
        if (! sortedOrder.isEmpty())
        {            
            listObject = sortedOrder.get(parent);            
            if (null != listObject)
            {                
                sortOrder = (ArrayList) listObject;
                //insert the index of the new node at the given position
                sortOrder.add(index, new Integer(index));                                                
                
                // The other entries holding a model index at or after it are incremented so they
                // still point at the same children once the model shifts them; this runs before
                // super inserts, while getChildCount is still the old count.
                if (index < parent.getChildCount())
                {
                    int tempInt = 0;
                    int size = sortOrder.size();
                    
                    for (int count = 0; count < size; count ++)
                    {
                        tempInt = ((Integer) sortOrder.get(count)).intValue();                                                                        
                        //Shift to the next stage all the other elements 
                        //from model index on 
                        if (count != index && tempInt >= index)
                        {
                            sortOrder.set(count, new Integer(tempInt + 1));                    
                        }//end if
                    }//end for                
                }//end if
            }//end if            
        }//end if        
        
        super.insertNodeInto(newChild, parent, index);       
    }//end method
    
    /* (non-Javadoc)
     * @see javax.swing.tree.DefaultTreeModel#removeNodeFromParent(javax.swing.tree.MutableTreeNode)
     */    
    public void removeNodeFromParent(MutableTreeNode node) 
    {
        Object listObject = null;
        // Display position, taken before the list update, which the removal event reports.
        int[] childIndex = {getIndexOfChild(node.getParent(), node)};
        
        if (!sortedOrder.isEmpty())
        {            
            DefaultMutableTreeNode parent = 
                (DefaultMutableTreeNode)node.getParent();            
            
            listObject = sortedOrder.get(parent);
            if (listObject != null)
            {
                // Display position of the node, which is the list slot to drop.
                int index = getIndexOfChild(parent, node);
                
                sortOrder = (ArrayList)listObject;
                
                //removes the element from the sorted order and
                //shift to the back all the elements after the index
                Integer nodeRemoved = (Integer)sortOrder.remove(index);
                int tempInt = 0;
                int size = sortOrder.size();
                
                for (int count = 0; count < size; count ++)
                {
                    tempInt = ((Integer)sortOrder.get(count)).intValue();
                    
                    if (tempInt > nodeRemoved.intValue())
                    {
                        //Shift to the previous stage all the elements after removed 
                        sortOrder.set(count, new Integer(tempInt - 1));
                    }//end if
                }//end for                                                                         
            }//end if            
        }//end if
                
        // Must run after the list update, because getIndexOfChild above needs the node still
        // attached.
        MutableTreeNode parent = (MutableTreeNode)node.getParent();
        parent.remove(node);
        nodesWereRemoved(parent, childIndex, new Object[] {node});
    }//end method
}//end class
