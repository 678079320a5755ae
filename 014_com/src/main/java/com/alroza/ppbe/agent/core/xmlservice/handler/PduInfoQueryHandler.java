/*
 * Looks up a protected device by the request's id, falling back to its address, and copies its
 * identity, contact and outlet count into the Result. When neither lookup finds a device, an empty
 * Result is returned rather than an error.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.service.DbProtectedDeviceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.pdu.info.query.PDU;
import com.alroza.ppbe.core.xml.pdu.info.query.Result;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

public class PduInfoQueryHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext requestContext, Object object) throws RequestException {
		
        Locale locale = (Locale)requestContext.getHandler().getAttribute("org.apache.struts.action.LOCALE");
        i18nMessages m = AgentMessages.create();
        m.setLocale(locale);
        
        Result result = new Result();
        PDU pdu = (PDU) object;

        String address = pdu.getAddress();
        int id = pdu.getId();

        DbProtectedDeviceService pduManager = SpringUtilAgent.getBean(DbProtectedDeviceService.class);

        // The id takes precedence; the address is only consulted when the id lookup returns null.
        // For example, an unmatched id with a matching address still returns the device found by
        // address.
        DbProtectedDevice pduDevice = pduManager.getProtectedDeviceById(id);
        if (pduDevice == null) {
            pduDevice = pduManager.getProtectedDeviceByAddress(address);
        }

        // With no match the Result is returned with no fields set, so callers must treat an empty
        // Result as not found.
        if (pduDevice != null) {
            result.setId(pduDevice.getId());
            result.setAddress(pduDevice.getAddress());
            result.setModelName(pduDevice.getModelName());
            result.setName(pduDevice.getName());
            result.setLocation(pduDevice.getLocation());
            result.setContact(pduDevice.getContact());
            result.setOutletSize(pduDevice.getOutletSize());
        }

        return result;
	}

}
