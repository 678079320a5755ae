/*
 * Restarts the service off the caller's thread: Spring runs restartService asynchronously, and it
 * sleeps RESTART_DELAY milliseconds before calling restartService on the shared Service instance.
 */
package com.alroza.ppbe.slave.web.model.profile;

import com.alroza.ppbe.core.CoreConstants;
import com.alroza.ppbe.slave.core.Service;
import com.alroza.utility.Logger;

import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

@EnableAsync
@Component
public class ProfileAsyncOperator {

	@Async
	public void restartService() {
		try {
			Logger.println("Async to restart service...");
			Thread.sleep(CoreConstants.RESTART_DELAY.intValue());
			// restart service
			Service.getInstance().restartService();
		} catch (InterruptedException e) {
			// An interrupt during the wait skips the restart.
			e.printStackTrace();
		}
	}
}
