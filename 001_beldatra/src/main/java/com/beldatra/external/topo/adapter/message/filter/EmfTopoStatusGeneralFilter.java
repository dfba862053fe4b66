/*
 * Base for status filters: getFilterType is fixed to FILTER_STATUS, subclasses report their static
 * rule value, and getStaticFilterStatusInfo returns null unless overridden.
 */
package com.beldatra.external.topo.adapter.message.filter;

public abstract class EmfTopoStatusGeneralFilter implements EmfTopoFilterIf
{
    /**
     * 静态
     */
    public static final int STATIC_FILTER = 0x0000;

 
    /**
     * 当前过滤器是否有静态值
     * 
     * @return 静态过滤规则的值
     */
    public abstract int isStaticFilterRule();
    

    @Override
    public final int getFilterType()
    {
        return EmfTopoFilterIf.FILTER_STATUS;
    }
    
    public EmfTopoSecStatusFilterRule getStaticFilterStatusInfo(String filterKey)
    {
        return null;
    }


}
