/*
 * Spring service that maps between the cloud preference held by the CloudService2 singleton and
 * the CloudSetting object used by the web layer. Reading copies the stored preference and reports
 * the device serial as upsName; saving stores a new preference and then passes upsName to
 * updateDeviceProperty.
 */
package com.alroza.ppbe.agent.web.model.cloud;

import com.alroza.ppbe.agent.core.cloud.CloudService2;

import org.springframework.stereotype.Service;

import powerpanel.business.cloud.database.model.CloudPreference;

@Service
public class CloudOperator {
	public CloudSetting getCloudSettings() {
		CloudSetting preference = new CloudSetting();
		CloudService2 cloudService = CloudService2.getInstance();
		CloudPreference cloudPreference = cloudService.getCloudPreference();
		String deviceSerialNumber = cloudService.getDeviceSerial();
		
		preference.setCloudEnable(cloudPreference.isCloudEnable());
		preference.setAccount(cloudPreference.getAccount());
		preference.setPassword(cloudPreference.getPassword());
		preference.setAgreePolicy(cloudPreference.isAgreePolicy());
		preference.setUpsName(deviceSerialNumber);
		
		// Verifiable only when both account and password are non-null and non-empty; a missing or
		// empty value in either gives false.
		if(preference.getAccount() != null && !preference.getAccount().isEmpty() &&
				preference.getPassword() != null && !preference.getPassword().isEmpty()) {
			preference.setVerifiable(true);
		}
		else {
			preference.setVerifiable(false);
		}
		
		return preference;
	}
	
	public Boolean setCloudSettings(CloudSetting preference) {
		CloudService2 cloudService = CloudService2.getInstance();
		
		CloudPreference cloudPreference = new CloudPreference();
		cloudPreference.setCloudEnable(preference.isCloudEnable());
		cloudPreference.setAccount(preference.getAccount());
		cloudPreference.setPassword(preference.getPassword());
		// Policy agreement is always stored as true; the incoming agreePolicy and verifiable
		// values are never read here.
		cloudPreference.setAgreePolicy(true);
		
		cloudService.updatePreference(cloudPreference);
		cloudService.updateDeviceProperty(preference.getUpsName());
		
		// Returns true whenever both updates return without throwing; any exception from them
		// propagates to the caller.
		return true;
	}
	
	public Boolean verifyCloudSettings() {
		CloudService2 cloudService = CloudService2.getInstance();
		return cloudService.isDeviceRegistered();
	}
}
