/*
 * Reads and changes the agent's network settings kept in the stored system preference: which host
 * interface is used, and the HTTPS mode and port. Each method loads the preference through
 * DbSystemPreferenceService and compares against the live interface list from LocalNetworkInfo.
 * Apply methods save the preference back, and call CoreService restartService when the change
 * affects the running service.
 */
package com.alroza.ppbe.agent.web.model.network;

import com.alroza.ppbe.agent.core.CoreService;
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
	      super();
	}

	/**
	 * Compose ip list
	 */
	public List<NetInterface> composeHostIpList() {
		return LocalNetworkInfo.getInstance().getNetworkInfos();
	}
	
	/**
	 * Compose Host ip
	 */
	public NetInterface composeHostIp() {
		NetInterface netI = null;
		DbSystemPreference systempreference = dbSystemPreferenceService.getDbSystemPreference();
		
		// An empty or null stored host means automatic choice: the interface whose MAC matches the
		// current local IP is used, or null if none matches. The empty-string check comes first so
		// a null value cannot throw.
		if ("".equals(systempreference.getSpecificHostIp()) || systempreference.getSpecificHostIp() == null) {
			String currentIp = LocalNetworkInfo.getInstance().getLocalhostIpContent();
			String currentMac = LocalNetworkInfo.getInstance()
					.getMacAddress(currentIp);
			// equals is case-sensitive, so the detected MAC is upper-cased before it is compared
			// with each interface's MAC.
			if (currentMac != null) currentMac = currentMac.toUpperCase();
			
			for(NetInterface net : LocalNetworkInfo.getInstance().getNetworkInfos())
			{
				if(net.getMac().equals(currentMac)){
					netI = net;
					break;}			
			}
		} else {
			// The interface parsed from stored JSON is replaced by the live one with the same
			// display name, so current details are returned; with no live match, the parsed copy
			// is returned.
			netI = (NetInterface) JsonUtil.fromJson(systempreference.getSpecificHostIp(), NetInterface.class);
			if(netI != null) {
				for(NetInterface net : LocalNetworkInfo.getInstance().getNetworkInfos()){				
					if(net.getDisplayName().equals(netI.getDisplayName())){
						netI = net;
						break;}					
				}
			}
		}		
		return netI;
	}

	/**
	 * apply Host ip Data
	 */
	public boolean applyHostIp(final NetInterface hostIP) {
		DbSystemPreference systempreference = dbSystemPreferenceService.getDbSystemPreference();
		// The choice is saved first, so it persists even when the address is not local or cannot
		// be resolved.
		systempreference.setSpecificHostIp(JsonUtil.toJson(hostIP));
		dbSystemPreferenceService.save(systempreference);
		
		// Only an address owned by a local interface becomes the fixed host IP and triggers a
		// restart; any other address returns true without a restart.
		if (LocalNetworkInfo.getInstance().getMacAddress(hostIP.getAddress()) != null) {
			try {
				final InetAddress ip = InetAddress.getByName(hostIP.getAddress());
				LocalNetworkInfo.getInstance().setLocalHostIp(ip);				
				LocalNetworkInfo.getInstance().setFixHostIp(true);
				CoreService.getInstance().restartService();
			} catch (final UnknownHostException e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Compose security Data
	 */
	public SecurityHttpsData composeSecurityHttpsData() {
		DbSystemPreference systempreference = dbSystemPreferenceService.getDbSystemPreference();
		// Any mode other than DISABLE counts as enabled.
		boolean httpsEnable = systempreference.getHttpsMode() != HttpsMode.DISABLE;
		int httpsPort = systempreference.getHttpsPort();

		SecurityHttpsData httpsData = new SecurityHttpsData();
		httpsData.setHttpsEnable(httpsEnable);
		httpsData.setHttpsPort(httpsPort);
		return httpsData;
	}

	/**
	 * apply security Data
	 */
	public boolean applySecurityHttpsData(final SecurityHttpsData securityHttpsData) {
		DbSystemPreference systempreference = dbSystemPreferenceService.getDbSystemPreference();
		boolean needRestart = false;
		
		boolean httpsEnable = securityHttpsData.isHttpsEnable();
		int httpsPort = securityHttpsData.getHttpsPort();
				
		// Restart when the requested mode differs from the stored one; enabling restarts whenever
		// the stored mode is anything but ENABLE_ALL.
		if (systempreference.getHttpsMode() != (httpsEnable ? HttpsMode.ENABLE_ALL : HttpsMode.DISABLE)) {
			needRestart = true;
		}
		// A port change forces a restart only while HTTPS is already ENABLE_ALL; otherwise the new
		// port is simply saved.
		if (systempreference.getHttpsMode() == HttpsMode.ENABLE_ALL && systempreference.getHttpsPort() != httpsPort) {
			needRestart = true;
		}
		
		systempreference.setHttpsMode(httpsEnable ? HttpsMode.ENABLE_ALL : HttpsMode.DISABLE);
		systempreference.setHttpsPort(httpsPort);
		
		dbSystemPreferenceService.save(systempreference);
		
		// Returns true only when a restart was triggered.
		if (needRestart) {
			CoreService.getInstance().restartService();
			return true;
		} 	
		return false;
	}
}
