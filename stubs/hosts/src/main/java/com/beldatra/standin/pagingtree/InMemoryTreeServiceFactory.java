/*
 * Stand-in for the paging-tree server: hands out InMemoryTreeService instances over one in-memory
 * tree, as the server's tree service factory would.
 */
package com.beldatra.standin.pagingtree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import com.beldatra.iview.templates.pagingtree.client.ITreeChangeListener;
import com.beldatra.iview.templates.pagingtree.client.ITreeServiceFactory;
import com.beldatra.iview.templates.pagingtree.csi.ITreeService;

/**
 * Factory of in-memory tree services; the attribute names are the sort names of the columns
 * after the label.
 */
public class InMemoryTreeServiceFactory implements ITreeServiceFactory
{
    private final List<InMemoryTreeService.Node> roots;

    private final List<String> attributeNames;

    private final List<ITreeService> services = new ArrayList<ITreeService>();

    /** Creates the factory over the given top nodes and the names of their attributes. */
    public InMemoryTreeServiceFactory(List<InMemoryTreeService.Node> roots, String... attributeNames)
    {
        this.roots = roots;
        this.attributeNames = Arrays.asList(attributeNames);
    }

    /** The second argument is the level to which the paging tree expands the nodes at first. */
    @Override
    public synchronized ITreeService createTreeService(String tree, int expandLevel,
            ITreeChangeListener pagingTreeChangeListener, Properties props)
    {
        ITreeService service = new InMemoryTreeService(roots, attributeNames, expandLevel);
        services.add(service);
        return service;
    }

    @Override
    public synchronized void removeTreeService(ITreeService aTreeService)
    {
        services.remove(aTreeService);
        aTreeService.close();
    }
}
