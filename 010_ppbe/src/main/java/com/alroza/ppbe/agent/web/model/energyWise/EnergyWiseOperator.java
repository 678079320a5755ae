/*
 * Bridges the stored EnergyWise configuration and the web layer. It fetches Spring services
 * through SpringUtilAgent, copies the single stored settings record and each stored child record
 * into web data objects, and writes edited values back. Applying settings saves the record first
 * and then drives the EndpointAgentManager singleton, which opens, reopens or closes the
 * connection, or stops and restarts its server, depending on which stored values changed. Editing
 * a child saves it and then reports it to the same manager. The methods keep no state of their
 * own, and every call rereads the database.
 */
package com.alroza.ppbe.agent.web.model.energyWise;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.endpoint.EndpointAgentManager;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergywise;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergywiseChild;
import com.alroza.ppbe.agent.database.service.DbEnergywiseChildService;
import com.alroza.ppbe.agent.database.service.DbEnergywiseService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.List;

public class EnergyWiseOperator extends OperatorBase {

    /**
     * Builds the settings view from the stored record plus the live self-test communication state;
     * the record is dereferenced without a check, so it must exist.
     */
    public EnergyWiseSettingsData composeEnergyWiseSettingsData() {
        EnergyWiseSettingsData energyWiseSettingsData = new EnergyWiseSettingsData();
        DbEnergywiseService dbEnergywiseService = SpringUtilAgent.getBean(DbEnergywiseService.class);
        boolean establishedComm = false;
        DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();
	    // establishedComm mirrors whether the device self-test reports communication as
	    // established at this moment; it is not a stored value.
	    if(AgentController.getInstance().getDeviceContext().getSelfTest().getCommunicationState().getEstablished().value()) {
            establishedComm = true;
        }

        energyWiseSettingsData.setEstablishedComm(establishedComm);
        energyWiseSettingsData.setSharedSecretEnable(dbEnergywise.isSharedSecreteEnable());
        energyWiseSettingsData.setStartService(dbEnergywise.isStartService());
        energyWiseSettingsData.setOffStateCacheEnable(dbEnergywise.isOffstateEnable());
        energyWiseSettingsData.setSdkVersion(dbEnergywise.getSdkVersion());

        energyWiseSettingsData.setSecret(dbEnergywise.getSecret());
        energyWiseSettingsData.setDomain(dbEnergywise.getDomain());
        energyWiseSettingsData.setPort(dbEnergywise.getPort());
        // The endpoint port is filled only when the service is marked started; otherwise it keeps
        // the int default of 0.
        if (dbEnergywise.isStartService()) {
            energyWiseSettingsData.setEndpointPort(dbEnergywise.getConnectionPort());
        }

        return energyWiseSettingsData;
    }

    /**
     * Maps every stored child to a web row, in the order the service returns them; an empty store
     * gives an empty list, never null.
     */
    public List<EnergyWiseChildrenData> composeEnergyWiseChildrenData() {
        List<EnergyWiseChildrenData> energyWiseChildrenDataList = new ArrayList<>();
        for (DbEnergywiseChild dbEnergywiseChild : SpringUtilAgent.getBean(DbEnergywiseChildService.class).getDbEnergywiseChilds()) {
            EnergyWiseChildrenData energyWiseChildrenData = new EnergyWiseChildrenData();
            // The stored index is narrowed to int here and widened back to long in
            // editEnergyWiseChildrenData to look the child up again.
            energyWiseChildrenData.setIndex(dbEnergywiseChild.getIndex().intValue());
            energyWiseChildrenData.setName(dbEnergywiseChild.getName());
            energyWiseChildrenData.setKeywords(dbEnergywiseChild.getKeywords());
            energyWiseChildrenData.setRoles(dbEnergywiseChild.getRoles());
            energyWiseChildrenData.setType(dbEnergywiseChild.getType());
            energyWiseChildrenData.setImportance(dbEnergywiseChild.getImportance());
            energyWiseChildrenDataList.add(energyWiseChildrenData);
        }

        return energyWiseChildrenDataList;
    }

