package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.OidKey;
import com.alroza.ppbe.core.snmp.AtsOid;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.PowerOid;
import com.alroza.ppbe.core.snmp.enums.CpsOutletCommand;
import com.alroza.ppbe.core.snmp.enums.PowerSource;
import com.alroza.ppbe.core.team.PowerSystem;

import java.util.Map;
import java.util.Vector;

/**
 * Power source control and query.
 *
 */
public class PowerSourceControl extends OutletControl
{
    PowerSystem target;
    ConnectionSettings device;
    String address;
    ConnectionSettings.SnmpVersion protocolVersion;

    EnterpriseType productType;
    DemandListener listener;

    /**
     * -1 addresses all outlets. Any other value addresses that single outlet, and the choice also
     * selects the OID and the value table.
     */
    int outletId;
    
    private Long timeout;

    /**
     * Constructor.
     *
     * @param li
     *     The listener interface that is to receive any resultant events
     * @param local
     *     The local target specification
     * @param id
     *     The outlet ID if this is to address a particular outlet, or
     *     <code>-1</code> if it is to address all outlets
     */
    public PowerSourceControl(PowerSystem local, DemandListener li, int id)
    {
        target = local;
        device = local.getEncryption().getSystemConfig();
        listener = li;
        address = local.getAddress();

        protocolVersion = local.getEncryption().getMode();
        // A missing SNMP version falls back to V1 and a missing manufacturer to CPS, so later
        // lookups never receive null for them.
        if (null == protocolVersion)
        {
            protocolVersion = ConnectionSettings.SnmpVersion.V1;
        }

        productType = local.getEncryption().getProtocol();
        if (null == productType)
        {
            productType = EnterpriseType.CPS;
        }

        outletId = id;
        
        // Passed unchanged with every demand, including the preferred source query.
        timeout = 1000L;
    }

    /**
     * Sends the given command to this outlet, or to all outlets.
     *
     * @param cmd The control type requested
     */
    public void applyControl(OutletCommand cmd)
    {
        // The OID and the command code must come from the same branch on outletId. The all-outlet
        // OID takes AllOutletValues codes; the single-outlet OID takes OutletIndexValues codes.
        // Only single-outlet setups carry an index.
        sendSetup(getControlType(), lookupOid(cmd), (-1 != outletId));
    }

    /**
     * Sends the given command to the given outlet.
     *
     * @param cmd   The control type requested
     * @param id    The outlet ID
     * @param delay The delay passed with the command
     */
    public void sendControl(OutletCommand cmd, int id, Integer delay)
    {
        sendIndexedOutletCommand(device, target, id, cmd, listener, delay);
    }

    /**
     * Sets the ATS to prefer the power feed connected to this device.
     *
     * @param  value  The power feed the ATS is to prefer.
     */
    public void setPrimarySource(PowerSource value)
    {
        // A general attribute, so no outlet index is attached.
        sendSetup(AtsOid.ATS_SET_PRIMARY_SOURCE, value.getValue(productType), false);
    }

    /**
     * Queries the ATS module indexes and, once answered, sets the preferred
     * source on the module matching the daisy chain role.
     *
     * @param  source   The power feed to set as preferred.
     * @param  daisyChainRole  The local or PX2 index in daisy chain.
     */
    public void queryPreferredSource(PowerSource source, Integer daisyChainRole){
        // Two steps: this query reads the module index table, and its done callback then sets the
        // preferred source on the matching module. Nothing is set if no module matches.
        PreferredSourceQuery query = new PreferredSourceQuery(
            RequestType.SNMP_QUERY_DEMAND, address, protocolVersion, device, productType, listener, source, daisyChainRole, timeout);
        
        IndexedSnmpField<Integer> moduleIndex = new IndexedSnmpField<Integer>(Integer.class);
        moduleIndex.oid = PowerOid.PREFERRED_SOURCE_MODULE_INDEX;
        query.addVariable(moduleIndex);

        CoreContext.getInstance().deviceAccess.send(query, true, true, 0, 0, timeout); 
    }

    /**
     * @param id    The identifier of the MIB OID of the element being
     *        controlled
     * @param value The numerical value to which the OID is to be set
     * @param indexed
     *     <code>true</code> if this setup is for a specific outlet, or
     *     <code>false</code> if this setup is for a general attribute
     */
    private void sendSetup(OidKey id, Integer value, boolean indexed)
    {
        OutletCommandDemand demand = new OutletCommandDemand(
            RequestType.SNMP_SETUP_DEMAND, address, protocolVersion, device, productType, listener);

        SnmpVariable<Integer> si = new SnmpVariable<Integer>(Integer.class);
        si.oid = id;
        si.setValue(value);
        if (indexed)
        {
            si.index = (-1 == outletId) ? 8 : outletId;
        }
        demand.addVariable(si);

        CoreContext.getInstance().deviceAccess.send(demand, true, true, 0, 0, timeout); 
    }

