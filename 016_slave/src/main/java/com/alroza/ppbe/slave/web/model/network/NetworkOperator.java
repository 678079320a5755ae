/*
 * Reads and changes the server's network settings: the list of local interfaces, the pinned host
 * address, and the HTTPS mode and port. Each setting lives in the shared system preference record,
 * loaded and saved through DbSystemPreferenceService, and changes that affect how the server
 * listens end with a service restart.
 */
package com.alroza.ppbe.slave.web.model.network;

import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.ppbe.slave.core.Service;
import com.alroza.ppbe.slave.database.model.field.HttpsMode;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.model.OperatorBase;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.NetInterface;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NetworkOperator extends OperatorBase {
	final int CODE_SUCCESS				= 0;
	final int CODE_CURRENT_PASSWORD_ERROR 	= 1;
	final int CODE_PASSWORD_INVAILD 		= 2;
	final int CODE_NEWPASSWORD_UNMATCH 	= 3;
	final int CODE_ROLE_ERROR				= 4;

    @Autowired
    private DbSystemPreferenceService dbSystemPreferenceService;
	
	private NetworkOperator() {}
	
	public List<NetInterface> composeHostIpList() {
	    return LocalNetworkInfo.getInstance().getNetworkInfos();
	}
	
	/**
	 * Returns null when no address is stored or the stored JSON yields nothing. Otherwise the
	 * stored entry is swapped for the live interface with the same display name, so current
	 * addresses are shown; if none matches, the stored copy is returned as is.
	 */
	public NetInterface composeHostIp() {
	    NetInterface netEntry = null;
	    
	    DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
	    if (!"".equals(dbSystemPreference.getSpecificHostIp()) && dbSystemPreference.getSpecificHostIp() != null) {
	        netEntry = (NetInterface) JsonUtil.fromJson(dbSystemPreference.getSpecificHostIp(), NetInterface.class);
	        if (netEntry != null) {
	            // Update netEntry to the net list value.
	            for (NetInterface ni : LocalNetworkInfo.getInstance().getNetworkInfos()) {
	                if (ni.getDisplayName().equals(netEntry.getDisplayName())) {
	                    netEntry = ni;
	                    break;
	                }
	            }
	        }
	    }
	    
	    return netEntry;
	}
	
	/**
	 * The preference is saved before anything else, so it stays changed even when the method later
	 * returns false. The local host address is pinned and the service restarted only when a MAC
	 * address is found for the chosen address; false comes only from a failed address lookup.
	 */
	public boolean applyHostIp(NetInterface support) {
	    DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
	    dbSystemPreference.setSpecificHostIp(JsonUtil.toJson(support));
	    dbSystemPreferenceService.save(dbSystemPreference);
	    
	    String macIps = LocalNetworkInfo.getInstance().getMacAddress(support.getAddress());
		if (macIps != null){
			// Update localHostIp in LocalNetworkInfo.
			try {
				InetAddress localHostIp = InetAddress.getByName(support.getAddress());
				LocalNetworkInfo.getInstance().setLocalHostIp(localHostIp);
				LocalNetworkInfo.getInstance().setFixHostIp(true);
				Service.getInstance().restartService();
			} catch (UnknownHostException e) {
				return false;
			}
		}
		return true;
	}
	
	public SecurityHttpsData composeSecurityHttpsData() {
	    DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
	    // Any mode other than DISABLE is reported as enabled.
	    boolean enable = dbSystemPreference.getHttpsMode() == HttpsMode.DISABLE ? false : true;
	    int port = dbSystemPreference.getHttpsPort();
	    
	    SecurityHttpsData data = new SecurityHttpsData();
	    data.setHttpsEnable(enable);
	    data.setHttpsPort(port);
	    
	    return data;
	}
	
	public boolean applySecurityHttpsData(SecurityHttpsData data) {
	    DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
	    boolean restartServer = false;
	    
	    boolean enable = data.isHttpsEnable();
	    int port = data.getHttpsPort();
	    // Restart when the on/off state changes, or when HTTPS is already ENABLE_ALL and the port
	    // changes. Example: stored DISABLE with port 443 and a request of off with 8443 saves the
	    // new port without a restart and returns false.
	    if (dbSystemPreference.getHttpsMode() != (enable ? HttpsMode.ENABLE_ALL : HttpsMode.DISABLE))
	        restartServer = true;
	    if (dbSystemPreference.getHttpsMode() == HttpsMode.ENABLE_ALL && dbSystemPreference.getHttpsPort() != port)
	        restartServer = true;

	    dbSystemPreference.setHttpsMode(enable ? HttpsMode.ENABLE_ALL : HttpsMode.DISABLE);
	    dbSystemPreference.setHttpsPort(port);
	    dbSystemPreferenceService.save(dbSystemPreference);

	    if (restartServer) {
	        Service.getInstance().restartService();
	        return true;
	    }

	    return false;
	}
}
