package com.alroza.ppbe.core.logging;

/** Thrown while a log query is built when its scope can match no record. */
public class EmptyLogScopeException extends Exception {
	public EmptyLogScopeException() {
	}
}
