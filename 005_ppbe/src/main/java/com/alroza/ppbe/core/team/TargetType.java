/*
 * Role codes sent as the keepalive type parameter: CLIENT is 1 and CENTER is 2.
 */
package com.alroza.ppbe.core.team;

enum TargetType {

	CLIENT(1), CENTER(2);

	private final int value;

	private TargetType(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

}
