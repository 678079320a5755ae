/*
 * Carries one decoded datagram's text and its sender's IP address from the receiver thread to the
 * processor thread.
 */
package com.alroza.ppbe.core.net;

public class UdpPacket {

	private String address;
	private String content;

	public UdpPacket() {

	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
