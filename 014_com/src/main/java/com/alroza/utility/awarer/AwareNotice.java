package com.alroza.utility.awarer;

/**
 * Something that tells a VaryAwarer about its changes.
 */
public interface AwareNotice {

	void setAwarer(VaryAwarer awarer);
}
