package com.alroza.ppbe.core.firmware.model;

/**
 * The kind of firmware a network card runs, as the firmware data carries it (by ordinal in the
 * XML, see FirmwareTypeAdapter). The code names only UNKNOWN, which stands for any number it
 * does not know; downloads are kept in a folder named after the type.
 */
public enum FirmwareType {
	UNKNOWN
}
