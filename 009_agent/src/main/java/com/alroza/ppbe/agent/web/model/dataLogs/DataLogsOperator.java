/*
 * Serves the agent's data-log web pages. It reads recording settings, the record filter and stored
 * status records through the injected database services, builds the page models from them, and
 * writes user edits back. Settings reach the page as enum ordinals but are stored as millisecond
 * values, and the private converters map between the two. composeDataLogsData builds one row per
 * filtered record and, as it goes, clears the instance fields that hide the bypass columns.
 * composeDataLogsDataDisplay and exportDataLogFile read those fields, so earlier calls to
 * composeDataLogsData decide which bypass columns are included. Applying settings saves them,
 * prunes stored records by count and by age, and switches the agent's recording on or off.
 */
package com.alroza.ppbe.agent.web.model.dataLogs;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbRecordSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbRecordingFilter;
import com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbRecordSettingService;
import com.alroza.ppbe.agent.database.service.DbRecordingFilterService;
import com.alroza.ppbe.agent.database.service.DbStatusRecordService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.core.pdf.PdfTableWriter;
import com.alroza.ppbe.web.model.fileCenter.FileStorageService;
import com.alroza.utility.Logger;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

/**
 * As a Spring component with no scope given, this is one shared instance by default. The hide
 * flags below therefore carry over from one request to the next.
 */
@Component
public class DataLogsOperator extends OperatorBase
{
	@Autowired
	private DbRecordingFilterService dbRecordingFilterService;	
	@Autowired
	private DbRecordSettingService dbRecordSettingService;	
	@Autowired
	private DbDevicePropertyService dbDevicePropertyService;	
	@Autowired
	private DbStatusRecordService dbStatusRecordService;	
	
	/**
	 * Marker that DataLogsDataProcessor getters are compared against to decide whether a bypass
	 * reading exists.
	 */
	final String NOT_AVAILABLE = "N/A";
	/**
	 * Only composeDataLogsData changes these two flags, and only to false. Nothing here sets them
	 * back to true.
	 */
	boolean hideBypassVolt = true; //by default
	boolean hideBypassFreq = true; //by default
	
	//------------------------------------------------------------------------------------------
	final long NEVER_REMOVE_TIME		= (-1);
	/**
	 * Expiration ages in milliseconds, paired with NEVER_REMOVE_TIME (-1). The converters match
	 * stored values against them exactly, so any other stored value reads back as NEVER_REMOVE.
	 * Example: EVERY_7_DAYS_TIME = 1000*60*60*24*7 = 604,800,000.
	 */
	final long EVERY_DAY_TIME 			= (1000L*60*60*24); //24 hours
	final long EVERY_7_DAYS_TIME 		= (1000L*60*60*24*7); //7 days
	final long EVERY_14_DAYS_TIME 		= (1000L*60*60*24*14); //14 days
	final long EVERY_MONTH_TIME			= (1000L*60*60*24*30); //30 days
	final long EVERY_3_MONTHS_TIME		= (1000L*60*60*24*30*3); //90 days
	final long EVERY_6_MONTHS_TIME		= (1000L*60*60*24*30*6); //180 days
	final long EVERY_YEAR_TIME			= (1000L*60*60*24*365); //365 days
	
	/**
	 * Recording periods in milliseconds. The arithmetic is done in int, which fits here: the
	 * largest value, INTERVAL_60_MIN, is 3,600,000.
	 */
	final long INTERVAL_1_MIN			= (1000*60*1); //1 minute
	final long INTERVAL_2_MIN			= (1000*60*2); //2 minutes
	final long INTERVAL_3_MIN			= (1000*60*3); //3 minutes
	final long INTERVAL_5_MIN			= (1000*60*5); //5 minutes
	final long INTERVAL_10_MIN			= (1000*60*10); //10 minutes
	final long INTERVAL_20_MIN			= (1000*60*20); //20 minutes
	final long INTERVAL_30_MIN			= (1000*60*30); //30 minutes
	final long INTERVAL_60_MIN			= (1000*60*60); //60 minutes
	//------------------------------------------------------------------------------------------	
	
