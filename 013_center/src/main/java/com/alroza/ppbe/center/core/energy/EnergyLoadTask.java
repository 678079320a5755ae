/*
 * Once per run, works out how much energy each device and each of its outlets used since the last
 * run, then stores that figure in per-node 24-hour and 365-day consumption records. Every record
 * is keyed by one timestamp, taken at the start of the run and cut down to the whole hour. The
 * hourly figure comes from one of three sources on the device state. After the counter is read,
 * its base is reset and the figure is kept on the state as the current per-hour load. A second
 * pass after all devices are done adds up those per-hour loads for each group, including its child
 * groups, and records the total under node type 1.
 */
package com.alroza.ppbe.center.core.energy;

import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceOutlet;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceState;
import com.alroza.ppbe.center.database.model.filedb.DbEnergyConsumption24Hours;
import com.alroza.ppbe.center.database.model.filedb.DbEnergyConsumption365Days;
import com.alroza.ppbe.center.database.model.filedb.DbEnergyOutletConsumption24Hours;
import com.alroza.ppbe.center.database.model.filedb.DbEnergyOutletConsumption365Days;
import com.alroza.ppbe.center.database.model.filedb.DbGroup;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.database.service.DbDeviceStateService;
import com.alroza.ppbe.center.database.service.DbEnergyConsumption24HoursService;
import com.alroza.ppbe.center.database.service.DbEnergyConsumption365DaysService;
import com.alroza.ppbe.center.database.service.DbEnergyOutletConsumption24HoursService;
import com.alroza.ppbe.center.database.service.DbEnergyOutletConsumption365DaysService;
import com.alroza.ppbe.center.database.service.DbGroupService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Meant to be scheduled as a recurring timer; each call to run does one full pass over all devices
 * and groups.
 */
