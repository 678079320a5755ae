/*
 * Applies an arrange request to the power equipment registry and reports the resulting record.
 * handle casts the request to Arrange. An equipment id of -1 with type PDU or ATS goes to addPdu
 * or addAts, which register a new protected device and fill the reply from its outlet record.
 * Otherwise SETUP and REMOVE go through the equipment manager's arrange. After a change the reply
 * equipment is copied from the returned record, and applyBankType derives its bank type from the
 * configured outlet layout. The outlet registry's upgrade flag is then cleared.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.EquipmentManager;
import com.alroza.ppbe.agent.core.PowerEquipment;
import com.alroza.ppbe.agent.core.ProtectedDeviceManager;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.core.json.battery.backup.load.Arrange;
import com.alroza.ppbe.agent.core.json.battery.backup.load.ArrangeSuccessful;
import com.alroza.ppbe.agent.core.json.battery.backup.load.ArrangeSuccessfulObject;
import com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGrid;
import com.alroza.ppbe.agent.core.jsonservice.PowerEquipGridBuilder;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PowerEquipArrangeHandler implements RequestHandler {
    @Override
    public Object handle(RequestContext context, Object request)
            throws RequestException {
        // get reg
        EquipmentManager mgr = AgentContext.getInstance().getAlarms();

        // The cast throws ClassCastException if any other request type reaches this handler.
        Arrange a = (Arrange) request;

        // successful is wrapped before it is filled, and every return path hands back this same
        // wrapper, so later setters on successful still reach the caller.
        ArrangeSuccessful successful = new ArrangeSuccessful();
        ArrangeSuccessfulObject sucessfulObject = new ArrangeSuccessfulObject();
        sucessfulObject.setArrangeSuccessful(successful);

        PowerEquipGrid.Equipment e = a.getEquipment();

        // an id of -1 means a new PDU or ATS is added
        if (e.getId() == -1 && e.getType() == PowerEquipGrid.Type.PDU) {
            // addPdu writes its result into successful itself and throws RequestException on
            // failure, so the wrapper can be returned as is.
            addPdu(e, successful);
            return sucessfulObject;
        } else if (e.getId() == -1 && e.getType() == PowerEquipGrid.Type.ATS) {
            addAts(e, successful);
            return sucessfulObject;
        }
        // r carries the equipment as received and is used only by SETUP; REMOVE builds its own
        // record after clearing the available flag.
        PowerEquipment r = new PowerEquipment(a.getEquipment());
        PowerEquipment change = null;

        // SETUP and REMOVE both go to mgr.arrange; REMOVE sends the record unassigned, which
        // removes it. Any other action returns the empty success object without touching the
        // registry.
        switch (a.getAction()) {
        case SETUP:
            change = mgr.arrange(r, successful);
            break;
        case REMOVE:
            // The flag is cleared on the request's own equipment object, so e also reads as
            // unavailable from here on.
            e.setAvailable(false);
            change = mgr.arrange(new PowerEquipment(e), successful);
            break;
        default:
            return sucessfulObject;
        }

        // The reply record is attached even when change is null, so the caller then gets an empty
        // equipment entry rather than none.
        PowerEquipGrid.Equipment equipment = new PowerEquipGrid.Equipment();
        successful.setEquipment(equipment);

        if (change != null) {
            equipment.setAvailable(change.isAvailable());
            equipment.setId(change.getEquipmentId());
            equipment.setOutletId(change.getOutletId());
            equipment.setName(change.getName());
            equipment.setLocation(change.getLocation());
            equipment.setContact(change.getContact());
            equipment.setAddress(change.getAddress());
            equipment.setPduAddress(change.getPduAddress());

            // applyBankType matches on the outlet id, so it must run after setOutletId above.
            applyBankType(equipment);

            switch (change.getType()) {

            case AGENT:
                equipment.setType(PowerEquipGrid.Type.AGENT);
                break;
            case CLIENT:
                equipment.setType(PowerEquipGrid.Type.CLIENT);
                break;
            case PDU: {
                // Only PDU records look up the protected device by refId. When no device is found,
                // stable is false and model name and outlet size stay unset.
                DbProtectedDevice pd = AgentContext.getInstance().getOutletRegistry().findDeviceById(change.getRefId());
                equipment.setStable(pd != null && pd.isStable());
                equipment.setType(PowerEquipGrid.Type.PDU);
                if (pd != null) {
                    equipment.setModelName(pd.getModelName());
                    equipment.setOutletSize(pd.getOutletSize());
                }
            }
                break;
            case EQUIPMENT:
                equipment.setType(PowerEquipGrid.Type.EQUIPMENT);
                break;
            default:
                // Any record type not listed above is reported as EMPTY.
                equipment.setType(PowerEquipGrid.Type.EMPTY);
                break;
            }

            // set upgrade to be false
            clearOutletUpgradeFlag();
        }

        return sucessfulObject;
    }

    /**
     * Numbers NCL banks in the order they first appear and reports whether the NCL outlets span
     * more than one bank. Non-NCL outlets are skipped. The first NCL outlet's bank gets size+1,
     * and each later change of bank between consecutive NCL outlets sets hasSecondBank and numbers
     * the bank if it is new. Example: NCL banks 5, 5, 7, 5 on an empty map give {5→1, 7→2} and
     * true.
     */
    private boolean assignBankNumbers(
            ConcurrentHashMap<Integer, Integer> bankMap,
            List<Outlet> outlets) {

        // A lastBank of 0 marks that no NCL outlet has been seen yet.
        int lastBank = 0;
        boolean hasSecondBank = false;

        for (Outlet outlet : outlets) {
            if (outlet.isNcl()) {
                if (lastBank == 0) {
                    lastBank = outlet.getBank();
                    int size = bankMap.size();
                    bankMap.put(lastBank, size + 1);
                } else if (lastBank != outlet.getBank()) {
                    hasSecondBank = true;
                    lastBank = outlet.getBank();
                    if (!bankMap.containsKey(lastBank)) {
                        int size = bankMap.size();
                        bankMap.put(lastBank, size + 1);
                    }
                }
            }
        }
        return hasSecondBank;
    }

    /**
     * Clears the upgrade flag in the preferences and removes the flag file (the PDU manager's own
     * clearing, which does both).
     */
    private void clearOutletUpgradeFlag() {
        AgentContext.getInstance().getOutletRegistry().clearOutletUpgradeFlag();
    }

    /**
     * Finds the layout outlet whose id equals the equipment's outlet id. Surge-only gives SURGE;
     * NCL gives NCL plus a bank number only when the layout has more than one NCL bank; anything
     * else gives CL. With no layout the type is CL, and if no outlet matches no bank type is set.
     * Example: NCL outlets on banks 5 and 7 and equipment on a bank-7 outlet give NCL with number
     * 2.
     */
    private void applyBankType(PowerEquipGrid.Equipment equipment) {
        if (AgentContext.getInstance().getProperties().getLayout() != null) {
            List<Outlet> allOutlets = AgentContext.getInstance().getProperties()
                    .getLayout().getOutlet();
            ConcurrentHashMap<Integer, Integer> bankMap = new ConcurrentHashMap<Integer, Integer>();
            boolean hasSecondBank = assignBankNumbers(bankMap, allOutlets);

            for (Outlet outlet : allOutlets) {

                if (outlet.getId() == equipment.getOutletId()) {

                    // Surge-only is tested first, so an outlet flagged both surge-only and NCL is
                    // reported as SURGE.
                    if (outlet.isSurgeOnly()) {
                        equipment.setBankType(PowerEquipGrid.BankType.SURGE);
                    } else if (outlet.isNcl()) {
                        equipment.setBankType(PowerEquipGrid.BankType.NCL);
                        if (hasSecondBank) {
                            equipment.setBankTypeNumber(bankMap.get(outlet
                                    .getBank()));
                        }
                    } else {
                        equipment.setBankType(PowerEquipGrid.BankType.CL);
                    }
                    break;
                }
            }
        } else {
            equipment.setBankType(PowerEquipGrid.BankType.CL);
        }
    }

    /**
     * Registers a new PDU. With no address, a local "Basic" device without network support is
     * built from the request fields and added to the outlet registry. With an address, a network
     * device is added with type code 3 and source "None" and then read back by IP. The reply is
     * filled only when the equipment manager has an outlet record for the new device.
     */
    private void addPdu(PowerEquipGrid.Equipment equipment,
            ArrangeSuccessful successful) throws RequestException {

        EquipmentManager mgr = AgentContext.getInstance().getAlarms();
        PowerEquipment change = null;

        DbProtectedDevice pdu = null;
        if (equipment.getAddress() == null || equipment.getAddress().equals("")) {
            // add "Default" PDU
            pdu = new DbProtectedDevice();
            pdu.setType("Basic");
            pdu.setNetworkSupport(false);
            pdu.setName(equipment.getName());
            pdu.setOutlet(equipment.getOutletId());
            pdu.setLost(false);
            pdu.setOutletSize(equipment.getOutletSize());
            if (equipment.getModelName() != null)
                pdu.setModelName(equipment.getModelName());
            AgentContext.getInstance().getOutletRegistry().addDevice(pdu, false);
        } else {
            ProtectedDeviceManager mgr2 = AgentContext.getInstance().getOutletRegistry();

            // reject a duplicated IP address
            if (mgr2.findDeviceByIp(equipment.getAddress()) != null
                    && mgr.findByAddress(equipment.getAddress()) != null) {
                throw new RequestException(
                        49,
                        "The PDU IP address is duplicated.");
            }

            mgr2.addNetworkDevice(equipment.getAddress(), equipment.getOutletId(),
                    (short) 3, "None");
            // The device is read back after the add, so if nothing is found under that IP pdu
            // stays null and error 48 follows.
            pdu = mgr2.findDeviceByIp(equipment.getAddress());
        }

        if (pdu != null) {
            pdu.setLost(false);
            // If no outlet record exists for the device id, successful is left without equipment
            // and the method returns normally.
            change = mgr.findOutlet(pdu.getId());
        } else {
            throw new RequestException(
                    48,
                    "The PDU modification failed.");
        }

        if (change != null) {
            PowerEquipGrid.Equipment res = new PowerEquipGrid.Equipment();

            res.setAvailable(change.isAvailable());
            res.setId(change.getEquipmentId());
            res.setOutletId(change.getOutletId());
            res.setName(change.getName());
            res.setLocation(change.getLocation());
            res.setContact(change.getContact());
            res.setAddress(change.getAddress());
            res.setPduAddress(change.getPduAddress());

            DbProtectedDevice pd = AgentContext.getInstance().getOutletRegistry().findDeviceById(change.getRefId());
            res.setType(PowerEquipGrid.Type.PDU);

            if (pd != null) {
                res.setModelName(pd.getModelName());
                res.setOutletSize(pd.getOutletSize());
            }
            // Stability comes from pdu, the device just added, not from pd, which is looked up by
            // refId.
            res.setStable(pdu != null && pdu.isStable());
            applyBankType(res);
            PowerEquipGridBuilder builder = new PowerEquipGridBuilder();
            // successful's equipment list is passed to the builder twice, first with id 0 and then
            // with the new record's equipment id.
            builder.addEquipments(0, successful.getEquipments());
            builder.addEquipments(change.getEquipmentId(), successful.getEquipments());

            successful.setEquipment(res);
            clearOutletUpgradeFlag();
        }

    }

    /**
     * Registers a new ATS the same way addPdu does, with these differences: an address is required
     * (error 48 without one), a duplicate address gives error 51, the device type code is 4, and
     * the connect source comes from the request. The reply also carries the connect source stored
     * on the device.
     */
    private void addAts(PowerEquipGrid.Equipment equipment,
            ArrangeSuccessful successful) throws RequestException {

        EquipmentManager mgr = AgentContext.getInstance().getAlarms();
        PowerEquipment change = null;

        DbProtectedDevice pdu = null;
        if (equipment.getAddress() == null || equipment.getAddress().equals("")) {
            throw new RequestException(
                    48,
                    "The PDU modification failed.");
        } else {
            ProtectedDeviceManager mgr2 = AgentContext.getInstance().getOutletRegistry();

            // reject a duplicated IP address
            if (mgr2.findDeviceByIp(equipment.getAddress()) != null
                    && mgr.findByAddress(equipment.getAddress()) != null) {
                throw new RequestException(
                        51,
                        "The ATS IP address is duplicated.");
            }

            // Set Source A as default.
            String connectSource = "Source_A";
            // A null source, or one that is neither Source_A nor Source_B, keeps the Source_A
            // default.
            if (equipment.getConnectSource() != null) {
                if (equipment.getConnectSource() == PowerEquipGrid.Source.Source_A) {
                    connectSource = "Source_A";
                } else if (equipment.getConnectSource() == PowerEquipGrid.Source.Source_B) {
                    connectSource = "Source_B";
                }
            }
            mgr2.addNetworkDevice(equipment.getAddress(), equipment.getOutletId(),
                    (short) 4, connectSource);
            pdu = mgr2.findDeviceByIp(equipment.getAddress());

            if (pdu != null) {
                pdu.setLost(false);
                change = mgr.findOutlet(pdu.getId());
            } else {
                throw new RequestException(
                        48,
                        "The PDU modification failed.");
            }
        }

        if (change != null) {
            PowerEquipGrid.Equipment res = new PowerEquipGrid.Equipment();

            res.setAvailable(change.isAvailable());
            res.setId(change.getEquipmentId());
            res.setOutletId(change.getOutletId());
            res.setName(change.getName());
            res.setLocation(change.getLocation());
            res.setContact(change.getContact());
            res.setAddress(change.getAddress());
            res.setPduAddress(change.getPduAddress());

            DbProtectedDevice pd = AgentContext.getInstance().getOutletRegistry().findDeviceById(change.getRefId());
            res.setType(PowerEquipGrid.Type.ATS);

            if (pd != null) {
                res.setModelName(pd.getModelName());
                res.setOutletSize(pd.getOutletSize());
                // The reply source is converted from the string stored on the device, not copied
                // from the request.
                res.setConnectSource(PowerEquipGrid.Source.fromValue(pd.getConnectedSource()));
            }
            res.setStable(pdu != null && pdu.isStable());
            applyBankType(res);
            PowerEquipGridBuilder builder = new PowerEquipGridBuilder();
            builder.addEquipments(0, successful.getEquipments());
            builder.addEquipments(change.getEquipmentId(), successful.getEquipments());

            successful.setEquipment(res);
            clearOutletUpgradeFlag();
        }

    }
}