	public DataLogsSettingsData composeDataLogsSettingsData ()
	{
		//----------------------------------------------------------------------
		DbRecordSetting dbRecordSetting = dbRecordSettingService.getDbRecordSetting ();
		// A stored period or time that matches none of the constants comes back as MIN_10 or
		// NEVER_REMOVE, not as an error.
		RecordingInterval eRecordingInterval = convertPeriod2RecordingInterval (dbRecordSetting.getPeriod ());
		DataLogExpiration eDataLogExpiration = convertTime2DataLogExpiration (dbRecordSetting.getTime());
		boolean recordingEnabled = dbRecordSetting.isInvoke ();
		int maxDataLogs = dbRecordSetting.getNumber ();
		boolean settingsVisible = dbRecordSetting.isSettingsVisible ();
		//----------------------------------------------------------------------
		
		DataLogsSettingsData dataLogsSettingsData = new DataLogsSettingsData ();
		// The page receives enum ordinals. Reordering the enum constants would change the meaning
		// of values the page sends back through applyDataLogsSettingsData.
		dataLogsSettingsData.setDataLogExpiration (eDataLogExpiration.ordinal ());
		dataLogsSettingsData.setRecordingInterval (eRecordingInterval.ordinal ());
		dataLogsSettingsData.setRecordingEnable (recordingEnabled);
		dataLogsSettingsData.setMaxRecords (maxDataLogs);
		dataLogsSettingsData.setSettingsVisible (settingsVisible);
		
		return dataLogsSettingsData;
	}
		
	public DataLogsFilterData composeDataLogsFilterData ()
	{
		//----------------------------------------------------------------------
		DbRecordingFilter dbRecordingFilter = dbRecordingFilterService.getDbRecordingFilter ();
		// Filter fields are copied unchanged. No range or ordering check is done between start and
		// end values.
		long startDay = dbRecordingFilter.getTimeScopeStartDate ();
		long endDay = dbRecordingFilter.getTimeScopeEndDate ();
		long startHour = dbRecordingFilter.getTimeScopeStartHour ();
		long endHour = dbRecordingFilter.getTimeScopeEndHour ();
		long startMin = dbRecordingFilter.getTimeScopeStartMin ();
		long endMin = dbRecordingFilter.getTimeScopeEndMin ();
		boolean sunday = dbRecordingFilter.isTimeScopeSunday ();
		boolean monday = dbRecordingFilter.isTimeScopeMonday ();
		boolean tuesday = dbRecordingFilter.isTimeScopeTuesday ();
		boolean wednesday = dbRecordingFilter.isTimeScopeWednesday ();
		boolean thursday = dbRecordingFilter.isTimeScopeThursday ();
		boolean friday = dbRecordingFilter.isTimeScopeFriday ();
		boolean saturday = dbRecordingFilter.isTimeScopeSaturday ();
		int recordsPerPage = dbRecordingFilter.getRecordsPerPage ();
		boolean recordsVisible = dbRecordingFilter.isFilterVisible ();
		// The file type is always reported as "pdf". applyDataLogsFilterData does not store it,
		// and exportDataLogFile only writes PDF.
		String fileType = "pdf";
		//----------------------------------------------------------------------
		
		DataLogsFilterData dataLogsFilterDisplay = new DataLogsFilterData ();
		dataLogsFilterDisplay.setStartDay (startDay);
		dataLogsFilterDisplay.setEndDay (endDay);
		dataLogsFilterDisplay.setStartHour (startHour);
		dataLogsFilterDisplay.setEndHour (endHour);
		dataLogsFilterDisplay.setStartMin (startMin);
		dataLogsFilterDisplay.setEndMin (endMin);
		dataLogsFilterDisplay.setSun (sunday);
		dataLogsFilterDisplay.setMon (monday);
		dataLogsFilterDisplay.setTue (tuesday);
		dataLogsFilterDisplay.setWed (wednesday);
		dataLogsFilterDisplay.setThu (thursday);
		dataLogsFilterDisplay.setFri (friday);
		dataLogsFilterDisplay.setSat (saturday);
		dataLogsFilterDisplay.setRecordsPerPage (recordsPerPage);
		dataLogsFilterDisplay.setFilterVisible (recordsVisible);
		dataLogsFilterDisplay.setFileType (fileType);
		
		return dataLogsFilterDisplay;
	}
	
