/*
 * Callback that receives a single int level per call.
 */
package com.alroza.ppbe.core.events;

public interface LevelHandler {
	void handle(int level);
}
