/*
 * Restarts the service on a Spring async thread after a delay, so the caller returns at once.
 */
package com.alroza.ppbe.agent.web.model.profile;

import com.alroza.ppbe.agent.core.Service;
import com.alroza.ppbe.core.AppRuntime2;
import com.alroza.utility.Logger;

import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

@Component
@EnableAsync
public class ProfileAsyncOperator{
	@Async
	public void restartService() {
		try {
			Logger.println("Async to restart service...");
			// Sleeps for restartDelay milliseconds first. An interrupt during the sleep skips the
			// restart.
			Thread.sleep(AppRuntime2.restartDelay.intValue());
			Service.getInstance().restartService();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
