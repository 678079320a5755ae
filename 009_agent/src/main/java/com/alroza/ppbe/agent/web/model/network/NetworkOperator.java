/*
 * Reads and changes the agent's network binding and HTTPS settings, which are kept in the
 * system-preference record. The chosen host interface is stored as JSON. Reading it back refreshes
 * it against the live interfaces. Applying a new host IP or HTTPS setting saves the preference
 * first and then restarts the service when the change has to take effect. applySecurityHttpsData
 * reports whether that restart happened.
 */
package com.alroza.ppbe.agent.web.model.network;

import com.alroza.ppbe.agent.core.Service;
import com.alroza.ppbe.slave.database.model.field.HttpsMode;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.NetInterface;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NetworkOperator extends OperatorBase {

	final int CODE_SUCCESS = 0;
	final int CODE_CURRENT_PASSWORD_ERROR = 1;
	final int CODE_PASSWORD_INVAILD = 2;
	final int CODE_NEWPASSWORD_UNMATCH = 3;
	final int CODE_ROLE_ERROR = 4;
	
	@Autowired
	private DbSystemPreferenceService dbSystemPreferenceService;
	
	private NetworkOperator() {
	}

	/**
	 * Returns every interface LocalNetworkInfo currently reports, for the user to choose from.
	 */
	public List<NetInterface> composeHostIpList() {

		return LocalNetworkInfo.getInstance().getNetworkInfos();
	}

	/**
	 * Returns null when no interface is saved or the JSON does not parse. If a live interface has
	 * the same display name, it replaces the saved copy so current addresses are used. Otherwise
	 * the saved copy is returned as stored.
	 */
	public NetInterface composeHostIp() {
		NetInterface netInterface = null;

		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		if (!"".equals(dbSystemPreference.getSpecificHostIp()) && dbSystemPreference.getSpecificHostIp() != null) {
			netInterface = (NetInterface) JsonUtil.fromJson(dbSystemPreference.getSpecificHostIp(), NetInterface.class);
			if (netInterface != null) {
				// prefer the live interface with the same display name
				for (NetInterface portInfo : LocalNetworkInfo.getInstance().getNetworkInfos()) {
					if (portInfo.getDisplayName().equals(netInterface.getDisplayName())) {

						netInterface = portInfo;
						break;
					}
				}
			}

		}

		return netInterface;

	}

	/**
	 * The choice is always saved. It is applied only when getMacAddress finds the address on this
	 * machine: the IP is then pinned and the service restarted. An address with no MAC is saved
	 * but not applied, and the method still returns true. It returns false only when name
	 * resolution fails.
	 */
	public boolean applyHostIp(NetInterface nieInterface) {
		boolean result = true;
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();

		dbSystemPreference.setSpecificHostIp(JsonUtil.toJson(nieInterface));
		dbSystemPreferenceService.save(dbSystemPreference);

		String macAddress = LocalNetworkInfo.getInstance().getMacAddress(nieInterface.getAddress());

		if (macAddress != null) {
			try {
				InetAddress hostIp = InetAddress.getByName(nieInterface.getAddress());
				LocalNetworkInfo.getInstance().setLocalHostIp(hostIp);
				LocalNetworkInfo.getInstance().setFixHostIp(true);
				
				//apply host ip, restart service
				Service.getInstance().restartService();

			} catch (UnknownHostException e) {
				result = false;
			}
		}

		return result;
	}
	
	public SecurityHttpsData composeSecurityHttpsData() {
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		
		// Any mode other than DISABLE is reported as enabled.
		boolean httpsEnable = dbSystemPreference.getHttpsMode() != HttpsMode.DISABLE;
		int httpsPort = dbSystemPreference.getHttpsPort();
		
		SecurityHttpsData httpsData = new SecurityHttpsData();
		httpsData.setHttpsEnable(httpsEnable);
		httpsData.setHttpsPort(httpsPort);
		
		return httpsData;
	}
	
	/**
	 * The requested flag maps to ENABLE_ALL or DISABLE. A restart is needed when that mode differs
	 * from the stored one, or when ENABLE_ALL stays on with a new port. Example: stored ENABLE_ALL
	 * on 8443, request enabled on 9443 gives a restart and true. Stored DISABLE, request disabled
	 * with a new port saves the port and returns false.
	 */
	public boolean applySecurityHttpsData(SecurityHttpsData httpsData) {
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		
		boolean isRestartRequired = false;
		boolean httpsEnable = httpsData.isHttpsEnable();
		int httpsPort = httpsData.getHttpsPort();
		
		if (dbSystemPreference.getHttpsMode() != (httpsEnable ? HttpsMode.ENABLE_ALL : HttpsMode.DISABLE)) {
			isRestartRequired = true;
		}
		if (dbSystemPreference.getHttpsMode() == HttpsMode.ENABLE_ALL && dbSystemPreference.getHttpsPort() != httpsPort) {
			isRestartRequired = true;
		}
		
		// The port is stored even while HTTPS is disabled, and everything is saved before any
		// restart is triggered.
		dbSystemPreference.setHttpsMode(httpsEnable ? HttpsMode.ENABLE_ALL : HttpsMode.DISABLE);
		dbSystemPreference.setHttpsPort(httpsPort);
		dbSystemPreferenceService.save(dbSystemPreference);
		
		//apply https settings, restart service
		if (isRestartRequired) {
			Service.getInstance().restartService();
			return true;
		}
		
		return false;
	}
}
