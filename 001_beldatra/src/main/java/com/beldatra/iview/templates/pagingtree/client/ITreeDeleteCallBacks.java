package com.beldatra.iview.templates.pagingtree.client;

/**
 * Through this interface the GUI of the client is notified when a delete is performed on the 
 * server side.  This way the client can anticipate the delete and adjust its GUI accordingly.
 */
public interface ITreeDeleteCallBacks {

    /**
    * The method called by the server before the delete operation to let the client know
    * how the GUI will be effected by the delete operation.  The legacy drop down menues from the 
    * older trees will try to recreate themselves with their expansion status the same.
    *
    * The PageMapIndex was created with the former structure of the tree.
    *
    * @param newContext               PageMapIndex is the structure that will be valid after the delete has been 
    *                                 performed.
    * @param legacySelectedDeleteRows the array contains informations about the rows to delete.
    */
    public void treeNodesWillDelete(TreeChangeEvent newContext, int[] legacySelectedDeleteRows);
    
    /**
    * The method called by the server after the delete operation.
    * The parameters lists the rows to be deleted. The indices of the deleted nodes are not affected.
    * 
    * e.g. : {1, 2, 4}
    * before: 0,1,2,3,4,5,6
    *          I => will be deleted
    * after : 0,   3,  5,6 
    * NOTE: The index of the row 5 is still 5 not 4!!
    * 
    * @param newContext   PageMapIndex is the structure that contains informations about the tree srtucture 
    *                     after deletion.
    * @param deletedNodes The array contains indices of the deleted rows
    */
    public void treeNodesDeleted(TreeChangeEvent newContext, int[] deletedNodes);


}