public class EnergyLoadTask extends TimerTask
{
    /**
     * Devices are handled first and groups second, because group totals read the per-hour load
     * that the device pass writes onto each device's state output.
     */
    @Override
    public void run()
    {
        DbDeviceService deviceService = SpringUtilCenter
                .getBean(DbDeviceService.class);
        DbDeviceStateService deviceStateService = SpringUtilCenter
                .getBean(DbDeviceStateService.class);
        DbGroupService groupService = SpringUtilCenter
                .getBean(DbGroupService.class);

        // The devices are loaded without properties and state, so each device's state is fetched
        // separately inside the loop.
        Map<Integer, DbDevice> deviceMap = deviceService
                .getDeviceMapWithoutPropertyAndState();
        // Minutes, seconds and milliseconds are cleared, so a run at 14:37:12 is filed under
        // 14:00. The hour and day slots chosen later all come from this value.
        Calendar currentTime = Calendar.getInstance();
        currentTime.set(Calendar.MILLISECOND, 0);
        currentTime.set(Calendar.SECOND, 0);
        currentTime.set(Calendar.MINUTE, 0);

        for (DbDevice dbDevice : deviceMap.values())
        {
            // Each device has its own try block, so an exception on one device is logged and the
            // loop moves on to the next.
            try
            {
                // Untouched devices get no computed load and no records.
                if (dbDevice.isUntouched())
                {
                    continue;
                }

                // If none of the three sources below applies, this stays 0 and recordDeviceLoad
                // writes nothing.
                long thisDeviceHourLoad = 0;
                DbDeviceState state = deviceStateService
                        .getStateByDeviceId(dbDevice.getId());

                // The X counter takes priority over the Xu counter, and both take priority over
                // the averaged total; only the first supported source is used.
                if (state.getOutput().isXSupported())
                {
                    float tempValues = state.getOutput().getXLoad();
                    // The load is the counter minus the hour's base, times 1000, with the cast
                    // cutting off any fraction. For example, a counter of 12.345 with a base of
                    // 12.0 gives about 345.
                    float tempValues2 = 1000f * (tempValues - state.getOutput()
                            .getXLoadHourPeriodBase());
                    thisDeviceHourLoad = (long) tempValues2;

                    // A counter below its base would give a negative load; it is clamped to 0 and
                    // so is not recorded.
                    if (thisDeviceHourLoad < 0)
                    {
                        thisDeviceHourLoad = 0;
                    }

                    // The base is set to 0 once the hour's value has been taken, and the result is
                    // saved as the state's current per-hour load.
                    state.getOutput().setXLoadHourPeriodBase(0F);
                    state.getOutput().setLoadCurrentPerHour(thisDeviceHourLoad);
                    deviceStateService.save(state, false);
                }
                else if (state.getOutput().isXuSupported())
                {
                    float tempValues = state.getOutput().getXuLoad();
                    float tempValues2 = 1000f
                            * (tempValues - state.getOutput()
                                    .getXuLoadHourPeriodBase());
                    thisDeviceHourLoad = (long) tempValues2;

                    if (thisDeviceHourLoad < 0)
                    {
                        thisDeviceHourLoad = 0;
                    }

                    state.getOutput().setXuLoadHourPeriodBase(0F);
                    state.getOutput().setLoadCurrentPerHour(thisDeviceHourLoad);
                    deviceStateService.save(state, false);
                }
                else if (state.getOutput().isLoadCurrentPerHourTotalAvailable())
                {
                    float tempValues = 0;

                    // With no cumulative counter, the hour's load is the average of the summed
                    // samples. For example, a total of 900 over 3 samples gives 300, and the sum
                    // and count are then reset for the next hour.
                    tempValues = state.getOutput().getLoadCurrentPerHourTotal()
                            / state.getOutput().getLoadCurrentPerHourCount();

                    state.getOutput().setLoadCurrentPerHour((long) tempValues);
                    state.getOutput().resetLoadCurrentPerHourTotalCount();
                    deviceStateService.save(state, false);
                    thisDeviceHourLoad = (long) tempValues;
                }

                // Node type 0 marks a device, keyed by the device id.
                recordDeviceLoad(thisDeviceHourLoad, dbDevice.getId().intValue(), 0,
                        currentTime);

                List<DbDeviceOutlet> outletList = state.getOutletList();

                for (DbDeviceOutlet outlet : outletList)
                {
                    // Null outlets, and outlets that don't report energy load, are skipped.
                    if (outlet == null || !outlet.isEnergyLoadSupported())
                    {
                        continue;
                    }

                    // Uses the same counter-minus-base, times 1000, clamp-at-zero rule as the
                    // device counters, applied to this outlet's own energy-load counter.
                    float tempValues = outlet.getEnergyLoad();
                    float tempValues2 = 1000f
                            * (tempValues - outlet
                                    .getEnergyLoadHourPeriodBase());
                    long thisOutlettHourLoad = (long) tempValues2;

                    if (thisOutlettHourLoad < 0)
                    {
                        thisOutlettHourLoad = 0;
                    }

                    // These outlet changes live on the state's outlet list and are persisted by
                    // the later save of the whole state.
                    outlet.setEnergyLoadHourPeriodBase(0);
                    outlet.setEnergyLoadPerHour(thisOutlettHourLoad);

                    recordOutletLoad(thisOutlettHourLoad, dbDevice.getId().intValue(),
                            outlet.getOutletId(), currentTime);
                }

                // Update DB
                deviceStateService.save(state, true);
            }
            catch (Exception ex)
            {
                // The exception is only logged; this device's records may be partly written, and
                // nothing is retried.
                Logger.println(ex);
            }

        }

        // The group pass runs outside any try block, so an exception here ends the run.
        Map<Long, DbGroup> groupMap = groupService.getGroupMap();

        for (DbGroup dbGroup : groupMap.values())
        {
            // The group with id -1 is left out of group recording.
            if (dbGroup.getId().longValue() == -1L)
                continue;

            // Node type 1 marks a group, and the summed load is filed under the group's id.
            long groupLoad = getGroupLoad(dbGroup);

            recordDeviceLoad(groupLoad, dbGroup.getId().intValue(), 1, currentTime);
        }
    }

