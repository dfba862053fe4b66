/*
 * Pairs one command string with a listener and runs it later on whichever thread calls exec,
 * returning the listener's result as it is.
 */
package com.beldatra.iview.communicate.server;

public class CommandProcessor
{
    private String command = null;
    private CommandListener listener = null;
    
    public CommandProcessor(String command, CommandListener listener)
    {
        this.command = command;
        this.listener = listener;
    }
    
    public CommandResult exec()
    {
    	return listener.execute(command);
    }
}
