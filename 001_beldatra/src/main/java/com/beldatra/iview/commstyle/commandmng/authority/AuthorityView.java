package com.beldatra.iview.commstyle.commandmng.authority;

/**
 * 对于需要权限机制的容器(Container)，对于其包含的需控制权限的组件，即AuthorityAction。 容器的权限结构由容器所拥有的AuthorityView对象控制，
 * 该容器实现AuthorityView接口，并提供实现相关方法以设置每个权限组件的可视性和可用性 如VPN
 * ，在路由ID分别为0，3时允许登录，否则为不可用，则AuthorityView对象实现方法如下： <br>
 * 
 * <pre>
 *    
 * isEnabled(String id){   
 *       assert(id !=null);   
 *       return (&quot;0&quot;.equals(id)
 *        || &quot;3&quot;.equals(id))
 *       ? true : false;   
 *  }
 * 
 * </pre>
 * 
 */
public interface AuthorityView
{

    /**
     * 可视性控制
     */
    boolean isVisible(String commandID);

    /**
     * 可用性控制
     */
    boolean isEnabled(String commandID);

}