	public List<DataLogsData> composeDataLogsData ()
	{
		// Runs before the inherited language field is passed to each DataLogsDataProcessor below.
		getCookieLanguage ();
		DbRecordingFilter dbRecordFilter = dbRecordingFilterService.getDbRecordingFilter (); // get filters
		
		List<DataLogsData> logs = new ArrayList<DataLogsData> ();
		// The service applies the stored filter. A null result makes this method return null
		// rather than an empty list, and callers must handle both.
		List<DbStatusRecord> dbStatusRecords = dbStatusRecordService.getDbStatusRecordByFilter (dbRecordFilter); // data filtered by db
		if(dbStatusRecords == null)
			return null;
		
		for (DbStatusRecord oneRecord : dbStatusRecords)
		{
			DataLogsDataProcessor dataLogsDataProcessor = new DataLogsDataProcessor (oneRecord, language);
			
			// Any record with a real bypass value unhides that column for all later displays and
			// exports, even if the other records lack the value.
			if (dataLogsDataProcessor.getBypassVolt () != NOT_AVAILABLE)
				hideBypassVolt = false;
			
			if (dataLogsDataProcessor.getBypassFreq () != NOT_AVAILABLE)
				hideBypassFreq = false;
			
			DataLogsData oneLog = new DataLogsData ();
			//------------------------------------------------
			oneLog.setRecordTime (dataLogsDataProcessor.getRecordTime ());
			// Both the display time and its 24-hour form are kept on the row. The PDF export uses
			// only getRecordTime.
			oneLog.setRecordTime24H (dataLogsDataProcessor.getRecordTime24H ());
			oneLog.setInputVolt (dataLogsDataProcessor.getInputVolt ());
			oneLog.setBypassVolt (dataLogsDataProcessor.getBypassVolt ());
			oneLog.setOutputVolt (dataLogsDataProcessor.getOutputVolt ());
			oneLog.setInputFreq (dataLogsDataProcessor.getInputFreq ());
			oneLog.setBypassFreq (dataLogsDataProcessor.getBypassFreq ());
			oneLog.setOutputFreq (dataLogsDataProcessor.getOutputFreq ());
			oneLog.setLoad (dataLogsDataProcessor.getLoad ());
			oneLog.setCapacity (dataLogsDataProcessor.getCapacity ());
			oneLog.setBatteryVolt (dataLogsDataProcessor.getBatteryVolt ());
			oneLog.setBatteryCurrent (dataLogsDataProcessor.getBatteryCurrent ());
			oneLog.setRuntime (dataLogsDataProcessor.getRuntime ());
			//------------------------------------------------
			logs.add (oneLog);
		}
		
		return logs;
	}
	
	public DataLogsDataDisplay composeDataLogsDataDisplay ()
	{
		DataLogsDataDisplay dataLogsDataDisplay = new DataLogsDataDisplay ();
		dataLogsDataDisplay.setHideBypassVolt (hideBypassVolt);
		dataLogsDataDisplay.setHideBypassFreq (hideBypassFreq);
		// Unlike the bypass flags, this flag is recomputed on every call from the stored UPS
		// model.
		dataLogsDataDisplay.setHideInputFreq (isHideInputFreq ());
		
		return dataLogsDataDisplay;
	}
	
