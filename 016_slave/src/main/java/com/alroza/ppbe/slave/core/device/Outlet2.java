/*
 * Models one outlet of a power supply, identified by its supply order and outlet number, with its
 * settings held in value wrappers. Outlet 1 defaults to the UPS connect type and the others to
 * utility. store writes the settings as child elements under a device node, and restore reads them
 * back by element name. While restoring, restore also accepts "ups" and "pdu" elements for the
 * outlet config and derives the connect type from the agent type.
 */
package com.alroza.ppbe.slave.core.device;

import com.alroza.ppbe.slave.core.powersupply.IdSetting;
import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.LongValue;
import com.alroza.utility.awarer.StringValue;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Outlet2 {
    /**
     * Connect type codes kept in connectType and compared by PowerSupply.hasConnectType and
     * isFirstOutletUnconnected.
     */
    public static final int CONNECT_TYPE_UTILITY = 0;
    public static final int CONNECT_TYPE_UPS = 1;
    public static final int CONNECT_TYPE_EPDU = 2;
    public static final int CONNECT_TYPE_PDU_WITHOUT_NETWORK = 3;
    public static final int CONNECT_TYPE_ATS = 4;
    private final int id;
    private final int powerSupplyId;
    private final BoolValue available;
    private final StringValue agentAddress;
    private final IntValue agentType;
    private final IntValue connectType;
    private final LongValue replacedDate;
    private final IdSetting outletConfig;
    private IntValue pduId;

    /**
     * Package-private, so outlets are created by classes in this package such as PowerSupply;
     * every outlet starts unavailable with a null agent address and a config id of 0.
     */
    Outlet2(final int powerSupplyId, final int id) {
        this.powerSupplyId = powerSupplyId;
        this.id = id;
        available = new BoolValue();
        available.setValue(false);
        agentAddress = new StringValue();
        agentAddress.setUnwareValue(null);
        agentType = new IntValue();
        agentType.setValue(0);
        connectType = new IntValue();
        if (id == 1) {
            connectType.setValue(CONNECT_TYPE_UPS);
        } else {
            connectType.setValue(CONNECT_TYPE_UTILITY);
        }
        replacedDate = new LongValue();
        replacedDate.setValue(0L);
        outletConfig = new IdSetting();
        outletConfig.getIdValue().setValue(0);
        pduId = new IntValue();
        pduId.setValue(0);
    }

    /**
     * Unlike construction, reset makes outlet 1 available and the others unavailable, sets the
     * address to "" instead of null, and sets the config id to 1.
     */
    public void reset() {
        if (id == 1) {
            available.setValue(true);
            connectType.setUnwareValue(CONNECT_TYPE_UPS);
        } else {
            available.setValue(false);
            connectType.setUnwareValue(CONNECT_TYPE_UTILITY);
        }
        agentAddress.setUnwareValue("");
        agentType.setValue(0);
        replacedDate.setValue(0L);
        outletConfig.getIdValue().setUnwareValue(1);
        pduId.setUnwareValue(0);
    }

    public void setAvailable(final boolean value) {
        available.setValue(value);
    }

    public void setPduId(final int value) {
        pduId.setValue(value);
    }
    
    public boolean isAvailable() {
        return available.value();
    }

    public BoolValue getAvailableValue() {
        return available;
    }

    public int getPowerSupplyOrder() {
        return powerSupplyId;
    }

    public int getDeviceOrder() {
        return id;
    }

    public StringValue getAgentAddressValue() {
        return agentAddress;
    }

    public IntValue getAgentTypeValue() {
        return agentType;
    }

    public IntValue getConnectTypeValue() {
        return connectType;
    }

    public LongValue getReplacedDateValue() {
        return replacedDate;
    }

    public IdSetting getOutletConfig() {
        return outletConfig;
    }

    public IntValue getPduIdValue() {
        return pduId;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns false when either the stored address or the argument is null or blank; otherwise it
     * compares exactly without trimming, so " x" does not match "x".
     */
    public boolean matchesAgentAddress(final String PduId) {
        if (getAgentAddressValue().value() == null || getAgentAddressValue().value().trim().isEmpty()) {
            return false;
        }

        if (PduId == null || PduId.trim().isEmpty()) {
            return false;
        }

        if (getAgentAddressValue().value().equals(PduId)) {
            return true;
        }

        return false;
    }
    
    public String getIdentityName() {
        String retVal = "";
        return retVal;
    }

    /**
     * Returns "" for a missing wrapper, a null value or a blank value such as "  "; a non-blank
     * address is returned untrimmed.
     */
    public String getAgentAddressOrEmpty() {
        String retVal = "";
        if (getAgentAddressValue() == null) {
            return retVal;
        }
        if (getAgentAddressValue().value() == null) {
            return retVal;
        }
        if (getAgentAddressValue().value().trim().isEmpty()) {
            return retVal;
        }
        retVal = getAgentAddressValue().value();
        return retVal;
    }

    public void store(Node device, Document doc) {
        try {
            Element replacedDateEle = doc.createElement("replaced_date");
            Element outletConfigEle = doc.createElement("outlet");
            Element agentAddressEle = doc.createElement("agent_address");
            Element agentTypeEle = doc.createElement("agent_type");
            Element connectTypeEle = doc.createElement("connect_type");
            Element orderEle = doc.createElement("order");
            Element availableEle = doc.createElement("available");
            Element pduIdEle = doc.createElement("pdu_id");

            // All eight elements are attached to the device node before any content is written
            // into them.
            device.appendChild(replacedDateEle);
            device.appendChild(outletConfigEle);
            device.appendChild(agentAddressEle);
            device.appendChild(agentTypeEle);
            device.appendChild(connectTypeEle);
            device.appendChild(orderEle);
            device.appendChild(availableEle);
            device.appendChild(pduIdEle);

            replacedDate.store(replacedDateEle, doc);
            // The outlet config is written with writeXml and read back by restore, while the other
            // values use their own store and restore.
            outletConfig.writeXml(outletConfigEle, doc);
            agentAddress.store(agentAddressEle, doc);
            agentType.store(agentTypeEle, doc);
            connectType.store(connectTypeEle, doc);
            available.store(availableEle, doc);
            pduId.store(pduIdEle, doc);
        }
        catch (DOMException e) {
        }
    }

    /**
     * Children are handled in document order, and names that are not matched, such as "order", are
     * skipped.
     */
    public void restore(final Node output) {
        NodeList nodeLst = output.getChildNodes();
        for (int j = 0; j < nodeLst.getLength(); j++) {
            Node n = nodeLst.item(j);
            String nodeName = n.getNodeName();
            if (nodeName.equals("replaced_date")) {
                replacedDate.restore(n);
            } 
            else if(nodeName.equals("ups")) {
                outletConfig.readXml(n);
            }    
            else if(nodeName.equals("pdu")) {
                // A "pdu" element is read only while the config id is still -1.
                if(outletConfig.getIdValue().value() == -1) {
                    outletConfig.readXml(n);
                }
            }    
            else if(nodeName.equals("outlet")) {
                outletConfig.readXml(n);
            }
            else if (nodeName.equals("agent_address")) {
                agentAddress.restore(n);
            } 
            else if (nodeName.equals("agent_type")) {
                agentType.restore(n);
                // Agent types 1, 2 and 4 map to UPS and 3 and 5 to EPDU; other types leave the
                // connect type unchanged. store writes agent_type before connect_type, so a stored
                // connect_type element, read later, overrides this mapping.
                if(agentType.value() == 1
                    || agentType.value() == 2
                    || agentType.value() == 4) {
                    connectType.setUnwareValue(CONNECT_TYPE_UPS);
                }
                else if(agentType.value() == 3
                    || agentType.value() == 5) {
                    connectType.setUnwareValue(CONNECT_TYPE_EPDU);
                }
            } else if (nodeName.equals("connect_type")) {
                connectType.restore(n);
            } else if (nodeName.equals("available")) {
                available.restore(n);
            } else if (nodeName.equals("pdu_id")) {
                pduId.restore(n);
            }
        }
    }
}
