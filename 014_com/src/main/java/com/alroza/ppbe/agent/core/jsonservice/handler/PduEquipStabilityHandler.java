/*
 * Marks the protected device behind a piece of equipment as stable. It finds the equipment by the
 * request's id, looks up its protected device through the outlet registry, sets the stable flag
 * and saves the device through the Spring-managed DbProtectedDeviceService. It then fills the
 * reply's equipment list using PowerEquipGridBuilder, first for id 0 and then for the device's own
 * id.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.ProtectedDeviceManager;
import com.alroza.ppbe.agent.core.json.battery.backup.load.ArrangeSuccessful;
import com.alroza.ppbe.agent.core.json.battery.backup.load.ArrangeSuccessfulObject;
import com.alroza.ppbe.agent.core.json.battery.backup.load.Present;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.agent.core.jsonservice.PowerEquipGridBuilder;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.agent.database.model.filedb.DbEquipment;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.service.DbProtectedDeviceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class PduEquipStabilityHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object request)
			throws RequestException {
		ProtectedDeviceManager pm = AgentContext.getInstance().getOutletRegistry();
		// The request must be a Present, whose id selects the equipment from the alarms context.
		DbEquipment e = AgentContext.getInstance().getAlarms().getEquipmentById(((Present)request).getId());
		DbProtectedDevice pdu = pm.findDeviceById(e.getProtectedDeviceId());
		// A missing protected device is reported as a RequestException with code 15, before
		// anything is changed.
		if (pdu == null)
			throw new RequestException(15, "PDU does not exist.");
		// The stable flag is saved at once, before the reply is built.
		pdu.setStable(true);
		SpringUtilAgent.getBean(DbProtectedDeviceService.class).save(pdu);
		
		ArrangeSuccessful arrangeSuccessful = new ArrangeSuccessful();
		ArrangeSuccessfulObject arrangeSuccessfulObject = new ArrangeSuccessfulObject();
		arrangeSuccessfulObject.setArrangeSuccessful(arrangeSuccessful);

		PowerEquipGridBuilder pg = new PowerEquipGridBuilder();
        // Both calls are given the same equipment list from the reply, first with id 0 and then
        // with this equipment's protected device id.
        pg.addEquipments(0, arrangeSuccessful.getEquipments());
        pg.addEquipments(e.getProtectedDeviceId(), arrangeSuccessful.getEquipments());

		return arrangeSuccessfulObject;
	}

}
