package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.core.xml.facility.structure.WarningLevel;
import com.alroza.ppbe.center.database.dao.filedb.DbDeviceDao;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Reads and writes the centre's devices. The plain reads also fill in each device's property and
 * state (stored apart, keyed by device id); the "WithoutPropertyAndState" reads leave them null.
 */
@Service
public class DbDeviceService {
    @Autowired
    DbDeviceDao dbDeviceDao;
    @Autowired
    DbDevicePropertyService dbDevicePropertyService;
    @Autowired
    DbDeviceStateService dbDeviceStateService;

    /**
     * Devices of a daisy chain share one address; the first stored of them is returned. Null when
     * no device has this address.
     */
    public DbDevice getDeviceByAddress(String address) {
        List<DbDevice> devices = dbDeviceDao.findByAddressOrderByIdAsc(address);
        if (devices.isEmpty()) {
            return null;
        }
        return fill(devices.get(0));
    }

    public DbDevice getDeviceByAddressAndDaisyChainRole(String address, Integer daisyChainRole) {
        return fill(dbDeviceDao.findByAddressAndDaisyChainRole(address, daisyChainRole));
    }

    public DbDevice getDeviceByAddressAndDaisyChainRoleWithoutPropertyAndState(String address,
            Integer daisyChainRole) {
        return dbDeviceDao.findByAddressAndDaisyChainRole(address, daisyChainRole);
    }

    public DbDevice getDeviceById(Long id) {
        return fill(getDeviceByIdWithoutStateAndProperty(id));
    }

    /**
     * Null when no device has this id.
     */
    public DbDevice getDeviceByIdWithoutStateAndProperty(Long id) {
        Optional<DbDevice> result = dbDeviceDao.findById(id);

        if (result.isPresent()) {
            return result.get();
        }

        return null;
    }

    public List<DbDevice> getDeviceListWithoutPropertyAndState() {
        return dbDeviceDao.findAll();
    }

    /**
     * Every device keyed by its id.
     */
    public Map<Integer, DbDevice> getDeviceMapWithoutPropertyAndState() {
        Map<Integer, DbDevice> deviceMap = new HashMap<>();

        dbDeviceDao.findAll().forEach(device -> {
            deviceMap.put(device.getId().intValue(), device);
        });

        return deviceMap;
    }

    /**
     * The devices directly in this group, with their property and state.
     */
    public List<DbDevice> getDeviceListByGroupId(Long groupId) {
        List<DbDevice> devices = dbDeviceDao.findByGroupId(groupId);
        devices.forEach(this::fill);
        return devices;
    }

    /**
     * Every device with its property and state, listed under the id of its group (-1 for the
     * "None" root of DbGroupService).
     */
    public Map<Long, List<DbDevice>> getDeviceListWithGroupId() {
        Map<Long, List<DbDevice>> deviceMap = new HashMap<>();

        dbDeviceDao.findAll().forEach(device -> {
            Long groupId = device.getGroupId() == null ? -1L : device.getGroupId();
            deviceMap.computeIfAbsent(groupId, key -> new ArrayList<>()).add(fill(device));
        });

        return deviceMap;
    }

    public DbDevice saveDevice(DbDevice dbDevice) {
        return dbDeviceDao.save(dbDevice);
    }

    /**
     * Saves the device, then its property and its state; the outlets are saved apart, through
     * DbDeviceOutletService.
     */
    public void save(DbDevice dbDevice, DbDeviceProperty dbDeviceProperty, DbDeviceState dbDeviceState) {
        dbDeviceDao.save(dbDevice);
        if (dbDeviceProperty != null) {
            dbDevicePropertyService.save(dbDeviceProperty);
        }
        if (dbDeviceState != null) {
            dbDeviceStateService.save(dbDeviceState, false);
        }
    }

    /**
     * At start-up every stored device is untouched until it is reached again.
     */
    public void initDefaultData() {
        List<DbDevice> devices = dbDeviceDao.findAll();

        devices.forEach(device -> {
            device.setUntouched(true);
            device.setWarningLevel(WarningLevel.UNTOUCHED);
        });
        dbDeviceDao.saveAll(devices);
    }

    private DbDevice fill(DbDevice dbDevice) {
        if (dbDevice != null) {
            dbDevice.setProperty(dbDevicePropertyService.getPropertyByDeviceId(dbDevice.getId()));
            dbDevice.setState(dbDeviceStateService.getStateByDeviceId(dbDevice.getId()));
        }
        return dbDevice;
    }
}