	public Resource exportDataLogFile ()
	{
		getCookieLanguage ();
		
		PdfTableWriter eventLogPdfExporter = new PdfTableWriter();
		// Relative column widths, passed to PdfTableWriter in the same order as the titles. With
		// every column shown there are 10 columns with widths 4,3,3,3,3,3,3,2,2,2.
		int recordTimeCol = 4;
		int volt_col = 3;
		int freq_col = 3;
		int load_col = 2;
		int capacity_col = 2;
		int runtime_col = 2;
		// The file goes into PdfTableWriter's PDF directory. The millisecond timestamp in the name
		// keeps successive exports apart.
		String outputDir = eventLogPdfExporter.getPdfDirectory().getAbsolutePath() + File.separatorChar;
		String filename = "eventLog" + System.currentTimeMillis() + ".pdf";
		// B4 rotated gives a landscape page, which leaves room for up to ten columns.
		Rectangle rectangle = new Rectangle(PageSize.B4.rotate());
		
		Resource resource = null;
		
		/*--------------------------------------------------------*/
		DataLogsDataDisplay dataLogsDataDisplay = composeDataLogsDataDisplay ();
		List<String> logTitles = new ArrayList<String> ();
		List<Integer> cellWidthPercentages = new ArrayList<Integer> ();
		
		logTitles.add (i18nMsg.getString ("date_and_time__web_logs"));
		cellWidthPercentages.add (recordTimeCol);
		logTitles.add (i18nMsg.getString ("input_voltage__web_logs"));
		cellWidthPercentages.add (volt_col);
		// Each optional title and its width are added under the same condition as the matching row
		// cell further down. Changing one without the other shifts every column after it. Example:
		// with both bypass columns hidden and input frequency shown there are 8 titles, with
		// widths 4,3,3,3,3,2,2,2.
		if (dataLogsDataDisplay.isHideBypassVolt () != true)
		{
			logTitles.add (i18nMsg.getString ("bypass_voltage__web_logs"));
			cellWidthPercentages.add (volt_col);
		}
		logTitles.add (i18nMsg.getString ("output_voltage__web_logs"));
		cellWidthPercentages.add (volt_col);
		
		if (dataLogsDataDisplay.isHideInputFreq () != true)
		{
			logTitles.add (i18nMsg.getString ("input_frequency__web_logs"));
			cellWidthPercentages.add (freq_col);
		}
		
		if (dataLogsDataDisplay.isHideBypassFreq () != true)
		{
			logTitles.add (i18nMsg.getString ("bypass_frequency__web_logs"));
			cellWidthPercentages.add (freq_col);
		}
		
		logTitles.add (i18nMsg.getString ("output_frequency__web_logs"));
		cellWidthPercentages.add (freq_col);
		
		logTitles.add (i18nMsg.getString ("load__web_logs"));
		cellWidthPercentages.add (load_col); //%
		logTitles.add (i18nMsg.getString ("capacity__web_logs")); // %
		cellWidthPercentages.add (capacity_col);
		logTitles.add (i18nMsg.getString ("runtime__web_logs"));
		cellWidthPercentages.add (runtime_col);
		
		/* -----------------------------------*/
		String[] logTitlesArray = new String [logTitles.size ()];
		logTitles.toArray (logTitlesArray);
		
		// The writer takes a primitive int array, so the boxed widths are unboxed one by one.
		int[] cellWidthPercentageArray = new int [cellWidthPercentages.size ()];
		for (int i=0; i<cellWidthPercentageArray.length; i++)
			cellWidthPercentageArray [i] = cellWidthPercentages.get (i);
		
		/*--------------------------------------------------------*/
		List<DataLogsData> dataLogs = composeDataLogsData ();
		List<String[]> logs = new ArrayList<String[]> ();
		
		// A null record list still produces a PDF with the header row and no data rows.
		if(dataLogs != null)
		{
			for (DataLogsData data : dataLogs)
			{
				List<String> arrayList = new ArrayList <String>();
				// Cells must follow the title order exactly, and use the same hide checks, so each
				// cell lands under its own header.
				arrayList.add(data.getRecordTime());
				arrayList.add(data.getInputVolt());
				if (dataLogsDataDisplay.isHideBypassVolt () != true)
					arrayList.add(data.getBypassVolt());
				arrayList.add(data.getOutputVolt());
				
				if (dataLogsDataDisplay.isHideInputFreq () != true)
					arrayList.add(data.getInputFreq());
				
				if (dataLogsDataDisplay.isHideBypassFreq () != true)
					arrayList.add(data.getBypassFreq());
				
				arrayList.add(data.getOutputFreq());
				arrayList.add(data.getLoad());
				arrayList.add(data.getCapacity());
				arrayList.add(data.getRuntime());
				String[] arrayArray = new String[arrayList.size()];
				arrayList.toArray(arrayArray);
				logs.add(arrayArray);
			}
		}

		// The table is written to disk before it is loaded back as a resource. Any failure while
		// loading is only logged.
		eventLogPdfExporter.writeTable(outputDir + filename,
								    logTitlesArray,
								    logs,
								    cellWidthPercentageArray,
								    rectangle,
								    language);
		
		/*--------------------------------------------------------*/
		try
		{
			resource = FileStorageService.loadFileAsResource (outputDir, filename);
		}
		catch (Exception e)
		{
			Logger.println(e);
		}
		
		// Returns null when the written file could not be loaded, so callers must check for it.
		return resource;
	}
	
