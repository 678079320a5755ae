/*
 * Three states of a search: not started, in progress, finished.
 */
package com.alroza.ppbe.core.agent;

public enum SearchState { NONE, PROCESS, FINISH };
