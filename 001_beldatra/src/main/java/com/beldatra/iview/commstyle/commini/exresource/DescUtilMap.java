/*
 * Keeps per-container state for descriptions in one shared instance. The state is the original
 * parent description, a merged flag and a snapshot of the original parameters, and a second map
 * links original file names to temporary file names. put and putParas both create the state entry
 * on first use and then update it, so they may be called in either order and share one entry per
 * container. Lookups return null or false when no entry exists. The static helpers read a
 * container's private "parent" field by reflection.
 */
package com.beldatra.iview.commstyle.commini.exresource;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;
import com.beldatra.iview.commstyle.commini.xmlbind.VALUE;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public final class DescUtilMap
{
    private static DescUtilMap instance;
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DescUtilMap.class, "IVIEW");
    
    private HashMap<DescContainer, DescStateHandler> orgDescStateMap;
    
    private static final int DEFAULT_SIZE = 10;
    
    private HashMap<String, String> jarMap;
    
    private DescUtilMap()
    {
        orgDescStateMap = new HashMap<DescContainer, DescStateHandler>(DEFAULT_SIZE);
        jarMap = new HashMap<String, String>(DEFAULT_SIZE);
    }
    
    /**
     * Created on the first call and returned unchanged on every later call, so all callers share
     * both maps.
     */
    public static DescUtilMap getInstance()
    {
        if (null == instance)
        {
            instance = new DescUtilMap();
        }
        
        return instance;
    }
    
    /**
     * An existing entry is reused, so parameters stored earlier by putParas survive; only the
     * parent and the merged flag are overwritten.
     */
    public void put(DescContainer desc, DescContainer orgParentDesc, boolean isMerged)
    {
        DescStateHandler descState = orgDescStateMap.get(desc);
        if (null == descState)
        {
            descState = new DescStateHandler();
        }
        descState.setOrginalParentDesc(orgParentDesc);
        descState.setMerged(isMerged);
        
        orgDescStateMap.put(desc, descState);
    }
    
    /**
     * A later call with the same orgFile replaces the earlier temporary name, so each original
     * file maps to at most one temporary file.
     */
    public void putJars(String orgFile, String tempFile)
    {
        if (null != jarMap.get(orgFile))
        {
            jarMap.remove(orgFile);
        }
        jarMap.put(orgFile, tempFile);
    }
    
    /**
     * Returns the live map itself, so changes made by a caller are seen by this instance.
     */
    public final HashMap<String, String> getJarMap()
    {
        return jarMap;
    }
    
    public DescContainer getOriginalParentDesc(DescContainer desc)
    {
        DescStateHandler descState = orgDescStateMap.get(desc);
        if (null != descState)
        {
            return descState.getOrginalParentDesc();
        }
        
        return null;
    }
    
    /**
     * Returns false for a container never passed to put. An entry created only by putParas also
     * reports false, because the flag starts out false.
     */
    public Boolean isMergedDesc(DescContainer desc)
    {
        DescStateHandler descState = orgDescStateMap.get(desc);
        if (null != descState)
        {
            return descState.isMerged();
        }
        
        return false;
    }
    
    /**
     * Looks for the field only among those declared on the direct superclass of the object's
     * runtime class. A field declared on the class itself or higher up is not found. Any of the
     * caught reflection failures is logged at debug level and yields null.
     */
    public static Object getSuperPrivateField(Object object, String variableName)
    {
        Field field = null;
        Object out = null;
        try
        {
            field = ReflectionUtilities.getDeclaredField(object.getClass().getSuperclass(), variableName);
            FortifyTools.setFieldAccessible(field);
            
            out = ReflectionUtilities.fieldGet(field, object);
        }
        catch (SecurityException e)
        {
            LOGGER.debug(e);
        }
        catch (IllegalArgumentException e)
        {
            LOGGER.debug(e);
        }
        catch (NoSuchFieldException e)
        {
            LOGGER.debug(e);
        }
        catch (IllegalAccessException e)
        {
            LOGGER.debug(e);
        }
        
        return out;
    }
    
    public static DescContainer getParentDesc(DescContainer desc)
    {
        DescContainer parent = null;
        try
        {
            // The parent field is not accessible here, so it is read by reflection.
            Object object = getSuperPrivateField(desc, "parent");
            // The instanceof test is also false for null, so a missing or null field leaves the
            // result null.
            if (object instanceof DescContainer)
            {
                parent = (DescContainer) object;
            }
        }
        catch (ClassCastException e)
        {
            LOGGER.debug(e);
        }
        
        return parent;
    }
    
    /**
     * Builds a new PARAS from the snapshot on each call. An entry created only by put has an empty
     * list and gives an empty PARAS, not null.
     */
    public PARAS getOriginalParas(DescContainer desc)
    {
        DescStateHandler descState = orgDescStateMap.get(desc);
        if (null != descState)
        {
            return descState.getParas();
        }
        return null;
    }
    
    /**
     * The snapshot is appended to, not replaced. Storing two PARAs and then three for the same
     * container makes getOriginalParas return five.
     */
    public void putParas(DescContainer desc, PARAS paras)
    {
        // Store a copy of the original parameters.
        DescStateHandler descState = orgDescStateMap.get(desc);
        if (null == descState)
        {
            descState = new DescStateHandler();
        }
        
        descState.setParas(paras);
        orgDescStateMap.put(desc, descState);
    }
    
    private class DescStateHandler
    {
        private DescContainer orginalParentDesc;
        private boolean isDescMerged;
        private Vector<DescUtilPARASHandler> paras;
        private static final int VECTOR_SIZE = 5;
        
        DescStateHandler()
        {
            orginalParentDesc = null;
            isDescMerged = false;
            paras = new Vector<DescUtilMap.DescUtilPARASHandler>(VECTOR_SIZE);
        }
        
        public DescContainer getOrginalParentDesc()
        {
            return orginalParentDesc;
        }
        
        public void setOrginalParentDesc(DescContainer desc)
        {
            orginalParentDesc = desc;
        }
        
        public boolean isMerged()
        {
            return isDescMerged;
        }
        
        public void setMerged(boolean isMerged)
        {
            isDescMerged = isMerged;
        }
        
        /**
         * Each stored handler becomes a fresh PARA, so callers that edit the result do not change
         * the name, type or value strings held in the snapshot.
         */
        public PARAS getParas()
        {
            PARAS originalParas = new PARAS();
            DescUtilPARASHandler descPara = null;
            PARA para = null;
            
            Iterator itr = paras.iterator();
            while (itr.hasNext())
            {
                descPara = (DescUtilPARASHandler) itr.next();
                para = new PARA();
                
                para.setName(descPara.getName());
                para.setType(descPara.getType());
                para.setValue(descPara.getValue());
                para.setVALUE(descPara.getValues());
                
                originalParas.addPARA(para);
            }
            
            return originalParas;
        }
        
        /**
         * The name, type, value and VALUE array of each PARA are held in the handler's own fields.
         * Later setValue calls on the original PARA therefore do not alter the snapshot.
         */
        public void setParas(PARAS paras)
        {
            DescUtilPARASHandler descPara = null;
            PARA para = null;
            for (int i = 0; i < paras.getPARA().length; i++)
            {
                para = paras.getPARA()[i];
                
                descPara = new DescUtilPARASHandler(para);
                
                this.paras.add(descPara);
            }
        }
    }
    
    /**
     * Holds the four fields of one PARA as they were when putParas was called.
     */
    private class DescUtilPARASHandler
    {
        private String name;
        private String type;
        private String value;
        private VALUE[] values;
        
        DescUtilPARASHandler(PARA para)
        {
            name = null;
            type = null;
            value = null;
            values = null;
            
            name = para.getName();
            
            type = para.getType();
            
            value = para.getValue();
            
            values = para.getVALUE();
        }
        
        public String getName()
        {
            return name;
        }
        
        public String getType()
        {
            return type;
        }
        
        public String getValue()
        {
            return value;
        }
        
        public VALUE[] getValues()
        {
            return values;
        }
    }
}