    /**
     * Selects the OID to use to send the action according to whether or not
     * the outlet being controlled is an individual outlet or all outlets.
     *
     * @return The selected OID for the send
     */
    private OidKey getControlType()
    {
        if (-1 == outletId)
        {
            return AtsOid.ALL_OUTLET_CTRL;
        }
        else
        {
            return AtsOid.OUTLET_CTRL;
        }
    }

    /**
     * Selects the proper numerical code to send for the requested action
     * according to whether or not the outlet being controlled is an
     * individual outlet or all outlets.
     *
     * @param cmd The control type requested
     *
     * @return The proper numerical value for the requested action
     */
    private Integer lookupOid(OutletCommand cmd)
    {
        if (-1 == outletId)
        {
            return com.alroza.ppbe.core.snmp.enums.OutletCommand.getValue(cmd.name(), productType);
        }
        return CpsOutletCommand.getValue(cmd.name(), productType);
    }
    
    /**
     * Query whose completion sets the preferred source on the ATS module whose reported value
     * matches the daisy chain role.
     */
    class PreferredSourceQuery extends AbstractSnmpRequest
    {
        private DemandListener listener;
        private PowerSource source;
        private Integer daisyChainRole;
        private Long timeout;

        /**
         * Constructor. Allows an SNMP request to be associated with the definition
         * of the desired element to query.
         *
         * @param type     Control query type
         * @param target   Target IP or host name
         * @param version  SNMP version
         * @param spec     Target definition
         * @param dispatch Dispatcher notified on failure
         * @param dp       Device protocol
         */
        public PreferredSourceQuery(RequestType type, String target, ConnectionSettings.SnmpVersion version, ConnectionSettings spec, EnterpriseType dp, 
            DemandListener dispatch, PowerSource pSource, Integer dRole, Long demandTimeout){
            super(type, target, version, spec, dp);
            listener = dispatch;            
            source =  pSource;
            daisyChainRole = dRole;
            timeout = demandTimeout;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void done()
        {        
            IndexedSnmpField<Integer> moduleIndexOid = (IndexedSnmpField<Integer>) findVariable(PowerOid.PREFERRED_SOURCE_MODULE_INDEX);        
            // Returns without sending anything when the role, the field or its map is missing.
            if(null == daisyChainRole){
                return;
            }else if(null == moduleIndexOid){
                return;
            }else{
                Map<Integer,Integer> moduleIndexMap = moduleIndexOid.getValues();
                if(null == moduleIndexMap)
                    return;            
                for (Integer index: moduleIndexMap.keySet()) {
                    Integer value = moduleIndexMap.get(index);
                    // Role and reported value are offset by one: role 0 matches a module reporting
                    // 1. The matching key, not the value, becomes the SNMP index. Only the first
                    // match in map iteration order is set.
                    if(value.equals(daisyChainRole+1)){                        
                        OutletCommandDemand demand = new OutletCommandDemand(
                            RequestType.SNMP_SETUP_DEMAND, PowerSourceControl.this.address, PowerSourceControl.this.protocolVersion,
                            PowerSourceControl.this.device, PowerSourceControl.this.productType, PowerSourceControl.this.listener);

                        SnmpVariable<Integer> si = new SnmpVariable<Integer>(Integer.class);
                        si.oid = PowerOid.SET_PREFERRED_SOURCE;
                        si.setValue(source.getValue(PowerSourceControl.this.productType));
                        si.index = index;
                        demand.addVariable(si);

                        CoreContext.getInstance().deviceAccess.send(demand, true, true, 0, 0, timeout);   
                        break;
                    }
                }
            }
        }
        
	    /**
	     * Invokes the dispatcher's failure handler.
	     */
	    @Override
	    public void onError()
	    {
            // Failure goes to the query's own dispatcher, the same listener the outer control was
            // given.
            listener.demandFailed(this);
	    }

	    @Override
	    public void broadcast(String seq, Vector<SnmpVariable<?>> values)
	    {
            // With assertions disabled this is a no-op.
            assert false : "should use BroadcastSnmpDemand instead";
	    }
    }
}
