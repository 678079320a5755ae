/*
 * Applies the name, location and contact sent by a client to two places: the stored system
 * preference record and the in-memory system info held by SlaveCoreService. It then saves the
 * record and schedules a refresh through SlaveCoreService2. Any field the client leaves null keeps
 * its old value in both places.
 */
package com.alroza.ppbe.slave.web.model.networkUpdate;

import com.alroza.ppbe.core.SystemConfigHolder;
import com.alroza.ppbe.core.xml.agent.request.Client;
import com.alroza.ppbe.slave.core.SlaveCoreService;
import com.alroza.ppbe.slave.core.SlaveCoreService2;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NetworkUpdateOperator
{
	@Autowired
	private DbSystemPreferenceService dbSystemPreferenceService;

	public String saveClientMenuSettingsData(Client clientData)
	{
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		
		String name = clientData.getName();
		String location = clientData.getLocation();
		String contact = clientData.getContact();
		
		SystemConfigHolder foundation = SlaveCoreService.getInstance().getFoundation();
		
		// Each non-null value is written to the stored record and to the live system info
		// together, so the two copies agree after the save.
		if (name != null)
		{
			dbSystemPreference.setName(name);
			foundation.systemInfo.setName(name);
		}
		if (location != null)
		{
			dbSystemPreference.setLocation(location);
			foundation.systemInfo.setLocation(location);
		}
		if (contact != null)
		{
			dbSystemPreference.setContact(contact);
			foundation.systemInfo.setContact(contact);
		}
		
		// Saving comes before the refresh is scheduled, so the refresh works from the updated
		// record.
		dbSystemPreferenceService.save(dbSystemPreference);
		SlaveCoreService2.getInstance().scheduleRefresh();
			
		// Reads the preference again after the save to get the uid, instead of using the local
		// object.
		return dbSystemPreferenceService.getDbSystemPreference().getUid();
	}
}
