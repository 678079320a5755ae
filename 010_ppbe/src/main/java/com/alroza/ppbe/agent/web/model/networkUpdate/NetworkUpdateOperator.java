/*
 * Saves the name, location and contact from a Misc object into the stored system preference.
 */
package com.alroza.ppbe.agent.web.model.networkUpdate;

import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.core.xml.facility.misc.Misc;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NetworkUpdateOperator {
	
	@Autowired
	private DbSystemPreferenceService dbSystemPreferenceService;
	
	public void saveAgentMenuSettingsData(Misc MiscData)
	{
		DbSystemPreference systempreference = dbSystemPreferenceService.getDbSystemPreference();
		String sname=MiscData.getName();
		String slocation=MiscData.getLocation();
		String scontact=MiscData.getContact();
		// A null field leaves its stored value unchanged, so a caller can update any subset; an
		// empty string is not null and does overwrite. The preference is saved even when all three
		// fields are null.
		if(sname!=null)
			systempreference.setName(sname);
		if(slocation!=null)
			systempreference.setLocation(slocation);
		if(scontact!=null)
			systempreference.setContact(scontact);
		dbSystemPreferenceService.save(systempreference);	

	}
	
}
