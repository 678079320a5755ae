/*
 * Turns an outlet control request into staged outlet actions on the shared PropertySync and then
 * sends them once. How many requested outlets are applied depends on the device's port count.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.DeviceStatus;
import com.alroza.ppbe.agent.core.PropertySync;
import com.alroza.ppbe.agent.core.xml.ups.outlet.ctrl.Action;
import com.alroza.ppbe.agent.core.xml.ups.outlet.ctrl.Outlet;
import com.alroza.ppbe.agent.core.xml.ups.outlet.ctrl.OutletCtrl;
import com.alroza.ppbe.agent.core.xml.ups.outlet.ctrl.Successful;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.List;

public class OutletCtrlHandler implements RequestHandler {


	@Override
	public Object handle(RequestContext context, Object object) throws RequestException {
		OutletCtrl request = (OutletCtrl) object;
		DeviceStatus status = AgentContext.getInstance().getConnector();
		PropertySync runner = AgentContext.getInstance().getRunner();
		DeviceStatus.PortState[] ports = status.getPortList().getItems();
		
		List<Outlet> obj = request.getOutlets().getOutlet();
		// two ports or fewer: only the first requested outlet is applied
		if (ports.length <= 2) {
			// The request must hold at least one outlet here. An empty list throws
			// IndexOutOfBoundsException from List.get.
			runner.setOutletState(obj.get(0).getId(), toOutletState(obj.get(0).getAction()));
		} else {
			for (Outlet o : obj) {
				runner.setOutletState(o.getId(), toOutletState(o.getAction()));
			}
		}
		// A single send follows all staged outlet states, so several outlets change in one round.
		runner.send();
		Successful resp = new Successful();		
		return resp;
	}
	
	public PropertySync.OutletAction toOutletState(Action action) {

		// Only OFF and ON map to a real action, and any other Action becomes NONE. A null action
		// throws NullPointerException in the switch.
		switch(action) {
		case OFF:
			return PropertySync.OutletAction.OFF;
		case ON:
			return PropertySync.OutletAction.ON;
		default:
			return PropertySync.OutletAction.NONE;
		}
	}
}
