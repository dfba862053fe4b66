/*
 * An ActiveMQ broker filter that checks each new connection before handing it to the next broker
 * in the chain. The client's host must be the loopback literal or resolve to the local host
 * address. The user name must equal the shared constant in IMessageBrokerService. The password
 * must be a token that OneTimeManager accepts. Any failed check throws, so the connection is
 * refused.
 */
package com.beldatra.iview.framework.messaging;

import com.beldatra.iview.framework.exception.ImapClientException;

import java.net.InetAddress;
import java.net.URI;

import org.apache.activemq.broker.Broker;
import org.apache.activemq.broker.BrokerFilter;
import org.apache.activemq.broker.ConnectionContext;
import org.apache.activemq.command.ConnectionInfo;

/**
 * Broker filter that accepts only local connections authenticated with a one-time token.
 */
public class OneTimeAccessValidatorFilter extends BrokerFilter {

    /**
     * Default Constructor.
     * @param next
     */
    public OneTimeAccessValidatorFilter(Broker next) {
        super(next);
    }
    
    
    /* (non-Javadoc)
     * @see org.apache.activemq.broker.BrokerFilter#addConnection(org.apache.activemq.broker.ConnectionContext, org.apache.activemq.command.ConnectionInfo)
     */
    public void addConnection(ConnectionContext context, ConnectionInfo info)
        throws Exception {

        boolean goodToGo = false;
        // Only the host part of the client's address URI is compared, so the port and scheme play
        // no part.
        String host = new URI(info.getClientIp()).getHost();
        if(host.equals("127.0.0.1") || InetAddress.getByName(host).equals(InetAddress.getLocalHost())) {
            if ( null != info.getUserName() ) {
                if ( info.getUserName().equals(IMessageBrokerService.userName) ) {
                    String token = info.getPassword();
                    if ( null != token ) {
                        // isAllowed removes the token it accepts, so a password admits one
                        // connection only, and only within the token's timeout.
                        if ( OneTimeManager.getInstance().isAllowed(token) ) {
                            goodToGo = true;
                        }
                    }
                }
            }
        } else {
            // A non-local host is refused here, before its credentials are looked at.
            throw new ImapClientException("Connection not allowed from other host...");
        }
        
        if ( false == goodToGo ) {
            throw new ImapClientException("UserName or Password is not valid...");
        }
        // Only a connection that passed every check reaches the next broker.
        super.addConnection(context, info);
    }

}