    /**
     * Requires non-null domain and secret, because equalsIgnoreCase is called on them. The domain
     * is compared ignoring case, so a change in its case alone is neither saved nor triggers a
     * reconnect.
     */
    public void applyEnergyWiseSettingsData(EnergyWiseSettingsData energyWiseSettingsData) {
        boolean needRestart = false;
        boolean startPresent = energyWiseSettingsData.isStartService();
        boolean openChannel = false;
        DbEnergywiseService dbEnergywiseService = SpringUtilAgent.getBean(DbEnergywiseService.class);
        DbEnergywise        dbEnergywise        = dbEnergywiseService.getDbEnergywise();

        // Snapshot the stored values before any setter runs, so each comparison below sees the old
        // value even after the record has been updated.
        String domain = dbEnergywise.getDomain();
        String secret = dbEnergywise.getSecret();
        int port = dbEnergywise.getPort();
        boolean offEnable = dbEnergywise.isOffstateEnable();
        boolean secretEnable = dbEnergywise.isSharedSecreteEnable();
        if (!energyWiseSettingsData.getDomain().equalsIgnoreCase(domain)) {
            needRestart = true;
            dbEnergywise.setDomain(energyWiseSettingsData.getDomain());

        }
        if (!energyWiseSettingsData.getSecret().equals(secret)) {
            needRestart = true;
            dbEnergywise.setSecret(energyWiseSettingsData.getSecret());
        }
        if (energyWiseSettingsData.getPort() != port) {
            needRestart = true;
            dbEnergywise.setPort(energyWiseSettingsData.getPort());
        }

        // The off-state cache flag is saved and passed to the manager's verbose setting at once,
        // without setting needRestart, so changing it alone never reconnects.
        if (energyWiseSettingsData.isOffStateCacheEnable() != offEnable) {
            dbEnergywise.setOffstateEnable(energyWiseSettingsData.isOffStateCacheEnable());

            EndpointAgentManager.getInstance().setVerbose(energyWiseSettingsData.isOffStateCacheEnable());
        }
        if (energyWiseSettingsData.isSharedSecretEnable() != secretEnable) {
            needRestart = true;
            dbEnergywise.setSharedSecreteEnable(energyWiseSettingsData.isSharedSecretEnable());
        }

        // decide restart service based on the field modified.
        startPresent = dbEnergywise.isStartService();
        dbEnergywise.setStartService(energyWiseSettingsData.isStartService());
        // Saving happens before any connection work, so the new values are already stored even if
        // a later manager call throws.
        dbEnergywiseService.save(dbEnergywise);

        // start or stop the service when its state changed;
        // otherwise reconnect when the connection settings changed.
        if (energyWiseSettingsData.isStartService() != startPresent) {
            // Example: stored false and requested true starts the service here; stored true and
            // requested true with a new port skips this branch, and the needRestart branch
            // reconnects instead.
            if (energyWiseSettingsData.isStartService()) {
                int ret = EndpointAgentManager.getInstance().openConnection(
                        energyWiseSettingsData.getDomain(), energyWiseSettingsData.getSecret(),
                        energyWiseSettingsData.getPort());
                // A return of 1 from openConnection triggers one full restart: the server is
                // stopped, the thread waits 500 ms, the server is started and the connection is
                // opened once more.
                if (ret == 1) {
                    // stop server and start again
                    EndpointAgentManager.getInstance().stopServer();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        Logger.println(e);
                    }
                    EndpointAgentManager.getInstance().start();
                    EndpointAgentManager.getInstance().openConnection(
                            energyWiseSettingsData.getDomain(), energyWiseSettingsData.getSecret(),
                            energyWiseSettingsData.getPort());
                }
            }
            else {
                // stop the service
                EndpointAgentManager.getInstance().closeConnection(
                        energyWiseSettingsData.isOffStateCacheEnable());
                // Stopping closes the connection first, passing the new off-state cache flag, and
                // only then stops the server.
                EndpointAgentManager.getInstance().stopServer();
            }
        }
        else if(needRestart && energyWiseSettingsData.isStartService()) {
            // Reconnect with the new domain, secret and port; this close always passes false,
            // unlike the stop path, which passes the off-state flag.
            EndpointAgentManager.getInstance().closeConnection(false);
            EndpointAgentManager.getInstance().openConnection(
                    energyWiseSettingsData.getDomain(), energyWiseSettingsData.getSecret(),
                    energyWiseSettingsData.getPort());
        }
    }

    public void editEnergyWiseChildrenData(EnergyWiseChildrenData energyWiseChildrenData) {
        DbEnergywiseChildService  dbEnergywiseChildService = SpringUtilAgent.getBean(DbEnergywiseChildService.class);
        // The index must name an existing child, since the looked-up record is used without a null
        // check.
        DbEnergywiseChild dbEnergywiseChild = dbEnergywiseChildService.getDbEnergywiseChild((long)energyWiseChildrenData.getIndex());
        dbEnergywiseChild.setName(energyWiseChildrenData.getName());
        dbEnergywiseChild.setRoles(energyWiseChildrenData.getRoles());
        dbEnergywiseChild.setKeywords(energyWiseChildrenData.getKeywords());
        dbEnergywiseChild.setType(energyWiseChildrenData.getType());
        dbEnergywiseChild.setImportance(energyWiseChildrenData.getImportance());

        // Save before reporting so the manager is told about the values now stored.
        dbEnergywiseChildService.save(dbEnergywiseChild);

        EndpointAgentManager.getInstance().reportChild(dbEnergywiseChild);
    }

}
