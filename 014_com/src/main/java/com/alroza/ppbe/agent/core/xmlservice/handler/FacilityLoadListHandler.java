package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentFilterState;
import com.alroza.ppbe.agent.core.AgentFilterState.Facility.EquipmentEntry;
import com.alroza.ppbe.agent.core.ClientConnection;
import com.alroza.ppbe.agent.core.PduDevice;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.facility.load.list.Load;
import com.alroza.ppbe.core.xml.facility.load.list.LoadList;
import com.alroza.ppbe.core.xml.facility.load.list.LoadType;
import com.alroza.ppbe.core.xml.facility.load.list.Source;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.jaxb.outlets.Outlets;
import com.alroza.utility.net.LocalNetworkInfo;

import java.util.Iterator;

public class FacilityLoadListHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext ctx, Object request)
			throws RequestException {
		
		
		LoadList list = new LoadList();
		
		/** agent */
		AgentFilterState.Facility facility = AgentContext.getInstance().getFilterState().getFacility();
		Load load = new Load();
		load.setType(LoadType.AGENT);
		load.setIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
		load.setCont(facility.getContact().value());
		load.setLoc(facility.getLocation().value());
		load.setName(facility.getName().value());
		load.setOid(facility.getOutletId().value());
		load.setId(0);
		this.setBidFromOutlet(load);
		list.getLoad().add(load);
		
		/** client connection */
		for(ClientConnection i : AgentContext.getInstance().getClientManager().getClients()) {
			if (i.isDetected()) {
				
				if( i.getParentId() == null || i.getParentId().equals("")) {
					load = new Load();
					load.setType(LoadType.CLIENT);
					load.setCont(i.getContact());
					load.setIp(i.getAddress().getHostAddress());
					load.setLoc(i.getLocation());
					load.setName(i.getName());
					load.setOid(i.getOutletId());
					load.setUid(i.getClientId());
					load.setId(i.getId());				
					this.setBidFromOutlet(load);
					list.getLoad().add(load);
				}
			}
		}
	
		/** equipment. */
		Iterator<EquipmentEntry> i = AgentContext.getInstance().getFilterState().getFacility().getEquipments().iterator();
		while(i.hasNext()) {
			EquipmentEntry e = i.next();
			if(e.getParentId() != null && !e.getParentId().isEmpty()) {
				
			} else {
				load = new Load();
				load.setType(LoadType.EQUIP);
				load.setCont(e.getContact());
				load.setIp(e.getIp());
				load.setLoc(e.getLocation());
				load.setName(e.getName());
				load.setOid(e.getOutletId());
				load.setId(e.getId());
				this.setBidFromOutlet(load);
				list.getLoad().add(load);
			}
		}
		
		/** pdu */
		for(PduDevice pdu : AgentContext.getInstance().getPduManager().getDevices()) {
			load = new Load();
			if(pdu.getType().equals("Network_ATS")) {
				load.setType(LoadType.ATS);
				if(pdu.getSource().equals("Source_B")){
					load.setSource(Source.SOURCEB);
				}else{
					load.setSource(Source.SOURCEA);
				}
			} else {
				load.setType(LoadType.PDU);
			}
			load.setCont(pdu.getContact());
			load.setIp(pdu.getIp());
			load.setLoc(pdu.getLocation());
			load.setName(pdu.getName());
			load.setOid(pdu.getOutletId());
			load.setCouple(pdu.getCouple());
			load.setUid(pdu.getUid());
			load.setId(pdu.getId());
			load.setNetworkSupport(pdu.getNetworkSupport());
			load.setOSize(pdu.getOutletSize());
			this.setBidFromOutlet(load);
			list.getLoad().add(load);
		}
		
		list.setLlc(AgentContext.getInstance().getFilterState().getFacility().getLlc().value());
		return list;
	}
	
	private void setBidFromOutlet(Load load) {
		
		if(AgentContext.getInstance().getOutletLayoutManager().getLayout()!=null){
			for (Outlets.Layout.Outlet o : AgentContext.getInstance().getOutletLayoutManager().getLayout().getOutlet()) {
				if(load.getOid().intValue()==o.getId()){				
					load.setBid(o.getBank());
					break;
				}
			}
		}else{
			load.setBid(1);
		}
		
	}

}
