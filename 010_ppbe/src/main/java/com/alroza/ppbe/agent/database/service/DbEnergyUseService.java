/*
 * Stores and reads energy-use rows and selects the rows created within a whole-day range.
 * filterByInterval widens the given dates to full days and runs a native query through the DAO,
 * returning rows oldest first.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbEnergyUseDao;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergyUse;
import com.alroza.utility.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbEnergyUseService 
{
	@Autowired
	private DbEnergyUseDao dbEnergyUseDao;
	
	public List<DbEnergyUse> getDbEnergyUses()
	{
		return dbEnergyUseDao.findAll();
	}
	
	public void save(DbEnergyUse dbEnergyUse) 
	{
		dbEnergyUseDao.save(dbEnergyUse);// insert && update
	}
	
	public void delete(long id) 
	{
		dbEnergyUseDao.deleteById(id);
	}
	
	public List<DbEnergyUse> filterByInterval(Date startDate, Date endDate)
	{
		Map<String, Object> parameterList = new HashMap<String, Object>();
		
		Calendar calendar = Calendar.getInstance();										
		calendar.setTime(startDate);
		
		Calendar ecalendar = Calendar.getInstance();				
		ecalendar.setTime(endDate);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat tdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	
		try 
		{
			// Formatting to yyyy-MM-dd drops the time of day, and parsing with a fixed clock time
			// then widens each bound: a start at 14:30 becomes 00:00:00 of that day and an end at
			// 09:15 becomes 23:59:59 of its day, so both end days are fully included.
			Date sd = tdf.parse(sdf.format(new Date(calendar.getTimeInMillis())) + " " + "00:00:00");
			Date ed = tdf.parse(sdf.format(new Date(ecalendar.getTimeInMillis())) + " " + "23:59:59");
			
			parameterList.put("STARTDATE", sd);
			parameterList.put("ENDDATE", ed);
		} 
		catch (ParseException e) 
		{
			// On a parse failure the error is only logged and the parameters stay unset, yet the
			// query below is still issued.
			Logger.println(e);
		}		
		
		String sql = "SELECT * FROM DB_ENERGY_USE WHERE CREATEDATE BETWEEN :STARTDATE AND :ENDDATE ORDER BY CREATEDATE ASC";		
		return dbEnergyUseDao.findListByNativeSql(sql, DbEnergyUse.class, parameterList);
	}
	
	public void initDefaultData()
	{
		
	}
}
