/*
 * Stores event-log rows and builds filtered queries over them. getEventLogsByFilter turns a
 * DbActionLogFilter into native SQL, adding a clause only for each filter group the user narrowed:
 * day range, hour range, weekdays and event ids. The event ids are computed by generateEventScope
 * from the event catalogue held by EventManager, and results come newest first. Two pruning
 * methods cap the table: one keeps a maximum row count by removing the oldest rows in batches, and
 * one removes everything up to the end of a given day.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.agent.database.dao.filedb.DbEventLogDao;
import com.alroza.ppbe.agent.database.model.filedb.DbEventLog;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.EventCategory;
import com.alroza.ppbe.database.model.filedb.DbActionLogFilter;
import com.alroza.utility.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbEventLogService 
{
	@Autowired
	private DbEventLogDao dbEventLogDao;
	
	public List<DbEventLog> getEventLogsByFilter(DbActionLogFilter dbActionLogFilter)
	{
		Map<String, Object> parameterList = new HashMap<String, Object>();
		
		// WHERE 1=1 lets every optional clause below start with AND, whichever of them are added.
		String sql = "SELECT * FROM DB_EVENT_LOG WHERE 1=1 ";
		
		boolean isTimeScopeCondition = false;
		boolean isTimeScopeTimeCondition = false;
		boolean isTimeScopeWeekdayCondition = false;
		boolean isEventLogScopeCondition = false;
		
		/** 年月日 **/
		if(!(dbActionLogFilter.getTimeScopeStartDate() == -1 && dbActionLogFilter.getTimeScopeEndDate() == -1)) // -1說明沒有作選擇
		{
			isTimeScopeCondition = true;
		}
		
		/** 時分秒 **/
		if(!(dbActionLogFilter.getTimeScopeStartHour() == -1 && dbActionLogFilter.getTimeScopeEndHour() == -1)) // -1說明沒有作選擇
		{
			isTimeScopeTimeCondition = true;
		}
		
		/** DAYOFWEEK **/
		if(!dbActionLogFilter.isTimeScopeSunday() || 
		   !dbActionLogFilter.isTimeScopeMonday() || 
		   !dbActionLogFilter.isTimeScopeTuesday() || 
		   !dbActionLogFilter.isTimeScopeWednesday() || 
		   !dbActionLogFilter.isTimeScopeThursday() || 
		   !dbActionLogFilter.isTimeScopeFriday() || 
		   !dbActionLogFilter.isTimeScopeSaturday())
		{
			// A weekday clause is needed only when at least one day is unchecked, since with all
			// seven checked no row would be excluded.
			isTimeScopeWeekdayCondition = true;
		}
		
		/** EVENTID **/
		if(!dbActionLogFilter.isSeverityInfo() || 
		   !dbActionLogFilter.isSeveritySevere() ||
		   !dbActionLogFilter.isSeverityWarning() ||
		   !dbActionLogFilter.isTypeSystem() ||
		   !dbActionLogFilter.isTypePower() ||
		   !(dbActionLogFilter.getSeveritySpecificEventId() == -1))
		{
			// Likewise, the event-id clause is added when any severity or type box is cleared or
			// when a specific event id is set.
			isEventLogScopeCondition = true;
		}
		
		if(isTimeScopeCondition)
		{
			// A missing start falls back to the epoch and a missing end to the current time. For
			// example, selecting only an end date gives every row up to that day.
			Date sd = dbActionLogFilter.getTimeScopeStartDate() != -1 ? new Date(dbActionLogFilter.getTimeScopeStartDate()) : new Date(0);
			Date ed = dbActionLogFilter.getTimeScopeEndDate() != -1 ? new Date(dbActionLogFilter.getTimeScopeEndDate()) : new Date();
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String sds = sdf.format(sd);
			String eds = sdf.format(ed);
			SimpleDateFormat tdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			try 
			{
				Date sd2 = tdf.parse(sds + " " + "00:00:00");
				Date ed2 = tdf.parse(eds + " " + "23:59:59");
				
				parameterList.put("STARTDATE", sd2);
				parameterList.put("ENDDATE", ed2);
			} 
			catch (ParseException e) 
			{
				Logger.println(e);
			}
			
			sql += " AND CAST(CREATEDATE AS DATE) >= :STARTDATE AND CAST(CREATEDATE AS DATE) <= :ENDDATE ";
		}
		
		if(isTimeScopeTimeCondition)
		{
			String defaultStartTime = "00:00:00";
			String defaultEndTime = "23:59:59";
			
    		String sh = defaultStartTime;
    		String eh = defaultEndTime;
    		
    		// Hours become zero-padded clock strings: start hour 7 gives 07:00:00 and end hour 18
    		// gives 18:59:59, so the end hour is included in full. A value of -1 keeps the
    		// 00:00:00 or 23:59:59 default.
    		if(dbActionLogFilter.getTimeScopeStartHour() >= 0 && dbActionLogFilter.getTimeScopeStartHour() < 10)
    		{
    			sh = "0" + String.valueOf(dbActionLogFilter.getTimeScopeStartHour()) + ":00:00";
    		}
    		else if(dbActionLogFilter.getTimeScopeStartHour() >= 10)
    		{
    			sh = String.valueOf(dbActionLogFilter.getTimeScopeStartHour()) + ":00:00";
    		}
    		
    		if(dbActionLogFilter.getTimeScopeEndHour() >= 0 && dbActionLogFilter.getTimeScopeEndHour() < 10)
    		{
    			eh = "0" + String.valueOf(dbActionLogFilter.getTimeScopeEndHour()) + ":59:59";
    		}
    		else if(dbActionLogFilter.getTimeScopeEndHour() >= 10)
    		{
    			eh = String.valueOf(dbActionLogFilter.getTimeScopeEndHour()) + ":59:59";
    		}
    		
    		// These strings are parsed with a time-only pattern, so the resulting Dates carry just
    		// a time of day, matching the CAST(CREATEDATE AS TIME) comparison.
    		SimpleDateFormat tdf = new SimpleDateFormat("HH:mm:ss");
    		try 
    		{
    			Date sd = tdf.parse(sh);
    			Date ed = tdf.parse(eh);
    			
    			parameterList.put("STARTTIME", sd);
    			parameterList.put("ENDTIME", ed);
    		} 
    		catch (ParseException e) 
    		{
    			Logger.println(e);
    		}
    		
    		sql += " AND CAST(CREATEDATE AS TIME) >= :STARTTIME AND CAST(CREATEDATE AS TIME) <= :ENDTIME ";
		}
		
		if(isTimeScopeWeekdayCondition)
		{
			// Day numbers run from 1 for Sunday to 7 for Saturday, following the DAYOFWEEK
			// numbering used in the clause below.
			List<String> weekday = new ArrayList<String>();
			
			if(dbActionLogFilter.isTimeScopeSunday())
			{
				weekday.add("1");// 星期日
			}

			if(dbActionLogFilter.isTimeScopeMonday())
			{
				weekday.add("2");// 星期一
			}

			if(dbActionLogFilter.isTimeScopeTuesday())
			{
				weekday.add("3");// 星期二
			}
			
			if(dbActionLogFilter.isTimeScopeWednesday())
			{
				weekday.add("4");// 星期三
			}

			if(dbActionLogFilter.isTimeScopeThursday())
			{
				weekday.add("5");// 星期四
			}

			if(dbActionLogFilter.isTimeScopeFriday())
			{
				weekday.add("6");// 星期五
			}

			if(dbActionLogFilter.isTimeScopeSaturday())
			{
				weekday.add("7");// 星期六
			}
			
			sql += " AND DAYOFWEEK(CREATEDATE) IN :WEEKDAY ";
			
			parameterList.put("WEEKDAY", weekday);
		}
		
		if(isEventLogScopeCondition)
		{
			List<String> eventID = generateEventScope(dbActionLogFilter);
			sql += " AND EVENTID IN :EVENTID ";
			parameterList.put("EVENTID", eventID);
		}
		
		sql += " ORDER BY CREATEDATE DESC ";

		return dbEventLogDao.findListByNativeSql(sql, DbEventLog.class, parameterList);
	}
	
	/**
	 * Adds the id of each catalogue event whose record index equals causeEventId, skipping ids
	 * already present. The list is extended in place.
	 */
	private void findeReferenceId(List<String> eventID, int causeEventId) 
	{
		EventCatalog2 el = EventManager.getInstance().getEvents();
		
		// Scans lookup indexes 0 to 214, every event of the catalogue.
		for (int i = 0; i < 215; i++)
		{
			EventDefinition ce = el.getEvent(i);
			if(ce.getRecordIndex() == causeEventId && !eventID.contains(String.valueOf(ce.id())))
			{
				eventID.add(String.valueOf(ce.id()));
			}
		}
	}
	
	/**
	 * Returns event ids as strings for the IN clause. When a specific id is set, the result holds
	 * that id and the events referring to it by record index. If info severity is also checked, it
	 * adds the events that link to that id, along with their own references. Otherwise the result
	 * is every catalogue event whose severity level and category both match checked boxes.
	 */
	private List<String> generateEventScope(DbActionLogFilter dbActionLogFilter)
	{
		/** 列出所有有效的EVENTID **/
		List<String> eventID = new ArrayList<String>();
		
		/** SEVERITY **/
		boolean severitySevere = dbActionLogFilter.isSeveritySevere();
		boolean severityWarning = dbActionLogFilter.isSeverityWarning();
		boolean severityInfo = dbActionLogFilter.isSeverityInfo();
		
		/** TYPE **/
		boolean typePower = dbActionLogFilter.isTypePower();
		boolean typeSystem = dbActionLogFilter.isTypeSystem();
		
		/** SPECIFIC EVENTID **/
		EventCatalog2 el = EventManager.getInstance().getEvents();
		int severitySpecificEventId = dbActionLogFilter.getSeveritySpecificEventId();
		
		if(severitySpecificEventId > -1)
		{
			// 1.Select specific EventId
			eventID.add(String.valueOf(severitySpecificEventId));
			
			findeReferenceId(eventID, severitySpecificEventId);
			
			if(severityInfo == true)
			{			
				// 2.Select all "causeEvent" = specific EventId 
				for (int i = 0; i < 215; i++)
				{
					EventDefinition ce = el.getEvent(i);
					// The raw cast reads getLinkedIds as integers. Only the first matching link
					// per event matters, hence the break.
					for(Integer cause : (Vector<Integer>) (Vector) ce.getLinkedIds())
					{
						if(cause != severitySpecificEventId)
						{
							continue;
						}
						
						if(!eventID.contains(String.valueOf(ce.id())))
						{
							eventID.add(String.valueOf(ce.id()));
						}
						
						// Events that refer to this linked event by record index are pulled in
						// too, one level deep.
						findeReferenceId(eventID, ce.id());
						
						break;
					}
				}
			}
		}
		else
		{
			for (int i = 0; i < 215; i++)
			{
				// An event qualifies only if both its level and its category match. For example, a
				// level 1 power event needs warning and power checked, and events of any category
				// other than MANAGEMENT or POWER never match.
				EventDefinition ce = el.getEvent(i);
				
				// severity: 2 severe, 1 warning, 0 and 3 info
				if( ((ce.level() == 2 && severitySevere) ||
					 (ce.level() == 1 && severityWarning) ||
					 ((ce.level() == 0 || ce.level() == 3)&& severityInfo)) && 
					((ce.getRuleType() == EventCategory.MANAGEMENT && typeSystem) ||
						ce.getRuleType() == EventCategory.POWER && typePower
					))
				{
					if(!eventID.contains(String.valueOf(ce.id())))
					{
						eventID.add(String.valueOf(ce.id()));
					}
				}
	        }
		}
		
		return eventID;
	}
	
	public void save(DbEventLog dbEventLog)
	{
		dbEventLogDao.save(dbEventLog);// insert && update
	}
	
	public void saveAll(List<DbEventLog> dbEventLogs)
	{
		dbEventLogDao.saveAll(dbEventLogs);
	}
	
	public void deleteAll() 
    {
    	dbEventLogDao.deleteAllInBatch();
    }
	
	/**
	 * Deletes the oldest rows by createDate until at most limitCount remain. It fetches at most
	 * 10000 rows at a time, deletes each row individually, then recounts. For example, 25000 rows
	 * with a limit of 10000 removes 10000, then 5000, then stops, and a limit at or above the
	 * current count deletes nothing.
	 */
	public void deleteOldLogByCountLimit(int limitCount)
	{
		/** Get total size **/
		long totalSize = dbEventLogDao.count();
		long delSize = totalSize - limitCount;
		
		while(delSize > 0)
		{
			String sql = "SELECT TOP %AMOUNT% * FROM DB_EVENT_LOG WHERE 1 = 1 ORDER BY createDate";
			String sql2;
			
			if(delSize > 10000)
			{
				sql2 = sql.replace("%AMOUNT%", "10000");// 每次刪1萬筆
			}
			else
			{
				sql2 = sql.replace("%AMOUNT%", String.valueOf(delSize));
			}
			
			List<DbEventLog> dbEventLogs = dbEventLogDao.findListByNativeSql(sql2, DbEventLog.class, null);// Get old data
			for(int i=0; i < dbEventLogs.size(); i++)
			{
				dbEventLogDao.delete(dbEventLogs.get(i));
			}
			
			totalSize = dbEventLogDao.count();
			delSize = totalSize - limitCount;
		}
	}
	
	/**
	 * Deletes every row created at or before 23:59:59 of endDate's day, loading the rows first and
	 * removing them in one batch. If parsing fails the error is only logged and ENDDATE stays
	 * unset.
	 */
	public void deleteOldLogByTime(Date endDate)
	{
		Map<String, Object> parameterList = new HashMap<String, Object>();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat tdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	String ds = sdf.format(endDate);
    	
		try 
		{
			Date ed = tdf.parse(ds + " " + "23:59:59");
			parameterList.put("ENDDATE", ed);
		} 
		catch (ParseException e) 
		{
			Logger.println(e);
		}
		
		String sql = "SELECT * FROM DB_EVENT_LOG WHERE CREATEDATE <= :ENDDATE";
		List<DbEventLog> dbEventLogs = dbEventLogDao.findListByNativeSql(sql, DbEventLog.class, parameterList);
    	dbEventLogDao.deleteInBatch(dbEventLogs);
	}
	
}
