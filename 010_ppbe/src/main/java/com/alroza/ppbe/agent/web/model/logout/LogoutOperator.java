package com.alroza.ppbe.agent.web.model.logout;

/**
 * Does the operation for logout
 */
public class LogoutOperator {
    public LogoutOperator() {
    }

    public void applylogout(final LogoutData logout) {
    }
}
