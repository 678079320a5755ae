/*
 * Links the cloud web operations to the CloudService singleton. It turns the stored
 * CloudPreference into a CloudSetting for display. Login verifies the credentials, then saves a
 * fresh preference and starts the service; logout blanks the preference and stops it. Social login
 * runs in steps keyed by a uid: trigger, poll getSocialResult, or cancel. Messages are localized
 * through the inherited i18nMsg at its current locale.
 */
package com.alroza.ppbe.agent.web.model.cloud;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.cloud.CloudService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

import powerpanel.business.cloud.SocialLoginResponse;
import powerpanel.business.cloud.SocialLoginStatus;
import powerpanel.business.cloud.database.model.CloudPreference;
import powerpanel.business.cloud.database.model.UpsBHIinfo;

@Service
public class CloudOperator extends OperatorBase {
	public CloudOperator() {
		super();
	}
	
	public CloudSetting getCloudSettings() {
		CloudSetting settings = new CloudSetting();
		CloudService cs = CloudService.getInstance();
		CloudPreference pref = cs.getCloudPreference();
		
		String customName = cs.getUPSCustomName();	
		settings.setCloudEnable(pref.isCloudEnable());
		settings.setAccount(pref.getAccount());
		settings.setAgreePolicy(pref.isAgreePolicy());
		settings.setUpsName(customName);
		settings.setVerifiable(true);
		settings.setPlatform(pref.getPlatform());
		settings.setOtpExpired(cs.isOtpExpired());
		settings.setAutoLogin(pref.isAutoLogin());
		
		// Platform -1 means an account login (type 0), and any other value is a social login (type
		// 1). Only 0, 1 and 2 get a platform name; other values leave it null.
		if(pref.getPlatform() == -1) {
			settings.setType(0);
		} else {
			settings.setType(1);
			settings.setEmail(pref.getEmail());
			switch(pref.getPlatform()) {
			case 0:
				settings.setPlatformName("Apple");
				break;
			case 1:
				settings.setPlatformName("Google");
				break;
			case 2:
				settings.setPlatformName("Facebook");
				break;
			}
		}
		
		return settings;
	}
	
	public String getUPSCustomName() {
		return CloudService.getInstance().loadUpsCustomName();
	}
	
	public boolean setUPSCustomName(String name) {
		boolean isSuccess = false;
		try {
			isSuccess = CloudService.getInstance().setUPSCustomName(name);
		} catch(Exception e) {
			Logger.println(e);
		}
		
		return isSuccess;
	}
	
	public CloudVerifyResult cloudLogin(CloudSetting cloudSettings) {
		CloudVerifyResult result = new CloudVerifyResult();
		boolean isVerified = false;
		try {
			List<String> verifyMsg = new ArrayList<String>();
			CloudService cs = CloudService.getInstance();
			// Nothing is saved or started unless this verification succeeds.
			isVerified = cs.verifyCloudLogin(cloudSettings.getAccount(), cloudSettings.getPassword());
			
			if(isVerified) {
				// Read before savePreference and start, so it reflects the connection state from
				// before this login.
				boolean bCloudConnected = cs.isCloudConnected();
				// Built from scratch: email and pid are set to empty strings instead of being
				// carried over from the stored preference.
				CloudPreference pref = new CloudPreference();
				pref.setCloudEnable(isVerified);
				pref.setAutoLogin(cloudSettings.isAutoLogin());
				pref.setAccount(cloudSettings.getAccount());
				pref.setPassword(cloudSettings.getPassword());
				pref.setAgreePolicy(cloudSettings.isAgreePolicy());
				pref.setPlatform(cloudSettings.getPlatform());
				pref.setEmail("");
				pref.setPid("");
				cs.savePreference(pref);
				
				if(bCloudConnected) { // the built CloudService syncs the BHI daily without a setting
					cs.syncUpsBhiImmediately();
					cs.fetchUpsBhiFromDb();
				}
				
				cs.start();
				cs.loadUpsCustomName();
			} else {
				verifyMsg.add(i18nMsg.getString("verify_failed_account_password__web_cloud"));
			}
			
			// Checked whether or not verification passed, so both messages can be returned
			// together.
			if(!cs.isCloudPortOpen()) {
				verifyMsg.add(i18nMsg.getString("verify_failed_cloud_port__web_cloud"));
			}
			
			if(!verifyMsg.isEmpty()) {
				result.setVerifyMsgs(verifyMsg);
			}
		} catch(Exception e) {
			// Logged at level 4, and the result then carries no messages.
			Logger.println(4, "cloudLogin exception: "+e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * Blanks every credential field, resets platform to -1 and the flags to false, saves, then
	 * stops the service. It returns true unless one of these calls throws.
	 */
	public boolean cloudLogout() {
		boolean result = false;
		CloudService cs = CloudService.getInstance();
		cs.isCloudRegistered();
		
		CloudPreference pref = cs.getCloudPreference();
		pref.setCloudEnable(false);
		pref.setAccount("");
		pref.setPassword("");
		pref.setEmail("");
		pref.setPid("");
		pref.setPlatform(-1);
		pref.setAgreePolicy(false);
		pref.setAutoLogin(false);
		cs.savePreference(pref);
		cs.stop();
		result = true;
		return result;
		
	}
	
	/**
	 * Returns null if CloudService throws; the exception is only logged.
	 */
	public SocialLoginResponse triggerSocialLogin(int type, boolean agreePolicy, boolean autoLogin) {
		SocialLoginResponse response = null;
		
		try {
			CloudService cs = CloudService.getInstance();
			response = cs.triggerSocialLogin(type, agreePolicy, autoLogin);
		} catch (Exception e) {
			Logger.println(e);
		}
		
		return response;
	}

	/**
	 * Returns null when CloudService has no status for the uid. Only statuses 2 and -1 get a
	 * CloudVerifyResult, and its message list is set only when codes are present, each one
	 * translated through i18nMsg.
	 */
	public SocialLoginResult getSocialResult(String uid) {
		SocialLoginStatus slStatus = CloudService.getInstance().getSocialLoginResult(uid);
		if(slStatus == null) {
			return null;
		}
		
		SocialLoginResult result = new SocialLoginResult();
		int status = slStatus.getStatus();
		result.setStatus(status);
		
		if(status == 2
				|| status == -1) {
			CloudVerifyResult verifyResult = new CloudVerifyResult();
			result.setCloudVerifyResult(verifyResult);
			List<String> verifyMsgCodes = slStatus.getVerifyMsgs();
			if(verifyMsgCodes != null && !verifyMsgCodes.isEmpty()) {
				List<String> verifyMsgs = new ArrayList<String>();
				for (String code: verifyMsgCodes) {
					verifyMsgs.add(i18nMsg.getString(code));
				}
				
				verifyResult.setVerifyMsgs(verifyMsgs);
			}
		}
		return result;
	}
	
	public void cancelSocialLogin(String uid) {
		CloudService.getInstance().removeSocialLogin(uid);
	}
	
	/**
	 * Forces a sync, then reads the info back. It returns -1 when there is no info, BHI is
	 * disabled, or the BHI is negative.
	 */
	public Integer cloudSyncUpsBhi()
	{
		CloudService.getInstance().syncUpsBhiImmediately();
		UpsBHIinfo upsBhi = CloudService.getInstance().getUpsBhiInfo();		
		if(upsBhi != null && upsBhi.getBHI_Enable() && upsBhi.getBHI() >= 0)
			return upsBhi.getBHI();
		
		return -1;
	}
}
