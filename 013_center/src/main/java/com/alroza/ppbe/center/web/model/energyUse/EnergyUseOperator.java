/*
 * Backs the web energy-use pages by turning stored cost periods, energy settings, alert thresholds
 * and consumption records into view objects, and by writing edits back through the injected
 * database services. Cost history is a list of day-aligned periods, each with a start, an end (-1
 * when open-ended) and a price. Saving, resetting or deleting rewrites those rows, and saving and
 * deleting then merge neighbours that have equal prices. The metrics side builds a tree of groups,
 * devices and outlets. For a chosen node it fetches consumption per metrics type, scales it to Wh,
 * KWh or MWh, and adds totals, averages, cost and CO2.
 */
package com.alroza.ppbe.center.web.model.energyUse;

import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceOutlet;
import com.alroza.ppbe.center.database.model.filedb.DbEnergyCost;
import com.alroza.ppbe.center.database.model.filedb.DbEnergyCountryTable;
import com.alroza.ppbe.center.database.model.filedb.DbEnergySetting;
import com.alroza.ppbe.center.database.model.filedb.DbGroup;
import com.alroza.ppbe.center.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.database.service.DbEnergyConsumptionService;
import com.alroza.ppbe.center.database.service.DbEnergyCostService;
import com.alroza.ppbe.center.database.service.DbEnergyCountryTableService;
import com.alroza.ppbe.center.database.service.DbEnergyOutletConsumptionService;
import com.alroza.ppbe.center.database.service.DbEnergySettingService;
import com.alroza.ppbe.center.database.service.DbGroupService;
import com.alroza.ppbe.center.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.center.web.model.OperatorBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EnergyUseOperator extends OperatorBase{
	
	@Autowired private DbEnergySettingService dbEnergySettingService;
	@Autowired private DbSystemPreferenceService dbSystemPreferenceService;
	@Autowired private DbEnergyCountryTableService dbEnergyCountryTableService;
	@Autowired private DbEnergyCostService dbEnergyCostService;
	@Autowired private DbEnergyConsumptionService dbEnergyConsumptionService;
	@Autowired private DbEnergyOutletConsumptionService dbEnergyOutletConsumptionService;
	@Autowired private DbGroupService dbGroupService;
	@Autowired private DbDeviceService dbDeviceService;

	/**
	 * Keys into the innermost map returned by the consumption services: ENERGY selects the energy
	 * amount and COST the money amount for one label.
	 */
	final int ENERGY = 1;
	final int COST = 2;
	
	/**
	 * Display units chosen in composeEnergyUseMetrics from the largest value; the chosen one also
	 * fixes the divisor and the CO2 scaling.
	 */
	final String ENERGY_UNIT_WH = "Wh";
	final String ENERGY_UNIT_KWH = "KWh";
	final String ENERGY_UNIT_MWH = "MWh";
	
	private EnergyUseOperator(){		
	}
	
	
	//Energy Use Cost History
	public List<EnergyUseCostHistoryData> composeEnergyUseCostHistoryData() {
		// Runs before any i18nMsg lookup below, which supplies the 'today' and 'through' words.
		getCookieLanguage();
		
		DbEnergySetting dbEnergySetting = dbEnergySettingService.getDbEnergySetting();
		String countryCode = dbEnergySetting.getCountryCode();
		DbEnergyCountryTable dbEnergyCountryTable = dbEnergyCountryTableService.getDbEnergyCountryTableByCountryCode(countryCode);
		// Only the first space-separated token of the country's currency text is used as the price
		// prefix.
		String currency = dbEnergyCountryTable.getCurrency().split(" ")[0];
		
		List<EnergyUseCostHistoryData> energyUseCostHistoryDatas = new ArrayList<EnergyUseCostHistoryData>(); 
		List<DbEnergyCost> dbEnergyCosts = dbEnergyCostService.getDbEnergyCosts();
		
		// One Calendar is reused for both ends of every row; each use sets the time afresh, so no
		// value carries over between rows.
		Calendar endDateCalendar = Calendar.getInstance();

		for(DbEnergyCost dbEnergyCost : dbEnergyCosts) {
			String endDateStr = "";
			String startDateStr = "";
			long startDate = dbEnergyCost.getStartDate();
			long endDate = dbEnergyCost.getEndDate();
			float cost = dbEnergyCost.getCost();

			// -1 marks the open-ended current period, which is shown as the localized 'today' and
			// returned with end time -1 unchanged.
			if(endDate==-1) {
				endDateStr = i18nMsg.getString("today__web_energy_use");

			} else {
				// Stretches the end to the last millisecond of its day, so the returned end time
				// covers the whole day shown in the label.
				endDateCalendar.setTimeInMillis(endDate);
				endDateCalendar.set(Calendar.HOUR_OF_DAY, 23);
				endDateCalendar.set(Calendar.MINUTE, 59);
				endDateCalendar.set(Calendar.SECOND, 59);
				endDateCalendar.set(Calendar.MILLISECOND, 999);
				endDateStr = String.format("%d-%02d-%02d",
						endDateCalendar.get(Calendar.YEAR), 
						endDateCalendar.get(Calendar.MONTH) + 1,
						endDateCalendar.get(Calendar.DAY_OF_MONTH));
				endDate = endDateCalendar.getTimeInMillis();
			}
			
			// A start of -1 falls back to the current day; every start is moved to midnight,
			// matching the day keys that saveEnergyUseCostHistory builds.
			if(startDate==-1) {
				endDateCalendar.setTimeInMillis(System.currentTimeMillis());
			} else {
				endDateCalendar.setTimeInMillis(startDate);
			}
			endDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
			endDateCalendar.set(Calendar.MINUTE, 0);
			endDateCalendar.set(Calendar.SECOND, 0);
			endDateCalendar.set(Calendar.MILLISECOND, 0);
			
			startDateStr = String.format("%d-%02d-%02d", 
					endDateCalendar.get(Calendar.YEAR), 
					endDateCalendar.get(Calendar.MONTH) + 1, endDateCalendar.get(Calendar.DAY_OF_MONTH));
			startDate = endDateCalendar.getTimeInMillis();
			
			EnergyUseCostHistoryData energyUseCostHistoryData = new EnergyUseCostHistoryData();
			energyUseCostHistoryData.setId(dbEnergyCost.getId());;
			energyUseCostHistoryData.setDate(startDateStr+" "+i18nMsg.getString("through__web_energy_use")+" "+endDateStr);
			// changeFloatPrecision rounds to two decimals but returns a Float, so the
			// concatenation prints Float.toString; a cost of 0.5 is shown as the currency followed
			// by '0.5'.
			energyUseCostHistoryData.setCost(currency+changeFloatPrecision("%.2f", cost));
			energyUseCostHistoryData.setStartTime(startDate);;
			energyUseCostHistoryData.setEndTime(endDate);
			// The bare rounded number goes into the edit field; saveEnergyUseCostHistory reads
			// getEditedValue as the new price.
			energyUseCostHistoryData.setEditedValue(changeFloatPrecision("%.2f", cost));
			energyUseCostHistoryDatas.add(energyUseCostHistoryData);
		}
		return energyUseCostHistoryDatas;
	}
	
	/**
	 * Replaces the whole cost history with one open-ended period that starts at midnight of the
	 * system setup day and is priced at the selected country's default cost.
	 */
	public void resetEnergyUseCostHistory() {
		dbEnergyCostService.deleteAll();
		
		DbEnergySetting dbEnergySetting = dbEnergySettingService.getDbEnergySetting();
		String countryCode = dbEnergySetting.getCountryCode();
		DbEnergyCountryTable dbEnergyCountryTable = dbEnergyCountryTableService.getDbEnergyCountryTableByCountryCode(countryCode);
		float cost = dbEnergyCountryTable.getCost();
		
		Calendar calendar = Calendar.getInstance();
		// getSetupTime is a Date; only its millisecond value is used, trimmed below to the start
		// of that day.
		calendar.setTimeInMillis(Long.valueOf(dbSystemPreferenceService.getDbSystemPreference().getSetupTime().getTime()));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Long startDate = calendar.getTimeInMillis();
		
		DbEnergyCost dbEnergyCost = new DbEnergyCost();
		dbEnergyCost.setStartDate(startDate);
		dbEnergyCost.setEndDate(-1L);
		dbEnergyCost.setCost(cost);
		dbEnergyCostService.save(dbEnergyCost);
	}
	
	/**
	 * Sets the price in getEditedValue for the days from the row's start through its end, then
	 * rebuilds the periods around that range so that each day keeps exactly one price. The row
	 * object is changed in place: its start becomes midnight and its end the last millisecond of
	 * its end day.
	 */
	public void saveEnergyUseCostHistory(EnergyUseCostHistoryData energyUseCostHistoryData) {
		
		// Maps each stored period's day start to its price; two periods starting on the same day
		// collapse to one key, and the one read later wins.
		TreeMap<Long, Float> dbEnergyCostMap = new TreeMap<>();
		for(DbEnergyCost dbEnergyCost : dbEnergyCostService.getDbEnergyCosts()) {
			Long startDate = dbEnergyCost.getStartDate();
			Float cost = dbEnergyCost.getCost();
			
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(startDate);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			
			dbEnergyCostMap.put(calendar.getTimeInMillis(), cost);
		}
		
		Long startTime = energyUseCostHistoryData.getStartTime();
		Long endTime = energyUseCostHistoryData.getEndTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(startTime);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		energyUseCostHistoryData.setStartTime(calendar.getTimeInMillis());
		
		// An end of -1 means the range runs through today.
		if(endTime==-1) {
			calendar = Calendar.getInstance();
		} else {
			calendar.setTimeInMillis(endTime);
		}
		
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		energyUseCostHistoryData.setEndTime(calendar.getTimeInMillis());
		
		// remove the costs whose key lies between startDate and endDate,
		// keeping the removed keys and values
		Map<Long, Float> removeDbEnergyCostMap = new TreeMap<>();
		Long startDateInCostTable = energyUseCostHistoryData.getStartTime();
		Long endDateInCostTable = energyUseCostHistoryData.getEndTime();
		// Keys are collected first and removed in a second pass, because removing from the TreeMap
		// while iterating its keySet would throw ConcurrentModificationException.
		for(Long key : dbEnergyCostMap.keySet()) {
			if( key >= startDateInCostTable 
					&& key <= endDateInCostTable) {
				removeDbEnergyCostMap.put(key, dbEnergyCostMap.get(key));
			}
		}
		
		if(!removeDbEnergyCostMap.isEmpty()) {
			for(Long key : removeDbEnergyCostMap.keySet()) {
				dbEnergyCostMap.remove(key);
			}
		}
		
		// update the new cost's value and insert key endDate + 1
		Map.Entry<Long, Float> periodBeforeRange = dbEnergyCostMap.lowerEntry(startDateInCostTable);
		// Some periods started inside the range and others remain, so the price of the latest
		// removed start resumes after the range. Example: periods at D1 price 0.10 and D5 price
		// 0.20, edited D3 to D7 at 0.30: D5 is removed, D8 gets 0.20 and D3 gets 0.30, giving D1
		// 0.10, D3 0.30 and D8 0.20.
		if(!dbEnergyCostMap.isEmpty() && !removeDbEnergyCostMap.isEmpty()) {
			Long startDateInRemoveDbEnergyCostMap = removeDbEnergyCostMap.keySet().stream().max(Long::compare).get();
			// endDateInCostTable+1 is midnight of the day after the range, because the end was set
			// to 23:59:59.999.
			if(!dbEnergyCostMap.keySet().contains(endDateInCostTable+1)) {
				dbEnergyCostMap.put(endDateInCostTable+1, 
						removeDbEnergyCostMap.get(startDateInRemoveDbEnergyCostMap));
			}
		} else if(periodBeforeRange != null) {
			// The range lies inside an existing period, so the period after it resumes with that
			// period's cost.
			if(!dbEnergyCostMap.keySet().contains(endDateInCostTable+1)) {
				dbEnergyCostMap.put(endDateInCostTable+1, periodBeforeRange.getValue());
			}
		} else if(!dbEnergyCostMap.keySet().contains(endDateInCostTable+1)){
			String countryCode = dbEnergySettingService.getDbEnergySetting().getCountryCode();
			DbEnergyCountryTable dbEnergyCountryTable = dbEnergyCountryTableService.getDbEnergyCountryTableByCountryCode(countryCode);
			dbEnergyCostMap.put(endDateInCostTable+1, dbEnergyCountryTable.getCost());
		}
		
		//update new cost's key or insert the new cost when the new cost is not in the dbEnergyCostMap
		dbEnergyCostMap.put(startDateInCostTable, energyUseCostHistoryData.getEditedValue());
			
		//replace the stored costs with dbEnergyCostMap,
		//update the endDate of each cost from the next cost's start date
		//save the costs into DataBase
		
		dbEnergyCostService.deleteAll();
		
		// Midnight at the start of tomorrow. Only keys before it are written back, so the restore
		// point after a range that ends today or later is dropped, and the edited period becomes
		// the open-ended one.
		Calendar today = Calendar.getInstance();
		today.add(Calendar.DAY_OF_YEAR, 1);
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		Long todayInMilli = today.getTimeInMillis();
		
		List<Long> sortKeys = new ArrayList<>();
		for(Long key : dbEnergyCostMap.keySet()) {
			if( key < todayInMilli ) {
				sortKeys.add(key);
			}
		}
		
		// Turns consecutive keys into periods: each ends 1 ms before the next key's midnight, and
		// the last one has end -1. Example: keys D1 and D8 give D1 00:00 to D7 23:59:59.999, then
		// D8 onward.
		for(int i = 0; i < sortKeys.size(); i++) {
			Calendar calendarTemp = Calendar.getInstance();
			calendarTemp.setTimeInMillis(sortKeys.get(i));
			calendarTemp.set(Calendar.HOUR_OF_DAY, 0);
			calendarTemp.set(Calendar.MINUTE, 0);
			calendarTemp.set(Calendar.SECOND, 0);
			calendarTemp.set(Calendar.MILLISECOND, 0);
			Long startDate = calendarTemp.getTimeInMillis();
			
			Long endDate = -1L;
			if(i + 1 < sortKeys.size()) {
				calendarTemp.setTimeInMillis(sortKeys.get(i + 1));
				calendarTemp.set(Calendar.HOUR_OF_DAY, 0);
				calendarTemp.set(Calendar.MINUTE, 0);
				calendarTemp.set(Calendar.SECOND, 0);
				calendarTemp.set(Calendar.MILLISECOND, 0);
				Long endDateTemp = calendarTemp.getTimeInMillis() - 1;
				endDate = endDateTemp;
			} 
			
			DbEnergyCost dbEnergyCost = new DbEnergyCost();
			dbEnergyCost.setStartDate(startDate);
			dbEnergyCost.setEndDate(endDate);
			dbEnergyCost.setCost(dbEnergyCostMap.get(sortKeys.get(i)));
			dbEnergyCostService.save(dbEnergyCost);
			
		}
		
		// check if two costs are same, and then update the cost
		checkTheSameCostAndMerge();
	}
	
	/**
	 * Does not remove the row. It resets that period's price to the country default and lets the
	 * merge fold it into a neighbour that already has that price; for an unknown id only the merge
	 * runs.
	 */
	public void deleteEnergyUseCostHistory(Long id) {
		String countryCode = dbEnergySettingService.getDbEnergySetting().getCountryCode();
		DbEnergyCountryTable dbEnergyCountryTable = dbEnergyCountryTableService.getDbEnergyCountryTableByCountryCode(countryCode);
		

		DbEnergyCost dbEnergyCost = dbEnergyCostService.getDbEnergyCost(id);
		
		if (dbEnergyCost != null) {
			dbEnergyCost.setCost(dbEnergyCountryTable.getCost());
			dbEnergyCostService.save(dbEnergyCost);
		}
		
		checkTheSameCostAndMerge();
	}

	// check if two costs are the same and then update the start date of the cost
	private void checkTheSameCostAndMerge() {
		// Compares each row with the next in the order getDbEnergyCosts returns. On equal prices,
		// the later row takes the earlier start, keeps its own end, and the earlier row is
		// deleted. The list objects are updated in place, so a run of three equal prices collapses
		// step by step into the last row.
		List<DbEnergyCost> dbEnergyCosts = dbEnergyCostService.getDbEnergyCosts();
		int size = dbEnergyCosts.size();
		
		for(int i=0; i<size; i++) {
			if(i + 1 < size) {
				// Exact float equality: rows merge only when their stored prices are identical.
				if(dbEnergyCosts.get(i).getCost() == dbEnergyCosts.get(i + 1).getCost()) {
					dbEnergyCosts.get(i + 1).setStartDate(dbEnergyCosts.get(i).getStartDate());
					dbEnergyCostService.delete(dbEnergyCosts.get(i).getId());
					dbEnergyCostService.save(dbEnergyCosts.get(i + 1));
				}
			}
		}
	}
	
	
	
	
	//Energy Use Settings
	public EnergyUseSettingsData composeEnergyUseSettingsData() {
		// Bundles the full country table with the current country code, CO2 factor and CO2 unit
		// for the settings form.
		List<DbEnergyCountryTable> dbEnergyCountryTableList = dbEnergyCountryTableService.getDbEnergyCountryTableList();
		DbEnergySetting dbEnergySetting = dbEnergySettingService.getDbEnergySetting();
		String countryCode = dbEnergySetting.getCountryCode();
		float co2Emitted = dbEnergySetting.getCo2Emitted();
		int co2EmittedUnit = dbEnergySetting.getCo2EmittedUnit();
		
		EnergyUseSettingsData energyUseSettingsData = new EnergyUseSettingsData();
		energyUseSettingsData.setEnergyCountryTableList(dbEnergyCountryTableList);
		energyUseSettingsData.setCountryCode(countryCode);
		energyUseSettingsData.setCo2Emitted(co2Emitted);
		energyUseSettingsData.setCo2EmittedUnit(co2EmittedUnit);
		
		return energyUseSettingsData;
	}
	
	/**
	 * The unit integer passes through convertInt2Co2EmittedUnit, so a value matching no unit is
	 * stored as KG's ordinal.
	 */
	public void applyEnergyUseSettingsData(EnergyUseSettingsData energyUseSettingsData) {
		String countryCode = energyUseSettingsData.getCountryCode();
		float co2emitted = energyUseSettingsData.getCo2Emitted();
		int co2EmittedUnitInt = energyUseSettingsData.getCo2EmittedUnit();
		Co2EmittedUnit co2EmittedUnit = convertInt2Co2EmittedUnit(co2EmittedUnitInt);
		
		DbEnergySetting dbEnergySetting = dbEnergySettingService.getDbEnergySetting();
		dbEnergySetting.setCountryCode(countryCode);
		dbEnergySetting.setCo2Emitted(co2emitted);
		dbEnergySetting.setCo2EmittedUnit(co2EmittedUnit.ordinal());
		dbEnergySettingService.save(dbEnergySetting);
	}
	
	
	//Energy Use Alert
	public EnergyUseAlert composeEnergyUseAlertData() {
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		// Stored thresholds are integers scaled by 1000, so dividing gives the shown value; 1500
		// becomes 1.5. A negative stored value means unset and is shown as an empty string.
		double systemThresholdHighInWatt = (double)dbSystemPreference.getEnergyThresholdAllHighThreshold()/1000;
		double systemThresholdLowInWatt = (double)dbSystemPreference.getEnergyThresholdAllLowThreshold()/1000;
		double deviceAndGroupThresholdHighInWatt = (double)dbSystemPreference.getEnergyThresholdDefaultHighThreshold()/1000;
		double deviceAndGroupThresholdLowInWatt = (double)dbSystemPreference.getEnergyThresholdDefaultLowThreshold()/1000;
		
		EnergyUseAlert energyUseAlert = new EnergyUseAlert();
		energyUseAlert.setSystemThresholdHigh(systemThresholdHighInWatt < 0 ? "" : String.valueOf(systemThresholdHighInWatt));
		energyUseAlert.setSystemThresholdLow(systemThresholdLowInWatt < 0 ? "" : String.valueOf(systemThresholdLowInWatt));
		energyUseAlert.setDeviceAndGroupThresholdHigh(deviceAndGroupThresholdHighInWatt < 0 ? "" : String.valueOf(deviceAndGroupThresholdHighInWatt));
		energyUseAlert.setDeviceAndGroupThresholdLow(deviceAndGroupThresholdLowInWatt < 0 ? "" : String.valueOf(deviceAndGroupThresholdLowInWatt));
		
		return energyUseAlert;
	}
	
	/**
	 * Each text is parsed, multiplied by 1000 and truncated to a long, so '1.5' is stored as 1500
	 * and '0.0015' as 1. Empty, null or non-numeric text makes Double.valueOf throw, and the catch
	 * stores -1, the unset marker. A typed negative number is also stored negative, so it reads
	 * back as unset.
	 */
	public void applyEnergyUseAlertData(EnergyUseAlert energyUseAlert) {
		String systemThresholdHighInWattStr = energyUseAlert.getSystemThresholdHigh();
		String systemThresholdLowInWattStr = energyUseAlert.getSystemThresholdLow();
		String deviceAndGroupThresholdHighInWattStr = energyUseAlert.getDeviceAndGroupThresholdHigh();
		String deviceAndGroupThresholdLowInWattStr = energyUseAlert.getDeviceAndGroupThresholdLow();
		
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		
		Long systemThresholdHighInWatt;
		try{
			systemThresholdHighInWatt = (long) (Double.valueOf(systemThresholdHighInWattStr) * 1000);
		} catch(Exception expt) {
			systemThresholdHighInWatt = -1L;
		}
		dbSystemPreference.setEnergyThresholdAllHighThreshold(systemThresholdHighInWatt);
		
		Long systemThresholdLowInWatt;
		try{
			systemThresholdLowInWatt = (long) (Double.valueOf(systemThresholdLowInWattStr) * 1000);
		} catch(Exception expt) {
			systemThresholdLowInWatt = -1L;
		}
		dbSystemPreference.setEnergyThresholdAllLowThreshold(systemThresholdLowInWatt);
		
		Long deviceAndGroupThresholdHighInWatt;
		try{
			deviceAndGroupThresholdHighInWatt = (long) (Double.valueOf(deviceAndGroupThresholdHighInWattStr) * 1000);
		} catch(Exception expt) {
			deviceAndGroupThresholdHighInWatt = -1L;
		}
		dbSystemPreference.setEnergyThresholdDefaultHighThreshold(deviceAndGroupThresholdHighInWatt);
		
		Long deviceAndGroupThresholdLowInWatt;
		try{
			deviceAndGroupThresholdLowInWatt = (long) (Double.valueOf(deviceAndGroupThresholdLowInWattStr) * 1000);
		} catch(Exception expt) {
			deviceAndGroupThresholdLowInWatt = -1L;
		}
		dbSystemPreference.setEnergyThresholdDefaultLowThreshold(deviceAndGroupThresholdLowInWatt);
		
		dbSystemPreferenceService.save(dbSystemPreference);
	}
	
	/**
	 * Maps a stored ordinal back to the enum; any value other than LB's ordinal yields KG.
	 */
	private Co2EmittedUnit convertInt2Co2EmittedUnit(int co2EmittedUnitInt) {
		Co2EmittedUnit co2EmittedUnit = Co2EmittedUnit.KG;
		if (co2EmittedUnitInt == Co2EmittedUnit.KG.ordinal()) {
			co2EmittedUnit = Co2EmittedUnit.KG;
		}
		if (co2EmittedUnitInt == Co2EmittedUnit.LB.ordinal()) {
			co2EmittedUnit = Co2EmittedUnit.LB;
		}
		
		return co2EmittedUnit;
	}
	
	
	//Energy Use Metrics
	private List<EnergyUseTreeNode> traverseGroup(DbGroup group, Map<Long, List<DbDevice>> deviceListWithGroupId) {
		// Lists a group's contents recursively: first its child groups, each expanded with its own
		// subtree, then the devices filed under the group's id. Group nodes carry param2 1 and
		// device nodes 0, and getEnergyDataFromDB passes that value on to the consumption service.
		List<EnergyUseTreeNode> energyUseTreeNodeList = new ArrayList<EnergyUseTreeNode>();
		
		List<DbGroup> groupList = group.getChildrenGroupList();
		if( groupList != null ) {
			for(DbGroup g : groupList) {
				EnergyUseTreeNode energyUseTreeNode = new EnergyUseTreeNode();
				EnergyUseTreeNodeData energyUseTreeNodeData = new EnergyUseTreeNodeData();
				energyUseTreeNodeData.setIcon("fa-folder-open-o");
				energyUseTreeNodeData.setName(g.getName());
				energyUseTreeNodeData.setNodeType(EnergyUseTreeNodeType.GROUP);
				energyUseTreeNodeData.setParam1(g.getId().intValue());
				energyUseTreeNodeData.setParam2(1);
				energyUseTreeNode.setData(energyUseTreeNodeData);
				energyUseTreeNode.setChildren(traverseGroup(g, deviceListWithGroupId));
				energyUseTreeNode.setExpanded(true);
				energyUseTreeNodeList.add(energyUseTreeNode);
			}
		}
		List<DbDevice> deviceList = deviceListWithGroupId.get(group.getId());
		if( deviceList != null ) {
			for(DbDevice d : deviceList) {
				EnergyUseTreeNode energyUseTreeNode = new EnergyUseTreeNode();
				EnergyUseTreeNodeData energyUseTreeNodeData = new EnergyUseTreeNodeData();
				DeviceType dt = d.getType();
				
				// Any device type other than PDU, AGENT or ATS gets the unmanaged UPS icon.
				if (dt == DeviceType.PDU) {
					energyUseTreeNodeData.setIcon("fa-pdu");
				} else if (dt == DeviceType.AGENT) {
					energyUseTreeNodeData.setIcon("fa-agent");
				} else if (dt == DeviceType.ATS) {
					energyUseTreeNodeData.setIcon("fa-ats");
				} else {
					energyUseTreeNodeData.setIcon("fa-UPSUnmanaged");
				}
				
				energyUseTreeNodeData.setName(d.getName());
				energyUseTreeNodeData.setNodeType(EnergyUseTreeNodeType.DEVICE);
				energyUseTreeNodeData.setParam1(d.getId().intValue());
				energyUseTreeNodeData.setParam2(0);
				energyUseTreeNode.setData(energyUseTreeNodeData);
				energyUseTreeNode.setChildren(getOutlets(d));
				energyUseTreeNode.setExpanded(false);
				energyUseTreeNodeList.add(energyUseTreeNode);
			}
		}
		return energyUseTreeNodeList;
	}

	/**
	 * Returns null, which makes the device a leaf, when getMboPDU is false; otherwise it returns
	 * one node for each outlet that supports energy load.
	 */
	private List<EnergyUseTreeNode> getOutlets(DbDevice d) {
		List<EnergyUseTreeNode> energyUseTreeNodeList = null;
		
		if(!d.getMboPDU()) {
			return energyUseTreeNodeList;
		}
		
		energyUseTreeNodeList = new ArrayList<EnergyUseTreeNode>();
		List<DbDeviceOutlet> deviceOutletList = d.getState().getOutletList();
		if(deviceOutletList != null) {
			int outletId = 0;
			for( DbDeviceOutlet deviceOutlet : deviceOutletList) {
				// The counter advances for every outlet, supported or not, so a name shows the
				// 1-based list position while param2 holds the outlet's own id. If the second of
				// three outlets is unsupported, the names are '#1' and '#3'.
				outletId++;
				if(deviceOutlet.isEnergyLoadSupported()) {
					EnergyUseTreeNode energyUseTreeNode = new EnergyUseTreeNode();
					EnergyUseTreeNodeData energyUseTreeNodeData = new EnergyUseTreeNodeData();
					energyUseTreeNodeData.setIcon("fa-plug");
					energyUseTreeNodeData.setName("#" + String.valueOf(outletId));
					energyUseTreeNodeData.setNodeType(EnergyUseTreeNodeType.OUTLET);
					energyUseTreeNodeData.setParam1(d.getId().intValue());
					energyUseTreeNodeData.setParam2(deviceOutlet.getOutletId());
					energyUseTreeNode.setData(energyUseTreeNodeData);
					energyUseTreeNode.setChildren(null);
					energyUseTreeNode.setExpanded(false);
					energyUseTreeNodeList.add(energyUseTreeNode);
				}
			}
		}
		
		return energyUseTreeNodeList;
	}
	
	public List<EnergyUseTreeNode> composeEnergyUseMetricsTree() {
		Map<Long, DbGroup> groupMap = dbGroupService.getGroupMap();
		Map<Long, List<DbDevice>> deviceListWithGroupId = dbDeviceService.getDeviceListWithGroupId();
		// The group stored under -1 is the root; its children and devices become the top-level
		// nodes, but the root itself gets no node.
		DbGroup g = groupMap.get(-1L);
		return traverseGroup(g, deviceListWithGroupId);
	}
	
	public List<EnergyUseMetricsData> composeEnergyUseMetricsData(EnergyUseTreeNodeData energyUseTreeNodeData) {
		
		// Keyed by EnergyUseMetricsType ordinal, then by label, then by ENERGY or COST.
		Map<Integer, Map<Integer, Map<Integer, Double>>> energyDataListFromDB = getEnergyDataFromDB(energyUseTreeNodeData);
		
		List<EnergyUseMetricsData> energyUseMetricsDataList = new ArrayList<EnergyUseMetricsData>();
		for(EnergyUseMetricsType type : EnergyUseMetricsType.values()) {
			Map<Integer, Map<Integer, Double>> energyData = energyDataListFromDB.get(type.ordinal()); 
			EnergyUseMetricsData energyUseMetricsData = composeEnergyUseMetrics(energyData, type);
			energyUseMetricsDataList.add(energyUseMetricsData);
		}
		
		return energyUseMetricsDataList;
	}
	
	/**
	 * Turns one type's label-to-(energy, cost) map into chart data. With no entries, every figure
	 * stays zero in Wh, but the currency and the units are still filled in.
	 */
	private EnergyUseMetricsData composeEnergyUseMetrics(Map<Integer,Map<Integer,Double>> energyData, EnergyUseMetricsType energyUseMetricsType) {
		DbEnergySetting dbEnergySetting = dbEnergySettingService.getDbEnergySetting();
		
		List<String> labels = new ArrayList<String>();
		List<Double> data = new ArrayList<Double>();
		double total = 0;
		double avg = 0;
		double cost = 0;
		double co2 = 0;
		double dataInKWh;
		String co2Unit;
		String currency;
		String dataUnit = ENERGY_UNIT_WH;
		double unitDivide = 1;
		String avgUnit = "";
		
		if(energyData.size() > 0) {
			Map<Integer,Double> dataList = new TreeMap<Integer, Double>();
			for(Integer key : energyData.keySet()) {
				dataList.put(key, energyData.get(key).get(ENERGY));
			}
			// The largest value picks one unit for all bars: a maximum of 2500 gives KWh with
			// divisor 1000, so bars of 2500 and 400 become 2.5 and 0.4.
			double maxValueInKWh = dataList.values().stream().max(Double::compare).get();
			
			if(maxValueInKWh >= 1000000) {
				dataUnit = ENERGY_UNIT_MWH;
				unitDivide = 1000000;
			} else if (maxValueInKWh >= 1000) {
				dataUnit = ENERGY_UNIT_KWH;
				unitDivide = 1000;
			} else {
				dataUnit = ENERGY_UNIT_WH;
				unitDivide = 1;
			}
			
			// Labels and bars follow energyData's own key order; the sorted dataList above is used
			// only to find the maximum.
			for(Integer key : energyData.keySet()){
				labels.add(key.toString());
					
				dataInKWh = energyData.get(key).get(ENERGY);	
				dataInKWh = dataInKWh / unitDivide;
				double costInDouble = energyData.get(key).get(COST) ;
				
				data.add(dataInKWh);
				total = total + dataInKWh;
				// Cost is summed without the unit divisor, since it is money rather than energy.
				cost =  cost + costInDouble;
			}
			
			// The average is taken over the number of labels in the chosen unit; three bars
			// totalling 3.6 KWh average 1.2 KWh.
			avg = total / energyData.size();
			
			// The factor is applied per KWh: a Wh total is divided by 1000 and an MWh total
			// multiplied by 1000 to reach KWh first. Example: 500 Wh at factor 0.4 gives
			// 500*0.4/1000 = 0.2.
			co2 = total * dbEnergySetting.getCo2Emitted();
			if(dataUnit.equals(ENERGY_UNIT_WH)) {
				// divide the co2 whose unit of data is Wh
				co2 = co2 / 1000;
			} else if (dataUnit.equals(ENERGY_UNIT_MWH)) {
				// multiply the co2 whose unit of data is MWh
				co2 = co2 * 1000;
			}
		}
		
		// Any stored unit other than KG's ordinal is labelled lb.
		if (dbEnergySetting.getCo2EmittedUnit() == Co2EmittedUnit.KG.ordinal()) {
			co2Unit = " kg";
		} else {
			co2Unit = " lb";
		}
		
		DbEnergyCountryTable dbEnergyCountryTable = dbEnergyCountryTableService.getDbEnergyCountryTableByCountryCode(dbEnergySetting.getCountryCode());
		currency = dbEnergyCountryTable.getCurrency().split(" ")[0];
		
		avgUnit = getAvgUnit(energyUseMetricsType);
		
		EnergyUseMetricsData energyUseMetricsData = new EnergyUseMetricsData();
		energyUseMetricsData.setLabels(labels);
		energyUseMetricsData.setData(data);
		energyUseMetricsData.setDataUnit(dataUnit);
		energyUseMetricsData.setTotal(changeFloatPrecision("%.2f", total) + " " + dataUnit);
		energyUseMetricsData.setAvg(changeFloatPrecision("%.2f", avg) + " " + dataUnit + avgUnit);
		// Totals under 10 keep a third decimal, so small amounts keep more precision.
		if ( cost < 10 ) {
			energyUseMetricsData.setCost(currency + changeFloatPrecision("%.3f", cost));
		} else {
			energyUseMetricsData.setCost(currency + changeFloatPrecision("%.2f", cost));
		}		
		energyUseMetricsData.setCo2(changeFloatPrecision("%.3f", co2) + co2Unit);
		
		return energyUseMetricsData;
	}
	
	/**
	 * DAY charts are averaged per hour, MONTH per day, YEAR per month and LIFETIME per year; any
	 * other type gets no suffix. getCookieLanguage runs before i18nMsg is read.
	 */
	private String getAvgUnit(EnergyUseMetricsType energyUseMetricsType) {
		getCookieLanguage();
		if (energyUseMetricsType==EnergyUseMetricsType.DAY) {
			return "/" + i18nMsg.getString("hour__web_energy_use");
		} else if(energyUseMetricsType==EnergyUseMetricsType.LIFETIME) {
			return "/" + i18nMsg.getString("year__web_energy_use");
		} else if(energyUseMetricsType==EnergyUseMetricsType.MONTH) {
			return "/" + i18nMsg.getString("day__web_energy_use");
		} else if(energyUseMetricsType==EnergyUseMetricsType.YEAR) {
			return "/" + i18nMsg.getString("month__web_energy_use");
		}
		return "";
	}
	
	/**
	 * Gathers the consumption maps for one tree node, passing the cost periods to the services as
	 * a start-date-to-price map keyed by each stored start date.
	 */
	private Map<Integer, Map<Integer, Map<Integer, Double>>> getEnergyDataFromDB(EnergyUseTreeNodeData energyUseTreeNodeData) {	
		Date setupDate = dbSystemPreferenceService.getDbSystemPreference().getSetupTime();
		
		List<DbEnergyCost> dbEnergyCosts = dbEnergyCostService.getDbEnergyCosts();
		Map<Long, Float> dbEnergyCostMap = new TreeMap<>();
		for(DbEnergyCost dbEnergyCost : dbEnergyCosts) {
			dbEnergyCostMap.put(dbEnergyCost.getStartDate(), dbEnergyCost.getCost());
		}
		
		Map<Integer, Map<Integer, Map<Integer, Double>>> energyDataList;
		
		int deviceId = energyUseTreeNodeData.getParam1();
		int outletId = energyUseTreeNodeData.getParam2();
		Date currentDate = new Date(energyUseTreeNodeData.getDate());
		
		// When both params are negative, the system-wide call is used, with 0 as its first
		// argument.
		if (deviceId < 0 && outletId < 0) {
			energyDataList = dbEnergyConsumptionService.getAllTimeData(0, currentDate, setupDate, dbEnergyCostMap);
		} else {
			// Outlet nodes go to the outlet service with the device id and outlet id. Group and
			// device nodes go to the device-level service with param2, which traverseGroup sets to
			// 1 for groups and 0 for devices.
			if(energyUseTreeNodeData.getNodeType() == EnergyUseTreeNodeType.OUTLET) {
				energyDataList = dbEnergyOutletConsumptionService.getAllTimeData(deviceId, outletId, currentDate, setupDate, dbEnergyCostMap) ;
			} else {
				energyDataList = dbEnergyConsumptionService.getAllTimeData(deviceId, outletId, currentDate, setupDate, dbEnergyCostMap);
			}
		}
	
		return energyDataList;
	}
	
	/**
	 * Rounds by formatting with the given pattern and parsing the text back; Locale.ENGLISH keeps
	 * '.' as the decimal separator, so Float.valueOf can parse it whatever the default locale. Any
	 * failure, such as a non-numeric argument, returns 0. Example: '%.2f' with 3.14159 gives 3.14.
	 */
	private Float changeFloatPrecision(String format, Object floatInObj) {
		try {
			return Float.valueOf(String.format(Locale.ENGLISH, format ,floatInObj));
		} catch(Exception expt) {
			return 0f;
		}
	}
	
}
