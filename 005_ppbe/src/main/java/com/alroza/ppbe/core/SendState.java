/*
 * Progress of a send: not started, ongoing, sent, denied or failed.
 */
package com.alroza.ppbe.core;

public enum SendState
{
	NONE,
	ONGOING,
	SENT,
	DENIED,
	FAILED;
}
