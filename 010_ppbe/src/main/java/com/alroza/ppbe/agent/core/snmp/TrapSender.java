/*
 * Builds and sends SNMP traps for UPS status events identified by integer codes. TrapCodeMapper
 * turns a code into a TrapCode, whose id for an EnterpriseType becomes the SNMPv1 specific-trap
 * number or the last part of the SNMPv2/v3 trap OID. buildEvents and getOidsForCode turn a code
 * into alarm-table row changes and status OIDs. createV1Pdus and createV3Pdus then build one CPS
 * PDU plus one RFC1628 PDU per row change. sendV1Trap and sendV3Trap each open a UDP session, send
 * one PDU and close it, logging failures instead of throwing them. sendTrap sends a fixed template
 * PDU in the protocol set on the receiver.
 */
package com.alroza.ppbe.agent.core.snmp;

import com.alroza.ppbe.agent.core.snmp.SnmpAgent.AuthType;
import com.alroza.ppbe.agent.core.snmp.SnmpAgent.PrivType;
import com.alroza.ppbe.agent.core.snmp.UpsMibGroup.TestResult;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpTrapReceiver;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpV3User;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.UpsStatusOid;
import com.alroza.ppbe.core.net.TrapCodeMapper;
import com.alroza.ppbe.core.net.TrapCode;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.SNMP4JSettings;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class TrapSender {
    /**
     * Standard SNMP trap port. sendTrap passes the literal 162 rather than this field, so changing
     * the field does not change the port sendTrap uses.
     */
    public static final int port = 162;

    public static final int TRAP_FLAG_ADD = 1;
    public static final int TRAP_FLAG_REMOVE = 2;

    /**
     * Resolves an event code to its TrapCode. Every PDU builder and addVarBindings consult it, and
     * a null result means the code has no trap.
     */
    private TrapCodeMapper eventRegistry;

    public TrapSender() {
        this.eventRegistry = new TrapCodeMapper();
    }

    /**
     * Returns the UPS status OIDs an event code touches, in a new list on each call. Paired codes
     * share an OID: for example, 14 and 15 both yield the low-battery OID. Codes 5 and 6 yield two
     * OIDs, on-battery then input-bad. A code not listed yields an empty list, never null.
     */
    public ArrayList<String> getOidsForCode(int trapCode) {
        ArrayList<String> results = new ArrayList<>();
        switch (trapCode) {
            case 2:
            case 4:
                results.add(UpsStatusOid.UPS_COMMUNICATION_LOST.getOid());
                break;
            case 5:
            case 6:
                results.add(UpsStatusOid.UPS_ON_BATTERY.getOid());
                results.add(UpsStatusOid.UPS_INPUT_BAD.getOid());
                break;
            case 11:
                results.add(UpsStatusOid.UPS_BATTERY_BAD.getOid());
                break;
            case 14:
            case 15:
                results.add(UpsStatusOid.UPS_LOW_BATTERY.getOid());
                break;
            case 16:
            case 17:
            case 97:
            case 18:
                results.add(UpsStatusOid.UPS_TEST_IN_PROGRESS.getOid());
                break;
            case 21:
            case 22:
                results.add(UpsStatusOid.UPS_ON_BYPASS.getOid());
                break;
            case 23:
            case 24:
                results.add(UpsStatusOid.UPS_OUTPUT_OVERLOAD.getOid());
                break;
            case 26:
            case 27:
                results.add(UpsStatusOid.UPS_CHARGER_FAILED.getOid());
                break;
            case 32:
            case 33:
                results.add(UpsStatusOid.UPS_DEPLETE_BATTERY.getOid());
                break;
            case 34:
                results.add(UpsStatusOid.UPS_SHUTDOWN_IMMINENT.getOid());
                break;
            case 40:
                results.add(UpsStatusOid.UPS_BATTERY_BAD.getOid());
                break;
            case 41:
                results.add(UpsStatusOid.UPS_OUTPUT_OFF_AS_REQUESTED.getOid());
                break;
            case 79:
                results.add(UpsStatusOid.UPS_SHUTDOWN_IMMINENT.getOid());
                break;
            case 84:
                results.add(UpsStatusOid.UPS_OUTPUT_OFF_AS_REQUESTED.getOid());
                break;
            case 85:
            case 86:
                results.add(UpsStatusOid.UPS_TEMP_BAD.getOid());
                break;
            case 91:
                results.add(UpsStatusOid.UPS_OUTPUT_BAD.getOid());
                break;
            case 92:
                results.add(UpsStatusOid.UPS_OUTPUT_BAD.getOid());
                break;
            // This group and the next map to the same bypass OID here; only buildEvents splits
            // them into Add and Remove.
            case 112:
            case 131:
            case 139:
            case 141:
            case 148:
                results.add(UpsStatusOid.UPS_BYPSS_BAD.getOid());
                break;
            case 113:
            case 132:
            case 140:
            case 142:
            case 149:
                results.add(UpsStatusOid.UPS_BYPSS_BAD.getOid());
                break;
        }
        return results;
    }

    /**
     * Turns an event code into alarm-table row changes. Add codes take their id from
     * getUpsIntValue and Remove codes from getUpsOidIndex, both keyed by the status OID. The
     * primary change is appended after the switch, so it is always last. An unlisted code still
     * yields one RowChange holding a null action, id -1 and an empty OID.
     */
    public ArrayList<RowChange> buildEvents(int code) {
        ArrayList<RowChange> results = new ArrayList<>();
        // These defaults reach the RowChange below for any code the switch does not list.
        RowOperation action = null;
        int id = -1;
        String oid = "";
        switch (code) {
            case 2:
                action = RowOperation.Add;
                id = SnmpAgent.getInstance().getUpsIntValue(UpsStatusOid.UPS_COMMUNICATION_LOST.getOid());
                oid = UpsStatusOid.UPS_COMMUNICATION_LOST.getOid();
                break;
            case 4:
                action = RowOperation.Remove;
                id = SnmpAgent.getInstance().getUpsOidIndex(UpsStatusOid.UPS_COMMUNICATION_LOST.getOid());
                oid = UpsStatusOid.UPS_COMMUNICATION_LOST.getOid();
                break;
            case 5:
                action = RowOperation.Add;
                id = SnmpAgent.getInstance().getUpsIntValue(UpsStatusOid.UPS_ON_BATTERY.getOid());
                oid = UpsStatusOid.UPS_ON_BATTERY.getOid();
                // Code 5 adds the input-bad change first, and the on-battery change is appended
                // after the switch, so the result is [input-bad, on-battery].
                results.add(new RowChange(action, SnmpAgent.getInstance().getUpsIntValue(UpsStatusOid.UPS_INPUT_BAD.getOid()), UpsStatusOid.UPS_INPUT_BAD.getOid()));
                break;
            case 6:
                action = RowOperation.Remove;
                id = SnmpAgent.getInstance().getUpsOidIndex(UpsStatusOid.UPS_ON_BATTERY.getOid());
                oid = UpsStatusOid.UPS_ON_BATTERY.getOid();
                // The clear path mirrors code 5, using getUpsOidIndex for both rows, so the result
                // is [input-bad, on-battery] with Remove actions.
                results.add(new RowChange(action, SnmpAgent.getInstance().getUpsOidIndex(UpsStatusOid.UPS_INPUT_BAD.getOid()), UpsStatusOid.UPS_INPUT_BAD.getOid()));
                break;
            case 11:
                action = RowOperation.Add;
                id = SnmpAgent.getInstance().getUpsIntValue(UpsStatusOid.UPS_BATTERY_BAD.getOid());
                oid = UpsStatusOid.UPS_BATTERY_BAD.getOid();
                break;
            case 14:
                action = RowOperation.Add;
                id = SnmpAgent.getInstance().getUpsIntValue(UpsStatusOid.UPS_LOW_BATTERY.getOid());
                oid = UpsStatusOid.UPS_LOW_BATTERY.getOid();
                break;
            case 15:
                action = RowOperation.Remove;
                id = SnmpAgent.getInstance().getUpsOidIndex(UpsStatusOid.UPS_LOW_BATTERY.getOid());
                oid = UpsStatusOid.UPS_LOW_BATTERY.getOid();
                break;
            case 16:
                action = RowOperation.Add;
                id = SnmpAgent.getInstance().getUpsIntValue(UpsStatusOid.UPS_TEST_IN_PROGRESS.getOid());
                oid = UpsStatusOid.UPS_TEST_IN_PROGRESS.getOid();
                break;
            // Codes 17, 18 and 97 all remove the same test-in-progress row that code 16 adds.
            case 17:
            case 18:
            case 97:
                action = RowOperation.Remove;
                id = SnmpAgent.getInstance().getUpsOidIndex(UpsStatusOid.UPS_TEST_IN_PROGRESS.getOid());
                oid = UpsStatusOid.UPS_TEST_IN_PROGRESS.getOid();
                break;
            case 21:
                action = RowOperation.Add;
                id = SnmpAgent.getInstance().getUpsIntValue(UpsStatusOid.UPS_ON_BYPASS.getOid());
                oid = UpsStatusOid.UPS_ON_BYPASS.getOid();
                break;
            case 22:
                action = RowOperation.Remove;
                id = SnmpAgent.getInstance().getUpsOidIndex(UpsStatusOid.UPS_ON_BYPASS.getOid());
                oid = UpsStatusOid.UPS_ON_BYPASS.getOid();
                break;
            case 23:
                action = RowOperation.Add;
                id = SnmpAgent.getInstance().getUpsIntValue(UpsStatusOid.UPS_OUTPUT_OVERLOAD.getOid());
                oid = UpsStatusOid.UPS_OUTPUT_OVERLOAD.getOid();
                break;
            case 24:
                action = RowOperation.Remove;
                id = SnmpAgent.getInstance().getUpsOidIndex(UpsStatusOid.UPS_OUTPUT_OVERLOAD.getOid());
                oid = UpsStatusOid.UPS_OUTPUT_OVERLOAD.getOid();
                break;
            case 26:
                action = RowOperation.Add;
                id = SnmpAgent.getInstance().getUpsIntValue(UpsStatusOid.UPS_CHARGER_FAILED.getOid());
                oid = UpsStatusOid.UPS_CHARGER_FAILED.getOid();
                break;
            case 27:
                action = RowOperation.Remove;
                id = SnmpAgent.getInstance().getUpsOidIndex(UpsStatusOid.UPS_CHARGER_FAILED.getOid());
                oid = UpsStatusOid.UPS_CHARGER_FAILED.getOid();
                break;
            case 32:
                action = RowOperation.Add;
                id = SnmpAgent.getInstance().getUpsIntValue(UpsStatusOid.UPS_DEPLETE_BATTERY.getOid());
                oid = UpsStatusOid.UPS_DEPLETE_BATTERY.getOid();
                break;
            case 33:
                action = RowOperation.Remove;
                id = SnmpAgent.getInstance().getUpsOidIndex(UpsStatusOid.UPS_DEPLETE_BATTERY.getOid());
                oid = UpsStatusOid.UPS_DEPLETE_BATTERY.getOid();
                break;
            case 34:
                action = RowOperation.Add;
                id = SnmpAgent.getInstance().getUpsIntValue(UpsStatusOid.UPS_UPS_OFF_AS_REQUESTED.getOid());
                oid = UpsStatusOid.UPS_UPS_OFF_AS_REQUESTED.getOid();
                break;
            case 40:
                action = RowOperation.Add;
                id = SnmpAgent.getInstance().getUpsIntValue(UpsStatusOid.UPS_BATTERY_BAD.getOid());
                oid = UpsStatusOid.UPS_BATTERY_BAD.getOid();
                break;
            case 41:
                action = RowOperation.Add;
                id = SnmpAgent.getInstance().getUpsIntValue(UpsStatusOid.UPS_OUTPUT_OFF_AS_REQUESTED.getOid());
                oid = UpsStatusOid.UPS_OUTPUT_OFF_AS_REQUESTED.getOid();
                break;
            // Code 79 removes the row that code 34 adds, looked up through the same OID.
            case 79:
                action = RowOperation.Remove;
                id = SnmpAgent.getInstance().getUpsOidIndex(UpsStatusOid.UPS_UPS_OFF_AS_REQUESTED.getOid());
                oid = UpsStatusOid.UPS_UPS_OFF_AS_REQUESTED.getOid();
                break;
            // Code 84 removes the row that code 41 adds.
            case 84:
                action = RowOperation.Remove;
                id = SnmpAgent.getInstance().getUpsOidIndex(UpsStatusOid.UPS_OUTPUT_OFF_AS_REQUESTED.getOid());
                oid = UpsStatusOid.UPS_OUTPUT_OFF_AS_REQUESTED.getOid();
                break;
            case 85:
                action = RowOperation.Add;
                id = SnmpAgent.getInstance().getUpsIntValue(UpsStatusOid.UPS_TEMP_BAD.getOid());
                oid = UpsStatusOid.UPS_TEMP_BAD.getOid();
                break;
            case 86:
                action = RowOperation.Remove;
                id = SnmpAgent.getInstance().getUpsOidIndex(UpsStatusOid.UPS_TEMP_BAD.getOid());
                oid = UpsStatusOid.UPS_TEMP_BAD.getOid();
                break;
            case 91:
                action = RowOperation.Add;
                id = SnmpAgent.getInstance().getUpsIntValue(UpsStatusOid.UPS_OUTPUT_BAD.getOid());
                oid = UpsStatusOid.UPS_OUTPUT_BAD.getOid();
                break;
            case 92:
                action = RowOperation.Remove;
                id = SnmpAgent.getInstance().getUpsOidIndex(UpsStatusOid.UPS_OUTPUT_BAD.getOid());
                oid = UpsStatusOid.UPS_OUTPUT_BAD.getOid();
                break;
            // Any of these five codes adds the bypass row. The matching removal codes follow in
            // the next group.
            case 112:
            case 131:
            case 139:
            case 141:
            case 148:
                action = RowOperation.Add;
                id = SnmpAgent.getInstance().getUpsIntValue(UpsStatusOid.UPS_BYPSS_BAD.getOid());
                oid = UpsStatusOid.UPS_BYPSS_BAD.getOid();
                break;
            case 113:
            case 132:
            case 140:
            case 142:
            case 149:
                action = RowOperation.Remove;
                id = SnmpAgent.getInstance().getUpsOidIndex(UpsStatusOid.UPS_BYPSS_BAD.getOid());
                oid = UpsStatusOid.UPS_BYPSS_BAD.getOid();
                break;
        }
        // Runs for every code, so the list has one element, or two for codes 5 and 6.
        results.add(new RowChange(action, id, oid));
        return results;
    }

    /**
     * Sends one trap to a stored receiver. The protocol is chosen by comparing its int version
     * with TrapVersion ordinals: 0 sends SNMPv1 with the receiver's community, and 1 sends SNMPv3
     * as the receiver's named user. Any other version sends nothing. Each call builds a fresh
     * template PDU.
     */
    public void sendTrap(DbSnmpTrapReceiver receiver, List<DbSnmpV3User> userList) {
        String ipAddress = receiver.getAddress();
        if (receiver.getVersion() == TrapVersion.SNMPv1_v2.ordinal()) {
            sendV1Trap(createV1Template(), receiver.getCommunity(), ipAddress, 162);
        } else if (receiver.getVersion() == TrapVersion.SNMPv3.ordinal()) {
            sendV3Trap(createV3Template(), EnterpriseType.CPS, receiver.getUserName(), userList, ipAddress, 162);
        }
    }

    /**
     * Builds the CPS template for the placeholder code -1 with an empty row change. createV1Pdu
     * returns null if the mapper has no trap for -1 or its CPS id is -1, and sendV1Trap then
     * returns without sending.
     */
    private PDUv1 createV1Template() {
        RowChange trapReq = new RowChange(RowOperation.Add, 0, "");
        return createV1Pdu(-1, trapReq, EnterpriseType.CPS);
    }

    /**
     * The SNMPv3 counterpart of createV1Template. A null result here is passed on to sendV3Trap
     * unchanged.
     */
    private ScopedPDU createV3Template() {
        RowChange trapReq = new RowChange(RowOperation.Add, 0, "");
        return createV3Pdu(-1, trapReq, EnterpriseType.CPS);
    }

    /**
     * userName must match an entry in userList. Otherwise the lookup leaves targetUser null, and
     * the failure ends in the catch, which closes the session and logs.
     */
    public void sendV3Trap(ScopedPDU pdu, EnterpriseType std, String userName, List<DbSnmpV3User> userList, String ip, int port) {
        Snmp snmp = null;
        try {
            // SNMP4JSettings is process-wide static state, so this enterprise ID applies to every
            // later SNMP4J use in the JVM, not only to this session.
            SNMP4JSettings.setEnterpriseID(Integer.valueOf(std.getEnterpriseId()));
            // The address string has the form udp:<ip>/<port>.
            Address targetAddress = GenericAddress.parse("udp:" + ip + "/" + port);
            TransportMapping transport = new DefaultUdpTransportMapping();
            snmp = new Snmp(transport);

            // Reuses the USM's own engine ID as the local engine, with boots and time set to 0.
            // For an SNMPv3 trap the sender is the authoritative engine, so the receiver sees this
            // ID.
            OctetString localEngineID = snmp.getUSM().getLocalEngineID();
            snmp.setLocalEngine(localEngineID.getValue(), 0, 0);
            Logger.println(2, "localEngineID - " + localEngineID.toString());

            transport.listen();

            // The first user whose name equals userName wins. String.equals makes the match
            // case-sensitive.
            DbSnmpV3User targetUser = null;
            for (DbSnmpV3User v3User : userList) {
                if (v3User.getUserName().equals(userName)) {
                    targetUser = v3User;
                    break;
                }
            }

            AuthType authType = AuthType.fromValue(targetUser.getAuthenticationType());
            PrivType privType = PrivType.fromValue(targetUser.getPrivacyType());

            // An auth or privacy type other than those listed leaves its OID null, which SNMP4J
            // treats as no authentication or no privacy for the user.
            OID authOID = null;
            if (authType == AuthType.AUTH_MD5) {
                authOID = AuthMD5.ID;
            } else if (authType == AuthType.AUTH_SHA) {
                authOID = AuthSHA.ID;
            }
            OID privOID = null;
            if (privType == PrivType.PRIV_DES) {
                privOID = PrivDES.ID;
            } else if (privType == PrivType.PRIV_AES) {
                privOID = PrivAES128.ID;
            }

            // 1 = noAuthNoPriv, 2 = authNoPriv, 3 = authPriv
            int secLevel = 1;
            // The privacy OID only counts when an auth OID exists. For example, MD5 with DES gives
            // 3, SHA with no privacy gives 2, and no auth with AES gives 1.
            if (authOID != null) {
                if (privOID != null) {
                    secLevel = 3;
                } else {
                    secLevel = 2;
                }
            }

            // The user must be in this session's USM before the send, because the target below
            // names it only by security name.
            UsmUser user = new UsmUser(new OctetString(userName), authOID, new OctetString(targetUser.getAuthenticationPassword()),
                    privOID, new OctetString(targetUser.getPrivacyPassword()));
            snmp.getUSM().addUser(user);

            UserTarget target = new UserTarget();
            target.setAddress(targetAddress);
            target.setRetries(1);
            target.setTimeout(5000L);
            // In SNMP4J, 3 is the version constant for SNMPv3.
            target.setVersion(3);
            target.setSecurityLevel(secLevel);
            target.setSecurityName(new OctetString(userName));

            snmp.send(pdu, target);
            snmp.addCommandResponder(new CommandResponder() {
                @Override
                public void processPdu(CommandResponderEvent event) {
                    System.out.println(event);
                }
            });
            // The session is closed after each trap, so every call opens and releases its own UDP
            // socket.
            snmp.close();
        } catch (Exception e) {
            // closeQuietly accepts a null snmp, which is the case when the failure happened before
            // the session was created. The error is logged and not rethrown.
            IOUtils.closeQuietly(snmp);
            Logger.println(4, "Error in Sending Trap to (IP:Port)=> " + ip + ":" + port);
            Logger.println(4, "Exception Message = " + e.getMessage());
        }
    }

    /**
     * Sends one SNMPv1 trap with a community string over a fresh UDP session that is closed
     * afterwards. A null PDU returns at once without opening a socket; this is how templates with
     * no trap mapping are skipped. Failures are logged, not thrown.
     */
    public void sendV1Trap(PDUv1 pdu, String community, String ip, int port) {
        Snmp snmp = null;
        try {
            if (pdu == null) {
                return;
            }
            TransportMapping transport = new DefaultUdpTransportMapping();
            snmp = new Snmp(transport);
            transport.listen();

            CommunityTarget target = new CommunityTarget();
            target.setCommunity(new OctetString(community));
            // In SNMP4J, 0 is the version constant for SNMPv1.
            target.setVersion(0);
            // UdpAddress takes ip/port directly, without the udp: prefix that sendV3Trap parses
            // through GenericAddress.
            target.setAddress(new UdpAddress(ip + "/" + port));
            // Allows two retries, where sendV3Trap allows one; both wait 5000 ms.
            target.setRetries(2);
            target.setTimeout(5000L);

            snmp.send(pdu, target);

            snmp.close();
        } catch (Exception e) {
            IOUtils.closeQuietly(snmp);
            Logger.println("Error in Sending Trap to (IP:Port)=> " + ip + ":" + port);
            Logger.println(4, "Exception Message = " + e.getMessage());
        }
    }

    /**
     * Builds the SNMPv2/v3 form of a trap for code under std. It returns null if the mapper has no
     * TrapCode for the code or the type's id for std is -1. The varbinds begin with sysUpTime and
     * snmpTrapOID, as SNMPv2 notifications require, then the enterprise OID, then the bindings
     * from addVarBindings.
     */
    public ScopedPDU createV3Pdu(int code, RowChange trapReq, EnterpriseType std) {
        if (this.eventRegistry.toTrapType(code) == null) {
            return null;
        }
        int v3Id = this.eventRegistry.toTrapType(code).getId(std);
        // -1 marks a trap type with no id under this enterprise type.
        if (v3Id == -1) {
            return null;
        }
        ScopedPDU result = new ScopedPDU();
        result.setType(PDU.TRAP);
        // The uptime is always sent as 0 ticks, not read from the agent.
        result.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(0L)));
        // Follows the enterprise.0.specific form for an enterprise-specific trap. For example,
        // base B with id 7 gives B.0.7.
        OID snmpTrapOID = new OID(std.getEnterpriseBaseOid() + ".0." + v3Id);
        result.add(new VariableBinding(SnmpConstants.snmpTrapOID, snmpTrapOID));
        result.add(new VariableBinding(SnmpConstants.snmpTrapEnterprise, new OID(std.getEnterpriseBaseOid())));
        addVarBindings(result, code, trapReq, std);
        return result;
    }

    /**
     * Builds the SNMPv1 form of the same trap, with the same null rules as createV3Pdu. Generic
     * trap 6 is enterpriseSpecific in SNMPv1, so the mapper's id becomes the specific-trap number;
     * id 7 gives specific trap 7.
     */
    private PDUv1 createV1Pdu(int code, RowChange trapReq, EnterpriseType std) {
        if (this.eventRegistry.toTrapType(code) == null) {
            return null;
        }
        int v1Id = this.eventRegistry.toTrapType(code).getId(std);
        if (v1Id == -1) {
            return null;
        }
        PDUv1 result = new PDUv1();
        result.setType(PDU.V1TRAP);
        result.setEnterprise(new OID(std.getEnterpriseBaseOid()));
        result.setGenericTrap(6);
        result.setSpecificTrap(v1Id);
        // The agent address is this host's IP as reported by LocalNetworkInfo, read each time a
        // PDU is built.
        result.setAgentAddress(new IpAddress(LocalNetworkInfo.getInstance().getLocalhostIpContent()));
        addVarBindings(result, code, trapReq, std);
        return result;
    }

    /**
     * Appends the event payload to a PDU. Both callers reach it only after toTrapType(code)
     * returned non-null, so eventName and the final lookup are non-null. RFC1628 PDUs get
     * alarm-table bindings and, for test and on-battery events, extra UPS-MIB values read from
     * SnmpAgent. CPS PDUs get only the last binding. For the RFC1628 test and on-battery cases,
     * the description OID appears twice: first with 2 or 1, then with the trap id.
     */
    private void addVarBindings(PDU result, int code, RowChange trapReq, EnterpriseType std) {
        int countTrapValue;
        TrapCode eventName = this.eventRegistry.toTrapType(code);
        if (std == EnterpriseType.RFC1628) {
            // An index of 0, as in the empty row changes this class builds, attaches no alarm row.
            // Otherwise column .1 carries the index and column .2 the text.
            if (trapReq.getIndex() != 0) {
                OctetString descriptionOCT = new OctetString(trapReq.getText());
                result.add(new VariableBinding(new OID(UpsMibGroup.alarmTable.toString() + ".1"), new Integer32(trapReq.getIndex())));
                result.add(new VariableBinding(new OID(UpsMibGroup.alarmTable.toString() + ".2"), descriptionOCT));
            }
            // Event types not listed add nothing in this block.
            switch (eventName) {
                case TRAP_TEST_PASSED:
                    TestResult testResult = UpsMibGroup.TestResult.STD_TEST_RESULT_NONE;
                    result.add(new VariableBinding(UpsMibGroup.testId, SnmpAgent.getInstance().getUpsId()));
                    result.add(new VariableBinding(UpsMibGroup.testSpinLock, SnmpAgent.getInstance().getUpsUnsignedValue()));
                    // Code 17 maps to done-with-error and 18 to done-pass. Any other code leaves
                    // NONE, and the summary is sent as that enum's ordinal.
                    if (code == 17) {
                        testResult = UpsMibGroup.TestResult.STD_TEST_RESULT_DONE_ERROR;
                    } else if (code == 18) {
                        testResult = UpsMibGroup.TestResult.STD_TEST_RESULT_DONE_PASS;
                    }
                    result.add(new VariableBinding(UpsMibGroup.testResultsSummary, new Integer32(testResult.ordinal())));
                    result.add(new VariableBinding(UpsMibGroup.testResultsDetail, SnmpAgent.getInstance().getUpsOctetString()));
                    result.add(new VariableBinding(UpsMibGroup.testStartTime, SnmpAgent.getInstance().getUpsTimeTicks()));
                    result.add(new VariableBinding(UpsMibGroup.testElapsedTime, SnmpAgent.getInstance().getUpsLastChange()));
                    countTrapValue = 2;
                    result.add(new VariableBinding(new OID(std.getTrapEventDescriptionOid()), new Integer32(countTrapValue)));
                    break;
                case TRAP_TEST_FAILED:
                    TestResult testResult2 = UpsMibGroup.TestResult.STD_TEST_RESULT_NONE;
                    result.add(new VariableBinding(UpsMibGroup.testId, SnmpAgent.getInstance().getUpsId()));
                    result.add(new VariableBinding(UpsMibGroup.testSpinLock, SnmpAgent.getInstance().getUpsUnsignedValue()));
                    // Same mapping from code to result as the passed case.
                    if (code == 17) {
                        testResult2 = UpsMibGroup.TestResult.STD_TEST_RESULT_DONE_ERROR;
                    } else if (code == 18) {
                        testResult2 = UpsMibGroup.TestResult.STD_TEST_RESULT_DONE_PASS;
                    }
                    result.add(new VariableBinding(UpsMibGroup.testResultsSummary, new Integer32(testResult2.ordinal())));
                    result.add(new VariableBinding(UpsMibGroup.testResultsDetail, SnmpAgent.getInstance().getUpsOctetString()));
                    result.add(new VariableBinding(UpsMibGroup.testStartTime, SnmpAgent.getInstance().getUpsTimeTicks()));
                    result.add(new VariableBinding(UpsMibGroup.testElapsedTime, SnmpAgent.getInstance().getUpsLastChange()));
                    int countTrapValue2 = 2;
                    result.add(new VariableBinding(new OID(std.getTrapEventDescriptionOid()), new Integer32(countTrapValue2)));
                    break;
                case TRAP_ON_BATTERY:
                    // These two values come from SnmpAgent getters at build time, so they reflect
                    // the agent's state when the PDU is created.
                    result.add(new VariableBinding(UpsMibGroup.secondsOnBattery, SnmpAgent.getInstance().getUpsUptimeSeconds()));
                    result.add(new VariableBinding(UpsMibGroup.estimatedMinutes, SnmpAgent.getInstance().getUpsRawTime()));
                    countTrapValue = 1;
                    result.add(new VariableBinding(new OID(std.getTrapEventDescriptionOid()), new Integer32(countTrapValue)));
                    break;
            }
        }
        // Repeats the mapper lookup. This is the same id used as the specific trap or the trap OID
        // suffix, bound for every PDU and enterprise type.
        int countTrapValue3 = this.eventRegistry.toTrapType(code).getId(std);
        result.add(new VariableBinding(new OID(std.getTrapEventDescriptionOid()), new Integer32(countTrapValue3)));
    }

    /**
     * Builds every SNMPv1 PDU for one event: first a CPS PDU with an empty row change, then one
     * RFC1628 PDU per row change, in list order. The list size is always trapReq.size() + 1, with
     * null entries where createV1Pdu found no trap. For example, the two row changes from
     * buildEvents(5) give three PDUs.
     */
    public ArrayList<PDUv1> createV1Pdus(ArrayList<RowChange> trapReq, int code) {
        ArrayList<PDUv1> pdus = new ArrayList<>();
        PDUv1 countPDU = createV1Pdu(code, new RowChange(RowOperation.Add, 0, ""), EnterpriseType.CPS);
        pdus.add(countPDU);
        for (RowChange trapRequest : trapReq) {
            PDUv1 pdu = createV1Pdu(code, trapRequest, EnterpriseType.RFC1628);
            pdus.add(pdu);
        }
        return pdus;
    }

    /**
     * Same layout as createV1Pdus. Each PDU is wrapped in a PduContext together with the
     * enterprise type it was built for, and null PDUs are wrapped too.
     */
    public ArrayList<PduContext> createV3Pdus(ArrayList<RowChange> trapReq, int code) {
        ArrayList<PduContext> pdus = new ArrayList<>();
        ScopedPDU countPDU = createV3Pdu(code, new RowChange(RowOperation.Add, 0, ""), EnterpriseType.CPS);
        pdus.add(new PduContext(EnterpriseType.CPS, countPDU));
        for (RowChange trapRequest : trapReq) {
            ScopedPDU pdu = createV3Pdu(code, trapRequest, EnterpriseType.RFC1628);
            pdus.add(new PduContext(EnterpriseType.RFC1628, pdu));
        }
        return pdus;
    }
}
