/*
 * Forwards every Spring application event it receives to one ApplicationEventDispatcher, which
 * this listener creates itself and keeps for its whole lifetime.
 */
package com.alroza.ppbe.center.web;

import com.alroza.ppbe.center.core.event.ApplicationEventDispatcher;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

public class ApplicationEventListener implements ApplicationListener {

    private ApplicationEventDispatcher dispatcher = new ApplicationEventDispatcher();

    @Override
    public void onApplicationEvent(ApplicationEvent event) {
        dispatcher.onApplicationEvent(event);
    }
    
}
