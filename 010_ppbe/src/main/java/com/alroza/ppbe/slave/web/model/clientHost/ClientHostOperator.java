/*
 * Bridges the web layer and the stored system preference. The compose methods read the preference
 * fresh on each call and copy fields into new data objects. The apply methods copy fields back and
 * save them, and some also push the values into live objects. Applying auto-discover data also
 * builds an SNMP discovery command and may start it. composeClientAsLoadInfo assembles a Client
 * from the chosen power supply, its devices by role, host identity and UPS shutdown timing.
 */
package com.alroza.ppbe.slave.web.model.clientHost;

import com.alroza.ppbe.core.d.b.ai;
import com.alroza.ppbe.core.d_2;
import com.alroza.ppbe.core.e.e;
import com.alroza.ppbe.core.e.g;
import com.alroza.ppbe.core.e.h;
import com.alroza.ppbe.core.e.t;
import com.alroza.ppbe.core.e.u;
import com.alroza.ppbe.core.e.w;
import com.alroza.ppbe.core.event.l;
import com.alroza.ppbe.core.util.k;
import com.alroza.ppbe.core.xml.facility.client.info.Client;
import com.alroza.ppbe.core.xml.facility.client.info.SlaveDevice;
import com.alroza.ppbe.core.xml.facility.client.info.SlaveParallelDevice;
import com.alroza.ppbe.core.xml.facility.client.info.Type;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.slave.core.c.b;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.f_2;
import com.alroza.ppbe.slave.core.i;
import com.alroza.ppbe.slave.core.n;
import com.alroza.ppbe.slave.core.z;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.model.OperatorBase;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 
 * Client host operator
 *
 */
@Component
public class ClientHostOperator extends OperatorBase {

	@Autowired
	private DbSystemPreferenceService dbSystemPreferenceService;
	@Autowired
	private DbDeviceService dbDeviceService;		
	/**
	 * Return codes of applyClientHostAutoDiscoverData: 0 when the range is stored, -1 when either
	 * bound fails k.da.
	 */
	private final int APPLY_AUTO_DISCOVER_RANGE_IPDATA_SUCCESS = 0;
	private final int APPLY_AUTO_DISCOVER_RANGE_INVALID_IP_FAILED = -1;
	/**
	 * Returns a new object carrying the stored name, location and contact, with no other
	 * processing.
	 */
	public ClientHostInfoData composeClientHostInfoData() {
		DbSystemPreference preference = dbSystemPreferenceService.getDbSystemPreference();
		String deviceName = preference.getName();
		String location = preference.getLocation();
		String contact = preference.getContact();
		
		ClientHostInfoData clientHostInfoData = new ClientHostInfoData();
		clientHostInfoData.setDeviceName(deviceName);
		clientHostInfoData.setLocation(location);
		clientHostInfoData.setContact(contact);
		
		return clientHostInfoData;
	}

	/**
	 * The stored auto-track flag is exposed to callers as the reconnect setting.
	 */
	public ClientHostAutoReconnectData composeClientHostAutoReconnectData() {
		DbSystemPreference preference = dbSystemPreferenceService.getDbSystemPreference();
		
		boolean reconnect = preference.isAutoTrackEnabled();
		
		ClientHostAutoReconnectData clientHostAutoReconnectData = new ClientHostAutoReconnectData();
		clientHostAutoReconnectData.setReconnect(reconnect);
		return clientHostAutoReconnectData;
	}

	/**
	 * Carries the custom-scan flag together with the stored start and end addresses of the range.
	 */
	public ClientHostAutoDiscoverData composeClientHostAutoDiscoverData() {
		DbSystemPreference preference = dbSystemPreferenceService.getDbSystemPreference();
		
		boolean custom =  preference.isCustomScan();
		String ipRangeFrom = preference.getStartIp();
		String ipRangeTo = preference.getEndIp();
		
		ClientHostAutoDiscoverData clientHostAutoDiscoverData = new ClientHostAutoDiscoverData();
		clientHostAutoDiscoverData.setCustom(custom);
		clientHostAutoDiscoverData.setIpRangeFrom(ipRangeFrom);
		clientHostAutoDiscoverData.setIpRangeTo(ipRangeTo);
		
		return clientHostAutoDiscoverData;
	}

	/**
	 * Saves the three values to the preference first. It then writes the same values into the
	 * object returned by n.Ws().gT(), so the saved and in-memory copies agree before z.Yk().Yr()
	 * runs.
	 */
	public void applyClientHostInfoData(ClientHostInfoData clientHostInfo) {
		String deviceName = clientHostInfo.getDeviceName();
		String location = clientHostInfo.getLocation();
		String contact = clientHostInfo.getContact();
		
		DbSystemPreference preference = dbSystemPreferenceService.getDbSystemPreference();
		preference.setName(deviceName);
		preference.setLocation(location);
		preference.setContact(contact);
		
		dbSystemPreferenceService.save(preference);
		
		d_2 systemInfo = n.Ws().gT();
		systemInfo.acM.setName(deviceName);
		systemInfo.acM.setLocation(location);
		systemInfo.acM.setContact(contact);
		
		z.Yk().Yr();
		
	}

