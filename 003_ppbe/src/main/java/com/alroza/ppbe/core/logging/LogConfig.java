/*
 * Declares the directory, file name, prefix and suffix settings that logging components read.
 */
package com.alroza.ppbe.core.logging;

public interface LogConfig {
	String getBaseDirectory();
	String getLogFileName();
	String getSuffix();
	String getPrefix();
}