	//********************************************************************
	public void applyDataLogsSettingsData (DataLogsSettingsData dataLogsSettingsData)
	{
		//----------------------------------------------------------------------
		DbRecordSetting dbRecordSetting = dbRecordSettingService.getDbRecordSetting (); // get recording settings
		// An interval ordinal that matches no constant becomes period -1. That is stored as is,
		// and it counts as a change whenever the stored period differs.
		long period = convertRecordingInterval2Period (dataLogsSettingsData.getRecordingInterval ());
		long time = convertDataLogExpiration2Time (dataLogsSettingsData.getDataLogExpiration ());
		boolean invoke = dataLogsSettingsData.getRecordingEnable ();
		int number = dataLogsSettingsData.getMaxRecords ();
		boolean settingsVisible = dataLogsSettingsData.isSettingsVisible ();
		//----------------------------------------------------------------------
		
		boolean invokeChanged = false;
		boolean periodChanged = false;
		
		// Both change flags must be computed before the setters below overwrite the loaded record.
		// Afterwards the comparison would always see equal values.
		if (dbRecordSetting.isInvoke () != invoke) // check changed recording invoke
		{
			invokeChanged = true;
		}
		if (dbRecordSetting.getPeriod () != period) // check record period changed
		{
			periodChanged = true;
		}
		
		dbRecordSetting.setInvoke (invoke);
		dbRecordSetting.setPeriod (period);
		dbRecordSetting.setTime (time);
		dbRecordSetting.setNumber (number);
		dbRecordSetting.setSettingsVisible (settingsVisible);
		
		// Pruning below reads the settings object returned by save, not the edited one.
		DbRecordSetting dbRecordSetting2 = dbRecordSettingService.save (dbRecordSetting); // saved recording settings here
		
		/*----------------------=============================
		 * Step 1
		 *   remove old logs if needed
		 */
		if (dbRecordSetting2.getNumber () > 0)  // there's records limit saved in DB
		{
			// Runs only when the saved limit is above zero, so a limit of 0 or less keeps every
			// record.
			dbStatusRecordService.deleteOldLogByCountLimit (dbRecordSetting2.getNumber ());
		}
		
		// NEVER_REMOVE_TIME is -1, so this test skips age pruning for it.
		if (dbRecordSetting2.getTime () > 0) // an expiration time is saved in DB
		{
			Date now = new Date ();
			// Example: with EVERY_7_DAYS_TIME, any record older than 604,800,000 ms before now
			// falls before this start date and is deleted.
			Date validHistoryStartDate = new Date (now.getTime() - dbRecordSetting2.getTime());
			dbStatusRecordService.deleteOldLogByTime (validHistoryStartDate);
		}
		
		/*----------------------=============================
		 * Step 2:
		 *   enabled/disabled changed
		 *   or period changed
		 */
		// restart the record task when recording is switched on or its period changes, stop it when switched off
		if (invoke == true)
		{
			// When recording stays on and neither the flag nor the period changed, the agent is
			// left alone. This avoids needless restarts when only the count, expiration or
			// visibility changed.
			if (invokeChanged == true)
			{
				AgentController.getInstance().setRecordEnabled (true);
			}
			else if (periodChanged == true)
			{
				AgentController.getInstance().setRecordEnabled (true);
			}
		}
		else
		{
			// When recording stays off, nothing is sent to the agent.
			if (invokeChanged == true)
			{
				AgentController.getInstance().setRecordEnabled (false);
			}
		}
	}
	
	public void applyDataLogsFilterData (DataLogsFilterData dataLogsFilterData)
	{
		//----------------------------------------------------------------------
		DbRecordingFilter dbRecordingFilter = dbRecordingFilterService.getDbRecordingFilter ();
		long startDay = dataLogsFilterData.getStartDay ();
		long endDay = dataLogsFilterData.getEndDay ();
		long startHour = dataLogsFilterData.getStartHour ();
		long endHour = dataLogsFilterData.getEndHour ();
		long startMin = dataLogsFilterData.getStartMin ();
		long endMin = dataLogsFilterData.getEndMin ();
		boolean sunday = dataLogsFilterData.isSun ();
		boolean monday = dataLogsFilterData.isMon ();
		boolean tuesday = dataLogsFilterData.isTue ();
		boolean wednesday = dataLogsFilterData.isWed ();
		boolean thursday = dataLogsFilterData.isThu ();
		boolean friday = dataLogsFilterData.isFri ();
		boolean saturday = dataLogsFilterData.isSat ();
		int recordsPerPage = dataLogsFilterData.getRecordsPerPage ();
		boolean recordsVisible = dataLogsFilterData.isFilterVisible ();
		//----------------------------------------------------------------------
		
		dbRecordingFilter.setTimeScopeStartDate (startDay);
		dbRecordingFilter.setTimeScopeEndDate (endDay);
		dbRecordingFilter.setTimeScopeStartHour (startHour);
		dbRecordingFilter.setTimeScopeEndHour (endHour);
		dbRecordingFilter.setTimeScopeStartMin (startMin);
		dbRecordingFilter.setTimeScopeEndMin (endMin);
		
		dbRecordingFilter.setTimeScopeSunday (sunday);
		dbRecordingFilter.setTimeScopeMonday (monday);
		dbRecordingFilter.setTimeScopeTuesday (tuesday);
		dbRecordingFilter.setTimeScopeWednesday (wednesday);
		dbRecordingFilter.setTimeScopeThursday (thursday);
		dbRecordingFilter.setTimeScopeFriday (friday);
		dbRecordingFilter.setTimeScopeSaturday (saturday);
		dbRecordingFilter.setRecordsPerPage (recordsPerPage);
		dbRecordingFilter.setFilterVisible (recordsVisible);
		
		// Saving the filter changes which records composeDataLogsData and exportDataLogFile return
		// next.
		dbRecordingFilterService.save (dbRecordingFilter); // saved recording filtering data here
	}
	
