package com.alroza.utility.awarer;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Base of the value classes: holds the awarer told about each change (none when null).
 */
public class Notice implements AwareNotice {

	@XmlTransient
	public VaryAwarer awarer;

	@Override
	public void setAwarer(VaryAwarer awarer) {
		this.awarer = awarer;
	}

	@XmlTransient
	public VaryAwarer getAwarer() {
		return awarer;
	}
}
