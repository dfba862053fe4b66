package com.beldatra.iview.templates.wizard;

/**
 * IWizardInterfaceEx
 * This interface is implemented when the cancel button action is allowed.
 * there are three methods used for Wizard actions those are
 * preCancelAction(),cancelAction() and notCancelAction().
 * 
 */

public interface IWizardInterfaceEx extends IWizardInterface
{
    /**
     * this code is called if the cancel operation is done successful and
     * existing files and other pointers are removed or any database transaction is to be rollback performed by the user in this method.
     */
    public abstract void preCancelAction();

    /**
     * this will execute for cancel operation operation can affect the wizard operation
     * ie., user undo the cancel button operation or for some reason the wizard should not be canceled
     * developer can enter there code here.
     */
    public abstract void notCancelAction();
}
