/*
 * Turns a received command string into a reply; null means no reply.
 */
package com.beldatra.iview.communicate.server;

public interface CommandListener
{
    CommandResult execute(String commandCode);
}
