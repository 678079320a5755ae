/*
 * Handles an ATS connection report by registering, updating or removing the matching protected
 * device. The device record is looked up by ATS address. When connected, a known record gets the
 * new outlet and source label, and the ATS is then registered with the outlet registry; an unknown
 * ATS is only registered. When disconnected, a known device is removed from the registry, and an
 * unknown one is ignored. The reply is always a `Successful` object.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.ProtectedDeviceManager;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.service.DbProtectedDeviceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.ats.config.AtsConfig;
import com.alroza.ppbe.core.xml.ats.config.SourceType;
import com.alroza.ppbe.core.xml.facility.load.adjust.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

public class AtsConfigHandler implements RequestHandler {

    public AtsConfigHandler() {
    }

    @Override
    public Object handle(RequestContext context, Object request) throws RequestException {
        Locale mLocal = (Locale)context.getHandler().getAttribute("org.apache.struts.action.LOCALE");
        i18nMessages i18nMsg = AgentMessages.create();
        i18nMsg.setLocale(mLocal);

        Successful successful = new Successful();
        AtsConfig atsConfig = (AtsConfig) request;
        String atsAddress = atsConfig.getAtsAddress();
        boolean isConnected = atsConfig.isConnected();
        SourceType sourceType = atsConfig.getSourceType();
        int outlet = atsConfig.getOutlet();

        ProtectedDeviceManager pduManager = AgentContext.getInstance().getOutletRegistry();
        // A null result means no device with this address is stored, which selects the
        // first-detection branch below.
        DbProtectedDevice atsDevice = SpringUtilAgent.getBean(DbProtectedDeviceService.class).getProtectedDeviceByAddress(atsAddress);

        if (isConnected) {
            if (atsDevice != null) {
                // OK  -> Set outlet in dynamic ATS pdu device
                atsDevice.setOutlet(outlet);
                // Set the ATS' source
                if (SourceType.SOURCEA == sourceType) {
                    atsDevice.setConnectedSource("Source_A");
                }
                else {
                    atsDevice.setConnectedSource("Source_B");
                }

                // Reconfigure the ATS with attached PDU outlet or Source
                configureSource(pduManager, atsAddress, outlet, sourceType);
            }
            else {
                // The first time detected ATS -> add PDU with ATS info
                configureSource(pduManager, atsAddress, outlet, sourceType);
            }
        }
        else {
            if (atsDevice != null) {
                // The registry is fetched again here, not through `pduManager`; both come from the
                // same `AgentContext` call.
                AgentContext.getInstance().getOutletRegistry().removeDevice(atsDevice, true);
            }
        }

        return successful;
    }

    /**
     * Registers the ATS with fixed arguments (false, true, short 4) plus the outlet and a source
     * label, using the same `SOURCEA` versus "everything else" mapping as `handle`.
     */
    private void configureSource(ProtectedDeviceManager pduManager, String atsAddress, int outlet, SourceType sourceType) {
        if (SourceType.SOURCEA == sourceType) {
            pduManager.registerDevice(atsAddress, false, outlet, true, (short) 4, "Source_A");
        }
        else {
            pduManager.registerDevice(atsAddress, false, outlet, true, (short) 4, "Source_B");
        }
    }
}
