package com.beldatra.iview.framework.windowmanagement;

import java.awt.Component;
import java.awt.Container;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * This class will enforce the cyclic focus of an internalframe to be a non wrapped focus 
 * traversal policy meaning from the last component it will move to the 
 * component after the parent of the internal frame and prcoess further. Likewise from
 * first component it will move back to the component before the parent of the internal frame 
 * and process further. Unregistered frames and dialogs keep the default behaviour.
 *
 */
public class InternalFrameNonWrapFocusTraversalPolicy
    extends LayoutFocusTraversalPolicy {
    /** 
     *     Serialization id.
     */
    private static final long    serialVersionUID = 8707441188479263730L;

    /**
     * Method called to get the next Component for focus component relative to
     * the passed in component and Container
     * @param aContainer The container for which the focus would get navigated.
     * @param aComponent The requested peer component of the given container.
     * @return the found component.
     */
    public Component getComponentAfter(final Container aContainer, final Component aComponent){
        if( (aContainer instanceof InternalFrame) ){
            final InternalFrame frame = (InternalFrame)aContainer;
            // Unregistered frames and all dialogs keep the normal wrapping cycle.
            if(!frame.isRegistered() || (frame instanceof InternalDialog)){
                return super.getComponentAfter(aContainer,aComponent);
            }
            /* At the last component, continue with the component after the
             * frame's parent in the enclosing focus cycle.
             */
            if(aComponent == getLastComponent(aContainer)){
                final Container root = aContainer.getParent().getFocusCycleRootAncestor();
                return super.getComponentAfter(root,aContainer.getParent()) ;
            }
        }
        return super.getComponentAfter(aContainer,aComponent);
    }

    /**
     * Method called to get the previous Component for focus component relative to
     * the passed in component in the Given Container.
     * @param aContainer The container for which the focus would get navigated.
     * @param aComponent The requested peer component of the given container.
     * @return the found component.
     */
    public Component getComponentBefore(final Container aContainer, final Component aComponent){
        if( (aContainer instanceof InternalFrame) ){
            final InternalFrame frame = (InternalFrame)aContainer;
            if(!frame.isRegistered() || (frame instanceof InternalDialog)){
                return super.getComponentBefore(aContainer,aComponent);
            }
            // At the first component focus moves to the component before the frame's parent in the
            // enclosing cycle, instead of wrapping to the last.
            if(aComponent == getFirstComponent(aContainer)){                
                final Container root = aContainer.getParent().getFocusCycleRootAncestor();                
                return super.getComponentBefore(root,aContainer.getParent());
            }
        }
        return super.getComponentBefore(aContainer,aComponent);
    }

}