	public void saveDataLogs ()
	{
	}
	
	public void clearDataLogs ()
	{
		// Removes every stored status record at once, whatever the filter, count limit or
		// expiration.
		dbStatusRecordService.deleteAll ();
	}
	//********************************************************************
	
	private DataLogExpiration convertTime2DataLogExpiration (long time)
	{
		// Starts from NEVER_REMOVE, so a time that matches no constant is treated as never
		// removing records.
		DataLogExpiration eDataLogExpiration = DataLogExpiration.NEVER_REMOVE;
		
		if (time == NEVER_REMOVE_TIME)
		{
			eDataLogExpiration = DataLogExpiration.NEVER_REMOVE;
		}
		else if (time == EVERY_DAY_TIME)
		{
			eDataLogExpiration = DataLogExpiration.EVERY_DAY;
		}
		else if (time == EVERY_7_DAYS_TIME)
		{
			eDataLogExpiration = DataLogExpiration.EVERY_7_DAYS;
		}
		else if (time == EVERY_14_DAYS_TIME)
		{
			eDataLogExpiration = DataLogExpiration.EVERY_14_DAYS;
		}
		else if (time == EVERY_MONTH_TIME)
		{
			eDataLogExpiration = DataLogExpiration.EVERY_MONTH;
		}
		else if (time == EVERY_3_MONTHS_TIME)
		{
			eDataLogExpiration = DataLogExpiration.EVERY_3_MONTHS;
		}
		else if (time == EVERY_6_MONTHS_TIME)
		{
			eDataLogExpiration = DataLogExpiration.EVERY_6_MONTHS;
		}
		else if (time == EVERY_YEAR_TIME)
		{
			eDataLogExpiration = DataLogExpiration.EVERY_YEAR;
		}
		
		return eDataLogExpiration;
	}
	
	private long convertDataLogExpiration2Time (int nExpiration)
	{
		// An ordinal outside the known values maps to NEVER_REMOVE_TIME. Pruning then skips age
		// deletion.
		long time = NEVER_REMOVE_TIME;
		
		if (nExpiration == DataLogExpiration.NEVER_REMOVE.ordinal ())
		{
			time = NEVER_REMOVE_TIME;
		}
		else if (nExpiration == DataLogExpiration.EVERY_DAY.ordinal ())
		{
			time = EVERY_DAY_TIME;
		}
		else if (nExpiration == DataLogExpiration.EVERY_7_DAYS.ordinal ())
		{
			time = EVERY_7_DAYS_TIME;
		}
		else if (nExpiration == DataLogExpiration.EVERY_14_DAYS.ordinal ())
		{
			time = EVERY_14_DAYS_TIME;
		}
		else if (nExpiration == DataLogExpiration.EVERY_MONTH.ordinal ())
		{
			time = EVERY_MONTH_TIME;
		}
		else if (nExpiration == DataLogExpiration.EVERY_3_MONTHS.ordinal ())
		{
			time = EVERY_3_MONTHS_TIME;
		}
		else if (nExpiration == DataLogExpiration.EVERY_6_MONTHS.ordinal ())
		{
			time = EVERY_6_MONTHS_TIME;
		}
		else if (nExpiration == DataLogExpiration.EVERY_YEAR.ordinal ())
		{
			time = EVERY_YEAR_TIME;
		}
		
		return time;
	}	
	
