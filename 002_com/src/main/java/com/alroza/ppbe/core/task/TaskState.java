/*
 * Three constants, NONE, PROCESS and FINISH, whose ordinals run 0 to 2 in that order.
 */
package com.alroza.ppbe.core.task;

public enum TaskState {
	NONE,
	PROCESS,
	FINISH;
}
