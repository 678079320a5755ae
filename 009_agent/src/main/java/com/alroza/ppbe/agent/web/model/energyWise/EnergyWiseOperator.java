/*
 * Copies the stored EnergyWise settings record and child records into web data objects, and writes
 * edits back. The compose methods fetch records through Spring-looked-up services and copy their
 * fields across. applyEnergyWiseSettingsData compares incoming settings with the stored record,
 * saves it, then opens, closes or restarts the connection through the EndpointAgentHost singleton.
 * editEnergyWiseChildrenData updates one child by index, saves it and pushes it to the same host.
 */
package com.alroza.ppbe.agent.web.model.energyWise;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.endpoint.EndpointAgentHost;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergywise;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergywiseChild;
import com.alroza.ppbe.agent.database.service.DbEnergywiseChildService;
import com.alroza.ppbe.agent.database.service.DbEnergywiseService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EnergyWiseOperator extends OperatorBase
{
	public EnergyWiseSettingsData composeEnergyWiseSettingsData()
	{
	    EnergyWiseSettingsData energyWiseSettingsData = new EnergyWiseSettingsData();
        DbEnergywise s = SpringUtilAgent.getBean(DbEnergywiseService.class).getDbEnergywise();
        // The established-communication state comes from the agent's live configuration store, not
        // from the database record like the other fields.
        energyWiseSettingsData.setEstablishedComm(AgentController.getInstance().getConfigStore().getEnergyWiseConfig().getCommState().getEstablishedComm().value());
        energyWiseSettingsData.setSharedSecretEnable(s.isSharedSecreteEnable());
        energyWiseSettingsData.setStartService(s.isStartService());
        energyWiseSettingsData.setOffStateCacheEnable(s.isOffstateEnable());
        energyWiseSettingsData.setSdkVersion(s.getSdkVersion());
        energyWiseSettingsData.setSecret(s.getSecret());
        energyWiseSettingsData.setDomain(s.getDomain());
        energyWiseSettingsData.setPort(s.getPort());
        // The endpoint port is set only while the service is started; otherwise the result's
        // endpoint port is left as constructed.
        if(s.isStartService())
        	energyWiseSettingsData.setEndpointPort(s.getConnectionPort());

        
        return energyWiseSettingsData;
	}

	public List<EnergyWiseChildrenData> composeEnergyWiseChildrenData()
	{
	    List<EnergyWiseChildrenData> children = new ArrayList<EnergyWiseChildrenData>();
		List<DbEnergywiseChild> dbEnergywiseChildren = SpringUtilAgent.getBean(DbEnergywiseChildService.class).getDbEnergywiseChilds();
		Iterator<DbEnergywiseChild> it_child = dbEnergywiseChildren.iterator();
		while(it_child.hasNext())
		{
		    EnergyWiseChildrenData energyWiseChildrenData = new EnergyWiseChildrenData();
			DbEnergywiseChild thisChild = it_child.next();
			// The stored index is narrowed to int here, and editEnergyWiseChildrenData widens it
			// back to long for the lookup.
			energyWiseChildrenData.setIndex(thisChild.getIndex().intValue());
			energyWiseChildrenData.setName(thisChild.getName());
			energyWiseChildrenData.setKeywords(thisChild.getKeywords());
			energyWiseChildrenData.setRoles(thisChild.getRoles());
			energyWiseChildrenData.setType(thisChild.getType());
			energyWiseChildrenData.setImportance(thisChild.getImportance());
	        children.add(energyWiseChildrenData);
		}
		return children;
	}


	public void applyEnergyWiseSettingsData(EnergyWiseSettingsData energyWiseSettingsData)
	{
		// needRestart is set by a change to domain, secret, port or the shared-secret flag; an
		// off-state cache change is applied directly and does not count.
		boolean needRestart = false;
		boolean isStartServiceChanged = false;
        boolean powerStateChanged = false;
		boolean startService = energyWiseSettingsData.isStartService();
		boolean offStateCacheEnable = false;
		String serviceDomain = "";
		String secret = "";
		// These starting values are replaced from the stored record before any comparison.
		int port = 43440;
		
		DbEnergywiseService dbEnergywiseService = SpringUtilAgent.getBean(DbEnergywiseService.class);
		DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();
		
		serviceDomain = dbEnergywise.getDomain();
		secret = dbEnergywise.getSecret();
		port = dbEnergywise.getPort();
		offStateCacheEnable = dbEnergywise.isOffstateEnable();
		boolean secretEnable = dbEnergywise.isSharedSecreteEnable();
		
		// Domain is compared ignoring case, so a change in letter case alone is neither saved
		// nor counted as a restart reason; the secret is compared exactly. A null incoming value
		// would throw.
		if(!energyWiseSettingsData.getDomain().equalsIgnoreCase(serviceDomain))
		{
			
			needRestart = true;
			dbEnergywise.setDomain(energyWiseSettingsData.getDomain());
		}
		if(!energyWiseSettingsData.getSecret().equals(secret))
        {
            
            needRestart = true;
            dbEnergywise.setSecret(energyWiseSettingsData.getSecret());
        }
		if(energyWiseSettingsData.getPort() != port)
        {
            
            needRestart = true;
            dbEnergywise.setPort(energyWiseSettingsData.getPort());
        }
		
		if(energyWiseSettingsData.isOffStateCacheEnable() != offStateCacheEnable)
		{

			dbEnergywise.setOffstateEnable(energyWiseSettingsData.isOffStateCacheEnable());
			// The off-state cache change takes effect immediately on the host, with no connection
			// restart.
			EndpointAgentHost.getInstance().setAgentEnabled(energyWiseSettingsData.isOffStateCacheEnable());
		}

        if(energyWiseSettingsData.isSharedSecretEnable() != secretEnable)
        {

            needRestart = true;
            dbEnergywise.setSharedSecreteEnable(energyWiseSettingsData.isSharedSecretEnable());
        }

		// Despite its name, this holds the previously stored start flag; it must be read before
		// the next line overwrites it, or the later comparison would always find no change.
		isStartServiceChanged = dbEnergywise.isStartService();
		dbEnergywise.setStartService(energyWiseSettingsData.isStartService());
		// The record is saved before any connection call, so the stored settings reflect the
		// request whatever the connection calls return.
		dbEnergywiseService.save(dbEnergywise);
		
		// Stored false and incoming true opens a connection; stored true and incoming false closes
		// it and stops listening; both true restarts only if needRestart; both false only saves.
		if(startService != isStartServiceChanged)			
		{	
			if(startService == true)
			{
				int ret = EndpointAgentHost.getInstance().openConnection(energyWiseSettingsData.getDomain(), energyWiseSettingsData.getSecret(), energyWiseSettingsData.getPort());
				// If no connection could be made, the listener is stopped, given 500 ms, started
				// again and the open is tried once more.
				if(ret == EndpointAgentHost.RESULT_NO_CONNECTION)
				{
					EndpointAgentHost.getInstance().stopListening();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					EndpointAgentHost.getInstance().start();
					EndpointAgentHost.getInstance().openConnection(energyWiseSettingsData.getDomain(), energyWiseSettingsData.getSecret(), energyWiseSettingsData.getPort());
					
				}
			}
			else
			{
				// The incoming off-state cache flag is passed to closeConnection here, whereas the
				// restart path below always passes false.
				int ret = EndpointAgentHost.getInstance().closeConnection(energyWiseSettingsData.isOffStateCacheEnable());		
				EndpointAgentHost.getInstance().stopListening();				
	            if(ret != EndpointAgentHost.RESULT_OK)
	            {
	            }	            
			}
		}
		else
		{
			if(needRestart && startService == true)
			{
				//restart the connection
				EndpointAgentHost.getInstance().closeConnection(false);
				// Reopens with the incoming values; if the domain differed only in letter case,
				// the connection uses the incoming spelling while the saved record keeps the old
				// one.
				EndpointAgentHost.getInstance().openConnection(energyWiseSettingsData.getDomain(), energyWiseSettingsData.getSecret(), energyWiseSettingsData.getPort());
			}
		}
	}
	
	public void editEnergyWiseChildrenData( EnergyWiseChildrenData energyWiseChildrenData)
	{
		DbEnergywiseChildService dbEnergywiseChildService = SpringUtilAgent.getBean(DbEnergywiseChildService.class);
		// Looks up the child by the incoming index; the record is saved first and then sent to the
		// endpoint host.
		DbEnergywiseChild dbEnergywiseChild = dbEnergywiseChildService.getDbEnergywiseChild((long)energyWiseChildrenData.getIndex());
		dbEnergywiseChild.setName(energyWiseChildrenData.getName());
		dbEnergywiseChild.setRoles(energyWiseChildrenData.getRoles());
		dbEnergywiseChild.setKeywords(energyWiseChildrenData.getKeywords());
		dbEnergywiseChild.setType(energyWiseChildrenData.getType());
		dbEnergywiseChild.setImportance(energyWiseChildrenData.getImportance());
		dbEnergywiseChildService.save(dbEnergywiseChild);
		EndpointAgentHost.getInstance().sendChild(dbEnergywiseChild);
		System.out.println(energyWiseChildrenData.getIndex());
		System.out.println(energyWiseChildrenData.getName());
		System.out.println(energyWiseChildrenData.getKeywords());
		System.out.println(energyWiseChildrenData.getRoles());
		System.out.println(energyWiseChildrenData.getType());
		System.out.println(energyWiseChildrenData.getImportance());
	}
}
