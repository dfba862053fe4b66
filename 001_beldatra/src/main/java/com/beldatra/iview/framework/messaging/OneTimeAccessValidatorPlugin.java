package com.beldatra.iview.framework.messaging;

import org.apache.activemq.broker.Broker;
import org.apache.activemq.broker.BrokerPlugin;

/**
 * Broker plugin that installs the one-time access validator filter.
 */
public class OneTimeAccessValidatorPlugin implements BrokerPlugin {

    public OneTimeAccessValidatorPlugin() {
    }

    /* (non-Javadoc)
     * @see org.apache.activemq.broker.BrokerPlugin#installPlugin(org.apache.activemq.broker.Broker)
     */
    public Broker installPlugin(Broker broker) throws Exception {
        // Every broker this plugin is installed into is wrapped by a new filter, so each new
        // connection passes the token check.
        return new OneTimeAccessValidatorFilter(broker);
    }

}
