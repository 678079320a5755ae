/*
 * Represents a power supply with an order id, an availability flag and three outlets that are
 * created up front and never replaced. Outlet 1 starts available, and outlets 2 and 3 do not. The
 * lookups and queries check the outlets in the order 1, 2, 3 and return on the first match.
 */
package com.alroza.ppbe.slave.core.device;

import com.alroza.ppbe.core.power.PowerUnit;
import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.awarer.IntValue;

import java.util.ArrayList;

public class PowerSupply implements PowerUnit {
    private final IntValue id;
    private BoolValue available;
    private Outlet2 firstOutlet;
    private Outlet2 secondOutlet;
    private Outlet2 thirdOutlet;
    
    /**
     * The supply id is passed to every outlet as its power supply order; the supply itself starts
     * unavailable.
     */
    public PowerSupply(final int id) {
        this.id = new IntValue();
        this.id.setValue(id);
        available = new BoolValue();
        available.setValue(false);
        
        firstOutlet = new Outlet2(id, 1);
        firstOutlet.setAvailable(true);
        secondOutlet = new Outlet2(id, 2);
        secondOutlet.setAvailable(false);
        thirdOutlet = new Outlet2(id, 3);
        thirdOutlet.setAvailable(false);
    }

    public void setAvailable(final boolean value) {
        available.setValue(value);
    }
    
    public IntValue getIdValue() {
        return this.id;
    }
    
    public boolean isAvailable() {
        return available.value();
    }

    public BoolValue getAvailableValue() {
        return available;
    }
    
    public int getPowerSupplyOrder() {
        return id.value();
    }
    
    public Outlet2 getOutlet(final int id) {
        // Numbers other than 1 to 3 fall back to the first outlet, so getOutlet(0) or getOutlet(4)
        // returns outlet 1 and never null.
        switch(id) {
        case 1:
            return firstOutlet;
        case 2:
            return secondOutlet;
        case 3:
            return thirdOutlet;
        default:
            return firstOutlet;
        }
    }
    
    public ArrayList<Outlet2> getOutlets() {
        // Builds a new list on each call, but the outlets in it are the ones this supply holds.
        ArrayList<Outlet2> retVal = new ArrayList<Outlet2>();
        retVal.add(firstOutlet);
        retVal.add(secondOutlet);
        retVal.add(thirdOutlet);
        return retVal;
    }

    public Outlet2 findOutletByAgentAddress(final String agentAddress) {
        // Null or empty returns null; otherwise it needs an exact, untrimmed match, and if two
        // outlets share an address the lower numbered one wins.
        if(agentAddress == null || agentAddress.isEmpty()) {
            return null;
        }
        // Outlet addresses may still be unset (null), so compare from the argument side.
        if(agentAddress.equals(firstOutlet.getAgentAddressValue().value())) {
            return firstOutlet;
        }
        if(agentAddress.equals(secondOutlet.getAgentAddressValue().value())) {
            return secondOutlet;
        }
        if(agentAddress.equals(thirdOutlet.getAgentAddressValue().value())) {
            return thirdOutlet;
        }
        return null;
    }

    public Outlet2 findOutletByPduId(final String Id) {
        try {
            // A null or non-numeric argument throws NumberFormatException, which the catch turns
            // into null. Every outlet's pdu id starts at 0, so "0" returns outlet 1 right after
            // construction.
            int pduId = Integer.parseInt(Id);
            if(firstOutlet.getPduIdValue() != null && firstOutlet.getPduIdValue().value() == pduId) {
                return firstOutlet;
            }
            if(secondOutlet.getPduIdValue() != null && secondOutlet.getPduIdValue().value() == pduId) {
                return secondOutlet;
            }
            if(thirdOutlet.getPduIdValue() != null && thirdOutlet.getPduIdValue().value() == pduId) {
                return thirdOutlet;
            }
            return null;
        } catch(Exception e) {
            return null;
        }
    }
 
    public boolean hasAgentType(final short agentType) {
        // Only available outlets count; the short argument is widened to int for the comparison.
        if((firstOutlet.isAvailable()
            && firstOutlet.getAgentTypeValue().value() == agentType)
            || (secondOutlet.isAvailable()
            && secondOutlet.getAgentTypeValue().value() == agentType)
            || (thirdOutlet.isAvailable()
            && thirdOutlet.getAgentTypeValue().value() == agentType)) {
            return true;
        }
        return false;
    }
    
    public boolean hasConnectType(final int connectType) {
        if((firstOutlet.isAvailable()
            && firstOutlet.getConnectTypeValue().value() == connectType)
            || (secondOutlet.isAvailable()
            && secondOutlet.getConnectTypeValue().value() == connectType)
            || (thirdOutlet.isAvailable()
            && thirdOutlet.getConnectTypeValue().value() == connectType)) {
            return true;
        }
        return false;
    }

    public boolean isFirstOutletUnconnected() {
        // True only when the supply is available, outlet 1 is available and outlet 1 has the
        // utility connect type (0); right after construction it is false because the supply starts
        // unavailable.
        if(available.value() && firstOutlet.isAvailable()
            && firstOutlet.getConnectTypeValue().value() == Outlet2.CONNECT_TYPE_UTILITY) {
            return true;
        }
        return false;
    }
}
