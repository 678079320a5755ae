package com.alroza.utility.ssl;

import java.security.SecureRandom;

/**
 * This class generates a random ID and can verify any passed in id to match the random id. This is
 * useful for applications that need to pass a "secret" random id to webpages.
 * 
 * Example use:
 * 
 * 1. On startup, run SslRandomId.instance(). 
 * 2. Pass SslRandomId.instance().getRandomId() to web pages and also execute SslRandomId.instance().refreshId() 
 * 3. Check incoming www requests like this: SslRandomId.instance().isValid("random_id_here") 
 * 4. Do this last step 1 or 2 times only, after successful login from user. Consider immediately calling SslRandomId.instance().refreshId().
 */
public class SslRandomId {
    static SslRandomId instance = null;

    /**
     * generated random value
     */
    private long randomId = 0;

    /**
     * singleton
     * 
     * @return - instance
     */
    public static SslRandomId instance() {
        if (instance == null) {
            instance = new SslRandomId();
        }
        return instance;
    }

    private SslRandomId() {
        refreshId();
    }

    /**
     * given an id, determine whether it is valid
     * 
     * @param shouldMatch - this id to check
     * @return - if "true", then the id matches. If false, then the id does not match an internally
     *         generated id.
     */
    public boolean isValid(String shouldMatch) {
        // 0 is the value before the first refresh; if nextLong returns 0, every id is rejected
        // until the next refresh.
        if (randomId == 0) {
            return false;
        }
        if ((shouldMatch == null) || shouldMatch.isEmpty()) {
            return false;
        }
        // Only the exact decimal text of the signed long matches; for example -42 must arrive as
        // "-42", and "+42" or "042" do not match 42.
        if (shouldMatch.equals(randomId + "")) {
            return true;
        }
        return false;
    }

    /**
     * generate new random id
     */
    public void refreshId() {
        SecureRandom random = new SecureRandom();
        // Each refresh replaces the id, so any id handed out earlier stops matching.
        randomId = random.nextLong();
    }

    /**
     * Get the internal random id
     * 
     * @return the id
     */
    public String getRandomId() {
        return randomId + "";
    }
}
