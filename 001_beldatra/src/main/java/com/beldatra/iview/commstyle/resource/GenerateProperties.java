/*
 * Declares only a static logger registered under the IVIEW category, with no other members.
 */
package com.beldatra.iview.commstyle.resource;

import com.beldatra.iview.util.log.IviewLoggerProxy;

public class GenerateProperties {

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(GenerateProperties.class, "IVIEW");

}
