/*
 * Spring component whose applylogout returns without using its argument.
 */
package com.alroza.ppbe.slave.web.model.logout;

import org.springframework.stereotype.Component;

@Component
public class LogoutOperator {
	public void applylogout(LogoutData data){
		
	}
}