	/**
	 * Only the auto-track flag changes; every other preference field is saved as it was loaded.
	 */
	public void applyClientHostAutoReconnectData(ClientHostAutoReconnectData clientHostAutoReconnect) {
		DbSystemPreference preference = dbSystemPreferenceService.getDbSystemPreference();
		boolean reconnect = clientHostAutoReconnect.isReconnect();
		
		preference.setAutoTrackEnabled(reconnect);
		
		dbSystemPreferenceService.save(preference);
	}	
	
	public int applyClientHostAutoDiscoverData(ClientHostAutoDiscoverData clientHostAutoDiscover) {
		boolean custom = clientHostAutoDiscover.isCustom();
		String ipRangeFrom = clientHostAutoDiscover.getIpRangeFrom();
		String ipRangeTo = clientHostAutoDiscover.getIpRangeTo();
		
		// Both bounds are checked before anything is written. A failing bound therefore leaves
		// both the preference and any discovery untouched.
		if (!k.da(ipRangeFrom) || !k.da(ipRangeTo)) {
       		return APPLY_AUTO_DISCOVER_RANGE_INVALID_IP_FAILED;
       	}
    	
		DbSystemPreference preference = dbSystemPreferenceService.getDbSystemPreference();
		preference.setCustomScan(custom);
		preference.setStartIp(ipRangeFrom);
		preference.setEndIp(ipRangeTo);
		
		dbSystemPreferenceService.save(preference);
    		
		// Builds the command: one range holding the two bounds, wrapped in a one-element list,
		// plus the custom flag on the command.
		g discover = n.Ws().Ah();
		ArrayList<u> vector = new ArrayList<u>();
		u range = new u();
		h cmd = new h();
		cmd.aT(custom);
		
		range.i(new String[] {ipRangeFrom, ipRangeTo});
		vector.add(range);
		cmd.o(vector);
    		
		w target = new w();
		// Credentials follow the configured SNMP protocol. V1 sets only the community. V3 sets the
		// user name, both keys, and the two values mapped through ai.a and ai.b. Any other
		// protocol leaves the target with only its mib type of 0.
		target.setMibType(0);
		ai config = n.Ws().OD();
		
		if (config.getSnmpUseProtocol() == ai.d.V1) {
			target.setCommunity(config.rm());
		} else if (config.getSnmpUseProtocol() == ai.d.V3){
			target.setUserName(config.getUserName());
			target.dI(ai.a.getValue(config.rq()));
			target.setAuthKey(config.getAuthKey());
			target.dJ(ai.b.getValue(config.rr()));
			target.setPrivacyKey(config.rp());
		}
		// The target is added to the range that is already in the command's list, so the command
		// sees it.
		range.Jk().add(target);
   		
		// start a new discovery only when none is running
		if (discover.yO() == e.FINISH || discover.yO() == e.NONE) {
			discover.a(new t(true, true, cmd));
		}
		// Success is returned even when a running discovery prevented a new one from starting; the
		// new range is still saved.
		return APPLY_AUTO_DISCOVER_RANGE_IPDATA_SUCCESS;
	}
	
	
	/**
	 * Starts from the supply returned by fs(1). When deviceIp is given, it checks each supply's
	 * available role-1 device. Example: supply A's device has address x and outlet 2, and B's has
	 * address x and outlet 3. With deviceIp x and outletId 3, A is taken first, then B matches
	 * both and the loop stops at B. With outletId null, the last address match, B, wins. With no
	 * match, the fs(1) supply stays.
	 */
	public Client composeClientAsLoadInfo(String deviceIp, Integer outletId) {
		Client client = new Client();
		DbPowerSupply soleCascadePowerSupply = null;
		
		soleCascadePowerSupply = f_2.VH().VL().fs(1);
		
		if (deviceIp != null) {
			for (DbPowerSupply dbPowerSupply : f_2.VH().VL().Zi()) {
				if (dbPowerSupply != null) {
					DbDevice targetDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dbPowerSupply.getPowerSupplyId(), 1);
				if (targetDevice != null && targetDevice.isAvailable()) {
						boolean match = false;
						if (outletId != null) {
							// Without an outletId, match stays false, so only the address-only
							// branch can select a supply.
							match = (outletId.intValue() == targetDevice.getConnectOutlet());
						}
						// prefer a supply matching both address and outlet, else take the last address match
						if (deviceIp.equals(targetDevice.getAddress()) && match) {
							soleCascadePowerSupply = dbPowerSupply;
							break;
						} else if (deviceIp.equals(targetDevice.getAddress())) {
							soleCascadePowerSupply = dbPowerSupply;
						}			
					}
				}
			}		
		}
		
