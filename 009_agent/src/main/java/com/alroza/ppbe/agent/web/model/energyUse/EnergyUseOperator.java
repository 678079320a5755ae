/*
 * Turns stored energy settings, cost periods and energy-use records into display data for the web
 * layer, and writes user edits back. Most methods look up a row in the country table by country
 * code, and several build a NumberFormat from that row's underscore-separated locale code, so
 * amounts are shown in that country's style and, for India, parsed in it too. Cost history is a
 * list of periods, each with a start day, an end (-1 meaning still open) and a price. Saving an
 * edit rebuilds the whole list from a day-keyed map, and both save and delete finish by merging
 * neighbouring periods that share a price. Metrics sum Wh readings over a range, price each
 * reading by the period in force when it was created, and divide by a day count that rounds
 * partial days up.
 */
package com.alroza.ppbe.agent.web.model.energyUse;

import com.alroza.ppbe.agent.database.model.filedb.DbEnergyCost;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergyCountryTable;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergySetting;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergyUse;
import com.alroza.ppbe.agent.database.service.DbEnergyCostService;
import com.alroza.ppbe.agent.database.service.DbEnergyCountryTableService;
import com.alroza.ppbe.agent.database.service.DbEnergySettingService;
import com.alroza.ppbe.agent.database.service.DbEnergyUseService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EnergyUseOperator extends OperatorBase {

    @Autowired
    private DbSystemPreferenceService dbSystemPreferenceService;

    @Autowired
    private DbEnergySettingService dbEnergySettingService;

    @Autowired
    private DbEnergyCostService dbEnergyCostService;

    @Autowired
    private DbEnergyUseService dbEnergyUseService;

    @Autowired
    private DbEnergyCountryTableService dbEnergyCountryTableService;

    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000); searchEnergyUseMetricsData uses it to split a
     * range into whole days and a remainder.
     */
    final long EVERY_DAY_TIME = 86400000;

    /**
     * Keys of the map that getEnergyDataFromDB returns: ENERGY holds the summed Wh and COST holds
     * the summed price.
     */
    final int ENERGY = 1;
    final int COST   = 2;

    /**
     * Reads the saved setting and formats its CO2 factor with the saved country's locale. The
     * locale code is split on '_' and both parts are required, so en_US gives Locale(en, US),
     * while a code with no underscore throws ArrayIndexOutOfBoundsException.
     */
    public EnergyUseSettingsData composeEnergyUseSettingsData() {
        List<DbEnergyCountryTable> dbEnergyCountryTables = dbEnergyCountryTableService.getDbEnergyCountryTableList();
        DbEnergySetting dbEnergySetting = dbEnergySettingService.getDbEnergySetting();
        String localeCode = dbEnergyCountryTableService.getDbEnergyCountryTableByCountryCode(dbEnergySetting.getCountryCode()).getLocaleCode();
        String[] langRegions = localeCode.split("_");
        String lang = langRegions[0];
        String region = langRegions[1];
        NumberFormat numberFormatter = NumberFormat.getInstance(new Locale(lang, region));
        String countryCode = dbEnergySetting.getCountryCode();
        Float co2Emitted = dbEnergySetting.getCo2Emitted();
        int co2EmittedUnit = dbEnergySetting.getCo2EmittedUnit();

        EnergyUseSettingsData energyUseSettingsData = new EnergyUseSettingsData();
        energyUseSettingsData.setEnergyCountryTableList(dbEnergyCountryTables);
        energyUseSettingsData.setCountryCode(countryCode);
        energyUseSettingsData.setCo2Emitted(numberFormatter.format(co2Emitted));
        energyUseSettingsData.setCo2EmittedUnit(co2EmittedUnit);

        return energyUseSettingsData;
    }

    /**
     * Builds the settings a country would start with, without saving anything. The CO2 factor
     * comes from the country row's kilogram figure, and the unit is set to 0 rather than read from
     * the stored setting.
     */
    public EnergyUseSettingsData composeDefaultEnergyUseSettingsData(String countryCode) {
        List<DbEnergyCountryTable> dbEnergyCountryTables = dbEnergyCountryTableService.getDbEnergyCountryTableList();
        DbEnergyCountryTable dbEnergyCountryTable = dbEnergyCountryTableService.getDbEnergyCountryTableByCountryCode(countryCode);

        EnergyUseSettingsData energyUseSettingsData = new EnergyUseSettingsData();
        String localeCode = dbEnergyCountryTable.getLocaleCode();
        String[] langRegions = localeCode.split("_");
        String lang = langRegions[0];
        String region = langRegions[1];
        NumberFormat numberFormatter = NumberFormat.getInstance(new Locale(lang, region));
        energyUseSettingsData.setEnergyCountryTableList(dbEnergyCountryTables);
        energyUseSettingsData.setCountryCode(countryCode);
        energyUseSettingsData.setCo2Emitted(numberFormatter.format(dbEnergyCountryTable.getCo2EmittedKg()));
        energyUseSettingsData.setCo2EmittedUnit(0);

        return energyUseSettingsData;
    }

    /**
     * Covers the whole life of the device, from the setup time in system preferences up to the
     * current moment.
     */
    public EnergyUseMetricsData composeEnergyUseMetricsData() {
        Long setupTime = dbSystemPreferenceService.getDbSystemPreference().getSetupTime();
        long today = System.currentTimeMillis();

        return searchEnergyUseMetricsData(setupTime, today);
    }

    // Replaces the cost history with a single item holding the current country's default cost.
    public void resetEnergyUseCostHistory() {
        dbEnergyCostService.deleteAll();

        DbEnergySetting dbEnergySetting = dbEnergySettingService.getDbEnergySetting();
        float cost = dbEnergyCountryTableService.getDbEnergyCountryTableByCountryCode(dbEnergySetting.getCountryCode()).getCost();
        Long setupTime = dbSystemPreferenceService.getDbSystemPreference().getSetupTime();

        //Start date the country's cost start from the time the device setup.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(setupTime);
        // Truncating to local midnight keeps the start on a day boundary, which matches the day
        // keys that saveEnergyUseCostHistory builds.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Long startDate = calendar.getTimeInMillis();

        //Save default cost item.
        DbEnergyCost energyCost = new DbEnergyCost();
        energyCost.setStartDate(startDate);
        // An end of -1 marks the period as open. The history view labels it as today, and
        // saveEnergyUseCostHistory gives its last period the same value.
        energyCost.setEndDate(-1);
        energyCost.setCost(cost);
        dbEnergyCostService.save(energyCost);
    }

    public List<EnergyUseCostHistoryData> composeEnergyUseCostHistoryData() {
        // Runs first, ahead of the i18nMsg lookups for the today and through labels inside the
        // loop.
        getCookieLanguage();

        DbEnergySetting dbEnergySetting = dbEnergySettingService.getDbEnergySetting();
        DbEnergyCountryTable dbEnergyCountryTable = dbEnergyCountryTableService.getDbEnergyCountryTableByCountryCode(dbEnergySetting.getCountryCode());
        String currency = dbEnergyCountryTable.getCurrency();

        String localeCode = dbEnergyCountryTable.getLocaleCode();
        String[] langRegions = localeCode.split("_");
        String _lang = langRegions[0];
        String region = langRegions[1];
        NumberFormat numberFormatter = NumberFormat.getInstance(new Locale(_lang, region));

        List<EnergyUseCostHistoryData> energyUseCostHistoryDataList = new ArrayList<>();
        String date;
        String cost;
        String editedValue;
        long startTime;
        long endTime;

        // One Calendar is reused for every period. Each use sets the time and all time-of-day
        // fields, so nothing carries over from the previous item.
        Calendar calendar = Calendar.getInstance();
        List<DbEnergyCost> dbEnergyCosts = dbEnergyCostService.getDbEnergyCosts();
        for(DbEnergyCost dbEnergyCost : dbEnergyCosts) {
            date = "";
            cost = "";
            editedValue = "";

            long start = dbEnergyCost.getStartDate();
            long end = dbEnergyCost.getEndDate();
            float _cost = dbEnergyCost.getCost();

            String showEnd;
            // An open period keeps -1 as its end time in the result and is labelled with the
            // localized today word. A closed period is pushed to 23:59:59.999 of its end day, so
            // its end time covers the whole day.
            if(end == -1) {
                showEnd = i18nMsg.getString("today__web_energy_use");
            }else {
                calendar.setTimeInMillis(end);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 999);
                showEnd = String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));
                end = calendar.getTimeInMillis();
            }

            // A start of -1 falls back to today. Either way the start is cut to local midnight,
            // and that value becomes startTime.
            if(start == -1) {
                calendar.setTimeInMillis(System.currentTimeMillis());
            }else {
                calendar.setTimeInMillis(start);
            }
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            String _date = String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));
            startTime = calendar.getTimeInMillis();

            // The label reads: start day, the localized through word, then the end label,
            // separated by single spaces.
            date += _date + " ";
            date += i18nMsg.getString("through__web_energy_use") + " ";
            date += showEnd;
            // The currency string acts as a template whose text 100 is replaced by the amount. The
            // amount is first rounded to two places, so 0.1234 becomes 0.12, and then formatted
            // for the country, giving 0,12 under a German locale.
            cost = currency.replace("100", numberFormatter.format(changeFloatPrecision("%.2f", _cost)));

            EnergyUseCostHistoryData energyUseCostHistoryData = new EnergyUseCostHistoryData();
            energyUseCostHistoryData.setId(dbEnergyCost.getId());
            energyUseCostHistoryData.setDate(date);
            energyUseCostHistoryData.setCost(cost);
            energyUseCostHistoryData.setStartTime(startTime);
            energyUseCostHistoryData.setEndTime(end);
            // The same rounded, locale-formatted number without currency; this is the field
            // saveEnergyUseCostHistory later parses back into a price.
            editedValue = numberFormatter.format(changeFloatPrecision("%.2f", _cost));
            energyUseCostHistoryData.setEditedValue(editedValue);
            energyUseCostHistoryDataList.add(energyUseCostHistoryData);
        }

        return energyUseCostHistoryDataList;
    }

    /**
     * ParseException can only come from the India branch. Other countries go through
     * Float.valueOf, which throws NumberFormatException for text that is not a plain decimal.
     */
    public void applyEnergyUseSettingsData(EnergyUseSettingsData newEnergyUseSettingsData) throws ParseException {
        DbEnergyCountryTable dbEnergyCountryTable = dbEnergyCountryTableService.getDbEnergyCountryTableByCountryCode(newEnergyUseSettingsData.getCountryCode());

        System.out.println(dbEnergyCountryTable.getLocaleCode());
        String localeCode = dbEnergyCountryTable.getLocaleCode();
        String[] langRegions = localeCode.split("_");
        String lang = langRegions[0];
        String region = langRegions[1];
        NumberFormat numberFormatter = NumberFormat.getInstance(new Locale(lang, region));

        String countryCode = newEnergyUseSettingsData.getCountryCode();
        float co2Emitted = 0;
        // Commas are turned into dots before parsing, so 0,82 and 0.82 both give 0.82.
        newEnergyUseSettingsData.setCo2Emitted(newEnergyUseSettingsData.getCo2Emitted().replace(',', '.'));
        // For India the dotted text is parsed with the country's NumberFormat, which reads a
        // leading number and throws ParseException when there is none.
        if(newEnergyUseSettingsData.getCountryCode().equalsIgnoreCase("IN")){  //India language needs special treatment
            co2Emitted = numberFormatter.parse(newEnergyUseSettingsData.getCo2Emitted()).floatValue();
            }
        else{
            co2Emitted = Float.valueOf(newEnergyUseSettingsData.getCo2Emitted());
            }
        // Any unknown unit number falls back to KG, and the ordinal of the resulting enum is what
        // gets stored.
        Co2EmittedUnit co2EmittedUnit = convertInt2Co2EmittedUnit(newEnergyUseSettingsData.getCo2EmittedUnit());
 

        // The stored setting is updated in place and saved. The cost history is left untouched
        // even when the country changes, so existing periods keep their prices.
        DbEnergySetting dbEnergySetting = dbEnergySettingService.getDbEnergySetting();
        dbEnergySetting.setCountryCode(countryCode);
        dbEnergySetting.setCo2Emitted(co2Emitted);
        dbEnergySetting.setCo2EmittedUnit(co2EmittedUnit.ordinal());
        dbEnergySettingService.save(dbEnergySetting);
    }

    /**
     * Same computation as composeEnergyUseMetricsData, but over a range in epoch milliseconds
     * supplied by the caller and used as given, without rounding to days.
     */
    public EnergyUseMetricsData applyEnergyUseMetricsData(EnergyUseMetricsDateRange energyUseMetricsDateRange) {
        long from = energyUseMetricsDateRange.getFrom();
        long to = energyUseMetricsDateRange.getTo();

        return searchEnergyUseMetricsData(from, to);
    }

    /**
     * Rewrites the cost history so a chosen day range carries the edited price and the days after
     * it keep their former price. Example: take one open period from day A at 0.20, and an edit of
     * days C to E at 0.30, all before today. The result is A to the end of day C−1 at 0.20, C to
     * the end of E at 0.30, and E+1 onward open at 0.20.
     */
    public void saveEnergyUseCostHistory(EnergyUseCostHistoryData energyUseCostHistoryData) throws ParseException {
        //Get costs from database and save them and it's startTimeStamp into TreeMap.
        Map<Long, Float> costMapInDB = new TreeMap<>();
        List<DbEnergyCost> dbEnergyCosts = dbEnergyCostService.getDbEnergyCosts();
        for(DbEnergyCost dbEnergyCost : dbEnergyCosts) {
            Long key = dbEnergyCost.getStartDate();
            Float value = dbEnergyCost.getCost();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(key);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Stored starts are cut to local midnight so they compare with the day-rounded edit
            // range. Two periods starting on the same day collapse to one key, and the later one
            // in the list wins.
            costMapInDB.put(calendar.getTimeInMillis(), value);
        }

        //Complete the timestamps of startTime, endTime.
        Long startTimeStamp = energyUseCostHistoryData.getStartTime();
        Long endTimeStamp = energyUseCostHistoryData.getEndTime();

        Calendar calendar = Calendar.getInstance();
        // The edited range is widened to whole days: the start goes to 00:00:00.000 and the end to
        // 23:59:59.999, with an end of -1 meaning today. The widened values are written back into
        // the argument.
        calendar.setTimeInMillis(startTimeStamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND,0);
        energyUseCostHistoryData.setStartTime(calendar.getTimeInMillis());

        if(endTimeStamp == -1) {
            calendar = Calendar.getInstance();
        }else {
            calendar.setTimeInMillis(endTimeStamp);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND,999);
        energyUseCostHistoryData.setEndTime(calendar.getTimeInMillis());

        //Get costs map within the date range.
        Map<Long, Float> costMapInRange = new TreeMap<>();
        Long startTime = energyUseCostHistoryData.getStartTime();
        Long endTime = energyUseCostHistoryData.getEndTime();
        // Periods whose start day lies inside the edited range are collected here and then removed
        // from costMapInDB, because the edited price replaces them.
        for(Long key : costMapInDB.keySet()) {
            if(key >= startTime && key <= endTime) {
                costMapInRange.put(key, costMapInDB.get(key));
            }
        }

        //Delete the costs within date range in costMapInDB.
        if(!costMapInRange.isEmpty()) {
            for(Long keyInRange : costMapInRange.keySet()) {
                costMapInDB.remove(keyInRange);
            }
        }

        //As edited, should follow the rule which the costs outside the date range return to normal.
        long followingEndTime = endTime + 1;
        // When no period starts inside the range, or none starts outside it, the day after the
        // range resumes the latest cost starting before the range, or falls back to the country's
        // default cost if there is none. A period already starting on that day is kept as it is.
        if(costMapInDB.isEmpty() || costMapInRange.isEmpty()) {
            if(!costMapInDB.keySet().contains(followingEndTime)) {
                // Example: with stored starts on days A and B, where A < B < startTime, the day
                // after the range gets B's price.
                Long earlierStart = costMapInDB.keySet().stream().filter(k -> k < startTime).max(Long::compare).orElse(null);
                if(earlierStart != null) {
                    costMapInDB.put(followingEndTime, costMapInDB.get(earlierStart));
                }else {
                    String countryCode = dbEnergySettingService.getDbEnergySetting().getCountryCode();
                    DbEnergyCountryTable dbEnergyCountryTable = dbEnergyCountryTableService.getDbEnergyCountryTableByCountryCode(countryCode);
                    costMapInDB.put(followingEndTime, dbEnergyCountryTable.getCost());
                }
            }
        }else {
            //Because costMapInDB and costMapInRange are not empty, so just find the largest key in costMapInRange is enough.
            Long followingEndTimeCost = costMapInRange.keySet().stream().max(Long::compare).get();
            if(!costMapInDB.keySet().contains(followingEndTime)) {
                costMapInDB.put(followingEndTime, costMapInRange.get(followingEndTimeCost));
            }
        }
        DbEnergySetting dbEnergySetting = dbEnergySettingService.getDbEnergySetting();
        String countryCode = dbEnergySetting.getCountryCode();
        DbEnergyCountryTable dbEnergyCountryTable = dbEnergyCountryTableService.getDbEnergyCountryTableByCountryCode(countryCode);

        System.out.println(dbEnergyCountryTable.getLocaleCode());
        String localeCode = dbEnergyCountryTable.getLocaleCode();
        String[] langRegions = localeCode.split("_");
        String lang = langRegions[0];
        String region = langRegions[1];
        NumberFormat numberFormatter = NumberFormat.getInstance(new Locale(lang, region));
        float cost = 0;
        // The edited value is parsed by the same comma-to-dot and India rule as
        // applyEnergyUseSettingsData, using the stored country rather than a new one.
        energyUseCostHistoryData.setEditedValue(energyUseCostHistoryData.getEditedValue().replace(',', '.'));
        if(dbEnergySetting.getCountryCode().equalsIgnoreCase("IN")){  //India language needs special treatment
            cost = numberFormatter.parse(energyUseCostHistoryData.getEditedValue()).floatValue();
            }
        else {
            cost = Float.valueOf(energyUseCostHistoryData.getEditedValue());
            }
        // The edited price is keyed on the range's start day and overwrites any entry already
        // there.
        costMapInDB.put(startTime, cost);

        // The whole table is cleared and rewritten from the map below.
        dbEnergyCostService.deleteAll();
        Calendar calendarTomorrow = Calendar.getInstance();
        calendarTomorrow.add(Calendar.DAY_OF_YEAR, 1);
        calendarTomorrow.set(Calendar.HOUR_OF_DAY, 0);
        calendarTomorrow.set(Calendar.MINUTE, 0);
        calendarTomorrow.set(Calendar.SECOND, 0);
        calendarTomorrow.set(Calendar.MILLISECOND, 0);
        Long startDate;
        Long endDate;

        // Only starts before tomorrow's midnight are kept. For a range ending today, the resume
        // entry falls exactly on tomorrow and is dropped, so the edited period becomes the open
        // one.
        Long tomorrowTimestamp = calendarTomorrow.getTimeInMillis();
        List<Long> timestampList = new ArrayList<>();
        for(Long startTimeStampToBeGotCost : costMapInDB.keySet()) {
            if(startTimeStampToBeGotCost < tomorrowTimestamp) {
                timestampList.add(startTimeStampToBeGotCost);
            }
        }

        // TreeMap keys come in ascending order, so each period ends 1 ms before the next start and
        // the last one gets -1. Example: keys A, C, F become A to C−1 ms, C to F−1 ms, and F
        // open-ended.
        for(int i=0; i<timestampList.size(); i++) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestampList.get(i));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startDate = calendar.getTimeInMillis();

            endDate = -1L;
            if(i+1 < timestampList.size()) {
                calendar.setTimeInMillis(timestampList.get(i+1));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                endDate = calendar.getTimeInMillis()-1;
            }

            DbEnergyCost dbEnergyCost = new DbEnergyCost();
            dbEnergyCost.setStartDate(startDate);
            dbEnergyCost.setEndDate(endDate);
            dbEnergyCost.setCost(costMapInDB.get(timestampList.get(i)));
            dbEnergyCostService.save(dbEnergyCost);
        }
        // Joins neighbours that now share a price, such as a resumed price that matches the period
        // before the range.
        checkTheSameCostAndMerge();
    }

    /**
     * Resets the period to the country's default price rather than removing the row, then joins it
     * with neighbours that share that price. An unknown id skips the reset but still runs the
     * merge.
     */
    public void deleteEnergyUseCostHistory(Long id) {
        DbEnergySetting dbEnergySetting = dbEnergySettingService.getDbEnergySetting();
        String countryCode = dbEnergySetting.getCountryCode();
        DbEnergyCountryTable dbEnergyCountryTable = dbEnergyCountryTableService.getDbEnergyCountryTableByCountryCode(countryCode);

        DbEnergyCost dbEnergyCost = dbEnergyCostService.getDbEnergyCost(id);
        if(dbEnergyCost != null) {
            dbEnergyCost.setCost(dbEnergyCountryTable.getCost());
            dbEnergyCostService.save(dbEnergyCost);
        }
        checkTheSameCostAndMerge();
    }

    //If the current cost is the same as the previous cost, please merge them.
    private void checkTheSameCostAndMerge() {
        // The list is walked in the order the service returns it, comparing each item only with
        // the next one.
        List<DbEnergyCost> dbEnergyCosts = dbEnergyCostService.getDbEnergyCosts();
        int size = dbEnergyCosts.size();
        Float _cost;
        for(int i=0; i<size; i++) {
            if((i+1) < size) {
                _cost = dbEnergyCosts.get(i).getCost();
                if(_cost == dbEnergyCosts.get(i+1).getCost()) {
                    // The later item takes over the earlier start and keeps its own end, and the
                    // earlier row is deleted. Because the updated item stays in the list, a run of
                    // equal prices folds forward: for three equal periods X, Y, Z, Y takes X's
                    // start, then Z takes that same start, leaving only Z.
                    dbEnergyCosts.get(i+1).setStartDate(dbEnergyCosts.get(i).getStartDate()); //Copy the startDate of the former one.
                    dbEnergyCostService.delete(dbEnergyCosts.get(i).getId());
                    dbEnergyCostService.save(dbEnergyCosts.get(i+1));
                }
            }
        }
    }

    /**
     * Any number other than the LB ordinal, including out-of-range values, maps to KG.
     */
    private Co2EmittedUnit convertInt2Co2EmittedUnit(int co2EmittedUnit) {
        Co2EmittedUnit _co2EmittedUnit = Co2EmittedUnit.KG;
        if(co2EmittedUnit == Co2EmittedUnit.KG.ordinal()) {
            _co2EmittedUnit = Co2EmittedUnit.KG;
        }
        if(co2EmittedUnit == Co2EmittedUnit.LB.ordinal()) {
            _co2EmittedUnit = Co2EmittedUnit.LB;
        }

        return _co2EmittedUnit;
    }

    private EnergyUseMetricsData searchEnergyUseMetricsData(long from, long to) {
        // Splits the range into whole days and a leftover. Example: 3 days 5 hours gives 3 whole
        // days with 5 hours left over, so the divisor becomes 4.
        long residualTimeInHours = (to - from) % EVERY_DAY_TIME;
        double ret = (to - from - residualTimeInHours)/EVERY_DAY_TIME;

        // Under one whole day, the count is 1 if from and to fall on different calendar days and 0
        // if they fall on the same day. Day-of-year is compared, so a range across a year end also
        // counts as 1.
        if(ret == 0) {
            Calendar calendar = Calendar.getInstance();

            calendar.setTimeInMillis(to);
            int ret2 = calendar.get(Calendar.DAY_OF_YEAR);
            calendar.setTimeInMillis(from);
            ret2 -= calendar.get(Calendar.DAY_OF_YEAR);
            ret = (ret2 == 0) ? 0 : 1;
        }

        // A partial day counts as a whole day.
        if(residualTimeInHours > 0) {
            ret++;
        }
        // Example: 10:00 one day to 09:00 the next is 23 h, giving 1 for the date change plus 1
        // for the leftover, so averages divide by 2. When from equals to the count is 0, and the
        // divisor falls back to 1 to avoid dividing by zero.
        double averageBy = ret == 0 ? 1d : ret;
        Map<Integer, Double> ret2 = getEnergyDataFromDB(from, to);

        // Stored loads are in Wh, so dividing by 1000 gives kWh. Both map keys are always present,
        // so get never returns null here.
        double totalEnergyUse = ret2.get(ENERGY)/1000;
        double averageDailyEnergyUse = totalEnergyUse/averageBy;
        double totalEnergyCost = ret2.get(COST);
        double averageDailyEnergyCost = totalEnergyCost/averageBy;

        DbEnergySetting dbEnergySetting = dbEnergySettingService.getDbEnergySetting();
        // The CO2 factor multiplies kWh directly. The stored unit only chooses the kg or lb label;
        // no conversion is made.
        double totalCo2Emission = totalEnergyUse * dbEnergySetting.getCo2Emitted();
        double averageDailyCo2Emission = totalCo2Emission/averageBy;
        DbEnergyCountryTable dbEnergyCountryTable = dbEnergyCountryTableService.getDbEnergyCountryTableByCountryCode(dbEnergySetting.getCountryCode());
        String currency = dbEnergyCountryTable.getCurrency();

        // A stored unit equal to the KG ordinal gives kg; any other value gives lb.
        String lbOrKg = dbEnergySetting.getCo2EmittedUnit() == Co2EmittedUnit.KG.ordinal() ? " kg" : " lb";

        EnergyUseMetricsData energyUseMetricsData = new EnergyUseMetricsData();
        energyUseMetricsData.setFrom(from);
        energyUseMetricsData.setTo(to);

        String localeCode = dbEnergyCountryTable.getLocaleCode();
        String[] langRegions = localeCode.split("_");
        String _lang = langRegions[0];
        String region = langRegions[1];
        NumberFormat numberFormatter = NumberFormat.getInstance(new Locale(_lang, region));

        // Energy-Use - Total Energy Use
        if(totalEnergyUse >= 1000 || totalEnergyUse == 0) { //kWh
            String _totalEnergyUse = numberFormatter.format(changeFloatPrecision("%.2f", totalEnergyUse)) + " kWh";
            energyUseMetricsData.setTotalEnergyUse(_totalEnergyUse);

            String _ade = numberFormatter.format(changeFloatPrecision("%.2f", averageDailyEnergyUse)) + " kWh";
            energyUseMetricsData.setAvgDailyEnergyUse(_ade);
        }
        else{
            String _totalEnergyUse = (numberFormatter.format(changeFloatPrecision("%.4f", totalEnergyUse)) + " kWh");
            energyUseMetricsData.setTotalEnergyUse(_totalEnergyUse);

            String _ade = numberFormatter.format(changeFloatPrecision("%.4f", averageDailyEnergyUse)) + " kWh";
            energyUseMetricsData.setAvgDailyEnergyUse(_ade);
        }

        // Energy-Use - Total Energy Cost
        if(totalEnergyCost >= 1000 || totalEnergyCost == 0) {
            String _totalEnergyCost = currency.replace("100", numberFormatter.format(changeFloatPrecision("%.2f", totalEnergyCost)));
            energyUseMetricsData.setTotalEnergyCost(_totalEnergyCost);

            String _ade = currency.replace("100", numberFormatter.format(changeFloatPrecision("%.2f", averageDailyEnergyCost)));
            energyUseMetricsData.setAvgDailyEnergyCost(_ade);
        }
        else{
            String _totalEnergyCost = currency.replace("100", numberFormatter.format(changeFloatPrecision("%.4f", totalEnergyCost)));
            energyUseMetricsData.setTotalEnergyCost(_totalEnergyCost);

            String _ade = currency.replace("100", numberFormatter.format(changeFloatPrecision("%.4f", averageDailyEnergyCost)));
            energyUseMetricsData.setAvgDailyEnergyCost(_ade);
        }

        // Energy-Use - Total CO2 Emission
        if(totalCo2Emission >= 1000 || totalCo2Emission == 0) {
            String _totalCo2Emission = numberFormatter.format(changeFloatPrecision("%.2f", totalCo2Emission)) + lbOrKg + "s";
            energyUseMetricsData.setTotalCo2Emission(_totalCo2Emission);

            String _ade = numberFormatter.format(changeFloatPrecision("%.2f", averageDailyCo2Emission)) + lbOrKg;
            energyUseMetricsData.setAvgDailyCo2Emission(_ade);
        }
        else{
            String _totalCo2Emission = numberFormatter.format(changeFloatPrecision("%.4f", totalCo2Emission)) + lbOrKg + "s";
            energyUseMetricsData.setTotalCo2Emission(_totalCo2Emission);

            String _ade = numberFormatter.format(changeFloatPrecision("%.4f", averageDailyCo2Emission)) + lbOrKg;
            energyUseMetricsData.setAvgDailyCo2Emission(_ade);
        }

        return energyUseMetricsData;
    }

    /**
     * Cost periods are keyed by their raw start times here, not cut to midnight, and the TreeMap
     * keeps them ascending for getCost. The Calendars only turn the millisecond bounds into Date
     * values for filterByInterval.
     */
    private Map<Integer, Double> getEnergyDataFromDB(long from, long to) {
        List<DbEnergyCost> dbEnergyCosts = dbEnergyCostService.getDbEnergyCosts();
        Map<Long, Float> costMap = new TreeMap<>();
        for(DbEnergyCost dbEnergyCost : dbEnergyCosts) {
            costMap.put(dbEnergyCost.getStartDate(), dbEnergyCost.getCost());
        }

        Calendar fromDate = Calendar.getInstance();
        fromDate.setTimeInMillis(from);
        Calendar toDate = Calendar.getInstance();
        toDate.setTimeInMillis(to);
        List<DbEnergyUse> dbEnergyUses = dbEnergyUseService.filterByInterval(fromDate.getTime(),toDate.getTime());

        Map<Integer, Double> ret = new TreeMap<>();

        double energy = 0;
        double cost = 0;

        for(DbEnergyUse dbEnergyUse : dbEnergyUses) {
            energy += dbEnergyUse.getLoadWh();
            cost += getCost(dbEnergyUse, costMap);
        }

        // Both keys are always set, with 0 when no records fall in the range.
        ret.put(ENERGY, energy);
        ret.put(COST, cost);

        return ret;
    }

    /**
     * Walks the ascending starts and keeps the price of the last one at or before the record's
     * creation time, stopping at the first later start. A record older than every start, or an
     * empty map, costs 0. Example: with starts S1 at 0.20 and S2 at 0.30 and the record between
     * them, the cost is 1500 Wh × 0.20 / 1000 = 0.3.
     */
    private double getCost(DbEnergyUse dbEnergyUse, Map<Long, Float> costMap) {
        Long timestamp = dbEnergyUse.getCreateDate().getTime();
        double _cost = 0;

        if(!costMap.isEmpty()){
            for (Long date : costMap.keySet()) {
                if(timestamp >= date) {
                    _cost = costMap.get(date);
                }else {
                    break;
                }
            }
        }

        // The price is per kWh, so the Wh load is divided by 1000.
        return dbEnergyUse.getLoadWh() * (_cost/1000);
    }

    // Change float's precision
    private Float changeFloatPrecision(String precision, Object param) {
        try{
            // Formatting with Locale.ENGLISH forces a dot decimal separator, so Float.valueOf can
            // read the text back whatever the default locale is. Example: %.2f on 1234.5678 gives
            // 1234.57. Any failure, such as a non-numeric argument, returns 0.
            return Float.valueOf(String.format(Locale.ENGLISH, precision, param));
            }
        catch(Exception e){
            return 0F;
        }
    }
}
