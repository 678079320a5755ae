/*
 * Runs a delayed restart of the core service on a Spring async executor, so the caller gets
 * control back before the sleep and the restart happen.
 */
package com.alroza.ppbe.agent.web.model.profile;

import com.alroza.ppbe.agent.core.CoreService;
import com.alroza.ppbe.core.CoreConstants;
import com.alroza.utility.Logger;

import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

@Component
@EnableAsync
public class ProfileAsyncOperator {
    
    public ProfileAsyncOperator() {}
    
    /**
     * Waits for the configured delay, then asks the core service to restart.
     */
    
    @Async
    public void restartService() {
        try {
            Logger.println("Async to restart service...");
            Thread.sleep(CoreConstants.RESTART_DELAY);
            CoreService.getInstance().restartService();
        }
        catch (InterruptedException ex) {
            // An interrupted sleep skips the restart; only the exception is logged.
            Logger.println(ex);
        }
    }
}
