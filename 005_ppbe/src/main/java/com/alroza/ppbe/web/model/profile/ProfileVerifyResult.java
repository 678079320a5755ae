/*
 * Holds the result of verifying a profile as a single validation value, which the setter can
 * replace.
 */
package com.alroza.ppbe.web.model.profile;

public class ProfileVerifyResult
{
	private ProfileValidation	profileValidation;
	
	//
	// ------------------------------------------------------------------------
	//
	
	public ProfileVerifyResult()
	{
		super();
		
		// Defaults to PROFILE_IS_INVALID, so a result returned without calling
		// setProfileValidation reports failure instead of null.
		profileValidation = ProfileValidation.PROFILE_IS_INVALID;
	}

	//
	// ------------------------------------------------------------------------
	//
	
	public ProfileValidation getProfileValidation()
	{
		return profileValidation;
	}
	
	//
	// ------------------------------------------------------------------------
	//
	
	public void setProfileValidation(ProfileValidation profileValidation)
	{
		this.profileValidation = profileValidation;
	}
}