    /**
     * Recursively adds up the per-hour loads of the devices directly in the group and of every
     * descendant group. For example, devices at 100 and 200 plus one child group holding a device
     * at 50 give 350.
     */
    private long getGroupLoad(DbGroup group)
    {
        long result = 0;
        DbDeviceService deviceService = SpringUtilCenter
                .getBean(DbDeviceService.class);

        // Each call to this method fetches the device list from the service again.
        List<DbDevice> deviceList = deviceService
                .getDeviceListByGroupId(group.getId());
        result += sumDeviceLoad(deviceList);

        List<DbGroup> childrenList = group.getChildrenGroupList();

        // Each child is summed by the same method, so the recursion goes one level deeper per
        // level of nesting.
        for (DbGroup child : childrenList)
        {
            long childLoad = getGroupLoad(child);
            result += childLoad;
        }

        return result;
    }

    /**
     * Reads the per-hour load from each device's attached state; an empty list gives 0.
     */
    private long sumDeviceLoad(List<DbDevice> deviceList)
    {
        long total = 0;

        for (DbDevice dbDevice : deviceList)
        {
            total += dbDevice.getState().getOutput().getLoadCurrentPerHour();
        }

        return total;
    }

    /**
     * @param nodeType
     *            0, device; 1, group
     */
    private void recordDeviceLoad(long load, int nodeId, int nodeType,
            Calendar currentTime)
    {
        // Loads of zero or less are not recorded, so no empty records are created for idle nodes.
        if (load <= 0)
        {
            return;
        }

        DbEnergyConsumption365DaysService dbEnergyConsumption365DaysService = SpringUtilCenter
                .getBean(DbEnergyConsumption365DaysService.class);
        DbEnergyConsumption24HoursService dbEnergyConsumption24HoursService = SpringUtilCenter
                .getBean(DbEnergyConsumption24HoursService.class);

        // Looks up the existing yearly and daily records for this node and type at the run's hour;
        // a null result means a new record must be started.
        DbEnergyConsumption365Days device365DayEnergy = dbEnergyConsumption365DaysService
                .getEnergyConsumption365Days(nodeId, nodeType,
                        new Date(currentTime.getTimeInMillis()));

        DbEnergyConsumption24Hours device24HourEnergy = dbEnergyConsumption24HoursService
                .getEnergyConsumption24Hours(nodeId, nodeType,
                        new Date(currentTime.getTimeInMillis()));

        // Builds midnight in the run's year. The DAY_OF_YEAR set later in each branch decides
        // which date a new record gets.
        Calendar firstDayOfYear = Calendar.getInstance();
        firstDayOfYear.set(Calendar.YEAR, currentTime.get(Calendar.YEAR));
        firstDayOfYear.set(Calendar.MILLISECOND, 0);
        firstDayOfYear.set(Calendar.SECOND, 0);
        firstDayOfYear.set(Calendar.MINUTE, 0);
        firstDayOfYear.set(Calendar.HOUR_OF_DAY, 0);

        // A new yearly record is dated 1 January at 00:00 of the run's year.
        if (device365DayEnergy == null)
        {
            device365DayEnergy = new DbEnergyConsumption365Days();
            device365DayEnergy.setNodeId(nodeId);
            device365DayEnergy.setNodeType(nodeType);
            firstDayOfYear.set(Calendar.DAY_OF_YEAR, 1);
            device365DayEnergy.setCreateDate(firstDayOfYear.getTime());
        }

        // A new daily record is dated 00:00 on the run's day. It sets DAY_OF_YEAR itself, so it
        // does not depend on the yearly branch having run.
        if (device24HourEnergy == null)
        {
            device24HourEnergy = new DbEnergyConsumption24Hours();
            device24HourEnergy.setNodeId(nodeId);
            device24HourEnergy.setNodeType(nodeType);
            firstDayOfYear.set(Calendar.DAY_OF_YEAR,
                    currentTime.get(Calendar.DAY_OF_YEAR));
            device24HourEnergy.setCreateDate(firstDayOfYear.getTime());
        }

        List<String> daysLoadWhList = device365DayEnergy.getDaysLoadWhList();
        List<String> hoursLoadWhList = device24HourEnergy.getHoursLoadWhList();

        // The day-of-year (1 to 366) and hour-of-day (0 to 23) of the run are passed as the slot
        // indexes. For example, a run at 14:00 on 3 February targets day 34 and hour 14.
        device365DayEnergy.addDaysLoadWhList(daysLoadWhList,
                currentTime.get(Calendar.DAY_OF_YEAR), load);
        device24HourEnergy.addHoursLoadWhList(hoursLoadWhList,
                currentTime.get(Calendar.HOUR_OF_DAY), load);

        // The changed lists are written back with the setters before the save, so the stored form
        // of each record is updated.
        device365DayEnergy.setDaysLoadWh(daysLoadWhList);
        device24HourEnergy.setHoursLoadWh(hoursLoadWhList);

        dbEnergyConsumption365DaysService.save(device365DayEnergy);
        dbEnergyConsumption24HoursService.save(device24HourEnergy);
    }

