/*
 * Runs one keepalive exchange with a client node through RmcKeepaliveInvoker and decides whether
 * the node is accepted for the given outlet selection. On acceptance it stores the Keepalive on
 * the node, marks the node online and writes the node's device type into outletSelection. On
 * failure it writes 0 there instead. In remote mode, a failure marks the node's entry in the
 * maintainer's sessionsById map as FAILED, creating the entry if absent, and increments it. Local
 * mode never touches that map.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

import java.util.List;

public class KeepaliveTaskHandler
{
    /**
     * Supplies the config handed to the invoker and the sessionsById map that remote failures
     * update.
     */
    private PowerSystemMaintainer maintainer;
    
    public KeepaliveTaskHandler(PowerSystemMaintainer psm)
    {
        this.maintainer = psm;
    }

    public boolean check(ClientNode clientNode, List<RegisterResult> unrecoverables, StringBuffer sb, OutletSelection outletSelection)
    {
    	// The remote path does not forward sb to the invoker, so no error text is ever appended to
    	// it here.
    	return checkInternal(clientNode, unrecoverables, sb, outletSelection, false);
    }

    public boolean checkLocal(ClientNode clientNode, List<RegisterResult> unrecoverables, StringBuffer sb, OutletSelection outletSelection)
    {
        return checkInternal(clientNode, unrecoverables, sb, outletSelection, true);
    }
    
    private boolean checkInternal(ClientNode clientNode, List<RegisterResult> unrecoverables, StringBuffer sb, OutletSelection outletSelection, boolean checkLocal)
    {
        // A null selection returns false before any network call, leaving the node and the session
        // map unchanged.
        if (outletSelection == null)
        {
            return false;
        }

        Keepalive keepAlive = null;
        
        if (checkLocal)
            keepAlive = new RmcKeepaliveInvoker().processLocal(clientNode, maintainer.config, unrecoverables, sb);
        else
            keepAlive = new RmcKeepaliveInvoker().process(clientNode, maintainer.config, unrecoverables, null);
        
        short deviceType = clientNode.getDeviceType();
        // deviceType is read after the invoker ran, so on a verified reply it is the type the
        // invoker derived from the agent type. Local mode skips the outlet-id membership test.
        if (keepAlive != null && (outletSelection.getOutletIds().contains(deviceType) || checkLocal))
        {
            clientNode.setKeepalive(keepAlive);
            clientNode.setOnline(true);
            // The node stays marked online even when its type is unsupported; only the outlet id
            // is cleared.
            if (clientNode.isTypeSupported(deviceType) || checkLocal)
            {
                outletSelection.setOutletId(deviceType);
                return true;
            }
            else
            {
                outletSelection.setOutletId((short) 0);
                return false;
            }
        }
        else
        {
        	if (!checkLocal)
        	{
	            RegisterState state = maintainer.sessionsById.get(clientNode.getId());
	            if (state != null)
	            {
	                state.status = RegisterState.RegisterStatus.FAILED;
	            }
	            else
	            {
	                state = new RegisterState();
	                state.status = RegisterState.RegisterStatus.FAILED;
	                maintainer.sessionsById.put(clientNode.getId(), state);
	            }
	            
	            // Runs for both an existing and a newly created state.
	            state.increment();
        	}
        }
        outletSelection.setOutletId((short) 0);
        return false;
    }
}
