package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.PduDevice;
import com.alroza.ppbe.agent.core.PduManager;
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

        PduManager pduManager = AgentContext.getInstance().getPduManager();
        PduDevice atsDevice = pduManager.findDevice(atsAddress);

        if (isConnected) {
            if (atsDevice != null) {
                // OK  -> Set outlet in dynamic ATS pdu device
                atsDevice.setOutlet(outlet);
                // Set the ATS' source
                if (SourceType.SOURCEA == sourceType) {
                    atsDevice.setSource("Source_A");
                }
                else {
                    atsDevice.setSource("Source_B");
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
                AgentContext.getInstance().getPduManager().disconnectDevice(atsDevice, true);
            }
        }

        return successful;
    }

    private void configureSource(PduManager pduManager, String atsAddress, int outlet, SourceType sourceType) {
        if (SourceType.SOURCEA == sourceType) {
            pduManager.addDevice(atsAddress, false, outlet, true, (short) 4, "Source_A");
        }
        else {
            pduManager.addDevice(atsAddress, false, outlet, true, (short) 4, "Source_B");
        }
    }
}
