/*
 * Creates and removes ITreeService instances. Creation takes a tree identifier string, a page
 * size, the change listener for that service, and properties, and may throw any Exception.
 */
package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.templates.pagingtree.csi.ITreeService;

import java.util.Properties;

public interface ITreeServiceFactory {

    public ITreeService createTreeService(String tree, 
                                          int currentPageSize, 
                                          ITreeChangeListener pagingTreeChangeListener, 
                                          Properties props) throws Exception;

    public void removeTreeService(ITreeService aTreeService);

}
