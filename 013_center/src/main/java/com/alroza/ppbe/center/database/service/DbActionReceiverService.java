package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbActionReceiverDao;
import com.alroza.ppbe.center.database.model.filedb.DbActionReceiver;
import com.alroza.ppbe.core.LocaleRegistry;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Receivers are a list. Only one default receiver is created, and only when none exist.
 */
@Service
public class DbActionReceiverService {
	@Autowired
	private DbActionReceiverDao dbActionReceiverDao;

	public void initDefaultData() {
		List<DbActionReceiver> dbActionReceivers = dbActionReceiverDao.findAll();
		if(dbActionReceivers.size() == 0) {
			DbActionReceiver dbActionReceiver = new DbActionReceiver();
			dbActionReceiver.setActive(true);
			dbActionReceiver.setName("Default Receiver");

			// The language of the JVM default locale when supported, else the default language.
			String language = Locale.getDefault().getLanguage();
			LocaleRegistry localeRegistry = LocaleRegistry.getInstance();
			if(localeRegistry.isSupportedLanguage(language)) {
				dbActionReceiver.setLanguage(language);
			} else {
				dbActionReceiver.setLanguage(localeRegistry.getDefaultLanguage());
			}

			// Start and end are both midnight today in the default time zone.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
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

			dbActionReceivers.add(dbActionReceiver);
			dbActionReceiverDao.saveAll(dbActionReceivers);
		}
	}
}
