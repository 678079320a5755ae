package com.alroza.utility.awarer;

/**
 * Base of the value classes: holds the awarer told about each change (none when null).
 */
public class Notice implements AwareNotice {

	public VaryAwarer awarer;

	@Override
	public void setAwarer(VaryAwarer awarer) {
		this.awarer = awarer;
	}

	public VaryAwarer getAwarer() {
		return awarer;
	}
}