		// The client reports the supply's order, not its id, along with the ordinal of the
		// redundant policy from f_2.VH().VL().ZH().
		client.setPowerSupplyId(soleCascadePowerSupply.getPowerSupplyOrder());
		client.setRedundantPolicy(f_2.VH().VL().ZH().ordinal());
		
		// Roles 1, 2 and 3 give the first, slave and slave-parallel devices of the chosen supply.
		// The role-1 device is used below without a presence check.
		DbDevice firstDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(soleCascadePowerSupply.getPowerSupplyId(), 1);		
		DbDevice slaveDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(soleCascadePowerSupply.getPowerSupplyId(), 2);
		DbDevice slaveParallelDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(soleCascadePowerSupply.getPowerSupplyId(), 3);
						
		// Name, location, contact and uid come from the preference. The client IP comes from
		// z.Yk().Yt().We().
		DbSystemPreference preference = dbSystemPreferenceService.getDbSystemPreference();
		client.setUid(preference.getUid());
		client.setIp(z.Yk().Yt().We());
		client.setContact(preference.getContact());
		client.setLocation(preference.getLocation());
		client.setName(preference.getName());		

		// Agent connection state is looked up by the device's supply id and device id.
		b agent = f_2.VH().VL().p(firstDevice.getPowerSupplyId(), firstDevice.getId().intValue());
		client.setOutletId(firstDevice.getConnectOutlet());
		client.setAgentConnected(agent.YP());
		client.setDeviceIp(firstDevice.getAddress());
		
		client.setConnectType(this.translateDeviceType(firstDevice));
		
		// A slave entry is attached only when the role-2 device exists and is available. Otherwise
		// the client carries no slave device.
		if (slaveDevice != null && slaveDevice.isAvailable()) {
			SlaveDevice client_slaveDevice = new SlaveDevice();
			b agent_slave = f_2.VH().VL().p(slaveDevice.getPowerSupplyId(), slaveDevice.getId().intValue());		
			client_slaveDevice.setAvailable(slaveDevice.isAvailable());
			client_slaveDevice.setAgentConnected(agent_slave.YP());
			client_slaveDevice.setDeviceIp(slaveDevice.getAddress());
			client_slaveDevice.setOutletId(slaveDevice.getConnectOutlet());
			client_slaveDevice.setConnectType(this.translateDeviceType(slaveDevice));
			client.setSlaveDevice(client_slaveDevice);
		}
		
		// Same rule as the slave entry, applied to the role-3 device.
		if (slaveParallelDevice != null && slaveParallelDevice.isAvailable()) {
			SlaveParallelDevice client_slaveParallelDevice = new SlaveParallelDevice();
			b agent_slaveparallel = f_2.VH().VL().p(slaveParallelDevice.getPowerSupplyId(), slaveParallelDevice.getId().intValue());		
			client_slaveParallelDevice.setAvailable(slaveParallelDevice.isAvailable());
			client_slaveParallelDevice.setAgentConnected(agent_slaveparallel.YP());
			client_slaveParallelDevice.setDeviceIp(slaveParallelDevice.getAddress());
			client_slaveParallelDevice.setOutletId(slaveParallelDevice.getConnectOutlet());
			client_slaveParallelDevice.setConnectType(this.translateDeviceType(slaveParallelDevice));
			client.setSlaveParallelDevice(client_slaveParallelDevice);
		}
		
		// Both values default to 0. The delay is set only when the UPS essential set is available
		// and the action linked to event 81 invokes shutdown; the delay is cast to int. The shut
		// time is set whenever the set is available.
		int targetShutTime = 0;
		int targetShutTimeDelay = 0;
		EventActionSetEssential event_essential = i.VR().h(com.alroza.ppbe.core.event.w.UPS);
		l event_setting = event_essential.getEvents().dE(81);
		DbAction eventAction = event_essential.getActions().dx(event_setting.HJ());
		if (event_essential.isAvailable() && eventAction.getShutdown().isInvoke()) {
			targetShutTimeDelay = (int) eventAction.getShutdown().getDelay();
		}
		if (event_essential.isAvailable()) {
			targetShutTime = event_essential.getShutTime().Yd();
		}			
		client.setShutTime(targetShutTime);
		client.setShutTimeDelay(targetShutTimeDelay);
		
		return client;
	}
		
	/**
	 * Codes 0 to 4 map to UTILITY, UPS, EPDU, PDU_WITHOUT_NETWORK and ATS. Any other code falls
	 * back to UPS; for example, 7 becomes UPS.
	 */
	private Type translateDeviceType(DbDevice dbDevice) {
		if (dbDevice.getConnectType() == 0) {
			return Type.UTILITY;
		} else if (dbDevice.getConnectType() == 1) {
			return Type.UPS;
		} else if (dbDevice.getConnectType() == 2) {
			return Type.EPDU;
		} else if (dbDevice.getConnectType() == 3) {
			return Type.PDU_WITHOUT_NETWORK;
		} else if (dbDevice.getConnectType() == 4) {
			return Type.ATS;
		} else {
			return Type.UPS;
		}		
	}	
	
}
