/*
 * Retries reconnecting without limit, because isContinue returns true for any retry count.
 */
package com.beldatra.iview.communicate;

import java.util.Properties;

/**
 * Reconnector that never stops retrying.
 */
public class PermanentReconnector extends Reconnector {

    public PermanentReconnector(Properties props) {
        super(props);
    }

    @Override
    protected boolean isContinue(int retrys) {
        return true;
    }

}