    /**
     * Works like recordDeviceLoad, but the records are keyed by device id and outlet id, not by
     * node id and node type.
     */
    private void recordOutletLoad(long load, int deviceId, int outletId,
            Calendar currentTime)
    {
        if (load <= 0)
        {
            return;
        }

        DbEnergyOutletConsumption365DaysService dbEnergyOutletConsumption365DaysService = SpringUtilCenter
                .getBean(DbEnergyOutletConsumption365DaysService.class);
        DbEnergyOutletConsumption24HoursService dbEnergyOutletConsumption24HoursService = SpringUtilCenter
                .getBean(DbEnergyOutletConsumption24HoursService.class);

        DbEnergyOutletConsumption365Days outlet365DayEnergy = dbEnergyOutletConsumption365DaysService
                .getEnergyOutletConsumption365Days(deviceId, outletId,
                        new Date(currentTime.getTimeInMillis()));

        DbEnergyOutletConsumption24Hours outlet24HourEnergy = dbEnergyOutletConsumption24HoursService
                .getEnergyOutletConsumption24Hours(deviceId, outletId,
                        new Date(currentTime.getTimeInMillis()));

        // As in recordDeviceLoad, this calendar is midnight in the run's year, and each branch
        // sets the day for a new record.
        Calendar firstDayOfYear = Calendar.getInstance();
        firstDayOfYear.set(Calendar.YEAR, currentTime.get(Calendar.YEAR));
        firstDayOfYear.set(Calendar.MILLISECOND, 0);
        firstDayOfYear.set(Calendar.SECOND, 0);
        firstDayOfYear.set(Calendar.MINUTE, 0);
        firstDayOfYear.set(Calendar.HOUR_OF_DAY, 0);

        if (outlet365DayEnergy == null)
        {
            outlet365DayEnergy = new DbEnergyOutletConsumption365Days();
            outlet365DayEnergy.setDeviceId(deviceId);
            outlet365DayEnergy.setOutletId(outletId);
            firstDayOfYear.set(Calendar.DAY_OF_YEAR, 1);
            outlet365DayEnergy.setCreateDate(firstDayOfYear.getTime());
        }

        // A new daily outlet record starts at 00:00 on the run's day.
        if (outlet24HourEnergy == null)
        {
            outlet24HourEnergy = new DbEnergyOutletConsumption24Hours();
            outlet24HourEnergy.setDeviceId(deviceId);
            outlet24HourEnergy.setOutletId(outletId);
            firstDayOfYear.set(Calendar.DAY_OF_YEAR,
                    currentTime.get(Calendar.DAY_OF_YEAR));
            outlet24HourEnergy.setCreateDate(firstDayOfYear.getTime());
        }

        List<String> daysLoadWhList = outlet365DayEnergy.getDaysLoadWhList();
        List<String> hoursLoadWhList = outlet24HourEnergy.getHoursLoadWhList();

        // Adds the outlet's load at the same day-of-year and hour-of-day slots as the device
        // record, then saves both outlet records.
        outlet365DayEnergy.addDaysLoadWhList(daysLoadWhList,
                currentTime.get(Calendar.DAY_OF_YEAR), load);
        outlet24HourEnergy.addHoursLoadWhList(hoursLoadWhList,
                currentTime.get(Calendar.HOUR_OF_DAY), load);

        outlet365DayEnergy.setDaysLoadWh(daysLoadWhList);
        outlet24HourEnergy.setHoursLoadWh(hoursLoadWhList);

        dbEnergyOutletConsumption365DaysService.save(outlet365DayEnergy);
        dbEnergyOutletConsumption24HoursService.save(outlet24HourEnergy);
    }
}
