package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.DeviceStatus;
import com.alroza.ppbe.agent.core.xml.ups.outlet.status.Outlet;
import com.alroza.ppbe.agent.core.xml.ups.outlet.status.OutletStatus;
import com.alroza.ppbe.agent.core.xml.ups.outlet.status.Outlets;
import com.alroza.ppbe.agent.core.xml.ups.outlet.status.State;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.List;

public class OutletStatusHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object object) throws RequestException {
		DeviceStatus status = AgentContext.getInstance().getConnector();
		DeviceStatus.PortState[] ports = status.getPortList().getItems();
		OutletStatus response = new OutletStatus();
		Outlets os = new Outlets();
		List<Outlet> outlets = os.getOutlet();
		// With no ports the reply holds an empty outlet list. With one or two ports a single
		// outlet with id 1 is reported from the state of the last port. Otherwise port i is reported as
		// id i + 1, so ports 0..3 become ids 1..4.
		if (ports.length > 0) {			
			if (ports.length <= 2) {
				Outlet o = new Outlet();
				o.setId(1);
				o.setState(toState(ports[ports.length - 1].getLevel()));
				outlets.add(o);
			} else {
				Outlet o;
				for (int i = 0; i < ports.length; i++) {
					o = new Outlet();
					o.setId(i + 1);
					o.setState(toState(ports[i].getLevel()));
					outlets.add(o);
				}
			}
		}
		response.setOutlets(os);
		return response;
	}
	
	/**
	 * Levels 1 and 2 read as ON, and levels 0 and 3 read as OFF. Any other level returns null, so
	 * that outlet's state is left unset.
	 */
	public State toState(int level) {
		
		State s = null;
		switch (level) {
		
		case 0:
			s = State.OFF;
			break;
		case 1:
			s = State.ON;
			break;
		case 2:
			s = State.ON;
			break;
		case 3:
			s = State.OFF;
			break;
		default:
			break;
		}
		return s;
	}
}
