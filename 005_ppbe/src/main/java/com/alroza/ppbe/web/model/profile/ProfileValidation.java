/*
 * Lists the outcomes of checking a profile, and Jackson writes each one as a number instead of its
 * name.
 */
package com.alroza.ppbe.web.model.profile;

import com.fasterxml.jackson.annotation.JsonValue;

public enum ProfileValidation
{
	PROFILE_IS_VALID,
	PROFILE_IS_INVALID,
	PROFILE_VERSION_IS_INCONSISTENT,
	PROFILE_IS_VALID_BUT_EXTCMD_INVALID;
	//
	// ------------------------------------------------------------------------
	//
	
	@JsonValue
	public int toValue()
	{
		// The ordinal ties the JSON value to declaration order. For example,
		// PROFILE_VERSION_IS_INCONSISTENT serializes as 2, so inserting or reordering constants
		// changes what clients receive.
		return ordinal();
	}
}
