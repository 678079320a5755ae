package com.alroza.ppbe.core.explore;

/**
 * Thrown by the discovery packet parsers when a packet ends before the field being read.
 */
public class PacketTooShortException extends Exception {

	private static final long serialVersionUID = 1L;

	public PacketTooShortException() {
		super("The packet is too short.");
	}
}
