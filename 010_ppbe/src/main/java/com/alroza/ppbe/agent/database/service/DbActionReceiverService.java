/*
 * Manages the list of action receivers, with list-wide save and delete helpers and a startup seed.
 * When the table is empty, initDefaultData builds one active receiver named "Default Receiver".
 * Its language follows the JVM default locale when supported, its active window starts and ends at
 * today's midnight, and all seven weekday flags are set.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbActionReceiverDao;
import com.alroza.ppbe.agent.database.model.filedb.DbActionReceiver;
import com.alroza.ppbe.core.LanguageSupport;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbActionReceiverService {
	@Autowired
	private DbActionReceiverDao dbActionReceiverDao;
	
	public List<DbActionReceiver> getDbActionReceivers() {
		return dbActionReceiverDao.findAll();
	}
	
	public void save(DbActionReceiver dbActionReceiver) {
		dbActionReceiverDao.save(dbActionReceiver);
	}

	public void saveAll(List<DbActionReceiver> dbActionReceivers) {
		dbActionReceiverDao.saveAll(dbActionReceivers);
	}

	public void delete(Long id) {
		// A null id is skipped instead of reaching deleteById, which in Spring Data rejects a null
		// id.
		if(id != null) {
			dbActionReceiverDao.deleteById(id);
		}
	}
	
	public void deleteAll() {
		dbActionReceiverDao.deleteAll();
	}

	public void initDefaultData() {
		List<DbActionReceiver> dbActionReceivers = dbActionReceiverDao.findAll();
		if(dbActionReceivers.size() == 0) {
			DbActionReceiver dbActionReceiver = new DbActionReceiver();
			dbActionReceiver.setActive(true);
			dbActionReceiver.setName("Default Receiver");
			
			// Set Default language
			String languageFromPb = Locale.getDefault().getLanguage();
	        // Locale.getDefault().getLanguage() yields a lowercase code such as "de"; if
	        // LanguageSupport does not support it, its default language is stored instead.
	        LanguageSupport languageSupport = LanguageSupport.getInstance();
	        if(languageSupport.isSupported(languageFromPb)) {
	        	dbActionReceiver.setLanguage(languageFromPb);
	        } else {
	        	dbActionReceiver.setLanguage(languageSupport.getDefaultLanguage());
	        }			

			// Set Default active time
	        Calendar cal = Calendar.getInstance();
            // Start and end are both midnight today in the default time zone.
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
			// Both times come from the same Calendar, so start equals end; for a run at 15:40 both
			// hold the epoch millis of 00:00:00.000 that day.
			dbActionReceiver.setActiveOptionStartTime(cal.getTimeInMillis());
			dbActionReceiver.setActiveOptionEndTime(cal.getTimeInMillis());
			
			// Set 24 * 7 active
			dbActionReceiver.setActiveOptionWeekDay0(true);
			dbActionReceiver.setActiveOptionWeekDay1(true);
			dbActionReceiver.setActiveOptionWeekDay2(true);
			dbActionReceiver.setActiveOptionWeekDay3(true);
			dbActionReceiver.setActiveOptionWeekDay4(true);
			dbActionReceiver.setActiveOptionWeekDay5(true);
			dbActionReceiver.setActiveOptionWeekDay6(true);
			
			// The new receiver is appended to the list returned by findAll, which was empty, so
			// saveAll writes just this one row.
			dbActionReceivers.add(dbActionReceiver);
			dbActionReceiverDao.saveAll(dbActionReceivers);
		}
	}
	
}
