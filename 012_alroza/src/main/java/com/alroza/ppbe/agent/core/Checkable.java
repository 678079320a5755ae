package com.alroza.ppbe.agent.core;

/**
 * Package-private, so only types in this package can implement it.
 */
interface Checkable {
	
    /**
     * An object will respond true when it is in a state where it is ready
     * to respond to method calls, false otherwise.
     * 
     * @return True if the object can be called upon without error, false otherwise.
     */
    boolean isReady();
}
