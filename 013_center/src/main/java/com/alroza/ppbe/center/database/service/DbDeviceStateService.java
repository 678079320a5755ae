package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbDeviceOutletDao;
import com.alroza.ppbe.center.database.dao.filedb.DbDeviceStateBatteryDao;
import com.alroza.ppbe.center.database.dao.filedb.DbDeviceStateDao;
import com.alroza.ppbe.center.database.dao.filedb.DbDeviceStateEnvironmentContactDao;
import com.alroza.ppbe.center.database.dao.filedb.DbDeviceStateEnvironmentDao;
import com.alroza.ppbe.center.database.dao.filedb.DbDeviceStateInputDao;
import com.alroza.ppbe.center.database.dao.filedb.DbDeviceStateOutputDao;
import com.alroza.ppbe.center.database.dao.filedb.DbDeviceStatePduStatusDao;
import com.alroza.ppbe.center.database.dao.filedb.DbDeviceStateSystemDao;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceOutlet;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceState;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateEnvironment;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateEnvironmentContact;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Reads and writes the state of each device: the state row and the input, output, battery,
 * system, PDU, environment (with its contacts) and outlet rows, all keyed by the device id.
 */
@Service
public class DbDeviceStateService {

    @Autowired
    private DbDeviceStateDao dbDeviceStateDao;
    @Autowired
    private DbDeviceStateInputDao dbDeviceStateInputDao;
    @Autowired
    private DbDeviceStateOutputDao dbDeviceStateOutputDao;
    @Autowired
    private DbDeviceStateBatteryDao dbDeviceStateBatteryDao;
    @Autowired
    private DbDeviceStateSystemDao dbDeviceStateSystemDao;
    @Autowired
    private DbDeviceStatePduStatusDao dbDeviceStatePduStatusDao;
    @Autowired
    private DbDeviceStateEnvironmentDao dbDeviceStateEnvironmentDao;
    @Autowired
    private DbDeviceStateEnvironmentContactDao dbDeviceStateEnvironmentContactDao;
    @Autowired
    private DbDeviceOutletDao dbDeviceOutletDao;

    /**
     * The stored state with its parts; a part never stored stays null. A device with no stored
     * state gets a new, unsaved one.
     */
    public DbDeviceState getStateByDeviceId(Long deviceId) {
        DbDeviceState state = dbDeviceStateDao.findByDeviceId(deviceId);
        if (state == null) {
            state = new DbDeviceState();
            state.setDeviceId(deviceId);
        }

        state.setInput(dbDeviceStateInputDao.findByDeviceId(deviceId));
        state.setOutput(dbDeviceStateOutputDao.findByDeviceId(deviceId));
        state.setBattery(dbDeviceStateBatteryDao.findByDeviceId(deviceId));
        state.setSystem(dbDeviceStateSystemDao.findByDeviceId(deviceId));
        state.setPduStatus(dbDeviceStatePduStatusDao.findByDeviceId(deviceId));

        DbDeviceStateEnvironment environment = dbDeviceStateEnvironmentDao.findByDeviceId(deviceId);
        if (environment != null) {
            environment.setContactList(dbDeviceStateEnvironmentContactDao.findByDeviceIdOrderByIdAsc(deviceId));
        }
        state.setEnvironment(environment);

        state.setOutletList(dbDeviceOutletDao.findByDeviceIdOrderByOutletIdAsc(deviceId));

        return state;
    }

    /**
     * Saves the state row and each part it holds, tying every part to the state's device. The
     * outlets in the list are saved too only with saveOutlets, as after a poll that rebuilt them
     * (DeviceStateUpdateTask); otherwise outlets are saved one by one through
     * DbDeviceOutletService.
     */
    public DbDeviceState save(DbDeviceState state, boolean saveOutlets) {
        Long deviceId = state.getDeviceId();

        if (state.getInput() != null) {
            state.getInput().setDeviceId(deviceId);
            state.setInput(dbDeviceStateInputDao.save(state.getInput()));
        }
        if (state.getOutput() != null) {
            state.getOutput().setDeviceId(deviceId);
            state.setOutput(dbDeviceStateOutputDao.save(state.getOutput()));
        }
        if (state.getBattery() != null) {
            state.getBattery().setDeviceId(deviceId);
            state.setBattery(dbDeviceStateBatteryDao.save(state.getBattery()));
        }
        if (state.getSystem() != null) {
            state.getSystem().setDeviceId(deviceId);
            state.setSystem(dbDeviceStateSystemDao.save(state.getSystem()));
        }
        if (state.getPduStatus() != null) {
            state.getPduStatus().setDeviceId(deviceId);
            state.setPduStatus(dbDeviceStatePduStatusDao.save(state.getPduStatus()));
        }
        if (state.getEnvironment() != null) {
            DbDeviceStateEnvironment environment = state.getEnvironment();
            environment.setDeviceId(deviceId);
            if (environment.getContactList() != null) {
                for (DbDeviceStateEnvironmentContact contact : environment.getContactList()) {
                    contact.setDeviceId(deviceId);
                }
                environment.setContactList(dbDeviceStateEnvironmentContactDao.saveAll(environment.getContactList()));
            }
            DbDeviceStateEnvironment saved = dbDeviceStateEnvironmentDao.save(environment);
            saved.setContactList(environment.getContactList());
            state.setEnvironment(saved);
        }
        if (saveOutlets && state.getOutletList() != null) {
            for (DbDeviceOutlet outlet : state.getOutletList()) {
                outlet.setDeviceId(deviceId);
            }
            state.setOutletList(dbDeviceOutletDao.saveAll(state.getOutletList()));
        }

        DbDeviceState saved = dbDeviceStateDao.save(state);
        if (saved != state) {
            saved.setInput(state.getInput());
            saved.setOutput(state.getOutput());
            saved.setBattery(state.getBattery());
            saved.setSystem(state.getSystem());
            saved.setPduStatus(state.getPduStatus());
            saved.setEnvironment(state.getEnvironment());
            saved.setOutletList(state.getOutletList());
        }
        return saved;
    }
}
