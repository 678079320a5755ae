/*
 * Abstract receiver of change notifications by code, with or without an int value; NOOP ignores
 * both.
 */
package com.alroza.ppbe.center.core.cache;

public abstract class EventSink {
	public static final EventSink NOOP = new EventSink() {
		@Override
		public void onChange(int code) {

		}

		@Override
		public void onChangeValue(int code, int value) {

		}
	};

	public abstract void onChange(int code);

	public abstract void onChangeValue(int code, int value);
}
