/*
 * Listens for SNMP traps on UDP port 162 on all interfaces and turns accepted ones into broadcast
 * events. init() must be called after construction to bind the socket. Each received PDU goes to
 * handleTrap, which finds the enterprise and the trap code. For v1 these come from the enterprise
 * OID and the specific-trap field, and for v3 from the snmpTrapOID varbind. It checks the pair
 * with TrapRegistry, maps it to an event id and builds a TrapContext payload, parsed CPS fields or
 * a varbind map. Other PDU types and non-v3 TRAP PDUs are dropped without an event.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.OidKey;
import com.alroza.ppbe.core.snmp.TrapOid;
import com.alroza.ppbe.core.event.EventBroadcaster;
import com.alroza.ppbe.core.event.TrapContext;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.asn1.BER;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpTrapReceiver {

    Snmp snmp;
    EventBroadcaster eventManager;
    TrapRegistry trapRegistry;

    /** OID variable. */
    private static final String TRAP_OID_VARIABLE = "1.3.6.1.6.3.1.1.4.1.0";
    
    /** No trap code was found. */ 
    private static final int NO_TRAP_CODE = -9999;
    
    static {
        // Do not reject BER sequences whose declared length does not match.
        BER.setCheckSequenceLength(false);
    }

    /**
     * Only prepares the registry. Nothing is received until init() binds the UDP socket.
     */
    public SnmpTrapReceiver(EventBroadcaster eventManager) {
        this.eventManager = eventManager;
        trapRegistry = new TrapRegistry();
    
    }

    public void init() {
        try {
            UdpAddress listenAddress = new UdpAddress("0.0.0.0/162");
            snmp = new Snmp(new DefaultUdpTransportMapping(listenAddress));
            snmp.addCommandResponder(new CommandResponder() {
                
                // Called by SNMP4J for every incoming PDU. No response PDU is sent back.
                public void processPdu(CommandResponderEvent event) {
                    Logger.println("receive event " + event);
                    handleTrap(event);
                    
                } 
            });
            snmp.listen();
        } catch (IOException e) {
            Logger.println(4, e.getMessage());
        }
    }
    

    private void handleTrap(CommandResponderEvent event) {
        PDU pdu = event.getPDU();

        EnterpriseType t = null;
        int ident = NO_TRAP_CODE;
        String snmpV3User = "";
        String snmpV3ContextName ="";
        List<? extends VariableBinding> varbinds = null;

        // v1 traps are accepted only when the seventh dotted token of the enterprise OID matches a
        // known enterprise. The specific-trap field then becomes the code.
        if (pdu.getType() == PDU.V1TRAP) {
            PDUv1 trapPdu = (PDUv1) pdu;
            String enterpriseOid = trapPdu.getEnterprise().toString();
            if (trapRegistry.hasEnterpriseId(enterpriseOid)) {
                t = trapRegistry.findEnterprise(enterpriseOid);
                ident = trapPdu.getSpecificTrap();
            }
            else {
                return;
            }
            varbinds = trapPdu.getVariableBindings();
        }
        else if (pdu.getType() == PDU.TRAP) {
            // A TRAP PDU is handled only when it arrived under the v3 message model. Other models
            // return without an event.
            if (event.getMessageProcessingModel() == MessageProcessingModel.MPv3) {
                ScopedPDU trap = (ScopedPDU) pdu;
                List<? extends VariableBinding> vector = trap.getVariableBindings();
                // Null unless the varbinds carry both the snmpTrapOID value and an event
                // description OID known to the registry.
                String baseOid = extractTrapOid(vector);
                if (baseOid == null) {
                    return;
                }
                // Each byte of the security name becomes one char, so the user name is read
                // byte-for-byte rather than decoded as UTF-8.
                StringBuffer userBuffer = new StringBuffer();
                for(int i = 0; i < event.getSecurityName().length; i++) 
                    userBuffer.append((char)event.getSecurityName()[i]);
                snmpV3User = userBuffer.toString();
                snmpV3ContextName = trap.getContextName().toString();
                t = trapRegistry.findEnterpriseByBaseOid(baseOid);
					
                int size = -1;
                final String[] oids = baseOid.split("\\.");
                // The code is the last dotted component of the trap OID, e.g.
                // "1.3.6.1.4.1.999.0.45" gives 45. A non-numeric last component makes parseInt
                // throw out of handleTrap.
                if (t != null && oids.length > 0 && baseOid.contains(t.getEnterpriseBaseOid())) {
                    size = oids.length;
                    ident = Integer.parseInt(oids[size - 1]);
                }
                varbinds = trap.getVariableBindings();
            }
            else {
                return;
            }
        }
        else {
            return;
        }

        if (t == null || ident == NO_TRAP_CODE) { 
            return;
        }

        // Test that the enterprise.ident exists as a mapped event.
        boolean found = trapRegistry.acceptsTrap(ident, t);
        if (! found) {
            return;
        }        

		int eventId = -1;
        String ipAddress = ((UdpAddress) event.getPeerAddress()).getInetAddress().getHostAddress();
        final String header = t.toString() + '(' + ipAddress + ')';
        Logger.println(header + "-source trap is: " + ident);
        // mapEvent returns -1 when no handler maps the code, and that value is passed on to the
        // broadcast.
        eventId  = trapRegistry.mapEvent(ident, ipAddress, t);
        Logger.println(header + "-final event is: " + eventId);
                    
        Vector<String> addr = new Vector<String>();
        addr.add(ipAddress);

        TrapContext data = null;
        // CPS traps carry comma-separated text that is parsed into typed fields. Every other
        // enterprise passes its varbinds on as a map.
        if (t == EnterpriseType.CPS) {
        	ObjectResults trapData = new ObjectResults();
            fillCpsData(trapData, ident, varbinds);
            data = trapData;
        }
        else {
        	SnmpVariableResults v1Data = new SnmpVariableResults();
            fillGenericData(v1Data, varbinds, t);
            data = v1Data;
        }

		// Stores the security name decoded as UTF-8, which for v1 traps is the community string.
		data.setSnmpV1Trap(new String(event.getSecurityName(), StandardCharsets.UTF_8));
		data.setSnmpV3User(snmpV3User);
		data.setSnmpV3ContextName(snmpV3ContextName);
        data.setSession(t);
        // The event id is narrowed to short, and the source address list holds only the sender's
        // IP.
        eventManager.broadcast(addr, (short) eventId, System.currentTimeMillis(), data);
    }

    private void fillGenericData(final SnmpVariableResults trapData, final List<? extends VariableBinding> varbinds, final EnterpriseType enterprise) {
        HashMap<String, Variable> map = new HashMap<String, Variable>();
        for (VariableBinding vb : varbinds) { 
            String key = vb.getOid().toString();
            // Drops the last OID component, usually the instance index, so
            // "1.3.6.1.2.1.33.1.2.1.0" is stored under "1.3.6.1.2.1.33.1.2.1". Bindings that
            // reduce to the same key keep the later value.
            key = key.substring(0, key.lastIndexOf(".")); 
            map.put(key, vb.getVariable()); 
        }

        trapData.setVariables(map);
    }

    /**
     * Parses the first varbind's text, split on commas, with a layout chosen by trap code. For
     * example, code 102 with "SN1,Dev,#3#,Outlet A,Overload" gives serial SN1, name Dev, outlet 3,
     * outlet name "Outlet A" and info "Overload". An empty varbind list or too few parts returns
     * before setValues is called. An unlisted code stores an empty map.
     */
    private void fillCpsData(ObjectResults trapData, int trapCode, final List<? extends VariableBinding> varbinds) {
    if (varbinds.isEmpty()) {
        return;
    }
    VariableBinding var = varbinds.get(0);
    String trapInfoStr = var.getVariable().toString();

    // Trap-specific data.
    final String[] parts = trapInfoStr.split(",");
	final String CPS_MANAGED_IDENT_REPLACED_STRING = "#";
    HashMap<OidKey, Object>    values = new HashMap<OidKey, Object>();

     switch (trapCode)
     {
      case 100:
      case 101:
      case 104:
      case 120:
      case 121:
      case 122:
      case 123:
        if (parts.length < 3) { return; }
        values.put(DeviceOid.SERIAL_NUMBER, parts[0]);
        values.put(DeviceOid.IDENT_NAME, parts[1]);
        values.put(TrapOid.TRAP_INFO_STR, parts[2]);
        break;

     case 102:
     case 103:
     case 105:
     case 112:
     case 113:
     case 114:
     case 115:
        if (parts.length < 5) { return; }
        values.put(DeviceOid.SERIAL_NUMBER, parts[0]);
        values.put(DeviceOid.IDENT_NAME, parts[1]);
        {
            // Outlet index with the # signs removed.
            String outletIndex = parts[2].replace(CPS_MANAGED_IDENT_REPLACED_STRING, "").trim();
            try {
                values.put(DeviceOid.OUTLET_INDEX, Integer.parseInt(outletIndex));
            }
            catch(NumberFormatException e) {
                // When the index is not numeric, the exception object itself is stored as the
                // value, so readers of OUTLET_INDEX must check its type.
                values.put(DeviceOid.OUTLET_INDEX, (Object)e);
            }
        }
        values.put(DeviceOid.OUTLET_CTRL_OUTLET_NAME, parts[3]);
        values.put(TrapOid.TRAP_INFO_STR, parts[4]);
        break;
     
     case 106:
     case 107:
     case 108:
     case 109:
     case 110:
     case 111:
     case 116:
     case 117:
     case 118:
     case 119:
        if (parts.length < 4) { return; }
        values.put(DeviceOid.SERIAL_NUMBER, parts[0]);
        values.put(DeviceOid.IDENT_NAME, parts[1]);
        {
            // Phase or bank number with the # signs removed.
            String phaseNumber = parts[2].replace(CPS_MANAGED_IDENT_REPLACED_STRING, "").trim();
            try {
                values.put(DeviceOid.PHASE_BANK_LOAD_PHASE_NUMBER, Integer.parseInt(phaseNumber));
            }
            catch(NumberFormatException e) {
                values.put(DeviceOid.PHASE_BANK_LOAD_PHASE_NUMBER, (Object)e);
            }
        }
        values.put(TrapOid.TRAP_INFO_STR, parts[3]);
        break;

    default:
        break;
    }

    trapData.setValues(values);

    } // fillCpsData
    

	/**
	 * Scans every varbind and skips Null values. The value under snmpTrapOID.0 becomes the trap
	 * OID, with the last one found winning. It also notes whether any event description OID is
	 * present. Both must be found for a non-null result.
	 */
	private String extractTrapOid(List<? extends VariableBinding> vector)
	{
		String trapOid = null;
		boolean eventDescOidFound = false; 
		Iterator iter = vector.iterator();
		while (iter.hasNext())
		{
			VariableBinding t = (VariableBinding) iter.next();
			if (t.getVariable().equals(Null.instance))
				continue;
				
			if (t.getOid().toString().equals(TRAP_OID_VARIABLE))
				trapOid = t.getVariable().toString();
	
			if (trapRegistry.isTrapEventDescriptionOid(t.getOid().toString())) {
				eventDescOidFound = true;
			}
		}

		if (trapOid == null || ! eventDescOidFound) {
			return null;
		}

		return trapOid;
	}
}
