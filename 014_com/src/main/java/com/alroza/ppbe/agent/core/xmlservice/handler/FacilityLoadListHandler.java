/*
 * Builds the full load list in a fixed order. First comes this agent, with id "0" and the local
 * IP. Next come protected-system clients and then stored equipment, in both cases only those not
 * attached to a protected device. Last comes every protected device, marked as ATS or PDU. Each
 * load gets its bank id from the current outlet layout through setBidFromOutlet. The list also
 * carries the stored load-list-changed count.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbEquipment;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbProtectedDeviceService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.core.xml.facility.load.list.Load;
import com.alroza.ppbe.core.xml.facility.load.list.LoadList;
import com.alroza.ppbe.core.xml.facility.load.list.LoadType;
import com.alroza.ppbe.core.xml.facility.load.list.Source;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.net.LocalNetworkInfo;

import java.util.Iterator;

public class FacilityLoadListHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext ctx, Object request)
			throws RequestException {
		
		
		LoadList list = new LoadList();
		
		/** agent */
		DbSystemPreference facility = SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference();
		Load load = new Load();
		load.setType(LoadType.AGENT);
		load.setIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
		load.setCont(facility.getContact());
		load.setLoc(facility.getLocation());
		load.setName(facility.getName());
		// The outlet id is sent as text, and setBidFromOutlet matches it as text against the
		// layout's outlet ids.
		load.setOid(String.valueOf(facility.getPowerByOutletId()));
		load.setId("0");
		this.setBidFromOutlet(load);
		list.getLoad().add(load);
		
		/** client connection */
		for(DbClient i : AgentContext.getInstance().getDeviceManager().getAllClients()) {
			if (i.isProtectedSystem()) {
				
				// Clients attached to a protected device (nonzero id) are left out of the list
				// here, as is equipment with a nonzero protected device id below.
				if( i.getProtectedDeviceId() == 0) {
					load = new Load();
					load.setType(LoadType.CLIENT);
					load.setCont(i.getContact());
					load.setIp(i.getAddress());
					load.setLoc(i.getLocation());
					load.setName(i.getName());
					load.setOid(String.valueOf(i.getOutletId()));
					load.setUid(i.getUid());
					load.setId(String.valueOf(i.getId()));				
					this.setBidFromOutlet(load);
					list.getLoad().add(load);
				}
			}
		}
	
		/** equipment. */
		Iterator<DbEquipment> i = AgentContext.getInstance().getAlarms().getEquipments().iterator();
		while(i.hasNext()) {
			DbEquipment e = i.next();
			if(e.getProtectedDeviceId() != 0) {
				
			} else {
				load = new Load();
				load.setType(LoadType.EQUIP);
				load.setCont(e.getContact());
				load.setIp(e.getAddress());
				load.setLoc(e.getLocation());
				load.setName(e.getName());
				load.setOid(String.valueOf(e.getOutletId()));
				load.setId(String.valueOf(e.getId()));
				this.setBidFromOutlet(load);
				list.getLoad().add(load);
			}
		}
		
		/** pdu */
		for(DbProtectedDevice pdu : SpringUtilAgent.getBean(DbProtectedDeviceService.class).getProtectedDevices()) {
			load = new Load();
			// Only the exact type "Network_ATS" is an ATS, and its source is B only for
			// "Source_B"; any other value, including null, counts as source A.
			if(pdu.getType().equals("Network_ATS")) {
				load.setType(LoadType.ATS);
				if("Source_B".equals(pdu.getConnectedSource())){
					load.setSource(Source.SOURCEB);
				}else{
					load.setSource(Source.SOURCEA);
				}
			} else {
				load.setType(LoadType.PDU);
			}
			load.setCont(pdu.getContact());
			load.setIp(pdu.getAddress());
			load.setLoc(pdu.getLocation());
			load.setName(pdu.getName());
			// The outlet and outlet size come from the protected device record, and the
			// network-support flag is passed through unchanged.
			load.setOid(String.valueOf(pdu.getOutlet()));
			load.setId(String.valueOf(pdu.getId()));
			load.setNetworkSupport(pdu.isNetworkSupport());
			load.setOSize(pdu.getOutletSize());
			this.setBidFromOutlet(load);
			list.getLoad().add(load);
		}
		
		// The change count lets a caller compare it with a count it saw earlier to tell whether
		// the list has changed since then.
		list.setLlc(facility.getLoadListChangedCount());
		return list;
	}
	
	/**
	 * Looks up the load's outlet in the layout and copies that outlet's bank as text; for example
	 * oid "3" matching outlet 3 in bank 2 gives "2".
	 */
	private void setBidFromOutlet(Load load) {
		
		// The outlet model is tested first so getLayout is never called on a null model.
		Layout layout = SystemState.getInstance().getOutletModel() == null ? null : SystemState.getInstance().getOutletModel().getLayout();
		if(layout!=null){
			// With a layout present but no matching outlet id, the bank id is left unset rather
			// than defaulted.
			for (Outlet o : layout.getOutlet()) {
				if(load.getOid().equals(String.valueOf(o.getId()))){				
					load.setBid(String.valueOf(o.getBank()));
					break;
				}
			}
		}else{
			// Without any layout every load is placed in bank "1".
			load.setBid("1");
		}
		
	}

}