	private RecordingInterval convertPeriod2RecordingInterval (long period)
	{
		// The default for a period that matches no constant is MIN_10, not an error value. For
		// example, a stored -1 displays as 10 minutes.
		RecordingInterval eRecordingInterval = RecordingInterval.MIN_10;
		
		if (period == INTERVAL_1_MIN)
		{
			eRecordingInterval = RecordingInterval.MIN_1;
		}
		else if (period == INTERVAL_2_MIN)
		{
			eRecordingInterval = RecordingInterval.MIN_2;
		}
		else if (period == INTERVAL_3_MIN)
		{
			eRecordingInterval = RecordingInterval.MIN_3;
		}
		else if (period == INTERVAL_5_MIN)
		{
			eRecordingInterval = RecordingInterval.MIN_5;
		}
		else if (period == INTERVAL_10_MIN)
		{
			eRecordingInterval = RecordingInterval.MIN_10;
		}
		else if (period == INTERVAL_20_MIN)
		{
			eRecordingInterval = RecordingInterval.MIN_20;
		}
		else if (period == INTERVAL_30_MIN)
		{
			eRecordingInterval = RecordingInterval.MIN_30;
		}
		else if (period == INTERVAL_60_MIN)
		{
			eRecordingInterval = RecordingInterval.MIN_60;
		}
		
		return eRecordingInterval;
	}	
	
	private long convertRecordingInterval2Period (int nInterval)
	{
		// -1 is returned for an ordinal that matches none of the intervals.
		long period = -1;
		
		if (nInterval == RecordingInterval.MIN_1.ordinal ())
		{
			period = INTERVAL_1_MIN; //1 minutes;
		}
		else if (nInterval == RecordingInterval.MIN_2.ordinal ())
		{
			period = INTERVAL_2_MIN; //2 minutes;
		}
		else if (nInterval == RecordingInterval.MIN_3.ordinal ())
		{
			period = INTERVAL_3_MIN; //3 minutes;
		}
		else if (nInterval == RecordingInterval.MIN_5.ordinal ())
		{
			period = INTERVAL_5_MIN; //5 minutes;
		}
		else if (nInterval == RecordingInterval.MIN_10.ordinal ())
		{
			period = INTERVAL_10_MIN; //10 minutes;
		}
		else if (nInterval == RecordingInterval.MIN_20.ordinal ())
		{
			period = INTERVAL_20_MIN; //20 minutes;
		}
		else if (nInterval == RecordingInterval.MIN_30.ordinal ())
		{
			period = INTERVAL_30_MIN; //30 minutes;
		}
		else if (nInterval == RecordingInterval.MIN_60.ordinal ())
		{
			period = INTERVAL_60_MIN; //60 minutes;
		}
		
		return period;
	}	
	
	private String getUpsModel ()
	{
		// device 1, property 52 holds the UPS model name
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty (1L, 52);
		
		// An unavailable property is reported as a null model, which isHideInputFreq treats as
		// "show input frequency".
		if (dbDeviceProperty.isAvailable () == true)
		{
			return dbDeviceProperty.getStringValue ();
		}
		
		return null;
	}
	
	private boolean isHideInputFreq ()
	{
		// The model is looked up twice here, once for the null check and once for splitting. Each
		// call queries the property service again.
		if (getUpsModel () != null)
		{
			// Splitting on single spaces turns repeated spaces into empty words. These never match
			// a prefix.
			String [] modelWords = getUpsModel ().split (" ");
			boolean rotaryOr3Phase = false;
					
			for (String oneString : modelWords)
			{
				// Only prefixes are checked, case-insensitively. For example, the model "X pr10"
				// splits into "X" and "pr10", and "PR10" starts with "PR", so input frequency is
				// hidden. Any word that merely begins with OR or PR also matches.
				if ((oneString.toUpperCase ().startsWith ("OR") == true)
				||  (oneString.toUpperCase ().startsWith ("PR") == true))
				{
					rotaryOr3Phase = true;
					break;
				}
			}
			
			// Without a match, or with no model at all, the method falls through and returns
			// false.
			if (rotaryOr3Phase)
			{
				return true;
			}
		}
		
		return false;
	}
	//********************************************************************	
}
