/*
 * Forwards every Spring application event, of any type, unchanged to a private a_2 instance. Each
 * listener object owns its own delegate, so the copy that main registers by hand and the
 * component-scanned bean do not share one.
 */
package com.alroza.ppbe.slave.web;

import com.alroza.ppbe.slave.core.g.a_2;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(value = 1)
public class ApplicationEventListener implements ApplicationListener<ApplicationEvent> {

	private a_2 delegate = new a_2();

	@Override
	public void onApplicationEvent(ApplicationEvent event) {
		delegate.onApplicationEvent(event);
	}

}
