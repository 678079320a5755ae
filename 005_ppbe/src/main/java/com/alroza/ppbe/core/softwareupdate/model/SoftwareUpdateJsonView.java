package com.alroza.ppbe.core.softwareupdate.model;

/**
 * Jackson views of the update JSON files; Normal marks the fields written to a file list.
 */
public class SoftwareUpdateJsonView {

	public interface Normal {
	}
}
