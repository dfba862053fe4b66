package com.beldatra.iview.framework.messaging;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Issues and verifies one-time access tokens.
 */
public final class OneTimeManager {
    
    /**
     * Singleton instance.
     */
    private static OneTimeManager instance = null;
    
    /**
     * Token timeout in milliseconds.
     */
    private static long otpTimeout = 3*60*1000; // 3 minutes
    
    /**
     * IviewLogger instance.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(OneTimeManager.class,
            "IVIEW");  
    /**
     * Issued tokens mapped to their creation time.
     */
    private ConcurrentHashMap<String, Long> otpMap = new ConcurrentHashMap<String, Long>();
    
    /**
     * private constructor for singleton.
     */
    private OneTimeManager() {
    }
    
    /**
     * returns OneTimeManager object.
     * @return OneTimeManager object
     */
    public static synchronized OneTimeManager getInstance() {
        // The method is synchronized so that concurrent first calls still create only one
        // instance.
        if (null == instance) {
            instance = new OneTimeManager();
        }
        return instance;
    }
    
    /**
     * Generates and stores a new one-time token.
     * @return String
     */
    public String getOneTimeAccess () {
        SecureRandom rdm = new SecureRandom();
        // The token is the decimal text of a random long. It may be negative and is at most 20
        // characters long.
        String token = Long.toString(rdm.nextLong());
        // Each token is recorded together with its creation time.
        otpMap.put(token, System.currentTimeMillis());
        return token;
    }
    
    /**
     * Checks a token and consumes it if it was issued.
     * @param otp
     * @return boolean
     */
    public boolean isAllowed(String otp) {
        boolean isAllowed = false;
        long now = System.currentTimeMillis();
        for (Iterator<Long> it = otpMap.values().iterator(); it.hasNext();) {
            if (now - it.next() > otpTimeout) {
                it.remove();
            }
        }
        // A token that was never issued, was already used, or has expired is refused.
        // Removing the token before returning true makes each token single-use.
        Long created = otpMap.remove(otp);
        if ( created != null && now - created.longValue() <= otpTimeout ) {
            isAllowed = true; 
            LOGGER.info("OTP is verified and retrun true");
        }
            
        return isAllowed;
    }
}
