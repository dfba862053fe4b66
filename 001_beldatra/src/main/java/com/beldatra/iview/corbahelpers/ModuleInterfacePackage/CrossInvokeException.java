package com.beldatra.iview.corbahelpers.ModuleInterfacePackage;

/**
 * IDL exception ModuleInterface::CrossInvokeException: a cross-invoked method failed.
 */
public final class CrossInvokeException extends org.omg.CORBA.UserException
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception.
     */
    public CrossInvokeException()
    {
        // UserException keeps the repository id as its message.
        super(CrossInvokeExceptionHelper.id());
    }

    /**
     * Creates the exception with a reason.
     *
     * @param reason the reason
     */
    public CrossInvokeException(String reason)
    {
        // The reason only appears in the local message. CrossInvokeExceptionHelper writes just the
        // id, so the reason is lost across processes.
        super(CrossInvokeExceptionHelper.id() + "  " + reason);
    }
}
