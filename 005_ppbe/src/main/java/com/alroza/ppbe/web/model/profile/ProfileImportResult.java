/*
 * Holds the validation outcome of a profile import in one mutable field, which stays null until
 * setProfileValidation is called.
 */
package com.alroza.ppbe.web.model.profile;

public class ProfileImportResult
{
	private ProfileValidation	profileValidation;
	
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
