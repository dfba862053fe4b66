package com.beldatra.iview.templates.tree;

/**
* The <code>ITreeStyleInterface </code> is an interface that provides 
* a facility to persist and retrieve the Style of a Tree and its Components.    
*/
public interface ITreeStyleInterface 
{
 
    /**
    * Loads the information stored about the tree and its components style
    * 
    * @return style The Style information store.
    * @throws Exception 
    */
    public TreeStyleInformation loadInformation() throws Exception;
    
    /**
    * Store the  information about the tree and its components style
    * 
    * @param style The Style information store.
    * @throws Exception 
    */    
    public void saveInformation( TreeStyleInformation style ) throws Exception;
    
}
