/*
 * A log4j logger context whose newInstance override makes each logger this context creates an
 * IviewLogger, built from the context and the name.
 */
package com.beldatra.iview.util.log;

import java.net.URI;

import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.message.MessageFactory;

public class IviewContext  extends LoggerContext{

	public IviewContext(final String name, final Object externalContext, final URI configLocn) {
        super(name, externalContext, configLocn);
    }


  @Override
  protected Logger newInstance(final LoggerContext ctx, final String name, final MessageFactory messageFactory) {
      return new IviewLogger(ctx, name, messageFactory);
  }

}
