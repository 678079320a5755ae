package com.alroza.ppbe.core;

/**
 * Whether this installation holds a licence that validated; the centre publishes it at start from
 * its stored licence.
 */
public final class LicenseStatus {
	private static volatile boolean validLicense;

	/** The node quantity of the licence last activated. */
	public static volatile int licensedNodeQuantity;

	private LicenseStatus() {
	}

	public static boolean isValidLicense() {
		return validLicense;
	}

	public static void setValidLicense(boolean valid) {
		validLicense = valid;
	}
}
